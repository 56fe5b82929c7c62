package com.teamcenter.rac.classification.common.actions;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;

/**
 * Brings the classification application up to date with the access rights of a changed session.
 * The registry may name a command for it (g4mRefreshAccessControl.ACTION, run with its
 * ACTIONSPEC as title); without one, the instance shown is read again at the cursor, so that what
 * may be edited follows the new rights, and the mode listeners are told.
 */
public class G4MRefreshAccessControlAction
{
    private AbstractG4MContext g4MContext;
    private final String m_action;
    private final String m_actionSpec;

    public G4MRefreshAccessControlAction(AbstractG4MContext g4MContext, String text, String text2)
    {
        this.g4MContext = g4MContext;
        m_action = text;
        m_actionSpec = text2;
    }

    /**
     * @return Boolean.TRUE when something was refreshed
     */
    public Object actionPerformed(Object value)
    {
        if (g4MContext == null)
            return Boolean.FALSE;
        if (m_action != null && m_action.length() > 0)
        {
            g4MContext.invokeCommand(m_action, m_actionSpec);
            return Boolean.TRUE;
        }
        ICSApplicationObject app = g4MContext.getICSApplicationObject();
        if (app == null || app.getCursorCount() <= 0 || app.getCursorPosition() <= 0)
            return Boolean.FALSE;
        try
        {
            g4MContext.read(app.getCursorPosition());
            g4MContext.fireModeChanged();
            return Boolean.TRUE;
        }
        catch (TCException e)
        {
            g4MContext.setError(e.getMessage());
            return Boolean.FALSE;
        }
    }
}
