/*
 * Lets the user edit three schedule manager preferences and writes them back on OK. initUI must
 * run before the dialog is shown: it reads the current values through PreferenceHelper and the
 * session's preference service into a text field and two check boxes, and builds the layout. The
 * OK listener calls save, which writes all three values at user scope and then passes the critical
 * path choice to the tree table and Gantt chart of the running schedule view. The dialog closes
 * only when save returns true; Cancel closes it without writing anything.
 */
package com.teamcenter.rac.schedule.commands.options;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The user's schedule manager options: the property shown on the Gantt bars, whether new
 * milestones go through the wizard and whether the critical path is shown. OK saves them as user
 * preferences; the open view shows the critical path choice at once.
 */
public class OptionsDialog extends AbstractAIFDialog
{
    /**
     * Scope passed to every setString in save; initUI reads the critical path setting with scope 0
     * instead.
     */
    private static final int USER_SCOPE = 1;
    /**
     * Preference that holds the property name shown on the Gantt bars; save stores
     * PreferenceHelper.DEF_GANTT_LABEL_PROP when the field is left blank.
     */
    private static final String GANTT_LABEL_PREF = "SM_GANTT_TASK_LABEL";
    private static final String MILESTONE_WIZARD_PREF = "SM_Use_Milestone_Wizard";

    /**
     * Resource bundle looked up for this class; it supplies the title, labels and button texts by
     * key.
     */
    private final Registry r = Registry.getRegistry(this);
    /**
     * Source of the session that both initUI and save cast to TCSession.
     */
    private final OptionsCommand command;
    /**
     * These three fields stay null until initUI runs; save reads them, and save is called only
     * from the OK button built in initUI, so they are set by then.
     */
    private JTextField ganttLabelField;
    private JCheckBox milestoneWizardBox;
    private JCheckBox criticalPathBox;

    /**
     * Public so callers can reach the buttons; both stay null until initUI has run.
     */
    public JButton okButton;
    public JButton cancelButton;

    public OptionsDialog(Frame parent, OptionsCommand cmd)
    {
        // true makes the dialog modal, so while it is shown it blocks input to the parent.
        super(parent, true);
        command = cmd;
    }

    /**
     * The constructor builds nothing, so this must be called before the dialog is shown.
     */
    public void initUI()
    {
        setTitle(r.getString("options.TITLE"));
        TCSession session = (TCSession) command.session;
        TCPreferenceService prefs = session.getPreferenceService();

        // The 20 sets the preferred width in columns; it does not limit the length of the text.
        ganttLabelField = new JTextField(PreferenceHelper.getGanttTaskLabelProp(session), 20);
        milestoneWizardBox = new JCheckBox(r.getString("milestoneWizard.LABEL"), PreferenceHelper.useMilestoneCreationWizard(session));
        criticalPathBox = new JCheckBox(r.getString("criticalPath.LABEL"), prefs.isTrue(0, TaskHelper.VIEW_CRITICALPATH_PREF));

        // Zero rows and one column put each added component in its own row, with gaps of 4 pixels.
        JPanel optionPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        optionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel labelPanel = new JPanel(new BorderLayout(5, 0));
        labelPanel.add(new JLabel(r.getString("ganttLabel.LABEL")), BorderLayout.WEST);
        labelPanel.add(ganttLabelField, BorderLayout.CENTER);
        optionPanel.add(labelPanel);
        optionPanel.add(milestoneWizardBox);
        optionPanel.add(criticalPathBox);

        okButton = new JButton(r.getString("ok"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // When save fails it has already shown the error, and the dialog stays open so the
                // user can retry or cancel.
                if (save())
                {
                    setVisible(false);
                    dispose();
                }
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

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(optionPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // pack sizes the window to the panels' preferred sizes first, so centerToScreen works with
        // the final size.
        pack();
        centerToScreen();
    }

    /**
     * False, after telling the user, when a preference could not be saved.
     */
    private boolean save()
    {
        TCPreferenceService prefs = ((TCSession) command.session).getPreferenceService();
        // trim makes a field that holds only spaces count as empty.
        String label = ganttLabelField.getText().trim();
        try
        {
            // Example: a field of "  " trims to "" and stores the default label property rather
            // than an empty preference.
            prefs.setString(USER_SCOPE, GANTT_LABEL_PREF, label.length() == 0 ? PreferenceHelper.DEF_GANTT_LABEL_PROP : label);
            // Booleans are stored as the strings "true" or "false".
            prefs.setString(USER_SCOPE, MILESTONE_WIZARD_PREF, String.valueOf(milestoneWizardBox.isSelected()));
            prefs.setString(USER_SCOPE, TaskHelper.VIEW_CRITICALPATH_PREF, String.valueOf(criticalPathBox.isSelected()));
        }
        catch (Exception e)
        {
            // The first failing write stops the rest; writes already made are not undone, and the
            // open view is not updated.
            MessageBox.post(e);
            return false;
        }
        // The schedule view may not be open; in that case only the preferences change.
        if (ScheduleViewApplication.getApplication() != null)
        {
            ScheduleTreeTable treeTable = ScheduleViewApplication.getApplication().getScheduleTreeTable();
            if (treeTable != null)
            {
                // Applies the choice to the open tree table directly, and the repaint shows it
                // without reopening the view.
                treeTable.setViewCrticalPath(criticalPathBox.isSelected());
                treeTable.repaint();
            }
            if (ScheduleViewApplication.getApplication().getGanttChart() != null)
            {
                // The Gantt chart gets the same choice, and refresh redraws it.
                ScheduleViewApplication.getApplication().getGanttChart().setViewCrticalPath(criticalPathBox.isSelected());
                ScheduleViewApplication.getApplication().getGanttChart().refresh();
            }
        }
        return true;
    }
}
