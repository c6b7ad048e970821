package com.bj.xd.db;

import org.litepal.crud.LitePalSupport;

/**
 * One pushed system message, as the system message list shows it.
 */
public class SystemMsg extends LitePalSupport {
    private String time;
    private String msg;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
