package com.teamcenter.rac.kernel.services;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Finds the datasets that preferences name for a type (icons, rendering style sheets).
 */
public interface IDatasetTypePreferenceService
{
    /**
     * The dataset of the given type and name, or null where there is none.
     */
    public TCComponentDataset getDataset(TCSession session, String typeName, String datasetName);

    /**
     * The dataset name that the preference of the object's type with the given suffix holds,
     * falling back to the default preference.
     */
    public String getDatasetNameFromTypePreference(TCComponent comp, String preferenceSuffix,
            String defaultPreferenceName);
}
