package com.cyrabex.essential.data.entity;

/**
 * Answer of the password check: result is "success" when the password is right.
 */
public class ValidatePwResultEntity {

    public String result;
}
