package com.teamcenter.rac.util;

/**
 * Matches whole strings against a pattern in which '*' stands for any run of characters (also
 * none) and '?' for exactly one character. The match is case sensitive: callers lower-case both
 * sides when they want otherwise.
 */
public class WildcardStringMatcher
{
    private final String m_pattern;

    public WildcardStringMatcher(String pattern)
    {
        m_pattern = pattern == null ? "" : pattern;
    }

    /**
     * True when the pattern holds a '*' or a '?'.
     */
    public boolean wildcard_exists()
    {
        return m_pattern.indexOf('*') >= 0 || m_pattern.indexOf('?') >= 0;
    }

    /**
     * True when the whole text matches the pattern; null text matches nothing.
     */
    public boolean match(String text)
    {
        if (text == null)
            return false;
        int p = 0;
        int t = 0;
        int starP = -1;
        int starT = 0;
        int plen = m_pattern.length();
        int tlen = text.length();
        while (t < tlen)
        {
            if (p < plen && m_pattern.charAt(p) == '*')
            {
                starP = p++;
                starT = t;
            }
            else if (p < plen && (m_pattern.charAt(p) == '?' || m_pattern.charAt(p) == text.charAt(t)))
            {
                p++;
                t++;
            }
            else if (starP >= 0)
            {
                // let the last '*' take one more character and try again after it
                p = starP + 1;
                t = ++starT;
            }
            else
            {
                return false;
            }
        }
        while (p < plen && m_pattern.charAt(p) == '*')
            p++;
        return p == plen;
    }
}
