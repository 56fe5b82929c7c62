/*
 * Each discipline component lives in one of two list models, one per side. The Add and Remove
 * buttons and a double click move entries between them through moveSelected, which then calls
 * validateEntries so the wizard's Finish and Next buttons and the two arrow buttons match the
 * lists. The owner must call setTargetGroup before loadPossibleDisciplines; without a group,
 * loading leaves both sides empty. It reads the result back through getSelectedDisciplines.
 * Navigation buttons are reached through the inherited wizardPanel field.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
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
 * Discipline wizard step choosing existing disciplines for the group: the left list holds the
 * disciplines the group does not have yet, the right list the chosen ones. Next or Finish lead to
 * the confirmation that adds them.
 */
public class OrgDisciplineWizardAddExistDisciplinePanel extends AbstractWizardStepPanel
{
    /**
     * These models hold the data behind the two lists. loadPossibleDisciplines fills only the left
     * one, and moveSelected removes an entry from its source before adding it to the target, so no
     * discipline appears on both sides.
     */
    private DefaultListModel<TCComponentDiscipline> definedListModel = new DefaultListModel<TCComponentDiscipline>();
    private DefaultListModel<TCComponentDiscipline> selectedListModel = new DefaultListModel<TCComponentDiscipline>();
    private JList<TCComponentDiscipline> definedList = new JList<TCComponentDiscipline>(definedListModel);
    private JList<TCComponentDiscipline> selectedList = new JList<TCComponentDiscipline>(selectedListModel);
    private JButton addButton;
    private JButton removeButton;
    /**
     * Stays null until setTargetGroup is called; loadPossibleDisciplines then returns with both
     * lists empty.
     */
    private TCComponentGroup targetGroup;

