/*
 * Sends selected components to remote sites through the session's import/export service, reporting
 * progress in the session status text. executeOperation sets a busy status, casts the selection to
 * TCComponent, calls remoteExport and restores the ready status. A TCException carrying error
 * 41204 is shown in a modal message box, and any other TCException is rethrown.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class RemoteExportPLMOperation extends AbstractAIFOperation
{
    private InterfaceAIFComponent aifcomponents[];
    private TCComponent sites[];
    private String reason;
    private boolean isRemoteCheckout = false;
    private String changeId;
    private boolean useSessionPref;
    
    public RemoteExportPLMOperation(InterfaceAIFComponent aifcomponents[], String reason, TCComponent sites[], 
            boolean isRemoteCheckout, String changeId, boolean useSessionPref)
    {
        this.aifcomponents = aifcomponents;
        this.reason          = reason;
        this.sites               = sites;
        this.changeId         = changeId;
        this.isRemoteCheckout = isRemoteCheckout;
        this.useSessionPref = useSessionPref;
    }
    
    @Override
    public void executeOperation() throws TCException
    {
        Registry reg  = Registry.getRegistry(this);
        getSession().setStatus(reg.getString("exportingMsg")); 
        TCImportExportService importExportSvc = null;
        try
        {
            importExportSvc = ((TCSession)this.getSession()).getImportExportService();
        }
        catch(Exception e) { throw e; }
        // Each selected component must be a TCComponent; an empty selection still calls
        // remoteExport with an empty array.
        TCComponent aTCComps[] = new TCComponent[aifcomponents.length];
        for (int i = 0; i < aifcomponents.length; i++) {
            aTCComps[i] = (TCComponent) aifcomponents[i];
        }
        
        if ( importExportSvc != null )
        {
            try {
                importExportSvc.remoteExport(aTCComps, reason, sites, isRemoteCheckout, 
                        changeId, useSessionPref);
            }
            catch(TCException e) {
                // error 41204 is reported to the user, any other error is rethrown
                String errorString = e.askErrorString("41204");
                // A null string is treated as a different error: it is printed and rethrown.
                if (errorString == null) {
                    e.printStackTrace();
                    throw e;
                }
                // The box is shown modally; once it closes, the ready status is set and the
                // operation ends normally.
                MessageBox mbox = new MessageBox(errorString, reg.getString("cleanupFailed.TITLE"), 4);
                mbox.setModal(true);
                mbox.setVisible(true);
            }
        }
        getSession().setReadyStatus();        
    }

}
