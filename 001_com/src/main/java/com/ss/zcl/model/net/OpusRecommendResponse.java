/*
 * Reply type adding no fields; only what BaseResponse defines is available.
 */
package com.ss.zcl.model.net;

public class OpusRecommendResponse extends BaseResponse {
}
