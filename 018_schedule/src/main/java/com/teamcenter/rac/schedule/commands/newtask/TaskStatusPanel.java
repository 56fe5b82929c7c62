/*
 * Collects a new task's estimated work and completed work as hour strings in two text fields, each
 * backed by a minutes value that holds the last text that parsed. A button beside each field opens
 * an HoursChooserDialog seeded with that value and writes the chosen minutes back. Typing reparses
 * the field, reverts text that fails to parse and re-checks the wizard's Finish button. The
 * estimate starts at 480 minutes and is replaced once, when setPanelDisplay first runs, by either
 * that default or the schedule calendar's duration between the task's start and due dates read
 * from the NewTaskPanel. getTaskWork and getTaskComplete parse the fields and give -1 when they
 * cannot.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaskStatusPanel extends AbstractControlWizardStepPanel {
    public Frame parentFrame;
    public TCSession session;
    private JPanel taskStatusPanel;
    private NewTaskPanel newTaskPanel;
    private JButton workButton;
    private JButton completeButton;
    private JTextField workTF, completeTF;
    /**
     * Minutes of the work estimate from the last successful parse or dialog choice; a field whose
     * text fails to parse is reset to this value.
     */
    private int workEstimateMinutes;
    /**
     * Left at the int default of 0 by initPanel, so the completed field first shows zero.
     */
    private int workCompleteMinutes;
    private JLabel msgLabel;
    GridBagLayout gridBag = new GridBagLayout();
    public boolean configItemSelectionEnabled;
    /**
     * 8 * 60 = 480 minutes, one eight-hour day.
     */
    public static final int WorkEstimate_DefaultMinutes = 8 * 60;
    /**
     * Set by setPanelDisplay; once true, initializeWorkEstimate returns without touching the
     * estimate field, so whatever the user entered is kept.
     */
    public boolean workEstimated = false;

    Registry r = Registry.getRegistry(this);

    /**
     * Creates a new <code>TaskStatusPanel</code> instance.
     * 
     * @param parentFrame
     *            the parent frame
     * @param session
     *            the session
     * @param panel
     *            the NewTaskPanel instance
     */
    public TaskStatusPanel( Frame parentFrame, TCSession session, NewTaskPanel panel ) {
        // Field initializers for r and gridBag run when this call returns, so both are set before
        // initPanel reads them.
        super(panel);
        this.parentFrame = parentFrame;
        this.session = session;
        // Same setup as the four-argument constructor, with configuration item selection off.
        configItemSelectionEnabled = false;
        newTaskPanel = panel;
        initPanel();
    }

    /**
     * Creates a new <code>TaskStatusPanel</code> instance.
     * 
     * @param parentFrame
     *            the parent frame
     * @param session
     *            the session
     * @param panel
     *            the NewTaskPanel instance
     * @param configItemSelectionEnabled
     *            <code>false</code> to indicate configuration item selection is
     *            not desired <code>true</code> to indicate configuration item
     *            selection is desired
     */
    public TaskStatusPanel( Frame parentFrame, TCSession session, NewTaskPanel panel, boolean configItemSelectionEnabled ) {
        super(panel);
        this.parentFrame = parentFrame;
        this.session = session;
        this.configItemSelectionEnabled = configItemSelectionEnabled;
        newTaskPanel = panel;
        initPanel();
    }

    /**
     * Initializes the task status panel.
     */
    public void initPanel() {
        // Set up the TaskStatusPanel to contain labels and buttons.
        setLayout(new BorderLayout());
        // The message spans both columns of row 0, and rows 1 and 2 each pair a button in column 0
        // with its text field in column 1.
        taskStatusPanel = new JPanel(gridBag);
        msgLabel = new JLabel(r.getString("taskStatusPanelMsg"));
        gridBag.setConstraints(msgLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        taskStatusPanel.add(msgLabel);
        workButton = new JButton(r.getString("workButton"));
        workButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                HoursChooserDialog dialog = new HoursChooserDialog(parentFrame, true);
                // Seeds the dialog with the field's current text; if that fails to parse, the
                // trace is printed and the previous workEstimateMinutes is used instead.
                try {
                    workEstimateMinutes = HoursFormatter.getMinutes(workTF.getText());
                }
                catch(ParseException pe) {
                    pe.printStackTrace();
                }
                dialog.setTotalMinutes(workEstimateMinutes);
                dialog.setVisible(true);
                // Read back after setVisible returns and written to the field, so the field and
                // workEstimateMinutes agree again.
                workEstimateMinutes = dialog.getTotalMinutes();
                workTF.setText(HoursFormatter.format(workEstimateMinutes));
                dialog.dispose();
                TaskStatusPanel.this.repaint();
            }
        });
        gridBag.setConstraints(workButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        taskStatusPanel.add(workButton);
        completeButton = new JButton(r.getString("completeButton"));
        completeButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                HoursChooserDialog dialog = new HoursChooserDialog(parentFrame, true);
                // Same flow as the work button, for the completed field and workCompleteMinutes.
                try {
                    workCompleteMinutes = HoursFormatter.getMinutes(completeTF.getText());
                }
                catch(ParseException pe) {
                    pe.printStackTrace();
                }
                dialog.setTotalMinutes(workCompleteMinutes);
                dialog.setVisible(true);
                workCompleteMinutes = dialog.getTotalMinutes();
                completeTF.setText(HoursFormatter.format(workCompleteMinutes));
                dialog.dispose();
                TaskStatusPanel.this.repaint();
            }
        });
        gridBag.setConstraints(completeButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        taskStatusPanel.add(completeButton);
        workTF = new JTextField();
        workTF.addKeyListener(new KeyAdapter() {
            public void keyReleased( KeyEvent e ) {
                try {
                    // Empty text counts as 0 minutes without parsing, so clearing the field with
                    // backspace is not reverted.
                    if(workTF.getText().equals("")) {
                        workEstimateMinutes = 0;
                    }
                    else {
                        workEstimateMinutes = HoursFormatter.getMinutes(workTF.getText());
                    }
                }
                catch(ParseException pe) {
                    // Text that fails to parse is replaced by the last good value; with an
                    // estimate of 480, a bad keystroke puts format(480) back in the field.
                    workTF.setText(HoursFormatter.format(workEstimateMinutes));
                }
                // Runs after every key release and after any revert, so the Finish button reflects
                // the text now in the field.
                validateTaskStatusPanel(e);
            }
        });
        workTF.addFocusListener(new FocusAdapter() {
            public void focusLost( FocusEvent e ) {
                // Refills a field left empty; since the key listener set the minutes to 0 on empty
                // text, the field then shows format(0).
                if(workTF.getText().equals("")) {
                    workTF.setText(HoursFormatter.format(workEstimateMinutes));
                }
            }
        });
        gridBag.setConstraints(workTF, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        taskStatusPanel.add(workTF);
        // The field and workEstimateMinutes both start at 480 minutes.
        workEstimateMinutes = WorkEstimate_DefaultMinutes;
        workTF.setText(HoursFormatter.format(WorkEstimate_DefaultMinutes));
        completeTF = new JTextField();
        completeTF.addKeyListener(new KeyAdapter() {
            public void keyReleased( KeyEvent e ) {
                try {
                    if(completeTF.getText().equals("")) {
                        workCompleteMinutes = 0;
                    }
                    else {
                        workCompleteMinutes = HoursFormatter.getMinutes(completeTF.getText());
                    }
                }
                catch(ParseException pe) {
                    completeTF.setText(HoursFormatter.format(workCompleteMinutes));
                }
                validateTaskStatusPanel(e);
            }
        });
        completeTF.addFocusListener(new FocusAdapter() {
            public void focusLost( FocusEvent e ) {
                if(completeTF.getText().equals("")) {
                    completeTF.setText(HoursFormatter.format(workCompleteMinutes));
                }
            }
        });
        gridBag.setConstraints(completeTF, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        taskStatusPanel.add(completeTF);
        // Formats 0 because workCompleteMinutes has not been assigned yet.
        completeTF.setText(HoursFormatter.format(workCompleteMinutes));
        // Placing the grid panel in the center lets it take all the space the wizard gives this
        // step.
        add(taskStatusPanel, BorderLayout.CENTER);
    }

    /**
     * Called by key events. Enables the finish button if the text in both
     * fields can be parsed, otherwise disables it.
     * 
     * @param eventInfo
     *            Key event.
     */
    public void validateTaskStatusPanel( KeyEvent eventInfo ) {
        // The Finish button follows the contents of both fields: it is enabled only when each
        // field holds text that parses.
        boolean enabled = false;
        if(isValidHours(workTF.getText()) && isValidHours(completeTF.getText())) {
            enabled = true;
            // The eventInfo argument is not read; the outcome rests only on the two fields'
            // current text.
            controlWizardPanel.getFinishButton().setEnabled(enabled);
        }
        else {
            enabled = false;
            controlWizardPanel.getFinishButton().setEnabled(enabled);
        }
    }

    /**
     * Parses only to test the text; the minutes are discarded and any ParseException becomes
     * false.
     */
    private boolean isValidHours( String text ) {
        try {
            HoursFormatter.getMinutes(text);
            return true;
        }
        catch(ParseException pe) {
            return false;
        }
    }

    /**
     * Indicates panel is performable.
     * 
     * @return <code>true</code>
     */
    public boolean isPerformable() {
        // Always true, unlike the Finish check in validateTaskStatusPanel.
        return true;
    }

    /**
     * Initialize the work estimate for task.
     */
    private void initializeWorkEstimate() {
        // After the first setPanelDisplay the estimate is not recomputed, even if the task dates
        // change later.
        if(workEstimated) {
            return;
        }
        // getCreatePGStruct true takes the 480-minute default; otherwise the estimate comes from
        // the schedule calendar.
        if(newTaskPanel.getCreatePGStruct()) {
            workEstimateMinutes = WorkEstimate_DefaultMinutes;
            workTF.setText(HoursFormatter.format(WorkEstimate_DefaultMinutes));
        }
        else {
            // The calendar comes from the RAC interface for this session and the NewTaskPanel's
            // schedule.
            TCCalendar calendar = RACInterfaceFactory.singleton().getRACInterface(session, newTaskPanel.schedule).getScheduleCalendar();
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(newTaskPanel.getTaskStartDate());
            Calendar dueCalendar = Calendar.getInstance();
            dueCalendar.setTime(newTaskPanel.getTaskDueDate());
            // The duration between start and due dates is stored as minutes and shown through
            // HoursFormatter; both dates must already be set on the NewTaskPanel.
            int duration = calendar.getFullDuration(startCalendar, dueCalendar);
            workEstimateMinutes = duration;
            workTF.setText(HoursFormatter.format(duration));
        }
    }

    /**
     * Set the task status panel display information.
     */
    public void setPanelDisplay( boolean bState ) {
        // Estimating before setting the flag lets the first display compute the value while later
        // displays keep what the user typed.
        initializeWorkEstimate();
        workEstimated = true;
        // The message text differs for the getCreatePGStruct case, matching the default estimate
        // chosen above.
        if(newTaskPanel.getCreatePGStruct()) {
            msgLabel.setText(r.getString("taskStatusPanelMsgPG"));
        }
        else {
            msgLabel.setText(r.getString("taskStatusPanelMsg"));
        }
    }

    /**
     * Gets the control name for the task status panel.
     * 
     * @return The control name.
     */
    public String getControlName() {
        return r.getString("TaskStatusPanel");
    }

    /**
     * Retrieve the estimated duration of work for the task.
     */
    public int getTaskWork() {
        try {
            initializeWorkEstimate();
            // Runs initializeWorkEstimate first, which does nothing once setPanelDisplay has run;
            // before that it overwrites the field with a fresh estimate, which is then parsed.
            return HoursFormatter.getMinutes(workTF.getText());
        }
        catch(ParseException pe) {
            // -1 marks text that does not parse; any other exception is printed and also gives -1.
            return -1;
        }
        catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Retrieve the estimated duration of work completed for the task.
     */
    public int getTaskComplete() {
        try {
            // Unlike getTaskWork, reads the field as it stands with no estimate step.
            return HoursFormatter.getMinutes(completeTF.getText());
        }
        catch(ParseException pe) {
            return -1;
        }
        catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Return the tool tip for this control.
     * 
     * @return the tool tip
     */
    public String getToolTip() {
        // null means the panel has no tool tip.
        return null;
    }

    /**
     * Called when the task status panel is displayed.
     */
    public void addNotify() {
        super.addNotify();
        // Runs after super.addNotify, so the navigation buttons are set each time the panel is
        // added to a displayed hierarchy.
        setButtons();
    }

    /**
     * Sets all navigation buttons for this panel.
     */
    public void setButtons() {
        // Finish is left as validateTaskStatusPanel last set it.
        controlWizardPanel.getNextButton().setEnabled(true);
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }
}
