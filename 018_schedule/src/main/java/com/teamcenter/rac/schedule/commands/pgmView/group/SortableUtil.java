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
      // Strength 1 is Collator.SECONDARY: case is ignored, accents still count.
      collator.setStrength(1);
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

  public static int compare(String string1, String string2)
  {
    try
    {
      // Both sides are trimmed. Any exception, such as a null argument, makes the strings compare
      // as equal.
      String s1 = string1.trim();
      String s2 = string2.trim();

      if (collator != null) {
        return collator.compare(s1, s2);
      }
      return s1.toUpperCase().compareTo(s2.toUpperCase());
    }
    catch (Exception ex)
    {
    }
    return 0;
  }

  public static void sort(List list)
  {
    boolean flag = false;

    if ((list == null) || (list.isEmpty())) {
      return;
    }
    // Only the first element decides the comparator. With the collator, every element must then be
    // a String.
    Object obj = list.get(0);
    flag = obj instanceof String;

    if ((collator != null) && (flag)) {
      Collections.sort(list, collator);
    }
    else
      Collections.sort(list);
  }
}
