/*
 * Request gathering the fields for creating an activity: eight strings including flag, one picture
 * File and a FileListToUpload list. Every field is independent and starts null; the class only
 * stores what its setters receive and does no checking.
 */
package com.ss.zcl.model.net;

import java.io.File;

import totem.util.FileListToUpload;

public class CreatActivityRequest extends BaseRequest {

    private String competitionName;
    private String competitionDes;
    private String competitionScope;
    private String competitionAward;
    /**
     * competitionPNum is a String, not a number, so any numeric meaning is left to whoever sets
     * and reads it.
     */
    private String competitionPNum;
    private String invite;
    /**
     * etime is likewise a plain string; no date format is parsed or checked here.
     */
    private String etime;
    /**
     * pic holds one File while list holds a FileListToUpload; they are separate fields, and
     * setting one leaves the other unchanged.
     */
    private File pic;
    private FileListToUpload list;
    private String flag;


    public FileListToUpload getList() {
        return list;
    }

    public void setList(FileListToUpload list) {
        this.list = list;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getCompetitionDes() {
        return competitionDes;
    }

    public void setCompetitionDes(String competitionDes) {
        this.competitionDes = competitionDes;
    }

    public String getCompetitionScope() {
        return competitionScope;
    }

    public void setCompetitionScope(String competitionScope) {
        this.competitionScope = competitionScope;
    }

    public String getCompetitionAward() {
        return competitionAward;
    }

    public void setCompetitionAward(String competitionAward) {
        this.competitionAward = competitionAward;
    }

    public String getCompetitionPNum() {
        return competitionPNum;
    }

    public void setCompetitionPNum(String competitionPNum) {
        this.competitionPNum = competitionPNum;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public File getPic() {
        return pic;
    }

    public void setPic(File pic) {
        this.pic = pic;
    }
}
