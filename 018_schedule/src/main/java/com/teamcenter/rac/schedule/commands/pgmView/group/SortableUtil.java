/*
 * Compares and sorts strings in the default locale's collation order, with a case-insensitive
 * fallback when no collator could be created. The collator is built once in the static initializer
 * and shared by every method. compare trims its inputs first, and sort picks its ordering from the
 * type of the list's first element.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class SortableUtil
{
  private static final Logger logger = Logger.getLogger(SortableUtil.class);
  private static Collator collator = null;

  static
  {
    try {
      collator = Collator.getInstance(Locale.getDefault());
      // Case is ignored, accents still count.
      collator.setStrength(Collator.SECONDARY);
    } catch (Exception ex) {
      logger.error("Exception::" + "static block", ex);
    }
  }

  public static boolean isLessThan(String string1, String string2)
  {
    return compare(string1, string2) < 0;
  }

  public static boolean isGreaterThan(String string1, String string2)
  {
    return compare(string1, string2) > 0;
  }

  /**
   * Returns the collator's result for the trimmed strings; e.g. " b" against "A" compares "b" with
   * "A". Any exception, including one from a null argument, gives 0, so such values compare as
   * equal.
   */
  public static int compare(String string1, String string2)
  {
    try
    {
      String trimmed1 = string1.trim();
      String trimmed2 = string2.trim();

      if (collator != null) {
        return collator.compare(trimmed1, trimmed2);
      }
      return trimmed1.toUpperCase().compareTo(trimmed2.toUpperCase());
    }
    catch (Exception ex)
    {
    }
    return 0;
  }

  /**
   * Only the first element is checked: if it is a String and the collator exists, the list is
   * ordered by collation, otherwise by natural order. Null or empty lists are left alone.
   */
  public static void sort(List list)
  {
    boolean stringItems = false;

    if ((list == null) || (list.isEmpty())) {
      return;
    }
    Object first = list.get(0);
    stringItems = first instanceof String;

    if ((collator != null) && (stringItems)) {
      Collections.sort(list, collator);
    }
    else
      Collections.sort(list);
  }
}
