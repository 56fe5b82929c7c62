/*
 * Declares, without implementing, support for views: comparing view parts by reference or site,
 * turning a workbench selection into object lists and filtering them, and saving and restoring a
 * view's input object through an IMemento for a TCSession. It also declares getters for ten
 * service interfaces covering view definitions, keys, composites, life cycle, relations, layout,
 * presentation, opening, selection and queries. Everything is abstract, so any behaviour,
 * including how the constants are used, comes from the implementing class.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.kernel.TCSession;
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

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

public abstract interface IVNSSupport {
    /**
     * Three int constants with the distinct values 0, 1 and 2. As interface fields they are
     * implicitly static and final, and no method signature here refers to them by name.
     */
    public static final int MAX_SIZE_LARGE = 0;
    public static final int MAX_SIZE_MEDIUM = 1;
    public static final int MAX_SIZE_SMALL = 2;

    /**
     * There are two overloads of isSameViewPart: one compares a view reference with a view site,
     * and the other compares two view references.
     */
    public abstract boolean isSameViewPart( IViewReference paramIViewReference, IViewSite paramIViewSite );

    public abstract boolean isSameViewPart( IViewReference paramIViewReference1, IViewReference paramIViewReference2 );

    public abstract boolean isValidNullSourceForViewPart( IWorkbenchPart paramIWorkbenchPart );

    /**
     * copySelectionToList produces the List<Object> form that the three filter methods accept.
     * Each filter method also takes the part the objects came from and returns a list.
     */
    public abstract List<Object> copySelectionToList( ISelection paramISelection );

    public abstract List<Object> filterSelectedObjects( IWorkbenchPart paramIWorkbenchPart, List<Object> paramList );

    public abstract List<Object> filterAssociateObjects( IWorkbenchPart paramIWorkbenchPart, List<Object> paramList );

    public abstract List<Object> filterScopeObjects( IWorkbenchPart paramIWorkbenchPart, List<Object> paramList );

    /**
     * processSetAssociate is given the view part involved, while processSetScope takes no
     * argument.
     */
    public abstract void processSetAssociate( IViewPart paramIViewPart );

    public abstract void processSetScope();

    public abstract void assurePrimaryViewSetup();

    /**
     * getSavedInputObject and saveInputObject form a pair around an IMemento and a TCSession: the
     * first returns a SelectionAndSource, and the second writes an input object together with a
     * string.
     */
    public abstract SelectionAndSource getSavedInputObject( IViewSite paramIViewSite, TCSession paramTCSession, IMemento paramIMemento, Object paramObject, boolean paramBoolean );

    public abstract void saveInputObject( TCSession paramTCSession, IMemento paramIMemento, Object paramObject, String paramString, boolean paramBoolean );

    public abstract SelectionAndSource getSelectionToProcessOnPartVisible( IWorkbenchPage paramIWorkbenchPage, Object paramObject, boolean paramBoolean );

    /**
     * Returns a two-dimensional array: an array of String arrays.
     */
    public abstract String[][] getCallStacksForSelectionDueToPartActivation();

    public abstract SelectionAndSource getRecentSelection( boolean paramBoolean );

    public abstract String partRefToString( IWorkbenchPartReference paramIWorkbenchPartReference );

    public abstract Font determineHeaderTextFont( String paramString, Composite paramComposite, int paramInt );

    /**
     * Each of the ten getters from here on returns one interface from the vns.services package, so
     * callers reach those services through this contract.
     */
    public abstract IViewDefinitionService getViewDefinitionService();

    public abstract IViewKeyService getViewKeyService();

    public abstract IViewCompositeService getViewCompositeService();

    public abstract IViewLifeCycleService getViewLifeCycleService();

    public abstract IViewRelationService getViewRelationService();

    public abstract IViewLayoutService getViewLayoutService();

    public abstract IViewPresentationService getViewPresentationService();

    public abstract IViewOpenService getViewOpenService();

    public abstract IViewSelectionService getViewSelectionService();

    public abstract IViewQueryService getViewQueryService();
}
