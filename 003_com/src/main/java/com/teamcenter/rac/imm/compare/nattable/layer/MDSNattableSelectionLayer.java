/*
 * Selection layer that draws through NattableSelectionLayerPainter1 and passes a material count on
 * to it. Each constructor installs the same painter field. Field initialisers run before the
 * constructor body, so the painter exists by the time setLayerPainter is called.
 */
package com.teamcenter.rac.imm.compare.nattable.layer;

import com.teamcenter.rac.imm.compare.nattable.painter.layer.NattableSelectionLayerPainter1;

import org.eclipse.nebula.widgets.nattable.layer.IUniqueIndexLayer;
import org.eclipse.nebula.widgets.nattable.selection.ISelectionModel;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;

public class MDSNattableSelectionLayer extends SelectionLayer
{

    NattableSelectionLayerPainter1 painter = new NattableSelectionLayerPainter1();

    public MDSNattableSelectionLayer(IUniqueIndexLayer underlyingLayer) {
        super(underlyingLayer);
        this.setLayerPainter(painter);
    }

    public MDSNattableSelectionLayer(IUniqueIndexLayer underlyingLayer, boolean useDefaultConfiguration) {
        super(underlyingLayer, useDefaultConfiguration);
        this.setLayerPainter(painter);
    }

    public MDSNattableSelectionLayer(IUniqueIndexLayer underlyingLayer, ISelectionModel selectionModel, boolean useDefaultConfiguration) {
        super(underlyingLayer, selectionModel, useDefaultConfiguration);
        this.setLayerPainter(painter);
    }

    /**
     * The count reaches the painter only while getLayerPainter returns that painter; any other
     * painter would fail the cast.
     */
    public void setMaterialCount(int materialCount){
        ((NattableSelectionLayerPainter1)this.getLayerPainter()).setMaterialCount(materialCount);
    }

}
