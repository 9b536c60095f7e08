/*
 * Request carrying one picture File, pic, which stays null until setPic is called.
 */
package com.ss.zcl.model.net;

import java.io.File;

public class AddPicRequest extends BaseRequest {
    private File pic;

    public File getPic() {
        return pic;
    }

    public void setPic(File pic) {
        this.pic = pic;
    }
}
