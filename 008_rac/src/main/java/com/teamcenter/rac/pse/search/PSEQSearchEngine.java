/*
 * Runs a structure search over a BOM window through the structure-search SOA service and delivers
 * the hits page by page to a registered listener. initializePSESearch must run first to capture
 * the window, session and registry, and addQSearchResultsListener must run before performSearch,
 * since each page and the final completion are handed to that listener on the Swing event thread.
 * performSearch builds an expression set from the operation parameters, starts the search, then
 * calls nextSearch with the returned cursor until the response is finished or the listener asks to
 * stop, and finally stops the cursor. Bomline properties are loaded in one of two modes: with the
 * dynamic flag, a property policy listing the preference's columns is installed for the search and
 * rebuilt after that preference changes; otherwise each page's lines get an explicit property
 * fetch.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentSearchResult;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.structuremanagement.StructureSearchService;
import com.teamcenter.services.rac.structuremanagement._2010_09.StructureSearch;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.BoxZoneExpression;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.FormAttributeExpression;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.InClassExpression;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.OccurrenceNoteExpression;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.ProximityExpression;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.SavedQueryExpression;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.SearchScope;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PSEQSearchEngine implements PSESearchEngineInterface {
    private static final Logger logger = Logger.getLogger(PSEQSearchEngine.class);

    /**
     * Receives every results page and the end signal; it is used directly by the paging loop and
     * the posted runnables, so it has to be set through addQSearchResultsListener before
     * performSearch.
     */
    private InterfaceQSearchResultListener searchResultsListener;

    /**
     * Set by initializePSESearch from the selected line; it becomes the search scope window and is
     * passed to the listener with every page.
     */
    private TCComponentBOMWindow bomWindow;
    private TCSession session;

    /**
     * Supplies the "ErrorSearchObject.TITLE" dialog title; it stays null until initializePSESearch
     * runs, so error reporting depends on that call.
     */
    private Registry registry;

    /**
     * BOMLine property names built from the column preference with the "BOMLine." prefix; used
     * both by the per-page property fetch and as the policy type's property list.
     */
    private String[] bomlineProperties;
    /**
     * Name of the preference holding the columns; the no-argument constructor leaves it null and
     * reads "PSESearchColumnsShownPref" directly.
     */
    private String searchColumnPref;
    private boolean useDynamicSoaPolicy = false; ;
    /**
     * Static, so one created policy name is shared by all instances; null means the policy is
     * built on the next dynamic-mode search.
     */
    private static String m_propertyPolicyName;
    /**
     * Registered only in dynamic mode and kept so removeListeners can unregister it.
     */
    private PropertyChangeListener preferenceChangeListener = null;

    /**
     * Uses the fixed preference "PSESearchColumnsShownPref" and leaves the dynamic flag false.
     */
    public PSEQSearchEngine() {
        bomlineProperties =
                RDVUtilities.getInstance()
                        .formatBomlineProperties("PSESearchColumnsShownPref",
                                "BOMLine.");
    }

    public PSEQSearchEngine(String searchColumnPref) {
        this.searchColumnPref = searchColumnPref;
        bomlineProperties =
                RDVUtilities.getInstance()
                        .formatBomlineProperties(this.searchColumnPref,
                                "BOMLine.");
    }

    public PSEQSearchEngine(String searchColumnPref, boolean useDynamicSoaPolicy) {
        // Delegating first means bomlineProperties is computed before the mode flag is set.
        this(searchColumnPref);
        this.useDynamicSoaPolicy = useDynamicSoaPolicy;
    }

    @Override
    public void initializePSESearch(TCComponentBOMLine selectedBomLine) throws TCException {
        bomWindow = selectedBomLine.window();

        session = selectedBomLine.getSession();

        // The listener stays registered on the session's preference service until removeListeners
        // is called; clearing the static name makes the next dynamic search re-read the columns
        // and create a fresh policy.
        if (useDynamicSoaPolicy){
            preferenceChangeListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals(searchColumnPref)) {
                        // Force the property policy to be rebuilt on the next search
                        m_propertyPolicyName = null;
                    }
                }
            };

            session.getPreferenceService().addPropertyChangeListener(preferenceChangeListener);
        }

        registry = Registry.getRegistry(this);
    }

    @Override
    public boolean isProximitySearchAvailable() {
        try {

            if (bomWindow == null) {
                return false;
            }
            if (bomWindow.getAssemblySpatialExtents() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public TCComponentSearchResult performSearch(PSESearchOperationParameters searchOperationParameters) throws TCException {
        TCComponentSearchResult searchResult = null;

        // Get the IDs from the class views
        //
        PSESearchInClassElement[] inClassElements = searchOperationParameters.getInClassViewNames();
        String[] classIDs = null;
        if ((inClassElements != null) && (inClassElements.length > 0)) {
            classIDs = new String[inClassElements.length];
            for (int i = 0; i < inClassElements.length; i++) {
                classIDs[i] = searchOperationParameters.getInClassViewNames()[i].getClassId();
            }
        }
        // Build search expressions
        //
        StructureSearch.SearchExpressionSet setOfExpressions = new StructureSearch.SearchExpressionSet();
        // Zero-length arrays, so the plane zone field built from this kind of array carries no
        // criteria.
        com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.AttributeExpression[] itemRevisionAttributeExpressions =
                new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.AttributeExpression[0];
        com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.AttributeExpression[] slices_attribute_expressions = searchOperationParameters.buildAttributeExpression();

        ProximityExpression[] proximityExpressions = searchOperationParameters.buildProximityExpressions();
        BoxZoneExpression[] boxZoneExpressions = searchOperationParameters.buildBoxZoneExpressions();
        SavedQueryExpression[] savedQueryExpressions = searchOperationParameters.buildSavedQueryExpressions();
        OccurrenceNoteExpression[] occurrenceNoteExpressions = searchOperationParameters.buildOccurrenceNoteExpressions();
        FormAttributeExpression[] formAttributeExpressions = searchOperationParameters.buildFormAttributeExpressions();
        com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[] planeZoneExpressions =
                new com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[0];

        InClassExpression[] inClassViewExpressions = searchOperationParameters.buildInClassExpressions();

        // The scope pairs the window captured at initialization with the scope lines chosen in the
        // parameters.
        SearchScope searchScope = new SearchScope();
        searchScope.window = bomWindow;
        searchScope.scopeBomLines = searchOperationParameters.getScopeLines();

        // Copy expressions in the setOfexpressions
        //
        setOfExpressions.itemAndRevisionAttributeExpressions = slices_attribute_expressions;


        setOfExpressions.itemAndRevisionAttributeExpressions = itemRevisionAttributeExpressions;

        setOfExpressions.occurrenceNoteExpressions = occurrenceNoteExpressions;

        setOfExpressions.formAttributeExpressions = formAttributeExpressions;

        setOfExpressions.proximitySearchExpressions = proximityExpressions;

        setOfExpressions.boxZoneExpressions = boxZoneExpressions;

        setOfExpressions.planeZoneExpressions = planeZoneExpressions;

        setOfExpressions.savedQueryExpressions = savedQueryExpressions;

        setOfExpressions.inClassQueryExpressions = inClassViewExpressions;


        // These three flags are copied unchanged from the parameters and go to the server with the
        // expressions.
        setOfExpressions.doTrushapeRefinement = searchOperationParameters.isTrushapeFilterEnabled();
        setOfExpressions.returnScopedSubTreesHit = searchOperationParameters.isReturnScopedSubTreesHit();
        setOfExpressions.executeVOOFilter = searchOperationParameters.isVOOFilterEnabled();

        // Call Search Service
        //

        // getting the targets for the search
        TCComponentBOMLine[] searchTargetBomlines = null;
        // Only the first proximity expression's lines are passed to the listener as targets; with
        // no proximity expressions the targets stay null.
        if ((proximityExpressions != null) && (proximityExpressions.length > 0)) {
            searchTargetBomlines = proximityExpressions[0].bomLines;
        }

        StructureSearchService searchService = StructureSearchService.getService(session);
        com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.StructureSearchResultResponse searchResultsResponse = null;

        // Set SOA Property Policy for bomline objects

        if (useDynamicSoaPolicy) {
            IPropertyPolicyService propPolicyServ = null;
            propPolicyServ = OSGIUtil.getService(TcappsPlugin.getDefault(), IPropertyPolicyService.class);

            // A policy is created only on the first dynamic search or after the watched preference
            // changed; the columns are re-read here so the policy matches the preference's current
            // value.
            if (m_propertyPolicyName == null) {
                bomlineProperties =
                        RDVUtilities.getInstance()
                                .formatBomlineProperties(searchColumnPref,
                                        "BOMLine.");
                ObjectPropertyPolicy propertyPolicy = new ObjectPropertyPolicy();
                propertyPolicy.addType(new PolicyType("BOMLine", bomlineProperties));
                propertyPolicy.setModifier("withProperties", true);
                m_propertyPolicyName = propPolicyServ.createPropertyPolicy(propertyPolicy);
            }

            // Set before startSearch so the returned bomlines arrive with the listed properties;
            // the previous policy is restored in the finally block after paging.
            propPolicyServ.setPropertyPolicy(m_propertyPolicyName);
        }

        try {
            // Start Search call
            searchResultsResponse = searchService.startSearch(searchScope, setOfExpressions);

            List<TCComponentBOMLine> bomLinesHit = new ArrayList<TCComponentBOMLine>(0);
            extractBOMlinesFromSearchResponse(searchResultsResponse, bomLinesHit);
            /****
             Process the search results. Populate the table in
             search views.
             ****/
            updateQSearchResultsToTable(searchResultsResponse, bomLinesHit, searchTargetBomlines);

        } catch (ServiceException serviceEx) {
            logger.error(serviceEx.getClass().getName(), serviceEx);

            MessageBox.post(serviceEx.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
        } catch (Exception exception) {
            logger.error(exception.getClass().getName(), exception);

            MessageBox.post(exception.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
        }

        // Each nextSearch uses the cursor of the previous response, and stopSearch on the listener
        // is checked before every request, so a stop takes effect between pages.
        while (searchResultsResponse != null && !searchResultsResponse.finished) {
            if (searchResultsListener.stopSearch()) break;
            try {
                // Continue Search call
                searchResultsResponse = searchService.nextSearch(searchResultsResponse.searchCursor);


                List<TCComponentBOMLine> bomLinesHit = new ArrayList<TCComponentBOMLine>(0);
                extractBOMlinesFromSearchResponse(searchResultsResponse, bomLinesHit);

                updateQSearchResultsToTable(searchResultsResponse, bomLinesHit, searchTargetBomlines);

            } catch (ServiceException e) {
                logger.error(e.getClass().getName(), e);

                MessageBox.post(e.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
            } catch (Exception exc) {
                logger.error(exc.getClass().getName(), exc);
                MessageBox.post(exc.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
            }
        }

        // Signal end of Search operation
        // After populating all the Search Results, End Operarion.
        try {
            // Queued with invokeLater after every page update was queued, so the event thread runs
            // it after the last page has been shown.
            finishSearchOperation();
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }finally{
            // In the finally block, so the earlier policy is restored even when queueing the
            // finish signal fails.
            if (useDynamicSoaPolicy) {
                IPropertyPolicyService propPolicyServ = null;
                propPolicyServ = OSGIUtil.getService(TcappsPlugin.getDefault(), IPropertyPolicyService.class);
                propPolicyServ.restorePropertyPolicy();
            }
        }

        // Stop Search
        try {
            if (searchResultsResponse != null) {
                // Releases the cursor whenever a response exists, including after a finished
                // search or a stop requested by the listener.
                searchService.stopSearch(searchResultsResponse.searchCursor);
            }
        } catch (ServiceException serviceEx) {
            logger.error(serviceEx.getClass().getName(), serviceEx);

            MessageBox.post(serviceEx.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
        } catch (Exception exception) {
            logger.error(exception.getClass().getName(), exception);

            MessageBox.post(exception.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
        }

        // Hits reach the caller only through the listener; this local is never assigned, so null
        // is returned.
        return searchResult;
    }

    /**
     * Posts the end signal to the event thread so the listener updates its UI on that thread.
     */
    private void finishSearchOperation() {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                searchResultsListener.finishSearchOperation();


            }
        });

    }

    @Override
    public void addQSearchResultsListener(InterfaceQSearchResultListener qSearchResultslistener) {
        this.searchResultsListener = qSearchResultslistener;
    }

    /**
     * Appends every line of one response page to outputBOMlines in the order the server returned
     * them; the response's bomLines array must be non-null.
     */
    private void extractBOMlinesFromSearchResponse(com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.StructureSearchResultResponse searchResultsResponse, List<TCComponentBOMLine> outputBOMlines) {
        for (int i = 0; i < searchResultsResponse.bomLines.length; i++) {
            outputBOMlines.add(searchResultsResponse.bomLines[i]);
        }
    }

    /**
     * Loads bomlineProperties for all lines of a page in one getPropertiesSet call; on TCException
     * it logs and shows the error dialog, and the page is still delivered afterwards.
     */
    private void retrieveBomlineProps(List<TCComponentBOMLine> bomLinesHit) {
        try {
            // The lines are copied into a List of TCComponent because a List of TCComponentBOMLine
            // is not assignable to that type in Java generics.
            List<TCComponent> propertiesHitList = new ArrayList<TCComponent>(bomLinesHit.size());
            Iterator<TCComponentBOMLine> iterator = bomLinesHit.iterator();

            while (iterator.hasNext()) {
                propertiesHitList.add(iterator.next());
            }
            TCComponentType.getPropertiesSet(propertiesHitList, bomlineProperties);
        } catch (TCException tcex) {
            logger.error(tcex.getClass().getName(), tcex);
            MessageBox.post(tcex.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
        }
    }

    private void updateQSearchResultsToTable(com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.StructureSearchResultResponse searchResultsResponse, List<TCComponentBOMLine> bomLinesHit, TCComponentBOMLine[] searchTargetBomlines) {

        // The percentage is truncated to an int, so for example 42.9 becomes 42.
        final int progress = (int) searchResultsResponse.percentComplete;
        // Snapshot taken now, so the runnable that runs later on the event thread gets this page's
        // lines as an array.
        final Object cachelessResult[] = bomLinesHit.toArray();

        // In dynamic mode the policy already put the properties on the returned lines; otherwise
        // they are fetched here on the calling thread before the page is handed to the event
        // thread.
        if (!useDynamicSoaPolicy) {
            retrieveBomlineProps(bomLinesHit);
        }
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    // Errors raised while the listener fills the table are logged and shown in the
                    // error dialog, so one bad page does not stop later queued pages.
                    searchResultsListener.updateQSearchResultsToTable(cachelessResult, progress, bomWindow, searchTargetBomlines);
                } catch (Exception e) {
                    logger.error(e.getClass().getName(), e);
                    MessageBox.post(e.getMessage(), registry.getString("ErrorSearchObject.TITLE"), MessageBox.ERROR);
                }
            }
        });
    }

    public void removeListeners() {
        // Only dynamic mode registers a listener, and in that mode initializePSESearch has already
        // set the session used here.
        if (preferenceChangeListener != null){
            session.getPreferenceService().removePropertyChangeListener(preferenceChangeListener);
        }
    }
}
