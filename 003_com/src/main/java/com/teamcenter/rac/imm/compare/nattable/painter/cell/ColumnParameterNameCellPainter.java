/*
 * Cell painter for the parameter name column: the item's image sits at the left edge of its name
 * text, and both are padded by two pixels by default.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell;

import org.eclipse.nebula.widgets.nattable.painter.cell.CellPainterWrapper;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.CellPainterDecorator;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.PaddingDecorator;
import org.eclipse.nebula.widgets.nattable.ui.util.CellEdgeEnum;

public class ColumnParameterNameCellPainter extends CellPainterWrapper {

	public ColumnParameterNameCellPainter() {
		this(2);
	}

	public ColumnParameterNameCellPainter(int padding) {
		// The name text is neither wrapped nor given a painted background.
		super(new PaddingDecorator(new CellPainterDecorator(new ColumnParameterNameTextPainter(false, false), CellEdgeEnum.LEFT, new ColumnParameterNameImagePainter()), padding));
	}

}
