/*
 * Client component for a release status object, whose server operations are delegated to
 * TCComponentReleaseStatusType. Refreshing the status also clears the cache of each of its
 * effectivities, which are fetched again through the type.
 */
package com.teamcenter.rac.kernel;

public class TCComponentReleaseStatus extends TCComponent
{
    public static final String TYPE_NAME = "ReleaseStatus";

    @Override
    protected void refresh(int i)
    throws TCException
    {
        super.refresh(i);
        // Fetching the effectivities after super.refresh makes a stub call, and each effectivity's
        // cache is cleared so that it is reloaded on its next read.
        TCComponentEffectivity effectivities[] = getEffectivities();
        TCComponentEffectivity effectivityArray[] = effectivities;
        int j = effectivities.length;
        for(int k = 0; k < j; k++)
        {
            TCComponentEffectivity tccomponenteffectivity = effectivityArray[k];
            tccomponenteffectivity.clearCache();
        }
    }

    public void initializeReleaseStatus(String statusName)
    throws TCException
    {
        ((TCComponentReleaseStatusType)getTypeComponent()).initializeReleaseStatus(this, statusName);
    }

    public TCComponentEffectivity[] getEffectivities()
    throws TCException
    {
        return ((TCComponentReleaseStatusType)getTypeComponent()).getEffectivities(this);
    }
	
}
