package com.teamcenter.rac.vns.services;

import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * For the most part, there is a one-to-one correspondence between
 * primary views and their secondary views or side IDs.  In part this
 * requirement is created to simplify queries like notion of which 
 * primary view is currently being used by the user (i.e. active).  This 
 * service works with this one-to-one constraint (i.e. if it were to
 * be relaxed then the majority of this code would have to be changed).
 */
public interface IViewRelationService {

	/**
	 * Find the primary viewpart reference for this secondary ID. 
	 * The search is made in this window's active perspective.
	 * <br>
	 * The algorithm is:
	 * <ol>
	 * <li>Extract the comma delimited secondary IDs from the secondary view parts 
	 * 		for this view instance that is related to the secondary parts.
	 * <li>Match the secondary IDs to the secondary view parts having that ID.
	 * <li>Find the primary parts that are able to reach back to this secondary part
	 * </ol>
	 * @param viewPart viewPart the (sibling) view that has the downward link
	 * @return the primary viewpart reference (to be set the result as the new link)
	 */
	public List<IViewReference> findPrimaryViewReferences(IViewPart viewPart);
	

	/**
	 * Find the primary viewpart reference for this secondary ID. 
	 * The search is made in this window's active perspective.
	 * <br>
	 * The algorithm is:
	 * <ol>
	 * <li>Extract the comma delimited secondary IDs from the secondary view parts 
	 * 		for this view instance that is related to the secondary parts.
	 * <li>Match the secondary IDs to the secondary view parts having that ID.
	 * <li>Find the primary parts that are able to reach back to this secondary part
	 * </ol>
	 * @param activePage the active workbench page
	 * @param viewReference viewPart the view reference
	 * @return the primary viewpart reference (to be set the result as the new link)
	 */
	public List<IViewReference> findPrimaryViewReferences(IWorkbenchPage activePage, IViewReference viewReference);
	
	/**
	 * Find the list of primary view references for this secondary view reference.
	 * 
	 * @param activePage the active page
	 * @param perspectiveID the perspective to be used
	 * @param secondaryViewReference secondaryViewReference the secondary view reference
	 * @return the primary view references or null (if not found)
	 */
	public List<IViewReference> findPrimaryViewReferences(IWorkbenchPage activePage, String perspectiveID, IViewReference secondaryViewReference);
	
	/**
	 * Find all the secondary viewpart references for this primary ID. 
	 * The search is made in this window's active perspective.
	 * <br>
	 * The algorithm is:
	 * <ol>
	 * <li>Extract the comma delmited secondary IDs from this view part 
	 * <li>Match the secondary IDs to the secondary view parts having that ID.
	 * </ol>
	 * 
	 * @param primaryViewPart the primary view part's whose downlinks are to
	 * 				be found.
	 * @return the list of secondary view references
	 */
	public List<IViewReference> findSecondaryViewReferences(IViewPart primaryViewPart);
	
	/**
	 * Find all the secondary viewpart references for this primary ID. 
	 * The search is made in this window's active perspective.
	 * <br>
	 * The algorithm is:
	 * <ol>
	 * <li>Extract the comma delmited secondary IDs from this view part 
	 * <li>Match the secondary IDs to the secondary view parts having that ID.
	 * </ol>
	 * 
	 * @param activePage the active page
	 * @param primaryViewID the primary view's ID
	 * @return the list of secondary view references
	 */
	public List<IViewReference> findSecondaryViewReferences(IWorkbenchPage activePage, String primaryViewID);

	/**
	 * Find the view reference for this view part in this window's active
	 * perspective.
	 * 
	 * @param page the active workbench page
	 * @param viewID the view part to be found
	 * @return the view reference for this view in the part (may be null)
	 */
	public IViewReference findViewReference(IWorkbenchPage page, String viewID);
	
	/**
	 * Find the first primary view reference associated with this primary view.
	 * Having more that one primary view reference may not be appropriate
	 * if the primary view reference does not already have a trim status.
	 * 
	 * @param viewPart the primary view part  
	 * @return a primary view reference or null if there are none
	 */
	public IViewReference getFirstPrimaryViewReference(IViewPart viewPart);
	
	/**
	 * Find a primary view reference associated that is related to the perspective.
	 * Having more that one primary view reference may not be appropriate
	 * if the primary view reference does not already have a trim status.
	 * 
	 * @param page the active workbench page
	 * @param perspectiveID perspectiveID  the perspective ID
	 * @return the first view reference that can be converted to the primary view reference
	 */
	public IViewReference getFirstPrimaryViewReference(IWorkbenchPage page, String perspectiveID);
	
