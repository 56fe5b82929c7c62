package com.teamcenter.rac.ui.views.navigator;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.views.navigator.messages";//$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {}

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key returns the key between exclamation marks, such as "!Foo.bar!", so
      // untranslated text shows in the UI instead of throwing.
      return '!' + key + '!';
    }
  }

  /**
   * Convenience method to return a single string formatted according to {@link MessageFormat}.
   * 
   * @param key the String used to lookup the pattern, used to build the message.
   * @param args the objects used to fill in the message format.
   */
  public static String getFormattedString(String key, Object[] args) {
    try {
      // A missing key reaches MessageFormat as "!key!", which has no placeholders and comes back
      // unchanged.
      return MessageFormat.format(getString(key), args);
    } catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }
}
