package com.teamcenter.rac.commands.newitem;

/**
 * The naming rule of a property of a type as the new-object dialogs use it: the patterns a value
 * may follow, the one to offer first, and the condition under which the rule applies.
 */
public class NamingRule
{
    private final String condition;

    private final String[] patterns;

    private final String preferredPattern;

    public NamingRule(String condition, String[] patterns, String preferredPattern)
    {
        this.condition = condition;
        this.patterns = patterns;
        this.preferredPattern = preferredPattern;
    }

    /**
     * The condition of the rule; null where the property has no rule.
     */
    public String getCondition()
    {
        return condition;
    }

    /**
     * The patterns; null where the property has no rule.
     */
    public String[] getPatterns()
    {
        return patterns;
    }

    public String getPreferredPattern()
    {
        return preferredPattern;
    }

    /**
     * Whether the value is one of the rule's patterns.
     */
    public boolean patternPresent(String pattern)
    {
        if (patterns == null || pattern == null)
        {
            return false;
        }
        for (String candidate : patterns)
        {
            if (pattern.equals(candidate))
            {
                return true;
            }
        }
        return false;
    }
}
