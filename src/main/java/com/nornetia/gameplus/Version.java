/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.nornetia.gameplus;

public class Version {
    public Version()
    {
    }

    /**
     * A static final String literal is copied into any class that reads it when that class is
     * compiled.
     */
    public static final String VERSION = "1.2.3.0";
}
