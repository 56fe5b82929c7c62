/*
 * Supplies the children of Teamcenter components to JFace tree and table viewers. Children are
 * loaded either on a background job or, when the sync switch is on, on the calling thread.
 * getChildren adapts each element to a TCComponent and skips classes listed as having no children.
 * If the component's child list isn't loaded yet, it schedules a job and returns the previous
 * children or a LoadingObject placeholder; the job loads the list and then refreshes the viewer
 * element on the UI thread. Loaded children go through an expansion rule built from the
 * expansionRules extension point and the types' subtypes, have their column properties cached, and
 * may get a MoreRootNode appended for more_revisions. inputChanged must run first, because it
 * stores the viewer that refreshes and column lookups use.
 */
package com.teamcenter.rac.providers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.listener.IViewerInputChangeListener;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.providers.node.LoadingObject;
import com.teamcenter.rac.providers.node.MoreRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * 
 * The default TCComponent Content Provider which can load child from Teamcenter
 * system.
 *
 */
public class TCComponentContentProvider implements IStructuredContentProvider, ITreeContentProvider
{

	/**
	 * Shared empty result, returned whenever there is nothing to show.
	 */
	private static final Object[] NO_CHILDREN = new Object[0];
	private static final Logger logger = Logger.getLogger(TCComponentContentProvider.class);

	/**
	 * Item data key set to TRUE just before a background refresh and back to FALSE right after, so
	 * code reading it during that refresh can place new tree items at the end.
	 */
	public static final String KEY_INSERT_NEW_TREEITEM_AT_END = "InsertNewTreeItemAtEnd";

	/**
	 * Viewer from the last inputChanged call; null until then. The job's refresh runnable,
	 * cacheProperties and findComponent all read it.
	 */
	protected Viewer m_viewer;

	protected List<IViewerInputChangeListener> inputLsnrs;

	/**
	 * Parent type name mapped to child property names, filled once from the extension registry by
	 * processExtensions and shared by every provider instance.
	 */
	private static volatile Map<String, List<String>> expansionRules;

	private static final String EXPANSION_RULES_EXTENSION_POINT = "com.teamcenter.rac.common.expansionRules";
	private static final String ATTRIBUTE_PARENT_TYPE = "parentType";
	private static final String ATTRIBUTE_INCLUDE_CHILD_PROPERTIES = "includeChildProperties";
	private static final String ATTRIBUTE_EXCLUDE_CHILD_PROPERTIES = "excludeChildProperties";

	/**
	 * Built lazily by getExpansionRule, which may run on a job thread or on the UI thread;
	 * volatile so a rule assigned on one thread is visible on the others.
	 */
	private volatile ExpansionRule m_expansionRule;

	/**
	 * Context elements with a load job outstanding, shared by all providers. An element is added
	 * when a job starts and removed on the UI thread after its refresh. A repeat request while it
	 * is pending still schedules a job, but that job only refreshes.
	 */
	private static final Set<Object> m_pendingGetChildrenJobs = new HashSet<Object>();

	/**
	 * Class names whose instances are reported as childless; every instance's initialize reloads
	 * it from the registry.
	 */
	private static String[] noChildrenClasses;

	/**
	 * When true, getChildren loads children on the calling thread instead of scheduling a job.
	 */
	private boolean m_syncLoadSwitch = false;

	/**
	 * When the TCComponent has more_revisions property, a dummy node kept in
	 * m_moreRootNodeMap is responsible to show the "more_revisions"
	 * relation of TCComponent. To update the UI when "more_revisions"
	 * changed, the same dummy node is reused, so the map binds the component
	 * to its "more_revisions" node.
	 */
	private Map<TCComponent, MoreRootNode> m_moreRootNodeMap;
	/**
	 * Type names of components passed to hasChildren or loadChildren, plus the types of loaded
	 * children. Synchronized because job threads and the UI thread both add to it.
	 */
	private final Set<String> m_typesSeenInViewer = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Constructor
	 */
	public TCComponentContentProvider()
	{
		// initialize is overridable, so a subclass override runs here, before that subclass's own
		// field initializers.
		initialize();
	}

