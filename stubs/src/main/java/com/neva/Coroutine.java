/*
 * Stand-in for the Neva Coroutine (outside code, see COMHResult): a call of a function of a native
 * Windows library with its arguments. There are no Windows libraries on this host: invoke reports
 * the failure (a non-zero result), as the callers expect when a function is not there.
 */
package com.neva;

import java.util.ArrayList;
import java.util.List;

public class Coroutine
{
    /** The result of invoke when the library or function is not there. */
    public static final int ERROR_PROC_NOT_FOUND = 127;

    private final String m_library;
    private final String m_function;
    private final List<Object> m_args = new ArrayList<Object>();
    private int m_answer;

    public Coroutine(String library, String function)
    {
        m_library = library;
        m_function = function;
    }

    public void addArg(int value)
    {
        m_args.add(Integer.valueOf(value));
    }

    public void addArg(String value)
    {
        m_args.add(value);
    }

    public void addArg(byte[] value)
    {
        m_args.add(value);
    }

    /**
     * Calls the function: 0 when it ran, else an error code.
     */
    public int invoke()
    {
        m_answer = ERROR_PROC_NOT_FOUND;
        return ERROR_PROC_NOT_FOUND;
    }

    /**
     * What the function returned.
     */
    public int answerAsInteger()
    {
        return m_answer;
    }

    /**
     * The 32-bit little-endian integer at the start of the byte array argument at the index.
     */
    public int intFromParameterAt(int index)
    {
        byte[] b = (byte[]) m_args.get(index);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /**
     * The zero-terminated text in the byte array argument at the index.
     */
    public String StringFromParameterAt(int index)
    {
        Object arg = m_args.get(index);
        if (arg instanceof String)
            return (String) arg;
        byte[] b = (byte[]) arg;
        int end = 0;
        while (end < b.length && b[end] != 0)
            end++;
        return new String(b, 0, end, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * Writes the value as a 32-bit little-endian integer into the array at the offset.
     */
    public static void setDWORDAtOffset(byte[] array, int value, int offset)
    {
        array[offset] = (byte) value;
        array[offset + 1] = (byte) (value >>> 8);
        array[offset + 2] = (byte) (value >>> 16);
        array[offset + 3] = (byte) (value >>> 24);
    }

    @Override
    public String toString()
    {
        return m_library + "!" + m_function;
    }
}
