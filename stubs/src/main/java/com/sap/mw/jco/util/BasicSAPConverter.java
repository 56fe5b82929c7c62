package com.sap.mw.jco.util;

/**
 * Stand-in for the base of the character converters of SAP's Java Connector 2 (outside code; the
 * part holds the converters themselves). Keeps the encoding a converter was made for and the
 * codepage type that the converter sets (1 = single byte, 2 = double byte).
 */
public abstract class BasicSAPConverter
{
    protected String charEncoding;
    protected int codepageType;

    protected BasicSAPConverter(String charEncoding)
    {
        this.charEncoding = charEncoding;
    }
}
