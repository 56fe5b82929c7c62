package com.teamcenter.fms.util.digest;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * The digest a transfer is checked with, chosen by algorithm name. MD5 is the algorithm the file
 * services support; its state can be saved and restored so that an interrupted transfer resumes
 * its digest.
 */
public class FMSMessageDigest
{
    public static final String DEFAULT_ALGORITHM = FMS_MD5.ALGORITHM;

    private final InterfaceFMSDigest digest;

    private FMSMessageDigest(InterfaceFMSDigest digest)
    {
        this.digest = digest;
    }

    /**
     * A new digest of the default algorithm.
     */
    public static FMSMessageDigest getInstance()
    {
        return new FMSMessageDigest(FMS_MD5.getInstance());
    }

    /**
     * A new digest of the named algorithm (case does not matter).
     */
    public static FMSMessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException
    {
        return new FMSMessageDigest(create(algorithm));
    }

    /**
     * A digest of the named algorithm with the state saved in the file.
     */
    public static FMSMessageDigest fromFile(String algorithm, String localFileName) throws IOException, NoSuchAlgorithmException
    {
        InterfaceFMSDigest digest = create(algorithm);
        digest.fromFile(localFileName);
        return new FMSMessageDigest(digest);
    }

    private static InterfaceFMSDigest create(String algorithm) throws NoSuchAlgorithmException
    {
        if (algorithm != null && FMS_MD5.ALGORITHM.equalsIgnoreCase(algorithm.trim()))
            return FMS_MD5.getInstance();
        throw new NoSuchAlgorithmException("Digest algorithm " + algorithm + " is not supported.");
    }

    public void update(byte b)
    {
        digest.update(b);
    }

    public void update(byte[] bytes, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
            digest.update(bytes[i]);
    }

    /**
     * Finishes the digest and returns it as hexadecimal text.
     */
    public String close()
    {
        return digest.close();
    }

    public void toFile(String localFileName) throws IOException
    {
        digest.toFile(localFileName);
    }

    public String getAlgorithm()
    {
        return digest.getAlgorithm();
    }

    public long getDigestedByteCount()
    {
        return digest.getDigestedByteCount();
    }
}
