/*
 * Decides which rows a JFace viewer keeps when materials are compared. A parameter item passes
 * only when one of the groups handed to setCommonParameterItemsGroup contains it, and any other
 * kind of element passes untouched. The setter has to run before the viewer filters, because
 * select walks that list on every call.
 */
package com.teamcenter.rac.imm.compare.nattable.data.filter;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItemsGroup;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class MDSCompareMaterialsTableFilter extends ViewerFilter
{
    /**
     * The setter stores the caller's list itself, and select reads it on each filtering pass.
     */
    List<MDSCompareMaterialsParameterItemsGroup> commonParameterItemsGroups;
    
    public void setCommonParameterItemsGroup(List<MDSCompareMaterialsParameterItemsGroup> commonParameterItemsGroups) {
        this.commonParameterItemsGroups = commonParameterItemsGroups;
    }
    
    // Parameter items are shown only if one of the common groups contains them; other elements always pass.
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        
        if(element instanceof MDSCompareMaterialsParameterItem){
            
            MDSCompareMaterialsParameterItem parameterItem = (MDSCompareMaterialsParameterItem) element;
            
            for (MDSCompareMaterialsParameterItemsGroup commonParameterItemsGroup : commonParameterItemsGroups) {
                // The group's own contains method decides membership, and the first group that
                // matches ends the scan.
                if(commonParameterItemsGroup.contains(parameterItem)){
                    return true;
                }
            }
            
            return false;
            
        }else{
            return true;
        }
    }
    
    @Override
    public boolean isFilterProperty(Object element, String property) {
        // Returning false means a property update never makes the viewer filter again on account
        // of this filter.
        return false;
    }
    

}
