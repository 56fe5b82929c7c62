/*
 * Provides static UI helpers in two groups. The first group returns 16-pixel icon descriptors from
 * one fixed plug-in, each resolved through getImageDescriptor so that a caller never receives
 * null. The second group walks a TreeViewer's items depth-first and gathers the data objects of
 * items with non-empty data into a caller-supplied set.
 */
package com.teamcenter.rac.viewer.utils;

import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class UIUtils
{
    /**
     * Every icon path below is resolved relative to this plug-in.
     */
    private static final String pluginID = "com.teamcenter.rac.ui";
    private static final String saveIconPath = "icons_16/save_16.png";
    private static final String openIconPath = "icons_16/openbyname_16.png";
    private static final String checkoutEditIconPath = "icons_16/checkout_edit_16.png";
    private static final String cancelCheckoutIconPath = "icons_16/cancelcheckout_16.png";
    private static final String saveCheckedoutIconPath = "icons_16/save_checkedout_16.png";
    private static final String saveCheckinIconPath = "icons_16/save_checkin_16.png";
    private static final String clearIconPath = "icons_16/clear_16.png";
    private static final String showHideRibbonPath = "icons_16/showhidetoolbar_16.png";

    public static ImageDescriptor getOpenIconDescriptor()
    {
        return getImageDescriptor(openIconPath);
    }
    
    public static ImageDescriptor getShowAppIconDescriptor()
    {
        return getImageDescriptor(showHideRibbonPath);
    }

    public static ImageDescriptor getCheckoutEditIconDescriptor()
    {
        return getImageDescriptor(checkoutEditIconPath);
    }

    public static ImageDescriptor getCancelCheckoutIconDescriptor()
    {
        return getImageDescriptor(cancelCheckoutIconPath);
    }

    public static ImageDescriptor getSaveCheckedoutIconDescriptor()
    {
        return getImageDescriptor(saveCheckedoutIconPath);
    }
    
    public static ImageDescriptor getSaveCheckinIconDescriptor()
    {
        return getImageDescriptor(saveCheckinIconPath);
    }

    public static ImageDescriptor getSaveIconDescriptor()
    {
        return getImageDescriptor(saveIconPath);
    }

    public static ImageDescriptor getClearIconDescriptor()
    {
        return getImageDescriptor(clearIconPath);
    }

    private static ImageDescriptor getImageDescriptor(String pIconPath)
    {
        return getImageDescriptor(pluginID, pIconPath);
    }
    
    private static ImageDescriptor getImageDescriptor(String pPluginID, String pIconPath)
    {
        ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pPluginID, pIconPath);
        // If the image cannot be found, JFace's missing-image descriptor is returned instead of
        // null, so callers can use the result directly.
        if(descriptor == null)
        {
            descriptor = ImageDescriptor.getMissingImageDescriptor();
        }
        return descriptor;
    }
    
    public static void getExpandedTreeObjects(TreeViewer pTreeViewer, Set<Object> pExpandedObjects)
    {
        // The set is filled only when it arrives empty; a set that already has entries is left as
        // it is and no walk happens.
        if(pExpandedObjects.isEmpty())
        {
            // No walk is done on a disposed tree, and the set stays empty.
            if(!pTreeViewer.getTree().isDisposed())
            {
                for (TreeItem treeItem : pTreeViewer.getTree().getItems())
                {
                    getExpandedTreeObjectsRecursively(treeItem, pExpandedObjects);
                }
            }
        }
    }
    
    private static void getExpandedTreeObjectsRecursively(TreeItem pTreeItem, Set<Object> pExpandedObjects)
    {
        if(pTreeItem != null)
        {
            Object data = pTreeItem.getData();
            // An item with null or "" data is skipped together with its whole subtree.
            if(data != null && ! data.equals(""))
            {
                TreeItem[] childItems = pTreeItem.getItems();
                // A lone child with null or "" data is treated as a placeholder. The parent is
                // recorded but not descended, so item A with only such a child gives {A}.
                if(childItems.length == 1)
                {
                    TreeItem item = childItems[0];
                    if(item == null || item.getData() == null || item.getData().equals(""))
                    {
                        pExpandedObjects.add(data);
                        return;
                    }
                }
                // Since a set is used, a data object found at several places is stored once.
                pExpandedObjects.add(data);
                for (TreeItem treeItem : childItems) 
                {
                    getExpandedTreeObjectsRecursively(treeItem, pExpandedObjects);
                }
            }
        }
    }
}
