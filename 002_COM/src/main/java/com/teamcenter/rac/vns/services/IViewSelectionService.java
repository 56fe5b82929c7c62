package com.teamcenter.rac.vns.services;

import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Views are ordered by the last time recorded through setSelectionTime. clearSelectionTime must be
 * called when a view goes blank or closes; otherwise its stale time keeps it ranked in
 * getViewsSortedByMostRecentSelection. An enabled selection lock keeps a secondary view's selected
 * data fixed instead of following the primary view. removeSelectionLockEnabled returns a boxed
 * Boolean, so check it for null before unboxing.
 */
public interface IViewSelectionService {

	/**
	 * Clear when this view was last selected.  This is done when the view is blank
	 * or closing.  In either case the time must be reset so that other views can 
	 * successfully sort it.
	 * 
	 * @param viewPart the viewpart for which the selection time is being reset
	 */
	public void clearSelectionTime(IViewPart viewPart);
	
	/**
	 * Get a list of the view parts ordered by when they got their most
	 * recent selection.
	 * 
	 * @param activePage the workbench page containing the view parts
	 * @return the list of views ordered from most recent selection to least recent selection
	 */
	public List<IViewPart> getViewsSortedByMostRecentSelection(IWorkbenchPage activePage);
	
	/**
	 * Is the selection lock enabled for this view part?
	 * 
	 * @param viewPart the view part whose lock is checked
	 * @return is the selection lock enabled
	 */
	public boolean isSelectionLockEnabled(IViewPart viewPart);
	
	/**
	 * Is this a valid sibling selection source object for a composite
	 * view (i.e. no locks matter)?
	 * 
	 * @param sourcePart the viewPart that is the source of the selection
	 * @param compositeViewPart the view part to be receiving the selection 
	 * @return true if the selection should be allowed, otherwise false
	 */
	public boolean isValidSelectionSourceForCompositeView(IWorkbenchPart sourcePart, IViewPart compositeViewPart);
	
	/**
	 * Is this a valid sibling selection source object for a miscellaneous
	 * view (i.e. no locks matter)?
	 * 
	 * @param sourcePart the viewPart that is the source of the selection
	 * @param miscellaneousViewPart the miscellaneousViewPart that is a potential recipient of the selection
	 * @return true if the selection should be allowed, otherwise false
	 */
	public boolean isValidSelectionSourceForMiscellaneousView(IWorkbenchPart sourcePart, IViewPart miscellaneousViewPart);
	
	/**
	 * Is this a valid sibling selection source object for this primary
	 * view (i.e. no locks matter)?
	 * 
	 * @param sourcePart the viewPart that is the source of the selection
	 * @param primaryViewPart the view part to be receiving the selection 
	 * @return is the selection to be allowed for this target part
	 */
	public boolean isValidSelectionSourceForPrimaryView(IWorkbenchPart sourcePart, IViewPart primaryViewPart);

	/**
	 * Is this a valid sibling selection source object for this secondary
	 * view (i.e. no locks matter)?
	 * 
	 * @param sourcePart the viewPart that is the source of the selection
	 * @param secondaryViewPart the view part to be receiving the selection 
	 * @return is the selection to be allowed for this target part 
	 */
	public boolean isValidSelectionSourceForSecondaryView(IWorkbenchPart sourcePart, IViewPart secondaryViewPart);
	
	/**
	 * Is this a valid sibling selection source object for this view
	 * (i.e. no locks matter)?
	 * 
	 * @param otherViewPart the viewPart that is the source of the selection
	 * @param thisViewPart the view part to be receiving the selection 
	 * @return is the selection to be allowed for this target part
	 */
	public boolean isValidSelectionSourceForSiblingView(IWorkbenchPart otherViewPart, IViewPart thisViewPart);

	/**
	 * Normally the selection is ignored when a secondary view follows
	 * (and the selection is in) the primary view.  This enables the
	 * secondary view to use the primary views selection.
	 * 
	 * @param secondaryViewPart the secondary view part whose selection is to be removed
	 * @return were these secondary viewpart's selections previously enabled
	 */
	public Boolean removeSelectionLockEnabled(IViewPart secondaryViewPart);
	
	/**
	 * Normally the selection is ignored when a secondary view follows
	 * (and the selection is in) the primary view.  This enables the
	 * secondary view to use the primary views selection.
	 * 
	 * @param activePage the active workbench page
	 * @param secondaryViewPart the secondary view reference whose selection is to be removed
	 * @return were these secondary viewpart's selections previously enabled
	 */
	public Boolean removeSelectionLockEnabled(IWorkbenchPage activePage, IViewReference secondaryViewPart);
	
	/**
	 * Normally if a primary view is the source of a selection then that selection drives all non-primary 
	 * views that have the same primary ID.  This means that views with a visible cycle index that 
	 * is different from the primary view's cycle index should be ignore the 
	 * primary view's selection.
	 * 
	 * @param primaryViewPart the primary view part that is source of the selection 
	 * @return has the primary view received a selection that effects an invisible upstream primary view
	 */
	public boolean selectionInPrimaryEffectsInvisbleSecondary(IViewPart primaryViewPart);
	
	/**
	 * Normally if a secondary view is the source of a selection then that selection drives the upstream
	 * primary view.  But sometimes secondary views are obtaining their selection using symbolic
	 * transformation to replace actual user selection.  These secondary views normally apply
	 * an override lock to them such that their selection should not effect the
	 * upstream primary view.
	 * 
	 * @param secondaryViewPart the secondary view part that is source of the selection
	 * @return does the selection in the secondary effect the upstream primary view
	 */
	public boolean selectionInSecondaryEffectsPrimary(IViewPart secondaryViewPart);
	
	/**
	 * Set the flag that stops this secondary viewpart from being selected (normally
	 * secondary views are automatically selected).  This flag keeps the viewPart's
	 * backdrop selected data immutable.  
	 * 
	 * @param viewPart the viewPart to have its selection enabled flag set
	 * @param selectionEnabled the selection enabled value
	 */
	public void setSelectionLockEnabled(IViewPart viewPart, boolean selectionEnabled);

	/**
	 * Set the flag that stops this secondary view part from being selected (normally
	 * secondary views are automatically selected).  This flag keeps the viewPart's
	 * backdrop selected data immutable.  
	 * 
	 * @param perspective the perspective in which the secondary view part is running
	 * @param viewID the view Id for the secondary view part whose lock is to be set
	 * @param primaryID the primary id for this locked view
	 * @param enableLockValue the value to set the enable lock to
     */
	public void setSelectionLockEnabled(String perspective, String viewID, String primaryID, boolean enableLockValue);

	/**
	 * Set the time at which this viewpart last got a selection.
	 * 
	 * @param viewPart the view part
	 * @param time the selection time
	 */
	public void setSelectionTime(IViewPart viewPart, long time);
}
