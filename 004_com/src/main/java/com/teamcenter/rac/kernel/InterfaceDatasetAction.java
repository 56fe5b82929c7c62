package com.teamcenter.rac.kernel;

/**
 * Work done around the launch of a dataset's tool: before the tool starts and after it ended.
 * The classes are named by the registry for a dataset type and made with Instancer.
 */
public interface InterfaceDatasetAction
{
    /**
     * Called before the tool is started for the dataset; the answer is handed back to the launch.
     */
    public int preProcess(TCComponentDataset dataset, AEShell shell, int mode);

    /**
     * Called after the tool ended, with its working directory; false where the work failed.
     */
    public boolean postProcess(TCComponentDataset dataset, String workingDir, int mode);
}
