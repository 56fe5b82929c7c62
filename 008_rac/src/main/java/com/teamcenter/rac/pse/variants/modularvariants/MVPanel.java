/*
 * Switches a card-layout panel between a "nothing selected" warning, an "incompatible line"
 * warning and an authoring view, based on the first BOM line selected in the tree table. The
 * constructor loads three sets of preferences: collapse keys, column widths and column sorts. The
 * table-header listener updates the width and sort arrays in memory, and savePreferenceValues
 * writes all three back. The authoring view pairs a button bar with a table tree. Each edit or
 * delete button inspects the selected table category and dispatches to a per-category hook. The
 * table tree is built lazily on the first authoring setBomLine, so methods that reach it depend on
 * that call having happened.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.table.TablePreferences;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.variants.VariantPanel;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.pse.variants.modularvariants.options.OptionDefinitionDialog;
import com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard.NewOptionWizardDialog;
import com.teamcenter.rac.pse.variants.modularvariants.presents.PresentsDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.treetable.table.JamSortable;
import com.teamcenter.rac.treetable.table.JamSwingTable;
import com.teamcenter.rac.treetable.table.JamSwingTableNode;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Variant panel whose content is one of three cards. The panel-level methods all forward to the
 * single AuthoringPanel, and that panel keeps the modified flag and the table tree.
 */
public class MVPanel extends VariantPanel {

	private static final Logger logger = Logger.getLogger(MVPanel.class);

	/**
	 * Card names used both when each card is added and when CardLayout.show picks it, so the two
	 * sets of strings must stay identical.
	 */
	private static final String AUTHORING_PANEL = "MV Authoring";
	private static final String INCOMPATIBLE_LINE_PANEL = "Incompatible BOM Line";
	private static final String NOTHING_SELECTED_PANEL = "Nothing Selected";

	/**
	 * Preference key for the per-table collapse state array, read in the constructor and written
	 * by savePreferenceValues.
	 */
	private static final String mvTableCollapseKey = "PSEMVTableCollapseKeys";
	/**
	 * Number of entries in the default collapse array written when no stored value exists; it
	 * equals the six width keys and the six sort keys.
	 */
	private static final int MVTABLES = 6;
	/**
	 * Position under the tree root of the constraints tab shown in expert mode; width and sort
	 * tracking both return early for this position while isExpert is set.
	 */
	private static final int EXPERT_MODE_CONSTRAINTS_TAB_INDEX = 3;

	private static final String nativeOptionTabColWidthsKey = "PSEMVTableNativeOptionWidths";
	private static final String presentOptionTabColWidthsKey = "PSEMVTablePresentedOptionWidths";
	private static final String externalOptionTabColWidthsKey = "PSEMVTableExternalOptionWidths";
	private static final String optionValidationTabColWidthsKey = "PSEMVTableOptionValidationWidths";
	private static final String modConstarintTabColWidthsKey = "PSEMVTableModConstraintWidths";
	private static final String childConstraintTabColWidthsKey = "PSEMVTableChildConstraintWidths";
	/**
	 * One row per width key, in the same order as mvTableColumnWidthKeys. Each entry is a column's
	 * preferred width divided by the average character width, stored at the column's model index.
	 * A row is an empty array when nothing was stored.
	 */
	public String[][] tableColumnWidths = null;
	/**
	 * Array order is the tab order: the row index into tableColumnWidths comes from the active
	 * category's position under its parent, so these keys must follow the tab sequence.
	 */
	private static final String[] mvTableColumnWidthKeys = {
		nativeOptionTabColWidthsKey,
		presentOptionTabColWidthsKey,
		externalOptionTabColWidthsKey,
		optionValidationTabColWidthsKey,
		modConstarintTabColWidthsKey,
		childConstraintTabColWidthsKey
	};
	
	private static final String nativeOptionTabColSortKey = "PSEMVTableNativeOptionSorting";
	private static final String presentOptionTabColSortKey = "PSEMVTablePresentedOptionSorting";
	private static final String externalOptionTabColSortKey = "PSEMVTableExternalOptionSorting";
	private static final String optionValidationTabColSortKey = "PSEMVTableOptionValidationSorting";
	private static final String modConstarintTabColSortKey = "PSEMVTableModConstraintSorting";
	private static final String childConstraintTabColSortKey = "PSEMVTableChildConstraintSorting";
	/**
	 * One row per sort key. Each row is either empty or a two-element pair of column key and
	 * sorting state, filled in by the header listener on a click.
	 */
	private String[][] tableColumnSorts = null;
	private static final String[] mvTableColumnSortKeys = {
		nativeOptionTabColSortKey,
		presentOptionTabColSortKey,
		externalOptionTabColSortKey,
		optionValidationTabColSortKey,
		modConstarintTabColSortKey,
		childConstraintTabColSortKey
	};
	
    private TCSession theSession;
	/**
	 * Collapse keys handed to the table tree on build and refresh, and read back from it before
	 * being saved.
	 */
	private String[] tableCollapseStr = null;
	private AuthoringPanel authoringPanel;
	/**
	 * Application handle passed to OptionDefinitionDialog by the create and edit actions.
	 */
	private AbstractBOMLineViewerApplication app;

