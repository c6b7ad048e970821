/*
 * Carries a list of results two levels deep: the outer object has the status code, the message and
 * a wrapper, and the wrapper holds the list of nickname and vote-count pairs. Reaching an entry
 * takes getData().getData().get(i), and either step can return null when nothing was assigned, so
 * each level needs a check.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Audition results response of /activity/auditionsResult.
 */
public class AudititionResultEntity {

    private int code;
    private String msg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String nickname;
            /**
             * The vote count is text, not a number. Sorting it as text puts "9" after "15", so
             * ranking needs Integer.parseInt first, which throws NumberFormatException on null or
             * "".
             */
            private String vote_count;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getVote_count() {
                return vote_count;
            }

            public void setVote_count(String vote_count) {
                this.vote_count = vote_count;
            }
        }
    }
}
