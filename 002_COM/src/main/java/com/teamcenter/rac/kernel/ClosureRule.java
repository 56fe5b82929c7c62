/*
 * Deprecated value object for a closure rule that holds a session, name, description, integer
 * scope, clause strings and the rule's UID. The tag-based constructor and setRuleTag turn an
 * integer tag into a UID through the session, while the other setters just replace fields. Rules
 * are ordered by name and then by UID, nulls first; equals follows that ordering and hashCode uses
 * the UID alone, which stays consistent because equal rules share a UID.
 */
package com.teamcenter.rac.kernel;

import java.util.Comparator;

@Deprecated
public class ClosureRule implements Comparable
{

    @Deprecated
    public ClosureRule(TCSession tcsession, String ruleName, String ruleDescription, int ruleScope, String ruleClauses[], int ruleTag)
    {
        session = null;
        name = null;
        description = null;
        scope = 0;
        clauses = null;
        ruleUid = TCComponent.NULLUID;
        session = tcsession;
        name = ruleName;
        description = ruleDescription;
        scope = ruleScope;
        clauses = ruleClauses;
        // Needs a non-null session, since the tag is converted through it.
        ruleUid = session.convertTagToUid(ruleTag);
    }

    public ClosureRule(TCSession tcsession, String ruleName, String ruleDescription, int ruleScope, String ruleClauses[], String uid)
    {
        session = null;
        name = null;
        description = null;
        scope = 0;
        clauses = null;
        ruleUid = TCComponent.NULLUID;
        session = tcsession;
        name = ruleName;
        description = ruleDescription;
        scope = ruleScope;
        clauses = ruleClauses;
        ruleUid = uid;
    }

    public TCSession getSession()
    {
        return session;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public int getScope()
    {
        return scope;
    }

    public String[] getClauses()
    {
        return clauses;
    }

    public String getRuleUid()
    {
        return ruleUid;
    }

    public void setSession(TCSession tcsession)
    {
        session = tcsession;
    }

    public void setName(String ruleName)
    {
        name = ruleName;
    }

    public void setDescription(String ruleDescription)
    {
        description = ruleDescription;
    }

    public void setScope(int ruleScope)
    {
        scope = ruleScope;
    }

    /**
     * Unlike the constructors, this copies the array; a null or empty argument leaves clauses null
     * rather than an empty array.
     */
    public void setClauses(String ruleClauses[])
    {
        clauses = null;
        if(ruleClauses == null || ruleClauses.length == 0)
            return;
        clauses = new String[ruleClauses.length];
        for(int i = 0; i < ruleClauses.length; i++)
            clauses[i] = ruleClauses[i];

    }

    @Deprecated
    public void setRuleTag(int ruleTag)
    {
        // Requires a non-null stored session, as the tag-taking constructor does.
        setRuleUid(session.convertTagToUid(ruleTag));
    }

    public void setRuleUid(String uid)
    {
        ruleUid = uid;
    }

    public String toString()
    {
        return "ClosureRule";
    }

    /**
     * Throws NullPointerException when ruleUid is null, which a null uid argument or
     * setRuleUid(null) allows.
     */
    public int hashCode()
    {
        return ruleUid.hashCode();
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof ClosureRule))
            return false;
        if(compareTo(obj) == 0)
            return true;
        else
            return false;
    }

    /**
     * Any argument that is not a ClosureRule, including null, gives 1. Two rules both named r with
     * UIDs A and B compare by UID and give a negative result, and a null name sorts before any
     * other name.
     */
    public int compareTo(Object obj)
    {
        int result = 0;
        if(!(obj instanceof ClosureRule))
            result = 1;
        else
        {
            ClosureRule closurerule = (ClosureRule)obj;
            Comparator<String> comparator = Comparator.nullsFirst(Comparator.<String>naturalOrder());
            result = comparator.compare(name, closurerule.name);
            if(result == 0)
                result = comparator.compare(ruleUid, closurerule.ruleUid);
        }
        return result;
    }

    private TCSession session;
    private String name;
    private String description;
    private int scope;
    private String clauses[];
    private String ruleUid;
}
