/*
 * Edits the membership of the schedule of the selected object, which is either a schedule itself
 * or the schedule of the selected task. The constructor finds the schedule and builds the dialog.
 * Existing members are loaded as MembershipEntry rows, and candidates picked in the
 * ScheduleMemberTree become new rows. Removing a row that has an original member object records
 * that object in removedMembers. On OK, save sends rows without an original object to
 * addMemberships, writes changed privileges and rates of the others, deletes the recorded members
 * and refreshes the schedule's cached member list. Add, Remove and OK are enabled only when
 * ScheduleUtil.canChangeSchedulingData allows it for the schedule.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.MembershipData;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The members of the schedule of the selected object: the candidates on the left, the members
 * with their privilege, rate and currency on the right. OK adds the new members, removes the
 * dropped ones and saves the changed privileges and rates.
 */
public class ScheduleMembershipDialog extends AbstractAIFDialog
{
    private final Registry reg = Registry.getRegistry(this);
    private final ScheduleMembershipCommand command;
    /**
     * Set once in the constructor; every later step works on this schedule.
     */
    private TCComponentSchedule schedule;
    private ScheduleMemberTree memberTree;
    private ScheduleMemberPanel memberPanel;
    /**
     * Member objects whose rows were removed; only save sends them for deletion, and Cancel
     * discards them along with the dialog.
     */
    private final List<TCComponentScheduleMember> removedMembers = new ArrayList<TCComponentScheduleMember>();

    public ScheduleMembershipDialog(Frame parent, ScheduleMembershipCommand command, boolean modal) throws Exception
    {
        // The caller decides whether the dialog is modal.
        super(parent, modal);
        this.command = command;
        TCComponent selected = ScheduleViewApplication.getApplication().getSelectedComponent();
        // A selected schedule is used as it is; any other selection is treated as a task, and its
        // schedule is looked up.
        schedule = (TCComponentSchedule) (selected instanceof TCComponentSchedule ? selected : TaskHelper.getScheduleForTask(selected));
        // initUI runs here, so the dialog is complete once constructed, and its exceptions reach
        // the caller through this constructor.
        initUI();
    }

