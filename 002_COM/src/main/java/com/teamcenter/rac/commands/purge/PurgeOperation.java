/*
 * Purges a single component. A dataset purges itself, while an item revision is passed to the
 * DataManagement purgeSequences service. The status bar shows a purge message while this runs and
 * is reset to ready afterwards, including just before an error from the service is thrown. A null
 * component, or one of any other type, only sets and resets the status.
 */
package com.teamcenter.rac.commands.purge;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

public class PurgeOperation extends AbstractAIFOperation
{
    TCComponent component = null;

    public PurgeOperation(TCComponent component1)
    {
        component = null;
        component = component1;
    }

    public void executeOperation()
        throws TCException
    {

        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("purgeStatus.MSG"));
        if(component != null)
        {
            if(component instanceof TCComponentDataset)
            {
                ((TCComponentDataset)component).purge();
            } else        
            if(component instanceof TCComponentItemRevision)
            {
                DataManagementService service = DataManagementService.getService(component.getSession());
                DataManagement.PurgeSequencesInfo inputs[] = new DataManagement.PurgeSequencesInfo[1];
                inputs[0] = new DataManagement.PurgeSequencesInfo();
                inputs[0].inputObject = component;
                // The input array holds only this one revision, and validateLatestFlag is passed
                // to the service as false.
                inputs[0].validateLatestFlag = false;
                ServiceData sd = service.purgeSequences(inputs);
                // Only the first partial error is read. Its messages are joined with a newline
                // after each, so messages "a" and "b" give "a\nb\n". A null message array gives an
                // empty text.
                if (sd.sizeOfPartialErrors() > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    String[] errs = sd.getPartialError(0).getMessages();
                    
                    for (int i = 0; errs != null && i < errs.length; i++)
                    {
                        sb.append(errs[i]).append("\n");
                    }
                    TCException tce = new TCException(sb.toString());
                    // Reset here because the throw skips the reset at the end of the method.
                    getSession().setReadyStatus();
                    throw tce;
                 }
            }
        }
        getSession().setReadyStatus();
    }
}
