/*
 * Builds a dialog for editing several schedule tasks at once and hands what the user entered to a
 * queued MultipleTasksPropertiesOperation. The constructor stores the selected tasks, the session
 * and the name cache before initUI builds one labelled row per task attribute, because initUI
 * reads all three. No field is filled from the tasks, so blank text fields and cleared dates come
 * back as null through the getters. Listeners on the date pickers and the status combo record
 * whether dates were touched and whether a status choice passed the completed-task check. The
 * date-check methods and getStatusStr report that state. OK and apply go on to the base class
 * handling only after the duration and work-estimate text has been validated.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.util.PercentFormatter;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Expects a task array with at least one element, because the first element supplies the session
 * and the schedule used for the percent-linked setting.
 */
public class MultipleTasksPropertyDialog extends AbstractTCCommandDialog
{

	/**
	 * These are the tasks being edited, and the same array is handed to the operation in
	 * startCommandOperation.
	 */
	private TCComponent comps[];
	private JPanel topPanel;
	private Header header;
	private iComboBox fixedTypeCombo;
	private iComboBox priorityCombo;
	private iComboBox statusCombo;
	private iComboBox constraintCombo;
	private iComboBox taskTypeCombo;
	private iTextArea descTA;
	private JScrollPane descScrollPane;
	private DateComponent startDateBT;
	private DateComponent finishDateBT;
	private DateComponent actualStartDateBT;
	private DateComponent actualFinishDateBT;
	private iTextField nameTF;
	private iTextField percentCompleteTF;
	private iTextField workEstimateTF;
	private iTextField durationTF;
	private iTextField workCompleteTF;
	private JLabel nameLabel;
	private JLabel actualStartDateLabel;
	private JLabel actualFinishDateLabel;
	private JLabel workCompleteLabel;
	private JLabel constraintlabel;
	private JLabel taskTypeLabel;
	private JLabel fixedTypeLabel;
	private JLabel descLabel;
	private JLabel startDateLabel;
	private JLabel finishDateLabel;
	private JLabel workEstimateLabel;
	private JLabel durationLabel;
	private JLabel priorityLabel;
	private JLabel statusLabel;
	private JLabel percentCompleteLabel;
	Registry reg;
	private Registry r;
	private TCComponent schedule;
	/**
	 * Read from the schedule's percent_linked property in initUI. It stays false if that read
	 * throws a TCException, and then the percent-complete field is disabled.
	 */
	private boolean isPercentCompleteLinked;
	/**
	 * Set by the start-date listener on the first date or time selection change and never reset,
	 * so it stays true even if the user puts the old value back.
	 */
	private boolean isStartDateModified;
	private boolean isFinishDateModified;
	/**
	 * True only when the last status selection passed the completed-task check in the status combo
	 * listener. getStatusStr maps the selection to a database status only when this is set.
	 */
	private boolean updateStatus;
	private static final Logger logger = Logger
			.getLogger(MultipleTasksPropertyDialog.class);
	private DisplayNameCache nameCache;
	private TCSession session;

	public MultipleTasksPropertyDialog(Frame p, AbstractAIFCommand cmd,
			TCComponent comp[], final boolean allowModification)
	{
		super(p, cmd, Boolean.valueOf(allowModification));
		reg = Registry
				.getRegistry("com.teamcenter.rac.schedule.schedule");
		r = Registry.getRegistry(this);
		schedule = null;
		isPercentCompleteLinked = false;
		isStartDateModified = false;
		isFinishDateModified = false;
		updateStatus = false;
		// The session and name cache must be assigned before initUI runs, since every label and
		// list of values there is read through them.
		comps = comp;
		session = comp[0].getSession();
		nameCache = RACInterface.getDisplayNameCache(session);
		initUI();
		setTitle(r.getString("dialog.TITLE"));
		setPersistentDisplay(true);
		setOptimalDisplay(true);
		centerToScreen();
		pack();
	}

