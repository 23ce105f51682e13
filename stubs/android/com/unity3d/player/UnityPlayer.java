/* Stand-in for Unity's UnityPlayer (a host engine that can't be had here): prints each message sent to the game. */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
