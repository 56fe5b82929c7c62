/*
 * Holds the single non-negative integer value attribute of the magic1 element, parsed on
 * construction and written back by generateElement; -1 marks an absent value.
 */
package com.teamcenter.fms.config;

import org.jdom2.Document;
import org.jdom2.Element;

public class IManFS
{
    public static final String ELEMENT_NAME = "magic1";

    public static final String ATTR_VALUE = "value";

    public int mode;

    public IManFS(String aMode) throws ConfigurationAttributeValueException
    {
        mode = -1;
        // A missing or empty attribute skips parsing and keeps -1 without error.
        if (aMode != null && aMode.length() > 0)
        {
            try
            {
                mode = Integer.parseInt(aMode);
            }
            catch (NumberFormatException e)
            {
                // Non-numeric text such as "abc" falls back to -1 and so fails the check below,
                // just as "-5" does; "0" is accepted.
                mode = -1;
            }
            if (mode < 0)
            {
                throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_VALUE, aMode, null);
            }
        }
    }

    protected static IManFS processElement(Element elem, Element parent) throws ConfigurationAttributeValueException
    {
        String aMode = elem.getAttributeValue(ATTR_VALUE);
        IManFS imanfs = new IManFS(aMode);

        return imanfs;
    }

    protected Element generateElement(Document document)
    {
        Element newElem;

        newElem = new Element(ELEMENT_NAME);
        newElem.setAttribute(ATTR_VALUE, String.valueOf(mode));

        return newElem;
    }

}
