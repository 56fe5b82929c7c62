/*
 * A Swing tree node for the deep-copy tree, holding either a TCComponent with its copy settings or
 * a plain label with an icon key. getNodeWithoutRelations builds one node from a
 * DeepCopyTreeNodeModel and copies its flags, type, name, icon and context but none of its
 * children. displayName drives toString, and setUserObject and updateNode refresh it. getNodeName
 * prefers the object_name property when the shown name is still the component's object_string.
 */
package com.teamcenter.rac.common.deepcopy;

import com.teamcenter.rac.aif.common.AbstractAIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class DeepCopyTreeNode extends AbstractAIFTreeNode {
	protected String copyType = "";
	protected TCComponent component;
	protected boolean primaryComponent;
	protected boolean required;
	protected boolean copyRelations;
	protected String relation;
	protected String displayName = "";
	protected String iconString;
	protected AIFComponentContext context;
	/**
	 * Set only through overrideCopyOption, which stores the inverse of its argument.
	 */
	protected boolean nodeEditable;
	protected String nodeClass;
	protected boolean canBeCopiedAsObj;
	protected boolean canBeCopiedAsRef;

	/**
	 * component must not be null, because its toString becomes the display name. isRequired is
	 * stored in required.
	 */
	public DeepCopyTreeNode(TCComponent component, String copyType, boolean isPrimaryComponent, boolean isRequired,
			String relation, boolean isCopyRelations) {
		super(component);
		this.component = component;
		this.copyType = copyType;
		this.primaryComponent = isPrimaryComponent;
		this.required = isRequired;
		this.relation = relation;
		this.displayName = component.toString();
		this.copyRelations = isCopyRelations;
	}

	/**
	 * A label-only node has no component, so getComponent returns null and the cell editor falls
	 * back to iconString.
	 */
	public DeepCopyTreeNode(String string, String icons) {
		displayName = string;
		iconString = icons;
	}

	private DeepCopyTreeNode(TCComponent comp, String copyType, boolean isPrimaryComponent, boolean isRequired,
			String referenceId, boolean isCopyRelations, String nodeClass, boolean canBeCopiedAsObj,
			boolean canBeCopiedAsRef) {
		// copyType starts as "" here; getNodeWithoutRelations sets it right after from
		// model.getCopyType().
		this(comp, "", isPrimaryComponent, isRequired, referenceId, isCopyRelations);
		this.nodeClass = nodeClass;
		this.canBeCopiedAsObj = canBeCopiedAsObj;
		this.canBeCopiedAsRef = canBeCopiedAsRef;
	}

	public static DeepCopyTreeNode getNodeWithoutRelations(DeepCopyTreeNodeModel model) {
		/* model is a node in DeepcopyTreeModel. */
		TCComponent comp = model.getComponent();
		DeepCopyTreeNode node = null;
		// A model without a component becomes a label node, so nodeClass stays null and both copy
		// flags stay false.
		if (comp != null) {
			node = new DeepCopyTreeNode(comp, model.copyType, model.isPrimaryComponent, model.isRequiredRule,
					model.relationName, model.isCopyRelations(), model.getNodeClass(), model.canBeCopiedAsObj(),
					model.canBeCopiedAsReference());
		} else {
			node = new DeepCopyTreeNode(model.toString(), model.getIconString());
		}

		// Applied to both kinds of node; the model's toString replaces the component-derived
		// display name.
		node.setCopyType(model.getCopyType());
		node.setDisplayName(model.toString());
		node.setIconString(model.getIconString());
		node.setContext(model.getContext());
		// Double inversion: an editable model passes "false", which sets nodeEditable to true, so
		// editability carries over unchanged.
		node.overrideCopyOption((model.isCopyOptionEditable()) ? "false" : "true");
		return node;
	}

	@Override
	public String toString() {
		return displayName;
	}

	public String getNodeName() {
		if (component != null) {
			try {
				String objectName = component.getProperty("object_name");
				String objectString = component.getProperty("object_string");
				// Returns the short name only while displayName still equals object_string. After
				// setDisplayName or an edit changes it, the custom displayName is returned. A
				// property error is logged and also falls back to displayName.
				if (objectName != null && !objectName.isEmpty() && displayName.equals(objectString)) {
					return objectName;
				}
			} catch (TCException e) {
				Logger.getLogger(DeepCopyTreeNode.class).error(e.getLocalizedMessage(), e);
			}
		}

		return displayName;
	}

	@Override
	public void setUserObject(Object object) {
		super.setUserObject(object);
		// Keeps toString in step with edited values the tree stores as the user object; object
		// must be non-null.
		displayName = object.toString();
	}

	public void updateNode() {
		if (component != null) {
			// Label nodes keep their current name.
			displayName = component.toString();
		}
	}

	public String getIconString() {
		return iconString;
	}

	public void setIconString(String iconString) {
		this.iconString = iconString;
	}

	public String getCopyType() {
		return copyType;
	}

	public boolean isPrimaryComponent() {
		return primaryComponent;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isCopyRelations() {
		return copyRelations;
	}

	public String getRelation() {
		return relation;
	}

	public void setCopyType(String copyType) {
		this.copyType = copyType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setContext(AIFComponentContext context) {
		this.context = context;
	}

	public TCComponent getComponent() {
		return component;
	}

	public AIFComponentContext getContext() {
		return context;
	}

	public TreePath getTreePath() {
		// The path runs from the root down to this node, so it can be used directly for selecting
		// or expanding.
		TreeNode[] nodes = this.getPath();
		TreePath path = new TreePath(nodes);
		return path;
	}
	
	public String getNodeClass() {
		return nodeClass;
	}
	
	public boolean canBeCopiedAsObj() {
		return this.canBeCopiedAsObj;
	}
	
	public boolean canBeCopiedAsReference() {
		return this.canBeCopiedAsRef;
	}
	
	public void overrideCopyOption(String value) {
		// Only "true", in any case, locks the option; any other string makes it editable. value
		// must not be null.
		if (value.equalsIgnoreCase("true")) {
			nodeEditable = false;
		} else {
			nodeEditable = true;
		}

	}

	public boolean isCopyOptionEditable() {
		return nodeEditable;
	}

}
