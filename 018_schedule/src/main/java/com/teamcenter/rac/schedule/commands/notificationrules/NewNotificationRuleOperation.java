/*
 * Sends notification rule containers to the schedule management service and then refreshes the
 * parent rules dialog's list from what was sent. One constructor copies the rule type, subject,
 * message, recipients, extra emails and condition from a NewNotificationRuleDialog. The other
 * keeps only the parent rules dialog and paste targets, and suits the deactivate path.
 * executeOperation picks deactivateRules or createOrUpdateRules by the parent's deactivate flag.
 * Both fill notificationCreate, which executeOperation reads back to build RuleLabel entries for
 * the list.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * NewNotificationRuleOperation
 * 
 */
public class NewNotificationRuleOperation extends AbstractSchedulingOperation
{
    private static final Logger logger = Logger.getLogger(NewNotificationRuleOperation.class);
    
    /**
     * Labels of the existing rules chosen in the parent dialog. These are set only in update mode
     * and are indexed in step with notificationCreate when list entries are replaced.
     */
    private RuleLabel[] ruleLabels; 
	/** The clipboard */
	protected ArrayList<TCComponent> pasteTargets = null;
	
	/** the desktop */
	protected AIFDesktop desktop = null;
	
	protected boolean successFlag = true;
	
	private String ruleType;
	
	private String subject;
	
	private String message = null;
	
	private String email = "";
	
	private String condition = "";
	
	private Vector recipientList = null;
	
	ReferenceIDContainer refIDCont = null;
	
	Registry r =Registry.getRegistry(this);

	NewNotificationRuleDialog dlg;
	NotificationRulesDialog rulesDlg;
	/**
	 * New rules are sent active by default. In update mode this takes a rule label's stored status
	 * instead.
	 */
	boolean status = true;
	boolean update = false;
	/**
	 * Containers sent by the last service call, one per paste target or per rule label. This stays
	 * null until createOrUpdateRules or deactivateRules has run.
	 */
	ScheduleManagement.NotificationRuleContainer[] notificationCreate = null;
	
	/**
	 * Constructor
	 */
	public NewNotificationRuleOperation( NewNotificationRuleDialog dlg )
	{
		// Obtain the required constants
		this.desktop = dlg.desktop;
		// Find the original objects from the clipboard.
		this.dlg = dlg;
		rulesDlg = this.dlg.dlg;
		if ( rulesDlg.update ){
			ruleLabels = rulesDlg.getRuleTypes();
			// Each pass overwrites ruleType and status, so with several labels the last label's
			// values go into every container.
			for( RuleLabel label: ruleLabels ){
				ruleType = label.rule.ruleType;
				status = label.rule.status;
				update = rulesDlg.update;
			}
			
		}
		else
		    ruleType = dlg.getRuleType();
		// These are read from the wizard in both modes, so an update sends the wizard's current
		// subject, message, recipients, emails and condition along with the stored rule type.
		subject = dlg.getSubject();
		message = dlg.getMessage();
		recipientList = dlg.getRecipientList();
		email = dlg.getEmailText();
		condition = dlg.getCondition();
		
		pasteTargets  = dlg.pasteTargets;
	}
	
	/**
	 * Leaves dlg and the wizard-derived fields unset. createOrUpdateRules reads recipientList and
	 * ruleType, which only the other constructor sets, so this form fits only when the parent's
	 * deactivate flag is set.
	 */
	public NewNotificationRuleOperation( NotificationRulesDialog dlg )
	{
		// Obtain the required constants
		this.desktop = dlg.desktop;
		// Find the original objects from the clipboard.
		this.rulesDlg = dlg;
		
		pasteTargets  = dlg.pasteTargets;
	}
	
