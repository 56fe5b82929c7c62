package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.WorkspaceCommonContentProvider;
import com.teamcenter.rac.ui.views.IStructuredViewerProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.UIJob;

/**
 * <p>
 * Handles various expand and collapse commands on a tree by looking up the
 * active part that contains a viewer (<code>IStructuredViewerProvider</code>).
 * It can only be used where the viewer is a <code>TreeViewer</code>.
 * </p>
 * <p>
 * The usage of this handler depends on the event's parameter
 * which can either be {@link #ACTION_COLLAPSE_ALL},
 * {@link #ACTION_EXPAND_BELOW} or {@link #ACTION_EXPAND}.
 * </p>
 */
public class ExpandCollapseHandler extends AbstractHandler
{
    public static final String CMD_ID_COLLAPSE_ALL = "com.teamcenter.rac.ui.collapseAll"; //$NON-NLS-1$
    public static final String CMD_ID_EXPAND = "com.teamcenter.rac.ui.expand"; //$NON-NLS-1$
    public static final String CMD_ID_EXPAND_BELOW = "com.teamcenter.rac.ui.expandBelow"; //$NON-NLS-1$
    public static final String UI_NAMESPACE = "com.teamcenter.rac.ui."; //$NON-NLS-1$
    /**
     * Name of the command parameter that selects the action to perform.
     */
    public static final String PARAM_NAME_ACTION = "action"; //$NON-NLS-1$
    /**
     * Fully collapses the selected tree paths, or the whole tree when nothing is selected.
     */
    public static final String ACTION_COLLAPSE_ALL = "collapseAll"; //$NON-NLS-1$
    /**
     * <p>
     * Expands all nodes below the selected nodes in a background job.
     * </p>
     * <p>
     * For each selected node, the expansion is done level by level. First, the nodes of the current level
     * are expanded in the UI thread. Second, the children of these nodes are collected to build the next level.
     * This loop is repeated until no further nodes are found.
     * A progress monitor updates the user on the expansion's progress.
     * </p>
     */
    public static final String ACTION_EXPAND_BELOW = "expandBelow"; //$NON-NLS-1$
    /**
     * Expands the selected nodes. Only the selected nodes are expanded (ie. a single level).
     */
    public static final String ACTION_EXPAND = "expand"; //$NON-NLS-1$
    /**
     * Class logger
     */
    private static final Logger logger = Logger.getLogger(ExpandCollapseHandler.class);

    /**
     * Determines whether the object adapts to the same <code>InterfaceAIFComponent</code> as any
     * segment of the given tree path.
     * 
     * @param toBeTested
     *            the object to be verified whether it creates a cycle
     * @param treePath
     *            the tree path containing the segments where cycle needs to be evaluated
     * @return <code>true</code> if a cycle was detected, <code>false</code> otherwise
     */
    private boolean cyclicReference(Object toBeTested, TreePath treePath) {
        // Objects that do not adapt to InterfaceAIFComponent are never treated as cyclic.
        boolean isCyclic = false;
        
        if (toBeTested != null &&
                treePath != null) {
            InterfaceAIFComponent compToBeTested = AdapterUtil.getAdapter(toBeTested, InterfaceAIFComponent.class);
            
            if (compToBeTested != null) {
                // Walks from the last segment back to the root. For path A/B/C, a child adapting
                // to the same component as A is rejected. Without this, a structure that contains
                // itself would keep expanding forever.
                for (int i = treePath.getSegmentCount() - 1; i >= 0 ; --i) {
                    Object segment = treePath.getSegment(i);
                    InterfaceAIFComponent compSegment = AdapterUtil.getAdapter(segment, InterfaceAIFComponent.class);
                    
                    if (Utilities.isEqual(compSegment, compToBeTested)) {
                        isCyclic = true;
                        break;
                    }
                }
            }
        }
        return isCyclic;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
        
        if (activePart instanceof IStructuredViewerProvider) {
            StructuredViewer viewer = ((IStructuredViewerProvider) activePart).getViewer();

            if (viewer instanceof TreeViewer) {
                // Throws ExecutionException when there is no active shell. Its display runs all
                // UI-thread work below.
                Shell shell = HandlerUtil.getActiveShellChecked(event);
                Display display = shell.getDisplay();
            	ISelection selection = HandlerUtil.getCurrentSelection(event);
                TreeViewer treeViewer = (TreeViewer) viewer;
                // A missing or unknown action value falls through to single-level expand.
                String action = event.getParameter(PARAM_NAME_ACTION);
                if (ACTION_COLLAPSE_ALL.equals(action)) {
                    performCollapseAll(display, treeViewer, selection);
                } else if (ACTION_EXPAND_BELOW.equals(action)) {
                    performExpandBelow(display, treeViewer, selection);
                } else {
                    performExpand(display, treeViewer, selection);
                }
            }
        }
        return null;
    }

