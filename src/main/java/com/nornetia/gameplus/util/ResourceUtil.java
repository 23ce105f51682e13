package com.nornetia.gameplus.util;

/**
 * Resource ids by name in the app's package (those of the share SDK's ShareResources).
 */
public class ResourceUtil extends unnamed.ShareResources {
}
