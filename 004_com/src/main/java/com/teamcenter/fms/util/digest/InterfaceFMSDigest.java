package com.teamcenter.fms.util.digest;

import java.io.IOException;

/**
 * An incremental message digest whose state between updates can be saved to a file and read back,
 * so that a digest of a transfer can resume where an interrupted one stopped.
 */
public interface InterfaceFMSDigest
{
    void open();

    void update(byte b);

    /**
     * Finishes the digest and returns it as hexadecimal text.
     */
    String close();

    /**
     * The digest's length in bits.
     */
    int getLength();

    String getAlgorithm();

    void toFile(String localFileName) throws IOException;

    void fromFile(String localFileName) throws IOException;

    long getDigestedByteCount();
}
