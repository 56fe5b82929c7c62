/*
 * Selection layer for the parameter table body that puts a bar painter on one column and leaves
 * every other cell to the painter configured for it.
 */
package com.teamcenter.rac.imm.compare.nattable.layer;

import com.teamcenter.rac.imm.compare.nattable.painter.cell.ColumnBarCellPainter;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.ICellPainter;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;

public class MDSCompareMaterialsParameterNatTableBodyLayer extends SelectionLayer
{
    
    public MDSCompareMaterialsParameterNatTableBodyLayer(IUniqueIndexLayer underlyingLayer) {
        super(underlyingLayer);
    }
    
    @Override
    public ICellPainter getCellPainter(int columnPosition, int rowPosition, ILayerCell cell, IConfigRegistry configRegistry) {
        
        // The fourth column shows the value bars
        if (columnPosition == 3) {
            // Each call builds a new painter, which wraps its own border, padding and bar
            // decorators.
            return new ColumnBarCellPainter();
        }
        // The check uses the column's position in this layer, not its index, so other columns fall
        // back to the painter the parent resolves for the cell.
        return super.getCellPainter(columnPosition, rowPosition, cell, configRegistry);
    }
}
