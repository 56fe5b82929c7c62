/*
 * Carries the source URL, selection and optional parameters that openNewAWView wraps as a new
 * view's initial input; the constructor keeps the given references and the getters return them as
 * they are.
 */
package com.teamcenter.rac.ui.services;

import java.util.List;
import java.util.Map;

public class AWNewViewObject
{

    private String               m_URL;
    private List<Object>         m_selection;
    private Map<String, String>  m_optionalParameters;

    public AWNewViewObject(String URL, List<Object> selection, Map<String, String> optionalParameters)
    {
        super();
        m_URL = URL;
        m_selection = selection;
        m_optionalParameters = optionalParameters;
    }

    public String getURL()
    {
        return m_URL;
    }

    public List<Object> getSelection()
    {
        return m_selection;
    }

    public Map<String, String> getOptionalParameters()
    {
        return m_optionalParameters;
    }

}
