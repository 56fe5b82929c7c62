/*
 * Shows saved searches and their folders as a flat JList built from a tree fetched from the search
 * service, with each row indented by its depth in the tree. loadSearches fetches the tree in a
 * queued operation, and its end listener installs a new model on the event-dispatch thread and
 * sets loaded. Later loadSearches calls then do nothing until reLoadSearches clears the flag.
 * getSelectedSearch refreshes the selected entry's criteria from the service. The renderer reads
 * each row's depth from the model, so the list's model must be a MySavedSearchListModel.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.awt.Component;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MySavedSearchesPanel extends AbstractSearchListPanel {
	/**
	 * Set only on the event-dispatch thread once the model is installed. Until then, another
	 * loadSearches call queues a second fetch.
	 */
	private boolean loaded = false;
	/**
	 * Written by the worker operation and read by the end listener that builds the model.
	 */
	private DefaultMutableTreeNode rootNode;
	private TCSession aSession;

	public MySavedSearchesPanel(TCSession session) {
		super(session);
		aSession = session;
	}

	protected void loadSearches() {
		if (loaded) {
			return;
		}
		AbstractAIFOperation op = new AbstractAIFOperation(r.getString("SaveSearchDialog.TITLE")) {

			public void executeOperation() {
				try {
					// The exception is caught here, so rootNode keeps its previous value. On a
					// first load that value is null, and the model built from it is empty.
					rootNode = SearchServiceManager.getInstance(session).getSavedSearchFolderTree2007(
							true);
				} catch (Exception e) {
					logger.error("Fail to load my saved search tree.", e);
					MessageBox.post(Utilities.getCurrentFrame(), e);
				}
			}
		};
		op.addOperationListener(new InterfaceAIFOperationListener() {

			public void startOperation(String arg0) {
			}

			public void endOperation() {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						MySavedSearchListModel model = new MySavedSearchListModel(rootNode);
						searchesList.setModel(model);
						loaded = true;
					}
				});
			}
		});
		session.queueOperation(op);
	}

	protected void reLoadSearches() {
		loaded = false;
		loadSearches();
	}

	/**
	 * Looks up the selected search by name and returns a new TCComponentSearch built from the
	 * service's query name, keys and values. If the lookup throws or returns null, the list's own
	 * object is returned; folders and an empty selection give null.
	 */
	public TCComponentSearch getSelectedSearch() {
		Object selectedValue = getSelectedValue();
		if ((selectedValue != null) && ((selectedValue instanceof TCComponentSearch))) {
			String searchName = ((TCComponentSearch) selectedValue).getSearchName();
			SavedQuery.SaveSearchCriteriaInfo info = null;
			try {
				info = SearchServiceManager.getInstance(aSession).getSavedSearch(searchName);
			} catch (Exception e) {
				logger.error("Fail to retrieve saved search", e);
				MessageBox.post(Utilities.getCurrentFrame(), e);
			}
			if (info != null) {
				return new TCComponentSearch(searchName, info.queryName, info.keys,
						info.values, false, TCComponentSearch.MY_SAVED_SEARCHES);
			}
			return (TCComponentSearch) selectedValue;
		}
		return null;
	}

	/**
	 * Preorder puts each node before its children, so the list order matches the tree's top-down
	 * display order, with the root first.
	 */
	private static void toList(List<TreeNode> list, DefaultMutableTreeNode node) {
		Enumeration e = node.preorderEnumeration();
		while (e.hasMoreElements()) {
			list.add((TreeNode) e.nextElement());
		}
	}

	protected ListCellRenderer getCellRenderer() {
		return new DefaultListCellRenderer() {
			// One icon instance serves every row, because each call sets its image and depth
			// before use.
			private IndentIcon indentIcon = new IndentIcon();

			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				String name = null;
				if (value == null) {
					return this;
				}
				if ((value instanceof TCComponentSearch)) {
					name = ((TCComponentSearch) value).getSearchName();
					// The default search gets its own icon; other searches get an icon chosen by
					// their ownership and sharing property.
					if (SearchServiceManager.getInstance(session).isDefaultSearch(
							(TCComponentSearch) value))
						indentIcon.setIcon(r.getImageIcon("defaultSearch.ICON"));
					else {
						indentIcon.setIcon(getSavedSearchIcon((TCComponentSearch) value));
					}
				} else {
					name = value.toString();
					indentIcon.setIcon(r.getImageIcon("folder.ICON"));
				}
				setText(name);
				// The depth is looked up by row index in the model, so the cast requires the list
				// to hold a MySavedSearchListModel.
				MySavedSearchesPanel.MySavedSearchListModel model = (MySavedSearchesPanel.MySavedSearchListModel) searchesList
						.getModel();
				indentIcon.setDepth(model.getDepth(index));
				setIcon(indentIcon);

				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				setEnabled(list.isEnabled());
				setFont(list.getFont());
				setOpaque(true);
				return this;
			}

			// Three display-property values each map to a dedicated icon. Any other value, or an
			// exception while reading the property, falls back to the generic TcQuery icon.
			private ImageIcon getSavedSearchIcon(TCComponentSearch search) {
				ImageIcon imageIcon = Registry.getRegistry(this).getImageIcon("TcQuery.ICON");
				try {
					int mssDisplayProperty = search.getMySavedSearchDisplayProperty();
					if (mssDisplayProperty == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED) {
						return Registry.getRegistry(this).getImageIcon(
								"SavedSearchOwnedByCurrUserNotShared.ICON");
					}
					if (mssDisplayProperty == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED) {
						return Registry.getRegistry(this).getImageIcon(
								"SavedSearchOwnedByCurrUserShared.ICON");
					}
					if (mssDisplayProperty == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED) {
						return Registry.getRegistry(this).getImageIcon(
								"SavedSearchNotOwnedByCurrUserShared.ICON");
					}
				} catch (Exception exception) {
				}
				return imageIcon;
			}
		};
	}

	/**
	 * Scans the rows and selects the first one whose name matches, using the search name for
	 * searches and toString for folders. JList.setSelectedValue with null clears the selection.
	 */
	protected void selectSearch(String searchName) {
		String name = null;
		Object value = null;
		int model_size = searchesList.getModel().getSize();
		for (int i = 0; i < model_size; i++) {
			value = searchesList.getModel().getElementAt(i);
			name = null;
			if ((value instanceof TCComponentSearch)) {
				name = ((TCComponentSearch) value).getSearchName();
			} else {
				name = value.toString();
			}
			if (searchName.equals(name)) {
				break;
			}
			// Resetting on each miss means a scan with no match ends with value null.
			value = null;
		}
		searchesList.setSelectedValue(value, true);
	}

	/**
	 * Holds each tree node's user object except the root's. depths is a parallel array giving each
	 * element's tree level, used for indentation.
	 */
	static class MySavedSearchListModel extends DefaultListModel {
		int[] depths = null;

		public MySavedSearchListModel(DefaultMutableTreeNode root) {
			if (root != null)
				setData(root);
		}

		protected void setData(DefaultMutableTreeNode root) {
			if (root == null) {
				return;
			}
			clear();
			List list = new Vector();
			MySavedSearchesPanel.toList(list, root);
			// The root is skipped, so there is one fewer element than nodes. Example: a root with
			// two folders of one search each yields 5 nodes, 4 elements and depths [1,2,1,2].
			depths = new int[list.size() - 1];
			for (int i = 1; i < list.size(); i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) list.get(i);
				addElement(node.getUserObject());
				depths[(i - 1)] = node.getLevel();
			}
		}

		public int getDepth(int index) {
			// An index outside the array, such as -1, gives depth 0 rather than throwing.
			if ((index < 0) || (index >= depths.length)) {
				return 0;
			}
			return depths[index];
		}
	}
}
