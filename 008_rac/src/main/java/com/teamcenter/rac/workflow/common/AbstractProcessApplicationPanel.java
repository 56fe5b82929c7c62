/*
 * A Swing panel that shows one workflow process or process template in three linked views: a task
 * tree at top left, a task-properties panel at top right and a flow diagram below. Opening a
 * component goes through the subclass hook setRootValues, then queues session operations that fill
 * the tree, select its first row and set the flow diagram's root to the selected tree node. Work
 * that may reach the server runs as queued session operations, and changes to Swing components are
 * posted to the event thread with invokeLater or invokeAndWait. Tree selection, go-up/go-down
 * navigation and session component events all end in the same step, which rebuilds the flow view
 * from the tree's current selection and then refreshes the property view. setMode ties the view
 * mode to locking: browse mode ends editing and releases a lock held by this user, while edit
 * modes request one.
 */
package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.workflow.common.taskproperties.TaskPropertiesPanel;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public abstract class AbstractProcessApplicationPanel extends JPanel implements InterfaceAIFComponentEventListener, TreeSelectionListener, InterfaceSignalOnClose
{
	// applicationType
	public static final int BROWSE_MODE = 1;
	/**
	 * Values stored in mode. setMode treats BROWSE_MODE as read-only and treats every other value
	 * as an edit mode, requesting the template lock except in DESIGN_MODE.
	 */
	public static final int EDIT_MODE = 2;
	public static final int EDIT_OFFLINE_MODE = 3;
	public static final int DESIGN_MODE = 5;

	/**
	 * Last fallback in setNewTaskTemplateRegistryKeyName, used when the registry has neither the
	 * requested key's ".NAME" entry nor the default key's.
	 */
	private static final String DEFAULT_TASK_TEMPLATE_NAME = "Task";
	private static final String DEFAULT_TASK_TEMPLATE_REG_KEY = "defaultTaskTemplate";
	protected static final String INVALID_COMPONENT_TYPE_MSG_REG_KEY = "invalidComponentType.MESSAGE";

	/**
	 * Registry keys that registry.getString turns into the names of queued operations and into
	 * status-bar messages.
	 */
	private static final String LOCK_TASK_TEMPLATE_MSG_REG_KEY = "lockTaskTemplateMessage";
	private static final String UNLOCK_TASK_TEMPLATE_MSG_REG_KEY = "unlockTaskTemplateMessage";
	protected static final String INITIALIZE_DISPLAY_MSG_REG_KEY = "initializeDisplayMessage";
	protected static final String ILLEGAL_BROWSE_ACTION_MSG_REG_KEY = "illegalForBrowseModeMessage";
	protected static final String REFRESH_DISPLAY_MSG_REG_KEY = "refreshDisplayMessage";
	private static final String GONE_UP_MSG_REG_KEY = "goneUpMessage";
	private static final String GONE_DOWN_MSG_REG_KEY = "goneDownMessage";
	private static final String GONE_TOP_MSG_REG_KEY = "goneTopMessage";
	private static final String DELETE_TASK_DEPENDENCY_MSG_REG_KEY = "deletingTaskDependencyMessage";
	protected static final String NO_SELECTION_MSG_REG_KEY = "noSelectionMessage";
	/**
	 * Static, so one value is shared by every panel in the process; this class only reads and
	 * writes it through isDBA and setDBA.
	 */
	private static boolean dba = false;

	/**
	 * When true, setNewTaskTemplateRegistryKeyName leaves the current template key and template
	 * name unchanged.
	 */
	public boolean disableSelectTask = false;

	/** Top level GUI panel */
	protected JPanel contentPanel;
	/**
	 * The vertical split has the horizontal split on top and the flow pane below. The horizontal
	 * split has the tree side on the left and the property pane on the right. The constructor
	 * builds them and initializeDisplay sets their dividers.
	 */
	private SplitPane verticalSplitPane;
	private SplitPane horizontalSplitPane;
	protected JPanel topSide;
	private JScrollPane treeScrollPane;// Tree View Panel
	/**
	 * Created lazily by createTreeView and nulled by closeSignaled, so most methods check it for
	 * null before use.
	 */
	protected TCTree taskTreeView;
	private JScrollPane propertyScrollPane;// Task Property Panel
	protected TaskPropertiesPanel taskPropertyView;
	private JScrollPane flowScrollPane;// Flow View Panel
	/**
	 * Built by the subclass hook createFlowView. Its root is the context of the first node
	 * selected in the tree.
	 */
	public AbstractFlowView taskFlowView;

	/**
	 * Passed to the tree as its root in setTreeContents. No method in this class assigns it.
	 */
	protected AIFComponentContext rootContextObj;
	/**
	 * Task waiting to be selected in the flow diagram. setRoot and initialize clear it, and
	 * processShowInDisplayRequest clears it once the node is found or a lookup fails. While it
	 * stays set, every property-view update tries again.
	 */
	protected TCComponent needToShowInDisplayTask;
	protected int mode;

	/**
	 * taskTemplateName is picked by setNewTaskTemplateRegistryKeyName. taskTemplateDefinition
	 * caches the template that getNewTaskTemplate last found for that name.
	 */
	private String taskTemplateRegistryKeyName;
	private String taskTemplateName;
	private TCComponentTaskTemplate taskTemplateDefinition;

	/**
	 * Only the application constructor sets this, and getApplication falls back to a lookup from
	 * this component when it is null.
	 */
	protected AbstractAIFUIApplication theApp;

	protected TCSession session;
	protected Registry registry;
	/**
	 * The "EPMTaskTemplate" type, fetched on first use by the template queries and then reused.
	 */
	protected TCComponentTaskTemplateType processDefTypeCmp;

	/**
	 * These flags record what is registered so that attachListeners and detachListeners can each
	 * be called repeatedly without double registration or double removal.
	 */
	protected boolean listenerAttached = false;
	private boolean taskTreeViewListenerAttached = false;
	private boolean taskPropertyViewListenerAttached = false;

	protected TCComponent newTemplate;
	protected TCComponent oldTemplate;
	/**
	 * The process or template being shown. lock, unlock and setMode act on it, and
	 * processComponentEventsRequest falls back to it when nothing is selected.
	 */
	protected TCComponent rootTask;

	public String getTaskTemplateRegistryKeyName()
	{
		return taskTemplateRegistryKeyName;
	}

	public void setTaskTemplateRegistryKeyName(String keyName)
	{
		this.taskTemplateRegistryKeyName = keyName;
	}

	public String getTaskTemplateName()
	{
		return taskTemplateName;
	}

	public void setTaskTemplateName(String name)
	{
		this.taskTemplateName = name;
	}

	/**
	 * @param comp TCComponent
	 * @throws TCException
	 */
	protected abstract void setRootValues(TCComponent comp) throws TCException;

	/**
	 * @param comp
	 * @param type
	 * @throws TCException
	 */
	protected abstract void addItemEntries(TCComponent comp, String type) throws TCException;

	/**
	 * Lists the properties the tree caches for its nodes. createTreeView calls it only for a newly
	 * created tree.
	 */
	protected void setTreeFilterProperties()
	{
		if (taskTreeView != null)
		{
			String[] filterColumns =
			{ "object_string", "object_name", "predecessors", "task_type", "owning_site" };// List of default properties to cache
			taskTreeView.setCachingTCProperties(filterColumns);
		}
	}

	/**
	 * creates the flow view of the process
	 */
	protected abstract void createFlowView();

	/**
	 * creates the task property view
	 */
	protected abstract void createPropertyView();

	/**
	 * initializes the database tasktemplate design to be modified inside the ProcessApplicationPanel
	 */
	public abstract void initialize();

	/**
	 * @param task TCComponent
	 * @throws TCException
	 */
	protected abstract void lockRootTemplate(TCComponent task) throws TCException;

	/**
	 * Unlocks every template in one call on the template type. A failure is logged and shown in a
	 * dialog, and nothing is retried.
	 */
	protected void processUnlockAllRequest()
	{
		try
		{
			TCComponentTaskTemplateType.unlockAllTemplates();
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}
	}

	public static boolean isDBA()
	{
		return dba;
	}

	public static void setDBA(boolean dba)
	{
		AbstractProcessApplicationPanel.dba = dba;
	}

	public TCComponent getOldTemplate()
	{
		return oldTemplate;
	}

	public void setOldTemplate(TCComponent compPtr)
	{
		oldTemplate = compPtr;
	}

	public TCComponent getNewTemplate()
	{
		return newTemplate;

	}

	public void setNewTemplate(TCComponent compPtr)
	{
		newTemplate = compPtr;
	}

	public TCTree getTaskTreeView()
	{
		return taskTreeView;

	}

	/**
	 * Asks the template type to purge obsolete templates of the "EPMTaskTemplate" type. Errors are
	 * logged and shown.
	 */
	protected void processPurgeRequest()
	{
		try
		{
			TCComponentTaskTemplateType.purgeObsoleteTemplates(session.getTypeComponent("EPMTaskTemplate"));

		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}
	}

	/**
	 * Does nothing when no root is open. Otherwise the unlock is queued, so it has not happened
	 * yet when this method returns.
	 */
	public void unlock()
	{
		if (rootTask != null)
		{
			startUnlockOperation();
		}
	}

	/**
	 * Resets the status, then queues processUnlockRequest on the session's operation queue under a
	 * name read from the registry.
	 */
	private void startUnlockOperation()
	{
		session.setReadyStatus();
		String operationName = registry.getString(UNLOCK_TASK_TEMPLATE_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processUnlockRequest();
			}
		});

	}

	protected void processUnlockRequest()

	{
		try
		{

			// Only a template locked by the current user is unlocked. A running task, or a
			// template locked by someone else, is left as it is.
			if ((rootTask instanceof TCComponentTaskTemplate) && ((TCComponentTaskTemplate) rootTask).isLockedByMe())
			{
				rootTask.unlock();
			}
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}

	}

	/**
	 * Like unlock, this only queues the request and does nothing without a root.
	 */
	protected void lock()
	{
		if (rootTask != null)
		{
			startLockOperation();
		}
	}

	private void startLockOperation()
	{
		session.setReadyStatus();
		String operationName = registry.getString(LOCK_TASK_TEMPLATE_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processLockRequest();
			}
		});

	}

	/**
	 * The cast needs rootTask to be a template. setMode calls lock only in that case. clearCache
	 * makes the lock state come fresh from the server instead of from cached properties.
	 */
	protected void processLockRequest()
	{
		try
		{
			TCComponentTaskTemplate taskTemplate = (TCComponentTaskTemplate) rootTask;
			taskTemplate.clearCache();

			// Editing in the property panel is turned on only after the subclass lock succeeds.
			// This is the queued half of setMode's edit-mode path.
			lockRootTemplate(taskTemplate);
			// edit the properties
			if (!taskPropertyView.getEdit())
			{
				taskPropertyView.setEdit(true);
			}

			treeScrollPane.revalidate();
			treeScrollPane.repaint();
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
			((IProcessDesignerApplication) getApplication()).setMode(AbstractProcessApplicationPanel.BROWSE_MODE);

			treeScrollPane.revalidate();
			treeScrollPane.repaint();
		}

	}

	@Override
	public void closeSignaled()
	{
		// Listeners must be detached first, because detachListeners unregisters the tree and
		// property views only while those fields are still non-null.
		removeListeners();
		try
		{
			// Clears the flow view's node store and both roots before dropping the references, so
			// that the views stop holding the process components.
			if (taskFlowView != null)
			{
				if (taskFlowView.nodeStore != null)
				{
					taskFlowView.nodeStore.clear();
				}
				taskFlowView.setRoot(null);
				taskFlowView = null;
			}

			if (taskTreeView != null)
			{
				taskTreeView.setRoot(null);
				taskTreeView = null;
			}

			rootTask = null;
			taskPropertyView = null;

		}
		catch (TCException e)
		{
			e.printStackTrace();
		}

	}

	public void removeListeners()
	{
		// Public entry point. It only delegates to detachListeners.
		detachListeners();

	}

	protected void detachListeners()
	{
		// Each block removes a registration only if its flag says it was added, then resets the
		// flag. Calling this twice is harmless.
		if (listenerAttached)
		{
			session.removeAIFComponentEventListener(this);
			listenerAttached = false;
		}
		if (taskTreeView != null)
		{
			if (taskTreeViewListenerAttached)
			{
				session.removeAIFComponentEventListener(taskTreeView);
				taskTreeViewListenerAttached = false;
			}
		}
		if (taskPropertyView != null)
		{
			if (taskPropertyViewListenerAttached)
			{
				taskPropertyView.detachListeners();
				taskPropertyViewListenerAttached = false;
			}
		}
	}

	protected void attachListeners()
	{
		// The mirror of detachListeners. The tree and property view are registered only when they
		// exist, so this must run again after they are created for them to be included.
		if (!listenerAttached)
		{
			session.addAIFComponentEventListener(this);
			listenerAttached = true;
		}
		if (taskTreeView != null)
		{
			if (!taskTreeViewListenerAttached)
			{
				session.addAIFComponentEventListener(taskTreeView);
				taskTreeViewListenerAttached = true;
			}
		}
		if (taskPropertyView != null)
		{
			if (!taskPropertyViewListenerAttached)
			{
				taskPropertyView.attachListeners();
				taskPropertyViewListenerAttached = true;
			}
		}
	}

	/**
	 * @return int
	 */
	public int getMode()
	{
		return mode;
	}

	/**
	 * @param mode int
	 */
	public void setMode(int mode)
	{
		// The mode is always stored, but the views and locking are touched only after taskFlowView
		// exists. For EDIT_MODE on an unlocked template, editing is not enabled here: lock()
		// queues processLockRequest, which enables it once the lock succeeds.
		this.mode = mode;
		if (taskFlowView != null)
		{
			if (this.mode == BROWSE_MODE)
			{
				// Browse mode ends editing first, then queues a release of a lock held by this
				// user.
				if (taskPropertyView != null && taskPropertyView.getEdit())
				{
					taskPropertyView.setEdit(false);
				}
				if (rootTask != null && (rootTask instanceof TCComponentTaskTemplate) && ((TCComponentTaskTemplate) rootTask).isLockedByMe())
				{
					unlock();
				}
			}
			else
			{
				// Already holding the lock, for example when switching between two edit modes,
				// turns editing back on right away.
				if (!taskPropertyView.getEdit())
				{
					if (rootTask instanceof TCComponentTaskTemplate && ((TCComponentTaskTemplate) rootTask).isLockedByMe())
					{
						taskPropertyView.setEdit(true);
					}
				}
				// DESIGN_MODE only enables editing if the lock is already held. It never requests
				// one.
				if (mode != DESIGN_MODE)
				{// no need to lock in design mode
					if (rootTask != null)
					{
						if (rootTask instanceof TCComponentTaskTemplate)
						{
							if (!((TCComponentTaskTemplate) rootTask).isLockedByMe())
							{
								lock();
							}
						}
					}
				}

			}
		}
	}

	/**
	 * @return AbstractAIFUIApplication
	 */
	public AbstractAIFUIApplication getApplication()
	{
		// Uses the application given to the constructor when there is one. Otherwise it looks up
		// the current application for this component, which can yield null.
		if (theApp != null)
		{

			return theApp;
		}
		else
		{
			AbstractAIFUIApplication foundApplication = AbstractAIFUIApplication.getCurrentApplication(this);

			return foundApplication;
		}
	}

	/**
	 * @return TCComponent
	 */
	public TCComponent getRoot()
	{
		// May be null before anything is opened and after closeSignaled.
		return rootTask;
	}

	protected void setRoot(TCComponent comp)
	{
		// The pending show-in-display target is dropped, so a new root never tries to select a
		// node from an earlier process.
		needToShowInDisplayTask = null;

		try
		{
			// If the subclass hook throws, the error is shown and the views keep their previous
			// root, because the rebuild is never queued.
			setRootValues(comp);
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
			return;
		}

		startSetRootOperation();

	}

	private void startSetRootOperation()
	{

		session.setReadyStatus();
		// Both the tree rebuild and the later flow rebuild use the "initialize display" name for
		// their operation.
		String operationName = registry.getString(INITIALIZE_DISPLAY_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processSetRootRequest();
			}
		});

	}

	/**
	 * Order matters. createTreeView fills the tree and selects row 0 before returning. The
	 * viewport swap is then posted. The flow rebuild is queued last, so it reads the new tree
	 * selection.
	 */
	private void processSetRootRequest()
	{
		createTreeView();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setTreeViewContents();
			}
		});

		startSetFlowViewOperation();
	}

	/**
	 * Puts the tree in its pane when one exists and scrolls to the top-left, so a new root is not
	 * shown at the old scroll offset.
	 */
	private void setTreeViewContents()
	{
		if (taskTreeView != null)
		{
			treeScrollPane.getViewport().setView(taskTreeView);
		}

		treeScrollPane.getViewport().setViewPosition(new Point(0, 0));
		treeScrollPane.validate();
		treeScrollPane.repaint();
	}

	/**
	 * Must run off the event thread, because invokeAndWait throws when called from it. Here it
	 * runs inside queued operations. A reused tree loses this panel as its selection listener
	 * until setTreeContents adds it back, so the new root and the row-0 selection do not reach
	 * valueChanged.
	 */
	private void createTreeView()
	{
		if (taskTreeView == null)
		{
			taskTreeView = new TCTree(session, false, true);
			setTreeFilterProperties();
			// The tree is registered with the session directly here. taskTreeViewListenerAttached
			// is not set, and valueChanged depends on that flag.
			session.addAIFComponentEventListener(taskTreeView);// New Tree Listener
			taskTreeView.setFocusable(false);
			taskTreeView.addMouseListener(new TreeMouseListener());
		}
		else
		{
			taskTreeView.removeTreeSelectionListener(this);
		}

		if (taskTreeView != null)
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						setTreeContents();
					}
				});
			}
			catch (Exception ex)
			{
				// An interruption or an exception thrown inside setTreeContents is only printed,
				// and the tree may then be left without contents.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Any mouse press in the tree rebuilds the flow and property views from the tree selection,
	 * even when the selection did not change. The motion methods do nothing.
	 */
	class TreeMouseListener extends MouseAdapter implements MouseMotionListener
	{

		public void mousePressed(MouseEvent e)
		{
			refreshViewer();
		}

		public void mouseDragged(MouseEvent e)
		{
		}

		public void mouseMoved(MouseEvent e)
		{

		}
	}

	/**
	 *
	 */
	private synchronized void setTreeContents()
	{

		// Row 0 is the root node. The panel is added as selection listener last, so this initial
		// selection does not trigger valueChanged.
		if (taskTreeView != null)
		{
			taskTreeView.setRoot(rootContextObj, true);
			taskTreeView.setSelectionRow(0);

			RecursiveSwingListener.setSelectionFocus(taskTreeView); // Highlight anything in viewer
			taskTreeView.addTreeSelectionListener(this);
		}
	}

	/**
	 * Queues processSetFlowViewRequest, which only hands the real work to the event thread.
	 */
	private void startSetFlowViewOperation()
	{

		session.setReadyStatus();
		String operationName = registry.getString(INITIALIZE_DISPLAY_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processSetFlowViewRequest();
			}
		});

	}

	/**
	 * Called both from queued operations and directly from UI-thread navigation methods. Posting
	 * means the flow rebuild runs after any selection change already posted to the event thread.
	 */
	private void processSetFlowViewRequest()
	{

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setFlowViewContents();
			}
		});

	}

	/**
	 * Without a flow view nothing happens. Without a tree selection the flow view keeps its
	 * current root. Otherwise the first selected tree node becomes the flow root, the flow pane
	 * scrolls to the origin, and the property view follows that node's component.
	 */
	private void setFlowViewContents()
	{
		try
		{

			if (taskFlowView == null)
			{
				return;
			}

			AIFTreeNode[] nodes = null;
			if (taskTreeView != null)
			{
				nodes = taskTreeView.getSelectedNodes();
			}

			AIFTreeNode curNode = null;
			if (nodes != null && nodes.length > 0)
			{
				curNode = nodes[0];
			}

			final TCComponent curComp;
			if (curNode != null)
			{
				taskFlowView.setRoot(curNode.getContextComponent());

				flowScrollPane.getViewport().setView(taskFlowView);
				flowScrollPane.getViewport().setViewPosition(new Point(0, 0));
				flowScrollPane.validate();
				flowScrollPane.repaint();
				curComp = (TCComponent) curNode.getComponent();
				setTaskPropertyView(curComp);

			}

		}
		catch (TCException exception)
		{
			// The error is shown only if at least one code is neither 38041 nor 7010. For example,
			// the codes {38041, 7010} produce no dialog, {7010, any other code} produce one, and
			// an exception with no codes produces none.
			boolean showError = false;
			for (int i = 0; i < exception.errorCodeCount; i++)
			{
				if (exception.errorCodes[i] != 38041 && exception.errorCodes[i] != 7010)
				{
					showError = true;
				}
			}
			if (showError)
			{
				Debug.printStackTrace("Job,exception", exception);
				new MessageBox(exception).setVisible(true);
			}
		}

	}

	/**
	 * A null component or a missing property view returns at once. Otherwise the update is posted
	 * to the event thread.
	 */
	private void setTaskPropertyView(final TCComponent theCmp)
	{
		if (theCmp == null || taskPropertyView == null)
		{
			return;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setTaskPropertyViewContents(theCmp);
			}
		});
	}

	private void setTaskPropertyViewContents(TCComponent theCmp)
	{
		if (theCmp == null || taskPropertyView == null)
		{
			return;
		}
		// Templates and running tasks go to different setTask overloads. Any other type leaves the
		// panel's contents as they were but still shows and scrolls it.
		if (theCmp instanceof TCComponentTaskTemplate)
		{
			taskPropertyView.setTask((TCComponentTaskTemplate) theCmp);
		}
		else if (theCmp instanceof TCComponentTask)
		{
			taskPropertyView.setTask((TCComponentTask) theCmp);
		}

		propertyScrollPane.getViewport().setView(taskPropertyView);
		propertyScrollPane.getViewport().setViewPosition(new Point(0, 0));
		propertyScrollPane.revalidate();
		propertyScrollPane.repaint();

		// A pending show-in-display target is handled only after the property view is set, so it
		// is retried on every property update until processShowInDisplayRequest clears it.
		if (needToShowInDisplayTask != null)
		{
			startShowInDisplayOperation();
		}
	}

	/**
	 * This version takes no argument. On the event thread it reads the current selection (the flow
	 * view first, then the tree) and passes that component to the one-argument version, which
	 * posts again.
	 */
	private void setTaskPropertyView()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				AIFComponentContext currentCtx = getSelectedContextObject();

				TCComponent currentComp = null;
				if (currentCtx != null)
				{
					currentComp = (TCComponent) currentCtx.getComponent();
				}

				if (currentComp != null)
				{
					setTaskPropertyView(currentComp);
				}
			}
		});
	}

	// Queues creation of the "flow", "tree", and "property" views for the current root
	protected void startInitProcViewsOperation()
	{
		session.setReadyStatus();
		String operationName = registry.getString(INITIALIZE_DISPLAY_MSG_REG_KEY);

		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processInitProcViewsRequest();
			}
		});

	}

	/**
	 * The tree is filled first on the operation thread. The subclass hooks that create the flow
	 * and property views run inside the posted task, and each view is placed only if its pane and
	 * viewport exist.
	 */
	private void processInitProcViewsRequest()
	{
		createTreeView();
		if (taskTreeView != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (treeScrollPane != null && treeScrollPane.getViewport() != null)
					{
						treeScrollPane.getViewport().setView(taskTreeView);
					}

					createFlowView();
					if (flowScrollPane != null && flowScrollPane.getViewport() != null)
					{
						flowScrollPane.getViewport().setView(taskFlowView);
					}

					createPropertyView();
					if (propertyScrollPane != null && propertyScrollPane.getViewport() != null)
					{
						propertyScrollPane.getViewport().setView(taskPropertyView);
					}

					if (needToShowInDisplayTask != null)
					{
						startShowInDisplayOperation();
					}
					if (contentPanel != null)
					{
						contentPanel.validate();
						contentPanel.repaint();
					}
				}
			});

		}

		// This runs on the operation thread right after the post, not inside it. If createFlowView
		// has not run yet, setMode only records BROWSE_MODE.
		setMode(AbstractProcessApplicationPanel.BROWSE_MODE);
	}

	/**
	 * Only resets the session status; it queues nothing.
	 */
	protected void startInitProcAppOperation()
	{
		session.setReadyStatus();
	}

	/**
	 * @return AIFComponentContext
	 */
	public AIFComponentContext getSelectedContextObject()
	{
		// Returns the first entry from getSelectedContextObjects, or null when that array is null
		// or empty.
		AIFComponentContext[] array = getSelectedContextObjects();
		AIFComponentContext primObj = null;
		if (array != null && array.length > 0)
		{
			primObj = array[0];
		}

		return primObj;
	}

	/**
	 * @return AIFComponentContext[]
	 */
	public AIFComponentContext[] getSelectedContextObjects()
	{
		// A selection in the flow view takes precedence. The tree's selection is used only when
		// the flow view has none, and the result may still be null or empty.
		AIFComponentContext[] selectedContextObjectsArray = null;
		if (taskFlowView != null)
		{
			selectedContextObjectsArray = taskFlowView.getSelectedContextObjects();
		}
		if (selectedContextObjectsArray == null || selectedContextObjectsArray.length < 1)
		{
			if (taskTreeView != null)
			{
				selectedContextObjectsArray = taskTreeView.getSelectedContexts();
			}
		}

		return selectedContextObjectsArray;
	}

	/**
	 * @return InterfaceAIFComponent[]
	 */
	public InterfaceAIFComponent[] getSelectedComponentObjects()
	{
		// Returns null, not an empty array, when nothing is selected. Otherwise it returns one
		// component for each context, in the same order.
		InterfaceAIFComponent[] selectedCompObjArray = null;

		AIFComponentContext[] selectedObjs = getSelectedContextObjects();
		if (selectedObjs != null)
		{
			int count = selectedObjs.length;
			if (count > 0)
			{
				selectedCompObjArray = new InterfaceAIFComponent[count];
				for (int i = 0; i < count; i++)
				{
					selectedCompObjArray[i] = selectedObjs[i].getComponent();
				}
			}
		}
		return selectedCompObjArray;
	}

	/**
	 * Queued without a name and without resetting the status, unlike the other operations here.
	 */
	private void startShowInDisplayOperation()
	{

		session.queueOperation(new AbstractAIFOperation()
		{
			@Override
			public void executeOperation()
			{
				processShowInDisplayRequest();
			}
		});
	}

	/**
	 * Makes the flow diagram show the target's parent, then selects the target in it. A component
	 * that is neither a task nor a template clears the target. A target with no parent leaves it
	 * pending.
	 */
	private void processShowInDisplayRequest()
	{
		try
		{
			if (needToShowInDisplayTask == null)
			{
				return;
			}

			TCComponent parentComp = null;
			if (needToShowInDisplayTask instanceof TCComponentTaskTemplate)
			{
				parentComp = ((TCComponentTaskTemplate) needToShowInDisplayTask).getParent();
			}
			else if (needToShowInDisplayTask instanceof TCComponentTask)
			{
				parentComp = ((TCComponentTask) needToShowInDisplayTask).getParent();
			}
			else
			{
				needToShowInDisplayTask = null;
				return;
			}

			if (parentComp == null)
			{
				return;
			}

			if (taskFlowView != null)
			{
				// Nothing in the tree needs to move if the flow view already shows the parent.
				// Only the final selection step runs.
				if (parentComp != taskFlowView.getParentComponent())
				{

					TCTreeNode curSelectedNode = null;
					if (taskTreeView != null)
					{
						curSelectedNode = (TCTreeNode) taskTreeView.findNode(parentComp);
					}

					// The parent is not in the tree yet. Ancestors are pushed until one is found,
					// then children are loaded top-down while popping. For example, with target T
					// under P under G under the loaded root R: push P, push G, find R, load R, pop
					// G and load it, pop P and load it. P is then the selected node.
					if (curSelectedNode == null)
					{
						Stack parentList = new Stack();
						while ((curSelectedNode == null) && (parentComp != null))
						{
							parentList.push(parentComp);

							if (parentComp instanceof TCComponentTaskTemplate)
							{
								parentComp = ((TCComponentTaskTemplate) parentComp).getParent();
							}
							else if (parentComp instanceof TCComponentTask)
							{
								parentComp = ((TCComponentTask) parentComp).getParent();
							}
							if ((parentComp != null) && (taskTreeView != null))
							{
								curSelectedNode = (TCTreeNode) taskTreeView.findNode(parentComp);
							}

						}

						TCComponent tmpComp;
						if (curSelectedNode != null && taskTreeView != null)
						{
							taskTreeView.processLoadChildren(curSelectedNode, false);
						}
						while (!parentList.empty())
						{
							tmpComp = (TCComponent) parentList.pop();
							if (taskTreeView != null)
							{
								curSelectedNode = (TCTreeNode) taskTreeView.findNode(tmpComp);
								if (curSelectedNode != null)
								{
									taskTreeView.processLoadChildren(curSelectedNode, false);
								}
							}

						}

					}

					// No ancestor was found in the tree, so the target stays pending and nothing
					// is selected.
					if (curSelectedNode == null)
					{
						return;
					}

					TreePath aPath = new TreePath(curSelectedNode.getPath());

					if (taskTreeView != null)
					{
						// The selection listener is removed around setSelectionPath so that
						// valueChanged does not queue another flow rebuild. The explicit
						// processSetFlowViewRequest below posts after this task, so it reads the
						// new selection.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								taskTreeView.removeTreeSelectionListener(AbstractProcessApplicationPanel.this);
								taskTreeView.setSelectionPath(aPath);
								taskTreeView.addTreeSelectionListener(AbstractProcessApplicationPanel.this);

							}
						});
					}

					processSetFlowViewRequest();
				}
			}

			// The flow node is matched by the target's toString text. If no node matches, the
			// target stays set and a later property-view update tries again.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (this != null)
					{
						if (taskFlowView != null)
						{
							if (needToShowInDisplayTask != null)
							{
								String theActivityName = needToShowInDisplayTask.toString();
								AbstractFlowNode tmpNode = taskFlowView.findFlowNode(theActivityName);
								if (tmpNode != null)
								{
									taskFlowView.setSelectedFlowNode(tmpNode);
									taskFlowView.scrollRectToVisible(tmpNode.getBounds());

									needToShowInDisplayTask = null;
								}

							}
						}
					}
				}
			});

		}
		catch (TCException exception)
		{
			boolean showError = false;
			for (int i = 0; i < exception.errorCodeCount; i++)
			{
				if (exception.errorCodes[i] != 38041 && exception.errorCodes[i] != 7010)
				{
					showError = true;
				}
			}
			if (showError)
			{
				Debug.printStackTrace("Job,exception", exception);
				new MessageBox(exception).setVisible(true);
			}
			// After an error the target is dropped, so the failing lookup is not repeated on every
			// later property update.
			needToShowInDisplayTask = null;
			return;
		}
	}

	/**
	 * @param option int
	 * @return Vector
	 */
	protected Vector getAllRootTaskTemplates(int option)
	{
		// Returns null when the type cannot be found or no templates exist. If a getRoot call
		// fails partway, the dialog is shown and the vector filled so far is returned.
		Vector allRootTaskTemplates = null;
		try
		{
			TCComponentTaskTemplate[] tempRootCmpObjects = null;
			if (processDefTypeCmp == null)
			{
				processDefTypeCmp = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
			}

			if (processDefTypeCmp != null)
			{
				tempRootCmpObjects = processDefTypeCmp.extentTemplates(option);
			}
			int count;
			if ((tempRootCmpObjects == null) || ((count = tempRootCmpObjects.length) < 1))
			{
				return null;
			}
			allRootTaskTemplates = new Vector(count);
			List objectList = new ArrayList(count);
			for (TCComponentTaskTemplate element : tempRootCmpObjects)
			{
				objectList.add(element);
			}
			// These properties are loaded for all templates in one batch before the loop reads
			// each template's root, instead of one template at a time.
			String[] propertyNames =
			{ "root_task_template", "object_name", "template_stage", "object_desc", "start_node_location", "owning_site", "icon_key" };
			TCComponentType.getTCPropertiesSet(objectList, propertyNames);

			for (int i = 0; i < count; i++)
			{
				allRootTaskTemplates.addElement(tempRootCmpObjects[i].getRoot());
			}

			return allRootTaskTemplates;
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}
		return allRootTaskTemplates;
	}

	/**
	 * @return Vector
	 */
	protected Vector getExtentModifiableTemplates()
	{
		// Same contract as getAllRootTaskTemplates, but for the templates the type reports as
		// modifiable and without the batch property load.
		Vector allModifiableTemplates = null;
		try
		{
			TCComponentTaskTemplate[] tempModifiableCmpObjects = null;
			if (processDefTypeCmp == null)
			{
				processDefTypeCmp = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
			}
			if (processDefTypeCmp != null)
			{
				tempModifiableCmpObjects = processDefTypeCmp.extentModifiableTemplates();
			}
			int count;
			if ((tempModifiableCmpObjects == null) || ((count = tempModifiableCmpObjects.length) < 1))
			{
				return null;
			}

			allModifiableTemplates = new Vector(count);
			for (int i = 0; i < count; i++)
			{
				allModifiableTemplates.addElement(tempModifiableCmpObjects[i].getRoot());
			}

			return allModifiableTemplates;
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}
		return allModifiableTemplates;
	}

	/**
	 * @return TCComponentTaskTemplate
	 */
	public TCComponentTaskTemplate getNewTaskTemplate()
	{
		// The cached definition is reused while its name equals taskTemplateName. Otherwise the
		// first root template with that name replaces it. If none matches, the earlier definition
		// (or null) is returned. With no name set, the cache is returned unchanged.
		if (taskTemplateName != null)
		{
			try
			{
				if (taskTemplateDefinition == null || (!taskTemplateName.equals(taskTemplateDefinition.getName())))
				{
					Vector allRootTaskTemplates = getAllRootTaskTemplates(2);
					int size = 0;
					if (allRootTaskTemplates != null)
					{
						size = allRootTaskTemplates.size();
					}

					TCComponentTaskTemplate curTaskTemplate;
					String curTaskTemplateName;
					for (int i = 0; i < size; i++)
					{
						curTaskTemplate = (TCComponentTaskTemplate) allRootTaskTemplates.elementAt(i);
						curTaskTemplateName = curTaskTemplate.getName();
						if (taskTemplateName.equals(curTaskTemplateName))
						{

							taskTemplateDefinition = curTaskTemplate;
							break;
						}
					}
				}
			}
			catch (TCException exception)
			{
				Debug.printStackTrace("Job,exception", exception);
				new MessageBox(exception).setVisible(true);
			}
		}

		return taskTemplateDefinition;
	}

	public TaskPropertiesPanel getTaskPropertiesPanel()
	{
		return taskPropertyView;
	}

	/**
	 * Session listener callback. The work is queued so it runs on the session's operation queue,
	 * not on the thread that delivered the events.
	 */
	public void processComponentEvents(final AIFComponentEvent[] compEventsArray)
	{
		String operationName = registry.getString(REFRESH_DISPLAY_MSG_REG_KEY);
		session.setReadyStatus();
		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processComponentEventsRequest(compEventsArray);
			}
		});
	}

	/**
	 * Works in three steps. A property change on the flow view's parent task refreshes its
	 * subtasks and ends the call. Deletion of that parent forces a full flow rebuild. Otherwise
	 * each event updates the matching flow node, and the collected flags decide what is repainted.
	 */
	protected void processComponentEventsRequest(AIFComponentEvent[] compEventsArray)
	{
		try
		{

			AIFComponentEvent curCompEvent = null;
			InterfaceAIFComponent curComponent = null;
			boolean isRootChild = false;

			AIFComponentContext flowViewRootCtx = null;
			if (taskFlowView != null)
			{
				flowViewRootCtx = taskFlowView.getRoot();
			}

			TCComponent flowViewParentTask = null;
			if (flowViewRootCtx != null)
			{
				flowViewParentTask = (TCComponent) flowViewRootCtx.getComponent();
			}
			if (flowViewParentTask != null)
			{

				curComponent = null;
				curCompEvent = null;
				for (AIFComponentEvent element : compEventsArray)
				{
					curCompEvent = element;
					if (curCompEvent instanceof AIFComponentPropertyChangeEvent)
					{
						curComponent = curCompEvent.getComponent();
						if (curComponent instanceof TCComponentTask)
						{

							TCComponentTask tmpTask = (TCComponentTask) curComponent;
							// Returning here skips every other event in the batch, even deletes or
							// updates of other components.
							if (tmpTask.equals(flowViewParentTask))
							{
								tmpTask.clearCache();
								TCComponentTask[] childTasks = ((TCComponentTask) flowViewParentTask).getSubtasks();
								TCComponentType.refresh(new ArrayList(Arrays.asList(childTasks)));
								return;
							}
						}
					}

				}

				curComponent = null;
				curCompEvent = null;

				for (AIFComponentEvent element : compEventsArray)
				{
					curCompEvent = element;

					// Only the leading run of delete events is checked. For events [delete A,
					// change B, delete parent], the scan stops at B and isRootChild stays false.
					if (!(curCompEvent instanceof AIFComponentDeleteEvent))
					{
						break;
					}

					curComponent = curCompEvent.getComponent();
					if ((curComponent instanceof TCComponentTaskTemplate) || (curComponent instanceof TCComponentTask))
					{
						TCComponent tmpComp = (TCComponent) curComponent;

						if (tmpComp.equals(flowViewParentTask))
						{

							isRootChild = true;
							break;
						}
					}

				}
			}

			boolean refreshViews = false;
			boolean refreshTree = false;
			// -1 means no update has been reported. confirmNodeUpdated returns 1 to ask for a view
			// refresh and 2 to ask for a tree refresh, and any other value changes nothing.
			int result = -1;

			if (isRootChild == false)
			{
				ArrayList list = new ArrayList();
				curComponent = null;
				curCompEvent = null;
				for (AIFComponentEvent element : compEventsArray)
				{
					curCompEvent = element;
					if (!(curCompEvent instanceof AIFComponentDeleteEvent))
					{
						curComponent = curCompEvent.getComponent();
						if ((curComponent instanceof TCComponentTaskTemplate) || (curComponent instanceof TCComponentTask) || (curComponent instanceof TCComponentRuleHandler) || (curComponent instanceof TCComponentActionHandler))
						{
							list.add((TCComponent) curComponent);
						}
					}
				}
				// Properties of every component that still exists are loaded in one batch, so the
				// per-event updates below read from the cache. Deleted components are left out.
				if (!list.isEmpty())
				{
					String[] components =
					{ "task_template", "parent_task_template1", "location", "state", "child_tasks", "task_type", "viewed_by_me", "responsible_party", "late_flag", "secure_task", "task_state", "job_name", "object_name", "due_date", "iconKey", "predecessors" };
					TCComponentType.cacheTCPropertiesSet(list.toArray(), components, true);
				}

				TCComponent newComp = null;
				curComponent = null;
				curCompEvent = null;
				boolean haveCheckedRoot = false;
				// A change event on the flow's parent asks the flow view to add new nodes. The
				// parent itself is refreshed at most once per batch, with haveCheckedRoot tracking
				// that, while every other component is refreshed for each of its events.
				for (AIFComponentEvent element : compEventsArray)
				{
					curCompEvent = element;
					curComponent = curCompEvent.getComponent();

					if ((curComponent instanceof TCComponentTaskTemplate) || (curComponent instanceof TCComponentTask) || (curComponent instanceof TCComponentRuleHandler) || (curComponent instanceof TCComponentActionHandler))
					{
						boolean needToRefresh = false;
						newComp = (TCComponent) curComponent;
						if (curCompEvent instanceof AIFComponentDeleteEvent)
						{

							if (confirmNodeDeleted(newComp))
							{
								refreshTree = true;
							}
						}

						else
						{
							if (curCompEvent instanceof AIFComponentChangeEvent)
							{
								if (flowViewParentTask != null)
								{
									if (newComp.equals(flowViewParentTask))
									{
										if (confirmNodeAdded())
										{
											refreshViews = true;
										}
									}
								}
								else
								{
									Debug.println("flowViewParentTask is null========");
								}
							}

							needToRefresh = false;
							if (flowViewParentTask != null && newComp.equals(flowViewParentTask))
							{
								if (!haveCheckedRoot)
								{
									needToRefresh = true;
									haveCheckedRoot = true;
								}
							}
							else
							{
								needToRefresh = true;
							}

							if (needToRefresh)
							{
								result = confirmNodeUpdated(newComp);
								if (result == 1)
								{
									refreshViews = true;
								}
								else if (result == 2)
								{
									refreshTree = true;
								}
							}

						}

					}
				}
			}
			// the root node was deleted
			else
			{
				refreshTree = true;
			}

			if (refreshViews || refreshTree)
			{
				// In design mode any change marks the process definition as modified, but only
				// when the application is a process viewer.
				if (getMode() == AbstractProcessApplicationPanel.DESIGN_MODE)
				{
					if (theApp instanceof IProcessViewerApplication)
					{
						((IProcessViewerApplication) theApp).setProcessDefinitionModified(true);
					}
				}
				AIFComponentContext[] selectedContexts = null;
				if (taskTreeView != null)
				{
					selectedContexts = taskTreeView.getSelectedContexts();
				}
				// With a tree selection, or with no tree at all, the selected paths are expanded
				// before returning. Otherwise the tree exists with nothing selected, and row 0 is
				// selected instead.
				if ((selectedContexts != null && selectedContexts.length >= 1) || taskTreeView == null)
				{
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							if (taskTreeView != null)
							{
								if (AbstractProcessApplicationPanel.this != null && taskTreeView != null)
								{
									taskTreeView.expand(taskTreeView.getSelectionPaths());
								}
							}
						}
					});

					if (treeScrollPane != null)
					{
						treeScrollPane.revalidate();
						treeScrollPane.repaint();
					}

					// The flow's parent was deleted, so the whole flow view is rebuilt from the
					// tree selection instead of just redrawing its lines.
					if (isRootChild)
					{
						startSetFlowViewOperation();
					}

					else
					{
						if (taskFlowView != null)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									if (taskFlowView != null)
									{
										taskFlowView.refreshAllFlowLines();
									}
									if (taskTreeView != null)
									{

										taskTreeView.refresh();
									}
									if (flowScrollPane != null)
									{
										flowScrollPane.revalidate();
										flowScrollPane.repaint();
									}
								}
							});
						}
						// A tree change reloads the property view from the current selection.
						// Otherwise the view is reset only when the selected component, or
						// rootTask when nothing is selected, is a different object from the one
						// shown.
						if (refreshTree)
						{
							setTaskPropertyView();
						}
						else
						{
							AIFComponentContext currentCtx = getSelectedContextObject();
							TCComponent currentComp = null;
							if (currentCtx != null)
							{
								currentComp = (TCComponent) currentCtx.getComponent();
							}

							if (currentComp == null)
							{
								currentComp = rootTask;
							}
							if (taskPropertyView != null)
							{
								if (currentComp != taskPropertyView.getTask())
								{
									setTaskPropertyView(currentComp);
								}
							}
						}
						propertyScrollPane.revalidate();
						propertyScrollPane.repaint();
					}
				}
				else
				{
					// Selecting row 0 reaches valueChanged, which queues a flow rebuild for the
					// root.
					taskTreeView.setSelectionRow(0);
				}
			}
		}
		catch (Exception exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}
	}

	/**
	 * @param comp
	 */
	protected boolean confirmNodeDeleted(TCComponent comp) throws TCException
	{
		// Returns false when there is no flow view, so the tree is not marked for refresh.
		boolean removedViewerNode = false;
		if (taskFlowView != null)
		{
			removedViewerNode = taskFlowView.removeFlowNode(comp);
		}

		return removedViewerNode;
	}

	/**
	 * @param comp
	 */
	protected int confirmNodeUpdated(TCComponent comp) throws TCException
	{
		// Returns 0 when there is no flow view, and that code triggers neither kind of refresh.
		int updatedViewerNode = 0;
		if (taskFlowView != null)
		{
			updatedViewerNode = taskFlowView.refreshFlowNode(comp);
		}

		return updatedViewerNode;
	}

	protected boolean confirmNodeAdded() throws TCException
	{
		// Returns false without a flow view. Otherwise the flow view's result decides whether the
		// views are refreshed.
		boolean addedViewerNode = false;
		if (taskFlowView != null)
		{
			addedViewerNode = taskFlowView.addFlowNodes();
		}

		return addedViewerNode;
	}

	protected void setTaskTemplateDefinition(TCComponentTaskTemplate templateDefinition)
	{
		taskTemplateDefinition = templateDefinition;
	}

	public void confirmNodeSelectionChanged()
	{
		// The comparison is by identity. With nothing selected, null is passed on and the property
		// view keeps showing its previous task.
		AIFComponentContext currentCtx = getSelectedContextObject();
		TCComponent currentComp = null;
		if (currentCtx != null)
		{
			currentComp = (TCComponent) currentCtx.getComponent();
		}
		if (currentComp != taskPropertyView.getTask())
		{
			setTaskPropertyView(currentComp);
		}
	}

	/**
	 * Moves the tree selection to the parent of the flow view's root node. The tree root is used
	 * instead when the flow view has no root, the node is not in the tree, or the node is already
	 * the root.
	 */
	public void goUpALevel()
	{
		AIFComponentContext flowCtx = null;
		if (taskFlowView != null)
		{
			flowCtx = taskFlowView.getRoot();
		}

		TCTreeNode selNode = null;
		if (flowCtx != null)
		{
			TCComponent comp = (TCComponent) flowCtx.getComponent();
			if (comp != null)
			{
				if (taskTreeView != null)
				{
					selNode = (TCTreeNode) taskTreeView.findNode(comp); // Searches the entire tree
				}
			}
			if (selNode != null)
			{
				selNode = (TCTreeNode) selNode.getParent();// One level up
			}
		}

		if (selNode == null)
		{
			if (taskTreeView != null)
			{
				selNode = (TCTreeNode) taskTreeView.getRootNode();// One up is the root node
			}
		}

		if (selNode != null)
		{
			TreePath aPath = new TreePath(selNode.getPath());
			if (taskTreeView != null)
			{
				// The listener is removed around the selection change, so the flow is rebuilt
				// once, by the explicit request below.
				taskTreeView.removeTreeSelectionListener(this);
				taskTreeView.setSelectionPath(aPath);
				taskTreeView.addTreeSelectionListener(this);
			}

			processSetFlowViewRequest();
			String message = registry.getString(GONE_UP_MSG_REG_KEY);
			session.setStatus(message);
		}
	}

	/**
	 * Queued because finding and expanding tree nodes may load children from the server.
	 */
	public void goDownALevel()
	{
		String operationName = registry.getString(GONE_DOWN_MSG_REG_KEY);
		session.setReadyStatus();

		session.queueOperation(new AbstractAIFOperation(operationName)
		{
			@Override
			public void executeOperation()
			{
				processGoDownALevelRequest();
			}
		});
	}

	/**
	 * Selects the first child of the given node and rebuilds the flow from it. A node with no
	 * children changes nothing and sets no status message.
	 */
	public void processTreeNodeSelect(AIFTreeNode selNode)
	{
		if (selNode.getChildCount() > 0) // If there are child nodes
		{
			selNode = (AIFTreeNode) selNode.getFirstChild();

			if (selNode != null)
			{

				TreePath aPath = new TreePath(selNode.getPath());
				if (taskTreeView != null)// Select the node
				{
					taskTreeView.removeTreeSelectionListener(this);
					taskTreeView.setSelectionPath(aPath);
					taskTreeView.repaint();
					taskTreeView.addTreeSelectionListener(this);
				}

				processSetFlowViewRequest();
				String message = registry.getString(GONE_DOWN_MSG_REG_KEY);
				session.setStatus(message);
			}
		}
	}

	/**
	 * Starts from the first task selected in the flow view. Its parent's children are loaded if
	 * needed so the task has a tree node, and that node is then used. If that fails, the first
	 * tree selection is used. The node's children are loaded, and on the event thread the
	 * selection moves to its first child.
	 */
	public void processGoDownALevelRequest()
	{
		AIFComponentContext[] contexts = null;
		AIFComponentContext primCtx = null;
		AIFTreeNode selNode = null;

		// Take the first selected task in the Flow Viewer
		if (taskFlowView != null)
		{
			contexts = taskFlowView.getSelectedContextObjects();
		}
		TCComponent selComp;
		if (contexts != null && contexts.length > 0)// Select the top Child in the Tree
		{
			primCtx = contexts[0];
			selComp = (TCComponent) primCtx.getComponent();

			TCComponent primCtxParent = (TCComponent) primCtx.getParentComponent();
			selNode = null;
			if (taskTreeView != null)
			{
				selNode = taskTreeView.findNode(primCtxParent);
				if (selNode != null)
				{

					if (selNode.getChildCount() < 1)// Load if node not expanded
					{
						taskTreeView.processLoadChildren(selNode, false);
					}

					selNode = taskTreeView.findNode(selComp);
				}
			}

		}
		// The fallback used when the flow view has no selection or the task's node cannot be
		// found.
		if (selNode == null)
		{
			AIFTreeNode[] nodes = null;
			if (taskTreeView != null)
			{
				nodes = taskTreeView.getSelectedNodes();
			}

			if (nodes != null && nodes.length > 0)
			{
				selNode = nodes[0];
			}
		}
		if (selNode != null)
		{
			if (taskTreeView != null && selNode.getChildCount() < 1)// Load if node not expanded
			{
				taskTreeView.processLoadChildren(selNode, false);
			}
			final AIFTreeNode selNode1 = selNode;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					processTreeNodeSelect(selNode1);
				}
			});
		}
	}

	/**
	 * The root task object gets set for both tree viewer and flow viewer and both select the current node.
	 *
	 * @param primCtx AIFComponentContext
	 */
	public void openSelection(AIFComponentContext primCtx)
	{

		// Nothing happens unless the context's parent is already in the tree. Its children are
		// loaded when it has none, and the component's node is then selected. The flow is rebuilt
		// only when the selection path actually changes.
		AIFTreeNode selNode = null;
		TCComponent primCtxComp = (TCComponent) primCtx.getComponent();
		TCComponent primCtxParent = (TCComponent) primCtx.getParentComponent();
		selNode = null;
		if (taskTreeView != null)
		{
			selNode = taskTreeView.findNode(primCtxParent);
		}
		if (selNode != null)

		{
			if (selNode.getChildCount() < 1)// Load if node not expanded
			{
				if (taskTreeView != null)
				{
					taskTreeView.processLoadChildren(selNode, false);
				}
			}

			selNode = null;
			if (taskTreeView != null)
			{
				selNode = taskTreeView.findNode(primCtxComp);
			}
			if (selNode != null)
			{
				TreePath aPath = new TreePath(selNode.getPath());
				if (taskTreeView != null)
				{
					if (!aPath.equals(taskTreeView.getSelectionPath()))
					{
						// The listener is not removed here, so this selection also reaches
						// valueChanged, which can queue a further flow rebuild.
						taskTreeView.setSelectionPath(aPath);
						taskTreeView.repaint();

						processSetFlowViewRequest();
					}

				}

			}
		}

	}

	public void goTopLevel()
	{
		if (taskTreeView != null)
		{
			// Selecting row 0 moves to the tree root. The status is set right away, and the flow
			// rebuild is queued under the same message.
			taskTreeView.setSelectionRow(0);
		}
		String message = registry.getString(GONE_TOP_MSG_REG_KEY);
		session.setStatus(message);
		session.queueOperation(new AbstractAIFOperation(message)
		{
			@Override
			public void executeOperation()
			{
				processSetFlowViewRequest();
			}
		});
	}

	/**
	 * The name is looked up as "<key>.NAME", then as "defaultTaskTemplate.NAME", then falls back
	 * to "Task". For example, a key with no registry entry and no default entry yields "Task". The
	 * key itself is stored even when its entry is missing.
	 */
	public void setNewTaskTemplateRegistryKeyName(String keyName)
	{
		if (!disableSelectTask)
		{
			taskTemplateRegistryKeyName = keyName;
			taskTemplateName = registry.getString(taskTemplateRegistryKeyName + "." + "NAME", null);
			if (taskTemplateName == null)
			{
				taskTemplateName = registry.getString(DEFAULT_TASK_TEMPLATE_REG_KEY + "." + "NAME", null);
			}

			if (taskTemplateName == null)
			{
				taskTemplateName = DEFAULT_TASK_TEMPLATE_NAME;
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// Acts only after attachListeners has set taskTreeViewListenerAttached and while at least
		// one node is selected. Clearing the selection therefore leaves the flow view as it was.
		if (e.getPath() != null && taskTreeViewListenerAttached)
		{
			if (taskTreeView != null && taskTreeView.getSelectionCount() > 0)
			{
				startSetFlowViewOperation();
			}
		}

	}

	/**
	 * This function deletes the selected flowlines from the process diagram. Flowlines are mapped to attached tasks based on the parent and child task dependency (Relationship between task templates).
	 *
	 * @return boolean
	 */
	public boolean deleteSelectedFlowline()
	{
		// Browse mode raises a TCException that is caught right below, so the user sees the
		// message and false is returned.
		boolean lineDeleted = false;
		try
		{
			if (getMode() == AbstractProcessApplicationPanel.BROWSE_MODE)
			{
				String errorString = registry.getString(ILLEGAL_BROWSE_ACTION_MSG_REG_KEY);
				throw new TCException(errorString);
			}

			FlowLine flowLine = null;
			if (taskFlowView != null)
			{// Selects the flowline that the user clicked on
				flowLine = taskFlowView.getSelectedLine();
			}
			if (flowLine != null)
			{
				final FlowLine line = flowLine;
				// The deletion is posted to the event thread, so true is returned before
				// line.delete runs, and a failure there does not change the result.
				SwingUtilities.invokeLater(new Runnable()
				{
					/**
					 * Disconnects two selected tasks
					 */
					public void run()
					{
						if (line != null)
						{
							line.delete();
						}
					}
				});

				String message = registry.getString(DELETE_TASK_DEPENDENCY_MSG_REG_KEY);
				session.setStatus(message);
				lineDeleted = true;
			}
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
		}
		return lineDeleted;
	}

	public void initializeDisplay()
	{
		// Runs after the panel's pending layout work. A vertical divider at 0.25 gives the tree
		// and properties the top quarter and the flow three quarters. The horizontal 0.5 splits
		// the tree and properties evenly. The subclass hook runs after the dividers are set.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (AbstractProcessApplicationPanel.this != null)
				{
					if (verticalSplitPane != null)
					{
						verticalSplitPane.setDividerSize(2);
						verticalSplitPane.setDividerLocation(0.25);
					}
					if (horizontalSplitPane != null)
					{
						horizontalSplitPane.setDividerSize(2);
						horizontalSplitPane.setDividerLocation(0.5);
					}

				}

				additionalPanelSetup();
			}
		});
		// Runs on the calling thread, so the template name is already set before the posted layout
		// work runs.
		setNewTaskTemplateRegistryKeyName(DEFAULT_TASK_TEMPLATE_REG_KEY);

	}

	/**
	 * Empty hook that initializeDisplay calls on the event thread after the dividers are set.
	 */
	public void additionalPanelSetup()
	{

	}

	// Takes a TCComponent and creates "flow", "tree", and "property" views based on that TCComponent
	public void initialize(TCComponent primCmp)
	{
		// Same contract as setRoot, except that a successful hook queues creation of all three
		// views instead of only refreshing the tree.
		needToShowInDisplayTask = null;
		try
		{
			setRootValues(primCmp);
		}
		catch (TCException exception)
		{
			Debug.printStackTrace("Job,exception", exception);
			new MessageBox(exception).setVisible(true);
			return;
		}
		startInitProcViewsOperation();
	}

	public boolean open(TCComponent primCmp)
	{
		String[] sAttr =
		{ "has_surrogate", "parent_process", "object_string", "iconKey", "owning_site", "viewed_by_me", "release_status_list", "process_stage_list", "late_flag", "due_date", "child_tasks", "task_template", "root_task" };

		// One batch request for the properties the views read, made before anything is built.
		TCComponentType.cacheTCPropertiesSet(new Object[]
		{ primCmp }, sAttr, true);

		// The first open builds every view through initialize. Later opens reuse the existing tree
		// through setRoot. The result is always true.
		if (taskTreeView == null)
		{
			initialize(primCmp);
		}
		else
		{
			setRoot(primCmp);
		}
		return true;
	}

	/**
	 * Empty hook with nothing to refresh at this level.
	 */
	public void refreshAll()
	{

	}

	protected AbstractProcessApplicationPanel()
	{
		// This constructor only resolves the registry. It sets no session, layout or scroll panes.
		if (registry == null)
		{
			registry = Registry.getRegistry(this);
		}
	}

	/**
	 * Constructs the process flow diagram of a given process (handles a tree view and a flow view of tasks and task dependencies
	 */
	public AbstractProcessApplicationPanel(AbstractAIFUIApplication theAppl)
	{
		// Takes the session from the application, then keeps the application so getApplication
		// needs no lookup.
		this((TCSession) theAppl.getSession());
		theApp = theAppl;
	}

	/**
	 * Constructs the process flow diagram of a given process (handles a tree view and a flow view of tasks and task dependencies
	 */
	public AbstractProcessApplicationPanel(TCSession session)
	{
		super(new BorderLayout());
		registry = Registry.getRegistry(this);
		this.session = session;
		// The panel listens to the session from construction on, and listenerAttached is set so
		// detachListeners can unregister it.
		this.session.addAIFComponentEventListener(this);
		listenerAttached = true;
		setMinimumSize(new Dimension(0, 0));
		setDoubleBuffered(true);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setMinimumSize(new Dimension(0, 0));
		add(contentPanel, BorderLayout.CENTER);
		treeScrollPane = new JScrollPane();
		treeScrollPane.setMinimumSize(new Dimension(0, 0));
		// Each scroll step in the three panes moves 15 pixels.
		treeScrollPane.getVerticalScrollBar().setUnitIncrement(15);
		treeScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
		topSide = new JPanel(new BorderLayout());
		topSide.setMinimumSize(new Dimension(0, 0));
		topSide.add(treeScrollPane, BorderLayout.CENTER);
		flowScrollPane = new JScrollPane();
		flowScrollPane.setMinimumSize(new Dimension(0, 0));
		flowScrollPane.getVerticalScrollBar().setUnitIncrement(15);
		flowScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
		flowScrollPane.setAutoscrolls(true);

		propertyScrollPane = new JScrollPane();
		propertyScrollPane.setMinimumSize(new Dimension(0, 0));
		propertyScrollPane.getVerticalScrollBar().setUnitIncrement(15);
		propertyScrollPane.getHorizontalScrollBar().setUnitIncrement(15);

		// The tree and property panes go side by side on top, and the flow pane spans the bottom.
		horizontalSplitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT);
		horizontalSplitPane.setLeftComponent(topSide);
		horizontalSplitPane.setRightComponent(propertyScrollPane);
		horizontalSplitPane.setMinimumSize(new Dimension(0, 0));
		verticalSplitPane = new SplitPane(SplitPane.VERTICAL_SPLIT);
		verticalSplitPane.setTopComponent(horizontalSplitPane);
		verticalSplitPane.setBottomComponent(flowScrollPane);
		verticalSplitPane.setMinimumSize(new Dimension(0, 0));
		contentPanel.add(verticalSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Reloads the flow and property views for the node selected in the tree
	 */
	private void refreshViewer()
	{
		RecursiveSwingListener.setSelectionFocus(taskTreeView); // Highlight anything in viewer

		// The visible area is remembered before the flow view is reset to the origin, then
		// restored at the end, so clicking in the tree keeps the diagram's scroll position.
		Rectangle flowLastRect = taskFlowView.getVisibleRect();

		AIFTreeNode[] selects = taskTreeView.getSelectedNodes();
		if (selects == null)
		{
			return;
		}
		AIFTreeNode curNode = selects[0];

		try
		{
			// A failure to set the root is only logged. The view is still deselected, placed and
			// scrolled, and the property view still follows the node.
			taskFlowView.setRoot(curNode.getContextComponent());
		}
		catch (TCException exception)
		{
			Debug.println(exception.getLocalizedMessage(), exception);
		}
		taskFlowView.deSelect();
		flowScrollPane.getViewport().setView(taskFlowView);
		flowScrollPane.getViewport().setViewPosition(new Point(0, 0));
		flowScrollPane.validate();
		flowScrollPane.repaint();
		TCComponent curComp = (TCComponent) curNode.getComponent();
		setTaskPropertyView(curComp);

		taskFlowView.scrollRectToVisible(flowLastRect);

	}
}
