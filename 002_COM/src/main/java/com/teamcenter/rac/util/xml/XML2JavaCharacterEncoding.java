package com.teamcenter.rac.util.xml;

import java.nio.charset.Charset;

/**
 * Maps the Java names of character encodings ("UTF8", "Cp1252") to the names an XML declaration
 * uses ("UTF-8", "windows-1252").
 */
public final class XML2JavaCharacterEncoding
{
    private XML2JavaCharacterEncoding()
    {
    }

    /**
     * True when Java knows the encoding by this name.
     */
    public static boolean containsJava(String javaName)
    {
        try
        {
            return javaName != null && Charset.isSupported(javaName);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    /**
     * The XML (IANA) name of the encoding; the name itself when Java does not know it.
     */
    public static String javaToXml(String javaName)
    {
        return containsJava(javaName) ? Charset.forName(javaName).name() : javaName;
    }
}
