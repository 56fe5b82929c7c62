package com.teamcenter.rac.imm.compare.nattable.painter.layer;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.painter.layer.GridLineCellLayerPainter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Grid lines as usual, and a 2 px black line under every parameter group: the compare table has
 * one row per material for each parameter, so a group ends after every materialNumber rows.
 */
public class NattableGridLineCellLayerPainter extends GridLineCellLayerPainter {

	private int materialNumber = 0;

	public void setMaterialNumber(int materialNumber) {
		this.materialNumber = materialNumber;
	}

	@Override
	public void paintLayer(ILayer natLayer, GC gc, int xOffset, int yOffset, Rectangle rectangle, IConfigRegistry configRegistry) {
		super.paintLayer(natLayer, gc, xOffset, yOffset, rectangle, configRegistry);
		drawGroupSeparators(natLayer, gc, rectangle, materialNumber);
	}

	/**
	 * Draws the line under each row in the rectangle whose row index ends a group of groupSize
	 * rows, in the coordinates the grid lines of GridLineCellLayerPainter are drawn in.
	 */
	static void drawGroupSeparators(ILayer natLayer, GC gc, Rectangle rectangle, int groupSize) {
		int firstRow = natLayer.getRowPositionByY(rectangle.y);
		if (groupSize <= 0 || firstRow < 0) {
			return;
		}
		int lastRow = natLayer.getRowPositionByY(rectangle.y + rectangle.height);
		if (lastRow < 0) {
			lastRow = natLayer.getRowCount() - 1;
		}

		Color originalForeground = gc.getForeground();
		int originalLineWidth = gc.getLineWidth();
		int originalLineStyle = gc.getLineStyle();
		gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		gc.setLineWidth(2);
		gc.setLineStyle(SWT.LINE_SOLID);

		int xStart = rectangle.x;
		int xEnd = rectangle.x + Math.min(natLayer.getWidth() - 1, rectangle.width);
		for (int rowPosition = firstRow; rowPosition <= lastRow; rowPosition++) {
			if ((natLayer.getRowIndexByPosition(rowPosition) + 1) % groupSize == 0) {
				int y = natLayer.getStartYOfRowPosition(rowPosition) + natLayer.getRowHeightByPosition(rowPosition) - 1;
				gc.drawLine(xStart, y, xEnd, y);
			}
		}

		gc.setForeground(originalForeground);
		gc.setLineWidth(originalLineWidth);
		gc.setLineStyle(originalLineStyle);
	}
}
