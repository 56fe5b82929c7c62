/*
 * Builds the attributes panel for one workflow task. It works in one of two modes: a running task
 * (runtime) or a task template. Each attribute row is built once in initUI and registered with
 * PanelMgr. updatePanelUI later picks a task-kind key, and PanelMgr uses that key to decide which
 * of the non-permanent rows are placed into its fixed column of slots. initData fills the combo
 * boxes and then queues updateTask, which reloads every value from the server. Most listeners
 * write a user's change straight back to the task or template and show a MessageBox on
 * TCException. All of this shares the inherited task, taskDef, runtime, editable and session
 * fields.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.acl.NamedACLPanel;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.recipiententry.Recipient;
import com.teamcenter.rac.common.recipiententry.RecipientEntryField;
import com.teamcenter.rac.common.recipiententry.SelectRecipientDialog;
import com.teamcenter.rac.common.recipiententry.SelectRecipientEvent;
import com.teamcenter.rac.common.recipiententry.SelectRecipientListener;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentACL;
import com.teamcenter.rac.kernel.TCComponentACLType;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentActionHandlerType;
import com.teamcenter.rac.kernel.TCComponentPerformSignoffTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentSelectSignoffTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.rac.workflow.common.condition.ConditionPanel;
import com.teamcenter.rac.workflow.common.condition.ConditionQueryDialog;
import com.teamcenter.rac.workflow.common.condition.ConditionQueryPanel;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class TaskAttributesPanel extends AbstractTaskPropertiesPanel implements InterfaceTaskProperties, SelectRecipientListener
{
    /**
     * Registry for this panel's labels, icons and messages. The condition registry below is used
     * only for the text shown when no condition query is set.
     */
    private Registry registry = Registry.getRegistry(this);
    private Registry conditionRegistry = Registry.getRegistry("com.teamcenter.rac.workflow.common.condition.condition");

    private JLabel stateLabel = new JLabel(registry.getString("stateLabel"));
    private JLabel respPartyLabel = new JLabel(registry.getString("respPartyLabel"));
    private JLabel namedAclLabel = new JLabel(registry.getString("namedAclLabel"));
    private JLabel taskTypeLabel = new JLabel(registry.getString("taskTypeLabel"));
    private JLabel releaseStatusLabel = new JLabel(registry.getString("releaseStatusLabel"));
    private JLabel iconsLabel = new JLabel(registry.getString("iconsLabel"));
    private JLabel quorumLabel = new JLabel(registry.getString("performSignoffQuorumLabel"));
    private JLabel assignedACLNameLabel = null;
    private JLabel dueDateLabel = new JLabel(registry.getString("dueDateLabel"));
    private JLabel durationLabel = new JLabel(registry.getString("durationLabel"));
    private JLabel recipientLabel = new JLabel(registry.getString("recipientLabel"));
    private JLabel conditionResultLabel = new JLabel(registry.getString("conditionResultLabel")); 
    private JLabel conditionPathLabel = new JLabel(registry.getString("conditionPathLabel")); 
    private JLabel lovLabel = new JLabel(registry.getString("decisionLabel"));
    private JLabel queryLabel = new JLabel(registry.getString("queryLabel"));
    private JLabel filterConditionLabel = new JLabel(registry.getString("filterConditionLabel"));

    /**
     * Guards addQuorumListeners and removeQuorumListeners, so the shared QuorumListener is
     * attached to the two quorum fields at most once at a time.
     */
    private boolean quorumListenersAttached = false;
    
    private Icon namedAclIcon = registry.getImageIcon("namedAcl.ICON");
    private Icon queryIcon = registry.getImageIcon("query.ICON");
    private Icon conditionIcon = registry.getImageIcon("condition.ICON");
    private String assignButtonText = registry.getString("assignButton.TEXT");
    private String recipientButtonText = registry.getString("recipientButton.TEXT");
    private String durationButtonText = registry.getString("durationButton.TEXT");
    private String noQuery = conditionRegistry.getString("noQuery.TEXT");
    private String conditionPathText = registry.getString("conditionPath.TEXT");
    
    private static final String UPDATING_ATTRIBUTES_MSG_REG_KEY                = "updatingAttributesPanelMessage";
    private static final String DEFAULT_TASK_NODE_REG_KEY                      = "defaultTaskNode";
    private static final String RESPONSIBLE_PARTY_UNASSIGNED_MSG_REG_KEY       = "respPartyUnassigned.MESSAGE";
    private static final String INVALID_NUMBER_OF_REVIEWERS_STR_1_MSG_REG_KEY  = "invalidNumberOfReviewersStr1.MESSAGE";
    private static final String INVALID_NUMBER_OF_REVIEWERS_STR_2_MSG_REG_KEY  = "invalidNumberOfReviewersStr2.MESSAGE";
    private static final String INVALID_NUMBER_OF_REVIEWERS_STR_3_MSG_REG_KEY  = "invalidNumberOfReviewersStr3.MESSAGE";
    private static final String INVALID_NUMBER_OF_REVIEWERS_REG_TITLE_KEY      = "invalidNumberOfReviewers.TITLE";
    private static final String CONDITION_OVERRIDE_WARNING_MSG_REG_KEY         = "conditionOverrideWarning.MESSAGE";
    private static final String CONDITION_OVERRIDE_WARNING_TITLE_REG_KEY       = "conditionOverrideWarning.TITLE";
    private static final String CONFLICT_DUEDATE_WARNING_MSG1_REG_KEY          = "conflictDueDateWarning1.MESSAGE";
    private static final String CONFLICT_DUEDATE_WARNING_MSG2_REG_KEY          = "conflictDueDateWarning2.MESSAGE";
    private static final String CONFLICT_DUEDATE_WARNING_TITLE_REG_KEY         = "conflictDueDateWarning.TITLE";
    private static final String INVALID_NAMED_ACL_STR_1_MSG_REG_KEY            = "invalidNamedACLStr1.MESSAGE";
    private static final String INVALID_NAMED_ACL_STR_2_MSG_REG_KEY            = "invalidNamedACLStr2.MESSAGE";
    private static final String INVALID_NAMED_ACL_TITLE_REG_KEY                = "invalidNamedACL.TITLE";
    /**
     * Preference read in initUI. Only the value CONFIGURABLE turns on isConfigurable, which adds
     * the background-task row and one extra slot.
     */
    private static String EPM_TASK_EXECUTION_MODE = "EPM_task_execution_mode";

    private String yearsKey = "yearsFull.LABEL";
    private String weeksKey = "weeksFull.LABEL";
    private String daysKey = "daysFull.LABEL";
    private String hoursKey = "hoursFull.LABEL";
    private String minutesKey = "minutesFull.LABEL";
    private String yearsAbbrKey = "years.LABEL";
    private String weeksAbbrKey = "weeks.LABEL";
    private String daysAbbrKey = "days.LABEL";
    private String hoursAbbrKey = "hours.LABEL";
    private String minutesAbbrKey = "minutes.LABEL";

    /**
     * Width given to the popup buttons for the named ACL, the condition path and the query, so
     * they line up in one column.
     */
    private static final int lineWidth = 220;
    /**
     * Codes passed to ComboBoxListener to choose which handler a selection goes to.
     * actionPerformed dispatches only icon, status, type and condition result.
     */
    private final static int CB_icon = 0;
    private final static int CB_status = 1;
    private final static int CB_type = 2;
    private final static int CB_condition_result = 3;
    private final static int CB_decision_label_LOV = 4;
    /**
     * Display strings for the condition result combo. getCondition maps the stored
     * condition_result value onto them, and handleConditionResultAction maps them back.
     */
    private final String trueCondition = registry.getString("resultTrue.TEXT");
    private final String falseCondition = registry.getString("resultFalse.TEXT");
    private final String unsetCondition = registry.getString("resultUnset.TEXT");
    /**
     * Name of the action handler that carries the named ACL. getHandlerComponent looks it up and
     * createHandler creates it.
     */
    private final static String setRuleBasedProtection = "EPM-set-rule-based-protection";
    private final static String emptyString = "";

    // panel types

    private final static int NAMED_ACL_PANEL            = 0;
    /**
     * Identifiers of the attribute rows. registerPanel switches on them and PanelMgr.update
     * dispatches on them. They are ids, not screen order: the order on screen follows registration
     * order.
     */
    private final static int TASK_TYPE_PANEL            = 1;
    private final static int ICONS_PANEL                = 2;
    private final static int SIGNOFF_QUORUM_PANEL       = 3;
    private final static int STATUS_PANEL               = 4;
    private final static int STATE_PANEL                = 5;
    private final static int RESP_PARTY_PANEL           = 6;
    private final static int CONDITION_QUERY_PANEL      = 7;
    private final static int CONDITION_RESULT_PANEL     = 8;
    private final static int CONDITION_PATH_PANEL       = 9;
    private final static int DURATION_PANEL             = 10;
    private final static int DUE_DATE_PANEL             = 11;
    private final static int RECIPIENT_PANEL            = 12;
    private final static int SHOW_IN_PROCESS_STAGE_PANEL = 13;
    private final int BACKGROUND_TASK_PANEL           = 14;
    private final static int LOV_PANEL                  = 16;
    private final static int FILTER_CONDITION_PANEL     = 15;
    private final static int REQUIRE_COMPLETE_CONFIRM_TASK_PANEL = 17;

    // position types

    private final static String SIGNOFF_STATE             = "signoffState";
    /**
     * Keys that updatePanelUI chooses for the current task kind. getPositions lists, for each
     * conditional row, the keys under which it appears. An empty key in those lists matches any
     * kind.
     */
    private final static String RELEASE_STATUS_STATE      = "releaseStatusState";
    private final static String RELEASE_STATUS_PATH_STATE = "releaseStatusPathState";
    private final static String CONDITION_QUERY_STATE     = "conditionQueryState";
    private final static String CONDITION_RESULT_STATE    = "conditionResultState";
    private final static String CONDITION_PATH_STATE      = "conditionPathState";
    private final static String CONDITION_QUERY_PATH_STATE  = "conditionQueryPathState";
    private final static String CONDITION_RESULT_PATH_STATE = "conditionResultPathState";
    private final static String FILTER_CONDITION_STATE = "filterConditionState";

    /**
     * Argument prefixes written into handler arguments. For example, an ACL named Foo becomes the
     * single argument -acl=Foo.
     */
    private final static String ACL_PARAMETER = "-acl=";
    private final static String STATUS_PARAMETER = "-status=";

    /**
     * Static cache shared by every instance. The first panel created computes the widest label,
     * adds 5, and every later panel reuses that size whatever its mode.
     */
    private static Dimension longestLabel          = null;
    private static boolean   isLongLableCalc       = false;
        
    /**
     * True only when EPM_task_execution_mode reads CONFIGURABLE. If the preference read fails, it
     * stays false.
     */
    private boolean isConfigurable       = false;

    private JLabel stateText = null;
    private SearchableComboBox releaseStatusComboBox = null;
    private SearchableComboBox iconsComboBox = null;
    private SearchableComboBox taskTypeComboBox = null;
    private LOVDisplayer lovComboBox = null;
    private SearchableComboBox conditionResultComboBox = null;
    private LOVDisplayer filterConditionLov = null;

    private ConditionPanel conditionPanel = null;
    /**
     * Quorum count field and percent field. A quorum is stored as one int: a positive value is a
     * reviewer count, and a negative value is a percentage. For example, -60 shows as 60 in the
     * percent field.
     */
    private IntegerDocument quorumText = null;
    private IntegerDocument quorumPercentText = null;
    private JRadioButton quorumRadioButton = null;
    private JRadioButton quorumPercentRadioButton = null;
    private JCheckBox showInProcessStageCheckBox = null;
    private JCheckBox requireCompleteConfirmCheckBox = null;
    private JCheckBox backgroundTaskCheckBox = null;

    private JPanel showInProcessStagePanel = null;
    private JLabel respPartyField = null;
    private TaskPropertiesButton namedAclPopupButton = null;
    private JButton queryDialogButton = null;
    private ConditionQueryPanel conditionQueryPanel = null;
    private ConditionQueryDialog conditionDialog = null;
    private TaskPropertiesButton conditionPopupButton = null;
    private JPanel conditionPopupPanel = null;
    /**
     * Set by updateQuorumPanel only for signoff task templates, so that setEdit refreshes the
     * quorum row's editability when edit mode changes.
     */
    private boolean editableCandidate = false;
    private JPanel quorumPanel = null;
    private JPanel filterConditionPanel = null;
    /**
     * Becomes true once updateQuery has created the condition query panel. After that, PanelMgr
     * refreshes the query row with updateQuery instead of the lighter updateQueryButtonLabel.
     */
    private boolean queryLoaded = false;

    private QuorumListener quorumListener = null;
    private JPanel releaseStatusPanel = null;
    
    private ComboBoxListener statusComboBoxListener = null;
    private ComboBoxListener iconComboBoxListener = null;
    private ComboBoxListener typeComboBoxListener = null;
    private ComboBoxListener lovComboBoxListener = null;
    /**
     * Icon registry keys kept parallel to iconsComboBox items. Entry i is the key of combo index
     * i, which handleIconAction relies on.
     */
    private Vector iconNamesVector = null;
    /**
     * The first EPM-create-status action handler found by readStatusActionHandler, or null. It
     * decides whether the release status row applies, and its arguments hold the chosen status.
     */
    private TCComponentActionHandler createStatusActionHandler = null;
    /**
     * Attachment flags let the select methods detach a combo's listener while they set its
     * selection in code, so that selection is not written back to the template.
     */
    private boolean iconComboBoxListenerAttached = false;
    private boolean statusComboBoxListenerAttached = false;
    private boolean typeComboBoxListenerAttached = false;
    private boolean statusComboBoxInitialized = false;

    private AbstractAIFUIApplication app = null;
 
    private NamedACLPanel namedACLPanel = null;
    /**
     * ACL component matched by setNamedACL for the handler's ACL name, or null when none matched.
     * syncNamedACLUp shows its name.
     */
    private TCComponentACL selectedACLComp = null;
    /**
     * Text field in the ACL popup holding the ACL name to assign. syncNamedACLDown compares it
     * with the popup button text to decide what to write.
     */
    private JTextField currentNamedACLField = null;
    private JTextField currentDurationField = null;
    private RecipientEntryFieldWF currentRecipientField = null;
    private JButton assignButton = null;
    private DueDateButton dueDateButton = null;
    private JButton recipientButton = null;
    private JButton durationButton = null;
    private AbstractAIFUIApplication application = null;
    /**
     * Copy of the recipients last written or loaded. addRecipients compares new lists against it
     * and skips the server call when they are equal.
     */
    private TCComponent[] receivers = null;
    /**
     * Copy of the five duration parts (years, weeks, days, hours, minutes), seeded into the
     * duration dialog when it opens.
     */
    private String[] durationString = null;
    /**
     * Due date last loaded or set. initDueDate compares it with the server value, and
     * DueDateButton is created with it.
     */
    private Date dueDate = null;

    private JPanel conditionResultPanel = null;
    private JPanel conditionPathPanel = null;
    private JPanel queryPanel = null;

    private PanelMgr panelMgr = null;
    /**
     * Records which of the two ACL lists in setNamedACL matched: true for the first lookup, false
     * for the second. getACLPanel passes it to NamedACLPanel.
     */
    private boolean isWorkflowACL = true;

    /**
     * Set to true when the recipients dialog opens and when the duration dialog's OK is pressed.
     */
    public boolean isModified = false;
    /**
     * True when the template's type is exactly EPMTaskTemplate. Only then is the filter condition
     * row registered and filled.
     */
    private boolean isRootTaskTemplate = false;   
    
    /**
     * All TaskType instances and their count, kept by initReleaseStatusComboBox.
     * selectComboBoxStatus and handleStatusAction use them to map between display names and
     * tasktype_name values.
     */
    private TCComponent[] comps = null;
    
    private HashMap<String, String> lovValueKeyMap = new HashMap<String, String>();
    private HashMap<String, String> lovTagKeyMap = new HashMap<String, String>();
    
    private int size=0;
    private DataManagementService dmService;
    /**
     * Read from the task's is_modifiable property at runtime. Together with the task state, it
     * decides whether due date, duration and recipients can be changed.
     */
    private boolean isTaskModifiable = false;
    
    /**
     * Runtime constructor: the panel edits a live task. The editable argument is not stored here;
     * setEdit sets edit mode afterwards.
     */
    public TaskAttributesPanel(TCComponentTask task, boolean editable, AbstractAIFUIApplication application)
    {
        DEBUG("CONSTRUCTOR: TaskAttributesPanel  - TCComponentTask");
        this.task = task;
        this.application = application;

        // Initialize globals

        runtime = true;
        // session must be set before initUI, because building the rows reads preferences and the
        // recipient field needs it.
        session = task.getSession();

        app = application;
        dmService = DataManagementService.getService(session);
        // Create panel

        initUI();
        // initData must follow initUI, because it fills the combo boxes and fields that initUI
        // creates.
        initData();
    }

    /**
     * Template constructor: the panel edits a task template. Same build order as the runtime
     * constructor.
     */
    public TaskAttributesPanel(TCComponentTaskTemplate taskDef, boolean editable, AbstractAIFUIApplication application)
    {
        DEBUG("CONSTRUCTOR: TaskAttributesPanel  - TCComponentTaskTemplate");
        this.taskDef = taskDef;
        this.application = application;

        // Initialize globals
        runtime = false;
        session = this.taskDef.getSession();

        app = application;
        dmService = DataManagementService.getService(session);
        // Create panel

        // Check whether the task template is the root template
        if(this.taskDef.getType().equals("EPMTaskTemplate"))
        {
        	// Only the exact root type qualifies. Subtypes of task templates have other type names
        	// and get no filter condition row.
        	isRootTaskTemplate = true;
        }
        initUI();
        initData();
    }

    /**
     * Switching the task queues a full reload through updateTask. The row layout built for the
     * first task is kept.
     */
    public void setTask(TCComponentTask task)
    {
        this.task = task;
        updateTask();
    }

    public void setTask(TCComponentTaskTemplate taskDef)
    {
        this.taskDef = taskDef;
        updateTask();
    }

    /**
     * Returns whichever object the panel edits, chosen by mode.
     */
    public TCComponent getTask()
    {
        if (runtime)
        {
            return this.task;
        }
        else
        {
            return this.taskDef;
        }
    }

    /**
     * Applies edit mode to every control that exists in the current mode. Rows that were not built
     * leave their fields null, hence the null checks.
     */
    public void setEdit(boolean editable)
    {
        this.editable = editable;

        // Only template signoff tasks set editableCandidate, so only they re-read the quorum and
        // recompute which quorum field is editable.
        if (this.editableCandidate)
        {
            this.updateQuorumPanel();
        }

        // These five controls are built in both modes, but here they are toggled only for
        // templates. Their runtime enabled state comes from task-state checks in initDuration and
        // initRecipient.
        if (!runtime)
        {
            this.taskTypeComboBox.setEnabled(editable);
            this.releaseStatusComboBox.setEnabled(editable);
            this.iconsComboBox.setEnabled(editable);
            this.durationButton.setEnabled(editable);
            this.recipientButton.setEnabled(editable);

            if (currentRecipientField != null)
            {
                currentRecipientField.setEnabled(editable);
                currentRecipientField.setEditable(editable);
            }

            if (conditionQueryPanel != null)
            {
                this.conditionQueryPanel.setEditable(editable);
            }

            if (isRootTaskTemplate && filterConditionPanel != null)
            {
            	filterConditionPanel.setEnabled(editable);
            	filterConditionLov.setEnabled(editable);
            }
        }
        else
        {
            // At runtime the release status can never be picked, whatever the edit mode.
            releaseStatusComboBox.setEnabled(false);
        }

        if (conditionPanel != null)
        {
            this.conditionPanel.setEditable(editable);
        }

        if (namedACLPanel != null)
        {
            this.namedACLPanel.setReadWrite(editable);
        }

        if (assignButton != null)
        {
            this.assignButton.setEnabled(editable);
        }
        
        if (showInProcessStageCheckBox != null)
        {
            this.showInProcessStageCheckBox.setEnabled(editable);
        }

        if (backgroundTaskCheckBox != null)
        {
            this.backgroundTaskCheckBox.setEnabled(editable);
        }

        if (requireCompleteConfirmCheckBox != null)
        {
            this.requireCompleteConfirmCheckBox.setEnabled(editable);
        }
        
        if(this.lovComboBox != null)
        {
        	lovComboBox.setEnabled(editable);
        }

        // Re-attaches the quorum listeners in case an update path left them detached. The flag
        // makes a second attach a no-op.
        this.addQuorumListeners();
    }

    /**
     * Closes the named ACL popup, but only once getACLPanel has built the ACL panel.
     */
    public void postNamedACLPanelDown()
    {
        if (this.namedACLPanel != null)
        {
            this.namedAclPopupButton.postDown();
        }
    }

    public void addRecipients(Object[] objects)
    {
    	// do nothing
    }

    /**
     * Entry point for recipient changes, from the dialog callback and from focus loss on the
     * recipient field. It converts the list to components and writes them only when they differ
     * from the cached receivers.
     */
    public void addRecipients(Recipient[] objects)
    {
		Object receiver = null;
		TCComponent[] tmp = getReceivers(objects);

		// A zero-length result still differs from a null cache, so the first call after an empty
		// load writes an empty list.
		if (!Arrays.equals(tmp, receivers))
		{
			if (runtime)
			{
				if (task != null)
				{
					try
					{
						task.setRecipients(tmp);
					}
					catch (TCException e)
					{
						MessageBox box = new MessageBox(e);  
						box.setVisible(true);
						// On failure the cache is left unchanged, so the next call with the same
						// list tries the write again.
						return;
					}
				}
			}
			else
			{
				if (taskDef != null)
				{
					try
					{
						taskDef.setRecipients(tmp);
					}
					catch (TCException e)
					{
						MessageBox box = new MessageBox(e);
						box.setVisible(true);
						return;
					}
				}
			}
			// The cache is updated only after a successful write, or when there was no task or
			// template to write to.
			setReceivers(tmp);
		}
    }

    /**
     * Refreshes the assigned-name field from the popup button text that setNamedACL keeps.
     */
    protected void syncNamedACLUp()
    {
        String menu_ACL_Name = this.namedAclPopupButton.getText();

        // When the ACL panel's selection differs from the button, the field briefly takes
        // selectedACLComp's name. The last step then always overwrites it with the button text.
        if (!getACLPanelSelectedName().equals(menu_ACL_Name))
        {
            String acl_component_name = emptyString;

            if (this.selectedACLComp != null)
            {
                acl_component_name = selectedACLComp.toString();
            }

            if (this.currentNamedACLField != null)
            {
                this.currentNamedACLField.setText(acl_component_name);
            }
        }
        if(this.currentNamedACLField != null)
        {
        	this.currentNamedACLField.setText(menu_ACL_Name);
        }
    }

    /**
     * Writes the name typed in the ACL field back to the template, as an
     * EPM-set-rule-based-protection handler. This happens only while editing a template; at
     * runtime nothing is written here.
     */
    protected void syncNamedACLDown()
    {
        String acl_field_assigned_name = emptyString;

        if (this.currentNamedACLField != null)
        {
            acl_field_assigned_name = currentNamedACLField.getText();
        }

        if ((editable) && (!runtime)) // updates for both template task and sub task
        {
            if (this.namedACLPanel != null) // propagate changes from ACL panel to task components
            {
                // Access changes made inside the ACL panel are saved first, so they are kept even
                // when the handler itself does not change.
                namedACLPanel.saveAccessChanges();
            }

            String menu_ACL_Name = this.namedAclPopupButton.getText();

            // The button text is the name currently stored, so an equal field means the handler
            // already matches.
            if (acl_field_assigned_name.equals(menu_ACL_Name))
            {
                return; // nothing to propagate
            }

            // Handler lookup across every action of the template. It is null when the template has
            // no such handler yet.
            TCComponentActionHandler aclHandlerComp = getHandlerComponent(setRuleBasedProtection);

            // Case 1 - Policy is to be deleted

            if (acl_field_assigned_name.equals(emptyString))
            {
                // An empty name removes the handler. If no handler exists there is nothing to
                // remove, and nothing else changes.
                if (aclHandlerComp != null)
                {
                    try
                    {
                        aclHandlerComp.removeSelf();
                        
                        // Since we have no more handler in sub template, uncheck to_show_in_process_stage_list
                        
                        showInProcessStageCheckBox.setSelected(false);
                        // setSelected does not fire the checkbox's ActionListener, so the change
                        // is written to the template explicitly.
                        updateShowInProcessStage();
                    }
                    catch (TCException e)
                    {
                        MessageBox box = new MessageBox(e);
                        box.setVisible(true);

                        return;
                    }
                }

                return;
            }

            // Case 2 - create or update the ACL handler for the assigned name

            TCComponentACL acl = null;
            try
            {
                // A lookup failure reports the typed name as an invalid ACL and leaves the
                // template untouched. If find returns null, nothing is written either.
                acl = ((TCComponentACLType) session.getTypeComponent("AM_ACL")).find(acl_field_assigned_name);
            }
            catch (TCException e)
            {
                String strPrefix = this.registry.getString(INVALID_NAMED_ACL_STR_1_MSG_REG_KEY);
                String strPostfix = this.registry.getString(INVALID_NAMED_ACL_STR_2_MSG_REG_KEY);
                
                StringBuilder strInvalidACL = new StringBuilder(strPrefix);
                strInvalidACL.append(acl_field_assigned_name);
                strInvalidACL.append(strPostfix);
                
                
                MessageBox box = new MessageBox(strInvalidACL.toString(), registry.getString(INVALID_NAMED_ACL_TITLE_REG_KEY), 1);
                box.setVisible(true);

                return;
            }
            
            // Only a name that resolves to an ACL creates or updates the handler.
            if (acl != null)
            {
                if (aclHandlerComp == null)
                {
                    // No handler yet: a new one is created on the template, carrying the single
                    // argument -acl=<name>.
                    aclHandlerComp = createHandler(setRuleBasedProtection, acl_field_assigned_name);
                }
                else // handler exists, avoid the transient state of no ACL
                {
                    updateACLHandlerName(acl_field_assigned_name, aclHandlerComp);
                }

                // Re-reads the handler so the popup button, selectedACLComp and isWorkflowACL
                // reflect the new name.
                setNamedACL();
                
                // Also show the just added Handler in InProcessList
                
                showInProcessStageCheckBox.setSelected(true);
                // A template that now has the protection handler is also marked to show in the
                // process stage list, and the flag is written.
                updateShowInProcessStage();
            }
        }
    }

    /**
     * Builds every row for the current mode and hands them to PanelMgr. The rows that are visible
     * are settled later, by updatePanelUI.
     */
    private void initUI()
    {
        // The width is computed once per class. Later instances reuse the static Dimension,
        // including its extra 5 pixels.
        if (!isLongLableCalc)
        {
            longestLabel = getLongestLabel();
            longestLabel.width += 5;
        }

        // All labels share the longest width, so the field columns line up.
        stateLabel.setPreferredSize(longestLabel);
        respPartyLabel.setPreferredSize(longestLabel);
        namedAclLabel.setPreferredSize(longestLabel);
        taskTypeLabel.setPreferredSize(longestLabel);
        lovLabel.setPreferredSize(longestLabel);
        releaseStatusLabel.setPreferredSize(longestLabel);
        iconsLabel.setPreferredSize(longestLabel);
        quorumLabel.setPreferredSize(longestLabel);
        conditionResultLabel.setPreferredSize(longestLabel);
        conditionPathLabel.setPreferredSize(longestLabel);
        queryLabel.setPreferredSize(longestLabel);

        // The due-date label only exists as a row at runtime; the filter condition label only
        // exists for templates.
        if (runtime)
        {
            dueDateLabel.setPreferredSize(longestLabel);
        }
        else
        {
        	filterConditionLabel.setPreferredSize(longestLabel);
        }
        
        durationLabel.setPreferredSize(longestLabel);
        recipientLabel.setPreferredSize(longestLabel);

        String preferenceValue = "";
        try 
        {
        	// Any failure reading the preference is ignored, leaving the value empty, which turns
        	// the configurable mode off.
        	preferenceValue = session.getPreferenceService().getStringValue(EPM_TASK_EXECUTION_MODE);
		} 
        catch (Exception ex) 
		{
			
		}
        
        if(preferenceValue.equals("CONFIGURABLE"))
        {
        	isConfigurable = true;
		}
        else
        {
        	isConfigurable = false;
        }
			
        // Slot count for PanelMgr: 11 at runtime, 10 for templates, plus 1 when configurable. The
        // rows shown at once for one task kind must fit in these slots, because setPanels indexes
        // slots directly.
        int maxPanelCount = (runtime)?11:10;
        
        if(isConfigurable)
        {
        	maxPanelCount++;
        }
        panelMgr = new PanelMgr(maxPanelCount);

        // Registration order is display order. PanelMgr fills slots from the top with each
        // displayable row, in the order registered here.
        if (runtime)
        {
            registerPanel(STATE_PANEL);
            registerPanel(RESP_PARTY_PANEL);
        	registerPanel(NAMED_ACL_PANEL);
        	registerPanel(STATUS_PANEL);       
            registerPanel(SIGNOFF_QUORUM_PANEL);
            registerPanel(CONDITION_QUERY_PANEL);
            registerPanel(CONDITION_RESULT_PANEL);
            registerPanel(CONDITION_PATH_PANEL);
            registerPanel(DUE_DATE_PANEL);
            registerPanel(DURATION_PANEL); 
            registerPanel(RECIPIENT_PANEL);
            registerPanel(SHOW_IN_PROCESS_STAGE_PANEL);
            // The decision label row is only for review and acknowledge tasks. For template checks
            // the type name carries the Template suffix.
            if(getTaskType().equals("EPMReviewTask")||getTaskType().equals("EPMAcknowledgeTask"))
            {
            	registerPanel(LOV_PANEL);
            }
            if(this.isConfigurable)
        	{
        	registerPanel(BACKGROUND_TASK_PANEL);
        	}
        	// Require-complete-confirm is registered last in both modes, so it is always the
        	// bottom row.
        	registerPanel(REQUIRE_COMPLETE_CONFIRM_TASK_PANEL);
        }
        else
        {
        	// Consider the case of Edit | Properties on template
        	registerPanel(NAMED_ACL_PANEL);
            registerPanel(TASK_TYPE_PANEL);
           
            if(getTaskType().equals("EPMReviewTaskTemplate")||getTaskType().equals("EPMAcknowledgeTaskTemplate"))
            {
            	registerPanel(LOV_PANEL);
            }
            registerPanel(ICONS_PANEL);
            registerPanel(SIGNOFF_QUORUM_PANEL);
            registerPanel(STATUS_PANEL);
            registerPanel(CONDITION_QUERY_PANEL);  
            registerPanel(CONDITION_PATH_PANEL);
            registerPanel(DURATION_PANEL);
            registerPanel(RECIPIENT_PANEL);
            registerPanel(SHOW_IN_PROCESS_STAGE_PANEL);
            if(isRootTaskTemplate)
            {
            registerPanel(FILTER_CONDITION_PANEL);
            }
            if(this.isConfigurable)
            {
            	registerPanel(BACKGROUND_TASK_PANEL);
            }
            registerPanel(REQUIRE_COMPLETE_CONFIRM_TASK_PANEL);
        }

        // First layout uses the key EPMTask, which matches only permanent rows and rows with the
        // empty wildcard key. updateTask later switches to the real key.
        panelMgr.load();

        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.add(panelMgr.getPanel());
    }

    /**
     * Returns the preferred size of the widest label that applies to the current mode. It starts
     * from the responsibility-party label at runtime, or the quorum label for templates. The state
     * and due-date labels count only at runtime; the filter condition label counts only for
     * templates.
     */
    private Dimension getLongestLabel()
    {
        Dimension longestLabel = null;

        double longestWidth = 0.0;

        if (!isLongLableCalc)
        {
            if (runtime)
            {
                longestLabel = respPartyLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }
            else
            {
                longestLabel = quorumLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            // Each check replaces the running maximum when a label is wider. Ties keep the earlier
            // label.
            if (runtime && (longestWidth < stateLabel.getPreferredSize().width))
            {
                longestLabel = stateLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < namedAclLabel.getPreferredSize().width)
            {
                longestLabel = namedAclLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < taskTypeLabel.getPreferredSize().width)
            {
                longestLabel = taskTypeLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }
            if (longestWidth < lovLabel.getPreferredSize().width) 
            {
            	longestLabel = lovLabel.getPreferredSize();
            	longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < releaseStatusLabel.getPreferredSize().width)
            {
                longestLabel = releaseStatusLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < conditionResultLabel.getPreferredSize().width)
            {
                longestLabel = conditionResultLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < iconsLabel.getPreferredSize().width)
            {
                longestLabel = iconsLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < conditionPathLabel.getPreferredSize().width)
            {
                longestLabel = conditionPathLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < queryLabel.getPreferredSize().width)
            {
                longestLabel = queryLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (runtime && (longestWidth < dueDateLabel.getPreferredSize().width))
            {
                longestLabel = dueDateLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < durationLabel.getPreferredSize().width)
            {
                longestLabel = durationLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            if (longestWidth < recipientLabel.getPreferredSize().width)
            {
                longestLabel = recipientLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }
            
            if (!runtime && longestWidth < filterConditionLabel.getPreferredSize().width)
            {
                longestLabel = filterConditionLabel.getPreferredSize();
                longestWidth = longestLabel.getWidth();
            }

            // Set before returning, so no later instance recomputes, whichever mode it runs in.
            isLongLableCalc = true;
        }

        return longestLabel;
    }

    /**
     * Loads the values that do not depend on the queued reload, then queues updateTask for the
     * rest.
     */
    private void initData()
    {
        try
		{
			if(runtime)
			{
				// is_modifiable is read only at runtime. A failure is logged and leaves it false,
				// which disables due date, duration and recipients.
				isTaskModifiable = task.getLogicalProperty("is_modifiable");
			}
			
		}
		catch (TCException e)
		{
			Logger.getLogger(TaskAttributesPanel.class).error(e.getLocalizedMessage(), e);
		}
      
        // The type and icon combos are filled before their current values are selected. The fill
        // methods attach the listeners, and the select methods detach them around the programmatic
        // selection.
        if (!runtime)
        {
            initTaskTypeComboBox();
            selectComboBoxType();
            initIconsComboBox();
            selectComboBoxIcon();
            if(this.isRootTaskTemplate)
            {
            	this.initFilterConditionLOV();
            }
        }
        
        String taskType = this.getTaskType();
        // Same four task kinds that registered the LOV row in initUI. initLOVComboBox returns at
        // once if the LOV could not be built.
        if(taskType.equals("EPMReviewTaskTemplate")||taskType.equals("EPMAcknowledgeTaskTemplate")||taskType.equals("EPMReviewTask")||taskType.equals("EPMAcknowledgeTask"))
        	initLOVComboBox();
        
        // Filled and selected only if the task's template has an EPM-create-status handler;
        // otherwise both calls return early.
        this.initReleaseStatusComboBox();
        this.selectComboBoxStatus();

        // Everything else is reloaded in a queued operation. This includes updatePanelUI, which
        // decides the row layout.
        updateTask();
    }

    /**
     * Wraps one row in a PanelStorage. Permanent rows carry a fixed position; conditional rows
     * carry the task-kind keys they appear under, from getPositions.
     */
    private void registerPanel(int panelType)
    {
        PanelStorage panelInfo = null;
        PanelPosition[] positions = null;

        switch (panelType)
        {
            case NAMED_ACL_PANEL:
                panelInfo = new PanelStorage(NAMED_ACL_PANEL, line_NamedAcl(), true, (runtime) ? 3 : 2, null, -1);
                break;
            case TASK_TYPE_PANEL:
                panelInfo = new PanelStorage(TASK_TYPE_PANEL, line_TaskType(), true, 3, null, -1);
                break;
            case ICONS_PANEL:
                panelInfo = new PanelStorage(ICONS_PANEL, line_Icons(), true, 4, null, -1);
                break;
            case SIGNOFF_QUORUM_PANEL:
                // These builders store their panel in a field instead of returning it, so the
                // field is read right after the call.
                line_SignoffQuorum();
                positions = getPositions(SIGNOFF_QUORUM_PANEL);
                panelInfo = new PanelStorage(SIGNOFF_QUORUM_PANEL, quorumPanel, false, -1, positions, -1);
                break;
            case STATUS_PANEL:
                line_ReleaseStatus();
                positions = getPositions(STATUS_PANEL);
                panelInfo = new PanelStorage(STATUS_PANEL, releaseStatusPanel, false, -1, positions, -1);
                break;
            case STATE_PANEL:
                panelInfo = new PanelStorage(STATE_PANEL, line_State(), true, 1, null, -1);
                break;
            case RESP_PARTY_PANEL:
                panelInfo = new PanelStorage(RESP_PARTY_PANEL, line_RespParty(), true, 2, null, -1);
                break;
            case CONDITION_QUERY_PANEL:
                line_Query();
                positions = getPositions(CONDITION_QUERY_PANEL);
                panelInfo = new PanelStorage(CONDITION_QUERY_PANEL, queryPanel, false, -1, positions, -1);
                break;
            case CONDITION_RESULT_PANEL:
                line_ConditionResult();
                positions = getPositions(CONDITION_RESULT_PANEL);
                panelInfo = new PanelStorage(CONDITION_RESULT_PANEL, conditionResultPanel, false, -1, positions, -1);
                break;
            case CONDITION_PATH_PANEL:
                line_ConditionPath();
                positions = getPositions(CONDITION_PATH_PANEL);
                panelInfo = new PanelStorage(CONDITION_PATH_PANEL, conditionPathPanel, false, -1, positions, -1);
                break;
            case DURATION_PANEL:
                positions = getPositions(DURATION_PANEL);
                panelInfo = new PanelStorage(DURATION_PANEL, line_Duration(), false, -1, positions, -1);
                break;
            case DUE_DATE_PANEL:
                positions = getPositions(DUE_DATE_PANEL);
                panelInfo = new PanelStorage(DUE_DATE_PANEL, line_DueDate(), false, -1, positions, -1);
                break;
            case RECIPIENT_PANEL:
                positions = getPositions(RECIPIENT_PANEL);
                panelInfo = new PanelStorage(RECIPIENT_PANEL, line_Recipient(), false, -1, positions, -1);
                break;
            case SHOW_IN_PROCESS_STAGE_PANEL:
                panelInfo = new PanelStorage(SHOW_IN_PROCESS_STAGE_PANEL, line_ShowInProcessStage(), true, 1, null, -1);
                break;
            case BACKGROUND_TASK_PANEL:
                panelInfo = new PanelStorage(BACKGROUND_TASK_PANEL, line_BackgroundTask(), true, 1, null, -1);
                break;
            case FILTER_CONDITION_PANEL:
                panelInfo = new PanelStorage(FILTER_CONDITION_PANEL, line_FilterCondition(), true, 5, null, -1);
                break;
            case LOV_PANEL:
                panelInfo = new PanelStorage(LOV_PANEL, line_LOV(), true, 3, null, -1);
            	break;
            case REQUIRE_COMPLETE_CONFIRM_TASK_PANEL:
            	panelInfo = new PanelStorage(REQUIRE_COMPLETE_CONFIRM_TASK_PANEL, line_RequireCompleteConfirm(), true, 1, null, -1);
            	break;
        }

        // Rows whose builder returned early still register. For example, the condition result row
        // for templates would register with a null panel, but initUI registers it only at runtime.
        panelMgr.register(panelInfo);
    }

    /**
     * Maps a conditional row to the task-kind keys it appears under. PanelMgr.displayable takes
     * the first entry whose key matches, or whose key is empty. Only whether a match exists
     * matters: the slot actually used is the next free one in registration order.
     */
    private PanelPosition[] getPositions(int panelType)
    {
        PanelPosition[] positions = null;

        switch (panelType)
        {
            case SIGNOFF_QUORUM_PANEL:
                positions = new PanelPosition[] { new PanelPosition(SIGNOFF_STATE, 4) };
                break;
            case STATUS_PANEL:
                positions = new PanelPosition[] { new PanelPosition(RELEASE_STATUS_STATE, 4), new PanelPosition(RELEASE_STATUS_PATH_STATE, 4) };
                break;
            case CONDITION_QUERY_PANEL:
                positions = new PanelPosition[] { new PanelPosition(CONDITION_QUERY_STATE, 4), new PanelPosition(CONDITION_RESULT_STATE, 4),
                        new PanelPosition(CONDITION_QUERY_PATH_STATE, 4), new PanelPosition(CONDITION_RESULT_PATH_STATE, 4) };
                break;
            case CONDITION_RESULT_PANEL:
                positions = new PanelPosition[] { new PanelPosition(CONDITION_RESULT_STATE, 5), new PanelPosition(CONDITION_RESULT_PATH_STATE, 5) };
                break;
            case CONDITION_PATH_PANEL:
                // At runtime the condition path row shows under any key that ends with a path
                // state. Templates also list the query-path key, since updatePanelUI uses query
                // keys for templates.
                if (runtime)
                {
                    positions = new PanelPosition[] { new PanelPosition(CONDITION_PATH_STATE, 4), new PanelPosition(CONDITION_RESULT_PATH_STATE, 6),
                            new PanelPosition(RELEASE_STATUS_PATH_STATE, 5) };
                }
                else
                {
                    positions = new PanelPosition[] { new PanelPosition(CONDITION_PATH_STATE, 4), new PanelPosition(CONDITION_QUERY_PATH_STATE, 5),
                            new PanelPosition(CONDITION_RESULT_PATH_STATE, 5), new PanelPosition(RELEASE_STATUS_PATH_STATE, 5) };
                }
                break;
            case DURATION_PANEL:
                if (runtime)
                {
                    positions = new PanelPosition[] { new PanelPosition(SIGNOFF_STATE, 6), new PanelPosition(CONDITION_RESULT_STATE, 7),
                            new PanelPosition(CONDITION_RESULT_PATH_STATE, 8), new PanelPosition(emptyString, 5) };
                }
                else
                {
                    positions = new PanelPosition[] { new PanelPosition(SIGNOFF_STATE, 5), new PanelPosition(RELEASE_STATUS_STATE, 5),
                            new PanelPosition(CONDITION_QUERY_STATE, 5), new PanelPosition(CONDITION_PATH_STATE, 5), new PanelPosition(CONDITION_QUERY_PATH_STATE, 6),
                            new PanelPosition(emptyString, 4) };
                }

                break;
            case DUE_DATE_PANEL:

                positions = new PanelPosition[] { new PanelPosition(SIGNOFF_STATE, 5), new PanelPosition(CONDITION_RESULT_STATE, 6),
                        new PanelPosition(CONDITION_RESULT_PATH_STATE, 7), new PanelPosition(emptyString, 4) };

                break;
            case RECIPIENT_PANEL:
                if (runtime)
                {
                    positions = new PanelPosition[] { new PanelPosition(SIGNOFF_STATE, 7), new PanelPosition(CONDITION_RESULT_STATE, 8),
                            new PanelPosition(CONDITION_RESULT_PATH_STATE, 9), new PanelPosition(emptyString, 6) };
                }
                else
                {
                    positions = new PanelPosition[] { new PanelPosition(SIGNOFF_STATE, 6), new PanelPosition(RELEASE_STATUS_STATE, 6),
                            new PanelPosition(CONDITION_QUERY_STATE, 6), new PanelPosition(CONDITION_PATH_STATE, 6), new PanelPosition(CONDITION_QUERY_PATH_STATE, 7),
                            new PanelPosition(emptyString, 5) };
                }

                break;
            case FILTER_CONDITION_PANEL:
            	// Only FILTER_CONDITION_STATE is listed here, but the filter condition row is
            	// registered as permanent, so this list is not consulted for it.
            	positions = new PanelPosition[] { new PanelPosition(FILTER_CONDITION_STATE, 10) };
            	break;
            default:
                break;
        }
        return positions;
    }

    /**
     * Read-only state display with a fixed 216-pixel width. setStateLine fills in its text and
     * icon.
     */
    private JPanel line_State()
    {
        stateText = new JLabel(" ");

        Dimension d = stateText.getPreferredSize();
        // The preferred width is forced so the boxed label matches the other field columns,
        // whatever the state text.
        d.width = 216;
        stateText.setPreferredSize(d);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(stateText, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
        JPanel border = new JPanel(new BorderLayout());
        border.add(panel, BorderLayout.CENTER);
        border.setBorder(BorderFactory.createLineBorder(Color.black));

        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        line.add(stateLabel);
        line.add(border);
        line.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        return line;
    }

    /**
     * Read-only responsible-party display, filled once here and again by updateTask.
     */
    private JPanel line_RespParty()
    {
        respPartyField = new JLabel();
        String text = getRespParty();

        respPartyField.setText(text);

        Dimension d = respPartyField.getPreferredSize();
        d.width = 216;
        respPartyField.setPreferredSize(d);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(respPartyField, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));

        JPanel border = new JPanel(new BorderLayout());
        border.add(panel, BorderLayout.CENTER);
        border.setBorder(BorderFactory.createLineBorder(Color.black));

        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        line.add(respPartyLabel);
        line.add(border);
        line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
        return line;
    }

    /**
     * Named ACL row: a popup button whose text is the current ACL name, set by setNamedACL. The
     * popup content appears to come from getACLPanel.
     */
    private JPanel line_NamedAcl()
    {
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setPreferredSize(new Dimension(554, 300));

        // The button is constructed with this panel. Its popup uses topPanel at the size given
        // above.
        namedAclPopupButton = new TaskPropertiesButton(topPanel, namedAclIcon, 5, app, this);
        namedAclPopupButton.setMargin(new Insets(0, 0, 0, 0));

        Dimension d = namedAclPopupButton.getPreferredSize();
        d.width = TaskAttributesPanel.lineWidth;
        namedAclPopupButton.setPreferredSize(d);

        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        line.add(namedAclLabel);
        line.add(namedAclPopupButton);

        if (runtime)
        {
            line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
        }
        else
        {
            line.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        }

        return line;
    }

    /**
     * Task type row. initTaskTypeComboBox fills it for templates only, so at runtime it stays
     * empty.
     */
    private JPanel line_TaskType()
    {
        taskTypeComboBox = new SearchableComboBox();

        JPanel line = new JPanel(new BorderLayout());
        line.add(taskTypeLabel, BorderLayout.WEST);
        line.add(taskTypeComboBox, BorderLayout.CENTER);
        line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        return line;
    }

    /**
     * At runtime this replaces taskDef with the running task's definition. From then on the code
     * that uses taskDef, such as the decision label and show-in-process-stage, acts on that
     * definition. Any failure is logged and leaves lovComboBox unset, so the line shows the
     * label alone.
     */
    private JPanel line_LOV()
    {
    	try
    	{
    		if(runtime)
    		{
    			this.taskDef = this.task.getTaskDefinition();
    		}
    		this.lovComboBox = new LOVDisplayer(taskDef.getTCProperty("fnd0DecisionSetLOV").getTCComponent(),taskDef.getTCProperty("fnd0DecisionSetLOV").getDescriptor());
    	}
    	catch(Exception e)
    	{
    		Logger.getLogger(TaskAttributesPanel.class).error(e.getLocalizedMessage(), e);
    		
    	}
    	JPanel line = new JPanel(new BorderLayout());
    	line.add(lovLabel,BorderLayout.WEST);
    	// If the LOV could not be built, the row shows only its label.
    	if (lovComboBox != null)
    	{
    		line.add(lovComboBox,BorderLayout.CENTER);
    	}
    	line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    	
    	return line;
    }
    
    /**
     * Builds the release status row into releaseStatusPanel. The combo is filled only for tasks
     * with a create-status handler.
     */
    private void line_ReleaseStatus()
    {
        releaseStatusComboBox = new SearchableComboBox();
        releaseStatusPanel = new JPanel(new BorderLayout());
        releaseStatusPanel.add(releaseStatusLabel, BorderLayout.WEST);
        releaseStatusPanel.add(releaseStatusComboBox, BorderLayout.CENTER);
        releaseStatusPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    }

    private JPanel line_Icons()
    {
        iconsComboBox = new SearchableComboBox();

        JPanel line = new JPanel(new BorderLayout());
        line.add(iconsLabel, BorderLayout.WEST);
        line.add(iconsComboBox, BorderLayout.CENTER);
        line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        return line;
    }

    /**
     * Show-in-process-stage checkbox. Each click writes the flag to the template at once, through
     * updateShowInProcessStage.
     */
    private JPanel line_ShowInProcessStage()
    {
        showInProcessStageCheckBox = new JCheckBox(registry.getString("showInProcessStageLabel"));
        showInProcessStageCheckBox.setSelected(false);
        // Only user clicks fire this listener. Calls to setSelected in code write the flag by
        // calling updateShowInProcessStage directly.
        showInProcessStageCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        updateShowInProcessStage();
                    }
                });
                

        showInProcessStagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        showInProcessStagePanel.add(showInProcessStageCheckBox);
        showInProcessStagePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        return showInProcessStagePanel;
    }
    
    /**
     * Background task checkbox. Clicks write fnd0ExecuteAsync on the template; initBackgroundTask
     * decides whether it is enabled.
     */
    private JPanel line_BackgroundTask()
    {
        backgroundTaskCheckBox = new JCheckBox(registry.getString("backgroundTaskLabel"));
        backgroundTaskCheckBox.setSelected(false);
        backgroundTaskCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        updateBackgroundTask();
                    }
                });

        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        line.add(backgroundTaskCheckBox);
        line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        return line;
    }

    /**
     * Require-complete-confirm checkbox. Clicks write fnd0RequireCompleteConfirm on the template.
     */
    private JPanel line_RequireCompleteConfirm()
    {
        requireCompleteConfirmCheckBox = new JCheckBox(registry.getString("requireCompleteConfirmLabel"));
        requireCompleteConfirmCheckBox.setSelected(false);
        requireCompleteConfirmCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        updateRequireCompleteConfirm();
                    }
                });

        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        line.add(requireCompleteConfirmCheckBox);
        line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        return line;
    }

    /**
     * Builds the quorum row: a radio pair choosing between a reviewer count and a percentage, each
     * with its own field. Only the chosen field stays enabled and filled.
     */
    private void line_SignoffQuorum()
    {
        // IntegerDocument is used here as a text field that takes a document, action listeners and
        // focus listeners.
        quorumText = new IntegerDocument(4, 240);
        quorumPercentText = new IntegerDocument(4, 240);

        FilterDocument doc = new FilterDocument("0123456789");
        // The count field takes digits only and cannot start with 0, so a count of zero cannot be
        // typed.
        doc.setUnacceptedBeginChars("0");
        doc.setNegativeAccepted(false);
        quorumText.setDocument(doc);

        FilterDocument doc1 = new FilterDocument("0123456789");
        doc1.setNegativeAccepted(false);
        // The percentage field takes digits limited to the range 1 to 100.
        doc1.setNumberLimits(1.0, 100.0);
        quorumPercentText.setDocument(doc1);

        quorumText.setText("");
        quorumPercentText.setText("");

        quorumText.setEditable(true);
        quorumPercentText.setEditable(true);
        quorumRadioButton = new JRadioButton(registry.getString("quorumNumeric.LABEL"));
        // Choosing count mode clears the percentage, so only one of the two fields ever holds a
        // value when updateQuorum reads them.
        quorumRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                quorumText.setEnabled(true);
                quorumPercentText.setEnabled(false);
                quorumPercentText.setText("");
            }
        });

        quorumPercentRadioButton = new JRadioButton(registry.getString("quorumPercent.LABEL"));
        // Choosing percent mode clears the count field for the same reason.
        quorumPercentRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                quorumText.setEnabled(false);
                quorumPercentText.setEnabled(true);
                quorumText.setText("");
            }
        });

        ButtonGroup group = new ButtonGroup();
        group.add(quorumRadioButton);
        group.add(quorumPercentRadioButton);

        JLabel hiddenLabel = new JLabel(registry.getString("percentString.LABEL"));
        
        quorumPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        quorumPanel.add(quorumLabel);
        quorumPanel.add(quorumRadioButton);
        quorumPanel.add(quorumText);
        JLabel space1 = new JLabel("     ");
        quorumPanel.add(space1);
        quorumPanel.add(quorumPercentRadioButton);
        quorumPanel.add(quorumPercentText);
        quorumPanel.add(hiddenLabel);
        JLabel space2 = new JLabel("     ");
        quorumPanel.add(space2);
        quorumPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        quorumListener = new QuorumListener();
        // Both fields start with the shared listener attached. The listener writes the quorum on
        // Enter or on focus loss.
        this.addQuorumListeners();
    }

    /**
     * Due-date row. DueDateButton starts from the cached dueDate, which is null when the row is
     * first built. initDueDate later loads the server value.
     */
    private JPanel line_DueDate()
    {
        JPanel panel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));

    	// Due-date edits reach addDueDate through DueDateButton's propertyChange.
    	this.dueDateButton = new DueDateButton(this, getDueDate());
        dueDateButton.setToolTipText(this.registry.getString("assignDueDate.TIP"));
        panel.add("left.bind.left.center", dueDateButton);
        this.dueDateButton.getDateViewModel().setEnabled(true);

        JPanel line = new JPanel(new BorderLayout());
        line.add(dueDateLabel, BorderLayout.WEST);
        line.add(panel, BorderLayout.CENTER);
        line.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        return line;
    }

    /**
     * Duration row: a text field that only displays the duration, plus a button that opens
     * DurationDialog to change it.
     */
    private JPanel line_Duration()
    {
        currentDurationField = new JTextField(14);
        currentDurationField.setText("");
        currentDurationField.setEditable(true);
        // The key listener consumes every typed key, and Delete and Backspace presses too, so the
        // duration text changes only through the dialog.
        currentDurationField.addKeyListener(new DurationKeyListener()); 
       
        durationButton = new JButton(durationButtonText);
        durationButton.setToolTipText(this.registry.getString("assignDuration.TIP"));
        durationButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        startDurationDialog();
                    }
                });
        durationButton.setEnabled(true);

        JPanel panel = new JPanel(new PropertyLayout(1, 10, 2, 2, 2, 2));
        panel.add("1.1.right.top.preferred.preferred", durationLabel);
        panel.add("1.2.right.top.resizable.resizable", currentDurationField);
        panel.add("1.3.center.center.preferred.preferred", durationButton);

        return panel;
    }

    /**
     * Recipient row: an entry field, which writes its list on focus loss, plus a button that opens
     * the recipient selection dialog.
     */
    private JPanel line_Recipient()
    {
        currentRecipientField = new RecipientEntryFieldWF(session);
       
        recipientButton = new JButton(recipientButtonText);
        recipientButton.setToolTipText(this.registry.getString("assignRecipient.TIP"));
        recipientButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        startRecipientsDialog();
                    }
                });
        recipientButton.setEnabled(true);

        JPanel panel = new JPanel(new PropertyLayout(1, 10, 2, 2, 2, 2));
        panel.add("1.1.right.top.preferred.preferred", recipientLabel);
        panel.add("1.2.right.top.resizable.resizable", currentRecipientField);
        panel.add("1.3.center.center.preferred.preferred", recipientButton);

        return panel;
    }

    /**
     * Returns the recipients of the task or template, or null if there is none or the read fails;
     * the failure is shown.
     */
    private TCComponent[] loadRecipient()
    {
        TCComponent[] recipients = null;

        try
        {
            if (runtime)
            {
                if (task != null)
                {
                    recipients = task.getRecipients();
                }
            }
            else
            {
                if (taskDef != null)
                {
                    recipients = taskDef.getRecipients();
                }
            }
        }
        catch (TCException e)
        {
            MessageBox mbx = new MessageBox(e);
            mbx.setVisible(true);
        }

        return recipients;
    }

    /**
     * Refreshes the recipient field and cache from the server, and at runtime enables or disables
     * editing by task state.
     */
    private void initRecipient()
    {
        // At runtime the recipients can only be changed on a modifiable task
        // that is started, pending or unassigned
    	if ( runtime)
    	{
	    	if( isTaskModifiable && ( validateTaskState(TCTaskState.STARTED) || validateTaskState( TCTaskState.PENDING) || 
	    			validateTaskState(TCTaskState.UNASSIGNED)))
	    	{
	    		 recipientButton.setEnabled(true);
	    		 currentRecipientField.setEnabled(true);
	    	}
	    	else
	    	{
	    		recipientButton.setEnabled(false);
	    		currentRecipientField.setEnabled(false);
	    	}
    	}
    	
       Recipient[] array = null;
       TCComponent[] rec = loadRecipient();

        // A null or empty server list leaves array null, which setToField turns into an empty
        // field.
        if ((rec != null) && (rec.length > 0))
        {
            array = new Recipient[rec.length];

            for (int i = 0, iMax = rec.length; i < iMax; i++)
            {
                array[i] = new Recipient(rec[i]);
            }
        }

        // The field and the receivers cache are set from the same load, so a later addRecipients
        // with an unchanged list makes no server call.
        setToField(array);
        setReceivers(rec);
    }

    /**
     * Callback from SelectRecipientDialog, registered in startRecipientsDialog. Only the To list
     * is used; it updates the field, then writes through addRecipients.
     */
    public void processSelectRecipient(SelectRecipientEvent event) 
    {
		Recipient[] toList = event.getToRecipients();

		setToField(toList);
		addRecipients(toList);			
    }

    /**
     * Replaces the recipient field's content. A null array gives an empty list, which clears the
     * field.
     */
    public void setToField(Recipient[] recipients)
    {
        LinkedList list = new LinkedList();
        list.clear();

        if (recipients != null)
        {
            for (int i = 0; i < recipients.length; i++)
            {
                list.add(recipients[i]);
            }
        }

        currentRecipientField.setRecipientList(list);

        currentRecipientField.repaint();
        currentRecipientField.validate();
    }

    /**
     * Runtime-only row for manually setting a condition task's result. For templates it returns
     * before building anything, leaving conditionResultPanel null.
     */
    private void line_ConditionResult()
    {
        if (! runtime)
        {
            return;
        }

        conditionResultComboBox = new SearchableComboBox();
        conditionResultComboBox.addItem(unsetCondition);
        conditionResultComboBox.addItem(trueCondition);
        conditionResultComboBox.addItem(falseCondition);
        // The listener is attached before the first selection. If that selection reaches it,
        // handleConditionResultAction sees old and new results match and returns without writing.
        conditionResultComboBox.addActionListener(new ComboBoxListener(CB_condition_result));
        
        updateConditionResult();      

        conditionResultPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        conditionResultPanel.add(conditionResultLabel);
        conditionResultPanel.add(conditionResultComboBox);
        conditionResultPanel.add(Box.createHorizontalStrut(5));
        conditionResultPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    }

    /**
     * Condition path row. The button starts with an empty popup panel, which updateConditionPath
     * replaces with one holding the task's condition handlers.
     */
    private void line_ConditionPath()
    {
        conditionPopupPanel = new JPanel(new BorderLayout());
        conditionPopupButton = new TaskPropertiesButton(conditionPopupPanel, conditionIcon, 7, app, this);
        conditionPopupButton.setText(conditionPathText);
        conditionPopupButton.setMargin(new Insets(0, 0, 0, 0));

        Dimension d = conditionPopupButton.getPreferredSize();
        d.width = TaskAttributesPanel.lineWidth;
        conditionPopupButton.setPreferredSize(d);

        conditionPathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        conditionPathPanel.add(conditionPathLabel);
        conditionPathPanel.add(conditionPopupButton);
        conditionPathPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));

        // At this point conditionPanel is set only if isConditionPath or updateConditionPath has
        // already run.
        if (conditionPanel != null)
        {
            this.conditionPanel.setEditable(editable);
        }
    }

    /**
     * Query row. Its button shows the condition query name (or the no-query text) and opens the
     * condition query dialog.
     */
    private void line_Query()
    {
        queryDialogButton = new JButton("", queryIcon);
        queryDialogButton.setHorizontalAlignment(SwingConstants.LEFT);
        queryDialogButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                    	// The first click loads the query panel through updateQuery. Later clicks
                    	// reuse it.
                    	if (!isQueryLoaded())
                        {
                            updateQuery();
                        }

                        // The first open constructs the dialog; later opens reshow the instance
                        // kept in conditionDialog. This is queued after the load in updateQuery,
                        // which creates conditionQueryPanel.
                        session.queueOperation(new AbstractAIFOperation(registry.getString(UPDATING_ATTRIBUTES_MSG_REG_KEY))
                            {
                                public void executeOperation() throws Exception
                                {
                                    if (conditionDialog == null)
                                    {
                                        conditionDialog = new ConditionQueryDialog(conditionQueryPanel,editable);                                    
                                    }
                                    else
                                    {
                                        conditionDialog.setVisible(true);                                     
                                    }
                                }
                            });

                        // After the dialog is up, the current query is selected again in the list.
                        session.queueOperation(new AbstractAIFOperation(registry.getString(UPDATING_ATTRIBUTES_MSG_REG_KEY))
                            {
                                public void executeOperation() throws Exception
                                {
                                    conditionQueryPanel.selectCurrentQuery();
                                }
                            });
                    }
                });

        queryDialogButton.setMargin(new Insets(0, 0, 0, 0));

        Dimension d = queryDialogButton.getPreferredSize();
        d.width = TaskAttributesPanel.lineWidth;
        queryDialogButton.setPreferredSize(d);

        queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        queryPanel.add(queryLabel);
        queryPanel.add(queryDialogButton);

        queryPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    }

    private boolean isQueryLoaded()
    {
        return queryLoaded;
    }

    /**
     * Filter condition row for the root template. initFilterConditionLOV adds the LOV to this
     * panel's center.
     */
    private JPanel line_FilterCondition()
    {
    	filterConditionPanel = new JPanel(new BorderLayout());
        filterConditionPanel.add(filterConditionLabel, BorderLayout.WEST);
        filterConditionPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
		return filterConditionPanel;
	}

	/**
	 * Builds the LOV for fnd0FilterCondition on the root template, shows the current reference,
	 * and writes every change straight back to the template.
	 */
	private void initFilterConditionLOV()
    {	    	
		try
		{	
			// The descriptor comes from the template's type, so the LOV offers the values defined
			// for that property.
			TCPropertyDescriptor propertyDescriptor = taskDef.getTypeComponent().getPropertyDescriptor("fnd0FilterCondition");
			filterConditionLov = new LOVDisplayer(taskDef, propertyDescriptor);
			filterConditionLov.setOpaque(true);
			filterConditionLov.setAlwaysOnTop(true);
			
			// Show the current value of the template, which may be null
			TCComponent lovPropValue = taskDef.getReferenceProperty("fnd0FilterCondition");
				filterConditionLov.setSelectedValue(lovPropValue);
			
			// The new value is turned into a string: the value inside an LOVPropertyValue (empty
			// when that value is null), or otherwise toString. The string is then resolved to a
			// component with stringToComponent and stored as the reference.
			filterConditionLov.addPropertyChangeListener("fnd0FilterCondition", new PropertyChangeListener() {						
				
				@Override
				public void propertyChange(PropertyChangeEvent evt) 
				{
					String propVal ;
					if(evt.getNewValue() instanceof LOVPropertyValue)
				 	{			
				 		Object objPropVal = ((LOVPropertyValue)evt.getNewValue()).getValue();
				 		if(null != objPropVal )
				 			propVal = objPropVal.toString();
				 		else
				 			propVal = "";
				 	}
				 	else
				 	{
				 		propVal = evt.getNewValue().toString();
				 	}		

					try
					{
						// A resolve or write failure is shown, and the template keeps its previous
						// reference.
						TCComponent fl_filterCondition = session.stringToComponent(propVal);
						taskDef.setReferenceProperty("fnd0FilterCondition", fl_filterCondition);
					} 
					catch (TCException e)
					{
						MessageBox mb = new MessageBox(e); 
						 mb.setVisible(true);
					}			 			 		
				}
			});
	
			filterConditionLov.setAutoscrolls(true);

			filterConditionPanel.add(filterConditionLov, BorderLayout.CENTER);
			
			// Starts disabled; setEdit enables it for root templates in edit mode.
			filterConditionLov.setEnabled(false);
			
		}
		catch (TCException e)
		{
			MessageBox mb = new MessageBox(e); 
			mb.setVisible(true);
		}
	}

	/**
	 * Fills the type combo with the display names of all EPMTaskTemplate types, sorted. The type
	 * listener is attached only after the fill, so filling writes nothing.
	 */
	private void initTaskTypeComboBox()
    {
        try
        {
            TCComponentType[] taskTypes = session.getTypeService().getTypes("EPMTaskTemplate");

            for (int i = 0; i < taskTypes.length; i++)
            {
                String name = taskTypes[i].getDisplayTypeName();
                taskTypeComboBox.addItem(name);
            }

            taskTypeComboBox.sort();
            // The selection happens later, in selectComboBoxType, which detaches this listener
            // while it sets the item.
            typeComboBoxListener = new ComboBoxListener(CB_type);
            taskTypeComboBox.addActionListener(typeComboBoxListener);
            typeComboBoxListenerAttached = true;

            taskTypeComboBox.setEnabled(editable);
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }
    
    /**
     * Loads the decision label LOV's current value and wires changes to
     * handleDecisionLabelLOVAction. It does nothing when line_LOV could not build the LOV.
     */
    private void initLOVComboBox()
    {
        // lovComboBox is null when line_LOV failed or the LOV row was not registered.
        if (lovComboBox == null)
        {
            return;
        }
    	try
    	{
    		if(runtime)
    		{
    			this.taskDef = task.getTaskDefinition();
    		}
    		String propertyVal = taskDef.getTCProperty("fnd0DecisionSetLOV").getStringValue();
    		TCProperty decisionValue = taskDef.getTCProperty("fnd0DecisionSetLOV");
    		Object[] values = decisionValue.getLOV().getListOfValues().getListOfValues();
    		String[] stringValues = new String[values.length];
    		for(int i=0;i<values.length;++i)
    		{
    			stringValues[i] = values[i].toString();    			
    		}
			// An empty stored value selects the empty default. Otherwise the stored value and its
			// display text are selected.
			if(propertyVal.equalsIgnoreCase(""))
			{
				lovComboBox.setDefaultValue("");
			}
			else
			{
				lovComboBox.setSelectedValue(decisionValue.getPropertyValue(), decisionValue.getDisplayableValue());			
			}
			lovComboBox.addPropertyChangeListener(new PropertyChangeListener()
				{
					public void propertyChange(PropertyChangeEvent evt)
					{
						try
						{
		    	    		TCProperty decisionValue = taskDef.getTCProperty("fnd0DecisionSetLOV");
		    	    		// Only changes to fnd0DecisionSetLOV that differ from the stored
		    	    		// property are written, and they are saved at once.
		    	    		if (lovComboBox.isPropertyModified(decisionValue) && evt.getPropertyName().equals("fnd0DecisionSetLOV"))
		    	    		{
		    	    			Object value = lovComboBox.getSelectedValue();
		    	    			handleDecisionLabelLOVAction(value);
		    	    		}
						}
		    	    	catch (TCException e)
		    	    	{
		    	    		MessageBox box = new MessageBox(e);
		    	    		box.setVisible(true);
		    	    	}
		    		}
				}
				);
			// The LOV is enabled according to the edit mode at build time; setEdit changes it
			// later.
			lovComboBox.setEnabled(editable);
    	}
    	catch(TCException e)
    	{
    		MessageBox box = new MessageBox(e);
    		box.setVisible(true);
    	}
    }

    /**
     * Reads show_in_process_stage_list from the template (at runtime, the task's template) into
     * the checkbox, without firing its listener.
     */
    private void initShowInProcessStage()
    {
        try
        {
            boolean show_in_progress_stage = false;
            
            if (runtime && task != null)
            {
                show_in_progress_stage = task.getTaskDefinition().isToShowInProcessStageList();
            }
            else if (taskDef != null)
            {
                show_in_progress_stage = taskDef.isToShowInProcessStageList();
            }
            if (showInProcessStageCheckBox != null)
            {
            	showInProcessStageCheckBox.setSelected(show_in_progress_stage);
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Reads fnd0ExecuteAsync into the checkbox and decides whether the background option is
     * offered. Only templates with no parent, or whose parent has no parent, are enabled, and only
     * when editing a template. Deeper templates are always disabled.
     */
    private void initBackgroundTask()
    {
        try
        {
            TCComponentTaskTemplate taskDefinition = null;
            
            if (runtime && task != null)
            {
                taskDefinition = task.getTaskDefinition();
            }
            else if (taskDef != null)
            {
                taskDefinition = taskDef;
            }

            if (taskDefinition != null)
            {
                if (backgroundTaskCheckBox != null)
                {
                    boolean isAsync = taskDefinition.getLogicalProperty("fnd0ExecuteAsync");
                    backgroundTaskCheckBox.setSelected(isAsync);

                    // Background task can only be configured for root nodes

                    TCComponentTaskTemplate parentTaskDefinition = (TCComponentTaskTemplate)taskDefinition.getParent();

                    // The template's parent chain decides the level: no parent, or a parent with
                    // no parent, both count as root here.
                    if (parentTaskDefinition == null)
                    {
                        // root

                        if ((editable) && (!runtime))
                        {
                            backgroundTaskCheckBox.setEnabled(true);
                        }
                    }
                    else if (parentTaskDefinition.getParent() == null)
                    {
                        // root

                        if ((editable) && (!runtime))
                        {
                            backgroundTaskCheckBox.setEnabled(true);
                        }
                    }
                    else
                    {
                        // non-root

                        backgroundTaskCheckBox.setEnabled(false);
                    }
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Reads fnd0RequireCompleteConfirm into its checkbox. The checkbox is enabled here only while
     * editing a template; otherwise setEdit controls it.
     */
    private void initRequireCompleteConfirm()
    {
        try
        {
            TCComponentTaskTemplate taskDefinition = null;
            
            if (runtime && task != null)
            {
                taskDefinition = task.getTaskDefinition();
            }
            else if (taskDef != null)
            {
                taskDefinition = taskDef;
            }

            if (taskDefinition != null)
            {
                if (requireCompleteConfirmCheckBox != null)
                {
                    boolean isRequired = taskDefinition.getLogicalProperty("fnd0RequireCompleteConfirm");
                    requireCompleteConfirmCheckBox.setSelected(isRequired);

                    if ((editable) && (!runtime))
                    {
                        requireCompleteConfirmCheckBox.setEnabled(true);
                    }
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Template-only. Fills the icon combo with every registered icon key whose image loads,
     * keeping the keys parallel in iconNamesVector.
     */
    private void initIconsComboBox()
    {
        if (runtime)
        {
            return;
        }

        iconNamesVector = new Vector(10, 10);

        // Keys whose icon is missing are skipped in both the combo and the vector, so the two stay
        // index-aligned.
        String[] iconKeyNames = registry.getStringArray("iconKeyNameTemplates");

        for (int i = 0; i < iconKeyNames.length; i++)
        {
            ImageIcon currentIcon = registry.getImageIcon(iconKeyNames[i] + ".ICON");

            if (currentIcon != null)
            {
                iconsComboBox.addItem(currentIcon);
                iconNamesVector.addElement(iconKeyNames[i]);
            }
        }

        // Attached after the fill so loading does not write an icon key to the template.
        iconComboBoxListener = new ComboBoxListener(CB_icon);
        iconsComboBox.addActionListener(iconComboBoxListener);
        iconComboBoxListenerAttached = true;
    }

    /**
     * Fills the release status combo with the distinct display names of every TaskType instance,
     * plus an empty entry, sorted. It runs only when a create-status handler exists.
     */
    private void initReleaseStatusComboBox()
    {
    	Vector<String> status = new Vector<String>(10, 10);

		if (!isReleaseStatusTask())
		{
			return;
		}
		
		try
		{
			TCComponentType tcType = session.getTypeComponent("TaskType");
			
			// comps and size are kept for later lookups that map between a display name and
			// tasktype_name.
			comps = tcType.extent();
			
			size=comps.length;
			for(int i=0; i < size;i++)
			{
				String statusName = comps[i].toString();
				// Duplicate display names are added once; the first instance with that name is the
				// one handleStatusAction matches later.
				if(status.indexOf(statusName)<0)
				{
					releaseStatusComboBox.addItem(statusName);
					status.addElement(statusName);
				}
			}
			// The empty entry gives selectComboBoxStatus a fallback when no status is set or
			// matched.
			releaseStatusComboBox.insertItemAt("",0);
			releaseStatusComboBox.sort();			
		}
		catch (TCException e)
		{
				MessageBox box = new MessageBox(e);
				box.setVisible(true);
				return;
		}
			// Marks the combo as filled, so updateStatus does not fill it twice.
			statusComboBoxListener = new ComboBoxListener(CB_status);
			releaseStatusComboBox.addActionListener(statusComboBoxListener);        
            statusComboBoxListenerAttached = true;
            statusComboBoxInitialized = true;
    }
    
    /**
     * Returns the task's due date, or null for templates, for a task with none, or after a failed
     * read.
     */
    private Date loadDueDate()
    {
        Date newDate = null;

        try
        {
            if (this.task != null)
            {
                newDate = task.getDueDate();
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return null;
        }

        return newDate;
    }

    /**
     * Reconciles the cached due date with the server, and at runtime decides whether the date can
     * be edited. If the server has no date but the cache does, the cache and widget are cleared.
     * If the server has one and the cache does not, both take the server value. When both are set
     * they are left as they are.
     */
    private void initDueDate()
    {
        Date oldDate = loadDueDate();
        Date featuredDate = getDueDate();
        
        // oldDate is null in this branch, so the cache and the date view are cleared.
        if ((oldDate == null) && (featuredDate != null))
        {
            setDueDate(oldDate);
            dueDateButton.getDateViewModel().setDate(oldDate);
        }
        else
        {
            if ((oldDate != null) && (featuredDate == null))
            {
                if (!oldDate.equals(featuredDate))
                {
                    setDueDate(oldDate);
                    dueDateButton.getDateViewModel().setDate(oldDate);
                }
            }
        }
        // The date can be edited only on a modifiable task that is started, pending or unassigned.
        if(runtime)
        {
        	if( isTaskModifiable &&( validateTaskState(TCTaskState.STARTED) || validateTaskState( TCTaskState.PENDING) ||
        		validateTaskState(TCTaskState.UNASSIGNED)))
        	{
        		dueDateButton.getDateViewModel().setEnabled(true);
        	}
        	else
        	{
        		dueDateButton.getDateViewModel().setEnabled(false);
        	}
        }
    }
    
    private Date getDueDate()
    {
        return dueDate;
    }

    private void setDueDate(Date date)
    {
        this.dueDate = date;
    }

    /**
     * Writes a due date chosen in DueDateButton to the task. It is only written when it differs
     * from the stored date or either one is null.
     */
    public void addDueDate(Date date)
    {

        if (task != null)
        {
            try
            {
                Date olddate = task.getDueDate();

                // For example, reselecting the same date skips the write, but clearing the date
                // (null) always writes.
                if (date == null || olddate == null || !olddate.equals(date))
                {
                    task.setDueDate(date);
                }
                // On an editable task, setting a due date also clears the task's duration to an
                // empty array, the cached duration, and, unless the task is started, the duration
                // text. addDuration does the reverse and clears the due date.
                if (isTaskModifiable &&( validateTaskState(TCTaskState.STARTED) || validateTaskState( TCTaskState.PENDING) ||
                		validateTaskState(TCTaskState.UNASSIGNED)))
                {
	                // auto resets durations as well
	                String[] tmp = new String[0];
					task.setDuration(tmp);
					// Cached duration cleared, so the next duration dialog opens with blank
					// fields.
					setDurationString( null );
					if( !validateTaskState(TCTaskState.STARTED) )
						currentDurationField.setText("");
                } 
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
                return;
            }
        }
        // The cache takes the new date only when no write failed.
        setDueDate(date);
    }

    /**
     * Returns the duration parts of the task or template, or null after a failed read; the failure
     * is shown and logged under the epm debug flag.
     */
    private String[] loadDuration()
    {
        String[] duration = null;

        if (runtime && (task != null))
        {
            try
            {
                duration = task.getDuration();
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);

                if (Debug.isOn("epm"))
                {
                    Debug.println("*** caught exception [" + e.toString() + "] in loadDuration;");
                    Debug.printStackTrace(e);
                }

                return null;
            }

            
        }
        else if ((! runtime) && (taskDef != null))
        {
            try
            {
                duration = taskDef.getDuration();
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);

                if (Debug.isOn("epm"))
                {
                    Debug.println("*** caught exception [" + e.toString() + "] in loadDuration;");
                    Debug.printStackTrace(e);
                }

                return null;
            }
        }

        return duration;
    }

    /**
     * Loads the duration into the display field, and at runtime enables the duration controls by
     * task state.
     */
    private void initDuration()
    {
		if( runtime)
		{
	        		// The duration can be edited only on a modifiable task that is pending or
	        		// unassigned. This is narrower than the due date, which also allows started
	        		// tasks.
	        		if(isTaskModifiable &&(validateTaskState( TCTaskState.PENDING) || validateTaskState( TCTaskState.UNASSIGNED)))
	        		{
	        			durationButton.setEnabled(true);
	    	            currentDurationField.setEnabled(true);
	        		}
	        		else
	        		{
	        			durationButton.setEnabled(false);
	    	            currentDurationField.setEnabled(false);
	        		}
		}
		// Duration for the template can be set at any time, so there is no check here
		
		String[] duration = loadDuration();
        String deu = "";

        // A duration shows only when it has exactly five parts and is not all empty or all zero;
        // every other case leaves the text blank.
        if ((duration != null) && (duration.length == 5))
        {
            if ((duration[0].equals("") && duration[1].equals("") && duration[2].equals("") && duration[3].equals("") && duration[4].equals(""))
                    || (duration[0].equals("0") && duration[1].equals("0") && duration[2].equals("0") && duration[3].equals("0") && duration[4].equals("0")))
            {
                deu = "";
            }
            else
            {
                // For example, parts 1,0,2,0,30 show as "1 yrs 0 wks 2 days 0 hrs 30 mins ". This
                // load uses fixed abbreviations, while the dialog uses registry labels.
                deu = duration[0] + " yrs " + duration[1] + " wks " + duration[2] + " days " + duration[3] + " hrs " + duration[4] + " mins ";
            }
        }

        // The cache is set even when the text is blank, so the dialog reopens with whatever parts
        // the server returned.
        setDurationString(duration);
        currentDurationField.setText(deu);
    }
    
    /**
     * Opens the recipient dialog with the field's current list. The selection comes back through
     * processSelectRecipient.
     */
    private void startRecipientsDialog()
    {
        AIFDesktop desktop = application.getDesktop();       
        SelectRecipientDialog rec_dlg = new SelectRecipientDialog(desktop, session, Boolean.valueOf( "false" ) );
        rec_dlg.addSelectRecipientListener(this);                                                           
        // Marked modified as soon as the dialog opens, whether or not anything is selected.
        isModified = true;

        rec_dlg.setToList( convertToRecipientArray( currentRecipientField.getRecipientList() ) );
        rec_dlg.setAlwaysOnTop( true );
        rec_dlg.setVisible( true );
    }

    /**
     * Returns null for a null or empty list, otherwise the list's items cast to Recipient in
     * order.
     */
    private Recipient[] convertToRecipientArray( LinkedList recList ){
    	if( null == recList || recList.size() == 0  ){
    		return null;
    	}
    	
    	int size = recList.size();
    	Recipient[] recipients = new Recipient[ size ];
    	
		for( int i = 0; i < size; i++ ){
			recipients[i] = (Recipient)recList.get( i );
		}
		return recipients;
	}

	/**
	 * Converts recipients to components for writing. Recipients of type 4 are resolved by name
	 * through UserList; a failed or null lookup is logged and the entry dropped. Every other type
	 * gives its own component.
	 */
	private TCComponent[] getReceivers(Recipient[] r)
    {
        ArrayList userList = new ArrayList();

        if ((r != null) && (r.length > 0))
        {
            for (int i = 0; i < r.length; i++)
            {
                int type = r[i].getRecipientType();

                if (type != 4)
                {
                    userList.add(r[i].getComponent());
                }
                else // recipient given by user name, look up the user
                {
                    try 
                    {
                        TCComponentUser user = UserList.getUser(session, r[i].toString());
                        if(user != null) userList.add(user);
                    }
                    catch (TCException e)
					{
						Debug.println(e.getClass().getName(), e);
					}
                }
            }
        }

        // The result is never null: no recipients give a zero-length array.
        int size = userList.size();
        TCComponent[] array = null;
        array = new TCComponent[size];

        for (int i = 0; i < size; i++)
        {
            array[i] = (TCComponent) userList.get(i);
        }

        return array;
    }
    
    /**
     * Opens the duration dialog seeded with the cached parts. The dialog writes through
     * addDuration when OK is pressed.
     */
    private DurationDialog startDurationDialog()
    {
        AIFDesktop desktop = application.getDesktop();

        String[] tmpStr = getDurationString();

        DurationDialog durationDlg = new DurationDialog(desktop, this, tmpStr);
        durationDlg.setAlwaysOnTop( true );
        durationDlg.setVisible( true );

        return durationDlg;
    }

    /**
     * True when the template (at runtime, the task's template) has an EPM-create-status handler.
     * It also refreshes createStatusActionHandler, which later calls read.
     */
    private boolean isReleaseStatusTask()
    {
        int statusHandlerPosition = 0;

        readStatusActionHandler();

        boolean retFlag = false;

        if (createStatusActionHandler == null)
        {
            retFlag = false;
        }
        else
        {
            retFlag = true;
        }

        return retFlag;
    }

    /**
     * Name of the ACL selected in the ACL panel, or an empty string when there is no panel or no
     * selection. It is never null.
     */
    private String getACLPanelSelectedName()
    {
        String selectedName = null;
        TCComponentACL comp = null;

        if (namedACLPanel != null)
        {
            comp = namedACLPanel.getCurrentSelectedACL();
        }

        if (comp != null)
        {
            selectedName = comp.toString();
        }

        if (selectedName == null)
        {
            selectedName = emptyString;
        }

        return selectedName;
    }

    /**
     * True for the four select- and perform-signoff kinds, task or template.
     */
    private boolean isSignoffTask()
    {
        boolean retval = false;
        String name = getTaskType();

        if ((name.equals("EPMSelectSignoffTask")) || (name.equals("EPMSelectSignoffTaskTemplate")) || (name.equals("EPMPerformSignoffTask"))
                || (name.equals("EPMPerformSignoffTaskTemplate")))
        {
            retval = true;
        }

        return retval;
    }

    /**
     * True only at runtime, with a task whose state is the given one. Templates, a missing task
     * and a failed read all give false.
     */
    private boolean validateTaskState(TCTaskState compareValue)
    {
        boolean ret = false;
        TCTaskState stateVal = null;

        if (!runtime || task == null)
            return ret;

        try
        {
            stateVal = task.getState();
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return ret;
        }

        if (stateVal != null)
        {
            if (stateVal == compareValue)
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * True when the template type (at runtime, the task's template type) is
     * EPMConditionTaskTemplate.
     */
    private boolean isConditionTask()
    {
        boolean retval = false;
        String name = null;

        try
        {
            if (runtime && (task != null))
            {
                TCComponentTaskTemplate taskDefinition = task.getTaskDefinition();

                if (taskDefinition != null)
                {
                    name = taskDefinition.getType();
                }
            }
            else if (taskDef != null)
            {
                name = taskDef.getType();
            }

            if ((name != null) && ((name.equals("EPMConditionTaskTemplate"))))
            {
                retval = true;
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return false;
        }

        return retval;
    }

    /**
     * Builds a fresh ConditionPanel into the conditionPanel field and reports whether it found at
     * least one condition handler. Callers therefore replace conditionPanel each time they ask.
     */
    private boolean isConditionPath()
    {
        if (runtime)
        {
            conditionPanel = new ConditionPanel(task, runtime, editable);
        }
        else
        {
            conditionPanel = new ConditionPanel(taskDef, runtime, editable);
        }
        
        Object handlerRows[][] = conditionPanel.getConditionHandlers();

        if (handlerRows == null)
        {
            return false;
        }
        if(handlerRows.length<1)
        	return false;
        else
        	return true;
    }

    /**
     * Picks the key that tells PanelMgr which conditional rows to show. Signoff tasks come first,
     * then condition tasks (result keys at runtime, query keys for templates), then tasks with a
     * create-status handler. Each of the last two has a path variant when condition handlers
     * exist. Anything else gets EPMTask, which shows only permanent rows and rows listed under the
     * empty key.
     */
    private void updatePanelUI()
    {
        String newTaskType = null;

        if (isSignoffTask())
        {
            newTaskType = SIGNOFF_STATE;
        }
        else
        {
            if (isConditionTask())
            {
                if (runtime)
                {
                    newTaskType = (isConditionPath()) ? CONDITION_RESULT_PATH_STATE : CONDITION_RESULT_STATE;
                }
                else
                {
                    newTaskType = (isConditionPath()) ? CONDITION_QUERY_PATH_STATE : CONDITION_QUERY_STATE;
                }
            }
            else
            {
                if (isReleaseStatusTask())
                {
                    if (isConditionPath()) // release task
                    {
                        newTaskType = RELEASE_STATUS_PATH_STATE;
                    }
                    else
                    {
                        newTaskType = RELEASE_STATUS_STATE;
                    }
                }
                else
                {
                    newTaskType = "EPMTask";
                }
            }
        }

        panelMgr.setPanels(newTaskType);
    }

    /**
     * Finds the first action handler named EPM-create-status on the template (at runtime, the
     * task's template) and stores it, or leaves the field null.
     */
    private void readStatusActionHandler()
    {

        // A template panel without a template returns before clearing, so any earlier handler is
        // kept.
        if (!runtime && (taskDef == null))
        {
            return;
        }

        createStatusActionHandler = null;

        try
        {
            TCComponent[] arrayOfActionHandlers = null;

            if (runtime)
            {
                TCComponentTaskTemplate taskDefinition = task.getTaskDefinition();

                if (taskDefinition == null)
                {
                    return;
                }

                arrayOfActionHandlers = taskDefinition.getRelatedComponents("action_handlers");
            }
            else
            {

                arrayOfActionHandlers = taskDef.getRelatedComponents("action_handlers");
            }

            for (int i = 0; i < arrayOfActionHandlers.length; i++)
            {
                String handlerName = arrayOfActionHandlers[i].toString();

                // Only the first matching handler is used.
                if (handlerName.equals("EPM-create-status"))
                {
                    createStatusActionHandler = (TCComponentActionHandler) arrayOfActionHandlers[i];
                    return;
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Template-only. Selects the combo entry for the template's icon key, with the listener
     * detached so nothing is written back.
     */
    private void selectComboBoxIcon()
    {
        if (runtime)
        {
            return;
        }

        // Detached so the selection below is not taken for a user choice and written back with
        // setIconKey.
        if (iconComboBoxListenerAttached)
        {
            iconsComboBox.removeActionListener(iconComboBoxListener);
            iconComboBoxListenerAttached = false;
        }

        String iconKeyName = null;

        try
        {
            if (taskDef != null)
            {
                iconKeyName = taskDef.getIconKey();
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            iconsComboBox.addActionListener(iconComboBoxListener);
            iconComboBoxListenerAttached = true;
            return;
        }

        // if no icon assigned, use default

        if ((iconKeyName == null) || (iconKeyName.length() == 0))
        {
            // A template with no icon key shows the default task node icon.
            iconKeyName = DEFAULT_TASK_NODE_REG_KEY;
        }

        // A key not in iconNamesVector gives index -1, which is passed to setSelectedIndex as it
        // is.
        int sel = iconNamesVector.indexOf(iconKeyName);
        iconsComboBox.setSelectedIndex(sel);

        if (!iconComboBoxListenerAttached)
        {
            iconsComboBox.addActionListener(iconComboBoxListener);
            iconComboBoxListenerAttached = true;
        }
    }

    /**
     * Selects the release status combo entry matching the create-status handler's argument. Its
     * listener is detached meanwhile and restored only if it had been attached.
     */
    private void selectComboBoxStatus()
    {
    	String status_name = null;
    	boolean status_in_menu=false;
    	int remember=0;

		if (!isReleaseStatusTask())
        {
			return;
	    }
		 // remember records that the listener was attached, so every exit path, including
		 // failures, puts it back.
		 if (statusComboBoxListenerAttached)
        {
            releaseStatusComboBox.removeActionListener(statusComboBoxListener);           
            statusComboBoxListenerAttached = false;
            remember = 1;
        }
		 String[] results=null;
		 if(createStatusActionHandler!=null)
		 {
				try
				{
						results = createStatusActionHandler.getArguments();
				}
				catch (TCException e)
				{
						MessageBox box = new MessageBox(e);
						box.setVisible(true);
						if (remember == 1)
						{
							releaseStatusComboBox.addActionListener(statusComboBoxListener);
							statusComboBoxListenerAttached = true;
						}
						return;
				}
		 }
		 
		String tasktype_name = "";
		
		if((results == null)||(results.length==0))
		{
			status_name = "";
		}
		else
		{		
			try
			{
				// The first handler argument is split on "="; the part after it, or the whole
				// argument when there is no "=", is compared, ignoring case, with each TaskType's
				// tasktype_name. For example, -status=Done matches the type whose tasktype_name is
				// done, and its display name is selected.
				for(int i=0;i<size;i++)
				{
					status_name="";
					String[] tasktype_values = results[0].split("=");
					if(tasktype_values.length == 1)
					{
						tasktype_name = tasktype_values[0];
					}
					else
					{
						tasktype_name = tasktype_values[1];
					}
					if(comps[i].getTCProperty("tasktype_name").getStringValue().equalsIgnoreCase(tasktype_name))
					{
						status_name = comps[i].toString();
						status_in_menu = true;
						break;
					}
				}
			}
			catch (TCException e)
			{
					MessageBox box = new MessageBox(e);
					box.setVisible(true);
					if (remember == 1)
					{
						releaseStatusComboBox.addActionListener(statusComboBoxListener);
						statusComboBoxListenerAttached = true;
					}
					return;
			}		
		}
		
        // Cleared first so that an unknown name leaves nothing selected, which the check below
        // then turns into the empty entry.
        releaseStatusComboBox.setSelectedIndex(-1);

        if ((results == null) || (results.length == 0) || (status_in_menu == false))
        {
            releaseStatusComboBox.setSelectedIndex(0);
        }
        else
        {
        	releaseStatusComboBox.setSelectedItem(status_name);
        }
        if (releaseStatusComboBox.getSelectedIndex() == -1)
        {
            releaseStatusComboBox.setSelectedIndex(0);
        }       

        // Re-attached only if it had been attached before this call.
        if (remember == 1)
        {
            if (!statusComboBoxListenerAttached)
            {
                releaseStatusComboBox.addActionListener(statusComboBoxListener);
                statusComboBoxListenerAttached = true;
            }
        }
    }
    
    /**
     * Selects the template's task_type in the type combo, with its listener detached so the
     * selection is not written back.
     */
    private void selectComboBoxType()
    {
        if (typeComboBoxListenerAttached)
        {
            taskTypeComboBox.removeActionListener(typeComboBoxListener);
            typeComboBoxListenerAttached = false;
        }

        if (taskDef != null)
        {
            try
            {
                taskTypeComboBox.setSelectedItem(taskDef.getProperty("task_type"));
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
            }
        }

        if (!typeComboBoxListenerAttached)
        {
            taskTypeComboBox.addActionListener(typeComboBoxListener);
            typeComboBoxListenerAttached = true;
        }
    }

    /**
     * Reloads every value from the task or template in one queued operation, then updates the row
     * layout for the task kind.
     */
    private void updateTask()
    {
        session.queueOperation(new AbstractAIFOperation(registry.getString(UPDATING_ATTRIBUTES_MSG_REG_KEY))
                {
                    public void executeOperation() throws Exception
                    {
                        // The ACL name comes first, so the popup button text is current for
                        // syncNamedACLUp and the ACL panel.
                        setNamedACL();

                        if (runtime)
                        {
                            setStateLine();
                            respPartyField.setText(getRespParty());
                            if(isConditionTask())
                            	updateConditionResult();
                        }

                        // Icons and task type exist only for templates.
                        if (!runtime)
                        {
                            selectComboBoxIcon();
                            selectComboBoxType();
                        }

                        if (runtime)
                        {
                            initDueDate();
                        }

                        // Duration, recipients and the checkboxes are reloaded in both modes.
                        initDuration();
                        initRecipient();
                        initShowInProcessStage();
                        if (isRootTaskTemplate)
                        {
                        	if (filterConditionPanel != null)
                        	{
                        		filterConditionPanel.setVisible(true);
                        	}
                        }
                        if (isConfigurable)
                        {
                            initBackgroundTask();
                        }
                        initRequireCompleteConfirm();
                        // Last, because setPanels calls PanelMgr.update for each shown row, which
                        // refreshes the quorum, status, query and condition rows once the layout
                        // is known.
                        updatePanelUI();
                    }
                });
    }

    /**
     * Loads the quorum into the quorum row and sets its editability. At runtime the quorum of
     * signoff tasks is shown read-only. For templates, only select-signoff templates are editable,
     * and only in edit mode.
     */
    private void updateQuorumPanel()
    {
        String taskType = getTaskType();

        try
        {
            if (runtime)
            {
                // Runtime tasks that are not signoff tasks leave the fields as they are.
                if ((task != null) && (taskType.equals("EPMSelectSignoffTask") || taskType.equals("EPMPerformSignoffTask")))
                {
                    setQuorum(task.getQuorum());
                    quorumText.setEditable(false);
                    quorumPercentText.setEditable(false);
                }

                this.editableCandidate = false;
            }
            else
            {
                if ((taskType.equals("EPMSelectSignoffTaskTemplate") || taskType.equals("EPMPerformSignoffTaskTemplate")))
                {
                    int quorum = 0;

                    if (taskType.equals("EPMSelectSignoffTaskTemplate"))
                    {
                        TCComponentSelectSignoffTaskTemplate selectSO = (TCComponentSelectSignoffTaskTemplate) taskDef;
                        quorum = selectSO.getQuorum();
                    }
                    else
                    {
                        TCComponentPerformSignoffTaskTemplate performSO = (TCComponentPerformSignoffTaskTemplate) taskDef;
                        quorum = performSO.getQuorum();
                    }

                    setQuorum(quorum);
                    // Perform-signoff templates always show the quorum read-only.
                    if (taskType.equals("EPMSelectSignoffTaskTemplate"))
                    {
                        if (editable)
                        {
                            quorumText.setEditable(true);
                            quorumPercentText.setEditable(true);
                        }
                        else
                        {
                            quorumText.setEditable(false);
                            quorumPercentText.setEditable(false);
                        }
                    }
                    else
                    {
                        quorumText.setEditable(false);
                        quorumPercentText.setEditable(false);
                    }
                    // Marks the row so setEdit reloads it when edit mode changes.
                    this.editableCandidate = true;
                }
                else
                {
                    this.editableCandidate = false;
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);

            return;
        }        
    }
    
    /**
     * Writes the checkbox to show_in_process_stage_list on the template (at runtime the task's
     * template) as "true" or "false".
     */
    private void updateShowInProcessStage()
    {
        String showInStageList = "false";
        boolean selectFlag;

        selectFlag = showInProcessStageCheckBox.isSelected();

        if (selectFlag == true)
        {
            showInStageList = "true";
        }

        try
        {
            TCComponentTaskTemplate taskDefinition = taskDef;
            // At runtime the flag is written on the task's template, not on the task.
            if (runtime && task != null)
            {
                taskDefinition = task.getTaskDefinition();
            }
            taskDefinition.setProperty("show_in_process_stage_list", showInStageList);
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
     }

    /**
     * Writes the background checkbox to fnd0ExecuteAsync on the template (at runtime, the task's
     * template).
     */
    private void updateBackgroundTask()
    {
        try
        {
            TCComponentTaskTemplate taskDefinition = null;

            if(runtime && task != null)
            {
                taskDefinition = task.getTaskDefinition();
            }
            else if (taskDef != null)
            {
                taskDefinition = taskDef;
            }

            if (taskDefinition != null)
            {
                boolean isAsync = backgroundTaskCheckBox.isSelected();
                taskDefinition.setLogicalProperty("fnd0ExecuteAsync", isAsync);
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Writes the require-complete-confirm checkbox to fnd0RequireCompleteConfirm on the template
     * (at runtime, the task's template).
     */
    private void updateRequireCompleteConfirm()
    {
        try
        {
            TCComponentTaskTemplate taskDefinition = null;

            if(runtime && task != null)
            {
                taskDefinition = task.getTaskDefinition();
            }
            else if (taskDef != null)
            {
                taskDefinition = taskDef;
            }

            if (taskDefinition != null)
            {
                boolean isRequired = requireCompleteConfirmCheckBox.isSelected();
                taskDefinition.setLogicalProperty("fnd0RequireCompleteConfirm", isRequired);
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Runtime-only. Selects the current condition result and locks the combo once the task is
     * completed with a set result.
     */
    private void updateConditionResult()
    {
        if (!runtime)
        {
            return;
        }

        try
        {
            String condition = getCondition();
            conditionResultComboBox.setSelectedItem(condition);
            // A completed task whose result is still unset stays editable, so a result can still
            // be given.
            if((task.getState() == TCTaskState.COMPLETED)
            		&& (!this.getCondition().equals(this.unsetCondition)))
            {
            	conditionResultComboBox.setEnabled(false);
            }
            else
            {
            	conditionResultComboBox.setEnabled(true);
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }
    
    /**
     * Rebuilds the condition path popup from the current condition handlers and swaps a new popup
     * button into the row.
     */
    private void updateConditionPath()
    {
        if (runtime)
        {
            conditionPanel = new ConditionPanel(task, runtime, editable);
        }
        else
        {
            conditionPanel = new ConditionPanel(taskDef, runtime, editable);
        }
        Object handlerRows[][] = conditionPanel.getConditionHandlers();

        // The old button is removed before a new one is built around the new popup panel.
        conditionPathPanel.remove(conditionPopupButton);
        conditionPopupPanel = conditionPanel.getConditionPanel(handlerRows);

        boolean didDown = false;

        // If the old popup was open it is closed, and it is reopened on the new button below, so
        // the user keeps seeing it with fresh content.
        if ((conditionPopupButton != null) && conditionPopupButton.isConditonPathPanelUp())
        {
            didDown = true;
            conditionPopupButton.postDown();
        }

        conditionPopupButton = null;
        conditionPopupButton = new TaskPropertiesButton(conditionPopupPanel, conditionIcon, 7, app, this);
        conditionPopupButton.setMargin(new Insets(0, 0, 0, 0));

        Dimension d = conditionPopupButton.getPreferredSize();
        d.width = TaskAttributesPanel.lineWidth;
        conditionPopupButton.setPreferredSize(d);
        conditionPathPanel.add(conditionPopupButton);

        conditionPopupButton.setText(conditionPathText);
        
        if (conditionPanel != null)
        {
            this.conditionPanel.setEditable(editable);
        }
        
        // Reopens the popup only if it was open before the rebuild.
        if (didDown)
        {
            conditionPopupButton.postUp();
        }
    }
    
    /**
     * Maps the task's condition_result to a display string: 0 is false, 1 is true, anything else
     * is unset. A failed read gives an empty string.
     */
    private String getCondition()
    {
        String val;
        try
        {
            val = task.getProperty("condition_result");
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return emptyString;
        }

        String ret;

        if ((val.equals("0")))
        {
            ret = this.falseCondition;
        }
        else if ((val.equals("1")))
        {
            ret = this.trueCondition;
        }
        else
        {
            ret = this.unsetCondition;
        }
        return ret;
    }

    /**
     * Returns the named ACL of the task or template, or an empty string when there is none to
     * read.
     */
    private String getACLHandlerName()
    {
        String aclName = emptyString;

        if (runtime && task == null)
        {
            return aclName;
        }

        try
        {
            if (runtime)
            {
                if (task != null)
                {
                    aclName = task.getNamedACL();
                }
            }
            else
            {
                if (taskDef != null)
                {
                    aclName = taskDef.getNamedACL();
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }

        return aclName;
    }

    /**
     * Searches every action of the template (at runtime, the task's template) for a handler with
     * the given name. It returns the first match, or null when none matches or a read fails.
     */
    private TCComponentActionHandler getHandlerComponent(String testHandler)
    {
        TCComponentActionHandler handlerList = null;
        TCComponentActionHandler[] tempHandlerList = null;
        boolean done = false;

        if (runtime && task == null)
        {
            return null;
        }

        try
        {
            TCComponentTaskTemplate taskTemplate = null;

            if (runtime)
            {
                taskTemplate = task.getTaskDefinition();
            }

            // EPMActions comes from the superclass; only its length is used here, as the count of
            // action indices.
            for (int i = 0; i < EPMActions.length; i++)
            {
                if (runtime)
                {
                    tempHandlerList = taskTemplate.getActionHandlers(i);
                }
                else if (taskDef != null)
                {
                    tempHandlerList = taskDef.getActionHandlers(i);
                }

                if (tempHandlerList != null && tempHandlerList.length > 0)
                {
                    for (int j = 0; j < tempHandlerList.length; j++)
                    {
                        String handlerName = tempHandlerList[j].getName();

                        if (testHandler.equals(handlerName))
                        {
                            handlerList = tempHandlerList[j];
                            done = true;
                            break;
                        }
                    }
                }

                if (done)
                {
                    break;
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return null;
        }

        return handlerList;
    }

    /**
     * Shows the quorum in the count or percent field. The value comes from a fresh getQuorum on
     * the task, or on the template cast to its signoff type.
     */
    private void setQuorum(int quorum)
    {
        Object qText = null;
        String tmpStr = null;

        try
        {
            if (runtime)
            {
                tmpStr = String.valueOf(task.getQuorum());
            }
            else
            {
                if(getTaskType().equals("EPMSelectSignoffTaskTemplate"))
                	tmpStr = String.valueOf(((TCComponentSelectSignoffTaskTemplate) taskDef).getQuorum());
                else 
                	tmpStr = String.valueOf(((TCComponentPerformSignoffTaskTemplate) taskDef).getQuorum());
                	
            }
            // A negative quorum is a percentage: for example, -75 shows as 75 in the percent field
            // with percent mode selected. Zero or more shows as a count.
            if (Integer.parseInt(tmpStr) < 0)
            {
                tmpStr = tmpStr.replace("-", "");
                quorumPercentText.setText(tmpStr);
                quorumText.setText("");
                quorumPercentRadioButton.setSelected(true);
            }
            else
            {
                quorumText.setText(tmpStr);
                quorumPercentText.setText("");
                quorumRadioButton.setSelected(true);
            }

            this.setQuorumTextEnable(editable);
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);

            return;
        }
    }

    /**
     * Reloads the quorum fields after updateQuorum rejects a value. Template reads cast to the
     * select-signoff template, the only kind updateQuorum writes.
     */
    private void setQuorumText()
    {
        String quorumString = null;
        try
        {
            if (runtime)
            {
                quorumString = String.valueOf(task.getQuorum());
            }
            else
            {
                quorumString = String.valueOf(((TCComponentSelectSignoffTaskTemplate) taskDef).getQuorum());
            }
            if (Integer.parseInt(quorumString) < 0)
            {
            	quorumString = quorumString.replace("-", "");
            	quorumPercentText.setText(quorumString);
            	quorumText.setText("");
            	quorumPercentRadioButton.setSelected(true);
            }
            else
            {
                quorumText.setText(quorumString);
                quorumPercentText.setText("");
                quorumRadioButton.setSelected(true);
            }
            this.setQuorumTextEnable(editable);
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);

            return;
        }
    }

    /**
     * Enables the radio pair, and only the field of the selected mode. The other field is always
     * disabled. If neither radio is selected, the fields are left as they are.
     */
    private void setQuorumTextEnable(boolean enable)
    {
        this.quorumRadioButton.setEnabled(enable);
        this.quorumPercentRadioButton.setEnabled(enable);

        if (this.quorumRadioButton.isSelected())
        {
            this.quorumText.setEnabled(enable);
            this.quorumPercentText.setEnabled(false);
        }
        else if (this.quorumPercentRadioButton.isSelected())
        {
            this.quorumPercentText.setEnabled(enable);
            this.quorumText.setEnabled(false);
        }
    }

    /**
     * Type name of the task or template, an empty string when there is none, or null after a
     * failed read.
     */
    private String getTaskType()
    {
        String taskType = emptyString;

        try
        {
            if (runtime)
            {
                if (task != null)
                {
                    taskType = task.getTaskType();
                }
            }
            else
            {
                if (taskDef != null)
                {
                    taskType = taskDef.getType();
                }
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            // Callers that call equals on this result do not expect null;
            // QuorumListener.updateQuorum checks for it.
            return null;
        }
        return taskType;
    }

    /**
     * Attaches the shared quorum listener for Enter and focus loss on both fields, guarded by
     * quorumListenersAttached.
     */
    private void addQuorumListeners()
    {
        if (!quorumListenersAttached)
        {
            quorumText.addActionListener(quorumListener);
            quorumText.addFocusListener(quorumListener);
            quorumPercentText.addActionListener(quorumListener);
            quorumPercentText.addFocusListener(quorumListener);
            quorumListenersAttached = true;
        }
    }

    /**
     * Detaches the quorum listener, so updateQuorum can change the fields and show a modal box
     * without calling itself again.
     */
    private void removeQuorumListeners()
    {
        if (quorumListenersAttached)
        {
            quorumText.removeActionListener(quorumListener);
            quorumText.removeFocusListener(quorumListener);
            quorumPercentText.removeActionListener(quorumListener);
            quorumPercentText.removeFocusListener(quorumListener);
            quorumListenersAttached = false;
        }
    }

    /**
     * Runtime-only. Shows the task state as text and icon looked up in the registry, for example
     * STARTED uses startedTaskState and startedState.ICON. An unknown or unread state blanks the
     * line.
     */
    private void setStateLine()
    {
        String currentState = "";

        if (!runtime)
        {
            return;
        }

        String icon = null;

        if (task != null)
        {
            TCTaskState state = null;

            try
            {
                state = task.getState();
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
                return;
            }

            if (state != null)
            {
                if (state == TCTaskState.ABORTED)
                {
                    icon = "aborted";
                }
                else if (state == TCTaskState.COMPLETED)
                {
                    icon = "completed";
                }
                else if (state == TCTaskState.PENDING)
                {
                    icon = "pending";
                }
                else if (state == TCTaskState.SKIPPED)
                {
                    icon = "skipped";
                }
                else if (state == TCTaskState.STARTED)
                {
                    icon = "started";
                }
                else if (state == TCTaskState.FAILED)
                {
                    icon = "failed";
                }
                else if (state == TCTaskState.SUSPENDED)
                {
                    icon = "suspended";
                }
                else if (state == TCTaskState.UNASSIGNED)
                {
                    icon = "unassigned";
                }
            }
        }

        if (icon != null)
        {
            currentState = registry.getString(icon + "TaskState");
            stateText.setText(currentState);
            stateText.setIcon(registry.getImageIcon(icon + "State.ICON"));
        }
        else
        {
            stateText.setText("");
            stateText.setIcon(null);
        }
    }

    /**
     * Responsible party of the task as text, the unassigned message when there is none, or null
     * after a failed read. Template panels return early only when taskDef is null.
     */
    private String getRespParty()
    {
        TCComponent party = null;
        String result = "";

        if (runtime)
        {
            if (task == null)
            {
                return result;
            }
        }
        else
        {
            if (taskDef == null)
            {
                return result;
            }
        }

        try
        {
            // The party is read from task, whichever mode the panel is in.
            party = task.getResponsibleParty();

            if (party != null)
            {

                result = party.toString();
            }
            else
            {
                result = registry.getString(RESPONSIBLE_PARTY_UNASSIGNED_MSG_REG_KEY);
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return null;
        }

        return result;
    }

    /**
     * Refreshes the release status selection. If the create-status handler appeared after
     * construction, the combo is filled first.
     */
    private void updateStatus()
    {
        boolean hasStatus = isReleaseStatusTask();

        if (hasStatus)
        {
            if (!statusComboBoxInitialized)
            {
                initReleaseStatusComboBox();
            }

            selectComboBoxStatus();
        }
    }

    /**
     * Queues loading of the condition query panel for the template (at runtime, the task's
     * template), creating it once and reinitialising it afterwards, then updates the query button
     * label.
     */
    private void updateQuery()
    {
        session.queueOperation(new AbstractAIFOperation()
                {
                    public void executeOperation() throws Exception
                    {
                        if (conditionQueryPanel == null)
                        {
                            if (runtime)
                            {
                                try
                                {
                                    TCComponentTaskTemplate taskDefinition = task.getTaskDefinition();
                                    conditionQueryPanel = new ConditionQueryPanel(app.getDesktop(), session, taskDefinition);
                                }
                                catch (TCException e)
                                {
                                    MessageBox box = new MessageBox(e);
                                    box.setVisible(true);
                                    return;
                                }
                            }
                            else
                            {
                                conditionQueryPanel = new ConditionQueryPanel(app.getDesktop(), session, taskDef);
                            }
                        }
                        else
                        {
                            if (runtime)
                            {
                                try
                                {
                                    TCComponentTaskTemplate taskDefinition = task.getTaskDefinition();
                                    conditionQueryPanel.reInitialize(app.getDesktop(), session, taskDefinition);
                                }
                                catch (TCException e)
                                {
                                    MessageBox box = new MessageBox(e);
                                    box.setVisible(true);
                                    return;
                                }
                            }
                            else
                            {
                                conditionQueryPanel.reInitialize(app.getDesktop(), session, taskDef);
                            }
                        }

                        conditionQueryPanel.setEditable(editable);

                        session.queueOperation(new AbstractAIFOperation(registry.getString(UPDATING_ATTRIBUTES_MSG_REG_KEY))
                            {
                                public void executeOperation() throws Exception
                                {
                                    conditionQueryPanel.selectCurrentQuery();
                                }
                            });

                        // The label is the configured query name, or the no-query text when the
                        // name is empty.
                        String queryName = conditionQueryPanel.getConditionQueryName();

                        if (queryName.equals(""))
                        {
                            queryDialogButton.setText(noQuery);
                        }
                        else
                        {
                            queryDialogButton.setText(queryName);
                        }
                        // From now on PanelMgr refreshes this row through updateQuery.
                        queryLoaded = true;
                    }
                });
    }

    /**
     * Updates the query button label from a temporary ConditionQueryPanel, read through its query
     * name argument, without creating the shared conditionQueryPanel. Used until the dialog is
     * first opened.
     */
    private void updateQueryButtonLabel()
    {
        ConditionQueryPanel queryPanel = null;

        if (runtime)
        {
            try
            {
                TCComponentTaskTemplate taskDefinition = task.getTaskDefinition();
                queryPanel = new ConditionQueryPanel(app.getDesktop(), session, taskDefinition);
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
                return;
            }
        }
        else
        {
            queryPanel = new ConditionQueryPanel(app.getDesktop(), session, taskDef);
        }

        String queryName = queryPanel.getQueryNameArg();

        if (queryName.equals(""))
        {
            queryDialogButton.setText(noQuery);
        }
        else
        {
            queryDialogButton.setText(queryName);
        }
    }

    /**
     * Resolves the named ACL to an ACL component and shows its name on the popup button. A name
     * that matches neither list shows as empty.
     */
    private void setNamedACL()
    {
        String handlerValue = getACLHandlerName();
        boolean assigned = false;
        Object[] acl_comp_array = null;
        
        selectedACLComp = null; // None will be the default

        if (!handlerValue.equals(emptyString)) // not "none" found, get the acl component
        {        
            // Include workflow and work context ACLs
            
            TCComponentACLType aclType = null;
            try
            {
                aclType = (TCComponentACLType) session.getTypeComponent("AM_ACL");
                acl_comp_array = aclType.getACLsByType(1);
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
                return;
            }
            
            if (acl_comp_array != null)
            {
                for (int i = 0, iMax = acl_comp_array.length; i < iMax; i++)
                {
                    String handlervalue_name = ((TCComponent) acl_comp_array[i]).toString();

                    if (handlerValue.equals(handlervalue_name))
                    {
                        selectedACLComp = (TCComponentACL) acl_comp_array[i];
                        assigned = true;
                        isWorkflowACL = true;
                        break;
                    }
                }
            }
            
            // The name is looked up in the first list, then in the second. The list that matches
            // sets isWorkflowACL, which getACLPanel passes to NamedACLPanel.
            if (!assigned)
            {
                try
                {
                    acl_comp_array = aclType.getACLsByType(0);
                }
                catch (TCException e)
                {
                    MessageBox box = new MessageBox(e);
                    box.setVisible(true);
                    return;
                }
                
                if (acl_comp_array != null)
                {
                    for (int i = 0, iMax = acl_comp_array.length; i < iMax; i++)
                    {
                        String handlervalue_name = ((TCComponent) acl_comp_array[i]).toString();

                        if (handlerValue.equals(handlervalue_name))
                        {
                            selectedACLComp = (TCComponentACL) acl_comp_array[i];
                            assigned = true;
                            isWorkflowACL = false;
                            break;
                        }
                    }
                }
            }

            // Unmatched names are shown as empty rather than as the raw handler value.
            if (!assigned)
            {
                handlerValue = emptyString;
            }
        }

        // syncNamedACLUp and syncNamedACLDown read the stored ACL name back from this button text.
        namedAclPopupButton.setText(handlerValue); // ACL name placed in UI button
        
        if (namedACLPanel != null)
        {
            namedACLPanel.setCurrentSelectedACL(selectedACLComp);
        }
    }
    
    /**
     * Replaces an existing protection handler's arguments with the single -acl=<name> argument, so
     * the template never passes through a state with no ACL.
     */
    private void updateACLHandlerName(String aclName, TCComponentActionHandler actionHandler)
    {
        String[] aclNameArguments = { ACL_PARAMETER + aclName };
        
        try
        {
            actionHandler.setArguments(aclNameArguments);    
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }
    }

    /**
     * Creates a protection handler on the template with the -acl=<name> argument, or returns null
     * after showing the failure.
     */
    private TCComponentActionHandler createHandler(String handlerName, String assignedNamedACLName)
    {
        TCComponentActionHandler newACLHandler = null;

        try
        {
            String[] nameArguments = { ACL_PARAMETER + assignedNamedACLName };
            
            TCComponentActionHandlerType actionType = (TCComponentActionHandlerType) session.getTypeService().getTypeComponent("EPMHandler");
            newACLHandler = (TCComponentActionHandler) actionType.create(taskDef, 2, handlerName, nameArguments);
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
            return null;
        }

        return newACLHandler;
    }

    /**
     * Builds the lower part of the ACL popup: the assigned-name field and the Assign button.
     */
    private JPanel getACLUpdatePanel()
    {
        currentNamedACLField = new JTextField(14);
        assignButton = new JButton(assignButtonText);
        assignButton.setToolTipText(this.registry.getString("assignACLName.TIP"));
        assignButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                String text = getACLPanelSelectedName();

                // An empty selection clears the field at once. A named selection is resolved in a
                // queued setACLOperation, which fills the field if the ACL exists.
                if (text.equals(""))
                {
                    currentNamedACLField.setText(text);
                }
                else
                {
                    session.queueOperation(new setACLOperation(text));
                }
            }
        });

        assignButton.setEnabled(editable);
        assignedACLNameLabel = new JLabel(registry.getString("assignedACLName.LABEL"));

        Dimension d = assignedACLNameLabel.getPreferredSize();
        d.width += 5;
        assignedACLNameLabel.setPreferredSize(d);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(assignedACLNameLabel);
        panel.add(currentNamedACLField);
        panel.add(Box.createHorizontalStrut(65));
        panel.add(assignButton);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(15, 20, 20, 10)));

        return panel;
    }

    /**
     * Stores a copy of the array, so later changes to the caller's array do not change the
     * comparison in addRecipients.
     */
    private void setReceivers(TCComponent[] recipients)
    {
        if (recipients != null)
        {
            this.receivers = new TCComponent[recipients.length];

            for (int i = 0; i < recipients.length; i++)
            {
                this.receivers[i] = recipients[i];
            }
        }
        else
        {
            this.receivers = null;
        }
    }

    /**
     * Stores a copy of the duration parts, or null.
     */
    public void setDurationString(String[] duration)
    {
        if (duration != null)
        {
            this.durationString = new String[duration.length];

            for (int i = 0; i < duration.length; i++)
            {
                this.durationString[i] = duration[i];
            }
        }
        else
        {
            this.durationString = null;
        }
    }

    /**
     * Writes the duration parts to the task or template, then caches them. The cache is not
     * updated if the write fails.
     */
    public void addDuration(String[] durationString)
    {
        if (runtime && task != null)
        {
            try
            {
                task.setDuration(durationString);
                // On a pending or unassigned task a duration replaces the due date: the server
                // date, the date view and the cache are all cleared. addDueDate does the reverse.
                if( validateTaskState( TCTaskState.PENDING) || validateTaskState(TCTaskState.UNASSIGNED))
                {
                	Date dueDate = null;
                	task.setDueDate(dueDate);
	                // Reset date
	                Date newdate = null;
	                dueDateButton.getDateViewModel().setDate(newdate);
	                this.setDueDate(newdate);
                }
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
                return;
            }
        }
        else if ((! runtime) && (taskDef != null))
        {
            try
            {
                taskDef.setDuration(durationString);
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
                return;
            }
        }

        this.setDurationString(durationString);
    }

    public String[] getDurationString()
    {
        return durationString;
    }

    /**
     * Builds the ACL popup content: the NamedACLPanel (read-only at runtime) above the assign row.
     * The assign row is built first, so its field and button exist.
     */
    public JPanel getACLPanel()
    {
        JPanel buttonPanel = getACLUpdatePanel();
        namedACLPanel = new NamedACLPanel(session, isWorkflowACL, namedAclPopupButton.getText());
        namedACLPanel.setTypePanelChangable(true);
        if (runtime)
        {
            namedACLPanel.setReadWrite(false);
        }

        JPanel topPanel = new JPanel(new BorderLayout());        
        topPanel.add(namedACLPanel, BorderLayout.CENTER);
        topPanel.add(buttonPanel, BorderLayout.SOUTH);
        topPanel.setPreferredSize(new Dimension(694, 350));  
        
        return topPanel;
    }

    /**
     * Builds the condition handler panel for the popup from a new ConditionPanel. Unlike
     * updateConditionPath, it does not replace the conditionPanel field.
     */
    public JPanel getConditionPopupPanel()
    {
        ConditionPanel panel = null;

        if (runtime)
        {
            panel = new ConditionPanel(task, runtime, editable);
        }
        else
        {
            panel = new ConditionPanel(taskDef, runtime, editable);
        }
        
        Object handlerRows[][] = panel.getConditionHandlers();
        
        conditionPopupPanel = panel.getConditionPanel(handlerRows);
        
        return conditionPopupPanel;
    }

    public boolean isConfigurable()
    {
        return this.isConfigurable;
    }
    
    /**
     * Recipient field that writes its content when it loses focus, so names typed by hand are
     * saved without the dialog.
     */
    private class RecipientEntryFieldWF extends RecipientEntryField
    {
        RecipientEntryFieldWF(TCSession session)
        {
            super(session);
        }

        /**
         * The superclass handles focus loss first, then the resulting list goes through
         * addRecipients, which writes only when it differs from the cache.
         */
        public void focusLost(FocusEvent fe)
        {
            super.focusLost(fe);
            LinkedList recipientlist = currentRecipientField.getRecipientList();
            Recipient[] recipients = convertToRecipientArray(recipientlist);
            addRecipients(recipients);
        }
    }

    /**
     * One listener class serves several combos; the code given at construction picks the handler.
     */
    private class ComboBoxListener implements ActionListener
    {
        int box = -1;

        public ComboBoxListener(int box1)
        {
            box = box1;
        }

        public void actionPerformed(ActionEvent ae)
        {
            SearchableComboBox theBox = (SearchableComboBox) ae.getSource();

            switch (box)
            {
                case CB_icon:
                    DEBUG("Icon comboBox selection made");
                    handleIconAction(theBox);
                    break;
                case CB_status:
                    DEBUG("Status comboBox selection made");
                    handleStatusAction(theBox);
                    break;
                case CB_type:
                    DEBUG("Type comboBox selection made");
                    handleTypeAction(theBox);
                    break;
                case CB_condition_result:
                    DEBUG("Condition comboBox selection made");
                    handleConditionResultAction(theBox);
                    break;
            }
        }

        /**
         * Writes the icon key that sits at the selected index in iconNamesVector to the template.
         * No selection (index -1) writes nothing.
         */
        public void handleIconAction(SearchableComboBox iconBox)
        {
            int num = -1;

            try
            {
                num = iconBox.getSelectedIndex();

                if (num > -1)
                {
                    if (iconNamesVector.size() > 0)
                    {
                        String iconKeyName = (String) iconNamesVector.elementAt(num);
                        taskDef.setIconKey(iconKeyName);
                    }
                }
            }

            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
            }
        }

        /**
         * Maps the selected display name back to its tasktype_name through comps, ignoring case,
         * and writes -status=<name> as the create-status handler's only argument.
         */
        public void handleStatusAction(SearchableComboBox statusBox)
        {
			String name = (String) statusBox.getSelectedItem();
			String status_name = null;
			

	        try		
	        {
				for(int i=0;i<size;i++)
				{
					
		 			// The first TaskType with that display name wins, matching the de-duplication
		 			// in initReleaseStatusComboBox.
		 			if(name.equalsIgnoreCase(comps[i].toString()))
					{	
						status_name = comps[i].getTCProperty("tasktype_name").getStringValue();
						break;
					}       			
				}

				String[] status_str = { STATUS_PARAMETER + status_name };
				
	        	createStatusActionHandler.setArguments(status_str);		        	
    	    }
	        catch (TCException e)
	        {
	            MessageBox box = new MessageBox(e);
    	        box.setVisible(true);
        	}
        }

        /**
         * Writes the chosen type to task_type only when it differs from the stored one.
         */
        public void handleTypeAction(SearchableComboBox typeBox)
        {
            String name = (String) typeBox.getSelectedItem();

            try
            {
                String taskType = taskDef.getProperty("task_type");

                if (!taskType.equals(name))
                {
                    taskDef.setProperty("task_type", name);
                }
            }
            catch (TCException e)
            {
                MessageBox box = new MessageBox(e);
                box.setVisible(true);
            }
        }

        /**
         * Writes a condition result chosen by hand. A completed task with a set result is left
         * alone, and choosing the current result does nothing. Moving away from unset shows a
         * modal warning first. The result is then stored as 0, 1 or 2 for false, true or unset.
         */
        public void handleConditionResultAction(SearchableComboBox box)
        {
        	String oldCondition = getCondition();
        	String condition = (String)box.getSelectedItem();
            try
            {
              	if((task.getState() == TCTaskState.COMPLETED) 
	            		&& (!TaskAttributesPanel.this.getCondition().equals(TaskAttributesPanel.this.unsetCondition)))
	            		{
	            		// The condition result of a completed task cannot be changed
	            		return;
	            		}                                            

	            	if(oldCondition.equals(condition))
	            		return;
                
	            	// The warning is shown only when an unset result becomes set; changes between
	            	// true and false give no warning.
	            	if (oldCondition.equals(unsetCondition)&& !(condition.equals(unsetCondition)))
	            	{
		            	MessageBox conditionOverrideWarningBox = new MessageBox(registry.getString(CONDITION_OVERRIDE_WARNING_MSG_REG_KEY),
		            			registry.getString(CONDITION_OVERRIDE_WARNING_TITLE_REG_KEY), 4);
		                conditionOverrideWarningBox.setModal(true);
		                conditionOverrideWarningBox.setVisible(true);
	            	}              
                
                // Strings map back in reverse of getCondition, with 2 written for unset.
                if (condition.equals(falseCondition))
                {
                    task.setProperty("condition_result", "0");
                }
                else if (condition.equals(trueCondition))
                {
                    task.setProperty("condition_result", "1");
                }
                else if (condition.equals(unsetCondition))
                {
                    task.setProperty("condition_result", "2");
                }
            }
            catch (TCException e)
            {
                MessageBox mb = new MessageBox(e);
                mb.setVisible(true);
                return;
            }

            updateConditionResult();
        }
    }

    /**
     * Date picker for the due date. A chosen or cleared date goes straight to addDueDate on the
     * owning panel.
     */
    private class DueDateButton extends DateComponent implements PropertyChangeListener 
    {
        private TaskAttributesPanel attrPan = null;
        
        private DueDateButton(TaskAttributesPanel panel, Date defaultDate)
        {
            super(new DateViewModel(defaultDate));
            attrPan = panel;
            setUseOnTopStyle( true );
        }
        
        /**
         * Ignores events from other sources and other properties. For the date and time properties
         * it passes the date on when the model holds one, or when the date part was just cleared,
         * that is, new text empty and old text non-empty.
         */
        public void propertyChange(final PropertyChangeEvent evt)
        {
            if (evt.getSource() != this.getDateViewModel())
            {
                return;
            }
            if (!evt.getPropertyName().equals("selectedTimeOnly") && !evt.getPropertyName().equals("selectedDateOnly"))
            {
                return;
            }
            String newText = null;
            String oldText = null;
            Object newObj = evt.getNewValue();
            Object oldObj = evt.getOldValue();
            if (newObj != null && oldObj != null)
            {
                newText = newObj.toString();
                oldText = oldObj.toString();
            }

            // Update when a date is set or when the date has been cleared
            if (getDateViewModel().getDate() != null || ((newText != null && oldText != null) &&
                                                             newText.equals("") &&
                                                             oldText.length() > 0 &&
                                                             evt.getPropertyName().equals("selectedDateOnly")))
            {
                updateText();
            }
        }

        /**
         * Passes the model's current date, which is null when cleared, to addDueDate.
         */
        private void updateText()
        {
            Date date = getDateViewModel().getDate();
            attrPan.addDueDate(date);
        }
    }
    
    /**
     * Dialog for editing the five duration parts. OK writes them through addDuration and updates
     * the panel's duration text.
     */
    public class DurationDialog extends AbstractAIFDialog
    {
        private iTextField year;
        private iTextField week;
        private iTextField day;
        private iTextField hour;
        private iTextField minute;
        private Frame parent = null;
        private TaskAttributesPanel attrPan = null;
        

        /**
         * durationData seeds the fields; it is typically the panel's cached parts.
         */
        private DurationDialog(Frame parent, TaskAttributesPanel panel, String[] durationData)
        {
            super(parent, true);
            this.parent = parent;
            attrPan = panel;

            constructDlg(this.parent, durationData);
        }

        private void constructDlg(Frame parent, String[] durationData)
        {
            Registry registry = Registry.getRegistry(this);

            setTitle(registry.getString("durationDialog.TITLE"));

            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createEtchedBorder());
            getContentPane().add(panel);

            // Y
            FilterDocument doc = null;

            // Each field uses a document that accepts only digits.
            doc = new FilterDocument("0123456789", 2);
            year = new iTextField(doc, "", 2);

            // W
            doc = new FilterDocument("0123456789", 3);
            week = new iTextField(doc, "", 3);

            // D
            doc = new FilterDocument("0123456789", 4);
            day = new iTextField(doc, "", 4);

            // H
            doc = new FilterDocument("0123456789", 4);
            hour = new iTextField(doc, "", 4);

            // M
            doc = new FilterDocument("0123456789", 5);
            minute = new iTextField(doc, "", 5);

            year.requestFocus();

            JPanel mainpanel = new JPanel(new GridLayout(5, 2));
            mainpanel.add(year);
            mainpanel.add(new JLabel(registry.getString(yearsKey), SwingConstants.CENTER));

            mainpanel.add(week);
            mainpanel.add(new JLabel(registry.getString(weeksKey), SwingConstants.CENTER));

            mainpanel.add(day);
            mainpanel.add(new JLabel(registry.getString(daysKey), SwingConstants.CENTER));

            mainpanel.add(hour);
            mainpanel.add(new JLabel(registry.getString(hoursKey), SwingConstants.CENTER));

            mainpanel.add(minute);
            mainpanel.add(new JLabel(registry.getString(minutesKey), SwingConstants.CENTER));
            
            setAllText(durationData);
            
            Registry reg = Registry.getRegistry(this);
            
            JButton ok = new JButton(reg.getString("OK"));
            ok.setMnemonic((reg.getString("ok.MNEMONIC")).charAt(0));
            
            JButton clear = new JButton(reg.getString("Clear"));
            JButton cancel = new JButton(reg.getString("Cancel"));
            
            JPanel buttonpanel = new JPanel(new ButtonLayout());
            buttonpanel.add(ok);
            buttonpanel.add(clear);
            buttonpanel.add(cancel);

            panel.add(mainpanel, BorderLayout.NORTH);
            panel.add(buttonpanel, BorderLayout.SOUTH);

            // OK writes the duration, closes the dialog and marks the panel modified.
            ok.addActionListener( new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        getInfoAndCloseDlg();
                        
                        isModified = true;
                    }
                } );

            clear.addActionListener( new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        setAllText(null);
                    }
                } );

            cancel.addActionListener( new IC_DisposeActionListener(this) );

            pack();
            centerToScreen(1.7, 1);

            year.requestFocus();
        }

        /**
         * Reads the five fields into integers, writes them through addDuration, and sets the
         * panel's display text. Blank or exactly "0" fields count as zero and as empty. If all
         * five are empty the text is blank, but five "0" parts are still written. For example,
         * week 2 and minutes 30 give parts 0,2,0,0,30.
         */
        private void getInfoAndCloseDlg()
        {
            Registry registry = Registry.getRegistry(this);

            String outputStr = emptyString;
            String[] outputArray = new String[5];

            boolean fEmpty = true;
            Integer[] dataOut = new Integer[5];

            dataOut[0] = Integer.valueOf("0");
            dataOut[1] = Integer.valueOf("0");
            dataOut[2] = Integer.valueOf("0");
            dataOut[3] = Integer.valueOf("0");
            dataOut[4] = Integer.valueOf("0");

            // Y

            if (!(year.getText().equals("")) && !(year.getText().equals("0")))
            {
                dataOut[0] = Integer.valueOf(year.getText());
                fEmpty = false;
            }

            // W

            if (!(week.getText().equals("")) && !(week.getText().equals("0")))
            {
                dataOut[1] = Integer.valueOf(week.getText());
                fEmpty = false;
            }

            // D

            if (!(day.getText().equals("")) && !(day.getText().equals("0")))
            {
                dataOut[2] = Integer.valueOf(day.getText());
                fEmpty = false;
            }

            // H

            if (!(hour.getText().equals("")) && !(hour.getText().equals("0")))
            {
                dataOut[3] = Integer.valueOf(hour.getText());
                fEmpty = false;
            }

            // M

            if (!(minute.getText().equals("")) && !(minute.getText().equals("0")))
            {
                dataOut[4] = Integer.valueOf(minute.getText());
                fEmpty = false;
            }

            // Only exactly "0" or blank counts as empty: "00" parses to 0 but still makes the
            // duration non-empty, so the text is shown.
            if (!fEmpty)
            {
                outputStr = dataOut[0].toString() + " " + registry.getString(yearsAbbrKey) + " " + dataOut[1].toString() + " "
                        + registry.getString(weeksAbbrKey) + " " + dataOut[2].toString() + " " + registry.getString(daysAbbrKey) + " " + dataOut[3].toString() + " "
                        + registry.getString(hoursAbbrKey) + " " + dataOut[4].toString() + " " + registry.getString(minutesAbbrKey) + " ";
            }

            outputArray[0] = dataOut[0].toString();
            outputArray[1] = dataOut[1].toString();
            outputArray[2] = dataOut[2].toString();
            outputArray[3] = dataOut[3].toString();
            outputArray[4] = dataOut[4].toString();

            // The panel's duration text is updated even if the write inside addDuration failed.
            addDuration(outputArray);

            attrPan.currentDurationField.setText(outputStr);
            setVisible(false);
        }

        /**
         * Fills the five fields from exactly five parts. Anything else, including null from Clear,
         * blanks them all.
         */
        private void setAllText(String[] durationData)
        {
            if (durationData != null && durationData.length == 5)
            {
                year.setText(durationData[0]);
                week.setText(durationData[1]);
                day.setText(durationData[2]);
                hour.setText(durationData[3]);
                minute.setText(durationData[4]);
            }
            else
            {
                year.setText("");
                week.setText("");
                day.setText("");
                hour.setText("");
                minute.setText("");
            }
        }
    }

    /**
     * Makes the duration field effectively read-only to the keyboard.
     */
    private class DurationKeyListener implements KeyListener
    {
        public void keyTyped(KeyEvent ke)
        {
        	// Every typed character is consumed, whatever it is; the switch below repeats this for
        	// Delete and Backspace.
        	ke.consume();
        	
            switch (ke.getKeyChar())
            {
            	case KeyEvent.VK_DELETE:
            	case KeyEvent.VK_BACK_SPACE:
            		ke.consume();
            		break;            		
            }        	       	
        }

        public void keyPressed( KeyEvent ke )
        {
        	switch ( ke.getKeyCode() )
            {
                case KeyEvent.VK_DELETE:
                case KeyEvent.VK_BACK_SPACE:
            		ke.consume();
            		break;
            }            
        }

        public void keyReleased( KeyEvent ke )
        {
        	// DO NOTHING
        }
    }
    
    /**
     * One entry of a row's placement list: a task-kind key, where an empty key matches any kind,
     * and a position number.
     */
    private class PanelPosition
    {
        private String taskType = null;
        private int position = -1;

        public PanelPosition(String newTaskType, int newPosition)
        {
            this.taskType = newTaskType;
            this.position = newPosition;
        }
    }

    /**
     * Registration record for one row: its panel, its id, whether it always shows, and its current
     * 1-based slot, or -1 when it is not placed.
     */
    private class PanelStorage
    {
        private JPanel panel = null;
        private int panelType = -1;
        private boolean permanent = true;
        private int permanentPosition = -1;
        private PanelPosition[] positions = null;
        private int currentPosition = -1;

        public PanelStorage(int panelType, JPanel theAttributePanel, boolean isPermanent, int permanentPos, PanelPosition[] taskTypePositions, int currentPosition)
        {
            this.panel = theAttributePanel;
            this.panelType = panelType;
            this.permanent = isPermanent;
            this.permanentPosition = permanentPos;
            this.positions = taskTypePositions;
            this.currentPosition = currentPosition;
        }
    }

    /**
     * Lays rows out in a fixed column of slots and swaps rows in and out when the task kind
     * changes. Rows keep their registration order; rows that do not apply are skipped, and the
     * remaining ones fill the slots from the top.
     */
    private class PanelMgr
    {
        /**
         * Parallel lists: parentPanels holds the slot containers, and childPanels holds the panel
         * currently inside each one.
         */
        private Vector parentPanels = new Vector();
        private Vector childPanels = new Vector();
        private int numOfPositions = 0;
        private Vector masterPanelInfoList = new Vector();
        private Vector currentPanels = new Vector();
        /**
         * One flag per slot, set to true when setPanels fills that slot.
         */
        private Vector lineup = new Vector();
        private JPanel topPanel = null;
        private String newTaskType = "EPMTask";

        public PanelMgr(int numOfPositions)
        {
            this.numOfPositions = numOfPositions;
            initialize();
        }

        public void register(PanelStorage panelInfo)
        {
            masterPanelInfoList.add(panelInfo);
        }

        public void load()
        {
            setPanels(newTaskType);
        }

        public JPanel getPanel()
        {
            return topPanel;
        }

        /**
         * Places every row that applies to the new key into consecutive slots and runs its refresh
         * hook. For example, at runtime with key EPMTask, state, responsible party and ACL take
         * slots 1 to 3. Due date, duration and recipients take 4 to 6, and the permanent rows
         * after them follow, while the signoff, status and condition rows are skipped.
         */
        public void setPanels(String newTaskType)
        {
            this.newTaskType = newTaskType;
            resetLineup();
            int currentPosition = 0;
            PanelStorage panelInfo = null;
            Enumeration listElements = masterPanelInfoList.elements();

            while (listElements.hasMoreElements())
            {
                panelInfo = (PanelStorage) listElements.nextElement();
                // The returned number only decides whether the row shows; its slot is the next
                // free one.
                int newPostion = displayable(panelInfo);

                if (newPostion != -1)
                {
                    // A row already in this slot, stored 1-based, is left in place. Otherwise the
                    // slot's previous row is marked unplaced, and this row is moved in; Swing's
                    // add takes it out of any earlier parent.
                    if (currentPosition + 1 != panelInfo.currentPosition)
                    {
                        JPanel parentPanel = (JPanel) parentPanels.elementAt(currentPosition);
                        parentPanel.remove((JPanel) childPanels.elementAt(currentPosition));

                        if (currentPosition < currentPanels.size())
                        {
                            ((PanelStorage) currentPanels.elementAt(currentPosition)).currentPosition = -1;
                        }

                        parentPanel.add(panelInfo.panel, "Center");
                        childPanels.setElementAt(panelInfo.panel, currentPosition);
                        panelInfo.currentPosition = currentPosition + 1;

                        if (currentPosition < currentPanels.size())
                        {
                            currentPanels.setElementAt(panelInfo, currentPosition);
                        }
                        else
                        {
                            currentPanels.addElement(panelInfo);
                        }
                    }

                    // Refresh hooks run for every shown row, moved or not, so quorum, status,
                    // query and condition values are reloaded on each layout.
                    setLineupElement(currentPosition + 1, true);
                    update(panelInfo);
                    currentPosition++;
                }
            }

            Enumeration panels = null;

            panels = childPanels.elements();

            while (panels.hasMoreElements())
            {
                JPanel thePanel = (JPanel) panels.nextElement();
                thePanel.revalidate();
                thePanel.repaint();
            }

            panels = parentPanels.elements();

            while (panels.hasMoreElements())
            {
                JPanel thePanel = (JPanel) panels.nextElement();
                thePanel.revalidate();
                thePanel.repaint();
            }
        }

        /**
         * Creates the slots as a vertical box of BorderLayout containers, each holding a
         * placeholder strut until a row is placed.
         */
        private void initialize()
        {
            // vertical layout manager
            
        	topPanel = new JPanel();
            topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

            // one row per position
            for (int i = 0; i < numOfPositions; i++)
            {
                JPanel parentPanel = new JPanel(new BorderLayout());
                topPanel.add(parentPanel);
                parentPanels.add(parentPanel);
                JPanel childPanel = getStrutPanel();
                parentPanel.add(childPanel, BorderLayout.CENTER);
                childPanels.add(childPanel);
                lineup.addElement(Boolean.FALSE);
            }         
        }

        private void resetLineup()
        {
            for (int i = 0; i < lineup.size(); i++)
            {
                setLineupElement(i + 1, false);
            }
        }

        /**
         * Returns a permanent row's fixed position, or, for a conditional row, the position of the
         * first entry whose key is the current kind or empty. It returns -1 when no entry matches.
         */
        private int displayable(PanelStorage panelInfo)
        {
            if (panelInfo.permanent)
            {
                return panelInfo.permanentPosition;
            }

            int newPosition = -1;

            for (int i = 0; i < panelInfo.positions.length; i++)
            {
                String taskType = panelInfo.positions[i].taskType;

                // An empty key acts as a wildcard, so entries listed after it in the same array
                // are never reached.
                if (taskType.equals(newTaskType) || taskType.equals(emptyString))
                {
                    newPosition = panelInfo.positions[i].position;
                    break;
                }
            }

            return newPosition;
        }

        /**
         * Refresh hooks for rows whose content depends on the task kind; other rows need none.
         */
        private void update(PanelStorage panelInfo)
        {
            switch (panelInfo.panelType)
            {
                case SIGNOFF_QUORUM_PANEL:
                    updateQuorumPanel();
                    break;
                case STATUS_PANEL:
                    updateStatus();
                    break;
                case CONDITION_QUERY_PANEL:
                    if (isQueryLoaded())
                    {
                        updateQuery();
                    }
                    else
                    {
                        updateQueryButtonLabel();
                    }

                    break;
                case CONDITION_RESULT_PANEL:
                    updateConditionResult();
                    break;
                case CONDITION_PATH_PANEL:
                    updateConditionPath();
                    break;
            }
        }

        private void setLineupElement(int index, boolean newValue)
        {
            lineup.setElementAt(newValue, index - 1);
        }

        /**
         * Placeholder 31 pixels tall, so an empty slot keeps roughly the height of a row.
         */
        private JPanel getStrutPanel()
        {
            JPanel strutPanel = new JPanel(new BorderLayout());
            strutPanel.add(Box.createVerticalStrut(31), BorderLayout.NORTH);

            return strutPanel;
        }
    }

    /**
     * Writes the quorum when Enter is pressed in, or focus leaves, either quorum field. The
     * listener detaches itself during the write.
     */
    private class QuorumListener implements ActionListener, FocusListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            removeQuorumListeners();
            updateQuorum();
            addQuorumListeners();
        }

        public void focusGained(FocusEvent fe)
        {
        }

        public void focusLost(FocusEvent fe)
        {
            removeQuorumListeners();
            updateQuorum();
            addQuorumListeners();
        }

        /**
         * Only select-signoff templates in edit mode are written. A count is stored as given and a
         * percentage as its negative: 75 percent stores -75, and an empty field stores -100.
         * Values above the total reviewer count, or below -100, are rejected, with a message and a
         * reload.
         */
        public void updateQuorum()
        {
            String taskType = getTaskType();

            if ((taskType == null) || (taskType.length() < 1))
            {
                return;
            }

            if ((taskType.equals("EPMSelectSignoffTaskTemplate") && editable))
            {
                TCComponentSelectSignoffTaskTemplate selectTaskDef = null;
                Integer quorumValue=0;
                String quorumString=null;

                if (!runtime)
                {
                    selectTaskDef = (TCComponentSelectSignoffTaskTemplate) taskDef;
                }


                if(quorumRadioButton.isSelected())
                {
                    quorumString = quorumText.getText();
                    // Count mode: for example, 3 stores 3, and an empty field stores -100.
                    quorumValue = quorumString.equals("") ? Integer.valueOf(-100) : new Integer(quorumString);
                }
                else
                {
                    quorumString = quorumPercentText.getText();
                    // Percent mode prefixes a minus sign, so the value is negative and never fails
                    // the reviewer-count test.
                    quorumValue = quorumString.equals("") ? Integer.valueOf(-100) : Integer.valueOf(Integer.parseInt( "-" + quorumString ));
                }

                if (quorumString.equals(""))
                {
                    quorumValue = new Integer("-100");
                }
                else if (quorumString.equals("All"))
                {
                    quorumValue = new Integer("-100");
                }

                
                int realQuorumValue = quorumValue.intValue();
                int totalNumberOfReviewers = calculateTotalNumberOfReviewers();

                try
                {
                    // For example, a count of 5 with profiles that need 2 and 2 signoffs (total 4)
                    // is rejected and the fields are reloaded from the template.
                    if (((realQuorumValue >totalNumberOfReviewers)) || (realQuorumValue < -100))
                    {
                        StringBuilder strInvalidQuorum = new StringBuilder();

                        String strPrefix1 = registry.getString(INVALID_NUMBER_OF_REVIEWERS_STR_1_MSG_REG_KEY);
                        String quorumStringTemp = quorumValue.toString();
                        String strPrefix2 = registry.getString(INVALID_NUMBER_OF_REVIEWERS_STR_2_MSG_REG_KEY);
                        String totalNumberOfReviewersString = String.valueOf(totalNumberOfReviewers);
                        String strPrefix3 = registry.getString(INVALID_NUMBER_OF_REVIEWERS_STR_3_MSG_REG_KEY);

                        strInvalidQuorum.append(strPrefix1);
                        strInvalidQuorum.append(quorumStringTemp);
                        strInvalidQuorum.append(strPrefix2);
                        strInvalidQuorum.append(totalNumberOfReviewersString);
                        strInvalidQuorum.append(strPrefix3);
                        

                        MessageBox box = new MessageBox(strInvalidQuorum.toString(), registry.getString(INVALID_NUMBER_OF_REVIEWERS_REG_TITLE_KEY), 2);
                        box.setModal(true);
                        box.setVisible(true);
                        setQuorumText();
                    }
                    else
                    {
                        if (!runtime)
                        {
                            selectTaskDef.setQuorum(quorumValue.intValue());
                        }
                    }
                }
                catch (TCException e)
                {
                    MessageBox box = new MessageBox(e);
                    box.setVisible(true);
                    return;
                }
            }
        }

    }

    /**
     * Queued lookup of an ACL chosen in the ACL panel. If it exists, its name goes into the assign
     * field and the panel selection.
     */
    private class setACLOperation extends AbstractAIFOperation
    {
        String selectedACLName = null;

        private setACLOperation(String aclName)
        {
            selectedACLName = aclName;
        }

        public void executeOperation()
        {           
            TCComponentACL acl = null;

            // Look up the selected ACL by name

            try
            {
                TCComponentACLType aclType = (TCComponentACLType) session.getTypeComponent("AM_ACL");
                acl = aclType.find(selectedACLName);
            }
            catch (TCException e)
            {
            	// Report the name as an invalid named ACL

            	String strPrefix = registry.getString(INVALID_NAMED_ACL_STR_1_MSG_REG_KEY);
                String strPostfix = registry.getString(INVALID_NAMED_ACL_STR_2_MSG_REG_KEY);
                
                StringBuilder strInvalidACL = new StringBuilder(strPrefix);
                strInvalidACL.append(selectedACLName);
                strInvalidACL.append(strPostfix);
                
                MessageBox.post
                (    
                	strInvalidACL.toString(), 
                	registry.getString(INVALID_NAMED_ACL_TITLE_REG_KEY), 
                	1
                );

                return;
            }

            if (acl != null)
              {
                // The lookup runs in a queued operation, so the Swing updates are posted to the
                // event dispatch thread with invokeLater.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        currentNamedACLField.setText(selectedACLName);
                        namedACLPanel.setSelectedACL(selectedACLName);
                    }
                });
            }

        }
    }

    /* Calculates the total number of reviewers
     * by invoking getNumberToSignoff() over TCComponentProfile.
     */
    private int calculateTotalNumberOfReviewers()
    {
        TCComponentProfile[] profiles = null;
        int totalNumberOfReviewers=0;
        
        try
        {
            if (runtime)
            {
                profiles = task.getSignoffProfiles();
            }
            else
            {
                profiles = ((TCComponentSelectSignoffTaskTemplate)taskDef).getSignoffProfiles();
            }

            for (TCComponentProfile profile : profiles)
            {
                // Each profile adds the number of signoffs it needs, so profiles needing 2 and 3
                // give 5. After a failed read the sum so far is returned.
                totalNumberOfReviewers = totalNumberOfReviewers + profile.getNumberToSignoff();
            }
        }
        catch (TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setVisible(true);
        }

        return totalNumberOfReviewers;
    }

    /**
     * Writes the chosen decision label key to fnd0DecisionSetLOV on the template, then saves the
     * template at once.
     */
    public void handleDecisionLabelLOVAction(Object value)
	{
		String key = value.toString();
		try 
		{
			TCProperty decisionLabel = taskDef.getTCProperty("fnd0DecisionSetLOV");
			if(key=="")
			{
				decisionLabel.setStringValue("");
			}
			else
			{
	    		decisionLabel.setStringValue(key);
			}
    		// Saved immediately, so the decision label change does not wait for any later save of
    		// the template.
    		taskDef.save();
		}
		catch(TCException e)
		{
			MessageBox box = new MessageBox(e);
    		box.setVisible(true);
		}
	}
}