	/**
	 * Uses the application's viewable tree table and a toolbar.
	 */
	public MVPanel(AbstractBOMLineViewerApplication application) throws TCException {
		this(application, application.getViewableTreeTable());
	}
	
	public MVPanel(AbstractBOMLineViewerApplication application, BOMTreeTable bomTreeTable) 
		throws TCException {
		this(application, bomTreeTable, true);
	}

	/**
	 * Builds all three cards up front. CardLayout shows the first card added, so the no-selection
	 * warning is visible until setBomLine chooses another card.
	 */
	public MVPanel(AbstractBOMLineViewerApplication application, BOMTreeTable bomTreeTable, boolean hasToolbar) throws TCException {
		super(bomTreeTable, hasToolbar);
		this.app = application;

		setLayout(new CardLayout());
		add(NOTHING_SELECTED_PANEL, new NoSelectionPanel());
		add(INCOMPATIBLE_LINE_PANEL, new IncompatibleBomLinePanel());
		authoringPanel = new AuthoringPanel();
		add(AUTHORING_PANEL, authoringPanel);

		theSession = bomTreeTable.getSession();
		TCPreferenceService tcprefservice = theSession.getPreferenceService();

        String[] strArr = tcprefservice.getStringArray(1, mvTableCollapseKey);
        // with no stored value, default every table's collapse key to "1"
        // and store that default
        if (strArr.length == 0) {
        	tableCollapseStr = new String[MVTABLES];
        	for (int i = 0; i < tableCollapseStr.length; i++)
                tableCollapseStr[i] = "1";
        	tcprefservice.setStringArray(1, mvTableCollapseKey, tableCollapseStr);
        } else {
        	// Stored arrays are copied at whatever length they were saved with; only the empty
        	// case is padded to MVTABLES entries.
        	tableCollapseStr = new String[strArr.length];
        	for (int i = 0; i < strArr.length; i++)
        		tableCollapseStr[i] = strArr[i];
        }

		// A missing width preference becomes an empty array rather than null. Later code can then
		// pass every row to MVTableTree and setStringArray without null checks.
		TablePreferences tblPrefUtil = new TablePreferences(mvTableColumnWidthKeys);
		tableColumnWidths = new String[mvTableColumnWidthKeys.length][];
		for (int i=0; i < mvTableColumnWidthKeys.length; i++) {
			String[] columnWidthString = tblPrefUtil.loadPreferences(mvTableColumnWidthKeys[i], null);
			if (columnWidthString != null) {
				tableColumnWidths[i] = new String[columnWidthString.length];
				for (int j = 0; j < columnWidthString.length; j++) {
					tableColumnWidths[i][j] = columnWidthString[j];
				}
			} else {
				tableColumnWidths[i] = new String[0];
			}
		}
		
		TablePreferences tblSortingUtil = new TablePreferences(mvTableColumnSortKeys);
		tableColumnSorts = new String[mvTableColumnSortKeys.length][];
		// The bound uses the width-key count, but both key arrays have six entries, so every sort
		// row is filled.
		for (int i=0; i < mvTableColumnWidthKeys.length; i++) {
			String[] columnSortingString = tblSortingUtil.loadPreferences(mvTableColumnSortKeys[i], null);
			if (columnSortingString != null) {
				tableColumnSorts[i] = new String[columnSortingString.length];
				for (int j = 0; j < columnSortingString.length; j++) {
					tableColumnSorts[i][j] = columnSortingString[j];
				}
			} else {
				tableColumnSorts[i] = new String[0];
			}
		}

	}

	/**
	 * Forwards to the table tree panel, whose tree exists only after the first authoring
	 * setBomLine.
	 */
	public MVTableTreeModel getTableTreeModel() {
		return authoringPanel.getTableTreeModel();
	}

	public void refresh() throws TCException {
		authoringPanel.refresh();
	}
	
	public void setModified(boolean isModified) {
		authoringPanel.setModified(isModified);
	}

	/**
	 * A null line or one not fully loaded shows the no-selection card, and a GDE line shows the
	 * incompatible card; any other line shows the authoring card. A TCException from building the
	 * authoring view is shown to the user instead of being thrown. The method returns true on
	 * every path.
	 */
	public boolean setBomLine(TCComponentBOMLine newBomLine) {
		if (newBomLine == null || newBomLine.loadState() != TCComponentBOMLine.LoadState.LOADED) {
			showNoSelectionPanel();
		} else if (newBomLine.isGDELine()) {
			showIncompatibleBomLinePanel();
		} else {
			try {
				showAuthoringPanel(newBomLine);
			} catch (TCException x) {
				MessageBox.post(x, true);
			}
		}
		return true;
	}

	public boolean isModified() {
		return authoringPanel.isModified();
	}

	public void abandonEdits() {
		try {
			authoringPanel.abandonEdits();
		} catch (TCException x) {
			MessageBox.post(x, true);
		}
	}

	/**
	 * Only clears the modified flag; no preferences or data are written here.
	 */
	public void save() {
		setModified(false);
	}

	/**
	 * The argument is ignored.
	 */
	public void setHidden(boolean visible) {
		// do nothing
	}
	
	public void savePreferenceValues() {
		authoringPanel.savePreferenceValues();
	}
	
