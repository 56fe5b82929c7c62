package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;

import java.util.List;

/**
 * Chooses the files of a new dataset in place of the file chooser. Contributed through the
 * filesSelector extension point; TCFileSelectorService hands out the one of highest priority.
 */
public interface IFilesSelector
{
    /**
     * Called before the selection with the dataset type, the file extensions it accepts and the
     * named reference the files are meant for.
     */
    public void initialize(TCComponentDatasetDefinition datasetDefinition, String[] fileExtensions, String referenceType);

    /**
     * The files the user chose, or null or an empty list when none were chosen.
     */
    public List<TCFileDescriptor> getSelectedFiles();

    /**
     * The selected files as they are shown in the file field.
     */
    public String getFormattedText();

    /**
     * Forgets the selected files.
     */
    public void resetSelectedFiles();
}
