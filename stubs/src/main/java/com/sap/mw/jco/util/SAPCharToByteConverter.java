package com.sap.mw.jco.util;

/**
 * Stand-in for the char-to-byte converter type of SAP's Java Connector 2 (outside code; the part
 * holds its implementation). Ranges are inclusive.
 */
public interface SAPCharToByteConverter
{
    int convert(char[] in, int inBeginIndex, int inEndIndex, byte[] out, int outBeginIndex, int outEndIndex);

    byte[] convert(char[] in, int inBeginIndex, int inEndIndex);

    byte[] convert(char[] in);

    int outLength(char[] in, int inBeginIndex, int inEndIndex);

    int outLength(char[] in);
}
