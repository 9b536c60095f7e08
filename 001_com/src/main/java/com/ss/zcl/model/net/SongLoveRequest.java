package com.ss.zcl.model.net;

/**
 * No caller builds one; posted as songLoveList without parameters.
 */
public class SongLoveRequest extends BaseRequest {
}
