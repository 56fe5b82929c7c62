package com.teamcenter.rac.imm.compare.nattable.painter.layer;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayerPainter;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The selection painter of the compare table: grid lines and the selection border as usual, and
 * a 2 px black line under every parameter group of materialCount rows.
 */
public class NattableSelectionLayerPainter1 extends SelectionLayerPainter {

	private int materialCount = 0;

	public void setMaterialCount(int materialCount) {
		this.materialCount = materialCount;
	}

	@Override
	public void paintLayer(ILayer natLayer, GC gc, int xOffset, int yOffset, Rectangle rectangle, IConfigRegistry configRegistry) {
		super.paintLayer(natLayer, gc, xOffset, yOffset, rectangle, configRegistry);
		NattableGridLineCellLayerPainter.drawGroupSeparators(natLayer, gc, rectangle, materialCount);
	}
}
