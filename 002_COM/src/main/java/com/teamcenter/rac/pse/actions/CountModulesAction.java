/*
 * Counts the modules in the BOM structure shown by the application's tree table, starting at its
 * root node, and reports the count in a message box. run first requires a BOM editing application
 * with a root node loaded. If either is missing, it posts a registry message and returns.
 * Exceptions are reported through a message box.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.InterfaceBOMEditingApplication;
import com.teamcenter.rac.pse.variants.VariantsUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class CountModulesAction extends AbstractAIFAction
{
    /**
     * Kept with its UI application type so run can use its desktop as the parent of each message
     * box.
     */
    private final AbstractAIFUIApplication theApplication;

    public CountModulesAction(AbstractAIFUIApplication uiApplication, String actionName)
    {
        super(uiApplication, uiApplication.getDesktop(), actionName);

        theApplication = uiApplication;
    }

    @Override
    public void run()
    {
        try
        {
            Registry registry = Registry.getRegistry(this);
            if (!(application instanceof InterfaceBOMEditingApplication))
            {
                MessageBox.post(theApplication.getDesktop(), registry.getString("notBOMEditingApplication.MESSAGE"), registry.getString("notBOMEditingApplication.TITLE"), 1);

                return;
            }

            InterfaceBOMEditingApplication bomEditingApplication = (InterfaceBOMEditingApplication)application;

            // This stays null when the application has no tree table, so the root-node check below
            // covers both a missing table and one with no root.
            BOMLineNode rootNode = null;
            BOMTreeTable bomTreeTable = bomEditingApplication.getBOMTreeTable();
            if (bomTreeTable != null)
            {
                rootNode = bomTreeTable.getRootBOMLineNode();
            }

            if (rootNode == null)
            {
                MessageBox.post(theApplication.getDesktop(), registry.getString("invalidComponentType.MESSAGE"), registry.getString("invalidComponentType.TITLE"), 4);

                return;
            }

            int moduleCount = VariantsUtil.countModulesFromNode(bomTreeTable, rootNode);

            String message;
            // A count of zero gets its own registry message. Any other count is put in front of a
            // registry suffix, so 3 gives "3 " followed by the foundModules text.
            if (moduleCount == 0)
                message = registry.getString("moduleCount.msg.noModules");
            else
            message = moduleCount + " " + registry.getString("moduleCount.msg.foundModules");
            MessageBox.post(theApplication.getDesktop(), message, registry.getString("moduleCount.title"), 2);
        }
        catch (Exception exception)
        {
            MessageBox.post(exception, true);
        }
    }
}
