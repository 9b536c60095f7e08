/*
 * Adds nothing to PicInfo; a distinct type with the same state.
 */
package com.ss.zcl.model;

public class PicAdd extends PicInfo {
}
