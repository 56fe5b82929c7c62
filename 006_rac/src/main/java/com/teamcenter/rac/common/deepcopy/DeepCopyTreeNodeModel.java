package com.teamcenter.rac.common.deepcopy;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCException;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;

/**
 * Thread-safe model tree of deep-copy entries. It is filled and queried off the UI thread, then
 * turned into DeepCopyTreeNodes.
 */
public class DeepCopyTreeNodeModel {
	protected String copyType = "";
	protected TCComponent component;
	protected boolean isPrimaryComponent;
	protected boolean isRequiredRule;
	protected boolean copyRelations;
	protected String relationName;
	protected String displayName = "";
	protected String iconString;
	protected AIFComponentContext context;
	protected boolean nodeEditable;
	protected String nodeClass;
	protected boolean canBeCopiedAsObj;
	protected boolean canBeCopiedAsRef;

	/* tree information */
	private DeepCopyTreeNodeModel parent;
	protected Vector<DeepCopyTreeNodeModel> children = new Vector<>();

	/**
	 * component must not be null.
	 */
	public DeepCopyTreeNodeModel(TCComponent component, String copyType, boolean isPrimaryComponent, boolean isRequiredRule, String relationName, boolean copyRelations) {
		this.component = component;
		this.copyType = copyType;
		this.displayName = component.toString();
		this.isPrimaryComponent = isPrimaryComponent;
		this.isRequiredRule = isRequiredRule;
		this.relationName = relationName;
		this.copyRelations = copyRelations;
	}

	public DeepCopyTreeNodeModel(TCComponent component) {
		this.component = component;
		this.copyType = "";
		this.displayName = component.toString();
	}

	public DeepCopyTreeNodeModel(String string, String icons) {
		displayName = string;
		iconString = icons;
	}

	public synchronized String getIconString() {
		return iconString;
	}

	public synchronized void setIconString(String iconString) {
		this.iconString = iconString;
	}

	public synchronized String getCopyType() {
		return copyType;
	}

	public synchronized void setCopyType(String copyType) {
		this.copyType = copyType;
	}

	public synchronized boolean isPrimaryComponent() {
		return isPrimaryComponent;
	}

	public synchronized boolean isRequired() {
		return isRequiredRule;
	}

	public synchronized boolean isCopyRelations() {
		return copyRelations;
	}

	public synchronized String getRelation() {
		return relationName;
	}

	public synchronized void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public synchronized void setContext(AIFComponentContext context) {
		this.context = context;
	}

	public synchronized TCComponent getComponent() {
		return component;
	}

	public synchronized AIFComponentContext getContext() {
		return context;
	}

	public synchronized String getNodeClass() {
		return this.nodeClass;
	}

	public synchronized boolean canBeCopiedAsObj() {
		return this.canBeCopiedAsObj;
	}

	public synchronized boolean canBeCopiedAsReference() {
		return this.canBeCopiedAsRef;
	}

	public synchronized void overrideCopyOption(String value) {
		if (value.equalsIgnoreCase("true")) {
			nodeEditable = false;
		} else {
			nodeEditable = true;
		}

	}

	public synchronized boolean isCopyOptionEditable() {
		return nodeEditable;
	}

	@Override
	public synchronized String toString() {
		return displayName;
	}

	/* tree methods */

	/**
	 * Returns true if <code>anotherNode</code> is an ancestor of this node
	 * -- if it is the parent, or the parent's parent, or ... etc.  A node is
	 * considered to be its own ancestor, so if
	 * <code>anotherNode</code> is this node, returns true.
	 * If <code>anotherNode</code> is null, this method returns false.
	 *
	 * @return true if <code>anotherNode</code> is an ancestor of this node
	 */
	public synchronized boolean isNodeAncestor(DeepCopyTreeNodeModel anotherNode) {
		// Walks from this node up to the root, so a node counts as its own ancestor.
		if (anotherNode == null) {
			return false;
		}

		DeepCopyTreeNodeModel ancestor = this;

		do {
			if (ancestor == anotherNode) {
				return true;
			}
		} while ((ancestor = ancestor.getParent()) != null);

		return false;
	}

