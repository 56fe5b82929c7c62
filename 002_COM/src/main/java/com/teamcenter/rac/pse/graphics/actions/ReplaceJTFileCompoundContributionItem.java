/*
 * Builds a dynamic menu of reference sets for the part selected in the active viewer, each entry
 * firing the replace command with its set name as the jtFileParamId parameter.
 * getContributionItems first calls getSortedRefSets, which also stores the set in use and the
 * total count in fields. It then adds one checkable item per set, a separator and a final
 * selection item whose label doubles as its parameter. The entry for the set in use is shown
 * disabled. When the current application is not a BOM line viewer application, or no sets are
 * found, the menu is empty.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.PredefinedReferenceSets;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class ReplaceJTFileCompoundContributionItem extends CompoundContributionItem
{   
    private String[] m_refsets;
    /**
     * Name of the reference set in use, refreshed by getSortedRefSets; the menu entry equal to it
     * is disabled.
     */
    private String m_activeRef;
    /**
     * Number of sets found before sorting; once it exceeds MAX_ACTION_SHOWN, the count is appended
     * to the selection label.
     */
    private int m_totalRefsetsfound = 0;
    
    public static int MAX_ACTION_SHOWN = 10;
    
    public ReplaceJTFileCompoundContributionItem()
	{   
    }
    
    @Override
    protected IContributionItem[] getContributionItems() 
	{
        
        IContributionItem[] items = null;
        m_refsets = getSortedRefSets();
        
        if ((m_refsets == null) || (m_refsets.length < 1))
            return new IContributionItem[0]; //return an empty array
        
        //create actions for up to MAX_ACTION_SHOWN, plus a select .. item
        final int nActions = m_refsets.length;
        // One slot per set plus the separator and the selection item: three sets fill slots 0 to
        // 2, the separator goes in slot 3 and the selection item in slot 4.
        items = new IContributionItem[nActions + 2];
        
        // Create CommandContributionItem for the reference sets.
        for (int nCt =0 ; nCt < nActions; nCt++)
        {
            Map<String, String> param = new HashMap<String, String>();               
            param.put("jtFileParamId", m_refsets[nCt]);
    		boolean enabled = true;
    		
    		//Disable the current active refset
    		if (m_activeRef != null && m_activeRef.equals(m_refsets[nCt]))
    			enabled = false;
    		
    		// The set name serves as both label and parameter, and the wrapper reports the enabled
    		// flag computed above as the item's enabled state.
    		items[nCt] = new ReplaceJTFileContributionItem(enabled, new CommandContributionItemParameter(                    
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow(), 
                    "com.teamcenter.rac.replaceJTFile.items" + nCt,
                    "com.teamcenter.rac.replaceJTFile", param, null, null,
                    null, m_refsets[nCt], null, null, CommandContributionItem.STYLE_CHECK, null, false));
    		
        }
        
        //add separator
        items[nActions] = new Separator();

        //add Select... item
        String selectMsg = Registry.getRegistry(this).getString("SelectMore", "Selection...");
        // With the default label and 25 sets found, the entry reads "Selection... (25)"; with 10
        // or fewer sets it stays unchanged.
        if (m_totalRefsetsfound > MAX_ACTION_SHOWN)    //append the total count
            selectMsg = String.format(selectMsg  + " (%d)", m_totalRefsetsfound);
		

		Map<String, String> param = new HashMap<String, String>();               
        // The label itself is sent as the parameter, and the handler compares it against its
        // selection constant to decide whether to open the dialog.
        param.put("jtFileParamId", selectMsg);
        items[nActions + 1] = new ReplaceJTFileContributionItem(true, new CommandContributionItemParameter(                    
                PlatformUI.getWorkbench().getActiveWorkbenchWindow(), 
                "com.teamcenter.rac.replaceJTFile.items" + nActions +1,
                "com.teamcenter.rac.replaceJTFile",  param, null, null,
                null, selectMsg, null, null, CommandContributionItem.STYLE_CHECK, null, false));
		
        return items;
    }   
    
    private String[] getSortedRefSets()
    {
    	String[] sortedRefsets = null;
    	AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
    	
    	if(app instanceof AbstractBOMLineViewerApplication)
        {
            AbstractBOMTreeViewPanel viewer = ((AbstractBOMLineViewerApplication)app).getAbstractViewer();
            
            if(viewer instanceof BOMLineViewer)
            {
            	sortedRefsets =  ((BOMLineViewer)viewer).getSelectedPartJTReferenceSets();
            	
            	Viewable[] selections = ((BOMLineViewer)viewer).getSelected();
    			String parentPath = null;
    			
    			// With a selection, the set in use is looked up by the first selected element's
    			// name; otherwise the viewer-wide value is used.
    			if (selections != null && selections.length > 0 && selections[0] != null)
    			{
    				parentPath = selections[0].getName();
    				m_activeRef = ((BOMLineViewer)viewer).getRefSetInUse(parentPath);
    			}
    			else
    			{
    				m_activeRef = ((BOMLineViewer)viewer).getRefsetInUse();
    			}
            }
            
            //if sortedRefsets is still null, try to get the list by direct query
            if (sortedRefsets == null && viewer instanceof BOMLineViewer)
            {
            	sortedRefsets =  ((BOMLineViewer)viewer).getJTReferenceSets();
            }       
        }
    	
    	if (sortedRefsets == null) 
    	{
    		// Returning an empty array leaves m_totalRefsetsfound unchanged and makes
    		// getContributionItems contribute no items.
    		return new String[0];
    	}
    	else
    	{
    		m_totalRefsetsfound = sortedRefsets.length;
    		
    		// The two-argument sort receives MAX_ACTION_SHOWN once the count exceeds it; the menu
    		// gets one entry per element of whichever array comes back.
    		if(m_totalRefsetsfound > MAX_ACTION_SHOWN)
    			sortedRefsets = PredefinedReferenceSets.sortRefsetsWithPredefinedRefsets(sortedRefsets, MAX_ACTION_SHOWN);
    		else
    			sortedRefsets = PredefinedReferenceSets.sortRefsetsWithPredefinedRefsets(sortedRefsets); 
    		
    	}
    		
    	return sortedRefsets;
    }
}
