// Stand-in for com.teamcenter.soa.internal.client.model.RevNameRuleImpl, outside code: the client library's
// rule that forms revision ids.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.RevNameRule;

public class RevNameRuleImpl implements RevNameRule
{
    private final String id;
    private final String attributeName;
    private final String sequenceRule;
    private final RuleType ruleType;
    private final String sequenceType;
    private final String sequenceValue;
    private final RuleType baseAlphabetType;
    private final boolean updateOnSave;
    private final String sequenceReference;
    private final AlphabeticCase alphabeticCase;
    private final SupplementalRuleType supplementalRuleType;

    public RevNameRuleImpl(String id, String attributeName, String sequenceRule, RuleType ruleType, String sequenceType, String sequenceValue,
            RuleType baseAlphabetType, boolean updateOnSave, String sequenceReference, AlphabeticCase alphabeticCase,
            SupplementalRuleType supplementalRuleType)
    {
        this.id = id;
        this.attributeName = attributeName;
        this.sequenceRule = sequenceRule;
        this.ruleType = ruleType;
        this.sequenceType = sequenceType;
        this.sequenceValue = sequenceValue;
        this.baseAlphabetType = baseAlphabetType;
        this.updateOnSave = updateOnSave;
        this.sequenceReference = sequenceReference;
        this.alphabeticCase = alphabeticCase;
        this.supplementalRuleType = supplementalRuleType;
    }

    public String getId()
    {
        return id;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public RuleType getRuleType()
    {
        return ruleType;
    }

    /**
     * @return the first revision id: the sequence's start value
     */
    public String getStartingRevision()
    {
        return sequenceValue;
    }

    /**
     * @return the first revision id of the supplemental sequence
     */
    public String getSecondaryStartingRevision()
    {
        return sequenceReference;
    }

    public String getSequenceRule()
    {
        return sequenceRule;
    }

    public String getSequenceType()
    {
        return sequenceType;
    }

    public RuleType getBaseAlphabetType()
    {
        return baseAlphabetType;
    }

    public AlphabeticCase getAlphabeticCase()
    {
        return alphabeticCase;
    }

    public SupplementalRuleType getSupplementalRuleType()
    {
        return supplementalRuleType;
    }

    public boolean isUpdateOnSave()
    {
        return updateOnSave;
    }
}
