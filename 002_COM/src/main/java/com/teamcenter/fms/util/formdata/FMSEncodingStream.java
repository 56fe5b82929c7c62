package com.teamcenter.fms.util.formdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

// This class helps transform streams of bytes where the bytes represent characters in some file encoding (usually
// UTF-8, but perhaps others such as Latin-1).  The purpose of the transformations serves one or both of the following
// goals:
//
//   1) translate line terminator combinations in the stream to some desired line terminator combination.  For instance,
//      translate CRLF combinations in the stream (e.g. The Windows line.separator value) to LF combinations (e.g
//      POSIX platforms like OSX and Linux).
//
//   2) convert bytes in the stream to represent different characters.  For example, convert a stream of bytes representing
//      a file with characters encoded in Latin-1 (ISO-8859-1) to a stream of UTF-8 bytes.
//
//  This class is also an OutputStream (like FilterOutputStream), so it can be composed with other OutputStream
//  implementations.  A common case is to create two instances of FMSEncodingStream and wrap them such that:
//
//   outer.write( src stream ) -> inner.write( src stream ) -> out.write( transformed stream )
//
//
public class FMSEncodingStream extends OutputStream
{
    public  static final byte     LF               = (byte) '\n';
    public  static final String   LF_STR           = "\n";

    public  static final byte     CR               = (byte) '\r';
    public  static final String   CR_STR           = "\r";

    public  static final String   CRLF_STR         = CR_STR + LF_STR;

    public  static final int      DEFAULT_BUFFER_SIZE = 16*1024;

    /**
     * Starts at DEFAULT_BUFFER_SIZE and grows as needed. When encodings differ, a line without a
     * terminator keeps growing it until flush().
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream( DEFAULT_BUFFER_SIZE );

    public  static final String   SYSTEM_FILE_ENCODING   = System.getProperty( "file.encoding");
    public  static final String   SYSTEM_LINE_SEPARATOR  = System.getProperty( "line.separator");

    // For unit-testing
    private static final byte[]   THIS_IS_LF       = { 'T', 'h', 'i', 's', LF, 'i', 's', LF, LF };
    private static final byte[]   THIS_IS_CR       = { 'T', 'h', 'i', 's', CR, 'i', 's', CR, CR };
    private static final byte[]   THIS_IS_CRLF     = { 'T', 'h', 'i', 's', CR, LF, 'i', 's', CR, LF,  CR, LF };
    private static final byte[]   A_TEST_LF        = { 'a', LF, 't', 'e', 's', 't' };
    private static final byte[]   A_TEST_CR        = { 'a', CR, 't', 'e', 's', 't' };
    private static final byte[]   A_TEST_CRLF      = { 'a', CR, LF, 't', 'e', 's', 't' };
    private static final byte[]   WAHOO_LF         = { LF, 'w', 'a', 'h', 'o', 'o', '!' };
    private static final byte[]   WAHOO_CR         = { CR, 'w', 'a', 'h', 'o', 'o', '!' };
    private static final byte[]   WAHOO_CRLF       = { CR, LF, 'w', 'a', 'h', 'o', 'o', '!' };
    private static final byte[]   DIGIT_ONE        = { '1' };
    private static final byte[]   DIGIT_TWO        = { '2' };
    private static final byte[]   DIGIT_THREE      = { '3' };
    private static final byte[]   DIGIT_FOUR       = { '4' };

    private final String         srcEncoding;
    private final String         destEncoding;
    private final String         destLineTerm;
    private final byte[]         destLineTermBytes;
    private final OutputStream   outStream;
    private final boolean        sameEncodings;

    private long                 destBytes    = 0;
    private long                 srcBytes     = 0;

    /**
     * Kept across write() calls, so a CR ending one call and an LF starting the next are still
     * treated as one CR LF pair.
     */
    private boolean              lastByteWasCR = false;
    private boolean              haveCompleteLine = false;

    // How many byte sequences converted
    private int    numCRs       = 0;
    private int    numLFs       = 0;
    private int    numCRLFs     = 0;

    // How many bytes are there which represent characters
    private int    numCharBytes = 0;


