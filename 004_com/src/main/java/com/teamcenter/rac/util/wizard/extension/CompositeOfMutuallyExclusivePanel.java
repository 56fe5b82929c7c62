package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.ICustomPanel;

import java.util.ArrayList;
import java.util.List;

/***
 * A transport object of Composite Of Mutually exclusive panels.
 * 
 *
 */
public final class CompositeOfMutuallyExclusivePanel {

    private List<String> m_customPanelClassNames;

    private List<ICustomPanel> m_customPanels = new ArrayList<ICustomPanel>();


    /**
     * @param customPanelClassNames
     *            - The classNames of custom-panels which are mutually exclusive to each other.
     */
    public CompositeOfMutuallyExclusivePanel(List<String> customPanelClassNames) {
        super();
        // The caller's list is kept as given, not copied, so later changes to it show through
        // getCustomPanelClassNames.
        m_customPanelClassNames = customPanelClassNames;
    }

    public List<String> getCustomPanelClassNames() {
        return m_customPanelClassNames;
    }

    public void add(ICustomPanel obj) {
        m_customPanels.add(obj);

    }

    /**
     * @return- A list containing all the <b> ICustomPanel </b> added to this composite
     */
    public List<ICustomPanel> getAllPanels() {
        // Returns the live list, so changes made by callers alter this composite.
        return m_customPanels;
    }
}
