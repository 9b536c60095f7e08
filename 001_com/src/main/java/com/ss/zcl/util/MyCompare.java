/*
 * Declares an empty class with no fields or methods.
 */
package com.ss.zcl.util;

public class MyCompare {

}
