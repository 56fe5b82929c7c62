/*
 * Name and icon entry for a user. Its base name is the formatted string from TCComponentUser,
 * while toString returns the separate display form that TCComponentUserType builds from the same
 * name and id.
 */
package com.teamcenter.rac.kernel;

/**
 * Name/icon struct for a user, displayed by user name and id.
 */

public class UserNameIconIdStruct extends NameIconIdStruct
{

    private String m_userId;
    private String m_userName;

    public UserNameIconIdStruct(String userName, String userId, String iconProviderClass, int iconID)
    {
        super(TCComponentUser.getFormattedToString(userName, userId), iconProviderClass, iconID);
        m_userName = userName;
        m_userId = userId;
    }

    @Override
    public String toString()
    {
        return TCComponentUserType.buildUserDisplay(m_userName, m_userId);
    }

}
