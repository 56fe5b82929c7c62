package com.teamcenter.rac.common.cme;

/**
 * A dialog that creates a dataset, either new or as a copy of a template: the values the copy
 * (or the new dataset) is made with.
 */
public interface InterfaceUseTemplateDialog
{
    String getDatasetName();

    String getDatasetDescription();

    /** Whether the new dataset is opened once created. */
    boolean getOpenOnCreateFlag();
}
