package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.util.WildcardStringMatcher;

import java.util.Locale;

/**
 * Matches the names of the elements that a search dialog lists against the filter text: '*' and
 * '?' are wildcards unless they are to be ignored, and case counts unless it is to be ignored. An
 * empty filter matches every name.
 */
public class ObjectNameStringMatcher
{
    private final String m_pattern;
    private final boolean m_ignoreCase;
    private final boolean m_ignoreWildCards;
    private final WildcardStringMatcher m_matcher;

    public ObjectNameStringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards)
    {
        String text = pattern == null ? "" : pattern;
        m_ignoreCase = ignoreCase;
        m_ignoreWildCards = ignoreWildCards;
        m_pattern = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        m_matcher = new WildcardStringMatcher(m_pattern);
    }

    public boolean match(String name)
    {
        if (m_pattern.length() == 0)
        {
            return true;
        }
        if (name == null)
        {
            return false;
        }
        String text = m_ignoreCase ? name.toLowerCase(Locale.ROOT) : name;
        return m_ignoreWildCards ? text.equals(m_pattern) : m_matcher.match(text);
    }
}
