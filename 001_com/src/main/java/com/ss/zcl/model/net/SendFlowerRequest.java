package com.ss.zcl.model.net;

/**
 * No caller builds one; posted as giveFlower without parameters.
 */
public class SendFlowerRequest extends BaseRequest {
}
