package com.teamcenter.fms.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds metadata as UTF-8 "name=value" lines. Static content comes from the name/value map and
 * dynamic content is the single digest line. Output always puts the dynamic bytes before the
 * static bytes.
 */
public final class Metadata
{
    private static final char NV_SEPERATOR = '=';

    private static final byte [] NO_CONTENT = new byte [0];
    private final DigestFormat.Holder digestholder;

    // content fields
    private byte [] staticcontent = null;
    private byte [] dynamiccontent = null;

    private final int expectedtotallength;
    private final int expecteddynamiclength;

    // raw map of name,value from metadata file
    private final Map<String,String> metamap;
    private final Map<String,String> externalmetamap;

    /**
     * NO_CONTENT is declared above this field, so it is already set when this static initializer
     * runs. The result has an empty map and a size of 0.
     */
    public static final Metadata EMPTY_METADATA = getInstance(NO_CONTENT);

    /**
     * Create a new <class>Metadata</class> object containing the contents of metadata
     * @param dfh digest holder, can be null
     * @param metadata name/value pairs, can be null or empty
     */
    private Metadata(DigestFormat.Holder dfh, // can be null
                     Map<String,String> metadata) // assumption: read-only/unmodifiable
    {
        this.digestholder = dfh;
        // Static bytes are built from the caller's map before the digest is added to metamap, so
        // the digest key never appears in the static part.
        this.staticcontent = genStaticContent(metadata, this.digestholder);

        this.metamap = new HashMap<String,String>();
        // This is a read-only view, not a copy, so the digest entry added later by
        // genDynamicContent also shows through getMap.
        this.externalmetamap = Collections.unmodifiableMap(metamap);

        if (metadata != null && !metadata.isEmpty())
        {
            this.metamap.putAll(metadata);
        }

        // This must run after putAll. genDynamicContent stores the digest in metamap, so the
        // computed digest replaces any caller entry with the same key. Only the length is kept
        // here; dynamiccontent stays null until updateData.
        byte [] temp = genDynamicContent();
        this.expecteddynamiclength = temp.length;

        this.expectedtotallength = this.staticcontent.length + temp.length;
    }

    /**
     * The array is kept by reference and parsed as UTF-8. data must be non-null, because its
     * length is read before parseMap sees it.
     */
    private Metadata(byte [] data)
    {
        this.digestholder = null;
        this.dynamiccontent = NO_CONTENT;
        this.expecteddynamiclength=0;

        this.staticcontent = data;
        this.expectedtotallength = this.staticcontent.length;

        this.metamap = Collections.unmodifiableMap(parseMap(this.staticcontent));
        this.externalmetamap = this.metamap;
    }

    // trusted constructor / no content, len
    private Metadata(int size)
    {
        this.digestholder = null;
        this.dynamiccontent = NO_CONTENT;
        this.expecteddynamiclength=0;

        this.staticcontent = null;
        this.expectedtotallength = size;

        this.metamap = Collections.emptyMap();
        this.externalmetamap = this.metamap;
    }

    /** create metadata from map.  The metadata map should not contain the Digest key/value pair. */
    public static Metadata getInstance(DigestFormat.Holder dfh, Map<String,String> metadata)
    {
        return new Metadata(dfh, metadata);
    }

    /** create metadata from byte array */
    public static Metadata getInstance(byte [] data) { return new Metadata(data); }


    /**
     * Returns null when the file is missing, is not a regular file, is empty, or is larger than
     * 4096 bytes. parseMap then turns null into an empty map.
     */
    private static byte[] getBytes(File file) throws FileNotFoundException, IOException
    {
        if(file.exists() && file.isFile())
        {
            long size = file.length();

            if (size > 4096)    // no metadata file should ever be this big right?
            {
                return null;
            }
            else if (size == 0)
            {
                // NO CONTENT
                return null;
            }

            // file is at most 4096 bytes, so it fits in an int-sized array
            byte [] data = new byte[(int)size];

            java.io.InputStream fis = null;
            try
            {
                int read;
                int total = 0;
                fis = new FileInputStream(file);

                // read may return fewer bytes than asked, so the loop runs until size bytes
                // arrive. An early EOF is an IOException.
                while(total < size)
                {
                    read = fis.read(data, total, (int)size - total);
                    if(read == -1)
                    {
                        throw new java.io.IOException("Unexpected EOF reading file: " + file.getAbsolutePath());
                    }
                    total += read;
                }
            }
            finally
            {
                if (fis != null)
                {
                    try { fis.close(); } catch (Exception e) {}
                }
            }
            return data;
        }

        return null;
    }

