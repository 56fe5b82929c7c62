/*
 * Shows a favorites tree in a section dialog and, on OK, adds the current target components under
 * the chosen node and saves the favorites. OK starts disabled, and a selection listener enables it
 * only while a node is selected. The root node is selected once the tree is shown. performAction
 * collects the targets and hands them to updateFavoritesTree. When the first target's proxy
 * provider asks for proxies, a flag blocks that direct add, and a queued operation later adds the
 * proxy objects on the event thread instead.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IProxyProvider;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesSectionTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class AddFavoritesDialog extends AbstractSectionDialog {

	private final Registry m_appReg = Registry.getRegistry(AddFavoritesDialog.class);
	private FavoritesSectionTree m_favTree;
	/**
	 * Set while proxy objects are being fetched. updateFavoritesTree does nothing while it is
	 * true, so the original targets are not added in that case.
	 */
	private boolean m_isProxyRequired = false;

	public AddFavoritesDialog(Frame parent) {
		super(parent);
	}

	@Override
	public String getHeaderMessage() {
		return m_appReg.getString("AddFavoritesDialog.HEADER", "");
	}

	@Override
	public String getTitle() {
		return m_appReg.getString("AddFavoritesDialog.TITLE", "");
	}

	@Override
	protected JPanel createButtonPanel() {
		JPanel buttonPanel = super.createButtonPanel();
		// Apply is hidden, so OK is the only action button. It stays disabled until the tree
		// selection listener sees a selected node.
		applyButton.setVisible(false);
		okButton.setEnabled(false);
		return buttonPanel;
	}

	@Override
	protected void createContentArea() {
		toolbar.setVisible(false);
		m_favTree = new FavoritesSectionTree(session, null, false);
		m_favTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent paramTreeSelectionEvent) {
				AIFTreeNode selectedNode = m_favTree.getSelectedNode();
				okButton.setEnabled(selectedNode != null);
			}
		});
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().add(m_favTree);
		scrollPane.setPreferredSize(new Dimension(300, 250));
		this.contentArea.setLayout(new VerticalLayout(5, 0, 0, 0, 0));
		this.contentArea.add("unbound.bind", scrollPane);

		// Deferred to the event queue so the root is selected after createContentArea has placed
		// the tree. The resulting selection event then enables OK.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				m_favTree.setSelectionPath(m_favTree.getRootNode().getTreePath());
			}
		});
	}

	@Override
	public void performAction() {
		InterfaceAIFComponent[] comps = null;
		// Targets come from the active application if there is one, otherwise from the selection
		// mediator service.
		AbstractAIFUIApplication currentApp = AIFUtility.getCurrentApplication();
		if (currentApp != null) {
			comps = currentApp.getTargetComponents();
		} else {
			ISelectionMediatorService service = OSGIUtil.getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class);
			comps = service.getTargetComponents();
		}
		// A null or empty target array means there is nothing to add, so the tree and saved
		// favorites stay unchanged.
		if (comps == null || comps.length <= 0) {
			return;
		}
		final InterfaceAIFComponent[] arrayOfComponents = comps;
		// Only the first component's adapter is consulted, but it decides for the whole array.
		final IProxyProvider iProxyProvider = AdapterUtil.getAdapter(arrayOfComponents[0], IProxyProvider.class);
		if (iProxyProvider != null && iProxyProvider.isProxyObjectRequired(arrayOfComponents)) {
			// Set before the direct updateFavoritesTree call below, so that call adds nothing.
			// Only the event-thread runnable clears it, once proxies have arrived.
			m_isProxyRequired = true;
			AbstractAIFOperation operation = new AbstractAIFOperation() {
				@Override
				public void executeOperation() throws Exception {
					// Runs as a queued session operation. A null result returns early, so no proxy
					// nodes are added.
					final List<InterfaceAIFComponent> aifComponents = iProxyProvider.getProxyObject(arrayOfComponents);
					if (aifComponents == null) {
						return;
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							m_isProxyRequired = false;
							updateFavoritesTree(aifComponents.toArray(new TCComponent[aifComponents.size()]));
						}
					});
				}
			};
			arrayOfComponents[0].getSession().queueOperation(operation);
		}
		updateFavoritesTree(arrayOfComponents);
	}

	private void updateFavoritesTree(InterfaceAIFComponent[] components) {
		if (!m_isProxyRequired) {
			// New nodes go under the selected node, or under the root when nothing is selected.
			// The favorites are saved right after every add.
			AIFTreeNode selectedNode = m_favTree.getSelectedNode();
			if (selectedNode == null) {
				selectedNode = m_favTree.getRootNode();
			}
			m_favTree.addComponentNodes(components, selectedNode);
			m_favTree.persistFavorites();
		}
	}

}
