package com.teamcenter.fms.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Get a localized message from a textID and package.  This will return a
 * localized message from a text id and a set of params for the message id
 * which contains a numbered list of params to put into the message text.
 */
public class LocaleMessage
{

  /** Hash of the packages, for quick lookups of the localized messages. */
  private static Map<String, Properties> packages = new Hashtable<String, Properties>();

  /** The Local Root path. */
  private static final String localeRoot = "";
  
  
  /** The locale for this locale message. */
  private final Locale currentLocale;
 
  
  /**
   * Constructor
   * 
   * @param locale
   *          The locale to fetch the messages for
   */
  public LocaleMessage(Locale locale)
  {
    if (locale == null)
    {
      currentLocale = Locale.getDefault();
    }
    else
    {
      currentLocale = locale;
    }
  }

  
  /**
   * Get a Localized message with Message parameters.
   * 
   * @param packageName base package where to find the localized message.
   * 
   * @param textid the text to identify the message to extract.
   * 
   * @param bundleArguments arguments for the called message.
   * 
   * @return The localized message, or the pattern if the arguments could not
   *         be formatted.
   */
  public String getMessageFromTextId(String packageName, String textid, Object[] bundleArguments)
  {
    String pattern = getMessageFromTextId(packageName, textid);

    // Look for all single quotes, and replace each of them with two
    // SingleQuotes, so MessageFormat keeps them as literal quotes.
    if ( pattern.indexOf('\'') != -1 )
    {
      StringBuilder temp = new StringBuilder();
      for ( int i=0; i < pattern.length(); i ++ )
      {
        char c = pattern.charAt(i);
        temp.append(c);
          
        if ( c == '\'' )
        {
          temp.append(c);
        }
      }
      pattern = temp.toString();
    }

    MessageFormat formatter = new MessageFormat(pattern, currentLocale);
    StringBuilder buff = null;

    try
    {
      buff = new StringBuilder(255);
      String formattedMessage = formatter.format(bundleArguments);
      buff.append(formattedMessage);
    }
    catch (IllegalArgumentException e)
    {
      return formatter.toPattern();
    }

    return buff.toString();
  }

  /**
   * Get a Localized message without Message parameters.
   * 
   * @param packageName
   *          base package where to find the localized message.
   * 
   * @param textid
   *          the text to identify the message to extract.
   * 
   * @return The localized message.
   */
  public String getMessageFromTextId(String packageName, String textid)
  {
    String retVal = getMessageFromTextId(packageName, textid, "");
    // Sanity Prevent writing blank messages.
    if (StringExtra.isEmpty(retVal))
    {
      retVal = textid + " (No localization for this text in package: '" + packageName + "')";
    }
    return retVal;
  }

