/*
 * Builds a modal dialog that creates a baseline of the application's current schedule, optionally
 * copied from an existing baseline. The constructor first collects the schedule's existing
 * baselines into comps. It then calls initUI, which uses comps to fill the combo box and decide
 * which controls are enabled, and finally proposes an unused default name. startCommandOperation
 * reads the controls into one CreateBaselineContainer, runs it through ScheduleBaselineRunner,
 * keeps the first created object and may load its tasks into the tree table. run adds or removes a
 * deferred-session notice before showing the dialog.
 */
package com.teamcenter.rac.schedule.commands.baselineschedule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.ScheduleBaselineRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class BaselineScheduleDialog extends AbstractTCCommandDialog {
	/**
	 * One layout instance is shared by mainPanel and both nested panels; GridBagLayout stores
	 * constraints per component, so this works while each component sits in a single container.
	 */
	GridBagLayout gridBag = new GridBagLayout();
	/**
	 * Resource bundle for this dialog's labels, error messages and the default baseline name.
	 */
	Registry r = Registry.getRegistry(this);
	protected Frame theParent;
	private ScheduleViewApplication app;
	private static final Logger logger = Logger
			.getLogger(BaselineScheduleDialog.class);
        private static final int POM_ITEM_NAME_LENGTH = 128;

	private JPanel copySettingPanel;
	private JPanel taskBaselineUpdatePanel;
	private JLabel baselineName;
	private JLabel chooseBaseline;
	private JLabel deferredMsgLabel; 

	private iTextField nameTF;
	private JCheckBox activeCB;
	private JCheckBox copyBaselineCB;
	private JCheckBox baselineNewTaskCB;
	private JRadioButton nonUpdateRB;
	private JRadioButton nonStartedRB;
	private JRadioButton nonCompleteRB;
	private JComboBox baselineCombo;

	private TCSession session;
	private TCComponentSchedule schedule;

	/**
	 * Values copied from the controls in startCommandOperation and placed into the create request.
	 */
	private String newBaselineName;
	private TCComponentSchedule parentBaseline;
	private boolean bIsActive;
	private boolean bIncludeNewTasks;
	private int taskRebaseOption;
	private boolean updateScheduleBaselineCost;
        /**
         * True while deferredMsgLabel is inside mainPanel, so run adds or removes the label only
         * when the deferred state changes.
         */
        private boolean bDeferredMsgDisplayed;
	/**
	 * Values sent as taskRebaseOption: 0 when no task update is chosen, 1 for the not-started
	 * choice and 2 for the not-completed choice.
	 */
	private static int REBASE_NONE = 0;
	private static int REBASE_NOT_STARTED = 1;
	private static int REBASE_NOT_COMPLETED = 2;

	/**
	 * Existing baselines of the schedule, kept in the same order as the baselineCombo items so a
	 * combo index selects the matching entry; empty when there are none or reading them fails.
	 */
	private TCComponent[] comps = new TCComponent[0];
	/**
	 * First object created by the most recent successful run; null until then, and returned by
	 * getCreatedBaseline.
	 */
	TCComponentSchedule newScheduleBaseline = null;
	
	private JCheckBox backgroundCB = null;
    /**
     * Mirrors backgroundCB and is passed to ScheduleBaselineRunner to choose background execution.
     */
    private boolean runInBackground = false; 

	public BaselineScheduleDialog(Frame parent, AbstractAIFApplication app,
			AbstractAIFCommand command) {
		super(parent, command, true);
		session = (TCSession) app.getSession();
		theParent = parent;
		setTitle(r.getString("dialog.TITLE"));
		setResizable(false);
		setModal(true);
		centerToScreen();

		this.app = ((ScheduleViewApplication) app);
		// The schedule to baseline is the application's current project, read once here and used
		// for every later query and request.
		schedule = ((TCComponentSchedule) this.app.getCurrentProject());

		AIFComponentContext[] secondaryComps = null;
		try {
			// On failure the error is logged and comps stays empty, which later disables the copy
			// settings and forces the new baseline to be active.
			secondaryComps = schedule.getSecondary();
		} catch (TCException e1) {
			logger.error("TCException", e1);
		}

		if (secondaryComps != null) {
			int nSize = secondaryComps.length;
			String strContext = "";
			LinkedList baselines = new LinkedList();
			// Only relations whose context is ScheduleBaseline_RType count as baselines; the list
			// is then copied into the comps array in the same order.
			for (int i = 0; i < nSize; i++) {
				strContext = (String) secondaryComps[i].getContext();
				if (strContext.equals("ScheduleBaseline_RType"))
					baselines.add((TCComponent) secondaryComps[i]
							.getComponent());
			}
			nSize = baselines.size();
			comps = new TCComponent[nSize];
			for (int i = 0; i < nSize; i++)
				comps[i] = ((TCComponent) baselines.get(i));
			secondaryComps = null;
			baselines = null;
		}

		// initUI must run after comps is filled, because it builds the combo items and the enabled
		// states from it.
		initUI();

                try 
		{ 
			int nofBaseline = 0; 
			String baselineNewName = ""; 
			ArrayList baselineNameList = new ArrayList(); 
			 // A second read of the relations collects each baseline's object_name; if this read
			 // throws, the text field keeps the placeholder set in initUI.
			 AIFComponentContext secondaryComps1[] = schedule.getSecondary();

			 for(int i = 0;i < secondaryComps1.length;i++) 
			 { 
		                String strContext = (String)secondaryComps1[i].getContext();

		                if(strContext.equals("ScheduleBaseline_RType")){
		                	nofBaseline++;
		                	try{
		                		baselineNameList.add(secondaryComps1[i].getComponent().getProperty("object_name"));
		                	}catch(Exception e){
		                		e.printStackTrace();
		                	}
		                }
			 }

			 // Proposes the default name D when there are no baselines, otherwise D followed by
			 // the baseline count, raising the number until no existing name matches; for example,
			 // with baselines D and D2 the count is 2, D2 is taken, so D3 is proposed.
			 String baselineDefaultName = r.getString("baselineDefaultName"); 
			 if(nofBaseline == 0)
		     {
		    	 baselineNewName = baselineDefaultName;
		     }
		     else{
		    	 baselineNewName = baselineDefaultName + nofBaseline ;
		     }

			 while(baselineNameList.contains(baselineNewName))
			 { 
				 nofBaseline++;
				 baselineNewName = baselineDefaultName + nofBaseline; 
			 } 

			 nameTF.setText(baselineNewName);
		}
		catch (TCException tcexception) 
		{ 
			tcexception.printStackTrace();
		}
	}

	public void initUI() {
		// super.initUI creates the mainPanel and buttonPanel used below; the apply button is then
		// removed from the button panel.
		super.initUI();
		buttonPanel.remove(applyButton);
		mainPanel.setLayout(gridBag);

		baselineName = new JLabel(r.getString("baselineName"));
		gridBag.setConstraints(baselineName,
				new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(20, 35, 10, 0), 0, 0));
		mainPanel.add(baselineName);

		nameTF = new iTextField(5, 128, false);
		// Placeholder text, replaced by the constructor's computed name unless reading the
		// existing baselines fails.
		nameTF.setText("Baseline");
		gridBag.setConstraints(nameTF, new GridBagConstraints(1, 0, 2, 1, 1.0D,
				0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 10, 0), 0, 0));
		mainPanel.add(nameTF);

		activeCB = new JCheckBox(r.getString("activeCB"));
		gridBag.setConstraints(activeCB, new GridBagConstraints(0, 1, 1, 1,
				0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 35, 10, 0), 0, 0));
		mainPanel.add(activeCB);

		copyBaselineCB = new JCheckBox(r.getString("copyBaselineCB"));
		gridBag.setConstraints(copyBaselineCB, new GridBagConstraints(2, 1, 1,
				1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 40, 10, 0), 0, 0));
		copyBaselineCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setCopySettings();
			}

		});
		mainPanel.add(copyBaselineCB);
		//for check box		
		Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.shiftschedule.shiftschedule");		
        backgroundCB = new JCheckBox(registry.getString("runInBackground"));
		gridBag.setConstraints(backgroundCB, new GridBagConstraints(4, 1, 1,
				1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 45, 10, 0), 0, 0));
		backgroundCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				Object eventSource = ae.getSource();
				// Keeps runInBackground in step with the checkbox; the value is read only when the
				// request is built.
				if((eventSource != null) && (eventSource == backgroundCB))
				{
					if(backgroundCB.isSelected())
					{
						runInBackground = true;
					}
					else
					{
						runInBackground = false;
					}
				}
			}

		});
		mainPanel.add(backgroundCB);
		copySettingPanel = new JPanel(gridBag);
		copySettingPanel.setBorder(BorderFactory.createTitledBorder(r
				.getString("copySetting")));
		gridBag.setConstraints(copySettingPanel, new GridBagConstraints(0, 2,
				4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 5), 0, 0));
		mainPanel.add(copySettingPanel);

		chooseBaseline = new JLabel(r.getString("chooseBaseline"));
		gridBag.setConstraints(chooseBaseline, new GridBagConstraints(0, 0, 2,
				1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 20, 10, 0), 0, 0));
		copySettingPanel.add(chooseBaseline);

		baselineCombo = new JComboBox();
		String currBaselineName = "";
		String activeStr = " ";

		try {
			// The active baseline's object_name is compared with each baseline's current_name
			// below to mark the active entry; it stays empty if there is no active baseline or the
			// lookup fails.
			TCComponent currentComp = schedule
					.getReferenceProperty("activeschbaseline_tag");
			if (currentComp != null) {
				currBaselineName = currentComp
						.getTCProperty("object_name")
						.getStringValue();
			}
		} catch (TCException e) {
			logger.error("TCException", e);
		}

		for (int i = 0; i < comps.length; i++)
			try {

				String itemName = comps[i]
						.getStringProperty("current_name");
				// The suffix is added only for a non-empty name equal to the active baseline's
				// name; for example, current_name X matching active X shows X, a space and the
				// active label.
				if (!(itemName.equals("")) && itemName.equals(currBaselineName)) {
					itemName = itemName + activeStr
							+ r.getString("chooseBaseline.active");

				}
				baselineCombo.addItem(itemName);
			} catch (Exception e) {
				logger.error("Exception", e);
				// An empty item is still added on failure so that combo indices stay aligned with
				// comps.
				baselineCombo.addItem("");
			}
		gridBag.setConstraints(baselineCombo, new GridBagConstraints(2, 0, 1,
				1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 10, 10), 0, 0));
		copySettingPanel.add(baselineCombo);

		baselineNewTaskCB = new JCheckBox(r.getString("baselineNewTaskCB"));
		gridBag.setConstraints(baselineNewTaskCB, new GridBagConstraints(0, 1,
				1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 18, 10, 0), 0, 0));
		copySettingPanel.add(baselineNewTaskCB);

		taskBaselineUpdatePanel = new JPanel(gridBag);
		taskBaselineUpdatePanel.setBorder(BorderFactory.createTitledBorder(r
				.getString("updateTaskBaseline")));
		gridBag.setConstraints(taskBaselineUpdatePanel, new GridBagConstraints(
				0, 3, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		copySettingPanel.add(taskBaselineUpdatePanel);

		ButtonGroup updateGroup = new ButtonGroup();
		nonUpdateRB = new JRadioButton();
		nonUpdateRB.setText(r.getString("nonUpdate"));
		nonStartedRB = new JRadioButton();
		nonStartedRB.setText(r.getString("nonStarted"));
		nonCompleteRB = new JRadioButton();
		nonCompleteRB.setText(r.getString("nonComplete"));
		updateGroup.add(nonUpdateRB);
		updateGroup.add(nonStartedRB);
		updateGroup.add(nonCompleteRB);
		gridBag.setConstraints(nonUpdateRB, new GridBagConstraints(0, 0, 3, 1,
				1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		taskBaselineUpdatePanel.add(nonUpdateRB);
		gridBag.setConstraints(nonStartedRB, new GridBagConstraints(0, 1, 3, 1,
				1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		taskBaselineUpdatePanel.add(nonStartedRB);
		gridBag.setConstraints(nonCompleteRB, new GridBagConstraints(0, 2, 3,
				1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		taskBaselineUpdatePanel.add(nonCompleteRB);
		
		// With no existing baselines nothing can be copied, so every copy control is disabled and
		// the new baseline is forced to be active.
		if (comps.length > 0) {
		} else {
			activeCB.setEnabled(false);
			activeCB.setSelected(true);
			copyBaselineCB.setEnabled(false);
			baselineCombo.setEnabled(false);
			baselineNewTaskCB.setEnabled(false);
			nonUpdateRB.setEnabled(false);
			nonStartedRB.setEnabled(false);
			nonCompleteRB.setEnabled(false);
		}
		
        deferredMsgLabel = new JLabel(r.getString("deferred.MSG"));
		gridBag.setConstraints(deferredMsgLabel, new GridBagConstraints(0, 4, -1, 1,
				0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        // The deferred notice is created here but added to mainPanel only by run, when a deferred
        // session is active.
        bDeferredMsgDisplayed = false;
		
		pack();
		centerToScreen();
		// setDialog applies the defaults for the case where baselines exist, after layout is done.
		setDialog();
	}

	/**
	 * When at least one baseline exists, active is preselected, copying starts with its controls
	 * disabled, new tasks are included and the no-update option is chosen; with none, the settings
	 * made in initUI stay as they are.
	 */
	private void setDialog() {
		if (comps.length >= 1) {
			activeCB.setEnabled(true);
			activeCB.setSelected(true);
			copyBaselineCB.setEnabled(true);
			baselineCombo.setEnabled(false);
			baselineNewTaskCB.setEnabled(false);
			baselineNewTaskCB.setSelected(true);
			nonUpdateRB.setEnabled(false);
			nonUpdateRB.setSelected(true);
			nonStartedRB.setEnabled(false);
			nonCompleteRB.setEnabled(false);
		}
	}

	/**
	 * Called by copyBaselineCB's listener; the combo, the new-task checkbox and the rebase options
	 * are enabled exactly when copying is selected.
	 */
	private void setCopySettings() {
		if (copyBaselineCB.isSelected()) {
			baselineCombo.setEnabled(true);
			baselineNewTaskCB.setEnabled(true);
			nonUpdateRB.setEnabled(true);
			nonStartedRB.setEnabled(true);
			nonCompleteRB.setEnabled(true);
		} else {
			baselineCombo.setEnabled(false);
			baselineNewTaskCB.setEnabled(false);
			nonUpdateRB.setEnabled(false);
			nonStartedRB.setEnabled(false);
			nonCompleteRB.setEnabled(false);
		}
	}

	/**
	 * Checks the name, builds one create request from the controls and runs it; bSuccess records
	 * whether an exception occurred and, together with okOrApply, decides whether the dialog
	 * closes.
	 */
	public void startCommandOperation() {
		boolean bSuccess = true;

		newBaselineName = nameTF.getText();
		// Only an exactly empty name is rejected here, with a message and no request; text made
		// only of spaces is sent as typed.
		if (newBaselineName.equals("")) {
			MessageBox.post(r.getString("baselineName.ERROR"),
					r.getString("baselineName.TITLE"), 1);
		} else {
			ScheduleBaselineRunner scheduleBaselineRunner;
			parentBaseline = null;
			// A parent baseline is used only when copying is checked and the combo is enabled; the
			// selected index maps directly into comps.
			if (copyBaselineCB.isSelected() && baselineCombo.isEnabled()) {
				int nSelect = baselineCombo.getSelectedIndex();
				parentBaseline = (TCComponentSchedule) comps[nSelect];
			}
			bIsActive = activeCB.isSelected();
			bIncludeNewTasks = baselineNewTaskCB.isSelected();
			// Defaults to no update; the not-started button gives 1 and the not-completed button
			// gives 2.
			taskRebaseOption = REBASE_NONE;
			if (nonStartedRB.isSelected())
				taskRebaseOption = REBASE_NOT_STARTED;
			else if (nonCompleteRB.isSelected())
				taskRebaseOption = REBASE_NOT_COMPLETED;

			updateScheduleBaselineCost = false; // currently disabled

			if (schedule != null) {
				try {
					// Shows the wait cursor during the request; the finally block restores the
					// default cursor even when an exception is thrown.
					setCursor(Cursor.getPredefinedCursor(3));
					// If the service is unavailable, no request is made and bSuccess stays true.
					if (ScheduleManagementService.getService(session) != null) {
						ScheduleManagement.CreateBaselineContainer[] createBaselineData = { new ScheduleManagement.CreateBaselineContainer() };
						createBaselineData[0].name = newBaselineName;
						createBaselineData[0].parentBaseline = parentBaseline;
						createBaselineData[0].schedule = schedule;
						createBaselineData[0].isActive = bIsActive;
						createBaselineData[0].includeNewTasks = bIncludeNewTasks;
						createBaselineData[0].taskRebaseOption = taskRebaseOption;
						createBaselineData[0].updateScheduleBaselineCost = updateScheduleBaselineCost;

						scheduleBaselineRunner = new ScheduleBaselineRunner(
								createBaselineData,
								runInBackground);
						// Only status 0 leads to reading results; any other status leaves
						// newScheduleBaseline unchanged without marking failure.
						int status = scheduleBaselineRunner
								.execute();
						if (status == 0) {
							ServiceData retData = scheduleBaselineRunner
									.getResults();
							if (retData != null
									&& retData.sizeOfCreatedObjects() != 0) {
								// Only the first created object is taken as the new baseline.
								newScheduleBaseline = (TCComponentSchedule) retData
										.getCreatedObject(0);

								// For an active new baseline, its tasks are loaded into the tree
								// table model only when the Gantt chart is not already viewing a
								// baseline.
								if (bIsActive) {
									if (app.getGanttChart().getViewedBaseline() == null) {
										app.getScheduleTreeTable()
												.getTreeTableModel()
												.getBaselineTasks(
														newScheduleBaseline);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception from building or running the request is logged and its text is
					// shown in a message box.
					logger.error("Exception", e);
					bSuccess = false;
					MessageBox.post(e.toString(), getTitle(), 1);
				} finally {
					setCursor(Cursor.getPredefinedCursor(0));
				}
			}

			// Errors above are reported and keep the dialog open; otherwise, when okOrApply is 0
			// the dialog closes. When it is 1, the name is cleared and the dialog stays
			// open.
			if ((okOrApply != 0) || (!(bSuccess))) {
				if (okOrApply == 1)
					nameTF.setText("");
			} else
				disposeDialog();
		}
	}

	public boolean showCloseButton() {
		return false;
	}

	public void stopPressed() {

	}

	/**
	 * Allows the command only when the text field exists, has text and no deferred session is
	 * active; a non-blank name must also pass TaskHelper.checkStringSize, while blank text returns
	 * true and is left to startCommandOperation.
	 */
	@Override
	public boolean isPerformable() {
		if ((nameTF != null) && (nameTF.getText() != null)
				&& (!ScheduleDeferredContext.inDeferredSession())) {
			if (nameTF.getText().trim().length() > 0) {
				if (!(TaskHelper.checkStringSize(nameTF, session, null)))
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the baseline from the latest successful creation, or null if none has been created.
	 */
	public TCComponent getCreatedBaseline()
	{
		return newScheduleBaseline;
	}
    
	/*
	 * Override method. If in deferred session, change prompt in mainPanel
	 */
    @Override
    public void run() 
    {
		// The notice is added in a deferred session and removed otherwise, each time only when the
		// flag shows a change, followed by validate and pack so the dialog resizes.
		if(ScheduleDeferredContext.inDeferredSession())
		{
			if(!bDeferredMsgDisplayed)			
			{
				bDeferredMsgDisplayed = true;
				mainPanel.add(deferredMsgLabel);
				mainPanel.validate();
				pack();
			}
		}
		else
		{
			if(bDeferredMsgDisplayed)
			{
				bDeferredMsgDisplayed = false;
				mainPanel.remove(deferredMsgLabel);
				mainPanel.validate();
				pack();
			}
		}
    	
        // Because the dialog was made modal, this call blocks until the dialog is hidden.
        setVisible(true);
    }
}
