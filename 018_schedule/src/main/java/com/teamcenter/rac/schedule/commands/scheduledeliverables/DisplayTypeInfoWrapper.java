package com.teamcenter.rac.schedule.commands.scheduledeliverables;

import com.teamcenter.rac.common.create.DisplayTypeInfo;

/**
 * Class used to display type info into list component (transfer list) 
 * properly. List requires toString() method override. 
 */
public class DisplayTypeInfoWrapper
{
    private DisplayTypeInfo info;

    /**
     * Saves the passed display type and creates an instance of this 
     * wrapper. 
     * 
     * @param info
     */
    public DisplayTypeInfoWrapper(DisplayTypeInfo info)
    {
        this.info = info;
    }

    /**
     * Retrieves the DisplayTypeInfo
     * 
     * @return
     */
    public DisplayTypeInfo getInfo()
    {
        return info;
    }

    /**
     * Returns the string version of the class.
     * 
     * @return
     */
    @Override
    public String toString()
    {
        if (this.info != null)
        {
            // The list shows this name for each entry.
            return info.getDisplayTypeName();
        }

        // Returns empty text instead of null, so a wrapper without info shows as a blank entry
        // rather than failing.
        return "";
    }
}
