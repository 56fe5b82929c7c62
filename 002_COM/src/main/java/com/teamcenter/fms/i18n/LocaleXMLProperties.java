package com.teamcenter.fms.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The messages of one locale's text bundle, read from the bundle's XML properties file.
 */
public class LocaleXMLProperties extends Properties
{
    private static final long serialVersionUID = 1L;

    @Override
    public synchronized void load(InputStream inputStream) throws IOException
    {
        loadFromXML(inputStream);
    }
}
