/*
 * Request with no parameters; the class adds nothing to BaseRequest.
 */
package com.ss.zcl.model.net;

public class CategoryRequest extends BaseRequest{

    /**
     * 无参
     */
}
