/*
 * Binds the reply's JSON "data" array into a list of ShouShanSongs records, each a flat set of
 * user and work fields with plain getters and setters. Almost every field is a String, including
 * counts such as flower and repost, so numeric use needs parsing. The lone int, attion_status,
 * defaults to 0 when the JSON omits it. No record field carries a JSONField override, so the JSON
 * keys must match the accessor-derived property names.
 */
package com.ss.zcl.model.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShowShanSongsResponse extends BaseResponse
{
    /**
     * The Java name moneyUser differs from the JSON key. JSONField maps it from "data", and the
     * list stays null if that key is absent.
     */
    @JSONField(name = "data")
    private List<ShouShanSongs> moneyUser;

    public List<ShouShanSongs> getMoneyUser()
    {
        return moneyUser;
    }

    public void setMoneyUser(List<ShouShanSongs> moneyUser)
    {
        this.moneyUser = moneyUser;
    }

    /**
     * A non-static inner class, so every instance keeps a hidden reference to an enclosing
     * ShowShanSongsResponse. Its name is spelled ShouShanSongs, unlike the outer ShowShanSongs, so
     * searches must use both spellings.
     */
    public class ShouShanSongs implements Serializable
    {
        /**
         * Fixed serialization version; changing it makes previously serialized instances fail to
         * deserialize with an InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        private String uid;
        private String nick;
        private String portrait;
        private String title;
        /**
         * riches_grade and ismember are also plain strings. Their names must match the JSON keys
         * exactly, since no JSONField renames them.
         */
        private String riches_grade;
        private String ismember;
        private String opusid;
        private String name;
        private String lnum;
        private String lyric_id;
        private String firstchar;
        /**
         * Held as text, so sorting or summing needs parsing, and an empty or non-numeric value
         * would make Integer.parseInt throw.
         */
        private String flower; // 鲜花数
        private String repost;
        private String song_id;
        /**
         * The spelling isSlected is used as-is by the getter and setter. fastjson derives the JSON
         * key from those accessor names, so renaming them changes which JSON member is read.
         */
        private String isSlected;// 是否为新升级用户
        private String opus_url;
        /**
         * A primitive int, so a missing JSON value leaves 0 rather than null, and callers cannot
         * tell an absent value from a real 0.
         */
        private int attion_status; // 关注状态
        private String lyric;//内嵌歌词
        private String purelyric;//网络歌词
        private String authtype;

        /**
         * authtype is declared last but its accessors come first; member order has no effect on
         * JSON binding.
         */
        public String getAuthtype()
        {
            return authtype;
        }

        public void setAuthtype(String authtype)
        {
            this.authtype = authtype;
        }

        public String getIsSlected()
        {
            return isSlected;
        }

        public void setIsSlected(String isSlected)
        {
            this.isSlected = isSlected;
        }

        public String getUid()
        {
            return uid;
        }

        public void setUid(String uid)
        {
            this.uid = uid;
        }

        public String getNick()
        {
            return nick;
        }

        public void setNick(String nick)
        {
            this.nick = nick;
        }

        public String getPortrait()
        {
            return portrait;
        }

        public void setPortrait(String portrait)
        {
            this.portrait = portrait;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getRiches_grade()
        {
            return riches_grade;
        }

        public void setRiches_grade(String riches_grade)
        {
            this.riches_grade = riches_grade;
        }

        public String getIsmember()
        {
            return ismember;
        }

        public void setIsmember(String ismember)
        {
            this.ismember = ismember;
        }

        public String getOpusid()
        {
            return opusid;
        }

        public void setOpusid(String opusid)
        {
            this.opusid = opusid;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getLnum()
        {
            return lnum;
        }

        public void setLnum(String lnum)
        {
            this.lnum = lnum;
        }

        public String getLyric_id()
        {
            return lyric_id;
        }

        public void setLyric_id(String lyric_id)
        {
            this.lyric_id = lyric_id;
        }

        public String getFirstchar()
        {
            return firstchar;
        }

        public void setFirstchar(String firstchar)
        {
            this.firstchar = firstchar;
        }

        public String getFlower()
        {
            return flower;
        }

        public void setFlower(String flower)
        {
            this.flower = flower;
        }

        public String getRepost()
        {
            return repost;
        }

        public void setRepost(String repost)
        {
            this.repost = repost;
        }

        public String getSong_id()
        {
            return song_id;
        }

        public void setSong_id(String song_id)
        {
            this.song_id = song_id;
        }

        public String getOpus_url()
        {
            return opus_url;
        }

        public void setOpus_url(String opus_url)
        {
            this.opus_url = opus_url;
        }

        public int getAttion_status()
        {
            return attion_status;
        }

        public void setAttion_status(int attion_status)
        {
            this.attion_status = attion_status;
        }

        public String getLyric()
        {
            return lyric;
        }

        public void setLyric(String lyric)
        {
            this.lyric = lyric;
        }

        public String getPurelyric()
        {
            return purelyric;
        }

        public void setPurelyric(String purelyric)
        {
            this.purelyric = purelyric;
        }
    }
}
