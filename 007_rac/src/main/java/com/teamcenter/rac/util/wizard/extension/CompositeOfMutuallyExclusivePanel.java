package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.ICustomPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents all the mutually exclusive custom panels in 
 * a defined extension point.
 */
public final class CompositeOfMutuallyExclusivePanel {

    /**
     * Class names come from the extension declaration. The list is held as given and may be empty.
     */
    private List<String>              m_customPanelClassNames;
    /**
     * Panel instances are added later through add(). getAllPanels returns this live list, not a
     * copy.
     */
    private List<ICustomPanel>                 m_customPanels = new ArrayList<ICustomPanel>();

    public CompositeOfMutuallyExclusivePanel(List<String> list) {
        m_customPanelClassNames = list;
    }
    
    /**
     * get class names of panels
     * @return list of class names
     */
    public List<String> getCustomPanelClassNames() {
        return m_customPanelClassNames;
    }
    
    
    /**
     * add the instance of custom panel belonging to this mutually exclusion
     * @param customPanel
     */
    public void add(ICustomPanel customPanel) {
        this.m_customPanels.add(customPanel);
    }
    
    /**
     * return list of panels which are mutually exclusive to this instance
     * @return
     */
    public List<ICustomPanel> getAllPanels() {
        return this.m_customPanels;
    }
}
