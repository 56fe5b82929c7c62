/*
 * Builds a Swing panel that stacks one TypeSection per revision type. Each section takes the
 * preference's current values as its chosen list. Its available list holds the type's displayable
 * properties not already chosen. The add and remove buttons move selected items between the two
 * models. savePreferences writes nothing: it compares each section's chosen names, in order, with
 * those loaded at start and returns the changed ones for the caller to store.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.commands.userpreferences.caeTools.CAEUIConfigurationTabs;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * One tab of the CAE UI configuration: for each of its revision types, the properties that the
 * tab shows, chosen among the type's displayable properties and kept, in order, in the preference
 * named by the type and the tab's suffix.
 */
public class CAEUIConfigurationsTabPanel
{
    private static final Logger logger = Logger.getLogger(CAEUIConfigurationsTabPanel.class);

    /**
     * The registry of AbstractPreferencesPanel supplies the add and remove button labels.
     */
    private final Registry r = Registry.getRegistry(AbstractPreferencesPanel.class);
    private final JPanel m_tabPanel = new JPanel();
    /**
     * Kept in the order of revisionTypes, so savePreferences reports changes in that order too.
     */
    private final List<TypeSection> m_sections = new ArrayList<TypeSection>();

    public CAEUIConfigurationsTabPanel(TCSession session, String[] revisionTypes, CAEUIConfigurationTabs tab, String prefSuffix)
    {
        m_tabPanel.setLayout(new BoxLayout(m_tabPanel, BoxLayout.Y_AXIS));
        for (String type : revisionTypes)
        {
            // The preference name is the type name followed by the suffix, with nothing between
            // them.
            TypeSection section = new TypeSection(session, type, type + prefSuffix);
            m_sections.add(section);
            m_tabPanel.add(section.m_panel);
        }
    }

    public JComponent getTab()
    {
        return m_tabPanel;
    }

    /**
     * @return a {preference name, property names} entry for each type whose chosen properties
     *         changed
     */
    public List<Object[]> savePreferences()
    {
        List<Object[]> entries = new ArrayList<Object[]>();
        for (TypeSection section : m_sections)
        {
            String[] names = section.selectedNames();
            // Arrays.equals is order-sensitive, and a move always appends. With initial {a, b},
            // removing a and adding it back gives {b, a}, which is reported as a change.
            if (!Arrays.equals(names, section.m_initialNames))
            {
                entries.add(new Object[] { section.m_prefName, names });
            }
        }
        return entries;
    }

    /**
     * A property shown in the lists by its display name.
     */
    private static final class PropertyItem
    {
        private final String m_name;
        private final String m_displayName;

        private PropertyItem(String name, String displayName)
        {
            m_name = name;
            // A null or empty display name falls back to the internal name, so no list entry is
            // blank.
            m_displayName = displayName == null || displayName.length() == 0 ? name : displayName;
        }

        @Override
        public String toString()
        {
            // The lists use the default renderer, which shows this text.
            return m_displayName;
        }
    }

    /**
     * The available and the chosen properties of one revision type, with the buttons that move a
     * property from one list to the other.
     */
    private final class TypeSection
    {
        private final String m_prefName;
        /**
         * A snapshot of the preference when the section was built; it is never updated, so later
         * calls still compare against it.
         */
        private final String[] m_initialNames;
        private final DefaultListModel<PropertyItem> m_available = new DefaultListModel<PropertyItem>();
        private final DefaultListModel<PropertyItem> m_chosen = new DefaultListModel<PropertyItem>();
        private final JPanel m_panel = new JPanel(new BorderLayout(5, 5));

        private TypeSection(TCSession session, String typeName, String prefName)
        {
            m_prefName = prefName;
            String[] values = session.getPreferenceService().getStringValues(prefName);
            // A missing preference counts as no chosen properties.
            m_initialNames = values == null ? new String[0] : values;

            List<PropertyItem> all = new ArrayList<PropertyItem>();
            // When the type cannot be read, the error is only logged. The available list stays
            // empty, while the chosen list is still filled from the preference.
            try
            {
                TCComponentType type = session.getTypeComponent(typeName);
                if (type != null)
                {
                    for (TCPropertyDescriptor descriptor : type.getPropertyDescriptors())
                    {
                        if (descriptor.isDisplayable())
                        {
                            all.add(new PropertyItem(descriptor.getName(), descriptor.getDisplayName()));
                        }
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            for (String name : m_initialNames)
            {
                PropertyItem item = find(all, name);
                // A stored name that is not a displayable property is kept as an item showing its
                // raw name, so it is written back unchanged.
                m_chosen.addElement(item != null ? item : new PropertyItem(name, name));
            }
            for (PropertyItem item : all)
            {
                // Only properties not already chosen are offered, so an item never sits in both
                // lists.
                if (!Arrays.asList(m_initialNames).contains(item.m_name))
                {
                    m_available.addElement(item);
                }
            }

            final JList<PropertyItem> availableList = new JList<PropertyItem>(m_available);
            final JList<PropertyItem> chosenList = new JList<PropertyItem>(m_chosen);
            JButton addButton = new JButton(r.getString("add.LABEL"));
            addButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    move(availableList, m_available, m_chosen);
                }
            });
            JButton removeButton = new JButton(r.getString("remove.LABEL"));
            removeButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    move(chosenList, m_chosen, m_available);
                }
            });
            JPanel buttons = new JPanel(new GridLayout(2, 1, 5, 5));
            buttons.add(addButton);
            buttons.add(removeButton);

            JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
            lists.add(new JScrollPane(availableList));
            lists.add(new JScrollPane(chosenList));
            // Each section is titled with its type name, so the sections can be told apart.
            m_panel.setBorder(BorderFactory.createTitledBorder(typeName));
            m_panel.add(lists, BorderLayout.CENTER);
            m_panel.add(buttons, BorderLayout.EAST);
        }

        private PropertyItem find(List<PropertyItem> items, String name)
        {
            for (PropertyItem item : items)
            {
                // The first item with the name wins.
                if (item.m_name.equals(name))
                {
                    return item;
                }
            }
            return null;
        }

        private void move(JList<PropertyItem> list, DefaultListModel<PropertyItem> from, DefaultListModel<PropertyItem> to)
        {
            // getSelectedValuesList returns a new list, so removing from the model inside the loop
            // is allowed. The items land at the end of the target list in list order.
            for (PropertyItem item : list.getSelectedValuesList())
            {
                from.removeElement(item);
                to.addElement(item);
            }
        }

        private String[] selectedNames()
        {
            // The names come in the chosen list's order, which is the order compared and saved.
            String[] names = new String[m_chosen.size()];
            for (int i = 0; i < names.length; i++)
            {
                names[i] = m_chosen.getElementAt(i).m_name;
            }
            return names;
        }
    }
}
