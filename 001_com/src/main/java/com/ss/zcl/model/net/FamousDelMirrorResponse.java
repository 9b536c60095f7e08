/*
 * Empty class that extends no response base, so it inherits nothing from BaseResponse.
 */
package com.ss.zcl.model.net;

public class FamousDelMirrorResponse {

}