    private void initUI() throws Exception
    {
        setTitle(reg.getString("dialog.TITLE"));
        memberTree = new ScheduleMemberTree(command.session);
        JScrollPane treePane = new JScrollPane(memberTree);
        treePane.setPreferredSize(new Dimension(250, 350));
        treePane.setBorder(BorderFactory.createTitledBorder(reg.getString("organization.TITLE")));

        memberPanel = new ScheduleMemberPanel(command.session, schedule, true);
        // Entries on the list that are not schedule members are skipped.
        for (TCComponent member : schedule.getTCProperty("fnd0Schedulemember_taglist").getReferenceValueArray())
        {
            if (member instanceof TCComponentScheduleMember)
            {
                // Each existing member becomes one row; addSelectedMembers adds rows for new
                // candidates through the same setSchedule call.
                memberPanel.setSchedule(new MembershipEntry((TCComponentScheduleMember) member, null));
            }
        }
        memberPanel.setPreferredSize(new Dimension(450, 350));
        memberPanel.setBorder(BorderFactory.createTitledBorder(reg.getString("schedulemember.TITLE")));

        // Checked once when the dialog opens; Cancel stays enabled, so a user without that right
        // can still close the dialog.
        boolean canChange = ScheduleUtil.canChangeSchedulingData(schedule);
        JButton addButton = new JButton(reg.getString("add"));
        addButton.setEnabled(canChange);
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addSelectedMembers();
            }
        });
        JButton removeButton = new JButton(reg.getString("remove"));
        removeButton.setEnabled(canChange);
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeSelectedMembers();
            }
        });
        JPanel movePanel = new JPanel(new GridLayout(2, 1, 0, 10));
        movePanel.add(addButton);
        movePanel.add(removeButton);
        JPanel moveHolder = new JPanel();
        moveHolder.add(movePanel);

        JButton okButton = new JButton(reg.getString("ok"));
        okButton.setEnabled(canChange);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (save())
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        JButton cancelButton = new JButton(reg.getString("cancel"));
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

        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(treePane, BorderLayout.WEST);
        mainPanel.add(moveHolder, BorderLayout.CENTER);
        mainPanel.add(memberPanel, BorderLayout.EAST);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        pack();
        centerToScreen();
    }

    /**
     * Looked up on each call, so callers always get the model the member table currently holds.
     */
    private MemberTableModel tableModel()
    {
        return (MemberTableModel) memberPanel.getMemberTable().getModel();
    }

    /**
     * The chosen candidates that are no members yet become new rows.
     */
    private void addSelectedMembers()
    {
        // Only member nodes come back from the tree, and a candidate that already has a row,
        // loaded or added earlier, is skipped. So pressing Add twice for the same candidate adds
        // one row.
        for (TCComponent candidate : memberTree.getSelectedMembers())
        {
            if (findRow(candidate) < 0)
            {
                // New rows start with the session's default currency.
                memberPanel.setSchedule(new MembershipEntry(candidate, schedule, PreferenceHelper.getDefCurrency(command.session)));
            }
        }
    }

    /**
     * Linear scan comparing the given component with each row's member by equals; -1 when no row
     * matches.
     */
    private int findRow(TCComponent member)
    {
        for (int row = 0; row < tableModel().getRowCount(); row++)
        {
            if (member.equals(((MembershipEntry) tableModel().getObjectAtRow(row)).getMember()))
            {
                return row;
            }
        }
        return -1;
    }

    private void removeSelectedMembers()
    {
        int[] rows = memberPanel.getMemberTable().getSelectedRows();
        // Rows are removed from the highest selected index down, so a removal does not shift rows
        // still waiting. With rows 1 and 3 selected, row 3 goes first, and row 1 still names the
        // same entry.
        for (int i = rows.length - 1; i >= 0; i--)
        {
            MembershipEntry entry = (MembershipEntry) tableModel().getObjectAtRow(rows[i]);
            // A row added in this dialog has no original object, so it just disappears and nothing
            // has to be deleted on the server.
            if (entry.getOrignalComp() != null)
            {
                removedMembers.add(entry.getOrignalComp());
            }
            tableModel().removeRow(rows[i]);
        }
    }

    /**
     * False, after telling the user, when the server refused a change.
     */
    private boolean save()
    {
        try
        {
            // Rows without an original member are collected for one addMemberships call; the
            // others are updated in place as the loop reaches them.
            List<MembershipData> added = new ArrayList<MembershipData>();
            for (int row = 0; row < tableModel().getRowCount(); row++)
            {
                MembershipEntry entry = (MembershipEntry) tableModel().getObjectAtRow(row);
                TCComponentScheduleMember original = entry.getOrignalComp();
                if (original == null)
                {
                    added.add(entry.getNewMembershipData());
                }
                else
                {
                    // Changes to existing members are written during the loop, before any
                    // additions or deletions are sent, so they stay written if a later step fails.
                    saveChanges(entry, original);
                }
            }
            ScheduleManagementService service = ScheduleManagementService.getService(command.session);
            if (!added.isEmpty())
            {
                // All new members go in a single call, which is skipped when nothing was added.
                service.addMemberships(added.toArray(new MembershipData[added.size()]));
            }
            if (!removedMembers.isEmpty())
            {
                // One delete container for each removed member, in the order the rows were
                // removed.
                ScheduleObjDeleteContainer[] deletes = new ScheduleObjDeleteContainer[removedMembers.size()];
                for (int i = 0; i < deletes.length; i++)
                {
                    deletes[i] = new ScheduleObjDeleteContainer();
                    deletes[i].object = removedMembers.get(i);
                }
                service.deleteSchedulingObjects(deletes);
            }
            // Drops the cached member list and refreshes the schedule, so later reads of
            // fnd0Schedulemember_taglist reflect the change.
            schedule.clearCache("fnd0Schedulemember_taglist");
            schedule.refresh();
            return true;
        }
        catch (Exception e)
        {
            // Any failure shows the error and keeps the dialog open, with its rows and
            // removedMembers as they were.
            MessageBox.post(e);
            return false;
        }
    }

    /**
     * An existing member keeps its membership object; its privilege and its rate override are
     * written where they changed.
     */
    private void saveChanges(MembershipEntry entry, TCComponentScheduleMember original) throws Exception
    {
        // The privilege is written only when it differs from the stored one.
        if (original.getIntProperty("member_priv") != entry.getPrivilege())
        {
            original.setIntProperty("member_priv", entry.getPrivilege());
        }
        // A member without a cost form gets only the privilege change; its rate and currency are
        // not written.
        TCComponent costForm = original.getReferenceProperty("costvalue_form_tag");
        if (costForm != null)
        {
            // A rate that is not overridden is stored as the empty string; an overridden rate is
            // formatted by CurrencyFormatter for storage.
            String cost = entry.isOverridden() ? CurrencyFormatter.formatForPersistence(entry.getMemberRate()) : "";
            if (!cost.equals(costForm.getStringProperty("cost")))
            {
                costForm.setStringProperty("cost", cost);
            }
            // A null currency is compared and saved as the empty string, so it matches a form
            // whose currency is already empty.
            String currency = entry.getCurrency() == null ? "" : entry.getCurrency();
            if (!currency.equals(costForm.getStringProperty("currency")))
            {
                costForm.setStringProperty("currency", currency);
            }
        }
    }
}
