/*
 * Paged request holding two ints, everypage and currentpage, both supplied when the object is
 * built.
 */
package com.ss.zcl.model.net;

public class CelebrityRequest extends BaseRequest{

    private int everypage;
    private int currentpage;

    public int getEverypage() {
        return everypage;
    }

    public void setEverypage(int everypage) {
        this.everypage = everypage;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    /**
     * This is the only constructor, so Java supplies no no-argument one and every caller must pass
     * both paging values.
     */
    public CelebrityRequest(int everypage, int currentpage) {
        this.everypage = everypage;
        this.currentpage = currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }
}