  /**
   * Get a Localized message with default string.
   * 
   * @param packageName
   *          base package where to find the localized message.
   * 
   * @param textid
   *          the text to identify the message to extract.
   * 
   * @param defaultValue
   *          Value to return if the text id is not found in the package.
   * 
   * @return The localized message.
   */
  public String getMessageFromTextId(String packageName, String textid, String defaultValue)
  {
    // Get the text representing this text id (just matching
    // package and text-id, regardless of params).
    String packageKey = packageName + "." + currentLocale.toString();
    Properties packageProps = null;

    if (packages.containsKey(packageKey))
    {
      packageProps = packages.get(packageKey);
    }
    else
    {
      // Retrieve the props file for this package and cache it.
      packageProps = getLanguageBundle(packageName, textid);
      packages.put(packageKey, packageProps);
    }

    return packageProps.getProperty(textid, defaultValue);
  }

  
  /**
   * Retrieve the Locale the object was created with.
   * 
   * @return The Locale used to construct the obect.
   */
  public Locale getLocale()
  {
    return currentLocale;
  }

  
  /**
   * This will find the localized bundle of text for a package name and return
   * the properties for this file. It will load the first file it finds at the
   * locations provided. If a locale root is set, it is also searched as a file
   * path. The candidate files are tried for the current locale and then the
   * default locale (language, country and variant; language and country;
   * language), and finally the base file.
   * 
   * @param packageName
   *          The base name of the package to search for
   * 
   * @param key
   *          The key name that will be searched for
   * 
   * @return Properties
   * 
   * @throws MissingResourceException
   *           if the bundles were not located.
   */
  private Properties getLanguageBundle(String packageName, String key)
  {
    final Locale defaultLocale = Locale.getDefault();
    int foundFrom = 0;
    int i = 0;

    // Create a Property array to hold the file names that
    // will be searched.
    final String basename = "/" + packageName.replace('.', '/') + "/TextBundle";
    final String baseext = ".xml";
    final String[] searchfiles = {
        basename + "_" + currentLocale.getLanguage() + "_" + currentLocale.getCountry() + "_"
            + currentLocale.getVariant() + baseext, /* TextBundle_lang_cntry_var */
        basename + "_" + currentLocale.getLanguage() + "_" + currentLocale.getCountry() + baseext, /* TextBundle_lang_cntry */
        basename + "_" + currentLocale.getLanguage() + baseext, /* TextBundle_lang */
        basename + "_" + defaultLocale.getLanguage() + "_" + defaultLocale.getCountry() + "_"
            + defaultLocale.getVariant() + baseext, /* TextBundle_lang_cntry_var default */
        basename + "_" + defaultLocale.getLanguage() + "_" + defaultLocale.getCountry() + baseext, /* TextBundle_lang_cntry default */
        basename + "_" + defaultLocale.getLanguage() + baseext, /* TextBundle_lang default */
        basename + baseext /* Base file default */
    };

    // Where the bundle was looked up: the Class Loader or a full file path.
    final int enumFoundFromClassloader = 0;
    final int enumFoundFromFilePath = 2;
    
    InputStream is = null;
    
    try
    {
      ClassLoader loader = getClass().getClassLoader();

      for (i = 0; i < searchfiles.length; i++)
      {
        is = getClass().getResourceAsStream(searchfiles[i]);
        foundFrom = enumFoundFromClassloader;
      
        // Try by setting the target file as a path below the locale root.
        if ((is == null) && !StringExtra.isEmpty(localeRoot) )
        {
          foundFrom = enumFoundFromFilePath;

          File theFile = new File(localeRoot + searchfiles[i]); 
          if (theFile.isFile())
            is = new FileInputStream(theFile);
        }

        // Found something.
        if (is != null)
          break;
      }

      // Now Load the properties file.
      if (is != null)
      {
        LocaleXMLProperties props = new LocaleXMLProperties();
        props.load(is);
        return props;
      }

      System.out.println("========================================");
      System.out.println("=              ERROR                   =");
      System.out.println("=                                      =");
      System.out.println("= Could not locate the property file:  =");
      System.out.println("= " + searchfiles[searchfiles.length - 1]);
      System.out.println("= Tried using:                         =");
      System.out.println("=    Class Loader:                     =");
      System.out.println("= " + loader.toString());
      
      if (!StringExtra.isEmpty(localeRoot) )
      {
        System.out.println("=    Full Path:                        =");
        System.out.println("= " + searchfiles[searchfiles.length - 1]);
      }

      System.out.println("=                                      =");
      System.out.println("========================================");
      throw new MissingResourceException("Could not locate the property file:"
          + searchfiles[searchfiles.length - 1], packageName, key);
    }
    catch (IOException ioe)
    {
      System.out.println("========================================");
      System.out.println("=              ERROR                   =");
      System.out.println("=                                      =");
      System.out.println("=                                      =");
      System.out.println("= Failed to load the property file:    =");
      switch (foundFrom)
      {
      case enumFoundFromClassloader:
        System.out.println("=  " + searchfiles[i]);
        System.out.println("=      Loaded from Class Loader        =");
        break;
      case enumFoundFromFilePath:
        System.out.println("=  " + searchfiles[i]);
        System.out.println("=      Loaded from Full File Path      =");
        break;
      default:
        break;
      }
      System.out.println("=                                      =");
      System.out.println("========================================");
      throw new MissingResourceException("Failed to read the property file: " + searchfiles[i]
          + '\n' + ioe.getMessage(), packageName, key);
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (IOException ioe)
        {
          /* empty */}
      }
    }
  }

  
  /**
   * This will extract a locale from a string and return a valid locale. It
   * uses a delimiters to parse and identify a language, country, and variant.
   * This can accept language only, language and a country, ot language,
   * country, and variant.
   * <p>
   * Delimited can be one of the following: - _ <BR>
   * Variants ALWAYS require a prepending delimiter.
   * 
   * @param localeStr
   *          The string representation of the Locale
   * 
   * @return Locale The locale that was parsed out of this string.
   */
  public static Locale getLocaleFromString(String localeStr)
  {
    if (localeStr == null)
    {
      return Locale.getDefault();
    }

    ArrayList<String> localeParts = new ArrayList<String>();
    StringTokenizer st = new StringTokenizer(localeStr, "-_");
    while (st.hasMoreTokens())
    {
      localeParts.add(st.nextToken());
    }

    final int three = 3;

    if (localeParts.size() == three)
    {
      return new Locale(localeParts.get(0), localeParts.get(1), localeParts
          .get(2));
    }
    else if (localeParts.size() == 2)
    {
      return new Locale(localeParts.get(0), localeParts.get(1));
    }
    else if (localeParts.isEmpty())
    {
      return Locale.getDefault();
    }
    else
    {
      return new Locale(localeParts.get(0));
    }
  }
}