	public void initUI()
	{
		super.initUI();
		// Wrapping parentPanel in a scroll pane lets the rows scroll when the dialog is smaller
		// than the form.
		add(new JScrollPane(parentPanel));
		buttonPanel.remove(applyButton);
		topPanel = new JPanel();
		topPanel.setOpaque(false);
		// Each component is placed with a row.column constraint string. Column 1 holds the label
		// and column 2 holds the editor.
		topPanel.setLayout(new PropertyLayout(20, 10, 15, 5, 5, 5));
		topPanel.setBackground(Color.white);
		try
		{
			// Only the first task's schedule is consulted, so every selected task is treated as
			// having that schedule's percent_linked setting.
			schedule = TaskHelper.getScheduleForTask(comps[0]);
			isPercentCompleteLinked = schedule
					.getTCProperty("percent_linked").getLogicalValue();
		}
		catch(TCException e)
		{
			logger.error("TCException", e);
		}
		nameLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "object_name"));
		nameTF = new iTextField(10);
		// Name editing is disabled, and no getter reads nameTF back.
		nameTF.setEnabled(false);
		topPanel.add("1.1.right.top.preferred.preferred", nameLabel);
		topPanel.add("1.2.right.top.preferred.preferred", nameTF);
		descLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "object_desc"));
		descTA = new iTextArea(3, 20);
		descScrollPane = new JScrollPane(descTA, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		topPanel.add("2.1.right.top.preferred.preferred", descLabel);
		topPanel.add("2.2.right.top.preferred.preferred", descScrollPane);
		startDateLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "start_date"));
		final com.teamcenter.rac.commonclient.date.DateViewModel startDDateViewModel = new DateViewModel();
		startDateBT = new DateComponent(startDDateViewModel);
		startDateBT
				.addPropertyChangeListener(new PropertyChangeListener()
				{

					public void propertyChange(PropertyChangeEvent pe)
					{
						// Only events whose source is the date view model count, so other property
						// changes fired on the component are ignored.
						if(pe.getSource() != startDDateViewModel)
							return;
						if(pe.getPropertyName().equals("selectedTimeOnly")
								|| pe.getPropertyName().equals(
										"selectedDateOnly"))
							isStartDateModified = true;
					}

				});
		startDateBT.addFocusListener(new FocusAdapter()
		{

			public void focusLost(FocusEvent e)
			{
				// Leaving the picker with no date only posts a warning. The empty value is not
				// blocked, and getStartDate will return null for it.
				if(startDateBT.getDateViewModel().getDate() == null)
					MessageBox.post(r.getString("date.ERROR"),
							r.getString("date.TITLE"), 1);
			}

		});
		topPanel.add("3.1.right.top.preferred.preferred", startDateLabel);
		topPanel.add("3.2.right.top.preferred.preferred", startDateBT);
		actualStartDateLabel = new JLabel(
				nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,
						"actual_start_date"));
		final com.teamcenter.rac.commonclient.date.DateViewModel ActualSDDateViewModel = new DateViewModel();
		actualStartDateBT = new DateComponent(ActualSDDateViewModel);
		// The actual dates, work complete, constraint and task type fields are disabled and never
		// read back, so they are display-only.
		actualStartDateBT.setEnabled(false);
		topPanel.add("4.1.right.top.preferred.preferred", actualStartDateLabel);
		topPanel.add("4.2.right.top.preferred.preferred", actualStartDateBT);
		finishDateLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "finish_date"));
		final com.teamcenter.rac.commonclient.date.DateViewModel finishDDateViewModel = new DateViewModel();
		finishDateBT = new DateComponent(finishDDateViewModel);
		finishDateBT
				.addPropertyChangeListener(new PropertyChangeListener()
				{

					public void propertyChange(PropertyChangeEvent pe)
					{
						if(pe.getSource() != finishDDateViewModel)
							return;
						if(pe.getPropertyName().equals("selectedTimeOnly")
								|| pe.getPropertyName().equals(
										"selectedDateOnly"))
							isFinishDateModified = true;
					}

				});
		finishDateBT.addFocusListener(new FocusAdapter()
		{

			public void focusLost(FocusEvent e)
			{
				if(finishDateBT.getDateViewModel().getDate() == null)
					MessageBox.post(r.getString("date.ERROR"),
							r.getString("date.TITLE"), 1);
			}

		});
		topPanel.add("5.1.right.top.preferred.preferred", finishDateLabel);
		topPanel.add("5.2.right.top.preferred.preferred", finishDateBT);
		actualFinishDateLabel = new JLabel(
				nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,
						"actual_finish_date"));
		final com.teamcenter.rac.commonclient.date.DateViewModel ActualFDDateViewModel = new DateViewModel();
		actualFinishDateBT = new DateComponent(ActualFDDateViewModel);
		actualFinishDateBT.setEnabled(false);
		topPanel.add("6.1.right.top.preferred.preferred", actualFinishDateLabel);
		topPanel.add("6.2.right.top.preferred.preferred", actualFinishDateBT);
		durationLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "duration"));
		durationTF = new iTextField(10);
		topPanel.add("7.1.right.top.preferred.preferred", durationLabel);
		topPanel.add("7.2.right.top.preferred.preferred", durationTF);
		workEstimateLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "work_estimate"));
		workEstimateTF = new iTextField(10);
		topPanel.add("8.1.right.top.preferred.preferred", workEstimateLabel);
		topPanel.add("8.2.right.top.preferred.preferred", workEstimateTF);
		workCompleteLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "work_complete"));
		workCompleteTF = new iTextField(10);
		workCompleteTF.setEnabled(false);
		topPanel.add("9.1.right.top.preferred.preferred", workCompleteLabel);
		topPanel.add("9.2.right.top.preferred.preferred", workCompleteTF);
		percentCompleteLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "complete_percent"));
		percentCompleteTF = new iTextField(10);
		// Percent complete can be edited only when the schedule links percentages. Otherwise the
		// field stays empty and getPercentComplete returns null.
		percentCompleteTF.setEnabled(isPercentCompleteLinked);
		topPanel.add("10.1.right.top.preferred.preferred", percentCompleteLabel);
		topPanel.add("10.2.right.top.preferred.preferred", percentCompleteTF);
		constraintlabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "constraint"));
		constraintCombo = new iComboBox(TaskHelper
				.getTaskLOVConstraints(session));
		constraintCombo.setEnabled(false);
		topPanel.add("11.1.right.top.preferred.preferred", constraintlabel);
		topPanel.add("11.2.right.top.preferred.preferred", constraintCombo);
		statusLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "fnd0status"));
		statusCombo = new iComboBox(TaskHelper.getTaskLOVStatus(session));
		statusCombo.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Tasks are checked in turn. The first completed task whose current status,
					// looked up in the display map, differs from the selection rejects the whole
					// choice.
					for(int i = 0; i < comps.length; i++)
					{
						// a completed task keeps its status
						if(TaskHelper.isTaskComplete(comps[i]))
						{
							String status = TaskHelper.getFnd0Status(comps[i]);
							if(!StatusPreferneceUtil
									.getDisplayStatusActualStatusMap(session)
									.get(status)
									.equals(statusCombo.getSelectedItem()))
							{
								String message = MessageFormat.format(
										r.getString("statusComplete.MSG"),
										nameCache.getAttrDisplayName(
												ClassType.SCHEDULE_TASK,
												"fnd0status"));
								final MessageBox box = new MessageBox(message,
										r.getString("percentComplete.TITLE"),
										2);
								box.setModal(true);
								box.setVisible(true);
								updateStatus = false;
								// After a rejection the selection is cleared and the loop ends
								// with updateStatus false.
								statusCombo.deSelectAllItems();
								return;
							}
						}
						// Reached only for tasks that pass the check. With an empty comps array
						// the flag keeps its previous value.
						updateStatus = true;
					}

				}
				catch(Exception e1)
				{
					// On any exception the status change is not accepted.
					updateStatus = false;
					logger.error("Exception", e1);
				}
			}
		});
		topPanel.add("12.1.right.top.preferred.preferred", statusLabel);
		topPanel.add("12.2.right.top.preferred.preferred", statusCombo);
		priorityLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "priority"));
		priorityCombo = new iComboBox(TaskHelper.getTaskLOVPriority(session));
		topPanel.add("13.1.right.top.preferred.preferred", priorityLabel);
		topPanel.add("13.2.right.top.preferred.preferred", priorityCombo);
		taskTypeLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "task_type"));
		taskTypeCombo = new iComboBox(TaskHelper.taskType);
		taskTypeCombo.setEnabled(false);
		topPanel.add("14.1.right.top.preferred.preferred", taskTypeLabel);
		topPanel.add("14.2.right.top.preferred.preferred", taskTypeCombo);
		fixedTypeLabel = new JLabel(nameCache.getAttrDisplayName(
				ClassType.SCHEDULE_TASK, "fixed_type"));
		fixedTypeCombo = new iComboBox(TaskHelper
				.getTaskLOVFixedTypes(session));
		topPanel.add("15.1.right.top.preferred.preferred", fixedTypeLabel);
		topPanel.add("15.2.right.top.preferred.preferred", fixedTypeCombo);
		header = new Header(reg.getImageIcon("Task.ICON"),
				r.getString("taskPropsTitle"));
		// The base dialog icon is swapped for a header, bound to the top, that shows the task icon
		// and title.
		parentPanel.remove(dialogIcon);
		parentPanel.setBackground(Color.WHITE);
		parentPanel.add("top.bind", header);
		mainPanel.setBackground(Color.WHITE);
		mainPanel.add(topPanel);
		buttonPanel.setBackground(Color.WHITE);
	}

	public boolean showCloseButton()
	{
		return false;
	}

	private boolean validateFields()
	{
		// The && short-circuits, so when the duration is invalid the work estimate is never parsed
		// and only one error box appears.
		if
		(validDuration(durationTF.getText())&&validDuration(workEstimateTF.getText()))
				
			return true;
		else
			return false;
	}

	private boolean validDuration(String duration)
	{
		boolean valid = true;
		// Null or blank text passes, matching the getters, which treat it as no value.
		if(duration != null && !duration.trim().equals(""))
			try
			{
				HoursFormatter.getMinutes(duration);
			}
			catch(ParseException e)
			{
				// The message is filled with the rejected text and the accepted unit letters h, d
				// and w.
				MessageBox.post(MessageFormat.format(r
						.getString("duration.ERROR"), new Object[] {
						duration, "h, d, w"
				}),
						r.getString("duration.TITLE"), 1);
				valid = false;
			}
		return valid;
	}

	public void applyPressed()
	{
		if(validateFields())
			super.applyPressed();
	}

	public void okPressed()
	{
		// When validation fails, the base class handling is skipped and the dialog stays open.
		if(validateFields())
			super.okPressed();
	}

	public void startCommandOperation()
	{
		// The tasks and this dialog are passed to the operation, which is queued on the first
		// task's session before the dialog is disposed.
		MultipleTasksPropertiesOperation op = new MultipleTasksPropertiesOperation(
				comps, this);
		comps[0].getSession().queueOperation(op);
		dispose();
	}

	public boolean isPerformable()
	{
		return true;
	}

	public void stopPressed()
	{
	}

	public boolean startDateChangeCheck()
	{
		// Returns the flag set by the start-date listener. It is true even if the date was later
		// cleared.
		return isStartDateModified;
	}

	public boolean finishDateChangeCheck()
	{
		return isFinishDateModified;
	}

	public String getDesc()
	{
		return descTA.getText();
	}

	public Calendar getStartDate()
	{
		Calendar cal = null;
		// Returns null when no date is chosen. Otherwise it returns a Calendar in the default time
		// zone holding the same instant.
		if(startDateBT.getDateViewModel().getDate() != null)
		{
			cal = Calendar.getInstance();
			cal.setTimeInMillis(startDateBT.getDateViewModel().getDate()
					.getTime());
		}
		return cal;
	}

	public Calendar getFinishDate()
	{
		Calendar cal = null;
		if(finishDateBT.getDateViewModel().getDate() != null)
		{
			cal = Calendar.getInstance();
			cal.setTimeInMillis(finishDateBT.getDateViewModel().getDate()
					.getTime());
		}
		return cal;
	}

	public Integer getDuration()
	{
		// Blank text yields null, and so does text that HoursFormatter cannot parse. Otherwise the
		// result is the parsed number of minutes.
		if(durationTF.getText()!=null &&  durationTF.getText().trim().equals(""))
			return null;
		else 
			try
			{
				return HoursFormatter.getMinutes(durationTF.getText());
			}
			catch(ParseException e)
			{
				return null;
			}
	}

	public Integer getWorkEstimate()
	{
		if(workEstimateTF.getText()!=null && workEstimateTF.getText().trim().equals(""))
			return null;
		else
		try
		{
			return HoursFormatter.getMinutes(workEstimateTF.getText());
		}
		catch(ParseException e)
		{
			return null;
		}
	}

	public Double getPercentComplete()
	{
		// Only the exact empty string counts as no value. Whitespace goes on to PercentFormatter
		// and also yields null if it cannot be parsed.
		if(!percentCompleteTF.getText().equals(""))
			try
			{
				return PercentFormatter.getPercent(percentCompleteTF.getText());
			}
			catch(ParseException e)
			{
				return null;
			}
		else
			return null;
	}

	public int getFixedType()
	{
		// Returns the position within the list from getTaskLOVFixedTypes, not the value itself.
		return fixedTypeCombo.getSelectedIndex();
	}

	public String getStatusStr()
	{
		// Without a passed status check the display text is returned unchanged. With one, it is
		// translated through the display-to-database status map.
		String status = statusCombo.getSelectedItem().toString();
		if(updateStatus)
			status = StatusPreferneceUtil.getDbStatusByDisStatusMap(
					session).get(status);
		return status;
	}

	public int getPriority()
	{
		// Like getFixedType, this returns the position within the priority list rather than the
		// value.
		return priorityCombo.getSelectedIndex();
	}
}
