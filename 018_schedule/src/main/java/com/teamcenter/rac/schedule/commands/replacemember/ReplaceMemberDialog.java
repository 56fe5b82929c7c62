/*
 * Lets the user pick one schedule member to replace and another to take its place, then runs
 * ReplaceAssignmentOperation over every task of the current schedule. initUI reads the schedule's
 * member list, resolves each member to its resource and fills two single-selection lists with the
 * same names in the same order, so an index in either list is also an index into resources.
 * replace checks the two choices and sets the static ReplaceAssignmentDialog.selectedComps to all
 * tasks of the schedule before it runs the operation. It clears that field again whatever happens.
 * Once both checks pass, the dialog closes whether the operation succeeded or failed.
 */
package com.teamcenter.rac.schedule.commands.replacemember;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.replaceassignment.ReplaceAssignmentDialog;
import com.teamcenter.rac.schedule.commands.replaceassignment.ReplaceAssignmentOperation;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Replaces one member of the open schedule by another in every task of the schedule: the
 * assignments of the first move, with their effort, to the second.
 */
public class ReplaceMemberDialog extends AbstractAIFDialog
{
    private final Registry r = Registry.getRegistry(this);
    private final ReplaceMemberCommand command;
    /**
     * Holds the resources of the schedule's members without duplicates, in the order their names
     * appear in both lists; replace picks from it by the selected list indexes.
     */
    private final List<TCComponent> resources = new ArrayList<TCComponent>();
    private JList replaceList;
    private JList withList;

    public JButton okButton;
    public JButton cancelButton;

    public ReplaceMemberDialog(Frame parent, ReplaceMemberCommand cmd)
    {
        // true makes the dialog modal.
        super(parent, true);
        command = cmd;
    }

    /**
     * Must be called before the dialog is shown; the constructor only stores the command.
     */
    public void initUI()
    {
        setTitle(r.getString("replaceMember.TITLE"));
        // The schedule comes from the running view, not from the command; when there is no current
        // project, both lists stay empty.
        TCComponentSchedule schedule = (TCComponentSchedule) ScheduleViewApplication.getApplication().getCurrentProject();
        List<String> names = new ArrayList<String>();
        if (schedule != null)
        {
            try
            {
                // Each member object points to a resource through
                // ScheduleHelper.ATTR_RESOURCE_TAG; the lists show those resources, not the member
                // objects.
                for (TCComponent member : schedule.getTCProperty("fnd0Schedulemember_taglist").getReferenceValueArray())
                {
                    TCComponent resource = member == null ? null : member.getReferenceProperty(ScheduleHelper.ATTR_RESOURCE_TAG);
                    // Null members and null resources are skipped, and a resource named by two
                    // members appears once. Example: three members pointing to users X, Y and X
                    // give lists holding X and Y.
                    if (resource != null && !resources.contains(resource))
                    {
                        resources.add(resource);
                        names.add(resource.toString());
                    }
                }
            }
            catch (Exception e)
            {
                // A failure part way through keeps the entries gathered so far, and the dialog is
                // still built from them.
                MessageBox.post(e);
            }
        }
        // Both lists come from one names array, so index i means resources.get(i) in either list.
        replaceList = new JList(names.toArray());
        withList = new JList(names.toArray());
        replaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        withList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel listPanel = new JPanel(new GridLayout(1, 2, 10, 0));
        listPanel.add(titled(replaceList, r.getString("selectMemberPanel")));
        listPanel.add(titled(withList, r.getString("replaceWithPanel")));

        okButton = new JButton(r.getString("ok"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                replace();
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
        getContentPane().add(listPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        centerToScreen();
    }

    /**
     * Wraps a list in a scroll pane of 200 by 250 pixels with a titled border; both lists use it.
     */
    private JScrollPane titled(JList list, String title)
    {
        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(200, 250));
        pane.setBorder(BorderFactory.createTitledBorder(title));
        return pane;
    }

    /**
     * Both members must be chosen and differ; then every task of the schedule is handed to the
     * replace assignment operation.
     */
    private void replace()
    {
        // getSelectedIndex gives -1 when nothing is selected, which the check below catches.
        int from = replaceList.getSelectedIndex();
        int to = withList.getSelectedIndex();
        if (from < 0 || to < 0)
        {
            MessageBox.post(r.getString("tree.SELECT"), r.getString(" info "), 1);
            return;
        }
        // The same index means the same resource, because resources holds no duplicates.
        if (from == to)
        {
            MessageBox.post(r.getString("tree.DUPLICATEREPLACE"), r.getString(" info "), 1);
            return;
        }
        ScheduleViewApplicationPanel panel = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel();
        try
        {
            // The static field is set before the operation runs; it holds a new ArrayList copied
            // from the tasks found under the schedule's summary task.
            ReplaceAssignmentDialog.selectedComps = new ArrayList<TCComponent>(TaskHelper.getAllTasksInSch(ScheduleHelper.getScheduleSummaryTask(panel.getCurrentProject())));
            // resources.get(from) is the resource being replaced and resources.get(to) the one
            // that takes its place.
            new ReplaceAssignmentOperation((TCSession) command.session, panel, resources.get(from), resources.get(to)).executeOperation();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        finally
        {
            // Runs after success and after failure, so the static field is cleared each time and
            // the dialog closes even after an error message.
            ReplaceAssignmentDialog.selectedComps = null;
            setVisible(false);
            dispose();
        }
    }
}
