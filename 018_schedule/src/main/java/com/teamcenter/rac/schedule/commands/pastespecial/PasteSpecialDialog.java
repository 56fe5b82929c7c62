/*
 * Lets the user choose where cut or copied tasks go relative to the selected task (after, before
 * or as its child) and an optional date to shift them to. On OK it takes the current schedule's
 * entry from CutCopyRegistry and packs every task UID into one TaskPasteContainer. It then hands
 * that container to the task model's pasteTasks and refreshes the Gantt chart. The widgets are
 * built before the application fields are set; the listeners read those fields only when clicked.
 */
package com.teamcenter.rac.schedule.commands.pastespecial;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.CutCopyRegistry;
import com.teamcenter.rac.schedule.commands.CutCopyRegistryEntry;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.TaskModel;
import com.teamcenter.rac.schedule.project.scheduling.TaskPasteContainer;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is the dialog that is opened when the user selects Paste Special The
 * user has a few options like Paste After, Paste before, Paste As Child.. and
 * copy the progress information from original or not
 */
public class PasteSpecialDialog extends AbstractAIFDialog {

	private JPanel bottomPanel, mainPanel, pasteModePanel, buttonPanel;
	private JRadioButton pasteBefore, pasteAfter, pasteAsChild;
	private ButtonGroup pasteModeButtonGroup;
	private JButton okButton, cancelButton;
	private JLabel shiftLabel;
	private JCheckBox copyProgressCheckBox;
	/**
	 * Its date model is read on OK; with no date chosen the container gets a null shift date.
	 */
	private DateComponent shiftTaskDateButton;

	private GridBagLayout gridBag;
	private Header header;
	/**
	 * Source of every label and message string shown by the dialog, looked up by key.
	 */
	Registry r = Registry.getRegistry(this);

	/**
	 * These three are set by the constructor after initUI has run and are read only inside the OK
	 * listener.
	 */
	private ScheduleViewApplication app = null;
	private ScheduleViewApplicationPanel schAppPanel = null;
	private AbstractAIFSession session = null;

	public PasteSpecialDialog(Frame aFrame, AbstractAIFUIApplication app, boolean b) {

		super(aFrame, b);
		// initUI runs before app, schAppPanel and session are assigned. This order works because
		// nothing in it reads them until a button is pressed.
		initUI();
		this.app = (ScheduleViewApplication) app;
		schAppPanel = (ScheduleViewApplicationPanel) this.app.getApplicationPanel();
		session = this.app.getSession();

		// Packing after initUI sizes the dialog to the finished component tree before it is
		// centred.
		pack();
		setPersistentDisplay(true);
		setOptimalDisplay(true);
		centerToScreen();
	}

