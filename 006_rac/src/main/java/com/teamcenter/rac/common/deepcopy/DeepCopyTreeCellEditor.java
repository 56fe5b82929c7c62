/*
 * Provides the inline editor for a DeepCopyTree, where a text field caps input at the session's
 * maximum name length and commits the edit when it loses focus. getTreeCellEditorComponent first
 * picks the node's type icon, then lets the superclass set up the edit. It then passes the tree,
 * the path, the indent offset and the editor into WideEditorContainer. That container shows the
 * chosen icon and stretches the text field to the tree's width instead of the text's preferred
 * width.
 */
package com.teamcenter.rac.common.deepcopy;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class DeepCopyTreeCellEditor extends DefaultTreeCellEditor {
	private static Logger logger = Logger.getLogger(DeepCopyTreeCellEditor.class);
	protected static Registry r = Registry.getRegistry(DeepCopyTreeCellEditor.class);
	private Icon typeIcon = null;

	public DeepCopyTreeCellEditor(DeepCopyTree tree, DeepCopyTreeCellRenderer renderer) {
		super(tree, renderer);
		// The container is replaced before any edit starts, so the cast to WideEditorContainer in
		// getTreeCellEditorComponent always holds.
		editingContainer = new WideEditorContainer();

		JTextField component = (JTextField) ((DefaultCellEditor) realEditor).getComponent();
		component.addFocusListener(new FocusAdapter() {
			// Commits the typed text when focus leaves, rather than keeping the editor open.
			public void focusLost(FocusEvent e) {
				stopCellEditing();
			}

			public void focusGained(FocusEvent e) {
				super.focusGained(e);
			}
		});

		// Fallback length: if the session lookup or the size query throws, the error is logged and
		// editing goes on with 32.
		int maxNameSize = 32;
		Activator activator = Activator.getDefault();
		ISessionService sessionService = activator.getSessionService();
		try {
			TCSession session = (TCSession) sessionService.getSession(TCSession.class.getName());
			maxNameSize = TCConstants.getDefaultMaxNameSize(session);
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);

		}

		// The document built from maxNameSize is what limits how many characters the field
		// accepts.
		FilterDocument filterDocument = new FilterDocument(maxNameSize);
		component.setDocument(filterDocument);
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		DeepCopyTreeNode node = null;

		if (value instanceof DeepCopyTreeNode) {
			node = (DeepCopyTreeNode) value;
		}

		// Nodes backed by a component use the type renderer's icon, and label-only nodes look up
		// the registry key iconString + ".ICON". Values that are not DeepCopyTreeNode keep the
		// previous icon.
		if (node != null && node.getComponent() != null) {
			this.typeIcon = TCTypeRenderer.getIcon(node.getComponent(), false);
		} else if (node != null && node.getComponent() == null) {
			this.typeIcon = r.getImageIcon(node.getIconString() + ".ICON");
		}

		// The superclass call sets lastPath, offset and editingComponent, so setLocalCopy must run
		// after it to receive current values.
		Component c = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		((DeepCopyTreeCellEditor.WideEditorContainer) editingContainer).setLocalCopy(tree, this.lastPath, this.offset, editingComponent);
		return c;
	}

	class WideEditorContainer extends EditorContainer {
		JTree tree;
		TreePath lastPath;
		int offset;
		Component editingComponent;

		WideEditorContainer() {
			super();
		}

		public void doLayout() {
			if (this.editingComponent != null) {
				Dimension cSize = getSize();

				Dimension eSize = this.editingComponent.getPreferredSize();
				int pathCount = this.lastPath.getPathCount();

				Rectangle r = new Rectangle();

				// The width is the tree width minus the offset times the path depth; for example,
				// tree 400, offset 20 and depth 3 give 400 - 60 = 340.
				eSize.width = (this.tree.getBounds(r).width - this.offset * pathCount);

				this.editingComponent.setSize(eSize);
				this.editingComponent.setLocation(this.offset, 0);
				this.editingComponent.setBounds(this.offset, 0, eSize.width, cSize.height);

				// The container is the editor width plus the offset, which leaves room for the
				// icon drawn left of the field.
				setSize(new Dimension(eSize.width + this.offset, cSize.height));
			}
		}

		void setLocalCopy(JTree tree, TreePath lastPath, int offset, Component editingComponent) {
			this.tree = tree;
			this.lastPath = lastPath;
			this.offset = offset;

			this.editingComponent = editingComponent;

			// Runs after the superclass has picked editingIcon, so the node's type icon replaces
			// it for painting.
			DeepCopyTreeCellEditor.this.editingIcon = DeepCopyTreeCellEditor.this.typeIcon;
		}
	}
}
