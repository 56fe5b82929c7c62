/*
 * Data layer that draws with NattableGridLineCellLayerPainter in place of the default layer
 * painter and forwards a material number to that painter.
 */
package com.teamcenter.rac.imm.compare.nattable.layer;

import com.teamcenter.rac.imm.compare.nattable.painter.layer.NattableGridLineCellLayerPainter;

import org.eclipse.nebula.widgets.nattable.data.IDataProvider;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;

public class MDSNattableDataLayer extends DataLayer
{
    
    public MDSNattableDataLayer(IDataProvider dataProvider) {
        super(dataProvider);
        // Both constructors replace the painter after super returns, and setMaterialNumber's cast
        // depends on that painter still being in place.
        this.layerPainter = new NattableGridLineCellLayerPainter();
    }
    
    
    public MDSNattableDataLayer(IDataProvider dataProvider, int defaultColumnWidth, int defaultRowHeight) {
        super(dataProvider, defaultColumnWidth, defaultRowHeight);
        this.layerPainter = new NattableGridLineCellLayerPainter();
    }
    
    
    public void setMaterialNumber(int materialNumber){
        ((NattableGridLineCellLayerPainter)this.layerPainter).setMaterialNumber(materialNumber);
    }
}