	/**
	 * Iniitalize the User Interface. Creates various components.
	 */
	public void initUI() {

		header = new Header(null, r.getString("header"));
		// One GridBagLayout serves three panels. setConstraints stores constraints per component,
		// so the sharing holds as long as each added component gets its own constraints.
		gridBag = new GridBagLayout();
		bottomPanel = new JPanel(gridBag);
		mainPanel = new JPanel(gridBag);
		pasteModePanel = new JPanel(gridBag);

		pasteModePanel.setBorder(BorderFactory.createTitledBorder(r.getString("selectPasteMode")));
		pasteAfter = new JRadioButton(r.getString("pasteAfter"));
		pasteBefore = new JRadioButton(r.getString("pasteBefore"));
		pasteAsChild = new JRadioButton(r.getString("pasteAsChild"));
		pasteModeButtonGroup = new ButtonGroup();
		// Add the radio buttons to a button group.
		pasteModeButtonGroup.add(pasteAfter);
		pasteModeButtonGroup.add(pasteBefore);
		pasteModeButtonGroup.add(pasteAsChild);
		// add the radio buttons to the panel.
		gridBag.setConstraints(pasteAfter, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		pasteModePanel.add(pasteAfter);

		gridBag.setConstraints(pasteBefore, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		pasteModePanel.add(pasteBefore);

		gridBag.setConstraints(pasteAsChild, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		pasteModePanel.add(pasteAsChild);

		// The mode panel spans two columns so it sits over both the shift label and the date field
		// in row 1.
		gridBag.setConstraints(pasteModePanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		mainPanel.add(pasteModePanel);

		// Establish the shift task date component
		shiftLabel = new JLabel(r.getString("shiftTask"));
		gridBag.setConstraints(shiftLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(5, 9, 5, 5), 0, 0));
		mainPanel.add(shiftLabel);

		shiftTaskDateButton = new DateComponent();
		gridBag.setConstraints(shiftTaskDateButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		mainPanel.add(shiftTaskDateButton);

		// the copy progress from check box
		copyProgressCheckBox = new JCheckBox(r.getString("copyProgress"));
		// Grid row 3 places the checkbox below the date row; the empty row 2 has no height in
		// GridBagLayout.
		gridBag.setConstraints(copyProgressCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		mainPanel.add(copyProgressCheckBox);
		// Adjust the mainPanel border.
		mainPanel.setBorder(BorderFactory.createTitledBorder(""));
		gridBag.setConstraints(mainPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		bottomPanel.add(mainPanel);
		// A default choice keeps one mode selected in the group at all times. The OK handler's
		// final else branch relies on this to mean paste after.
		pasteAfter.setSelected(true);
		getButtonPanel(false).getComponent(1).setEnabled(false);

		// Configure the button panel.
		buttonPanel = new JPanel(new ButtonLayout());

		okButton = new JButton(r.getString("ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The shift date is read on every OK, but it is applied only when the target is a
				// schedule task.
				// Without a date the pasted tasks keep their dates.
				Calendar calendar = null;
				if (shiftTaskDateButton.getDateViewModel().getDate() != null) {
					calendar = Calendar.getInstance();
					calendar.setTime(shiftTaskDateButton.getDateViewModel().getDate());
				}

				TCComponentSchedule schedule = schAppPanel.getCurrentProject();

				CutCopyRegistryEntry entry = CutCopyRegistry.getCutOrCopyRequest(schedule);
				// A missing registry entry and an entry with no tasks are treated alike: a message
				// is posted and the dialog closes.
				if ((entry != null) && (entry.getTasks().size() > 0)) {
					Collection tasks = entry.getTasks();

					// The set holds a single container, so all pasted tasks share one placement,
					// one cut flag and one shift date.
					Set containers = new HashSet();

					TaskPasteContainer container = new TaskPasteContainer();
					// The cut flag comes from the registry entry, letting the model tell a move
					// from a copy.
					container.setCut(entry.isCut());

					TCComponent targetTask = schAppPanel.getSelectedComponent();

					// The mode buttons and shift date are honored only for a schedule task target.
					// Any other selection, such as the schedule itself or nothing, pastes with
					// parent or sibling id "-1".
					if ((targetTask instanceof TCComponentScheduleTask)) {
						// in case of many nodes selected?
						if (pasteBefore.isSelected()) {
							container.setIdOfParentOrSiblingToPaste(targetTask.getUid());
							// Before maps to 0 and child to 1; paste after sets no placement and
							// keeps whatever the container starts with.
							container.setPasteWhere(0);
						} else if (pasteAsChild.isSelected()) {
							container.setIdOfParentOrSiblingToPaste(targetTask.getUid());
							container.setPasteWhere(1);
						} else { // pasteAfter
							container.setIdOfParentOrSiblingToPaste(targetTask.getUid());
						}
						container.setShiftDatesTo(calendar);
					} else {
						container.setIdOfParentOrSiblingToPaste("-1");
					}
					List taskIds = new ArrayList();

					Iterator iterator = tasks.iterator();
					while (iterator.hasNext()) {
						// Every registry task is cast to a schedule task. An entry of another type
						// would throw ClassCastException out of this listener before anything is
						// pasted.
						TCComponentScheduleTask task = (TCComponentScheduleTask) iterator.next();
						taskIds.add(task.getUid());
					}
					container.setScheduleTaskIDs(taskIds);

					containers.add(container);
					// The task model comes from a factory singleton keyed on the dialog's session.
					TaskModel taskModel = ModelFactory.singleton(session).getTaskModel();
					try {

						// A paste failure is shown to the user. The chart is not refreshed and
						// the dialog stays open.
						taskModel.pasteTasks(containers, schedule.getUid());
					} catch (SchedulingException e1) {
						e1.printStackTrace();
						MessageBox.post(SchedulingExceptionHandler.getErrorMessage(e1), r.getString("paste.TITLE"), 1);
						return;
					}
					// The chart is refreshed only after pasteTasks returns without a
					// SchedulingException.
					app.getGanttChart().refresh();
				} else {
					MessageBox.post(r.getString("pasteEmpty"), r.getString("paste.TITLE"), 4);
				}
				// The dialog is disposed on every OK path but a failed paste, the empty-clipboard message included.
				PasteSpecialDialog.this.dispose();
			}
		});
		cancelButton = new JButton(r.getString("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel closes the dialog without touching the registry or the model.
				PasteSpecialDialog.this.setVisible(false);
				PasteSpecialDialog.this.dispose();
			}
		});

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		// Adjust the main Panel.
		getContentPane().setLayout(new VerticalLayout(2, 2, 2, 2, 2));
		getContentPane().setBackground(Color.white);
		getContentPane().add("top.bind", header);
		getContentPane().add("unbound.bind", bottomPanel);
		getContentPane().add("bottom.bind", buttonPanel);
	}
}
