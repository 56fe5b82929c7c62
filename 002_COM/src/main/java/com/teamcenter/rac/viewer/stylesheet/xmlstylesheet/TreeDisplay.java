/*
 * Shows a stylesheet-defined list of properties as a multi-column SWT tree of Teamcenter
 * components, keeps the tree in step with component events, and sizes it to the rows it shows.
 * initialize turns the stylesheet's UIPropertyDescriptor children into columns. render then builds
 * the composite, tree, viewer and columns, and the later methods depend on the tree and viewer it
 * creates. processSortedEvents sorts each component event into tree elements to remove, relabel or
 * refresh. updateLayout shares the tree data keys "SSFirstTime" and "SSLastItemCountTime" with the
 * expand and collapse listeners, and uses them to choose between a full relayout, a height-only
 * relayout or none.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.common.DisplayHelper;
import com.teamcenter.rac.viewer.common.DoubleClickListener;
import com.teamcenter.rac.viewer.listener.ColumnListener;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.utils.UIUtils;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

public class TreeDisplay extends AbstractDisplay
{

	public TreeDisplay()
	{
	}

	/**
	 * Reads the display width and the minimum column width from reg, falling back to 150 and 15.
	 * Only UIPropertyDescriptor children become columns, in child order, and other child elements
	 * are skipped. When no columns are found, getPropertyNames falls back to a single
	 * object_string column.
	 */
	@Override
	public void initialize(StylesheetRenderingViewer stylesheetrenderingviewer, TCComponent tccomponent, IBOCreateDefinition ibocreatedefinition, Node node)
	{
		super.initialize(stylesheetrenderingviewer, tccomponent, ibocreatedefinition, node);
		name = Messages.getString("treeDisplay");
		int i = reg.getInt("DisplayWidth", 150);
		minColWidth = reg.getInt("DisplayColumnWidth", 15);
		setMinWidth(i);
		columns = new ArrayList();
		for (Iterator iterator = childElements.iterator(); iterator.hasNext();)
		{
			XMLStylesheetElement xmlstylesheetelement = (XMLStylesheetElement) iterator.next();
			if (xmlstylesheetelement instanceof UIPropertyDescriptor)
				columns.add((UIPropertyDescriptor) xmlstylesheetelement);
		}

	}

	/**
	 * A property change relabels the matching tree elements, and a delete removes them.
	 * Update-all, add-child, remove-child, child-count and change events mark the component so its
	 * elements are refreshed structurally. An event with a null component touches nothing. Matches
	 * come from the objects that UIUtils.getExpandedTreeObjects collects, not from every item in
	 * the tree.
	 */
	@Override
	protected void processSortedEvents(AIFComponentEvent aifcomponentevent)
	{
		if (tree.isDisposed())
			return;
		List updateObjects = new ArrayList();
		Set removeObjects = new HashSet();
		Set changedComponents = new HashSet();
		HashSet expandedObjects = new HashSet();
		InterfaceAIFComponent interfaceaifcomponent = aifcomponentevent.getComponent();
		if (interfaceaifcomponent != null)
		{
			if (aifcomponentevent instanceof AIFComponentPropertyChangeEvent)
				findObjectsInViewer(treeViewer, interfaceaifcomponent, updateObjects, expandedObjects);
			else
			if (aifcomponentevent instanceof AIFComponentDeleteEvent)
				findObjectsInViewer(treeViewer, interfaceaifcomponent, removeObjects, expandedObjects);
			else
			if (aifcomponentevent.isUpdateAll() || (aifcomponentevent instanceof AIFComponentAddChildEvent) || (aifcomponentevent instanceof AIFComponentChildCountChangeEvent) || (aifcomponentevent instanceof AIFComponentRemoveChildEvent) || (aifcomponentevent instanceof AIFComponentChangeEvent))
				changedComponents.add(interfaceaifcomponent);
		}
		Set refreshObjects = new HashSet();
		// Elements queued for removal are excluded here, so a deleted element is removed and never
		// refreshed.
		findObjectsToRefresh(treeViewer, changedComponents, refreshObjects, removeObjects);
		if (!removeObjects.isEmpty())
		{
			Iterator iterator = removeObjects.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				Object removed = iterator.next();
				// The parent's children cache is cleared before the elements are removed from the
				// viewer, so a later read of the parent's children does not come from that cache.
				if (removed instanceof AIFComponentContext)
				{
					InterfaceAIFComponent parentComponent = ((AIFComponentContext) removed).getParentComponent();
					if (parentComponent instanceof TCComponent)
						((TCComponent) parentComponent).clearChildrenCache();
				}
			} while (true);
			// All removals go to the viewer in one call.
			treeViewer.remove(removeObjects.toArray());
		}
		if (!updateObjects.isEmpty())
		{
			Iterator iterator1 = updateObjects.iterator();
			do
			{
				if (!iterator1.hasNext())
					break;
				Object obj = iterator1.next();
				// A null property list makes JFace treat every property as possibly changed, so
				// all labels of the element are redrawn.
				treeViewer.update(obj, null);
			} while (true);
			treeViewer.getControl().redraw();
		}
		if (!refreshObjects.isEmpty())
		{
			Iterator iterator2 = refreshObjects.iterator();
			do
			{
				if (!iterator2.hasNext())
					break;
				Object obj1 = iterator2.next();
				// The content node refreshes itself before the viewer refresh, so
				// treeViewer.refresh reads the node's new children.
				IContentNode icontentnode = AdapterUtil.getAdapter(obj1, com.teamcenter.rac.viewer.provider.node.IContentNode.class);
				if (icontentnode != null)
					icontentnode.refresh();
				treeViewer.refresh(obj1);
			} while (true);
			treeViewer.getControl().redraw();
		}
	}

	/**
	 * Fills expandedObjects as a side effect and adds to found each collected element that adapts
	 * to a TCComponent equal to targetComponent. The contains check keeps a List caller free of
	 * duplicates. The method returns without doing anything when the target, the collection or the
	 * viewer is null, or when the control is disposed.
	 */
	public static void findObjectsInViewer(TreeViewer treeviewer, Object targetComponent, Collection<Object> found, Set<Object> expandedObjects)
	{
		if (targetComponent == null || found == null || treeviewer == null || treeviewer.getControl() == null || treeviewer.getControl().isDisposed())
			return;
		UIUtils.getExpandedTreeObjects(treeviewer, expandedObjects);
		if (expandedObjects != null && !expandedObjects.isEmpty())
		{
			Iterator iterator = expandedObjects.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				Object element = iterator.next();
				Object adapted = AdapterUtil.getAdapter(element, com.teamcenter.rac.kernel.TCComponent.class);
				if (adapted != null && adapted.equals(targetComponent) && !found.contains(element))
					found.add(element);
			} while (true);
		}
	}

	/**
	 * Adapts to InterfaceAIFComponent rather than TCComponent, and adds each collected element
	 * whose component is in components and not in excluded. An empty components set adds nothing.
	 */
	public static final void findObjectsToRefresh(TreeViewer treeviewer, Set<InterfaceAIFComponent> components, Collection<Object> refreshObjects, Collection<Object> excluded)
	{
		Set expandedObjects = new HashSet();
		UIUtils.getExpandedTreeObjects(treeviewer, expandedObjects);
		Iterator iterator = expandedObjects.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			Object element = iterator.next();
			if (!excluded.contains(element))
			{
				InterfaceAIFComponent interfaceaifcomponent = AdapterUtil.getAdapter(element, com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class);
				if (interfaceaifcomponent != null && components.contains(interfaceaifcomponent))
					refreshObjects.add(element);
			}
		} while (true);
	}

	/**
	 * Builds the display in a fixed order: localized headers, then the tree, then the viewer that
	 * wraps it, then the columns, which need the viewer. After that come drag and drop, the
	 * context menu, the double-click and selection listeners, and the inherited listener setup.
	 */
	@Override
	public void render(FormToolkit formtoolkit, Composite parentComposite)
	{
		parent = parentComposite;
		composite = formtoolkit.createComposite(parent, 0);
		composite.setLayout(createTightGridLayout(1, false));
		GridData gridata = new GridData(4, 4, true, true);
		composite.setLayoutData(gridata);
		propertyNames = getPropertyNames();
		if (propertyNames != null && propertyNames.length > 0)
		{
			String types[] = findTypesFromSource();
			// With no source types, the component's own type qualifies every property name.
			if (types == null || types.length == 0)
			{
				String ownType = component.getType();
				types = (new String[]
				{
					ownType
				});
			}
			// The names are laid out property-major. For properties [a, b] and types [T1, T2] the
			// array is T1.a, T2.a, T1.b, T2.b, so property j's first-type entry sits at j *
			// types.length, which getPropertyHeaders relies on. A name that already contains a dot
			// is copied unchanged into each of its slots.
			String qualifiedNames[] = new String[propertyNames.length * types.length];
			int i = 0;
			String as1[] = propertyNames;
			int j = as1.length;
			for (int k = 0; k < j; k++)
			{
				String propertyName = as1[k];
				String as3[] = types;
				int l = types.length;
				for (int j1 = 0; j1 < l; j1++)
				{
					String typeName = as3[j1];
					qualifiedNames[i++] = propertyName.contains(".") ? propertyName : (new StringBuilder(String.valueOf(typeName))).append('.').append(propertyName).toString();
				}

			}

			String localizedNames[] = TCUtilities.getLocalizedValues(qualifiedNames);
			localizedColumnHdrs = getPropertyHeaders(localizedNames, types);
		}
		createTree(composite);
		treeViewer = new TreeViewer(tree);
		treeViewer.setContentProvider(new TCContentProvider(treeViewer));
		treeViewer.setComparator(new PropertyColumnViewerSorter());
		treeViewer.setColumnProperties(propertyNames);
		createColumns();
		if (TCDnDHelper.isDragDropEnabled() && isDragDropSupported())
		{
			TCDnDHelper.addDragSupportToViewer(treeViewer);
			// Drop support is given the source types and the relation, so drops are checked
			// against them.
			TCDnDHelper.addDropSupportToViewer(treeViewer, findTypesFromSource(), getRelation(), true, getViewer());
		}
		XMLStylesheetHelper.addContextMenuToViewer(treeViewer, getViewer());
		treeViewer.addDoubleClickListener(new DoubleClickListener(getViewer()));
		addDisplaySelectionListner(getViewer(), treeViewer, component);
		setupListeners();
	}

	/**
	 * Marks the tree "SSFirstTime" so the first updateLayout does the full relayout, including
	 * column widths. The initial layout data assumes one row. The header shows only when
	 * propertyNames is set.
	 */
	private void createTree(Composite parentComposite)
	{
		tree = new Tree(parentComposite, 2306);
		tree.setLinesVisible(true);
		tree.setHeaderVisible(propertyNames != null);
		tree.setData("SSFirstTime", Boolean.valueOf(true));
		Rectangle rectangle = ObjectSetHelper.getAvailableBounds(getViewer(), tree);
		if (propertyNames != null)
			ObjectSetHelper.setOptimumLayoutData(tree, 1, propertyNames.length, minColWidth, getMinWidth(), getMaxRowCount(), getMinRowCount(), rectangle, getMaxHeightFactor());
		parentComposite.addControlListener(new ControlAdapter()
		{

			@Override
			public void controlResized(ControlEvent controlevent)
			{
				updateLayout();
			}
		});
		tree.addTreeListener(new TreeAdapter()
		{

			@Override
			public void treeCollapsed(TreeEvent treeevent)
			{
				// Posted asynchronously so updateLayout runs after the expand or collapse has
				// changed the item count. Setting "SSFirstTime" again forces a full relayout, not
				// just a row-count check.
				Display.getDefault().asyncExec(new Runnable()
				{

					@Override
					public void run()
					{
						tree.setData("SSFirstTime", Boolean.valueOf(true));
						updateLayout();
					}

				});
			}

			@Override
			public void treeExpanded(TreeEvent treeevent)
			{
				Display.getDefault().asyncExec(new Runnable()
				{

					@Override
					public void run()
					{
						tree.setData("SSFirstTime", Boolean.valueOf(true));
						updateLayout();
					}

				});
			}

		});
	}

	/**
	 * localizedColumnHdrs is indexed in parallel with propertyNames, so render must have filled
	 * both first. A column named by getSortBy becomes the sort column, and "descending" picks one
	 * direction while null or any other value picks the other. One ColumnListener is shared by all
	 * columns.
	 */
	private void createColumns()
	{
		if (propertyNames == null || propertyNames.length <= 0)
			return;
		String sortProperty = getSortBy();
		String direction = getSortDirection();
		ColumnListener columnlistener = new ColumnListener(treeViewer);
		for (int i = 0; i < propertyNames.length; i++)
		{
			String propertyName = propertyNames[i];
			TreeColumn treecolumn = new TreeColumn(tree, 16384);
			TreeViewerColumn treeviewercolumn = new TreeViewerColumn(treeViewer, treecolumn);
			treecolumn.setText(localizedColumnHdrs[i]);
			treecolumn.setMoveable(true);
			treecolumn.setResizable(true);
			ViewerHelper.setLabelProvider(treeviewercolumn, propertyName);
			if (sortProperty != null && sortProperty.equals(propertyName))
			{
				tree.setSortColumn(treecolumn);
				if (direction != null && direction.equals("descending"))
					tree.setSortDirection(1024);
				else
					tree.setSortDirection(128);
			}
			treecolumn.addSelectionListener(columnlistener);
			treecolumn.addControlListener(new ControlAdapter()
			{
				@Override
				public void controlResized(ControlEvent controlevent)
				{
					handleColumnResize(controlevent);
				}});
		}

	}

	/**
	 * Skipped while updateLayout sets widths itself, so that programmatic changes are not stored
	 * as user weights. Weights are saved under the key from constructKey2 only on win32, but the
	 * layout is updated on every platform.
	 */
	private void handleColumnResize(ControlEvent controlevent)
	{
		if (ignoreColumnResize)
			return;
		if (tree == null || tree.isDisposed() || tree.getColumnCount() == 0)
			return;
		if (composite != null)
		{
			String key = XMLStylesheetHelper.constructKey2(component, this);
			int columnSizes[] = DisplayHelper.getColumnSizes(tree);
			if (Platform.getOS().equals("win32"))
				AbstractDisplay.putColumnWeights(key, columnSizes);
			updateLayout();
		}
	}

	/**
	 * closeSignaled runs before the composite, and with it its child tree, is disposed and before
	 * the superclass cleans up.
	 */
	@Override
	public void dispose()
	{
		closeSignaled();
		if (composite != null && !composite.isDisposed())
			composite.dispose();
		super.dispose();
	}

	/**
	 * True only for the exact string "treeDisplay", and s must not be null.
	 */
	@Override
	protected boolean isDefault(String s)
	{
		if (s.equals("treeDisplay"))
			return true;
		return false;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the descriptor ids in column order, cast to String, so every id must be a String.
	 */
	@Override
	public String[] getPropertyNames()
	{
		if (columns == null || columns.size() == 0)
		{
			return (new String[]
			{
				"object_string"
			});
		} else
		{
			String as[] = new String[columns.size()];
			int i = 0;
			for (Iterator iterator = columns.iterator(); iterator.hasNext();)
			{
				UIPropertyDescriptor uipropertydescriptor = (UIPropertyDescriptor) iterator.next();
				as[i] = (String) uipropertydescriptor.getId();
				i++;
			}

			return as;
		}
	}

	/**
	 * For each column the header comes from the descriptor's display name, otherwise from
	 * getDisplayNamefromChild, otherwise from the localized name of the first type at index j *
	 * typeCount. For 3 columns and 2 types that means indexes 0, 2 and 4. A null types array
	 * counts as one type, and with no columns the first localized name is the only header.
	 */
	private String[] getPropertyHeaders(String as[], String as1[])
	{
		if (columns == null || columns.size() == 0)
		{
			return (new String[]
			{
				as[0]
			});
		} else
		{
			int i = as1 != null ? as1.length : 1;
			String as2[] = new String[columns.size()];
			int j = 0;
			for (Iterator iterator = columns.iterator(); iterator.hasNext();)
			{
				UIPropertyDescriptor uipropertydescriptor = (UIPropertyDescriptor) iterator.next();
				if (uipropertydescriptor.getDisplayName() != null)
					as2[j] = uipropertydescriptor.getDisplayName();
				else
				{
					String s = null;
					if (uipropertydescriptor.getId() != null)
						s = getDisplayNamefromChild(uipropertydescriptor.getId().toString());
					if (s != null)
						as2[j] = s;
					else
						as2[j] = as[j * i];
				}
				j++;
			}

			return as2;
		}
	}

	@Override
	public ContentViewer getContentViewer()
	{
		return treeViewer;
	}

	/**
	 * Does nothing while the viewer is still rendering, or before the tree has columns.
	 */
	@Override
	public void updateLayout()
	{
		if (tree == null || tree.isDisposed() || tree.getColumnCount() == 0)
			return;
		if (composite == null || composite.isDisposed() || getViewer().isUIRenderInProgress())
			return;
		int i = determineVisibleRowCount();
		boolean flag = false;
		// "SSFirstTime" forces a full relayout including column widths; otherwise relayout only when the row count changed
		Boolean boolean1 = (Boolean) tree.getData("SSFirstTime");
		if (boolean1 != null && boolean1.booleanValue())
		{
			tree.setData("SSFirstTime", null);
			Rectangle rectangle = ObjectSetHelper.getAvailableBounds(getViewer(), tree);
			ObjectSetHelper.setOptimumLayoutData(tree, i, tree.getColumnCount(), minColWidth, getMinWidth(), getMaxRowCount(), getMinRowCount(), rectangle, getMaxHeightFactor());
			// The flag silences handleColumnResize while setupColumnWidths resizes the columns.
			ignoreColumnResize = true;
			ObjectSetHelper.setupColumnWidths(component, tree, this);
			ignoreColumnResize = false;
			flag = true;
		} else
		{
			// Without the first-time flag, the height is recomputed only when the counted rows
			// differ from the last stored count.
			Integer integer = (Integer) tree.getData("SSLastItemCountTime");
			if (integer == null || integer.intValue() != i)
			{
				Rectangle rectangle1 = ObjectSetHelper.getAvailableBounds(getViewer(), tree);
				ObjectSetHelper.setOptimumLayoutData(tree, i, tree.getColumnCount(), minColWidth, getMinWidth(), getMaxRowCount(), getMinRowCount(), rectangle1, getMaxHeightFactor());
				flag = true;
			}
		}
		if (flag)
		{
			// The count is stored only after a relayout, so the next call compares against what
			// was actually laid out.
			tree.setData("SSLastItemCountTime", Integer.valueOf(i));
			reflow();
		}
	}

	@Override
	public String getIconKey()
	{
		return "Tree.ICON";
	}

	/**
	 * Counts the data of the top-level items, adds each visible expanded element not already
	 * counted, and then adds the children of each such ComponentNode that has children. For
	 * example, two top-level items, one of them an expanded ComponentNode with three children,
	 * give 2 + 3 = 5.
	 */
	private int determineVisibleRowCount()
	{
		Object aobj[] = treeViewer.getVisibleExpandedElements();
		List list = new ArrayList();
		TreeItem atreeitem[] = tree.getItems();
		TreeItem atreeitem1[] = atreeitem;
		int i = atreeitem.length;
		for (int j = 0; j < i; j++)
		{
			TreeItem treeitem = atreeitem1[j];
			list.add(treeitem.getData());
		}

		Object aobj1[] = aobj;
		int k = aobj.length;
		for (int l = 0; l < k; l++)
		{
			Object obj = aobj1[l];
			if (!list.contains(obj))
				list.add(obj);
			if (obj instanceof ComponentNode)
			{
				ComponentNode componentnode = (ComponentNode) obj;
				if (componentnode.hasChildren())
				{
					IContentNode aicontentnode[] = componentnode.getChildren(treeViewer, false);
					if (aicontentnode != null)
					{
						IContentNode aicontentnode1[] = aicontentnode;
						int i1 = aicontentnode.length;
						for (int j1 = 0; j1 < i1; j1++)
						{
							IContentNode icontentnode = aicontentnode1[j1];
							list.add(icontentnode);
						}

					}
				}
			}
		}

		return list.size();
	}

	private Tree tree;
	private TreeViewer treeViewer;
	private Composite composite;
	private int minColWidth;
	/**
	 * Set by render and used for the column ids, the header count and the sort match.
	 */
	private String propertyNames[];
	/**
	 * Parallel to propertyNames, so index i is the header of column i.
	 */
	private String localizedColumnHdrs[];
	/**
	 * True only while updateLayout applies stored column widths.
	 */
	private boolean ignoreColumnResize;
}
