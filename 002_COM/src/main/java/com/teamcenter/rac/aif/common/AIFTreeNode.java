/*
 * Tree node that wraps a user object, usually an AIFComponentContext, and exposes the wrapped
 * component's properties for display, sorting and syncing. Properties come from the component when
 * one can be adapted from the node, and otherwise from a local Hashtable, which a Hashtable user
 * object replaces outright. reArrangeChildren and refresh rebuild the child list in place: they
 * match existing children to new user objects and create missing nodes through the AIFTree.
 * compareTo orders nodes column by column using the identifiers given to setComparingProperties,
 * with numeric and date handling for string values. The bLoaded flag records whether children were
 * filled, and refresh does nothing until it is set.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.GetDoubleValue;
import com.teamcenter.rac.util.MessageBox;

import java.lang.reflect.Array;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AIFTreeNode extends AbstractAIFTreeNode implements Comparable {
	public AIFTreeNode() {
	}

	public AIFTreeNode(Object object) {
		super(object);
		if (object instanceof AIFComponentContext) {
			InterfaceAIFComponent component = ((AIFComponentContext) object).getComponent();
			// idfmt is later used by compareTo to parse effectivity columns; a context without a
			// component leaves it null, so those columns compare as plain values.
			if (component != null && idfmt == null)
				idfmt = component.getSession().askDefaultDateFormat();
		} else if (object instanceof Hashtable)
			propertyValues = (Hashtable) object;
	}

	public AIFTreeNode(AIFComponentContext prevElement, String strProperties[]) {
		this(((Object) (prevElement)));
		InterfaceAIFComponent com = getComponent();
		if (com != null && strProperties != null)
			try {
				// Fetches the listed properties up front; a failure is shown in a message box and
				// the node is still built.
				com.getProperties(strProperties);
			} catch (Exception e) {
				MessageBox.post(e);
			}
	}

	public AIFTreeNode(Object object, Object data) {
		this(object);
		clientData = data;
	}

	public AIFTreeNode(Object object, Object data, Object link) {
		this(object, data);
		hyperLinked = link;
	}

	public boolean isLeaf() {
		// Every node reports non-leaf here, so isLoaded depends only on bLoaded unless a subclass
		// overrides isLeaf.
		return false;
	}

	public boolean isLoaded() {
		return isLeaf() || bLoaded;
	}

	public void refresh() {
	}

	public void addChildren(AIFTreeNode children[]) {
		if (children != null && children.length > 0) {
			AIFTreeNode nodes[] = children;
			int nodeCount = nodes.length;
			for (int j = 0; j < nodeCount; j++) {
				AIFTreeNode node = nodes[j];
				add(node);
			}

			// Marked loaded only when at least one child was added; a null or empty array leaves
			// bLoaded as it was.
			bLoaded = true;
		}
	}

	public void insert(MutableTreeNode treenode, int index) {
		// An index above the child count or below zero appends; with 3 children, both 7 and -1
		// become 3.
		int childIndex = getChildCount();
		if (index > childIndex)
			index = childIndex;
		if (index < 0)
			index = childIndex;
		super.insert(treenode, index);
		bLoaded = true;
	}

	public String toString() {
		// A title of only whitespace falls back to the inherited text.
		if (userTitle != null && userTitle.trim().length() > 0)
			return userTitle;
		else
			return super.toString();
	}

	public void setTitle(String title) {
		// Null is ignored, so a set title can only be replaced, not cleared to null; an empty
		// string makes toString fall back instead.
		if (title != null)
			userTitle = title;
	}

	public InterfaceAIFComponent getComponent() {
		return AdapterUtil.getAdapter(this, InterfaceAIFComponent.class);
	}

	public InterfaceAIFComponent getComponentParent() {
		InterfaceAIFComponent parentComponent = null;
		if (userObject instanceof AIFComponentContext)
			parentComponent = ((AIFComponentContext) userObject).getParentComponent();
		return parentComponent;
	}

	public InterfaceAIFComponent[] getChildComponents() {
		int childCount = getChildCount();
		ArrayList components = new ArrayList();
		for (int i = 0; i < childCount; i++) {
			TreeNode treenode = getChildAt(i);
			if (treenode instanceof AIFTreeNode) {
				InterfaceAIFComponent component = ((AIFTreeNode) treenode).getComponent();
				if (component != null)
					components.add(component);
			}
		}

		InterfaceAIFComponent result[] = null;
		// Returns null rather than an empty array when no child yields a component; children that
		// are not AIFTreeNode are skipped.
		if (!components.isEmpty())
			result = (InterfaceAIFComponent[]) components.toArray(new InterfaceAIFComponent[components.size()]);
		return result;
	}

	public AIFTreeNode getObjectChild(Object userobject, boolean thisNodeOnly) {
		Object ownUserObject = getUserObject();
		Object childUserObject;
		// With thisNodeOnly set, only this node is tested. Otherwise only direct children are searched. A
		// null argument matches a null user object.
		if (!thisNodeOnly) {
			int childCount = getChildCount();
			for (int j = 0; j < childCount; j++) {
				TreeNode treenode = getChildAt(j);
				if (treenode instanceof AIFTreeNode) {
					childUserObject = ((AIFTreeNode) treenode).getUserObject();
					if (childUserObject == userobject || childUserObject != null && userobject != null
							&& childUserObject.equals(userobject))
						return (AIFTreeNode) treenode;
				}
			}

			return null;
		} else if (ownUserObject == userobject
				|| ownUserObject != null && userobject != null && ownUserObject.equals(userobject))
			return this;
		else
			return null;
	}

	public AIFComponentContext getContextComponent() {
		return (AIFComponentContext) getAdapter(AIFComponentContext.class);
	}

	public Object getProperty(String propertyName) {
		Object value = null;
		if (propertyName == null)
			return value;
		// The pseudo-property "relation" gives the context's display name rather than a component
		// property.
		if (propertyName.equals("relation")) {
			AIFComponentContext context = getContextComponent();
			if (context != null)
				value = context.getContextDisplayName();
		} else {
			InterfaceAIFComponent component = getComponent();
			// Lookup errors are swallowed and yield null; without a component the local property
			// table answers.
			try {
				if (component != null)
					value = ((Object) (component.getProperty(propertyName)));
				else
					value = propertyValues.get(propertyName);
			} catch (Exception exception) {
			}
		}
		return value;
	}

	public void setProperty(String propertyName, Object value) {
		// Values are stored locally only when there is no component or the name contains a dot;
		// with a component, "a.b" is kept but "name" is ignored. A null value removes the entry,
		// since Hashtable rejects null values.
		if (getComponent() == null || propertyName != null && propertyName.indexOf('.') >= 0)
			if (propertyName != null)
				if (value != null)
					propertyValues.put(propertyName, value);
				else
					propertyValues.remove(propertyName);
	}

	public Object getPropertyValue(String propertyName) {
		return getProperty(propertyName);
	}

	public TreePath getTreePath() {
		TreeNode atreenode[] = getPath();
		return new TreePath(atreenode);
	}

	public TreePath getLastChildPath() {
		AIFTreeNode lastChild;
		try {
			// A NoSuchElementException from getLastChild, as when there are no children, becomes a
			// null path.
			lastChild = (AIFTreeNode) getLastChild();
		} catch (NoSuchElementException exception) {
			return null;
		}
		return lastChild.getTreePath();
	}

	public boolean isChild(Object obj) {
		boolean found = false;
		if (obj != null) {
			int childCount = getChildCount();
			for (int j = 0; j < childCount; j++) {
				// Matching goes through AIFTreeNode.equals, so obj may be a user object or a node;
				// every child must be an AIFTreeNode for the cast.
				boolean matches = ((AIFTreeNode) getChildAt(j)).equals(obj);
				if (!matches)
					continue;
				found = true;
				break;
			}

		}
		return found;
	}

	public int getUserObjectIndex(Object obj) {
		// Stays -1 when nothing matches; a null obj never matches because equals needs non-null
		// values.
		int index = -1;
		int childCount = getChildCount();
		for (int k = 0; k < childCount; k++) {
			boolean matches = ((AIFTreeNode) getChildAt(k)).equals(obj);
			if (!matches)
				continue;
			index = k;
			break;
		}

		return index;
	}

	/**
	 * A node argument is unwrapped to its user object first. A context equals only another
	 * context; otherwise both sides must be non-null, so two nodes with null user objects are
	 * unequal.
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		Object other = obj;
		Object ownUserObject = getUserObject();
		if (obj instanceof AIFTreeNode)
			other = ((AIFTreeNode) obj).getUserObject();
		if (ownUserObject instanceof AIFComponentContext) {
			if (other instanceof AIFComponentContext) {
				AIFComponentContext context = (AIFComponentContext) ownUserObject;
				equal = context.equals(other);
			}
		} else {
			equal = other != null && ownUserObject != null && other.equals(ownUserObject);
		}
		return equal;
	}

	public int hashCode() {
		// Hashes the user object to agree with equals; a null user object falls back to the
		// inherited hash.
		Object ownUserObject = getUserObject();
		return ownUserObject == null ? super.hashCode() : ownUserObject.hashCode();
	}

	public int getNodeSortedIndex(AIFTreeNode node, boolean flag) {
		// With no child vector the sorted position is 0.
		if (children == null)
			return 0;
		// Sorts a copy so the real child order is untouched, adding the node to it if absent to
		// see where it would land.
		Vector vector = (Vector) children.clone();
		if (!vector.contains(node))
			vector.add(node);
		ArraySorter.sort(vector, flag);
		return vector.indexOf(node);
	}

	public void sortingChildren(boolean flag) {
		if (children != null)
			ArraySorter.sort(children, flag);
	}

	/**
	 * Moves the children matching the given objects to the front, in the given
	 * order. When create is set, missing nodes are created and the children are
	 * replaced by the arranged ones. Returns the newly created nodes or null.
	 */
	public AIFTreeNode[] reArrangeChildren(AIFTree tree, Object objects[], boolean create) {
		ArrayList created = new ArrayList();
		if (objects != null) {
			Vector vector = new Vector();
			int i = objects.length;
			for (int j = 0; j < i; j++) {
				// vector holds the nodes arranged so far, and they sit at the front of children,
				// so the search starts after them. With children [A,B,C] and objects [C,A], C
				// moves from 2 to 0 giving [C,A,B], then A is searched from index 1 and stays at
				// 1.
				int k = children == null ? 0 : children.size();
				boolean found = false;
				for (int k1 = vector.size(); k1 < k; k1++) {
					AIFTreeNode node = (AIFTreeNode) children.elementAt(k1);
					boolean matches = node.equals(objects[j]);
					if (!matches)
						continue;
					found = true;
					vector.add(node);
					children.remove(node);
					children.insertElementAt(node, vector.size() - 1);
					break;
				}

				// Unmatched objects are skipped unless create is set; new nodes get this node's
				// client data and go right after the arranged ones.
				if (!found && create) {
					if (children == null)
						children = new Vector();
					Object data = getClientData();
					AIFTreeNode newNode = tree.createNode(objects[j], data);
					vector.add(newNode);
					children.insertElementAt(newNode, vector.size() - 1);
					created.add(newNode);
				}
			}

			// Only with create does the arranged list replace children, dropping children not
			// named in objects; in the example B is dropped.
			if (create)
				children = vector;
		}
		return created.isEmpty() ? null
				: (AIFTreeNode[]) created.toArray(new AIFTreeNode[created.size()]);
	}

	public AIFTreeNode getSibling() {
		// Prefers the next sibling, then the previous one, then the parent; a root without
		// siblings gives null.
		AIFTreeNode sibling = (AIFTreeNode) getNextSibling();
		if (sibling == null)
			sibling = (AIFTreeNode) getPreviousSibling();
		if (sibling == null)
			sibling = (AIFTreeNode) getParent();
		return sibling;
	}

	/**
	 * Rebuilds the children from the given user objects, keeping existing nodes
	 * and creating missing ones. New nodes are also collected into the given
	 * vector. Returns the moved, removed or created nodes, or null if none.
	 */
	public AIFTreeNode[] refresh(AIFTree tree, Object objects[], Vector vector) {
		int childCount;
		// Nothing to sync until children have been loaded.
		if (!bLoaded)
			return null;
		Vector changed = new Vector();
		if (objects != null && objects.length >= 1) {
			// Maps each wanted user object to its target position; a duplicate keeps its last
			// index, and a null entry makes Hashtable.put throw.
			Hashtable indexes = new Hashtable();
			for (int i = 0; i < objects.length; i++)
				indexes.put(objects[i], i);

			Vector nodes = new Vector();
			Vector nodeIndexes = new Vector();
			childCount = getChildCount();
			// Walks backward and inserts at the front so kept nodes retain their current order,
			// while removing from indexes leaves only objects that have no node yet. With children
			// [A,B] and objects [B,A,C], B wants 0 instead of 1 and A wants 1 instead of 0, so
			// both count as changed and C is created.
			for (int l = childCount - 1; l >= 0; l--) {
				AIFTreeNode child = (AIFTreeNode) getChildAt(l);
				Integer integer = (Integer) indexes.remove(child.getUserObject());
				if (integer != null) {
					nodes.insertElementAt(child, 0);
					nodeIndexes.insertElementAt(integer, 0);
					int newIndex = integer.intValue();
					boolean samePosition = newIndex == l;
					if (!samePosition)
						changed.add(child);
				} else {
					changed.add(child);
				}
			}

			// The caller's vector is cleared only when new nodes are needed, and then collects
			// exactly those nodes.
			if (!indexes.isEmpty()) {
				if (vector != null)
					vector.removeAllElements();
				for (Enumeration enumeration = indexes.keys(); enumeration
						.hasMoreElements();) {
					Object object = enumeration.nextElement();
					AIFTreeNode node = tree.createNode(object);
					nodes.add(node);
					nodeIndexes.add(indexes.get(object));
					if (vector != null)
						vector.add(node);
					changed.add(node);
				}

			}
			if (!changed.isEmpty()) {
				// Kept and new nodes are put in target order and replace children; children whose
				// user object was not listed are dropped and reported as changed.
				ArraySorter.sortByIndex(nodes, nodeIndexes.toArray(), true);
				children = nodes;
			}
		} else if (children != null) {
			// Null or empty objects remove all children and return them all as changed.
			changed = (Vector) children.clone();
			removeAllChildren();
		}
		return changed.isEmpty() ? null
				: (AIFTreeNode[]) changed.toArray(new AIFTreeNode[changed.size()]);
	}

	public void setClientData(Object data) {
		clientData = data;
	}

	public Object getClientData() {
		return clientData;
	}

	public Object getHyperLinked() {
		return hyperLinked;
	}

	public void setComparingProperties(AIFIdentifier identifiers[]) {
		comparingIdentifiers = identifiers;
	}

	public int compareTo(Object obj) {
		int result = 1;
		// The first identifier's Boolean client data sets the reference direction, true by
		// default.
		if (comparingIdentifiers != null && comparingIdentifiers.length > 0) {
			Object firstData = comparingIdentifiers[0].getClientData();
			boolean flag = true;
			if (firstData instanceof Boolean)
				flag = ((Boolean) firstData).booleanValue();
			AIFIdentifier identifiers[] = comparingIdentifiers;
			int j = identifiers.length;
			for (int l = 0; l < j; l++) {
				AIFIdentifier identifier = identifiers[l];
				Object data = identifier.getClientData();
				// an identifier is compared in reverse when its flag differs from the first one's
				boolean reverse = false;
				if (data instanceof Boolean)
					reverse = ((Boolean) data).booleanValue() ^ flag;
				result = compareTo(obj, identifier, reverse);
				// The first column giving a nonzero result decides the order.
				if (result != 0)
					return result;
			}

		} else {
			// Without identifiers, nodes order by display text; a null argument compares as "".
			String otherString = obj != null ? obj.toString() : "";
			result = toString().compareTo(otherString);
		}
		return result;
	}

	private int compareTo(Object obj, AIFIdentifier identifier, boolean reverse) {
		int result = 1;
		String columnId = identifier == null ? null
				: (String) identifier.getColumnId();
		// A blank column id counts as equal, and an argument that is not an AIFTreeNode leaves the
		// result at 1.
		if (columnId == null || columnId.trim().length() <= 0) {
			result = 0;
		} else if (obj instanceof AIFTreeNode) {
			AIFTreeNode otherNode = (AIFTreeNode) obj;
			Comparable value;
			Comparable otherValue;
			// getPropertyValue here just returns getProperty, so the branches differ only if a
			// subclass overrides it.
			if (identifier.getPropertyType() == 2) {
				value = (Comparable) getPropertyValue(columnId);
				otherValue = (Comparable) otherNode.getPropertyValue(columnId);
			} else {
				value = (Comparable) getProperty(columnId);
				otherValue = (Comparable) otherNode.getProperty(columnId);
			}
			if (isDateProperty(columnId) && idfmt != null) {
				// Values must be strings here; a value that does not parse becomes null. Dates
				// replace the values only when at least one side parses, and the unparsed side
				// then sorts first.
				Date date = value == null ? null : idfmt.parse((String) value, new ParsePosition(0));
				Date otherDate = otherValue == null ? null : idfmt.parse((String) otherValue, new ParsePosition(0));
				if (date != null || otherDate != null) {
					value = date;
					otherValue = otherDate;
				}
			} else if (value instanceof String && otherValue instanceof String && ((String) value).length() > 0
					&& ((String) otherValue).length() > 0) {
				// compare numerically when both values are numbers
				Object number = null;
				Object otherNumber = null;
				try {
					// If either conversion throws or yields null, the string comparison is kept.
					number = GetDoubleValue.valueOf((String) value);
					otherNumber = GetDoubleValue.valueOf((String) otherValue);
				} catch (Exception exception) {
				}
				if (number != null && otherNumber != null) {
					value = (Comparable) number;
					otherValue = (Comparable) otherNumber;
				}
			}
			// Nulls sort first: (null, "x") gives -1, ("x", null) keeps 1, both null give 0;
			// reverse then flips the sign.
			if (value != null && otherValue != null)
				result = value.compareTo(otherValue);
			else if (value == otherValue)
				result = 0;
			else if (value == null)
				result = -1;
		}
		return reverse ? -1 * result : result;
	}

	public boolean isSortable() {
		// An unset flag means sortable.
		return bSortable == null ? true : bSortable.booleanValue();
	}

	public void setSortable(Boolean sortable) {
		bSortable = sortable;
	}

	public Icon getNodeIcon() {
		return nodeIcon;
	}

	public void setNodeIcon(Icon icon) {
		nodeIcon = icon;
	}

	public Object[] getChildNodes() {
		int childCount = getChildCount();
		if (childCount <= 0)
			return null;
		else
			return children.toArray((Object[]) Array.newInstance(getChildAt(0).getClass(), childCount));
	}

	private boolean isDateProperty(String columnId) {
		// Any column id containing effectivity_text, in any letter case, is treated as a date
		// column.
		return columnId.toLowerCase().indexOf("effectivity_text") >= 0;
	}

	public void setLoaded(boolean loaded) {
		bLoaded = loaded;
	}

	/**
	 * Set by addChildren, insert and setLoaded; refresh returns early while it is false.
	 */
	protected boolean bLoaded = false;
	protected String userTitle;
	protected Object clientData;
	protected int iconId = 0;
	protected String objName;
	/**
	 * Ordered sort columns for compareTo; each identifier's Boolean client data sets its
	 * direction.
	 */
	protected AIFIdentifier comparingIdentifiers[];
	protected Object hyperLinked;
	protected Icon nodeIcon;
	protected Hashtable propertyValues = new Hashtable();
	protected Boolean bSortable;
	static final String EFFECTIVITY = "effectivity_text";
	/**
	 * Date format from the component's session, used only for effectivity columns.
	 */
	SimpleDateFormat idfmt;
}
