/*
 * Fills a list with calendars of the current schedule and lets the user open one in the calendar
 * editor. initUI must run before the dialog is shown, because it builds the list, the buttons and
 * the calendars field. It adds a list row and a calendar together, so the index of a row is the
 * index of its calendar, which editSelected relies on. The schedule's own calendar comes first,
 * then one per member that has a resource and a calendar; OK edits the chosen calendar, Cancel
 * just closes.
 */
package com.teamcenter.rac.schedule.commands.modifycalendar;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.schedulecalendar.ScheduleCalendarCommand;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the calendars of the open schedule, its own and those of its members, and opens the
 * chosen one in the calendar editor. The Gantt chart shows the edited days afterwards.
 */
public class ModifyCalendarDialog extends AbstractAIFDialog
{
	private final Registry r = Registry.getRegistry(this);
	private final ModifyCalendarCommand command;
	private final Frame parentFrame;
	/**
	 * Kept parallel to the list model: element i is the calendar shown in row i.
	 */
	private final List<TCComponentTCCalendar> calendars = new ArrayList<TCComponentTCCalendar>();
	private JList calendarList;

	public JButton okButton;
	public JButton cancelButton;

	public ModifyCalendarDialog(Frame parent, ModifyCalendarCommand cmd)
	{
		super(parent, true);
		parentFrame = parent;
		command = cmd;
	}

	public void initUI()
	{
		setTitle(r.getString("modifyCalendar.TITLE"));
		DefaultListModel model = new DefaultListModel();
		TCComponentSchedule schedule = (TCComponentSchedule) ScheduleViewApplication.getApplication().getCurrentProject();
		if (schedule != null)
		{
			// The session is read from the command that opened this dialog.
			TCSession session = (TCSession) command.session;
			try
			{
				addCalendar(model, CalendarHelper.getScheduleCalendar(schedule, session), ScheduleHelper.getName(schedule));
				// Members are read from the schedule's member tag list; a null member or a member
				// with no resource reference is skipped.
				for (TCComponent member : schedule.getTCProperty("fnd0Schedulemember_taglist").getReferenceValueArray())
				{
					TCComponent resource = member == null ? null : member.getReferenceProperty(ScheduleHelper.ATTR_RESOURCE_TAG);
					if (resource != null)
					{
						addCalendar(model, CalendarHelper.getScheduleMemberCalendar(schedule, resource, session), resource.toString());
					}
				}
			}
			catch (Exception e)
			{
				// A failure stops the loop; calendars added before it stay in the list, so the
				// dialog can still open with a partial list.
				MessageBox.post(e);
			}
		}
		calendarList = new JList(model);
		calendarList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (!model.isEmpty())
		{
			// Preselecting the first row lets OK work without a click.
			calendarList.setSelectedIndex(0);
		}
		JScrollPane scrollPane = new JScrollPane(calendarList);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		scrollPane.setBorder(BorderFactory.createTitledBorder(r.getString("calendars.TITLE")));

		okButton = new JButton(r.getString("ok"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editSelected();
			}
		});
		cancelButton = new JButton(r.getString("cancel"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel);
		pack();
		centerToScreen();
	}

	private void addCalendar(DefaultListModel model, TCComponentTCCalendar calendar, String owner)
	{
		// A null calendar adds neither a row nor an entry, which keeps the two lists aligned.
		if (calendar != null)
		{
			calendars.add(calendar);
			model.addElement(owner + " - " + calendar.toString());
		}
	}

	/**
	 * Edits the chosen calendar; the dialog closes once the editor is done.
	 */
	private void editSelected()
	{
		int index = calendarList.getSelectedIndex();
		// Covers no selection, where the index is -1, and does nothing then, leaving this dialog
		// open.
		if (index < 0 || index >= calendars.size())
		{
			return;
		}
		// This dialog is hidden before the editor opens and disposed at the end, whether or not
		// the editor dialog was created.
		setVisible(false);
		ScheduleCalendarCommand editCommand = new ScheduleCalendarCommand(parentFrame, calendars.get(index));
		if (editCommand.getDlg() != null)
		{
			// Making the editor modal makes setVisible block until it closes, so the recalculation
			// flag is read only after editing ends.
			editCommand.getDlg().setModal(true);
			editCommand.getDlg().setVisible(true);
			JGanttChart chart = ScheduleViewApplication.getApplication().getGanttChart();
			if (editCommand.getDlg().isReaculateRequired() && chart != null)
			{
				// Holidays are read again from the current project before the refresh so the chart
				// shows the edited days.
				chart.setExceptionHolidays(ScheduleViewApplication.getApplication().getCurrentProject());
				chart.refresh();
			}
		}
		dispose();
	}
}
