package com.ss.zcl.model.net;

/**
 * 对二级歌手进行搜索后返回的结果的实体类
 * 
 */
public class SecondFamousResponse extends BaseResponse
{
}
