/*
 * Extracts holder data for the classification instances selected in the table, unless the data
 * pane is the active view. First a dialog runs synchronously on the SWT display thread; it
 * receives the selection count and offers a simplify-geometry checkbox. On OK, the current
 * "MRMHolderDataAccuracy" preference is saved and MRMHelper adjusts it from the checkbox state.
 * One selection is read in and handled by a queued session operation that calls extractHolderData.
 * Several selections go to a background job. The saved preference value is shared state that each
 * path restores when its work ends: the read failure handler, the operation's finally block, or
 * the job's done listener.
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
import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderDataForICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderDataProgressDialog;
import com.teamcenter.rac.cme.mrm.dialogs.MRMExtractHolderSimplifyDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.cme.mrm.jobs.MRMExtractHolderDataJob;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;

import java.util.Vector;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class MRMG4MExtractHolderDataCommand.
 */
public class MRMG4MExtractHolderDataCommand extends AbstractAIFCommand
{
	
	
	private AbstractG4MContext m_context;
	private ICSApplicationObject m_icsAppObj;
	private InterfaceAIFComponent [] m_selectedICOs = null;
	private int m_currentCursorPosition=-1;
	private TCSession m_session;
	
	MRMExtractHolderDataProgressDialog m_mrmExtractHolderDataProgressDialog=null;

	private boolean m_isSelPropertyTab = false;
	
	/**
	 * Holds the dialog's open() return code; it starts at 1, the value of JFace Window.CANCEL, so
	 * only an explicit OK lets extraction go ahead.
	 */
	private int m_ContinueExtractHolderData = 1;
    /**
     * Checkbox state copied from the dialog inside syncExec and passed to MRMHelper when the
     * preference is adjusted.
     */
    private Boolean m_simplifyHolderGeometrySelected = false;
    
    /**
     * Preference value read before it is changed; every extraction path hands it back to
     * MRMHelper.resetMRMHolderDataAccuracyPref.
     */
    private String m_mrmHolderDataAccuracyPrefOrigValue = null;
	
	
	
