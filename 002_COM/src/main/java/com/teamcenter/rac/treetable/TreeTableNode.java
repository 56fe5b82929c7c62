/*
 * Tree-table node that caches its own position among its parent's children, so that getIndex
 * answers without searching; insert and remove keep that cache in step. The model is stored as the
 * root's user object, and nodes forward check, expand and update events to it.
 * getSortOrder(property, ascending) picks a comparator (preference first, then the comparator
 * service, then a default), caches it per node, and hands it to getSortOrder(Comparator). That
 * method sorts child indices and can place registered substitute lines right after their parent
 * line. FilteredChildrenIterator gives a pre-order walk with overridable hooks.
 */
package com.teamcenter.rac.treetable;

import com.teamcenter.rac.aif.common.AbstractAIFTreeNode;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.comparator.LexicographicalComparator;
import com.teamcenter.rac.common.comparator.SequenceNumberComparator;
import com.teamcenter.rac.common.services.IPropertyComparatorService;
import com.teamcenter.rac.common.services.impl.PropertyComparatorService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.GetDoubleValue;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.Color;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings("serial")
public class TreeTableNode extends AbstractAIFTreeNode
{
	/**
	 * Plain flag; setChecked fires a model update when it changes it, setCheckedOnly does not.
	 */
	private boolean checked = false;

	/**
	 * Position of this node in its parent's children vector, or -1 while detached; insert and
	 * remove keep it equal to the real position.
	 */
	private int indexInParent;

	private static final String DATE = "date";
	/**
	 * Shared by every node: set once from the first node whose getDateFormat returns non-null, and
	 * retried on each date comparison while it is still null.
	 */
	private static SimpleDateFormat idfmt;

