package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Class ConditionSelectionDialog provides a list of Condition-Verification rule
 * objects in a table. The user can then make a selection of objects from this
 * list. These objects are used to enter data in the Condition Validation dialog
 * box.
 * 
 */
public class ConditionSelectionDialog extends AbstractAIFDialog {

	private Registry reg;

	private CondValDataPanel vcPanel;

	// The rowSelectionModel variable has the functionality of highlighting the
	// row whenever it is being selected
	private ListSelectionModel rowSelectionModel = null;

	// declare Table Model object
	private DefaultTableModel conditionTableModel;

	// Declaring the JTable
	private JTable conditionTable;

	private String[] columnNames;

	JTextArea conddestext = null;

	private String[][] selectedVerificationRules;

	private JButton okButton;
	private JButton cancelButton;

	protected final static Logger logger = Logger.getLogger(ConditionSelectionDialog.class);

	private TCSession theSession;

	/**
	 * Class Constructor
	 * 
	 * @param parent
	 *            - Frame
	 * @param title
	 *            - String
	 * @param panel
	 *            - CondValDataPanel
	 * @param session
	 *            - TCSession
	 */
	public ConditionSelectionDialog(Frame parent, String title, CondValDataPanel panel, TCSession session) {
		// true makes the dialog modal.
		super(parent, title, true);
		this.vcPanel = panel;
		this.theSession = session;
		createDialogWindow();
	}

