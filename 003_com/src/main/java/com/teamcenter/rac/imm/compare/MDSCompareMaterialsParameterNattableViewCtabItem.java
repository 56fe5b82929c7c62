/*
 * Tab item for one parameter category in the compare view. It sets the text, icon and control only
 * when each is non-null, and it keeps a category filter built from the category name.
 */
package com.teamcenter.rac.imm.compare;

import com.teamcenter.rac.imm.compare.data.filter.MDSCompareMaterialsParameterCategoryFilter;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public class MDSCompareMaterialsParameterNattableViewCtabItem extends CTabItem {
	MDSCompareMaterialsParameterCategoryFilter categoryFilter = null;
	
    public MDSCompareMaterialsParameterNattableViewCtabItem(CTabFolder parent, int style, String category, Image icon, Control control)
    { 
        super(parent, style);
        
        if (category != null)
            setText(category);
        
        if (icon != null)
            setImage(icon);
        
        if (control != null)
            setControl(control);
        
        // The filter is created even when category is null, so getCategoryFilter never returns
        // null after construction.
        categoryFilter = new MDSCompareMaterialsParameterCategoryFilter(category);
    }
    
    public MDSCompareMaterialsParameterCategoryFilter getCategoryFilter() {
        return categoryFilter;
    }
    

}
