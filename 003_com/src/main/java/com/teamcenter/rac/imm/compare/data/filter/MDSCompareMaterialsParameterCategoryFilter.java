/*
 * Decides whether a parameter item belongs on a category tab: a null or "All" category accepts
 * every object, otherwise the item's category must equal it exactly, and items with no category
 * are rejected.
 */
package com.teamcenter.rac.imm.compare.data.filter;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;

public class MDSCompareMaterialsParameterCategoryFilter {

	private String category;
	
	

	public MDSCompareMaterialsParameterCategoryFilter(String category) {
		super();
		this.category = category;
	}

	public boolean select(Object object){
		
		if (category == null)
			return true;
		
		if (category.equals("All"))
			return true;
		
		MDSCompareMaterialsParameterItem item = (MDSCompareMaterialsParameterItem)object;
		
		if (item.getCategory() == null )
		return false;	
		
		return category.equals(item.getCategory());
	}
	
}
