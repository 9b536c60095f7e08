package com.ss.zcl.model;

import java.io.Serializable;

/**
 * 排行列表中设置铃声
 */
@SuppressWarnings("serial")
public class RankingRingSetRing implements Serializable {

}
