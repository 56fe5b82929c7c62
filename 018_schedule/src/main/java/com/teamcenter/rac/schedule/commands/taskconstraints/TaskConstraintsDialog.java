/*
 * Shows a dialog of four radio buttons for picking one scheduling constraint for the selected
 * tasks. The constructor collects the selected schedule tasks and builds the UI. It then
 * preselects the current constraint for a single plain task, or clears all choices for several
 * tasks or a summary structure. On OK, the chosen button becomes an integer code and is queued as
 * a TaskConstraintsOperation on the session. The codes 0 to 3 must mean the same thing in initUI,
 * setTaskConstraint and startCommandOperation.
 */
package com.teamcenter.rac.schedule.commands.taskconstraints;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TaskConstraintsDialog extends AbstractTCCommandDialog
{
    private JPanel infoPanel;
    private JRadioButton alapRB;
    private JRadioButton asapRB;
    private JRadioButton fixedRB;
    private JRadioButton noConstraintRB;
    private ButtonGroup BG;
    GridBagLayout gridBag;
    Registry r;
    /**
     * The single selected component, read separately from the full selection; it is cast straight
     * to a schedule task.
     */
    private TCComponentScheduleTask task;
    /**
     * Every selected component, in selection order; it stays empty when the panel reports no
     * selection.
     */
    private ArrayList<TCComponentScheduleTask> tasks;
    private ScheduleViewApplication schApp;
    private TCSession session;
    private JPanel topPanel;

    public TaskConstraintsDialog(Frame frame, TaskConstraintsCommand command)
    {
        super(frame, command);
        gridBag = new GridBagLayout();
        r = Registry.getRegistry(this);
        session = null;
        setTitle(r.getString("dialog.TITLE"));
        schApp = ScheduleViewApplication.getApplication();
        // The cast fails if the primary selection is not a schedule task.
        task = (TCComponentScheduleTask)((ScheduleViewApplicationPanel)schApp.getApplicationPanel()).getSelectedComponent();
        tasks = new ArrayList<TCComponentScheduleTask>();
        ArrayList selectedComponents = ((ScheduleViewApplicationPanel)schApp.getApplicationPanel()).getSelectedComponents();
        if(selectedComponents != null)
        {
            for(Iterator iterator = selectedComponents.iterator(); iterator.hasNext();)
            {
                TCComponent component = (TCComponent)iterator.next();
                // If any selected component is not a schedule task, an error is shown and the
                // constructor returns before initUI, so the session stays null and no controls are
                // built.
                if(component instanceof TCComponentScheduleTask)
                {
                    tasks.add((TCComponentScheduleTask)component);
                } else {
                    String message = r.getString("INVALIDSELECTION.MSG");
                    MessageBox box = new MessageBox(desktop, message, r.getString("error.TITLE"), 1);
                    box.setModal(true);
                    box.setVisible(true);
                    return;
                }
            }

        }
        session = command.session;
        // initUI must run before setTaskConstraint, because the radio buttons it selects are
        // created there.
        initUI();
        // Example: three tasks selected gives -1 and no preset choice, while one plain task shows
        // its stored constraint code.
        if(tasks.size() > 1 || TaskHelper.isSummaryStructure(task))
            setTaskConstraint(-1);
        else
            setTaskConstraint(TaskHelper.getConstrain(task));
        centerToScreen();
    }

    public void initUI()
    {
        super.initUI();
        topPanel = new JPanel();
        topPanel.setLayout(new VerticalLayout(2, 5, 5, 2, 2));
        // Only OK and Cancel are kept; the apply button is removed here, and the other buttons are
        // moved into a new row below.
        buttonPanel.remove(applyButton);
        infoPanel = new JPanel();
        StringBuffer buffer = new StringBuffer(r.getString("dialog.NOTE"));
        // The note gains one extra line: the multi-selection text takes priority over the summary
        // text.
        if(tasks.size() > 1)
            buffer.append("\n").append(r.getString("dialog.Multi"));
        else
        if(TaskHelper.isSummaryStructure(task))
            buffer.append("\n").append(r.getString("dialog.Sum"));
        MLabel label = new MLabel(buffer.toString());
        label.setTextAlignment(0);
        label.setForeground(Color.black);
        label.setOpaque(true);
        infoPanel.add(label);
        topPanel.add("top", label);
        // This relies on the list of values holding at least four entries; entries 0 to 3 label
        // the none, ALAP, ASAP and fixed buttons, matching the codes used below.
        String constraintNames[] = TaskHelper.getTaskLOVConstraints(session);
        // The ButtonGroup keeps at most one constraint selected at a time.
        BG = new ButtonGroup();
        noConstraintRB = new JRadioButton(constraintNames[0]);
        topPanel.add("top", noConstraintRB);
        BG.add(noConstraintRB);
        alapRB = new JRadioButton(constraintNames[1]);
        topPanel.add("top", alapRB);
        BG.add(alapRB);
        asapRB = new JRadioButton(constraintNames[2]);
        topPanel.add("top", asapRB);
        BG.add(asapRB);
        fixedRB = new JRadioButton(constraintNames[3]);
        topPanel.add("top", fixedRB);
        BG.add(fixedRB);
        // The panels built by the superclass are taken out and added back in a new layout:
        // mainPanel, holding topPanel, fills the space, and the OK/Cancel row sits at the bottom
        // right.
        parentPanel.remove(buttonPanel);
        parentPanel.remove(mainPanel);
        JPanel buttonRow = new JPanel(new ButtonLayout(1, 3, 5));
        buttonRow.repaint();
        buttonRow.add(okButton);
        buttonRow.add(cancelButton);
        mainPanel.setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        mainPanel.repaint();
        mainPanel.setBackground(Color.white);
        mainPanel.add("unbound.bind", topPanel);
        parentPanel.add("unbound.bind", mainPanel);
        parentPanel.add("bottom.bind.right", buttonRow);
        pack();
    }

    /**
     * Selects the radio button for a constraint code. -1 clears all four and moves focus to
     * Cancel. Codes outside -1 to 3 leave the buttons unchanged.
     */
    private void setTaskConstraint(int i)
    {
        switch(i)
        {
        default:
            break;

        case -1: 
            noConstraintRB.setSelected(false);
            alapRB.setSelected(false);
            asapRB.setSelected(false);
            fixedRB.setSelected(false);
            cancelButton.requestFocus();
            break;

        case 0:
            noConstraintRB.setSelected(true);
            break;

        case 1:
            alapRB.setSelected(true);
            break;

        case 2:
            asapRB.setSelected(true);
            break;

        case 3:
            fixedRB.setSelected(true);
            break;
        }
    }

    /**
     * Turns the selected button into a constraint code (none 0, ALAP 1, ASAP 2, fixed 3) and
     * queues the update; i stays 0 if nothing is selected.
     */
    public void startCommandOperation()
    {
        int i = 0;
        if(noConstraintRB.isSelected())
            i = 0;
        else
        if(alapRB.isSelected())
            i = 1;
        else
        if(asapRB.isSelected())
            i = 2;
        else
        if(fixedRB.isSelected())
            i = 3;
        TaskConstraintsOperation operation = new TaskConstraintsOperation(tasks, i);
        try
        {
            // queueOperation hands the work to the session, so the update runs as a queued
            // operation.
            session.queueOperation(operation);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The dialog is disposed whether or not queuing succeeded; a failure is only printed to
        // the stack trace.
        dispose();
    }

    public boolean showCloseButton()
    {
        return false;
    }

    public void stopPressed()
    {
    }

    /**
     * Reports not performable while no button is selected, which is the state after -1 clears the
     * choice for several tasks or a summary structure.
     */
    public boolean isPerformable()
    {
        if(!noConstraintRB.isSelected() && !asapRB.isSelected() && !alapRB.isSelected() && !fixedRB.isSelected())
            return false;
        return true;
    }
}
