package com.teamcenter.fms.ticket;

import com.teamcenter.fms.util.AsciiHexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hash that signs a ticket: the digest of the ticket's UTF-8 bytes as 32 hex characters.
 */
public final class SunMD5
{
    private SunMD5()
    {
    }

    public static String genMD5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return new String(AsciiHexUtil.toAsciiHex(digest));
        }
        catch (NoSuchAlgorithmException e)
        {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }
}
