package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.kernel.TCComponentTcFile;

import java.util.List;

/**
 * A control that lists the named reference files of a dataset and shows the chosen one in its
 * viewer.
 */
public interface IMultipleNamedReferencesUIControl
{
    void updateViewer(TCComponentTcFile file);

    /** The named reference files the control lists. */
    List<TCComponentTcFile> getFiles();
}
