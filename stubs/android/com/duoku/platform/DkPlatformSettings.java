/* Stand-in for the Duoku SDK's settings (com.duoku.platform; the SDK can't be had here). */
package com.duoku.platform;

public class DkPlatformSettings {
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    public enum GameCategory { ONLINE_Game, SINGLE_Game }

    GameCategory gameCategory;
    String appId;
    String appKey;

    public void setGameCategory(GameCategory category) {
        gameCategory = category;
    }

    public void setmAppid(String id) {
        appId = id;
    }

    public void setmAppkey(String key) {
        appKey = key;
    }
}
