package com.teamcenter.fms.i18n;

/**
 * String Extra class. A Static class that contains commonly used string method.
 * String will be checked for empty with ease through this class.
 */
public final class StringExtra
{
  /**
   * Default private constructor. Needed to prevent instantiation. This class
   * contains Static methods used commonly by string processing.
   */
  private StringExtra()
  {
    // Disabled
  }
  
  
  /**
   * This method will be used to determine if the string passed in is empty or
   * not.
   * 
   * @param someString
   *          The string to check for emptiness
   * 
   * @return boolean true if someString is an empty null. This method will also
   *         return true if the string is null, or if the string is "null".
   */
  public static boolean isEmpty( String someString )
  {
    boolean result = false;  // Assume the string is not empty
    
    // If this a null pointer, then set the response as true.
    if ( someString == null )
    {
      result = true;
    }
    else if ( someString.length() == 0 )
    {
      result = true;
    }
    else if ( someString.equals ( "null" ))
    {
      // In some cases, the string length will be non zero, but will contain
      // just the data of "null".  To solve this problem, if the string is
      // not null, lets see if it contains the text "null".  If so, return
      // back a true value for that string.
      result = true;
    }
    
    return result;
  }
  
}
