package com.teamcenter.rac.commands.importremote;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

  /**
   * An operation that performs a remote import of one or more components
   * and shows the import progress.
   */

public class ImportRemoteOperation extends AbstractAIFOperation
{
	/**
	 * This progress dialog is shared by all operations. It is created and shown once, and later
	 * imports reuse it through run.
	 */
	public static ImportRemoteProgressDialog impRemPrgDlg = null;
    private TCComponent component;                  // The item being imported
    private String reason;           // Why is someone importing the item?
    private boolean useSessionPref;  // Whether to use the session preferences, or assume individuals.
    private TCComponent[] components;               // The items that are being imported
    private boolean isMultiObjImport = false;       // Multi object indicator

    ImportRemoteDialog importRemoteDialog;
    /**
     * Create an import operation
     * @param component the component being imported
     * @param reason why it is being imported
     * @param useSessionPref whether to use session preferences
     */
    public ImportRemoteOperation(InterfaceAIFComponent component, String reason,
                                 boolean useSessionPref,
                                 ImportRemoteDialog importRemoteDialog)
    {
        // The component must be a TCComponent, or the cast throws ClassCastException.
        this.component = (TCComponent)component;
        this.reason = reason;
        this.useSessionPref = useSessionPref;
        this.importRemoteDialog = importRemoteDialog;
    }

    /**
     * Create an import operation
     * @param components the components being imported
     * @param reason why they are being imported
     * @param useSessionPref whether to use session preferences
     */
    public ImportRemoteOperation(InterfaceAIFComponent[] components, String reason,
                                 boolean useSessionPref,
                                 ImportRemoteDialog importRemoteDialog)
    {
        // Every element must be a TCComponent. The multi-object flag decides which service call
        // executeOperation makes.
        this.components = new TCComponent[components.length];
        for (int i = 0; i < components.length; i++)
        {
            this.components[i] = (TCComponent)components[i];
        }
        this.reason = reason;
        this.useSessionPref = useSessionPref;
        isMultiObjImport = true;
        this.importRemoteDialog = importRemoteDialog;
    }

    /**
     * Invoke the import remote operation
     * @throws TCException
     */
    public void executeOperation() throws TCException
    {
        TCSession session = (TCSession)getSession();
        Registry reg =  Registry.getRegistry(this);

        // Set the status
        if (isMultiObjImport)
        {
            final String msg = reg.getString("importingMsg");
            session.setStatus(msg); 
        }
        else
        {
            final String msg = reg.getString("importingMsg");
            final String status = msg + " " + component.toString() + " ...";
            session.setStatus(status);
        }

        // If the service cannot be obtained, the ready status is restored and the error is
        // thrown to the caller.
        TCImportExportService service = null;
        try
        {
            service = session.getImportExportService();
        }
        catch (Exception e)
        {
           session.setReadyStatus();
           throw (e instanceof TCException) ? (TCException)e : new TCException(e.getMessage());
       }
        if (service != null)
        {
            try
            {
                String msgID = "";
                if(isMultiObjImport) {
                    msgID = service.multipleObjRemoteImport(components, reason, useSessionPref);
                    
                } else {
                    msgID = service.remoteImport(component, reason, useSessionPref);
                    
                }
                // Start the progress bar and begin polling
                if (msgID.length() > 0)
                {
                	if (impRemPrgDlg == null)
                	{
    		            impRemPrgDlg = new ImportRemoteProgressDialog(session);
    		            impRemPrgDlg.pack();
    		            impRemPrgDlg.setVisible(true);
                	}
                    impRemPrgDlg.run(msgID, importRemoteDialog);
                }
            }
            catch (TCException tce)
            {
                // Only errors that have text for this code are shown in a modal message box. Other
                // errors are rethrown after the ready status is restored.
                String errString = tce.askErrorString("41204");
                if (errString == null)
                {
                    session.setReadyStatus();
                    throw tce;
                }
                MessageBox mbox = new MessageBox(errString,
                                                 reg.getString("cleanupFailed.TITLE"), 
                                                 4);
                mbox.setModal(true);
                mbox.setVisible(true);
            }
        }
        session.setReadyStatus();
    }

}
