/*
 * Builds the viewer's transformation menu entries: two check-style commands for the exploded view
 * and for editing BOM transforms. It contributes them only while
 * BOMLineViewer.TransformationEnable is set.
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

public class TransformationCompoundContributionItem extends
        CompoundContributionItem {
    public TransformationCompoundContributionItem() {
    }

    @Override
    protected IContributionItem[] getContributionItems() {
        // When transformation is disabled, no items are contributed.
        IContributionItem[] items = new IContributionItem[2];
        // The flag is read each time the menu is filled, so a change takes effect at the next
        // fill.
        if (BOMLineViewer.TransformationEnable) {

            String plugid = TcappsPlugin.getDefault().getBundle().getSymbolicName();
            // The item is tied to the active workbench window and given an id of its own. Its icon
            // is loaded from the Tcapps plugin bundle.
            CommandContributionItemParameter cmdParam = new CommandContributionItemParameter(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "com.teamcenter.rac.Transformation.items0", "com.teamcenter.rac.TExplodeBOM", CommandContributionItem.STYLE_CHECK);
            cmdParam.icon = AbstractUIPlugin.imageDescriptorFromPlugin(plugid,
                    "com/teamcenter/rac/cme/images/exploded_view16.png");
            ((Object[]) items)[0] = new CommandContributionItem(cmdParam);
            // The edit entry runs the TEditBOM command and fills the second of the two slots.
            CommandContributionItemParameter cmdParam1 = new CommandContributionItemParameter(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "com.teamcenter.rac.Transformation.items1", "com.teamcenter.rac.TEditBOM", CommandContributionItem.STYLE_CHECK);
            cmdParam1.icon = AbstractUIPlugin.imageDescriptorFromPlugin(plugid,
                    "com/teamcenter/rac/cme/images/BOM_line_edit_16.png");
            ((Object[]) items)[1] = new CommandContributionItem(cmdParam1);
        } else {
            return new IContributionItem[0];
        }
        return items;
    }

}
