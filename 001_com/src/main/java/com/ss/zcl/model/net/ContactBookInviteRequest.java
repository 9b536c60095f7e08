package com.ss.zcl.model.net;

/**
 * Adds no fields to BaseRequest.
 */
public class ContactBookInviteRequest extends BaseRequest {
}
