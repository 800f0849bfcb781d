package com.torberel.luatvietnam.utils;

/**
 * The original returned the API base URL and app key from hidden native values, which stay
 * unknown; here they are settings (system properties). The URL must end with '/'; the default is
 * the replacement server on this machine.
 */
public class NDKHelper {

    public String getBaseUrlToken() {
        return System.getProperty("luatvietnam.api.url", "http://127.0.0.1:8089/");
    }

    public String getk() {
        return System.getProperty("luatvietnam.api.key", "");
    }
}
