package com.ss.zcl.model;

/**
 * finish is lowercase, so valueOf and name() use "finish" exactly.
 */
public enum MoreStatus {
	/**
	 * 默认值
	 */
    Default,
    /**
     * 正在加载
     */
    Loading,
    /**
     * 完成
     */
    finish
}
