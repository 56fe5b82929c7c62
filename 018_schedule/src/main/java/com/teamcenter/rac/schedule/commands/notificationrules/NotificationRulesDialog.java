/*
 * Builds the Swing dialog that lists the notification or subscription rules of the selected
 * schedule or task components and lets the user create, modify, delete, activate or deactivate
 * them. Both constructors take the session, targets and frame from the command, fetch the rules
 * from it, and then call initUI, which wraps each rule in a RuleLabel shown in ruleList. Selection
 * changes update ruleTypes, ruleDesc and the description text, and enable buttons according to how
 * many rules are selected and whether they share an active status. Button presses queue work on
 * the session: delete runs a registry-created NotificationRulesOperation and then refresh steps,
 * while New, Modify and Activate/Deactivate go through NewNotificationRuleCommand or
 * NewNotificationRuleOperation, which are handed this dialog after the update and deactivate flags
 * are set.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

@SuppressWarnings({"serial"})
public class NotificationRulesDialog extends AbstractTCCommandDialog
 {
    // Receives errors raised while wrapping a fetched rule in a RuleLabel, so one bad rule is
    // logged and skipped rather than aborting the dialog.
    private static final Logger logger  = Logger.getLogger(NotificationRulesDialog.class);

	private JLabel notificationLabel;
	private iTextField nameField;
	private iTextArea ruleDescription;
	private iTextArea ruleNotesArea;
	// Public because NotificationRulesOperation reads its selection to build the delete request
	// and removes the deleted entries from it.
	public JList ruleList;
	private JPanel ruleDescPanel;
	private JPanel ruleNotesPanel;
	private JButton newButton;
	private JButton modifyButton;
	private JButton deleteButton;
    private JButton deactivateButton;
    public AbstractAIFCommand cmd;
    // Fetched once in the constructor and never refreshed here, so after a delete it can still
    // hold rules that the list no longer shows.
    public ScheduleManagement.NotificationRuleContainer [] notificationRules =  null;
    public Vector rules =  null;
	private GridBagLayout gridBag;
    public TCSession session = null;
    // Gates whether New, Modify, Delete and Deactivate can ever be enabled. The subscription
    // constructor forces it to true.
    public boolean changesAllowed  = false;
    // Must hold at least one component before initUI runs, because element 0 decides the Schedule
    // or Task wording. More than one element disables all per-rule buttons.
    public ArrayList<TCComponent> pasteTargets = null;
    Registry registry = Registry.getRegistry(this);
    public AbstractAIFApplication application;
	private String ruleDesc;
	private String fullRuleDesc;
	// True only when built from a SubscriptionRulesCommand. It switches the header and empty-list
	// texts to their subscription variants.
	public Boolean subscribe = false;
	// False for New and true for Modify and Deactivate. validateButtons resets it to false.
	public Boolean update = false;
	private NotificationRulesOperation notificationOp;
	private NewNotificationRuleOperation newNotificationRuleOp;
	public Boolean deactivate = false;
	// One-element array holding "Schedule" or "Task". It fills the header's first MessageFormat
	// placeholder and is also the prefix of the registry keys for rule-type texts.
	private Object[] args = new Object[1];
	public DefaultListModel selectedListModel;
	public JScrollPane selectedScrollPane1;
	// The RuleLabels currently selected. Element 0 drives the description and the
	// Activate/Deactivate wording.
	private RuleLabel[] ruleTypes;

	/**
	 * Creates the notification rules dialog.
	 *
	 * @param frame
	 * @param cmd
	 * @param application
	 * @param changesAllowed
	 */
	public NotificationRulesDialog(Frame frame,NotificationRulesCommand cmd, AbstractAIFApplication application, boolean changesAllowed)
	{
		super(cmd.parentFrame, cmd);
	    setTitle(registry.getString("dialog.TITLE"));
		this.application = application;
	    session = cmd.session;
		pasteTargets = cmd.targetArray;
		parentFrame = cmd.parentFrame;
        this.cmd = cmd;
        // Must run before initUI, which builds the list model from these rules.
        notificationRules = cmd.retrieveNotificationRules();
        this .changesAllowed = changesAllowed;
        initUI();
	    setPersistentDisplay(true);
	    centerToScreen();
	}

	/**
	 * Creates the subscription rules dialog.
	 *
	 * @param frame
	 * @param cmd
	 * @param application
	 */
	public NotificationRulesDialog(Frame frame,SubscriptionRulesCommand cmd,AbstractAIFApplication application)
	{
		super(cmd.parentFrame, cmd);
	    setTitle(registry.getString("dialog.TITLE2"));
		this.application = application;
	    session = cmd.session;
		pasteTargets = cmd.targetArray;
		parentFrame = cmd.parentFrame;
        this.cmd = cmd;
        notificationRules = cmd.retrieveNotificationRules();
        subscribe = true;
        changesAllowed = true;
        initUI();
	    setPersistentDisplay(true);
	    centerToScreen();
	}
	/**
	 * Initializes the UI elements of the dialog.
	 */
    @Override
	public void initUI()
	{
		super.initUI();
		setOptimalDisplay(true);
		applyButton.setVisible(true);
		String info = "";
        gridBag = new GridBagLayout();
		JPanel panel = new JPanel(gridBag);
        if(subscribe)
        {
		   info =registry.getString("infoLabel2");
        }
        else
        {
           info = registry.getString("infoLabel");
        }
		// Only the first target is inspected, so a mixed selection is worded after whichever
		// component comes first.
		if (pasteTargets.get(0) instanceof TCComponentSchedule)
        {
				args[0] = "Schedule";
        }
        else
        {
	      		args[0] = "Task";
        }

		notificationLabel = new JLabel(MessageFormat.format(info, args));
		// Anchor 17 is GridBagConstraints.WEST and fill 2 is HORIZONTAL. The buttons below use
		// anchor 13, EAST.
		gridBag.setConstraints(notificationLabel, new GridBagConstraints(0, 0, 1, 1, 0.5D, 0.0D, 17, 2,
				new Insets(10,10,10,10), 0, 0));
		panel.add(notificationLabel);
		nameField = new iTextField("", 20);
		selectedListModel = new DefaultListModel();
        if (notificationRules != null && notificationRules.length > 0)
        {
            for (ScheduleManagement.NotificationRuleContainer notificationRule : notificationRules)
            {
                try
                {
                    // Every rule is labelled against the first target only. A rule that throws
                    // here is omitted, so the model can be shorter than notificationRules, which
                    // is why the empty check below also tests the model.
                    RuleLabel ruleLabel = new RuleLabel(
                            pasteTargets.get(0), notificationRule);
                        selectedListModel.addElement(ruleLabel);
                }
                catch (Exception e)
                {
                    logger.error("TCException", e);
                }
            }
        }
		ruleList = new JList(selectedListModel);
		selectedScrollPane1 = new JScrollPane(ruleList);
		selectedScrollPane1.setPreferredSize(new Dimension(150, 150));

		// A grid height of 4 makes the list span rows 1 to 4, beside the four buttons in column 1.
		// Fill 1 is BOTH.
		gridBag.setConstraints(selectedScrollPane1, new GridBagConstraints(0, 1, 1, 4, 0.5D, 0.0D, 17, 1,
				new Insets(10,10,10,10), 0, 0));
		panel.add(selectedScrollPane1);
		newButton = new JButton(registry.getString("New"));
		newButton.setEnabled(changesAllowed);
		gridBag.setConstraints(newButton, new GridBagConstraints(1, 1, 1, 1, 0.5D, 0.0D, 13, 2,
				new Insets(10,10,10,10), 0, 0));
		panel.add(newButton);
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent)
            {
				// Marks the request as a create rather than an edit before handing the dialog to
				// the command.
				update = false;
				newPressed(update);
			}
		});

		modifyButton = new JButton(registry.getString("Modify"));
		modifyButton.setEnabled(changesAllowed);
		gridBag.setConstraints(modifyButton, new GridBagConstraints(1, 2, 1, 1, 0.5D, 0.0D, 13, 2, new Insets(10,10,10,10), 0, 0));
        panel.add(modifyButton);
		modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent)
            {
            	// Uses the same path as New, but update=true tells it to edit the selected rule.
            	update = true;
            	newPressed(update);
            }
        });

		deleteButton = new JButton(registry.getString("Delete"));
        deleteButton.setEnabled(changesAllowed);
		gridBag.setConstraints(deleteButton, new GridBagConstraints(1, 3, 1, 1, 0.5D, 0.0D, 13, 2, new Insets(10,10,10,10), 0, 0));
        panel.add(deleteButton);
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				deletePressed();
			}
		});

    	deactivateButton = new JButton(registry.getString("Deactivate"));
    	deactivateButton.setEnabled(changesAllowed);
    	gridBag.setConstraints(deactivateButton, new GridBagConstraints(1, 4, 1, 1, 0.5D, 0.0D, 13, 2, new Insets(10,10,10,10), 0, 0));
    	panel.add(deactivateButton);
    	deactivateButton.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionEvent)
            {
        		// The same button serves as Activate when its text has been switched. Both flags
        		// stay set until validateButtons clears them.
        		update = true;
        		deactivate = true;
        		deactivatePressed(update);
            }
        });

        // With no displayable rules, only New can remain enabled, and ruleDesc falls back to the
        // generic subscription or notification text.
        if(notificationRules == null || notificationRules.length == 0 || selectedListModel.isEmpty())
        {
        	if(subscribe)
            {
        	   setRuleDesc(registry.getString("subruleDesc"));
            }
        	else
            {
        	  setRuleDesc(registry.getString("ruleDesc"));
            }
             modifyButton.setEnabled(false);
             deactivateButton.setEnabled(false);
             deleteButton.setEnabled(false);
        }
        else if(notificationRules != null && notificationRules.length > 0)
        {
			// The selection listener is attached only later in this method, so this initial
			// selection notifies no one; the description and button text are therefore computed
			// here directly.
			ruleList.setSelectedIndex(0);
			RuleLabel firstObj = (RuleLabel) (ruleList.getSelectedValue());
	    	ruleTypes = new RuleLabel[1];
	    	ruleTypes[0] = firstObj;
	        setRuleTypes(ruleTypes);
	        // The key is the target kind followed by the rule type, for example "Task" followed by
	        // the first rule's ruleType value.
	        setRuleDesc(registry.getString(args[0]+firstObj.rule.ruleType));
	    	fullRuleDesc = NotificationRulesUtil.createFullRuleDescription(ruleTypes[0].rule,(String)args[0]);
	    	// A true status means the rule is active, so the button offers Deactivate; otherwise
	    	// it offers Activate.
	    	if(firstObj.rule.status)
	    	{
	    		deactivateButton.setText(registry.getString("Deactivate"));
	    	}
	    	else
	    	{
	    		deactivateButton.setText(registry.getString("Activate"));
	    	}
	    	// With several targets this disables Modify, Delete and Deactivate. In all cases it
	    	// clears the update and deactivate flags.
	    	validateButtons();
        }
		ruleDescPanel = new JPanel(gridBag);
		ruleDescPanel.setBorder(BorderFactory.createTitledBorder(registry.getString("RULE_DESCRIPTION")));

		ruleDescription = new iTextArea();
		ruleDescription.setLineWrap(true);
		ruleDescription.setWrapStyleWord(true);
		ruleDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		ruleDescription.setText(fullRuleDesc);
		ruleDescription.setRows(8);
		ruleDescription.setColumns(35);
		ruleDescription.setEditable(false);
		ruleDescription.setBackground(notificationLabel.getBackground());

		JScrollPane ruleDescScrollPane = new JScrollPane(ruleDescription);

		gridBag.setConstraints(ruleDescPanel, new GridBagConstraints(0, 5, 1, 1, 0.5D, 0.0D, 17, 2, new Insets(10,10,10,10), 0, 0));
        gridBag.setConstraints(ruleDescScrollPane, new GridBagConstraints(0, 0, 2, 1, 0.5D, 0.0D, 17, 2, new Insets(10,10,10,10), 0, 0));
		ruleDescPanel.add(ruleDescScrollPane);
		panel.add(ruleDescPanel);

		// The read-only notes panel is added only while a deferred schedule session is active.
		if (ScheduleDeferredContext.inDeferredSession())
		{
			ruleNotesPanel = new JPanel(gridBag);
			ruleNotesPanel.setBorder(BorderFactory.createTitledBorder(registry.getString("notes.TITLE")));

			ruleNotesArea = new iTextArea(3, 35, 240, false);
			ruleNotesArea.setLineWrap(true);
			ruleNotesArea.setWrapStyleWord(true);
			ruleNotesArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
			ruleNotesArea.setText(registry.getString("deferred.NOTES"));
			ruleNotesArea.setEditable(false);
			ruleNotesArea.setBackground(notificationLabel.getBackground());

			gridBag.setConstraints(ruleNotesPanel, new GridBagConstraints(0, 6, 1, 1, 0.5D, 0.0D, 17, 2, new Insets(10,10,10,10), 0, 0));
			gridBag.setConstraints(ruleNotesArea, new GridBagConstraints(0, 0, 2, 1, 0.5D, 0.0D, 17, 2, new Insets(10,10,10,10), 0, 0));
			ruleNotesPanel.add(ruleNotesArea);
			panel.add(ruleNotesPanel);
		}

		ruleList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)
	        {
				// With several targets the selection does not change the description.
				// validateButtons only keeps the per-rule buttons disabled.
				if(pasteTargets.size() > 1)
				{
					validateButtons();
				}
				else
				{
		    	Object[] vals = ruleList.getSelectedValues();
		    	// An empty selection, such as after a delete, leaves the previous description and
		    	// button states untouched.
		    	if(vals!= null && vals.length>0)
		    	{
		    	ruleTypes = new RuleLabel[vals.length];
		    	for(int i=0;i<vals.length;i++)
		    	{
		    		ruleTypes[i] = (RuleLabel) vals[i];
		    	}
		        setRuleTypes(ruleTypes);
		        setRuleDesc(registry.getString(args[0]+ruleTypes[0].rule.ruleType));
		    	fullRuleDesc = NotificationRulesUtil.createFullRuleDescription(ruleTypes[0].rule,(String)args[0]);
		    	ruleDescription.setText(fullRuleDesc);

		    	// With several rules selected, Modify is disabled, and Deactivate stays enabled
		    	// only if every selected status matches the first. For statuses true, true, false
		    	// the loop disables it.
		    	if(vals.length > 1)
		    	{
		    	modifyButton.setEnabled(false);
		    	deactivateButton.setEnabled(changesAllowed);
		    	for(RuleLabel rule : ruleTypes)
		    	{
		    		if(ruleTypes[0].rule.status != rule.rule.status)
		    		{
		    			deactivateButton.setEnabled(false);
		    		}
		    	}
		    	// The label is refreshed only when the button stays enabled, so all selected rules
		    	// share ruleTypes[0]'s status.
		    	if(deactivateButton.isEnabled())
		    	 {
		    	   if(ruleTypes[0].rule.status)
		    	   {
		    		  deactivateButton.setText(registry.getString("Deactivate"));
		    	   }
		    	   else
		    	   {
		    		  deactivateButton.setText(registry.getString("Activate"));
		    	   }
		    	  }
		    	}
		    	else if(vals.length == 1)
		    	{
		    	   modifyButton.setEnabled(changesAllowed);
		    	   deactivateButton.setEnabled(changesAllowed);
		    	   if(ruleTypes[0].rule.status)
		    	   {
		    		  deactivateButton.setText(registry.getString("Deactivate"));
		    	   }
		    	   else
		    	   {
		    		  deactivateButton.setText(registry.getString("Activate"));
		    	   }
		    		deleteButton.setEnabled(changesAllowed);
		    	}
	        }
		  }
		 }
		});

		mainPanel.add("nobind", panel);
		pack();
		// Closing only hides the dialog, in keeping with setPersistentDisplay(true).
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevent)
			{
				setVisible(false);
			}

		});
	}

    /**
    * Returns the name
    *
    * @return String name
    */
   @Override
	public String getName()
    {
       // Returns null until initUI has created nameField.
       return nameField != null? nameField.getText() : null;
    }

   /**
   * The actual execution path for the dialog handled by the
   * Command Framework. No operation is queued.
   */
	public void startCommandOperation() {
   }

   /**
   * Determines if the command can be performed. Returns false always.
   */
	public boolean isPerformable()
   {
       return false;
   }

   public boolean showCloseButton()
   {
        return true;
   }

	public void stopPressed() {
   }

  	// Only ever disables buttons, and only for multiple targets. It also resets the update and
  	// deactivate flags, so it must not run between a button listener setting them and the
  	// operation that uses them.
  	public void validateButtons()
  	{
  		if(pasteTargets.size() > 1)
  		{
  		   modifyButton.setEnabled(false);
  		   deleteButton.setEnabled(false);
  		   deactivateButton.setEnabled(false);
  		}
  		update = false;
  		deactivate = false;
  	}


  	/**Called when a new button is pressed.
  	 *
  	 * @param update
  	 */
  	public void newPressed(boolean update)
  	{
  		// Refreshes the session from the plug-in's default session, then runs the command
  		// synchronously with this dialog. The command tells create from modify through the
  		// dialog's update field, which the calling listener has already set.
  		if(pasteTargets != null)
  		{
			session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
  			new NewNotificationRuleCommand(this).run();
  		}

	}

	/** Called when delete button pressed.
	 */
	private void deletePressed()
	{
		// Queues three steps that run in order: the delete operation, which asks for confirmation
		// and removes the deleted entries from ruleList; change events on every target so other
		// views refresh; and a list repaint that resets the buttons and description when nothing
		// is left selected.
		if(pasteTargets != null)
		{
			try
			{
		        // AbstractAIFOperation that actually performs the delete
				notificationOp = (NotificationRulesOperation) registry
						.newInstanceFor("notificationRuleOperation",
								new Object[] {this});
				// Falls back to the default session if the command supplied none.
				if(session == null)
				           session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();

				session.queueOperation( notificationOp );
				session.queueOperation( new AbstractAIFOperation(){

						public void executeOperation() throws Exception
					{
						ArrayList list = pasteTargets;
						for(int i=0;i<list.size();i++)
							((TCComponent)list.get(i)).fireComponentChangeEvent();
					}
				});
				session.queueOperation( new AbstractAIFOperation(){
					public void executeOperation()
					{
		                   ruleList.revalidate();
		                   ruleList.repaint();
		                   selectedScrollPane1.revalidate();
		                   selectedScrollPane1.repaint();
		                   //No rule is selected
		                   if (ruleList.getSelectedValues().length == 0)
		                   {
		                       modifyButton.setEnabled(false);
		                       deactivateButton.setEnabled(false);
		                       deleteButton.setEnabled(false);
		                       // Restores the same default text used at start-up, chosen by
		                       // whether this is the subscription variant.
		                       ruleDescription.setText(registry.getString(subscribe ? "subruleDesc" : "ruleDesc"));
		                   }
					}
				});
			}
			catch (Exception e)
			{
				// Failures creating or queuing the operations are logged under the
				// NOTIFICATIONRULES tag and shown to the user in a message box.
				Debug.printStackTrace("NOTIFICATIONRULES", e);
				MessageBox.post(parentFrame, e);
			}

		}
	}

	/** Called when deactive button is pressed.
	 */

	private void deactivatePressed(boolean update)
	{
		{

		    // Activate and Deactivate reuse the new-rule operation with this dialog. The queued
		    // operation runs after the listener has set update and deactivate to true.
		    newNotificationRuleOp = (NewNotificationRuleOperation) Registry.getRegistry(this).newInstanceFor("newNotificationRuleOperation" , new Object[]{this});
			if(session == null)
				session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
			session.queueOperation( newNotificationRuleOp );
		}
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	// Holds the short registry text for the first selected rule's type, or the default text when
	// there are no rules. The text area shows fullRuleDesc instead, and ruleDesc reaches other
	// code through getRuleDesc.
	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public RuleLabel[] getRuleTypes() {
		return ruleTypes;
	}

	// Stores the caller's array itself. The selection listener builds a fresh array on each
	// single-target change.
	public void setRuleTypes(RuleLabel[] ruleTypes) {
		this.ruleTypes = ruleTypes;
	}
}
