package com.teamcenter.fms.ticket;

/**
 * The Z100 tickets, the ticket version that replaces v100. Both versions sign with the same
 * encryption, which FSCTicketv100.setEncryption hands on to this one.
 */
public class FSCTicketZ100
{
    private static InterfaceEncryption encryption = new NoEncryptionImpl();

    public static void setEncryption(InterfaceEncryption encryptImpl)
    {
        encryption = encryptImpl;
    }
}
