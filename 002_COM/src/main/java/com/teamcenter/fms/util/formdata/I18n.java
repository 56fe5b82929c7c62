package com.teamcenter.fms.util.formdata;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
* I18n  is a class that returns localized text based on a text identifier and the locale specified.
*/
public final class I18n
{
    /**
     * Bundle read by getProductName and getContactAdministratorMsg; other callers pass their own
     * bundle base name.
     */
    private static final String BUNDLE = "com.sdrc._metaphase.wcc.osservicesutil.text.TextBundle";
    /**
     * Captured once at class load, so a later Locale.setDefault does not change the locale used by
     * the overloads without a locale argument or by getDefaultLocale.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();
    /**
     * Cache of loaded bundles, keyed by bundle_key below. Hashtable synchronizes each get and put,
     * and entries are never removed.
     */
    private static Hashtable<String, ResourceBundle> resourceBundleSet = new Hashtable<String, ResourceBundle>(15);

    /**
     * Default constructor
     */
    private I18n() {}


    /**
     * Fetch a string from a given resource bundle for the given locale.
     * @param text_id         Unique text id/key which identifies the text to be returned.
     * @param text_inserts    Array of text inserts.  To define text inserts, set the original text
    *                         to be the following "{0} There was a fatal {1} and it could have been {2}".  The first
    *                         insert would be at "{0}", the second at "{1}" and so on.
     * @param text_locale     Locale of the resource bundle to fetch the string.  For example Locale.US
     * @param text_bundle     Base name of the resource bundle.
     * @return String containing the text
     */
    private static final String getResourceString(String text_id, Object [] text_inserts, Locale text_locale, String text_bundle)
    {
        String actual_text;
        Locale current_locale;
        ResourceBundle resource_bundle = null;

        if ( text_inserts != null ) /* inserts */
        {
            /* replace all null values in the inserts with "" so the MessageFormat.format will not
               fail below.  If it does fail, the original text will be returned.  The original text
               appears as if there were no inserts specified in the text.
            */
            for ( int insert_index = 0; insert_index < text_inserts.length; insert_index++ )
            {
                if ( text_inserts[insert_index] == null )
                {
                    // This writes into the caller's array, so after the call its nulls have become
                    // empty strings.
                    text_inserts[insert_index] = "";
                }
            }
        }

        /* Set current locale based on if one was passed in or accept the default system one */
        current_locale = text_locale;
        if ( current_locale == null )
        {
            // A null locale falls back to the locale captured at class load.
            current_locale = DEFAULT_LOCALE;
        }

        // Key example: base "a.Text" with Locale.US gives "a.Text_en_US".
        String bundle_key = text_bundle + "_" + current_locale;
        resource_bundle = resourceBundleSet.get(bundle_key);

        // The get and the put are separate steps, so two threads may both load the same bundle;
        // the later put replaces the earlier one.
        if ( resource_bundle == null )
        {
            try
            {
                System.out.print("Loading " + current_locale + " text " + text_bundle + " ...");
                // getBundle may return a fallback bundle, for the default locale or the base name,
                // which is still cached under the requested locale's key.
                resource_bundle = ResourceBundle.getBundle(text_bundle, current_locale);
                System.out.println(" succeeded.");
                resourceBundleSet.put(bundle_key, resource_bundle);
            }
            catch ( MissingResourceException e )
            {
                // A failed load is not cached, so each later call for this key tries the load
                // again and prints again.
                System.out.println(" failed!  (text_id \"" + text_id + "\")");
            }
        }

        actual_text = null;

        if ( resource_bundle != null ) /* resource_bundle */
        {
            try
            {
                actual_text = resource_bundle.getString(text_id);
            }
            catch ( MissingResourceException e )
            {
                System.out.println("Unable to find the text identifier \"" + text_id + "\" in bundle \"" +
                                    text_bundle + "\" for locale \"" + current_locale + "\"");
            }
        }

        // The method never returns null. A missing bundle or key yields this message, and inserts
        // are not applied to it.
        if ( actual_text == null )
        {
            actual_text = "undefined id \"" + text_id + "\" in bundle \"" + text_bundle +
                      "\" for locale \"" + current_locale + "\"";
        }
        else if ( text_inserts != null )
        {
            /* double the single quotes so MessageFormat keeps them as literal text */
            StringTokenizer quote_tokens = new StringTokenizer(actual_text, "'", true);
            // Every single quote in the bundle text is doubled so MessageFormat shows it
            // literally, e.g. "can't do {0}" becomes "can''t do {0}". As a result a quote in
            // bundle text can never be used to escape a brace.
            int num_tokens = quote_tokens.countTokens();
            StringBuilder temp_actual_text = new StringBuilder();
            for ( int ii = 0; ii < num_tokens; ii++ )
            {
                String token = quote_tokens.nextToken();
                temp_actual_text.append("'".equals(token) ? "''" : token);
            }

            // Each quote is returned as its own token and is written doubled; other tokens are copied as is.
            actual_text = temp_actual_text.toString();

            MessageFormat form = new MessageFormat(actual_text);
            try
            {
              actual_text = form.format(text_inserts);
            }
            catch ( IllegalArgumentException e )
            {
              /* there was a problem (fail occurred) using the text inserts with the message format
                 typically this is caused by invalid insert symbols ("{0}", "{1}", etc)
                 return the original text
              */
              actual_text = form.toPattern();
            }
        }

        return actual_text;
    }

