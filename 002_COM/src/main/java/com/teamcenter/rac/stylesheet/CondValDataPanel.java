/*
 * Shows a table of verification rules (condition name, rule type, and hidden description and uid
 * columns) with add and remove buttons and a read-only description box. The constructor gets the
 * session, builds the widgets in loadRendering, then fetches the full rule set for one
 * functionality from the business rules service. Add hands the rules not yet in the table to a
 * ConditionSelectionDialog, remove drops the selected rows, and every table model change re-runs
 * validateButtons. isDataModified compares the table rows against a component's
 * "verificationRules" relation by loading each row's uid back into a component. The bCheckOut flag
 * decides the selection mode and whether any button is enabled.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVerificationRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.businessmodeler.BusinessRulesService;
import com.teamcenter.services.rac.businessmodeler._2010_04.BusinessRules;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class CondValDataPanel extends AbstractRendering {
	private javax.swing.ListSelectionModel rowSelectionModel = null;

	private DefaultTableModel parametersTableModel;

	private JTable parametersTable;

	private JButton removeButton;

	private JButton addButton;

	private Registry registry;

	private JTextArea condesTextArea;

	private JLabel conddesLabel;

	private JPanel editButtonsPanel;

	private JPanel conddesPanel;

	/**
	 * Every rule for the functionality, not just the ones in the table. validateButtons compares
	 * its length with the row count, and the add dialog filters it by the table's uids.
	 */
	private TCComponent[] allVerificationRules;

	protected static final Logger logger = Logger.getLogger(CondValDataPanel.class);

	/**
	 * Read by validateButtons on each call. The selection mode is set from it only once, inside
	 * loadRendering, so a later setIsCheckOut changes button state but not the selection mode.
	 */
	private boolean bCheckOut = true;

	private TCSession theSession;

	private ConditionSelectionDialog cdDialog;

	/**
	 * The rules are fetched after the widgets exist, so the final validateButtons can set the add
	 * button. Earlier calls run while the field is still null and leave the add button unchanged.
	 */
	public CondValDataPanel() throws Exception {
		registry = Registry.getRegistry("com.teamcenter.rac.validation.condvalidation.condvalidation");
		theSession = getTCSession();
		loadRendering();
		if (allVerificationRules == null || allVerificationRules.length <= 0) {
			allVerificationRules = reloadAllVerificationRules();
		}
		validateButtons();

	}

	public void loadRendering() throws TCException {
		TCTypeService tcService = theSession.getTypeService();
		String type_Header = null;
		String cond_Name_Header = null;
		String condition_Desc_Header = null;

		try {
			tcService.getTypeComponent("CondValDataRevision");
			type_Header = tcService.getTypeComponent("VerificationRule").getPropertyDescriptor("type")
					.getDisplayName();
			TCComponentType conditionType = tcService.getTypeComponent("Condition");
			cond_Name_Header = conditionType.getPropertyDescriptor("condition_name").getDisplayName();
			condition_Desc_Header = conditionType.getPropertyDescriptor("condition_desc").getDisplayName();
		} catch (TCException tce) {
			logger.error(tce.getClass().getName(), tce);
		}

		// The fourth header comes from the registry because the uid column has no type property.
		// Any header that is null or empty, for example after the caught TCException, becomes a
		// single space.
		String[] columns = { cond_Name_Header, type_Header, condition_Desc_Header, registry.getString("conditionDataParametersuid") };

		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == null || columns[i].length() <= 0) {
				columns[i] = " ";
			}
		}
		parametersTableModel = new DefaultTableModel(columns, 0) {
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};
		parametersTable = new JTable(parametersTableModel);
		TableColumnModel tcm = parametersTable.getColumnModel();
		// The description and uid columns are hidden by zero widths but stay in the model. This
		// lets getValueAt(row, 2) and getValueAt(row, 3) still read them.
		TableColumn descColumn2 = tcm.getColumn(2);
		descColumn2.setMinWidth(0);
		descColumn2.setMaxWidth(0);
		descColumn2.setWidth(0);
		descColumn2.setPreferredWidth(0);
		TableColumn uidColumn3 = tcm.getColumn(3);
		uidColumn3.setMinWidth(0);
		uidColumn3.setMaxWidth(0);
		uidColumn3.setWidth(0);
		uidColumn3.setPreferredWidth(0);

		final TableRowSorter sorter = new TableRowSorter(parametersTableModel);
		parametersTable.setRowSorter(sorter);
		parametersTable.setPreferredScrollableViewportSize(new Dimension(280, 200));
		JScrollPane parametersScrollPane = new JScrollPane(parametersTable);
		parametersTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				validateButtons();
			}
		});
		// Check-out mode allows multi-row selection for bulk remove. Otherwise only one row can be
		// selected, just to show its description.
		if (bCheckOut) {
			parametersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		rowSelectionModel = parametersTable.getSelectionModel();
		parametersTable.addMouseListener(new MouseAdapter() {

			// validateButtons runs first so the remove button follows the new selection. Presses
			// counted above two are ignored.
			public void mousePressed(MouseEvent e) {
				validateButtons();
				if (e.getClickCount() > 2) {
					return;
				}

				if (bCheckOut) {
					// The lead selection index is a view row, and getValueAt on the table also
					// takes view rows, so sorting does not mismatch the description.
					int row = rowSelectionModel.getLeadSelectionIndex();
					if (row >= 0)
						condesTextArea.setText((String) parametersTable.getValueAt(row, 2));
				} else {
					parametersTable.setEnabled(true);
					int k = parametersTable.rowAtPoint(e.getPoint());
					if (k < 0) {
						return;
					}
					parametersTable.changeSelection(k, 0, false, false);
					condesTextArea.setText((String) parametersTable.getValueAt(k, 2));
				}
			}
		});
		removeButton = new JButton(registry.getImageIcon("removeButton.ICON"));
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.setFocusPainted(false);
		removeButton.setToolTipText(registry.getString("removeButton.TIP"));
		removeButton.setEnabled(true);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processRemoveRequest();
			}
		});
		addButton = new JButton(registry.getImageIcon("addButton.ICON"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setFocusPainted(false);
		addButton.setToolTipText(registry.getString("addButton.TIP"));
		addButton.setEnabled(true);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processAddRequest();
			}
		});
		conddesLabel = new JLabel(condition_Desc_Header);
		condesTextArea = new JTextArea("", 3, 30);
		condesTextArea.setEditable(false);
		condesTextArea.setLineWrap(true);
		condesTextArea.setWrapStyleWord(true);
		editButtonsPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		editButtonsPanel.add("top", removeButton);
		editButtonsPanel.add("top", addButton);
		editButtonsPanel.setBackground(Color.WHITE);
		conddesPanel = new JPanel(new VerticalLayout());
		conddesPanel.add("1.1.left.center", conddesLabel);
		conddesPanel.add("2.1.left.center", new JScrollPane(condesTextArea));
		conddesPanel.setBackground(Color.WHITE);
		setLayout(new BorderLayout(3, 3));
		add(parametersScrollPane, "Center");
		add(conddesPanel, "South");
		add(editButtonsPanel, "East");
		setBackground(Color.WHITE);
	}

	/**
	 * A new dialog is built on each add. The rule list is reloaded just before filtering, so rules
	 * created on the server since the panel opened can be offered.
	 */
	private void constructConditionDataPanel() {
		try {
			Frame topFrame = Utilities.getCurrentFrame();
			String dialogTitle = registry.getString("conditionDataPanelText");
			cdDialog = new ConditionSelectionDialog(topFrame, dialogTitle, this, theSession);

			allVerificationRules = reloadAllVerificationRules();
			String[][] selCondDatas = getSelectionVerificationRules();
			cdDialog.openUI(selCondDatas);

		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Builds five-element rows ordered as type, condition name, subGroup, description, uid, which
	 * differs from the table's column order. Rules whose uid is already in the table, or whose
	 * condition reference is null, are left out. For example, with 4 rules and 2 of their uids in
	 * the table, 2 rows come back. Returns null when nothing remains.
	 */
	private String[][] getSelectionVerificationRules() {
		String[][] tableRows = null;

		List tempCon = null;
		Vector tempVector = new Vector();
		if (allVerificationRules != null && allVerificationRules.length > 0) {
			try {
				DataManagementService dmService = DataManagementService.getService(theSession);
				// Properties are loaded in two batched service calls, rules first and then their
				// conditions, before the loop reads them one by one.
				dmService.getProperties(allVerificationRules, new String[] { "type", "condition_reference", "subGroup" });
				tempCon = new ArrayList();
				for (TCComponent tcc : allVerificationRules) {
					tempCon.add(tcc.getReferenceProperty("condition_reference"));
				}
				dmService.getProperties((TCComponent[]) tempCon.toArray(new TCComponent[0]), new String[] { "condition_name", "condition_desc" });
				List sysUid = getLocalUid();
				int index = 0;
				for (TCComponent tcc : allVerificationRules) {
					String svrType = tcc.getPropertyDisplayableValue("type");
					TCComponent realCond = tcc.getReferenceProperty("condition_reference");
					if (realCond == null) {
						continue;
					}
					String sConName = realCond.getPropertyDisplayableValue("condition_name");
					String sConDesc = realCond.getPropertyDisplayableValue("condition_desc");
					String sSub = tcc.getPropertyDisplayableValue("subGroup");
					String sUid = tcc.getUid();

					boolean bHave = true;
					if (sysUid != null && sysUid.size() > 0) {
						if (sysUid.contains(sUid))
							bHave = false;
					}

					if (bHave) {
						tempVector.add(index, new String[] { svrType, sConName, sSub, sConDesc, sUid });
						index++;
					}

				}

			} catch (NotLoadedException e2) {
				logger.error(registry.getString("propertiesReadERROR.MESSAGE"), e2);
			} catch (TCException e2) {
				logger.error(registry.getString("propertiesReadERROR.MESSAGE"), e2);
			}

			if (tempVector != null && tempVector.size() > 0) {
				Iterator it = tempVector.iterator();
				tableRows = new String[tempVector.size()][5];
				int i = 0;
				while (it.hasNext()) {
					tableRows[i] = (String[]) it.next();
					i++;
				}

				return tableRows;
			}
		}
		return tableRows;
	}

	/**
	 * Remove is enabled only with rows present and at least one selected. Add is disabled once the
	 * row count equals the number of known rules; for example, with 5 rules and 5 rows there is
	 * nothing left to add. Outside check-out mode, or while the table is disabled, both buttons
	 * are off.
	 */
	public void validateButtons() {
		if (bCheckOut) {
			if (parametersTable == null || !parametersTable.isEnabled()) {
				setAllButtonEnabled(false);

			} else {
				if (parametersTable.getRowCount() == 0) {
					removeButton.setEnabled(false);
					clearDescText();
				} else {
					if (parametersTable.getSelectedRowCount() == 0) {
						removeButton.setEnabled(false);
						clearDescText();
					} else {
						removeButton.setEnabled(true);
					}

				}
				if (allVerificationRules != null) {
					if (parametersTable.getRowCount() == allVerificationRules.length) {
						addButton.setEnabled(false);
					} else {
						addButton.setEnabled(true);
					}
				}
			}
		} else {
			setAllButtonEnabled(false);
		}

	}

	public void processRemoveRequest() {

		if (rowSelectionModel.isSelectionEmpty()) {
			String messageText = registry.getString("nothingSelected.MESSAGE");
			String titleText = registry.getString("nothingSelected.MESSAGE.TITLE");
			MessageBox mb = new MessageBox(messageText, "", titleText, 2, false);
			mb.setVisible(true);
		} else {

			int rows[] = parametersTable.getSelectedRows();
			int length = rows.length;
			if (length > 0) {
				// selected rows are view indices; remove by model index from the bottom up
				for (int i = 0; i < length; i++) {
					// Converting to model indices keeps the right rows when the table is sorted.
					// Removing in descending order stops earlier removals from shifting later
					// indices; for model rows 1 and 3, row 3 goes first, then row 1.
					rows[i] = parametersTable.convertRowIndexToModel(rows[i]);
				}
				Arrays.sort(rows);
				for (int i = length - 1; i >= 0; i--) {
					parametersTableModel.removeRow(rows[i]);
				}
			}
		}
		// Clearing the selection also covers the empty-selection message path, so validateButtons
		// then disables remove.
		rowSelectionModel.clearSelection();
		validateButtons();

	}

	public void processAddRequest() {
		constructConditionDataPanel();
	}

	public void clearTable() {
		removeAllVParameters();
		clearDescText();
		validate();
		repaint();
	}

	public void clearDescText() {
		condesTextArea.setText("");
	}

	/**
	 * The selection is cleared before rows are removed, and rows go last to first so every index
	 * stays valid while the model shrinks.
	 */
	public void removeAllVParameters() {
		int rowCount = parametersTableModel.getRowCount();
		ListSelectionModel selectionModel = parametersTable.getSelectionModel();
		if (selectionModel != null && !selectionModel.isSelectionEmpty()) {
			selectionModel.clearSelection();
		}
		for (int i = rowCount - 1; i >= 0; i--) {
			parametersTableModel.removeRow(i);
		}
	}

	/**
	 * A null array leaves the table as it is. Otherwise the table is replaced: rules whose
	 * condition reference is null are skipped, and any property read failure empties the table
	 * instead of leaving it partly filled.
	 */
	public void addParameters(TCComponent[] vdatCond) {
		if (vdatCond == null) {
			return;
		}

		clearTable();
		try {
			for (TCComponent tcc : vdatCond) {
				TCProperty tcProp = tcc.getTCProperty("condition_reference");
				TCComponent temptcc = tcProp.getReferenceValue();
				if (temptcc != null) {

					String sConName = temptcc.getTCProperty("condition_name").getUIFValue();
					String sConDesc = temptcc.getTCProperty("condition_desc").getUIFValue();

					String svrType = tcc.getTCProperty("type").getUIFValue();
					String sUid = tcc.getUid();
					// Values follow the table's column order, name, type, description, uid, which
					// getLocalUid and the mouse handler depend on.
					Object[] objArray = { sConName, svrType, sConDesc, sUid };
					insertParameter(objArray);
				}
			}
		} catch (TCException tce) {
			logger.error(registry.getString("propertiesReadERROR.MESSAGE"), tce);
			clearTable();
		}
	}

	/**
	 * Each array is inserted as a row in the table's column order, after the table is cleared.
	 */
	public void addParameters(String[][] vpsNames) {
		clearTable();
		for (String[] objArray : vpsNames) {
			insertParameter(objArray);
		}
	}

	/**
	 * With a selected row the new row goes just below it and is scrolled into view. The selection
	 * is then always cleared, so repeated calls, as in addParameters right after clearTable,
	 * append rows in the order given.
	 */
	public void insertParameter(Object rowData[]) {
		int rowOfLastClick = parametersTable.getSelectedRow();
		if (rowOfLastClick == -1) {
			// append to bottom of table as no selection has been made
			int rowCount = parametersTable.getRowCount();
			parametersTableModel.insertRow(rowCount, rowData);
		} else {
			ListSelectionModel selectionModel = parametersTable.getSelectionModel();
			rowOfLastClick++; // insert below selected row
			parametersTableModel.insertRow(rowOfLastClick, rowData);
			selectionModel.setSelectionInterval(rowOfLastClick, rowOfLastClick);
			parametersTable.scrollRectToVisible(parametersTable.getCellRect(rowOfLastClick, 0, true));
		}

		rowSelectionModel.clearSelection();
	}

	// get all local uid
	private List getLocalUid() {
		String sUid = null;
		int rowCount = parametersTable.getRowCount();
		if (rowCount == 0) {
			return null;
		}

		List conUid = new ArrayList();
		for (int k = 0; k < rowCount; k++) {
			sUid = (String) parametersTable.getValueAt(k, 3);
			conUid.add(sUid);
		}
		return conUid;
	}

	protected void setAllButtonEnabled(boolean isEnabled) {
		addButton.setEnabled(isEnabled);
		removeButton.setEnabled(isEnabled);
	}

	protected void setIsCheckOut(boolean bCheckOut) {
		this.bCheckOut = bCheckOut;
	}

	/**
	 * The table counts as modified when its row count differs from the related rules. For example,
	 * 3 related rules against 2 rows gives true. With equal non-zero counts each rule is compared.
	 * A read failure reports unmodified.
	 */
	protected boolean isDataModified(TCComponent IRFComp) {
		boolean bModified = false;
		try {
			TCComponent[] tempCons = IRFComp.getRelatedComponents("verificationRules");
			int rowCount = parametersTable.getRowCount();
			if (tempCons != null) {
				if (rowCount != 0) {
					if (rowCount == tempCons.length) {
						bModified = CheckConditionParametersChange(tempCons);
					} else {
						bModified = true;
					}
				} else {
					bModified = true;
				}
			} else {
				if (rowCount != 0)
					bModified = true;
				else
					bModified = false;
			}
		} catch (TCException e1) {
			bModified = false;
			logger.error(e1.getClass().getName(), e1);

		}

		return bModified;
	}

	/**
	 * Returns true as soon as one table rule has no equal in the given array. If the counts differ
	 * or either side is null it returns false, so the caller has to check the counts first.
	 */
	private boolean CheckConditionParametersChange(TCComponent[] tcc) {
		boolean bChanged = true;
		int length = 0;
		TCComponent[] selectItems = getLocalVerificationRules();
		if (selectItems != null)
			length = selectItems.length;

		if (tcc != null && tcc.length == length && selectItems != null) {
			for (int i = 0; i < length; i++) {
				for (int k = 0; k < length; k++) {
					if (selectItems[i].equals(tcc[k])) {
						bChanged = false;
						break;
					} else {
						bChanged = true;
					}
				}
				if (bChanged) {
					break;
				}
			}

		} else {
			bChanged = false;
		}
		return bChanged;
	}

	/**
	 * Turns each row's uid back into a component through loadObjects. Returns an empty array,
	 * never null, when the table has no rows.
	 */
	protected TCComponent[] getLocalVerificationRules() {
		List conUid = getLocalUid();
		List VRs = new ArrayList();
		if (conUid != null && conUid.size() > 0) {
			DataManagementService dmService = DataManagementService.getService(theSession);
			ServiceData servicedata = dmService.loadObjects((String[]) conUid.toArray(new String[0]));
			for (int k = 0; k < servicedata.sizeOfPlainObjects(); k++) {
				TCComponent temp = (TCComponent) servicedata.getPlainObject(k);
				VRs.add(temp);
			}
		}
		return (TCComponent[]) VRs.toArray(new TCComponent[0]);
	}

	private TCComponent[] reloadAllVerificationRules() {
		TCComponent[] rules = null;

		String sFunctionality = registry.getString("BOMGradingText");
		rules = getVRData(sFunctionality);
		return rules;
	}

	/**
	 * Only the rule array of the first output is used. It returns null if the call throws or the
	 * response has no outputs, and callers treat that as no known rules.
	 */
	private TCComponentVerificationRule[] getVRData(String sFunctionality) {
		BusinessRulesService brService = BusinessRulesService.getService(theSession);
		BusinessRules.VerificationRuleInput[] vrInput = { new BusinessRules.VerificationRuleInput() };

		vrInput[0].functionality = sFunctionality;
		vrInput[0].typeName = "";
		vrInput[0].subGroup = "";
		vrInput[0].conditionName = "";
		BusinessRules.VerificationRuleInput[] alvrInput = vrInput;
		BusinessRules.GetVerificationRulesResponse alvrResponse = null;
		TCComponentVerificationRule[] tccvrRules = null;
		try {
			alvrResponse = brService.getVerificationRules(alvrInput);
			if (alvrResponse.outputs != null && alvrResponse.outputs.length > 0) {
				tccvrRules = alvrResponse.outputs[0].verificationRules;
			}
		} catch (Exception localException) {
			
			logger.warn(localException.getClass().getName(),localException);
		}

		return tccvrRules;
	}

	/**
	 * Returns null if the session service fails, and later service calls rely on this session.
	 */
	private TCSession getTCSession() {
		TCSession session = null;
		try {
			session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}

	public void saveRendering() {
		
		
	}

	public boolean isModifiable() {
		return true;
	}
}
