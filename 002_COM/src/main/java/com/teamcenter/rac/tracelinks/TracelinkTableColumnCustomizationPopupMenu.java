/*
 * Context menu for a trace report table header. On each show it records the clicked column, drops
 * the sort entry when the header's AIFTable is not sorted, and greys out column removal for the
 * protected columns before handing off to the base menu. Callers set the defining and complying
 * indices through setDefiningComplyingColumnIndex; until then both stay 0.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Component;

import javax.swing.table.JTableHeader;

public class TracelinkTableColumnCustomizationPopupMenu extends
		TableColumnCustomizationPopupMenu {

	public TracelinkTableColumnCustomizationPopupMenu(
			TCSession sessionIn, String preference, boolean sortData,
			boolean showTypeIcons, String modelDataType) {
		super(sessionIn, preference, sortData, showTypeIcons, modelDataType);
	}

	public TracelinkTableColumnCustomizationPopupMenu(
			TCSession sessionIn, String preference, boolean sortData,
			boolean showTypeIcons) {
		super(sessionIn, preference, sortData, showTypeIcons);
	}

	public TracelinkTableColumnCustomizationPopupMenu(
			TCSession p_session, String preference, boolean hasClassDomainsBox) {
		super(p_session, preference, hasClassDomainsBox);
	}
	
	@Override
	public void show(Component jtableheader, int column, int source, int x, int y)
	{
	    currentClickedColumnIndex = column;
	    // validateMenus runs for any JTableHeader source; only the removal of sortData depends on
	    // the table being an unsorted AIFTable.
	    if (jtableheader instanceof JTableHeader) {
	        table = ((JTableHeader)jtableheader).getTable();
	        if (table instanceof AIFTable)
				if (!((AIFTable) table).bSorted)
					remove(sortData);
			validateMenus();
		}
		
		// The first, defining and complying columns cannot be removed
		if(this.removeMenuItem != null) {
           // firstColumn is never reassigned, so column 0 is always protected. For example, with
           // indices 3 and 5 set, clicks on columns 0, 3 and 5 disable Remove, and every other
           // column enables it.
           if(column == firstColumn || 
              column == defColumn ||
              column == compColumn
             ) {
              this.removeMenuItem.setEnabled(false);
           } else {
        	  this.removeMenuItem.setEnabled(true); 
           }
		}
		
        super.show(jtableheader, x, y);
	}
	// CurrentClickedColumnIndex is a protected field
	public int getClickedColumnIndex()
	{
	  return currentClickedColumnIndex;
	}

	/**
	 * All three default to 0, so before the setter is called only column 0 is treated as
	 * protected.
	 */
	private int defColumn = 0;
	private int compColumn = 0;
	private int firstColumn = 0;


	public void setDefiningComplyingColumnIndex(int definingIndex, int complyingIndex)
	{
	  this.defColumn = definingIndex;  
	  this.compColumn = complyingIndex;  
	}
}
