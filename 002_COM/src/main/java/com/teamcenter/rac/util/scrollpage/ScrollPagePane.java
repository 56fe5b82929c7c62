/*
 * A scroll pane that can show a small bordered panel of three icon buttons (page up, page down,
 * load all) stacked under its vertical scroll bar. The buttons get no actions here, so callers
 * fetch them through the getters and attach their own. setUpDownVisible shows or hides the panel
 * and keeps the vertical bar always shown while the panel is visible. doLayout then shortens the
 * bar so the panel fits into the space freed below it.
 */
package com.teamcenter.rac.util.scrollpage;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ScrollPagePane extends JScrollPane
{
    private final JPanel m_pagingPanel;
    private final JButton m_pageUp;
    private final JButton m_pageDown;
    private final JButton m_loadAll;
    /**
     * Starts false, so the paging panel stays hidden until setUpDownVisible(true) is called.
     */
    private boolean m_bUpDownShow = false;

    public ScrollPagePane()
    {
    	// Icons come from the registry looked up for this class, and each is requested at a size
    	// of 7 by 9.
    	Registry m_registry = Registry.getRegistry(this);
        m_pagingPanel = new JPanel(new VerticalLayout(1, 0, 0, 0, 0));
        m_pagingPanel.setBorder(BorderFactory.createEtchedBorder());

        m_pageUp = new JButton(m_registry.getImageIcon("pageUp.ICON", 7, 9));
        m_pageUp.setBorder(BorderFactory.createEmptyBorder(4, 1, 4, 1));
        m_pageUp.setFocusPainted(false);
        m_pageUp.setBorderPainted(false);

        m_pageDown = new JButton(m_registry.getImageIcon("pageDown.ICON", 7, 9));
        m_pageDown.setBorder(BorderFactory.createEmptyBorder(4, 1, 4, 1));
        m_pageDown.setFocusPainted(false);
        m_pageDown.setBorderPainted(false);

        m_loadAll = new JButton(m_registry.getImageIcon("loadAll.ICON", 7, 9));
        m_loadAll.setBorder(BorderFactory.createEmptyBorder(4, 1, 4, 1));
        m_loadAll.setFocusPainted(false);
        m_loadAll.setBorderPainted(false);

        // All five children use the "top" constraint, so VerticalLayout stacks them in add order:
        // up, separator, down, separator, load all.
        m_pagingPanel.add("top", m_pageUp);
        m_pagingPanel.add("top", new Separator());
        m_pagingPanel.add("top", m_pageDown);
        m_pagingPanel.add("top", new Separator());
        m_pagingPanel.add("top", m_loadAll);
        m_pagingPanel.setVisible(m_bUpDownShow);
        // The lower-right corner gives the panel a parent inside the scroll pane, but doLayout
        // overrides the bounds that corner would give it.
        setCorner(LOWER_RIGHT_CORNER, m_pagingPanel);
    }

    public ScrollPagePane(Component view)
    {
    	this();
        setViewportView(view);
    }
    
    public void setUpDownVisible(boolean up_down_Visible)
    {
    	m_bUpDownShow = up_down_Visible;
    	
    	// Keeping the bar always shown while the panel is visible makes sure doLayout has a bar to
    	// shrink and a column to place the panel in.
    	if(m_bUpDownShow)
    		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    	else
    		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    	
    	m_pagingPanel.setVisible(m_bUpDownShow);
    }

    public JButton getPageUp()
    {
        return m_pageUp;
    }

    public JButton getPageDown()
    {
        return m_pageDown;
    }

    public JButton getLoadAll()
    {
        return m_loadAll;
    }

    public JPanel getPagingPanel()
    {
        return m_pagingPanel;
    }

    @Override
    public void doLayout()
    {
        super.doLayout();

        // This runs after the default layout so it can rework the bounds the superclass just gave
        // the vertical bar.
        if (m_pagingPanel.isVisible())
        {
            Dimension pageSize = m_pagingPanel.getPreferredSize();
            JScrollBar verBar = getVerticalScrollBar();
            Rectangle verScrollBound = verBar.getBounds();
            // Example: a bar 200 high and a panel with a preferred height of 60 give a bar of 200
            // - 60 - 2 = 138.
            verBar.setBounds(verBar.getX(), verBar.getY(), verBar.getWidth(), verScrollBound.height - pageSize.height - 2);
            // The panel starts one pixel above the shortened bar's bottom and takes the rest of
            // the old height, 200 - 138 - 2 = 60 in the example, and is two pixels wider than the
            // bar.
            m_pagingPanel.setBounds(verBar.getX(), verBar.getY() + verBar.getHeight() - 1, verBar.getWidth() + 2, verScrollBound.height - verBar.getHeight() - 2);
        }
    }
}
