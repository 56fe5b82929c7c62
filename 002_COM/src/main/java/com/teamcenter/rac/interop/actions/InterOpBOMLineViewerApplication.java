package com.teamcenter.rac.interop.actions;

import java.io.File;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

/**
 * An application showing BOM lines that can hand its structure to a visualization launch: for
 * the snapshot (product view) datasets of a launch it writes the BOM lines that show them into a
 * PLM XML launch file (the "dynamic" launch of OpenInVMUAction).
 */
public interface InterOpBOMLineViewerApplication
{
    /**
     * Writes the BOM lines of the application that show the given snapshot datasets into a launch
     * file and returns it; null when the file could not be written.
     */
    File getSnapshotDynamicLaunchFile(InterfaceAIFComponent[] snapshotDatasets);
}
