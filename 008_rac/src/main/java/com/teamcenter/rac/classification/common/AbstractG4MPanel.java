package com.teamcenter.rac.classification.common;

import javax.swing.JPanel;

/**
 * Base of the panels of the classification applications (data pane, class tree, key-LOV and
 * dictionary panels of the admin): a panel that works for one classification context, which it
 * keeps in {@link #m_context} for its subclasses.
 */
public abstract class AbstractG4MPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The context (application state, session, registry, mode) the panel belongs to. */
    protected AbstractG4MContext m_context;

    public AbstractG4MPanel(AbstractG4MContext context)
    {
        m_context = context;
    }

    /** The context the panel belongs to. */
    public AbstractG4MContext getG4MContext()
    {
        return m_context;
    }
}
