/*
 * Exports classification instances: it builds a comma-separated ID list from the table selection,
 * or from the instance currently loaded when the data pane is active or no selection array is
 * available, and asks the user to confirm. On confirmation, exportVMDE writes DMG_INT plus that
 * list into property -45001 of the loaded application object. It saves the object, calls
 * evaluateTclScript, then writes back and saves the original value. The cursor position captured
 * at the start of executeCommand is restored on a "No" answer or after the export.
 */
package com.teamcenter.rac.cme.mrm.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsHelper;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.classification.common.table.G4MTablePane;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class  MRMClassiExportVMDECommand extends AbstractAIFCommand
{
    private static final Logger logger = Logger.getLogger(MRMClassiExportVMDECommand.class);
    private AbstractAIFSession   m_session = null; 
    private AbstractG4MContext m_context;
	/**
	 * Set at the start of executeCommand and handed back to the context after a "No" answer or
	 * after exportVMDE finishes; -1 until then.
	 */
	private int m_currentCursorPosition = -1;
	/**
	 * The trailing space separates the prefix from the ID list, e.g. IDs "A1,B2" give "DMGINT
	 * A1,B2".
	 */
	private static final String DMG_INT = "DMGINT ";

	public MRMClassiExportVMDECommand(AbstractG4MContext context)
	{
		m_context = context;
		m_session = m_context.getSession();
	}

	public AbstractG4MContext getContext()
	{
		return m_context;
	}

	@Override
	public void executeCommand()
	{
	    logger.debug("MRMClassiExportVMDECommand start ...");
	    InterfaceAIFComponent[] selICOs = null;
	    int selICOId = 0;
	    StringBuffer sbICOIdString = new StringBuffer();
	    String confirmationMsg = "";
		try 
		{
			ICSApplicationObject icsAppObj = m_context.getICSApplicationObject();
			m_currentCursorPosition = icsAppObj.getCursorPosition();
			
			// When the data pane is the active view, the table selection is ignored and the loaded
			// instance is used instead.
			boolean isSelPropertyTab = (m_context.getActiveUIFView() instanceof G4MDataPane);
			// Get reference to main table from the context
			G4MTablePane tablePane = m_context.getTablePane();
			if (tablePane != null)
			{
				
				G4MTable m_classificationTable = tablePane.getG4MTable();
				if(m_classificationTable != null && ! isSelPropertyTab  )
				{
				    selICOs = m_classificationTable.getSelectedComponents();
				}
			}
			// The else branch covers both an active data pane and a missing table or selection
			// array, falling back to the instance already loaded.
			if (selICOs != null && !isSelPropertyTab)
			{
				// An empty selection only posts a message; confirmationMsg stays empty, so no
				// dialog follows and nothing is exported.
				if(selICOs.length >0 )
				{
				    // exportVMDE edits the properties of whichever instance is loaded, so the
				    // first selected ICO is read in if it is not already the loaded one.
				    if (!(((TCComponentICO)selICOs[0]).getId().equals(icsAppObj.getInstanceId())))
	                {
	                    icsAppObj.read(selICOs[0].getUid(), 0);
	                }
				    
				    // Joins the IDs with commas and no trailing comma, e.g. A, B, C become
				    // "A,B,C".
				    for (int i = 0; i < selICOs.length; i++)
                    {
				        if( i == 0)
				        {
				            sbICOIdString.append(((TCComponentICO)selICOs[i]).getId());
				        }
				        else
				        {
				            sbICOIdString.append(",");
				            sbICOIdString.append(((TCComponentICO)selICOs[i]).getId());
				        }
                    }
				    // With several ICOs the message shows only their count; with one it shows the
				    // ID itself.
				    if(selICOs.length >1)
                    {
                        confirmationMsg = MessageFormat.format( Messages.MRMClassiExportVMDECommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE, Integer.toString(selICOs.length));
                    }
				    else if(selICOs.length == 1)
                    {
                        confirmationMsg =MessageFormat.format( Messages.MRMClassiExportVMDECommand_CONFIRMATION_DIALOG_SINGLE_COMP_MESSAGE, sbICOIdString.toString());
                    }
				}
				else
				{
				    MessageBox.post( Messages.MRMClassiExportVMDECommand_NothingSelected_MESSAGE, Messages.MRMClassiExportVMDECommand_EXPORT_VMDE_DIALOG_TITLE, 2);
				}
				
			}
			else
			{
			    sbICOIdString.append(icsAppObj.getInstanceId());
			    confirmationMsg = MessageFormat.format( Messages.MRMClassiExportVMDECommand_CONFIRMATION_DIALOG_SINGLE_COMP_MESSAGE, sbICOIdString.toString());
			}
			if(! confirmationMsg.isEmpty())
			{
			    int iConfirmationResp = JOptionPane.showConfirmDialog(null, confirmationMsg, Messages.MRMClassiExportVMDECommand_EXPORT_VMDE_DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			    // Closing the dialog returns CLOSED_OPTION, which matches neither branch, so there
			    // is no export and no cursor reset.
			    if(iConfirmationResp == JOptionPane.YES_OPTION)
			    {
			        exportVMDE(sbICOIdString.toString());
			    }
			    else if(iConfirmationResp == JOptionPane.NO_OPTION)
	            {
			        G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);		        
	            }
			}
		}
		catch (TCException e)
		{
			MessageBox.post(e);
		}
	}
	
	/**
	 * Takes the comma-separated ID list. If no property has id -45001, or its value is null,
	 * nothing is edited or saved.
	 */
	private void exportVMDE(String sbICOs) throws TCException
	{
	    m_session.setStatus(Messages.MRMClassiExportVMDECommand_STATUS_MESSAGE);
        ICSApplicationObject icsAppObj = m_context.getICSApplicationObject();
        ICSProperty[] Props = icsAppObj.getProperties();
        String origValedmgint = null;
        int icsPropsAccuracyMDTIndex = -1;
        String sbDmgInt = new StringBuilder(DMG_INT).append(sbICOs).toString();

        // Temporarily replace the value of property -45001 with the DMGINT command
        for (int i = 0; i < Props.length; i++)
        {
            // Stops at the first match and keeps its index, so the restore below writes back into
            // the same array slot.
            if (-45001 == Props[i].getId())
            {
                origValedmgint = Props[i].getValue();
                Props[i].setValue(sbDmgInt);
                icsPropsAccuracyMDTIndex = i;
                break;
            }
        }

        if (icsPropsAccuracyMDTIndex >= 0 && origValedmgint != null)
        {
            // The command value is committed with edit, setProperties and save before
            // evaluateTclScript is called.
            icsAppObj.edit();
            icsAppObj.setProperties(Props);
            icsAppObj.save();
            try
            {
               // A script failure is posted here and not rethrown, so the original value is still
               // restored below.
               icsAppObj.evaluateTclScript();
            }
            catch ( TCException ex)
            {
                MessageBox.post(ex);
            }
            // Restore the original property value and commit it to the classification data base.
            Props[icsPropsAccuracyMDTIndex].setValue(origValedmgint);
            icsAppObj.edit();
            icsAppObj.setProperties(Props);
            icsAppObj.save();

            // Reset current cursor position in context.
            G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_currentCursorPosition);
            m_session.setReadyStatus();
        }
	}
}
