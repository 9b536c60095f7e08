/*
 * Request with no parameters; it adds nothing to BaseRequest.
 */
package com.ss.zcl.model.net;

public class FanCircleRequest extends BaseRequest{
}
