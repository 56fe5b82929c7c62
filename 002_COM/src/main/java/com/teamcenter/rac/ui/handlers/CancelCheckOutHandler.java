/*
 * Cancels the check-out of the component behind the active editor's input, using a ViewEditHelper
 * built on that component's session. When the input resolves to no component, the handler does
 * nothing.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for cancelling the check-out of an object associated with the active editor.
 */
public class CancelCheckOutHandler extends AbstractHandler
{
    public CancelCheckOutHandler()
    {
    }
    
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        IEditorInput input = editor.getEditorInput();
        // A null component means the input is not backed by one, so the command quietly does
        // nothing.
        TCComponent component = RACUIUtil.getComponent(input);
        if (component != null)
        {
            TCSession session = component.getSession();
            // A new helper is created for each execution, bound to the component's own session.
            ViewEditHelper viewEditHelper = new ViewEditHelper(session);
            try
            {
                viewEditHelper.cancelCheckOutOperation(component);
            }
            catch (TCException ex)
            {
                // Failures are shown to the user instead of being rethrown as ExecutionException,
                // so execute still returns normally.
                new MessageBox(AIFDesktop.getActiveDesktop(), ex).setVisible(true);
            }            
        }
        // Handlers return null when they have no result.
        return null;
    }
    
}
