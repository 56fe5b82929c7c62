package com.teamcenter.rac.classification.common.form;

/**
 * An entry of a key-LOV combo box (MenuPopupComboBox): the key stored in the property, the text
 * shown, and whether the key is deprecated or undefined (a value the key-LOV does not hold, added
 * temporarily to show a stored value). The text is what the list shows.
 */
public class TextMenuItem
{
    private final String m_key;
    private final String m_text;
    private final boolean m_deprecated;
    private final boolean m_undefined;

    public TextMenuItem(String key, String text, boolean deprecated, boolean undefined)
    {
        m_key = key;
        m_text = text;
        m_deprecated = deprecated;
        m_undefined = undefined;
    }

    public String getLOVKey()
    {
        return m_key;
    }

    public boolean isDeprecated()
    {
        return m_deprecated;
    }

    public boolean isUndefined()
    {
        return m_undefined;
    }

    @Override
    public String toString()
    {
        return m_text;
    }
}
