/*
 * Lets the user pick one saved search from a tree of search folders, loading the folders off the
 * UI thread. The constructor shows a stub root node as input. createTreeViewer then adds an
 * expansion listener and schedules a Job that calls getData, which builds the user's folder and a
 * folder of system queries, and passes the result to the viewer on the SWT display thread. Folders
 * expanded later are filled by expandFolderOperation, which queues an operation on the session and
 * then marks the folder expanded in the viewer on the display thread. Both background paths check
 * that the tree is not disposed before touching it.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.MySavedSearchFolder;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class ChangeSearchDialog extends ElementTreeSelectionDialog
{
    private static final Logger logger = Logger.getLogger(ChangeSearchDialog.class);
    /**
     * Strings are looked up in the registry of AbstractPreferencesPanel, so the keys used here
     * live with that panel's resources.
     */
    protected final com.teamcenter.rac.util.Registry r = 
         com.teamcenter.rac.util.Registry.getRegistry(AbstractPreferencesPanel.class);
    
    /**
     * Set after the superclass constructor returns; the Job and expandFolderOperation read it
     * later, when the tree viewer is created on opening and when folders are expanded.
     */
    private com.teamcenter.rac.kernel.TCSession m_session = null;

    public ChangeSearchDialog(Shell parent, com.teamcenter.rac.kernel.TCSession session)
    {
        super(parent, new SearchTreeLabelProvider(session), new SearchTreeContentProvider(session));
        this.setMessage(r.getString("ChangeSearchDialog.MSG"));
        this.setTitle(r.getString("ChangeSearchDialog.TITLE"));
        // The dialog allows only one selected element.
        this.setAllowMultiple(false);
        m_session = session;
        
        // The stub root comes from a second provider instance and is shown until the Job replaces
        // the input with the real folder list.
        SearchTreeContentProvider contentProvider = new SearchTreeContentProvider(session);
        List input = new ArrayList();
        Object stubRootNode = contentProvider.getStubNode();
        input.add(stubRootNode);
        this.setInput(input);
    }
    
    @Override
    protected TreeViewer createTreeViewer(Composite parent)
    {
        final TreeViewer viewer = super.createTreeViewer(parent);
        viewer.addTreeListener(new ITreeViewerListener()
        {
            public void treeCollapsed(final TreeExpansionEvent e)
            {
                
            }

            public void treeExpanded(TreeExpansionEvent e)
            {
                Object treeObj = e.getElement();
                // Only folder nodes are filled on expansion; any other node is ignored.
                if (treeObj instanceof SavedSearchFolder)
                {
                    SavedSearchFolder folder = (SavedSearchFolder) treeObj;
                    expandFolderOperation(folder);
                }
            }
            
        });

        // The Job makes the server calls away from the UI thread. Its result reaches the viewer
        // through Display.asyncExec below, because SWT widgets may only be touched on the display
        // thread.
        Job job = new Job(r.getString("gettingSearch.MSG"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(r.getString("gettingSearch.MSG"), IProgressMonitor.UNKNOWN);

                // getData logs and reports its own failures and returns null. Exceptions in the
                // block below are logged and reported, and whatever getData returned is still
                // given to the viewer.
                final List allSearches = getData(m_session);
                
                try
                {
                    // Only the first node is checked; getData puts the user's folder first, so
                    // that folder is filled here when showExpandedAlways is set.
                    if (allSearches != null && allSearches.get(0) instanceof MySavedSearchFolder)
                    {
                        MySavedSearchFolder mySavedSearchFolder = (MySavedSearchFolder) allSearches.get(0);
                        if (mySavedSearchFolder.showExpandedAlways())
                        {
                            mySavedSearchFolder.expandFolder();
                        }
                    }
                } 
                catch (final Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    MessageBox.post(e);
                }

                final Runnable runnable = new Runnable()
                {

                    public void run()
                    {
                        // The dialog may close before the Job finishes, so a disposed tree is left
                        // alone.
                        if (viewer.getTree().isDisposed())
                        {
                            return;
                        }
                        viewer.setInput(allSearches);
                        
                        // if My Favorites tree item expanded, expand the second level
                        TreeItem[] items = viewer.getTree().getItems();
                        for (int idx=0; idx<items.length; idx++)
                        {
                            Object data = items[idx].getData();
                            
                            // For example, a MySavedSearchFolder without showExpandedAlways stays
                            // collapsed, while the system folder, a plain SavedSearchFolder,
                            // always opens one level. Because the MySavedSearchFolder test comes
                            // first, such a node never reaches the second branch.
                            if (data != null && data instanceof MySavedSearchFolder)
                            {
                                MySavedSearchFolder mySavedSearchFolder = (MySavedSearchFolder) data;
                                if (mySavedSearchFolder.showExpandedAlways())
                                {
                                    viewer.expandToLevel(data, 1);
                                }
                            }
                            else if (data != null && data instanceof SavedSearchFolder)
                            {   
                                viewer.expandToLevel(data, 1);
                            }
                        }

                        viewer.refresh();
                     }
                };
                final Display disp = Display.getDefault();
                // asyncExec queues the runnable on the display thread, and the Job returns OK at
                // once without waiting for it.
                disp.asyncExec(runnable);
                return Status.OK_STATUS;
            }
        };
        job.schedule();
        return viewer;
     }
    
    /**
     * Returns two top-level nodes, the user's saved-search folder and then the system-defined
     * folder, or null after logging and reporting an exception. Cached tree nodes are dropped first so the tree
     * is built from fresh nodes.
     */
    private List getData(TCSession session)
    {
        try
        {
        	List levelOneobjects = new ArrayList();
            // remove all cached nodes, while create tree
            SearchServiceManager.getInstance(session).removeAllTreeNodes();

        	MySavedSearchFolder mySavedSearchFolder = (MySavedSearchFolder) SearchServiceManager.getInstance(session)
                    .getMySavedSearchFolder(true, false);
            if (mySavedSearchFolder.showExpandedAlways())
            {
                mySavedSearchFolder.expandFolder();
            }
            levelOneobjects.add(mySavedSearchFolder);
            
            // Generate system defined searches folder (level 1)
            String defSearchFoldName = SearchServiceManager.getInstance(session).SYSTEM_DEFINED_SEARCHES;
            SavedSearchFolder defSearchFolder = new SavedSearchFolder(defSearchFoldName, null, null);
            List results = SearchServiceManager.getInstance(session).getSystemDefinedQueries();
            List favoriteSearches = SearchServiceManager.getInstance(session).getUserFavoriteSearches();
            List nonFavoriteSearches = SearchServiceManager.getInstance(session).getNonFavoriteSearches();
            // With no favourite and no non-favourite searches, all system queries are sorted by
            // name. Otherwise the list is rebuilt as the favourites in their given order followed
            // by the non-favourites sorted by name, so favourites [Z, A] and non-favourites [C, B]
            // give [Z, A, B, C].
            if( favoriteSearches.isEmpty() && nonFavoriteSearches.isEmpty())
            {
                Collections.sort(results, new MyComparator());
            }
            else
            {
            	if(results != null)
            	{
            		results.clear();
            	}
                if(!favoriteSearches.isEmpty())
                {
                	results.addAll(favoriteSearches);
                }
                if(!nonFavoriteSearches.isEmpty())
                {
                	Collections.sort(nonFavoriteSearches, new MyComparator());
                	results.addAll(nonFavoriteSearches);
                }
            }
            // A null results list makes Assert throw; the catch below reports it and getData
            // returns null.
            Assert.isNotNull(results);
            for( int i = 0; i < results.size(); i++)
            {
                // Every entry must be a TCComponentQuery; any other type throws
                // ClassCastException, which also ends in null.
                TCComponentSearch query = new TCComponentSearch((TCComponentQuery) results.get(i));
                defSearchFolder.addSearch(query);
            }
            levelOneobjects.add(defSearchFolder);
            return levelOneobjects;
        }catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(),  e);
            MessageBox.post(e);
        }
        return null;
    }
    
    /**
     * Orders queries by their toString text using case-sensitive String.compareTo, so "Zeta" comes
     * before "alpha" because capital letters sort first.
     */
    static class MyComparator implements Comparator<TCComponentQuery>
    {
        public int compare(TCComponentQuery query1, TCComponentQuery query2)
        {
        	return query1.toString().compareTo(query2.toString());
        }
    }
    
	 /**
     * Launch operation to execute expandFolder() instead of the
     * expand action on UI thread do all blocking tasks on 
     * non-UI thread.
     * @param folder
     */
    private void expandFolderOperation(final SavedSearchFolder folder)
    {
        // A folder that is already expanded returns at once without queuing anything.
        if (folder.isExpanded())
        {
            return;
        }
        
        AbstractAIFOperation  operation = new AbstractAIFOperation(r.getString("expandFolderAction.MSG"))
        {
            @Override
            public void executeOperation()
            {
                // do all blocking tasks
                try
                {
                    // The user's folder is always loaded; other folders are loaded only when they
                    // are not virtual, so a virtual folder is only marked expanded and refreshed.
                    if (folder instanceof MySavedSearchFolder || !folder.isVirtual())
                    {
                        folder.expandFolder();
                    }
                } 
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    MessageBox.post(e);
                }

                // update the UI on UI thread
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        TreeViewer viewer = getTreeViewer();
                        if ( viewer == null || viewer.getTree().isDisposed())
                        {
                            return;
                        }
                        viewer.setExpandedState(folder, true);
                        // Passing false refreshes the folder's children without updating the
                        // labels of existing items.
                        viewer.refresh(folder, false);
                    }
                });
            }
                 
        };
        // The operation runs through the session's queue rather than on the calling UI thread.
        m_session.queueOperation(operation);
    }
}