	/**
	 * Only the first selected line is used. A null or empty selection passes null to setBomLine,
	 * which then shows the no-selection card.
	 */
	@Override
	protected void selectionHasChanged() {
		TCComponentBOMLine newBomLine = null;
		TCComponentBOMLine[] selectedLines = treeTable.getSelectedBOMLines();
		if (selectedLines != null && selectedLines.length > 0){
			newBomLine = selectedLines[0];
		}
		setBomLine(newBomLine);
	}

	// -------------------------------------------------------------------
	// private methods
	// -------------------------------------------------------------------
	
	private void showAuthoringPanel(TCComponentBOMLine newBomLine) throws TCException {
		// The authoring card is shown before its content is built or refreshed, so it is already
		// visible if setBomLine on the inner panel throws.
		CardLayout layout = (CardLayout) getLayout();
		layout.show(this, AUTHORING_PANEL);
		authoringPanel.setBomLine(newBomLine);
	}

	private void showIncompatibleBomLinePanel() {
		CardLayout layout = (CardLayout) getLayout();
		layout.show(this, INCOMPATIBLE_LINE_PANEL);
	}

	private void showNoSelectionPanel() {
		CardLayout layout = (CardLayout) getLayout();
		layout.show(this, NOTHING_SELECTED_PANEL);
	}

	// -------------------------------------------------------------------
	// inner classes
	// -------------------------------------------------------------------
	private abstract static class WarningPanel extends BlankPanel {
		WarningPanel() {
			ImageIcon warningIcon = reg.getImageIcon("warning.ICON");
			JLabel contentLabel = new JLabel(getWarningText(), warningIcon, SwingConstants.CENTER);
			add(contentLabel, BorderLayout.CENTER);
		}

		protected abstract String getWarningText();
	}

	/**
	 * Warning card shown for no selection or a line that is not loaded.
	 */
	private static class NoSelectionPanel extends WarningPanel {
		protected String getWarningText() {
			return reg.getString("noSelection.MSG");
		}
	}

	/**
	 * Warning card shown for GDE lines.
	 */
	private static class IncompatibleBomLinePanel extends WarningPanel {
		protected String getWarningText() {
			return reg.getString("notItemLine.MSG");
		}
	}

	// -------------------------------------------------------------------
	// AuthoringPanel class
	// -------------------------------------------------------------------
	private class AuthoringPanel extends JPanel {
		private TableTreePanel tableTreePanel;
		private ButtonPanel buttonPanel;
		/**
		 * Passed to every new MVTableTreeModel; changed only by ExpertToggleButton, which then
		 * rebuilds the model through refresh.
		 */
		private boolean isExpert = false;

		AuthoringPanel() {
			super(new BorderLayout());
			this.tableTreePanel = new TableTreePanel();
			this.buttonPanel = new ButtonPanel();
			add(tableTreePanel, BorderLayout.CENTER);
			add(buttonPanel, BorderLayout.SOUTH);
		}

		MVTableTreeModel getTableTreeModel() {
			return tableTreePanel.getTableTreeModel();
		}

		void refresh() throws TCException {
			tableTreePanel.refresh();
		}

		void setBomLine(TCComponentBOMLine newBomLine) throws TCException {
			tableTreePanel.setBomLine(newBomLine);

		}

		void abandonEdits() throws TCException {
			tableTreePanel.abandonEdits();
		}

		boolean isModified() {
			return tableTreePanel.isModified();
		}

		void setModified(boolean isModified) {
			tableTreePanel.setModified(isModified);
		}
		
		public void savePreferenceValues() {
			tableTreePanel.savePreferenceValues();
		}

		// -------------------------------------------------------------------
		// ButtonPanel class
		// -------------------------------------------------------------------
		private class ButtonPanel extends JPanel {
			/**
			 * Set before any button is created, because each MVButton constructor reads its icon
			 * and tooltip from this registry.
			 */
			private Registry reg;
			private ModifyExistingRowButton editButton;

			ButtonPanel() {
				reg = Registry.getRegistry(this);
				// Kept in a field, unlike the other buttons, so that a double-click in a table can
				// trigger it through clickEdit.
				editButton = new ModifyExistingRowButton();
				add(new CreateOptionButton());
				add(new PresentsButton());
				add(new OptionValidationButton());
				add(new ModuleOptionConstraintButton());
				add(new ChildOptionConstraintButton());
				add(new ExpertToggleButton());
				add(editButton);
				add(new DeleteRowButton());
				// The legacy switch button is added only when the default session's variants mode
				// is hybrid.
				if (VariantsMode.isHybrid((TCSession)AIFUtility.getDefaultSession())){
					add(new LegacyButton());
				}
				
			}

			/**
			 * doClick fires the button's action listeners, so a double-click runs the same edit
			 * dispatch as pressing the edit button.
			 */
			void clickEdit() {
				editButton.doClick();
			}
			
			// -----------------------
			
			private abstract class MVButton extends JButton implements ActionListener {
				/**
				 * Each button gets a registry icon, a tooltip, equal margins on all sides and a
				 * raised bevel border. It registers itself as its own action listener, so
				 * subclasses only implement actionPerformed.
				 */
				MVButton(String icon, String tip, int margin) {
					super(reg.getImageIcon(icon));
					this.setMargin(new Insets(margin, margin, margin, margin));
					this.setToolTipText(reg.getString(tip));
					this.setBorder(BorderFactory.createRaisedBevelBorder());
					this.addActionListener(this);
				}

