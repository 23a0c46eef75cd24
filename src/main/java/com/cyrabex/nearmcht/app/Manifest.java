/*
 * Holds permission name strings; the second is built when the class loads by appending
 * BuildConfig's application id.
 */
package com.cyrabex.nearmcht.app;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.yn.ffsh.permission.MIPUSH_RECEIVE";
    public static final String ffsh = "getui.permission.GetuiService."+BuildConfig.APPLICATION_ID;
  }
}
