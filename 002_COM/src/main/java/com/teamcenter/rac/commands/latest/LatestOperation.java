/*
 * Runs the dataset's latest() call as an operation, showing a registry status message while it
 * runs.
 */
package com.teamcenter.rac.commands.latest;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

public class LatestOperation extends AbstractAIFOperation
{
    private TCComponentDataset component;

    public LatestOperation(TCComponentDataset component)
    {
        this.component = component;
    }

    public void executeOperation()
        throws TCException
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("latestStatus.MSG"));
        try
        {
            this.component.latest();
        }
        finally
        {
            // Restores the ready status even when latest() throws, so the status message never
            // stays up.
            getSession().setReadyStatus();
        }
    }
}
