package com.teamcenter.rac.util;

public class HTMLHelper
{


  /**
   * Strips the html, body, font and p tags, the &nbsp; entities and any
   * remaining tags from the given text.
   * @param p_text the text to clean, may be null
   * @return the text without tags, or null if p_text is null
   */
  public static String escapeHtmlTag(String p_text)
  {
      
      String returnvalue = p_text;
      
      /**Locates the exact position of <html> and </html> and removes them*/
      if(returnvalue != null)
      {
          // Only the text between the first <html> and the next </html> after it is kept, so
          // anything outside the pair is dropped.
          if(returnvalue.indexOf("<html>") >= 0)
          {
              returnvalue = returnvalue.substring(returnvalue.indexOf("<html>") + "<html>".length());
              if(returnvalue.indexOf("</html>") >= 0)
                  returnvalue = returnvalue.substring(0, returnvalue.indexOf("</html>"));
          }

      }
      

      
      /**Removes <body> and </body> tags in the string whichever is found */
      if(returnvalue != null)
      {
          if(returnvalue.indexOf("<body>") >= 0)
          {
              returnvalue = returnvalue.substring(returnvalue.indexOf("<body>") + "<body>".length());
              if(returnvalue.indexOf("</body>") >= 0)
                  returnvalue = returnvalue.substring(0, returnvalue.indexOf("</body>"));
          }

      }
      
      
      /**Removes <font> and </font> tags in the string if found one */
      if(returnvalue != null)
      {
          if(returnvalue.indexOf("<font" )>= 0)
          {
              
              // Cuts out the first font tag, up to the first '>' after it, and the first </font>
              // after that, if there is one; the text around them stays.
              int hi = returnvalue.indexOf("<font");
              int hj = returnvalue.indexOf(">", hi);
              if(hj > hi)
                  returnvalue = returnvalue.substring(0, hi) + returnvalue.substring(hj + 1, returnvalue.length());
              hj = returnvalue.indexOf("</font>", hi);
              if(hj >= 0)
                  returnvalue = returnvalue.substring(0, hj) + returnvalue.substring(hj + "</font>".length(), returnvalue.length());
          }

      }
      
      /**Removes all <p> and </p> tags that are found in the string */
      if(returnvalue != null)
      {
          // Each pass removes the first <p> and the last </p>, so tags come off from the outside
          // in. For example, "<p>a</p><p>b</p>" becomes "a</p><p>b" after one pass and "ab" after
          // the second.
          while(returnvalue.indexOf("<p>") >= 0)
          {
              String text = null;
              int hi = returnvalue.indexOf("<p>");
              int hj = hi + "<p>".length();
              text = returnvalue.substring(0,hi) + returnvalue.substring(hj, returnvalue.length());
              int hk = text.lastIndexOf("</p>");
              if(hk >= 0)
                  text = text.substring(0, hk) + text.substring(hk + "</p>".length(), text.length());
              returnvalue = text;
              
          }
      }
      
      
      /**Removes all instances of nbsp (including &nbsp;), together with one of two surrounding spaces */
      if(returnvalue != null)
      {
          // The bare word "nbsp" matches too, so it is removed even without '&' or ';'.
          while(returnvalue.indexOf("nbsp") >= 0)
          {
              String sub1 = null;
              String sub2 = null;
              int hi = returnvalue.indexOf("nbsp");
              int hj = hi + "nbsp".length();
              boolean hasExtraAmp = hi > 0 && returnvalue.substring(hi - 1,hi).equals("&");
              if (hasExtraAmp) hi--;
              int len = returnvalue.length();
              if (hj + 2 <= len && returnvalue.charAt(hj + 1) == ';')
                  hj++;
              if(hi - 1 >= 0 && hj + 2 < len)
              {
                  sub1 = returnvalue.substring(hi - 1, hi);
                  sub2 = returnvalue.substring(hj + 1, hj + 2);
                  if (sub1.equals(" ") && sub2.equals(" "))
                  {
                      hi--;
                  }
              }
              if(hj + 1 < len)
              {
                  // The cut ends one character past the word, which drops the ';' of an entity.
                  // For example, "a &nbsp; b" becomes "a b": the space before the entity goes with
                  // it and the space after is kept.
                  returnvalue = returnvalue.substring(0,hi) + returnvalue.substring(hj + 1, returnvalue.length());
              }
              else
              {
                  returnvalue = returnvalue.substring(0,hi);
              }
          }
      }
      
      /**Removes all the formating tags that are not escaped in the string*/
      if(returnvalue != null)
      {
          while(returnvalue.indexOf("<") >= 0)
          {
              String text = null;
              int hi = returnvalue.indexOf("<");
              // The search for '>' starts at the '<', so a stray '>' earlier in the text is never
              // used as its end.
              int hj = returnvalue.indexOf(">", hi);
              if(hj > hi)
              {
                  text = returnvalue.substring(0,hi) + returnvalue.substring(hj + 1, returnvalue.length());
                  returnvalue = text;
              }
              else
              {
                  // no closing bracket left, the rest is plain text
                  break;
              }
          }
      }
      
      return returnvalue;
      
  }

}