	public void executeOperation() throws Exception
	{
		ServiceData serviceData = null; 
		if (rulesDlg.deactivate)
			serviceData = deactivateRules();
		else
			serviceData = createOrUpdateRules();
		
		// The wizard's finish disposes it on the event thread as well: a dispose that waited for
		// the event thread here could wait for ever, so it is only handed to that thread.
		if( this.dlg != null )
			javax.swing.SwingUtilities.invokeLater(this.dlg::disposeDialog);	
			
		// The list is refreshed only when the service returned data and handleError returns false.
		// A failed call returns null, so the refresh is skipped.
		if( serviceData != null &&!handleError( serviceData, this.r.getString("notificationRules.CREATE_ERR_TITLE") ))
		{
			// Show the pasted objects
			try
		    {  	
				// In deactivate mode every container targets the first paste target, so each label
				// is built from that same target.
				for( int i=0; i<notificationCreate.length; i++ ){
			  		RuleLabel rLabel;
			  		if ( rulesDlg.deactivate )
			  			rLabel = new RuleLabel(pasteTargets.get(0),notificationCreate[i]);
			  		else
			  			rLabel = new RuleLabel(pasteTargets.get(i),notificationCreate[i]);
			  		if ( !rulesDlg.update ){
			  			// New rules go to the top of the list and become the selection.
			  			rulesDlg.selectedListModel.insertElementAt( rLabel, 0 );
			  			rulesDlg.ruleList.setSelectedIndex( 0 );
				  		rulesDlg.repaint();
			  		}
			  		else{
			  			// Update mode replaces the old label in place. For example, with the old
			  			// label at index 2, the new one is inserted at 2, which pushes the old
			  			// label to 3, and removeElement then drops it. This needs ruleLabels to
			  			// hold an entry for each container.
			  			int index = rulesDlg.selectedListModel.indexOf(ruleLabels[i]);
			  			rulesDlg.selectedListModel.insertElementAt( rLabel, index );
			  			rulesDlg.selectedListModel.removeElement(ruleLabels[i]);
			  			rulesDlg.repaint();
			  		}
			  		
				}
				// Runs once, after all labels are placed, so the buttons match the final list.
				rulesDlg.validateButtons();   	
		    }
		    catch( Exception e )
		    {
		    	// Errors while refreshing the list are only logged.
		    	logger.error("NewNotificationRuleDialogException", e );
		    }
		}  
	} 
	
	public ServiceData createOrUpdateRules()
	{
		ServiceData serviceData = null;
		TCComponent[] receipentArray = null;
		// A single recipient array is built here and shared by every container below.
		receipentArray = new TCComponent[ recipientList.size() ];
		for(int i = 0 ;i < recipientList.size(); i++)
		{
		   receipentArray[i] = (TCComponent)recipientList.elementAt(i);
		}
		// For these two types the condition is appended to the type name, so the service receives
		// the prefix followed by the condition text. The condition is also sent in its own field.
		if ( ruleType.equals("__Status_ChangeTo") || ruleType.equals("__Priority_ChangeTo")){
			ruleType += condition;
		}
		ScheduleManagementService scheduleService = com.teamcenter.services.rac.projectmanagement.ScheduleManagementService.getService( getSession() );
		notificationCreate = new ScheduleManagement.NotificationRuleContainer[ pasteTargets.size() ];
		for( int i=0; i<pasteTargets.size(); i++ )
		{
			notificationCreate[i] = new ScheduleManagement.NotificationRuleContainer();
			notificationCreate[i].target = pasteTargets.get(i);
			notificationCreate[i].notificationSubject = subject;
			notificationCreate[i].notificationMessage = message;
			notificationCreate[i].recipient = receipentArray;
			notificationCreate[i].ruleType = ruleType;
			// A subscription names its first recipient as the subscriber; otherwise the target
			// itself is the subscriber.
			if (rulesDlg.subscribe)
				notificationCreate[i].subscriber = receipentArray[0];
			else
				notificationCreate[i].subscriber = pasteTargets.get(i);
				// Despite its indentation, this line is outside the else and runs for every
				// container.
				notificationCreate[i].additionalEmails = email;
			notificationCreate[i].notificationCondition = condition;
			notificationCreate[i].status = status;
			notificationCreate[i].update = update;
		}
	
	try
	{
		serviceData = scheduleService.createOrUpdateNotificationRules(notificationCreate);
	}
	catch(Exception e) {		
		// On failure the error is shown and null is returned, which makes executeOperation skip
		// the list refresh.
		MessageBox.post(e);
	}
	return serviceData;
	}
	
