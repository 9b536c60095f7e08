package com.ss.zcl.model.net;

/**
 * Reply of a follow or unfollow from the charts: status 1 done, 0 failed.
 */
public class RankSingerGuanZhuResponse extends BaseResponse {
}
