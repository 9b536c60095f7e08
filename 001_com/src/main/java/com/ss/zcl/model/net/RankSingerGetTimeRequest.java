package com.ss.zcl.model.net;

//获取所有时间数据
public class RankSingerGetTimeRequest extends BaseRequest
{

}
