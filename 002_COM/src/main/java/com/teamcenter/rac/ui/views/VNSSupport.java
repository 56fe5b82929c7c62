/*
 * Connects one Eclipse view part to the view services looked up through OSGi, and holds the logic
 * such a view needs to pick its input. Selections from other views are copied to lists and
 * filtered through the view's IContentView to set its scope or its associate objects.
 * getSelectionToProcessOnPartVisible and getRecentSelection choose which view's selection to
 * follow, ranking views by how recently they were selected. saveInputObject writes the shown
 * component into a memento child, which getSavedInputObject later reads back, checking close flag,
 * user and site before falling back to claimed initial input or the user's home folder.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewCompositeService;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewLayoutService;
import com.teamcenter.rac.vns.services.IViewLifeCycleService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;
import com.teamcenter.rac.vns.services.IViewSelectionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Each instance serves one target view part, fixed at construction. Every filtering and selection
 * method judges candidates relative to that target, and the methods that scan views for a
 * selection source skip the target itself.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class  VNSSupport implements IVNSSupport {
	// When true and the parent composite is still live, header fonts are chosen by measuring the
	// text; otherwise they are chosen by character count.
	private boolean m_debug_UseActualTextExtents = true;
	// Defaults to false; when set, both scope-setting methods log the source part and each object
	// placed in scope.
	private boolean m_debug_ListSetScopeActivity;
	// Defaults to false; when set, the measured extent for each font tried is logged along with
	// the composite bounds, and the small font is measured as well.
	private boolean m_debug_LogActualTextExtents;
	// The view every instance method acts for; the constructor sets it once.
	private IViewPart m_targetViewPart;

	// Saved UIDs carry the replacement character in place of this one, and getUnmarshalledUID
	// swaps it back before the component lookup.
	private static String RUNTIME_OBJECT_UID_SPECIAL_CHARACTERS = ":";
	private static String RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS = ".";

	// Services are cached in static fields, so all instances share one lookup per service type.
	private static IViewCompositeService m_viewCompositeService;
	private static IViewDefinitionService m_viewDefinitionService;
	private static IViewKeyService m_viewKeyService;
	private static IViewLayoutService m_viewLayoutService;
	private static IViewLifeCycleService m_viewLifeCycleService;
	private static IViewOpenService m_viewOpenService;
	private static IViewPresentationService m_viewPresentationService;
	private static IViewQueryService m_viewQueryService;
	private static IViewRelationService m_viewRelationService;
	private static IViewSelectionService m_viewSelectionService;

	public VNSSupport(IViewPart targetViewPart) {
		m_targetViewPart = targetViewPart;
		return;
	}

	// Passes the perspective, view and secondary IDs of the target's site so the open service can
	// set up the primary view for that placement. The target must already have a site on a page
	// with a perspective.
	public void assurePrimaryViewSetup() {
		IViewSite viewSite = m_targetViewPart.getViewSite();

		String perspectiveID = viewSite.getPage().getPerspective().getId();
		String viewID = viewSite.getId();
		String viewPartID = viewSite.getSecondaryId();
		getViewOpenService().assurePrimaryViewSetup(perspectiveID, viewID, viewPartID);
	}

	// Only a StructuredSelection yields elements, returned as the fixed-size list Arrays.asList
	// wraps around the copied array. Any other selection, including null, gives an immutable empty
	// list.
	public List<Object> copySelectionToList(ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			return Arrays.asList(structuredSelection.toArray());
		} else {
			return Collections.emptyList();
		}
	}

	// Picks the large, medium or small header font. When measuring, the usable width is the
	// composite width minus both borders plus 16; for example, width 300 and border 1 give 314.
	// Large is kept only when it fits and startIndex is 0. Otherwise medium is kept only when it
	// fits and startIndex is 1. Every other case, including startIndex 2, ends on small.
	public Font determineHeaderTextFont(String text, Composite parentComposite, int startIndex) {
		Font font;
		if (m_debug_UseActualTextExtents && !parentComposite.isDisposed()) {
			font = AppThemeHelper.getViewHeaderFontLarge();
			Rectangle compositeBounds = parentComposite.getBounds();
			// The GC holds a native resource, so it is disposed below once measuring ends and
			// before the optional logging.
			GC gc = new GC(parentComposite.getDisplay());
			gc.setFont(font);
			Point lgTextExtent = gc.textExtent(text);
			Point mdTextExtent = null;
			Point smTextExtent = null;

			int compositeWidth = compositeBounds.width - parentComposite.getBorderWidth() * 2 + 16;
			if (lgTextExtent.x > compositeWidth || startIndex != 0) {
				font = AppThemeHelper.getViewHeaderFontMedium();
				gc.setFont(font);
				mdTextExtent = gc.textExtent(text);

				if (mdTextExtent.x <= compositeWidth && startIndex == 1) {
					font = AppThemeHelper.getViewHeaderFontMedium();
				} else {
					font = AppThemeHelper.getViewHeaderFontSmall();
					if (m_debug_LogActualTextExtents) {
						gc.setFont(font);
						smTextExtent = gc.textExtent(text);
					}
				}
			}
			gc.dispose();
			if (m_debug_LogActualTextExtents) {
				Logger.getLogger(getClass()).info(
						(new StringBuilder()).append("Lg: ").append(lgTextExtent).append("\n").append("Md: ").append(
								mdTextExtent).append("\n").append("Sm: ").append(smTextExtent).append("\n").append(
								"Bounds: ").append(compositeBounds).toString());
			}
		} else if (text.length() > 60 || startIndex == 2) {
			font = AppThemeHelper.getViewHeaderFontSmall();
		} else if (text.length() > 40 || startIndex == 1) {
			font = AppThemeHelper.getViewHeaderFontMedium();
		} else {
			font = AppThemeHelper.getViewHeaderFontLarge();
		}
		return font;
	}

	// Keeps, in their original order, the candidates that the target's content view accepts as
	// associate objects from sourcePart. Null or empty input, or a target that does not adapt to
	// IContentView, returns an immutable empty list. Otherwise the result is a new ArrayList,
	// which may itself be empty.
	public List<Object> filterAssociateObjects(IWorkbenchPart sourcePart, List<Object> candidateList) {
		List<Object> list = null;
		if (candidateList == null || candidateList.isEmpty()) {
			list = null;
		} else {
			int size = candidateList.size();
			if (size <= 0) {
				list = null;
			} else {
				list = new ArrayList<Object>(size);
				IContentView contentView = getViewDefinitionService().adaptToContentView(m_targetViewPart);
				if (contentView == null) {
					list = null;
				} else {
					for (Iterator iterator = candidateList.iterator(); iterator.hasNext();) {
						Object object = iterator.next();
						if (contentView.isValidAssociateObjectForViewPart(sourcePart, object)) {
							list.add(object);
						}
					}

				}
			}
		}
		if (list == null) {
			list = Collections.emptyList();
		}
		return list;
	}

	// Same shape and return rules as filterAssociateObjects, but each candidate is tested with
	// isValidScopeObjectForViewPart.
	public List<Object> filterScopeObjects(IWorkbenchPart sourcePart, List<Object> candidateList) {
		List<Object> list = null;
		if (candidateList == null || candidateList.isEmpty()) {
			list = null;
		} else {
			int size = candidateList.size();
			if (size <= 0) {
				list = null;
			} else {
				list = new ArrayList<Object>(size);
				IContentView contentView = getViewDefinitionService().adaptToContentView(m_targetViewPart);
				if (contentView == null) {
					list = null;
				} else {
					for (Iterator iterator = candidateList.iterator(); iterator.hasNext();) {
						Object object = iterator.next();
						if (contentView.isValidScopeObjectForViewPart(sourcePart, object)) {
							list.add(object);
						}
					}

				}
			}
		}
		if (list == null) {
			list = Collections.emptyList();
		}
		return list;
	}

	// Unlike the two filters above, candidateList must be non-null here. The result is always a
	// mutable ArrayList, empty when nothing passes or the target has no content view.
	public List<Object> filterSelectedObjects(IWorkbenchPart sourcePart, List<Object> candidateList) {
		List<Object> list = null;
		if (!candidateList.isEmpty()) {
			IContentView contentView = getViewDefinitionService().adaptToContentView(m_targetViewPart);
			if (contentView == null) {
				list = null;
			} else {
				list = new ArrayList<Object>(candidateList.size());
				for (Iterator itcand = candidateList.iterator(); itcand.hasNext();) {
					Object object = itcand.next();
					if (contentView.isValidSelectedObjectForViewPart(sourcePart, object)) {
						list.add(object);
					}
				}

			}
		}
		if (list == null) {
			list = new ArrayList<Object>(0);
		}
		return list;
	}

	// A single call stack, stored as a flat run of fourteen class-name and method-name pairs. It
	// is ordered from the selection service firing a selection down to the shell's mouse
	// activation.
	private String m_callStacksForSelectionDueToPartActivation[][] = { {
		"org.eclipse.ui.internal.AbstractSelectionService", "fireSelection",
		"org.eclipse.ui.internal.AbstractSelectionService", "setActivePart",
		"org.eclipse.ui.internal.WorkbenchPagePartList", "fireActivePartChanged",
		"org.eclipse.ui.internal.PartList", "setActivePart",
		"org.eclipse.ui.internal.WorkbenchPage", "setActivePart",
		"org.eclipse.ui.internal.WorkbenchPage", "requestActivation",
		"org.eclipse.ui.internal.PartPane", "requestActivation",
		"org.eclipse.ui.internal.PartPane", "handleEvent",
		"org.eclipse.swt.widgets.EventTable", "sendEvent",
		"org.eclipse.swt.widgets.Widget", "sendEvent",
		"org.eclipse.swt.widgets.Widget", "sendEvent",
		"org.eclipse.swt.widgets.Widget", "sendEvent",
		"org.eclipse.swt.widgets.Shell", "setActiveControl",
		"org.eclipse.swt.widgets.Shell", "WM_MOUSEACTIVATE"
	}};

	// Returns the field array itself, so any change a caller makes is seen by later callers on
	// this instance.
	public String[][] getCallStacksForSelectionDueToPartActivation() {
		return m_callStacksForSelectionDueToPartActivation;
	}

	public SelectionAndSource getRecentSelection(boolean p_PrimaryCheck) {
		// The service orders views most recently selected first, so the first acceptable view
		// wins.
		List<IViewPart> listSortedBySelectionMostRecent = getViewSelectionService().getViewsSortedByMostRecentSelection( m_targetViewPart.getViewSite().getPage  () );
		SelectionAndSource selAndSrc = null;
		for ( Iterator<IViewPart> iThe = listSortedBySelectionMostRecent.iterator(); iThe.hasNext(); ) { 
			IViewPart candViewPart = iThe.next(); 
			if ( candViewPart != m_targetViewPart ) { 
				ISelectionProvider selProv = candViewPart.getViewSite().getSelectionProvider();
				if ( selProv != null ) { 
					// With p_PrimaryCheck set, views that are not primary are skipped before their
					// selection is read.
					if ( p_PrimaryCheck ) { 
						if ( !getViewDefinitionService().isPrimaryView( candViewPart ) ) { 
							continue; 
						}
					}
					ISelection sel_1 = selProv.getSelection();
					// A view whose selection is not structured is passed over, and the scan moves
					// on to the next older view.
					if ( !( sel_1 instanceof IStructuredSelection ) ) {
						continue;
					}
					selAndSrc = new SelectionAndSource( candViewPart, (IStructuredSelection) sel_1 );
					break;
				}
			}
		}
		return selAndSrc;
	}

	// Restores the input a view showed when its memento was saved, or picks a fresh one. Returns
	// null when the session is null or the saved entry is flagged to be closed. Otherwise it tries
	// the saved UID, then the open service's claimed input, then the user's home folder, and
	// returns null only if all three fail. Restored selections carry a null source part.
	public SelectionAndSource getSavedInputObject( IViewSite viewSite, TCSession p_session, IMemento memento, Object p_defaultInput, boolean p_assureSameSiteAndUser ) {
		if (p_session == null) return null;
		TCComponentFolder homeFolder = null;
		try {
			// A failed lookup is logged and leaves homeFolder null. That disables the home-folder
			// fallback and makes any user or site mismatch below hide the view.
			homeFolder = p_session.getUser().getHomeFolder(); 
		} catch ( TCException err ) {
			Logger.getLogger( VNSSupport.class ).error( err.getLocalizedMessage(), err ); 
		}

		SelectionAndSource sas = null;
		String uid = null;
		if ( memento != null ) {
			IMemento openedObj = memento.getChild( "OpenedObject" ); 
			if ( openedObj != null ) {
				uid = openedObj.getString( "uid" );
				Boolean tcBeClosedBoolean = openedObj.getBoolean( "TOBECLOSED_FLAG" );
				// A flagged entry ends the restore at once with null, skipping every fallback,
				// including the home folder.
				if( tcBeClosedBoolean != null && tcBeClosedBoolean) { 
					return null;
				}
				
				// a UID saved by another user or at another site is not loaded
				if( uid != null ) {
					if ( p_assureSameSiteAndUser ) {
						try {
							// Reads back the site and user that saveInputObject stored with the
							// entry.
							int savedSiteID = openedObj.getInteger( "site" );
							String loginuser = openedObj.getString( "loginuser" );
							int curSiteID = p_session.getCurrentSite().getSiteID();
							// A different user or a different site discards the UID, so resolution
							// falls through to the claimed input or the home folder.
							if ( !p_session.getUser().getUserId().equals( loginuser ) || curSiteID != savedSiteID ) {
								uid = null;
								String partName = openedObj.getString( "partName" );
								// The view is hidden unless the saved part name equals the home
								// folder's string form. For example, an entry that showed the home
								// folder stays open and is filled from the current user's home
								// folder instead.
								if ( homeFolder == null || !homeFolder.toString().equals( partName ) ) {
									// close this part
									final String perpectiveID = viewSite.getId();
									final String viewPartID = viewSite.getSecondaryId();
									// Hiding is deferred with asyncExec, so it runs after this
									// restore returns. The closure captures the site's ID and
									// secondary ID and looks the view up on the current page.
									SWTUIUtilities.asyncExec( new Runnable() {
										public void run() {
											IWorkbenchPage page = PlatformHelper.getCurrentPage();
											IViewReference viewRef = page.findViewReference( perpectiveID, viewPartID );
											page.hideView( viewRef );
										}
									});
								}
							}
						} catch ( TCException err ) {
							Logger.getLogger( VNSSupport.class ).error( err.getLocalizedMessage(), err );
						}
					}
				}
			}
		}
    
		// resolve the saved UID; without one the default input is used
		if ( uid != null && !uid.isEmpty() ) {
			TCComponent tc_component = null;
			try {
				// The component cache is checked first, and only a miss falls through to
				// stringToComponent. A TCException from either call is logged and leaves sas null,
				// so the fallbacks run.
				String tcUid = getUnmarshalledUID(uid);
				tc_component = p_session.getComponentManager().getCachedComponent(tcUid);
				if(tc_component == null) {
					tc_component = p_session.stringToComponent(tcUid);
				}

				if ( tc_component != null ) {
					IStructuredSelection selection = new StructuredSelection( tc_component );
					sas = new SelectionAndSource( (IWorkbenchPart) null, selection );
				}
			} catch ( TCException err ) {
				Logger.getLogger( VNSSupport.class ).error( err.getLocalizedMessage(), err );
			}
		}

		if ( sas == null ) {
			// Claimed input counts only if it is non-empty and its first element adapts to
			// TCComponent; otherwise it is discarded.
			sas = getViewOpenService().claimInitialInput(viewSite.getPage().getPerspective().getId(), viewSite.getId(), viewSite.getSecondaryId(),  p_defaultInput ); 
			if ( sas == null || sas.isEmpty() ) {
				sas = null;
			} else {
				Object input = sas.getFirstElement(); 
				TCComponent comp = AdapterUtil.getAdapter( input, TCComponent.class );
				if ( comp == null ) { 
					sas = null; 
				}
			}
			// Last resort, which stays null if the home folder could not be read.
			if ( sas == null && homeFolder != null ) {
				IStructuredSelection selection = new StructuredSelection( homeFolder );
				sas = new SelectionAndSource( (IWorkbenchPart) null, selection );
			}
		}
		return sas;
	}

	// Chooses the selection a target follows when it becomes visible, in strict order. First,
	// input claimed from the open service. Next, for a secondary view, the first primary view with
	// a structured selection; for a composite view, the same search over the primaries of each
	// primary contribution ID. Then getRecentSelection, and finally the page's selection when
	// another part is active. A primary or composite search that finds candidates but no usable
	// selection returns null instead of falling through.
	public SelectionAndSource getSelectionToProcessOnPartVisible( IWorkbenchPage page, Object p_defaultInput, boolean p_PrimaryCheck ) { 
		IViewSite viewSite = m_targetViewPart.getViewSite(); 
		SelectionAndSource selAndSrc = null;
		// Without a perspective the claim step is skipped, because the claim is keyed by
		// perspective ID.
		if ( page.getPerspective() != null ) { 
			selAndSrc = getViewOpenService().claimInitialInput( page.getPerspective().getId(), viewSite.getId(), viewSite.getSecondaryId(), p_defaultInput ); 
			if ( selAndSrc != null ) {
				return selAndSrc;
			}
		}

		IViewDefinitionService viewDefinitionService = getViewDefinitionService(); 
		IViewRelationService viewRelationService = getViewRelationService(); 
		IViewCompositeService viewCompositeService = getViewCompositeService(); 

		if ( viewDefinitionService.isSecondaryView( m_targetViewPart ) ) { 
			List<IViewReference> list = viewRelationService.findPrimaryViewReferences( m_targetViewPart );
			if( !list.isEmpty() ) {
				for ( Iterator iPrimary = list.iterator(); iPrimary.hasNext(); ) {
					IViewReference viewRef = (IViewReference) iPrimary.next();
					// getView(false) does not restore the part, so primaries that are not yet
					// instantiated are skipped.
					IViewPart viewPart = viewRef.getView( false );
					if(viewPart != null) {
						ISelectionProvider selectionProv = viewPart.getViewSite().getSelectionProvider();
						if(selectionProv != null) {
							ISelection selection = selectionProv.getSelection();
							if(selection instanceof IStructuredSelection) {
								return new SelectionAndSource( viewPart, (IStructuredSelection) selection );
							}
						}
					}
				}
				// Reached when primaries exist but none offers a structured selection; the recency
				// and page fallbacks are then not tried.
				return null;  // early reject 
			}
		}
		if ( viewDefinitionService.isCompositeView( m_targetViewPart ) ) { 
			List<IViewReference> list = null;
			List<String> primaryContributionList = viewCompositeService.getPrimaryContributionIDs( m_targetViewPart );
			if( !primaryContributionList.isEmpty() ) {
				for ( Iterator it = primaryContributionList.iterator(); it.hasNext(); ) {
					String viewID = (String) it.next();
					// Primaries are looked up by contribution ID on the given page. The list is
					// replaced for each ID, and the first usable selection across all IDs wins.
					list = viewRelationService.findPrimaryViewReferences( page, viewID, null );
					for ( Iterator iPrimary = list.iterator(); iPrimary.hasNext(); ) {
						IViewReference viewRef = (IViewReference) iPrimary.next();
						IViewPart viewPart = viewRef.getView( false );
						if(viewPart != null) {
							ISelectionProvider selectionProv = viewPart.getViewSite().getSelectionProvider();
							if(selectionProv != null) {
								ISelection selection = selectionProv.getSelection();
								if(selection instanceof IStructuredSelection) {
									return new SelectionAndSource( viewPart, (IStructuredSelection) selection );
								}
							}
						}
					}
				}
				// Same early reject as for secondary views, taken when there were contribution IDs
				// but no usable primary selection.
				return null;  // early reject
			}
		}
		// Reached only when neither specialised search applied: the target is neither kind, or it
		// had no primaries or contribution IDs.
		selAndSrc = getRecentSelection( p_PrimaryCheck ); 
		if( selAndSrc != null) {
			return selAndSrc;
		}else {					
			ISelection selectionp = page.getSelection();
			if( selectionp instanceof IStructuredSelection ) {
				IWorkbenchPart part = page.getActivePart();
				// The page selection is ignored when it belongs to the target itself, and the
				// method then returns null.
				if( part != m_targetViewPart ) {
					return new SelectionAndSource( part, (IStructuredSelection) selectionp );
				}
			}
		}
		return null;
	}

	// Each getter fills its static field on first use. A null from getService is not cached, so
	// the lookup is retried on the next call.
	public IViewCompositeService getViewCompositeService() {
		if (m_viewCompositeService == null) {
			m_viewCompositeService = (IViewCompositeService) getService( IViewCompositeService.class );
		}
		return m_viewCompositeService;
	}

	public IViewDefinitionService getViewDefinitionService() {
		if (m_viewDefinitionService == null) {
			m_viewDefinitionService = (IViewDefinitionService) getService( IViewDefinitionService.class );
		}
		return m_viewDefinitionService;
	}

	public IViewKeyService getViewKeyService() {
		if (m_viewKeyService == null) {
			m_viewKeyService = (IViewKeyService) getService( IViewKeyService.class );
		}
		return m_viewKeyService;
	}

	public IViewLayoutService getViewLayoutService() {
		if (m_viewLayoutService == null) {
			m_viewLayoutService = (IViewLayoutService) getService( IViewLayoutService.class );
		}
		return m_viewLayoutService;
	}

	public IViewLifeCycleService getViewLifeCycleService() {
		if (m_viewLifeCycleService == null) {
			m_viewLifeCycleService = (IViewLifeCycleService) getService( IViewLifeCycleService.class );
		}
		return m_viewLifeCycleService;
	}

	public IViewOpenService getViewOpenService() {
		if (m_viewOpenService == null) {
			m_viewOpenService = (IViewOpenService) getService( IViewOpenService.class );
		}
		return m_viewOpenService;
	}

	public IViewPresentationService getViewPresentationService() {
		if (m_viewPresentationService == null) {
			m_viewPresentationService = (IViewPresentationService) getService( IViewPresentationService.class );
		}
		return m_viewPresentationService;
	}

	public IViewQueryService getViewQueryService() {
		if (m_viewQueryService == null) {
			m_viewQueryService = (IViewQueryService) getService( IViewQueryService.class );
		}
		return m_viewQueryService;
	}

	public IViewRelationService getViewRelationService() {
		if (m_viewRelationService == null) {
			m_viewRelationService = (IViewRelationService) getService( IViewRelationService.class );
		}
		return m_viewRelationService;
	}

	public IViewSelectionService getViewSelectionService() {
		if (m_viewSelectionService == null) {
			m_viewSelectionService = (IViewSelectionService) getService( IViewSelectionService.class );
		}
		return m_viewSelectionService;
	}

	// Two references match when their IDs are equal and their secondary IDs are both null or
	// equal. For example, ('v', null) and ('v', 's') do not match in either order, because a null
	// first secondary ID paired with a non-null second falls through to false.
	public boolean isSameViewPart( IViewReference first, IViewReference second ) {
		if (first.getId().equals( second.getId() )) {
			String firstSecondaryID = first.getSecondaryId();
			String secondSecondaryID = second.getSecondaryId();

			if ((firstSecondaryID == null) && (secondSecondaryID == null)) {
				return true;
			} else if (firstSecondaryID != null) {
				return firstSecondaryID.equals( secondSecondaryID );
			}
		}
		return false;
	}

	// Same rule as the overload above, with viewRef in the first position and the site's IDs in
	// the second.
	public boolean isSameViewPart( IViewReference viewRef, IViewSite viewSite )
	{
		if ( viewRef.getId().equals( viewSite.getId() ) ) {
			String partID = viewRef.getSecondaryId();
			String partID2 = viewSite.getSecondaryId();

			if ( null == partID && null == partID2 ) {
				return true;
			} else if ( null != partID ) {
				return partID.equals( partID2 );
			}
		}
		return false;
	}

	// Asks the selection service whether target may act as the selection source for this view
	// under the secondary, miscellaneous or composite rules, in that order; any one accepting is
	// enough.
	public boolean isValidNullSourceForViewPart( IWorkbenchPart target ) {
		IViewSelectionService selectionService = getViewSelectionService();

		if (selectionService.isValidSelectionSourceForSecondaryView( target, m_targetViewPart )) {
			return true;
		} else if (selectionService.isValidSelectionSourceForMiscellaneousView( target, m_targetViewPart )) {
			return true;
		} else if (selectionService.isValidSelectionSourceForCompositeView( target, m_targetViewPart )) {
			return true;
		} else {
			return false;
		}
	}

	// Formats a part reference for logs. A view reference with no secondary ID gives, for example,
	// ID: 'v'  SID: 'null'. Any other reference gives only its ID, and null gives null.
	public String partRefToString( IWorkbenchPartReference partRef )
	{
		if( partRef instanceof IViewReference ) {
			IViewReference vref = (IViewReference) partRef; 
			StringBuilder sb = new StringBuilder( 32 );
			sb.append( "ID: " ).append( '\'' ).append( vref.getId() ).append( '\'' );
			sb.append( "  SID: " ).append( '\'' ).append( vref.getSecondaryId() ).append( '\'' );
			return sb.toString();
		}else if( partRef != null ) {
			StringBuilder sb = new StringBuilder( 32 );
			sb.append( "ID: " ).append( '\'' ).append( partRef.getId() ).append( '\'' );
			return sb.toString();
		}else {
			return null; 
		}
	}

	// Sets the target's root objects from the current selection of sourceViewPart, filtered by the
	// content view's own associate filter. Returns silently when the source is the target, and
	// logs and returns when the target has no content view. If the source has a selection
	// provider, roots are set even when the filtered list is empty. The view is blanked and the
	// no-candidates message posted only when the source has no provider.
	public void processSetAssociate( IViewPart sourceViewPart ) {
		if ( sourceViewPart == m_targetViewPart ) { 
			return; 
		}
		IViewDefinitionService viewDefinitionService = getViewDefinitionService(); 
		IContentView contentView = viewDefinitionService.adaptToContentView( m_targetViewPart ); 
		if ( contentView == null ) {
			Logger.getLogger( getClass() ).error( "Setting scope is only supported for IViewParts that can be adapted to the IContentView interface: " +  m_targetViewPart + " does not adapt." );
			return; 
		}
		boolean candidateScopeProcessed = false;
		List<Object> actualSelectedObjectList = new ArrayList<Object>( 0 ); 
		IViewPart sourcePart = null; 
		ISelectionProvider selectionProv = sourceViewPart.getViewSite().getSelectionProvider();
		if ( selectionProv != null ) {
			ISelection selection = selectionProv.getSelection(); 
			List<Object> candidateObjectList = copySelectionToList( selection ); 
			actualSelectedObjectList.addAll( contentView.filterAssociateObjects( sourceViewPart, candidateObjectList ) );
			sourcePart = sourceViewPart; 
		}
		IViewRelationService viewRelationService; 
		if ( sourcePart != null ) { 
			viewRelationService = getViewRelationService(); 
			IViewPresentationService viewPresentationService = getViewPresentationService(); 
			IViewQueryService viewQueryService = getViewQueryService(); 
			// For a secondary target, the primary ID comes from the source: a secondary source
			// passes on its primary-up ID, a primary source its own primary ID. When an ID is
			// found, the target also takes the source's presentation cycle index.
			if ( viewDefinitionService.isSecondaryView( contentView ) ) { 
				String primaryID = null; 
				if ( viewDefinitionService.isSecondaryView( sourcePart ) ) { 
					primaryID = viewRelationService.getPrimaryUpID( sourcePart );
				} else if ( viewDefinitionService.isPrimaryView( sourcePart ) ) {
					primaryID = viewQueryService.getPrimaryID( sourcePart ); 
				}
				if ( primaryID != null ) {
					viewRelationService.setPrimaryUpID( contentView, primaryID );
					int i = viewPresentationService.assurePresentationCycleIndex( sourcePart );
					viewPresentationService.setCycleIndex( contentView, i );
				}
			}
			contentView.setInputRootObjects( sourcePart, actualSelectedObjectList );
			contentView.refreshTrim(); 
			candidateScopeProcessed = true; 
			if ( m_debug_ListSetScopeActivity ) {
				Logger logger = Logger.getLogger( getClass() );
				StringBuilder sbBuffer = new StringBuilder();
				sbBuffer.append( "Scope Set via 'selection' from: " ).append( sourcePart ).append( "\n" ); 
				sbBuffer.append( "To: " );

				// Objects are numbered from 1 in the log, one per line after the header.
				int count = 0; 
				for ( Iterator itObjects = actualSelectedObjectList.iterator(); itObjects.hasNext(); ) {
					Object object = itObjects.next(); 
					sbBuffer.append( "\n");
					++count;
					sbBuffer.append( count ).append( ") " ); 
					sbBuffer.append( object.toString() );
				}
				logger.info( sbBuffer.toString() );
			}
		}

		if ( !candidateScopeProcessed ) { 
			// The view is blanked with sourceViewPart as the source and no objects before the
			// message is shown.
			contentView.makeContentViewBlank(sourceViewPart, null, false );
			contentView.refreshTrim();
			MessageBox.post(
					m_targetViewPart.getSite().getShell(),
					Messages.getString("NoValidCandidatesToSetScopeWith.MESSAGE"),
					Messages.getString("NoValidCandidatesToSetScopeWith.TITLE"),
					2 );
		} 
		return ; 
	}
	// Sets the target's scope from the most recently selected other view whose selection holds at
	// least one object the content view's scope filter accepts. Views without a selection provider
	// are passed over. If the first view actually examined yields nothing and the content view
	// enables early reject, the scan stops there. After one view has been examined, the
	// early-reject check is off. Example: with views [A, B] by recency and early reject on, an
	// empty result from A ends the scan without trying B.
	public void processSetScope() {
		boolean candidateScopeProcessed = false;
		IWorkbenchPage page = m_targetViewPart.getSite().getPage();
		IViewSelectionService selectionService = getViewSelectionService();
		List<IViewPart> listSortedBySelectionMostRecent = selectionService.getViewsSortedByMostRecentSelection( page );

		if ( !listSortedBySelectionMostRecent.isEmpty() ) { 
			IViewDefinitionService viewDefinitionService = getViewDefinitionService(); 
			IViewRelationService viewRelationService = getViewRelationService(); 
			IContentView contentView = viewDefinitionService.adaptToContentView( m_targetViewPart ); 

			if ( contentView == null ) {
				Logger.getLogger( getClass() ).error( "Setting scope is only supported for IViewParts that can be adapted to the IContentView interface: " +  m_targetViewPart + " does not adapt." );
				// Returns without posting the message, unlike the no-candidate paths below.
				return; 
			}
			boolean candAllowsEarlyReject = true; 
			List<Object> actualSelectedObjectList = null;
			IViewPart sourcePart = null; 
			boolean setScope = false; 
			IViewPart candViewPart = null;
			for ( Iterator<IViewPart> iThe = listSortedBySelectionMostRecent.iterator(); iThe.hasNext(); ) { 
				candViewPart = iThe.next(); 
				if ( candViewPart != m_targetViewPart ) { 
					ISelectionProvider selectionProv = candViewPart.getViewSite().getSelectionProvider();
					if ( selectionProv == null ) {
						continue; 
					} 
					List<Object> candidateObjectList = null; 
					ISelection selection = selectionProv.getSelection();
					candidateObjectList = copySelectionToList( selection ); 
					actualSelectedObjectList = contentView.filterScopeObjects( candViewPart, candidateObjectList );
					if ( !actualSelectedObjectList.isEmpty() ) { 
						sourcePart = candViewPart; 
						break; 
					}
					if ( candAllowsEarlyReject && contentView.isEarlyRejectForSetScopeEnabled() ) { 
						break; 
					}
					candAllowsEarlyReject = false;
				}
			} 

			IViewPresentationService viewPresentationService; 
			// sourcePart is set only on a non-empty match, so this holds exactly when the loop
			// broke on a match.
			if ( sourcePart != null && !actualSelectedObjectList.isEmpty() ) {
				setScope = true; 
			} else {
				sourcePart = null; 
			}

			if ( setScope ) { 
				String primaryID = null; 
				// Same primary-up ID and cycle-index propagation as in processSetAssociate.
				if ( viewDefinitionService.isSecondaryView( contentView ) ) { 
					if ( viewDefinitionService.isSecondaryView( sourcePart ) ) { 
						primaryID = viewRelationService.getPrimaryUpID( sourcePart );
					} else if ( viewDefinitionService.isPrimaryView( sourcePart ) ) {
						IViewQueryService viewQueryService = getViewQueryService(); 
						primaryID = viewQueryService.getPrimaryID( sourcePart ); 
					}
					if ( primaryID != null ) {
						viewRelationService.setPrimaryUpID( contentView, primaryID );
						viewPresentationService = getViewPresentationService(); 
						int i = viewPresentationService.assurePresentationCycleIndex( sourcePart );
						viewPresentationService.setCycleIndex( contentView, i );
					}
				}
				contentView.setInputRootObjects( sourcePart, actualSelectedObjectList );
				contentView.refreshTrim(); 
				candidateScopeProcessed = true; 
				if ( m_debug_ListSetScopeActivity ) {
					Logger logger = Logger.getLogger( getClass() );
					StringBuilder sbBuffer = new StringBuilder();
					sbBuffer.append( "Scope Set via 'selection' from: " ).append( sourcePart ).append( "\n" ); 
					sbBuffer.append( "To: " );

					int count = 0; 
					for ( Iterator itObjects = actualSelectedObjectList.iterator(); itObjects.hasNext(); ) {
						Object object = itObjects.next(); 
						sbBuffer.append( "\n");
						++count;
						sbBuffer.append( count ).append( ") " ); 
						sbBuffer.append( object.toString() );
					}
					logger.info( sbBuffer.toString() );
				}
			}
		} 
		// Posted when no view was selected recently or no candidate passed the scope filter.
		if ( !candidateScopeProcessed ) { 
			MessageBox.post(
					m_targetViewPart.getSite().getShell(),
					Messages.getString("NoValidCandidatesToSetScopeWith.MESSAGE"),
					Messages.getString("NoValidCandidatesToSetScopeWith.TITLE"),
					2 );
		} 
	}


	// Writes one OpenedObject child holding the keys getSavedInputObject reads back (uid,
	// loginuser, site and TOBECLOSED_FLAG), plus type, part name and tooltip. Objects that are not
	// components write nothing. memento must be non-null when object is a component.
	public void saveInputObject( TCSession session, IMemento memento, Object object, String viewTitle, boolean p_tobeClosedFlag ) {
		if ( object!=null && object instanceof TCComponent ) {
			TCComponent current = ( TCComponent ) object ;
			IMemento openedObj = memento.createChild( "OpenedObject" );
			openedObj.putString( "uid", current.getUid() );
			String userName = "" ;
			try {
				// If the user ID cannot be read, the empty string is stored, and the restore
				// compares that stored value against the current user ID.
				userName = session.getUser().getUserId();
			} catch ( TCException err ) {
				Logger.getLogger( AbstractContentViewPart.class ).error( err.getLocalizedMessage(), err );
			}
			openedObj.putString( "loginuser", userName );
			int siteID = session.getCurrentSite().getSiteID() ;
			openedObj.putInteger( "site", siteID );
			openedObj.putString( "COMPONENT_TYPE", current.getType() );
			// The component's string form is stored as partName. The restore compares it with the
			// home folder's string form to decide whether to hide the view.
			openedObj.putString( "partName", current.toString() );
			openedObj.putString( "VIEW_TOOLTIP", viewTitle );
			openedObj.putBoolean( "TOBECLOSED_FLAG", p_tobeClosedFlag );
		} 
	} 

	// Looks the service up through OSGIUtil using the plugin instance, and returns null when that
	// instance is not available.
	private Object getService( Class serviceClass ) {
		RacViewsPlugin racViewInst = RacViewsPlugin.getDefault();
		if ( racViewInst != null ) {
			return OSGIUtil.getService( racViewInst, serviceClass ); 
		}
		return null;
	} 
	
	// Swaps the replacement character back to the special character through
	// Utilities.replaceString, so 'a.b' becomes 'a:b'. A UID without a '.' is returned unchanged.
	private static String getUnmarshalledUID( String p_uid ) {
		String unmarshalledUID = p_uid ;
		if ( unmarshalledUID.indexOf( RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS ) >= 0 ) { 
			unmarshalledUID = Utilities.replaceString( unmarshalledUID, RUNTIME_OBJECT_UID_REPLACEMENT_CHARACTERS,  RUNTIME_OBJECT_UID_SPECIAL_CHARACTERS );
		}
		return unmarshalledUID; 
	} 
}
