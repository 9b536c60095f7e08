/*
 * Declares no members, so it carries only what BaseResponse defines.
 */
package com.ss.zcl.model.net;

public class SongfeedbackResponse extends BaseResponse
{
}
