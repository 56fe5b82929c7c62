/*
 * Lets the user pick which perspectives the navigation pane shows and in what order. The left list
 * holds the visible perspectives from the perspective definition service, or from legacy registry
 * groups when the service reports none. The right panel holds the ordered chosen list, filled at
 * start from the button manager's primary IDs followed by its secondary IDs. Add, remove and move
 * buttons edit that list, and pressing a row in one list clears the selection in the other. OK and
 * Apply split the chosen list into primary and secondary IDs, set a display mode on each visible
 * definition and send both arrays to the button manager as a property change; OK and Cancel also
 * dispose the dialog.
 */
package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.AIFUIPerspectivePopupMenu;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.navigationpane.ApplicationButtonsManager;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NavigationOptionsDialog extends AbstractAIFDialog
{
    /**
     * Supplies the initial chosen IDs and the primary slot count, and is registered in init as the
     * listener for the result. It stays null with the no-argument constructor, and the chosen list
     * then starts empty.
     */
    private ApplicationButtonsManager m_buttonManager;
    private Registry m_registry;
    private JList m_availableList;
    /**
     * Right-hand panel whose list order decides which IDs become primary and which secondary in
     * performAction.
     */
    private IC_ApplicationListPanel m_SelectedAppPanel;
    /**
     * Looked up once in init and used by the list builder, both renderers' label and icon lookups,
     * and performAction.
     */
    private IPerspectiveDefService m_perspDefService;

    /**
     * All construction work, including reading the manager's IDs into the chosen list, happens in
     * init, so the manager field must be set before init runs.
     */
    public NavigationOptionsDialog(ApplicationButtonsManager buttonManager)
    {
        super(true);
        this.m_buttonManager = buttonManager;
        init();
    }

    public NavigationOptionsDialog()
    {
        super(true);
        init();
    }

    /**
     * Called from init while the dialog is being built. The button panel and separator are both
     * bound to the bottom, and the list area takes the remaining space.
     */
    protected void createPartControl(JPanel panel)
    {
        panel.add("top.bind", UIUtilities.createGradientHeader(m_registry.getString("navigationOptionsDialog.HEADER")));
        panel.add("bottom.bind", createButtonPanel());
        panel.add("bottom.bind", new Separator());
        panel.add("unbound.bind", createListButtonPanel());
    }

    protected String[] getAvailablePerspectiveIDs()
    {
        // When the service returns IDs, the legacy branch below is skipped and only the hidden
        // filter and sort apply.
        Collection perspectiveIds = m_perspDefService.getAllPerspectiveIds();
        if ((perspectiveIds == null) || (perspectiveIds.isEmpty()))
        {
            // Fall back to the legacy group/application registry entries
            ArrayList legacyIds = new ArrayList();
            // Walks each registry group's APPLICATIONS entry in order, mapping each legacy
            // application ID to its perspective and dropping duplicates. Blank group names and
            // applications with no matching perspective are skipped.
            String[] groups = m_registry.getStringArray("GROUPS");
            for (int i = 0; (groups != null) && (i < groups.length); i++)
            {
                String group = groups[i];
                if (group.equals(""))
                    continue;
                String[] applications = m_registry.getStringArray(group + "." + "APPLICATIONS");
                for (int j = 0; (applications != null) && (j < applications.length); j++)
                {
                    IPerspectiveDef legacyDef = m_perspDefService.findByLegacyAppId(applications[j]);
                    if (legacyDef == null)
                        continue;
                    String id = legacyDef.getId();
                    if (!legacyIds.contains(id))
                        legacyIds.add(id);
                }
            }
            // Adds every non-hidden definition not already collected, and removes a collected ID
            // when its definition is hidden. Legacy order is kept for the first part and the
            // remaining definitions are appended.
            for (IPerspectiveDef def : m_perspDefService.getAllPerspectiveDefs())
            {
                String id = def.getId();
                if (!legacyIds.contains(id))
                {
                    if (!def.isHidden())
                        legacyIds.add(id);
                }
                else if (def.isHidden())
                    legacyIds.remove(id);
            }
            perspectiveIds = legacyIds;
        }
        // Both sources pass through this filter, so hidden perspectives never reach the available
        // list.
        List visibleIds = new ArrayList();
        for (String id : (Collection<String>) perspectiveIds)
        {
            IPerspectiveDef def = m_perspDefService.findByPerspectiveId(id);
            if (!def.isHidden())
                visibleIds.add(id);
        }
        String[] ids = (String[]) visibleIds.toArray(new String[visibleIds.size()]);
        // Sorts by display label, with null labels last. For example, labels "Zeta", "Alpha" and
        // null sort as Alpha, Zeta, null.
        Arrays.sort(ids, new Comparator()
        {
            public int compare(Object first, Object second)
            {
                IPerspectiveDef def = m_perspDefService.findByPerspectiveId(first.toString());
                String firstLabel = def.getLabel();
                def = m_perspDefService.findByPerspectiveId(second.toString());
                String secondLabel = def.getLabel();
                if (firstLabel != null)
                    if (secondLabel != null)
                        return firstLabel.compareTo(secondLabel);
                    else
                        return -1;
                if (secondLabel != null)
                    return 1;
                return 0;
            }
        });
        return ids;
    }

    protected void performAction()
    {
        // Reads the current primary slot count from the button manager, so this needs an instance
        // built with one.
        List selectedIds = m_SelectedAppPanel.getSelectedPerspectiveIDs();
        int primaryCount = m_buttonManager.getPrimaryPerspectiveIDs().length;
        List primaryIds = new ArrayList(primaryCount);
        List secondaryIds = new ArrayList();
        int i;
        // The first primaryCount chosen IDs become primary and the rest secondary. With a count of
        // 3 and five chosen IDs, three are primary and two secondary; with two chosen IDs both are
        // primary and the secondary list is empty.
        for (i = 0; i < primaryCount && i < selectedIds.size(); i++)
        {
            primaryIds.add((String) selectedIds.get(i));
        }
        for (; i < selectedIds.size(); i++)
        {
            secondaryIds.add((String) selectedIds.get(i));
        }

        // Hidden definitions keep their mode. Every other definition gets 1 if primary, 2 if
        // secondary and 3 if not chosen at all.
        for (IPerspectiveDef def : m_perspDefService.getAllPerspectiveDefs())
        {
            if (def.isHidden())
                continue;
            String id = def.getId();
            if (primaryIds.contains(id))
                def.setDisplayMode(1);
            else if (secondaryIds.contains(id))
                def.setDisplayMode(2);
            else
                def.setDisplayMode(3);
        }
        // The old value is null and the map is always new, so the event always fires; the button
        // manager registered in init receives both arrays under the two reset keys.
        Map perspectives = new HashMap(2);
        perspectives.put("ResetPrimaryPerspectives", primaryIds.toArray(new String[primaryIds.size()]));
        perspectives.put("ResetSecondaryPerspectives", secondaryIds.toArray(new String[secondaryIds.size()]));
        firePropertyChange("ResetBothPerspectives", null, perspectives);
    }

    private JPanel createAvailableApplicationsListPanel()
    {
        m_availableList = new JList(new DefaultListModel());
        m_availableList.setCellRenderer(new ApplicationCellRenderer());
        m_availableList.setVisibleRowCount(10);
        m_availableList.setFixedCellWidth(200);
        // Mode 2 is multiple-interval selection, so several perspectives can be added at once.
        m_availableList.setSelectionMode(2);
        m_availableList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                // Recomputes whether Add is enabled each time the available selection changes.
                validateButtonState();
            }
        });
        // A right-click first selects the row under the pointer and then opens the perspective
        // popup menu for that row's ID.
        m_availableList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent event)
            {
                if (event.getClickCount() == 1)
                    if (SwingUtilities.isRightMouseButton(event))
                    {
                        JList list = (JList) event.getSource();
                        int index = list.locationToIndex(event.getPoint());
                        if (index >= 0)
                        {
                            DefaultListModel model = (DefaultListModel) list.getModel();
                            String perspectiveId = (String) model.getElementAt(index);
                            list.setSelectedIndex(index);
                            AIFUIPerspectivePopupMenu popupMenu = new AIFUIPerspectivePopupMenu(perspectiveId);
                            popupMenu.show(event.getComponent(), event.getX(), event.getY());
                        }
                    }
                // Clearing the chosen list's selection on any press keeps a selection in only one
                // list at a time, which also disables move and remove through that list's
                // listener.
                m_SelectedAppPanel.m_list.clearSelection();
            }
        });
        JPanel panel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        panel.setOpaque(false);
        JLabel label = new JLabel(m_registry.getString("availableApps"));
        label.setOpaque(false);
        panel.add("top.bind", label);
        panel.add("unbound.bind", new JScrollPane(m_availableList));
        // Filled last, once the list, renderer and listeners are in place.
        String[] availableIds = getAvailablePerspectiveIDs();
        if ((availableIds != null) && (availableIds.length > 0))
            Utilities.addElements(m_availableList, availableIds, false, true);
        return panel;
    }

    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new ButtonLayout(1, 3, 5));
        JButton okButton = new JButton(m_registry.getString("ok"));
        okButton.setOpaque(false);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // OK applies the changes and then closes. Apply only applies, so the dialog can be
                // used again with the same lists.
                performAction();
                dispose();
            }
        });
        JButton applyButton = new JButton(m_registry.getString("apply"));
        applyButton.setOpaque(false);
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                performAction();
            }
        });
        JButton cancelButton = new JButton(m_registry.getString("cancel"));
        cancelButton.setOpaque(false);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                dispose();
            }
        });
        panel.add(okButton);
        panel.add(cancelButton);
        panel.add(applyButton);
        return panel;
    }

    private JPanel createListButtonPanel()
    {
        JPanel panel = new JPanel(new HorizontalLayout(2, 5, 5, 5, 5));
        panel.setOpaque(false);
        panel.add("left.bind", createAvailableApplicationsListPanel());
        JPanel selectedPanel = new JPanel(new VerticalLayout(3, 0, 0, 0, 0));
        selectedPanel.setOpaque(false);
        // Must follow the available panel's creation, because the chosen panel keeps
        // m_availableList as its source list for Add and for clearing selection.
        m_SelectedAppPanel = new IC_ApplicationListPanel(m_availableList, "primaryApps");
        m_SelectedAppPanel.getApplications();
        selectedPanel.add("unbound.bind", m_SelectedAppPanel);
        panel.add("unbound.bind", selectedPanel);
        return panel;
    }

    /**
     * Enables Add only when at least one selected available ID is not already in the chosen list.
     * Selecting only IDs already chosen, or selecting nothing, leaves it disabled.
     */
    private void validateButtonState()
    {
        boolean enabled = false;
        for (String perspectiveId : (List<String>) m_availableList.getSelectedValuesList())
        {
            if (m_SelectedAppPanel.contains(perspectiveId))
                continue;
            enabled = true;
        }
        m_SelectedAppPanel.getAddButton().setEnabled(enabled);
    }

    private void init()
    {
        // The service and registry must be set before createPartControl, since building the lists
        // reads both.
        m_perspDefService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IPerspectiveDefService.class);
        m_registry = Registry.getRegistry(this);
        setTitle(m_registry.getString("navigationOptionsDialog.TITLE"));
        getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        getContentPane().setBackground(Color.white);
        JPanel panel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        panel.setOpaque(false);
        createPartControl(panel);
        getContentPane().add("unbound.bind", panel);
        pack();
        centerToScreen(0.8, 0.8, 0.6, 0.6);
        // Registered after the content is built, so the manager receives the property changes
        // fired by performAction.
        addPropertyChangeListener(m_buttonManager);
    }

    /**
     * One label instance is reused to draw every cell; the selected flag is stored so paint can
     * draw the highlight for the current cell.
     */
    private class ApplicationCellRenderer extends JLabel
        implements ListCellRenderer
    {
        private boolean m_selected = false;

        ApplicationCellRenderer()
        {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            this.m_selected = isSelected;
            if (value instanceof String)
            {
                String perspectiveId = (String) value;
                // Text and icon come from the perspective definition. A definition without a
                // 16-pixel icon gets the registry default icon scaled to 20 by 20.
                IPerspectiveDef def = m_perspDefService.findByPerspectiveId(perspectiveId);
                if (def != null)
                {
                    setText(def.getLabel());
                    ImageIcon icon = def.getImageIcon16();
                    if (icon == null)
                        icon = m_registry.getImageIcon("defaultApplication.ICON", 20, 20);
                    setIcon(icon);
                }
            }
            return this;
        }

        public void paint(Graphics graphics)
        {
            int x = -1;
            if (this.m_selected)
            {
                SystemColor foreground = SystemColor.textHighlightText;
                SystemColor background = SystemColor.activeCaption;
                setForeground(foreground);
                graphics.setColor(background);
                // The highlight starts after the icon plus the icon-text gap less one, so the icon
                // is not covered. With a 16-pixel icon and a gap of 4, x is 19 and the width is
                // the cell width minus 16; with no icon or no text, x is -1.
                if ((getIcon() != null) && (getText() != null))
                    x = getIcon().getIconWidth() + Math.max(0, getIconTextGap() - 1);
                int width = getWidth();
                if (getIcon() != null)
                    width -= getIcon().getIconWidth();
                graphics.fillRect(x, 0, width, getHeight());
            }
            else
            {
                // Unselected cells go back to the list text color, because the same label instance
                // was given the highlight color for selected cells.
                setForeground(UIManager.getColor("List.textForeground"));
            }
            super.paint(graphics);
        }
    }

    /**
     * Holds the ordered chosen list with add and remove buttons on the left and move buttons on
     * the right. Its instance is the dialog's m_SelectedAppPanel, which the add handler and
     * validateButtonState both use.
     */
    private class IC_ApplicationListPanel extends JPanel
    {
        private JList m_list;
        private JList m_sourceList;
        private String m_titleKey;
        private JButton m_addButton;
        private JButton m_removeButton;
        private JButton m_upButton;
        private JButton m_downButton;

        public IC_ApplicationListPanel(JList sourceList, String titleKey)
        {
            super(new VerticalLayout(2, 0, 0, 0, 0));
            this.m_sourceList = sourceList;
            this.m_titleKey = titleKey;
            initUI();
        }

        private void initUI()
        {
            setOpaque(false);
            this.m_list = new JList(new DefaultListModel());
            this.m_list.setCellRenderer(new NavigationOptionsDialog.ApplicationCellRenderer());
            this.m_list.setVisibleRowCount(5);
            this.m_list.setFixedCellWidth(200);
            this.m_list.setSelectionMode(2);
            // Up, down and remove are enabled only while at least one chosen row is selected.
            this.m_list.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent event)
                {
                    List selectedValues = m_list.getSelectedValuesList();
                    boolean b = false;
                    if ((selectedValues != null) && (!selectedValues.isEmpty()))
                        b = true;
                    m_upButton.setEnabled(b);
                    m_downButton.setEnabled(b);
                    m_removeButton.setEnabled(b);
                }
            });
            // Same right-click popup as the available list. Any press clears the source list's
            // selection, so Add is re-evaluated through that list's selection listener.
            this.m_list.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent event)
                {
                    if (event.getClickCount() == 1)
                        if (SwingUtilities.isRightMouseButton(event))
                        {
                            JList list = (JList) event.getSource();
                            int index = list.locationToIndex(event.getPoint());
                            if (index >= 0)
                            {
                                list.setSelectedIndex(index);
                                DefaultListModel model = (DefaultListModel) list.getModel();
                                String perspectiveId = (String) model.getElementAt(index);
                                AIFUIPerspectivePopupMenu popupMenu = new AIFUIPerspectivePopupMenu(perspectiveId);
                                popupMenu.show(event.getComponent(), event.getX(), event.getY());
                            }
                        }
                    m_sourceList.clearSelection();
                }
            });
            JPanel listPanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
            listPanel.setOpaque(false);
            JLabel label = new JLabel(m_registry.getString(getTitleKey()));
            label.setOpaque(false);
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);
            scrollPane.getViewport().add(this.m_list);
            listPanel.add("top.bind", label);
            listPanel.add("unbound.bind", scrollPane);
            this.m_addButton = new JButton(m_registry.getImageIcon("add.ICON"));
            // Tooltip keys are derived from the title key, for example primaryApps.ADD and
            // primaryApps.REMOVE.
            this.m_addButton.setToolTipText(m_registry.getString(getTitleKey() + ".ADD"));
            this.m_addButton.setMargin(new Insets(0, 0, 0, 0));
            this.m_addButton.setOpaque(false);
            this.m_addButton.setEnabled(false);
            this.m_addButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Copies only the selected available IDs not yet chosen, so repeated adds
                    // never create duplicates in the chosen list.
                    List<String> selectedValues = m_availableList.getSelectedValuesList();
                    ArrayList<String> newIds = new ArrayList<String>();

					for(String perspectiveId:selectedValues){
						if (!m_SelectedAppPanel.contains(perspectiveId)){
							newIds.add(perspectiveId);
						}
					}
					Utilities.addElements(m_list, newIds.toArray(), false, true);
					// Re-checked after adding, since the just-added IDs are now chosen and should
					// no longer enable Add.
					validateButtonState();
					m_sourceList.clearSelection();
                }
            });
            this.m_removeButton = new JButton(m_registry.getImageIcon("remove.ICON"));
            this.m_removeButton.setToolTipText(m_registry.getString(getTitleKey() + ".REMOVE"));
            this.m_removeButton.setMargin(new Insets(0, 0, 0, 0));
            this.m_removeButton.setOpaque(false);
            this.m_removeButton.setEnabled(false);
            this.m_removeButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // After removal the freed IDs may still be selected on the left, so Add is
                    // re-evaluated and can become enabled again.
                    Utilities.removeElements(m_list, m_list.getSelectedValuesList().toArray(), true);
                    validateButtonState();
                }
            });
            JPanel addRemovePanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
            addRemovePanel.setOpaque(false);
            addRemovePanel.add("top.nobind", this.m_addButton);
            addRemovePanel.add("top.nobind", this.m_removeButton);
            this.m_upButton = new JButton(m_registry.getImageIcon("showMoreApplications.ICON"));
            this.m_upButton.setMargin(new Insets(0, 0, 0, 0));
            this.m_upButton.setToolTipText(m_registry.getString("moveApplicationUp.TIP"));
            this.m_upButton.setOpaque(false);
            this.m_upButton.setEnabled(false);
            this.m_upButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Moves the selected rows using Utilities.move with code -2; the down button
                    // below passes -1.
                    Utilities.move(m_list, m_list.getSelectedIndices(), -2, true);
                }
            });
            this.m_downButton = new JButton(m_registry.getImageIcon("showFewerApplications.ICON"));
            this.m_downButton.setMargin(new Insets(0, 0, 0, 0));
            this.m_downButton.setToolTipText(m_registry.getString("moveApplicationDown.TIP"));
            this.m_downButton.setOpaque(false);
            this.m_downButton.setEnabled(false);
            this.m_downButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    Utilities.move(m_list, m_list.getSelectedIndices(), -1, true);
                }
            });
            JPanel upDownPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
            upDownPanel.setOpaque(false);
            upDownPanel.add("top.nobind", this.m_upButton);
            upDownPanel.add("top.nobind", this.m_downButton);
            JPanel mainPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            mainPanel.setOpaque(false);
            mainPanel.add("left.nobind", addRemovePanel);
            mainPanel.add("unbound.bind", listPanel);
            mainPanel.add("right.nobind", upDownPanel);
            // Seeds the chosen list from the manager, primary IDs first, which keeps the current
            // primary and secondary split until the user reorders.
            List<String> applications = getApplications();
            if (!applications.isEmpty())
                Utilities.addElements(this.m_list, applications.toArray(), false, true);
            add("unbound.bind", mainPanel);
        }

        /**
         * Returns primary IDs followed by secondary IDs, or a new empty list when the dialog has
         * no button manager.
         */
        public List<String> getApplications()
        {
            if (m_buttonManager == null)
            {
                return new ArrayList<String>();
            }
            String[] primaryIds = m_buttonManager.getPrimaryPerspectiveIDs();
            String[] secondaryIds = m_buttonManager.getSecondaryPerspectiveIDs();
            ArrayList<String> applications = new ArrayList<String>(Arrays.asList(primaryIds));
            applications.addAll(Arrays.asList(secondaryIds));
            return applications;
        }

        public String getTitleKey()
        {
            return this.m_titleKey;
        }

        /**
         * Checks the list model, so it reflects adds, removes and moves at once.
         */
        public boolean contains(String perspectiveId)
        {
            boolean b = false;
            if (((DefaultListModel)this.m_list.getModel()).contains(perspectiveId))
                b = true;
            return b;
        }

        public JButton getAddButton()
        {
            return this.m_addButton;
        }

        /**
         * Converts the values Utilities.getListValues reports for the chosen list to strings in
         * list order, returning an empty list when it reports null.
         */
        public List<String> getSelectedPerspectiveIDs()
        {
            Object[] values = Utilities.getListValues(this.m_list);
            if (values != null)
            {
                ArrayList<String> ids = new ArrayList<String>(values.length);
                for (Object value : values)
                    ids.add(value.toString());
                return ids;
            }
            return Collections.emptyList();
        }
    }
}
