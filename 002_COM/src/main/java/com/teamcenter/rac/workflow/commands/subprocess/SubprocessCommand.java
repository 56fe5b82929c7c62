/*
 * Builds the dialog and starts it from the constructor, so making the command is enough to show
 * the list. The constructor reads the task's sub-process relation, passes the dialog to the
 * command as its runnable, and then calls executeModeless. Any failure along that path is reported
 * in a message box over the parent frame.
 */
package com.teamcenter.rac.workflow.commands.subprocess;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the sub-processes that a task has started. The list opens as soon as the command is made.
 */
public class SubprocessCommand extends AbstractAIFCommand
{
    public SubprocessCommand(Frame parent, TCComponent task)
    {
        try
        {
            // This relation read can throw, which is why it sits inside the try.
            TCComponent subprocesses[] = task.getRelatedComponents(TCComponentTask.PROP_SUBPROCESSES);
            // The runnable must be set before executeModeless is called.
            setRunnable(new SubprocessListDialog(parent, task, subprocesses));
            executeModeless();
        }
        catch (Exception e)
        {
            // Any exception from reading the relation or building the dialog ends up here.
            MessageBox.post(parent, e);
        }
    }

    private static final class SubprocessListDialog extends AbstractAIFDialog
    {
        private static final long serialVersionUID = 1L;

        SubprocessListDialog(Frame parent, TCComponent task, TCComponent subprocesses[])
        {
            // The title and button text come from the class registry, each with a fallback string.
            super(parent, Registry.getRegistry(SubprocessCommand.class).getString("subprocessList.TITLE", "Sub-processes"), false);
            JPanel content = new JPanel(new BorderLayout(5, 5));
            content.add(new JLabel(task.toString()), BorderLayout.NORTH);
            // A null relation result becomes an empty list. JList shows each component through its
            // toString.
            JList list = new JList(subprocesses == null ? new TCComponent[0] : subprocesses);
            content.add(new JScrollPane(list), BorderLayout.CENTER);
            JButton close = new JButton(Registry.getRegistry(SubprocessCommand.class).getString("close", "Close"));
            // The Close button disposes the dialog through disposeDialog.
            close.addActionListener(e -> disposeDialog());
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttons.add(close);
            content.add(buttons, BorderLayout.SOUTH);
            getContentPane().add(content);
            pack();
            centerToScreen();
        }
    }
}
