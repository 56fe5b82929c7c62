/*
 * Holds a filter rule's session, name, description, scope, clause strings and uid, with a getter
 * and a setter for each. The uid starts as TCComponent.NULLUID and can be given directly or
 * converted from an integer tag through the session. Rules compare equal to one another, and each
 * prints as the same fixed text.
 */
package com.teamcenter.rac.kernel;

@Deprecated
public class FilterRule implements Comparable
{
    private TCSession session;
    private String name;
    private String description;
    private int scope;
    private String clauses[];
    private String ruleUid = TCComponent.NULLUID;

    /**
     * Uses the session to turn the tag into a uid, so tcSession must not be null.
     */
    @Deprecated
    public FilterRule(TCSession tcSession, String ruleName, String ruleDescription, int ruleScope, String ruleClauses[], int tag)
    {
        session = tcSession;
        name = ruleName;
        description = ruleDescription;
        scope = ruleScope;
        // The constructors store the caller's array itself; only setClauses makes a copy.
        clauses = ruleClauses;
        ruleUid = session.convertTagToUid(tag);
    }

    public FilterRule(TCSession tcSession, String ruleName, String ruleDescription, int ruleScope, String ruleClauses[], String uid)
    {
        session = tcSession;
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
   

    /**
     * Returns the FilterRule object's uid.
     */
    public String getRuleUid()
    {
        return ruleUid;
    }

    public void setSession(TCSession tcSession)
    {
        session = tcSession;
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

    public void setClauses(String ruleClauses[])
    {
        // A null or empty input leaves clauses null rather than an empty array; otherwise the
        // elements are copied into a new array.
        clauses = null;
        if(ruleClauses != null && ruleClauses.length != 0)
        {
            clauses = new String[ruleClauses.length];
            for(int i = 0; i < ruleClauses.length; i++)
                clauses[i] = ruleClauses[i];

        }
    }

    /**
     * Needs a session already set, because the conversion goes through it.
     */
    @Deprecated
    public void setRuleTag(int tag)
    {
        
      setRuleUid(session.convertTagToUid(tag));
    }

    /**
     * Sets the FilterRule object's uid.
     */
    public void setRuleUid(String uid)
    {
        ruleUid = uid;
    }

    public String toString()
    {
        // Fixed text, the same for every rule.
        return "FilterRule";
    }

    public int compareTo(Object obj)
    {
        // Gives 0 for any FilterRule and 1 for anything else. So any two rules compare equal, and
        // sorting rules by this order never changes their ranking.
        return !(obj instanceof FilterRule) ? 1 : 0;
    }
}
