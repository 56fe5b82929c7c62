package com.teamcenter.rac.print;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Adapts a table viewer to the print input of its table: DetailsView answers ITableInfo with the
 * TableInfo the adapter manager makes of its table viewer (File > Print...).
 */
public class TableInfoAdapterFactory implements IAdapterFactory
{
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
    {
        if (adaptableObject instanceof TableViewer && adapterType.isAssignableFrom(TableInfo.class))
        {
            return adapterType.cast(new TableInfo(((TableViewer) adaptableObject).getTable()));
        }
        return null;
    }

    @Override
    public Class<?>[] getAdapterList()
    {
        return new Class<?>[] { TableInfo.class };
    }
}
