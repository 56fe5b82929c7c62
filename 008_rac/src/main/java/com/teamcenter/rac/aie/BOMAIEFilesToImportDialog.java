/*
 * Builds a dialog that lists each analyzed file as a table row and lets the user pick an import
 * action per file: skip, import onto the existing Teamcenter item, implicit checkout, overwrite,
 * import as a new item, or import as the next revision. The constructor receives parallel per-file
 * arrays indexed by row, normalizes them, reads registry texts and preferences, then builds the UI
 * and fills the table through ActionTableModel.addRow. Cell edits, selection changes and popup
 * menus keep the "as" arrays and the Retain CO column consistent with each row's action. Because
 * the arrays are indexed by table row, sorting reorders them together with the rows. Pressing OK
 * packs the non-skipped rows into compact arrays that the public getters return, and isOK tells
 * whether that happened.
 */
package com.teamcenter.rac.aie;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchPanel;
import com.teamcenter.rac.kernel.TCAIEPersistentConnService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppDataModelDefinitionType;
import com.teamcenter.rac.kernel.TCComponentConnection;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Presents a dialog with options to skip files, import files as new items, or import files to existing items. Options are determined
 * by the result of a previous analyze operation.
 * 
 */
public class BOMAIEFilesToImportDialog extends AbstractAIFDialog {
	private Frame parent = null;
	private String titleText = null;
	private String connectionNameText = null;
	private String dummyConnectionText = null;
	private String skipText = null;
	private String importText = null;
	private String importAsText = null;
	private String importImplicitCOText = null;
	private String importOverwriteText = null;
	private String importNextRevText = null;
	private String fileNameText = null;
	private String itemIDText = null;
	private String itemREVText = null;
	private String itemNameText = null;
	private String existTypeText = null;
	private String actionText = null;
	private String retainCOText = null;
	private String commentsText = null;
	private String headerText = null;
	private String supplierText = null;
	private String batchText = null;
	private String importNewText = null;
	private String importNewLabel = null;
	private Registry appReg = null;
	private String yesText = null;
	private String noText = null;
    protected String idRevSep = "/";
    protected String revNameSep = "-";
	private String batchTip = null;
	private String workflowTip = null;
	private String autoGenerateTip = null;
	private String autoTranslateTip = null;
	private String importNewOnlyTip = null;
	private String interactiveLabel = null;	
	private boolean defaultType = false;
	private TCSession session = null;
	private ImageIcon openConnectionIcon = null;
	private ImageIcon floppyIcon = null;
	private ImageIcon floppyNewIcon = null;
	private TCComponentConnection connectionComponent = null;
	private String supplierUser = null;
	/**
	 * Analysis message per row; an empty string or "ok" (any case) means the row has no error, and
	 * anything else forces Skip and is shown in the comments column.
	 */
	private String[] analErrors = null;
	private String[] fileSpecs = null;
	/**
	 * Item type of the existing Teamcenter data per row; an entry stays null when its type name
	 * cannot be resolved by getNamePair.
	 */
	private AIENamePair[] existItemTypes = null;
	private String[] existItemIDs = null;
	private String[] existRevIDs = null;
	private String[] existItemNames = null;
	/**
	 * Starts as the same array object as fileSpecs and is replaced by OK with the list of
	 * non-skipped files only.
	 */
	private String[] importFileSpecs = null;
	private AIENamePair[] importItemTypes = null;
	private String[] importItemIDs = null;
	private String[] importRevIDs = null;
	private String[] importItemNames = null;
	/**
	 * Values remembered for Import As and Next Rev rows, so that switching a row back to one of
	 * those actions can restore what was last entered or assigned.
	 */
	private String[] asItemIDs = null;
	private String[] asRevIDs = null;
	private String[] asItemNames = null;	
    private String[] datasetTypes = null;
	private String[] importRoots = null;
	/**
	 * These three flag arrays are null until OK is pressed, and are then parallel to
	 * getImportFiles.
	 */
	private boolean[] retainCOArray = null;
	private boolean[] overwriteExistingArray = null;
	private boolean[] implicitCheckoutOKArray = null;
    /**
     * When true, the Retain CO column is forced to the "no" text.
     */
    private boolean deleteConn = true;
    private Boolean[] implicitCheckoutOK = null;
    private Boolean[] newFile = null;
	private String processName = "";
	private TCComponentTaskTemplate processTemplate = null;
	private boolean processDatasets = false;
	/**
	 * True for rows whose import ID arrived as "AutoGenerate" or "AutoTranslate"; their ID and
	 * revision cells cannot be edited, and sortColumn moves these flags along with the rows.
	 */
	private boolean[] autoGenerateFlag = null;
	private boolean batchImportFlag = false;
	private boolean emailNotify = false;
	private String batchDate = null;
	private String batchTime = null;
	private String batchServer, batchUser, batchPassword ;
	private SearchPanel searchPanel;
	private JPanel assemblyTreePanel, searchTargetPanel;
	private SearchCriteriaPanel criteriaPanel;
	private BOMSearchResultsPanel searchResults;
	private JPanel searchResultPanel;
	private JTable actionTable;
	private BOMImportAssemblyTree assemblyTree;
	private JScrollPane actionScrollPane;
	private ActionTableModel tableModel;
	private DefaultTableColumnModel tcm;
	private JComboBox actionComboBox, importTypeCombo;
	private JRadioButton autoGenButton, autoTranslateButton, datasetButton, itemRevButton;
	public JComboBox relProceedureComboBox;
	private BOMAIEBatchProcessDialog batchProcessDialog;
	private JCheckBox importNewCheckBox;
	private JLabel timeLabel;
	private boolean okToProceed = false;
	/**
	 * Set by getImportPref; false means the IDs, revisions and names from the import file cannot
	 * be changed, which narrows the action choices.
	 */
	private boolean importDataModifiable = true;
	private String[] columnDisplayNames;
	private boolean isGMCustom = false;
	
	/**
	 * Sortable table model for the import action table. The rows are added to the model "on the fly".
	 * 
	 */
	private class ActionTableModel extends DefaultTableModel {
		/**
		 * The constructor argument is only the initial capacity; the constructor then appends the
		 * COLUMNS display names.
		 */
		private Vector columnNames = new Vector(COLUMNS);		
		/**
		 * One Object[COLUMNS] per row. The model keeps its own vector instead of
		 * DefaultTableModel's storage, so every accessor that is used is overridden.
		 */
		private Vector data = new Vector();
		/**
		 * Permutation of original row numbers, built fresh by reallocateIndexes for each sort.
		 */
		private int[] indexes;
		/**
		 * String form of the sort column for each original row, filled by
		 * loadingSortingColumnData.
		 */
		private Vector sortingColumnData = new Vector();
		/**
		 * Reset to false on every load, so compareRowsByColumn always takes the string branch.
		 */
		private boolean isInteger = false;
		private boolean ascending;
		
		/**
		 * Reads columnDisplayNames, so initializeRegistryStuff must run before the model is
		 * created.
		 */
		public ActionTableModel() {
			for (int i = 0; i < COLUMNS; i++) {
				columnNames.addElement(columnDisplayNames[i]);
			}
		}

		public int getColumnCount() {
			return columnNames.size();
		}

		public int getRowCount() {
			if (data != null) {
				return data.size();
			} else {
				return 0;
			}
		}

		public String getColumnName(int column) {
			return (String) columnNames.elementAt(column);
		}

		public Object getValueAt(int row, int column) {
			return ((Object[]) data.elementAt(row))[column];
		}

		/**
		 * Uses the value in row 0 as the column class, so at least one row must exist when JTable
		 * asks for it.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		/**
		 * Besides deciding editability, this has side effects that the editors rely on. It saves
		 * the row's current ID, revision and name into the "as" arrays, refills the shared type
		 * combo with the row's supported types, and for the action column refills the shared
		 * action combo with only the actions allowed for this row. JTable calls it just before
		 * starting an editor, so each row sees its own choices. For example, with modifiable
		 * import data, existing TC data, no implicit checkout and a file that is not new, the
		 * action list is Import, Import As, Overwrite, Next Rev and Skip.
		 */
		public boolean isCellEditable(int row, int column) {
			boolean editable = false;

			// Do not allow auto generated item id to be able to be edited
			if (autoGenerateFlag[row]) {
				if ((column == ITEMID_COL) || (column == ITEMREV_COL)) {
					return false;
				}
			}
			
			// Stores the visible values before an editor can replace them, so updateImportFields
			// can restore them later.
			if (actionTable.getValueAt(row, ACTION_COL).toString().equalsIgnoreCase(importAsText) 
					|| actionTable.getValueAt(row, ACTION_COL).toString().equalsIgnoreCase( importNextRevText )) {
				asItemIDs[row] = (String) actionTable.getValueAt(row, ITEMID_COL);
				asRevIDs[row] = (String) actionTable.getValueAt(row, ITEMREV_COL);
				asItemNames[row] = (String) actionTable.getValueAt(row, ITEMNAME_COL);
			}
			
			// One combo serves every row of the type column, so it is cleared and refilled for the
			// row being checked.
			importTypeCombo.removeAllItems();
			for (AIENamePair otherTypeName : getSuppItemTypes(row)) {
				importTypeCombo.addItem(otherTypeName);
			}

			// Overwrite and Next Rev are offered only for files that are not new.
			final boolean isNew = newFile[row].equals(Boolean.TRUE);
			switch (column) {
			case ACTION_COL:
				// The branches are tested in order: the new-files-only filter first, then an
				// analysis error, then the preference that freezes import data. When there is an
				// analysis error, Skip and Import As are offered only when no supplier user is
				// set; otherwise the combo stays empty and the cell is not editable.
				final Object anal = getValueAt(row, COMMENTS_COL);
				actionComboBox.removeAllItems();

				// When only new files may be imported, a file that is not new can only be skipped,
				// and the cell stays read-only because editable remains false.
				if (importNewFilesOnly() && !isNew) {
					actionComboBox.addItem(skipText);
				} else if ((!((String) anal).equals("")) && (!((String) anal).equalsIgnoreCase("ok"))) {
					// Something is wrong. skip this one.
						if ((supplierUser == null) || supplierUser.equals("")) {
							actionComboBox.addItem(skipText);
							actionComboBox.addItem(importAsText);
							editable = true;
						}
				}
				// Import data may not be modified
				else if (!importDataModifiable) {
						// Frozen import data with one side missing: if only the import ID is
						// missing, the existing item is the target, so Import, Implicit CO or
						// Overwrite are offered; if only the TC ID is missing, a new item is
						// needed, so Import As or Next Rev are offered.
						if (isImportInfoEmpty(row) || isTcInfoEmpty(row)) {
							if (isImportInfoEmpty(row) && !isTcInfoEmpty(row)) {
								if (implicitCheckoutOK[row].equals(Boolean.TRUE)) {
									actionComboBox.addItem(importImplicitCOText);
								} else {
									actionComboBox.addItem(importText);
									if (!isNew) { actionComboBox.addItem(importOverwriteText); }
								}
								actionComboBox.addItem(skipText);
								editable = true;
							} else if (!isImportInfoEmpty(row) && isTcInfoEmpty(row)) {
								// Import data exists but there is no TC item, so only new-item
								// actions are offered.
								actionComboBox.addItem(importAsText);
								if (!isNew) { actionComboBox.addItem(importNextRevText); }
								actionComboBox.addItem(skipText);
								editable = true;
							} else if (isImportInfoEmpty(row) && isTcInfoEmpty(row)) {
								// Neither side has an ID, so Skip is the only choice and the cell
								// stays read-only.
								actionComboBox.addItem(skipText);
							}
						} // both Import File and TC data are available
						else {
							// no difference between two items
							if (!importDetailsChanged(row)) {
								// Matching import and TC data (compared by importDetailsChanged,
								// ignoring case) means the existing item can be imported onto
								// directly.
								if (implicitCheckoutOK[row].equals(Boolean.TRUE)) {
									actionComboBox.addItem(importImplicitCOText);
								} else {
									actionComboBox.addItem(importText);
									if (!isNew) { actionComboBox.addItem(importOverwriteText); }
								}
								actionComboBox.addItem(skipText);
								editable = true;
							}
							// there is difference between two items
							else {
								// Differing data means the file cannot go onto the existing item
								// unchanged, so a new item or revision is offered.
								actionComboBox.addItem(importAsText);
								if (!isNew) { actionComboBox.addItem(importNextRevText); }
								actionComboBox.addItem(skipText);
								editable = true;
							}
						}
				}
				// import data may be modified
				else {
					// no TC data available
					if (isTcInfoEmpty(row)) {
						// Modifiable data with no TC ID: only new-item actions are possible.
						actionComboBox.addItem(importAsText);
						if (!isNew) { actionComboBox.addItem(importNextRevText); }
						actionComboBox.addItem(skipText);
						editable = true;
					} else {
						// TC data available
						if (implicitCheckoutOK[row].equals(Boolean.TRUE)) {
							// With TC data present and modifiable import data, every action is
							// offered; Implicit CO replaces plain Import where the analysis
							// allowed implicit checkout.
							actionComboBox.addItem(importImplicitCOText);
						} else {
							actionComboBox.addItem(importText);
						}
						actionComboBox.addItem(importAsText);
						if (!isNew) {
							actionComboBox.addItem(importOverwriteText);
							actionComboBox.addItem(importNextRevText);
						}
						actionComboBox.addItem(skipText);
						editable = true;
					}
				}
				break;
			default:
				break;
			}
			
            // ID, name, type and revision cells are editable only on Import As rows, and only when
            // import data may be modified; autoGenerateFlag rows have already returned false for
            // ID and revision.
            if (	importDataModifiable 
            	&&	getValueAt(row, ACTION_COL).equals( importAsText ) 
            	&&	(	column == ITEMID_COL
            		||	column == ITEMNAME_COL
            		||	column == EXISTTYPE_COL
            		||	column == ITEMREV_COL
            		)
            	) {
                editable = true;
            }
            // Retain CO can be edited only when the connection is kept, the row is not skipped,
            // and the file is either new or not eligible for implicit checkout.
            if (!deleteConn && column == RETAINCO_COL && !getValueAt( row, ACTION_COL).equals( skipText) &&
                (implicitCheckoutOK[row].equals(Boolean.FALSE) || newFile[row].equals(Boolean.TRUE))){
                    editable =  true;
            }
			
			return editable;
		}