	public ServiceData deactivateRules()
	{
		ServiceData serviceData = null;
		String[] ruleTypes = null;
		Boolean[] statusArray = null;
		Boolean[] updateArray = null;
		String[] subjectList = null;
		String[] messageList = null;
		String[] emailList = null;
		String[] conditionList = null;
		Vector[] recipientListt = null;
		int len = 0;
		// Only update mode fills these arrays. Otherwise len stays 0 and an empty container array
		// is sent.
		if ( rulesDlg.update ){
			ruleLabels = rulesDlg.getRuleTypes();
			len = ruleLabels.length;
			ruleTypes = new String[len];
			statusArray = new Boolean[len];
			updateArray = new Boolean[len];
			subjectList = new String[len];
			messageList = new String[len];
			emailList = new String[len];
			conditionList = new String[len];
			recipientListt = new Vector[len];
			for( int i = 0; i < len; i++ ){
				ruleTypes[i] = ruleLabels[i].rule.ruleType;
				status = ruleLabels[i].rule.status;
				// Deactivate flips the stored status, so an active rule is sent inactive and an
				// inactive one active. The status field ends up holding the last label's flipped
				// value.
				if ( rulesDlg.deactivate ){
					if(status)
						status = false;
					else status = true;
				}
				statusArray[i] = status;
				updateArray[i] = rulesDlg.update;
				subjectList[i] = ruleLabels[i].rule.notificationSubject;
				messageList[i] = ruleLabels[i].rule.notificationMessage;
				emailList[i] =  ruleLabels[i].rule.additionalEmails;
				conditionList[i] = ruleLabels[i].rule.notificationCondition;
				TCComponent[] rec = ruleLabels[i].rule.recipient;
				recipientListt[i] = new Vector();
				for( TCComponent item : rec ){
					recipientListt[i].add(item);
				}
			}
				
		}
		ScheduleManagementService scheduleService = com.teamcenter.services.rac.projectmanagement.ScheduleManagementService.getService( getSession() );
		notificationCreate = new ScheduleManagement.NotificationRuleContainer[ len ];
		for( int i = 0; i < len; i++ )
		{
			notificationCreate[i] = new ScheduleManagement.NotificationRuleContainer();
			// Every rule is re-sent against the first paste target only.
			notificationCreate[i].target = pasteTargets.get(0);
			notificationCreate[i].notificationSubject = subjectList[i];
			notificationCreate[i].notificationMessage = messageList[i];
			TCComponent[] receipentArray1 = null;
			receipentArray1 = new TCComponent[ recipientListt[i].size() ];
			for(int j = 0 ;j < recipientListt[i].size(); j++)
			{
				receipentArray1[j] = (TCComponent)(recipientListt[i]).elementAt(j);
			}
			notificationCreate[i].recipient = receipentArray1;
			notificationCreate[i].ruleType = ruleTypes[i];
			if (rulesDlg.subscribe)
				notificationCreate[i].subscriber = receipentArray1[0];
			else
				notificationCreate[i].subscriber = pasteTargets.get(0);
				notificationCreate[i].additionalEmails = emailList[i];
			notificationCreate[i].notificationCondition = conditionList[i];
			notificationCreate[i].status = statusArray[i];
			notificationCreate[i].update = updateArray[i];
		}
	
	try
	{
		serviceData = scheduleService.createOrUpdateNotificationRules(notificationCreate);
	}
	catch(Exception e) {		
		MessageBox.post(e);
	}
	return serviceData;
	}
        
}
