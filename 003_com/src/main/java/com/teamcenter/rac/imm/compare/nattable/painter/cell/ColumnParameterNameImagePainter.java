/*
 * Image painter that draws the icon held by the cell's parameter item.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.ImagePainter;
import org.eclipse.swt.graphics.Image;

public class ColumnParameterNameImagePainter extends ImagePainter {

	@Override
	protected Image getImage(ILayerCell cell, IConfigRegistry configRegistry) {
		MDSCompareMaterialsParameterItem item = null;
		// The cell value must be a parameter item, because this painter does not catch a failed
		// cast as the text painters do.
		item = (MDSCompareMaterialsParameterItem) cell.getDataValue();
		return item.getImage();
	}
}
