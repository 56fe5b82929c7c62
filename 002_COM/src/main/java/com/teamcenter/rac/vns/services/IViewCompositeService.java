package com.teamcenter.rac.vns.services;

import java.util.List;
import java.util.Set;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Primary and secondary views independently represent objects in the
 * domain model.  Composite views, however, present multiple grouped
 * domain model objects.  It is similar to the relationship between
 * the whole an its component parts only in that the model's explicit
 * structure is not represented.  The domain model's objects utilized
 * by a composite view might be anything and there may be no relation
 * among the various different objects the view represents.
 * All the views (primary, secondary and composite) are related, however.
 * If they did not relate to one another they would not be contained
 * in the same perspective.  They are all drawn from the same view 
 * network.
 */
public interface IViewCompositeService {

	/**
	 * Add a primary contribution to the view part.
	 * 
	 * @param viewPart the view part (must be a composite view)
	 * @param primaryUpID the primary ID/alias for the contribution
	 * @param localID the local ID contributed by the primary view
	 */
	public void addPrimaryContribution(IViewPart viewPart, String primaryUpID, String localID);
	
	/**
	 * Search the active workbench pages to find all the composite views for 
	 * a particular perspective.
	 * 
	 * @param page the most recently active workbench page
	 * @param perspective perspective ID the perspective identifier to be used or null to use the page's active perspective
	 * @return set of views that match
	 */
	public List<IViewReference> findCompositeViewReferences(IWorkbenchPage page, String perspective);
	
	/**
	 * Find a primary contribution packet.
	 * 
	 * @param primaryViewInstance the composite view
	 * @param primaryUpID the primary ID of the primary view whose packet is to be found
	 * @return the primary up packet
	 */
	public IContributionEntry findPrimaryContribution(IViewPart primaryViewInstance, String primaryUpID);
	
	/**
	 * Get the main local ID (null safe version).
	 * 
	 * @param viewPart the view part (must be a composite view)
	 * @return the main local ID (or null if not established previously)
	 */
	public String getMainLocalID(IViewPart viewPart);
	
	/**
	 * Get the main local ID (null safe version).
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference (must be a composite view)
	 * @return the main local ID
	 */
	public String getMainLocalID(IWorkbenchPage page, IViewReference viewReference);
	
	/**
	 * Get the primary ID contribution list indicating the primary
	 * view instances this composite view is collecting.
	 * 
	 * @param viewPart this view part (must be a composite view)
	 * @return the primary ID contribution list (if not established, then null is returned)
	 */
	public List<String> getPrimaryContributionIDs(IViewPart viewPart);
	
	/**
	 * Get the primary ID contribution list indicating the primary
	 * view instances this composite view is collecting.
	 * 
	 * @param page the active workbench page 
	 * @param viewReference this view part (must be a composite view)
	 * @return the primary ID contribution list (if not established, then null is returned)
	 */
	public List<String> getPrimaryContributionIDs(IWorkbenchPage page, IViewReference viewReference);
	
	/**
	 * Get the primary contribution entry list for the view part.
	 * 
	 * @param viewPart the view part (must be a composite view)
	 */
	public List<IContributionEntry> getPrimaryContributionList(IViewPart viewPart);

	/**
	 * Get the primary contribution entry list for the view part.
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference (must be a composite view)
	 */
	public List<IContributionEntry> getPrimaryContributionList(IWorkbenchPage page, IViewReference viewReference);
	

	/**
	 * Remove all the primary contributions.  The set of IDs collected are
	 * returned.
	 * 
	 * @param viewPart the view part (must be a composite view)
	 * @return the removed IDs
	 */
	public List<IContributionEntry> removeAllPrimaryContributions(IViewPart viewPart);

	/**
	 * Remove all the primary contributions.  The set of IDs collected are
	 * returned.
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference
	 * @return the removed IDs
	 */
	public List<IContributionEntry> removeAllPrimaryContributions(IWorkbenchPage page, IViewReference viewReference); 
	
	/**
	 * Remove the main local ID.
	 * 
	 * @param viewPart the view part (must be a composite view)
	 */
	public String removeMainLocalID(IViewPart viewPart);
	
	/**
	 * Remove the main local ID.
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view reference (must be a composite view)
	 */
	public String removeMainLocalID(IWorkbenchPage page, IViewReference viewReference);
	
	/**
	 * Remove the primary contributions for the view part.  The set of IDs collected are
	 * returned.
	 * 
	 * @param viewPart the view part (must be a composite view)
	 * @param primaryUpID the primary ID/alias for the contribution to be removed
	 * @return the removed IDs
	 */
	public Set<String> removePrimaryContribution(IViewPart viewPart, String primaryUpID);
	
	/**
	 * Set the main local ID.
	 * 
	 * @param viewPart the view part (must be a composite view)
	 * @param mainLocalID the main local ID
	 */
	public void setMainLocalID(IViewPart viewPart, String mainLocalID);
}