    /** create dummy metadata for downloads */
    public static Metadata getInstance(int size) { return new Metadata(size); }

    /** parse a file of name,value pairs separated by NV_SEPERATOR char and entries by \n */
    public static Map<String,String> parseMap(File f) throws FileNotFoundException, IOException
    {
        return parseMap(getBytes(f));
    }

    /** get read-only parsed map */
    public Map<String,String> getMap()
    {
        return this.externalmetamap;
    }

    /** get size of full metadata */
    public long getSize()
    {
        return this.expectedtotallength;
    }

    /** generate a metadata string from metadatamap */
    public static byte[] genContent(Map<String,String> metadata)
    {
        return genStaticContent(metadata, null);
    }

    /** utilities to out put the metadata in a consistent / clean format */
    private static byte[] genStaticContent(Map<String,String> metadata,
                                           DigestFormat.Holder dh // can be null if no digest required
                                          )
    {
        byte [] data = NO_CONTENT;

        // nothing to generate if the metadata is empty
        if(metadata != null && metadata.size() != 0)
        {
            // Multiline output ends each entry with '\n', which parseMap splits on.
            String content = genContentAsString(metadata, dh, true /* multiline */);

            try
            {
                // The size comes from the UTF-8 bytes, so non-ASCII values add more than one byte
                // per character to getSize.
                data = content.getBytes("UTF-8");
            }
            catch (java.io.UnsupportedEncodingException e1)
            {
                // version 1 of the metadata file uses UTF-8 format.
                // if the JVM doesn't support the format then something horrible has happened
                // default back to use no content.
                e1.printStackTrace();
                data = NO_CONTENT;
            }
        }

        return data;
    }

    /** generate metadata string from injected metamap
     * @precondition metamap exists
     */
    public String genContentAsString()
    {
        String result = genContentAsString(this.metamap);
        return result;
    }

    public static String genContentAsString(Map<String,String> metadata)
    {
        return genContentAsString(metadata, null, false);
    }

