package com.ss.zcl.model.net;

/**
 * No caller builds one; posted as getPic without parameters.
 */
public class ShareImageUrlRequest extends BaseRequest {
}