	/**
	 * This method is to creates the complete Condition Selection Dialog and
	 * adds all swing components to the dialog's content pane
	 */
	private void createDialogWindow() {
		reg = Registry.getRegistry("com.teamcenter.rac.validation.condvalidation.condvalidation");

		TCTypeService ts = theSession.getTypeService();

		String typeName = null;
		String vrNameLabel = null;
		String conditionNameLabel = null;
		String conditionDescLabel = null;
		try {

			ts.getTypeComponent("CondValDataRevision");

			TCComponentType vrtype = ts.getTypeComponent("VerificationRule");
		 vrNameLabel = vrtype.getPropertyDescriptor("type").getDisplayName();
		 
		typeName = vrtype.getPropertyDescriptor( "subGroup" ).getDisplayName();
			TCComponentType condtype = ts.getTypeComponent("Condition");
			
			conditionNameLabel = condtype.getPropertyDescriptor("condition_name").getDisplayName();
			conditionDescLabel = condtype.getPropertyDescriptor("condition_desc").getDisplayName();
			
			
		} catch (TCException tce) {			
			// On failure the labels stay null; the loop below blanks them and the dialog is still
			// built.
			logger.error(tce.getClass().getName(), tce);
		}

		// Labels
		JLabel conDataLabel = new JLabel(reg.getString("conditionDataLabelText"));
	
		// Defines the column header.
		columnNames = new String[5];
		columnNames[0] = vrNameLabel;
		columnNames[1] = conditionNameLabel; 
		columnNames[2] = typeName;
		columnNames[3] = conditionDescLabel;
		columnNames[4] = reg.getString("conditionDataParametersuid");
	
		// A header the type lookup could not supply (null or empty, for example after a
		// TCException) becomes a single space, so every column still gets a header.
		for (int i = 0; i < columnNames.length; i++) {
			if (columnNames[i] == null || columnNames[i].length() <= 0) {
				columnNames[i] = " ";
			}

		}
		// The default table model. Cells are not editing for this table.
		conditionTableModel = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		conditionTable = new JTable(conditionTableModel);
		TableColumnModel tcm = conditionTable.getColumnModel();
		// Columns 3 (description) and 4 (parameter uid) stay in the model but are squeezed to zero
		// width so the user never sees them. All four width setters are needed, because min and
		// max clamp the other two. Both columns are still read by the mouse listener and by the OK
		// handler.
		TableColumn tm = tcm.getColumn(3);
		tm.setMinWidth(0);
		tm.setMaxWidth(0);
		tm.setWidth(0);
		tm.setPreferredWidth(0);
		TableColumn tm1 = tcm.getColumn(4);
		tm1.setMinWidth(0);
		tm1.setMaxWidth(0);
		tm1.setWidth(0);
		tm1.setPreferredWidth(0);

		TableRowSorter sorter = new TableRowSorter(conditionTableModel);
		conditionTable.setRowSorter(sorter);
		conditionTable.setPreferredScrollableViewportSize(new Dimension(300, 200));
		conditionTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		rowSelectionModel = conditionTable.getSelectionModel();

		conditionTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// A click count of 1 or 2 both refresh the description, so single and double
				// presses behave alike.
				if (event.getClickCount() <= 2) {
					int selectedIndex = rowSelectionModel.getLeadSelectionIndex();
					if (selectedIndex >= 0) {

						// The lead index is a view index and JTable.getValueAt takes view
						// coordinates, so the right description is shown even after sorting.
						conddestext.setText((String) conditionTable.getValueAt(selectedIndex, 3));

					}

				}

			}
		});

		JScrollPane scrollPane = new JScrollPane(conditionTable);
		JLabel condDescLabel = new JLabel(conditionDescLabel);
		
		// Created after the mouse listener is registered. The listener only reads it on a press,
		// after construction has finished.
		conddestext = new JTextArea("", 4, 30);

		conddestext.setEditable(false);
		conddestext.setLineWrap(true);
		conddestext.setWrapStyleWord(true);
		

		// Main panel
		JPanel panel1 = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
		panel1.add("top.center.center", conDataLabel);
		panel1.add("unbound.bind.center.center", scrollPane);
		panel1.add("bottom.bind.center.center", new JScrollPane(conddestext));
		panel1.add("bottom.bind.left.center", condDescLabel);

		// OK button
		JPanel panel2 = new JPanel(new ButtonLayout());
		okButton = new JButton(reg.getString("ok"));
		okButton.setMnemonic(reg.getString("ok.MNEMONIC", "O").charAt(0));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is pushed to the panel before the dialog is disposed.
				addSelectDataToVCPanel();
				disposeDialog();
			}
		});

		// Cancel button
		cancelButton = new JButton(reg.getString("cancel"));
		cancelButton.setMnemonic(reg.getString("cancel.MNEMONIC", "O").charAt(0));
		cancelButton.addActionListener(new IC_DisposeActionListener());

		panel2.add(okButton);
		panel2.add(cancelButton);

		setLayout(new BorderLayout(5, 5));
		add(panel1, BorderLayout.CENTER);
		add(panel2, BorderLayout.SOUTH);
	}

	/**
	 * This method is to open the Condition Dialog
	 */
	public void openUI(String[][] elemdata) {
		// With null data the table stays empty. run() then shows the modal dialog.
		if (elemdata != null) {
			insertParameter(elemdata);
		}
		run();

	}

	/**
	 * Code which has to be executed on Ok of dialog box: passes the selected
	 * rows to the Condition Validation panel
	 */
	private void addSelectDataToVCPanel() {

		// checks if user has selected the row on which he wants to verify.
		if (!rowSelectionModel.isSelectionEmpty()) {
			int min = rowSelectionModel.getMinSelectionIndex();
			int max = rowSelectionModel.getMaxSelectionIndex();

		
			// One array is reused for every selected row, and its order is not the table order. A
			// row (type, condition, subgroup, desc, uid) becomes {condition, type, desc, uid}.
			// Column 2 is never passed on.
			String[] Values = new String[4];
			// Walks from the highest selected view row down to the lowest, so the panel receives
			// rows in descending view order. Unselected rows inside the min..max range are
			// skipped.
			for (int i = max; i >= min; i--) {
				if (rowSelectionModel.isSelectedIndex(i)) {
					// selection indices refer to the (possibly sorted) view
					int row = conditionTable.convertRowIndexToModel(i);
					String focus = (String) conditionTableModel.getValueAt(row, 0);
					String focus1 = (String) conditionTableModel.getValueAt(row, 1);
					String focus3 = (String) conditionTableModel.getValueAt(row, 3);
					String focus4 = (String) conditionTableModel.getValueAt(row, 4);

					Values[0] = focus1;
					Values[1] = focus;
					Values[2] = focus3;
					Values[3] = focus4;
					
					vcPanel.insertParameter(Values);
					
			}
			}
			// done with condition selection
			vcPanel.validateButtons();
		} else {
			String infoMSG = reg.getString("nothingSelected.MESSAGE");
			String dialogTitle = reg.getString("nothingSelected.MESSAGE.TITLE");

			MessageBox mbox = new MessageBox(infoMSG, "", dialogTitle, 2, false);
			mbox.setVisible(true);
		}
		// Runs on both paths, so the next opening starts with nothing selected.
		rowSelectionModel.clearSelection();
	}


	/**
	 * This method returns the selected Verification Rules.
	 * 
	 * @return String[][]
	 */
	public String[][] getSelectedVerificationRules() {
		return this.selectedVerificationRules;
	}

	/**
	 * This method will insert the Verification Rule's Detail(Verification Rule
	 * type, Verification Rule's Name, Description, UID) into the table.
	 * 
	 * @param cdEntry
	 *            - String[][]
	 */
	private void insertParameter(String[][] cdEntry) {

		if (cdEntry != null) {
			for (int index = 0; index < cdEntry.length; index++) {

				// Rows are appended after the existing ones. DefaultTableModel pads short entries
				// with null and cuts long ones to the five columns.
				int size = conditionTable.getRowCount();

				conditionTableModel.insertRow(size, cdEntry[index]);
				
			}
			rowSelectionModel.clearSelection();
		}
	}

}
