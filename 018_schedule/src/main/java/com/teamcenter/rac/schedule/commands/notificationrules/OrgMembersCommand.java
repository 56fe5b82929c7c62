/*
 * Opens the organization member picker for a recipient dialog, but only when the schedule view's
 * current selection is a schedule or a schedule task. The constructor copies the application,
 * frame and session from the RecipientDialog, reads the selected component and runs it through
 * checkComponents. It then builds and loads an OrgMembersDialog and registers it with setRunnable.
 * That dialog later reads session and dlg from this command to look up organization objects and
 * hand back the chosen recipients. No selection, or any other selection, only posts the td.SELECT
 * message.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * The Class OrgMembersCommand.
 */
public class OrgMembersCommand extends AbstractAIFCommand
{    
	Registry reg = Registry.getRegistry(this);	
    public AbstractAIFApplication application;
    public TCSession              session;
    public Frame                  parentFrame;
    public InterfaceAIFComponent[] targetArray = null;
    private InterfaceAIFComponent[] comps;
	/**
	 * Recipient dialog that the member dialog reads the current recipients from and writes the
	 * chosen ones back to.
	 */
	public RecipientDialog dlg = null;
	private ScheduleViewApplicationPanel schAppPanel;    		
    
    public OrgMembersCommand( final RecipientDialog dlg )
    {
    	
    	this.application = dlg.getApplication();
    	this.parentFrame = dlg.parentFrame;
    	this.session = (TCSession) application.getSession();
    	// Single-slot array for checkComponents; its entry stays null unless the application is a
    	// ScheduleViewApplication, which leads to the td.SELECT message.
    	this.comps = new InterfaceAIFComponent[1];
    	this.dlg = dlg;
        
        try
        {
		if( application instanceof ScheduleViewApplication )
		{
		    schAppPanel = (ScheduleViewApplicationPanel) ((ScheduleViewApplication) application).getApplicationPanel();    			    			    	
		    comps[0] = schAppPanel.getSelectedComponent();
		}
		
		if( comps[0] != null )
		{	
		    targetArray = checkComponents( comps );
		}    	
        }
        catch( Exception e )
        {
        	MessageBox.post( parentFrame, e );
        }
          
        TCComponent sComponent = null;
              
        if( targetArray != null )
        {
        	// Only the first checked component decides whether the picker opens.
        	sComponent = (TCComponent)targetArray[0];
        }
        
        if( sComponent == null )
        { 
		    MessageBox.post(reg.getString("td.SELECT"), reg.getString("td.TITLE"), 1); 
        }
    	else if( !(sComponent instanceof TCComponentScheduleTask) && !(sComponent instanceof TCComponentSchedule) ) 
    	{
		    MessageBox.post(reg.getString("td.SELECT"), reg.getString("td.TITLE"), 1); 
    	}
    	else
        {
        	OrgMembersDialog omDialog = null;
		    // Any exception is shown to the user. If the constructor fails, omDialog stays null and
		    // dialogNull.MSG is posted. If loading fails, the dialog still runs with whatever was
		    // loaded.
		    try
	        {
        		omDialog = new OrgMembersDialog(parentFrame, this);
        		omDialog.loadPossibleMembers();
	        }
	        catch( Exception localException )
	        {
	        	MessageBox.post( parentFrame, localException );
	        }
	        if( omDialog != null )
	        {
	        	setRunnable( omDialog );
	        }
	        else
	        {
	            MessageBox.post( reg.getString("dialogNull.MSG"), reg.getString("dialog.TITLE"), 1 );
	        }    	
        }
    }
}
