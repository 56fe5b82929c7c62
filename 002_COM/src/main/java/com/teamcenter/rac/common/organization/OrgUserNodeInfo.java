package com.teamcenter.rac.common.organization;

/**
 * A user node of the organization tree: its name, as "Person Name (user id)", and its user id.
 */
public class OrgUserNodeInfo extends OrgNodeInfo
{
    private final String userId;

    public OrgUserNodeInfo(String name)
    {
        this(name, null);
    }

    public OrgUserNodeInfo(String name, String userId)
    {
        super(name, 3);
        this.userId = userId;
    }

    /**
     * The user id: the one given, else the text in the last parentheses of the name, else the
     * name.
     */
    public String getUserId()
    {
        if (userId != null)
        {
            return userId;
        }
        String name = toString();
        int open = name.lastIndexOf('(');
        int close = name.lastIndexOf(')');
        return open >= 0 && close > open ? name.substring(open + 1, close).trim() : name;
    }
}
