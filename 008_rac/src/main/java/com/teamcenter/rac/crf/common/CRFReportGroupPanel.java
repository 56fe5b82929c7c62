/*
 * Lets the user pick the groups a report definition is offered to, using two lists in a titled
 * panel. At construction the left list is filled once with every Group object the default session
 * can read, sorted by name with case ignored. The add and remove buttons, or a double click on
 * either list, move the selected groups into or out of selectedReportGroupListModel, which callers
 * read as the chosen set. The panel itself is the public reportGroupPanel field, so callers place
 * that field in their own layouts; this class is not a component.
 */
package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * The groups a report definition is offered to: the site's groups on the left, the chosen ones on
 * the right, moved across with the buttons or a double click.
 */
public class CRFReportGroupPanel
{
    /**
     * Callers add this panel to their own layout; the class only builds and fills it.
     */
    public JPanel reportGroupPanel;
    /**
     * Callers read the chosen groups from this model, and may also preload it. It holds the same
     * group objects that the left list shows.
     */
    public DefaultListModel selectedReportGroupListModel;
    /**
     * Filled once at the end of the constructor and never changed afterwards, so moving a group to
     * the right does not remove it from the left.
     */
    private final DefaultListModel m_definedGroupListModel = new DefaultListModel();
    private final JList m_definedGroupList = new JList(m_definedGroupListModel);
    private JList m_selectedGroupList;
    private final JButton m_addButton;
    private final JButton m_removeButton;

    public CRFReportGroupPanel(AbstractAIFUIApplication application, TCSession session)
    {
        Registry registry = Registry.getRegistry(this);
        reportGroupPanel = new JPanel(new BorderLayout());
        reportGroupPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("ReportGroupTextLabel", "Report Groups")));
        selectedReportGroupListModel = new DefaultListModel();
        m_selectedGroupList = new JList(selectedReportGroupListModel);
        m_addButton = new JButton(registry.getString("addGroup", ">>"));
        m_removeButton = new JButton(registry.getString("removeGroup", "<<"));

        m_addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                addSelectedGroups();
            }
        });
        m_removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                removeSelectedGroups();
            }
        });
        m_definedGroupList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                // A double click on the left list adds the groups it has selected, the same as the
                // add button.
                if (event.getClickCount() == 2)
                {
                    addSelectedGroups();
                }
            }
        });
        m_selectedGroupList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                // A double click on the right list removes its selected groups, the same as the
                // remove button.
                if (event.getClickCount() == 2)
                {
                    removeSelectedGroups();
                }
            }
        });

        JScrollPane definedScroll = new JScrollPane(m_definedGroupList);
        definedScroll.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("definedGroups.LABEL", "Groups")));
        definedScroll.setPreferredSize(new Dimension(200, 150));
        JScrollPane selectedScroll = new JScrollPane(m_selectedGroupList);
        selectedScroll.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("selectedGroups.LABEL", "Assigned Groups")));
        selectedScroll.setPreferredSize(new Dimension(200, 150));
        JPanel buttons = new JPanel(new GridLayout(2, 1, 5, 5));
        buttons.add(m_addButton);
        buttons.add(m_removeButton);
        reportGroupPanel.add(definedScroll, BorderLayout.WEST);
        reportGroupPanel.add(buttons, BorderLayout.CENTER);
        reportGroupPanel.add(selectedScroll, BorderLayout.EAST);

        // The groups are read through the default session of AIFUtility; on an error,
        // getAvailableGroups posts the error and returns an empty array, which leaves the left
        // list empty.
        TCComponent[] groups = getAvailableGroups();
        sortObjects(groups);
        for (TCComponent group : groups)
        {
            m_definedGroupListModel.addElement(group);
        }
    }

    private void addSelectedGroups()
    {
        // Handles a multiple selection. The contains check keeps each group at most once on the
        // right, even when it is added again.
        for (Object group : m_definedGroupList.getSelectedValuesList())
        {
            if (!selectedReportGroupListModel.contains(group))
            {
                selectedReportGroupListModel.addElement(group);
            }
        }
    }

    private void removeSelectedGroups()
    {
        for (Object group : m_selectedGroupList.getSelectedValuesList())
        {
            // removeElement removes the first matching entry, and the add step never puts in a
            // second one.
            selectedReportGroupListModel.removeElement(group);
        }
    }

    /**
     * Turns on or off both lists and both buttons, but leaves the outer panel and its borders
     * unchanged.
     */
    public void setEnabled(boolean enabled)
    {
        m_definedGroupList.setEnabled(enabled);
        m_selectedGroupList.setEnabled(enabled);
        m_addButton.setEnabled(enabled);
        m_removeButton.setEnabled(enabled);
    }

    /**
     * All groups of the site; none when they cannot be read.
     */
    public static TCComponent[] getAvailableGroups()
    {
        TCSession session = (TCSession) AIFUtility.getDefaultSession();
        try
        {
            // extent returns all instances of the Group type; a missing type gives an empty array
            // instead of null.
            TCComponentType groupType = session.getTypeComponent("Group");
            return groupType == null ? new TCComponent[0] : groupType.extent();
        }
        catch (TCException e)
        {
            // The error is shown to the user, and the empty result lets the panel still open, with
            // no groups listed.
            MessageBox.post(e);
            return new TCComponent[0];
        }
    }

    /**
     * Sorts the objects by their names, ignoring case.
     */
    public static void sortObjects(TCComponent[] components)
    {
        // A null array is left as it is; the elements themselves must be non-null, because compare
        // calls toString on each one.
        if (components == null)
        {
            return;
        }
        Arrays.sort(components, new Comparator<TCComponent>()
        {
            @Override
            public int compare(TCComponent first, TCComponent second)
            {
                // Orders by displayed text, ignoring case; for example, "admin" comes before
                // "Engineering", which comes before "guests".
                return first.toString().compareToIgnoreCase(second.toString());
            }
        });
    }
}
