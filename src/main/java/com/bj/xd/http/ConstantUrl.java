package com.bj.xd.http;

/**
 * Holds URL constants for the http package.
 */
public class ConstantUrl {


    public static final String H5_DEV_PROTOCOL_TITLE = "ttp://develop.app.example";

    /**
     * The host that every address of the app is pointed at by the "xd.server" setting (a system
     * property), else the given default.
     */
    public static String host(String fallback) {
        return System.getProperty("xd.server", fallback);
    }


}
