/*
 * Declares no members, so it carries only what BaseRequest defines.
 */
package com.ss.zcl.model.net;

public class SecondFamousRequest extends BaseRequest
{
}
