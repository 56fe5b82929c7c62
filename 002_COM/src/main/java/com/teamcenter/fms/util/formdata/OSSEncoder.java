package com.teamcenter.fms.util.formdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
* Class to handle the encoding of strings.
*
 */
public class OSSEncoder
{
    /**
     * Bundle holding the localized message for a failed encoding check.
     */
    private static final String BUNDLE = "com.teamcenter.fms.util.formdata.text.TextBundle";
    /**
     * When true, a byte mismatch in compareBytes prints both arrays. Nothing in this class sets
     * it.
     */
    private static boolean printContentsDebug_ = false;

    /**
     * Default constructor.
     */
    private OSSEncoder( )
    {
    }


    /**
    * Function to print bytes.
    * @param isUTF8  boolean : set to true for UTF8 bytes, false for local bytes.
    * @param msg     String label printed before the bytes.
    * @param print_bytes byte array to be printed.
    */
    private static void printBytes( boolean isUTF8, String msg, byte[] print_bytes)
    {
        // Bytes print as signed decimals, so a byte 0xC3 appears as -61.
        if (isUTF8)
        {
            System.out.print( "UTF-8:" + msg + ":" );
        }
        else
        {
            System.out.print( "LOCAL:" + msg + ":" );
        }

        System.out.print(":n=" + print_bytes.length + ":");

        for ( int i=0; i < print_bytes.length; i++ )
        {
            System.out.print(print_bytes[i] + " ");
        }

        System.out.println("");
    }


    /**
    * Function to compare byte arrays.
    * @param originalBytes  byte array to compare with encodedBytes.
    * @param encodedBytes byte array to compare with originalBytes.
    * @return boolean : true if bytes are same, false otherwise.
    */
    private static boolean compareBytes( byte[] originalBytes, byte[] encodedBytes )
    {
        boolean same_bytes = true;

        // Arrays of different length are unequal without scanning.
        if ( originalBytes.length == encodedBytes.length )
        {
            for ( int ii = 0; ii < originalBytes.length; ii++ )
            {
                if ( originalBytes[ii] != encodedBytes[ii] )
                {
                    same_bytes = false;
                    break;
                }
            }
        }
        else
        {
            same_bytes = false;
        }

        if ( printContentsDebug_ && same_bytes == false )
        {
            // Both arrays are labeled UTF-8 whatever charset produced them.
            boolean isUTF8 = true;
            System.out.println( "compareBytes:same_bytes=" + same_bytes );

            printBytes( isUTF8, "original", originalBytes );
            printBytes( isUTF8, "encoded ", encodedBytes );
        }

        return same_bytes;
    }


    /**
    * Function to compare the UTF-8 bytes of two strings.
    * @param originalStr   String to compare with encodedStr.
    * @param encodedStr  String to compare with originalStr.
    * @return boolean : true if bytes are same, false otherwise.
    * @exception IOException  if any I/O error occurs.
    */
    private static boolean compareBytes( String originalStr, String encodedStr )
    throws IOException
    {
        boolean encode_to_utf8 = true;
        byte encoded_bytes[] = null;
        byte original_bytes[] = null;
        boolean same_bytes = false;

        // Both strings are turned into UTF-8 so they are compared byte for byte rather than char
        // for char.
        encoded_bytes = encodeToBytes( encodedStr, encode_to_utf8 );
        original_bytes = encodeToBytes( originalStr, encode_to_utf8 );

        same_bytes = compareBytes( original_bytes, encoded_bytes );

        return same_bytes;
    }


    /**
    * Function to encode a string to a byte array.
    * @param encodeStr String to be encoded.
    * @param toUtf8Bytes  boolean : set to true for UTF8 bytes, false for local bytes.
    * @return byte array containing the encodeStr.
    * @exception IOException if any I/O error occurs.
    */
    private static byte[] encodeToBytes( String encodeStr, boolean toUtf8Bytes )
    throws IOException
    {
        byte encoded_bytes[] = null;

        if ( encodeStr != null )
        {
            if ( toUtf8Bytes )
            {
                // "UTF8" is the JDK's name for UTF-8. getBytes(String) throws
                // UnsupportedEncodingException, an IOException, which is why this method declares
                // it.
                encoded_bytes = encodeStr.getBytes("UTF8");
            }
            else
            {
                // Uses the platform default charset, so the result depends on the JVM's
                // configuration.
                encoded_bytes = encodeStr.getBytes();
            }
        }

        return encoded_bytes;
    }

    /**
    * Function encodes an array of bytes contained in a ByteArrayOutputStream
    * into a string.
    * @param byteArray ByteArrayOutputStream object to encode.
    * @param isUtf8Bytes boolean : specifies if the bytes are UTF-8.
    * @return String of encoded bytes.
    * @exception IOException if any I/O error occurs.
    */
    private static String encodeToString( ByteArrayOutputStream byteArray, boolean isUtf8Bytes )
    throws IOException
    {
        String encoded_str = null;

        if ( isUtf8Bytes )
        {
            // When decoding, malformed byte sequences are replaced, not reported; only the verify
            // step in encode can notice that loss.
            encoded_str = byteArray.toString("UTF8");
        }
        else
        {
            encoded_str = byteArray.toString();
        }

        return encoded_str;
    }

