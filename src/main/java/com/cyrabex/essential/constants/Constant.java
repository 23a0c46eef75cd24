package com.cyrabex.essential.constants;

/**
 * App-wide values the order push client sends with every request; set at start from the
 * manifest meta-data "PUSH_APP_TYPE" and "PUSH_SECRET_KEY".
 */
public class Constant {

    public static String app_type = "";

    public static String secret_key = "";
}
