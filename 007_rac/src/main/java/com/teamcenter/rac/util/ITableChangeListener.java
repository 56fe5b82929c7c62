package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Table;

/**
 * Is told by a ListManager when the content of its in-use table changed.
 */
public interface ITableChangeListener
{
    public void tableChanged(Table table);
}
