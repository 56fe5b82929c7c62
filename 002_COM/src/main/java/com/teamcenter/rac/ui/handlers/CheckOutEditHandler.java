/*
 * Reserves, or checks out, the component behind the active editor's input through a ViewEditHelper
 * on its session. Inputs with no component are ignored.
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

public class CheckOutEditHandler extends AbstractHandler
{
    public CheckOutEditHandler()
    {
    }
    
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        IEditorInput input = editor.getEditorInput();
        // When no component resolves, no reservation is attempted.
        TCComponent component = RACUIUtil.getComponent(input);
        if (component != null)
        {
            TCSession session = component.getSession();
            // Each execution creates its own helper on the component's session.
            ViewEditHelper viewEditHelper = new ViewEditHelper(session);
            try
            {
                viewEditHelper.reserveOperation(component);
            }
            catch (TCException ex)
            {
                // A TCException appears in a message box on the active desktop and is not
                // rethrown.
                new MessageBox(AIFDesktop.getActiveDesktop(), ex).setVisible(true);
            }
        }
        return null;
    }
}
