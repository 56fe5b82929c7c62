package com.teamcenter.rac.common;

import org.eclipse.swt.widgets.Table;

/**
 * The drop feedback of a table: the row under the pointer is selected and the table scrolls as
 * the pointer stays near its edges.
 */
public class TableSwtTCDropTargetEffect extends SwtTCDropTargetEffect
{
    public TableSwtTCDropTargetEffect(Table table)
    {
        super(table);
    }
}
