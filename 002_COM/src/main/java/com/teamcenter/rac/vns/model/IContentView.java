package com.teamcenter.rac.vns.model;

import java.util.List;
import java.util.Set;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The content views are the views that display objects in the
 * main part of the window.  These are usually lists, tables
 * and trees.  They display information or receive input.
 */
public interface IContentView extends IViewPart {

	/**
	 * Topic strings for the events raised when a view's input changes or is first set. Publishers
	 * and subscribers must use identical strings, so renaming one stops delivery to the other
	 * side.
	 */
	public static final String EVENT_TOPIC_INPUT_CHANGED = "rac/vns/model/InputChanged";
	public static final String EVENT_TOPIC_INPUT_SET = "rac/vns/model/InputSet";
	/**
	 * Keys into the property map carried by those events, for the inputs and their source before
	 * and after the change. A receiver must read them with these same constants.
	 */
	public static final String EVENT_KEY_PREVIOUS_INPUTS = "previousInputs";
	public static final String EVENT_KEY_PREVIOUS_INPUT_SOURCE = "previousSource";
	public static final String EVENT_KEY_NEW_INPUTS = "newInputs";
	public static final String EVENT_KEY_NEW_INPUT_SOURCE = "newSource";
	
	/**
	 * Get the root input object used by this content view.  If the view uses
	 * more than one root input object then this method returns the first root 
	 * object in the list of root objects.
	 * 
	 * @return the root input object (may be null)
	 */
	public Object getInputRootObject();
	
	/**
	 * Get the root input objects used by this content view.
	 * 
	 * @return the root input objects (empty array list if none)
	 */
	public List<Object> getInputRootObjects();
	
	/**
	 * Get the source cycle index for the objects in this content view.
	 * Normally this method will return a nonnegative integer that
	 * represents the cycle index for the views/objects used by this 
	 * content view.  If the content view shows miscellaneous objects 
	 * (i.e. an object that is not in any specific cycle) or if the
	 * objects represent gathered results (collected from many different
	 * cycles) then -1 is returned.
	 * 
	 * @return the source cycle index or -1 if this content view does
	 * 	not display objects that have a specific source cycle
	 */
	public int getInputRootSourceCycleIndex();
	
	/**
	 * Get the source page for the root objects used by this view.
	 * 
	 * @param page the active workbench page
	 * @return a source input view reference (may be null)
	 */
	public IViewReference getInputRootSourcePart(IWorkbenchPage page);
	
	/**
	 * Get the primary ID for the objects in this content view.
	 * 
	 * @return the primary ID (may be null if not found)
	 */
	public String getInputRootSourcePrimaryID();
	
	/**
	 * Get the IDs of the ids for valid associate (multiple select) objects for this content view.
	 * 
	 * @return the IDs of the valid multiple select iViews; null if no constraint exists
	 */
	public Set<String> getViewIDsForValidAssociations();
	
	/**
	 * Get the boolean value that determines whether the objects to setCurrentScope
	 * should be filtered based on this view's input source object.  If this is
	 * set to false filtering will not le used.  Use true to filter based on input source.
	 * @return early reject for setCurrentScop enabled
	 */
	public boolean isEarlyRejectForSetScopeEnabled();
	
	/**
	 * Does this view have any items? This can be contents of the list, the root
	 * of the tree, etc... 
	 * 
	 * @return is the content view empty.
	 */
	public boolean isEmpty();
	
	/**
	 * Is the multiple select object valid for this view?  Should the selected object(s) be used as an (extra)
	 * input to be displayed in this view?  Simply put: Should we show this multiple selected object?
	 * 
	 * @param sourcePart the source of the selection
	 * @param object the input object
	 */
	public boolean isValidAssociateObjectForViewPart(IWorkbenchPart sourcePart, Object object);
	
	/**
	 * Is the delegateSet object (typically obtained from getCurrentScope()) suitable 
	 * as a root list object(s) for this view?
	 * 
	 * @param sourcePart the source of the selection
	 * @param object the input object
	 * @return whether the input object is suitable for this view
	 */
	public boolean isValidSelectedObjectForViewPart(IWorkbenchPart sourcePart, Object object);
	
	/**
	 * Returns whether (and how) the object is equivalent to SOA parents (i.e.
	 * a list of objects that are the same as a list of parents, the instanceof 
	 * test is not sufficient).  See the enumerated variable definitions in the model 
	 * class VisAdapter to see how this method might be useful.
	 * 
	 * @param sourcePart the source of the selection
	 * @param object the input object
	 * @return whether the object is a valid SOA parent for this view
	 */
	public boolean isValidScopeObjectForViewPart(IWorkbenchPart sourcePart, Object object);
	