		/**
		 * After storing the value and notifying listeners, a change to the action of a single
		 * selected row calls showImportDetails, which rewrites that row's ID, revision, name and
		 * Retain CO cells. Those nested writes go to other columns, so they do not trigger this
		 * step again.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			synchronized (data) {
				Object[] rowData = ((Object[]) data.elementAt(row));
				rowData[column] = aValue;
				data.set(row, rowData);
			}
			fireTableCellUpdated(row, column);
			
			if (column == ACTION_COL && actionTable.getSelectedRows().length == 1) {
				//time to update saved info for this row
				showImportDetails(row);
			}

		}

		// Mostly extra methods for reloading...
		public void removeRow(int rowNumber) {
			// Removes only from the model's own data vector; the caller's parallel arrays are left
			// as they are.
			data.removeElementAt(rowNumber);
			fireTableRowsDeleted(rowNumber, rowNumber);
		}

		/**
		 * Removes from the last row down to row 0, so each index is still valid when it is
		 * removed.
		 */
		public void removeAllRows() {
			final int rowCountAdj = 1;
			int rowCount = getRowCount();
			for (int i = rowCount - rowCountAdj; i >= 0; i--) {
				removeRow(i);
			}

		}

		/**
		 * The sort rebuilds the model instead of only permuting a view. It computes a sorted
		 * permutation of the original row numbers, copies each row together with every parallel
		 * array entry and selection state in that order, clears and re-adds the rows, writes the
		 * arrays back in place, and restores the selection at the new positions. Any parallel
		 * array that is not saved here would fall out of step with its row after a sort.
		 */
		public void sortColumn(int column, boolean ascending) {

			int n = getRowCount();

			// Reset sort order
			this.ascending = ascending;

			reallocateIndexes();

			loadingSortingColumnData(n, column);

			n2sort();

			Vector rows = new Vector();
			// save this since table reload will clobber it
			
			Vector savedExistIDs = new Vector();
			Vector savedImportIDs = new Vector();
			Vector savedExistRevs = new Vector();
			Vector savedImportRevs = new Vector();
			Vector savedExistTypes = new Vector();
			Vector savedExistItemNames = new Vector();
			Vector savedImportItemNames = new Vector();
			Vector savedAsIds = new Vector();
			Vector savedAsRevs = new Vector();
			Vector savedAsNames = new Vector();
			Vector savedDatasetTypes = new Vector();

			Vector savedNames = new Vector();
			Vector savedIDs = new Vector();
			Vector savedRevs = new Vector();
			boolean [] savedAutoGen = new boolean[n];
			boolean [] savedSel = new boolean[n];

			Vector savedFiles = new Vector();
			Vector savedNew = new Vector();
			Vector savedImplicit = new Vector();
			Vector savedAnalErrors = new Vector();
			Vector savedImportTypes = new Vector();
			for (int i = 0; i < n; i++) {
				// indexes[i] is the original row that moves to position i, so every saved value is
				// read from the original index.
				rows.addElement(getRow(indexes[i]));
				savedSel[i] = actionTable.isRowSelected( indexes[i]);
				
				savedExistIDs.addElement(existItemIDs[indexes[i]]);
				savedImportIDs.addElement(importItemIDs[indexes[i]]);
				savedExistRevs.addElement(existRevIDs[indexes[i]]);
				savedImportRevs.addElement(importRevIDs[indexes[i]]);
				savedExistTypes.addElement(existItemTypes[indexes[i]]);
				savedExistItemNames.addElement(existItemNames[indexes[i]]);
				savedImportItemNames.addElement(importItemNames[indexes[i]]);
				savedAsIds.addElement(asItemIDs[indexes[i]]);
				savedAsRevs.addElement(asRevIDs[indexes[i]]);
				savedAsNames.addElement(asItemNames[indexes[i]]);
				savedDatasetTypes.addElement(datasetTypes[indexes[i]]);

				savedAutoGen[i] = autoGenerateFlag[indexes[i]];
				
				savedNames.addElement(existItemNames[indexes[i]]);
				savedIDs.addElement(existItemIDs[indexes[i]]);
				savedRevs.addElement(existRevIDs[indexes[i]]);
				savedFiles.addElement(fileSpecs[indexes[i]]);
				savedNew.addElement(newFile[indexes[i]]);
				savedImplicit.addElement(implicitCheckoutOK[indexes[i]]);
				savedAnalErrors.addElement(analErrors[indexes[i]]);
				savedImportTypes.addElement(importItemTypes[indexes[i]]);
			}
			n = getRowCount();
			// Clears the selection before the rows are removed, so selection-driven listeners do
			// not act on rows that are being removed.
			actionTable.clearSelection();
			removeAllRows();
			
			for (int i = 0; i < n; i++) {				
				addRow( (Object[]) rows.elementAt(i) );
				// Rows are appended with the raw addRow, which fires no events; the single update
				// event at the end covers all of them.
				autoGenerateFlag[i] = savedAutoGen[i];
			}	
			
			// put this back
			savedExistIDs.toArray(existItemIDs);
			savedImportIDs.toArray(importItemIDs);
			savedExistRevs.toArray(existRevIDs);
			savedImportRevs.toArray(importRevIDs);
			savedExistTypes.toArray(existItemTypes);
			savedExistItemNames.toArray(existItemNames);
			savedImportItemNames.toArray(importItemNames);
			savedAsIds.toArray(asItemIDs);
			savedAsRevs.toArray(asRevIDs);
			savedAsNames.toArray(asItemNames);
			savedDatasetTypes.toArray(datasetTypes);

			
			savedNames.toArray(existItemNames);
			savedIDs.toArray(existItemIDs);
			savedRevs.toArray(existRevIDs);
			savedFiles.toArray(fileSpecs);
			savedNew.toArray(newFile);
			savedImplicit.toArray(implicitCheckoutOK);
			savedAnalErrors.toArray(analErrors);
			savedImportTypes.toArray(importItemTypes);
			
			// savedSel was captured by sorted position, so re-selecting position i keeps the same
			// rows selected after they move.
			for (int i = 0; i < n; i++) {
				if ( savedSel[i]) {
					actionTable.getSelectionModel().addSelectionInterval( i, i );
				}	
			}
			
			fireTableRowsUpdated(0, n - 1);
		}