				@Override // force implementation by subclass
				public abstract void actionPerformed(ActionEvent e);
			}

			// -----------------------
			private class CreateOptionButton extends MVButton {
				CreateOptionButton() {
					super("options.ICON", "optionButton.TIP", 2);
				}
				public void actionPerformed(ActionEvent e) {
					try {
						// The target line is the module line of the current table model, not the
						// tree table's current selection.
						TCComponentBOMLine selectedLine = getTableTreeModel().getModuleModel().bomLine;
						int exitCode = -1;
						boolean doRedo;
						// exitCode starts at -1. On the hidden-first-page path it is set back to -1,
						// so the loop ends and the follow-up dialog below is not opened. A
						// wizard exit code of 3 reruns the wizard, and the preference is read
						// again on each round.
						do {
							boolean bHideFirstPage = MVPanel.this.theSession.getPreferenceService().isTrue(1,
									"PSE_ModularVariants_NewOptionWizard_HideFirstPage","EXPERT_MODE");
							if (bHideFirstPage) {
								OptionDefinitionDialog odd = new OptionDefinitionDialog(
										MVPanel.this.app, MVPanel.this, selectedLine, treeTable);
								odd.run();
								exitCode = -1;
							} else {
								NewOptionWizardDialog nowd = new NewOptionWizardDialog(UIUtilities.getParentFrame(this), selectedLine.window(), selectedLine);
								nowd.run();
								exitCode = nowd.getExitCode();
							}
							doRedo = exitCode == 3;
						} while (doRedo);
						
						// Only a wizard exit code of 1 leads to a further OptionDefinitionDialog
						// with its apply button disabled; any other exit code ends the action.
						if (exitCode == 1) {
							OptionDefinitionDialog	odd = new OptionDefinitionDialog(
								MVPanel.this.app, MVPanel.this, selectedLine, treeTable);
							odd.disableApplyButton();
							odd.run();
						}
					} catch (TCException x) {
						MessageBox.post(x, true);
					}
				}
			}

			// -----------------------
			protected abstract class AbstractEditButton extends MVButton {
				protected AbstractEditButton(String icon, String tip, int margin) {
					super(icon, tip, margin);
				}
				/**
				 * Resolves the selected category first. Null or the root node is reported as
				 * nothing selected. Each of the seven category types then maps to one hook, and
				 * the selected row is cast to the node kind that category holds. Any failure,
				 * including an unexpected type, is shown in a message box.
				 */
				public void actionPerformed(ActionEvent e) {
					try {
						MVTableTreeModel.TableNodeType nodeType = tableTreePanel.getSelectedTableNodeType();
						if (nodeType == null || nodeType == MVTableTreeModel.TableNodeType.ROOT_NODE)
							throw new TCException(reg.getString("editButton.nothingSelected"));
						JamSwingTableNode selectedNode = tableTreePanel.getSelectedTableNode();
						if (selectedNode == null)
							throw new TCException(reg.getString("editButton.nothingSelected"));
						if (nodeType == MVTableTreeModel.TableNodeType.NATIVE_OPTIONS)
							editNativeOption(getOVEOption(selectedNode));
						else if (nodeType == MVTableTreeModel.TableNodeType.PRESENTED_OPTIONS)
							editPresentedOption(getOVEOption(selectedNode));
						else if (nodeType == MVTableTreeModel.TableNodeType.OUTSIDER_OPTIONS)
							editOutsiderOption(getOVEOption(selectedNode));
						else if (nodeType == MVTableTreeModel.TableNodeType.VALIDATION_CONSTRAINTS)
							editOptionValidation(getErrorCheck(selectedNode));
						else if (nodeType == MVTableTreeModel.TableNodeType.MODULE_OPTION_CONSTRAINTS)
							editModuleOptionConstraint(getOptionConstraint(selectedNode));
						else if (nodeType == MVTableTreeModel.TableNodeType.CHILD_OPTION_CONSTRAINTS)
							editChildOptionConstraint(getOptionConstraint(selectedNode));
						else if (nodeType == MVTableTreeModel.TableNodeType.EXPERT_CONSTRAINTS)
							editConstraintMvl();
						else
							throw new TCException("Internal Error: don't know how to edit "
													+ "MVTableTreeModel.TableNodeType '" + nodeType + "'");
					} catch (TCException x) {
						MessageBox.post(x);
					}
				}
				protected abstract void editNativeOption(OVEOption option) throws TCException;
				protected abstract void editPresentedOption(OVEOption option) throws TCException;
				protected abstract void editOutsiderOption(OVEOption option) throws TCException;
				protected abstract void editOptionValidation(ErrorCheck ec) throws TCException;
				protected abstract void editModuleOptionConstraint(OptionConstraint oc) throws TCException;
				protected abstract void editChildOptionConstraint(OptionConstraint oc) throws TCException;
				protected abstract void editConstraintMvl() throws TCException;
				/**
				 * Option categories must hold MVTableNode.AbstractOption rows. Any other node kind
				 * becomes a TCException, which the dispatch shows to the user.
				 */
				private OVEOption getOVEOption(JamSwingTableNode selectedNode) throws TCException {
					if (selectedNode instanceof MVTableNode.AbstractOption) {
						MVTableNode.AbstractOption amvtn = (MVTableNode.AbstractOption)selectedNode;
						return amvtn.getOVEOption();
					} else {
						throw new TCException("Internal Error: expected selected node to be a "
											+ "MVTableNode.AbstractOption, but it isn't!");
					}
				}
				/**
				 * Validation rows must be MVTableNode.OptionValidation; any other kind is reported
				 * as an internal error.
				 */
				private ErrorCheck getErrorCheck(JamSwingTableNode selectedNode) throws TCException {
					if (selectedNode instanceof MVTableNode.OptionValidation) {
						MVTableNode.OptionValidation ovtn = (MVTableNode.OptionValidation)selectedNode;
						return ovtn.getErrorCheck();
					} else {
						throw new TCException("Internal Error: expected selected node to be a "
											+ "MVTableNode.OptionValidation, but it isn't!");
					}
				}
				/**
				 * Module and child constraint rows share MVTableNode.AbstractOptionConstraint, so
				 * one helper serves both categories.
				 */
				private OptionConstraint getOptionConstraint(JamSwingTableNode selectedNode) throws TCException {
					if (selectedNode instanceof MVTableNode.AbstractOptionConstraint) {
						MVTableNode.AbstractOptionConstraint aoctn = (MVTableNode.AbstractOptionConstraint)selectedNode;
						return aoctn.getOptionConstraint();
					} else {
						throw new TCException("Internal Error: expected selected node to be a "
											+ "MVTableNode.AbstractOptionConstraint, but it isn't!");
					}
				}
			}

