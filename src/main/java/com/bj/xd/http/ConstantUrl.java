package com.bj.xd.http;

/**
 * Holds URL constants for the http package.
 */
public class ConstantUrl {


    public static final String H5_DEV_PROTOCOL_TITLE = "ttp://develop.app.example";


}
