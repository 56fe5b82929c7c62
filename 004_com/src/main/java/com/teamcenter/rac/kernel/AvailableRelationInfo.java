package com.teamcenter.rac.kernel;

/**
 * Pairs internal relation names with their display names. toString returns the display form, so
 * lists and combo boxes show that form.
 */
public class AvailableRelationInfo
{
    protected String origRelNames;
    protected String displayRelNames;

    /**
     * 
     * @param origRelNames
     *            original relationship names
     * @param displayRelNames
     *            display relationship names
     */
    public AvailableRelationInfo(String origRelNames, String displayRelNames)
    {
        this.origRelNames = origRelNames;
        this.displayRelNames = displayRelNames;
    }

    /**
     * get the original relationship names of this available relationship
     */
    public String getOrigRelNames()
    {
        return origRelNames;
    }

    /**
     * get the display relationship names of this relationship
     */
    public String getDisplayRelNames()
    {
        return displayRelNames;
    }

    /**
     * String representation will display the display relation name
     */
    public String toString()
    {
        return displayRelNames;
    }
}
