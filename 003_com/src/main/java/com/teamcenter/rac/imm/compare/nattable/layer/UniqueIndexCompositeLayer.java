/*
 * Composite layer that also serves as a unique-index layer by asking the given selection layer to
 * turn column and row indexes into positions.
 */
package com.teamcenter.rac.imm.compare.nattable.layer;

import org.eclipse.nebula.widgets.nattable.layer.CompositeLayer;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;

public class UniqueIndexCompositeLayer extends CompositeLayer implements IUniqueIndexLayer
{

    SelectionLayer selectionLayer;

    public UniqueIndexCompositeLayer(SelectionLayer selectionLayer, int layoutXCount, int layoutYCount) {
        super(layoutXCount, layoutYCount);
        this.selectionLayer = selectionLayer;
    }

    @Override
    public int getColumnPositionByIndex(int columnIndex) {
        // The answer is a position in the selection layer's coordinates, not one worked out from
        // the composite's own child layers.
        return selectionLayer.getColumnPositionByIndex(columnIndex);
    }

    @Override
    public int getRowPositionByIndex(int rowIndex) {
        return selectionLayer.getRowPositionByIndex(rowIndex);
    }

}
