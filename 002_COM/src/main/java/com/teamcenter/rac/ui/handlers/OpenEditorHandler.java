/*
 * Opens an editor for the first selected object, with the editor and perspective IDs taken from
 * the command's editorId and perspectiveId parameters. The opening is queued on the display
 * thread, so execute returns before the editor appears.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.common.RACUIUtil;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.swt.widgets.Display;

/**
 * Handler class to handle the creation of editors
 * by passing the perspective ID and the editor
 * ID parameters.
 */
public class OpenEditorHandler extends AbstractHandler {
    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEvaluationContext appContext = (IEvaluationContext) event.getApplicationContext();
        // The default variable is cast to a list; a null or empty list leaves the command doing
        // nothing.
        List<Object> selectedObjects = (List<Object>) appContext.getDefaultVariable();
        
        if(selectedObjects != null && selectedObjects.size() > 0) {
            Object selection = selectedObjects.get( 0 );
            // Only the first selected object is used; if it does not map to a component, nothing
            // opens.
            TCComponent comp = RACUIUtil.getComponent( selection );
            if(comp != null) {
                // Either parameter is null when the command was invoked without it.
                final String objEditorId = event.getParameter( "editorId" );
                final String objPerspectiveId = event.getParameter( "perspectiveId" );
                
                Runnable target = new Runnable() {
                    @Override
                    public void run() {
                        RACUIUtil.openEditor( comp, objEditorId, objPerspectiveId );
                    }
                };
                
                Display.getDefault().asyncExec( target );
            }
        }
        
        return null;
    }
}
