/*
 * Looks up localized text from one resource bundle, loaded once when the class is first used, and
 * never throws for a missing key.
 */
package com.teamcenter.rac.kernel;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
  private static final String BUNDLE_NAME = "com.teamcenter.rac.kernel.messages_locale";
  /**
   * Loaded during static initialization; if the bundle cannot be found, class loading fails and no
   * lookup is possible.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.teamcenter.rac.kernel.messages_locale");

  private Messages()
  {
  }

  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      // Unknown keys are shown wrapped in '!'
      return new StringBuilder(String.valueOf('!')).append(key).append('!').toString();
    }
  }
}
