// Stand-in for com.teamcenter.soa.internal.client.model.NamingRuleImpl, outside code: the client library's
// naming rule of a property.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.NamingRule;
import com.teamcenter.soa.client.model.RulePattern;

import java.util.List;

public class NamingRuleImpl implements NamingRule
{
    private final String id;
    private final RuleCase ruleCase;
    private final List<RulePattern> patterns;

    public NamingRuleImpl(String id, RuleCase ruleCase, List<RulePattern> patterns)
    {
        this.id = id;
        this.ruleCase = ruleCase;
        this.patterns = patterns;
    }

    public String getId()
    {
        return id;
    }

    public RuleCase getRuleCase()
    {
        return ruleCase;
    }

    public List<RulePattern> getPatterns()
    {
        return patterns;
    }

    public String getPattern()
    {
        return patterns == null || patterns.isEmpty() ? null : patterns.get(0).getPattern();
    }
}
