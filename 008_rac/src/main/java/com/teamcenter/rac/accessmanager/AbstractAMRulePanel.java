/*
 * An abstract Swing panel for editing access-manager rule nodes. It combines a main panel built by
 * a subclass, a named ACL panel, and add, modify and delete buttons. A tree selection reaches
 * valueChanged, which resolves the chosen node and rule and passes them to setComponent. That
 * method stores the rule, recomputes which buttons are enabled, and shows the rule's ACL. Each
 * button queues a session operation that calls addRule, modifyRule or deleteRule; each of those
 * first saves pending ACL edits and stops if saving fails. Subclasses supply the condition, value,
 * deletability and main panel.
 */
package com.teamcenter.rac.accessmanager;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.acl.NamedACLPanel;
import com.teamcenter.rac.common.amrule.AMRuleTree;
import com.teamcenter.rac.common.amrule.AMRuleTreeNode;
import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.TCComponentACL;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCComponentAMTreeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractAMRulePanel extends JPanel implements TreeSelectionListener {

	protected NamedACLPanel namedACLPanel;
	protected JButton addButton = null;
	protected JButton modifyButton = null;
	protected JButton deleteButton = null;
	protected JPanel mainPanel;

	/**
	 * Rule currently shown, or null when nothing usable is selected; it is the parent of new rules
	 * and the target of modify and delete.
	 */
	protected TCComponentAMTree selectedRule = null;

	/**
	 * Tree node behind selectedRule; its ancestors are passed to the application for permission
	 * checks.
	 */
	protected AMRuleTreeNode m_selectedNode = null;
	protected TCSession session;
	protected boolean readOnlyFlag = false;
	protected Registry r;
	/**
	 * When null, every permission check passes and the rule icon header is always shown.
	 */
	protected InterfaceAMApplication interfaceAM = null;
	/**
	 * Kept index-aligned with modRulesRIs and created lazily by modifyRule.
	 */
	protected ArrayList modifiedRules;
	protected ArrayList modRulesRIs;

	public AbstractAMRulePanel(TCSession tcsession) {
		super(new VerticalLayout(5, 5, 5, 5, 5));
		session = tcsession;
		r = Registry.getRegistry(this);
	}

	public AbstractAMRulePanel(TCSession tcsession, InterfaceAMApplication am) {
		super(new VerticalLayout(5, 5, 5, 5, 5));
		session = tcsession;
		interfaceAM = am;
		r = Registry.getRegistry(this);
	}

	/**
	 * Subclasses call this once; the three create calls must run before the add calls, which read
	 * mainPanel and namedACLPanel. The argument s is the VerticalLayout constraint used for
	 * mainPanel.
	 */
	protected void initialize(String s) {
		createNamedACLPanel();
		createMainPanel();
		JPanel buttonPanel = createButtonPanel();

		if ((interfaceAM == null) || (interfaceAM.addAMApplicationIcon())) {
			JLabel label = new JLabel(r.getImageIcon("rule.ICON"), SwingConstants.LEFT);
			add("top.nobind.left.center", label);
			add("top.bind", new Separator());
		}
		add(s, mainPanel);
		add("top.bind", namedACLPanel);
		add("bottom.bind", buttonPanel);
		add("bottom.bind", new Separator());
	}

	protected void createNamedACLPanel() {
		namedACLPanel = new NamedACLPanel(true, session);
		namedACLPanel.setTableViewportSize(300, 180);
	}

	/**
	 * All three buttons start disabled; enableButtons turns them on once a rule is selected. Each
	 * click queues a session operation rather than running the rule call inside the listener.
	 */
	protected JPanel createButtonPanel() {
		addButton = new JButton(r.getString("addRule"),
				r.getImageIcon("addRule.ICON"));
		addButton.setToolTipText(r.getString("addRule.TIP"));
		// The mnemonic registry string must be non-empty, or charAt(0) throws.
		addButton.setMnemonic(r.getString("addRule.MNEMONIC").charAt(0));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setEnabled(false);
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				session
						.queueOperation(new AbstractAIFOperation(r
								.getString("addRule.MESSAGE")) {

							public void executeOperation() throws Exception {
								addRule();
							}

						});
			}

		});
		modifyButton = new JButton(r.getString("modifyRule"), r
				.getImageIcon("modifyRule.ICON"));
		modifyButton.setToolTipText(r.getString("modifyRule.TIP"));
		modifyButton.setMnemonic(r.getString("modifyRule.MNEMONIC").charAt(0));
		modifyButton.setMargin(new Insets(0, 0, 0, 0));
		modifyButton.setEnabled(false);
		modifyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				session
						.queueOperation(new AbstractAIFOperation(r
								.getString("modifyRule.MESSAGE")) {

							public void executeOperation() throws Exception {
								modifyRule();
							}

						});
			}

		});
		deleteButton = new JButton(r.getString("deleteRule"), r
				.getImageIcon("deleteRule.ICON"));
		deleteButton.setToolTipText(r.getString("deleteRule.TIP"));
		deleteButton
				.setMnemonic(r.getString("deleteRule.MNEMONIC").charAt(0));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				session
						.queueOperation(new AbstractAIFOperation(r
								.getString("deleteRule.MESSAGE")) {

							public void executeOperation() throws Exception {
								deleteRule();
							}

						});
			}

		});
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(addButton);
		buttonPanel.add(modifyButton);
		buttonPanel.add(deleteButton);
		return buttonPanel;
	}

	protected abstract void createMainPanel();

	protected abstract String getValue();

	protected TCComponentAMTree getParentRule() {
		return selectedRule;
	}

	/**
	 * Returns the selected rule's last child, so a new rule is placed after the existing children.
	 * Returns null when there is no selection, no children, or the child fetch throws.
	 */
	protected TCComponentAMTree getPreviousRule() {
		if (selectedRule != null)
			try {
				TCComponentAMTree childNodes[] = selectedRule.getChildrenNodes();
				if ((childNodes == null) || (childNodes.length <= 0))
					return null;
				return childNodes[childNodes.length - 1];
			} catch (TCException tcexception) {
				return null;
			}
		else
			return null;
	}

	protected abstract String getCondition();

	/**
	 * Creates an AM_tree node under the selected rule from the subclass's condition and value and
	 * the ACL chosen in the ACL panel; any failure is shown in a message box.
	 */
	public void addRule() {
		if (!namedACLPanel.saveAccessChanges())
			return;
		try {
			TCComponentAMTreeType amtreetype = (TCComponentAMTreeType) session
					.getTypeComponent("AM_tree");
			amtreetype.create(getCondition(), getValue(), getParentRule(), getPreviousRule(), namedACLPanel
					.getCurrentSelectedACL());
		} catch (Exception exception) {
			MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this),
					exception);
		}
	}

	/**
	 * Before overwriting, the rule's old info and the rule itself are appended at the same index,
	 * so resetModifiedRules can restore them.
	 */
	public void modifyRule() {
		if (!namedACLPanel.saveAccessChanges())
			return;
		try {
			RuleInfo ruleinfo = new RuleInfo(getCondition(), getValue(), namedACLPanel.getCurrentSelectedACL());
			RuleInfo oldinfo = selectedRule.getRuleInfo();
			if (modRulesRIs == null)
				modRulesRIs = new ArrayList();
			modRulesRIs.add(oldinfo);
			if (modifiedRules == null)
				modifiedRules = new ArrayList();
			modifiedRules.add(selectedRule);
			selectedRule.setRuleInfo(ruleinfo);
		} catch (Exception exception) {
			MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this),
					exception);
		}
	}

	/**
	 * modifiedRules and modRulesRIs are parallel lists: entry i of modRulesRIs is the rule info
	 * that entry i of modifiedRules held before modifyRule changed it. Entries are restored in the
	 * reverse of the order they were recorded, then both lists are emptied.
	 */
	public void resetModifiedRules() {
		if (modifiedRules != null) {
			// Going backwards means a rule modified twice ends with its earliest info. For
			// example, rule A changed X to Y and then Y to Z leaves lists [X, Y]; the loop
			// restores Y, then X.
			for (int i = modifiedRules.size() - 1; i >= 0; i--) {
				RuleInfo info = (RuleInfo) modRulesRIs.get(i);
				TCComponentAMTree rule = (TCComponentAMTree) modifiedRules.get(i);
				try {
					rule.setRuleInfo(info);
				} catch (TCException e) {
					// A failed restore is reported, and the loop continues with the remaining
					// entries.
					MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), e);
				}
			}
			modifiedRules.clear();
			modRulesRIs.clear();
		}
	}

	/**
	 * On failure the registry's error text is shown instead of the exception.
	 */
	public void deleteRule() {
		if (!namedACLPanel.saveAccessChanges())
			return;
		try {
			selectedRule.remove();
		} catch (Exception exception) {
			MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this),
					r.getString("deleteRule.ERROR"), r.getString("deleteRule"), MessageBox.ERROR);
		}
		// In both the success and failure cases the selection is cleared, so setComponent(null)
		// disables all buttons and empties the ACL panel.
		m_selectedNode = null;
		setComponent(null);
	}

	/**
	 * Yields a null rule when nothing is selected, when the node is not an AMRuleTreeNode, or when
	 * its user object is not a TCComponentAMTree.
	 */
	public void valueChanged(TreeSelectionEvent treeselectionevent) {
		AMRuleTree tree = (AMRuleTree) treeselectionevent.getSource();
		Object selectedTree = null;
		TreePath treepath = tree.getSelectionPath();
		if (treepath == null) {
			m_selectedNode = null;
		} else {
			DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) treepath
					.getLastPathComponent();
			if (defaultmutabletreenode instanceof AMRuleTreeNode) {
				m_selectedNode = (AMRuleTreeNode) defaultmutabletreenode;
				selectedTree = m_selectedNode.getUserObject();
				if (!(selectedTree instanceof TCComponentAMTree))
					selectedTree = null;
			} else {
				m_selectedNode = null;
			}
		}//end if else
		setComponent((TCComponentAMTree) selectedTree);
	}

	/**
	 * Walks from the node's parent up to the root, nearest first; for a node two levels deep the
	 * result is [parent, root]. Every ancestor's user object must be a TCComponentAMTree, because
	 * toArray into the typed array rejects other types.
	 */
	protected TCComponentAMTree[] getAMTreeNodeParents(AMRuleTreeNode node) {
		Vector ancestorObjects = new Vector();
		DefaultMutableTreeNode mutableTreeNode = node;
		while (true) {
			DefaultMutableTreeNode tmpRuleNode;
			tmpRuleNode = (DefaultMutableTreeNode) mutableTreeNode.getParent();
			if (tmpRuleNode == null) {
				break;
			} else {
				ancestorObjects.add(tmpRuleNode.getUserObject());
				mutableTreeNode = tmpRuleNode;
			}
		}
		TCComponentAMTree parents[] = new TCComponentAMTree[ancestorObjects.size()];
		ancestorObjects.toArray(parents);
		return parents;
	}

	/**
	 * The application decides based on the ancestor chain and selected rule; without an
	 * application every rule is modifiable.
	 */
	protected boolean isModifiable() {
		if (interfaceAM != null) {
			TCComponentAMTree amtree[] = getAMTreeNodeParents(m_selectedNode);
			return interfaceAM.isRuleModifiable(amtree, selectedRule);
		} else {
			return true;
		}
	}

	/**
	 * Passes the current condition and value along with the ancestors, so create permission can
	 * depend on what the user has entered.
	 */
	protected boolean enableCreate() {
		if (interfaceAM != null) {
			TCComponentAMTree amtree[] = getAMTreeNodeParents(m_selectedNode);
			return interfaceAM.enableRuleCreate(amtree, selectedRule, getCondition(), getValue());
		} else {
			return true;
		}
	}

	/**
	 * All three buttons are disabled unless a node and a rule are selected and the panel is
	 * writable; otherwise each one follows its own permission check.
	 */
	protected void enableButtons() {
		if ((m_selectedNode != null) && (selectedRule != null) && (!readOnlyFlag)) {
			addButton.setEnabled(enableCreate());
			modifyButton.setEnabled(isModifiable());
			deleteButton.setEnabled(isDeletable());
		} else {
			addButton.setEnabled(false);
			modifyButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	protected abstract boolean isDeletable();

	/**
	 * Button states are recomputed before the ACL lookup, so they reflect the new rule even if
	 * fetching its ACL throws.
	 */
	public void setComponent(TCComponentAMTree amtreenode) {
		try {
			selectedRule = amtreenode;
			enableButtons();
			TCComponentACL currentACL = null;
			// A rule with no UID, or with no rule info, leaves the ACL panel showing no ACL.
			if ((amtreenode != null) && (amtreenode.getUid() != null)) {
				RuleInfo rule = amtreenode.getRuleInfo();
				if (rule != null)
					currentACL = rule.getACL();

			}
			namedACLPanel.setCurrentSelectedACL(currentACL);
		} catch (Exception exception) {
			MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this),
					exception);
		}
	}

	public void setReadOnlyFlag(boolean readOnly) {
		// Only a real change reapplies the read-only state.
		if (readOnlyFlag != readOnly) {
			readOnlyFlag = readOnly;
			setAsReadOnly(readOnlyFlag);
		}
	}

	public TCComponentAMTree getSelectedRule() {
		return selectedRule;
	}

	/**
	 * Switching back to writable reruns setComponent on the current rule so the buttons are
	 * recomputed from the selection.
	 */
	protected void setAsReadOnly(boolean readOnly) {
		namedACLPanel.setReadWrite(!readOnly);
		if (readOnly) {
			addButton.setEnabled(false);
			modifyButton.setEnabled(false);
			deleteButton.setEnabled(false);
		} else {
			setComponent(selectedRule);
		}
	}

}
