/*
 * Reads a license's properties. Dates are formatted with a fixed pattern, or left null when unset.
 * The users and groups properties are split from comma lists into trimmed arrays. The invalid
 * users and groups are held only on this object: callers set them, and they are never read from
 * the server.
 */
package com.teamcenter.rac.kernel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TCComponentADALicense extends TCComponent
{
    private String m_invalidUsers[];
    private String m_invalidGroups[];
    DateFormat m_dateFormat;

    public TCComponentADALicense()
    {
        // Day, abbreviated month and four-digit year, then 24-hour time; one formatter per
        // instance serves both date getters.
        m_dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    }

    public String getlicenseID()
        throws TCException
    {
        return getProperty("id");
    }

    public String getCategory()
        throws TCException
    {
        return getTCProperty("fnd0license_category").getStringValue();
    }

    public String getExpiryDate()
        throws TCException
    {
        String expiryDate = null;
        TCProperty tcProp = getTCProperty("expiry");
        // A null date yields null rather than a formatted string.
        if(!tcProp.isPropValueNull())
            expiryDate = m_dateFormat.format(tcProp.getDateValue());
        return expiryDate;
    }

    public String getLockDate()
        throws TCException
    {
        String lockDate = null;
        TCProperty tcProp = getTCProperty("lock_date");
        if(!tcProp.isPropValueNull())
            lockDate = m_dateFormat.format(tcProp.getDateValue());
        return lockDate;
    }

    public String getReason()
        throws TCException
    {
        return getProperty("reason");
    }

    public String getQualifyingCFRInfo()
        throws TCException
    {
        return getProperty("qualifying_cfr");
    }

    public String[] getUsers()
        throws TCException
    {
        String usersProp = getProperty("users");
        if(usersProp != null && usersProp.length() > 0)
        {
            // Every comma separates and whitespace is trimmed, so "u1, u2" gives two entries; an
            // empty or missing property returns null, not an empty array.
            String users[] = usersProp.split(",");
            for(int i = 0; i < users.length; i++)
                users[i] = users[i].trim();

            return users;
        } else
        {
            return null;
        }
    }

    public void setInvalidUsers(String users[])
    {
        // An empty array is stored as null, so getInvalidUsers returns either null or a non-empty
        // array.
        if(users != null && users.length > 0)
            m_invalidUsers = users;
        else
            m_invalidUsers = null;
    }

    public String[] getInvalidUsers()
    {
        return m_invalidUsers;
    }

    public String[] getGroups()
        throws TCException
    {
        String groupsProp = getProperty("groups");
        if(groupsProp != null && groupsProp.length() > 0)
        {
            // Split on commas that are not escaped with a backslash
            String groups[] = groupsProp.split("(?<!\\\\),");
            // For "eng\,test, ops" the split yields "eng\,test" and " ops", which this loop turns
            // into "eng,test" and "ops".
            for(int i = 0; i < groups.length; i++)
                groups[i] = groups[i].replace("\\,", ",").trim();

            return groups;
        } else
        {
            return null;
        }
    }

    public void setInvalidGroups(String groups[])
    {
        // An empty array is stored as null, so getInvalidGroups returns either null or a non-empty
        // array.
        if(groups != null && groups.length > 0)
            m_invalidGroups = groups;
        else
            m_invalidGroups = null;
    }

    public String[] getInvalidGroups()
    {
        return m_invalidGroups;
    }

    public String getLicenseType()
        throws TCException
    {
        // Reads object_type through getProperty, unlike getCategory, which goes through the typed
        // TCProperty.
        return getProperty("object_type").toString();
    }
}