    // Constructor, if srcEncoding, destEncoding, destLineTerm are null,
    // then arguments default to correspondiing platform JVM defaults.
    // Three possible configs exist:
    //   1) srcEnc == destEnc && srcLT != destLT
    //   2) srcEnc != destEnc && srcLT == destLT
    //   3) srcEnc != destEnc && srcLT != destLT
    public FMSEncodingStream( OutputStream out, String srcEncodingArg, String destEncodingArg, String destLineTermArg )
    {
        // May be null; see flush().
        outStream = out;

        if ( srcEncodingArg != null )
            srcEncoding = srcEncodingArg;
        else
            srcEncoding = SYSTEM_FILE_ENCODING;

        if ( destEncodingArg != null )
            destEncoding = destEncodingArg;
        else
            destEncoding = SYSTEM_FILE_ENCODING;

        if ( destLineTermArg != null )
            destLineTerm = destLineTermArg;
        else
            destLineTerm = SYSTEM_LINE_SEPARATOR;

        // Only when both encodings default is the Charset lookup skipped. Otherwise aliases
        // compare equal, so "UTF-8" and "utf-8" give sameEncodings true. An unknown name makes
        // Charset.forName() throw here, at construction.
        if ( srcEncodingArg == null && destEncodingArg == null )
            sameEncodings = true;
        else
            sameEncodings = Charset.forName( srcEncoding).equals( Charset.forName( destEncoding ) );

        // The terminator bytes go into 'buffer' before any conversion. When the encodings differ
        // they are decoded with srcEncoding along with the line text.
        destLineTermBytes = destLineTerm.getBytes();
    }

    //--------------------------------------------------
    // Method:        getPos
    //
    // Description:   Return the current position within the input stream
    //
    // Parameters: None
    //
    // Returns:
    //       Current number of bytes fed to <code>write()</code>
    //
    //--------------------------------------------------
    public long
    getPos()
    {
        // Same value as getSrcBytes(). It is never cleared by resetStats().
        return srcBytes;
    }

    //--------------------------------------------------
    // Method:        write
    //
    // Description:   Single-byte writes are not supported.
    //
    // Parameters:
    //  int     oneByte           Ignored
    //
    // Returns:
    //       Nothing
    //
    // Throws:
    //  UnsupportedOperationException  Always
    //
    //--------------------------------------------------
    @Override
    public void
    write( int oneByte ) throws IOException
    {
        // The array form write(byte[]) still works, because OutputStream routes it to
        // write(byte[], int, int).
        throw new UnsupportedOperationException();
    }


