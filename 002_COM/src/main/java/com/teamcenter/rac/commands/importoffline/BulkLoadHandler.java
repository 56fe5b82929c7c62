/*
 * Command handler that opens the bulk-load dialog on the current shell, passing the active
 * application's session, and returns null.
 */
package com.teamcenter.rac.commands.importoffline;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class BulkLoadHandler extends AbstractHandler
{
    @Override
    public Object execute( ExecutionEvent event ) throws ExecutionException
    {
        TCSession session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        BulkLoadDialog dialog = new BulkLoadDialog(PlatformHelper.getCurrentShell(), session);
        dialog.open();

        return null;
    }
}