		// Bubble Sorting
		public void n2sort() {
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = i + 1; j < getRowCount(); j++) {
					if (compare(indexes[i], indexes[j]) == 1) {
						swap(i, j);
					}
				}
			}
		}

		/**
		 * Starts from the identity mapping, so equal keys are only swapped when a comparison says
		 * they differ.
		 */
		private void reallocateIndexes() {
			int rowCount = getRowCount();

			// Set up a new array of indexes with the right number of elements
			// for the new data model.
			indexes = new int[rowCount];

			// Initialise with the identity mapping.
			for (int row = 0; row < rowCount; row++) {
				indexes[row] = row;
			}
		}

		/**
		 * Copies the cell references into a new array; the cell objects themselves are shared, not
		 * copied.
		 */
		public Object[] getRow(int rowNum) {
			Object[] row = new Object[actionTable.getColumnCount()];
			for (int i = 0; i < actionTable.getColumnCount(); i++) {
				row[i] = getValueAt(rowNum, i);
			}
			return row;
		}

		public void swap(int i, int j) {
			int tmp = indexes[i];
			indexes[i] = indexes[j];
			indexes[j] = tmp;
		}

		private void loadingSortingColumnData(int n, int column) {
			sortingColumnData.removeAllElements();
			isInteger = false;
			for (int i = 0; i < n; i++) {
				// Stores the text from toString; a type cell therefore sorts by the AIENamePair
				// display name.
				sortingColumnData.add(getTableValueAt(i, column));
			}
		}

		public String getTableValueAt(int rowIndex, int columnIndex) {
			Object object = getValueAt(rowIndex, columnIndex);
			String text = "";
			if (object != null) {
				text = object.toString();
			}
			return text;
		}

		/**
		 * Negating the -1/0/1 result reverses the order for a descending sort; n2sort swaps only
		 * when this returns exactly 1.
		 */
		private int compare(int row1, int row2) {
			int result;
			result = compareRowsByColumn(row1, row2);
			return ascending ? result : -result;
		}

		/**
		 * row1 and row2 are original row numbers, which index sortingColumnData directly.
		 */
		private int compareRowsByColumn(int row1, int row2) {
			Object o1 = sortingColumnData.elementAt(row1);
			Object o2 = sortingColumnData.elementAt(row2);

			// assume any null is less than a non-null value.
			if (o1 == null && o2 == null) {
				return 0;
			}
			if (o1 == null) {
				return -1;
			}
			if (o2 == null) {
				return 1;
			}

			if (!isInteger) {
				// String.compareTo is case-sensitive and compares UTF-16 units, so for example "B"
				// sorts before "a".
				int comparison = ((String) o1).compareTo((String) o2);

				if (comparison < 0) {
					return -1;
				}
				if (comparison > 0) {
					return 1;
				}
				return 0;
			} else {
				int num1 = Integer.parseInt((String) o1);
				int num2 = Integer.parseInt((String) o2);
				if (num1 < num2) {
					return -1;
				}
				if (num1 > num2) {
					return 1;
				}
				return 0;
			}
		}

		// Special "addRow for reloading from existing

		public void addRow(Object[] cols) {
			data.addElement(cols);
		}

		/**
		 * Builds the row for index row from the parallel arrays and picks its initial action. Rows
		 * must be added in index order (as loadFiles does), because the new row is appended and
		 * must land at that same index. For example, with no analysis error, both IDs present and
		 * the import data equal to the existing data ignoring case, the action is Import, or
		 * Implicit CO when implicitCheckoutOK is true.
		 */
		public void addRow(String fileName, int row) {
			Object[] cols = new Object[COLUMNS];

			final boolean isNew = newFile[row].equals( Boolean.TRUE);
			if ( isNew ) {
				// A new file gets a different icon from an existing one; the JLabel is kept as the
				// cell value and drawn by MyConnectionTableRenderer.
				cols[FILENAME_COL] = new JLabel(fileName, floppyNewIcon, JLabel.LEFT);
			} else {
				cols[FILENAME_COL] = new JLabel(fileName, floppyIcon, JLabel.LEFT);
			}
			// The import values are the default cell contents; further down, import-type actions
			// replace them with the existing item's values.
			cols[ITEMREV_COL] =  importRevIDs[row ];
			cols[ITEMID_COL] = importItemIDs[row];
			cols[ITEMNAME_COL] = importItemNames[row];			
			// Checks case-insensitively whether the row's import type is among the item types
			// allowed for its dataset type.
			final AIENamePair[] importItemTypeArray = getSuppItemTypes(row);
			boolean foundType = false;
			for (AIENamePair otherTypeName : importItemTypeArray) {
				if (importItemTypes[row].name.equalsIgnoreCase(otherTypeName.name)) {
					foundType = true;
					break;
				}
			}
			// A new file whose type is not among the supported types gets the first supported type
			// as the cell value, or an empty type when there is none.
			if(isNew && !foundType){
				if( importItemTypeArray.length > 0 ) {
					cols[EXISTTYPE_COL] = importItemTypeArray[0];
				} else {
					cols[EXISTTYPE_COL] = new AIENamePair( "", "" );
				}
			}else{
				cols[EXISTTYPE_COL] = importItemTypes[row];
			}
            // Retain CO defaults to yes when the connection is kept, unless the row is an existing
            // file that allows implicit checkout.
            if (!deleteConn && !(implicitCheckoutOK[row].equals(Boolean.TRUE) && newFile[row].equals(Boolean.FALSE))) {
                cols[RETAINCO_COL] = yesText;
            } else {
                cols[RETAINCO_COL] = noText;                
            }
            
			// Analysis errors win over every other rule and force Skip.
			if (!analErrors[row].isEmpty() && !analErrors[row].equalsIgnoreCase("ok")) {
				cols[ACTION_COL] = skipText;
			} else if (importNewFilesOnly() && !isNew) {
				cols[ACTION_COL] = skipText;
			} else if (!isImportInfoEmpty( row ) && !isTcInfoEmpty( row )) {
				// check if TC data and import data is the same... 
				if (importDetailsChanged( row )) {
					// Import and TC data differ, so the row defaults to creating a new item.
					cols[ACTION_COL] = importAsText;
				}
				// data is same; use implicit checkout when it is allowed
				else if (implicitCheckoutOK[row].equals(Boolean.TRUE)) {
					cols[ACTION_COL] = importImplicitCOText;
				} else {
					cols[ACTION_COL] = importText;
				}
			} else if (isImportInfoEmpty( row ) && !isTcInfoEmpty( row )) {
				// Only TC data exists, so the file defaults to going onto the existing item.
				if (implicitCheckoutOK[row].equals(Boolean.TRUE)) {
					cols[ACTION_COL] = importImplicitCOText;
				} else {
					cols[ACTION_COL] = importText;
				}
			} else if (!isImportInfoEmpty( row ) && isTcInfoEmpty( row )) {
				// Only import data exists, so a new item must be created.
				cols[ACTION_COL] = importAsText;
			} else if (isImportInfoEmpty( row ) && isTcInfoEmpty( row )) {
				// With no ID from either side, the row is skipped when import data is frozen, and
				// otherwise defaults to Import As so that an ID can be entered or generated.
				if (!importDataModifiable) {
					// import data cannot be modified, skip this row
					cols[ACTION_COL] = skipText;
				} else {
					// zero information from import file and zero information from TC
					cols[ACTION_COL] = importAsText;
				}
			}
   
			// Import-type actions target the existing item, so its ID, revision and name are
			// shown; its type replaces the import type only when the import type was supported.
			if (cols[ACTION_COL].equals(importText) || cols[ACTION_COL].equals(importImplicitCOText) || cols[ACTION_COL].equals(importOverwriteText)) {				
				cols[ITEMREV_COL] = existRevIDs[row];
				cols[ITEMID_COL] = existItemIDs[row];
				cols[ITEMNAME_COL] = existItemNames[row];
				if( foundType ) {
					cols[EXISTTYPE_COL] = existItemTypes[row ];
				}
			}
			// Comments hold only real errors; an empty value or "ok" shows as a blank cell.
			if (analErrors[row].isEmpty() || analErrors[row].equals("") || analErrors[row].equalsIgnoreCase("ok")) {
				cols[COMMENTS_COL] = "";
			} else {
				cols[COMMENTS_COL] = analErrors[row];
			}
			
            // A skipped row has no Retain CO value.
            if (cols[ACTION_COL].equals(skipText)) { 
                cols[RETAINCO_COL] = ""; 
            } 	
            
			// Appends and fires an insert for exactly the new last row.
			data.addElement(cols);
			int rowCount = data.size();
			fireTableRowsInserted(rowCount - 1, rowCount - 1);
		}
	}

	/**
	 * Renders the comments column; analysis errors are shown in bold red.
	 */
	private class CommentColumnRenderer extends DefaultTableCellRenderer {
		public CommentColumnRenderer() {
			setHorizontalAlignment(JLabel.LEFT);
		}

		/**
		 * A non-empty comment is drawn in bold red on the table background, even when the cell is
		 * selected, so errors stay visible. An empty comment follows the row: the selection color
		 * when selected, light gray for skipped rows, otherwise the table colors.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Font font = getFont();
			if ((String) value != null && !((String) value).equals("")) {
				setValue(value);
				setForeground(Color.red);
				setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
				setBackground(table.getBackground());
			} else {
				setValue("");
				if (table.isCellSelected(row, column)) {
					setBackground(table.getSelectionBackground());
					setForeground(Color.white);
				} else {
					Color background = table.getBackground();
					if (table.getValueAt(row, ACTION_COL).equals(skipText)) {
						background = Color.lightGray;
					}
					setBackground(background);
					setForeground(table.getForeground());
				}
				setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
			}
			return this;
		}
	}

	/**
	 * Renders the input columns; skipped rows are grayed.
	 */
	private class InputCellRenderer extends DefaultTableCellRenderer {
		public InputCellRenderer() {
			setHorizontalAlignment(JLabel.LEFT);
		}

		/**
		 * Shows the value's toString, so type cells show the AIENamePair display name; skipped
		 * rows are grayed unless selected.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setText(value.toString());
			Color background = table.getBackground();
			Color foreground = table.getForeground();
			if (table.getValueAt(row, ACTION_COL).equals(skipText)) {
				background = Color.lightGray;
			}
			if (table.isCellSelected(row, column)) {
				setBackground(table.getSelectionBackground());
				setForeground(Color.white);
			} else {
				setBackground(background);
				setForeground(foreground);
			}
			return this;
		}
	}

	/**
	 * Renders the file name column with its icon; skipped rows are grayed.
	 */
	private class MyConnectionTableRenderer extends DefaultTableCellRenderer {
		public MyConnectionTableRenderer() {
			setHorizontalAlignment(JLabel.LEFT);
		}

		/**
		 * The cell value is the JLabel built by addRow; its icon and text are copied onto this
		 * renderer.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			JLabel label = (JLabel) value;
			setIcon(label.getIcon());
			setText(label.getText());
			Color background;
			if (table.getValueAt(row, ACTION_COL).equals(skipText)) {
				background = Color.lightGray;
			} else {
				background = table.getBackground();
			}
			if (table.isCellSelected(row, column)) {
				setBackground(table.getSelectionBackground());
				setForeground(Color.white);
			} else {
				setBackground(background);
				setForeground(table.getForeground());
			}
			return this;
		}
	}

	/**
	 * Creates and shows the dialog for the analyzed files of the given connection.
	 */
	public BOMAIEFilesToImportDialog(Frame parent, TCComponentConnection connectionComponent, String supplierUser, String[] fileSpecs,
			String[] analErrors, String[]  datasetTypes,
			String[] existItemTypeSpecs, String[] itemIDs, String[] revIDs, String[] existItemNames, String[] importItemIDs,
			String[] importitemNames, String[] importRevIDs, String[] importItemTypeSpecs, String[] importRoots,
			Boolean[] implicitCheckoutOK, Boolean[] newFile, boolean deleteConn) 
	{
		super(parent, true);
		this.parent = parent;
		this.connectionComponent = connectionComponent;
		this.supplierUser = supplierUser;
		// The session and persistent connection service come from the connection; OK later ends
		// the import operation through that service.
		this.session = this.connectionComponent.getSession();
		this.persistentConnService = this.session.getTCAIEPersistentConnService();
		this.fileSpecs = fileSpecs;
		// Each type name becomes a name pair with its display name; a name that cannot be resolved
		// leaves a null entry.
		existItemTypes = new AIENamePair[ existItemTypeSpecs.length ];
		for (int i = 0; i < existItemTypeSpecs.length; i++) {
			final AIENamePair otherType = getNamePair( existItemTypeSpecs[ i ] );
			existItemTypes[i] = otherType;
		}
		existItemIDs = itemIDs;
		existRevIDs = revIDs;
		this.existItemNames = existItemNames;
		
		// The "as" arrays start empty and are seeded inside the loop below.
		asItemIDs = new String[ itemIDs.length ];
		asRevIDs =  new String[ this.existRevIDs.length ];
		asItemNames = new String[ existItemNames.length ];
		
		// Until OK is pressed, getImportFiles returns the full list of file specs.
		importFileSpecs = this.fileSpecs;
		this.importItemIDs = importItemIDs;
		this.importRevIDs = importRevIDs;
		this.importItemNames = importitemNames;
		importItemTypes = new AIENamePair[ importItemTypeSpecs.length ];
		for (int i = 0; i < importItemTypeSpecs.length; i++) {
			final AIENamePair otherType = getNamePair( importItemTypeSpecs[ i ] );
			importItemTypes[i] = otherType;
		}
		
        this.datasetTypes = datasetTypes;

		this.implicitCheckoutOK = implicitCheckoutOK;
		this.newFile = newFile;
		autoGenerateFlag = new boolean[this.existItemIDs.length];
		for (int i = 0; i < this.existItemIDs.length; i++) {
			autoGenerateFlag[i] = false;
			// The AutoGenerate/AutoTranslate placeholders are replaced by blanks and remembered in
			// autoGenerateFlag. On OK, a blank ID or revision on an Import As or Next Rev row is
			// turned back into whichever placeholder the radio buttons select.
			if ( importItemIDs[i].equalsIgnoreCase("AutoGenerate") || importItemIDs[i].equalsIgnoreCase("AutoTranslate") ) { 
				importItemIDs[i] = "";
				importRevIDs[i] = "";
				existItemIDs[i] = "";
				existRevIDs[i] = "";
				autoGenerateFlag[i] = true;
			}
			// Give an empty selection reflecting missing information
			if( importItemTypes[i] == null || importItemTypes[i].toString().equalsIgnoreCase("")) {
				// An import type that is unresolved or whose text is empty falls back to the TC type
				// of the same row, or to an empty type when that cannot be resolved either.
				importItemTypes[i] = getNamePair( existItemTypeSpecs[i]);
				// getNamePair returns null when the type cannot be resolved, so a pair of empty
				// strings keeps later name lookups from getting a null.
				if ( importItemTypes[i] == null ) {
					importItemTypes[i] = new AIENamePair( "", "" );
				}
			}
			// Import As starts from the file's own ID, revision and name when the file has an ID;
			// otherwise it starts from the existing item's ID and name with an empty revision.
			if ( !isImportInfoEmpty( i ) ) {
				asRevIDs[i] = this.importRevIDs[i];
				asItemNames[i] = this.importItemNames[i];
				asItemIDs[i] = this.importItemIDs[i];
			} else {
				asRevIDs[i] = "";
				asItemNames[i] = this.existItemNames[i];
				asItemIDs[i] = this.existItemIDs[i];				
			}
		}
		this.analErrors = analErrors;
		this.deleteConn = deleteConn;
		this.importRoots = importRoots;
		// getImportPref must come before initializeDialog, because loadFiles and addRow read
		// importDataModifiable, and the registry texts must be loaded before the model and
		// renderers compare action strings.
		getImportPref();
		initializeRegistryStuff();
		initializeDialog();
	}

	/**
	 * The loaded texts are used both as display labels and as action identifiers compared with
	 * equals, so the skip, import, import-as, implicit, overwrite and next-revision texts must all
	 * differ from one another.
	 */
	private void initializeRegistryStuff() {
		appReg = Registry.getRegistry(this);
		titleText = appReg.getString("filesToImport.TITLE");
		connectionNameText = appReg.getString("connectionName.TEXT");
		dummyConnectionText = appReg.getString("dummyConnection.TEXT");
		skipText = appReg.getString("filesToImportSkip.TEXT");
		importText = appReg.getString("filesToImportImport.TEXT");
		importAsText = appReg.getString("filesToImportImportAs.TEXT");
		importImplicitCOText = appReg.getString("filesToImportImportImplicitCO.TEXT");
		importOverwriteText = appReg.getString("filesToImportImportOverwrite.TEXT");
		importNextRevText = appReg.getString("filesToImportImportNextRev.TEXT");
		fileNameText = appReg.getString("filesToImportFileName.TEXT");
		itemIDText = appReg.getString("itemId");
		itemREVText = appReg.getString("rev");
		itemNameText = appReg.getString("name");
		existTypeText = appReg.getString("filesToImportExistType.TEXT");
		actionText = appReg.getString("filesToImportAction.TEXT");
		retainCOText = appReg.getString("filesToImportRetainCO.TEXT");
		commentsText = appReg.getString("filesToImportComments.TEXT");
		headerText = appReg.getString("filesToImportHeader.TEXT");
		supplierText = appReg.getString("importForSupplier.TEXT");
		yesText = appReg.getString("yes.TEXT");
		noText = appReg.getString("no.TEXT");
		openConnectionIcon = appReg.getImageIcon("openConnection.ICON");
		floppyIcon = appReg.getImageIcon("floppy.ICON");
		floppyNewIcon = appReg.getImageIcon( "floppynew.ICON" );
		ascendingIcon = appReg.getImageIcon("ascending.ICON", 12, 7);
		descendingIcon = appReg.getImageIcon("descending.ICON", 12, 7);
		batchText = appReg.getString("exportRootsBatchOptions.TITLE");
		importNewText = appReg.getString("importNew.TEXT");
		importNewLabel = appReg.getString("importNew.LABEL");
		batchTip = appReg.getString("batch.TIP");
		workflowTip = appReg.getString("workflow.TIP");
		autoGenerateTip = appReg.getString("autoGenerate.TIP");
		autoTranslateTip = appReg.getString("autoTranslate.TIP");
		importNewOnlyTip = appReg.getString("importNewOnly.TIP");
		interactiveLabel = appReg.getString("interactive.LABEL");
		columnDisplayNames = new String[COLUMNS];
		columnDisplayNames[FILENAME_COL] = fileNameText;
		columnDisplayNames[ITEMID_COL] = this.itemIDText;
		columnDisplayNames[ITEMREV_COL] = this.itemREVText;
		columnDisplayNames[ITEMNAME_COL] = this.itemNameText; 
		columnDisplayNames[EXISTTYPE_COL] = this.existTypeText;
		columnDisplayNames[ACTION_COL] = actionText;
		columnDisplayNames[RETAINCO_COL] = retainCOText;
		columnDisplayNames[COMMENTS_COL] = commentsText;
		// Initial contents of the action combo; isCellEditable replaces them for each row, and
		// this array has no Implicit CO entry.
		actionComboData = new String[ACTION_CHOICES];
		actionComboData[SKIP] = skipText;
		actionComboData[IMPORT] = importText;
		actionComboData[IMPORTAS] = importAsText;
		actionComboData[IMPORT_OVERWRITE_EXISTING] = importOverwriteText;
		actionComboData[IMPORT_NEXT_REV] = importNextRevText;
		// When this preference is true, getSuppItemTypes offers every parsed type for a dataset
		// type; otherwise it offers only the first one.
		defaultType = session.getPreferenceService().isTrue( 0, AIE_OVERWRITE_ITEM_TYPES );
	}

	/**
	 * Puts the import tab (assembly tree beside the action table and options) and the search tab
	 * into a tabbed pane. It then packs and centers the dialog, fills the table, applies the
	 * import-data restrictions to the radio buttons and shows the dialog. importNewCheckBox has to
	 * exist before loadFiles, because addRow reads it.
	 */
	private void initializeDialog() 
	{
		setTitle(titleText);
		
		JPanel contentPanel	= new JPanel( new BorderLayout() );
	    JTabbedPane tabbedPane = new JTabbedPane();
	    assemblyTreePanel	= new JPanel( new BorderLayout() );
		searchTargetPanel = new JPanel( new BorderLayout() );
		searchResultPanel = new JPanel( new BorderLayout() );
		
		JScrollPane treeScrollPane = new JScrollPane( assemblyTreePanel );
		JSplitPane splitPane1 = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, contentPanel );
		splitPane1.setDividerLocation( 200 );
	    
		JSplitPane splitPane2 = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, searchTargetPanel, searchResultPanel );
	    splitPane2.setDividerLocation( 240 );
		
	    tabbedPane.addTab( appReg.getString( "importPanel.TITLE" ), splitPane1 );
	    tabbedPane.addTab( appReg.getString( "searchPanel.TITLE" ), splitPane2 );

	    getContentPane().add( tabbedPane );
        
        relProceedureComboBox = new JComboBox();
		relProceedureComboBox.setToolTipText( workflowTip );
        relProceedureComboBox.setPreferredSize(new Dimension(100, 20));
        
        // Choosing a non-empty workflow sets Retain CO to no on every row; the loop uses the file
        // count as the row count.
        relProceedureComboBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {								
            	if( !((String) relProceedureComboBox.getSelectedItem() ).equalsIgnoreCase("") ) {					
					// Since we are using a Process, ensure that we do NOT retain CO
	                for( int row = 0; row < fileSpecs.length; row++ ) {
	                	actionTable.setValueAt(noText, row, RETAINCO_COL );
	                }
            	}
			}
		});
		
		MLabel shortComponentLabel = new MLabel(headerText);
		actionComboBox = new JComboBox(actionComboData);
		importTypeCombo = new JComboBox();
		String[] yesNoChoices = { yesText, noText };
		JComboBox retainCOComboBox = new JComboBox( yesNoChoices );
		MyConnectionTableRenderer myConnectionTableRenderer = new MyConnectionTableRenderer();
		InputCellRenderer inputCellRenderer = new InputCellRenderer();
		CommentColumnRenderer commentColumnRenderer = new CommentColumnRenderer();
		tableModel = new ActionTableModel();
		actionTable = new JTable(tableModel);
		tcm = (DefaultTableColumnModel) actionTable.getColumnModel();
		actionTable.setPreferredScrollableViewportSize( new Dimension(800, 200) );
		actionTable.setMinimumSize( new Dimension( 0, 200 ) );
		
		// Adjusting events are ignored. With several rows selected, each one gets
		// updateImportFields with the skip text, which leaves the ID cells alone and only
		// normalizes Retain CO. With a single row, showImportDetails refreshes that row's cells
		// for its current action.
		actionTable.getSelectionModel().addListSelectionListener( new javax.swing.event.ListSelectionListener() {
			@Override
			public void valueChanged( ListSelectionEvent listSelectionEvent ) {
				if (listSelectionEvent.getValueIsAdjusting())  {
					return;
				}
				if ( actionTable.getSelectedRowCount() > 1 ) {
					for (int i : actionTable.getSelectedRows()) {
						updateImportFields( skipText, i );							
					}
					return;
				}
				final int row = actionTable.getSelectedRow();
				if (row > -1) {
					showImportDetails( row );	
			    }
		    }	
		});
	
		TableColumn column = null;

		// Filename
		column = actionTable.getColumnModel().getColumn(FILENAME_COL);
		// Turns the header into a JButton so it can carry a sort icon; the other headers are
		// converted the first time any column is sorted.
		setColumnRenderer(column);
		column.setPreferredWidth(230);
		column.setCellRenderer(myConnectionTableRenderer);

		// Item ID
		column = actionTable.getColumnModel().getColumn(ITEMID_COL);
		column.setPreferredWidth(60);
		column.setCellRenderer(inputCellRenderer);
		
		// Item REV
		column = actionTable.getColumnModel().getColumn(ITEMREV_COL);
		column.setPreferredWidth(40);
		column.setCellRenderer(inputCellRenderer);
		
		// Item Name
		column  = actionTable.getColumnModel().getColumn(ITEMNAME_COL);
		column.setPreferredWidth(120);
		column.setCellRenderer(inputCellRenderer);
		
		// Existing Item Type
		column = actionTable.getColumnModel().getColumn(EXISTTYPE_COL);
		column.setPreferredWidth(75);
		// The editor shares importTypeCombo, whose items isCellEditable refills for each row.
		DefaultCellEditor typeCellEditor = new DefaultCellEditor( importTypeCombo );
		column.setCellEditor( typeCellEditor );
		column.setCellRenderer(inputCellRenderer);
				
		// Action Column
		column = actionTable.getColumnModel().getColumn(ACTION_COL);
		column.setPreferredWidth(100);
		DefaultCellEditor actionCellEditor = new DefaultCellEditor(actionComboBox);
		column.setCellEditor(actionCellEditor);
		column.setCellRenderer(inputCellRenderer);

		// RetainCO Column
		column = actionTable.getColumnModel().getColumn(RETAINCO_COL);
		column.setPreferredWidth(40);
		DefaultCellEditor retainCOCellEditor = new DefaultCellEditor(retainCOComboBox);
		column.setCellEditor(retainCOCellEditor);
		column.setCellRenderer(inputCellRenderer);

		// Comments Column
		column = actionTable.getColumnModel().getColumn(COMMENTS_COL);
		column.setPreferredWidth(200);
		column.setCellRenderer(commentColumnRenderer);
		
		addMouseListenerToTableHeader();
		addMouseListenerToTable();

		// Disable auto resizing
		actionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Create the scroll pane and add the table to it.
		actionScrollPane = new JScrollPane(actionTable);
		actionScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		actionScrollPane.setMinimumSize( new Dimension( 0, 200 ) );

		// Import Options
		JPanel importOptionsPanel = new JPanel(new HorizontalLayout());

		// Missing info
		JPanel missingInfoPanel = new JPanel( new VerticalLayout() );
		missingInfoPanel.setPreferredSize( new Dimension( 150, 75 ) );
		missingInfoPanel.setBorder( BorderFactory.createTitledBorder( appReg.getString( "missingImportInfo.TEXT" ) ) );
		// The two radio buttons choose the placeholder that OK sends for blank IDs and revisions;
		// autoTranslateButton is selected further down, so AutoTranslate is the effective default.
		ButtonGroup  autoGenGroup =  new ButtonGroup();
		autoGenButton  = new JRadioButton( appReg.getString( "autoGen.LABEL" ) );
		autoGenButton.setToolTipText( autoGenerateTip );
		autoGenButton.setSelected( true );
		autoTranslateButton  = new JRadioButton( appReg.getString( "autoTranslate.LABEL" ) );
		autoTranslateButton.setToolTipText( autoTranslateTip );
		autoGenGroup.add( autoGenButton );
		autoGenGroup.add( autoTranslateButton );
		missingInfoPanel.add( "left.nobind.left.center", autoGenButton );
		missingInfoPanel.add( "left.nobind.left.center", autoTranslateButton );
		
		// Process options
		JPanel processOptionsPanel = new JPanel( new PropertyLayout() );
		processOptionsPanel.setPreferredSize( new Dimension( 400, 75 ) );
		processOptionsPanel.setBorder( BorderFactory.createTitledBorder( appReg.getString( "processOptions.TEXT" ) ) );
		// The selection between these two is read on OK as processDatasets (true when the dataset
		// button is selected); the item revision button starts selected.
		datasetButton  = new JRadioButton("");
		JLabel label2 = new JLabel();
		Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
		label2.setIcon( registry.getImageIcon("Dataset.ICON"));		
		datasetButton.addActionListener( new java.awt.event.ActionListener() { 
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				populateProcessBox();				
			}
		});
		itemRevButton  = new JRadioButton("");
		JLabel label3 = new JLabel();
		label3.setIcon( registry.getImageIcon("ItemRevision.ICON"));		
		itemRevButton.addActionListener( new java.awt.event.ActionListener() { 
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				populateProcessBox();				
			}
		});
		itemRevButton.setSelected(true);
		ButtonGroup  datasetGroup =  new ButtonGroup();
		datasetGroup.add( itemRevButton );
		datasetGroup.add( datasetButton );	
		populateProcessBox();
		
		// Batch options
		JPanel batchPanel = new JPanel( new HorizontalLayout() );
		batchPanel.setPreferredSize( new Dimension( 175, 75 ) );
		batchPanel.setBorder( BorderFactory.createTitledBorder( batchText ) );
		JButton batchButton = new JButton();
		batchButton.setIcon( Registry.getRegistry( "com.teamcenter.rac.commands.subscribe.subscribe" ).getImageIcon( "executeTime.ICON" ) );
		batchButton.setToolTipText( batchTip );
        batchButton.setMargin( new Insets( 3, 3, 3, 3 ) );
        // Clears the batch flag, then opens the batch dialog. On success it stores the schedule,
        // notification choice and server credentials for the getters and shows the date and time;
        // otherwise the label goes back to the interactive text.
        batchButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
				batchImportFlag = false;
				batchProcessDialog = new BOMAIEBatchProcessDialog(	parent, session );
				if ( batchProcessDialog.succeeded() ) {
					batchImportFlag = true;
					batchDate = batchProcessDialog.getDate();
					batchTime = batchProcessDialog.getTime();
					emailNotify = batchProcessDialog.emailNotificationRequested();
					batchServer = batchProcessDialog.getServer();
					batchUser = batchProcessDialog.getUser();
					batchPassword = batchProcessDialog.getPassword();
					timeLabel.setText( batchProcessDialog.getDate() + " " + batchProcessDialog.getTime() );
				} else {
					timeLabel.setText( interactiveLabel );
				}
            }
        });

        timeLabel = new JLabel( interactiveLabel );
        batchPanel.add( "left.nobind.left.center", batchButton );
        batchPanel.add( "left.nobind.left.center", timeLabel );

		autoTranslateButton.setSelected( true );
		
		// Import only new files 
		JPanel importNewPanel = new JPanel( new HorizontalLayout() );
		importNewPanel.setPreferredSize( new Dimension( 175, 75 ) );
		importNewPanel.setBorder( BorderFactory.createTitledBorder( importNewText ) );		
		importNewCheckBox = new JCheckBox( importNewLabel );
		importNewCheckBox.setToolTipText( importNewOnlyTip );
		// Toggling the filter rebuilds every row from the parallel arrays, so addRow re-applies
		// the new-files-only rule; values typed into cells since the last load are replaced by the
		// array values.
		importNewCheckBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
            	reloadFiles();
            }
        });
		importNewPanel.add( "left.bind.left.center", importNewCheckBox );
       
		// Add buttons to panel
		importOptionsPanel.add( "left.bind.left.center", missingInfoPanel );
		importOptionsPanel.add( "left.bind.left.center", importNewPanel );
		importOptionsPanel.add( "left.bind.left.center", batchPanel );

		String dummyConString = dummyConnectionText;
		// Shows the connection's name property, falling back to the placeholder text after posting
		// the error when the property cannot be read.
		try {
			dummyConString = connectionComponent.getProperty("name");
		} catch (Exception exc) {
			MessageBox.post(parent, exc);
		}
		JLabel connection = new JLabel(connectionNameText + "\"" + dummyConString + "\"", openConnectionIcon,
				SwingConstants.LEFT);

		// OK/Cancel button panel
		JPanel okCancelPanel = new JPanel(new ButtonLayout());
		JButton okButton = new JButton(appReg.getString("ok"));
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		// Ends the import operation first; a failure there is reported but does not stop the
		// collection. The local lists shadow the fields of the same names, which is why the fields
		// are reached through the outer-class reference. Only non-skipped rows are gathered. For
		// Import As and Next Rev a blank ID or revision becomes the selected placeholder, for
		// example "AutoTranslate" for both cells when both are empty. The lists are then copied
		// into arrays of the surviving size.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					persistentConnService.endImportOperation( connectionComponent );
				} catch (TCException e) {
					MessageBox.post( e );
				}
				
				final int rowCount = tableModel.getRowCount();
				List<Object> actions = new ArrayList(rowCount);
				List<Object> importFileSpecs = new ArrayList(rowCount);
				List<Object> importItemTypes = new ArrayList(rowCount);
				List<Object> importItemIDs = new ArrayList(rowCount);
				List<Object> importRevIDs = new ArrayList(rowCount);
				List<Object> importItemNames = new ArrayList(rowCount);
				List<Object> retainCO = new ArrayList(rowCount);
				List<Object> implicitCO = new ArrayList(rowCount);
				String autoGen = "AutoGenerate";
				if ( autoTranslateButton.isSelected() ) {
					autoGen = "AutoTranslate";
				} 
				for (int row = 0; row < rowCount; row++) {
					final String action = (String) actionTable.getValueAt(row, ACTION_COL);

					// Skipped rows add nothing, so the output arrays hold only the files that will
					// be imported and are no longer indexed like the table.
					if (action.equals(skipText)) {
						continue;
					}
					actions.add(action);

					if (action.equals(importAsText) || action.equals(importNextRevText) ) {
						// specs part of row data, but a dialog
						importItemTypes.add(actionTable.getValueAt(row, EXISTTYPE_COL));
						
						// we pass the hard coded string if the user 
						// does not provide the required information
						final Object itemIdObject = actionTable.getValueAt(row, ITEMID_COL);
						// A typed ID is also written back to the row-indexed field array, although
						// that array is replaced below.
						if (!itemIdObject.toString().isEmpty()) {
							importItemIDs.add(itemIdObject);
							BOMAIEFilesToImportDialog.this.importItemIDs[row] = (String) itemIdObject;
						} else {
							importItemIDs.add(autoGen);
						}
						
						final Object itemRevObject = actionTable.getValueAt(row, ITEMREV_COL);
						if (!itemRevObject.toString().isEmpty()) {
							importRevIDs.add(itemRevObject.toString());
						} else {
							importRevIDs.add(autoGen);
						}
						
						final Object itemNameObject = actionTable.getValueAt(row, ITEMNAME_COL);
						if (!((String) itemNameObject).isEmpty() && (itemNameObject.toString().length() > 0)) {
							importItemNames.add(actionTable.getValueAt(row, ITEMNAME_COL));
						} else {
							importItemNames.add("");
						}
					}
					// do not change data
					else if (action.equals(importText) || action.equals(importImplicitCOText) || action.equals(importOverwriteText) ) {
						// specs part of row data, but a dialog
						importItemTypes.add(actionTable.getValueAt(row, EXISTTYPE_COL));
						// Import-type rows pass on the cell values, which updateImportFields has
						// set to the existing item's values.
						importItemIDs.add(actionTable.getValueAt(row, ITEMID_COL));
						importRevIDs.add(actionTable.getValueAt(row, ITEMREV_COL));
						importItemNames.add( actionTable.getValueAt(row, ITEMNAME_COL ) );					
					}
					importFileSpecs.add( ( (JLabel) actionTable.getValueAt(row, FILENAME_COL)).getText() );
					// Retain CO is true only for the yes text; a blank value on a non-skipped row
					// counts as false.
					retainCO.add( Boolean.valueOf( actionTable.getValueAt(row, RETAINCO_COL ).equals(yesText) ));
					// implicitCheckoutOK is indexed by table row here, which holds because
					// sortColumn reorders it with the rows.
					implicitCO.add(implicitCheckoutOK[row]);	
				}
				final int n = importFileSpecs.size();
				BOMAIEFilesToImportDialog.this.importFileSpecs = new String[n];
				BOMAIEFilesToImportDialog.this.importItemTypes = new AIENamePair[n];
				BOMAIEFilesToImportDialog.this.importItemIDs = new String[n];
				BOMAIEFilesToImportDialog.this.importRevIDs = new String[n];
				BOMAIEFilesToImportDialog.this.importItemNames = new String[n];
				retainCOArray = new boolean[n];
				overwriteExistingArray = new boolean[n];
				implicitCheckoutOKArray =  new boolean[n];	
							
				for (int i = 0; i < n; i++) {
					final String action = (String) actions.get(i);
					BOMAIEFilesToImportDialog.this.importFileSpecs[i] = (String) importFileSpecs.get(i);
					BOMAIEFilesToImportDialog.this.importItemTypes[i] = (AIENamePair) importItemTypes.get(i);
					BOMAIEFilesToImportDialog.this.importItemIDs[i] = (String) importItemIDs.get(i);
					BOMAIEFilesToImportDialog.this.importRevIDs[i] = (String) importRevIDs.get(i);
					BOMAIEFilesToImportDialog.this.importItemNames[i] = (String) importItemNames.get(i);
					retainCOArray[i] = ((Boolean ) retainCO.get(i) ).booleanValue();
					// Overwrite and implicit checkout are taken from the chosen action; implicit
					// checkout also needs the analysis to have allowed it for that row.
					overwriteExistingArray[i] =  action.equals(importOverwriteText);
					implicitCheckoutOKArray[i] = 
						(((Boolean) implicitCO.get(i)).booleanValue() && (action.equals(importImplicitCOText)));
				}		
				processDatasets = datasetButton.isSelected();

				okToProceed = true;
				disposeDialog(); 
			}
		});
		JButton cancelButton = new JButton(appReg.getString("cancel"));
		cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
		// Cancel leaves okToProceed false, and the output arrays keep the values they had before
		// the dialog was shown.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				okToProceed = false;
				disposeDialog();
			}
		});
		okCancelPanel.add(okButton);
		okCancelPanel.add(cancelButton);

		contentPanel.add( connection, BorderLayout.NORTH );
		JPanel headerPanel = new JPanel( new VerticalLayout( 2, 2, 2, 2, 5 ) );
		// A supplier import shows the supplier name in bold red above the header text.
		if ( !supplierUser.equals("" ) ) {
			supplierText = supplierText.concat( " " );
			MLabel supplierName = new MLabel( supplierText.concat(supplierUser) );
			supplierName.setForeground( Color.red );
			Font mainFont = contentPanel.getFont();
			supplierName.setFont( new Font( mainFont.getName(), Font.BOLD, mainFont.getSize() ) );
			headerPanel.add( "top.bind.center", new Separator() );
			headerPanel.add( "top.bind.center", supplierName );
		} 
		headerPanel.add( "top.bind.center", new Separator() );
		headerPanel.add( "top.bind.center", shortComponentLabel );
		headerPanel.add( "top.bind.center", new Separator() );
		contentPanel.add( headerPanel, BorderLayout.NORTH );
		contentPanel.add( actionScrollPane, BorderLayout.CENTER );
		JPanel optionsPanel = new JPanel( new VerticalLayout( 2, 2, 2, 2, 5 ) );
		optionsPanel.add( "top.bind.center", importOptionsPanel );
		optionsPanel.add( "top.bind.center", new Separator() );
		optionsPanel.add( "top.bind.center", okCancelPanel );
		contentPanel.add( optionsPanel, BorderLayout.SOUTH );
		
		// Browse
		loadAssemblyTree();
		
		treeScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED  );
		if ( assemblyTree != null ) {
			assemblyTreePanel.add( assemblyTree, BorderLayout.CENTER ); 
		}

		// Search
		searchPanel = new SearchPanel( session, parent, true, false, true );
		searchTargetPanel.add( searchPanel, BorderLayout.CENTER );
	
	    JPanel searchButtonPanel = new JPanel( new FlowLayout() );
	    JButton searchButton = new JButton();
	    searchButton.setIcon( appReg.getImageIcon( "executionButton.ICON" ) );
	    JButton clearSearchButton = new JButton();
	    clearSearchButton.setIcon( appReg.getImageIcon( "clearButton.ICON" ) );
	    
	    // Closes and removes any earlier result panel before adding a new one built from the
	    // current criteria, so only one result set is shown at a time.
	    searchButton.addActionListener( new ActionListener() {
	    	public void actionPerformed( ActionEvent e ) {
	       			criteriaPanel = searchPanel.getSearchCriteriaPanel();
		            if (criteriaPanel != null) {
		                Vector paramNames = new Vector();
		                Vector paramValues = new Vector();
		                criteriaPanel.getEntryValues(paramNames, paramValues);
		                if (searchResults != null) {
		                	 Component[] comps = searchResultPanel.getComponents();
		                	 for (Component comp : comps) {
		                		 if (comp instanceof BOMSearchResultsPanel) {
		                			 BOMSearchResultsPanel search = (BOMSearchResultsPanel) comp;
		                			 search.closeSignaled();
		                			 searchResultPanel.remove( search );
		                		 }
		                	 }
		                }
		        	    searchResults = new BOMSearchResultsPanel( parent, session, criteriaPanel );
		        	    searchResultPanel.add( searchResults, BorderLayout.CENTER );
			        	searchResults.revalidate();
			        	searchResults.repaint();
		            }
	    	}
	    });
	    
	    clearSearchButton.addActionListener( new ActionListener() {
	    	public void actionPerformed( ActionEvent e ) {
	    		SearchCriteriaPanel criteriaPanel = searchPanel.getSearchCriteriaPanel();
	        	if ( criteriaPanel != null ) {
	        		criteriaPanel.clear();
	        	}
	    	}
	    });
	    
	    searchButtonPanel.add( searchButton );
	    searchButtonPanel.add( clearSearchButton );
	    searchTargetPanel.add( searchButtonPanel, BorderLayout.SOUTH );
	
		// Packing happens before the rows are loaded, so the preferred viewport size, not the row
		// count, sets the initial table size.
		pack();
		centerToScreen(1.5, 1.0);
		loadFiles();
		validateImportActions();
		setVisible(true);
	}
	
	/**
	 * Signals each SearchPanel in the search tab to close and removes it from the panel.
	 */
	public void removeSearchPanel() {
		if ( searchPanel != null ) {
        	Component[] comps = searchTargetPanel.getComponents();
        	for (Component comp : comps) {
        		if (comp instanceof SearchPanel) {
        			SearchPanel search = (SearchPanel) comp;
        			search.closeSignaled();
        			searchTargetPanel.remove( search );
        		}
        	}
		}
	}
	
    private void populateProcessBox() {
    }
    
    /**
     * The tree is always created and shown, but roots, the expansion of the first row and the
     * right-click menu are added only when there are import roots; every root gets the do-nothing
     * action.
     */
    private void loadAssemblyTree() {
		assemblyTree = new BOMImportAssemblyTree( 
								appReg.getString( "connectionRoot.TEXT" ), 
								persistentConnService,
								connectionComponent );
		if ( importRoots.length <= 0 ) {
			return;
		}
		addMouseListenerToTreeNodes();
		int[] actions = new int[ importRoots.length ];
		for ( int i = 0; i < importRoots.length; i++ ) {
			actions[ i ] = assemblyTree.AIE_DO_NOTHING_BOM_LINE;
		}
		assemblyTree.addRoots( importRoots, actions );
		assemblyTree.expandPath( assemblyTree.getPathForRow( 0 ) );
	}
    
	/**
	 * Row i is built from index i of every parallel array, so rows must be loaded in this order.
	 */
	private void loadFiles() {
		actionScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int n = fileSpecs.length;
		for (int i = 0; i < n; i++) {
			tableModel.addRow(fileSpecs[i], i);
		}
		actionScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		actionScrollPane.validate();
		actionScrollPane.repaint();
		actionTable.validate();
		actionTable.repaint();
	}
	
	private void reloadFiles() {
		tableModel.removeAllRows();
		loadFiles();
	}
	
	/**
	 * A value of "application" (any case) for the import master preference freezes the import
	 * data; any other value allows edits.
	 */
	private void getImportPref() {
		importDataModifiable  = !session.getPreferenceService().getString(0,  AIE_IMPORT_MASTER).equalsIgnoreCase( "application");
	}
	/**
	 * Modifiers are compared for exact equality, so a click with another key held matches neither
	 * branch; a left click does nothing, and a right click on a node offers the find-in-table
	 * item.
	 */
	private void addMouseListenerToTreeNodes() 
	{	
		MouseAdapter treeMouseAdapter = new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				int modifiers = evt.getModifiers();
				TreePath pathSelected = assemblyTree.getClosestPathForLocation( evt.getX(), evt.getY() );
				DefaultMutableTreeNode selectedNode =(DefaultMutableTreeNode)pathSelected.getLastPathComponent();  
				
				if ( modifiers == InputEvent.BUTTON1_MASK ) {
				} else if ( modifiers == InputEvent.BUTTON3_MASK ) {
					if ( selectedNode != null ) {
						iPopupMenu popup = new iPopupMenu();
						popup.addPopupHeader( appReg.getString( "TreeActions.TEXT" ) );
						JMenuItem findInItem = findInTable( popup );
						popup.add( findInItem );
	                    assemblyTree.setSelectionPath( assemblyTree.getClosestPathForLocation( evt.getX(), evt.getY() ) );
	                    popup.show( evt.getComponent(), evt.getX(), evt.getY() );
					}
				} 
			} 
		};
		assemblyTree.addMouseListener( treeMouseAdapter );
	}
	
	/**
	 * A row matches when its file name ends with the selected node's text. For example,
	 * "dir/bolt.prt" has length 12 and "bolt.prt" has length 8, and lastIndexOf returns 4, which
	 * equals 12 - 8. Each match clears the selection and selects itself, so the last matching row
	 * ends up selected.
	 */
	public JMenuItem findInTable( JPopupMenu parent ) {
		JMenuItem changeItem = new JMenuItem( appReg.getString( "FindInTable.TEXT" ) );
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				for ( int row = 0; row < tableModel.getRowCount(); row++ ) {
					final String fileName = ( (NodeInfo) ( (DefaultMutableTreeNode) assemblyTree.getSelectionPath().getLastPathComponent() ).getUserObject() ).getText();
					final String tableName = ( (JLabel) actionTable.getModel().getValueAt(row, 0) ).getText();
					if ( ( tableName.length() - fileName.length() ) == tableName.lastIndexOf( fileName ) ) {
						actionTable.getSelectionModel().clearSelection();
						actionTable.getSelectionModel().setSelectionInterval( row, row );
					}
				}
			}
		});
		return changeItem;
	}
	
	/**
	 * A right click on the file name column offers Paste. It takes the single item or revision on
	 * the application clipboard, validated by getClipboardContents, and copies its name and ID,
	 * plus the revision ID when it is a revision (an item gives an empty revision), into the row.
	 * Only Import As and Next Rev rows accept a paste; any other action raises an error that is
	 * posted as a message.
	 */
	private void addMouseListenerToTable() {
		MouseAdapter tableMouseAdapter = new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				int modifiers = evt.getModifiers();
				final int row = actionTable.rowAtPoint( evt.getPoint() );
				final int column = actionTable.columnAtPoint( evt.getPoint() );
				if (modifiers == InputEvent.BUTTON1_MASK ) {
				} else if ( modifiers == InputEvent.BUTTON3_MASK ) {
					if (column == FILENAME_COL) {
						iPopupMenu popup = new iPopupMenu();
						popup.addPopupHeader( appReg.getString( "PropertyTablePopup.TITLE" ) );
						JMenuItem pasteItem = new JMenuItem( appReg.getString( "PasteItem.TEXT" ) );
						popup.add( pasteItem );
						pasteItem.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK) );
						pasteItem.addActionListener( new ActionListener() {
							public void actionPerformed( ActionEvent evt ) {
								
								try {
				    				Vector clipboardVector = (Vector) AIFPortal.getClipboard().getContents( this ).getTransferData( 
															new DataFlavor( Vector.class, "AIF Vector" ) );
				    				

				    				InterfaceAIFComponent pasteObject = getClipboardContents( clipboardVector, row );
				    				
				    				String itemName = null;
				    				String itemID = null;
				    				String revID = null;
				    				
				    				if (pasteObject instanceof TCComponentItem) {
				    					itemName = ((TCComponentItem) pasteObject).getProperty("object_name");
				    					itemID = ((TCComponentItem) pasteObject).getProperty("item_id");
				    					revID = "";
				    				}
				    				if (pasteObject instanceof TCComponentItemRevision) {
				    					itemName = ((TCComponentItemRevision) pasteObject).getItem().getProperty("object_name");
				    					itemID = ((TCComponentItemRevision) pasteObject).getItem().getProperty("item_id");
				    					revID =  ((TCComponentItemRevision) pasteObject).getProperty("item_revision_id");				    					
				    				}
				    				final String action =  (String) actionTable.getValueAt( row, ACTION_COL );
				    				if ( action.equals( importAsText ) || action.equals( importNextRevText ) ) {
				    					if ( itemName != null ) {
				    						actionTable.setValueAt( itemName, row, ITEMNAME_COL );
				    					}
				    					if ( itemID != null ) {
				    						actionTable.setValueAt( itemID, row, ITEMID_COL );
				    					}
				    					if ( revID != null ) {
				    						actionTable.setValueAt( revID, row, ITEMREV_COL );
				    					}
				    				} else {
						    			final String  error = appReg.getString( "invalidRowModification.TEXT" ) + ".";						    					
						    			throw new TCException( error );
				    				}
								} catch ( UnsupportedFlavorException exception ) {
									MessageBox.post( exception );
								} catch ( TCException exception ) {
									MessageBox.post( exception );
								} catch (Exception exception ) {
									MessageBox.post( exception );
								} 
							}
						});
		                popup.show( evt.getComponent(), evt.getX(), evt.getY() );
					}
				}
			}
		};		
		actionTable.addMouseListener( tableMouseAdapter );
	}
	
    /**
     * Rejects more than one object, anything other than an item or item revision, and an item
     * whose object type is not supported for the row's dataset type; an empty clipboard vector
     * ends with the nothing-to-paste error. Otherwise it returns the single object as given, so a
     * revision stays a revision.
     */
    private InterfaceAIFComponent getClipboardContents(Vector options, int row) throws TCException{
    	String itemName = "";
    	final int numReferent = options.size();
    	Vector referentVector = new Vector();

    	if(numReferent > 1){
            final String  errorMessage = appReg.getString("tooManyPasteObjects.TEXT") + ".";
    		throw new TCException(errorMessage);
    	}

    	for (int index = 0; index < numReferent; ++index){
    		InterfaceAIFComponent targetObject = (InterfaceAIFComponent) options.elementAt(index);
    		
    		// Only items and item revisions can be pasted
    		if( !(targetObject instanceof TCComponentItem) && !(targetObject instanceof TCComponentItemRevision) ) {
	            final String  errorMessage = 
	            	appReg.getString( "invalidPasteObject.TEXT" ) + "." + " -- "  + targetObject + ".";
	    		throw new TCException( errorMessage );
    		}
    		
    		TCComponentItem item = new TCComponentItem();
    		
    		if(targetObject instanceof TCComponentItem) {
    			item = (TCComponentItem) targetObject;
    		}
    		
    		if(targetObject instanceof TCComponentItemRevision) {
    			item	= ((TCComponentItemRevision) targetObject).getItem();
    		}
    		
    		itemName = item.getProperty("object_type");
    		if( !isTypeSupported( itemName , row)) {
                throw new TCException( appReg.getString( "typeNotSupported.TEXT" ) );
    		}
    		referentVector.add( targetObject );
    	}

    	if( referentVector.isEmpty() ){
            final String  error = appReg.getString( "NothingToPaste.TEXT" );
    		throw new TCException( error );
    	}

    	InterfaceAIFComponent pasteObject[] = 
    		new InterfaceAIFComponent[referentVector.size()];
    	
    	pasteObject = 
    		(InterfaceAIFComponent[]) referentVector.toArray(pasteObject);
    	return pasteObject[0];
    }
	
    /**
     * A single left click sorts by the clicked column. A right click opens an assign popup: ID-REV
     * assignment and clearing on the ID and revision columns (the range covers exactly those two
     * columns), bulk action changes on the action column, and yes/no on Retain CO.
     */
    private void addMouseListenerToTableHeader() {
		MouseAdapter headerMouseAdapter = new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				int modifiers = evt.getModifiers();
				final int column = actionTable.columnAtPoint( evt.getPoint() );

				if ( modifiers == InputEvent.BUTTON1_MASK ) {
					if (evt.getClickCount() == 1) {
						if ( column != -1 ) {
							sortColumn( column );
						}
					}
				} else if (modifiers == InputEvent.BUTTON3_MASK) {
					if ( (column >= ITEMID_COL) && (column <= ITEMREV_COL) ) {
						iPopupMenu popup = new iPopupMenu();
						popup.addPopupHeader( appReg.getString( "AssignPopup.TITLE" ) );
						popup.add( addAssignIDItem( popup ) );
						popup.add( addClearIDItem( popup ) );
						popup.show( evt.getComponent(), evt.getX(), evt.getY() );
					} else if ( column == ACTION_COL ) {
						iPopupMenu popup = new iPopupMenu();
						popup.addPopupHeader(  appReg.getString( "AssignPopup.TITLE" ) );
						popup.add( addImportActionItem( popup ) );
						popup.add( addImportAsActionItem( popup ) );
						popup.add( addSkipActionItem( popup ) );
						popup.show( evt.getComponent(), evt.getX(), evt.getY() );
                    } else if ( column == RETAINCO_COL ) {
                        iPopupMenu popup = new iPopupMenu();
                        popup.addPopupHeader( appReg.getString("AssignPopup.TITLE") );
                        popup.add( addAssignSurenderCOItem( popup ) );
                        popup.add( addAssignRetainCOItem( popup ) );
                        popup.show( evt.getComponent(), evt.getX(), evt.getY() );
					} 
				} 
			}
		};
		actionTable.getTableHeader().addMouseListener( headerMouseAdapter );
	}
	
    /**
     * Sets Retain CO to no on every selected row that is not skipped.
     */
    public JMenuItem addAssignSurenderCOItem( JPopupMenu parent ) {
    	JMenuItem changeItem = new JMenuItem( noText );
    	changeItem.addActionListener( new ActionListener() {
    		public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if (rows == null || rows.length == 0) {
					MessageBox.post(BOMAIEFilesToImportDialog.this.parent, appReg.getString("selectRow.TEXT"), appReg.getString("error.TITLE"), MessageBox.ERROR);
					return;
				}
				for (int i = 0; i < rows.length; i++) {
			        if ( !actionTable.getValueAt( rows[ i ], ACTION_COL ).equals( skipText ) ) {
						actionTable.setValueAt( BOMAIEFilesToImportDialog.this.noText, rows[ i ], RETAINCO_COL );
			        }
				}
			}
		});
		return changeItem;
	}
    
	/**
	 * Sets Retain CO to yes on every selected row that is not skipped; skipped rows keep an empty
	 * value.
	 */
	public JMenuItem addAssignRetainCOItem( JPopupMenu parent ) {
		JMenuItem changeItem = new JMenuItem( yesText );
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if (rows == null || rows.length == 0) {
					MessageBox.post(BOMAIEFilesToImportDialog.this.parent, appReg.getString("selectRow.TEXT"), appReg.getString("error.TITLE"), MessageBox.ERROR);
					return;
				}
				for (int i = 0; i < rows.length; i++) {
					if ( !actionTable.getValueAt( rows[ i ], ACTION_COL ).equals( skipText ) ) {
						actionTable.setValueAt( BOMAIEFilesToImportDialog.this.yesText, rows[ i ], RETAINCO_COL );
					}
				}
			}
		});
		return changeItem;
	}
	
	/**
	 * Rows whose action is Import or Skip are left alone. For the others, getAssignedIds fills in
	 * a generated ID where the cell was blank or "AutoGenerate" and a new revision, and the
	 * results are saved into the "as" arrays so that later action switches restore them.
	 */
	public JMenuItem addAssignIDItem( JPopupMenu parent ) {
		JMenuItem changeItem = new JMenuItem( appReg.getString( "AssignID-REV.TEXT" ) );
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if (rows == null || rows.length == 0) {
					MessageBox.post(BOMAIEFilesToImportDialog.this.parent, appReg.getString("selectRow.TEXT"), appReg.getString("error.TITLE"),
							MessageBox.ERROR);
					return;
				}
				for (int i = 0; i < rows.length; i++) {
					if ( actionTable.getValueAt( rows[ i ], ACTION_COL ).toString().equalsIgnoreCase( importText ) ) {
						continue;
					}
					if ( actionTable.getValueAt( rows[ i ], ACTION_COL ).toString().equalsIgnoreCase(skipText) ) {
						continue;
					}
					getAssignedIds( rows[ i ] );
					asItemIDs[rows[i]] = actionTable.getValueAt( rows[i], ITEMID_COL).toString();
					asRevIDs[rows[i]] = actionTable.getValueAt( rows[i], ITEMREV_COL).toString();
					}
				}
		});	
		return changeItem;
	}

	/**
	 * Uses the same row filter as the assign item, and blanks both the cells and the saved "as"
	 * values.
	 */
	public JMenuItem addClearIDItem( JPopupMenu parent) {
		JMenuItem changeItem = new JMenuItem("Clear ID-REV");
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if (rows == null || rows.length == 0) {
					MessageBox.post(BOMAIEFilesToImportDialog.this.parent, appReg.getString("selectRow.TEXT"), appReg.getString("error.TITLE"),
							MessageBox.ERROR);
					return;
				}
				for (int i = 0; i < rows.length; i++) {
					if ( actionTable.getValueAt( rows[i], ACTION_COL).toString().equalsIgnoreCase( importText ) ) {
						continue;

					}
					if (actionTable.getValueAt( rows[i], ACTION_COL ).toString().equalsIgnoreCase( skipText ) ) {
						continue;
					}
					actionTable.setValueAt("", rows[i], ITEMID_COL);
					actionTable.setValueAt("", rows[i], ITEMREV_COL);
					asItemIDs[rows[i]] = "";
					asRevIDs[rows[i]] = "";
					}
				}
		});
		return changeItem;
	}

	public JMenuItem addSkipActionItem( JPopupMenu parent ) {
		JMenuItem changeItem = new JMenuItem( skipText);
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if ( rows == null || rows.length == 0 ) {
					MessageBox.post( BOMAIEFilesToImportDialog.this.parent, appReg.getString( "selectRow.TEXT" ), appReg.getString( "error.TITLE" ), MessageBox.ERROR );
					return;
				}
				updateImportAction( rows, skipText );
			}
		});
		return changeItem;
	}

	public JMenuItem addImportAsActionItem( JPopupMenu parent ) {
		JMenuItem changeItem = new JMenuItem( importAsText);
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if (rows == null || rows.length == 0) {
					MessageBox.post( BOMAIEFilesToImportDialog.this.parent, appReg.getString( "selectRow.TEXT" ), appReg.getString( "error.TITLE" ), MessageBox.ERROR );
					return;
				}
				updateImportAction( rows, importAsText );
			}
		});

		return changeItem;
	}

	public JMenuItem addImportActionItem( JPopupMenu parent ) {
		JMenuItem changeItem = new JMenuItem( importText );
		changeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int[] rows = actionTable.getSelectedRows();
				if (rows == null || rows.length == 0) {
					MessageBox.post( BOMAIEFilesToImportDialog.this.parent, appReg.getString( "selectRow.TEXT" ), appReg.getString( "error.TITLE" ), MessageBox.ERROR );
					return;
				}
				updateImportAction( rows, importText );
			}
		});

		return changeItem;
	}

	/**
	 * Clicking a header toggles the order: when its button already shows the ascending icon the
	 * sort is descending, otherwise ascending, so the first click on a column sorts ascending. The
	 * model sorts by model index, and then every header is made a button, the clicked one gets the
	 * direction icon and the others lose theirs.
	 */
	public void sortColumn(int column) {
		boolean ascending = true;
		if (actionTable.getRowCount() < 0) {
			return;
		} else if (column > actionTable.getColumnCount()) {
			return;
		} else if (column < 0) {
			return;
		}
		Object headerValue = null;
		try {
			headerValue = tcm.getColumn(column).getHeaderValue();
		} catch (Exception exception) {

		}
		if (headerValue != null && headerValue instanceof JButton) {
			JButton button = (JButton) headerValue;
			// The icons are compared by reference, which works because every header uses the same
			// two icon objects loaded at startup.
			if (button.getIcon() == ascendingIcon) {
				ascending = false;
			}
		}

		tableModel.sortColumn(actionTable.convertColumnIndexToModel(column), ascending);

		int numColumns = actionTable.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			try {
				headerValue = tcm.getColumn(i).getHeaderValue();
				if (!(headerValue instanceof JButton)) {
					setColumnRenderer(tcm.getColumn(i));
				}

				headerValue = tcm.getColumn(i).getHeaderValue();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (headerValue != null && headerValue instanceof JButton) {
				JButton button = (JButton) headerValue;
				if (i == column) {
					button.setIcon(ascending ? ascendingIcon : descendingIcon);
				} else {
					button.setIcon(null);
				}
			}
		}

		actionTable.getTableHeader().revalidate();
		actionTable.getTableHeader().repaint();
	}

	/**
	 * The renderer returns the header value itself, so the JButton stored as the header value is
	 * what gets drawn, with its text to the left of any sort icon.
	 */
	protected void setColumnRenderer(TableColumn column) {
		TableCellRenderer headerRenderer = new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int col) {
				return (JComponent) value;
			}
		};

		JButton b = new JButton(column.getHeaderValue().toString());
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setHorizontalTextPosition(SwingConstants.LEFT);

		column.setHeaderRenderer(headerRenderer);
		column.setHeaderValue((Object) b);
	}

	/**
	 * For Import As the saved "as" values are restored; Next Rev restores the saved ID and name
	 * but blanks the revision; import-type actions show the existing item's ID, revision, name and
	 * type. Retain CO then follows the row's actual action: blank for Skip; otherwise, when the
	 * connection is kept and the row is not an existing file with implicit checkout, a blank is
	 * set to yes; in the remaining cases it is set to no.
	 */
	private void updateImportFields ( String action, int row ) {
		if( action.equals( importAsText ) || 
				action.equals( importNextRevText )){ 
			actionTable.setValueAt(asItemIDs[row], row, ITEMID_COL);
			// if we are importing as next rev we want the user to provide a new rev ID 
			if( action.equals( importNextRevText )){ 
				actionTable.setValueAt("", row, ITEMREV_COL);
			} else {
				actionTable.setValueAt(asRevIDs[row], row, ITEMREV_COL);
			}
			actionTable.setValueAt(asItemNames[row], row, ITEMNAME_COL);

		}
		if( action.equals( importText ) || 
				action.equals( importImplicitCOText ) ||
				action.equals( importOverwriteText )){ 	
			actionTable.setValueAt(existItemIDs[row], row, ITEMID_COL);
			actionTable.setValueAt(existRevIDs[row], row, ITEMREV_COL);
			actionTable.setValueAt(existItemNames[row], row, ITEMNAME_COL);
			actionTable.setValueAt( existItemTypes[row], row, EXISTTYPE_COL);
		} 
		if(tableModel.getValueAt( row, ACTION_COL).equals(skipText)){
			tableModel.setValueAt( "", row, RETAINCO_COL); 
		} else {
		    if(!deleteConn && !(implicitCheckoutOK[row].equals( Boolean.TRUE) && newFile[row].equals( Boolean.FALSE ) ) ){ 
				if(!tableModel.getValueAt(row, ACTION_COL).equals( skipText ) && tableModel.getValueAt(row, RETAINCO_COL).equals("")){
					tableModel.setValueAt(yesText, row, RETAINCO_COL);
				}
		    } else {
				tableModel.setValueAt( noText, row, RETAINCO_COL); 
		    }
		}
	}
	// Show the action, as specified in the import file
	private void showImportDetails( int row ) {
		if ( actionTable.getValueAt( row, ACTION_COL).equals( importAsText ) ) {
				updateImportFields( importAsText, row );
		}
		else if (actionTable.getValueAt( row, ACTION_COL).equals( importText ) ||
				 actionTable.getValueAt( row, ACTION_COL).equals( importImplicitCOText ) ||
				actionTable.getValueAt( row, ACTION_COL).equals( importOverwriteText ) ) {
			updateImportFields( importText, row );
		}
		else if (actionTable.getValueAt( row, ACTION_COL).equals( importNextRevText ) ) {
			updateImportFields( importNextRevText, row );
		}
		else if (actionTable.getValueAt( row, ACTION_COL).equals( skipText ) ) {
			updateImportFields( skipText, row );
		}
	}
	
	/**
	 * With frozen import data, both placeholder radio buttons are disabled; AutoTranslate,
	 * selected during construction, stays in effect for OK.
	 */
	private void validateImportActions() {
		if ( !importDataModifiable) {
			// allow autogeneration for GM
			if ( !isGMCustom)   {
				autoGenButton.setSelected( false );
				autoGenButton.setEnabled( false );
				autoTranslateButton.setEnabled( false );
			}
		}
	}
	
	/**
	 * Only the import ID is checked, so a row with a revision and name but no ID still counts as
	 * empty.
	 */
	private boolean isImportInfoEmpty( int row ) {
		boolean isEmpty =  false;
		if ((importItemIDs[row] == null) || (importItemIDs[row].length() == 0)) {
			isEmpty = true;
		}
		return isEmpty;
	}
	
	/**
	 * Only the existing item's ID is checked, the same way as for import data.
	 */
	private boolean isTcInfoEmpty( int row ) {
		boolean isEmpty =  false;
		if ( ( existItemIDs[row] == null ) || ( existItemIDs[row].length() == 0 ) ) {
			isEmpty = true;
		}
		return isEmpty;
	}
		
	/**
	 * For each row, Import becomes Implicit CO when the analysis allowed it. The new action is
	 * applied only to rows without an analysis comment, and rows without TC data accept only
	 * Import As or Skip. Import As rows save their current cells into the "as" arrays and get a
	 * blank revision to fill in. Retain CO becomes blank for Skip, yes when the connection is kept
	 * and implicit checkout is not allowed, and no otherwise.
	 */
	private void updateImportAction ( int[] rows, String action ) {
		if ( rows == null || rows.length == 0 ) {
			MessageBox.post( parent, appReg.getString( "selectRow.TEXT" ), appReg.getString( "error.TITLE" ), MessageBox.ERROR );
			return;
		}
		
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			Object comments = actionTable.getValueAt( row, COMMENTS_COL );
			boolean isImplicit = implicitCheckoutOK[row].equals(Boolean.TRUE);
			String importAction = action; 
			
			if ( isImplicit && action.equals( importText ) ) {
				importAction = importImplicitCOText; 
			}
			
			if ( ( ( (String) comments).equals("") || ( (String) comments).equalsIgnoreCase("ok") ) ) {
				if ( !isTcInfoEmpty( row ) ) {
					// When exactly one row is selected, this write also runs showImportDetails
					// through the model, so the ID cells are refreshed before the Import As values
					// are saved.
					actionTable.setValueAt( importAction, row, ACTION_COL );
				} else if ( action.equals( importAsText ) || action.equals( skipText ) ) {
					actionTable.setValueAt( importAction, row, ACTION_COL );
				}
			}
		
			if ( actionTable.getValueAt( row, ACTION_COL).equals( importAsText ) ) {
				asItemIDs[row] = (String) actionTable.getValueAt( row, ITEMID_COL );
				asRevIDs[row] = (String) actionTable.getValueAt( row, ITEMREV_COL );
				asItemNames[row] = (String) actionTable.getValueAt( row, ITEMNAME_COL );
				actionTable.setValueAt("", row, ITEMREV_COL); //Let the user provide new rev id 
			}
			
			if ( actionTable.getValueAt( row, ACTION_COL).equals( skipText) ) {
				actionTable.setValueAt( "", row, RETAINCO_COL );
			} else if ( (!deleteConn) && !isImplicit ) {
				actionTable.setValueAt( yesText, row, RETAINCO_COL );
            } else { 
				actionTable.setValueAt( noText, row, RETAINCO_COL );
            }
		}
	}
	/**
	 * ID, revision and name are compared ignoring case, and the type is not compared; for example,
	 * "a1"/"b"/"BOLT" matches "A1"/"B"/"Bolt", so the data counts as unchanged.
	 */
	public boolean importDetailsChanged ( int row ) {
		boolean changed;
		if ( importItemIDs[row].equalsIgnoreCase( existItemIDs[row] ) &&
			importRevIDs[row].equalsIgnoreCase( existRevIDs[row] ) && 
			importItemNames[row].equalsIgnoreCase( existItemNames[row] ) ) {
			changed = false;
		} else {
			changed = true;
		}
		return changed;
	}
	
	/**
	 * The item type comes from the type cell, either as a string or as the pair's internal name. A
	 * blank or "AutoGenerate" ID gets a new ID from that type, written to the cell while the local
	 * itemID keeps the old value. For a typed ID that exists and differs from the row's existing
	 * ID, the first found item with a supported type supplies the name; when no item is picked,
	 * the type error is posted and the method returns. Finally the type supplies the next
	 * revision, which is for a new item when component is null.
	 */
	private void getAssignedIds( int row ) {
		TCComponentItemType type = null;
		Object itemGen = null;
		TCComponent component = null;		
		String itemID = (String) actionTable.getValueAt( row, ITEMID_COL );
		try {			
			String otherTypeName = "";
			Object existItemTypeObject = actionTable.getValueAt( row, EXISTTYPE_COL);
			if ( existItemTypeObject.getClass().equals( String.class ) ) {
				otherTypeName = ( String )existItemTypeObject;
			} else 
			if ( existItemTypeObject.getClass().equals( AIENamePair.class ) ) {
				final AIENamePair otherType = (AIENamePair) existItemTypeObject;
				otherTypeName = otherType.name;
			} 
			type = (TCComponentItemType) session.getTypeComponent( otherTypeName );
			if (( itemID.length() == 0 ) ||  itemID.equalsIgnoreCase("AutoGenerate") ) {
				itemGen = type.getNewID();
				actionTable.setValueAt( itemGen, row, ITEMID_COL );
			}
		} catch (TCException exception ) {
			MessageBox.post( parent, exception);
			return;
		}
		String item_name = "";
		try {
			if ( (itemID.length() > 0) && (!itemID.equalsIgnoreCase("AutoGenerate"))) {
				TCComponentItem[] items = type.findItems( itemID );
				if (items.length > 0) {
					if (!(itemID.equalsIgnoreCase( existItemIDs[row] ))) {
						for (int index = 0; index < items.length; index++ )  {
							if ( isTypeSupported( items[index].getProperty( "object_type" ), row ) ) {
								component = items[index];
								break;
							}
						}
					}
					if (component == null) { 
						 MessageBox.post( parent, appReg.getString( "typeNotSupported.TEXT" ), 
								 appReg.getString( "error.TITLE" ), MessageBox.ERROR );
							return;
					}
					item_name = component.getProperty( "object_name" );
					actionTable.setValueAt( item_name, row, ITEMNAME_COL );
				}
			}
		} catch (TCException ex) {
			component = null;
		}
		try {
			String itemRev = type.getNewRev( (TCComponentItem) component );
			actionTable.setValueAt( itemRev, row, ITEMREV_COL );
		} catch (TCException exception) {
			MessageBox.post( parent, exception );
		}
	}
	
	/**
	 * Compares the type name ignoring case against the internal names of the types allowed for the
	 * row's dataset type.
	 */
	private boolean isTypeSupported( final String checkType, final int row ) {
		boolean isSupported = false;
		AIENamePair[] suppTypeNameList = null;
		suppTypeNameList = getSuppItemTypes( row );	
		for (AIENamePair supportedTypeName : suppTypeNameList) {
			if (checkType.equalsIgnoreCase( supportedTypeName.name )) {
				isSupported = true;
				break; // No need to check any other types
			}
		}
		return isSupported;
	}
    
	/**
	 * Asks the application data model for the item types that may hold this row's dataset type
	 * through the "Specification" relation, and parses them with parseRules; unless the overwrite
	 * preference is set, only the first parsed type is kept. Each type becomes a name pair. A
	 * server error is posted and the types gathered so far are returned. The query runs again on
	 * every call, including every isCellEditable check.
	 */
	private AIENamePair[] getSuppItemTypes( final int row ) {
		final String datasetType = datasetTypes[row];
		AIENamePair[] suppTypeList = null;
		Vector itemTypeList = new Vector ();
		String[] matchItemType = null;
		final String relation = "Specification";
		try {
			TCComponentAppDataModelDefinitionType iTCComponentAppDataModelDefinitionType = 
				(TCComponentAppDataModelDefinitionType) (Object) session.getTypeComponent( 
						"AppDataModelDefinition" );
			matchItemType = iTCComponentAppDataModelDefinitionType
					.askDatasettypeItemtypes( datasetType, relation );
			if (matchItemType != null && matchItemType.length > 0) {
				if (defaultType) {
					matchItemType = parseRules(matchItemType);
				} else {
					String[] parsedRules = parseRules(matchItemType);
					matchItemType = new String[1];
					matchItemType[0] = parsedRules[0];
				}
			}
			if ( matchItemType != null ) {
				for (String itemType : matchItemType) {
					itemTypeList.add( getNamePair( itemType ) );
				}
			}
		} catch (TCException e) {
			MessageBox.post( parent, e );
		}

		suppTypeList = (AIENamePair[]) itemTypeList.toArray( new AIENamePair[0] );
		return suppTypeList;
	}
	/**
	 * Keeps the part of each rule before the first ':'. A "*" counts only when no explicit type is
	 * listed, and then brings in every type from the Item type service. Example: {"Part:x", "*:y"}
	 * gives {"Part"}, and {"*:y"} gives all item type names. Empty rules and rules made only of
	 * ':' have no tokens and are skipped.
	 */
	private String[] parseRules( String[] ruleArray ) {
		
		Object tokenizedValue = null;
		List itemTypes = new ArrayList (ruleArray.length);
		boolean pushTypes = false;
		for ( String value : ruleArray ) {
			tokenizedValue = new StringTokenizer(value, ":");
			if (((StringTokenizer)tokenizedValue).countTokens() > 0) {
				String token = ((StringTokenizer)tokenizedValue).nextToken();
				if (!(token.equalsIgnoreCase("*"))) {
					itemTypes.add(token);
				} else {
					if (pushTypes == false) {
						pushTypes = true;
					}
				}
			}
		}
		try {
			if (itemTypes.size() == 0 && pushTypes) {
				TCComponentType[] types = session.getTypeService().getTypes("Item");
				for ( TCComponentType otherType : types) {
					itemTypes.add(otherType.getTypeName());
				}
			}
		} catch (TCException e) {
			MessageBox.post(parent, e);
		}
        String[] result = new String[itemTypes.size()];
        for (int i = 0; i < itemTypes.size(); i++) {
        	result[i] = (String) itemTypes.get(i);
        }
		itemTypes.clear();
		tokenizedValue = null;
		return result;
	}	
	
	/**
	 * These getters return the arrays built by OK, parallel to getImportFiles; they are null when
	 * OK was not pressed.
	 */
	public boolean[] getRetainCOFlags() {
		return retainCOArray;
	}

	public boolean[] getOverwriteExistingFlags() {
		return overwriteExistingArray;
	}
	
	public boolean[] getImplicitCheckoutFlags() {
		return implicitCheckoutOKArray;
	}

	public String getProcessName(){
		return processName;
	}
	
	public TCComponentTaskTemplate getProcessTemplate(){
		return processTemplate;
	}
	
	public boolean getProcessDatasets()	{
		return processDatasets;
	}
	
	public String[] getImportFiles() {
		return importFileSpecs;
	}
	
	/**
	 * Returns the internal type names, not the display names shown in the table.
	 */
	public String[] getSelectedItemTypes() {
		String[] typeNamesToReturn = new String[importItemTypes.length];
		for (int i = 0; i < importItemTypes.length; i++) {
			typeNamesToReturn[i] = importItemTypes[i].name;
		}
		return typeNamesToReturn;
	}

	public String[] getSelectedItemIDs() {
		return importItemIDs;
	}

	public String[] getSelectedRevIDs() {
		return importRevIDs;
	}

	public String[] getSelectedItemNames() {
		return importItemNames;
	}
	
	public boolean isOK() {
		return okToProceed;
	}
	
	public boolean okToBatchImport() {		
		return batchImportFlag;
	}
	
	public String getbatchDate() {
		return batchDate;
	}

	public String getbatchTime() {
		return batchTime;
	}
	
	public boolean okToemailNotify() {
		return emailNotify;
	}
	
	public String getbatchServer() {
		return batchServer;
	}
	
	public String getbatchUser() {
		return batchUser;
	}
	
	public String getbatchPassword() {
		return batchPassword;
	}
	
	/**
	 * Both addRow and isCellEditable read the checkbox directly, so the filter applies as soon as
	 * the rows are rebuilt.
	 */
	public boolean importNewFilesOnly() {
		return importNewCheckBox.isSelected();
	}
	
    /**
     * Null or empty input gives a pair of empty strings, and an unknown type name (a TCException)
     * gives null; the constructor replaces a null import type but keeps a null existing type.
     */
    public AIENamePair getNamePair( String otherTypeName ) {
    	if ( otherTypeName == null || otherTypeName.isEmpty() ) {
    		return new AIENamePair ("", "" );
    	}
    	try {
    		final TCComponentType otherType =  session.getTypeComponent( otherTypeName );
    		String displayName = otherType.getDisplayTypeName();
    	    final AIENamePair nameObject = new AIENamePair( otherTypeName , displayName );
    	    return nameObject;
    	} catch (  final TCException tce ) {
    		return null;
    	}
    }
    /**
     * Holds a type's internal name for server calls and its display name for the table and combos;
     * toString returns the display name, which the constructor fills from the internal name when
     * it is empty.
     */
    public class AIENamePair {
    	String name; // Internal type name
    	String displayName; // Type name shown to the user
    	public AIENamePair(final String internalName , final String guiName ) {
    		this.name = internalName;
    		this.displayName = guiName;
    		if (this.displayName == null || this.displayName.length() == 0) {
    			this.displayName = this.name;
    		}
    	}
    	public String toString() {
            if (this.displayName == null || this.displayName.length() == 0) {
    		return this.name;
    		}
            return this.displayName;
    	}
    }
	
	/**
	 * Loaded once at startup and compared by reference in sortColumn to read the current sort
	 * direction.
	 */
	private ImageIcon ascendingIcon;
	private ImageIcon descendingIcon;
    private TCAIEPersistentConnService persistentConnService;

	/**
	 * Model column indices; ITEMID_COL and ITEMREV_COL are next to each other, which the header
	 * popup's range check relies on.
	 */
	private static final int FILENAME_COL = 0;
	private static final int ITEMID_COL = 1;
	private static final int ITEMREV_COL = 2;
	private static final int ITEMNAME_COL = 3;
	private static final int EXISTTYPE_COL = 4;
	private static final int ACTION_COL = 5;
	private static final int RETAINCO_COL = 6;
	private static final int COMMENTS_COL = 7;
	private static final int COLUMNS = 8;

	private String[] actionComboData;
	/**
	 * Positions of the action texts in actionComboData, the initial item list of the action combo.
	 */
	private static final int SKIP = 0;
	private static final int IMPORT = 1;
	private static final int IMPORTAS = 2;
	private static final int IMPORT_OVERWRITE_EXISTING = 3;
	private static final int IMPORT_NEXT_REV = 4;
	private static final int ACTION_CHOICES = 5;

	/**
	 * Preference names: the first decides whether the import file or the application is the master
	 * for import data, and the second whether every allowed item type is offered.
	 */
	private static final String  AIE_IMPORT_MASTER = "AIE_import_master" ;
	private static final String AIE_OVERWRITE_ITEM_TYPES = "AIE_overwrite_default_import_item_types";

	static final int ALL = 1;
	static final int ASSIGNED = 2;



}
