/*
 * Saves digest state as UTF-8 lines of the form key=value, one value per line, and reads them back
 * in the same order. Writers and readers pair up by type: writeLong with readLong and writeInt
 * with readInt, with numbers written as decimal text. The numeric readers turn a parse failure
 * into an IOException, so a caller handles a single checked exception for a missing line, a wrong
 * key or a bad number.
 */
package com.teamcenter.fms.util.digest;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes and reads the state of a digest as "key=value" lines. A reader expects the keys in the
 * order they were written and fails on any other key.
 */
public final class DigestPersistenceHelper
{
    private DigestPersistenceHelper()
    {
    }

    /**
     * The value is written as it is, so it must not contain a newline, which would split it over
     * two lines. The key must not contain '=', because readString splits the line at the first
     * '='.
     */
    public static void writeString(OutputStream out, String key, String value) throws IOException
    {
        out.write((key + "=" + value + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public static void writeLong(OutputStream out, String key, long value) throws IOException
    {
        writeString(out, key, Long.toString(value));
    }

    public static void writeInt(OutputStream out, String key, int value) throws IOException
    {
        writeString(out, key, Integer.toString(value));
    }

    public static String readString(LineNumberReader in, String key) throws IOException
    {
        String line = in.readLine();
        if (line == null)
            throw new IOException("Digest state ends before " + key + ".");
        // The line is split at the first '=' only, so a value may itself contain '='. For example,
        // the line "a=b=c" read with key "a" gives "b=c".
        int eq = line.indexOf('=');
        if (eq < 0 || !line.substring(0, eq).equals(key))
            throw new IOException("Digest state line " + in.getLineNumber() + " is not " + key + ": " + line);
        return line.substring(eq + 1);
    }

    public static long readLong(LineNumberReader in, String key) throws IOException
    {
        try
        {
            // The trim lets whitespace around the number pass, so the line "count= 42 " read with
            // key "count" gives 42.
            return Long.parseLong(readString(in, key).trim());
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Digest state " + key + " is not a number.", e);
        }
    }

    public static int readInt(LineNumberReader in, String key) throws IOException
    {
        try
        {
            return Integer.parseInt(readString(in, key).trim());
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Digest state " + key + " is not a number.", e);
        }
    }
}