    /**
     * Fetch a string from a given resource bundle for the given locale.
     * @param text_id         Unique text id/key which identifies the text to be returned.
     * @param text_inserts    Array of text inserts.  To define text inserts, set the original text
    *                         to be the following "{0} There was a fatal {1} and it could have been {2}".  The first
    *                         insert would be at "{0}", the second at "{1}" and so on.
     * @param text_locale     Locale of the resource bundle to fetch the string.  For example Locale.US
     * @param text_bundle     Base name of the resource bundle.
     * @return String containing the text
     */
    public static final String getText(String text_id, Object [] text_inserts, Locale text_locale, String text_bundle )
    {
        return getResourceString(text_id, text_inserts, text_locale, text_bundle);
    }


    /**
     * With no inserts the text skips quote doubling and MessageFormat, so it is returned exactly
     * as stored, e.g. "''" stays two quotes.
     */
    public static final String getText(String text_id, Locale text_locale, String text_bundle )
    {
        return getResourceString(text_id, null, text_locale, text_bundle);
    }


    /**
     * Fetch a string from the given resource bundle using the default locale.
     * @param text_id         Unique text id/key which identifies the text to be returned.
     * @param text_inserts    Array of text inserts.  To define text inserts, set the original text
    *                         to be the following "{0} There was a fatal {1} and it could have been {2}".  The first
    *                         insert would be at "{0}", the second at "{1}" and so on.
     * @param text_bundle     Base name of the resource bundle.
     * @return String containing the text
     */
    public static final String getText(String text_id, Object [] text_inserts, String text_bundle )
    {
        return getResourceString(text_id, text_inserts, DEFAULT_LOCALE, text_bundle);
    }


    /**
     * Fetch a string from the given resource bundle using the default locale.
     * @param text_id         Unique text id/key which identifies the text to be returned.
     * @param text_bundle     Base name of the resource bundle.
     * @return String containing the text
     */
    public static final String getText(String text_id, String text_bundle )
    {
      return getResourceString(text_id, null, DEFAULT_LOCALE, text_bundle);
    }


    /**
     * Returns the default locale currently set
     * @return      String containing the default locale
     */
    public static final String getDefaultLocale()
    {
        return DEFAULT_LOCALE.toString();
    }


    /**
    * Function to get product name.
    * @return String  product name.
    */
    public static final String getProductName()
    {
        // If the bundle or key is missing, this returns the "undefined id" message rather than
        // null.
        return getText("osservicesutil1", BUNDLE);
    }

    /**
    * Function to get contact admin string.
    * @return String containing concatenated product name and contact admin string.
    */
    public static final String getContactAdministratorMsg()
    {
        // The product name fills {0} of the text; it is looked up on each call, through the bundle
        // cache.
        Object [] args = { getProductName() };
        return getText("osservicesutil2", args, BUNDLE);
    }


} /* end class I18n */
