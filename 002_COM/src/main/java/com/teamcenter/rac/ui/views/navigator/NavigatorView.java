/*
 * Provides the Teamcenter navigator view, a common-navigator tree that stays in step with
 * server-side component changes. The constructor registers the view for session component events.
 * processComponentEvents then updates or refreshes the affected tree nodes on the UI thread and
 * later restores their expansion. createPartControl wires the context menu, the drill-down
 * navigation, the toolbar find filter and a workbench selection listener, and dispose removes both
 * listeners again. findComponent and findHelper map a TCComponent to the tree element that shows
 * it; both processComponentEvents and selectAndExpand rely on that lookup.
 */
package com.teamcenter.rac.ui.views.navigator;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.comparers.ComponentComparer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.node.NavigatorRoot;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.ui.views.RacViewsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.view.DynamicFindFilterContributionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.part.DrillDownAdapter;

/**
 * This class implements the heart of the Navigator. It overrides standard navigator methods and
 * replaces them with its own implementation.
 */
public class NavigatorView extends CommonNavigator implements InterfaceAIFComponentEventListener {
  private CommonViewer m_viewer = this.getCommonViewer();

  /**
   * Field initializers run before the constructor body, so the session is already set when the
   * constructor registers the listener.
   */
  private TCSession m_session = getTCSession();
  private MenuManager menuMgr;
  private IC_DrillDownAdapter drillDownAdapter;
  private ISelectionListener m_selectionLsnr;

  public NavigatorView() {
    super();
    m_session.addAIFComponentEventListener(this);
  }

  @Override
  protected IAdaptable getInitialInput() {
    // The viewer is fetched again here so that later code works on the viewer the base class has
    // created.
    this.m_viewer = this.getCommonViewer();
    this.m_viewer.resetFilters();
    this.m_viewer.refresh();
    SWTUIUtilities.setControlColors(this.m_viewer.getTree(), AppThemeHelper.getTreeForeground(),
        AppThemeHelper.getTreeBackground());
    // The root node receives this view, so the tree content is built in relation to this
    // navigator.
    NavigatorRoot root = new NavigatorRoot(this);
    return root;
  }

  @Override
  public void createPartControl(Composite parent) {
    super.createPartControl(parent);

    // The context menu has to exist before the drill-down adapter adds its actions to menuMgr, and
    // the adapter has to exist before contributeToActionBars uses it in fillLocalPullDown.
    hookContextMenu();
    drillDownAdapter = new IC_DrillDownAdapter(m_viewer);
    drillDownAdapter.addNavigationActions(menuMgr);

    contributeToActionBars();
    // compare tree elements with a component comparer
    if (m_viewer != null) {
      m_viewer.setComparer(new ComponentComparer());
    }
    // listen for selection changes so that we can update the navigator
    m_selectionLsnr = new IC_SelectionListener();
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(m_selectionLsnr);

  }

  public CommonViewer getViewer() {
    return m_viewer;
  }

  private void hookContextMenu() {
    menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
    menuMgr.add(new Separator("additions")); //$NON-NLS-1$
    Menu menu = menuMgr.createContextMenu(getCommonViewer().getControl());
    getCommonViewer().getControl().setMenu(menu);
    getSite().registerContextMenu(menuMgr, getCommonViewer());
  }

  /**
   * Contribute actions to the toolbar menu.
   */
  protected void contributeToActionBars() {
    IActionBars bars = getViewSite().getActionBars();
    fillLocalPullDown(bars.getMenuManager());
    fillLocalToolBar(bars.getToolBarManager());
  }

  protected void fillLocalToolBar(IToolBarManager manager) {
    manager.add(new DynamicFindFilterContributionItem(getClass().getName(), m_viewer, manager));
    manager.add(new Separator());
  }

  protected void fillLocalPullDown(IMenuManager manager) {
    drillDownAdapter.addNavigationActions(manager);
  }


  @Override
  public void dispose() {
    m_session.removeAIFComponentEventListener(this);
    if (m_selectionLsnr != null) {
      getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(m_selectionLsnr);
    }
    super.dispose();
  }

  /**
   * Looks up the session through the OSGi session service; if the lookup throws, the error is
   * logged and null is returned.
   */
  protected TCSession getTCSession() {
    TCSession session = null;

    ISessionService service = (ISessionService) OSGIUtil
        .getService(RacViewsPlugin.getDefault(), ISessionService.class.getName());
    try {
      session = (TCSession) service.getSession(TCSession.class.getName());
    } catch (Throwable e) {
      Logger.getLogger(getClass()).error(e.getClass().getName(), e);
    }

    return session;
  }



