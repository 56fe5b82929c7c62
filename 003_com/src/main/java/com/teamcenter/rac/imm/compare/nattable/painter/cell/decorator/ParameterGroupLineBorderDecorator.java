/*
 * Paints the inherited line border, then adds a 2-pixel solid black line along the bottom edge of
 * cells that carry the parameter-group separator label. The GC's foreground, line width and line
 * style are saved before the line is drawn and restored afterwards, so later painting on the same
 * GC is unaffected.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell.decorator;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.ICellPainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.LineBorderDecorator;
import org.eclipse.nebula.widgets.nattable.style.BorderStyle;
import org.eclipse.nebula.widgets.nattable.style.CellStyleAttributes;
import org.eclipse.nebula.widgets.nattable.style.CellStyleUtil;
import org.eclipse.nebula.widgets.nattable.style.IStyle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ParameterGroupLineBorderDecorator extends LineBorderDecorator {

	/**
	 * Cells are marked for the separator line by carrying this config label. Other cells get only
	 * the inherited border.
	 */
	public static final String PARAMETER_GROUP_SEPARATOR = "parameterGroupSeparatorLabel"; 

	public ParameterGroupLineBorderDecorator(ICellPainter interiorPainter) {
		super(interiorPainter);
	}

	public ParameterGroupLineBorderDecorator(ICellPainter interiorPainter, BorderStyle defaultBorderStyle) {
		super(interiorPainter, defaultBorderStyle);
	}

	/**
	 * Reads BORDER_STYLE from the cell's resolved style; the result is null when no style sets it.
	 */
	private BorderStyle getBorderStyle(ILayerCell cell, IConfigRegistry configRegistry) {
		IStyle cellStyle = CellStyleUtil.getCellStyle(cell, configRegistry);

		BorderStyle borderStyle = cellStyle.getAttributeValue(CellStyleAttributes.BORDER_STYLE);

		return borderStyle;
	}

	@Override
	public void paintCell(ILayerCell cell, GC gc, Rectangle rectangle, IConfigRegistry configRegistry) {
		// The normal border is painted first, so the separator line is drawn over it.
		super.paintCell(cell, gc, rectangle, configRegistry);

		List<String> labels = cell.getConfigLabels().getLabels();

System.out.println("ParameterGroupLineBorderDecorator.paintCell() 1");
		if (!labels.contains(PARAMETER_GROUP_SEPARATOR)) {
			return;
		}
		System.out.println("ParameterGroupLineBorderDecorator.paintCell() 2");

		BorderStyle borderStyle = getBorderStyle(cell, configRegistry);
		if (borderStyle != null) {
			borderStyle.getThickness();
		}
		System.out.println("ParameterGroupLineBorderDecorator.paintCell() 3");

		Color originalForeground = gc.getForeground();
		int originalLineWidth = gc.getLineWidth();
		int originalLineStyle = gc.getLineStyle();

		gc.setLineWidth(2);
		gc.setLineStyle(BorderStyle.LineStyleEnum.toSWT(BorderStyle.LineStyleEnum.SOLID));

		gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		// The line lies at y + height, the first row below the rectangle. For example, y 40 and
		// height 20 draw it at row 60, so it spans the full cell width.
		gc.drawLine(rectangle.x, 
				rectangle.y + rectangle.height, 
				rectangle.x + rectangle.width, 
				rectangle.y + rectangle.height);

		// Restoring the saved GC state keeps the black, 2-pixel, solid settings from leaking into
		// other cells painted with this GC.
		gc.setForeground(originalForeground);
		gc.setLineWidth(originalLineWidth);
		gc.setLineStyle(originalLineStyle);
	}

}
