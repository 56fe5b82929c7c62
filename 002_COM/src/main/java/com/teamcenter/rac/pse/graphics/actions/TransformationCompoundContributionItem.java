/*
 * Builds the dynamic menu entries for the transformation commands: one runs the TExplodeBOM
 * command and one runs the TEditBOM command, each with an icon loaded from the tcapps plugin
 * bundle. The entries exist only while BOMLineViewer.TransformationEnable is true, and each call
 * to getContributionItems builds new item objects.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.tcapps.TcappsPlugin;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TransformationCompoundContributionItem extends CompoundContributionItem
{


    public TransformationCompoundContributionItem()
    {
    }

    @Override
    protected IContributionItem[] getContributionItems()
    {
        // The size is fixed at two. When BOMLineViewer.TransformationEnable is false, no items are
        // contributed.
        IContributionItem items[] = new IContributionItem[2];
        if(BOMLineViewer.TransformationEnable)
        {
            // imageDescriptorFromPlugin needs the bundle's symbolic name to find the icon paths
            // given below.
            String symbolicName = TcappsPlugin.getDefault().getBundle().getSymbolicName();
            // Both items are bound to the active workbench window. The ids items0 and items1 tell
            // the two contributions apart, while the command id decides which handler runs.
            CommandContributionItemParameter parameter = new CommandContributionItemParameter(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "com.teamcenter.rac.Transformation.items0", "com.teamcenter.rac.TExplodeBOM", 32);
            parameter.icon = AbstractUIPlugin.imageDescriptorFromPlugin(symbolicName, "com/teamcenter/rac/cme/images/exploded_view16.png");
            items[0] = new CommandContributionItem(parameter);
            CommandContributionItemParameter parameter1 = new CommandContributionItemParameter(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "com.teamcenter.rac.Transformation.items1", "com.teamcenter.rac.TEditBOM", 32);
            parameter1.icon = AbstractUIPlugin.imageDescriptorFromPlugin(symbolicName, "com/teamcenter/rac/cme/images/BOM_line_edit_16.png");
            items[1] = new CommandContributionItem(parameter1);
        }
        // Checking only items[0] is enough because the same branch fills both slots together.
        return items[0] != null ? items : new IContributionItem[0];
    }
}
