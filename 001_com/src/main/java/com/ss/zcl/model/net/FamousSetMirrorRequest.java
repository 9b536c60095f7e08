/*
 * Request carrying one picture File, picFile, which stays null until setPicFile runs.
 */
package com.ss.zcl.model.net;

import java.io.File;

public class FamousSetMirrorRequest extends BaseRequest{

    /**
     * 出镜
     */

    private File picFile;

    public File getPicFile() {
        return picFile;
    }

    public void setPicFile(File picFile) {
        this.picFile = picFile;
    }
}
