package com.sap.mw.jco.util;

/**
 * Stand-in for the byte-to-char converter type of SAP's Java Connector 2 (outside code; the part
 * holds its implementations). Ranges are inclusive.
 */
public interface SAPByteToCharConverter
{
    int convert(byte[] in, int inBeginIndex, int inEndIndex, char[] out, int outBeginIndex, int outEndIndex);

    char[] convert(byte[] in, int inBeginIndex, int inEndIndex);

    char[] convert(byte[] in);

    int outLength(byte[] in, int inBeginIndex, int inEndIndex);

    int outLength(byte[] in);
}
