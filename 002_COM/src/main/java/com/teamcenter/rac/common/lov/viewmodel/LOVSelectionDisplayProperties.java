package com.teamcenter.rac.common.lov.viewmodel;

import com.teamcenter.rac.common.lov.common.LOVPropertyValue;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Presentation model of the text field of a list of values widget: the text shown, with the
 * position from which its end is a suggestion (-1 for none), the suggested value, and the tooltip
 * of the drop down button. The bean property "selectionDisplayString" is told as
 * "text$suggestionIndex"; setting it with a plain text is the user typing, which filters the list.
 */
public class LOVSelectionDisplayProperties
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final LOVViewModel m_viewModel;

    private String m_selectionText = "";

    private int m_suggestionIndex = -1;

    private LOVPropertyValue m_suggestedLovValue;

    private String m_selectionDisplayViewTooltip;

    public LOVSelectionDisplayProperties(LOVViewModel viewModel)
    {
        m_viewModel = viewModel;
    }

    /**
     * The text shown, followed by "$" and the suggestion index.
     */
    public String getSelectionDisplayString()
    {
        return m_selectionText + "$" + m_suggestionIndex;
    }

    /**
     * The user typed the text (null clears the text): it becomes the filter of the list.
     */
    public void setSelectionDisplayString(String userEnteredString)
    {
        if (userEnteredString == null)
        {
            setSelectionDisplayString("", -1, false);
            return;
        }
        m_selectionText = userEnteredString;
        m_suggestionIndex = -1;
        m_viewModel.setUserEnteredString(userEnteredString);
    }

    /**
     * Shows the text, its end from suggestionIndex on as a suggestion (-1 for none); with
     * userEntered, the text also becomes the filter of the list.
     */
    public void setSelectionDisplayString(String text, int suggestionIndex, boolean userEntered)
    {
        String old = getSelectionDisplayString();
        m_selectionText = text != null ? text : "";
        m_suggestionIndex = suggestionIndex;
        changeSupport.firePropertyChange("selectionDisplayString", old, getSelectionDisplayString());
        if (userEntered)
        {
            m_viewModel.setUserEnteredString(m_selectionText);
        }
    }

    public int getSuggestionIndex()
    {
        return m_suggestionIndex;
    }

    public LOVPropertyValue getSuggestedLovValue()
    {
        return m_suggestedLovValue;
    }

    public void setSuggestedLovValue(LOVPropertyValue suggestedLovValue)
    {
        LOVPropertyValue old = m_suggestedLovValue;
        m_suggestedLovValue = suggestedLovValue;
        changeSupport.firePropertyChange("suggestedLovValue", old, suggestedLovValue);
    }

    public String getSelectionDisplayViewTooltip()
    {
        return m_selectionDisplayViewTooltip;
    }

    public void setSelectionDisplayViewTooltip(String tooltip)
    {
        String old = m_selectionDisplayViewTooltip;
        m_selectionDisplayViewTooltip = tooltip;
        changeSupport.firePropertyChange("selectionDisplayViewTooltip", old, tooltip);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }
}
