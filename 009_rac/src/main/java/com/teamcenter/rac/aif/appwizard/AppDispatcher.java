/*
 * Builds a vertical stack of AppGroup panels, one for each name in the GROUPS list of the
 * com.teamcenter.rac.aif.aif registry, and keeps one of them expanded. Loading expands the first
 * group; a header click later calls expandApplicationGroup, which rebuilds the stack around the
 * chosen group and passes its name to the owning group panel.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AppDispatcher extends JPanel
{
	private static final Logger logger = Logger.getLogger(AppDispatcher.class);
	
	/**
	 * Null when built with the no-argument constructor; then no groups are loaded.
	 */
	private final AppWizardApplicationGroupPanel groupPanel;
    /**
     * Groups in registry order; placement is rebuilt from this list, not from the current child
     * order.
     */
    private final List applicationGroups;

    public AppDispatcher(AppWizardApplicationGroupPanel groupPanel)
    {
        super(new VerticalLayout(0,0,0,0,0));
        this.groupPanel = groupPanel;
        
        setMinimumSize(new Dimension(0,0));

        applicationGroups = new ArrayList();

        if(groupPanel != null)
        {
        	try
        	{
        		// A missing registry key is logged, and any groups added before it stay in place.
        		loadGroupApplications();
        	} catch (MissingResourceException e) {
        		logger.error("MissingResourceException [" + e.getKey() + "]", e);
        	}        	
        }
    }

    public AppDispatcher()
    {
        this(null);
    }
    
    
    public void expandApplicationGroup(String s)
    {
        if(groupPanel != null)
            groupPanel.setSelectedGroup(s);

        // If no group matches, the index stays 0, so the first group expands.
        int selected = 0;
        for(int i = 0; i < getComponentCount(); i++)
        {
            if(s.equals(((AppGroup)applicationGroups.get(i)).getGroupName()))
                selected = i;
        }

        // Example with groups A, B and C and s = "B": A goes to the top collapsed, B to the
        // unbound middle expanded, and C to the bottom collapsed.
        removeAll();
        for(int i = 0; i < selected; i++)
        {
            AppGroup appgroup = (AppGroup)applicationGroups.get(i);
                        
            add("top", appgroup);
            appgroup.setExpanded(false);
        }

        AppGroup g = (AppGroup)applicationGroups.get(selected);
        add("unbound", g);
        g.setExpanded(true);
        for(int i = applicationGroups.size() - 1; i > selected; i--)
        {
            AppGroup appgroup = (AppGroup)applicationGroups.get(i);
                        
            add("bottom", appgroup);
            appgroup.setExpanded(false);
        }

        doLayout();
        validate();
        repaint();
    }

    private void loadGroupApplications()
    {
    	Registry appreg = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        String groupList[] = appreg.getStringArray("GROUPS");
        if(groupList != null)
        {
            for(int i = 0; i < groupList.length; i++)
            {
                AppGroup g = new AppGroup(this, groupList[i]);
                applicationGroups.add(g);
                add("bottom", g);
            }
            if(groupList.length > 0)
                expandApplicationGroup(groupList[0]);
        }
    }
}
