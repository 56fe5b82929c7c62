package com.teamcenter.fms.ticket;

/**
 * Implementation that does not encrypt, decrypt, or verify encrypted tickets.
 */
public class NoEncryptionImpl implements InterfaceEncryption {

    /**
     * The "encrypted" form is just the argument written twice.
     * @param plainStr The raw ticket contents
     * @return The non-encrypted, non-obfuscated duplicate contents of the argument 
     */
    @Override
    public String encrypt(String plainStr) {
        return plainStr + plainStr;
    }

    /**
     * Since encryption duplicates the string, decryption simply takes the
     * first half.
     * @param encryptedStr The supposedly encrypted part of the ticket
     * @return The first half of the supposedly encrypted part of the ticket.
     */
    @Override
    public String decrypt(String encryptedStr) {
        final int substringLength = encryptedStr.length()/2;
        return encryptedStr.substring(0, substringLength);
    }

    
    /**
     * Always reports the digest as valid
     * @param plainText
     * @param encryptedText
     * @return Boolean
     */
    @Override
    public Boolean verify(String plainText, String encryptedText) {
        return true;
    }
}
