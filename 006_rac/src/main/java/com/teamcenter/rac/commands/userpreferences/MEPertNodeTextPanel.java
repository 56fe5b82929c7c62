/*
 * Edits, per object type, the PertChart.<type>.Text preference values as a two-column table of
 * type and text, with add and remove buttons beside it. The constructor collects subtypes of four
 * base types plus an All entry; these feed both the column-0 combo editor and loadTable, which
 * reads each matching preference into rows and returns the found key/value pairs. getTableData
 * turns the edited rows back into the same flat key/value layout. Column-1 cells are edited in a
 * modal multiline dialog through FormulaMultilineEditor, and stopEditing runs before rows are
 * added, removed, cleared or read, so a pending edit reaches the model first.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.common.AbstractCellEditor;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class MEPertNodeTextPanel extends JPanel {

	private TCSession session;
	private Registry registry;

	private DefaultTableModel clauseTableModel;
	private JTable clauseTable;

	private JButton addButton;
	private JButton removeButton;

	/**
	 * Type choices for column 0 and the source of every preference key loadTable reads; stays null
	 * if the type lookup in the constructor throws.
	 */
	private DisplayTypeInfo[] parentTypeInfos = null;
	private static final Logger logger = Logger.getLogger(MEPertNodeTextPanel.class);

	public MEPertNodeTextPanel(TCSession session, MEEditorPanel instance) {
		this.session = session;
		this.registry = Registry.getRegistry(this);

		String headers[] = { registry.getString("objType.LABEL"),
						registry.getString("pertNodeText.LABEL") };

		// A missing or empty registry label becomes a single space, so each column still has
		// header text to put on its header button below.
		for (int i = 0; i < headers.length; i++) {
			headers[i] = (headers[i] != null && headers[i].length() > 0) ? headers[i] : " ";
		}

		clauseTableModel = new DefaultTableModel(headers, 0);
		clauseTable = new JTable(clauseTableModel);
		clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 50));

		JScrollPane scrollPane = new JScrollPane(clauseTable);

		try {
			ArrayList<String> arraylist = new ArrayList<String>();
			arraylist.add("MEProcess");
			arraylist.add("MEOP");
			arraylist.add("MEActivity");
			arraylist.add("MEWorkarea");
			// Subtypes of the four base types come back with display info; an extra entry built
			// from All is appended last, so it is the final combo choice and the final key
			// loadTable tries.
			List<DisplayTypeInfo> list = TCUtilities.getSubTypeNamesWithDisplayInfo(arraylist.toArray(new String[arraylist.size()]));
			list.add(new DisplayTypeInfo("All", "All", new String[0]));
			parentTypeInfos = list.toArray(new DisplayTypeInfo[list.size()]);
		}
		catch (Exception exception) {
			logger.error(exception.getClass().getName(), exception);
		}

		// Column 0 gets a combo of parentTypeInfos; if the lookup failed, that array is null and
		// column 0 gets the multiline text editor like column 1.
		setColumnEditor(clauseTable.getColumnModel().getColumn(0), parentTypeInfos);
		setColumnEditor(clauseTable.getColumnModel().getColumn(1), null);

		clauseTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		clauseTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		clauseTable.setIntercellSpacing(new Dimension(2, 2));
		clauseTable.setBackground(instance.getBackground());
		clauseTable.getTableHeader().setReorderingAllowed(false);

		removeButton = createButton(registry.getImageIcon("removeButton.ICON"), registry.getString("removeButton.TIP"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				processRemoveRequest();
			}
		});

		// This single-selection mode replaces the multiple-interval mode set above, so at most one
		// row is selected when processRemoveRequest runs.
		clauseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listselectionevent) {
				boolean rowSelected = clauseTable.getSelectedRowCount() > 0;
				removeButton.setEnabled(rowSelected);
			}
		});

		addButton = createButton(registry.getImageIcon("addButton.ICON"), registry.getString("addButton.TIP"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				addClauses();
			}
		});

		JPanel jpanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
		jpanel.add("top", addButton);
		jpanel.add("top", removeButton);

		setLayout(new BorderLayout());
		add(scrollPane, "Center");
		add(jpanel, "East");
		// Remove starts disabled because no row is selected yet.
		validateButtons(false);

		// Header values are replaced by buttons, which this renderer draws directly
		TableCellRenderer tablecellrenderer = new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				return (Component) value;
			}
		};

		// Each header value becomes a button carrying the original header text, which the renderer
		// above returns as the header component.
		for (int i = 0; i < clauseTable.getColumnCount(); i++) {
			TableColumn tablecolumn = clauseTable.getColumnModel().getColumn(i);
			JButton jbutton = new JButton(tablecolumn.getHeaderValue().toString());
			jbutton.setMargin(new Insets(0, 0, 0, 0));
			tablecolumn.setHeaderRenderer(tablecellrenderer);
			tablecolumn.setHeaderValue(jbutton);
		}

		String toolTip = registry.getString("pertNodeTable.TOOLTIP");
		clauseTable.setToolTipText(toolTip);
		clauseTable.getTableHeader().setToolTipText(toolTip);
	}

	/**
	 * Remove is enabled only when flag is false and a row is selected; every caller here passes
	 * false, so the button simply follows the selection.
	 */
	public void validateButtons(boolean flag) {
		flag = (!flag) && clauseTable.getSelectedRowCount() > 0;
		removeButton.setEnabled(flag);
		validate();
		repaint();
	}

	private void addClauses() {
		// Both visible cells start as a single space, the placeholder getTableData skips, so an
		// untouched new row is never saved.
		Object row[] = new Object[4];
		row[0] = " ";
		row[1] = " ";

		clauseTableModel.addRow(row);
		int lastRow = clauseTable.getRowCount() - 1;
		// The new last row is selected and scrolled into view so the user can fill it in straight
		// away.
		clauseTable.getSelectionModel().setSelectionInterval(lastRow, lastRow);

		Rectangle rectangle = clauseTable.getCellRect(lastRow, 0, true);
		clauseTable.scrollRectToVisible(rectangle);

		stopEditing();
		validateButtons(false);
	}

	/**
	 * Asks each column's editor to stop, then tells the table editing stopped, which writes any
	 * open editor's value into the model and removes the editor; callers run this before changing
	 * or reading rows so no value is left behind in an editor.
	 */
	public void stopEditing() {
		int colCount = clauseTable.getColumnCount();

		for (int i = 0; i < colCount; i++) {
			if (clauseTable.getColumnModel().getColumn(i).getCellEditor() != null)
				clauseTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
		}

		clauseTable.editingStopped(null);
		clauseTable.revalidate();
	}

	private JButton createButton(ImageIcon imageicon, String toolTip) {
		JButton jbutton = new JButton(imageicon);
		jbutton.setMargin(new Insets(0, 0, 0, 0));
		jbutton.setFocusPainted(false);
		jbutton.setEnabled(true);
		jbutton.setToolTipText(toolTip);
		return jbutton;
	}

	public void removeAllClauses() {
		stopEditing();

		// Rows are removed from the last one down so the remaining indices stay valid.
		for (int i = clauseTableModel.getRowCount() - 1; i >= 0; i--) {
			clauseTableModel.removeRow(i);
		}

		validateButtons(false);
	}

	/**
	 * Removes the selected row, then selects the row now at the old index, or the new last row
	 * when the removed one was last.
	 */
	private void processRemoveRequest() {
		ListSelectionModel listselectionmodel = clauseTable.getSelectionModel();
		if (listselectionmodel.isSelectionEmpty()) {
			return;
		}

		stopEditing();

		int minIndex = listselectionmodel.getMinSelectionIndex();
		int maxIndex = listselectionmodel.getMaxSelectionIndex();

		// Walking from the highest index down keeps the indices of rows not yet visited unchanged
		// as rows are removed.
		for (int k = maxIndex; k >= minIndex; k--) {
			if (listselectionmodel.isSelectedIndex(k)) {
				clauseTableModel.removeRow(k);
			}
		}

		// Example: with three rows and row 2 removed, two rows remain, so 2 is clamped to 1; if
		// the only row is removed, the result is -1 and nothing is selected.
		int newSelection = maxIndex;
		int rowCount = clauseTableModel.getRowCount();
		if (newSelection >= rowCount)
			newSelection = rowCount - 1;
		if (newSelection >= 0 && newSelection < rowCount) {
			listselectionmodel.setSelectionInterval(newSelection, newSelection);
			Rectangle rectangle = clauseTable.getCellRect(newSelection, 0, true);
			clauseTable.scrollRectToVisible(rectangle);
		}

		validateButtons(false);
	}

	/**
	 * Rebuilds the table from stored preferences and returns a flat array of key, value, key,
	 * value for every key that has a stored value.
	 */
	public Object[] loadTable() {
		Object[] in = new Object[parentTypeInfos.length * 2];

		String preValues[] = new String[parentTypeInfos.length];
		int i = 0;
		DisplayTypeInfo[] adisplaytypeinfo = parentTypeInfos;
		int j = adisplaytypeinfo.length;

		for (int k = 0; k < j; k++) {
			DisplayTypeInfo displaytypeinfo = adisplaytypeinfo[k];
			// Example key: a type named MEOP gives PertChart.MEOP.Text.
			preValues[i++] = (new StringBuilder()).append("PertChart.").append(displaytypeinfo.getTypeName()).append(".Text").toString();
		}

		TCPreferenceService service = session.getPreferenceService();

		// An open edit is closed before the rows are cleared so no editor stays attached to a
		// removed row.
		if (!clauseTable.getSelectionModel().isSelectionEmpty())
			stopEditing();

		for (int l = clauseTableModel.getRowCount() - 1; l >= 0; l--) {
			clauseTableModel.removeRow(l);
		}

		int count = 0;

		for (int j1 = 0; j1 < preValues.length; j1++) {
			String value = service.getString(TCPreferenceService.TC_preference_all, preValues[j1]);
			// A null value is left out entirely; an empty value is returned in the pairs but adds
			// no table row.
			if (value != null) {
				if (value.length() > 0) {
					Object row[] = parsingPreference(parentTypeInfos[j1], value);
					clauseTableModel.addRow(row);
				}
				in[count++] = preValues[j1];
				in[count++] = value;
			}
		}

		in = shrinkArrayByLastTwo(in, parentTypeInfos.length * 2 - count);
		return in;
	}

	/**
	 * The raw preference string is kept whole as the text cell, next to its type info for the type
	 * cell.
	 */
	private Object[] parsingPreference(DisplayTypeInfo displayInfo, String value) {
		Object aobj[] = new Object[2];
		aobj[0] = displayInfo;
		aobj[1] = value;
		return aobj;
	}

	/**
	 * A non-null choices array gives a one-click combo editor; null gives the multiline dialog
	 * editor.
	 */
	private void setColumnEditor(TableColumn tablecolumn, Object choices[]) {
		Object obj = null;

		if (choices != null) {
			JComboBox jcombobox = new JComboBox(choices);
			DefaultCellEditor defaultcelleditor = new DefaultCellEditor(jcombobox);
			defaultcelleditor.setClickCountToStart(1);
			tablecolumn.setCellEditor(defaultcelleditor);
		} else {
			tablecolumn.setCellEditor(new FormulaMultilineEditor());
		}

		// Only the custom renderer is set on the column.
		MEPertNodeTextCellRenderer mepertnodetextcellrenderer = new MEPertNodeTextCellRenderer();
		DefaultTableCellRenderer defaulttablecellrenderer = new DefaultTableCellRenderer();
		defaulttablecellrenderer.setToolTipText(registry.getString("choice.TIP"));
		tablecolumn.setCellRenderer(mepertnodetextcellrenderer);
	}

	/**
	 * Commits any open edit, then returns key, value pairs for rows whose type and text are both
	 * set.
	 */
	public Object[] getTableData() {
		stopEditing();

		int rowCount = clauseTableModel.getRowCount();
		// Sized for every row; skipped rows leave null slots at the end, so the array always has
		// rowCount * 2 entries.
		Object tableData[] = new Object[rowCount * 2];
		int count = 0;

		for (int j = 0; j < rowCount; j++) {
			// Rows added but not yet given a type still hold the blank placeholder string
			Object typeValue = clauseTableModel.getValueAt(j, 0);
			String typeName = typeValue instanceof DisplayTypeInfo ? ((DisplayTypeInfo) typeValue).getTypeName() : String.valueOf(typeValue);
			String prefValues = clauseTableModel.getValueAt(j, 1).toString();

			// Example: a row whose type is MEOP and whose text is still the blank placeholder is
			// skipped, so no PertChart.MEOP.Text pair is written.
			if (!" ".equals(typeName) && !" ".equals(prefValues)) {
				tableData[count++] = (new StringBuilder()).append("PertChart.").append(typeName).append(".Text").toString();
				tableData[count++] = prefValues;
			}
		}

		return tableData;
	}

	/**
	 * Keeps the first in.length - removeCount entries in their order.
	 */
	private Object[] shrinkArrayByLastTwo(Object[] in, int removeCount) {
		Object[] shrunk = new Object[in.length - removeCount];
		System.arraycopy(in, 0, shrunk, 0, shrunk.length);
		return shrunk;
	}

	/**
	 * Draws each cell as a left-aligned opaque label of the value's text.
	 */
	static class MEPertNodeTextCellRenderer extends JLabel implements TableCellRenderer {

		public MEPertNodeTextCellRenderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
		}

		public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setText(value.toString());
			int spacing = jtable.getIntercellSpacing().height;

			// Column-1 rows are resized to the label's preferred height plus the vertical cell
			// spacing, and only when that differs, which avoids setting the height on every
			// repaint.
			if (column == 1 && jtable.getRowHeight(row) != getPreferredSize().height + spacing) {
				jtable.setRowHeight(row, getPreferredSize().height + spacing);
			}
			
			return this;
		}
	}

	/**
	 * Shows a button in the cell; pressing it opens a modal text dialog whose OK and Cancel
	 * buttons also route back to this listener.
	 */
	private static class FormulaMultilineEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

		MultiLinesEditor editor;
		JButton button;
		static final String EDIT = "Edit";
		final String OK;
		final String CANCEL;
		String enteredValue;

		private Registry reg;

		public FormulaMultilineEditor() {
			editor = null;
			OK = "OK";
			CANCEL = "Cancel";
			enteredValue = null;
			reg = Registry.getRegistry(MEPertNodeTextPanel.class);

			button = new JButton();
			button.setActionCommand("Edit");
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		/**
		 * A new dialog is made on each edit, titled with the row's column-0 text and filled with
		 * the current cell text, or empty if the value is not a String.
		 */
		public Component getTableCellEditorComponent(JTable jtable, Object value, boolean isSelected, int row,
				int column) {
			String typeName = jtable.getValueAt(row, 0).toString();
			String text = "";
			if (value != null && (value instanceof String)) {
				text = (String) value;
			}
			Frame frame = Utilities.getParentFrame(jtable);
			editor = new MultiLinesEditor(frame, typeName, text);
			// Starting from the current text means closing the dialog without OK keeps the old
			// value.
			enteredValue = text;
			return button;
		}

		/**
		 * For Edit, setVisible blocks until the modal dialog is disposed by OK, Cancel or closing;
		 * fireEditingStopped then makes the table read enteredValue into the cell.
		 */
		public void actionPerformed(ActionEvent actionevent) {
			if ("Edit".equals(actionevent.getActionCommand())) {
				editor.setVisible(true);
				fireEditingStopped();
			} else if ("OK".equals(actionevent.getActionCommand())) {
				enteredValue = editor.getEnteredValue();
				editor.dispose();
			} else if ("Cancel".equals(actionevent.getActionCommand())) {
				editor.dispose();
				fireEditingCanceled();
			}
		}

		/**
		 * Returns the text captured on OK, or the starting text if OK was not pressed.
		 */
		public Object getCellEditorValue() {
			return enteredValue;
		}

		/**
		 * Modal dialog that edits one cell's text in a scrolling text area.
		 */
		class MultiLinesEditor extends JDialog {

			protected final Dimension EDIT_SIZE = new Dimension(400, 225);
			private iTextArea mTextArea = null;
			public String enteredText = null;

			public MultiLinesEditor(Frame frame, String dialogTitle, String initialText) {
				super(frame, dialogTitle, true);
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				enteredText = initialText;
				initComponents();
				setLocationRelativeTo(frame);
				UIUtilities.setTeamcenterIcon(this);
			}

			protected void initComponents() {
				// Ten rows by thirty columns with no line wrapping, so long lines scroll sideways.
				mTextArea = new iTextArea(enteredText, 10, 30);
				mTextArea.setTabSize(1);
				mTextArea.setWrapStyleWord(false);
				mTextArea.setLineWrap(false);
				mTextArea.setCaretPosition(0);
				mTextArea.requestFocus();

				JScrollPane scrollpane = new JScrollPane(mTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollpane.setPreferredSize(EDIT_SIZE);
				getContentPane().add(scrollpane, "Center");
				JPanel jpanel = buildButtonPanel();
				getContentPane().add(jpanel, "South");
				mTextArea.requestFocus();
				// The dialog size comes from EDIT_SIZE: 405 wide and 235 plus the button panel's
				// height.
				setSize((int) EDIT_SIZE.getWidth() + 5, (int) EDIT_SIZE.getHeight() + jpanel.getHeight() + 10);
			}

			/**
			 * The OK and Cancel action commands match the strings that
			 * FormulaMultilineEditor.actionPerformed checks.
			 */
			private JPanel buildButtonPanel() {
				JPanel jpanel = new JPanel();
				JButton jbutton = new JButton(reg.getString("okButton.LABEL"));
				jbutton.setActionCommand("OK");
				jbutton.addActionListener(FormulaMultilineEditor.this);
				jpanel.add(jbutton);
				jbutton.setDefaultCapable(true);

				jbutton = new JButton(reg.getString("cancelButton.LABEL"));
				jbutton.setActionCommand("Cancel");
				jbutton.addActionListener(FormulaMultilineEditor.this);
				jpanel.add(jbutton);
				return jpanel;
			}

			/**
			 * Reads the text area directly, so it returns the edited text rather than the starting
			 * text.
			 */
			public String getEnteredValue() {
				return mTextArea.getText();
			}
		}
	}
}
