/*
 * Declares a class with no fields, methods or superclass of its own.
 */
package com.ss.zcl.activity;

public class RankZhuanQianNengRenActivity {}
