/*
 * Wraps an application ID and titles as a non-custom AIF UI application, using the window title
 * when no header title is given; equality and hashing depend on the application ID alone.
 */
package com.teamcenter.rac.aif;

public class SWTApplicationWrapper extends AbstractAIFUIApplication
{
    public SWTApplicationWrapper(String appID, String windowTitle, String headerTitle) throws Exception {
        super(windowTitle, appID);
        setCustomApplication(false);
        setHeaderName(headerTitle != null ? headerTitle : windowTitle);
    }

    /**
     * Compares this app by its application ID.
     */
    @Override
    public boolean equals(Object o)
    {
        String thisID = getApplicationId();

        // Only another wrapper with the same ID is equal.
        if (o instanceof SWTApplicationWrapper)
        {
            return thisID.equals(((SWTApplicationWrapper) o).getApplicationId());
        }
        return false;
    }

    /**
     * Uses the application ID as the hashcode.
     */
    @Override
    public int hashCode()
    {
        return getApplicationId().hashCode();
    }
}
