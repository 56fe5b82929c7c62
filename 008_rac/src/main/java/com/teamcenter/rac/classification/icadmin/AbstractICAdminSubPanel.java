package com.teamcenter.rac.classification.icadmin;

import javax.swing.JPanel;

/**
 * Base of the main panels of the classification administration (dictionary, hierarchy ...): a
 * panel that works in the administration context, known by its position among the administration
 * panels and its name.
 */
public abstract class AbstractICAdminSubPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The administration context the panel works in. */
    protected ICAdminContext m_context;

    private final int m_index;
    private final String m_panelName;

    /**
     * @param index the position of the panel among the administration panels
     * @param panelName the name of the panel ("Dictionary", "Hierarchy" ...)
     */
    public AbstractICAdminSubPanel(ICAdminContext context, int index, String panelName)
    {
        m_context = context;
        m_index = index;
        m_panelName = panelName;
        setName(panelName);
    }

    public ICAdminContext getAdminContext()
    {
        return m_context;
    }

    public int getIndex()
    {
        return m_index;
    }

    public String getPanelName()
    {
        return m_panelName;
    }
}
