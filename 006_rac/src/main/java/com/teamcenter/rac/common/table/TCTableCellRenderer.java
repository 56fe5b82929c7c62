package com.teamcenter.rac.common.table;

import javax.swing.Icon;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * The renderer TCTable gives every column that names no renderer of its own (default.RENDERER):
 * a component is shown with the icon of its type, other values with their text only.
 */
public class TCTableCellRenderer extends AbstractTCTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void initiateIcons()
    {
        // no fixed icons: the icon follows the value's type
    }

    @Override
    protected Icon getDisplayIcon(TCComponent target, Object value)
    {
        return value instanceof TCComponent ? TCTypeRenderer.getIcon(value) : null;
    }
}
