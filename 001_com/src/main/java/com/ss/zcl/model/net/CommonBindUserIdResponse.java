/*
 * Response with no fields of its own beyond BaseResponse.
 */
package com.ss.zcl.model.net;

public class CommonBindUserIdResponse extends BaseResponse{
}
