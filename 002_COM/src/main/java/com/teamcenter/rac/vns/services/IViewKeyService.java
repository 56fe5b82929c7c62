package com.teamcenter.rac.vns.services;

import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * A view key identifies one view instance even when several instances share a view ID. For a
 * primary view that has a main local ID, the key must come from buildViewKey(perspectiveID,
 * viewID), which adds that ID. A key built another way will not name the same instance.
 */
public interface IViewKeyService {

	/**
	 * Build the view key for this view part.  The view key is a
	 * unique identifier for this view part (even if there is
	 * more than one instance of the view part).
	 * 
	 * @param viewPart the view part 
	 * @return the view key
	 */
	public String buildViewKey(IViewPart viewPart);
	
	/**
	 * Build the view key for this view reference (part).  The view
	 * key is a unique identifier for this view part (even if there is
	 * more than one instance of the view part).
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference (part)
	 * @return the view key
	 */
	public String buildViewKey(IWorkbenchPage page, IViewReference viewReference);
	
	/**
	 * Build the view key for this view reference.  The view
	 * key is a unique identifier for this view part (even if there is
	 * more than one instance of the view part).
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference (part)
	 * @return the view key
	 */
	public String buildViewKey(IWorkbenchPage page, IViewReference viewReference, StringBuilder sb);

	/**
	 * Build the view key for these parameters.  This is the method that
	 * knows how to detangle the different forms of the primary view key
	 * (i.e. when there is no prefix versus when there is a secondary ID
	 * prefix).
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @param primaryID the primary ID for this view
	 * @return the view key built for these parameters
	 */
	public String buildViewKey(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Build the view key based on this perspective ID and viewID.  If the 
	 * view is a primary view in the view network and there is a main local ID 
	 * for this primary view, then it is necessary to include the main
	 * local ID in the view KEY.
	 * I.e. it is necessary to call this method instead of the more
	 * general method that generate a view key based on the view or page
	 * and view reference.
	 * 
	 * @param perspectiveID the (active) perspective ID
	 * @param viewID the view ID (of this primary, secondary, or composite view
	 * @return the view key
	 */
	public String buildViewKey(String perspectiveID, String viewID);
	
	/**
	 * Generate the view keys for these view references.
	 * 
	 * @param activePage the active page in the window
	 * @param viewReferences the view references to be converted to view keys
	 * @return the view keys for these view references
	 */
	public List<String> generateViewKeys(IWorkbenchPage activePage, List<IViewReference> viewReferences);
}
