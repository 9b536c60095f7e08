package com.ss.zcl.model.net;

/**
 * An entry of getFirstFamous's list. No screen reads its fields.
 */
public class FirstFamous {
}
