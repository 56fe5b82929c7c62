package com.teamcenter.rac.vns.services;

import com.teamcenter.rac.vns.model.IContentView;

import java.util.Set;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The view definition service is the easiest and most central place to obtain
 * standard VNS notions like whether a particular view is primary,
 * secondary, or composite.  This service is the only service that
 * is concerned with the static definition of views (as tagged in the 
 * relevant plugin.xml) and with the static definition of secondary
 * views in particular.
 */
public interface IViewDefinitionService {

	/**
	 * The static network types a view can be tagged with. isPrimaryView, isSecondaryView and
	 * isCompositeView each test for one of them. setNetworkType takes one of them as the view's
	 * current type, so a definition can be retyped instead of being rewritten.
	 */
	public static final String VIEW_TYPE_PRIMARY = "primary";
	public static final String VIEW_TYPE_SECONDARY = "secondary";
	public static final String VIEW_TYPE_COMPOSITE = "composite";
	
	/**
	 * Helper method to obtain the content view for this 
	 * viewpart.  If this view does not support the (internal) 
	 * IContentView, null is returned.
	 * 
	 * @param viewPart the view part
	 * @return the content viewpart (may be null)
	 */
	public IContentView adaptToContentView(IWorkbenchPart viewPart);
	
	/**
	 * For this primary view get the IDs of the views that can serve
	 * multiple select objects in the view network.  The IDs could be  
	 * for secondary or primary views.  The result is the set of IDs
	 * of the valid composite views (or null).    
	 * 
	 * @param primaryPart the source view part
	 * @return the set of composite view IDs
	 */
	public Set<String> getViewIDsForValidAssociations(IViewPart primaryPart);
	
	/**
	 * Does this view define the content view to always use the set root
	 * input object.
	 * 
	 * @param viewPart the content viewpart
	 * @return the always use set root input object value
	 */
	public boolean isAlwaysUseSetRootInputObjectEnabled(IViewPart viewPart);
	
	/**
	 * Does this view reference define the content view to support it being closed
	 * when its input source closes/disappears.
	 * 
	 * @param viewReference the content view
	 * @return the auto close value
	 */
	public boolean isAutoCloseEnabled(IViewReference viewReference);
	
	/**
	 * Is this view part a composite view?
	 * 
	 * @param viewPart the view part
	 * @return is this a composite view?
	 */
	public boolean isCompositeView(IViewPart viewPart);
	
	/**
	 * Is this view part a composite view?
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view part
	 * @return is this a composite view?
	 */
	public boolean isCompositeView(IWorkbenchPage page, IViewReference viewReference);

	/**
	 * Is this (composite) view part defined in a (VNS) perspective?
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @param primaryID the primary ID
	 * @return is this a composite view?
	 */
	public boolean isCompositeView(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Does this view define the content view to start with its selection lock enabled.
	 * 
	 * @param viewID the content view
	 * @return the initial selection lock value
	 */
	public boolean isInitialSelectionLockEnabled(String viewID);

	/**
	 * Does this view define the content view to support multiple
	 * instances of view part that serve up the same content
	 * view.  Returns true if the feature is enabled.
	 * 
	 * @param contentViewID the content view
	 * @return the multiple instance value
	 */
	public boolean isMultipleViewInstanceEnabled(String contentViewID);
	
	/**
	 * Is this (content) view part not only a view part but (new) network-view (i.e.
	 * a content view that supports VNS view lifecycle recovery support, etc...)?
	 * 
	 * @param viewPart
	 * @return is this (content) view a network view
	 */
	public boolean isNetworkView(IViewPart viewPart);
	
	/**
	 * Is this (content) view part not only a view part but (new) network-view (i.e.
	 * a content view that supports VNS view lifecycle recovery support, etc...)?
	 * 
	 * @param page the active workbench page
	 * @param viewReference the content view
	 * @return is this (content) view a network view
	 */
	public boolean isNetworkView(IWorkbenchPage page, IViewReference viewReference);
	
	/**
	 * Is this view part a primary view?
	 * 
	 * @param viewPart the view part
	 * @return is this a primary view?
	 */
	public boolean isPrimaryView(IViewPart viewPart);
	
	/**
	 * Is this view part a primary view?
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view part
	 * @return is this a primary view?
	 */
	public boolean isPrimaryView(IWorkbenchPage page, IViewReference viewReference);

	/**
	 * Is this (primary) view part defined in a (VNS) perspective?
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @param primaryID the primary ID
	 * @return is this a primary view?
	 */
	public boolean isPrimaryView(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Is this view part a secondary view?
	 * 
	 * @param viewPart the view part
	 * @return is this a secondary view?
	 */
	public boolean isSecondaryView(IViewPart viewPart);
	
	/**
	 * Is this view part a secondary view?
	 * 
	 * @param page the active workbench page
	 * @param viewReference the view part
	 * @return is this a secondary view?
	 */
	public boolean isSecondaryView(IWorkbenchPage page, IViewReference viewReference);
	
	/**
	 * Is this (secondary) view defined in a (VNS) perspective?
	 * 
	 * @param perspectiveID the perspective ID
	 * @param viewID the view ID
	 * @param primaryID the primary ID
	 * @return is this a secondary view?
	 */
	public boolean isSecondaryView(String perspectiveID, String viewID, String primaryID);
	
	/**
	 * Set the network type (i.e. primary, secondary, or composite) for the view.  Often
	 * it is easier to undo static VNS view definitions by simply redefining the
	 * static VNS view type.  For example, replacing a "composite" view definition
	 * with a primary view definition is a pain, but simply changing the 
	 * view type from "composite" to "primary" works just fine.
	 * 
	 * @param perspectiveID the static perspective ID for this view
	 * @param viewID the view ID
	 * @param primaryID the primary ID (may be null)
	 * @param oldViewType the static type of the view
	 */
	public void setNetworkType(String perspectiveID, String viewID, String primaryID, String oldViewType);
	
	/**
	 * Does this (primary) view define the content view to support integrity checking 
	 * based on external modifications to object properties.  
	 * 
	 * @param viewID the primary part's view ID
	 * @return whether data integrity checking is supported
	 */
	public boolean isDataIntegritySupportedByView(String viewID);
}
