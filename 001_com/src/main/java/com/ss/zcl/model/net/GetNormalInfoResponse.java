/*
 * Response whose JSON "data" array fastjson binds to a list of SingerFriend records, each a flat
 * set of user fields. The outer class holds only that list and prints it in toString.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetNormalInfoResponse extends BaseResponse {

    @JSONField(name = "data")
    private List<SingerFriend> singerFriends;

    public List<SingerFriend> getSingerFriends() {
        return singerFriends;
    }

    public void setSingerFriends(List<SingerFriend> singerFriends) {
        this.singerFriends = singerFriends;
    }

    /**
     * Concatenation calls List.toString, which prints "null" for an unset list; SingerFriend has
     * no toString, so each element shows as its class name and hash code.
     */
    @Override
    public String toString() {
        return "GetNormalInfoResponse [singerFriends=" + singerFriends + "]";
    }

    /**
     * Declared static, so instances can be created without an enclosing GetNormalInfoResponse
     * object.
     */
    public static class SingerFriend {
        private String nick;
        private String portrait;
        private String ofusername;
        private String title;
        /**
         * status, ismember and authtype are ints, so a missing JSON value leaves 0, while the
         * string fields stay null.
         */
        private int status;
        /**
         * riches_grade is kept as a string, not a number, so no numeric parsing happens here.
         */
        private String riches_grade;
        private String uid;
        private int ismember;
        private int authtype;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getOfusername() {
            return ofusername;
        }

        public void setOfusername(String ofusername) {
            this.ofusername = ofusername;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRiches_grade() {
            return riches_grade;
        }

        public void setRiches_grade(String riches_grade) {
            this.riches_grade = riches_grade;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getIsmember() {
            return ismember;
        }

        public void setIsmember(int ismember) {
            this.ismember = ismember;
        }

        public int getAuthtype() {
            return authtype;
        }

        public void setAuthtype(int authtype) {
            this.authtype = authtype;
        }
    }

}
