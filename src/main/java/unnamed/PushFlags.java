/*
 * Holds global push state flags as plain static booleans, all starting false.
 */
package unnamed;

/**
 * 保存推送过程中的一些FLAG状态
 */
public class PushFlags {

    public static boolean connecting = false;

    public static boolean registered = false;

    public static boolean pushing = false;

}