			// -----------------------
			private class ModifyExistingRowButton extends AbstractEditButton {
				ModifyExistingRowButton() {
					super("edit.ICON", "editButton.TIP", 2);
				}
				protected void editNativeOption(OVEOption option) throws TCException {
					openOptionDialog(option);
				}
				protected void editPresentedOption(OVEOption option) throws TCException {
					openOptionDialog(option);
				}
				protected void editOutsiderOption(OVEOption option) throws TCException {
					openOptionDialog(option);
				}
				protected void editOptionValidation(ErrorCheck ec) throws TCException {
					openErrorCheckDialog(ec);
				}
				protected void editModuleOptionConstraint(OptionConstraint oc) throws TCException {
					openConstraintDialog(oc, false);
				}
				protected void editChildOptionConstraint(OptionConstraint oc) throws TCException {
					openConstraintDialog(oc, true);
				}
				protected void editConstraintMvl() throws TCException {
					openMvlEditor();
				}
				/**
				 * Opens the option dialog on the selected option's id and option for the module
				 * line, with its apply button disabled.
				 */
				private void openOptionDialog(OVEOption option) throws TCException {
					TCComponentBOMLine selectedLine = getTableTreeModel().getModuleModel().bomLine;
					OptionDefinitionDialog ndd = new OptionDefinitionDialog(
							MVPanel.this.app, MVPanel.this, selectedLine, 
							option.id, option.option, treeTable);
					ndd.disableApplyButton();
					ndd.run();
				}
				/**
				 * Seeds the MVL editor with the current constraints rendered as MVL text, along
				 * with both models.
				 */
				private void openMvlEditor() {
					ModularOptionModel moduleModel = getTableTreeModel().getModuleModel();
					ConstraintsModel constraintsModel = getTableTreeModel().getConstraintsModel();
					String mvl = constraintsModel.asMvl();
					EditMVLDialog dialog = new EditMVLDialog(AIFUtility.getActiveDesktop(),
							moduleModel, constraintsModel, mvl);
					dialog.run();
				}
				/**
				 * Passes the selected error check so the dialog edits that entry.
				 */
				private void openErrorCheckDialog(ErrorCheck ec) {
					EditErrorCheckDialog dialog = new EditErrorCheckDialog(AIFUtility.getActiveDesktop(),
							getTableTreeModel().getModuleModel(), getTableTreeModel().getConstraintsModel(), ec);
					dialog.run();
				}
				private void openConstraintDialog(OptionConstraint oc, boolean isChildConstraint) {
					EditConstraintsDialog dialog = new EditConstraintsDialog(AIFUtility.getActiveDesktop(),
							getTableTreeModel().getModuleModel(), getTableTreeModel().getConstraintsModel(), oc, isChildConstraint);
					dialog.run();
				}
			}

			// -----------------------
			private class DeleteRowButton extends AbstractEditButton {
				DeleteRowButton() {
					super("delete.ICON", "deleteButton.TIP", 1);
				}
				protected void editNativeOption(OVEOption option) throws TCException {
					deleteOption(option);
				}
				protected void editPresentedOption(OVEOption option) throws TCException {
					deleteOption(option);
				}
				protected void editOutsiderOption(OVEOption option) throws TCException {
					deleteOption(option);
				}
				protected void editOptionValidation(ErrorCheck ec) throws TCException {
					getTableTreeModel().getConstraintsModel().removeErrorCheck(ec);
				}
				protected void editModuleOptionConstraint(OptionConstraint oc) throws TCException {
					getTableTreeModel().getConstraintsModel().removeConstraint(oc);
				}
				protected void editChildOptionConstraint(OptionConstraint oc) throws TCException {
					getTableTreeModel().getConstraintsModel().removeConstraint(oc);
				}
				protected void editConstraintMvl() throws TCException {
					Registry reg2 = Registry.getRegistry(this);
					throw new TCException(reg2.getString("expert.cannotDeleteFromHere"));
				}
				private void deleteOption(OVEOption optionToDelete) throws TCException {
					ModularOptionModel optionModel = getTableTreeModel().getModuleModel();
					// The option is identified by its id on the module's BOM line.
					optionModel.varService.lineDeleteOption(optionModel.bomLine, optionToDelete.id);
				}
			}

