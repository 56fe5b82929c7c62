/*
 * Column header layer for the materials comparison table that passes its base layer, horizontal
 * dependency and selection layer straight to NatTable's ColumnHeaderLayer.
 */
package com.teamcenter.rac.imm.compare.nattable.layer;

import org.eclipse.nebula.widgets.nattable.grid.layer.ColumnHeaderLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;

public class MDSCompareMaterialsNattableColumnHeaderLayer extends ColumnHeaderLayer
{

    public MDSCompareMaterialsNattableColumnHeaderLayer(IUniqueIndexLayer baseLayer, ILayer horizontalLayerDependency, SelectionLayer selectionLayer) {
        // The trailing true asks the parent to register its default configuration.
        super(baseLayer, horizontalLayerDependency, selectionLayer, true);
    }
    
}
