package com.teamcenter.rac.print;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;

/**
 * Adapts a table viewer to the print input of its table: DetailsView answers ITableInfo with the
 * TableInfo the adapter manager makes of its table viewer (File > Print...). Its columns paint their
 * cells (TCComponentLabelProvider is an owner-draw provider), so a cell without item text takes the
 * text of its column's label provider.
 */
public class TableInfoAdapterFactory implements IAdapterFactory
{
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
    {
        if (adaptableObject instanceof TableViewer && adapterType.isAssignableFrom(TableInfo.class))
        {
            TableViewer viewer = (TableViewer) adaptableObject;
            Table table = viewer.getTable();
            TableInfo info = new TableInfo(table);
            int[] order = table.getColumnOrder();
            for (int i = 0; i < info.getRowCount(); i++)
            {
                Object element = table.getItem(i).getData();
                for (int k = 0; k < order.length; k++)
                {
                    CellLabelProvider provider = viewer.getLabelProvider(order[k]);
                    if ((info.getRowInfo(i)[k] == null || info.getRowInfo(i)[k].isEmpty()) && provider instanceof ILabelProvider)
                    {
                        info.getRowInfo(i)[k] = ((ILabelProvider) provider).getText(element);
                    }
                }
            }
            return adapterType.cast(info);
        }
        return null;
    }

    @Override
    public Class<?>[] getAdapterList()
    {
        return new Class<?>[] { TableInfo.class };
    }
}