    //--------------------------------------------------
    // Method:        write
    //
    // Description:   Writes a number of bytes to the output stream, starting at
    //                offset and writing count bytes in total.  Line terminators
    //                are translated to the destination line terminator.  Bytes are
    //                buffered in an internal buffer and written to the destination
    //                output stream on flush(); when the encodings match, flush()
    //                is called at the end of every write, otherwise only once a
    //                complete line has been seen.
    //
    // Parameters:
    //  byte[]   bytes            Byte array
    //  int      offset           Offset in src byte array
    //  int      count            Count of bytes to write starting at offset
    //
    // Returns:
    //       Nothing
    //
    // Throws:
    //  NullPointerException     If srcBytes is null
    //  IndexOutOfBoundsException If other argument constraints are violated
    //  IOException              If an I/O error occurs
    //
    //--------------------------------------------------
    @Override
    public void
    write( byte[] srcBytes, int offset, int count ) throws IOException
    {
        int ch;

        if ( srcBytes == null )
            throw new NullPointerException();

        else if ( offset < 0 || offset > srcBytes.length || count < 0 ||
                  offset+count > srcBytes.length || offset+count < 0 )
            throw new IndexOutOfBoundsException();

        else if ( count == 0 )
            return;

        // Save position of start of bytes that haven't been written to 'buffer'
        int prevMarker = offset;

        int maxOffset = offset + count;
        for ( int pos=prevMarker; pos < maxOffset; pos++ )
        {
            // Bytes of 0x80 and above become negative ints. That does not affect the CR/LF tests,
            // and they count as character bytes.
            ch = srcBytes[ pos ];

            // Check if have CR or LF which may help us figure out if we have a complete line or not.
            // Three possible line terminator combinations can occur
            //   1) A single CR                            (e.g. CR)
            //   2) A single LF                            (e.g. LF)
            //   3) A sequence of a CR followed by an LF   (e.g. CR LF)
            // Notes:
            //   a) Three CRs in a row is interpreted as
            //      a sequence of three line terminators
            //   b) LF followed by CR counts as two line terminators
            //
            if ( ch == CR )
            {
                lastByteWasCR = true;
                numCRs++;
            }
            else if ( ch == LF )
            {
                if ( lastByteWasCR )
                {
                    // CR-LF detected (case 3).  The terminator was already written
                    // for the CR, so skip the LF
                    prevMarker = pos+1;
                    lastByteWasCR = false;
                    // The CR of this pair was already counted as a lone CR, so take it back.
                    // numCRs then counts only CRs not followed by LF. For example, "a\r\nb" ends
                    // with numCRs 0 and numCRLFs 1.
                    numCRs--;
                    numCRLFs++;

                    // If there are more bytes to copy, like 'a' in "\r\na" where
                    // previous case was '\n', then continue and do bulk copy to 'buffer'
                    continue;
                }
                else
                {
                    // Single LF detected (case 2)
                    numLFs++;
                }
                lastByteWasCR = false;
            }
            else
            {
                lastByteWasCR = false;
                numCharBytes++;
                // Ordinary bytes only widen the pending range [prevMarker, pos). They are copied
                // in bulk at the next terminator or at the end of the call.
                continue;
            }

            // On a line terminator (case 1 or 2), copy the pending byte range
            // to <code>buffer</code>, followed by the destination line terminator.
            if ( pos - prevMarker > 0 )
                buffer.write( srcBytes, prevMarker, pos-prevMarker );
            buffer.write( destLineTermBytes );
            prevMarker=pos+1;
            haveCompleteLine=true;
        }

        // Counts every input byte, including LFs dropped from CR LF pairs, so it can exceed the
        // output size. For example, THIS_IS_CRLF is 12 bytes in, but only 9 bytes come out when
        // the destination terminator is a single CR.
        this.srcBytes += count;

        if ( sameEncodings )
        {
            // If source and destination encodings match, only line terminator translations have to be
            // performed, and all bytes are flushed immediately.
            if ( maxOffset - prevMarker > 0)
                buffer.write( srcBytes, prevMarker, maxOffset-prevMarker );

            flush();
        }
        else
        {
            // Source and destination encodings don't match, perform full translation.
            // Only complete lines are flushed; the trailing partial line stays buffered.
            if ( haveCompleteLine )
                flush();

            if ( maxOffset - prevMarker > 0)
                buffer.write( srcBytes, prevMarker, maxOffset-prevMarker );
        }
    }


    //--------------------------------------------------
    // Method:        flush
    //
    // Description:   Flushes buffer contents through to the output stream and
    //                flushes that stream.  If the encodings differ, the buffered
    //                bytes are converted to the 'destEncoding' encoding first.
    //
    // Parameters:
    //
    // Returns:
    //       nothing
    //
    // Throws:
    //  IOException              If an I/O error occurs
    //
    //--------------------------------------------------
    @Override
    public void
    flush() throws IOException
    {
        // With an empty buffer nothing reaches outStream, not even its flush(). haveCompleteLine
        // is cleared either way.
        if ( buffer.size() > 0 )
        {
            if ( sameEncodings )
            {
                // If source and destination encodings match, no byte length conversions/changes
                // are applied, just the line terminator translations are performed
                if ( outStream != null )
                {
                    buffer.writeTo( outStream );
                    outStream.flush();
                }

                // Read the size before reset(), since reset() empties the buffer. With matching
                // encodings the output size equals the buffered size.
                destBytes += buffer.size();
            }
            else
            {
                // Source and destination encodings differ, perform char conversions
                // First cast encoded bytes to unicode and then encode to destEncoding.
                // Notes:
                //   a) Inefficient intermediate copies are made (2 in this case)
                //   b) Entire buffer is converted in one step rather than single char at a time.
                byte[] destBytes = buffer.toString( srcEncoding ).getBytes( destEncoding );
                if ( outStream != null )
                {
                    outStream.write( destBytes );
                    outStream.flush();
                }

                this.destBytes += destBytes.length;
            }
            // reset() keeps the grown capacity, so a long line enlarges the buffer for the rest of
            // the stream's life.
            buffer.reset();
        }
        this.haveCompleteLine=false;
    }



