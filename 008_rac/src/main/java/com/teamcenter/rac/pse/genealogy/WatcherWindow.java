/*
 * Supplies the text of the supercedure genealogy watch box. The base window calls the two hooks
 * here whenever the node it shows changes, and this subclass reads the labels and the properties
 * string that a SupercedureNode already holds. Other nodes fall back to their id and an empty
 * property text.
 */
package com.teamcenter.rac.pse.genealogy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.util.Registry;

/**
 * The watch box of the supercedure genealogy: shows the watch box properties a
 * {@link SupercedureNode} loaded for its BOM change, supercedure or pure change.
 */
public class WatcherWindow extends AbstractWatcherWindow
{
    private static final long serialVersionUID = 1L;

    public WatcherWindow(AIFDesktop aIFDesktop)
    {
        super(aIFDesktop, title());
    }

    /**
     * The title is computed inside the call to super, before the dialog exists. If the registry
     * lookup throws a RuntimeException, the window gets the same default text used when the key is
     * absent.
     */
    private static String title()
    {
        try
        {
            return Registry.getRegistry(WatcherWindow.class).getString("watchbox.TIP", "Watch Box");
        }
        catch (RuntimeException e)
        {
            return "Watch Box";
        }
    }

    @Override
    protected String getNodeTitle(AbstractNodeComponent node)
    {
        // The order of checks is: a central node with an EC label shows that label, then any BOM
        // change label is used, then the node id; a null id gives a single space, like the blank
        // title the base window uses for no node.
        if (node instanceof SupercedureNode)
        {
            SupercedureNode sn = (SupercedureNode) node;
            if (sn.labelEC != null && node.isCentral)
                return sn.labelEC.getText();
            if (sn.labelBOMChange != null)
                return sn.labelBOMChange.getText();
        }
        String id = node.getId();
        return id == null ? " " : id;
    }

    @Override
    protected String getNodeProperties(AbstractNodeComponent node)
    {
        if (node instanceof SupercedureNode && ((SupercedureNode) node).properties != null)
            return ((SupercedureNode) node).properties;
        return "";
    }
}