    /**
     * <p>
     * Collects the children of the last segment of the candidate path and appends
     * their child paths to the next batch.
     * </p>
     * <p>
     * A cycle is avoided by skipping children that refer to a component already present in the path.
     * </p>
     * 
     * @param monitor
     * @param treeViewer
     * @param provider
     * @param candidateExpand
     * @return an OK status if traversing was performed, CANCEL_STATUS if
     *         cancelled
     */
    private IStatus expandByTreePath(IProgressMonitor monitor, 
                                     AbstractTreeViewer treeViewer,
                                     ITreeContentProvider provider,
                                     TreePath candidateExpand,
                                     int maxLevel,
                                     int level,
                                     LinkedList<TreePath> nextTaskBatch) {

        // Cancellation is checked before and during the child loop, so a long child list can stop
        // midway. The caller then drops the partly filled batch.
        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }

        if (candidateExpand != null) {           
            // fetch the children of the last segment to build the next level
            Object element = candidateExpand.getLastSegment();
            
            if (element == null) {
                // Bad path - Nothing to do here
                return Status.OK_STATUS;
            }

            // -1 means no depth limit; the one caller always passes -1.
            if (maxLevel == -1 ||
                    level <= maxLevel) {
                Object[] children = provider.getChildren(element);                        
                // A null child array is treated as no children.
                int childrenLength = (children == null) ? 0 : children.length;
                
                if (childrenLength > 0) {
                    for (int i = 0; i < childrenLength; i++) {
                        Object child = children[i];
                        
                        if (child != null) {
                            if (monitor.isCanceled()) {
                                return Status.CANCEL_STATUS;
                            }
                            
                            if (!cyclicReference(child, candidateExpand)) {
                                // not a cyclic reference
                                TreePath nextTreePath = candidateExpand.createChildPath(child);
                                nextTaskBatch.addLast(nextTreePath);
                            }
                        }
                        // Counts every child, including null and cyclic ones, so progress follows
                        // the size of the child list.
                        monitor.worked(1);
                    }
                }
            }
        }
        
