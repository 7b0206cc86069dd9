/*
 * Declares an empty public class with no fields or methods.
 */
package com.lannoria.oggame;

public class ZGSDK_$$ExternalSynthetic0 {}
