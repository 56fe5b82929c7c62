package com.teamcenter.rac.workflow.commands.surrogate;

import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shown when a surrogate is removed who still stands in for the principal on tasks: it lists
 * those tasks, and the user releases the stand-in of the ones selected (all are selected at
 * first), with or without checking their targets in, so the tasks go back to the principal. The
 * tasks released leave the list; Close ends the dialog.
 */
public class ProcessSurrogateTasksDialog
{
    private Frame frame;
    private TCSession tCSession;
    private TCComponentTask[] tasks;

    public ProcessSurrogateTasksDialog(Frame frame, TCSession tCSession, TCComponentTask[] tasks)
    {
        this.frame = frame;
        this.tCSession = tCSession;
        this.tasks = tasks;
    }

    /**
     * Shows the dialog and returns when it is closed.
     */
    public void run()
    {
        // On the event thread show is called directly, because invokeAndWait throws an Error when
        // it is called from that thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            show();
            return;
        }
        try
        {
            // invokeAndWait blocks the caller until show returns. The dialog is modal, so that
            // happens only after it is disposed.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    show();
                }
            });
        }
        catch (Exception e)
        {
            // Interruption, or an exception thrown inside show, is reported in a message box
            // instead of being propagated.
            MessageBox.post(e);
        }
    }

    private void show()
    {
        Registry reg = Registry.getRegistry(this);
        final JDialog dialog = new JDialog(frame, reg.getString("processSurrogateTasks.TITLE", "Tasks of the surrogate"), true);
        final DefaultListModel<TCComponentTask> model = new DefaultListModel<TCComponentTask>();
        // A null array or null entries are skipped. For example, {t1, null, t2} lists two tasks.
        for (int i = 0; tasks != null && i < tasks.length; i++)
            if (tasks[i] != null)
                model.addElement(tasks[i]);
        final JList<TCComponentTask> list = new JList<TCComponentTask>(model);
        // All tasks start selected, but only when there is at least one.
        if (model.getSize() > 0)
            list.setSelectionInterval(0, model.getSize() - 1);
        // The checkbox is read at click time and applies to every task released by that click.
        final JCheckBox checkin = new JCheckBox(reg.getString("processSurrogateTasks.CHECKIN", "Check in the targets"));
        JButton release = new JButton(reg.getString("processSurrogateTasks.RELEASE", "Release"));
        release.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The selection is copied into a list first, so removing tasks from the model
                // during the loop does not disturb the iteration.
                List<TCComponentTask> selected = list.getSelectedValuesList();
                for (TCComponentTask task : selected)
                {
                    try
                    {
                        // A task leaves the list only if its release succeeded. A failure is
                        // posted over the dialog, the loop goes on with the rest, and the failed
                        // task stays listed.
                        task.releaseStandIn(checkin.isSelected());
                        model.removeElement(task);
                    }
                    catch (TCException ex)
                    {
                        MessageBox.post(dialog, ex);
                    }
                }
                // Once every task has been released the dialog closes. For example, with 3 tasks,
                // 2 released and 1 failing, it stays open showing 1. An empty list also closes on
                // Release.
                if (model.isEmpty())
                    dialog.dispose();
            }
        });
        JButton close = new JButton(reg.getString("close", "Close"));
        close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Close ends the dialog whatever remains in the list; tasks not released are left
                // unchanged.
                dialog.dispose();
            }
        });
        JLabel message = new JLabel(reg.getString("processSurrogateTasks.MSG", "The surrogate still stands in on these tasks:"));
        message.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JPanel south = new JPanel(new BorderLayout());
        south.add(checkin, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(release);
        buttons.add(close);
        south.add(buttons, BorderLayout.SOUTH);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(message, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        // Because the dialog is modal, this call blocks until dispose.
        dialog.setVisible(true);
    }
}
