/*
 * Works like the site-default handler but opens IMMConfigureDisplayUnitsDialog with isUserPref set
 * to true. If the dialog closes with OK or with button id 12345, the dialog's alias names and
 * categories go to the shared MDSUnitsCalculator session.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class SetConfiguredUserDisplayUnits extends AbstractHandler {


    public SetConfiguredUserDisplayUnits() {
        super();
    }

    /**
     * Opens the user display units dialog and applies the chosen units to
     * the session.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

    	boolean isUserPref = true;
        int btnID = -1;

        IMMConfigureDisplayUnitsDialog dlg = new IMMConfigureDisplayUnitsDialog (Display.getCurrent().getActiveShell(), isUserPref);

        btnID = dlg.open();
        // Both accepted button ids lead to the same setSession call; any other id, such as closing
        // the dialog, changes nothing.
        if(btnID == Window.OK) {
        	MDSUnitsCalculator.getInstance().setSession(dlg.unitsAliasNames,dlg.unitCategories);
        }else if(btnID == 12345){
        	MDSUnitsCalculator.getInstance().setSession(dlg.unitsAliasNames,dlg.unitCategories);
		}

        return null;
    }
 }
