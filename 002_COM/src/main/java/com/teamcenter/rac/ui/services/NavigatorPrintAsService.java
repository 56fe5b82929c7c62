/*
 * Prints a selection by handing it to the active workbench part when that part can print itself,
 * and otherwise by running the registry's printCommand on the selection adapted to TCComponent.
 * Any exception on either path is shown to the user in a message box rather than thrown.
 */
package com.teamcenter.rac.ui.services;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IPrintAsService;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.ui.IWorkbenchPart;

/**
 * This is the implementation of the IPrintAsService for the Navigator provided print
 * 
 * @see com.teamcenter.rac.services.IPrintAsService
 * @see com.teamcenter.rac.services.InterfacePrintAs
 * 
 */
public class NavigatorPrintAsService implements IPrintAsService
{

    @Override
    public void print(Object selected, boolean isDogFoodExport)
    {
        try
        {
            IWorkbenchPart activePart = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getActivePart();
            // The active part takes precedence, so a part with its own print support prints its
            // own way, with the isDogFoodExport flag passed through.
            if (activePart instanceof InterfacePrintAs)
            {
                ((InterfacePrintAs) activePart).print(selected, isDogFoodExport);
            }
            else
            {
                TCComponent component = AdapterUtil.getAdapter(selected, TCComponent.class);
                // The command receives a one-element array; if the selection does not adapt, that
                // element is null.
                InterfaceAIFComponent[] comp =
                {
                        component
                };
                Registry reg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
                ((AbstractAIFCommand) reg.newInstanceFor("printCommand", new Object[] { comp })).executeModeless();
            }
        }
        catch (Exception exception)
        {
            new MessageBox(AIFDesktop.getActiveDesktop(), exception).setVisible(true);
        }
    }
}
