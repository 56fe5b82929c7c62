package com.teamcenter.rac.kernel;

import java.util.Comparator;

/**
 * Holds a closure rule's name, description, scope, clauses and rule uid. ruleUid starts as
 * TCComponent.NULLUID.
 */
@Deprecated
public class ClosureRule implements Comparable
{

    @Deprecated
    public ClosureRule(TCSession tcsession, String s, String s1, int i, String as[], int j)
    {
        session = null;
        name = null;
        description = null;
        scope = 0;
        clauses = null;
        ruleUid = TCComponent.NULLUID;
        session = tcsession;
        name = s;
        description = s1;
        scope = i;
        clauses = as;
        // Converts the legacy integer tag to a uid through the session, so session must not be
        // null.
        ruleUid = session.convertTagToUid(j);
    }

    public ClosureRule(TCSession tcsession, String s, String s1, int i, String as[], String s2)
    {
        session = null;
        name = null;
        description = null;
        scope = 0;
        clauses = null;
        ruleUid = TCComponent.NULLUID;
        session = tcsession;
        name = s;
        description = s1;
        scope = i;
        // The clauses array is stored as passed. setClauses, by contrast, copies it.
        clauses = as;
        ruleUid = s2;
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

    public void setName(String s)
    {
        name = s;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public void setScope(int i)
    {
        scope = i;
    }

    public void setClauses(String as[])
    {
        clauses = null;
        // A null or empty array leaves clauses null, never a zero-length array.
        if(as == null || as.length == 0)
            return;
        clauses = new String[as.length];
        for(int i = 0; i < as.length; i++)
            clauses[i] = as[i];

    }

    @Deprecated
    public void setRuleTag(int i)
    {
        // Uses the current session, so setSession must have been given a non-null session first.
        setRuleUid(session.convertTagToUid(i));
    }

    public void setRuleUid(String s)
    {
        ruleUid = s;
    }

    public String toString()
    {
        return "ClosureRule";
    }

    public int hashCode()
    {
        // Throws NullPointerException once ruleUid has been set to null.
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

    public int compareTo(Object obj)
    {
        int i = 0;
        if(!(obj instanceof ClosureRule))
            i = 1;
        else
        {
            ClosureRule closurerule = (ClosureRule)obj;
            Comparator<String> comparator = Comparator.nullsFirst(Comparator.<String>naturalOrder());
            i = comparator.compare(name, closurerule.name);
            if(i == 0)
                i = comparator.compare(ruleUid, closurerule.ruleUid);
        }
        return i;
    }

    private TCSession session;
    private String name;
    private String description;
    private int scope;
    private String clauses[];
    private String ruleUid;
}