    //--------------------------------------------------
    // Method:         close
    //
    // Description:    Closes the stream, flushing it first, and closes the
    // output stream.
    //
    // Parameters:
    //
    // Returns:
    //   Nothing
    //
    // Throws:
    //  IOException
    //    If an I/O error occurs
    //
    //--------------------------------------------------
    @Override
    public void
    close() throws IOException
    {
        // Flush first so a buffered partial line is written before outStream is closed.
        flush();
        if ( outStream != null )
            outStream.close();
    }


    //--------------------------------------------------
    // Method:        getDestBytes
    //
    // Description: Get byte count of data written to destination output stream
    //
    // Parameters
    //
    // Returns:
    //  Return number of bytes written to output stream
    //
    //--------------------------------------------------
    public long
    getDestBytes()
    {
        return destBytes;
    }

    //--------------------------------------------------
    // Method:        getSrcBytes
    //
    // Description: Get byte count of src data fed to this filter
    //
    // Parameters
    //
    // Returns:
    //  Return number of bytes fed to this filter
    //
    //--------------------------------------------------
    public long
    getSrcBytes()
    {
        return srcBytes;
    }


    //--------------------------------------------------
    // Method:        getNumCharBytes
    //
    // Description:   Return number of bytes other than CR and LF
    //                encountered when filtering a stream.
    //
    //
    // Parameters:    None
    //
    // Returns:       Number of character bytes seen since this instance was created or explictly
    //                <code>resetStats()</code> by caller.
    //--------------------------------------------------
    public int
    getNumCharBytes()
    {
        return numCharBytes;
    }

    //--------------------------------------------------
    // Method:        getNumCRLFs
    //
    // Description:   Return number of CRLFs encountered in source encoding
    //                when filtering a stream.
    //
    // Parameters:    None
    //
    // Returns:       Number of CRLFs converted since this instance was created or explictly
    //                <code>resetStats()</code> by caller.
    //--------------------------------------------------
    public int
    getNumCRLFs()
    {
        return numCRLFs;
    }

    //--------------------------------------------------
    // Method:        getNumCRs
    //
    // Description:   Return number of CRs encountered in source encoding
    //                when filtering a stream.
    //
    // Parameters:    None
    //
    // Returns:       Number of CRs converted since this instance was created or explictly
    //                <code>resetStats()</code> by caller.
    //--------------------------------------------------
    public int
    getNumCRs()
    {
        return numCRs;
    }

    //--------------------------------------------------
    // Method:        getNumLFs
    //
    // Description:   Return number of LFs encountered in source encoding
    //                when filtering a stream.
    //
    // Parameters:    None
    //
    // Returns:       Number of LFs converted since this instance was created or explictly
    //                <code>resetStats()</code> by caller.
    //--------------------------------------------------
    public int
    getNumLFs()
    {
        return numLFs;
    }

    /**
     * Clears only the four counters. srcBytes, destBytes and a pending CR carry on.
     */
    public void
    resetStats()
    {
        this.numCRs = 0;
        this.numCRLFs = 0;
        this.numLFs = 0;
        this.numCharBytes = 0;
    }



