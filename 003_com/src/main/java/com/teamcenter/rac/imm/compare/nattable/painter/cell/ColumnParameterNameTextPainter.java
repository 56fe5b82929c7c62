/*
 * Gives the parameter name as the text of the name column, which ColumnParameterNameCellPainter
 * draws beside the image.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;

public class ColumnParameterNameTextPainter extends AbstractColumnTextPainter {
    
    public ColumnParameterNameTextPainter(boolean wrapText, boolean paintBg) {
        super(wrapText, paintBg);
    }
    
    @Override
    protected String getText(MDSCompareMaterialsParameterItem item) {
            return item.getParameterName();
    }
}