    public OrgDisciplineWizardAddExistDisciplinePanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry r = Registry.getRegistry(this);
        addButton = new JButton(r.getString("selectIcon"));
        addButton.setToolTipText(r.getString("selectDiscipline.TIP"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        // Both arrow buttons start disabled; validateEntries enables each one only while its
        // source list has a selection.
        addButton.setEnabled(false);
        removeButton = new JButton(r.getString("deselectIcon"));
        removeButton.setToolTipText(r.getString("deselectDiscipline.TIP"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setEnabled(false);
        JPanel buttonPanel = new JPanel(new ButtonLayout(2));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        JScrollPane definedSP = new JScrollPane(definedList);
        definedSP.setPreferredSize(new Dimension(150, 150));
        JPanel sourcePanel = new JPanel(new VerticalLayout());
        sourcePanel.add("top.bind.center.center", new JLabel(r.getString("existDisciplines.LABEL")));
        sourcePanel.add("unbound.bind.center.center", definedSP);
        JScrollPane selectedSP = new JScrollPane(selectedList);
        selectedSP.setPreferredSize(new Dimension(150, 150));
        JPanel targetPanel = new JPanel(new VerticalLayout());
        targetPanel.add("top.bind.center.center", new JLabel(r.getString("selectedDisciplines.LABEL")));
        targetPanel.add("unbound.bind.center.center", selectedSP);

        JPanel mainPanel = new JPanel(new HorizontalLayout());
        mainPanel.add("unbound.bind", sourcePanel);
        mainPanel.add("left.bind.center.center", buttonPanel);
        mainPanel.add("unbound.bind", targetPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(r.getString("addExistDisciplineHeader"), r.getImageIcon("disciplineButton.ICON"), 0));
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
        // A single click only changes the selection, so validateEntries runs on every click to
        // update the arrow buttons. A double click also moves the current selection across.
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

    /** Moves the selected disciplines of a list to the other list's model. */
    private void moveSelected(JList<TCComponentDiscipline> fromList, DefaultListModel<TCComponentDiscipline> toModel)
    {
        // The cast holds because both lists are built over DefaultListModel instances in the field
        // initialisers.
        DefaultListModel<TCComponentDiscipline> fromModel = (DefaultListModel<TCComponentDiscipline>) fromList.getModel();
        // The loop walks the list of selected values returned by the JList rather than the model
        // it removes from. With two disciplines selected, both move, in their list order.
        for (TCComponentDiscipline discipline : fromList.getSelectedValuesList())
        {
            fromModel.removeElement(discipline);
            // The contains check stops a discipline that is already on the target side from being
            // added twice.
            if (!toModel.contains(discipline))
                toModel.addElement(discipline);
        }
        // Runs after the move so Add, Remove, Next and Finish reflect the new contents and
        // selections.
        validateEntries();
    }

    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
    }

    /**
     * Fills the left list with all disciplines the target group does not have yet, by name, and
     * empties the chosen list.
     */
    public void loadPossibleDisciplines()
    {
        // Both sides are cleared first, so a second call for another group starts fresh. A null
        // group or a failed query also leaves both lists empty, because entries are only added
        // after the query and the sort succeed.
        definedListModel.removeAllElements();
        selectedListModel.removeAllElements();
        if (targetGroup == null)
            return;
        try
        {
            // The group's current disciplines come from its discipline reference list;
            // List.contains compares them with equals.
            List<TCComponent> groupDisciplines = Arrays.asList(targetGroup.getReferenceListProperty(TCComponentGroup.PROP_GROUP_DISCIPLINES));
            List<TCComponentDiscipline> disciplines = new ArrayList<TCComponentDiscipline>();
            // extent() yields every instance of the Discipline type. Entries that are not
            // TCComponentDiscipline, or that the group already references, are skipped.
            for (TCComponent comp : targetGroup.getSession().getTypeComponent("Discipline").extent())
            {
                if (comp instanceof TCComponentDiscipline && !groupDisciplines.contains(comp))
                    disciplines.add((TCComponentDiscipline) comp);
            }
            // Sorting ignores case on the display text, so "assembly" comes before "Design",
            // although plain compareTo would put every uppercase first letter first.
            Collections.sort(disciplines, new Comparator<TCComponentDiscipline>()
            {
                public int compare(TCComponentDiscipline a, TCComponentDiscipline b)
                {
                    return a.toString().compareToIgnoreCase(b.toString());
                }
            });
            for (TCComponentDiscipline discipline : disciplines)
                definedListModel.addElement(discipline);
        }
        catch (TCException e)
        {
            // The error is shown in a message box instead of being thrown; the lists stay empty.
            MessageBox.post(e);
        }
    }

    /** The chosen disciplines, or null when none is chosen. */
    public TCComponentDiscipline[] getSelectedDisciplines()
    {
        // Callers get null here, not an empty array, when nothing is chosen.
        if (selectedListModel.isEmpty())
            return null;
        TCComponentDiscipline[] disciplines = new TCComponentDiscipline[selectedListModel.size()];
        // copyInto keeps the right-hand order, which is the order the disciplines were moved in,
        // since addElement appends.
        selectedListModel.copyInto(disciplines);
        return disciplines;
    }

    /**
     * Only the two lists are toggled; the arrow buttons keep whatever state validateEntries last
     * set.
     */
    public void setPanelDisplay(boolean enabled)
    {
        definedList.setEnabled(enabled);
        selectedList.setEnabled(enabled);
    }

    public void addNotify()
    {
        super.addNotify();
        // Runs when the step is added to the component hierarchy. Home and Back are enabled
        // unconditionally, and validateEntries sets the rest for the lists' current state.
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        validateEntries();
    }

    /** Next and Finish once disciplines are chosen; Add and Remove follow their lists. */
    protected void validateEntries()
    {
        // Finish and Next are switched together and depend only on whether the right list has
        // entries, not on its selection.
        wizardPanel.getFinishButton().setEnabled(!selectedListModel.isEmpty());
        wizardPanel.getNextButton().setEnabled(!selectedListModel.isEmpty());
        addButton.setEnabled(!definedList.isSelectionEmpty());
        removeButton.setEnabled(!selectedList.isSelectionEmpty());
    }
}