    public static void
    main( String[] args )
    {
        // Two chained instances: enc writes into dec, which writes to System.out. With LF input,
        // enc turns each LF into CR and dec turns each CR into CR LF. For example, THIS_IS_LF
        // comes out as "This\r\nis\r\n\r\n".
        FMSEncodingStream dec = new FMSEncodingStream( System.out, "UTF-8", null, CRLF_STR );
        // The destination encoding defaults to SYSTEM_FILE_ENCODING but the source is named.
        // Whether the conversion path is taken therefore depends on the platform encoding.
        FMSEncodingStream enc = new FMSEncodingStream( dec, "UTF-8", null, CR_STR );
        try
        {
            // Over this first round enc counts 5 LFs and 21 character bytes: 6 from THIS_IS_LF, 5
            // from A_TEST_LF, 6 from WAHOO_LF and 4 digits.
            enc.write( THIS_IS_LF );
            enc.write( A_TEST_LF );
            enc.write( WAHOO_LF );
            // The digits end without a terminator. When the encodings differ they stay buffered
            // until the flush() calls below.
            enc.write( DIGIT_ONE );
            enc.write( DIGIT_TWO );
            enc.write( DIGIT_THREE );
            enc.write( DIGIT_FOUR );
            enc.flush();
            dec.flush();

            System.out.println("done 1");
            System.out.println( "enc - CRs: " + enc.getNumCRs()
                                + ", LFs: " + enc.getNumLFs()
                                + ", CRLFs: " + enc.getNumCRLFs()
                                + ", CharBytes: " + enc.getNumCharBytes() );

            System.out.println( "dec - CRs: " + dec.getNumCRs()
                                + ", LFs: " + dec.getNumLFs()
                                + ", CRLFs: " + dec.getNumCRLFs()
                                + ", CharBytes: " + dec.getNumCharBytes() );

            enc.resetStats();
            dec.resetStats();

            enc.write( THIS_IS_CR );
            enc.write( A_TEST_CR );
            enc.write( WAHOO_CR );
            enc.write( DIGIT_ONE );
            enc.write( DIGIT_TWO );
            enc.write( DIGIT_THREE );
            enc.write( DIGIT_FOUR );
            enc.flush();
            dec.flush();

            System.out.println("done 2");
            System.out.println( "enc - CRs: " + enc.getNumCRs()
                                + ", LFs: " + enc.getNumLFs()
                                + ", CRLFs: " + enc.getNumCRLFs()
                                + ", CharBytes: " + enc.getNumCharBytes() );

            System.out.println( "dec - CRs: " + dec.getNumCRs()
                                + ", LFs: " + dec.getNumLFs()
                                + ", CRLFs: " + dec.getNumCRLFs()
                                + ", CharBytes: " + dec.getNumCharBytes() );

            enc.resetStats();
            dec.resetStats();

            // Here enc sees three CR LF pairs in THIS_IS_CRLF and one each in the next two arrays,
            // 5 numCRLFs in total, and writes one CR for each pair.
            enc.write( THIS_IS_CRLF );
            enc.write( A_TEST_CRLF );
            enc.write( WAHOO_CRLF );
            enc.write( DIGIT_ONE );
            enc.write( DIGIT_TWO );
            enc.write( DIGIT_THREE );
            enc.write( DIGIT_FOUR );
            enc.flush();
            dec.flush();

            System.out.println("done 3");
            System.out.println( "enc - CRs: " + enc.getNumCRs()
                                + ", LFs: " + enc.getNumLFs()
                                + ", CRLFs: " + enc.getNumCRLFs()
                                + ", CharBytes: " + enc.getNumCharBytes() );

            System.out.println( "dec - CRs: " + dec.getNumCRs()
                                + ", LFs: " + dec.getNumLFs()
                                + ", CRLFs: " + dec.getNumCRLFs()
                                + ", CharBytes: " + dec.getNumCharBytes() );

            enc.resetStats();
            dec.resetStats();

            dec = new FMSEncodingStream( System.out, "utf-8", null, "\n" );
            // "UTF-8" and "utf-8" name the same Charset, so both instances take the
            // matching-encodings path.
            enc = new FMSEncodingStream( dec, "UTF-8", "utf-8", CR_STR );

            enc.write( THIS_IS_LF );
            enc.write( A_TEST_LF );
            enc.write( WAHOO_LF );
            enc.write( DIGIT_ONE );
            enc.write( DIGIT_TWO );
            enc.write( DIGIT_THREE );
            enc.write( DIGIT_FOUR );
            enc.flush();
            dec.flush();

            System.out.println("done 4");
            System.out.println( "enc - CRs: " + enc.getNumCRs()
                                + ", LFs: " + enc.getNumLFs()
                                + ", CRLFs: " + enc.getNumCRLFs()
                                + ", CharBytes: " + enc.getNumCharBytes() );

            System.out.println( "dec - CRs: " + dec.getNumCRs()
                                + ", LFs: " + dec.getNumLFs()
                                + ", CRLFs: " + dec.getNumCRLFs()
                                + ", CharBytes: " + dec.getNumCharBytes() );

            enc.resetStats();
            dec.resetStats();

        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }


}