			// ----------------------
			protected class ExpertToggleButton extends MVButton {
				protected ExpertToggleButton() {
					super("expertSwitch.ICON", "expertSwitch.TIP", 2);
				}
				/**
				 * Entering expert mode is always allowed. Leaving it requires the model to report
				 * it can switch out; otherwise a message is shown and the flag stays set. On a
				 * successful toggle, refresh builds a new model with the new flag.
				 */
				public void actionPerformed(ActionEvent e) {
					try {
						if (isExpert && !getTableTreeModel().canSwitchOutOfExpert()) {
							Registry reg2 = Registry.getRegistry(this);
							MessageBox.post(new TCException(reg2.getString("expert.mvlIsTooComplicated")));
						} else {
							isExpert = !isExpert;
							refresh();
						}
					} catch (TCException x) {
						MessageBox.post(x, true);
					}
				}
			}

			// -----------------------
			private class PresentsButton extends MVButton {
				PresentsButton() {
					super("presents.ICON", "presentButton.TIP", 2);
				}
				public void actionPerformed(ActionEvent e) {
					try {
						ModularOptionModel moduleModel = getTableTreeModel().getModuleModel();
						PresentsDialog pd = new PresentsDialog(AIFUtility.getActiveDesktop(),
								MVPanel.this, moduleModel, moduleModel.bomLine);
						pd.run();
					} catch (TCException x) {
						MessageBox.post(x, true);
					}
				}
			}

			// -----------------------
			private class OptionValidationButton extends MVButton {
				OptionValidationButton() {
					super("errorchecks.ICON", "errorCheckButton.TIP", 2);
				}
				/**
				 * Passes null in place of an existing error check, unlike the edit path, which
				 * passes the selected one.
				 */
				public void actionPerformed(ActionEvent e) {
					EditErrorCheckDialog dialog = new EditErrorCheckDialog(AIFUtility.getActiveDesktop(),
							getTableTreeModel().getModuleModel(), getTableTreeModel().getConstraintsModel(), null);
					dialog.run();
				}
			}

			// -----------------------
			protected class OptionConstraintButton extends MVButton {
				/**
				 * Sent to EditConstraintsDialog as its child-constraint flag: false for the module
				 * button, true for the child button.
				 */
				private boolean allowEditOfChildConstraints;
				protected OptionConstraintButton(String imageKey, String tip, boolean allowEditOfChildConstraints) {
					super(imageKey, tip, 2);
					this.allowEditOfChildConstraints = allowEditOfChildConstraints;
				}
				public void actionPerformed(ActionEvent e) {
					EditConstraintsDialog dialog = new EditConstraintsDialog(AIFUtility.getActiveDesktop(),
							getTableTreeModel().getModuleModel(), getTableTreeModel().getConstraintsModel(),
							null, allowEditOfChildConstraints);
					dialog.run();
				}
			}

			// -----------------------
			private class ModuleOptionConstraintButton extends OptionConstraintButton {
				ModuleOptionConstraintButton() {
					super("constraints.ICON", "defineInternalConstraints.TEXT", false);
				}
			}

			// -----------------------
			private class ChildOptionConstraintButton extends OptionConstraintButton {
				ChildOptionConstraintButton() {
					super("childConstraints.ICON", "defineChildConstraints.TEXT", true);
				}
			}

			// -----------------------
			private class LegacyButton extends MVButton {
				LegacyButton() {
					super("legacySwitch16x16.ICON", "legacyVariantTab.TIP", 2);
				}

				public void actionPerformed(ActionEvent e) {
					superPanel.swapPanel();
				}
			}

		}
		// -------------------------------------------------------------------
		// TableTreePanel class
		// -------------------------------------------------------------------
		private class TableTreePanel extends BlankPanel {

			/**
			 * Null until initialize runs on the first setBomLine; refresh and getTableTreeModel
			 * rely on it existing.
			 */
			private MVTableTree tableTree = null;

			private boolean isModified = false;
			/**
			 * Cached pixel width used to turn column widths into character units; zero until first
			 * computed.
			 */
			private int averageCharWidth;

			/**
			 * Construction is kept cheap; the model and tree are built on the first setBomLine.
			 */
			TableTreePanel() {
				// do nothing here - delay work until setBomLine()
			}

			MVTableTreeModel getTableTreeModel() {
				return (MVTableTreeModel) tableTree.getTableTreeModel();
			}

