/*
 * Holds search criteria used as search-view input; toString gives the criteria, or an empty string
 * when null.
 */
package com.teamcenter.rac.ui.services;

public class AWSearchObject
{

    private final String m_criteria;

    public AWSearchObject(String criteria)
    {
        super();
        m_criteria = criteria;
    }

    public String getCriteria()
    {
        return m_criteria;
    }

    @Override
    public String toString()
    {
        return m_criteria == null ? "" : m_criteria;
    }

}
