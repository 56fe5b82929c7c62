/*
 * Saves every stylesheet rendering of the active editor and then checks the editor's component in.
 * Viewers come only from a TCMultiPageEditor, while the component comes from the editor input.
 * Errors from either stage are shown in a message box on the active desktop.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.editors.TCMultiPageEditor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class SaveCheckInHandler extends AbstractHandler {
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart part = HandlerUtil.getActiveEditor(event);
        IEditorInput editIn = part.getEditorInput();
        // A null component skips check-in but not the viewer saves.
        TCComponent comp = RACUIUtil.getComponent( editIn );
        
        StylesheetRenderingViewer[] viewers = null;
        // Other editor types supply no viewers, so the command goes straight to check-in.
        if(part instanceof TCMultiPageEditor) {
            TCMultiPageEditor tcEditor = (TCMultiPageEditor) part;
            viewers = tcEditor.getStylesheetRenderingViewers();
        }
        
        if(viewers != null && viewers.length > 0) {
            // The try wraps the whole loop, so the first failing viewer stops the rest. Check-in
            // is skipped after the error is shown.
            try {
	            for(StylesheetRenderingViewer ssViewer : viewers) {
	                // Null entries in the viewer array are skipped.
	                if(ssViewer != null) {
	                    ssViewer.saveRendering();
	                }
	            }
            } catch (Exception ex) {
            	MessageBox msgBox = new MessageBox(AIFDesktop.getActiveDesktop(), ex);
            	msgBox.setVisible( true );
            	return null;
            }
        }
        
        if(comp != null) {
            // Check in the object
            TCSession session = comp.getSession();
            
            // The helper is built on the component's own session.
            ViewEditHelper helper = new ViewEditHelper(session);
            try {
                helper.checkInOperation(comp);
            } catch (TCException e) {
                MessageBox msgBox = new MessageBox(AIFDesktop.getActiveDesktop(), e);
                msgBox.setVisible(true);
            }
        }
        
        return null;
    }
   
}
