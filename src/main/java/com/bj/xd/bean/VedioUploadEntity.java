/*
 * Holds only an upload reply's numeric code and message; it has no data payload to read.
 */
package com.bj.xd.bean;

/**
 * Response of /userupload/getVideo after an upload.
 */
public class VedioUploadEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
