package com.teamcenter.rac.kernel;

/**
 * How a file under a ticket is moved: as text (line ends and encoding may be converted) or as
 * binary (moved byte for byte).
 */
public enum TicketFileType
{
    TEXT(1),
    BINARY(2);

    private final int m_value;

    private TicketFileType(int value)
    {
        m_value = value;
    }

    /**
     * The number that stands for this type in the ticket structures.
     */
    public int toInt()
    {
        return m_value;
    }

    /**
     * The type for its number; any number other than that of TEXT gives BINARY.
     */
    public static TicketFileType convert(int value)
    {
        return value == TEXT.m_value ? TEXT : BINARY;
    }

    /**
     * The type for a file format name ("TEXT" or "BINARY", in any case). Anything else, null
     * included, is moved as binary.
     */
    public static TicketFileType convert(String format)
    {
        if (format != null && format.trim().equalsIgnoreCase(TEXT.name()))
            return TEXT;
        return BINARY;
    }
}
