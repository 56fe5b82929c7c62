/*
 * Composite layer for the parameter table that adds nothing to CompositeLayer; the counts set the
 * grid of child layers.
 */
package com.teamcenter.rac.imm.compare.nattable.layer;

import org.eclipse.nebula.widgets.nattable.layer.CompositeLayer;

public class MDSCompareMaterialsParameterNatTableCompositeLayer extends CompositeLayer
{
    
    public MDSCompareMaterialsParameterNatTableCompositeLayer(int layoutXCount, int layoutYCount) {
        super(layoutXCount, layoutYCount);
    }

}
