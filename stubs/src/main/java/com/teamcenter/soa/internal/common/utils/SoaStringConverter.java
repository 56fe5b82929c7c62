// Stand-in for com.teamcenter.soa.internal.common.utils.SoaStringConverter, outside code: the client
// library's adapter of the wire strings (JAXB), which shares repeated meta data strings and
// reads the escapes of control characters.
package com.teamcenter.soa.internal.common.utils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class SoaStringConverter extends XmlAdapter<String, String>
{
    private static final Map<String, String> metaData = new HashMap<String, String>();

    /**
     * @return one shared instance of each meta data string (names of types and properties)
     */
    public static String getCachedMetaDataString(String value)
    {
        if (value == null)
        {
            return null;
        }
        synchronized (metaData)
        {
            String s = metaData.get(value);
            if (s == null)
            {
                metaData.put(value, value);
                s = value;
            }
            return s;
        }
    }

    /**
     * Reads the escapes &amp;#xN; of characters that XML cannot carry as they are.
     */
    public static String parseString(String value)
    {
        if (value == null || value.indexOf("&#x") < 0)
        {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < value.length())
        {
            int start = value.indexOf("&#x", i);
            int end = start < 0 ? -1 : value.indexOf(';', start);
            if (start < 0 || end < 0)
            {
                sb.append(value.substring(i));
                break;
            }
            sb.append(value, i, start);
            try
            {
                sb.append((char) Integer.parseInt(value.substring(start + 3, end), 16));
            }
            catch (NumberFormatException e)
            {
                sb.append(value, start, end + 1);
            }
            i = end + 1;
        }
        return sb.toString();
    }

    public String unmarshal(String value)
    {
        return parseString(value);
    }

    public String marshal(String value)
    {
        return value;
    }
}
