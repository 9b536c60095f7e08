/*
 * Request with one package-private string id, settable directly within the package.
 */
package com.ss.zcl.model.net;

public class DeleteMySingRequest extends BaseRequest{

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
