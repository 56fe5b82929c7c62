/*
 * Provides opt-in timing per module key. on and off take comma-separated key lists, start returns
 * a timestamp only for enabled keys, and report logs the elapsed milliseconds. A start value of 0
 * marks a disabled key, so callers can pair start with stop without checking isOn themselves.
 */
package com.teamcenter.rac.util.log;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class Timing {
   private static final Set onModules = new HashSet();
   /**
    * Lets isOn skip the set lookup when nothing is enabled; off recomputes it from the set size.
    */
   private static boolean anyOn = false;

   public static void on(String key) {
      StringTokenizer strtok = new StringTokenizer(key, ",");

      while(strtok.hasMoreTokens()) {
         String str = strtok.nextToken();
         onModules.add(str);
         anyOn = true;
      }

   }

   public static void off(String key) {
      StringTokenizer strtok = new StringTokenizer(key, ",");

      while(strtok.hasMoreTokens()) {
         String str = strtok.nextToken();
         onModules.remove(str);
      }

      // After on("a,b") and off("a"), b is still in the set, so anyOn stays true.
      anyOn = onModules.size() > 0;
   }

   public static boolean isOn(String key) {
      return !anyOn ? false : onModules.contains(key);
   }

   public static long start(String key) {
      return isOn(key) ? System.currentTimeMillis() : 0L;
   }

   public static void report(long start, String key, String msg) {
      if (start != 0L) {
         long time = System.currentTimeMillis();
         long elapsed = time - start;
         TcLogger logger = TcLogger.getLogger(Timing.class);
         logger.info("Timing: " + key + ": " + msg + " took " + elapsed + "ms.");
      }

   }

   public static void stop(long start, String key, String msg) {
      if (start != 0L) {
         report(start, key, msg);
      }

   }
}
