/*
 * Starts a STEP 3D model import into classification instances (ICOs) from the classification view,
 * choosing between one instance and many. executeCommand checks the active view and the ICO table
 * selection. The properties view, or a single table selection, leads to import3DToSingleICO, which
 * queues a session operation that calls the resource management service for the instance currently
 * loaded in the ICS application object. Several selections first ask for confirmation and then
 * schedule a background job over their IDs. executeCommand and the operation's anonymous classes
 * share the command's fields, including the cursor position saved before any import.
 */
package com.teamcenter.rac.cme.mrm.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsHelper;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImport3DToICOProgressDialog;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImport3DToICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.jobs.MRMImport3DToICOsJob;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.manufacturing.ResourceManagementService;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MRMG4MImport3DToICOCommand extends AbstractAIFCommand 
{

    private AbstractG4MContext m_context;
    private ICSApplicationObject m_icsAppObj;
    /**
     * Components selected in the ICO table; stays null when the table pane has no table, and then
     * only the properties-view path can import.
     */
    private InterfaceAIFComponent[] m_selectedICOs = null;
    /**
     * Cursor position saved in executeCommand, -1 until then; it is put back after a single import
     * ends or when the user declines the multiple import.
     */
    private int m_currentCursorPosition = -1;
    private TCSession m_session;
    MRMImport3DToICOProgressDialog m_import3DprogressDialog = null;
    private boolean m_isSelPropertyTab = false;
    /**
     * Answer from the confirmation dialog, written on the Swing thread and read after
     * invokeAndWait returns; -1 until the dialog has run.
     */
    private int m_confirmationMessageRes = -1;

    /**
     * Keeps the context and takes its session once; both are used later by the queued operation
     * and its listener.
     */
    public MRMG4MImport3DToICOCommand(AbstractG4MContext icrcontext)
    {
        m_context = icrcontext;

        m_session = m_context.getSession();
    }

    /**
     * Any exception from reading the instance, showing the dialog or starting the import is logged
     * and shown in a message box, not passed to the caller.
     */
    public void executeCommand()
    {
        try
        {
            m_icsAppObj = m_context.getICSApplicationObject();

            // Check if the active tab is Properties tab. If yes perform single import.
            // Else perform multiple import.
            m_isSelPropertyTab = m_context.getActiveUIFView() instanceof G4MDataPane;

            // The cursor position is read before any read() below moves it, so the earlier
            // position can be restored afterwards.
            G4MTable g4MTable = m_context.getTablePane().getG4MTable();
            // Going to change the cursor position. Store it, as we might need to change
            // back to the original one later.
            m_currentCursorPosition = m_icsAppObj.getCursorPosition();
            // Collect the instances selected in the ICO table.
            if (g4MTable != null)
            {
                m_selectedICOs = g4MTable.getSelectedComponents();
            }

            String infoMessage = "";
            // If we are in Properties tab, perform single import.
            if (m_isSelPropertyTab)
            {
                // In the properties view the instance already loaded in the ICS application object
                // is imported, and the table selection is not consulted.
                import3DToSingleICO();
            }
            // We are in structure tab. And some components in ICO structure is selected.
            else if (m_selectedICOs != null && m_selectedICOs.length > 0)
            {
                // We have a single selection in ICO structure.
                if (m_selectedICOs.length == 1)
                {
                    // Read in the ICO revision (0 for the create view, 16384 for the edit view).
                    m_icsAppObj.read(m_selectedICOs[0].getUid(), (m_context.getViewMode()).equals("Create") ? 0
                            : 16384);
                    // Perform single ICO import.
                    import3DToSingleICO();
                }
                // Multiple ICO selection.
                else if (m_selectedICOs.length > 1)
                {
                    // Display a confirmation dialog.
                    infoMessage = MessageFormat.format(Messages.MRMG4MImport3DToICOCommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE,
                            m_selectedICOs.length);

                    final String finalConfirmationMessage = infoMessage;

                    // display dialog as modal on graphics thread
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // invokeAndWait blocks until this modal dialog closes, so the answer
                            // is already set when it is checked below; closing the dialog gives
                            // neither YES nor NO, and then nothing further happens.
                            m_confirmationMessageRes = JOptionPane.showConfirmDialog(
                                    m_context.getApplication().getDesktop(), finalConfirmationMessage,
                                    Messages.MRMG4MImport3DToICOCommand_DIALOG_TITLE,
                                    JOptionPane.YES_NO_OPTION);
                        }
                    });

                    if (m_confirmationMessageRes == JOptionPane.NO_OPTION)
                    {
                        G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);
                    }
                    // User selects yes option.
                    // Perform the import of STEP on multiple ICOs.
                    else if (m_confirmationMessageRes == JOptionPane.YES_OPTION)
                    {
                        import3DToMultipleICOs();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Debug.println("Exception in MRMG4MImport3DToICOCommand.executeCommand()" + ex);
            MessageBox.post(ex);
        }

    }

    /**
     * Builds one progress container per selected instance, keyed by its ID, and hands the list to
     * a background job. Each selection is cast to TCComponentICO, so a selection of any other type
     * throws and ends up in executeCommand's catch block.
     */
    private void import3DToMultipleICOs()
    {
        // Populate the Container object with ICOs' container object
        Vector<MRMImport3DToICOsProgressDataInfoContainer> vecProgressContainer = new Vector<MRMImport3DToICOsProgressDataInfoContainer>();
        TCComponentICO selICO = null;
        for (int i = 0; i < m_selectedICOs.length; i++)
        {
            selICO = (TCComponentICO)m_selectedICOs[i];
            String icoID = selICO.getId();

            vecProgressContainer.add(new MRMImport3DToICOsProgressDataInfoContainer(icoID));
        }

        MRMImport3DToICOsJob importStep3DToICOsJob = new MRMImport3DToICOsJob(vecProgressContainer);
        // Scheduling returns at once; the import and its progress reporting run in the job, not in
        // this command.
        importStep3DToICOsJob.schedule();
    }

    /**
     * Wraps the service call in an operation queued on the session. Its listener sets the status
     * text when the operation starts and restores the cursor and refreshes the viewer when it
     * ends.
     */
    private void import3DToSingleICO()
    {
        AbstractAIFOperation opr = new AbstractAIFOperation(Messages.MRMG4MImport3DToICOCommand_STATUS, true)
        {
            public void executeOperation() throws Exception
            {
                // The instance ID is taken from the ICS application object when the operation
                // runs, not when it is queued, so it is whatever that object has loaded at that
                // moment.
                ServiceData sd = ResourceManagementService.getService(m_session)
                        .importStep3DModels(new String[] { m_icsAppObj.getInstanceId() });

                // Any partial error sends the whole result to SoaUtil's error handling; the
                // success message appears only when the service reports none.
                if (sd.sizeOfPartialErrors() > 0)
                {
                    SoaUtil.handlePartialErrors(sd, AIFUtility.getActiveDesktop());
                }
                else
                // No errors.
                {
                    MessageBox.post(m_context.getApplication().getDesktop(),
                            Messages.MRMG4MImport3DToICOCommand_SuccessImport_MESSAGE,
                            Messages.MRMG4MImport3DToICOCommand_DIALOG_TITLE, 2);
                }
            }
        };

        opr.addOperationListener(new InterfaceAIFOperationListener()
        {

            public void startOperation(String arg0)
            {
                m_session.setStatus(Messages.MRMG4MImport3DToICOCommand_STATUS);
            }

            // Restore the cursor position and refresh the instance viewer
            public void endOperation()
            {
                // Puts back the cursor position saved in executeCommand before the viewer is
                // refreshed.
                G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);
                G4MCreateGraphicsHelper.refreshInstanceViewer(m_context);
            }
        });

        // The operation is queued on the session rather than run inline, so the import runs
        // through the session's operation handling.
        m_session.queueOperation(opr);
    }

}
