/*
 * Lets the user move roles between two lists, the left filled by loadPossibleRoles and the right
 * read by getSelectedRoles. loadPossibleRoles takes every Role object in the session that the
 * group lacks and sorts them by name, ignoring case. The Add and Remove buttons and double clicks
 * move the selected entries through moveSelected. validateEntries then sets Finish, Add and Remove
 * to match the lists. setTargetGroup must be called before loadPossibleRoles; with no group both
 * lists stay empty.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Role wizard step choosing existing roles for the group: the left list holds the roles the group
 * does not have yet, the right list the chosen ones. Finish adds the chosen roles.
 */
public class OrgRoleWizardAddExistRolePanel extends AbstractWizardStepPanel
{
    /**
     * Roles the group does not have and the user has not chosen.
     */
    private DefaultListModel<TCComponentRole> definedListModel = new DefaultListModel<TCComponentRole>();
    /**
     * Roles chosen for the group; a role is in only one of the two models at a time.
     */
    private DefaultListModel<TCComponentRole> selectedListModel = new DefaultListModel<TCComponentRole>();
    private JList<TCComponentRole> definedList = new JList<TCComponentRole>(definedListModel);
    private JList<TCComponentRole> selectedList = new JList<TCComponentRole>(selectedListModel);
    private JButton addButton;
    private JButton removeButton;
    private TCComponentGroup targetGroup;

    public OrgRoleWizardAddExistRolePanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry r = Registry.getRegistry(this);
        addButton = new JButton(r.getString("selectIcon"));
        addButton.setToolTipText(r.getString("selectRole.TIP"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        // Add and Remove stay off until their list has a selection.
        addButton.setEnabled(false);
        removeButton = new JButton(r.getString("deselectIcon"));
        removeButton.setToolTipText(r.getString("deselectRole.TIP"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setEnabled(false);
        JPanel buttonPanel = new JPanel(new ButtonLayout(2));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        JScrollPane definedSP = new JScrollPane(definedList);
        // Each list gets a preferred size of 150 by 150 pixels inside its scroll pane.
        definedSP.setPreferredSize(new Dimension(150, 150));
        JPanel sourcePanel = new JPanel(new VerticalLayout());
        sourcePanel.add("top.bind.center.center", new JLabel(r.getString("existRoles.LABEL")));
        sourcePanel.add("unbound.bind.center.center", definedSP);
        JScrollPane selectedSP = new JScrollPane(selectedList);
        selectedSP.setPreferredSize(new Dimension(150, 150));
        JPanel targetPanel = new JPanel(new VerticalLayout());
        targetPanel.add("top.bind.center.center", new JLabel(r.getString("selectedRoles.LABEL")));
        targetPanel.add("unbound.bind.center.center", selectedSP);

        JPanel mainPanel = new JPanel(new HorizontalLayout());
        mainPanel.add("unbound.bind", sourcePanel);
        mainPanel.add("left.bind.center.center", buttonPanel);
        mainPanel.add("unbound.bind", targetPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(r.getString("addExistRoleHeader"), r.getImageIcon("roleButton.ICON"), 0));
        add("top.bind", new Separator());
        add("unbound.bind.left.top", mainPanel);

        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveSelected(definedList, selectedListModel);
            }
        });
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveSelected(selectedList, definedListModel);
            }
        });
        // A single click also runs validateEntries so Add and Remove follow the new selection; a
        // double click moves the selected roles across.
        definedList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent me)
            {
                if (me.getClickCount() == 2)
                    moveSelected(definedList, selectedListModel);
                validateEntries();
            }
        });
        selectedList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent me)
            {
                if (me.getClickCount() == 2)
                    moveSelected(selectedList, definedListModel);
                validateEntries();
            }
        });
    }

    /** Moves the selected roles of a list to the other list's model. */
    private void moveSelected(JList<TCComponentRole> fromList, DefaultListModel<TCComponentRole> toModel)
    {
        // Both lists here are built on DefaultListModel, so this cast holds.
        DefaultListModel<TCComponentRole> fromModel = (DefaultListModel<TCComponentRole>) fromList.getModel();
        // getSelectedValuesList returns its own list, taken before any removal, so removing from
        // the model inside the loop does not disturb it.
        for (TCComponentRole role : fromList.getSelectedValuesList())
        {
            fromModel.removeElement(role);
            // A moved role is appended at the end, not put back in sorted order. For example,
            // moving B back to [A, C] gives [A, C, B].
            if (!toModel.contains(role))
                toModel.addElement(role);
        }
        // The moved entries were removed from their list, so Add or Remove usually switches off
        // here.
        validateEntries();
    }

    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
    }

    /**
     * Fills the left list with all roles the target group does not have yet, by name, and empties
     * the chosen list.
     */
    public void loadPossibleRoles()
    {
        // Both lists are cleared even when the group is null, so choices from an earlier run don't
        // carry over.
        definedListModel.removeAllElements();
        selectedListModel.removeAllElements();
        if (targetGroup == null)
            return;
        try
        {
            // Membership is tested with equals on the group's current roles.
            List<TCComponentRole> groupRoles = Arrays.asList(targetGroup.getRoles());
            List<TCComponentRole> roles = new ArrayList<TCComponentRole>();
            // Goes through every object the session's Role type component returns from extent().
            // The instanceof test skips anything that is not a role.
            for (TCComponent comp : targetGroup.getSession().getTypeComponent("Role").extent())
            {
                if (comp instanceof TCComponentRole && !groupRoles.contains(comp))
                    roles.add((TCComponentRole) comp);
            }
            Collections.sort(roles, new Comparator<TCComponentRole>()
            {
                public int compare(TCComponentRole a, TCComponentRole b)
                {
                    // Orders by display name, ignoring case, so "admin" comes before "Designer".
                    return a.toString().compareToIgnoreCase(b.toString());
                }
            });
            for (TCComponentRole role : roles)
                definedListModel.addElement(role);
        }
        catch (TCException e)
        {
            // Roles are added only after sorting, so a failure before that leaves the left list
            // empty.
            MessageBox.post(e);
        }
    }

    /** The chosen roles, or null when none is chosen. */
    public TCComponentRole[] getSelectedRoles()
    {
        // Returns null rather than an empty array when nothing is chosen.
        if (selectedListModel.isEmpty())
            return null;
        TCComponentRole[] roles = new TCComponentRole[selectedListModel.size()];
        // Copies the roles in list order, which is the order they were moved across.
        selectedListModel.copyInto(roles);
        return roles;
    }

    /**
     * Only the two lists follow the flag; the buttons are still set by validateEntries.
     */
    public void setPanelDisplay(boolean enabled)
    {
        definedList.setEnabled(enabled);
        selectedList.setEnabled(enabled);
    }

    /**
     * No step follows this one, so Next is off; Finish comes from validateEntries for the current
     * chosen list.
     */
    public void addNotify()
    {
        super.addNotify();
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getNextButton().setEnabled(false);
        validateEntries();
    }

    /** Finish once roles are chosen; Add and Remove follow the selections of their lists. */
    protected void validateEntries()
    {
        wizardPanel.getFinishButton().setEnabled(!selectedListModel.isEmpty());
        addButton.setEnabled(!definedList.isSelectionEmpty());
        removeButton.setEnabled(!selectedList.isSelectionEmpty());
    }
}
