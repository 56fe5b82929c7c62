/*
 * Copies the selected components through a CopyOperation while the application clipboard is
 * temporarily forced into append mode. A listener on the operation saves the clipboard's mode when
 * the operation starts, switches append mode on, and puts the saved mode back when the operation
 * ends or throws. The operation is queued on the session found through the session service; if no
 * session is found, nothing is queued.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.copy.CopyOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyAppendHandler extends AbstractHandler implements IHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        ISelection sel = HandlerUtil.getCurrentSelection(event);
        AIFComponentContext targetContexts[] = SelectionHelper.getTargetContexts(sel);
        if (targetContexts != null && targetContexts.length > 0)
        {
            // Every selected component is cast to TCComponent, keeping the selection order.
            TCComponent[] components = new TCComponent[targetContexts.length];
            for (int i = 0; i < targetContexts.length; i++)
            {
                components[i] = (TCComponent) targetContexts[i].getComponent();
            }

            final CopyOperation o = new CopyOperation(components);
            o.setProcessComponentEvents(false);
            o.addOperationListener(new InterfaceAIFOperationExecutionListener()
            {
                // Holds the mode seen at start so it can be restored; it is false until
                // startOperation runs.
                boolean origAppendMode = false;
                // The clipboard is captured once, when the listener is created.
                AIFClipboard cp = AIFPortal.getClipboard();

                @Override
                public void startOperation(String commandId)
                {
                    this.origAppendMode = cp.isAppendMode();
                    cp.setAppendMode(true);
                }

                @Override
                public void endOperation()
                {
                    cp.setAppendMode(this.origAppendMode);
                }

                @Override
                public void exceptionThrown(Exception exception)
                {
                    // Restoring here as well keeps a failed copy from leaving the clipboard in
                    // append mode.
                    cp.setAppendMode(this.origAppendMode);
                }
            });

            // getSession repeats the service lookup on every call, so it runs twice here.
            if (getSession() != null)
                getSession().queueOperation(o);
        }
        return null;
    }

    /**
     * Returns null when the session service is absent or the lookup throws; the exception is
     * logged under its class name.
     */
    private TCSession getSession()
    {
        TCSession session = null;
        ISessionService sessionService = Activator.getDefault().getSessionService();
        if (sessionService != null)
        {
            try
            {
                session = (TCSession) sessionService.getSession(TCSession.class.getName());
            }
            catch (Exception ex)
            {
                Logger.getLogger(CopyAppendHandler.class).error(ex.getClass().getName(), ex);
            }
        }
        return session;
    }
}
