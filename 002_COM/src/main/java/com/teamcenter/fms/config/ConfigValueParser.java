package com.teamcenter.fms.config;

import com.teamcenter.fms.util.DescendingStringSizeComparator;
import com.teamcenter.fms.util.RuntimeChecker;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * This static Singleton utility class parses various kinds of properties values.
 */
public final class ConfigValueParser
{
    private ConfigValueParser()
    {
    
    }

    /**
     * Unit multipliers for parseLong: M is 1024*1024 and G is 1024*1024*1024.
     */
    private static final long     K                          = 1024;
    private static final long     M                          = 0X100000;
    private static final long     G                          = 0x40000000;

    /**
     * Both maps sort longest key first, so HOMEDRIVE and HOMEPATH are replaced before HOME.
     * Otherwise "$HOMEDRIVE" would become the HOME value followed by "DRIVE".
     */
    private static final Map<String, String> SUBSTITUTION_PROPERTIES = new TreeMap<String, String>(
            new DescendingStringSizeComparator());
    private static final Map<String, String> SUBSTITUTION_DEFAULTS = new TreeMap<String, String>(
            new DescendingStringSizeComparator());
    static
    {
        // register system environment-type properties for substition
        // as extra environment vars when evaluating configuration values.
        // accepted forms are %NAME%, $NAME and ${NAME}
        // NOTE WELL: rule is single-pass expansion, longer keys are
        // replaced first
        addSubstitutionString("HOMEDRIVE", "user.home", "");
        addSubstitutionString("HOMEPATH", "user.home", "");
        addSubstitutionString("HOME", "user.home", "");
        addSubstitutionString("USER", "user.name", "");
        addSubstitutionString("PWD", "user.dir", ".");
        addSubstitutionString("FMS_HOME", "fms.home", ".");
        addSubstitutionString("FCC_CONFIG", "fcc.config", "");
        addSubstitutionString("FSC_CONFIG", "fsc.config", "");
        addSubstitutionString("FMS_CONFIG",
                "fms.config", "");
        addSubstitutionString("FSC_ID", "fsc.id", ""); //$NON-NLS-1$
        addSubstitutionString("JAVA_HOME", "java.home", ""); //$NON-NLS-1$
    }

    // list of configuration properties that may need expansion before being
    // used.
    private static final String[] EXPANDABLE_PROPERTIES = new String[]
    { "javax.net.ssl.keyStore", "javax.net.ssl.trustStore",
            "com.teamcenter.fms.servercache.keystore.file", };

    private static final boolean IS_WINDOWS = RuntimeChecker.isWindows();

    /**
     * fsc.id backs the FSC_ID substitution key. A null id is stored as "" because
     * System.setProperty rejects a null value.
     */
    public static void setCurrentFSCId(final String fscid)
    {
        if (fscid != null)
        {
            System.setProperty("fsc.id", fscid);
        }
        else
        {
            System.setProperty("fsc.id", "");
        }
    }

    /**
     * Parse a configuration value which can be one value for all platforms, or
     * one parameter for Windows and another parameter for Java properties files
     * on non-Windows configurations.
     *
     * @param strValue
     *            the configuration value from the properties being parsed.
     * @return the value required for the current platform.
     */
    public static String parsePlatformString(final String strValue)
    {
        String platformValue = null;

        // Null or empty input yields null, but input that trims to empty yields "".
        if (strValue == null || strValue.length() == 0)
                return null;

        // Only the first '|' splits. "C:\fms|/opt/fms" gives "C:\fms" on Windows and "/opt/fms"
        // elsewhere, and any further bars stay in the non-Windows part.
        int div = strValue.indexOf("|"); //$NON-NLS-1$
        if (div > -1)
        {
            if (IS_WINDOWS)
                platformValue = strValue.substring(0, div);
            else
                platformValue = strValue.substring(div + 1);
        }
        else
        {
            platformValue = strValue;
        }

        platformValue = platformValue.trim();

        if (platformValue.length() > 0)
            platformValue = parseEnvString(platformValue);

        return platformValue.intern();
    }

