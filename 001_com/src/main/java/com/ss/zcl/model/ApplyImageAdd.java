/*
 * Adds nothing to ApplyImage; a distinct type with the same state.
 */
package com.ss.zcl.model;

public class ApplyImageAdd extends ApplyImage {
}
