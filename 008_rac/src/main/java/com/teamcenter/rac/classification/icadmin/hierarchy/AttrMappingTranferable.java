package com.teamcenter.rac.classification.icadmin.hierarchy;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * What is dragged between the attribute table and the column list: the source and the indices of
 * the dragged rows, offered under the flavors the drag source supports.
 */
public class AttrMappingTranferable implements Transferable
{
    private final DataFlavor[] dataFlavors;
    private SourceAndIndices data;

    public AttrMappingTranferable(DataFlavor dataFlavor)
    {
        this.dataFlavors = new DataFlavor[] { dataFlavor };
    }

    public AttrMappingTranferable(DataFlavor dataFlavor, DataFlavor dataFlavor2)
    {
        this.dataFlavors = new DataFlavor[] { dataFlavor, dataFlavor2 };
    }

    public void setData(SourceAndIndices sourceAndIndices)
    {
        this.data = sourceAndIndices;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return dataFlavors.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for (DataFlavor supported : dataFlavors)
            if (supported.equals(flavor))
                return true;
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        return data;
    }
}
