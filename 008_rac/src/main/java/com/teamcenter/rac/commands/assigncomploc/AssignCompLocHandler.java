package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler of the assign company location command (com.teamcenter.rac.assigncomploc): reads the
 * company locations of the site and opens the assign dialog over them.
 */
public class AssignCompLocHandler extends AbstractHandler
{
    /** The company locations the dialog's location tree lists; read anew on every run. */
    static TCComponent[] m_existingCompLocs = new TCComponent[0];

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        TCSession session = CompanyLocationContentProvider.getTCSession();
        if (session == null)
            return null;
        try
        {
            TCComponentType type = session.getTypeComponent("CompanyLocation"); //$NON-NLS-1$
            m_existingCompLocs = type == null ? new TCComponent[0] : type.extent();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            return null;
        }
        new AssignCompLocDialog(HandlerUtil.getActiveShell(event), session).open();
        return null;
    }
}
