package com.teamcenter.rac.dialogs.login;

/**
 * A country the user can declare after login: its code (what is saved) and its display name
 * (what the list shows). Geographies sort by name; a missing entry sorts first.
 */
public class Geography implements Comparable<Geography>
{
    private final String m_countryCode;
    private final String m_countryName;

    public Geography(String countryCode, String countryName)
    {
        m_countryCode = countryCode;
        m_countryName = countryName;
    }

    public String getCountryCode()
    {
        return m_countryCode;
    }

    public String getCountryName()
    {
        return m_countryName;
    }

    @Override
    public int compareTo(Geography other)
    {
        if (other == null)
            return 1;
        return String.valueOf(m_countryName).compareToIgnoreCase(String.valueOf(other.m_countryName));
    }

    @Override
    public String toString()
    {
        return m_countryName;
    }
}
