package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.CipherUtil;

/**
 * This class can hide the real password in the heap 
 * that you can get user name and password from this class
 *
 */
public class AIFCredentials
{
	private String m_userName;
	/**
	 * The password is held only in the form CipherUtil.encoding returns, and getPassword decodes
	 * it on every call.
	 */
	private byte[] m_password;
	
	/**
	 * Constructor
	 * 
	 * @param userName
	 * @param password
	 */
	public AIFCredentials(String userName, String password)
	{
		super();
		this.m_userName = userName;
		this.m_password = CipherUtil.encoding(password);
	}

	/**
	 * Get user name
	 * 
	 * @return User name
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * Get password
	 * 
	 * @return Password
	 */
	public String getPassword()
	{
		return CipherUtil.decoding(m_password);
	}

	/**
	 * Set user name
	 * 
	 * @param userName The user name to set.
	 */
	public void setUserName(String userName)
	{
		this.m_userName = userName;
	}

	/**
	 * Set password
	 * 
	 * @param password The password to set.
	 */
	public void setPassword(String password)
	{
		// Replaces the stored encoded form; the plain string is not kept.
		this.m_password = CipherUtil.encoding(password);
	}
}