    /**
    * Function encodes an array of bytes into a string.
    * @param bytes byte array to encode.
    * @param isUtf8Bytes set to true if the bytes are UTF-8.
    * @return String of encoded bytes.
    * @exception IOException if any I/O error occurs.
    */
    private static String encodeToString( byte bytes[], boolean isUtf8Bytes )
    throws IOException
    {
        String encoded_str = null;
        // Sized to the input so the stream need not grow while the array is copied in.
        ByteArrayOutputStream byte_array =
            new ByteArrayOutputStream( bytes.length );

        byte_array.write( bytes, 0, bytes.length );

        encoded_str = encodeToString( byte_array, isUtf8Bytes );

        return encoded_str;
    }


    /**
    * Function encodes the byte array.
    * @param byteArray ByteArrayOutputStream byte array to encode.
    * @param isUtf8Bytes set to true if the byte array is UTF-8.
    * @param verifyEncoding optional check on the UTF-8 bytes and their encoded
    *        string.
    * @return String of encoded data.
    * @exception IOException if any I/O error occurs.
    */
    public static String encode( ByteArrayOutputStream byteArray,
                                  boolean isUtf8Bytes,
                                  boolean verifyEncoding )
    throws IOException
    {
        String encoded_str = null;

        encoded_str = encodeToString( byteArray, isUtf8Bytes );

        if ( verifyEncoding && encoded_str != null )
        {
            // Re-encodes with the same flag, but the result is used only when isUtf8Bytes is
            // false.
            byte encoded_bytes[] =
                    encodeToBytes( encoded_str, isUtf8Bytes );

            byte dce_bytes[] = encoded_bytes;
            if ( isUtf8Bytes )
            {
                // Thus the check always compares against the platform-charset encoding of the
                // decoded string. For UTF-8 input it passes only when the platform charset gives
                // the same bytes: "é" is C3 A9 in UTF-8 but E9 in ISO-8859-1, so it fails there,
                // while ASCII text passes.
                dce_bytes = encodeToBytes( encoded_str,
                                                 false );
            }

            // Any difference, including in length, raises an IOException with the localized
            // message, and no encoded string is returned.
            if ( !compareBytes( byteArray.toByteArray(), dce_bytes ) )
            {
                String err_str =
                        I18n.getText("osservicesutil13", BUNDLE);
                throw new IOException( err_str );
            }
        }

        return encoded_str;
    }

    /**
    * Function encodes the byte array with no verification
    * @param byteArray ByteArrayOutputStream byte array to encode.
    * @param isUtf8Bytes set to true if the byte array is UTF-8.
    * @return String of encoded data.
    * @exception IOException if any I/O error occurs.
    */
    public static String encode( ByteArrayOutputStream byteArray,
                                  boolean isUtf8Bytes )
    throws IOException
    {
        boolean verify_encoding = false;
        // Verification is off, so this overload fails only if decoding itself throws.
        String encoded_str = encode( byteArray, isUtf8Bytes, verify_encoding );

        return encoded_str;
    }



    /**
    * Function encodes the string as an array of bytes.
    * @param encodeStr String to encode.
    * @param toUtf8Bytes set to true if the string should be encoded to UTF-8.
    * @param verifyEncoding if specified, an optional check on the UTF-8 bytes
    *        and their encoded string is performed.
    * @return byte array.
    * @exception IOException if any I/O error occurs.
    */
    public static byte[] encode( String encodeStr,
                                  boolean toUtf8Bytes,
                                  boolean verifyEncoding )
    throws IOException
    {
        byte encoded_bytes[] = null;

        if ( encodeStr != null )
        {
            encoded_bytes = encodeToBytes( encodeStr,
                                                 toUtf8Bytes );
            if ( verifyEncoding )
            {
                byte dce_bytes[] = encoded_bytes;
                if ( toUtf8Bytes )
                {
                    // For UTF-8 output the check still round-trips the string through the platform
                    // charset, not through UTF-8. When it passes, the UTF-8 bytes are returned
                    // unchanged.
                    dce_bytes = encodeToBytes( encodeStr, false );
                }

                String dce_str = encodeToString( dce_bytes, false );

                // Passes only when the text survives that round trip. On an ISO-8859-1 platform
                // "€" cannot be encoded, is replaced by "?", and the call throws.
                if ( !compareBytes( encodeStr, dce_str ) )
                {
                    String err_str =
                            I18n.getText("osservicesutil13", BUNDLE);
                    throw new IOException( err_str );
                }
            }
        }

        // Null input returns null, with no verification.
        return encoded_bytes;
    }

    /**
    * Function encodes the string as an array of bytes with no verification.
    * @param encodeStr String to encode.
    * @param toUtf8Bytes set to true if the string should be encoded to UTF-8.
    * @return byte array.
    * @exception IOException if any I/O error occurs.
    */
    public static byte[] encode( String encodeStr, boolean toUtf8Bytes )
    throws IOException
    {
        boolean verify_encoding = false;
        byte encoded_bytes[] = encode( encodeStr, toUtf8Bytes, verify_encoding );

        return encoded_bytes;
    }

}
