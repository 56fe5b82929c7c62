package com.teamcenter.fms.ticket;

public interface InterfaceEncryption {

    /**
     * Returns the argument encrypted in the appropriate output format.
     * @param plainStr The block to be encoded
     * @return The contents of the block in the appropriate encrypted (or not?) format
     */
    String encrypt( String plainStr );

    /**
     * Returns the argument decrypted back into a block of plainStr
     * @param encryptedStr a parsed piece of the ticket to be processed
     * @return The block of String that was parsed from the argument
     */
    String decrypt( String encryptedStr );

    Boolean verify(String plainText, String encryptedText);

}