        return Status.OK_STATUS;
    }

    public void performCollapseAll(Display display, AbstractTreeViewer treeViewer, ISelection selection) {
        if (treeViewer != null) {
            TreePath[] paths = null;
            TreeSelection treeSelection = AdapterUtil.getAdapter(selection, TreeSelection.class);
            
            if (treeSelection != null) {
                paths = treeSelection.getPaths();
            }
            
            // An empty selection, or one that is not a TreeSelection, collapses the whole tree.
            if (paths == null || 
                    paths.length == 0) {
                // nothing selected - collapse the whole tree
                treeViewer.collapseAll();
            } else {
                for (TreePath treePath : paths) {
                    // -1 collapses every descendant, not only the selected node.
                    treeViewer.collapseToLevel(treePath, -1);
                }
            }
        }
    }

    public void performExpand(Display display, AbstractTreeViewer treeViewer, ISelection selection) {
        // check parameters's states
        if (treeViewer != null &&
                selection instanceof IStructuredSelection &&
                !selection.isEmpty()) {
            
            final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            String actionName = Messages.ExpandCollapseHandler_ExpandOneLevel;
            // A UIJob, so setExpandedState runs on the UI thread. Each selected element opens one
            // level only.
            UIJob job = new UIJob(display, actionName) {

                @Override
                public IStatus runInUIThread(IProgressMonitor monitor) {
                    for (Object element : structuredSelection.toArray()) {
                        treeViewer.setExpandedState(element, true);
                    }
                    return Status.OK_STATUS;
                }
            };
            // A user job, so its progress is shown to the user.
            job.setUser(true);
            job.schedule();
        }
    }

    /**
     * Expands all nodes below the selected tree paths in a background job, level by level.
     * Each level is first expanded in the UI thread in chunks, then the children of the level
     * are collected to form the next level.
     *
     * @param display
     * @param treeViewer
     * @param selection
     */
    public void performExpandBelow(Display display, AbstractTreeViewer treeViewer, ISelection selection) {
        
        if (treeViewer != null) {
            TreeSelection treeSelection = AdapterUtil.getAdapter(selection, TreeSelection.class);           
            final TreePath[] topTreePaths = (treeSelection == null) ? null : treeSelection.getPaths();
            
            // No job is scheduled when the selection is empty or does not adapt to a
            // TreeSelection.
            if (topTreePaths != null && topTreePaths.length > 0) {
                String name = MessageFormat.format(Messages.ExpandCollapseHandler_TopJobExpanding, topTreePaths.length);
                
                Job jobExpandBelow = new Job(name) {
                    protected IStatus run(IProgressMonitor monitor) {
                        
                        if (monitor.isCanceled()) {
                            return Status.CANCEL_STATUS;
                        }
                        
                        // The viewer's content provider must be an ITreeContentProvider; it is
                        // also used to fetch children for every level.
                        final ITreeContentProvider contentProviderTreeViewer = (ITreeContentProvider) treeViewer.getContentProvider();
                        // With a workspace provider, the TC delegate is chosen per root segment.
                        // Otherwise the viewer's own provider is used only if it is a TC provider.
                        final WorkspaceCommonContentProvider wcp = (contentProviderTreeViewer instanceof WorkspaceCommonContentProvider) ? (WorkspaceCommonContentProvider) contentProviderTreeViewer : null;
    
                        int currentPathIdx = 0;
                        int totalPaths = topTreePaths.length;
                        // Each selected root is expanded completely before the next one starts.
                        // Cancellation is checked between roots.
                        for (TreePath rootTreePath : topTreePaths) {
                            if (monitor.isCanceled()) {
                                return Status.CANCEL_STATUS;
                            }
                            
                            Object rootTreePathSegment = rootTreePath.getLastSegment();
                            
                            if (rootTreePathSegment != null) {
                                // Expand each level in order: first expand the nodes of the current level,
                                // then collect their children to build the next level.
                                String name = null;
                                
                                // The position is added only for multiple roots, e.g. root 2 of 3.
                                if (totalPaths > 1) {
                                    currentPathIdx++;
                                    name = MessageFormat.format(Messages.ExpandCollapseHandler_MultipleSelectionName, rootTreePathSegment.toString(), currentPathIdx, totalPaths);
                                } else {
                                    name = rootTreePathSegment.toString();
                                }

                                // switch the TC content provider to synchronous loading during the expansion
                                TCComponentContentProvider tcProvider = null;

                                if (wcp != null) {
                                    ITreeContentProvider delegate = wcp.getDelegateContentProvider(rootTreePathSegment);

                                    if (delegate instanceof TCComponentContentProvider) {
                                        tcProvider = (TCComponentContentProvider) delegate;
                                    }
                                } else if (contentProviderTreeViewer instanceof TCComponentContentProvider) {
                                    tcProvider = (TCComponentContentProvider) contentProviderTreeViewer;
                                }
    
                                if (tcProvider != null) {
                                    // The switch stays on only while this root is walked. The
                                    // finally block always turns it off again, including on
                                    // cancellation.
                                    tcProvider.setSyncLoadSwitch(true);
                                }
                                
                                try {
                                    // With maxLevel at -1 the break below never fires. The loop
                                    // ends only when a level yields no new paths, or on
                                    // cancellation.
                                    int maxLevel = -1;
                                    int currentLevel = 0;
                                    // Incremented once for every path fetched, so it accumulates
                                    // across all levels and is shown in the task names.
                                    int currentNbLevels = 0;
                                    StopWatch stopwatch = null;
                                    LinkedList<TreePath> nextTaskBatch = new LinkedList<TreePath>();
                                    // The first level holds only the selected path, so level 1
                                    // expands the selected node itself.
                                    nextTaskBatch.addFirst(rootTreePath);
                                    
                                    if (logger.isDebugEnabled()) {
                                        stopwatch = new StopWatch();
                                        stopwatch.start();
                                    }
                                    
                                    do {
                                        ++currentLevel;
                                        
                                        if (maxLevel != -1 &&
                                                currentLevel >= maxLevel) {
                                            break;
                                        }
                                        // __________________________________________________________________
                                        // Step 1/2: Expand the tree path (one level at a time)
                                        int nbTreePaths = nextTaskBatch.size();
                                        String taskExpandName = MessageFormat.format(Messages.ExpandCollapseHandler_ExpandNthLevel, name, currentLevel, currentNbLevels);
                                        // Each step restarts the monitor, with the number of paths
                                        // in this level as the total.
                                        monitor.beginTask(taskExpandName, nbTreePaths);
                                        // process the tree paths by chunks of 50
                                        final int chunkSize = 50;
                                        List<TreePath> taskPaths = new ArrayList<TreePath>();
                                        
                                        // 120 paths give chunks 1-50, 51-100 and 101-120: three
                                        // blocking round trips to the UI thread, with a
                                        // cancellation check before each.
                                        for (int j = 0; j < nbTreePaths; j+=chunkSize) {
                                            if (monitor.isCanceled()) {
                                                return Status.CANCEL_STATUS;
                                            }
                                            taskPaths.clear();
                                            
                                            for (int i = 0 ; i < chunkSize; i++) {
                                                int currentTreePathIdx = j + i;
                                                
                                                if (currentTreePathIdx >= nbTreePaths) {
                                                    break;
                                                }
                                                TreePath selectedTreePath = nextTaskBatch.get(currentTreePathIdx);
                                                taskPaths.add(selectedTreePath);
                                            }
                                            monitor.subTask(MessageFormat.format(Messages.ExpandCollapseHandler_SubTaskProcessingStatus, (j + 1), (j + taskPaths.size()), nbTreePaths));
                                            // Returns only after the UI thread has expanded the
                                            // chunk, so the fetch step runs on expanded nodes.
                                            performExpansionAndWait(display, monitor, treeViewer, taskPaths, name);
                                            monitor.worked(taskPaths.size());
                                        }
                                        if (monitor.isCanceled()) {
                                            return Status.CANCEL_STATUS;
                                        }
                                        // end of step 1/2: process of expansion
                                        // _________________________________________________________________
                                        // Step 2/2: fetching task
                                        String taskRetrieveName =  MessageFormat.format(Messages.ExpandCollapseHandler_AccessNthLevel, name, currentLevel, currentNbLevels);
                                        monitor.beginTask(taskRetrieveName, nbTreePaths);
                                        // Children go into a fresh list, so level N+1 starts only
                                        // after all of level N has been expanded and fetched.
                                        LinkedList<TreePath> localNextTaskBatch = new LinkedList<TreePath>();
                                        
                                        for (TreePath treePath : nextTaskBatch) {                                            
                                            ++currentNbLevels;
                                            IStatus status = expandByTreePath(monitor, 
                                                                              treeViewer, 
                                                                              contentProviderTreeViewer, 
                                                                              treePath, 
                                                                              -1, 
                                                                              1,
                                                                              localNextTaskBatch);
                                            
                                            // A cancel status is returned at once. The finally
                                            // block still resets the load switch.
                                            if (status != null && !status.isOK()) {
                                                return status;
                                            }
                                            monitor.worked(1);
                                        }
                                        nextTaskBatch = localNextTaskBatch;
                                    } while (!nextTaskBatch.isEmpty());
    
                                    // Timing is logged only if debug logging was on when this root
                                    // started.
                                    if (stopwatch != null) {
                                        stopwatch.stop();
                                        String operationName =  MessageFormat.format(Messages.ExpandCollapseHandler_ExpandNthLevel, name, currentLevel, currentNbLevels);            
                                        logger.debug(new StringBuilder("*** Final: ").append(operationName).append("\n").append
                                                     ("*** Time : ").append(stopwatch.formatInterval(6, stopwatch.getInterval(), "sec")).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                    }    
                                } finally {
                                    if (tcProvider != null) {
                                        tcProvider.setSyncLoadSwitch(false);
                                    }
                                }
                            }
                        }
                        return Status.OK_STATUS;
                    }
                };
                jobExpandBelow.setUser(true);
                jobExpandBelow.schedule();
            }
        }
    }

    /*
     * Expands the given tree paths in the UI thread and waits until the expansion is done.
     */
    private void performExpansionAndWait(Display display, IProgressMonitor monitor, final AbstractTreeViewer treeViewer, final List<TreePath> rootTreePaths, String workspaceObjectName) 
    {
        // syncExec blocks the job thread until the UI thread has expanded every path in the chunk.
        display.syncExec(new Runnable() {
            public void run() {
                for (TreePath treePath : rootTreePaths) {
                    treeViewer.setExpandedState(treePath, true);
                }
            }
        });
    }

}
