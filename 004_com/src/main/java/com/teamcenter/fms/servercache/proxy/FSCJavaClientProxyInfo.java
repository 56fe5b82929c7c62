/*
 * Exposes fixed identification strings for the client proxy: the getters return constants, and
 * running the class prints a single version and build-date line.
 */
package com.teamcenter.fms.servercache.proxy;

public final class FSCJavaClientProxyInfo
{
  private FSCJavaClientProxyInfo() {}
  
  private static final String VERSION = "13.1";
  private static final String BUILD_DATE = "20201115";
  private static final String PRODUCT = "FMS-FSCJavaClientProxy";
  /**
   * Composed once from the product, version and build date constants, so every caller gets the
   * same string.
   */
  private static final String USER_AGENT = PRODUCT + "/" + VERSION + " (bd:" + BUILD_DATE + ")";
  private static final String JAR_VERSION_STRING = "FSCJavaClientProxy version: " + VERSION + ", build date: " + BUILD_DATE;
  
  public static void main(String args[]) { System.out.println(JAR_VERSION_STRING);
  }
  
  public static String getVersion()
  {
    return VERSION;
  }
  
  public static String getBuildDate()
  {
    return BUILD_DATE;
  }
  
  public static String getUserAgent()
  {
    return USER_AGENT;
  }
}
