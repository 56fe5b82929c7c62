package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;

/**
 * Cancels the pending work on the classification instance: an edit (mode 4) is cancelled on the
 * server and a new, unsaved instance (mode 8) is removed. Then the instance at the cursor is shown
 * again as it is stored, or, when there is none (or when asked to clear), the view is cleared.
 */
public class G4MCancelCommand extends AbstractG4MCommand
{
    private static final int MODE_EDIT = 4;
    private static final int MODE_CREATE = 8;

    private final boolean m_clearView;

    public G4MCancelCommand(AbstractG4MContext context, String name)
    {
        this(context, name, Boolean.FALSE);
    }

    /**
     * @param clearView true clears the whole view after cancelling instead of showing the instance
     *        at the cursor again
     */
    public G4MCancelCommand(AbstractG4MContext context, String name, Boolean clearView)
    {
        super(context, name);
        m_clearView = clearView != null && clearView.booleanValue();
    }

    @Override
    public void executeCommand() throws Exception
    {
        ICSApplicationObject app = m_context.getICSApplicationObject();
        int mode = m_context.getMode();
        if (mode == MODE_EDIT)
            app.cancel();
        else if (mode == MODE_CREATE)
            app.remove();
        m_context.setSaveRequired(false);

        int position = app.getCursorPosition();
        if (m_clearView || position <= 0)
            m_context.clear(m_clearView);
        else
            m_context.read(position);
    }
}
