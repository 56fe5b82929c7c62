package com.teamcenter.rac.schedule.common.util;

import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleUtil
{
    public static final Locale DEFAULT_LOCALE = Locale.US;
    /**
     * Empty language, country and variant. It is returned when no less restrictive locale is left,
     * and it yields no filename suffix.
     */
    public static final Locale BLANK_LOCALE = new Locale( "", "", "" );
    public static final Integer NON_EXISTANT_LOCALE_VERSION = -1;
    public static final String DEFAULT_LANGUAGE = "English (United States) - Default";

    
    //*************************************************************************
    /**
     * Formats unknown kode to a well-known locale code. A well-known locale string is based on
     * the XY_XI_XY format where XY and XI is an ISO2 composite of letters
     *
     * @param unkown_locale_code String representation of a unknown locale string code
     *
     * @return String The formated locale code or null if not able to format
     */
    public static final String formatUnknownLocaleString(String unkown_locale_code)
    {
        if (unkown_locale_code == null)
            return null;

        // Hyphens are treated like underscores, so "en-us" and "en_us" give the same result.
        if (unkown_locale_code.indexOf('-') != -1)
        {
            unkown_locale_code = unkown_locale_code.replace('-', '_');
        }

        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(unkown_locale_code, "_");
        // Only the first three parts are kept. StringTokenizer skips empty parts, so "en__x" gives
        // "en_X". For example, "EN-us-Foo" gives "en_US_foo".
        for (int i = 0; i < 3 && st.hasMoreTokens(); i++)
        {
            String blockKode = st.nextToken();
            if (i != 0)
                sb.append('_');

            // The second part is upper-cased and all other parts are lower-cased.
            if (i == 1)
            {
                sb.append(blockKode.toUpperCase());
            }
            else
            {
                sb.append(blockKode.toLowerCase());
            }
        }
        return sb.toString();
    }

    // *************************************************************************
    /**
     * Formats unknown locale code to a well-known locale instance. A well-known locale string is
     * <b>NOT BASED</b> on the XY_XI_XY format where XY and XI is an ISO2 composite of letters
     *
     * @param unkown_locale_code String representation of a unknown locale string code
     *
     * @return Locale The found locale
     */
    public static Locale getLocaleByStringCode(final String unkown_locale_code)
    {
        // findLocaleByStringCode returns null only for null input, so the default is used only
        // when the code is null.
        Locale retLoc = findLocaleByStringCode( unkown_locale_code );
        if ( retLoc == null )
        {
            retLoc = DEFAULT_LOCALE;
        }
        return retLoc;
    }

    // *************************************************************************
    /**
     * Formats unknown locale code to a well-known locale instance. A well-known locale string is
     * <b>NOT BASED</b> on the XY_XI_XY format where XY and XI is an ISO2 composite of letters
     *
     * @param unkown_locale_code String representation of a unknown locale string code
     *
     * @return Locale The found locale or null if not found
     */
    public static Locale findLocaleByStringCode(final String unkown_locale_code)
    {
        if (unkown_locale_code == null)
            return null;

        String language;
        String country = "";
        String variant = "";

        // Splits on underscores only, without changing case. For example, "de_DE" gives
        // Locale("de", "DE", ""). An empty string gives a locale with empty language.
        StringTokenizer st = new StringTokenizer(unkown_locale_code, "_");

        if (st.hasMoreElements())
            language = st.nextToken();
        else
            language = unkown_locale_code;

        if (st.hasMoreElements())
            country = st.nextToken();

        if (st.hasMoreElements())
            variant = st.nextToken();

        return new Locale(language, country, variant);
    }

    // *************************************************************************
    /**
     * Formats the given locale to a less restrictive locale.
     *
     * @param locale Locale to be used
     *
     * @return Locale Less Restrictive locale: the variant is dropped if set, otherwise the
     *         country is dropped. Blank locale returned if neither country nor variant is set
     */
    public static Locale lessRestrictiveLocale(final Locale locale)
    {
        Locale restrictiveLocale = null;

        // Drops one level per call: en_US_X becomes en_US, en_US becomes en, and en becomes
        // BLANK_LOCALE. locale must not be null.
        if (!"".equals(locale.getVariant()))
        {
            restrictiveLocale = new Locale(locale.getLanguage(), locale.getCountry());
        }
        else if (!"".equals(locale.getCountry()))
        {
            restrictiveLocale = new Locale(locale.getLanguage(), "");
        }
        else
        {
            restrictiveLocale = LocaleUtil.BLANK_LOCALE;
        }
        return restrictiveLocale;
    }

    // *************************************************************************
    /**
     * Returns a less restrictive locale for a given fully composed well-known locale string
     * containing first the language selection especially for menu purposes.Language selection will
     * be kept intact
     *
     * @param complete_menu_locale String representation of a fully composed menu locale string
     *
     * @return String The leading part up to the first delimiter followed by the less restrictive
     *         locale of the rest (see {@link #lessRestrictiveLocale(Locale)})
     */
    public static String findLessRestrictiveLocalString(String complete_menu_locale)
    {
        String retlocale = complete_menu_locale;
        // complete_menu_locale must not be null. A value without "_" is returned unchanged.
        int locationDelimiter = complete_menu_locale.indexOf("_");
        if (locationDelimiter != -1)
        {
            String language = complete_menu_locale.substring(0, locationDelimiter);
            Locale less = LocaleUtil.lessRestrictiveLocale(LocaleUtil
                    .getLocaleByStringCode(complete_menu_locale.substring(locationDelimiter + 1)));
            // For example, "fr_de_CH" gives "fr_de". "fr_de" gives "fr_", because the blank locale
            // prints as an empty string.
            retlocale = language + "_" + less.toString();
        }
        return retlocale;
    }

    // *************************************************************************
    /**
     * Returns a string which needs to be appended behind a filename.
     * <p>
     * If a locale is not equal to {@link #BLANK_LOCALE } a prepended delimiter is returned.
     *
     * @param loc Locale for whihc the appending string shall be created.
     * @return String which needs to appended behind a filename
     */
    public static String getLocaleAppendString(Locale loc)
    {
        // en_US gives "_en_US", and BLANK_LOCALE gives "". loc must not be null.
        return BLANK_LOCALE.equals(loc) ? "" : "_" + loc.toString();
    }
}
