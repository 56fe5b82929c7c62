/*
 * Shows the home tree, whose input is an ICNTreeRoot wrapping one cached MDSHomePseudoFolder.
 * postCreateContent loads it in a background job, which sets the input on the UI thread and then
 * applies the saved session units. F5, the toolbar action, refreshDataInView and refreshHomeView
 * all refresh the same way: mark the home folder outdated, set a fresh input, then reinitialise
 * the unit maps. A perspective listener refreshes the singleton folders each time the MDS
 * perspective is activated again. The static home_view always points to the most recently
 * constructed instance.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.cm.ui.ICNTreeRoot;
import com.teamcenter.rac.common.comparers.ComponentComparer;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.views.TreeTableView;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("deprecation")
public class MDSHomeView extends TreeTableView
{

	public static final String ID = "com.teamcenter.rac.imm.views.main.mdsHome";
	private MDSHomePseudoFolder mdshomefolder;
	private ViewerHelper.ViewerHelperInfo mainViewerHelperInfo;
	/**
	 * Set in the constructor; the perspective listener calls startRefreshFoldersJob through it, so
	 * with several instances only the last one constructed is refreshed that way.
	 */
	public static MDSHomeView home_view = null;
	private Object input = null;
	private TreeViewerColumn treeViewerColumn;
	private IWorkbenchWindow perspectiveWindow;
	private IPerspectiveListener perspectiveListener;

	public static final Image releasedStateImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Released_new.png").createImage();

	public MDSHomeView()
	{
		super();

		this.setSyncSelectionsFromExternalParts(false);
		MDSHomeView.home_view = this;
	}

	protected Object getInitialInput(IMemento imemento1)
	{
		// Reuses the existing pseudo folder, so refresh() calls made on it through
		// getMDSHomeFolder affect the folder the viewer shows; only the ICNTreeRoot wrapper is
		// new. getMDSHomeFolder returns null until this has run once.
		mdshomefolder = mdshomefolder == null ? new MDSHomePseudoFolder(getTCSession()) : mdshomefolder;
		return new ICNTreeRoot(mdshomefolder);
	}

	@Override
	public void refreshDataInView()
	{
		// The folder must be marked outdated before setInput, so the new input makes getChildren
		// rebuild the child folders instead of returning the cached array.
		MDSHomeView.this.getMDSHomeFolder().refresh();
		setInput(getInitialInput(null));
		MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
		super.refreshDataInView();
	}

	@Override

	protected void createContent(Composite composite)
	{
		super.createContent(composite);

		KeyListener F5keyListener = new KeyAdapter()
		{

			@Override
			public void keyPressed(KeyEvent e)
			{

				// Only F5 is handled; every other key passes through untouched.
				if (e.keyCode == SWT.F5)
				{
					MDSHomeView.this.getMDSHomeFolder().refresh();
					setInput(getInitialInput(null));
					MDSUnitsCalculator.getInstance().initUpdateUnitMaps();

					System.out.println("F5 pressed");
				}
			}

		};

		getViewer().getControl().addKeyListener(F5keyListener);

		//Refreshes the MDS folders whenever the MDS perspective is activated again.
		perspectiveWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		perspectiveListener = new IPerspectiveListener()
		{
			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId)
			{
			}

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
			{
				if (perspective.getId().equals("com.teamcenter.rac.imm.perspective.MDSPerspective"))
				{
					// asyncExec runs the refresh on the UI thread after the activation event has
					// returned.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								//We should refresh only if it is not the first time
								if (!firstLoad)
								{
									MDSCatalogsFolder.getInstance().refresh();
									MDSClassFolder.getInstance().refresh();
									MDSUnitFolder.getInstance().refresh();
									MDSNewstuffFolder.getInstance().refresh();
									MDSSessionUnitFolder.getInstance().refresh();
									// The home pseudo folder's own flag is not reset here, so its
									// list of child folders stays as built and only the viewer is
									// refreshed from it.
									home_view.startRefreshFoldersJob();
								}

								firstLoad = false;

							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}

		};
		perspectiveWindow.addPerspectiveListener(perspectiveListener);

		contributeToActionBars();
	}

	static boolean firstLoad = true;

	protected void postCreateContent()
	{
		// The job runs off the UI thread, so setInput goes through syncExec. That call blocks
		// until the input is set, which guarantees initSavedSessionUnit runs after the tree has
		// its content.
		Job loadingJob = new Job("loading content")
		{

			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					monitor.beginTask("loading IMM objects", IProgressMonitor.UNKNOWN);

					Display.getDefault().syncExec(new Runnable()
					{
						@Override
						public void run()
						{
							setInput(getInitialInput(null));
						}
					});
					monitor.subTask("Setting Saved Session Unit");
					initSavedSessionUnit();
					return Status.OK_STATUS;
				} catch (Exception e)
				{
					e.printStackTrace();
					// Any exception ends the job with CANCEL_STATUS; the finally block closes the
					// monitor on both paths.
					return Status.CANCEL_STATUS;
				} finally
				{
					monitor.done();
				}
			}
		};

		loadingJob.setPriority(Job.INTERACTIVE);

		loadingJob.schedule();

	}

	protected void initSavedSessionUnit()
	{
		// Checks the user preferences (scope 1) first; only if both strings are non-empty are they
		// applied. Otherwise it falls back to the scope 4 preferences under the same check.
		// Example: aliases "a" with empty categories uses the fallback. If setSession throws for
		// valid user values, no fallback is tried.
		String sessionUnitAliasNames ="";
		String sessionUnitCategories = "";
		try {
			sessionUnitAliasNames = HDSMdsUtility.getStringPreference(1, "IMM_SESSION_UNIT_ALIASNAMES_USER");
			sessionUnitCategories = HDSMdsUtility.getStringPreference(1, "IMM_SESSION_UNIT_CATEGORIES_USER");
		}
		catch (Exception e) {
			//fail gracefully
		}
		if(sessionUnitCategories != null && sessionUnitAliasNames != null && !sessionUnitCategories.isEmpty() && ! sessionUnitAliasNames.isEmpty()) {
			try {
				MDSUnitsCalculator.getInstance().setSession(sessionUnitAliasNames , sessionUnitCategories);
			}
			catch (Exception e)
			{
				//fail gracefully
			}
		}
		else {
			//there's no user preference, try to get default preference
			try {
				sessionUnitAliasNames = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_ALIASNAMES");
				sessionUnitCategories = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES");
				if(sessionUnitCategories != null &&  sessionUnitAliasNames!= null && !sessionUnitCategories.isEmpty() && ! sessionUnitAliasNames.isEmpty()) {
					MDSUnitsCalculator.getInstance().setSession(sessionUnitAliasNames , sessionUnitCategories);
				}
			}
			catch (Exception e1)
			{
				//fail gracefully
			}
		}

	}

	public void setFocus()
	{
	}

	@Override
	public void dispose()
	{
		// The listener is registered only in createContent, so both fields stay null if the
		// content was never created.
		if (perspectiveWindow != null && perspectiveListener != null)
		{
			perspectiveWindow.removePerspectiveListener(perspectiveListener);
		}
		super.dispose();
	}

	protected void addColumns()
	{
		// If reading the home folder throws, this stays null and the null is still passed to
		// addViewerColumns below.
		Object tcComponent = null;
		try
		{
			tcComponent = getTCSession().getUser().getHomeFolder();
			// Columns from the home folder are built only once; the returned info is reused as the
			// base for later calls.
			if (mainViewerHelperInfo == null)
			{

				mainViewerHelperInfo = ViewerHelper.addViewerColumns(getTreeViewer(), (TCComponent) tcComponent, null);
			}
		} catch (TCException e)
		{
			e.printStackTrace();
		}

		ISelection treeSelection = getTreeViewer().getSelection();
		if (treeSelection instanceof IStructuredSelection)
		{
			IStructuredSelection lStructuredSelection = (IStructuredSelection) treeSelection;
			Object lFirstElement = lStructuredSelection.getFirstElement();

			// A selected component adds its columns onto the cached info. With no suitable
			// selection, the columns are rebuilt from the home folder and replace the cached info.
			if (lFirstElement != null && lFirstElement instanceof ComponentNode)
			{
				Object objComp = ((ComponentNode) lFirstElement).getAdapter(TCComponent.class);
				if (objComp != null && objComp instanceof TCComponent)
				{
					ViewerHelper.addViewerColumns(getTreeViewer(), (TCComponent) objComp, mainViewerHelperInfo);
				}
			} else
			{
				try
				{
					mainViewerHelperInfo = ViewerHelper.addViewerColumns(getTreeViewer(), (TCComponent) tcComponent, null);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	protected void refreshColumns(TCComponent tc)
	{
		if (tc != null)
		{
			ViewerHelper.addViewerColumns(getTreeViewer(), tc, mainViewerHelperInfo);
		}

	}

	protected void setInput(Object ob)
	{
		TreeViewer viewer = getTreeViewer();

		try
		{
			addColumns();
			// Fallback for the case where addColumns left the tree without any column.
			if (viewer != null && viewer.getTree() != null && viewer.getTree().getColumnCount() == 0)
			{
				try
				{
					Object tcComponent = getTCSession().getUser().getHomeFolder();
					mainViewerHelperInfo = ViewerHelper.addViewerColumns(getTreeViewer(), (TCComponent) tcComponent, null);
				} catch (Exception e)
				{
				}
			}
			//Added for cell color
			Tree tree = viewer.getTree();
			// getColumn(0) throws when there are no columns. The catch below then leaves
			// treeViewerColumn at its previous value, which may be null.
			TreeColumn column = tree.getColumn(0);
			treeViewerColumn = new TreeViewerColumn(viewer, column);
			//Label Provider for row color
			treeViewerColumn.setLabelProvider(new MDSLabelProvider());

		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		if (treeViewerColumn != null)
		{
			treeViewerColumn.getViewer().refresh(true);
		}

		// The input is applied even if the column setup failed. expandToLevel(2) expands the
		// top-level items one level, so their children are visible.
		this.input = ob;
		viewer.setInput(input);
		viewer.refresh(true);
		viewer.expandToLevel(2);

	}

	@SuppressWarnings("rawtypes")
	protected void setViewerComparator(StructuredViewer viewer)
	{
		// Element equality uses ComponentComparer, and the hash lookup enabled in setProviders
		// relies on it.
		viewer.setComparer(new ComponentComparer());
	}

	@SuppressWarnings("rawtypes")
	protected void setProviders(StructuredViewer viewer)
	{


		viewer.setContentProvider(new MDSHomeViewerContentProvider(viewer));
		viewer.setUseHashlookup(true);
	}

	protected void processDoubleClick(List<Object> list)
	{
		openByOpenCommandOnDoubleClick(list);
	}

	protected void processEventsInTreeViewer(TreeViewer treeViewer, AIFComponentEvent[] aifComponentEvent)
	{
	}

	public MDSHomePseudoFolder getMDSHomeFolder()
	{
		return mdshomefolder;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void viewerInputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// A null input skips the base class handling entirely.
		if (newInput != null)
		{
			super.viewerInputChanged(viewer, oldInput, newInput);
		}
	}

	/**
	 * The action bar menus 
	 */
	private void contributeToActionBars()
	{

		// Get the action bars for this view
		IActionBars bars = getViewSite().getActionBars();
		IMenuManager manager = bars.getMenuManager();
		// Add the following contributions to the menu
		// Group marker is used to indicate the start/end of a group. The content between start and end of a group should be managed(add/remove) to that group. 
		// Note: Groups are not collapsible. They are used only to structuring your menu/toolbar. 

		manager.add(new GroupMarker("folders"));
		manager.add(new Separator());
		manager.add(new GroupMarker("additions"));

		fillLocalToolBar(bars);
	}

	// Adds the refresh action to the toolbar and the view menu
	protected void fillLocalToolBar(IActionBars bars)
	{

		Action ExcluseNewRefresh = new Action()
		{

			@Override
			public void run()
			{
				// Same sequence as the F5 handler, without the base refreshDataInView; super.run()
				// here is Action.run.
				MDSHomeView.this.getMDSHomeFolder().refresh();
				setInput(getInitialInput(null));
				MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
				super.run();
			}
		};

		ExcluseNewRefresh.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/refresh_16.PNG"));
		ExcluseNewRefresh.setText(LocalizationMessages.Main_Refresh);
		ExcluseNewRefresh.setEnabled(true);
		bars.getToolBarManager().add(ExcluseNewRefresh);
		bars.getMenuManager().appendToGroup("additions", ExcluseNewRefresh);
	}

	public void startRefreshFoldersJob()
	{
		// Refreshes the viewer from the cached home folder node without setting a new input.
		getViewer().refresh(mdshomefolder);
	}

	public void refreshHomeView()
	{
		// Same three steps as the F5 handler, so other classes can trigger a full refresh.
		MDSHomeView.this.getMDSHomeFolder().refresh();
		setInput(getInitialInput(null));
		MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
	}

	public void refreshElement(Object object)
	{
		// Refreshes the element with label updates; does nothing until setInput has created the
		// column.
		if (treeViewerColumn != null)
			treeViewerColumn.getViewer().refresh(object, true);
	}
}
