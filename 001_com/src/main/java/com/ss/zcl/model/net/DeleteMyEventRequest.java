/*
 * Request carrying one string, competitionid, that names the event to delete.
 */
package com.ss.zcl.model.net;

public class DeleteMyEventRequest extends BaseRequest{

    private String competitionid;

    public String getCompetitionid() {
        return competitionid;
    }

    public void setCompetitionid(String competitionid) {
        this.competitionid = competitionid;
    }
}
