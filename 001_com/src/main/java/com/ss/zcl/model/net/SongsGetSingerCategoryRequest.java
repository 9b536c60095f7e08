/*
 * Request type that adds no fields to those it inherits from BaseRequest.
 */
package com.ss.zcl.model.net;

public class SongsGetSingerCategoryRequest extends BaseRequest {

}
