/*
 * Text for the value column, chosen by the item's parameter type: formatted numeric ranges for
 * Double, the stored string for String, raw numeric ranges for Substance, and empty text for table
 * and curve types.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;

import java.text.DecimalFormat;

public class ColumnValueTextPainter extends AbstractColumnTextPainter {
    
    public ColumnValueTextPainter(boolean wrapText, boolean paintBg) {
        super(wrapText, paintBg);
    }
    
    @Override
    protected String getText(MDSCompareMaterialsParameterItem item) {
        switch(item.getParameterType()) {
            case Double:
                // The formatter uses the session's localized format with the pattern held by the
                // toolbar's current format, which is read again on every call.
                DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(FormatComboToolbarContribution.currentSessionFormat);
                String minRange = d_formatter.format(item.getDoublePropMinValue());
                String maxRange = d_formatter.format(item.getDoublePropMaxValue());

                // The range collapses to one value when both ends format alike; with two decimals,
                // 1.004 and 1.001 both give 1.00.
                if(minRange.equals(maxRange)) {
					return minRange;
				}
                 return minRange + " to " + maxRange;
            case String:
                return item.getStringPropValue();
            case Substance:
                // A zero maximum means only the minimum is set
                String minSubsRange = Double.toString(item.getDoublePropMinValue());
                    String maxSubsRange = Double.toString(item.getDoublePropMaxValue());
                    // Substance bounds use Double.toString, not the session format, so 0.5 and 2.0
                    // give "0.5 to 2.0", and 0.5 with a maximum of 0.0 gives "0.5".
                    if(minSubsRange.equals(maxSubsRange) || item.getDoublePropMaxValue() == 0.0) {
						return minSubsRange;
					}
                    return minSubsRange+" to "+ maxSubsRange;
            case SmartTable:
            case SmartCurve:
                // Table and curve parameters show no text in this column.
                return "";
            default:
                // Any enum constant not listed above ends here with an IllegalArgumentException.
                throw new IllegalArgumentException("Unsupported Component type: "+(item.getParameterType()==null?null:item.getParameterType()));
        }
    }
}
