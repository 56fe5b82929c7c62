package com.teamcenter.rac.vns.services;

import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * The view query service performs very basic, but very
 * useful service operations on views (i.e. parts,
 * references, etc...).  It is used as a building block
 * to bridge distance abstraction layers in the VNS
 * view network (i.e. VNS vertically secondary to VNS
 * primary views, ios views to VNS views, etc...).
 */
public interface IViewQueryService {

	/**
	 * Gets a list of all the primary view references in this
	 * workbench page.
	 * 
	 * @param page the workbench page
	 * @return the list of primary view references
	 */
	public List<IViewReference> getAllPrimaryViewReferences(IWorkbenchPage page);
	
	/**
	 * Gets a list of view references that represent secondary or composite views
	 * in this page that are not related to any other views.  For example,
	 * NOT the home icon secondary views.
	 * 
	 * @param page the workbench page
	 * @return the list of orphan views
	 */
	public List<IViewReference> getAllRootViewReferences(IWorkbenchPage page);
	
	/**
	 * Get the primary ID associated with this primary or secondary view.  
	 * 
	 * @param viewPart the view
	 * @return the primary id (or null if not found)
	 */
	public String getPrimaryID(IViewPart viewPart);

	/**
	 * Get the primary ID associated with this primary or secondary view.  
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference
	 * @return the primary id (or null if not found)
	 */
	public String getPrimaryID(IWorkbenchPage page, IViewReference viewReference);
	
}