	/**
	 * Appends <code>newChild</code> to the child list of <code>parent</code>.
	 * <code>newChild</code> is inserted with <code>parent</code> as its parent.
	 * If <code>newChild</code> currently has another parent, it is removed
	 * from there first.
	 *
	 * @param parent    node that receives the new child
	 * @param newChild  node to insert under <code>parent</code>
	 * @exception IllegalArgumentException if <code>newChild</code> is null
	 *                  or an ancestor of <code>parent</code>
     */
	public static synchronized void add(DeepCopyTreeNodeModel parent, DeepCopyTreeNodeModel newChild) {
		// parent must not be null.
		if (newChild == null) {
			throw new IllegalArgumentException("New child is null");
		}
		parent.add(newChild);
	}

    private synchronized void add(DeepCopyTreeNodeModel newChild) {
		// Stops cycles: the child may not be this node or any node above it.
		if (isNodeAncestor(newChild)) {
			throw new IllegalArgumentException("New child is an ancestor");
		}
		// Locks this node, then the child, then the old parent in remove().
		synchronized (newChild) {
			DeepCopyTreeNodeModel oldParent = newChild.getParent();
			if (oldParent != null) {
				// Detaches the child first, so it is never in two child lists.
				oldParent.remove(newChild);
			}
			newChild.setParent(this);
		}
		// Always appends at the end.
		children.insertElementAt(newChild, getChildCount());
	}

	/**
	 * Removes <code>anObject</code> from this node's children.
	 *
	 * @throws IllegalArgumentException if <code>anObject</code> is null
	 *             or not a child of this node
	 */
	private synchronized void remove(DeepCopyTreeNodeModel anObject) {
		if (anObject == null) {
			throw new IllegalArgumentException("New child is null");
		} else {
			// The model does not override equals, so the child is found by identity.
			int childIndex = getIndex(anObject);
			if (childIndex == -1) {
				throw new IllegalArgumentException("Argument is not a child");
			} else {
				children.removeElementAt(childIndex);
				anObject.setParent(null);
			}
		}
	}

