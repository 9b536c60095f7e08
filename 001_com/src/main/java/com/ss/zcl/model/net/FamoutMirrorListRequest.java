/*
 * Paged request with two ints, everypage and currentpage, plus a string fid; unlike
 * CelebrityRequest it has a default constructor, so both ints start at 0 until set.
 */
package com.ss.zcl.model.net;

public class FamoutMirrorListRequest extends BaseRequest{

    /**
     * 出镜图片
     */
    private int everypage;
    private int currentpage;
    private String fid;

    public int getEverypage() {
        return everypage;
    }

    public void setEverypage(int everypage) {
        this.everypage = everypage;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
