package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentSearchResult;
import com.teamcenter.rac.kernel.TCComponentSearchResultType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The structure search of the window's appearances, used when the Q-Search is off: the server
 * builds one search result (its lines are fetched from it in pages) from the item query entries,
 * the mapped occurrence attributes, the classification properties, the proximity targets and the
 * box of the search parameters, under the scope line and the window's revision rule. Its result
 * is handed back at once, so it reports to no result listener.
 */
public class PSESearchAppearanceEngine implements PSESearchEngineInterface
{
    /** The type of the server's search result objects. */
    private static final String SEARCH_RESULT_TYPE = "SearchResult";

    private TCComponentBOMWindow bomWindow;

    private TCSession session;

    private TCComponentBOMLine topLine;

    /** Results come back from performSearch; a listener is kept for the interface's contract. */
    private InterfaceQSearchResultListener listener;

    @Override
    public void addQSearchResultsListener(InterfaceQSearchResultListener listener)
    {
        this.listener = listener;
    }

    public InterfaceQSearchResultListener getQSearchResultsListener()
    {
        return listener;
    }

    @Override
    public void initializePSESearch(TCComponentBOMLine selectedBomLine) throws TCException
    {
        bomWindow = selectedBomLine.window();
        session = selectedBomLine.getSession();
        topLine = bomWindow.getTopBOMLine();
    }

    /** Proximity search needs the spatial extents of the assembly. */
    @Override
    public boolean isProximitySearchAvailable()
    {
        try
        {
            return bomWindow != null && bomWindow.getAssemblySpatialExtents() != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public TCComponentSearchResult performSearch(PSESearchOperationParameters parameters) throws TCException
    {
        if (bomWindow == null)
        {
            throw new TCException("The search was not initialized with a structure.");
        }
        TCComponentBOMLine[] scope = parameters.getScopeLines();
        TCComponentBOMLine parent = scope != null && scope.length > 0 ? scope[0] : topLine;
        double[] box = parameters.getBoundingBox();
        TCComponentSearchResultType type = (TCComponentSearchResultType) session.getTypeComponent(SEARCH_RESULT_TYPE);
        return type.create(parent, bomWindow.getRevisionRule(), bomWindow, parameters.getMappedAttributesNames(),
                parameters.getMappedAttributesValues(), parameters.getMappedAttributesOperators(), parameters.getInClassProperties(),
                parameters.getItemSavedQuery(), parameters.getItemAttributesNames(), parameters.getItemAttributesValues(),
                parameters.getTargetBOMLines(), parameters.getProximityDistance(), box);
    }
}
