package com.ss.zcl.model.net;

/**
 * Posted as picList without parameters: the user's own album.
 */
public class GetAlbumRequest extends BaseRequest {
}