	/**
	 * Is null source object is an ok thing to call setCurrentScope on for this view?  For example,
	 * when a user clears the selection in another view should we make this view blank (i.e. setCurrentScope(null))?
	 * For example, should the user be able to set the root of a tree view to be blank?  Normally this is 
	 * unnecessary.  But some views pass setCurrentScope(init data object passed at construction time) when 
	 * they do not find any selected nodes in the sibling view.  It may be desirable to have this view raise
	 * up to become the current iView.
	 * 
	 * @param sourcePart the source of the null selection
	 * @return whether it is ok to show a blank source for this view
	 */
	public boolean isValidNullSourceForViewPart(IWorkbenchPart sourcePart);
	
	/**
	 * Signals to associated VNS views that a dialog is being opened from the owning view.  
	 * In response to this they can perform actions like raising themselves to the top of the tab stack.
	 */
	public void processJustUnlockedCondition();
	
	/**
	 * Make this context the "root of the multiselection tree".
	 * 
	 * @param associateSource the source for the context
	 */
	public void processSetAssociate(IViewPart associateSource);
	
	/**
	 * Process a setCurrentScope call (for this contentView)?
	 * Do whatever the client in this case wants with the current selection.  There is one special
	 * case.  When the model gets a cleared multiselection
	 * then it will always call this method with a processableSelection.  It will not
	 * call it with isBlankSelection.
	 */
	public void processSetScope();
	
	/**
	 * Refresh the trim portion of this view.  Usually this means refreshing 
	 * the title and tool tip.
	 */
	public void refreshTrim();
	
	/**
	 * Set the root object to be used by this context. The root input object may be
	 * null if you wish to remove the display of any root objects.  This method
	 * does not support multiple root objects.
	 * 
	 * @param inputSourcePart the view that is the source of this context's root object
	 * @param inputRootObject root object (may be null)
	 */
	public void setInputRootObject(IWorkbenchPart inputSourcePart, Object inputRootObject);
	
	/**
	 * Set the root objects to be used by this context. The root input objects
	 * may be null if you wish to remove the display of the root objects.
	 * This method allows multiple root objects.
	 * 
	 * @param inputSourcePart the view that is the source of this context's root objects
	 * @param inputRootObjects the root objects (may be null)
	 */
	public void setInputRootObjects(IWorkbenchPart inputSourcePart, List<Object> inputRootObjects); 
		
	/**
	 * Process all objects that may be used as the input for the view showing miscellaneous
	 * objects. This makes it visible.  Not all objects from the multi-select list
	 * may be put into this miscellaneous view (it depends on filtering).  Miscellaneous objects
	 * are ones that:
	 * <ul>
	 * <li>Might not be in any specific cycle, but are not accepted by any normal cycle</i>
	 * <li>Are rejected for all other cycles.
	 * </ul>
	 * 
	 * @param viewPart the client view
	 * @param multiSelectedObjects
	 * @param associate whether the selected objects are to be associated rather than replace objects.
	 */
	public void makeContentViewBlank(IWorkbenchPart viewPart, List<Object> multiSelectedObjects, boolean associate);
	
	/**
	 * Remove from the proposedSelectedObjects all the objects that this context view has no interest in 
	 * selecting (i.e. when setting the selection on the SWT/JFace widget owned by this context view).
	 * 
	 * @param multipleSelectedViewPart the view that is the source of the multiple selection 
	 * @param proposedSelectedObjects the multiple selected view part
	 * @return the filtered list
	 */
	public List<Object> filterAssociateObjects(IWorkbenchPart multipleSelectedViewPart, List<Object> proposedSelectedObjects);
	
	/**
	 * Remove from the proposedSelectedObjects all the objects that this context view has no interest in 
	 * selecting (i.e. when setting the selection on the SWT/JFace widget owned by this context view).
	 * 
	 * @param sourceSelectionViewPart the view that is the source of the context's selection 
	 * @param proposedSelectedObjects the list of objects that are to be used to replace the current root list
	 * @return the filtered list
	 */
	public List<Object> filterSelectedObjects(IWorkbenchPart sourceSelectionViewPart, List<Object> proposedSelectedObjects);
	
	/**
	 * Reject objects that do not belong in this view. This method is only invoked if 
	 * isEarlyRejectForSetScopeEnabled method returns true.
	 * 
	 * @param inputSourcePart the view that is the source of the context's selection
	 * @param potentialRoots the list of objects that one may potentially use as this context's selection
	 * @return the list with the foreign objects filtered out 
	 */
	public List<Object> filterScopeObjects(IWorkbenchPart inputSourcePart, List<Object> potentialRoots);
	
	/**
	 * Make sure that the check boxes associated with the context are properly rendered.  To
	 * do this one can use service methods to see what views in this context are locked, etc...
	 * Or one can use the code in the context's viewpart, ContentCheckBoxView, to make sure 
	 * that the correct views have their lock boxes checked.
	 */
	public void alignStateOfWidgetsUsedForSelectionLock();
}
