// Stand-in for Umeng share (not served): a video by address, shared like a web page.
package com.umeng.socialize.media;

public class UMVideo extends UMWeb {
    public UMVideo(String url) {
        super(url);
    }
}