			/**
			 * A new model with the current expert flag is built only while the tree table has a
			 * selection; otherwise the existing model stays. The rest of the block runs on every
			 * call. It reapplies the collapse keys and sorts, expands below the root, attaches the
			 * double-click and header listeners, and sets single selection.
			 */
			void refresh() throws TCException {
				// only update if something is selected
				if (treeTable.getSelectedBOMLines() != null && treeTable.getSelectedBOMLines().length >0) {
					MVTableTreeModel model = new MVTableTreeModel(treeTable, isExpert);
					tableTree.setModel(model);
				}

				tableTree.setHeaderAutoResizeDisabled(true);
				tableTree.setMVTableTreeCollapseKeys(tableCollapseStr);
				tableTree.setMVTableTreeTableSorting(tableColumnSorts);
				tableTree.expandBelowRoot();
				tableTree.addMouseListenerToTables(new EditOnDoubleClickListener());
				tableTree.addTableHeaderResizeListenerToTables(new TableHeaderMouseListener());
				tableTree.setSelectionModeForTables(ListSelectionModel.SINGLE_SELECTION);
			}

			/**
			 * The first call builds the tree. Later calls rebuild only when the new line is a
			 * different object from the model's line. Passing the same line again does nothing.
			 */
			void setBomLine(TCComponentBOMLine newBomLine) throws TCException {
				if (tableTree == null)
					initialize();
				else if (newBomLine != getTableTreeModel().getModuleModel().bomLine)
					refresh();
			}

			/**
			 * Refreshes the window that owns the module line before clearing the flag, so if the
			 * refresh throws, the flag stays set.
			 */
			void abandonEdits() throws TCException {
				getTableTreeModel().getModuleModel().bomLine.window().refresh();
				isModified = false;
			}

			boolean isModified() {
				return isModified;
			}

			void setModified(boolean isModified) {
				this.isModified = isModified;
			}

			/**
			 * Returns null when no category is active, which the edit dispatch reports as nothing
			 * selected. Any active category that is not an MVTableTreeNode raises an internal
			 * error.
			 */
			MVTableTreeModel.TableNodeType getSelectedTableNodeType() throws TCException {
				Object activeCategory = tableTree.getActiveCategory();
				if (activeCategory == null)
					return null;
				else if (activeCategory instanceof MVTableTreeModel.MVTableTreeNode)
					return ((MVTableTreeModel.MVTableTreeNode) activeCategory).getNodeType();
				else {
					throw new TCException("Internal error: selected table tree node is not a MVTableTreeNode");
				}
			}

			JamSwingTableNode getSelectedTableNode() throws TCException {
				return tableTree.getSelectedTableNode();
			}
			
			/**
			 * Does nothing without a session or before the tree exists. Collapse keys are read
			 * back from the tree and saved, and every width row is written, even when empty. Sort
			 * rows that are null or empty are skipped, so a previously stored sort is left in
			 * place. Errors are logged rather than shown.
			 */
			public void savePreferenceValues() {
              if (theSession != null) {
				TCPreferenceService tcprefservice;
				try {
					if (tableTree != null) {
						tableCollapseStr = tableTree.getMVTableTreeCollapseKeys();
						tcprefservice = theSession.getPreferenceService();
						tcprefservice.setStringArray(1, mvTableCollapseKey, tableCollapseStr);
						
                        for (int i = 0; i < tableColumnWidths.length; i++)
                        {
                        	tcprefservice.setStringArray(1, mvTableColumnWidthKeys[i],
                        			tableColumnWidths[i]);
                        }
                        
                        for (int i = 0; i < tableColumnSorts.length; i++)
                        {
                        	if (tableColumnSorts[i] == null || tableColumnSorts[i].length == 0)
                        		continue;
                        	tcprefservice.setStringArray(1, mvTableColumnSortKeys[i],
                        			tableColumnSorts[i]);
                        }
					}	
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
              }
			}
			
			/**
			 * Replaces the active tab's width row with one entry per column. Each entry is the
			 * column's preferred width divided by the character width, using integer division. For
			 * example, a 120-pixel column with a 7-pixel character width is stored as "17".
			 * Nothing is recorded with no active category, on the root, or on the expert
			 * constraints tab.
			 */
			public void updateMVTableWidthPreference(JTableHeader header) {
				String[] columnWidthString = null;
				int charWidth = getAverageCharWidth();
				Object activeCategory = null;
				try {
					MVTableTreeModel.TableNodeType nodeType = AuthoringPanel.this.tableTreePanel.getSelectedTableNodeType();
				    if (nodeType == null || nodeType == MVTableTreeModel.TableNodeType.ROOT_NODE)
				    	return;
				    
					// The row index is the active category's position among its parent's children,
					// which lines up with the order of the width keys.
					activeCategory = (JamSwingBasicTableTreeNode) AuthoringPanel.this.tableTreePanel.tableTree.getActiveCategory();
					int idx = ((JamSwingBasicTableTreeNode)activeCategory).getParent().getIndex(
							(JamSwingBasicTableTreeNode) activeCategory);
					if (isExpert && idx == EXPERT_MODE_CONSTRAINTS_TAB_INDEX)
					    	return;

				    JTable table = header.getTable();
					TableColumnModel columnModel = table.getColumnModel();
					int totColumnWidths = columnModel.getColumnCount();					
					
					columnWidthString = new String[totColumnWidths];
					tableColumnWidths[idx] = columnWidthString;
					for (int index = 0; index < totColumnWidths; index++)
					{
						// Each entry is stored at the model index, so a column's saved width stays
						// with the column after it is dragged to another position.
						int modelIndex = ((JamSwingTable) table).convertColumnIndexToModel(index);
						TableColumn col = columnModel.getColumn(index);
						int colWidth = col.getPreferredWidth();
						columnWidthString[modelIndex] = String.valueOf(colWidth/charWidth);
					}
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
			}

			/**
			 * Uses the width of 'a' in the panel's font and caches it once it is positive; a zero
			 * or negative result is measured again on the next call.
			 */
			public int getAverageCharWidth()
			{
				if (averageCharWidth <= 0)
				{
					FontMetrics fontMetrics = getFontMetrics(getFont());
					averageCharWidth = fontMetrics.charWidth('a');
				}
				return averageCharWidth;
			}

			// ---
			private void initialize() throws TCException {
				MVTableTreeModel model = new MVTableTreeModel(treeTable, isExpert);
				tableTree = new MVTableTree(model, tableColumnWidths);
				tableTree.setHeaderAutoResizeDisabled(true);
				tableTree.setDisplayingTotals(false);
				tableTree.setMVTableTreeCollapseKeys(tableCollapseStr);
				tableTree.setMVTableTreeTableSorting(tableColumnSorts);
				tableTree.expandBelowRoot();
				tableTree.addMouseListenerToTables(new EditOnDoubleClickListener());
				tableTree.addTableHeaderResizeListenerToTables(new TableHeaderMouseListener());
				tableTree.setSelectionModeForTables(ListSelectionModel.SINGLE_SELECTION);

				add(new JScrollPane(tableTree), BorderLayout.CENTER);
			}
			
			// ----------------------------------------
			private class EditOnDoubleClickListener extends MouseAdapter {
				/**
				 * A double-click anywhere in a table runs the edit button's action for the current
				 * selection.
				 */
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						buttonPanel.clickEdit();
					}
				}
			}

