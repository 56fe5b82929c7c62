package com.teamcenter.rac.util.tabbedpane;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A tabbed pane made of a row of Tab labels above a contents panel: each tab's component lives
 * hidden in the contents panel and is shown while its tab is selected. Subclasses may override
 * tabSelected to load a tab's content when it is chosen.
 */
public class iTabbedPane extends JPanel
{
    private final JPanel m_tabsPanel;
    private final JPanel m_contentsPanel;
    private final List<Tab> m_tabs = new ArrayList<Tab>();
    private Tab m_currentSelectedTab;

    public iTabbedPane()
    {
        super(new BorderLayout());
        m_tabsPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        m_contentsPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        m_contentsPanel.setBorder(BorderFactory.createEtchedBorder());
        add(m_tabsPanel, BorderLayout.NORTH);
        add(m_contentsPanel, BorderLayout.CENTER);
    }

    /**
     * The tabbed pane that holds the component, or null.
     */
    public static iTabbedPane getTabbedPane(Component component)
    {
        return (iTabbedPane) SwingUtilities.getAncestorOfClass(iTabbedPane.class, component);
    }

    public JPanel getContentsPanel()
    {
        return m_contentsPanel;
    }

    public Tab addTab(String title, Icon icon, Component component, String toolTip)
    {
        return addTab(title, icon, component, toolTip, false);
    }

    /**
     * @param required true to mark the tab as one that must be filled in (its title gets a "*")
     */
    public Tab addTab(String title, Icon icon, Component component, String toolTip, boolean required)
    {
        Tab tab = new Tab(required ? title + " *" : title, icon, component, toolTip, this);
        m_tabs.add(tab);
        m_tabsPanel.add("left.bind", tab);
        revalidate();
        repaint();
        return tab;
    }

    /**
     * A tab was clicked.
     */
    public void eventTabSelected(Tab tab)
    {
        tabSelected(tab);
    }

    /**
     * Selects the tab: its component is shown, the one of the tab selected before is hidden.
     */
    public void tabSelected(Tab tab)
    {
        if (tab == null)
            return;
        tab.setSelected(true);
        m_contentsPanel.revalidate();
        repaint();
    }

    public Tab getCurrentSelectedTab()
    {
        return m_currentSelectedTab;
    }

    public void setCurrentSelectedTab(Tab tab)
    {
        m_currentSelectedTab = tab;
    }

    public int getTabCount()
    {
        return m_tabs.size();
    }

    public Tab getTabAt(int index)
    {
        return m_tabs.get(index);
    }

    public int indexOfTab(Tab tab)
    {
        return m_tabs.indexOf(tab);
    }

    /**
     * The index of the tab that shows the component, or -1.
     */
    public int indexOfComponent(Component component)
    {
        for (int i = 0; i < m_tabs.size(); i++)
        {
            if (m_tabs.get(i).getPanel() == component)
                return i;
        }
        return -1;
    }

    /**
     * The component of the selected tab, or null.
     */
    public Component getSelectedComponent()
    {
        return m_currentSelectedTab == null ? null : m_currentSelectedTab.getPanel();
    }

    public void setSelectedComponent(Component component)
    {
        int index = indexOfComponent(component);
        if (index >= 0)
            tabSelected(m_tabs.get(index));
    }

    public void setSelectedIndex(int index)
    {
        tabSelected(m_tabs.get(index));
    }

    /**
     * Removes a tab, given as the Tab or as its component; other components as any container
     * does.
     */
    @Override
    public void remove(Component component)
    {
        int index = component instanceof Tab ? m_tabs.indexOf(component) : indexOfComponent(component);
        if (index < 0)
        {
            super.remove(component);
            return;
        }
        Tab tab = m_tabs.remove(index);
        m_tabsPanel.remove(tab);
        if (tab.getPanel() != null)
            m_contentsPanel.remove(tab.getPanel());
        if (tab == m_currentSelectedTab)
            m_currentSelectedTab = null;
        revalidate();
        repaint();
    }
}