  /**
   * Collects the events into label updates and structural refreshes, then applies them in one
   * asynchronous pass on the UI thread; a null or empty array does nothing.
   */
  public void processComponentEvents(final AIFComponentEvent[] componentEvents) {
    if ((componentEvents != null) && (componentEvents.length > 0)) {
      Display.getDefault().asyncExec(new Runnable() {

        public void run() {

          // Expanded elements are captured before any refresh so that the expansion can be
          // restored afterwards.
          final Object expandedObjects[] = ((TreeViewer) m_viewer).getVisibleExpandedElements();

          List<Object> refreshObjects = new ArrayList<Object>();
          List<Object> updateObjects = new ArrayList<Object>();


          for (AIFComponentEvent aifComponentEvent : componentEvents) {


            TCComponent comp = (TCComponent) aifComponentEvent.getComponent();

            if (comp != null) {

              // A property change only alters how a node looks, so the node is relabelled rather
              // than re-read.
              if (aifComponentEvent instanceof AIFComponentPropertyChangeEvent) {
                // Events for components that are not currently shown in the tree are dropped,
                // because findComponent returns null for them.
                Object o = findComponent(comp);
                if (o != null) {
                  updateObjects.add(o);
                }
              }

              else if (aifComponentEvent.isUpdateAll()
                  || (aifComponentEvent instanceof AIFComponentDeleteEvent)
                  || (aifComponentEvent instanceof AIFComponentAddChildEvent)
                  || (aifComponentEvent instanceof AIFComponentChildCountChangeEvent)
                  || (aifComponentEvent instanceof AIFComponentRemoveChildEvent)
                  || (aifComponentEvent instanceof AIFComponentChangeEvent)) {
                Object o = findComponent(comp);
                if (o != null) {
                  refreshObjects.add(o);
                }
              }
            }
          }


          if (updateObjects.isEmpty() == false) {
            for (Object obj : updateObjects) {
              ((TreeViewer) m_viewer).update(obj, null);
            }
          }


          if (refreshObjects.isEmpty() == false) {
            for (Object obj : refreshObjects) {
              ((ITreeContentProvider) ((TreeViewer) m_viewer).getContentProvider()).getChildren(obj);
              ((TreeViewer) m_viewer).refresh(obj);
            }
          }

          // Expansion is restored later through a job that queues the restore back onto the UI
          // thread, so it runs after the refresh work scheduled before it.
          Job job = new Job("") {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
              Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                  // restore the previously expanded elements
                  ((TreeViewer) m_viewer).setExpandedElements(expandedObjects);
                }
              });
              return Status.OK_STATUS;
            }
          };
          job.setPriority(Job.SHORT);
          // The session's operation rule keeps this job from running at the same time as other
          // jobs that hold the same rule.
          job.setRule(getTCSession().getOperationJobRule());
          job.schedule();

        }
      });
      return;
    }
    else {
      return;
    }
  }

  public void setFocus() {
    // set focus on UI when a user wants to use the navigator
    getViewer().getControl().setFocus();
  }

  /**
   * Searches the top-level items depth-first and returns the first viewer element whose data
   * adapts to a component equal to comp. Only items already present in the SWT tree are searched.
   */
  private Object findComponent(Object comp) {

    if (m_viewer != null) {
      Tree tree = ((TreeViewer) m_viewer).getTree();
      int numTops = tree.getItemCount();
      for (int i = 0; i < numTops; i++) {
        Object item = findHelper(tree.getItem(i), comp);
        if (item != null) {
          return item;
        }
      }

      return null;
    }
    return null;
  }

  /**
   * Returns the item's data element, not the component itself; for example, a wrapper node that
   * adapts to the sought component is the value returned.
   */
  protected Object findHelper(TreeItem item, Object toFind) {
    Object data = item.getData();
    TCComponent tc = AdapterUtil.getAdapter(data, TCComponent.class);
    if ((tc != null) && tc.equals(toFind)) {
      return data;
    }

    int numChild = item.getItemCount();

    for (int i = 0; i < numChild; i++) {
      Object tmp = findHelper(item.getItem(i), toFind);
      if (tmp != null) {
        return tmp;
      }
    }

    return null;
  }

  /**
   * Objects that are not TCComponents, and components that are not found in the tree, are ignored;
   * otherwise the node is selected, revealed, and expanded to the given level.
   */
  public void selectAndExpand(Object obj, int level) {
    if (obj instanceof TCComponent) {


      Object comp = findComponent(obj);

      if (comp != null) {
        StructuredSelection sel = new StructuredSelection(comp);
        ((TreeViewer) (m_viewer)).setSelection(sel, true);
        ((TreeViewer) (m_viewer)).expandToLevel(comp, level);
      }
    }
  }

  /**
   * Applies a selection made in another part to this tree; null or empty selections leave the
   * current selection unchanged.
   */
  protected void handleSelection(ISelection selection) {
    if (selection == null || selection.isEmpty()) {
      return;
    }
    TreeViewer viewer = (TreeViewer) m_viewer;
    viewer.setSelection(selection);
  }

  /**
   * Extends drill-down navigation so that the expansion state of each root is remembered and
   * restored when the user moves back up.
   */
  private static class IC_DrillDownAdapter extends DrillDownAdapter {

    /**
     * Expanded paths are keyed by the viewer input that was the root at the time of drilling in.
     */
    private Map<Object, TreePath[]> expandedPathsMap = new HashMap<Object, TreePath[]>();

    private TreeViewer drillTree;

    public IC_DrillDownAdapter(TreeViewer tree) {
      super(tree);
      drillTree = tree;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.ui.part.DrillDownAdapter#goInto(java.lang.Object)
     */
    @Override
    public void goInto(Object element) {
      // The current root and its expanded paths are saved only when the element can be drilled
      // into.
      if (canExpand((element))) {

        Object oldRoot = drillTree.getInput();
        TreePath expandedPaths[] = drillTree.getExpandedTreePaths();
        expandedPathsMap.put(oldRoot, expandedPaths);
      }

      super.goInto(element);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.ui.part.DrillDownAdapter#goBack()
     */
    @Override
    public void goBack() {
      // The root that is being left is kept so that it can be selected once back at the parent
      // level.
      Object oldRoot = drillTree.getInput();

      super.goBack();

      Object newRoot = drillTree.getInput();

      // For example, if the user goes into B from root A while X is expanded, A maps to [X]; going
      // back re-expands X and selects B if nothing else is selected.
      TreePath expandedPaths[] = expandedPathsMap.get(newRoot);
      for (TreePath p : expandedPaths) {
        drillTree.setExpandedState(p, true);
      }
      if (drillTree.getSelection().isEmpty()) {
        drillTree.setSelection(new StructuredSelection(oldRoot), true);
      }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.ui.part.DrillDownAdapter#goHome()
     */
    @Override
    public void goHome() {
      // Works like goBack, but returns to the top-level root and restores the paths saved for that
      // root.
      Object oldRoot = drillTree.getInput();

      super.goHome();

      Object newRoot = drillTree.getInput();

      TreePath expandedPaths[] = expandedPathsMap.get(newRoot);
      for (TreePath p : expandedPaths) {
        drillTree.setExpandedState(p, true);
      }
      if (drillTree.getSelection().isEmpty()) {
        drillTree.setSelection(new StructuredSelection(oldRoot), true);
      }
    }


  }

  /**
   * Gets notified when the selection changes in the workbench.
   */
  private class IC_SelectionListener implements ISelectionListener {
    /**
     * Reacts only when the navigator is visible on the active page of the active desktop window.
     */
    public void selectionChanged(IWorkbenchPart part, final ISelection selection) {
      boolean sel = false;
      AIFDesktop desktop = AIFUtility.getActiveDesktop();
      if (desktop != null) {
        IWorkbenchWindow window = desktop.getDesktopWindow();
        if (window != null) {
          IWorkbenchPage page = window.getActivePage();
          if (page != null) {
            // check whether this view is visible on the active page
            sel = page.isPartVisible(NavigatorView.this);
          }
        }
      }
      // make sure part isn't event source and handle selection
      if ((sel) && (part != NavigatorView.this)) {
        Runnable runnable = new Runnable() {



          public void run() {
            handleSelection(selection);

          }
        };
        // handle the selection asynchronously
        Display.getDefault().asyncExec(runnable);
      }
    }

  }
}
