package com.ss.zcl.model.net;

/**
 * No caller builds one; posted as toplistinfo without parameters.
 */
public class TopListRequest extends BaseRequest {
}
