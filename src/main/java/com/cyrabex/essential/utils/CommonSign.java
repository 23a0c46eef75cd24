/*
 * Holds a shared string constant, a single space character.
 */
package com.cyrabex.essential.utils;

public class CommonSign {

    /**
     * 空格
     */
    public static final String SPACE = " ";
}
