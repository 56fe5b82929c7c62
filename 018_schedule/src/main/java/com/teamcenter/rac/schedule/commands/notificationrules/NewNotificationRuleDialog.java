package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Wizard dialog that collects one notification or subscription rule for the current schedule. It
 * runs NewNotificationRuleOperation, which reads its inputs back through the getters at the end of
 * this class.
 */
public class NewNotificationRuleDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
		
	/** Input box */
	public JPanel inputPanel;
	/** Holds the task input details */
	public JPanel taskInputPanel;
	
	/** Task name label */
	public JLabel  taskNameLabel;
	/** Task name input field */
	public iTextField taskNameTextField;	
	
	/** Whether to create peer group for a task */
	public JCheckBox createPGCheckBox;
	
	/** Schedule name label */
	public JLabel  scheduleNameLabel;
	/** Schedule name input field */
	public iTextField scheduleNameTextField;	
			
	/** Task Description label */
	public JLabel taskDescLabel;
	/** Task Description input field */
	public iTextArea taskDescTextArea;
	/** Scroll Pane */
	public JScrollPane taskDescScrollPane;
	
	/** Types of tasks to be created */
	public TypesPanel taskTypesPanel;
	
	/** Whether to open the task once it's created */
	public JCheckBox openOnCreateCheckBox;
			
	/** Stop button while operation is underway */
	public JButton stopButton;
	
	/** TCSession object */
	public TCSession session = null;
	
	/** clipboards */
	public ArrayList<TCComponent> pasteTargets = null; 
	
	/** Operation */
	public NewNotificationRuleOperation newNotificationRuleOp = null;
	
	public Frame theParent;
	
	/** Notification Rule Wizard */
	public NewNotificationRuleWizard notificationRuleWizard;
	
	/** Schedule object for which the rules will be created */
	public TCComponent schedule;  
		
	/** Parent notification rules dialog */
	public NotificationRulesDialog dlg = null;
			
	private static final String OPENAFTERCREATEPREF = "OpenAfterCreatePref";
	private static final String OPENONCREATE_ON = "1";
	private static final String OPENONCREATE_OFF = "0";
	
	Registry r =Registry.getRegistry(this);
	/**
	 * Constructor
	 */
	public NewNotificationRuleDialog( NotificationRulesDialog dlg) throws Exception
	{
		super( dlg.parentFrame, dlg.cmd);					
		
		// Obtain the required constants
		this.session    = dlg.session;
		this.pasteTargets = dlg.pasteTargets;
		this.theParent = dlg.parentFrame;
		// Requires the parent's application to be a ScheduleViewApplication whose panel is a
		// ScheduleViewApplicationPanel; anything else throws ClassCastException here.
		this.schedule = ( ( ScheduleViewApplicationPanel )( ( ScheduleViewApplication ) dlg.application ).getApplicationPanel() ).getCurrentProject(); 
		this.dlg        = dlg;
	    
		// Initialize the UI
		this.initUI();
		this.centerToScreen();
	}
		
	/**
	 *  initialize the UI patterns for the dialog
	 */
	public void initUI()
	{
		super.initUI();
		
		mainPanel = new JPanel( new VerticalLayout() );
		
		//
		// wizard
		//				
		if(dlg.subscribe)
		{
			this.setTitle(r.getString("CreateSubscriptionRuleWizard"));
		}
		else
		{
			this.setTitle(r.getString("CreateNotificationRuleWizard"));
		}
		this.notificationRuleWizard = new NewNotificationRuleWizard( this.theParent, this.session, this );
		
		Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
		JLabel imageLabel = new JLabel(reg.getImageIcon("newTaskAction.ICON"));
		
		mainPanel.add("top.nobind.left.top",imageLabel);	
		mainPanel.add("top.bind",  new Separator() );
				
		mainPanel.add("unbound.bind", this.notificationRuleWizard );		
		
		this.getContentPane().add( mainPanel );					
						
		try
		{
			// Used as both minimum and preferred size, so pack() sizes the panel to 600 x 500.
			Dimension dim = new Dimension( 600 , 500 );
			
			mainPanel.setMinimumSize(dim);
			mainPanel.setPreferredSize(dim);
		}
		catch(Exception e)
		{
			MessageBox.post( (Registry.getRegistry(this)).getString("dialog.PREFFEREDSIZE"), (Registry.getRegistry(this)).getString("msgbox.TITLE"), 1 );
			e.printStackTrace();			
		}				
		this.pack();
		this.centerToScreen( 1.00, 0.75 );
	}
	
	/**
	 * creates a stop operation functionality
	 */
	public void stopPressed()
	{
		Registry r = Registry.getRegistry(this);
				
		// Without a running operation only the UI is shut down; the dialog is still disposed
		// below.
		if( this.newNotificationRuleOp != null )
		{
			// Operation is underway, stop it 
			this.newNotificationRuleOp.setAbortRequested( true );
		}
		
		this.stopButton.setText( r.getString("aborting") );
		this.stopButton.setEnabled( false );
		// Disable the UI inputs
		this.taskNameTextField.setEnabled( false );
		this.scheduleNameTextField.setEnabled( false );
		this.taskDescTextArea.setEnabled( false );		
		this.taskTypesPanel.setEnabled( false );
		
		this.openOnCreateCheckBox.setEnabled( false );
				
		MessageBox.post( this.parentFrame , r.getString("aborted"), r.getString("aborted.TITLE"), 4 );
		
		this.fireStopOperation();		
		this.setVisible( false );
		this.dispose();		
	}
	/**
	 * OK pressed override
	 */
	public void okPressed(){
		// The preference is written before the base OK handling runs, so it is stored even if the
		// command later fails or is aborted.
		this.saveOpenOnCreateSetting();	
		super.okPressed();
	}

	public void applyPressed()
	{
		this.saveOpenOnCreateSetting();	
		super.applyPressed();				
	}
	
	/**
	 * determines if a selected object can be handled by this.
	 */
	public boolean isPerformable()
	{
		// Always true: the dialog accepts any selection.
		return true;
	}
	
	/**
	 * Override to return false, don't show close button
	 */
	public boolean showCloseButton()
	{
		return false;
	}
	/**
	 * override startCommandOperation
	 */
	public void startCommandOperation()
	{
		Registry r = Registry.getRegistry(this);
		
		// Kickoff the operation
		this.newNotificationRuleOp = (NewNotificationRuleOperation)r.newInstanceFor( "newNotificationRuleOperation",new Object[]{ this } );
		this.session.queueOperation( newNotificationRuleOp );
		
		// Queued after the rule operation so the paste targets fire their change events once the
		// rules have been written.
		this.session.queueOperation( new AbstractAIFOperation() 
		{		
			public void executeOperation() throws Exception
			{
				ArrayList linkedPasteTargets = NewNotificationRuleDialog.this.pasteTargets;				
				for( int i=0; i<linkedPasteTargets.size(); i++ )
			    {
					TCComponent linkedPasteTarget = (TCComponent)linkedPasteTargets.get(i);										
					linkedPasteTarget.fireComponentChangeEvent();
			    }
			}			
		});
	
	}

	/**
	 * override start operation
	 * @param text
	 */
	public void startOperation( String text )
	{
		this.notificationRuleWizard.startOperation( text );
	}
	
	/**
	 * override endOperation
	 */
	public void endOperation()
	{
		super.endOperation();
		
		// Requires startCommandOperation to have set newNotificationRuleOp; otherwise this throws
		// NullPointerException.
		this.newNotificationRuleOp.removeOperationListener( this );
		
		// After an abort, stopPressed has already disposed the dialog, so inputs are only
		// re-enabled after a normal finish, and only when they have been created.
		if( !this.newNotificationRuleOp.isAbortRequested() && this.stopButton != null && this.taskNameTextField != null
			&& this.scheduleNameTextField != null && this.taskDescTextArea != null && this.taskTypesPanel != null
			&& this.openOnCreateCheckBox != null )
		{
			this.stopButton.setVisible( false );
			// Re-enable the UI buttons
			this.taskNameTextField.setEnabled( true );
			this.scheduleNameTextField.setEnabled( true );
			this.taskDescTextArea.setEnabled( true );		
			this.taskTypesPanel.setEnabled( true );
			
			this.openOnCreateCheckBox.setEnabled( true );
			this.taskNameTextField.requestFocus();
			this.taskNameTextField.selectAll();
			
			this.validate();
		}
	}

	/**
	 * Stores the open-on-create checkbox state in the preferences
	 */
	public void saveOpenOnCreateSetting()
	{
		try
		{
			String openOnCreateValue = ( this.openOnCreateCheckBox.isSelected() ? OPENONCREATE_ON: OPENONCREATE_OFF );
			
			this.session.getPreferenceService().setString( 0, OPENAFTERCREATEPREF, openOnCreateValue );
		}
		catch(Exception e)
		{
			// A failed save is only reported; OK or Apply still proceeds.
			MessageBox.post( r.getString("dialog.SAVEOPTION"), r.getString("msgbox.TITLE"), 1 );			
		}
	}
		
	/**
	 * @param event
	 */
	public void propertyChange( PropertyChangeEvent event )
	{		
		// The click is posted to the event thread so this listener returns first. The button is
		// enabled first because doClick fires no action on a disabled button.
		if( event.getPropertyName().equals( "Tc Stop Operation" ) )
		{
			// Somebody has clicked stop the operation.
			// First stop the operation, which in turn calls this method
			// to finish up, then exit out of this block
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					NewNotificationRuleDialog.this.stopButton.setEnabled( true );
					NewNotificationRuleDialog.this.stopButton.doClick();
				}
			});
		}
	}
	
	public String getRuleType()
	{
		return this.notificationRuleWizard.getRuleType();
	}
	
	public String getSubject()
	{
		return this.notificationRuleWizard.getSubject();
	}
	
	public String getMessage()
	{
		return this.notificationRuleWizard.getMessage();
	}
	
	public String getEmailText()
	{
		return this.notificationRuleWizard.getEmailText();
	}
	
	public String getCondition()
	{
		return this.notificationRuleWizard.getCondition();
	}	
	public String getSelRuleDesc()
	{
		return this.notificationRuleWizard.getSelRuleDesc();
	}

	/**
	 * In subscribe mode the logged-in user is the only recipient, and the list is empty if getUser
	 * fails. The operation reads element 0 in that mode, so it needs at least one entry.
	 */
	public Vector getRecipientList()
	{
		Vector v = new Vector();
		if (dlg.subscribe){
			try {
			v.add(session.getUser());
			}
			catch(Exception e){}
		}
		else {
			v.addAll( this.notificationRuleWizard.getRecipientList());
		}
		return v;
	}
	
	public boolean getOpenOnCreateFlag()
	{
		return this.openOnCreateCheckBox.isSelected();
	}
	
}
