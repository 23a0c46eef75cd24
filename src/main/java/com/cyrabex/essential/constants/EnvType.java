package com.cyrabex.essential.constants;

/**
 * Server environment the app talks to. The name is what gets saved under "evn_type" and read back
 * with valueOf.
 */
public enum EnvType {
    ENV_TYPE_NONE,
    ENV_TYPE_ONLINE,
    ENV_TYPE_OFFLINE,
    ENV_TYPE_QA
}
