package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFCredentials;

/**
 * The TCCredentials class allows other classes to supply "proofs of identity"
 * for application logins. For TC logins, these credentials include the standard
 * username and password as well as group, role, locale identifier, SSO flag
 * and the server connection.
 * 
 * 
 */
public class TCCredentials extends AIFCredentials
{
    /**
     * Group, role and locale are stored as given and may be null.
     */
    private String m_groupName;
    private String m_roleName;
    private String m_localeIdentifier;
    private boolean m_ssoFlag;
    private InterfaceServerConnection m_serverConnection;

    /**
     * Construct a TC user credentials object with a username and password.
     * 
     * @param username
     *            Username
     * @param password
     *            Password
     * @param serverCnnect
     *            Server connection
     * @param groupName
     *            Group name
     * @param roleName
     *            Role name
     * @param localeIdentifier
     *            Locale identifier
     * @param ssoFlag
     *            SSO flag
     */
    public TCCredentials(String username, String password,
            InterfaceServerConnection serverCnnect, String groupName, String roleName,
            String localeIdentifier, boolean ssoFlag)
    {
        // Username and password are kept by AIFCredentials.
        super(username, password);
        this.m_groupName = groupName;
        this.m_roleName = roleName;
        this.m_ssoFlag = ssoFlag;
        // The connection is held by reference, and setServerConnection replaces it.
        m_serverConnection = serverCnnect;
        this.m_localeIdentifier = localeIdentifier;
    }

    /**
     * Get the group name.
     * 
     * @return Name of logged-in user's group
     */
    public String getGroupName()
    {
        return m_groupName;
    }

    /**
     * Get the role name.
     * 
     * @return Name of logged-in user's role
     */
    public String getRoleName()
    {
        return m_roleName;
    }

    /**
     * Get the personal preferences client locale.
     * 
     * @return Locale identifier of current user
     */
    public String getLocaleIdentifier()
    {
        // There is no setter for the locale, so it stays as set in the constructor.
        return m_localeIdentifier;
    }

    /**
     * Returns the SSO flag as passed to the constructor or to setSSOFlag.
     */
    public boolean getSSOFlag()
    {
        return m_ssoFlag;
    }

    /**
     * get server connection
     * 
     * @return server connection
     */
    public InterfaceServerConnection getServerConnection()
    {
        return m_serverConnection;
    }

    /**
     * Set the group name.
     * 
     * @param groupName
     *            New group
     */
    public void setGroupName(String groupName)
    {
        m_groupName = groupName;
    }

    /**
     * Set the role name.
     * 
     * @param roleName
     *            New role
     */
    public void setRoleName(String roleName)
    {
        m_roleName = roleName;
    }

    public void setSSOFlag(boolean ssoFlag)
    {
        m_ssoFlag = ssoFlag;
    }

    public void setServerConnection(InterfaceServerConnection serverConnection)
    {
        m_serverConnection = serverConnection;
    }
}
