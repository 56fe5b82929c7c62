/*
 * Creates setup sheets for the classification instances selected in the table, and does nothing
 * when the data pane is the active view or nothing is selected. For a single selection it reads
 * that instance into the application object. It then queues a session operation that calls the
 * resource management service's createSetupSheets with the loaded instance ID and reports either
 * partial errors or success. For several selections it asks for confirmation on the Swing event
 * thread, then schedules a background job that holds one progress container per selected ID. The
 * cursor position saved at the start is restored after the single operation ends or when the user
 * declines.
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
import com.teamcenter.rac.cme.mrm.dialogs.MRMCreateSetupSheetForICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMCreateSetupSheetProgressDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.jobs.MRMCreateSetupSheetsJob;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Class MRMG4MCreateSetupSheetsCommand.
 */
public class MRMG4MCreateSetupSheetsCommand extends AbstractAIFCommand
{
	
	private AbstractG4MContext m_context;
	private ICSApplicationObject m_icsAppObj;
	/**
	 * Filled in executeCommand and read again by createSetupSheetMultipleICOs to collect the IDs.
	 */
	private InterfaceAIFComponent [] m_selectedICOs = null;
	private int m_currentCursorPosition=-1;
	private TCSession m_session;
	
	
	MRMCreateSetupSheetProgressDialog m_mrmCreateSetupSheetProgressDialog=null;

	private boolean m_isSelPropertyTab = false;
	
	/**
	 * Written on the event dispatch thread inside invokeAndWait and read afterwards on the calling
	 * thread; -1 until a dialog answer arrives.
	 */
	private int m_confirmationMessageRes=-1;
	
	/**
	 * Instantiates a new MRM g4m create setup sheets command.
	 * 
	 * @param context
	 *            the classification context
	 */
	public MRMG4MCreateSetupSheetsCommand(AbstractG4MContext context)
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
			
			String confirmationMessage="";
			
			if (m_selectedICOs != null && m_selectedICOs.length > 0 && ! m_isSelPropertyTab)
			{
			    if (m_selectedICOs.length == 1)
				{
					// The read flag depends on the context view mode: 0 in "Create" mode,
					// otherwise 16384.
					m_icsAppObj.read(m_selectedICOs[0].getUid(),
							(m_context.getViewMode().equals("Create")) ? 0
									: 16384);
					createSetupSheetSingleICO();
				}
				else if (m_selectedICOs.length > 1)
				{
				        // MessageFormat formats the count as a number with locale grouping, e.g.
				        // 1200 selections appear as "1,200" in an English locale.
				        final String finalConfirmationMessage = MessageFormat.format(
						Messages.MRMG4MCreateSetupSheetCommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE,
						m_selectedICOs.length);
					// invokeAndWait blocks until the dialog returns, so the answer is set before
					// it is tested below; it must not be called on the event dispatch thread
					// itself.
					SwingUtilities.invokeAndWait(new Runnable(){
						@Override
						public void run()
						{
							m_confirmationMessageRes=JOptionPane.showConfirmDialog(m_context.getApplication().getDesktop(), finalConfirmationMessage,
									Messages.MRMG4MCreateSetupSheetCommand_DIALOG_TITLE,
									JOptionPane.YES_NO_OPTION);
						}});
					
				       // A closed dialog matches neither branch, so neither the cursor reset nor
				       // the job runs.
				       if (m_confirmationMessageRes == JOptionPane.NO_OPTION)
				       {
				            G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);
				       }
				       else if(m_confirmationMessageRes == JOptionPane.YES_OPTION)
					{
				            createSetupSheetMultipleICOs();
					}
				}
			}
		}
		catch (Exception e)
		{
                Debug.println("Exception in MRMG4MSetupSheetsCommand.executeCommand()" + e);
				MessageBox.post(e);
			}
	}
	
    private void createSetupSheetMultipleICOs()
	{
		// One progress container per selected ICO, in selection order, keyed by its ID.
		Vector processOccDeleteProgressVector = new Vector<>();
		Object driver = null;
  
		for (int i = 0; i < m_selectedICOs.length; i++)
		{
			String ICOId = ((TCComponentICO) m_selectedICOs[i]).getId();
			MRMCreateSetupSheetForICOsProgressDataInfoContainer createSetupSheetProgressInfo = new MRMCreateSetupSheetForICOsProgressDataInfoContainer(ICOId);
  
			processOccDeleteProgressVector.add(createSetupSheetProgressInfo);
		}

		// start the progress bar
		MRMCreateSetupSheetsJob job = new MRMCreateSetupSheetsJob(processOccDeleteProgressVector);
		// The job runs asynchronously, and executeCommand returns without waiting for it.
		job.schedule();
	}
  
  
    private void createSetupSheetSingleICO()
	{
		AbstractAIFOperation createSetupOperation = new AbstractAIFOperation(Messages.MRMG4MCreateSetupSheetCommand_STATUS,
				true)
		{
			public void executeOperation()
				throws Exception
			{
				ServiceData sData = null;
				
					ResourceManagementService rmService = ResourceManagementService.getService(m_session);
					// Sends a single-element array holding the ID of the instance read in
					// executeCommand.
					sData = rmService.createSetupSheets(new String[]
					{ m_icsAppObj.getInstanceId() });
					// Any partial error is shown instead of the success message.
					if (sData.sizeOfPartialErrors() > 0)
					{
						SoaUtil.handlePartialErrors(sData, AIFUtility.getActiveDesktop());
					}
					else
					{
						MessageBox.post(m_context.getApplication().getDesktop(), Messages.MRMG4MCreateSetupSheetCommand_SuccessSetupSheet_MESSAGE,
								Messages.MRMG4MCreateSetupSheetCommand_DIALOG_TITLE, 2);
					}
				
			}
		};
		
		// endOperation restores the cursor captured in executeCommand and refreshes the instance
		// viewer once the queued operation is over.
		createSetupOperation.addOperationListener(new InterfaceAIFOperationListener(){
			public void startOperation(String arg0)
			{
				m_session.setStatus(Messages.MRMG4MCreateSetupSheetCommand_STATUS);
			}
			
			public void endOperation()
			{
				G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);
				G4MCreateGraphicsHelper.refreshInstanceViewer(m_context);
			}
		});
		// The operation runs later through the session queue, not inside executeCommand.
		m_session.queueOperation(createSetupOperation);
	}

}
