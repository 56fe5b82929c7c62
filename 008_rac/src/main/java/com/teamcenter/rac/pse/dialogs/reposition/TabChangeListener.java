package com.teamcenter.rac.pse.dialogs.reposition;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells the tabs of the reposition dialog when they are left and entered, and lets the shown tab
 * follow the dialog's state.
 */
class TabChangeListener implements ChangeListener
{
    private final JTabbedPane m_pane;
    private final TabPanel m_firstTab;
    private TabPanel m_current;

    TabChangeListener(JTabbedPane pane, TabPanel firstTab)
    {
        m_pane = pane;
        m_firstTab = firstTab;
        m_current = firstTab;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        Object selected = m_pane.getSelectedComponent();
        if (!(selected instanceof TabPanel) || selected == m_current)
            return;
        if (m_current != null)
            m_current.leaving();
        m_current = (TabPanel) selected;
        m_current.entering();
    }

    /** The dialog opens: the shown tab is entered. */
    void initializeDialog()
    {
        if (m_pane.getSelectedComponent() instanceof TabPanel)
            m_current = (TabPanel) m_pane.getSelectedComponent();
        else
            m_current = m_firstTab;
        m_current.entering();
    }

    /** The dialog closes: the shown tab is left. */
    void closeSignaled()
    {
        if (m_current != null)
            m_current.leaving();
    }

    void update()
    {
        if (m_current != null)
            m_current.update();
    }
}
