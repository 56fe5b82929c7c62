/*
 * Lets the user choose and order which perspectives appear, by copying perspective IDs from a
 * label-sorted list of all visible perspectives into an ordered selection list, which is then
 * split into primary and secondary IDs. Construction runs init, which looks up the perspective
 * definition service and the registry, builds the header, both list panels and the button row, and
 * registers the button manager as a property-change listener. Both lists hold plain perspective ID
 * strings and share ApplicationCellRenderer, which turns each ID into a label and icon through the
 * service. On OK or Apply, performAction sets a display mode on each visible definition and fires
 * a "ResetBothPerspectives" property change carrying the two ID arrays.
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NavigationOptionsDialog extends AbstractAIFDialog
{

	/**
	 * Supplies the current primary and secondary IDs that seed the selection list and fix the
	 * primary slot count, and receives the property change fired by performAction; the no-argument
	 * constructor leaves it null.
	 */
	private ApplicationButtonsManager               m_buttonManager;
    private Registry                                m_registry;
    private JList                                   m_availableList;
    /**
     * Created in createListButtonPanel after m_availableList, so the available list's listeners
     * only reach it once construction has finished.
     */
    private IC_ApplicationListPanel                 m_SelectedAppPanel;
    private IPerspectiveDefService                  m_perspDefService;

    /**
     * The manager is stored before init runs because init's UI build reads it through
     * getApplications and registers it as a listener at the end.
     */
    public NavigationOptionsDialog(ApplicationButtonsManager buttonManager)
    {
        super(true);
        m_buttonManager = buttonManager;
        init();
    }

    /**
     * Without a manager, getApplications returns an empty list, so the selection list starts
     * empty.
     */
    public NavigationOptionsDialog()
    {
        super(true);
        init();
    }

    /**
     * The header is bound to the top, the OK/Cancel/Apply row and a separator to the bottom, and
     * the two lists take the remaining unbound space.
     */
    protected void createPartControl(JPanel dialogHostPanel)
    {
        JPanel panel = UIUtilities.createGradientHeader(m_registry.getString("navigationOptionsDialog.HEADER"));
        dialogHostPanel.add("top.bind", panel);

        panel = createButtonPanel();
        dialogHostPanel.add("bottom.bind", panel);

        dialogHostPanel.add("bottom.bind", new Separator());

        panel = createListButtonPanel();
        dialogHostPanel.add("unbound.bind", panel);

    }

    /**
     * Uses the service's perspective IDs, or, when there are none, rebuilds the set from the
     * registry; either way hidden definitions are dropped and the result is sorted by label.
     */
    protected String[] getAvailablePerspectiveIDs()
    {
        Collection<String> perspectiveIDs = m_perspDefService.getAllPerspectiveIds();
        if (perspectiveIDs == null || perspectiveIDs.isEmpty())
        {
            // Fallback path: each non-empty name in the registry's GROUPS array names a
            // "<group>.APPLICATIONS" array of legacy application IDs, each mapped to a perspective
            // definition; duplicates are skipped so a definition shared by two groups appears
            // once.
            ArrayList<String> perspIDsList = new ArrayList<String>();
            String[] APPearly = m_registry.getStringArray("GROUPS");
            for (int j = 0; APPearly != null && j < APPearly.length; j++)
            {
                String currentAPP = APPearly[j];
                if (!currentAPP.equals(""))
                {
                    String[] appbla = m_registry.getStringArray(currentAPP + "." + "APPLICATIONS");
                    for (int k = 0; appbla != null && k < appbla.length; k++)
                    {
                        IPerspectiveDef appDef = m_perspDefService.findByLegacyAppId(appbla[k]);
                        if (appDef != null)
                        {
                            String appDefId = appDef.getId();
                            if (!perspIDsList.contains(appDefId))
                            {
                                perspIDsList.add(appDefId);
                            }
                        }
                    }
                }
            }
            // Merge every known definition: a visible one not yet listed is appended, and a hidden
            // one that came in through the registry groups is taken out again.
            Collection<IPerspectiveDef> allPerspectiveDefs = m_perspDefService.getAllPerspectiveDefs();
            for (IPerspectiveDef perspectiveDef : allPerspectiveDefs)
            {
                String appDefId = perspectiveDef.getId();
                if (!perspIDsList.contains(appDefId))
                {
                    if (!perspectiveDef.isHidden())
                    {
                        perspIDsList.add(appDefId);
                    }
                }
                else
                {
                    if (perspectiveDef.isHidden())
                    {
                        perspIDsList.remove(appDefId);
                    }
                }
            }
            perspectiveIDs = perspIDsList;
        }

        // This hidden check runs for both paths, so IDs taken straight from getAllPerspectiveIds
        // are filtered too.
        List<String> tempPerspIDList = new ArrayList<String>();
        for (String perspectiveID : perspectiveIDs)
        {
            IPerspectiveDef perspectiveDef = m_perspDefService.findByPerspectiveId(perspectiveID);
            if (!perspectiveDef.isHidden())
            {
                tempPerspIDList.add(perspectiveID);
            }
        }
        String[] persplist = tempPerspIDList.toArray(new String[tempPerspIDList.size()]);
        // Orders IDs by their definitions' labels with String.compareTo, which is case-sensitive,
        // and puts null labels last; for labels "Zeta", null, "Alpha" the result is Alpha, Zeta,
        // then the unlabelled ID.
        Arrays.sort(persplist, new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                IPerspectiveDef perspDef1 = m_perspDefService.findByPerspectiveId(o1.toString());
                IPerspectiveDef perspDef2 = m_perspDefService.findByPerspectiveId(o2.toString());
                String perspDef1Label = perspDef1.getLabel();
                String perspDef2Label = perspDef2.getLabel();
                if (perspDef1Label != null)
                {
                    if (perspDef2Label != null)
                    {
                        return perspDef1Label.compareTo(perspDef2Label);
                    }
                    else
                    {
                        return -1;
                    }
                }
                else if (perspDef2Label == null)
                {
                    return 0;
                }
                else
                {
                    return 1;
                }
            }
        });

        return persplist;
    }

    /**
     * Splits the full ordered selection list into primary and secondary IDs, writes a display mode
     * onto each visible definition, then notifies listeners.
     */
    protected void performAction()
    {
        List<String> primaPerspIDsList = m_SelectedAppPanel.getSelectedPerspectiveIDs();
        // The slot count is the manager's current number of primaries; with 3 slots, a list [A, B,
        // C, D, E] gives primary A, B, C and secondary D, E, while a list [A, B] gives both as
        // primary and no secondaries.
        int len = m_buttonManager.getPrimaryPerspectiveIDs().length;
        List<String> primaryPerspIDsList = new ArrayList<String>(len);
        List<String> secondaryPerspIDsList = new ArrayList<String>();
        // The first entries fill the current number of primary slots, the rest become secondary
        int i = 0;
        for (; i < len && i < primaPerspIDsList.size(); i++)
        {
            primaryPerspIDsList.add(primaPerspIDsList.get(i));
        }
        for (; i < primaPerspIDsList.size(); i++)
        {
            secondaryPerspIDsList.add(primaPerspIDsList.get(i));
        }

        // Each visible definition gets mode 1 if primary, 2 if secondary, and 3 if in neither
        // list; hidden definitions keep whatever mode they had.
        Collection<IPerspectiveDef> perspectiveDefList = m_perspDefService.getAllPerspectiveDefs();
        for (IPerspectiveDef perspDef : perspectiveDefList)
        {
            if (!perspDef.isHidden())
            {
                String perspectiveID = perspDef.getId();
                if (primaryPerspIDsList.contains(perspectiveID))
                {
                    perspDef.setDisplayMode(1);
                }
                else if (secondaryPerspIDsList.contains(perspectiveID))
                {
                    perspDef.setDisplayMode(2);
                }
                else
                {
                    perspDef.setDisplayMode(3);
                }
            }
        }
        // The old value is null, so the event is delivered on every OK or Apply even when the
        // lists did not change.
        Map<String, String[]> map = new HashMap<String, String[]>(2);
        map.put("ResetPrimaryPerspectives", primaryPerspIDsList.toArray(new String[primaryPerspIDsList.size()]));
        map.put("ResetSecondaryPerspectives", secondaryPerspIDsList.toArray(new String[secondaryPerspIDsList.size()]));
        firePropertyChange("ResetBothPerspectives", null, map);
    }

    /**
     * Builds the multi-selection list of available IDs; each selection change recomputes whether
     * Add is enabled.
     */
    private JPanel createAvailableApplicationsListPanel()
    {
        m_availableList = new JList<String>(new DefaultListModel());
        m_availableList.setCellRenderer(new ApplicationCellRenderer());
        m_availableList.setVisibleRowCount(10);
        m_availableList.setFixedCellWidth(200);
        m_availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        m_availableList.addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                validateButtonState();
            }
        });

        // A single right-click selects the row under the pointer and opens the perspective popup
        // menu for that ID; presses outside any row (index -1) show nothing.
        m_availableList.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mousePressed(MouseEvent e)
            {
                if (e.getClickCount() == 1 && SwingUtilities.isRightMouseButton(e))
                {
                    JList list = (JList) e.getSource();
                    int index = list.locationToIndex(e.getPoint());
                    if (index >= 0)
                    {
                        String perspectiveID = (String) ((DefaultListModel) list.getModel()).getElementAt(index);
                        list.setSelectedIndex(index);
                        AIFUIPerspectivePopupMenu popupMenu = new AIFUIPerspectivePopupMenu(perspectiveID);
                        popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }

                // Every press, not only right-clicks, clears the selection list's selection, so
                // only one list holds a selection at a time and its up, down and remove buttons
                // turn off through that list's own listener.
                m_SelectedAppPanel.m_list.clearSelection();
            }
        });

        JPanel panel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        panel.setOpaque(false);

        JLabel label = new JLabel(m_registry.getString("availableApps"));
        label.setOpaque(false);
        panel.add("top.bind", label);
        panel.add("unbound.bind", new JScrollPane(m_availableList));

        // Filled once at build time; the available list keeps every ID, including those already in
        // the selection list.
        String[] perspIDs = getAvailablePerspectiveIDs();
        if (perspIDs != null && perspIDs.length > 0)
        {
            Utilities.addElements(m_availableList, perspIDs, false, true);
        }
        return panel;
    }

    /**
     * OK applies and closes, Apply applies and stays open, and Cancel closes without applying,
     * though anything already applied with Apply stays applied; buttons are added in the order OK,
     * Cancel, Apply.
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new ButtonLayout(1, 3, 5));

        JButton button = new JButton(m_registry.getString("ok"));
        button.setOpaque(false);
        button.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                performAction();
                dispose();
            }
        });

        JButton applyButton = new JButton(m_registry.getString("apply"));
        applyButton.setOpaque(false);
        applyButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                performAction();
            }
        });

        JButton cancelButton = new JButton(m_registry.getString("cancel"));
        cancelButton.setOpaque(false);
        cancelButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        panel.add(button);
        panel.add(cancelButton);
        panel.add(applyButton);

        return panel;
    }

    /**
     * The available-list panel must be built first because the selection panel is handed
     * m_availableList as its source list.
     */
    private JPanel createListButtonPanel()
    {
        JPanel panel = new JPanel(new HorizontalLayout(2, 5, 5, 5, 5));
        panel.setOpaque(false);
        panel.add("left.bind", createAvailableApplicationsListPanel());

        JPanel p = new JPanel(new VerticalLayout(3, 0, 0, 0, 0));
        p.setOpaque(false);

        m_SelectedAppPanel = new IC_ApplicationListPanel(m_availableList, "primaryApps");

        m_SelectedAppPanel.getApplications();

        p.add("unbound.bind", m_SelectedAppPanel);
        panel.add("unbound.bind", p);
        return panel;
    }

    /**
     * Add is enabled only if at least one selected available ID is not yet in the selection list:
     * selecting A (already there) and B enables it, selecting only A or nothing disables it.
     */
    private void validateButtonState()
    {
        boolean enableAddButton = false;
        List<?> selected = m_availableList.getSelectedValuesList();
        for (Object value : selected)
        {
            String m_name = (String) value;
            if (m_SelectedAppPanel.contains(m_name))
            {
                continue;
            }
            else
            {
                enableAddButton = true;
            }
        }
        m_SelectedAppPanel.getAddButton().setEnabled(enableAddButton);
    }

    /**
     * The service and registry must be set before createPartControl, which uses both for labels,
     * list contents and rendering.
     */
    private void init()
    {
        m_perspDefService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IPerspectiveDefService.class);
        m_registry = Registry.getRegistry(this);
        setTitle(m_registry.getString("navigationOptionsDialog.TITLE"));

        getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));

        JPanel dialogHostPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        dialogHostPanel.setOpaque(false);
        createPartControl(dialogHostPanel);
        getContentPane().add("unbound.bind", dialogHostPanel);
        // Packing first gives the dialog its preferred size before centerToScreen positions it.
        pack();
        centerToScreen(0.8, 0.8, 0.6, 0.6);

        addPropertyChangeListener(m_buttonManager);
    }

    /**
     * Ordered list of chosen perspective IDs with Add and Remove to its left and up and down
     * buttons to its right; its order is exactly what performAction splits into primaries and
     * secondaries.
     */
    private class IC_ApplicationListPanel extends JPanel
    {
        /**
         * Read directly by the enclosing dialog, which clears its selection when the available
         * list is pressed.
         */
        private JList   m_list;
        private JList   m_sourceList;
        private String  m_titleKey;
        private JButton m_addButton;
        private JButton m_removeButton;
        private JButton m_upButton;
        private JButton m_downButton;

        public IC_ApplicationListPanel(JList sourceList, String titleKey)
        {
            super(new VerticalLayout(2, 0, 0, 0, 0));
            m_sourceList = sourceList;
            m_titleKey = titleKey;
            initUI();

        }

        private void initUI()
        {
            setOpaque(false);
            m_list = new JList(new DefaultListModel());
            m_list.setCellRenderer(new ApplicationCellRenderer());
            m_list.setVisibleRowCount(5);
            m_list.setFixedCellWidth(200);

            m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            // Up, down and remove are enabled exactly when at least one row is selected.
            m_list.addListSelectionListener(new ListSelectionListener()
            {

                @Override
                public void valueChanged(ListSelectionEvent e)
                {
                    List<?> selected = m_list.getSelectedValuesList();
                    boolean enabled = false;
                    if (selected != null && !selected.isEmpty())
                    {
                        enabled = true;
                    }

                    m_upButton.setEnabled(enabled);
                    m_downButton.setEnabled(enabled);
                    m_removeButton.setEnabled(enabled);

                }
            });

            m_list.addMouseListener(new MouseAdapter()
            {

                @Override
                public void mousePressed(MouseEvent e)
                {
                    if (e.getClickCount() == 1 && SwingUtilities.isRightMouseButton(e))
                    {
                        JList list = (JList) e.getSource();
                        int index = list.locationToIndex(e.getPoint());
                        if (index >= 0)
                        {
                            list.setSelectedIndex(index);
                            String perspectiveID = (String) ((DefaultListModel) list.getModel()).getElementAt(index);
                            AIFUIPerspectivePopupMenu popupMenu = new AIFUIPerspectivePopupMenu(perspectiveID);
                            popupMenu.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                    // Any press here clears the available list's selection, which in turn
                    // re-evaluates the Add button through that list's listener.
                    m_sourceList.clearSelection();
                }
            });

            JPanel panel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
            panel.setOpaque(false);

            JLabel label = new JLabel(m_registry.getString(getTitleKey()));
            label.setOpaque(false);

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);
            scrollPane.getViewport().add(m_list);

            panel.add("top.bind", label);
            panel.add("unbound.bind", scrollPane);

            m_addButton = new JButton(m_registry.getImageIcon("add.ICON"));
            m_addButton.setToolTipText(m_registry.getString(getTitleKey() + ".ADD"));
            m_addButton.setMargin(new Insets(0, 0, 0, 0));
            m_addButton.setOpaque(false);
            m_addButton.setEnabled(false);

            // Copies the selected available IDs that are not yet present, so Add never creates
            // duplicates; it then rechecks Add and clears the source selection, which fires the
            // source listener and disables Add again.
            m_addButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    List<?> selected = m_availableList.getSelectedValuesList();

                    List<String> selectedList = new ArrayList<String>();
                    for (Object value : selected)
                    {
                        String m_name = (String) value;
                        if (m_SelectedAppPanel.contains(m_name))
                        {
                            continue;
                        }
                        else
                        {
                            selectedList.add(m_name);
                        }
                    }

                    Utilities.addElements(m_list, selectedList.toArray(), false, true);
                    validateButtonState();

                    m_sourceList.clearSelection();
                }
            });

            m_removeButton = new JButton(m_registry.getImageIcon("remove.ICON"));
            m_removeButton.setToolTipText(m_registry.getString(getTitleKey() + ".REMOVE"));
            m_removeButton.setMargin(new Insets(0, 0, 0, 0));
            m_removeButton.setOpaque(false);
            m_removeButton.setEnabled(false);

            m_removeButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Add is re-evaluated afterwards because removed IDs become addable again if
                    // still selected in the available list.
                    Utilities.removeElements(m_list, m_list.getSelectedValuesList().toArray(), true);
                    validateButtonState();
                }
            });

            JPanel removePanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
            removePanel.setOpaque(false);
            removePanel.add("top.nobind", m_addButton);
            removePanel.add("top.nobind", m_removeButton);

            m_upButton = new JButton(m_registry.getImageIcon("showMoreApplications.ICON"));
            m_upButton.setMargin(new Insets(0, 0, 0, 0));
            m_upButton.setToolTipText(m_registry.getString("moveApplicationUp.TIP"));
            m_upButton.setOpaque(false);
            m_upButton.setEnabled(false);

            m_upButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Moves the selected rows through Utilities.move; the up and down buttons
                    // differ only in the third argument passed.
                    Utilities.move(m_list, m_list.getSelectedIndices(), -2, true);
                }
            });

            m_downButton = new JButton(m_registry.getImageIcon("showFewerApplications.ICON"));
            m_downButton.setMargin(new Insets(0, 0, 0, 0));
            m_downButton.setToolTipText(m_registry.getString("moveApplicationDown.TIP"));
            m_downButton.setOpaque(false);
            m_downButton.setEnabled(false);

            m_downButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    Utilities.move(m_list, m_list.getSelectedIndices(), -1, true);
                }
            });

            JPanel movePanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
            movePanel.setOpaque(false);
            movePanel.add("top.nobind", m_upButton);
            movePanel.add("top.nobind", m_downButton);

            JPanel contentPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            contentPanel.setOpaque(false);
            contentPanel.add("left.nobind", removePanel);
            contentPanel.add("unbound.bind", panel);
            contentPanel.add("right.nobind", movePanel);

            // Seeds the list with the manager's primary IDs followed by its secondary IDs, the
            // same order performAction later splits back apart.
            List<String> applications = getApplications();
			if (!applications.isEmpty())
			{
				Utilities.addElements(m_list, applications.toArray(), false, true);
			}

            add("unbound.bind", contentPanel);
        }

        /**
         * Returns an empty list when there is no button manager, otherwise a new list of primary
         * IDs followed by secondary IDs.
         */
        public List<String> getApplications()
        {
            if (m_buttonManager == null)
            {
                return new ArrayList<String>();
            }
            String[] primaPerspIDs = m_buttonManager.getPrimaryPerspectiveIDs();
			String[] secPerspIDs = m_buttonManager.getSecondaryPerspectiveIDs();

			List<String> applications = new ArrayList<String>(Arrays.asList(primaPerspIDs));

			applications.addAll(Arrays.asList(secPerspIDs));
            return applications;
        }

        public String getTitleKey()
        {
            return m_titleKey;
        }

        /**
         * DefaultListModel.contains compares with equals, so membership is by ID string.
         */
        public boolean contains(String m_name)
        {
            boolean flag = false;
			if (((DefaultListModel) m_list.getModel()).contains(m_name))
			{
				flag = true;
			}
			return flag;
        }

        public JButton getAddButton()
        {
            return m_addButton;
        }

        /**
         * Converts whatever Utilities.getListValues yields for this list into strings in the same
         * order, or returns an empty immutable list when that result is null.
         */
        public List<String> getSelectedPerspectiveIDs()
        {
            Object[] perspIDs = Utilities.getListValues(m_list);
            if (perspIDs != null)
            {
                List<String> perspectiveIDs = new ArrayList<String>(perspIDs.length);
				for (Object perspID : perspIDs)
				{
					perspectiveIDs.add(perspID.toString());
				}
                return perspectiveIDs;
            }
            return Collections.emptyList();
        }

    }

    /**
     * One JLabel instance is reused for every cell; it maps each ID string to its definition's
     * label and icon and paints its own selection highlight.
     */
    private class ApplicationCellRenderer extends JLabel implements ListCellRenderer
    {

        /**
         * Carries the isSelected flag from getListCellRendererComponent to paint, which runs
         * afterwards for the same cell.
         */
        private boolean m_selected = false;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            m_selected = isSelected;

            if (value instanceof String)
            {
                String perspectiveID = (String) value;
                IPerspectiveDef perspectiveDef = m_perspDefService.findByPerspectiveId(perspectiveID);
                if (perspectiveDef != null)
                {
                    setText(perspectiveDef.getLabel());
                    ImageIcon image = perspectiveDef.getImageIcon16();
                    if (image == null)
                    {
                        // Definitions without a 16-pixel icon fall back to the registry's default
                        // application icon, scaled to 20 by 20.
                        image = m_registry.getImageIcon("defaultApplication.ICON", 20, 20);
                    }
                    setIcon(image);
                }
            }
            return this;
        }

        /**
         * For a selected cell, the highlight starts at x = icon width + max(0, gap - 1) when both
         * icon and text exist, else at -1; with a 16-pixel icon, a gap of 4 and a 200-pixel cell,
         * x is 19 and the fill width is 184. The foreground colour is set before super.paint draws
         * the text.
         */
        @Override
        public void paint(Graphics g)
        {
            int x = -1;
            if (m_selected)
            {
                Color foreground = Registry.getColorForSwingComponent("NavigationOptionsDialog.selectionForeground");

                g.setColor(Registry.getColorForSwingComponent("NavigationOptionsDialog.selectionBackground"));
                this.setForeground(foreground);

                // Highlight only the text area, right of the icon
                if (this.getIcon() != null && this.getText() != null)
                {
                    x = this.getIcon().getIconWidth() + Math.max(0, this.getIconTextGap() - 1);
                }
                int width = this.getWidth();

                if (this.getIcon() != null)
                {
                    width -= this.getIcon().getIconWidth();
                }

                g.fillRect(x, 0, width, this.getHeight());
            }
            else
            {
                this.setForeground(Registry
                        .getColorForSwingComponent("NavigationOptionsDialog.foreground"));
            }
            super.paint(g);
        }
    }
}
