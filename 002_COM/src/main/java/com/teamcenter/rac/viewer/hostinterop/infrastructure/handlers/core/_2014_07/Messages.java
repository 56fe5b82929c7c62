package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages 
{
   private static final String          BUNDLE_NAME     = "com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07.messages_locale";            //$NON-NLS-1$

   /**
    * The bundle is loaded once, when the class is initialized. If the bundle is absent, class
    * initialization fails and no lookup can work.
    */
   private static final ResourceBundle  RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   /**
    * Gets the string.
    * 
    * @param key
    *            the key
    * @return the string
    */
   public static String getString(String key)
   {
       try
       {
           return RESOURCE_BUNDLE.getString(key);
       }
       catch (MissingResourceException e)
       {
           // A missing key returns the key wrapped in '!', e.g. "!SendToRAC.LABEL!", instead of
           // throwing. Host configuration labels then show that text.
           return '!' + key + '!';
       }
   }

   /**
    * Gets the formatted string.
    * 
    * @param key
    *            the key
    * @param arguments
    *            the arguments
    * @return the formatted string
    */
   public static String getFormattedString(String key, Object[] arguments)
   {
       try
       {
           return MessageFormat.format(getString(key), arguments);
       }
       catch (MissingResourceException e)
       {
           return '!' + key + '!';
       }
   }
}
