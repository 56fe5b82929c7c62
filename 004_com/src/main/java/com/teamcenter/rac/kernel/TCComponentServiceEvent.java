/*
 * Adds a single lookup that returns the first component related through the InProgress relation,
 * or null when there is none.
 */
package com.teamcenter.rac.kernel;

public class TCComponentServiceEvent extends TCComponentServicePerformed
{
    private static final String INPROGRESS_RELATION_NAME = "InProgress";

    public TCComponentServiceEvent()
    {
    }

    public TCComponent getInProgressPhysicalPart()
    {
        Object obj = null;
        try
        {
            // Any failure is printed and swallowed, so callers get null both when nothing is
            // related and when the lookup throws.
            TCComponent atccomponent[] = getRelatedComponents("InProgress");
            if(atccomponent.length > 0)
            {
                return atccomponent[0];
            } else
            {
                return null;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }
}
