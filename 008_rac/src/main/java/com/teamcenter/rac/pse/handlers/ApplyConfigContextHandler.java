/*
 * Opens the configuration-context dialog for the active window. The targets come from the current
 * desktop application, but only when that application is a BOM line viewer. Any failure while
 * looking them up is logged. The dialog is then built and posted anyway, so it can receive a null
 * target.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.pse.revisionrules.ApplyConfigContextDialog;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ApplyConfigContextHandler extends AbstractHandler {

	private static final Logger logger = Logger.getLogger(ApplyConfigContextHandler.class);
    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException {
        Shell parent = HandlerUtil.getActiveShell(p_event);
        // Stays null when the current application is not a BOM line viewer or when the lookup
        // below throws.
        InterfaceConfigurable targets = null;

        try {
            AbstractAIFUIApplication app = AIFUtility.getActiveDesktop().getCurrentApplication();
            if (app instanceof AbstractBOMLineViewerApplication) {
                targets = ((AbstractBOMLineViewerApplication) app).getCurrentConfigurable();
            }
            
        }
        catch (Exception ex) {
            // The exception is only logged and not rethrown, so execution goes on to open the
            // dialog.
            logger.error(ex.getClass().getName(), ex); 
        }
        
        ApplyConfigContextDialog dlg = new ApplyConfigContextDialog(parent, targets);
        dlg.post(parent);

        return null;
    }
}
