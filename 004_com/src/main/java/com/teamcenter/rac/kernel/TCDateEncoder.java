/*
 * Converts between Date values and text in the pattern yyyy:MM:dd:H:m:s, with unpadded hour,
 * minute and second, so 9 h 7 min 3 s ends in :9:7:3; a null date gives "" and null or empty text
 * gives null.
 */
package com.teamcenter.rac.kernel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This object is used to convert <b>java.util.Date</b> objects into <b>String</b>
 * objects of the form yyyy:MM:dd:H:m:s and back.
 */
public class TCDateEncoder
{

    public TCDateEncoder()
    {
    }

    public static String getDateString(Date date)
    {
        if (date == null)
        {
            return "";
        }
        else
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:H:m:s");
            return formatter.format(date);
        }
    }


    public static Date getDate(String dateString)
    {
        if (dateString != null && dateString.length() > 0)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:H:m:s");
            // This parse overload returns null on unparseable text instead of throwing.
            return formatter.parse(dateString, new ParsePosition(0));
        }
        else
        {
            return null;
        }
    }
}
