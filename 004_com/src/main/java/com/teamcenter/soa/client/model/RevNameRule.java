/*
 * Describes how a type's revision ids are formed: the rule's id and attribute, whether ids are
 * numeric, alphabetic or mixed, their starting values and whether they update on save.
 */
package com.teamcenter.soa.client.model;

/**
 * How the revision ids of a type's objects are formed.
 */
public interface RevNameRule
{
    public enum RuleType
    {
        Numeric, Alphabetic, AlphaNumeric
    }

    public enum AlphabeticCase
    {
        Upper, Lower, Mixed
    }

    public enum SupplementalRuleType
    {
        None, Numeric, Alphabetic
    }

    public String getId();

    public String getAttributeName();

    public RuleType getRuleType();

    public String getStartingRevision();

    public String getSecondaryStartingRevision();

    public boolean isUpdateOnSave();
}
