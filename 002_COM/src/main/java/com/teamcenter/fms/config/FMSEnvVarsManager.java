package com.teamcenter.fms.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This manager class handles importing values of system environment variables into the
 * JVM as properties. It starts by importing normal variable names and then checks a list
 * of ancillary variables to import. This second list must be named as the value of the
 * default environment variable FMS_IMPORT_VARS as a comma-separated list.
 *
 * A third group of properties can be read from a property file via loadSystemProperties().
 * Environment values never override already existing system property values.
 *
 */
public final class FMSEnvVarsManager
{
    public static final String  FMS_CONFIG_PROPERTY           = "fms.config";
    public static final String  FMS_HOME_PROPERTY             = "fms.home";
    public static final String  FSC_HOME_PROPERTY             = "fsc.home";
    public static final String  ALLOW_USER_INTERACTION_PROPERTY = "com.teamcenter.fms.allowUserInteraction";
    public static final String  FSC_CONFIG_PROPERTY           = "fsc.config";
    public static final String  FCC_CONFIG_PROPERTY           = "fcc.config";
    public static final String  TSS_PROXY_HOME_PROPERTY       = "tss.proxy.home";
    public static final String  TCSSO_LOGIN_SERVICE_URL_PROPERTY = "com.teamcenter.sso.loginServiceURL";

    // an optional environment variable to define other environment variables to import
    // as JVM properties. A comma-separated list of ENV variable names to import in addition
    // to the primary list.
    private static final String FMS_IMPORT_VARS = "FMS_IMPORT_VARS"; //$NON-NLS-1$

    /**
     * Parallel to ENVIRONMENT_PROPS: the variable at index i is stored under the property name at
     * the same index. The two arrays must stay aligned and of equal length.
     */
    private static final String[] ENVIRONMENT_VARS =
        new String[]{
                     "FMS_HOME",
                     "FSC_HOME",
                     "FMS_CONFIG",
                     "FSC_CONFIG",
                     "FCC_CONFIG",
                     "TSS_PROXY_HOME",
                     "TCSSO_LOGIN_SERVICE_URL",
                     FMS_IMPORT_VARS,
                     };

    private static final String[] ENVIRONMENT_PROPS =
        new String[]{
                     FMS_HOME_PROPERTY,
                     FSC_HOME_PROPERTY,
                     FMS_CONFIG_PROPERTY,
                     FSC_CONFIG_PROPERTY,
                     FCC_CONFIG_PROPERTY,
                     TSS_PROXY_HOME_PROPERTY,
                     TCSSO_LOGIN_SERVICE_URL_PROPERTY,
                     FMS_IMPORT_VARS,
                     };

    private static final boolean VERBOSE = false;

    /**
     * Runs once on first use of the class, and init() exists only to trigger it. FMS_IMPORT_VARS
     * is in the primary list, so it also becomes a system property.
     */
    static
    {
        // Scan for properties from the ENVIRONMENT_VARS list above.
        Properties props = getPropertiesFromEnvironment(ENVIRONMENT_VARS, ENVIRONMENT_PROPS);

        // If there is an env variable named FMS_IMPORT_VARS then include any listed
        // variables to be included as well.
        String [] importVars = parseImportVars(props.getProperty(FMS_IMPORT_VARS));

        // Import-list names are used unchanged as property keys. On a clash, the primary list's
        // value is kept.
        if (importVars != null)
        {
            // Scan system environment again for import vars, using the same name for
            // JVM property keys
            Properties newProps = getPropertiesFromEnvironment(importVars, importVars);
            // ENSURE not to override any from original list with an entry from the import list
            // In other words, checked list properties override import list entries.
            newProps.putAll(props);
            props = newProps;
        }
        // Set system properties.
        for (Enumeration<Object> enumeration = props.keys(); enumeration.hasMoreElements();)
        {
            String key = (String)enumeration.nextElement();
            if (key != null)
            {
                String value = props.getProperty(key);
                // An existing system property, such as one set with -D, always wins over the
                // environment value.
                if ((value != null) && (System.getProperty(key) == null))
                {
                    System.setProperty(key, value);
                    // register the property for runtime substitution in parameter lookup.
                    ConfigValueParser.addSubstitutionString(key, value, value);
                }
            }
        }
    }

    /**
     * Default constructor. All tasks are handled by the class static initializer
     * and the static methods.
     */
    private FMSEnvVarsManager()
    {
        // nothing special. Just a holder of static methods.
    }

    /**
     * Just a do-nothing method to cause the internal initializer to run.
     */
    public static void init()
    {
        // just to cause this to run
    }

    /**
     * Get values from environment variables for inclusion in JVM properties.
     *
     * @param envVarNames the environment variable list to look up in the runtime environment.
     * @param propNames names to be applied as JVM property keys, if present.
     */
    protected static Properties getPropertiesFromEnvironment(final String[] envVarNames,
                                                         final String[] propNames)
    {
        // Names are looked up exactly as given, and a name with no environment value is skipped
        // rather than stored empty.
        Map<String, String> env = System.getenv();
        Properties filteredProps = new Properties();
        for (int i = 0; i < envVarNames.length; i++)
        {
           String envStr = env.get(envVarNames[i]);
           if (envStr != null)
           {
              // propNames may be null, or hold null entries, to keep the environment name as the
              // property key. Otherwise it must be at least as long as envVarNames.
              if (propNames == null || propNames[i] == null)
              {
                 filteredProps.setProperty(envVarNames[i], envStr);
              }
              else
              {
                 filteredProps.setProperty(propNames[i], envStr);
              }
           }
        }
        return filteredProps;
    }

