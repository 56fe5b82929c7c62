/*
 * Builds a Swing panel that starts from a selected item, item revision, BOM line, BOM view
 * revision or BOM view and shows three linked views. The upper left tree holds that revision, or
 * the engineering change associated with it. The lower left tree lists root tasks of the workflows
 * on those revisions. The right table lists unreleased components found for a chosen view type and
 * revision rule. The constructor must call methodToInitializeComponents before laying out, because
 * that method creates every widget and fills rootComponent, finalRevision and targets. The table
 * buttons then copy rows to the clipboard, start a new process, or open the add-to-change dialog.
 * The panel listens to session component events until closeSignaled removes it, and uses the
 * shared targets vector to keep workflow root tasks from being inserted twice.
 */
package com.teamcenter.rac.commands.processselector;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.eclipse.core.runtime.Assert;

/**
 * Acts as clipboard owner so components copied from the table get their pending-cut flag cleared
 * when the clipboard is replaced. As a component event listener, it adds new workflow root tasks
 * to the process tree when selected table rows change.
 */
public class ProcessAndChangeConfiguratorPanel extends JPanel implements ActionListener, ClipboardOwner,
		InterfaceAIFComponentEventListener, InterfaceSignalOnClose {

	private JSplitPane panelToHoldTableAndTree = null;

	private JPanel bottomPanel = null;

	private JSplitPane leftPanel = null;

	private JSplitPane rightPanel = null;

	private JPanel revisionRulePanel = null;

	private JScrollPane leftTopScrollPane = null;

	private JScrollPane leftBottomScrollPane = null;

	private JScrollPane tablePane = null;

	protected TCTree changeReviewTree = null;

	protected TCTree processTree = null;

	protected TCTable table = null;

	protected JComboBox viewTypeComboBox = null;

	protected JComboBox revisionRuleComboBox = null;

	private JLabel viewTypeLabel = null;

	private JLabel revisionRuleLabel = null;

	private JLabel gdeLinesLabel = null;

	protected JCheckBox gdeLinesCheckBox = null;

	private JLabel newLabel = null;

	protected JCheckBox bomlineCheckBox = null;

	private JButton closeButton = null;

	private JButton GDELinesButton = null;

	private TCSession session = null;

	private TCComponentRevisionRuleType revisionRuleType = null;

	private TCComponent[] revisionRuleComponents = null;

	private JPanel tableButtonPanel = null;

	private JPanel tablePanel = null;

	private JButton attachToProcessButton = null;

	private JButton attachToChangeButton = null;

	private JButton copyButton = null;

	private Frame frame = null;

	private AIFClipboard aifClipboard = null;

	/**
	 * Root tasks already shown under the process tree root; checked with contains before the
	 * finalRevision task and event-driven tasks are inserted.
	 */
	private Vector targets = null;

	private InterfaceAIFComponent component = null;

	/**
	 * Revision whose structure_revisions fill the view type combo at start; replaced by the
	 * associated change's revision when one is found.
	 */
	private TCComponentItemRevision rootComponent = null;

	/**
	 * Original revision when an associated engineering change exists, otherwise null; it is
	 * selected beneath the change root and its job's root task is added to targets.
	 */
	private TCComponentItemRevision finalRevision = null;

	private AIFComponentContext selectedRowContexts[] = null;

	/**
	 * Components of the table rows chosen in the last attach-to-process click, rebuilt on every
	 * click and passed to the new process command.
	 */
	public InterfaceAIFComponent[] targetArray = null;

	private Registry registry = null;

	/**
	 * The four attribute names become the table columns; the "change" column is what
	 * attach-to-change inspects to reject rows already tied to a change.
	 */
	public ProcessAndChangeConfiguratorPanel(Frame frame, InterfaceAIFComponent comp) {
		this.session = (TCSession) comp.getSession();
		registry = Registry.getRegistry(this);
		this.frame = frame;
		methodToInitializeComponents(new String[] { "object_string", "object_type", "process_stage_list", "change" },
				comp);
		setLayout(new BorderLayout());
		this.add(panelToHoldTableAndTree, BorderLayout.CENTER);
		this.add(bottomPanel, BorderLayout.SOUTH);
		this.setPreferredSize(new Dimension(600, 500));
	}

	/**
	 * Creates and wires every widget, resolves the start component to an item revision, and fills
	 * both trees and both combos; the constructor depends on panelToHoldTableAndTree and
	 * bottomPanel being set here.
	 */
	public void methodToInitializeComponents(String[] bomAttrNames, InterfaceAIFComponent startPoint) {
		this.component = startPoint;

		viewTypeLabel = new JLabel(registry.getString("ViewType"));
		revisionRuleLabel = new JLabel(registry.getString("RevisionRule"));
		gdeLinesCheckBox = new JCheckBox();
		gdeLinesLabel = new JLabel(registry.getString("IncludeGDELines"));
		closeButton = new JButton(registry.getString("CloseButton"));
		bottomPanel = new JPanel();
		revisionRulePanel = new JPanel();
		tablePanel = new JPanel();
		tableButtonPanel = new JPanel();

		// The anonymous subclass only delegates getChildren to TCTree, so child lookup is the
		// library default driven by the expansion rule set below.
		changeReviewTree = new TCTree("Items", this.session, true, true) {
			@Override
			public Object[] getChildren(AIFTreeNode node) {
				return super.getChildren(node);
			}
		};

		// Set when the resolved revision's type is "EngChange Revision"; it later expands the tree
		// two levels and adds root tasks of the affected items' workflows.
		boolean flagForECItemRevision = false;
		try {
			// No root is set in this branch; both outcomes below call setRoot, so a plain revision
			// still gets a root.
			if ((this.component instanceof TCComponentItemRevision)) {
				rootComponent = ((TCComponentItemRevision) this.component);
				if (rootComponent.getType().equals("EngChange Revision")) {
					flagForECItemRevision = true;
				}
			} else if (this.component instanceof TCComponentItem) {
				try {
					rootComponent = ((TCComponentItem) this.component).getLatestItemRevision();
					if (rootComponent.getType().equals("EngChange Revision")) {
						flagForECItemRevision = true;
					}
					changeReviewTree.setRoot(rootComponent);
					changeReviewTree.setSelectedNode(rootComponent);
				} catch (TCException e) {
					e.printStackTrace();
				}
			} else if (this.component instanceof TCComponentBOMLine) {
				try {
					rootComponent = ((TCComponentBOMLine) this.component).getItemRevision();
					changeReviewTree.setRoot(rootComponent);
					changeReviewTree.setSelectedNode(rootComponent);
				} catch (TCException e) {
					e.printStackTrace();
				}
			} else if (this.component instanceof TCComponentBOMViewRevision) {
				// The owning revision is taken from the first entry returned by whereReferenced on
				// the BOM view revision.
				rootComponent = (TCComponentItemRevision) ((TCComponent) ((TCComponentBOMViewRevision) this.component)
						.whereReferenced()[0].getComponent());
				changeReviewTree.setRoot(rootComponent);
				changeReviewTree.setSelectedNode(rootComponent);
			} else if (this.component instanceof TCComponentBOMView) {
				try {
					// A BOM view resolves through its parent_item reference to that item's latest
					// revision.
					rootComponent = ((TCComponentItem) ((TCComponentBOMView) this.component)
							.getReferenceProperty("parent_item")).getLatestItemRevision();
					changeReviewTree.setRoot(rootComponent);
					changeReviewTree.setSelectedNode(rootComponent);
					if (rootComponent.getType().equals("EngChange Revision")) {
						flagForECItemRevision = true;
					}
				} catch (TCException e) {
					e.printStackTrace();
				}
			} else {
				// Any other component type leaves here, before the process tree, table and split
				// panes are built.
				return;
			}
			TCComponentEngineeringChangeType temp = (TCComponentEngineeringChangeType) session
					.getTypeComponent("EngineeringChange");
			// When the revision belongs to a change, the change's own revision becomes the root so
			// the original revision appears inside it.
			TCComponentEngineeringChange revision = temp.findAssociatedEC(rootComponent);
			if (revision != null) {
				// Show the associated change as root and select the original revision beneath it
				finalRevision = rootComponent;
				rootComponent = revision.getIR();
				changeReviewTree.setRoot(rootComponent);

				try {
					changeReviewTree.expandToLevel(2);
					// The node search runs as an operation queued on the session instead of
					// inline, and reads finalRevision when that operation executes.
					AbstractAIFOperation selectNode = new AbstractAIFOperation() {
						@Override
						public void executeOperation() {
							AIFTreeNode selectNode = changeReviewTree.findNode(finalRevision);
							changeReviewTree.setSelectedNode(selectNode);

						}
					};
					component.getSession().queueOperation(selectNode);
				} catch (Exception exception8) {
					MessageBox.post(exception8);
				}
			} else {
				changeReviewTree.setRoot(rootComponent);
				if (flagForECItemRevision)
					changeReviewTree.expandToLevel(2);
				changeReviewTree.setSelectedNode(rootComponent);
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}

		processTree = new TCTree(registry.getString("ProcessTree"), this.session, true, true);

		// Both listeners are removed again in closeSignaled; the process tree is registered too so
		// it can react to component changes itself.
		session.addAIFComponentEventListener(this);
		session.addAIFComponentEventListener(processTree);
		ExpansionRule expRule = processTree.getExpansionRule();

		TCComponent rootObject = null;

		TCComponentType taskTypes[] = null;

		try {
			taskTypes = this.session.getTypeService().getTypes("EPMTask");
		} catch (TCException exception7) {
			MessageBox.post(exception7);
		}

		// If the type lookup failed, taskTypes is null and this assertion throws after the error
		// was already posted.
		Assert.isNotNull(taskTypes);

		// Every EPMTask type expands into its root target and root reference attachments, so each
		// root task in the process tree shows what it carries.
		for (int i = 0; i < taskTypes.length; ++i) {
			expRule.addRule(taskTypes[i].getTypeName(), "root_target_attachments");
			expRule.addRule(taskTypes[i].getTypeName(), "root_reference_attachments");
		}
		processTree.setExpansionRule(expRule);

		ExpansionRule revRule = new ExpansionRule();
		try {
			TCComponentEngineeringChangeType temp = (TCComponentEngineeringChangeType) session
					.getTypeComponent("EngineeringChange");
			// The change folder names are sorted before they become expansion rules, and the two
			// task relations are appended after the folders.
			String revFolderNames[] = temp.getECFolderNames();
			java.util.Arrays.sort(revFolderNames);

			for (int j = 0; j < revFolderNames.length; ++j) {
				revRule.addRule("EngChange Revision", revFolderNames[j]);
			}
		} catch (Exception exc9) {
			exc9.printStackTrace();
		}

		revRule.addRule("EngChange Revision", "tasks_to_perform");
		revRule.addRule("EngChange Revision", "tasks_to_review");
		changeReviewTree.setExpansionRule(revRule);

		// Collection order: the root revision's job, then finalRevision's job if its root task is
		// not yet present, then the jobs of affected items when the root is a change revision.
		targets = new Vector();
		try {
			TCComponentProcess process = rootComponent.getCurrentJob();
			if (process != null) {
				TCComponentTask rootObjectTask = process.getRootTask();
				targets.addElement(rootObjectTask);
			}

			if (finalRevision != null) {
				TCComponentProcess process2 = finalRevision.getCurrentJob();
				TCComponentTask rootObjectTask2 = null;
				if (process2 != null) {
					rootObjectTask2 = process2.getRootTask();
				}
				if (rootObjectTask2 != null)
					if (!targets.contains(rootObjectTask2))
						targets.addElement(rootObjectTask2);
			}

			if (flagForECItemRevision) {
				// Relation names come from the ECM_affected_item_relations preference; only
				// related objects that are item revisions with a current job add a root task.
				String relNames[] = session.getPreferenceService().getStringArray(4,
						"ECM_affected_item_relations");
				AIFComponentContext items[] = rootComponent.getRelated(relNames);
				for (int j = 0; j < items.length; ++j) {
					if ((((TCComponent) items[j].getComponent()) instanceof TCComponentItemRevision)) {
						TCComponentProcess process2 = ((TCComponentItemRevision) items[j].getComponent())
								.getCurrentJob();
						if (process2 != null) {
							TCComponentTask rootObjectTask = process2.getRootTask();
							targets.addElement(rootObjectTask);
						}
					}
				}
			}

			// Each collected root task becomes a child of the process tree root node, in the order
			// gathered above.
			for (int i = 0; i < targets.size(); ++i) {
				processTree.insertNode(new AIFTreeNode(targets.elementAt(i)), processTree.getRootNode(), 1, true);
			} // end for
		} catch (Exception exc10) {
			MessageBox.post(exc10);
		}

		processTree.expandToLevel(2);

		// Clicking a revision in the change tree refills the view type combo with that revision's
		// structure_revisions; a click on any other node keeps the current list.
		changeReviewTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				AIFTreeNode selectedNode = changeReviewTree.getSelectedNode();

				if (selectedNode == null) {
					return;
				}

				InterfaceAIFComponent selectedItemRevision = null;

				try {
					selectedItemRevision = selectedNode.getComponent();
				} catch (Exception except1) {
					MessageBox.post(except1);
				}

				if ((selectedItemRevision != null)
						&& (selectedItemRevision instanceof TCComponentItemRevision)) {
					try {
						// The combo is cleared first, so if the property is missing the assertion
						// below fails, the error is posted, and the combo stays empty.
						viewTypeComboBox.removeAllItems();

						TCComponent viewRevisions[] = null;

						TCProperty viewTypeProp = ((TCComponentItemRevision) selectedItemRevision)
								.getTCProperty("structure_revisions");

						if (viewTypeProp != null) {
							viewRevisions = viewTypeProp.getReferenceValueArray();
						}

						Assert.isNotNull(viewRevisions);

						for (int i = 0; i < viewRevisions.length; ++i) {
							viewTypeComboBox.addItem(viewRevisions[i]);
						} // end for
					} catch (Exception except) {
						MessageBox.post(except);
					}
				}
			}
		}); // end anonymous MouseAdapter class)

		leftTopScrollPane = new JScrollPane(changeReviewTree);
		leftBottomScrollPane = new JScrollPane(processTree);

		table = new TCTable(this.session, bomAttrNames);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tablePane = new JScrollPane(table);
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tablePane, BorderLayout.CENTER);
		tablePanel.add(tableButtonPanel, BorderLayout.SOUTH);
		viewTypeComboBox = new JComboBox();
		revisionRuleComboBox = new JComboBox();
		// Initial view types come from rootComponent, which is the change revision when an
		// associated change was found. Every revision rule instance is listed and the session
		// default is preselected.
		try {
			TCComponent[] viewarray;
			TCProperty viewType = rootComponent.getTCProperty("structure_revisions");
			viewarray = viewType.getReferenceValueArray();
			for (int i = 0; i < viewarray.length; ++i)
				viewTypeComboBox.addItem(viewarray[i]);

			revisionRuleType = (TCComponentRevisionRuleType) session.getTypeComponent("RevisionRule");

			revisionRuleComponents = revisionRuleType.extent();

			for (int i = 0; i < revisionRuleComponents.length; ++i)
				revisionRuleComboBox.addItem(revisionRuleComponents[i]);
			revisionRuleComboBox.setSelectedItem(revisionRuleType.getDefaultRule());
		} catch (Exception exc) {
			MessageBox.post(exc);
		}
		newLabel = new JLabel(registry.getString("IncludeBOMLines"));
		bomlineCheckBox = new JCheckBox();
		GDELinesButton = new JButton(registry.getString("Load"));
		// Null layout: every control is placed by absolute pixel bounds, so resizing the panel
		// does not move them.
		revisionRulePanel.setLayout(null);
		viewTypeLabel.setBounds(10, 10, 100, 20);
		viewTypeComboBox.setBounds(110, 10, 150, 20);
		revisionRuleLabel.setBounds(10, 35, 100, 20);
		revisionRuleComboBox.setBounds(110, 35, 200, 20);
		gdeLinesCheckBox.setBounds(10, 60, 20, 20);
		gdeLinesLabel.setBounds(30, 60, 150, 20);
		GDELinesButton.setBounds(80, 85, 100, 20);
		bomlineCheckBox.setBounds(210, 60, 20, 20);
		newLabel.setBounds(230, 60, 150, 20);
		revisionRulePanel.add(viewTypeLabel);
		revisionRulePanel.add(viewTypeComboBox);
		revisionRulePanel.add(revisionRuleLabel);
		revisionRulePanel.add(revisionRuleComboBox);
		revisionRulePanel.add(gdeLinesCheckBox);
		revisionRulePanel.add(gdeLinesLabel);
		revisionRulePanel.add(GDELinesButton);
		revisionRulePanel.add(newLabel);
		revisionRulePanel.add(bomlineCheckBox);

		attachToProcessButton = new JButton(registry.getString("AttachToProcessButton"));
		attachToChangeButton = new JButton(registry.getString("AttachToChangeButton"));
		copyButton = new JButton(registry.getString("CopyButton"));
		tableButtonPanel.add(copyButton);
		tableButtonPanel.add(attachToProcessButton);
		tableButtonPanel.add(attachToChangeButton);

		copyButton.addActionListener(this);
		// Attach to change opens AddToChangeDialog only when no selected row already carries a
		// value in its change property; both cursors are reset on every exit path.
		attachToChangeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				boolean areAttachmentsInItemPart = false;
				frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				attachToChangeButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				if (table.getSelectedRow() >= 0) {
					selectedRowContexts = table.getSelectedContextObjects();
					int i = 0;
					try {
						for (i = 0; i < selectedRowContexts.length; i++) {
							// Example: with three rows selected and one showing a non-empty
							// change, the flag becomes true and the invalid-selection message is
							// posted instead of the dialog.
							if (!((TCComponent) selectedRowContexts[i].getComponent())
									.getProperty("change").equals(""))
								areAttachmentsInItemPart = true;
						}
					} catch (Exception exception10) {
						MessageBox.post(exception10);
						frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						attachToChangeButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					if (!areAttachmentsInItemPart) {
						AddToChangeDialog changeDialog = new AddToChangeDialog(session, frame, component,
								selectedRowContexts);
						changeDialog.setSize(600, 500);
						changeDialog.setLocation(100, 100);
						changeDialog.setVisible(true);
					} else {
						MessageBox.post(registry.getString("invalidChangeSel.MESSAGE"),
								registry.getString("ErrMsg.TITLE"),
								1);
					}
				} else {
					MessageBox.post(registry.getString("noSelection.MESSAGE"),
							registry.getString("ErrMsg.TITLE"),
							1);
				}
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				attachToChangeButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Attach to process builds the new process command and its dialog by class name through
		// Instancer, passing the frame, the current application and the selected components as
		// targets.
		attachToProcessButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				attachToProcessButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				if (table.getSelectedRow() >= 0) {
					try {
						AIFComponentContext tableSelections[] = table.getSelectedContextObjects();
						targetArray = new InterfaceAIFComponent[tableSelections.length];

						for (int i = 0; i < tableSelections.length; i++) {
							targetArray[i] = tableSelections[i].getComponent();
						}

						registry = Registry.getRegistry(this);

						String commandClassname = "com.teamcenter.rac.workflow.commands.newprocess.NewProcessCommand";

						// Instantiate a new NewProcessCommand
						Object[] args = new Object[3];
						args[0] = frame;
						args[1] = AIFUtility.getCurrentApplication();
						args[2] = targetArray;
						// If Instancer returns null for the command, no dialog is created; a null
						// dialog is likewise skipped.
						AbstractAIFCommand processCommand = (AbstractAIFCommand) Instancer
								.newInstance(commandClassname, args);

						if (processCommand != null) {
							// Instantiate a new NewProcessDialog
							String dialogClassname = "com.teamcenter.rac.workflow.commands.newprocess.NewProcessDialog";
							Object[] passedArg = new Object[1];
							passedArg[0] = processCommand;

							AbstractAIFDialog actualDialog = (AbstractAIFDialog) Instancer.newInstance(
									dialogClassname, passedArg);

							if (actualDialog != null) {
								actualDialog.setVisible(true);
							}
						}
					} catch (Exception exception) {
						MessageBox.post(frame, exception);
						frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						attachToProcessButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				} else {
					MessageBox.post(
							registry.getString("noSelection.MESSAGE"),
							registry.getString("ErrMsg.TITLE"), 1);
				}

				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				attachToProcessButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Starts checked, so the Load button is enabled from the first display while the BOM line
		// box starts unchecked.
		gdeLinesCheckBox.setSelected(true);

		// The left split stacks the change tree over the process tree, the right split stacks the
		// rule controls over the table, and the outer split joins them with one-pixel dividers.
		leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, leftTopScrollPane, leftBottomScrollPane);
		leftPanel.setDividerLocation(250);
		leftPanel.setDividerSize(1);
		rightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, revisionRulePanel, tablePanel);
		rightPanel.setDividerLocation(130);
		rightPanel.setDividerSize(1);
		panelToHoldTableAndTree = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPanel, rightPanel);
		panelToHoldTableAndTree.setDividerLocation(250);
		panelToHoldTableAndTree.setDividerSize(1);

		bottomPanel.add(closeButton);

		// Load asks the PSBOMViewRevision type for unreleased components of the selected view
		// revision under the selected rule, honouring the BOM line and GDE line flags. It then
		// replaces the table contents.
		GDELinesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				GDELinesButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try {
					TCComponentBOMViewRevision viewType = (TCComponentBOMViewRevision) viewTypeComboBox
							.getSelectedItem();
					TCComponentRevisionRule revisionRule = (TCComponentRevisionRule) revisionRuleComboBox
							.getSelectedItem();
					boolean includeGDELines = gdeLinesCheckBox.isSelected();
					boolean bomlinelevel = bomlineCheckBox.isSelected();

					TCComponentBOMViewRevisionType bomViewRevisionHome = (TCComponentBOMViewRevisionType) session
							.getTypeComponent("PSBOMViewRevision");
					TCComponent unreleasedComponents[] = bomViewRevisionHome.getUnreleasedComponents(viewType,
							revisionRule, bomlinelevel, includeGDELines);

					try {
						if (table.getRowCount() > 0) {
							table.removeAllRows();
						}

						// An empty result only posts an informational message; the table has
						// already been cleared, so stale rows never remain.
						if (unreleasedComponents.length < 1) {
							MessageBox.post(registry.getString("noUnrel.MSG"), registry.getString("Msg.TITLE"),
									2);
						}

						for (int i = 0; i < unreleasedComponents.length; i++) {
							// Each component is refreshed before it becomes a row, so the process
							// stage and change columns show current server values.
							unreleasedComponents[i].refresh();
							table.addRow(unreleasedComponents[i]);
						}
					} catch (Exception exception9) {
						MessageBox.post(exception9);
					}
				} catch (Exception exception1) {
					MessageBox.post(exception1);
				}
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				GDELinesButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// The two checkbox listeners share one test: Load is enabled while at least one box is
		// checked and disabled once both are cleared.
		gdeLinesCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (bomlineCheckBox.isSelected() || gdeLinesCheckBox.isSelected())
					GDELinesButton.setEnabled(true);
				else
					GDELinesButton.setEnabled(false);
			}
		});

		bomlineCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (bomlineCheckBox.isSelected() || gdeLinesCheckBox.isSelected())
					GDELinesButton.setEnabled(true);
				else
					GDELinesButton.setEnabled(false);
			}
		});
	}

	/**
	 * The panel attaches no listener to this button, so the hosting dialog is expected to wire its
	 * closing behaviour.
	 */
	public JButton getCloseButton() {
		return closeButton;
	}

	@Override
	public void actionPerformed(ActionEvent b) {
		aifClipboard = AIFPortal.getClipboard();
		AIFComponentContext selectedTableComps[] = table.getSelectedContextObjects();
		Vector pastables = new Vector();

		for (int i = 0; i < selectedTableComps.length; ++i) {
			pastables.addElement((selectedTableComps[i]).getComponent());
		}

		AIFTransferable tempTable = new AIFTransferable(pastables);
		aifClipboard.setContents(tempTable, this);
	}

	@Override
	public void lostOwnership(Clipboard clip, Transferable trans) {
		if (clip != aifClipboard) {
			return;
		}

		try {
			// The data is read with the same Vector flavour named "AIF Components"; each component
			// that is still valid and marked pending cut has that mark cleared.
			Vector compVector = (Vector) trans.getTransferData(new DataFlavor(java.util.Vector.class,
					"AIF Components"));
			int numSource = compVector.size();

			for (int j = 0; j < numSource; j++) {
				TCComponent cutTCC = (TCComponent) compVector.elementAt(j);

				if (cutTCC.isValid() && cutTCC.getPendingCut()) {
					cutTCC.setPendingCut(false);
				}
			} // end for
		} catch (Exception T) {
			MessageBox.post(T);
		}
	}

	@Override
	public void processComponentEvents(AIFComponentEvent[] componentEvents) {
		for (int i = 0; i < componentEvents.length; ++i) {
			AIFComponentEvent event = componentEvents[i];

			if (event instanceof AIFComponentChangeEvent) {
				TCComponent task = (TCComponent) event.getComponent();

				AIFComponentContext cList[] = table.getSelectedContextObjects();

				for (int j = 0; (cList != null) && (j < cList.length); j++) {
					if (cList[j].getComponent().equals(task)) {
						try {
							TCComponentProcess proc = task.getCurrentJob();

							if (proc != null) {
								TCComponentTask rootTask = proc.getRootTask();
								if (!targets.contains(rootTask)) {
									targets.addElement(rootTask);
									processTree.insertNode(new AIFTreeNode(rootTask),
											processTree.getRootNode(), 1, true);
								}
							}
						} catch (Exception except6) {
							except6.printStackTrace();
						}
					}
				} // end for
			}
		} // end for

		// The table is revalidated and repainted after every batch, even when no event matched a
		// selected row.
		table.validate();
		table.repaint();
	}

	@Override
	public void closeSignaled() {
		if (session != null) {
			session.removeAIFComponentEventListener(this);
			session.removeAIFComponentEventListener(processTree);
		}
	}

}
