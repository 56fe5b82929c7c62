package com.teamcenter.fms.util.formdata;

import java.io.IOException;
import java.io.InputStream;

/**
* Class provides an Adapter to FormDataInputStream.
* The methods in this class provide a generic interface for abstracting
* different implementations of file form data streams that can provide
* InputStreams for the file contents.
*
 */
public class OSSFormDataInputStreamAdapter
implements FormDataInputStreamInterface
{
    /**
     * Every method delegates to this one stream, so part headers, readLine and content bytes all
     * come from the same position.
     */
    private final FormDataInputStream ossFDIS;
    private final InputStream contentStream;

    /**
    * Default constructor; not supported.
    */
    public OSSFormDataInputStreamAdapter()
    {
        // Always throws; an adapter must be built from a stream and its content type.
        throw new UnsupportedOperationException();
    }

    /**
    * Creates an instance of an OSSFormDataInputStreamAdapter
    * @param content is an InputStream containing the form data stream.
    * @param contentType is the content type of the form data stream.
    */
    public OSSFormDataInputStreamAdapter( InputStream content,
                                           String contentType )
    {
        ossFDIS = new FormDataInputStream( content, contentType );
        // Built after ossFDIS is set; the inner class reads that field on each call. The same
        // instance is returned by every getContentStream call.
        contentStream = new OSSContentStream();
    }

    /**
    * Function to read the next form data structure from the stream.
    * Since form data can be embedded (mulipart) with other forms, well-behaved
    * clients could prefer to call this method to locate the next form data
    * part.
    *
    * @return true if the form data part was found.
    * @exception IOException
    */
    @Override
    public boolean getNextFormData()
    throws IOException
    {
        // Moves the shared stream, so the content stream from getContentStream then reads from
        // wherever this call leaves it.
        return ossFDIS.getNextFormData();
    }

    /**
    * Function to verify if the form data has content.
    *
    * @return true if the form data has content.
    */
    @Override
    public boolean hasContent()
    {
        return ossFDIS.hasContents();
    }

    /**
    * Function to get the content name from the form data header.
    *
    * @return String containing the item name.
    */
    @Override
    public String getContentName()
    {
        return ossFDIS.getContentName();
    }

    /**
    * Function to get the metadata header data.
    *
    * @return String of metadata.
    */
    @Override
    public String getMetadataHeader()
    {
        return ossFDIS.getMetadataHeader();
    }

    /**
    * Function to get the content file name.
    *
    * @return String containing the file name.
    */
    @Override
    public String getContentFileName()
    {
        return ossFDIS.getContentFileName();
    }

    /**
    * Function to get content data size.
    *
    * @return  size of metadata content data.
    */
    @Override
    public long getSize()
    {
        return ossFDIS.getSize();
    }

    /**
    * Function to get the digest algorithm used in the content data.
    *
    * @return String containing the digest algorithm.
    */
    @Override
    public String getDigestAlgorithm()
    {
        return ossFDIS.getDigestAlgorithm();
    }

    /**
    * Function to get the digest key for the content data.
    *
    * @return String containing the digest key.
    */
    @Override
    public String getDigestKey()
    {
        return ossFDIS.getDigestKey();
    }

    /**
    * Function to get the metadata size.
    *
    * @return  metadata size.
    */
    @Override
    public long getMetadataSize()
    {
        return ossFDIS.getMetadataSize();
    }


    /**
    * Function to get the MIME content type.
    *
    * @return String of the MIME content type.
    */
    @Override
    public String getContentType()
    {
        return ossFDIS.getContentType();
    }


    /**
    * Function to get the MIME charset.
    *
    * @return String of the MIME charset type for the currently open form.
    */
    @Override
    public String getCharset()
    {
        return ossFDIS.getCharset();
    }


    /**
    * Function to get the transfer encoding.
    *
    * @return String of the transfer encoding for the currently open form.
    */
    @Override
    public String getTransferEncoding()
    {
        return ossFDIS.getContentFileType();
    }

    /**
    * Function reads a line from the underlying form data stream.
    *
    * @return String containing the line to be read from the stream.
    * @exception IOException
    */
    @Override
    public String readLine()
    throws IOException
    {
        // Reads from the same stream as the content stream, so lines read here are not returned by
        // the content stream, and the reverse.
        return ossFDIS.readLine();
    }

    /**
    * Function to get the InputStream for the form content.
    *
    * @return InputStream object reading the form content.
    */
    @Override
    public InputStream getContentStream()
    {
        // Returns the same object each time; nothing is reopened or reset.
        return contentStream;
    }


    /**
    * Class provides an Adapter to the form's FormDataInputStream.
    */
    public class OSSContentStream
    extends InputStream
    {
        /**
        * Function that reads one byte from the form stream.  This method overrides
        * the the parent class method to ensure the correct method is called in
        * the form's FormDataInputStream object.
        *
        * @return  the next byte of data, or <code>-1</code> if the end of the
        *          stream is reached.
        * @exception  IOException  if an I/O error occurs.
        */
        @Override
        public int read()
        throws IOException
        {
            // OSSContentStream does not override close, so closing it uses InputStream's empty
            // close and leaves the form stream open; available() likewise reports 0.
            return ossFDIS.read();
        }

        /**
        * Function that reads up to <code>len</code> bytes of data from the input
        * stream into an array of bytes.  An attempt is made to read as many as
        * <code>len</code> bytes, but a smaller number may be read, possibly zero.
        * The number of bytes actually read is returned as an integer. This method
        * overrides the the parent class method to ensure the correct method is
        * called in the form's FormDataInputStream object.
        *
        * @param      b     the buffer into which the data is read.
        * @param      off   the start offset of the data.
        * @param      len   the maximum number of bytes to read.
        * @return     the total number of bytes read into the buffer, or
        *             <code>-1</code> is there is no more data because the end of
        *             the stream has been reached.
        * @exception  IOException  if an I/O error occurs.
        */
        @Override
        public int read(byte[] b, int off, int len)
        throws IOException
        {
            // Arguments and return value pass through unchanged; any bounds checks are those of
            // FormDataInputStream.
            return ossFDIS.read(b, off, len);
        }

        /**
        * Function that reads some number of bytes from the input stream and stores
        * them into the buffer array <code>b</code>.  The number of bytes actually
        * read is returned as an integer. This method overrides the the parent
        * class method to ensure the correct method is called in the form's
        * FormDataInputStream object.
        *
        * @param      b   the buffer into which the data is read.
        * @return     the number of bytes read, or <code>-1</code> if the end of
        *             the stream has been reached.
        * @exception  IOException if an I/O error occurs.
        */
        @Override
        public int read(byte[] b)
        throws IOException
        {
            // Forwarded directly rather than through InputStream's default, which would route to
            // read(b, 0, b.length).
            return ossFDIS.read(b);
        }
    }

}
