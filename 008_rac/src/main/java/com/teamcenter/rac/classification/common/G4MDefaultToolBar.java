/*
 * Builds a fixed (non-floating) toolbar whose entries are loaded once from the registry key in the
 * constructor and held in a final array. It registers itself with the context for mode, cursor and
 * instance events. Each event passes the context and that same entry array to the matching
 * G4MToolBarHelper method.
 */
package com.teamcenter.rac.classification.common;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

/**
 * The toolbar below the classification data pane: the entries the context's registry lists under
 * g4mDefaultToolBarButtons, enabled by the context's mode, cursor and current instance.
 */
public class G4MDefaultToolBar extends JToolBar implements InterfaceG4MModeListener, InterfaceG4MCursorListener, InterfaceG4MInstanceListener
{
    private static final long serialVersionUID = 1L;

    private final AbstractG4MContext m_context;
    private final InterfaceG4MToolBarEntry[] m_entries;

    public G4MDefaultToolBar(AbstractG4MContext context)
    {
        m_context = context;
        setFloatable(false);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        m_entries = G4MToolBarHelper.loadComponents(context, this, "g4mDefaultToolBarButtons");
        context.addG4MModeListener(this);
        context.addG4MCursorListener(this);
        context.addG4MInstanceListener(this);
        // Runs the mode update once at construction, before any mode event has arrived.
        modeChanged();
    }

    public void modeChanged()
    {
        G4MToolBarHelper.modeChanged(m_context, m_entries);
    }

    public void cursorChanged()
    {
        G4MToolBarHelper.cursorChanged(m_context, m_entries);
    }

    /**
     * currentFocus is passed through to the helper unchanged.
     */
    public void instanceChanged(boolean currentFocus)
    {
        G4MToolBarHelper.instanceChanged(m_context, m_entries, currentFocus);
    }
}