	/**
	 * Get the primary ID parent view part which is typically a
	 * primary view.
	 * 
	 * @param viewPart the view part
	 * @return the parent primary view part (may reference itself)
	 */
	public String getPrimaryUpID(IViewPart viewPart);
	
	/**
	 * Get the primary ID parent view reference which is typically a
	 * primary view.
	 * 
	 * @param activePage the active workbench page
	 * @param viewReference the view part
	 * @return the parent primary view part or null if none
	 */
	public String getPrimaryUpID(IWorkbenchPage activePage, IViewReference viewReference);
	
	/**
	 * Is this view part related to the (secondary) view id?  Use this as a cheaper substitute for isAssociated().
	 * 
	 * @param primaryViewPart the primary view
	 * @param viewID the secondary view ID (which should not have any compound view ID components)
	 */
	public boolean isRelatedToView(IViewPart primaryViewPart, String viewID);
	
	/**
	 * Most downpath links in the view network represent synchronization. If the parent
	 * primary view is changing input sources then there is the danger that a
	 * selection change in the primary view may synchronize lower level child
	 * secondary views.  In fact, this problem is recursive.  The implementation
	 * of this method handles the out-of-synch synchronization problem.
	 */
	public void makeInputSourceViewVisible(IViewPart secondaryViewPart);
	
	/**
	 * Most downpath links in the view network represent synchronization. If the parent
	 * primary view is changing input sources then there is the danger that a
	 * selection change in the primary view may synchronize lower level child
	 * secondary views.  In fact, this problem is recursive.  The implementation
	 * of this method handles the out-of-synch synchronization problem.
	 */
	public void makeInputSourceViewVisible(IWorkbenchPage activePage, IViewReference secondaryViewReference);
	
	/**
	 * Remove the primary ID for this view.  For example,
	 * if there is none given.  This operation has no effect
	 * on any subviews that might refer to it as their primary
	 * up.  Primary views can be tested for the fact that they 
	 * have no primary up because a reference to themself is
	 * returned.
	 * 
	 * @param viewPart the view part
	 * @return the previous primary id
	 */
	public String removePrimaryID(IViewPart viewPart);
	
	/**
	 * Remove the primary ID for this view.  For example,
	 * if there is none given.  This operation has no effect
	 * on any subviews that might refer to it as their primary
	 * up.  Primary views can be tested for the fact that they 
	 * have no primary up because a reference to themself is
	 * returned.
	 * 
	 * @param activePage the active workbench page
	 * @param viewReference the view reference
	 * @return the previous primary id
	 */
	public String removePrimaryID(IWorkbenchPage activePage, IViewReference viewReference);
	
	/**
	 * Remove the primary up ID for this view.  For example,
	 * if there is none given.  This operation has no effect
	 * on any subviews that might refer to it as their primary
	 * up.  Primary views can be tested for the fact that they 
	 * have no primary up because a reference to themself is
	 * returned.
	 * 
	 * @param viewPart the view part
	 * @return the previous primary id
	 */
	public String removePrimaryUpID(IViewPart viewPart);
	
	/**
	 * Remove the primary up ID for this view.  For example,
	 * if there is none given.  This operation has no effect
	 * on any subviews that might refer to it as their primary
	 * up.  Primary views can be tested for the fact that they 
	 * have no primary up because a reference to themself is
	 * returned.
	 * 
	 * @param activePage the active workbench page
	 * @param viewReference the view reference
	 * @return the previous primary id
	 */
	public String removePrimaryUpID(IWorkbenchPage activePage, IViewReference viewReference);

	/**
	 * Set the primary ID for this view.
	 * 
	 * @param viewPart the view part for which to set the primary ID
	 * @param primaryID the new primary ID
	 */
	public void setPrimaryID(IViewPart viewPart, String primaryID);
	
	/**
	 * Set the primary ID for this view.
	 * 
	 * @param activePage the active workbench page
	 * @param contentViewID contentViewID the content view ID for the view reference for which to set the primary ID
	 * @param primaryID the new primary ID
	 */
	public void setPrimaryID(IWorkbenchPage activePage, String contentViewID, String primaryID);

	/**
	 * Set a special view up reference.  The parent view should be a primary view.
	 * 
	 * @param viewPart the view part that is to be updated
	 * @param primaryUpID the primary ID for this view part's primary view
	 */
	public void setPrimaryUpID(IViewPart viewPart, String primaryUpID);
	
	/**
	 * Set a special view up reference.  The parent view should be a primary view.
	 * 
	 * @param activePage the active workbench page
	 * @param contentViewID contentViewID the content view ID for the view reference that is to be updated
	 * @param primaryUpID the (designated) background primary view part
	 */
	public void setPrimaryUpID(IWorkbenchPage activePage, String contentViewID, String primaryUpID);
}
