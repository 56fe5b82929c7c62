/*
 * Wraps a user object in a tree node, usually an AIFComponentContext or a Hashtable of property
 * values, and serves properties, ordering and child updates for a tree. Property reads go to the
 * component the node adapts to when there is one, and otherwise to the local propertyValues table.
 * Equality and hashing come from the user object, so child lookups and the reconciling methods can
 * match nodes directly against raw objects. The bLoaded flag must be set, by addChildren, insert
 * or setLoaded, before refresh(tree, objects, newNodes) will change any children. Sorting relies
 * on compareTo, which uses the configured comparing identifiers or falls back to the display
 * strings.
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AIFTreeNode extends AbstractAIFTreeNode implements Comparable {
	protected boolean bLoaded = false;
	protected String userTitle;
	protected Object clientData;
	protected int iconId = 0;
	protected String objName;
	protected AIFIdentifier[] comparingIdentifiers;
	protected Object hyperLinked;
	protected Icon nodeIcon;
	protected Hashtable propertyValues = new Hashtable();
	protected Boolean bSortable;
	/**
	 * Shared by all nodes; the first node built from a context with a non-null component sets it,
	 * and compareTo uses it to parse effectivity columns.
	 */
	static SimpleDateFormat idfmt;
	static final String EFFECTIVITY = "effectivity_text";
	public AIFTreeNode() {
	}

	/**
	 * A Hashtable argument becomes the property store by reference, so later setProperty calls
	 * change that same table.
	 */
	public AIFTreeNode(Object object) {
		super(object);
		InterfaceAIFComponent component;
		if ((object instanceof AIFComponentContext)) {
			component = ((AIFComponentContext) object)
					.getComponent();
			if ((component != null) && (idfmt == null)) {
				idfmt = ((InterfaceAIFComponent) component).getSession()
						.askDefaultDateFormat();
			}
		} else if ((object instanceof Hashtable))
			this.propertyValues = ((Hashtable) object);
	}

	/**
	 * Prefetches the named properties; the results are discarded, and a failure is shown in a
	 * message box without stopping construction.
	 */
	public AIFTreeNode(AIFComponentContext context,
			String[] propertyNames) {
		this(context);
		InterfaceAIFComponent component = getComponent();
		if ((component != null)
				&& (propertyNames != null))
			try {
				component
						.getProperties(propertyNames);
			} catch (Exception exception) {
				MessageBox.post(exception);
			}
	}

	public AIFTreeNode(Object object, Object clientData) {
		this(object);
		this.clientData = clientData;
	}

	public AIFTreeNode(Object object, Object clientData,
			Object hyperLinked) {
		this(object, clientData);
		this.hyperLinked = hyperLinked;
	}

	/**
	 * Always false here, so isLoaded depends only on bLoaded unless a subclass overrides this.
	 */
	public boolean isLeaf() {
		return false;
	}

	public boolean isLoaded() {
		return (isLeaf()) || (this.bLoaded);
	}

	public void refresh() {
	}

	/**
	 * A null or empty array leaves bLoaded unchanged.
	 */
	public void addChildren(AIFTreeNode[] nodes) {
		if ((nodes != null)
				&& (nodes.length > 0)) {
			for (AIFTreeNode node : nodes)
				add(node);
			this.bLoaded = true;
		}
	}
	/**
	 * An index past the end or below zero appends; with 3 children, both 7 and -1 become 3.
	 */
	public void insert(MutableTreeNode node, int index) {
		int i = getChildCount();
		if (index > i)
			index = i;

		if (index < 0)
			index = i;

		super.insert(node, index);
		this.bLoaded = true;
	}

	/**
	 * A title that is empty or only whitespace falls back to the user object's text.
	 */
	public String toString() {
		if ((this.userTitle != null) && (this.userTitle.trim().length() > 0))
			return this.userTitle;

		return super.toString();
	}

	/**
	 * Null is ignored, so only another string can replace a title.
	 */
	public void setTitle(String title) {
		if (title != null)
			this.userTitle = title;
	}

	public InterfaceAIFComponent getComponent() {
		return (InterfaceAIFComponent) AdapterUtil.getAdapter(this,
				InterfaceAIFComponent.class);
	}

	public InterfaceAIFComponent getComponentParent() {
		InterfaceAIFComponent component = null;
		if ((this.userObject instanceof AIFComponentContext))
			component = ((AIFComponentContext) this.userObject)
					.getParentComponent();

		return component;
	}

	/**
	 * Skips children that are not AIFTreeNode or have no component, and returns null rather than
	 * an empty array when nothing is found.
	 */
	public InterfaceAIFComponent[] getChildComponents() {
		TreeNode childNode = null;
		int i = getChildCount();
		ArrayList components = new ArrayList();
		for (int j = 0; j < i; j++) {
			childNode = getChildAt(j);
			if ((childNode instanceof AIFTreeNode)) {
				InterfaceAIFComponent component = ((AIFTreeNode) childNode)
						.getComponent();
				if (component != null)
					components.add(component);
			}
		}
		return components.isEmpty() ? null
				: (InterfaceAIFComponent[]) components
						.toArray(new InterfaceAIFComponent[components
								.size()]);
	}

	/**
	 * With matchSelf only this node is tested; otherwise only direct children are searched, never
	 * deeper levels.
	 */
	public AIFTreeNode getObjectChild(Object object, boolean matchSelf) {
		Object ownObject = getUserObject();
		if (matchSelf) {
			if ((ownObject == object)
					|| (((ownObject != null) && (object != null) && (ownObject
							.equals(object)))))
				return this;
		} else {
			TreeNode childNode = null;
			Object childObject = null;
			int i = getChildCount();
			for (int j = 0; j < i; j++) {
				childNode = getChildAt(j);
				if (!(childNode instanceof AIFTreeNode))
					continue;
				childObject = ((AIFTreeNode) childNode).getUserObject();
				if ((childObject == object)
						|| (((childObject != null) && (object != null) && (childObject
								.equals(object)))))
					return (AIFTreeNode) childNode;
			}
		}
		return null;
	}

	public AIFComponentContext getContextComponent() {
		return (AIFComponentContext) getAdapter(AIFComponentContext.class);
	}

	/**
	 * The name "relation" is answered from the context's display name instead of the component;
	 * any exception from the component is swallowed, giving null.
	 */
	public Object getProperty(String propertyName) {
		Object value = null;
		InterfaceAIFComponent component = null;
		if ((propertyName != null) && propertyName.equals("relation")) {
			AIFComponentContext context = getContextComponent();
			if (context != null) {
				value = context.getContextDisplayName();
			}
		}
		else
		{
			component = getComponent();
			try {
				if (component != null)
					value = component.getProperty(propertyName);
				else
					value = this.propertyValues.get(propertyName);

			} catch (Exception exception) {
			}
		}
		return value;
	}

	/**
	 * The local table is written only when there is no component or the name contains a dot; a
	 * null value removes the entry.
	 */
	public void setProperty(String propertyName, Object value) {
		if ((propertyName != null)
				&& ((getComponent() == null) || (propertyName.indexOf('.') >= 0))) {
			if (value != null)
				this.propertyValues.put(propertyName, value);
			else
				this.propertyValues.remove(propertyName);
		}
	}

	public Object getPropertyValue(String propertyName) {
		return getProperty(propertyName);
	}

	public TreePath getTreePath() {
		TreeNode[] path = getPath();
		return new TreePath(path);
	}

	public TreePath getLastChildPath() {
		Object lastChild = null;
		Object other = null;
		try {
			// getLastChild throws when there are no children, which gives a null path.
			lastChild = (AIFTreeNode) getLastChild();
		} catch (NoSuchElementException exception) {
			return null;
		}
		return ((AIFTreeNode) lastChild).getTreePath();
	}

	/**
	 * Matches through this class's equals, so the argument may be a user object or another node;
	 * every child is cast to AIFTreeNode.
	 */
	public boolean isChild(Object object) {
		boolean bool = false;
		int i;
		if (object != null) {
			i = getChildCount();
			for (int j = 0; j < i; j++)
			{
				if (((AIFTreeNode) getChildAt(j)).equals(object)) {
					bool = true;
					break;
				}
			}
		}

		return bool;
	}

	public int getUserObjectIndex(Object object) {
		int i = -1;
		int j = getChildCount();
		for (int k = 0; k < j; k++) {
			if (((AIFTreeNode) getChildAt(k)).equals(object)) {
				i = k;
				break;
			}
		}
		return i;
	}

	/**
	 * Context user objects match only other contexts; other user objects match when both are
	 * non-null and equal, so a null user object never matches.
	 */
	public boolean equals(Object object) {
		boolean bool = false;
		Object otherObject = object;
		Object ownObject = getUserObject();
		if ((object instanceof AIFTreeNode)) {
			otherObject = ((AIFTreeNode) object).getUserObject();
		}

		if ((ownObject instanceof AIFComponentContext)) {
			if ((otherObject instanceof AIFComponentContext))
				bool = ((AIFComponentContext) ownObject).equals(otherObject);
		}
		else
			bool = (otherObject != null) && (ownObject != null) && (otherObject.equals(ownObject));

		return bool;
	}

	public int hashCode() {
		Object ownObject = getUserObject();
		return ownObject != null ? ownObject.hashCode() : super.hashCode();
	}

	/**
	 * Sorts a copy, so the real child order is untouched; the node is added to the copy if missing
	 * and its sorted position is returned.
	 */
	public int getNodeSortedIndex(AIFTreeNode node, boolean ascending) {
		if (this.children == null) {
			return 0;
		}

		Vector sorted = (Vector)this.children.clone();
		if (!sorted.contains(node)) {
			sorted.add(node);
		}

		ArraySorter.sort(sorted, ascending);
		return sorted.indexOf(node);
	}

	public void sortingChildren(boolean ascending)
	{
		if (this.children != null)
			ArraySorter.sort(this.children, ascending);
	}

	// Moves the children matching the given objects to the front in that order;
	// with create set, missing ones are created and only the matched children are kept.
	public AIFTreeNode[] reArrangeChildren(AIFTree tree, Object[] objects, boolean create)
  {
   ArrayList createdNodes = new ArrayList();
   if (objects != null)
   {
     AIFTreeNode node = null;
     Vector arranged = new Vector();

     int j = objects.length;
     for (int k = 0; k < j; k++)
     {
       int found = 0;
       int n = this.children == null ? 0 : this.children.size();
       // The search starts after the block already arranged at the front, so a child already
       // placed cannot match again.
       for (int i1 = arranged.size(); i1 < n; i1++)
       {
         node = (AIFTreeNode)this.children.elementAt(i1);
         if (!node.equals(objects[k]))
           continue;
         arranged.add(node);
         // Removing and reinserting at arranged.size() - 1 moves the match to the end of the front
         // block; children [A,B,C] with objects [C,A] become [C,A,B].
         this.children.remove(node);
         this.children.insertElementAt(node, arranged.size() - 1);
         found = 1;
         break;
       }

       if ((found == 0) && (create)) {
         node = tree.createNode(objects[k], getClientData());
         arranged.add(node);
         // With no children vector, the new node is kept only in arranged, which becomes the
         // children below because create is true here.
         if (this.children != null)
           this.children.insertElementAt(node, arranged.size() - 1);
         createdNodes.add(node);
       }

     }

     if (create) {
       // Unmatched children are dropped: in the example above the result is [C,A].
       this.children = arranged;
     }
   }
   // Only nodes created here are returned, or null when none were created.
   return createdNodes.isEmpty() ? null : (AIFTreeNode[])createdNodes.toArray(new AIFTreeNode[createdNodes.size()]);
 }

	/**
	 * Tries the next sibling, then the previous one, then the parent; a lone root gives null.
	 */
	public AIFTreeNode getSibling() {
		AIFTreeNode sibling = (AIFTreeNode) getNextSibling();
		if (sibling == null) {
			sibling = (AIFTreeNode) getPreviousSibling();
		}
		if (sibling == null) {
			sibling = (AIFTreeNode) getParent();
		}
		return sibling;
	}

	// Rebuilds the children to match the given objects; returns the nodes that were
	// added, moved or removed, or null if nothing changed.
	public AIFTreeNode[] refresh(AIFTree tree, Object[] objects, Vector newNodes) {
		// Children that were never loaded are left alone.
		if (!(this.bLoaded)) {
			return null;
		}
		AIFTreeNode childNode = null;
		AIFTreeNode newNode = null;
		Enumeration keys = null;
		Object key = null;
		Integer index = null;
		int i = 0;
		int k = 0;
		Hashtable indexes = null;
		Vector changed = new Vector();
		// An empty or null list removes every child and reports all of them as changed.
		if ((objects == null) || (objects.length < 1)) {
			if (this.children != null) {
				changed = (Vector)this.children.clone();
				removeAllChildren();
			}
		} else {
			// Maps each object to its target position; a repeated object keeps its last index, and
			// a null entry makes Hashtable.put throw.
			indexes = new Hashtable();
			for (int m = 0; m < objects.length; m++)
				indexes.put(objects[m], m);

			Vector nodes = new Vector();
			Vector nodeIndexes = new Vector();
			k = getChildCount();
			// Walking from the end and inserting at the front keeps the current order; removing
			// each match leaves only new objects in the map.
			for (i = k - 1; i >= 0; i--) {
				childNode = (AIFTreeNode)getChildAt(i);
				index = (Integer)indexes.remove(childNode.getUserObject());
				if (index != null) {
					nodes.insertElementAt(childNode, 0);
					nodeIndexes.insertElementAt(index, 0);
					// A kept child counts as changed when it moves: children [A,B] with objects
					// [B,A] report both.
					if (index.intValue() != i) {
						changed.add(childNode);
					}

				}
				else {
					// A child not in the list is dropped from the new children and reported.
					changed.add(childNode);
				}
			}

			// newNodes is cleared only when there are new objects; new nodes are created without
			// client data.
			if (!indexes.isEmpty()) {
				if (newNodes != null) {
					newNodes.removeAllElements();
				}
				keys = indexes.keys();
				while (keys.hasMoreElements()) {
					key = keys.nextElement();
					newNode = tree.createNode(key);
					nodes.add(newNode);
					nodeIndexes.add(indexes
							.get(key));
					if (newNodes != null) {
						newNodes.add(newNode);
					}
					changed.add(newNode);
				}

			}

			if (!changed.isEmpty()) {
				// Orders the kept and new nodes by target index before they replace the children.
				ArraySorter.sortByIndex(nodes, nodeIndexes
						.toArray(), true);
				this.children = nodes;
			}
		}
		return (changed.isEmpty()) ? null : (AIFTreeNode[])changed
				.toArray(new AIFTreeNode[changed.size()]);
	}

	public void setClientData(Object clientData) {
		this.clientData = clientData;
	}

	public Object getClientData() {
		return this.clientData;
	}

	public Object getHyperLinked() {
		return this.hyperLinked;
	}

	public void setComparingProperties(AIFIdentifier[] identifiers) {
		this.comparingIdentifiers = identifiers; }

	public int compareTo(Object object) {
		boolean bool = true;
		int i = 1;
		// The first identifier's Boolean client data sets the base direction, and each identifier
		// whose flag differs is reversed: with flags true then false, only the second key is
		// reversed.
		if ((this.comparingIdentifiers != null) && (this.comparingIdentifiers.length > 0)) {
			Object identifierData = this.comparingIdentifiers[0].getClientData();
			if ((identifierData instanceof Boolean)) {
				bool = ((Boolean)identifierData).booleanValue();
			}
			for (AIFIdentifier identifier : this.comparingIdentifiers) {
				identifierData = identifier.getClientData();
				boolean reverse = false;
				if ((identifierData instanceof Boolean)) {
					reverse = ((Boolean)identifierData).booleanValue() != bool;
				}
				i = compareTo(object, identifier, reverse);
				// A tie on one identifier falls through to the next.
				if (i != 0) {
					break;
				}
			}
		}
		else {
			// Without identifiers, display strings are compared; a null argument counts as "".
			String str = object == null ? "" : object.toString();
			i = toString().compareTo(str);
		}
		return i;
	}

	private int compareTo(Object object, AIFIdentifier identifier, boolean reverse) {
		int i = 1;
		String str = identifier == null ? null : (String)identifier.getColumnId();
		// A blank column id counts as a tie; an argument that is not an AIFTreeNode gives 1, or -1
		// when reversed.
		if ((str == null) || (str.trim().length() <= 0)) {
			return 0;
		}
		if ((object instanceof AIFTreeNode)) {
			AIFTreeNode otherNode = (AIFTreeNode)object;
			Comparable value = null;
			Comparable otherValue = null;
			// Type 2 reads through getPropertyValue, other types through getProperty; in this
			// class both give the same value.
			if (identifier.getPropertyType() == 2)	{
				value = (Comparable)getPropertyValue(str);
				otherValue = (Comparable)otherNode.getPropertyValue(str);
			} else {
				value = (Comparable)getProperty(str);
				otherValue = (Comparable)otherNode.getProperty(str);
			}
			Object parsedValue;
			Object parsedOtherValue;
			// Effectivity values are parsed as dates with the shared format; if neither side
			// parses, the raw values are kept.
			if ((isDateProperty(str)) && (idfmt != null)) {
				parsedValue = value == null ? null : idfmt.parse((String)value, new ParsePosition(0));
				parsedOtherValue = otherValue == null ? null : idfmt.parse((String)otherValue, new ParsePosition(0));
				if ((parsedValue != null) || (parsedOtherValue != null)) {
					value = (Comparable)parsedValue;
					otherValue = (Comparable)parsedOtherValue;
				}
			}
			else if (((value instanceof String)) && ((otherValue instanceof String)) && (((String)value).length() > 0) && (((String)otherValue).length() > 0))
			{
				parsedValue = null;
				parsedOtherValue = null;
				try {
					parsedValue = GetDoubleValue.valueOf((String)value);
					parsedOtherValue = GetDoubleValue.valueOf((String)otherValue);
				} catch (Exception exception) {
					parsedValue = null;
					parsedOtherValue = null;
				}
				if ((parsedValue != null) && (parsedOtherValue != null)) {
					value = (Comparable)parsedValue;
					otherValue = (Comparable)parsedOtherValue;
				}
			}
			// A null value sorts before a non-null one, and two nulls tie.
			if ((value != null) && (otherValue != null)) {
				i = value.compareTo(otherValue);
			} else if (value == otherValue) {
				i = 0;
			} else if (value == null) {
				i = -1;
			} else {
				i = 1;
			}
		}

		return reverse ? i * -1 : i;
	}
	public boolean isSortable() {
		// An unset flag means sortable.
		return this.bSortable == null ? true : this.bSortable.booleanValue(); } 
	public void setSortable(Boolean sortable) {
		this.bSortable = sortable;
	}

	public Icon getNodeIcon() {
		return this.nodeIcon;
	}

	public void setNodeIcon(Icon icon) {
		this.nodeIcon = icon;
	}

	public Object[] getChildNodes() {
		int i = getChildCount();
		if (i <= 0) {
			return null;
		}
		// The array takes the first child's class, so children of another class make toArray
		// throw; no children gives null.
		Object[] childNodes = (Object[])Array.newInstance(getChildAt(0).getClass(), i);
		return this.children.toArray(childNodes);
	}

	private boolean isDateProperty(String propertyName) {
		// Matches "effectivity_text" anywhere in the name, ignoring case.
		return propertyName.toLowerCase().indexOf(EFFECTIVITY) >= 0;
	}

	public void setLoaded(boolean loaded) {
		this.bLoaded = loaded;
	}
}
