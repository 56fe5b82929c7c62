/*
 * Command handler that opens the CSV export dialog for the active view. It casts the active part
 * to a view, adapts it to the exportable interface, and passes that with the active shell to
 * ExportToCSVDialog. Any exception, such as a ClassCastException when the active part is not a
 * view, is logged rather than propagated, and execute always returns null.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportToCSVHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException  
    {
      try {
    	  IViewPart activePart = (IViewPart) HandlerUtil.getActivePart(event);

    	  // Get the exportable component
    	  InterfaceExcelExportable exportable = (InterfaceExcelExportable) AdapterUtil.getAdapter(activePart, InterfaceExcelExportable.class);
    	  Dialog dialog = new ExportToCSVDialog(HandlerUtil.getActiveShell(event), exportable);

    	  dialog.open();
        } catch (Exception e) {
            Logger.getLogger(ExportToCSVHandler.class).error(e.getLocalizedMessage(), e);
        }

        return null;
    }

}
