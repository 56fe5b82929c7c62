/*
 * Painter for the bar column, built as a one-pixel, dark gray, solid line border around padding
 * around ColumnBarCellDecorator.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell;

import com.teamcenter.rac.imm.compare.nattable.painter.cell.decorator.ColumnBarCellDecorator;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.CellPainterWrapper;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.LineBorderDecorator;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.PaddingDecorator;
import org.eclipse.nebula.widgets.nattable.style.BorderStyle;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;
import org.eclipse.swt.graphics.GC;

public class ColumnBarCellPainter extends CellPainterWrapper {

	public ColumnBarCellPainter() {
		// The default padding is one pixel.
		this(1);
	}

	public ColumnBarCellPainter(int padding) {
		super(new LineBorderDecorator(new PaddingDecorator(new ColumnBarCellDecorator(null), padding), new BorderStyle(1, GUIHelper.COLOR_DARK_GRAY, BorderStyle.LineStyleEnum.SOLID)));
	}

    // Bars need at least 200 pixels of width
    @Override
    public int getPreferredWidth(ILayerCell cell, GC gc, IConfigRegistry configRegistry) {
        // The wrapped decorators give the width first, so 150 is raised to 200 while 260 is kept.
        int prefferedWidth = super.getPreferredWidth(cell, gc, configRegistry);
        if(prefferedWidth < 200){
            return 200;
        }
        return prefferedWidth;
    }
    
}
