/*
 * Command handler that opens a DDInClassDialog on the top line of the BOM window behind the active
 * part. It does nothing when that part does not adapt to a BOM window, and it always returns null.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Utilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class DDAddSignalHandler extends AbstractHandler {

    private static Logger logger = Logger.getLogger(DDAddSignalHandler.class);
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        final AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
        // getAdapter gives null when the active part offers no BOM window, and then no dialog is
        // opened.
        TCComponentBOMWindow window = HandlerUtil.getActivePart(event).getAdapter(TCComponentBOMWindow.class);
        if(window!=null){
            try {
                
                TCComponentBOMLine line = window.getTopBOMLine();
                final DDInClassDialog dialog = new DDInClassDialog(app, line, 2);
                // The dialog is built on the calling thread but shown later on the UI event queue.
                Utilities.invokeLater(new Runnable() {
                    
                    @Override
                    public void run() {
                        dialog.setVisible(true);  
                    }
                });
                
            } catch (TCException e) {
                // A failure reading the top line is only logged. The user sees no dialog and no
                // message.
                logger.error(e.getClass().getName(), e);
            }
        }
        return null;
    }

}
