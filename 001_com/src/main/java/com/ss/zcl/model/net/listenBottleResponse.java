/*
 * Empty response type; everything it holds comes from BaseResponse.
 */
package com.ss.zcl.model.net;

public class listenBottleResponse extends BaseResponse{
}
