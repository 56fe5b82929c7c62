package com.teamcenter.rac.imm.compare.nattable.data;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.data.filter.MDSCompareMaterialsParameterCategoryFilter;
import com.teamcenter.rac.imm.compare.nattable.config.MDSCompareMaterialsNattableConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IRowDataProvider;

/**
 * 
 *        The DataProvider for the NatTable in the MDS compare dialog. This class & the provider together
 *        realize the MVC pattern for this UI
 * 
 * 
 */
public class MDSCompareMaterialsParameterNattableDataProvider<T>
   implements IRowDataProvider<T>, MDSCompareMaterialsNattableConstants {

   /*
    * Member Variables only initialized once
    */
   protected List<MDSCompareMaterialsParameterItem> visibleItemsList;
   protected List<MDSCompareMaterialsParameterItem> allItemsList;
   private MDSCompareMaterialsParameterCategoryFilter categoryFilter;

   public MDSCompareMaterialsParameterNattableDataProvider() {
      super();
      this.allItemsList = new ArrayList<MDSCompareMaterialsParameterItem>();
      // With no filter set, the visible list is the same instance as allItemsList, not a copy.
      this.visibleItemsList = allItemsList;
   }

   @Override
   public int getRowCount() {
      return this.visibleItemsList.size();
   }

   @Override
   public T getRowObject(int rowIndex) {
      // Unchecked cast. T must be MDSCompareMaterialsParameterItem or a supertype, or callers get
      // a ClassCastException where they use the result.
      return (T) this.visibleItemsList.get(rowIndex);
   }

   @Override
   public int indexOfRowObject(T rowObject) {
      return this.visibleItemsList.indexOf(rowObject);
   }

   @Override
   public int getColumnCount() {
      // TODO Add as separate constants or use enum
      return 7;
   }

   @Override
   public Object getDataValue(int columnIndex, int rowIndex) {

      // rowIndex counts rows in the filtered visible list, not in allItemsList.
      final MDSCompareMaterialsParameterItem parameterItem = this.visibleItemsList.get(rowIndex);
      // Table in NatTable Scroll Window
      switch (columnIndex) {
         // Columns 1 to 3 return the whole item rather than a single field value.
         case 1:
            return parameterItem;
         case 2:
            return parameterItem;
         case 3:
            return parameterItem;
         case 4:
            return parameterItem.getUnit();
         case 5:
            return parameterItem.getCategory();
         case 6:
            return parameterItem.getDescription();
         case 7:
            return parameterItem.getPercentageOfPropValueMin();
         case 0:
            return parameterItem.getMaterialName();
         default:
            // Only indexes 0 to 7 are handled; any other index throws.
            throw new UnsupportedOperationException(
               "ColumnIndex is to large: " + columnIndex);
      }

   }

   @Override
   public void setDataValue(int columnIndex, int rowIndex, Object newValue) {
      // TODO Implement if table / cell values are editable
   }

   /**
    * Set all items which may be visible in the NatTable. The item list will be filtered afterwards for the
    * visible values.
    * 
    * @param items
    *           Set all items which may be visible in the NatTable.
    */
   public void setAllItems(List<MDSCompareMaterialsParameterItem> items) {
      // The given list is stored without copying. With no filter it also becomes the visible list,
      // so later changes to it appear in the table.
      this.allItemsList = items;
      filterItems();
   }

   /**
    * Set a new category filter. The available items (from complete list) will be filtered by the new
    * filter.
    * 
    * @param categoryFilter
    *           The category fiter to use
    */
   public void setCategoryFilter(MDSCompareMaterialsParameterCategoryFilter categoryFilter) {
      this.categoryFilter = categoryFilter;

      // Passing null removes the filter, and every item becomes visible again.
      filterItems();
   }

   /**
    * Filter the visible items. (All items are in {@link #allItemsList})
    */
   private synchronized void filterItems() {
      // With a filter, a new list is built that keeps the order of allItemsList. The lock only
      // serializes filterItems calls; the getters read visibleItemsList without it.
      if (this.categoryFilter == null) {
         this.visibleItemsList = this.allItemsList;
      } else {
         this.visibleItemsList = new ArrayList<MDSCompareMaterialsParameterItem>();
         for (MDSCompareMaterialsParameterItem item : this.allItemsList) {
            if (this.categoryFilter.select(item)) {
               this.visibleItemsList.add(item);
            }
         }
      }
   }
}
