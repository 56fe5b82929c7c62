package com.teamcenter.fms.ticket;

/**
 * <code>InterfaceEncryption</code> is the required implementation by
 * a class wishing to author encryption.
 */
public interface InterfaceEncryption {

    /**
     * Encrypt a string, throw a runtime exception if there is a problem.
     */
	public String encrypt(String inputString);

    /**
     * Decrypt a string, throw a runtime exception if there is a problem.
     */
    public String decrypt(String inputString);

}