	/**
	 * Creates a DeepCopyTreeNode from a model node. The relationship is kept
	 * recursively.
	 * 
	 * @param nodeModel
	 *            Root model node.
	 * @return A DeepcopyTreeNode tree which is a deep copy of the <code>nodeModel</code>
	 *         parameter.
	 * @throws IllegalArgumentException
	 *             If the nodeModel parameter is null or is not a root.
	 */
	public static synchronized DeepCopyTreeNode convertToRoot(DeepCopyTreeNodeModel nodeModel) {

		if (nodeModel == null) {
			throw new IllegalArgumentException("Root node may not be null.");
		} else if (nodeModel.getParent() != null) {
			throw new IllegalArgumentException("Model node is not a root.");
		}

		/* Store - manual copy of root.
		 * As a result, not a usable node yet, but will be soon.
		 */
		DeepCopyTreeNode rootCopy = DeepCopyTreeNode.getNodeWithoutRelations(nodeModel);

		//relate root copy to join tree to children.
		relateToChildren(rootCopy, nodeModel);

		return rootCopy;

	}

/**
 * Recursively create relationships and copies on each child of the
 * second parameter's node tree. Copies them, as well as their relationships
 * to the first parameter node
 *
 * @param node
 *            DeepcopyTreeNode which should have all detail of its node copied
 *            into a newly added child node.
 * @param nodeModel
 *            DeepcopyTreeNodeModel which acts as the source node for new nodes
 *            which are added to the DeepcopyTreeNode node.
 */
	private static synchronized void relateToChildren(DeepCopyTreeNode node, DeepCopyTreeNodeModel nodeModel) {

		// The enumeration reads the live Vector and is not a copy.
		Enumeration enumeration = nodeModel.children();
		while (enumeration.hasMoreElements()) {
			// For each child:
			DeepCopyTreeNodeModel nextChildModel = (DeepCopyTreeNodeModel) enumeration.nextElement();
			DeepCopyTreeNode nextChildCopy = DeepCopyTreeNode.getNodeWithoutRelations(nextChildModel);
			//create as lightweight copy
			node.add(nextChildCopy); //add to tree

			// Recursion goes as deep as the model tree.
			if (nextChildModel.children().hasMoreElements()) {
				//if children of children exist
				//create relationships and nodes recursively
				relateToChildren(nextChildCopy, nextChildModel);
			}
		}
	}
		public synchronized Enumeration children() {
			return children.elements();
		}
		public synchronized int getChildCount() {
			return children.size();
		}
		private synchronized int getIndex(DeepCopyTreeNodeModel node) {
			return children.indexOf(node);
		}
		synchronized void setParent(DeepCopyTreeNodeModel newParent) {
			parent = newParent;
		}
		public synchronized DeepCopyTreeNodeModel getParent() {
			return parent;
		}
		/**
		 * Initialize cached values that require calls to the server. Do NOT call
		 * from UI thread.
		 *
		 * @param isRoot
		 *            if this model node is a root.
		 * @throws RuntimeException
		 *             When called on the Swing event dispatch thread or an
		 *             SWT display thread.
		 * @throws IllegalStateException
		 *             Checks if the node parent is null on a non-root node.
		 */
		public synchronized void initCachedValues(boolean isRoot) throws RuntimeException {

			// Display.getCurrent() is non-null only on an SWT UI thread. Server calls are refused
			// there and on the Swing event thread.
			if (SwingUtilities.isEventDispatchThread() || Display.getCurrent() != null) {
				throw new RuntimeException("Illegal thread access: Do not call from UI thread.");
			} else if (!isRoot && getParent() == null) {
				throw new IllegalStateException("Parent may not be null on a node that's not a root.");
			}

			nodeClass = server_getNodeClass();
			// A root keeps false for both copy flags.
			if (!isRoot) {
				canBeCopiedAsObj = server_canBeCopiedAsObj();
				canBeCopiedAsRef = server_canBeCopiedAsReference();
			}

		}

		private synchronized String server_getNodeClass() {
			try {
				return component.getTCClass().toString();
			} catch (Exception e) {
				// If the class lookup throws, the type name is used instead.
				return component.getType().toString();
			}
		}

		private synchronized boolean server_canBeCopiedAsObj() {
			AIFComponentContext context = getContext();
			// A node with no context can never be copied as an object.
			if (context == null) {
				return false;
			}

			String contextName = context.getContext().toString();
			TCComponent component = getComponent();

			try {
				// Items, item revisions and aliases are never copied as objects.
				if (component.isTypeOf("Item") || component.isTypeOf("ItemRevision") || component.isTypeOf("Alias")) {
					return false;
				}

				if (contextName.equals("IMAN_reference")) {
					return false;
				}

				if (component instanceof TCComponentIdentifier) {
					// An identifier under IMAN_aliasid cannot be copied as an object.
					if (contextName != null && contextName.equals("IMAN_aliasid")) {
						return false;
					}

				}

			} catch (TCException e) {
				// A failed type check makes the node not copyable as an object.
				return false;
			}

			return true;
		}

		private synchronized boolean server_canBeCopiedAsReference() {
			try {
				// Identifiers can never be copied as references.
				if (getComponent().isTypeOf("Identifier")) {
					return false;
				}

			} catch (TCException e) {
				// Unlike server_canBeCopiedAsObj, a failed type check here allows copying as a
				// reference.
				return true;
			}
			return true;
		}
}
