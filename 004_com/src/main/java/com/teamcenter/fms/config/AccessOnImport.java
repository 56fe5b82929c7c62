package com.teamcenter.fms.config;

import org.jdom2.Element;

public class AccessOnImport
{
    public Object duplicateElementError()
    {
        return null;
    }

    public Object getId()
    {
        return null;
    }

    public static AccessOnImport processElement(Element element, Element element1)
    {
        return null;
    }
}