    /**
     * Assuming varList is a comma-separated list, get the individual names.
     *
     * @param varList a comma-separated string of variable names, or null.
     * @return an array of variable names parsed from the string or null.
     */
    private static String[] parseImportVars(final String varList)
    {
        if (varList == null)
            return null;

        // Empty entries between commas are dropped, so "A, B" gives ["A", "B"]. A list with no
        // names yields null.
        StringTokenizer st = new StringTokenizer(varList, ",", false); //$NON-NLS-1$
        ArrayList<String> results = new ArrayList<String>();

        while (st.hasMoreElements())
            results.add(st.nextToken().trim());
        if (results.size() > 0)
            return results.toArray(new String[results.size()]);
        return null;
    }

    /**
     * A debug property dump facility. This prints property names and values.
     * Passwords are masked with asterisks. If there are no properties in the object
     * passed in, then a message is printed. A null value is printed as the
     * string "<null>"
     *
     * @param source tag describing the source. This will appear on the first line of
     * the output.
     *
     * @param props a Properties object to dump
     */
    private static void dumpProperties(final String source, final Properties props)
    {
        String key;
        String value;
        String maskedValue;
        String PASSSWORD = "password"; //$NON-NLS-1$

        System.out.println("Properties from " + source + ":"); //$NON-NLS-2$
        if (!props.isEmpty())
        {
           for (Iterator<Map.Entry<Object, Object>> i = props.entrySet().iterator(); i.hasNext();)
           {
              Map.Entry<Object, Object> entry = i.next();
                 key = (String)entry.getKey();
                 value = (String)entry.getValue();
                 if (value == null)
                 {
                     System.out.println("  " + key + "=<null>");  //$NON-NLS-2$
                 }
                 else
                 {
                     // Values of any key containing "password", in any case, are printed as
                     // asterisks of the same length.
                     if (key.toLowerCase().indexOf(PASSSWORD) >= 0)
                         maskedValue = new String(new char[value.length()]).replace('\0', '*'); //$NON-NLS-1$
                     else
                         maskedValue = value;
                     System.out.println("  " + key + "=" + maskedValue); //$NON-NLS-2$
                 }
            }
        }
        else
        {
            System.out.println("  No properties present." ); //$NON-NLS-1$
        }
    }

    /**
     * Sanitize a string input. Test the input to see if it startsWith the FMS or FSC home path.
     * @param javaString input string
     *
     * @return the input string if begins with either the FMS path or the FSC path.
     * Otherwise, it returns the FSC path.
     */
    private static String sanitizeString(final String javaString)
    {
        String strFmsHome = System.getProperty(FMS_HOME_PROPERTY);
        // getFSCHome prefers fsc.home and falls back to fms.home.
        String strFscHome = getFSCHome(); // will look for fsc.home or use fms.home instead.

        // A path outside both home directories is replaced by the FSC home itself. isFile()
        // rejects that when it is a directory, so no file is loaded.
        if ((strFmsHome != null && javaString.startsWith(strFmsHome))
            || (strFscHome != null && javaString.startsWith(strFscHome)))
        {
           return javaString;
        }
        else
        {
           return strFscHome;
        }
    }

    /**
     * If present, read name-value pairs from a property file named by
     * the file parameter.
     *
     * @param propertyFilePath the path to a property file.
     * @param dump a boolean to direct process of dumping properties after reading them.
     */
    public static void loadSystemProperties(final String propertyFilePath, final boolean dump)
    {
        FileInputStream in = null;
        try
        {
            String santizedOutput = sanitizeString(propertyFilePath);
            if (santizedOutput == null)
                return;
            File file = new File(santizedOutput);
            if (file.isFile())
            {
                in = new FileInputStream(file);
                Properties fileprops = new Properties();
                fileprops.load(in);
                // An empty file leaves the system properties untouched. Expansion runs before the
                // merge so that the installed properties hold the expanded paths.
                if (!fileprops.isEmpty())
                {
                    // expand any file properties that need variable expansion, such as SSL keystores and truststores.
                    ConfigValueParser.expandConfigVars(fileprops);

                    // merge the current system properties with the file properties and
                    // install the result as the new system properties.
                    Properties merged = new Properties();
                    // File properties override everything, including -D values and imported
                    // environment values, unlike the environment import, which never overrides.
                    merged.putAll(System.getProperties());  // add current system properties, including environment props.
                    merged.putAll(fileprops); // newly read properties override existing values
                    System.setProperties(merged);
                    // The dump shows only the file's own properties, labelled with the path as
                    // passed in.
                    if (dump)
                    {
                        dumpProperties(propertyFilePath, fileprops);
                    }
                }
            }
        }
        catch (FileNotFoundException fnfe)
        {
            // non-fatal, continue without this properties file
        }
        catch (IOException e)
        {
            // A missing file is skipped silently. Other read errors are only printed, and the
            // system properties are left as they were.
            System.out.println("Unexpected IOException reading " + propertyFilePath + " - " + e.getMessage());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ioe)
                {   //ignore
                }
            }
        }
    }

    /**
     * Get the value of fsc.home or fms.home.
     *
     * @return a path string for the FSC or FMS home path
     */
    public static String getFSCHome()
    {
        // Returns null when neither property is set.
        String home = System.getProperty(FSC_HOME_PROPERTY);
        if (home == null)
            home = System.getProperty(FMS_HOME_PROPERTY);
        return home;
    }
}