	public MRMG4MExtractHolderDataCommand(AbstractG4MContext context)
	{
		m_context = context;
		m_session = m_context.getSession();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.aif.AbstractAIFCommand#executeCommand()
	 */
	public void executeCommand()
	{
		
		try
		{
			m_icsAppObj = m_context.getICSApplicationObject();
			
			m_isSelPropertyTab = (m_context.getActiveUIFView() instanceof G4MDataPane);
			G4MTable m_classificationTable = m_context.getTablePane().getG4MTable();
			m_currentCursorPosition = m_icsAppObj.getCursorPosition();
			
			if (m_classificationTable != null)
			{
				m_selectedICOs = m_classificationTable.getSelectedComponents();
			}
			
			if (m_selectedICOs != null && m_selectedICOs.length > 0 && ! m_isSelPropertyTab)
			{
			    // syncExec blocks until the dialog closes, so both fields are set before they are
			    // tested below.
			    Shell shell = AIFUtility.getActiveDesktop().getShell();
                shell.getDisplay().syncExec(new Runnable()
                {

                    public void run()
                    {

                        MRMExtractHolderSimplifyDialog miniDlg = new MRMExtractHolderSimplifyDialog(shell, m_selectedICOs.length);
                        if (miniDlg != null)
                        {
                            m_ContinueExtractHolderData = miniDlg.open();
                            m_simplifyHolderGeometrySelected = miniDlg.isSimplifyHolderGeometryChkBoxSelected();
                        }
                    }
                });
                // On Cancel or a closed dialog the preference is never read or changed, so there
                // is nothing to restore.
                if(m_ContinueExtractHolderData == Window.OK)
                {
                    
                    // Read before setMRMHolderDataAccuracyPref so the original value can be put
                    // back later.
                    m_mrmHolderDataAccuracyPrefOrigValue = m_session.getPreferenceService().getStringValue("MRMHolderDataAccuracy");
                    MRMHelper.setMRMHolderDataAccuracyPref(m_mrmHolderDataAccuracyPrefOrigValue, m_simplifyHolderGeometrySelected);
                    
                    if (m_selectedICOs.length == 1)
                    {
                        // If the read fails, no operation will be queued to restore the
                        // preference, so it is reset here before the exception reaches the outer
                        // handler.
                        try
                        {
                            m_icsAppObj.read(m_selectedICOs[0].getUid(),
                                    (m_context.getViewMode().equals("Create")) ? 0
                                            : 16384);
                        }
                        catch (Exception e)
                        {
                            MRMHelper.resetMRMHolderDataAccuracyPref(m_mrmHolderDataAccuracyPrefOrigValue);
                            throw e;
                        }
                        // From here on, the preference is reset by the finally block inside the
                        // queued operation.
                        extractHolderDataSingleICO();
                    }
                    else if (m_selectedICOs.length > 1)
                    {
                        extractHolderDataMultipleICOs();
                    }
                }
			}
		}
		catch (Exception e)
		{
                Debug.println("Exception in MRMG4MExtractHolderDataCommand.executeCommand()" + e);
				MessageBox.post(e);
			}
	}
	
    private void extractHolderDataMultipleICOs()
	{
		// One progress container per selected ICO, in selection order, keyed by its ID.
		Vector processOccDeleteProgressVector = new Vector<>();
		Object driver = null;
  
		for (int i = 0; i < m_selectedICOs.length; i++)
		{
			String ICOId = ((TCComponentICO) m_selectedICOs[i]).getId();
			MRMExtractHolderDataForICOsProgressDataInfoContainer extractHolderDataProgressInfo = new MRMExtractHolderDataForICOsProgressDataInfoContainer(ICOId);
  
			processOccDeleteProgressVector.add(extractHolderDataProgressInfo);
		}

		// start the extract holder data progress bar
		MRMExtractHolderDataJob job = new MRMExtractHolderDataJob(processOccDeleteProgressVector);
		// The listener restores the preference for every job result.
		job.addJobChangeListener(new JobChangeAdapter(){

            @Override
            public void done(IJobChangeEvent event)
            {
                {
                    // asyncExec queues the reset on the display thread, and done returns without
                    // waiting for it.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                                MRMHelper.resetMRMHolderDataAccuracyPref(m_mrmHolderDataAccuracyPrefOrigValue);
                        }
                    });
                }
            }});
		// The listener is attached before scheduling, so it is registered before the job can
		// finish.
		job.schedule();
	}
  
    private void extractHolderDataSingleICO()
	{

		AbstractAIFOperation extractHolderDataOperation = new AbstractAIFOperation(Messages.MRMG4MExtractHolderDataCommand_STATUS, true)
		{


			public void executeOperation() throws Exception
			{
				ServiceData sData = null;
				
				
				try
				{
					ResourceManagementService rmService = ResourceManagementService.getService(m_session);
					// Sends a single-element array holding the ID of the instance read in
					// executeCommand.
					sData = rmService.extractHolderData(new String[]
					{ m_icsAppObj.getInstanceId() });
					// Any partial error is shown instead of the success message.
					if (sData.sizeOfPartialErrors() > 0)
					{
						SoaUtil.handlePartialErrors(sData, AIFUtility.getActiveDesktop());
					}
					else
					{
						MessageBox.post(m_context.getApplication().getDesktop(), Messages.MRMG4MExtractHolderDataCommand_SuccessHolderData_MESSAGE,
								Messages.MRMG4MExtractHolderDataCommand_DIALOG_TITLE, 2);
					}

				}
				finally
				{
				    // Runs after the service call, whether it returns or throws.
				    MRMHelper.resetMRMHolderDataAccuracyPref(m_mrmHolderDataAccuracyPrefOrigValue);
				}

			}
		};
		
		// endOperation restores the cursor captured in executeCommand and refreshes the instance
		// viewer; the preference itself has already been reset in the finally block.
		extractHolderDataOperation.addOperationListener(new InterfaceAIFOperationListener(){
			public void startOperation(String arg0)
			{
				m_session.setStatus(Messages.MRMG4MExtractHolderDataCommand_STATUS);
			}
			
			public void endOperation()
			{
				G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);
				G4MCreateGraphicsHelper.refreshInstanceViewer(m_context);
			}
		});
		// The operation, including the preference reset, runs later through the session queue, not
		// inside executeCommand.
		m_session.queueOperation(extractHolderDataOperation);
	}

}
