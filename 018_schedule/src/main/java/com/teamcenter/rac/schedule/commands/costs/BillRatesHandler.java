/*
 * Handles the bill rates command by posting the dialog through BillRatesDialogControl.post and
 * returning that call's result.
 */
package com.teamcenter.rac.schedule.commands.costs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class BillRatesHandler  extends AbstractHandler 
{
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        return BillRatesDialogControl.post();
    }
}
