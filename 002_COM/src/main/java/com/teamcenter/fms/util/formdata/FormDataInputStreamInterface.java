package com.teamcenter.fms.util.formdata;

import java.io.IOException;
import java.io.InputStream;

/**
 * One multipart form data stream read part by part: each part's headers, metadata and content.
 */
public interface FormDataInputStreamInterface
{
    public boolean getNextFormData() throws IOException;

    public boolean hasContent();

    public String getContentName();

    public String getMetadataHeader();

    public String getContentFileName();

    public long getSize();

    public String getDigestAlgorithm();

    public String getDigestKey();

    public long getMetadataSize();

    public String getContentType();

    public String getCharset();

    public String getTransferEncoding();

    public String readLine() throws IOException;

    public InputStream getContentStream();
}
