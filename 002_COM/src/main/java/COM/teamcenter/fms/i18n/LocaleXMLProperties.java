package com.teamcenter.fms.i18n;

import java.io.InputStream;

public class LocaleXMLProperties
{
    public void load(InputStream inputStream)
    {
    }
}