	// used for traversals
	protected static final Iterator<TreeTableNode> emptyIterator = new Iterator<TreeTableNode>()
	{
		public boolean hasNext()
		{
			return false;
		}

		public TreeTableNode next()
		{
			throw new NoSuchElementException();
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	};
	/**
	 * Pre-order walk: next() hands out the current node, then moves to its first child or, when
	 * there is none, to the next unused entry on the stack of pending iterators. The start node is
	 * always returned first, even if returnThis would reject it.
	 */
	public static class FilteredChildrenIterator implements Iterator<TreeTableNode>
	{
		/**
		 * Holds child and extra-sibling iterators that still have entries; the top one resumes
		 * once a subtree runs out.
		 */
		private Stack stack = new Stack();
		private TreeTableNode current;

		public FilteredChildrenIterator(TreeTableNode start)
		{
			current = start;
		}

		// override this method if all nodes are not to be traversed
		protected boolean traverseChildren(TreeTableNode node)
		{
			return true;
		}

		protected boolean returnThis(TreeTableNode node)
		{
			return true;
		}

		/**
		 * Entries of a returned iterator are visited after the current node's children, because it
		 * is pushed before the child iterator.
		 */
		protected Iterator addExtraSiblings(TreeTableNode node)
		{
			return null;
		}

		public boolean hasNext()
		{
			return current != null;
		}

		public TreeTableNode next()
		{
			TreeTableNode result = current;

			do
			{
				Iterator childIt = null;
				// When traverseChildren returns false, the node's subtree is skipped, but any
				// extra siblings it adds are still visited.
				if (traverseChildren(current))
				{
					childIt = current.childIterator();
				}
				Iterator siblingIt = addExtraSiblings(current);
				if (siblingIt != null)
				{
					stack.push(siblingIt);
				}

				if (childIt == null || !childIt.hasNext())
				{
					current = null;
					// Finished iterators are popped until one yields a node; an empty stack leaves
					// current null and ends the walk.
					while (!stack.empty())
					{
						Iterator top = (Iterator) stack.peek();
						if (top.hasNext())
						{
							current = (TreeTableNode) top.next();
							break;
						}
						else
						{
							stack.pop();
						}
					}
				}
				else
				{
					current = (TreeTableNode) childIt.next();
					// Pushed only when more children remain, so the stack never holds a spent
					// child iterator.
					if (childIt.hasNext())
					{
						stack.push(childIt);
					}
				}
			} while (current != null && !returnThis(current));

			return result;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

	public TreeTableNode()
	{
		indexInParent = -1;
	}

	/**
	 * Only the root carries the model, so any other node with a null user object reads the model
	 * from its root.
	 */
	public TreeTableModel getModel()
	{
		Object obj = getUserObject();
		if (obj != null)
		{
			return (TreeTableModel) obj;
		}
		else
		{
			return (TreeTableModel) ((TreeTableNode) getRoot()).getUserObject();
		}
	}

	public final void setModel(TreeTableModel model)
	{
		setUserObject(model);
	}

	public boolean getChecked()
	{
		return checked;
	}

	public void setChecked(boolean b)
	{
		checked = b;
		if (getModel() != null)
		{
			getModel().fireNodeUpdated(this);
		}
	}

	public void setCheckedOnly(boolean b)
	{
		checked = b;
	}

	public Icon getIcon()
	{
		return null;
	}

	public Icon getStateIcon()
	{
		return null;
	}

	/**
	 * The checked flag is not changed here; the new state is handed to the model, which decides
	 * how to apply it.
	 */
	public void stateIconClicked()
	{
		fireStateChange(!getChecked());
	}

	/**
	 * The base version echoes the property name; subclasses return real values.
	 */
	public String getProperty(String propName)
	{
		return propName;
	}

	public Object getPropertyRealValue(String propName)
	{
		return getProperty(propName);
	}

	public String getTreeProperty()
	{
		return getProperty(getModel().getTreeProperty());
	}

	public void setProperty(String propName, Object value)
	{
	}

	/**
	 * The extra argument is ignored here; the call falls through to the two-argument version,
	 * which does nothing in the base class.
	 */
	public void setProperty(String propName, Object value, Object extra)
	{
		setProperty(propName, value);
	}

	public void willCollapse() throws ExpandVetoException
	{
	}

	public void willExpand() throws ExpandVetoException
	{
	}

	protected void fireStateChange(boolean newValue)
	{
		getModel().fireStateChange(this, newValue);
	}

	public TreePath getTreePath()
	{
		return new TreePath(getPath());
	}

	public Iterator<TreeTableNode> childIterator()
	{
		if (children == null)
		{
			return emptyIterator;
		}
		return (Iterator) children.iterator();
	}

	@Override
	public String toString()
	{
		return "TreeTableNode#" + Integer.toHexString(hashCode());
	}

	public Iterator<TreeTableNode> depthFirstIterator()
	{
		return new FilteredChildrenIterator(this);
	}

	@Override
	public int getIndex(TreeNode node)
	{
		// Nodes that are not children of this node give -1 rather than a stale cached index.
		if (node.getParent() != this)
		{
			return -1;
		}
		return ((TreeTableNode) node).indexInParent;
	}

	@Override
	public void insert(MutableTreeNode node, int index)
	{
		TreeTableNode mnode = (TreeTableNode) node;
		DefaultMutableTreeNode oldParent = (DefaultMutableTreeNode) mnode.getParent();

		// no-op
		if (oldParent == this)
		{
			return;
		}
		if (oldParent != null)
		{
			oldParent.remove(mnode);
		}
		mnode.setParent(this);

		if (children == null)
		{
			children = new Vector<TreeNode>();
		}

		// Example: inserting at 1 into [A,B,C] gives [A,X,B,C], and the loop below moves B from 1
		// to 2 and C from 2 to 3.
		mnode.indexInParent = index;
		children.add(index, mnode);

		// fix indexes
		for (int i = index + 1, m = children.size(); i < m; i++)
		{
			((TreeTableNode) children.get(i)).indexInParent++;
		}
	}

	@Override
	public void remove(int index)
	{
		TreeTableNode node = (TreeTableNode) children.get(index);

		// The cached index must match the requested one, so a corrupted cache fails here instead
		// of removing the wrong child.
		if (node.parent != this || index != node.indexInParent)
		{
			throw new IllegalArgumentException("Attempt to remove bad child");
		}

		children.removeElementAt(node.indexInParent);

		// fix indexes
		for (int i = node.indexInParent, m = children.size(); i < m; i++)
		{
			((TreeTableNode) children.get(i)).indexInParent--;
		}

		node.setParent(null);
		node.indexInParent = -1;
	}

	protected SimpleDateFormat getDateFormat(TreeTableNode ttn)
	{
		return null;
	}

	private boolean hasHiddenChildren = false;

	private HashMap<String, Comparator> m_comparatorMap;

	public static final String PSE_SHOW_SUBSTITUTES_PREF = "PSEShowSubstitutesPref";

	/**
	 * Maps a parent BOM line to the child indices of its substitute lines; it is cleared at the
	 * end of each getSortOrder call.
	 */
	private HashMap<TCComponentBOMLine, List<Integer>> substituteMap;

	private static final String PROPERTY_COMPARATOR = "Property_Comparator";
	private static final String LEXICOGRAPHICAL = "Lexicographical";
	private static final String FIND_NUMBER = "FindNumber";

	protected void addSubstituteLinesToMap(TCComponentBOMLine parentLine, List<Integer> substituteLines)
	{
		if (substituteMap == null)
		{
			substituteMap = new HashMap<TCComponentBOMLine, List<Integer>>();
		}
		substituteMap.put(parentLine, substituteLines);
	}

	/**
	 * The base version returns every child index 0..n-1; getSortOrder uses it when substitutes are
	 * shown.
	 */
	public Integer[] getIndicesNonSubstituteLines()
	{
		int noOfChildren = getChildCount();
		Integer[] indices = new Integer[noOfChildren];
		for (int i = 0; i < noOfChildren; i++)
		{
			indices[i] = Integer.valueOf(i);
		}
		return indices;
	}

	private Comparator<IPropertySource> getDefaultCompoundPropertyComparator(String propertyName)
	{
		// Works only when this node adapts to a TCComponent; any failure below is logged and gives
		// null.
		TCComponent component = AdapterUtil.getAdapter(this, TCComponent.class);

		if (component == null)
		{
			return null;
		}

		TCComponentType type = component.getTypeComponent();

		if (type == null)
		{
			return null;
		}

		try
		{
			TCPropertyDescriptor pd = type.getPropertyDescriptor(propertyName);

			// Only a descriptor whose getType2 code is 4, with a getType code of 8, 1 or 15, gets
			// a lexicographical comparator.
			if (pd.getType2() != 4)
			{
				return null;
			}

			int propertyType = pd.getType();

			if (propertyType == 8 || propertyType == 1 || propertyType == 15)
			{
				return new LexicographicalComparator();
			}

			return null;
		}
		catch (Exception e)
		{
			Logger.getLogger(TreeTableNode.class).error(e.getLocalizedMessage(), e);
		}

		return null;
	}

	private Comparator<IPropertySource> getPropertyComparatorFromPreference(String propertyName)
	{
		TCComponent component = AdapterUtil.getAdapter(this, TCComponent.class);

		if (component != null)
		{
			TCSession session = component.getSession();
			TCPreferenceService prefServe = session.getPreferenceService();

			// Each entry is read as "property=ComparatorName"; the property is matched ignoring
			// case, and the first match wins.
			String[] prefarences = prefServe.getStringValues(PROPERTY_COMPARATOR);

			String propToComparatorName = null;

			if (prefarences != null && prefarences.length > 0)
			{
				for (int index = 0; index < prefarences.length; index++)
				{
					String[] strings = prefarences[index].split("=");

					if (strings[0].equalsIgnoreCase(propertyName))
					{
						propToComparatorName = strings[1];
						break;
					}
				}
			}

			if (propToComparatorName != null)
			{
				// Names other than Lexicographical and FindNumber yield null, which lets the
				// comparator service decide.
				if (propToComparatorName.equalsIgnoreCase(LEXICOGRAPHICAL))
				{
					return new LexicographicalComparator();
				}
				else if (propToComparatorName.equalsIgnoreCase(FIND_NUMBER))
				{
					return new SequenceNumberComparator();
				}
			}
		}

		return null;
	}

	/**
	 * Returns one child index per output slot in display order; the caller's comparator decides
	 * the order of the main lines.
	 */
	public int[] getSortOrder(Comparator<TreeTableNode> c)
	{
		boolean showSubstitutes = false;
		TCSession session = (TCSession) AIFUtility.getDefaultSession();
		if (session.getPreferenceService().isDefinitionExistForPreference(PSE_SHOW_SUBSTITUTES_PREF))
			showSubstitutes = session.getPreferenceService().getLogicalValue(PSE_SHOW_SUBSTITUTES_PREF);
		int noOfChildren = getChildCount();
		Integer[] indices = null;
		// Without substitutes every child is sorted; with them, the index list comes from
		// getIndicesNonSubstituteLines.
		if (!showSubstitutes)
		{
			indices = new Integer[noOfChildren];
			for (int i = 0; i < noOfChildren; i++)
			{
				indices[i] = Integer.valueOf(i);
			}
		}
		else
		{
			indices = getIndicesNonSubstituteLines();
		}
		final Comparator<TreeTableNode> sortComparator = c;
		Arrays.sort(indices, new Comparator()
		{
			public int compare(Object indx1, Object indx2)
			{
				int index1 = ((Integer) indx1).intValue();
				int index2 = ((Integer) indx2).intValue();
				TreeTableNode node1 = (TreeTableNode) getChildAt(index1);
				TreeTableNode node2 = (TreeTableNode) getChildAt(index2);
				return sortComparator.compare(node1, node2);
			}

		});
		int[] sortOrder = new int[noOfChildren];
		if (showSubstitutes)
		{
			// each sorted line is followed directly by its substitute lines
			int sortIndex = 0;
			int indicesIndex = 0;
			while (indicesIndex < indices.length)
			{
				sortOrder[sortIndex] = (int) indices[indicesIndex];
				if (getChildAt(indices[indicesIndex]) instanceof IBOMLineNode)
				{
					TCComponentBOMLine parentLine = ((IBOMLineNode) (TreeTableNode) getChildAt(indices[indicesIndex])).getBOMLine();
					if (substituteMap != null && substituteMap.containsKey(parentLine))
					{
						List<Integer> substituteLineList = substituteMap.get(parentLine);
						sortIndex++;
						for (int index = 0; index < substituteLineList.size(); index++, sortIndex++)
							sortOrder[sortIndex] = substituteLineList.get(index);
						// Steps back one because the loop has already moved past the last
						// substitute, and the shared increment below would otherwise leave a gap.
						sortIndex--;
					}
				}
				indicesIndex++;
				sortIndex++;
			}
		}
		else
		{
			for (int i = 0; i < noOfChildren; i++)
			{
				sortOrder[i] = (int) indices[i];
			}
		}
		// Substitute registrations apply to one sort only and must be added again before the next
		// one.
		if (substituteMap != null)
		{
			substituteMap.clear();
		}
		return sortOrder;
	}

	/**
	 * Protected proxy for IPropertyComparatorService.
	 *
	 */
	protected class ServiceProxy extends PropertyComparatorService
	{
		private IPropertyComparatorService m_propertyComparatorService;

		public ServiceProxy(IPropertyComparatorService propertyComparatorService)
		{
			this.m_propertyComparatorService = propertyComparatorService;
		}

		@Override
		public Comparator getComparator(String propertyName)
		{
			if (m_comparatorMap == null)
			{
				m_comparatorMap = new HashMap<String, Comparator>();
			}

			Comparator comparator = m_comparatorMap.get(propertyName);

			if (comparator == null)
			{
				Comparator propertyComparator = null;

				propertyComparator = getPropertyComparatorFromPreference(propertyName);

				// Order of choice: preference mapping, then the wrapped service, then the default
				// for the property's type codes. Comparators from the preference or the default
				// are wrapped with WrapperComparator; the service's result is used as returned.
				if (propertyComparator == null)
				{
					comparator = m_propertyComparatorService.getComparator(propertyName);

					if (comparator == null)
					{
						propertyComparator = getDefaultCompoundPropertyComparator(propertyName);
					}
				}

				if (propertyComparator != null)
				{
					comparator = new PropertyComparatorService.WrapperComparator(propertyComparator, propertyName);
				}

				// Only non-null results are cached, so a property without a comparator is looked
				// up again on every call.
				if (comparator != null)
				{
					m_comparatorMap.put(propertyName, comparator);
				}

				comparator = m_comparatorMap.get(propertyName);
			}

			return comparator;
		}
	}

	public int[] getSortOrder(final String property, final boolean ascending)
	{
		IPropertyComparatorService propertyComparatorService = OSGIUtil.getService(Activator.getDefault(), IPropertyComparatorService.class);
		ServiceProxy proxy = new ServiceProxy(propertyComparatorService);
		final Comparator cmp = proxy.getComparator(property);
		return getSortOrder(new Comparator<TreeTableNode>()
		{
			@Override
			public int compare(TreeTableNode o1, TreeTableNode o2)
			{
				// A resolved comparator overrides all the built-in date, number and null handling
				// below.
				if (cmp != null)
				{
					int rc = cmp.compare(o1, o2);
					return ascending ? rc : -1 * rc;
				}
				Comparable c1 = o1.getProperty(property);
				Comparable c2 = o2.getProperty(property);

				// Any property whose name contains "date" in any case is treated as a date.
				if (isDateProperty(property))
				{
					if (idfmt == null)
					{
						idfmt = getDateFormat(o1);
					}
					if (idfmt != null)
					{
						Date date1 = idfmt.parse((String) c1, new ParsePosition(0));
						Date date2 = idfmt.parse((String) c2, new ParsePosition(0));
						// When both parses fail, the raw strings are compared; when only one
						// fails, that side becomes null and sorts as a missing value.
						if (date1 == null && date2 == null)
						{
						}
						else
						{
							c1 = date1;
							c2 = date2;
						}
					}
				}
				else if (c1 instanceof String && c2 instanceof String)
				{
					String s1 = (String) c1;
					String s2 = (String) c2;
					// Both strings must be non-empty and both must parse; otherwise they are
					// compared as text, so "10" and "abc" stay strings.
					if (s1.length() > 0 && s2.length() > 0)
					{
						Double doubleValue1 = null;
						Double doubleValue2 = null;
						try
						{
							doubleValue1 = GetDoubleValue.valueOf(s1);
							doubleValue2 = GetDoubleValue.valueOf(s2);
						}
						catch (Exception exception)
						{
							// not numeric, compare as strings
						}

						if (doubleValue1 != null && doubleValue2 != null)
						{
							c1 = doubleValue1;
							c2 = doubleValue2;
						}
					}
				}
				int result = 0;
				// A null value counts as greater than any non-null one, so ascending order puts
				// missing values last and descending order puts them first.
				if (c1 == null)
				{
					result = (c2 == null) ? 0 : 1;
				}
				else
				{
					result = (c2 == null) ? -1 : c1.compareTo(c2);
				}
				return ascending ? result : -result;
			}
		});
	}

	private boolean isDateProperty(String property)
	{
		if (property.toLowerCase().indexOf(DATE) >= 0)
		{
			return true;
		}
		return false;
	}

	protected void fireNodeUpdated()
	{
		if (getModel() != null)
		{
			getModel().fireNodeUpdated(this);
		}
	}

	protected void fireNodePropertyChange(String propertyName)
	{
		if (getModel() != null)
		{
			getModel().fireNodePropertyChange(this, propertyName);
		}
	}

	protected boolean getShowsStateIcons()
	{
		return (getModel() != null) ? getModel().getShowsStateIcons() : false;
	}

	public void expandNode()
	{
		if (getModel() != null)
		{
			getModel().expandNode(this);
		}
	}

	public void expandFully()
	{
	}

	public void collapseNode()
	{
		if (getModel() != null)
		{
			getModel().collapseNode(this);
		}
	}

	public boolean isNodeExpanded()
	{
		return (getModel() != null) ? getModel().isNodeExpanded(this) : false;
	}

	public Color getForeground()
	{
		return null;
	}

	public Color getBackground()
	{
		return null;
	}

	/**
	 * The base version returns null, so loadAllChildren does nothing unless a subclass supplies an
	 * iterator.
	 */
	public Iterator<TreeTableNode> allChildrenIterator(boolean force)
	{
		return null;
	}

	public boolean areChildrenLoaded()
	{
		return true;
	}

	/**
	 * Recurses through every descendant given by allChildrenIterator(false); leaf nodes stop the
	 * recursion.
	 */
	public void loadAllChildren()
	{
		if (!isLeaf())
		{
			Iterator<TreeTableNode> it = allChildrenIterator(false);
			if (it != null)
			{
				while (it.hasNext())
				{
					TreeTableNode node = it.next();
					node.loadAllChildren();
				}
			}
		}
	}

	public void loadSelectedChildren(TCComponentBOMLine parent, HashMap<TCComponentBOMLine, List<TCComponentBOMLine>> selectedFindNumbersMaps)
	{
	}

	/**
	 * Query node (things extending TreeTableNode) to check whether this property has already been cached.
	 * @param strPropName property name
	 */
	public boolean isPropertyCached(String strPropName)
	{
		return false;
	}

	/**
	 * The flag is only stored here and read back through hiddenChildrenExist; nothing in this
	 * class sets it.
	 */
	public void setHiddenChildrenExist(boolean hiddenChildren)
	{
		this.hasHiddenChildren = hiddenChildren;
	}

	public boolean hiddenChildrenExist()
	{
		return hasHiddenChildren;
	}
}
