package com.teamcenter.rac.vns.services;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * A placeholder reserves a position for a view without giving it layout space until it is opened.
 * ratio is a fraction of the parent's dimension. ratioIndex selects an entry from the parent's
 * secondary-side ratio list, so it must lie within that list.
 */
public interface IViewLayoutService {
	
	/**
	 * Add a place holder to the UI.  This is generically like adding a view except when
	 * the view is not visible and should not get layout space.
	 * 
	 * @param page the page in which to place the view
	 * @param siblingViewID the sibling view
	 * @param secondaryID the secondary id to be used in composing the secondary view id
	 * @param openPlaceHolder whether to open the place holder
	 * @param relation the relation to the sibling view
	 * @param ratio the ratio (with respect to the parent's dimension) for the new place holder
	 */
	public void addPlaceHolder(IWorkbenchPage page, String siblingViewID, String secondaryID, boolean openPlaceHolder, int relation, float ratio); 
	
	/**
	 * Add the primary place holder.
	 * 
	 * @param page the workbench page
	 * @param siblingViewID the sibling view ID
	 * @param primaryID the primary ID
	 */
	public void addPrimaryPlaceHolder(IWorkbenchPage page, String siblingViewID, String primaryID);
	
	/**
	 * Add a secondary place holder. This is generically like opening a view except when
	 * the view is not visible and should not physically occupy layout space.
	 * 
	 * @param parentViewPart the view part to be reused
	 * @param viewID the base view id for this view
	 * @param secondaryID the (optional) secondary id for this view
	 */
	public void addSecondaryPlaceHolder(IViewPart parentViewPart, String viewID, String secondaryID);
	
	/**
	 * Add a secondary place holder. This is generically like opening a view except when
	 * the view is not visible and should not physically occupy layout space.
	 * 
	 * @param parentViewPart the view part to be reused
	 * @param viewID the base view id for this view
	 * @param secondaryID the (optional) secondary id for this view
	 * @param ratioIndex index into the ratio list for the parent's secondary side cycles
	 */
	public void addSecondaryPlaceHolder(IViewPart parentViewPart, String viewID, String secondaryID, int ratioIndex);
	
	/**
	 * Determine whether two views are (positioned) on the same page.
	 * 
	 * @param firstViewPart the first view part
	 * @param secondViewPart the second view part	
	 * @return the two views are on the same page
	 */
	public boolean onSamePage(IViewPart firstViewPart, IViewPart secondViewPart);
}
