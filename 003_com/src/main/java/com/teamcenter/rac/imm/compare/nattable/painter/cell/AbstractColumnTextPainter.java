/*
 * Base text painter for cells whose data value is a parameter item. convertDataType casts the cell
 * value and passes it to the subclass's getText, which chooses the text to draw.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.TextPainter;

public abstract class AbstractColumnTextPainter extends TextPainter
{
    
    public AbstractColumnTextPainter(boolean wrapText, boolean paintBg) {
        super(wrapText, paintBg);
    }
    
    @Override
    protected String convertDataType(ILayerCell cell, IConfigRegistry configRegistry) {
        MDSCompareMaterialsParameterItem item = null;
        try{
            // If the value is not a parameter item, the cast throws, the stack trace is printed,
            // and getText receives null.
            item = (MDSCompareMaterialsParameterItem) cell.getDataValue();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return getText(item);
    }
    
    protected abstract String getText(MDSCompareMaterialsParameterItem item);
}
