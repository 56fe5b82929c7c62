package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchPanel;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.search.views.SearchResultsView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The advanced search (ISearchService.SEARCH_ADVANCED_COMMAND_ID: the quick search's "Advanced..." and
 * Edit > Search...): the explorer's search panel, where a search is picked (system defined, my saved searches,
 * history), its criteria filled in and saved to My Saved Searches; running it lists the results in the search
 * results view.
 */
public class SearchAdvancedHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event)
    {
        final TCSession session = (TCSession) AIFUtility.getDefaultSession();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                AbstractAIFDialog dialog = new AbstractAIFDialog(AIFUtility.getActiveDesktop(), false)
                {
                };
                dialog.setTitle(Registry.getRegistry(SearchAdvancedHandler.class).getString("searchAdvanced.TITLE"));
                SearchResultsPanel results = new SearchResultsPanel();
                SearchPanel search = new SearchPanel(session, AIFUtility.getActiveDesktop());
                search.setApplicationPanel(results);
                results.add(search, BorderLayout.CENTER);
                dialog.getContentPane().add(results);
                dialog.setSize(450, 600);
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
            }
        });
        return null;
    }

    /**
     * The search panel's application panel: it runs the searches (SearchPanel calls openSearch and refreshSearch).
     */
    public static class SearchResultsPanel extends JPanel
    {
        public SearchResultsPanel()
        {
            super(new BorderLayout());
        }

        /**
         * Runs the search with its criteria (the criteria panel tells the user when none is entered), records it in
         * the search history under its query's name, as the explorer's query panels do, and lists its results in the
         * search results view.
         */
        public void openSearch(SearchCriteriaPanel criteria)
        {
            final TCComponentContextList results = criteria.executeSearch();
            if (results == null)
            {
                return;
            }
            List<String> names = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            criteria.getEntryValues(names, values, null);
            TCComponentQuery query = criteria.getQuery();
            try
            {
                SearchHistoryManager.getInstance(query.getSession()).addSearchHistory(query.toString(), query, names.toArray(new String[0]),
                        values.toArray(new String[0]), criteria.isMultiLevelResultsSelected());
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        SearchResultsView view = (SearchResultsView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                                .showView(SearchResultsView.ID);
                        view.open(results.toTCComponentArray());
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
            });
        }

        public void refreshSearch(SearchCriteriaPanel criteria)
        {
            openSearch(criteria);
        }
    }
}
