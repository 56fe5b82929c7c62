/*
 * Holds the result of one privilege check: the privilege name, a yes/no verdict, the rules with
 * their arguments, the ACL and the accessor. getRulePath turns the rules into a single text path,
 * and getPrivilegeReport packs all the fields into a row of five values.
 */
package com.teamcenter.rac.kernel;

public class PrivEvalResults
{
	public static final String YES = "YES";
    public static final String NO = "NO";
    private String privilege;
    private boolean verdict;
    private String rules[];
    private String args[];
    private String acl;
    private String accessor;

    public PrivEvalResults(String privilege, boolean verdict, String rules[], String args[], String acl, String accessor)
    {
        this.privilege = privilege;
        this.verdict = verdict;
        this.rules = rules;
        this.args = args;
        this.acl = acl;
        this.accessor = accessor;
    }

    public String getPrivilege()
    {
        return privilege;
    }

    /**
     * Turns the boolean into the YES or NO constant.
     */
    public String getVerdict()
    {
        return verdict ? "YES" : "NO";
    }

    public String[] getRules()
    {
        return rules;
    }

    public String[] getArgs()
    {
        return args;
    }

    public String getAccessor()
    {
        return accessor;
    }

    public String getACL()
    {
        return acl;
    }

    /**
     * Walks the rules from last to first, pairing each with the argument at the same index, or
     * with empty brackets when args is shorter. For example, rules {"A","B"} with args {"x"} give
     * "B() / A(x)". Null or empty rules give "".
     */
    public String getRulePath()
    {
        StringBuilder reportBuilder = new StringBuilder();
        if(rules != null && rules.length > 0)
        {
            int argLNG = args != null ? args.length : 0;
            for(int i = rules.length - 1; i >= 0; i--)
            {
                reportBuilder.append(i != rules.length - 1 ? " / " : "");
                reportBuilder.append(rules[i]);
                reportBuilder.append('(');
                reportBuilder.append(i < argLNG ? args[i] : "");
                reportBuilder.append(')');
            }

        }
        return reportBuilder.toString();
    }

    /**
     * Row order is privilege, verdict, ACL, accessor and rule path.
     */
    public Object[] getPrivilegeReport()
    {
        return (new Object[] {
            privilege, getVerdict(), acl, accessor, getRulePath()
        });
    }
}
