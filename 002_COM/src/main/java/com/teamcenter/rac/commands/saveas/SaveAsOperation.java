/*
 * Runs the dialog's save-as as a session operation. It shows a status message from the registry,
 * calls saveComponentAs on the dialog, then sets the session back to ready status.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.Registry;

@Deprecated
public class SaveAsOperation extends AbstractAIFOperation {
    private AbstractSaveAsDialog  saveAsDlg = null;

    public SaveAsOperation(AbstractSaveAsDialog dialog, AbstractAIFSession session)
    {
        saveAsDlg = dialog;
    }

    public void executeOperation() 
    {
        Registry reg  = Registry.getRegistry(this);

        getSession().setStatus(reg.getString("saveAsStatus.MSG"));

        saveAsDlg.saveComponentAs();

        getSession().setReadyStatus();
    }     
}
