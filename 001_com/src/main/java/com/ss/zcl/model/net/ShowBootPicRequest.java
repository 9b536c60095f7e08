package com.ss.zcl.model.net;

/**
 * 获取开机背景图片，多张
 * 
 */
public class ShowBootPicRequest extends BaseRequest
{
}
