package com.teamcenter.rac.imm.compare.nattable.data.convert;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterType;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;

import java.text.DecimalFormat;

import org.eclipse.nebula.widgets.nattable.data.convert.DisplayConverter;

/**
 * A convert to make an other cell representation to a other value then the cell is holding (the cell content
 * can be empty or be a complex object; the new value will be shown in the nattable cell )
 * 
 * Here: For every column the data value is the element object (there is no cell value - including the
 * object). The elementContent is defined here for every column.
 * 
 */
public class ColumnValueDisplayConverter extends DisplayConverter {

   @Override
   public Object canonicalToDisplayValue(Object canonicalValue) {
      // Only parameter items produce text. Any other value, including null, displays as null.
      if (canonicalValue instanceof MDSCompareMaterialsParameterItem) {
         final MDSCompareMaterialsParameterItem item =
            (MDSCompareMaterialsParameterItem) canonicalValue;
         return getText(item);
      }
      return null;
   }

   @Override
   public Object displayToCanonicalValue(Object displayValue) {
      // Edited text is never converted back and always yields null.
      return null;
   }

   /**
    * 
    * @param item
    *           The element for that a correct representation for the column should be returned
    * @return The correct (short) representation for the column of the parameter item (table curve row)
    */
   protected String getText(final MDSCompareMaterialsParameterItem item) {
      String elementContent = "";

      switch (item.getParameterType()) {
         case Double:
            // Double values use the session locale together with the format currently selected in
            // the toolbar combo.
            final DecimalFormat d_formatter =
               HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(
                  FormatComboToolbarContribution.currentSessionFormat);
            final String minRange = d_formatter.format(item.getDoublePropMinValue());
            final String maxRange = d_formatter.format(item.getDoublePropMaxValue());
            // The comparison is made on the formatted strings, so values that differ only beyond
            // the shown precision collapse into one. For example, 1.001 and 1.002 at two decimals
            // both show "1.00".
            if (minRange.equals(maxRange)) {
               return minRange;
            } else {
               elementContent = minRange + " to " + maxRange;
            }
            break;
         case String:
            elementContent = item.getStringPropValue();
            break;

         case SmartTable:
         case SmartCurve:
            // Tables and curves show no value text in these columns.
            elementContent = ""; // no column data for the table and the
            // curve
            break;

         case Substance:
            // Substance values use Double.toString rather than the session format, e.g. 5 shows as
            // "5.0". A max of 0 shows only the min, so min 2.5 with max 0 gives "2.5".
            final String minSubsRange = Double.toString(item.getDoublePropMinValue());
            final String maxSubsRange = Double.toString(item.getDoublePropMaxValue());
            if (minSubsRange.equals(maxSubsRange) || item.getDoublePropMaxValue() == 0) {
               elementContent = minSubsRange;
            } else {
               elementContent = minSubsRange + " to " + maxSubsRange;
            }
            break;
         default:
            // A null type already throws NullPointerException at the switch. This branch is
            // reached only by enum constants not listed above.
            throw new IllegalArgumentException("Unsupported Component type: " + //
               (item.getParameterType() == null ? null : item.getParameterType()));
      }
      return elementContent;
   }
}