    /**
     * Parse and return a boolean value.
     * @param strValue the string value to parse. If the string is "true" independent of case,
     * true is returned otherwise false is returned.
     * @return a boolean value for strValue
     */
    public static boolean parseBoolean(final String strValue)
    {
        boolean value = false;
         // Null, or anything other than "true" in any case, yields false.
         value = Boolean.valueOf(strValue).booleanValue();
        return value;
    }

    /**
     * Parse and return a long value. The format is an integer value optionally
     * followed by the units, K, M, or G, for sizes in kilobytes, megabytes, or
     * gigabytes. If no unit is present the value is used as is.
     * <p>
     * Note: a value of 1024 Megabytes or greater does not fit in a 32-bit
     * integer and so must be parsed as a long.
     *
     * @param strValue
     *            the string value to parse. Null, empty or unparsable values
     *            yield zero.
     * @return a long value for strValue
     */
    public static long parseLong(final String strValue)
    {
        long value = 0;
        long multiplier = 1;
        String numValue = null;

        if (strValue == null)
            return 0;

        String trimStr = strValue.trim();
        if (trimStr.length() == 0)
            return 0;

        // Only upper-case K, M and G are units, so "4k" fails to parse and yields 0 with a
        // warning.
        char size = trimStr.charAt(trimStr.length() - 1);
        numValue = trimStr;

        // allow the unit to be present. If not present, the integer value is used unscaled
        switch (size)
        {
            case 'K':
                multiplier = K;
                numValue = trimStr.substring(0, trimStr.length() - 1);
                break;
            case 'M':
                multiplier = M;
                numValue = trimStr.substring(0, trimStr.length() - 1);
                break;
            case 'G':
            	multiplier = G;
            	numValue = trimStr.substring(0, trimStr.length() - 1);
            	break;
            default:
                break;
        }

        try
        {
            // Example: "4M" gives 4 * 1048576 = 4194304, and "2G" gives 2147483648, which fits a
            // long but not an int.
            value = Long.parseLong(numValue) * multiplier;
        }
        catch (NumberFormatException nfe)
        {
           System.err.println("WARNING: '" + strValue + "' does not parse to a valid long integer.");
           value = 0;
        }

        return value;
    }

    /**
     * Parse and return an integer value.
     * <p>
     *
     * @param strValue
     *            the string value to parse.
     * @return an integer value for strValue
     */
    public static int parseInt(final String strValue)
    {
        long longValue = ConfigValueParser.parseLong(strValue);
        int intValue = 0;

        // Values outside int range, such as "2G", are reported and yield 0 rather than being
        // truncated.
        if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE)
        {
            intValue = (int) longValue;
        }
        else
        {
           System.err.println("WARNING: '" + longValue + "' is out of range for a valid integer.");
        }

