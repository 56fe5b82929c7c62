package com.teamcenter.rac.imm.compare.nattable.data;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterColumnItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IDataProvider;

/**
 * 
 *         The provider class for the Data in the MDS compare Column Headers.
 * 
 */

public class MDSCompareMaterialsParameterNattableColumnProvider implements IDataProvider {

   /*
    * Member Variables only initialized once
    */
   private List<MDSCompareMaterialsParameterColumnItem> columnItems = null;

   /**
    * Constructor
    */
   public MDSCompareMaterialsParameterNattableColumnProvider() {
      super();
      this.columnItems = new ArrayList<MDSCompareMaterialsParameterColumnItem>();
   }

   @Override
   public int getColumnCount() {
      return this.columnItems.size();
   }

   @Override
   public Object getDataValue(int columnIndex, int rowIndex) {
      Object dataValue = null;
      try {
         final MDSCompareMaterialsParameterColumnItem columnItem = this.columnItems.get(columnIndex);
         // The name is padded with two spaces on each side, e.g. "Density" shows as "  Density  ".
         // rowIndex is ignored, and any failure, including a column index past the list, is
         // rethrown as UnsupportedOperationException.
         dataValue = "  " + columnItem.getName() + "  ";
      } catch (Exception ex) {
         throw new UnsupportedOperationException(
            "This should never happen. Please make code review.", ex);
      }
      return dataValue;
   }

   @Override
   public int getRowCount() {
      // The header always has exactly one row.
      int rowCount = 1;
      return rowCount;
   }

   @Override
   public void setDataValue(int columnIndex, int rowIndex, Object newValue) {
      // Does not happen atm
   }

   /**
    * Add an column zu the NatTable.
    * 
    * @param columnItem
    *           The new column.
    */
   public void addColumnItem(MDSCompareMaterialsParameterColumnItem columnItem) {
      // Columns keep insertion order: the Nth item added becomes column index N-1. The list is
      // never cleared here.
      this.columnItems.add(columnItem);
   }
}
