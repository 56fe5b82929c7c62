/*
 * Handles one command in two modes, chosen by its "operation" parameter. "sort_table" makes every
 * column of the passed table viewer movable, resizable and sortable. "open_dialog" opens a
 * blocking column-management dialog for that viewer. The viewer comes in as the "table_viewer"
 * object parameter. The dialog also takes an object type name and an optional preference name from
 * the event. Type lookup failures are logged and the command returns null.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.dialogs.SearchByTypeColumnManagementDialog;
import com.teamcenter.rac.viewer.listener.ColumnListener;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenColumnManagementDialogHandler extends AbstractHandler
{
    public OpenColumnManagementDialogHandler()
    {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        try
        {
            // If the parameter is absent, operation is null and the equals call throws a
            // NullPointerException, which the TCException catch does not handle. An unknown value
            // matches neither branch and does nothing.
            String operation = event.getParameter("operation");
            TableViewer tc_viewer = (TableViewer) event.getObjectParameterForExecution("table_viewer");

            if (operation.equals("sort_table"))
            {
                addTableSorter(tc_viewer);
            }
            else if (operation.equals("open_dialog"))
            {
                String parentItemType = event.getParameter("object_type");
                String prefName = event.getParameter("pref_name");

                openDialog(HandlerUtil.getActiveShell(event), tc_viewer, parentItemType, prefName);
            }
        }
        catch (TCException tce)
        {
            Logger.getLogger(OpenColumnManagementDialogHandler.class).error(tce.getLocalizedMessage(), tce);
        }

        return null;
    }

    private void openDialog(Shell shell, TableViewer tc_viewer, String parentItemType, String prefName) throws TCException
    {

        TCSession tcSession = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        // Only the first type returned for the single requested name is used.
        TCComponentType[] componentTypes = tcSession.getTypeService().getTypeComponents(new String[] { parentItemType });
        TCComponentType parentItemTC_Type = componentTypes[0];

        SearchByTypeColumnManagementDialog columnMgmtDialog;
        
        // With a preference name the dialog gets the four-argument constructor. Without one it
        // gets the three-argument form.
        if (prefName != null)
        {
        	columnMgmtDialog = new SearchByTypeColumnManagementDialog(shell, tc_viewer, parentItemTC_Type, prefName);
        }
        else
        {
        	columnMgmtDialog = new SearchByTypeColumnManagementDialog(shell, tc_viewer, parentItemTC_Type);
        }
        
        // Blocking on open means open() returns only after the dialog closes, so execute returns
        // after the user is done.
        columnMgmtDialog.setBlockOnOpen(true);
        columnMgmtDialog.open();
    }

    private void addTableSorter(TableViewer tableviewer)
    {
        int columnCount = tableviewer.getTable().getColumnCount();
        // Each column gets its own ColumnListener, registered both for header selection and for
        // control (move and resize) events.
        for (int i = 0; i < columnCount; i++)
        {
            TableColumn tablecolumn = tableviewer.getTable().getColumn(i);

            // create listener
            ColumnListener columnlistener = new ColumnListener(tableviewer);

            tablecolumn.setMoveable(true);
            tablecolumn.setResizable(true);
            tablecolumn.addSelectionListener(columnlistener);
            tablecolumn.addControlListener(columnlistener);
        }

        // The comparator is set once for the whole viewer, after every column is wired.
        tableviewer.setComparator(new PropertyColumnViewerSorter());
    }
}
