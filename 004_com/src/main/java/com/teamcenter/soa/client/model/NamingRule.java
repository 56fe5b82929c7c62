package com.teamcenter.soa.client.model;

import java.util.List;

/**
 * A naming rule of a property: the patterns a value must follow and the case it takes.
 */
public interface NamingRule
{
    public enum RuleCase
    {
        Any, Upper, Lower
    }

    public String getId();

    public RuleCase getRuleCase();

    public List<RulePattern> getPatterns();

    /**
     * @return the first pattern of the rule, or null for a rule without patterns
     */
    public String getPattern();
}
