package com.bj.xd.util;

import com.bj.xd.http.ConstantUrl;

/**
 * App constants.
 */
public class Constant {

    /**
     * The base of the server's relative video paths (video_src).
     */
    public static String ossUrl = ConstantUrl.host("https://media.example") + "/";
}
