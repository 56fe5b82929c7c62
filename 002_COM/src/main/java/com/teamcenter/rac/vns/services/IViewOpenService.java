package com.teamcenter.rac.vns.services;

import com.teamcenter.rac.aifrcp.SelectionAndSource;

import java.util.Set;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * This service for the most part just serves as a collection point
 * for the scattered methods needed to coordinate displaying VNS
 * views.
 */
public interface IViewOpenService {

	/**
	 * Allocate a primary ID. This may be determined by using the cycle index, 
	 * a unique key map or property, etc...
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @return the primary ID (or null if one could not be allocated)
	 */
	public String allocatePrimaryID(String perspectiveID, String viewID);
	
	/**
	 * Allocate the secondary using the relative secondary view network position and the
	 * view ID.
	 * 
	 * @param activePage the active workbench page
	 * @param viewID the view ID for the selected view
	 * @return the secondary ID value (or null)
	 */
	public String allocateViewSecondaryID(IWorkbenchPage activePage, String viewID);
	
	/**
	 * Allocate the secondary using the relative secondary view network position and the
	 * view ID.
	 * 
	 * @param perspectiveID the perspective in which the view part is to run
	 * @param viewID the view ID for the selected view
	 * @param secondaryIDSet used to generate unique IDs (this set's contents
	 * 		are not modified).  If this set is null then 0 is always returned.
	 * @return the secondary ID value (or null)
	 */
	public String allocateViewSecondaryID(String perspectiveID, String viewID, Set<String> secondaryIDSet);

	/**
	 * Assure that the primary view has already been set up.  If not, set it up
	 * now.  Normally, this will set the primary view so that info notes show
	 * that it is prepared to handle an input source (i.e. multiselect).
	 * 
	 * @param perspectiveID the perspective in which the primary view runs
	 * @param contentViewID the view ID for the primary view
	 * @param primaryID the primary ID for the primary view
	 */
	public void assurePrimaryViewSetup(String perspectiveID, String contentViewID, String primaryID);
	
	/**
	 * Build the compound view ID given the view ID and secondary ID.  If the 
	 * secondary ID is null then null is returned.
	 * 	
	 * @param viewID the view ID
	 * @param secondaryID the secondary ID
	 * @return the compound view ID (or null)
	 */
	public String buildCompoundViewID(String viewID, String secondaryID);
	
	/**
	 * Claim an initial input object.  This may happen more than once.  The first caller
	 * to this latest call will receive the initial object.  Other calls will 
	 * be denied and receive null.
	 * 
	 * @param perspectiveID the perspective ID the perspective in which the view is running
	 * @param viewID the content view ID for the content view
	 * @param primaryID the primary ID for the content view
	 * @param initialInputSource the input source object (usually some type of initialization data)
	 * @return a non null initial input provided no other caller is already pending
	 */
	public SelectionAndSource claimInitialInput(String perspectiveID, String viewID, String primaryID,  Object initialInputSource);
	
	/**
	 * Claim the pending changes on the primary view.
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID
	 * @param primaryID the primary ID
	 * @return the modification token
	 */
	public Object claimInputInProgressMutex(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Establish the view network relative to the sibling view.
	 * 
	 * @param newViewPart the view part being opened
	 * @param associateViewPart the view part to be associated with the open
	 */
	public void establishViewNetwork(IViewPart newViewPart, IViewPart associateViewPart);
	
	/**
	 * Establish the view network location to be shared by this sibling view.
	 * 
	 * @param activePage the active workbench page
	 * @param primaryViewPart the view part to be associated with the open
	 * @param primaryUpID the primary up ID
	 * @param contentViewID the view that manages a VNS view
	 */
	public String establishViewNetwork(IWorkbenchPage activePage, IViewPart primaryViewPart, String primaryUpID, String contentViewID);
	
	/**
	 * Establish the view network location to be shared by this sibling view.
	 * 
	 * @param perspectiveID the perspective in which the view part is to run
	 * @param contentViewID the view that manages a VNS view
	 * @param primaryID the primary view ID
	 * @param secondaryID the external sibling object
	 * @return the compound view ID for this view and its sibling
	 */
	public String establishViewNetwork(String perspectiveID, String contentViewID, String primaryID, String secondaryID);

	/**
	 * Establish the view network location to be shared by this sibling view.
	 * 
	 * @param perspectiveID the perspective in which the view part is to run
	 * @param contentViewID the view that manages a VNS view
	 * @param primaryID the primary view ID
	 * @return the compound view ID for this view and its sibling
	 */
	public String establishViewNetwork4PrimaryView(String perspectiveID, String contentViewID, String primaryID);
	
	/**
	 * Get the compound view ID for this view.
	 * 
	 * @param viewPart the view part
	 * @return the compound view ID for this view part (may be null)
	 */
	public String getCompoundViewID(IViewPart viewPart);

	/**
	 * Get the initial input object.
	 * 
	 * @param perspectiveID the perspective ID the perspective ID for which the initial input is to be gotten
	 * @param viewID the content view ID for the content view
	 * @param primaryID the primary ID for the content view
	 * @return the initial input (or null)
	 */
	public SelectionAndSource getInitialInput(String perspectiveID, String viewID,  String primaryID);
	
	/**
	 * Is the input in progress enabled for this primary view?
	 * 
	 * @param perspectiveID the perspective in which the secondary view runs
	 * @param viewID the content view ID for the secondary view
	 * @param primaryID the primary view ID
	 * @return is input in progress enabled?
	 */
	public boolean isInputInProgressEnabled(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Is the input object pending?
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @return is the initial input pending?
	 */
	public boolean isPendingInitialInput(String perspectiveID, String viewID);
	
	/**
	 * Is the input object pending?
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @param primaryID the primary ID
	 * @return is the initial input pending?
	 */
	public boolean isPendingInitialInput(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Register initial input for this view. If it has already been set
	 * then do nothing.
	 * 
	 * @param perspectiveID the perspective ID the perspective ID for which to register the initial input
	 * @param viewID the content view ID for the content view
	 * @param primaryID the primary ID for the content view
	 * @param initialInput the intial input object
	 */
	public void registerInitialInput(String perspectiveID, String viewID, String primaryID, SelectionAndSource initialInput);
	
	/**
	 * Release the pending changes on the primary view.
	 * <p>
	 * Every clients that gets a mutex needs to release it in a finally block. Otherwise,
	 * it will not have a chance to get queries initiated at a later time.
	 *	 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view id
	 * @param primaryID the primary id
	 * @param mutex the mutex
	 */
	public void releaseInputInProgressMutex(String perspectiveID, String viewID, String primaryID, Object mutex);
	
	
}