	/**
	 * initialize internal resources
	 */
	protected void initialize()
	{
		inputLsnrs = new ArrayList<IViewerInputChangeListener>();
		// Returns at once after the first instance has filled the static rule map.
		processExtensions(EXPANSION_RULES_EXTENSION_POINT);
		noChildrenClasses = Registry.getRegistry("com.teamcenter.rac.common.common").getStringArray("NoChildrenAllowed");
	}

	/**
	 * Returns the children of the TCComponent adapted from the element, or no
	 * children if the component's class does not allow children.
	 * 
	 * @param element
	 *            can be {@link TCComponent} and {@link AIFComponentContext}
	 * @return the array of children
	 */
	@Override
	public Object[] getChildren(Object element)
	{
		// Lets wrappers such as AIFComponentContext resolve to their component; a null result or a
		// blocked class yields NO_CHILDREN.
		TCComponent tcComp = AdapterUtil.getAdapter(element, TCComponent.class);
		if (tcComp != null && !areNoChildrenAllowed(tcComp))
		{
			// The original element is kept as the context, so the background job refreshes that
			// exact viewer element.
			return getChildren(tcComp, element);
		}

		return NO_CHILDREN;

	}

	/**
	 * 
	 * @param tcComp
	 *            the TCComponent{@link TCComponent}
	 * @param context
	 *            Conext Object
	 * @return Array of children
	 */
	protected final Object[] getChildren(TCComponent tcComp, Object context)
	{
		Object[] children = NO_CHILDREN;
		if (tcComp == null)
		{
			return children;
		}
		if (shouldLoadFromServer(tcComp))
		{
			// Async path: answer at once with what is already known; the job refreshes the element
			// when loading completes.
			if (!isSyncLoadSwitch())
			{
				startLoadChildrenJob(tcComp, context);
				// Children shown while the load runs; may be null if none were known before.
				Object[] childrenArray = tcComp.getPreviousChildren();
				try
				{
					childrenArray = addMoreRootNode(tcComp, childrenArray);
				}
				catch (TCException e)
				{
					Logger.getLogger(TCComponentContentProvider.class).error(e.getLocalizedMessage(), e);
				}
				// With neither earlier children nor a more_revisions node, a lone placeholder
				// keeps the node expandable.
				if (childrenArray == null)
				{
					childrenArray = new Object[]
					{ new LoadingObject() };
				}
				return childrenArray;
			}
			else
			{
				// Loads without the expansion rule only to fill the component's child list; the
				// count check and loadChildren below then apply the rule.
				loadChildren(tcComp, false);
			}
		}
		int childrenCount = 0;
		try
		{
			childrenCount = tcComp.getChildrenCount();
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		// A failed count lookup leaves the count at 0, so the component shows as empty unless
		// addDummyNode finds more revisions.
		if (childrenCount == 0)
		{
			if (!addDummyNode(tcComp))
			{
				return children;
			}
		}
		// The one-argument overload applies the expansion rule.
		children = loadChildren(tcComp);

		return children;
	}

	protected boolean shouldLoadFromServer(TCComponent tcComp)
	{
		// BOM lines and remote objects never take the server-load path, whatever their child list
		// state.
		return !(tcComp instanceof TCComponentBOMLine) && !(tcComp instanceof TCComponentRemoteObject) && !isChildrenLoaded(tcComp);
	}

	/**
	 * Appends one MoreRootNode as the last element when addDummyNode holds and more_revisions is
	 * non-empty. For example, 3 children become a 4-element array with the node at index 3, and
	 * null becomes a 1-element array holding only the node. In every other case the input comes
	 * back unchanged, null included.
	 */
	private Object[] addMoreRootNode(TCComponent tcComp, Object[] childrenArray) throws TCException
	{
		if (addDummyNode(tcComp))
		{
			AIFComponentContext[] reivsions = tcComp.getRelated("more_revisions");
			if (reivsions != null && reivsions.length > 0)
			{
				Object[] finalResult = null;
				if (childrenArray != null)
				{
					finalResult = new Object[childrenArray.length + 1];
					System.arraycopy(childrenArray, 0, finalResult, 0, childrenArray.length);
				}
				else
				{
					finalResult = new Object[1];
				}
				synchronized (this)
				{
				// Map creation and lookup are guarded by this. The same node object is reused per
				// component and only its elements are replaced, so the tree keeps the existing
				// item for it.
				if (m_moreRootNodeMap == null)
				{
					m_moreRootNodeMap = new HashMap<>();
				}
				if (!m_moreRootNodeMap.containsKey(tcComp))
				{
					MoreRootNode moreRootNode = new MoreRootNode(reivsions, tcComp);
					m_moreRootNodeMap.put(tcComp, moreRootNode);
				}
				MoreRootNode moreRootNode = m_moreRootNodeMap.get(tcComp);
				moreRootNode.setElements(reivsions);
				finalResult[finalResult.length - 1] = moreRootNode;
				}
				return finalResult;
			}
		}
		return childrenArray;
	}

	protected Job startLoadChildrenJob(final TCComponent comp, final Object parentCompContextElement)
	{
		boolean doLoad = true;
		// A second request for a pending element sets doLoad to false: its job skips loading and
		// only refreshes.
		if (m_pendingGetChildrenJobs.contains(parentCompContextElement))
		{
			doLoad = false;
		}
		final boolean f_doLoad = doLoad;
		m_pendingGetChildrenJobs.add(parentCompContextElement);

		if (logger.isDebugEnabled())
		{
			logger.debug("startLoadChildrenJob: " + " doLoad: " + f_doLoad + " " + comp.toString());
		}

		Job job = new Job(Messages.getString("TCComponentContentProvider.loadChildrenJob"))
		{

			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				// Builds the expansion rule on the job thread, so the subtype lookups it makes on
				// first use happen off the UI thread.
				getExpansionRule(); // Prepare the expansion rule data

				// Checked again when the job runs, because another job may have loaded the list
				// since this one was scheduled.
				if (!isChildrenLoaded(comp))
				{

					monitor.beginTask("Load Children", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
					if (f_doLoad)
					{
						// false: fills only the component's child list. The expansion rule is
						// applied when the refresh calls getChildren and finds the children
						// loaded.
						loadChildren(comp, false);
					}
				}

				// Viewer work is posted to the display thread, where SWT widgets must be accessed.
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						if (m_viewer instanceof TreeViewer)
						{
							if (logger.isDebugEnabled())
							{
								logger.debug("startLoadChildrenJob...treeViewer refresh:" + " doLoad: " + f_doLoad + " " + comp.toString());
							}

							setDataOnWidgetForObject((TreeViewer) m_viewer, parentCompContextElement, TCComponentContentProvider.KEY_INSERT_NEW_TREEITEM_AT_END, Boolean.TRUE);
							if (!m_viewer.getControl().isDisposed())
							{
								((TreeViewer) m_viewer).refresh(parentCompContextElement);
							}
							setDataOnWidgetForObject((TreeViewer) m_viewer, parentCompContextElement, TCComponentContentProvider.KEY_INSERT_NEW_TREEITEM_AT_END, Boolean.FALSE);
						}
						else if (m_viewer instanceof TableViewer)
						{
							if (logger.isDebugEnabled())
							{
								logger.debug("startLoadChildrenJob...tablevVewer refresh:" + " doLoad: " + f_doLoad + " " + comp.toString());
							}

							if (!m_viewer.getControl().isDisposed())
							{
								((TableViewer) m_viewer).refresh(parentCompContextElement);
							}
						}

						// Cleared after the refresh, also when the viewer is neither a tree nor a
						// table viewer.
						m_pendingGetChildrenJobs.remove(parentCompContextElement);
					}
				});

				return Status.OK_STATUS;
			}
		};
		job.setPriority(Job.INTERACTIVE);
		// Jobs sharing the session's operation rule never run at the same time as one another.
		job.setRule(comp.getSession().getOperationJobRule());
		job.schedule();
		return job;
	}

	/**
	 * 
	 * @return Map of parent Type and its property List
	 */
	protected Map<String, List<String>> getExpansionRuleMap()
	{
		// Returns the shared static map itself, not a copy, so changes made through it affect all
		// providers.
		return expansionRules;
	}

	/**
	 * 
	 * @return the expansion rule
	 */
	protected ExpansionRule getExpansionRule()
	{
		if (m_expansionRule == null)
		{
			// Example: map {Item: [a, b]} with subtype Part gives the rules Item→a, Item→b, Part→a
			// and Part→b.
			ExpansionRule expansionRule = new ExpansionRule();

			Map<String, List<String>> rulesDataMap = expansionRules;
			if (rulesDataMap != null && !rulesDataMap.isEmpty())
			{
				String[] children = null;
				TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
				for (Map.Entry<String, List<String>> entry : rulesDataMap.entrySet())
				{
					String typeName = entry.getKey();
					List<String> childrenList = entry.getValue();

					if (childrenList != null && !childrenList.isEmpty())
					{
						for (String child : childrenList)
						{
							expansionRule.addRule(typeName, child);
						}

						try
						{
							// All rules should be added for all subtypes as well
							children = typeService.getChildTypeNames(typeName, "subtypes"); //$NON-NLS-1$
							// A failed subtype lookup is logged, and the rules already added for
							// the type itself stay in place.
							if (children != null && children.length > 0)
							{
								for (String child : children)
								{
									for (String chd : childrenList)
									{
										expansionRule.addRule(child, chd);
									}
								}
							}
						}
						catch (TCException e)
						{
							logger.error(e.getLocalizedMessage(), e);
						}
					}
				}
			}
			// Published only once filled, so no other thread sees a half-built rule.
			m_expansionRule = expansionRule;
		}

		return m_expansionRule;
	}

	@Override
	public Object getParent(Object element)
	{
		// Returns null for every element, so JFace cannot work out any element's parent through
		// this provider.
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		TCComponent tcComp = AdapterUtil.getAdapter(element, TCComponent.class);
		if (tcComp == null)
		{
			return false;
		}
		
		// The type is recorded before the no-children check, so blocked types still count as seen.
		m_typesSeenInViewer.add(tcComp.getType());

		if (areNoChildrenAllowed(tcComp))
		{
			return false;
		}

		boolean hasChildren = false;
		try
		{
			// An unloaded list reports true without a server call, so the expand arrow shows;
			// getChildren then gives the real answer.
			if (!isChildrenLoaded(tcComp))
			{
				hasChildren = true;
			} 
			else
			{
				if (tcComp.getChildrenCount() > 0 || addDummyNode(tcComp))
				{
					hasChildren = true;
				}
			}
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
			// On error the node stays expandable rather than hiding children that may exist.
			hasChildren = true;
		}

		return hasChildren;

	}

	protected boolean areNoChildrenAllowed(TCComponent tcComp)
	{
		// Matches on the runtime Java class name, not on the Teamcenter type name.
		return Utilities.contains(tcComp.getClass().getName(), noChildrenClasses);
	}

	@Override
	public Object[] getElements(Object element)
	{
		// Tried in order: a root node's own elements, then an adapted structured provider, then
		// the component's children.
		IRootNode rootNode = AdapterUtil.getAdapter(element, IRootNode.class);
		if (rootNode != null)
		{
			return rootNode.getElements();
		}

		IStructuredContentProvider provider = AdapterUtil.getAdapter(element, IStructuredContentProvider.class);
		if (provider != null)
		{
			return provider.getElements(element);
		}

		return getChildren(element);
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		m_viewer = viewer;
		if (viewer instanceof TreeViewer)
		{
			// register an expand listener that fires the tree-expanded client
			// event ahead of the already registered expand listeners
			if (viewer.getData(ITreeViewerListener.class.getName()) == null)
			{
				// Only the key's presence matters; it makes the listener reordering happen once
				// per viewer, however often the input changes.
				viewer.setData(ITreeViewerListener.class.getName(), ITreeViewerListener.class);

				Tree tree = ((Tree) viewer.getControl());
				// SWT notifies listeners in the order they were added. Removing all of them and
				// re-adding them after the new one keeps their relative order.
				Listener[] listeners = tree.getListeners(SWT.Expand);
				if (listeners != null)
				{
					for (Listener lsnr : listeners)
					{
						tree.removeListener(SWT.Expand, lsnr);
					}
				}
				tree.addListener(SWT.Expand, new Listener()
				{
					@Override
					public void handleEvent(Event event)
					{
						ClientEventDispatcher.fireEventNow(TCComponentContentProvider.this, "org/eclipse/jface/tree/expanded", TreeViewer.class, m_viewer);
					}

				});
				if (listeners != null)
				{
					for (Listener lsnr : listeners)
					{
						tree.addListener(SWT.Expand, lsnr);
					}
				}
			}
		}

		// Listeners are notified after the viewer is stored, in the order they were added.
		for (IViewerInputChangeListener lsnr : inputLsnrs)
		{
			lsnr.viewerInputChanged(viewer, oldInput, newInput);
		}
	}

	protected Object[] loadChildren(TCComponent tcComp)
	{
		return loadChildren(tcComp, true);
	}

	protected Object[] loadChildren(TCComponent tcComp, boolean convertToBOMLine)
	{
		Object[] children = null;
		try
		{
			// A null or not-yet-loaded component yields NO_CHILDREN. Any exception is logged and
			// shown in a message box, and NO_CHILDREN is returned.
			if (tcComp != null && tcComp.isLoaded())
			{
				children = loadChildrenInternal(tcComp, convertToBOMLine);
				cacheProperties(children);
				// The more_revisions node is appended after caching, so it is never passed to the
				// property loader.
				children = addMoreRootNode(tcComp, children);
			}
		}
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
			MessageBox.post(e);
		}
		
		if (tcComp != null)
			m_typesSeenInViewer.add(tcComp.getType());
		
		if (children != null)
		{
			for (Object childElement : children)
			{
				TCComponent childTc = AdapterUtil.getAdapter(childElement, TCComponent.class);
				if (childTc != null)
					m_typesSeenInViewer.add(childTc.getType());
			}
		}

		return (children == null ? NO_CHILDREN : children);
	}

	/**
	 * 
	 * @param tcComp
	 *            the parent TCComponent{@link TCComponent}
	 * @param convertToBOMLine
	 *            if convert to BOMLine
	 * @return the array of {@link AIFComponentContext}
	 * @throws TCException
	 *             TCException
	 */
	protected AIFComponentContext[] loadChildrenInternal(TCComponent tcComp, boolean convertToBOMLine) throws TCException
	{
		// convertToBOMLine chooses between the component's own children and the children the
		// expansion rule selects. The base getExpansionRule never returns null, so the null check
		// matters only for overrides.
		AIFComponentContext[] children = tcComp.getChildren();

		ExpansionRule expansionRule = getExpansionRule();
		if (convertToBOMLine && expansionRule != null)
		{
			children = expansionRule.getChildren(tcComp);
		}
		return children;
	}

	/**
	 * cache properties of the objects
	 * 
	 * @param objects
	 *            Object array
	 */
	protected void cacheProperties(Object[] objects)
	{
		if (objects != null && objects.length > 0)
		{
			Object[] props = null;
			if (m_viewer instanceof ColumnViewer)
			{
				// Non-column viewers pass null as the property list.
				props = ((ColumnViewer) m_viewer).getColumnProperties();
			}

			PropertiesLoader.getInstance().loadProperties(objects, props, false);
		}

	}

	/**
	 * Add the input Change Listener{@link IViewerInputChangeListener}
	 * 
	 * @param lsnr
	 *            the input Change Listener{@link IViewerInputChangeListener}
	 */
	public void addInputChangeListener(IViewerInputChangeListener lsnr)
	{
		// Duplicates, as judged by equals, are ignored.
		if (!inputLsnrs.contains(lsnr))
		{
			inputLsnrs.add(lsnr);
		}
	}

	/**
	 * Remove the input Change Listener{@link IViewerInputChangeListener}
	 * 
	 * @param lsnr
	 *            the input Change Listener{@link IViewerInputChangeListener}
	 */
	public void removeInputChangeListener(IViewerInputChangeListener lsnr)
	{
		inputLsnrs.remove(lsnr);
	}

	private static final Object syncObj = new Object();

	private void processExtensions(String extId)
	{
		if (expansionRules != null)
		{
			return;
		}

		// Double-checked locking on syncObj: only the first caller fills the map, and later
		// callers return at the first check.
		synchronized (syncObj)
		{
			if (expansionRules == null)
			{
				expansionRules = new HashMap<>(0);

				IExtensionRegistry registry = Platform.getExtensionRegistry();
				IExtensionPoint extPoint = registry.getExtensionPoint(extId);
				// A missing extension point leaves the map empty.
				IExtension[] extensions = (extPoint != null ? extPoint.getExtensions() : null); 

				if (extensions != null && extensions.length > 0)
				{
					IConfigurationElement[] configurationElements;
					for (IExtension extension : extensions)
					{
						configurationElements = extension.getConfigurationElements();

						if (configurationElements != null && configurationElements.length > 0)
						{
							String parentType;
							for (IConfigurationElement element : configurationElements)
							{
								parentType = element.getAttribute(ATTRIBUTE_PARENT_TYPE);
								if (parentType != null)
								{
									List<String> list = getTotalChildProperties(element);

									// Elements with no properties left are skipped, so they don't
									// overwrite an earlier entry for the same parent type.
									if (list != null && !list.isEmpty())
									{
										List<String> datalist = expansionRules.get(parentType);
										if (datalist != null && !datalist.isEmpty())
										{
											for (String str : datalist)
											{
												if (!list.contains(str))
												{
													list.add(str);
												}
											}
										}

										// When several elements name the same parent type, the
										// earlier entries missing from the new list are appended
										// to it before it replaces the old one. For example, [a,
										// b] followed by [b, c] gives [b, c, a].
										expansionRules.put(parentType, list);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param element
	 *            the ConfigurationElement of IExtensionPoint
	 * @return list value of attribute ATTRIBUTE_INCLUDE_CHILD_PROPERTIES
	 *         without the values of ATTRIBUTE_EXCLUDE_CHILD_PROPERTIES
	 */
	private List<String> getTotalChildProperties(IConfigurationElement element)
	{
		// Stays the immutable empty list when there is no include attribute; exclusions then find
		// nothing to remove. StringTokenizer does not trim, so "a, b" yields "a" and " b".
		List<String> list = (List<String>) Collections.EMPTY_LIST;

		String value = element.getAttribute(ATTRIBUTE_INCLUDE_CHILD_PROPERTIES);
		if (value != null && value.length() > 0)
		{
			StringTokenizer tokenizer = new StringTokenizer(value, ",");
			list = new ArrayList<String>(tokenizer.countTokens());
			while (tokenizer.hasMoreTokens())
			{
				list.add(tokenizer.nextToken());
			}
		}

		String excludeValue = element.getAttribute(ATTRIBUTE_EXCLUDE_CHILD_PROPERTIES);
		if (excludeValue != null && excludeValue.length() > 0)
		{
			StringTokenizer excludeTokenizer = new StringTokenizer(excludeValue, ",");
			String property;

			while (excludeTokenizer.hasMoreTokens())
			{
				property = excludeTokenizer.nextToken();
				// List.remove(Object) drops only the first match. For example, include "a,b,c"
				// with exclude "b" gives [a, c], but a token listed twice in include survives
				// once.
				if (list.contains(property))
				{
					list.remove(property);
				}
			}
		}
		return list;
	}

	protected Object findComponent(Object object)
	{
		Tree tree;

		if (m_viewer != null)
		{
			// Casts without a check, so this lookup expects m_viewer to be a TreeViewer.
			tree = ((TreeViewer) m_viewer).getTree();
		}
		else
		{
			return null;
		}

		int count = tree.getItemCount();
		Object result;

		// Searches the top-level items depth-first and returns the data of the first match, not
		// the component itself.
		for (int i = 0; i < count; i++)
		{
			result = findHelper(tree.getItem(i), object);
			if (result != null)
			{
				return result;
			}
		}

		return null;
	}

	protected Object findHelper(TreeItem item, Object object)
	{
		Object data = item.getData();
		TCComponent tcRev = AdapterUtil.getAdapter(data, TCComponent.class);
		// Pre-order: a matching item is returned before its children are searched.
		if (tcRev != null && (tcRev.equals(object)))
		{
			return data;
		}
		else
		{
			int count = item.getItemCount();
			Object result;
			for (int i = 0; i < count; i++)
			{
				result = findHelper(item.getItem(i), object);
				if (result != null)
				{
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * True only for a TCComponentItem whose type's "<type>_DefaultChildProperties" preference
	 * contains "displayable_revisions" and that has at least one more_revisions component. A type
	 * "Item" reads "Item_DefaultChildProperties". Lookups run on each call, and hasChildren calls
	 * this for loaded components. Errors are logged and give false.
	 */
	protected boolean addDummyNode(TCComponent tcComp)
	{
		boolean result = false;
		try
		{
			if (tcComp instanceof TCComponentItem)
			{
				TCPreferenceService pref = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
				String[] defaultValues = pref.getStringArray(0, tcComp.getType() + "_DefaultChildProperties");
				if (defaultValues != null && defaultValues.length > 0)
				{
					Vector<String> defaultValueList = Utilities.convertArrayToVector(defaultValues);

					if (defaultValueList.contains("displayable_revisions"))
					{
						TCComponent[] moreRevs = null;
						moreRevs = tcComp.getRelatedComponents("more_revisions");
						if (moreRevs != null && moreRevs.length > 0)
						{
							result = true;
						}
					}
				}
			}
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/*
	 * A mechanism to set a piece of data with a key, data on a tree item. The
	 * following keys have been used in the subclass and expecting to be reset
	 * after refreshing: #InsertNewTreeItemAtEnd
	 */
	protected void setDataOnWidgetForObject(TreeViewer treeViewer, Object object, String key, Object data)
	{
		// Does nothing when the viewer, object, key or data is null, or when the element has no
		// live widget.
		if (treeViewer != null && object != null)
		{
			Widget treeItem = treeViewer.testFindItem(object);
			if (treeItem != null && !treeItem.isDisposed())
			{
				if (key != null && data != null)
				{
					treeItem.setData(key, data);
				}
			}
		}
	}

	public boolean isSyncLoadSwitch()
	{
		// Defaults to false; when true, getChildren blocks its caller while children are fetched.
		return m_syncLoadSwitch;
	}

	public void setSyncLoadSwitch(boolean syncLoadSwitch)
	{
		this.m_syncLoadSwitch = syncLoadSwitch;
	}

	/**
	 * Return true if the specified type was ever seen in this viewer.
	 * 
	 * @param typeName Name of a specific type (not a super type) 
	 * @return Whether we have seen the requested type.
	 */
	public boolean isTypeSeenInViewer(String typeName)
	{
		// Exact name match only: a subtype counts only if that subtype itself was seen.
		return m_typesSeenInViewer.contains(typeName);
	}

	protected boolean isChildrenLoaded(TCComponent tcComp) {	
		
		// hasChildren, shouldLoadFromServer and the load job all use this one check, so overriding
		// it changes when loads are scheduled.
		return tcComp.isChildrenListLoaded();
	}
	
}