    /**
     * Entries with a null key are dropped, and the digest key is dropped when dh is set. A null
     * value writes the key alone, which parseMap reads back as key mapped to null. Keys and values
     * must not contain '\n', '\r' or ';', and keys must not contain '='; otherwise the entry
     * splits differently when parsed.
     */
    private static String genContentAsString(Map<String,String> metadata, // assumption: not null when dh is set
                                            DigestFormat.Holder dh, // can be null if no digest required
                                            boolean multiline)
    {
        // optimization if no digest is required and the metadata is empty
        if(dh == null && (metadata == null || metadata.isEmpty()))
        {
            return "";
        }

        final char term = multiline ? '\n' : ';';

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String,String> e :  metadata.entrySet())
        {
            // if the key is null - elide whole entry
            // the digest key should not be in the metadata received from the client
            // (if it is the digest might get generated twice)
            if((e.getKey() == null) ||
                (dh != null && e.getKey().equals(dh.getKey())))
            {
                continue;
            }
            else
            {
                if (e.getValue() == null)
                {
                    sb.append(e.getKey()).append(term);
                }
                else
                {
                    sb.append(e.getKey())
                        .append(Metadata.NV_SEPERATOR)
                        .append(e.getValue())
                        .append(term);
                }
            }
        }
        return sb.toString();
    }

    /**
     * generate dynamic content
     */
    private byte [] genDynamicContent()
    {
        byte [] data = NO_CONTENT;
        if(this.digestholder != null)
        {
            StringBuilder sb = new StringBuilder();
            // Produces one "key=value\n" line for the digest.
            String value = this.digestholder.getV1FormattedDigest();

            sb.append(this.digestholder.getKey())
            .append(Metadata.NV_SEPERATOR)
            .append(value)
            .append("\n");

            // add the metadata to the map
            this.metamap.put(this.digestholder.getKey(), value);

            try
            {
                data = sb.toString().getBytes("UTF-8");
            }
            catch (java.io.UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
                data = NO_CONTENT;
            }
        }
        return data;
    }


    /**
     * Copy the metadata to an output stream.
     * The digest is updated if it needs to be.
     * This is a blocking call if the digest doesn't need to be recalculated
     * it should be fast.
     * @param out - OutputStream to copy content to
     * @throws IOException if there is an error copying to the output stream
     */
    public void sendData(OutputStream out) throws IOException
    {
        // updateData() - calculates the dynamic metadata information
        this.updateData();

        // output dynamic content first (if there is any)
        if(this.dynamiccontent.length > 0)
        {
            // Digest line first, then the static entries. getInputStream uses the same order.
            out.write(this.dynamiccontent);
        }
        // then static content
        if(this.staticcontent != null && this.staticcontent.length > 0)
        {
            out.write(this.staticcontent);
        }
    }

    /**
     * Obtain an inputstream to the metadata.
     * The digest is updated if it needs to be.
     * This is a blocking call if the digest doesn't need to be recalculated
     * it should be fast.
     * @return a new InputStream containing all the metadata
     */
    public InputStream getInputStream() throws IOException
    {
        // updateData() - calculates the dynamic metadata information
        this.updateData();

        if(dynamiccontent == null && staticcontent != null)
        {
            return new ByteArrayInputStream(staticcontent);
        }
        else if(dynamiccontent != null && staticcontent == null)
        {
            return new ByteArrayInputStream(dynamiccontent);
        }
        else if(dynamiccontent != null && staticcontent != null)
        {
            // Dynamic bytes are followed by static bytes. With a 40-byte digest line and 100
            // static bytes, md is 140 bytes.
            byte [] md = new byte[dynamiccontent.length + staticcontent.length];

            // append the dynamic content onto the metadata
            System.arraycopy(dynamiccontent, 0, md, 0, dynamiccontent.length);
            System.arraycopy(staticcontent, 0, md, dynamiccontent.length, staticcontent.length);

            return new ByteArrayInputStream(md);
        }
        else
        {
            return new ByteArrayInputStream(new byte[0]);
        }
    }

    // updateData - makes sure that the dynamic field(s) are calculated
    private void updateData()
    {
        // Computed lazily on first output. The byte and size constructors preset NO_CONTENT, so
        // only map-built instances generate anything here.
        if(this.dynamiccontent == null)
        {
            this.dynamiccontent = genDynamicContent();
        }
        if(this.expecteddynamiclength != this.dynamiccontent.length)
        {
        }
    }

    /**
     * null or zero-length input gives an immutable empty map.
     */
    public static Map<String,String> parseMap(byte [] data)
    {
        if(data == null || data.length == 0)
        {
            return Collections.emptyMap();
        }
        try
        {
            return parseMap(new String(data, "UTF-8"));
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            // something horrible has happened if we can't support UTF-8
            // return an empty map
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    /** parse a string of name,value pairs separated by NV_SEPERATOR char and entries by \n */
    public static Map<String,String> parseMap(String dataStr)
    {
        if(dataStr == null || dataStr.length() == 0)
        {
            return Collections.emptyMap();
        }

        // tokenize by '\n', '\r' or ';'
        Map<String,String> result = new HashMap<String,String>();

        // '\n', '\r' and ';' all end an entry, and runs of separators yield no empty tokens.
        // Example: "a=1;b\r\nc=" gives {a="1", b=null, c=""}.
        StringTokenizer st = new StringTokenizer(dataStr, "\n\r;");
        String line;
        String key;
        String value;
        int index;

        while (st.hasMoreTokens())
        {
            line = st.nextToken();

            if(line.length() == 0)
            {
                continue;
            }

            // The split is at the first '=', so the value may contain more '='. A line starting
            // with '=' is dropped. For a duplicate key, the last entry wins.
            index = line.indexOf(Metadata.NV_SEPERATOR);

            if (index > 0)
            {
                key = line.substring(0,index);
                value = line.substring(index+1);
                result.put(key, value);
            }
            else if (index == -1)
            {
                // did not find NV_SEPERATOR so assume the whole line is the key
                result.put(line, null);
            }
        }
        return result;
    }
}
