package com.teamcenter.rac.util;

/**
 * All tag matches are lowercase and case-sensitive. A null text is returned as null.
 */
public class HTMLHelper
{
    /**
     * Clean up an text string to eliminate the foreign html tags that might exist when text is
     * copied to the clipboard from some sources
     * 
     */
    public static String escapeHtmlTag(String text)
    {
        if (text != null && text.indexOf("<html>") >= 0)
        {
            // Keeps only the text between <html> and </html>. The <body> step below does the same
            // for the body tags.
            int start = text.indexOf("<html>") + 6;//omit the length of "<html>" to get the position just after this tag
            text = text.substring(start);

            start = text.indexOf("</html>");
            if (start >= 0)
            {
                text = text.substring(0, start);
            }
        }

        if (text != null && text.indexOf("<body>") >= 0)
        {
            int start = text.indexOf("<body>") + 6;//omit the length of "<body>" to get the position just after this tag
            text = text.substring(start);

            start = text.indexOf("</body>");
            if (start >= 0)
            {
                text = text.substring(0, start);
            }
        }

        if (text != null && text.indexOf("<font") >= 0)
        {
            // Cuts out the first font tag and the first "</font>" after it; the text around them
            // stays.
            int start = text.indexOf("<font");
            int end = text.indexOf(">", start) + 1;//omit the length of ">" to get the position just after this tag
            if (end > 0)
            {
                text = text.substring(0, start) + text.substring(end, text.length());
            }

            end = text.indexOf("</font>", start);
            if (end >= 0)
            {
                text = text.substring(0, end) + text.substring(end + 6 + 1, text.length());//omit the length of "</font>"
            }
        }

        //Remove the "<P>" and "</P>"
        while (text != null && text.indexOf("<p>") >= 0)
        {
            // Each pass removes the first "<p>" and the last "</p>". 2 + 1 is the length of "<p>"
            // and 3 + 1 is the length of "</p>".
            int start = text.indexOf("<p>");
            String tempText = text.substring(0, start) + text.substring(start + 2 + 1, text.length());

            start = tempText.lastIndexOf("</p>");
            text = start < 0 ? tempText : tempText.substring(0, start) + tempText.substring(start + 3 + 1, tempText.length());
        }

        // Each pass removes one "nbsp", along with a '&' just before it.
        while (text != null && text.indexOf("nbsp") >= 0)
        {
            int start = text.indexOf("nbsp");
            int end = start + 4;

            if (start > 0 && text.substring(start - 1, start).equals("&"))
            {
                start--;
            }
            int j = text.length();
            if (end + 1 + 1 <= j)
            {
                if (text.charAt(end + 1) == ';')
                {
                    end++;
                }
            }
            //if exist more blank, select next one
            if (start - 1 >= 0 && end + 1 + 1 < j)
            {
                if (text.substring(start - 1, start).equals(" ") && text.substring(end + 1, end + 1 + 1).equals(" "))
                {
                    start--;
                }
            }

            // When the match runs to the end, only the text before it is kept.
            if (end + 1 < j)
            {
                text = text.substring(0, start) + text.substring(end + 1, text.length());
            }
            else
            {
                text = text.substring(0, start);
            }
        }

        //Remove others html tag, eg: <img, <red, <br ...
        while (text != null && text.indexOf("<") >= 0)
        {
            // Removes each remaining "<...>". An unclosed '<' ends the loop and leaves the rest of
            // the text as it is.
            int start = text.indexOf("<");
            int end = text.indexOf(">", start);
            if (end < 0)
            {
                break;
            }
            end++;
            text = text.substring(0, start) + text.substring(end, text.length());
        }

        return text;
    }
}
