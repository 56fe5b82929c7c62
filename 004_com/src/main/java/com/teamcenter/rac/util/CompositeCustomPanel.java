/*
 * Combines several custom panels into one. createPanel lays them out in a grid with one column per
 * panel, each in its own child composite, on the inherited parent, which must be set first.
 * getUserInput collects the non-null inputs into a map keyed by panel. dispose disposes each child
 * panel before the inherited dispose runs.
 */
package com.teamcenter.rac.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CompositeCustomPanel extends AbstractCustomPanel
{

    private List<ICustomPanel> m_customPanels;

    public CompositeCustomPanel(List<ICustomPanel> customPanels)
    {
        m_customPanels = customPanels;
    }

    public void createPanel()
    {
        // One column per panel places all panels side by side in a single row.
        GridLayout gridLayout = SWTUIUtilities.tightGridLayout(m_customPanels.size());
        parent.setLayout(gridLayout);
        for(int i = 0; i < m_customPanels.size(); i++)
        {
            Composite panelComposite = new Composite(parent, 0);
            panelComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            // setParent must come before createPanel so that each child builds its controls inside
            // its own composite.
            m_customPanels.get(i).setParent(panelComposite);
            m_customPanels.get(i).createPanel();
            // Style 4 is SWT.FILL for both alignments, with no grabbing of extra space.
            panelComposite.setLayoutData(new GridData(4, 4, false, false));
        }

    }

    public Composite getComposite()
    {
        return null;
    }

    public Object getUserInput()
    {
        Object result = null;
        Object userInput = null;
        Map map = new HashMap();
        for(Iterator<ICustomPanel> iterator = m_customPanels.iterator(); iterator.hasNext();)
        {
            ICustomPanel panel = iterator.next();
            userInput = panel.getUserInput();
            // Panels that return null are left out, so when every input is null the result is an
            // empty map, not null.
            if(userInput != null)
                map.put(panel, userInput);
        }

        result = map;
        return result;
    }

    public void dispose()
    {
        ICustomPanel panel;
        for(Iterator<ICustomPanel> iterator = m_customPanels.iterator(); iterator.hasNext(); panel.dispose())
            panel = iterator.next();

        super.dispose();
    }

    public List<ICustomPanel> getCustomPanels()
    {
        return m_customPanels;
    }
}
