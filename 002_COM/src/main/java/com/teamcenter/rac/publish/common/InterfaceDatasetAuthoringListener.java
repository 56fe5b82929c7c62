/*
 * ExclusiveDatasetAuthoringManager calls this when an author claims a dataset (isAuthoring true)
 * or releases it (false).
 */
package com.teamcenter.rac.publish.common;

import com.teamcenter.rac.kernel.TCComponentDataset;

import java.util.EventListener;

public interface InterfaceDatasetAuthoringListener extends EventListener
{
    void datasetAuthoringChanged(Object source, TCComponentDataset dataset, boolean isAuthoring);
}
