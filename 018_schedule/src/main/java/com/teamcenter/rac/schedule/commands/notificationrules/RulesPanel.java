/*
 * A wizard step that lists the notification rule types offered for the first selected target and
 * shows a description of the chosen one. initPanel asks setTargetRules to read display strings
 * from the registry into fields and into a list model, then builds the list and description area
 * around that model. A selection listener stores the chosen display string, and getRuleType later
 * turns that string into an internal key by comparing it with the stored fields. The description
 * always joins the selected rule with the wizard's recipient description; it is refreshed on each
 * selection and in setPanelDisplay, and a double click advances the wizard.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RulesPanel extends AbstractControlWizardStepPanel {
	public Frame parentFrame;
	public TCSession session;
	private JPanel rulesPanel;
	private JPanel ruleDescPanel;
	private iTextArea ruleDescription;
	public JList ruleList;
	GridBagLayout gridBag = new GridBagLayout();
	Registry registry = Registry.getRegistry(this);
	private String selRuleDesc = null;
	/**
	 * Holds the display string of the selected list entry, not the internal key; getRuleType
	 * performs the conversion.
	 */
	private String ruleType;
	/**
	 * The sch* strings are loaded only when the target is a schedule and the tsk* strings only
	 * when it is a task, so the other group stays null and never matches in getRuleType.
	 */
	private String schAddTask;
	private String schDelTask;
	private String schNearDue;
	private String schOverDue;
	private String schStartDate;
	private String schFinishDate;
	private String schStatChg;
	private String schStatChgTo;
	private String schPriChg;
	private String schPriChgTo = null;
	private String tskDelTask;
	private String tskNearDue;
	private String tskOverDue;
	private String tskStartDate;
	private String tskFinishDate;
	private String tskStatChg;
	private String tskStatChgTo;
	private String tskPriChg;
	private String tskPriChgTo;
	private String tskWrkEstChg;
	private String tskWrkCmpChg;
	private String tskWrkReady;
	private String tskUsrAssig;
	private NewNotificationRuleWizard notificationWizard;
	/**
	 * Refers to the wizard's own target list; setTargetRules reads only its first element, so it
	 * must hold at least one component when the panel is built.
	 */
	public ArrayList<TCComponent> pasteTargets = null;
	/**
	 * Assigned by setTargetRules and then handed to the JList as its model.
	 */
	private DefaultListModel selectedListModel;

	/**
	 * The targets are stored before initPanel runs because initPanel builds the rule list from
	 * them.
	 */
	public RulesPanel(Frame frame, TCSession session, NewNotificationRuleWizard notification) throws Exception {
		super(notification);
		this.parentFrame = frame;
		this.session = session;
		notificationWizard = notification;
		this.pasteTargets = notification.pasteTargets;
		initPanel();
	}

	public RulesPanel(Frame frame, TCSession session, NewNotificationRuleWizard notification, boolean subscribe) {
		super(notification);
		this.parentFrame = frame;
		this.session = session;
		notificationWizard = notification;
		this.pasteTargets = notification.pasteTargets;
		initPanel();
	}

	public void initPanel() {
		rulesPanel = new JPanel(gridBag);
		// Must run before the JList is created, since it assigns selectedListModel and JList's
		// constructor rejects a null model.
		setTargetRules(pasteTargets);

		JLabel emptyLabel = new JLabel(registry.getString("ruleListLabel"));
		gridBag.setConstraints(emptyLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 10, 10), // external pad
						0, 0));
		rulesPanel.add(emptyLabel);

		ruleList = new JList(selectedListModel);
		JScrollPane ruleListScroll = new JScrollPane(ruleList);
		ruleListScroll.setPreferredSize(new Dimension(150, 150));
		ruleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gridBag.setConstraints(ruleListScroll,
				new GridBagConstraints(0, 1, 1, 3, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 10, 10), // external pad
						0, 0));
		rulesPanel.add(ruleListScroll);

		ruleDescPanel = new JPanel(gridBag);
		ruleDescPanel.setBorder(BorderFactory.createTitledBorder(registry.getString("RULE_DESCRIPTION")));
		ruleDescription = new iTextArea(3, 20, 240, false);
		ruleDescription.setLineWrap(true);
		ruleDescription.setWrapStyleWord(true);
		ruleDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

		// No rule is selected yet; the text is replaced once setSelectedIndex(0) below fires the
		// selection listener.
		ruleDescription.setText(getSelRuleDesc());
		ruleDescription.setRows(3);
		ruleDescription.setColumns(35);
		ruleDescription.setEditable(false);
		ruleDescription.setBackground(emptyLabel.getBackground());
		gridBag.setConstraints(ruleDescPanel,
				new GridBagConstraints(0, 5, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 10), // external pad
						0, 0));
		gridBag.setConstraints(ruleDescription,
				new GridBagConstraints(0, 0, 2, 3, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 10), // external pad
						0, 0));
		ruleDescPanel.add(ruleDescription);
		rulesPanel.add(ruleDescPanel);

		ruleList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The same display string serves as both the description and the rule type, so
				// both change together on every selection.
				setSelRuleDesc((String) (ruleList.getSelectedValue()));
				ruleDescription.setText(getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
				setRuleType((String) (ruleList.getSelectedValue()));
			}
		});
		// Called after the listener is registered so that the description and rule type are set
		// before the user acts; on an empty list this selects nothing and ruleType stays null.
		ruleList.setSelectedIndex(0);
		ruleList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click does the same as the Next button.
				if (e.getClickCount() == 2) {
					notificationWizard.next();
				}
			}
		});
		add("top.bin", rulesPanel);
	}

	public boolean isPerformable() {
		return true;
	}

	/**
	 * Rebuilds the text from the stored selection and the wizard's current recipient description.
	 */
	public void setPanelDisplay(boolean show) {
		ruleDescription.setText(getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
	}

	public String getControlName() {
		return registry.getString("RulesPanel");
	}

	public String getToolTip() {
		return null;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Re-applied each time the panel joins a displayable hierarchy: Back and Home off, Next
		// on.
		setButtons();
	}

	public void setButtons() {
		controlWizardPanel.getBackButton().setEnabled(false);
		controlWizardPanel.getHomeButton().setEnabled(false);
		controlWizardPanel.getNextButton().setEnabled(true);
	}

	public String getSelRuleDesc() {
		return selRuleDesc;
	}

	public void setSelRuleDesc(String selectedRule) {
		this.selRuleDesc = selectedRule;
	}

	/**
	 * Requires a prior selection, because ruleType is dereferenced directly. The string is
	 * compared with the loaded fields in order and the first match wins, so a schedule entry and a
	 * task entry for the same event give the same key. For example, the string loaded from
	 * "Task__Overdue" yields "__Overdue". Add-task exists only for schedules. If nothing matches,
	 * null is returned.
	 */
	public String getRuleType() {
		String ruletype = null;
		if (ruleType.equals(schAddTask))
			ruletype = "__Add_Task";
		else if (ruleType.equals(schDelTask))
			ruletype = "__Delete_Task";
		else if (ruleType.equals(schNearDue))
			ruletype = "__Near_Due";
		else if (ruleType.equals(schOverDue))
			ruletype = "__Overdue";
		else if (ruleType.equals(schStartDate))
			ruletype = "__Start_Date_Change";
		else if (ruleType.equals(schFinishDate))
			ruletype = "__Finish_Date_Change";
		else if (ruleType.equals(schStatChg))
			ruletype = "__Status_Change";
		else if (ruleType.equals(schStatChgTo))
			ruletype = "__Status_ChangeTo";
		else if (ruleType.equals(schPriChg))
			ruletype = "__Priority_Change";
		else if (ruleType.equals(schPriChgTo))
			ruletype = "__Priority_ChangeTo";
		else if (ruleType.equals(tskDelTask))
			ruletype = "__Delete_Task";
		else if (ruleType.equals(tskNearDue))
			ruletype = "__Near_Due";
		else if (ruleType.equals(tskOverDue))
			ruletype = "__Overdue";
		else if (ruleType.equals(tskStartDate))
			ruletype = "__Start_Date_Change";
		else if (ruleType.equals(tskFinishDate))
			ruletype = "__Finish_Date_Change";
		else if (ruleType.equals(tskStatChg))
			ruletype = "__Status_Change";
		else if (ruleType.equals(tskStatChgTo))
			ruletype = "__Status_ChangeTo";
		else if (ruleType.equals(tskPriChg))
			ruletype = "__Priority_Change";
		else if (ruleType.equals(tskPriChgTo))
			ruletype = "__Priority_ChangeTo";
		else if (ruleType.equals(tskWrkEstChg))
			ruletype = "__Work_Estimate_Change";
		else if (ruleType.equals(tskWrkCmpChg))
			ruletype = "__Work_Complete_Change";
		else if (ruleType.equals(tskWrkReady))
			ruletype = "__Work_Ready";
		else if (ruleType.equals(tskUsrAssig))
			ruletype = "__User_Assigned";

		return ruletype;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	/**
	 * Reads only the first target, so an empty list makes get(0) throw. A schedule gives 10
	 * entries. A task gives 11, or 13 when the priority pair is included. Any other type leaves
	 * the model empty. initPanel relies on the field this sets, not on the return value.
	 */
	private DefaultListModel setTargetRules(ArrayList<TCComponent> pasteTargets2) {
		TCComponent targetComp = pasteTargets2.get(0);
		selectedListModel = new DefaultListModel();
		if (targetComp instanceof TCComponentSchedule) {
			schAddTask = registry.getString("Schedule__Add_Task");
			schDelTask = registry.getString("Schedule__Delete_Task");
			schNearDue = registry.getString("Schedule__Near_Due");
			schOverDue = registry.getString("Schedule__Overdue");
			schStartDate = registry.getString("Schedule__Start_Date_Change");
			schFinishDate = registry.getString("Schedule__Finish_Date_Change");
			schStatChg = registry.getString("Schedule__Status_Change");
			schStatChgTo = registry.getString("Schedule__Status_Change_To");
			schPriChg = registry.getString("Schedule__Priority_Change");
			schPriChgTo = registry.getString("Schedule__Priority_Change_To");
			selectedListModel.addElement(schAddTask);
			selectedListModel.addElement(schDelTask);
			selectedListModel.addElement(schNearDue);
			selectedListModel.addElement(schOverDue);
			selectedListModel.addElement(schStartDate);
			selectedListModel.addElement(schFinishDate);
			selectedListModel.addElement(schStatChg);
			selectedListModel.addElement(schStatChgTo);
			selectedListModel.addElement(schPriChg);
			selectedListModel.addElement(schPriChgTo);
		} else if (targetComp instanceof TCComponentScheduleTask) {
			tskDelTask = registry.getString("Task__Delete_Task");
			tskNearDue = registry.getString("Task__Near_Due");
			tskOverDue = registry.getString("Task__Overdue");
			tskStartDate = registry.getString("Task__Start_Date_Change");
			tskFinishDate = registry.getString("Task__Finish_Date_Change");
			tskStatChg = registry.getString("Task__Status_Change");
			tskStatChgTo = registry.getString("Task__Status_Change_To");
			tskPriChg = registry.getString("Task__Priority_Change");
			tskPriChgTo = registry.getString("Task__Priority_Change_To");
			tskWrkEstChg = registry.getString("Task__Work_Estimate_Change");
			tskWrkCmpChg = registry.getString("Task__Work_Complete_Change");
			tskWrkReady = registry.getString("Task__Work_Ready");
			tskUsrAssig = registry.getString("Task__User_Assigned");
			// The order of the addElement calls is the order shown in the list.
			selectedListModel.addElement(tskDelTask);
			selectedListModel.addElement(tskNearDue);
			selectedListModel.addElement(tskOverDue);
			selectedListModel.addElement(tskStartDate);
			selectedListModel.addElement(tskFinishDate);
			selectedListModel.addElement(tskStatChg);
			selectedListModel.addElement(tskStatChgTo);
			// priority rules only for task types 0, 4 and 1
			if (TaskHelper.isTaskType(targetComp, 0) || TaskHelper.isTaskType(targetComp, 4)
					|| TaskHelper.isTaskType(targetComp, 1)) {
				selectedListModel.addElement(tskPriChg);
				selectedListModel.addElement(tskPriChgTo);

			}
			selectedListModel.addElement(tskWrkEstChg);
			selectedListModel.addElement(tskWrkCmpChg);
			selectedListModel.addElement(tskWrkReady);
			selectedListModel.addElement(tskUsrAssig);
		}
		return selectedListModel;
	}
}
