/*
 * Viewer filter that keeps only those revisions of one root item that match the current mode. For
 * each element, select rebuilds the matching revision list from the root item, then accepts the
 * element only if its component is an item revision in that list. Callers change the mode, and the
 * optional revision rule, through setFilter and then refresh the viewer. A failed query is caught
 * and yields no revisions, so every row is hidden.
 */
package com.teamcenter.rac.ui.common.dialogs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.ui.common.RACUIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class RevisionsFilter  extends ViewerFilter
{
	public enum FILTER { RELEASED_REVISIONS_FILTER, 
        INPROCESS_REVISIONS_FILTER, WORKING_REVISIONS_FILTER,
        CONFIGURED_REVISIONS_FILTER, ALL_REVISIONS};
	/**
	 * Starting at ALL_REVISIONS shows every revision before the user picks a filter.
	 */
	private FILTER currentFilter = FILTER.ALL_REVISIONS;	
	protected TCComponentItem rootItem;
	protected TCComponent revisionRule;
	
	public RevisionsFilter(TCComponentItem root)
	{
		rootItem = root;
	}
	
	/**
	 * Keeps any revision rule set earlier, unlike the two-argument overload.
	 */
	public void setFilter( FILTER filter )
	{
		currentFilter = filter;
	}
	
	public void setFilter( FILTER filter, TCComponent revRuleComp )
	{
		currentFilter = filter;
		revisionRule = revRuleComp;
	}	 	
	
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// The list is rebuilt on every call, so a table of n rows runs the revision query n times
		// per refresh.
		List filteredRevisions = getFilteredRevisions();
		boolean revision = false;
		TCComponent comp = RACUIUtil.getComponent( element );
		// Elements whose component is not an item revision are always rejected.
		if( comp instanceof TCComponentItemRevision )
		{
			// Membership uses the components' equals against the freshly fetched revisions.
			if(filteredRevisions.contains(comp))
				revision = true;				
		}
		return revision;
	}
	
	@SuppressWarnings("unchecked")
	private List<TCComponentItemRevision> getFilteredRevisions()
	{
	    List list = new ArrayList(0);
		// A null root item gives an empty list, so no row passes.
		if(rootItem != null)
		{
			TCComponentItemRevision[] revisions = null;
			switch (currentFilter)
			{
				case RELEASED_REVISIONS_FILTER:
				    revisions = getReleasedRevisions(rootItem);
				    break;
				case INPROCESS_REVISIONS_FILTER:
				    revisions = getInProcessRevisions(rootItem);
				    break;
				case WORKING_REVISIONS_FILTER:
				    revisions = getWorkingRevisions(rootItem);
				    break;
				case CONFIGURED_REVISIONS_FILTER:
				    // Without a rule the configured mode leaves revisions null, which hides every
				    // row.
				    if( revisionRule != null )
				        revisions = getConfiguredRevision( rootItem, revisionRule);
				    break;
                case ALL_REVISIONS:
                    revisions = getAllRevisions(rootItem);
			}
			
			// Null and empty arrays both leave the empty list.
			if (revisions != null && revisions.length > 0)
			    list = Arrays.asList(revisions);			
		}
		return list;
	}
	
    /**
     * A TCException makes this return null, which getFilteredRevisions treats as no revisions.
     */
    private TCComponentItemRevision[] getReleasedRevisions(TCComponentItem root)
    {
        TCComponentItemRevision[] releasedRevisions = null;
        try
        {
            releasedRevisions = root.getReleasedItemRevisions();
        } 
        catch (TCException e)
        {
        }
        return releasedRevisions;
    }
    
    private TCComponentItemRevision[] getInProcessRevisions(TCComponentItem root)
    {
        TCComponentItemRevision[] inProcessRevisions = null;
        try
        {
            inProcessRevisions = root.getInProcessItemRevisions();
        } 
        catch (TCException e)
        {
        }
        return inProcessRevisions;
    }
    
    private TCComponentItemRevision[] getWorkingRevisions(TCComponentItem root)
    {
        TCComponentItemRevision[] workingRevisions = null;
        try
        {
            workingRevisions = root.getWorkingItemRevisions();
        }
        catch (TCException e)
        {
        }
        return workingRevisions;
    }
    
    private TCComponentItemRevision[] getAllRevisions(TCComponentItem root)
    {
        TCComponentItemRevision[] revisions = null;
        try
        {
            // The item's "revision_list" reference property supplies the revisions; each reference
            // is cast to an item revision.
            TCProperty prop = root.getTCProperty("revision_list");
            TCComponent[] comps = prop.getReferenceValueArray();
            if (comps != null)
            {
                revisions = new TCComponentItemRevision[comps.length];
                for(int i=0; i<comps.length; i++)
                    revisions[i] = (TCComponentItemRevision) comps[i];
            }
        }
        catch (TCException e)
        {
        }
        return revisions;
    }
    
    /**
     * Returns at most one revision: the one the rule configures, or null if there is none or the
     * query fails.
     */
    private TCComponentItemRevision[] getConfiguredRevision(TCComponentItem root, TCComponent configRule)
    {
        TCComponentItemRevision[] result = null;
        try
        {
            TCComponentItemRevision rev = root.getConfiguredItemRevision(configRule);
            if( rev  != null )
            {
                result = new TCComponentItemRevision[1];
                result[0] = rev;               
            }
        } 
        catch (TCException e) 
        {
        }
        return result;
    }
	
}