			// ----------------------------------------
			private class TableHeaderMouseListener extends MouseAdapter {
				private int mouseX = 0;
				
				@Override
				public void mousePressed(MouseEvent e) {
					super.mousePressed(e);
					mouseX = e.getX();
				}
				
				@Override
				public void mouseReleased(MouseEvent e) {
					super.mouseReleased(e);				
					if (e.getX() == mouseX && e.getComponent() instanceof JTableHeader) {
						Point p = e.getPoint();
						JTableHeader header = (JTableHeader) e.getComponent();
						// columnAtPoint returns a view index despite the variable name; the next
						// line maps it to the model index used for the sort state and column keys.
						int modelIndex = header.columnAtPoint(p);
						JTable table = header.getTable();
						if (table == null)
							return;
						int index = table.convertColumnIndexToModel(modelIndex);
						JamSortable model = (JamSortable) table.getModel();
						int sortState = model.getSortingState(index);
						Object activeCategory = (JamSwingBasicTableTreeNode) tableTreePanel.tableTree.getActiveCategory();
						int idx = ((JamSwingBasicTableTreeNode)activeCategory).getParent().getIndex(
								(JamSwingBasicTableTreeNode) activeCategory);
						// The expert constraints tab has no sort key to record, so clicks there
						// are dropped.
						if (AuthoringPanel.this.isExpert && idx == EXPERT_MODE_CONSTRAINTS_TAB_INDEX)
							return;
						
						String optionsTabLabel = ((JamSwingBasicTableTreeNode) activeCategory).getDisplayName();
						String optionsTabName = null;
						// The tab is identified by comparing its display name with registry
						// labels. The matching column-key set then turns the model index into a
						// key. If no label matches, the key stays null.
						if (optionsTabLabel.equals(reg.getString("options.TEXT")))
						{
							optionsTabName = MVTableNode.NativeOption.getColumnKeys(reg)[index];
						}
						else if (optionsTabLabel.equals(reg.getString("presents.TEXT")))
						{
							optionsTabName = MVTableNode.PresentedOption.getColumnKeys(reg)[index];
						}
						else if (optionsTabLabel.equals(reg.getString("outsider.TEXT")))
						{
							optionsTabName = MVTableNode.OutsiderOption.getColumnKeys(reg)[index];
						}
						else if (optionsTabLabel.equals(reg.getString("optionValidation.TEXT")))
						{
							optionsTabName = MVTableNode.OptionValidation.getColumnKeys(reg)[index];
						}
						else if (optionsTabLabel.equals(reg.getString("moduleConstaints.TEXT")))
						{
							optionsTabName = MVTableNode.ModuleOptionConstraint.getColumnKeys(reg)[index];
						}
						else if (optionsTabLabel.equals(reg.getString("childConstaints.TEXT")))
						{
							optionsTabName = MVTableNode.ChildOptionConstraint.getColumnKeys(reg)[index];
						}
						
						// Overwrites the tab's sort row with the clicked column key and its
						// current sorting state, so only the most recently clicked column is
						// remembered per tab.
						tableColumnSorts[idx] = new String[]{optionsTabName, String.valueOf(sortState)};
					}
				    else if (e.getX() != mouseX && e.getComponent() instanceof JTableHeader)	{
						updateMVTableWidthPreference((JTableHeader) e.getComponent());
					}
				    // Resets the recorded press position after every release.
				    mouseX = 0;
				}
			}
		}
	}

	// -------------------------------------------------------------------
	// BlankPanel class
	// -------------------------------------------------------------------
	private static class BlankPanel extends JPanel {
		protected Registry reg;

		BlankPanel() {
			super(new BorderLayout());
			setBackground(Color.WHITE);
			reg = Registry.getRegistry(this);
		}
	}

}