        return intValue;
    }

    /**
     * Replace any strings tagged with %NAME%, $NAME or ${NAME} in the input
     * string with the values of the registered substitution properties.
     *
     * @param strValue
     *            the string value to parse
     */
    public static String parseEnvString(final String strValue)
    {
        boolean hasPercentChar = strValue.indexOf('%') != -1;
        boolean hasDollarChar = strValue.indexOf('$') != -1;

        if (!(hasPercentChar || hasDollarChar))
            return strValue.intern(); // nothing to change, no substitution
                                      // markers found

        // build actual values for substitution properties.
        // need runtime property values additional to static default values
        Map<String, String> replacementMap = new TreeMap<String, String>(
                new DescendingStringSizeComparator());

        // transform properties for this platform.
        for (String key : SUBSTITUTION_PROPERTIES.keySet())
        {
            // The map is rebuilt on every call, so property changes made after class loading, such
            // as setCurrentFSCId, are seen. An unset property falls back to its registered
            // default.
            String newValue = System.getProperty(
                    SUBSTITUTION_PROPERTIES.get(key),
                    SUBSTITUTION_DEFAULTS.get(key));
            if (newValue == null)
                newValue = "";
            replacementMap.put(key, newValue);
        }

        // now do named string replacements.
        String value = replaceStringsFromMap(strValue, replacementMap);

        return value.intern();
    }

    /**
     * Replace any strings tagged with %NAME%, $NAME or ${NAME} in the input
     * string with the matching values from the replacement map.
     *
     * @param strValue
     *            the string value to parse
     * @param replacementMap
     *            A map of parameter name - replacement pairs for substitution
     *            into the string.
     */
    public static String replaceStringsFromMap(final String strValue,
                                               final Map<String, String> replacementMap)
    {
        // The marker flags come from the input only, so a marker brought in by a substituted value
        // does not enable a form that was absent.
        boolean hasPercentChar = strValue.indexOf('%') != -1;
        boolean hasDollarChar = strValue.indexOf('$') != -1;

        if (!(hasPercentChar || hasDollarChar))
            return strValue.intern(); // nothing to change, no substitution
                                      // markers found

        boolean hasParenStr = strValue.contains("${"); //$NON-NLS-1$
        String value = strValue;

        // Keys are visited in the map's order, and with the descending-size maps used here, longer
        // names go before their prefixes. Later keys still scan text inserted by earlier ones.
        for (String key : replacementMap.keySet())
        {
            // check for simply containing a key from replacements.
            // Key is name without tagging prefixes or suffixes like : ${PARM},
            // %PARM%, $PARM
            if (value.indexOf(key) == -1)
                continue; // parameter key not present
            // substitute replacement into all present parameter forms
            String newValue = replacementMap.get(key);
            if (newValue == null)
                newValue = ""; // never allow null string replacements

            if (hasPercentChar)
            {
                value = value.replace("%" + key + "%", newValue); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (hasParenStr)
            {
                value = value.replace("${" + key + "}", newValue); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (hasDollarChar)
            {
                // $KEY matches as a prefix, so "$HOMEX" becomes the HOME value followed by "X"
                // when no longer key matched first.
                value = value.replace("$" + key, newValue); //$NON-NLS-1$
            }
        }

        return value.intern();
    }

    /**
     * Register a configuration parameter string name, system property name, and
     * default value for runtime substition in parameters.
     *
     * @param configKey
     *            name of a configuration parameter as in %MY_TEST_PATH%
     * @param propertyName
     *            name of a corresponding system property such as MY_USER_PATH.
     * @param defaultValue
     *            a default value string if the property is not defined
     */
    public static void addSubstitutionString(final String configKey,
                                             final String propertyName,
                                             final String defaultValue)
    {
        // Registering an existing key replaces both its property name and its default.
        SUBSTITUTION_PROPERTIES.put(configKey, propertyName);
        SUBSTITUTION_DEFAULTS.put(configKey, defaultValue);
    }

    /**
     * Expand configuration properties that may reference environment variables.
     * To be used only on appropriate parameters such as SSL keystore and truststore.
     *
     * @param properties the configuration properties loaded from files
     */
    public static void expandConfigVars(final Properties properties)
    {
        if (properties.isEmpty())
            return;

        for (int i = 0; i < EXPANDABLE_PROPERTIES.length; i++)
        {
            String key = EXPANDABLE_PROPERTIES[i];
            String value = (String) properties.get(key);
            if (value == null || value.length() == 0)
                continue;
            // Expansion goes through parsePlatformString, so a '|' in these values also selects
            // the platform half. The entry is rewritten only when the result differs.
            String expandedValue = parsePlatformString(value);
            if (!value.equals(expandedValue))
            {   // patch properties with expanded string
                properties.put(key, expandedValue);
            }
        }
    }
}
