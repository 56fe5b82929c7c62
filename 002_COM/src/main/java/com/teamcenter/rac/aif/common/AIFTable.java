package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UpDownArrow;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;

public class AIFTable extends AbstractAIFTable {
	private static final Logger logger = Logger.getLogger(AIFTable.class);

	/**
	 * Whether sorting by clicking on the column header is enabled.
	 */
	public boolean				bSorted			= true;
	private AbstractAIFSession m_session;
	/**
	 * Implements the ascending arrow image for use on headers when sorted in
	 * ascending order.
	 */
	protected Icon ascendingIcon;

	/**
	 * Implements the descending arrow image for use on headers when sorted in
	 * descending order.
	 */
	protected Icon descendingIcon;

	private static final int ASCENDING = 0;

	private static final int DESCENDING = 1;

	/**
	 * Implements the character width for the font used.
	 */
	protected int charWidth;

	protected int[] currentColumnWidths;

	protected String[] currentColumnNames;

	/**
	 * The mouse listener which intercepts events on the table header
	 */
	protected MouseAdapter listMouseListener;
	
	private final Registry m_reg = Registry.getRegistry(AIFTable.class);
	
	protected AIFTableLine[] currentSelectedRows;
	
	private final SwingRCPSelectionHelper m_swingRCPSelectionHelper = new SwingRCPSelectionHelper(this);
	
	/**
	 * Creates a new AIFTable with a data model and calls initialization method. 
	 */
	public AIFTable() {
		setModel(new AIFTableModel());
		initialization();
	}

	/**
	 * Creates a new AIFTable with a data model with the specified column
	 * headings and calls initialization method.
	 * 
	 * @param columnHeaders
	 *            String Array of the columnHeaders
	 * @param anyIdentifier
	 *            Any - Any identifier
	 */
	public AIFTable(String[] columnHeaders, String[] anyIdentifier) {
		setModel(new AIFTableModel(columnHeaders));
		initialization();
	}

	/**
	 * Creates a new AIFTable with a data model with the specified column
	 * headings and calls initialization method.
	 * 
	 * @param name
	 *            String Array of the columnHeaders
	 */
	public AIFTable(String[] name) {
		setModel(new AIFTableModel(name));

		initialization();
	}

	public AIFTableModel	dataModel;

	/**
	 * Sets the model for this tables data.
	 */
	public void setModel(AIFTableModel model) {
		dataModel = model;
		super.setModel(model);
	}

	/**
	 * Initializes the table and sets the selection mode.
	 */
	protected void initialization() {

		// Columns keep their own widths, and the table scrolls horizontally instead of squeezing
		// them.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		ascendingIcon = new UpDownArrow(0);
		descendingIcon = new UpDownArrow(1);

		JTableHeader header = new JTableHeader(getColumnModel()) {
			public String getToolTipText(MouseEvent e) {
				// A tooltip appears only when the header text doesn't fit, meaning the column is
				// narrower than the text width plus 4 px. Otherwise null means no tooltip.
				int index = columnAtPoint(e.getPoint());
				int realIndex = convertColumnIndexToModel(index);

				if (realIndex >= 0) {
					int realWidth = this.getColumnModel().getColumn(index).getWidth();

					String name = getColumnName(index);

					if ((name != null) && (realWidth < this.getFontMetrics(this.getFont()).stringWidth(name) + 4)) {
						return name;
					}
				}

				return null;
			}

			protected void processMouseEvent(MouseEvent event) {
				// Clearing the dragged column for any non-left button means only left-button
				// presses can move columns.
				if (!SwingUtilities.isLeftMouseButton(event)) {
					super.setDraggedColumn(null);
				}
				super.processMouseEvent(event);
			}
		};

		setTableHeader(header);
		registerServiceListener();
	}

	protected void registerServiceListener() {
		// Selection changes are forwarded through the helper, which also backs getSelection and
		// the selection listeners.
		getSelectionModel().addListSelectionListener(m_swingRCPSelectionHelper);
		addMouseListener(SWTLegacyPopupListener.getInstance());
	}

	
	/**
	 * Sets the column widths to the particuar char length widths in the
	 * String[]. This is based on the character width of the current font used.
	 * 
	 * @param widths
	 *            String Array of the column widths
	 */
	public void setColumnWidths(String[] widths) {
		Assert.isNotNull(widths, "widths should not be null");
		DefaultTableColumnModel columns = (DefaultTableColumnModel) getColumnModel();
		FontMetrics metrics = getFontMetrics(getFont());
		TableColumn col = null;
		// Character width is the integer average of 'w' and 'i'. For example, w = 10 px and i = 4
		// px give 7, so a width of "12" becomes 84 px. Columns beyond widths.length keep their
		// width, and extra entries are ignored.
		charWidth = (metrics.charWidth('w') + metrics.charWidth('i')) / 2;
		int numColumns = columns.getColumnCount();
		for (int i = 0; i < numColumns; i++) {

			col = columns.getColumn(i);
			// A non-numeric entry throws NumberFormatException, which is logged. That column keeps
			// its previous width and the loop continues.
			try {
				if (i < widths.length) {
					col.setPreferredWidth(Integer.valueOf(widths[i]).intValue() * charWidth);
				}
			} catch (Exception ex) {
				logger.error(ex.getClass().getName(), ex);
			}
		}
		currentColumnNames = new String[numColumns];
		currentColumnWidths = new int[numColumns];
		for (int i = 0; i < numColumns; i++) {
			TableColumn column = columns.getColumn(i);
			// Records the current width, which can still differ from the preferred width just set
			// until the table is laid out again.
			int width = column.getWidth();
			currentColumnWidths[i] = width / charWidth;
			currentColumnNames[i] = getColumnName(i);
		}
	}

	/**
	 * Returns the width of a particular column in characters.
	 * 
	 * @param index
	 *            index of column
	 * @return int column width in characters.
	 */
	public int getColumnWidthInt(int index) {
		DefaultTableColumnModel columns = (DefaultTableColumnModel) getColumnModel();
		// Computed here only when setColumnWidths has not run, using 'W' and 'a', so results can
		// differ slightly from widths set through setColumnWidths.
		if (charWidth <= 0) {
			FontMetrics metrics = getFontMetrics(getFont());
			charWidth = (metrics.charWidth('W') + metrics.charWidth('a')) / 2;
		}
		TableColumn column = columns.getColumn(index);
		int width = column.getWidth();
		return width / charWidth;
	}

	/**
	 * Returns a <code>String</code> which shows the width of a particular
	 * column.
	 * 
	 * @param index
	 *            index of column
	 * @return String String of column width.
	 */
	public String getColumnWidth(int index) {
		int width = getColumnWidthInt(index);
		if (width >= 0) {
			return String.valueOf(width);
		}
		return null;
	}

	/**
	 * Returns the identifier of the table column specified by index.
	 * 
	 * @param columnIndex
	 *            index of column
	 * @return column id.
	 */
	public Object getColumnID(int columnIndex) {
		TableColumnModel tableColumnModel = getColumnModel();
		Object id = null;
		TableColumn column = tableColumnModel.getColumn(columnIndex);
		if (column != null) {
			id = column.getIdentifier();
		}
		return id;
	}

	/**
	 * Update this list selection to show the given lines as selected.
	 * 
	 * @param lines
	 *            array of lines to be selected
	 */
	public void setSelected(AIFTableLine[] lines) {
		if (lines == null || lines.length < 0) {
			return;
		}
		int count = lines.length;
		ListSelectionModel smodel = this.getSelectionModel();
		smodel.clearSelection();
		AIFTableLine line = null;
		int rows[] = new int[count];
		int row = 0;
		int found = 0;
		for (int i = 0; i < count; i++) {
			line = lines[i];
			// Lines not in the table give -1 and are left unselected.
			row = this.getRowForLine(line);
			if (row >= 0) {
				rows[found++] = row;
				smodel.addSelectionInterval(row, row);
			}
		}
		if (found > 0) {
			scrollRowsToVisible(Arrays.copyOf(rows, found));
		}
	}

	/**
	 * Ensures rows (cells in the first column) are visible. Attempting
	 * scrollRectToVisible(getCellRect ...) doesn't handle cases where the rect
	 * is larger than the displayable area.
	 * 
	 * @param rows
	 *            the rows to display.
	 */
	public void scrollRowsToVisible(int[] rows) {
		if (rows.length <= 0) {
			return;
		}
		// The rectangle spans the first-column cells of all given rows. If it is already fully
		// inside the visible area nothing scrolls.
		Rectangle cell1 = getCellRect(rows[0], 0, true);
		if (rows.length > 1) {
			for (int i = 1; i < rows.length; i++) {
				cell1 = cell1.union(getCellRect(rows[i], 0, true));
			}
		}
		Rectangle view = getVisibleRect();
		// if cell1 is already visible, no need to adjust
		if ((view.y <= cell1.y) && ((view.y + view.height) >= (cell1.y + cell1.height))) {
			return;
		}
		// Keeps the current x and width and moves only vertically. The scroll is deferred to the
		// event queue so it runs after pending selection and layout work.
		view.y = cell1.y;
		view.height = cell1.height;
		final Rectangle visible = view;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				scrollRectToVisible(visible);
			}
		});
	}

	/**
	 * Update this list selection to show the the line at the given index as
	 * selected.
	 * 
	 * @param index
	 *            index of selected item
	 */
	public void setSelected(int index) {
		if (index >= 0 && index < this.getRowCount()) {
			ListSelectionModel smodel = this.getSelectionModel();
			smodel.setSelectionInterval(index, index);
		}
	}

	/**
	 * Update this list selection to show the the first line given as
	 * selected.
	 * 
	 * @param line
	 *            the line to be selected
	 */
	public void setSelected(AIFTableLine line) {
		setSelected(this.getRowForLine(line));
	}

	/**
	 * Returns the list line which would correspond to the given object by the
	 * associated renderer.
	 */
	public AIFTableLine createLine(Object toTransform) {
		return dataModel.createLine(toTransform);
	}

	/**
	 * Creates an array of lines which would correspond to the given array of
	 * objects by the associated renderer.
	 */
	public AIFTableLine[] createLines(Object toTransform) {
		return dataModel.createLines(toTransform);
	}

	/**
	 * Add a blank line to the table at the end
	 */
	public void addEmptyRow() {
		addRow(createLine(null));
	}

	/**
	 * Adds the attachment or reference to the table by defining a new row in
	 * the table and associating the row with a specific attachment or
	 * reference. The attachment may be of any type. The object will be used by
	 * the registered table renderers to produce a line.
	 * 
	 * @param comp
	 *            The attachment to be added and rendered.
	 */
	public AIFTableLine addRow(Object comp) {
		return dataModel.addRow(comp);
	}

	/**
	 * Adds an array of attachments or references to the table by defining a
	 * new row for each item in the array and associating the row with a
	 * specific attachment or reference.
	 * 
	 * @param linesToAdd
	 *            The Array of objects to be added and rendered.
	 */
	public void addRows(final Object linesToAdd) {
		AbstractAIFOperation aaoi = new AbstractAIFOperation() {
			public void executeOperation() throws Exception {
				dataModel.addRows(linesToAdd);
			}
		};
		// Rows are added by a queued operation, so they are not present yet when this returns.
		addRowsInternal(aaoi);
	}

	protected void addRowsInternal(AbstractAIFOperation operation) {
		final IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
		operationService.queueOperation(operation);
	}

	/**
	 * Inserts into the table a row associated with the AIFTableLine at index
	 * <code>index</code>. Shifts the line currently at that position (if any)
	 * and any additional adjacent lines to the right (adds one to their
	 * indices).
	 * 
	 * @param index
	 *            - index of where the attachment is located
	 * @param line
	 *            the AIFTableLine to insert
	 */
	public void insertRow(final int index, final AIFTableLine line) throws ArrayIndexOutOfBoundsException {
		dataModel.insertRow(index, line);
	}

	/**
	 * Inserts into the table rows associated with the AIFTableLines at index
	 * <code>index</code>. Shifts the lines currently at that position (if
	 * any) and any additional adjacent lines to the right (adds the number of
	 * elements in the array to their indices).
	 * 
	 * @param index
	 *            - index where to insert the lines
	 * @param lines
	 *            array of lines
	 */
	public void insertRows(final int index, final AIFTableLine[] lines) throws ArrayIndexOutOfBoundsException {
		dataModel.insertRows(index, lines);
	}

	/**
	 * Clears the table. This method ensures deletion occurs in the GUI
	 * thread.
	 */
	public synchronized void clear() {
		// Off the event thread the clear is deferred, so the table can still hold rows when this
		// returns.
		if (SwingUtilities.isEventDispatchThread()) {
			clearTable();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					clearTable();
				}
			});
		}
	}

	private void clearTable() {
		clearSelection();
		dataModel.removeAllRows();
		validate();
		repaint();
	}

	/**
	 * Removes all rows associated with the component comp. All rows associated
	 * with this component are removed, not only the first one !
	 * 
	 * @param component
	 *            The component whose rows are to be removed.
	 */
	public void remove(InterfaceAIFComponent component) {
		if (component != null) {
			// Walks backwards so removing a row doesn't shift the indices still to be checked.
			// Every matching row is removed, not just the first.
			for (int i = getRowCount() - 1; i >= 0; i--) {
				if (component.equals(getRowComponent(i))) {
					removeRow(i);
				}
			}
		}
	}

	/**
	 * Removes the given row of the table. After the deletion of the line,
	 * those that are under(following rows) are shifted up to fill the hole.
	 * 
	 * @param index
	 *            The index in the table of the row to be removed.
	 */
	public void removeRow(int index) {
		dataModel.removeRow(index);
	}

	/**
	 * Removes the given rows of the table. After the deletion of the line,
	 * those that are under(following rows) are shifted up to fill the hole.
	 * 
	 * @param firstIndex
	 *            The index in the table of the first row to be removed.
	 * @param lastIndex
	 *            The index in the table of the last row to be removed.
	 */
	public void removeRows(int firstIndex, int lastIndex) {
		dataModel.removeRows(firstIndex, lastIndex);
	}

	/**
	 * Removes all the rows in this table.
	 */
	public void removeAllRows() {
		// Unlike clear(), this also drops the sort icons and runs on the calling thread.
		clearHeaders();
		clearSelection();
		dataModel.removeAllRows();
		revalidate();
	}

	/**
	 * Updates the AIFComponent
	 * 
	 * @param component
	 *            The AIFComponent that has been changed.
	 */
	public void update(InterfaceAIFComponent component) {
		dataModel.update(component);
	}

	/**
	 * Gets the row at the index specified
	 * 
	 * @param index
	 *            integer location of the item in table
	 * @return The AIFComponentContext at the index specified
	 */
	public AIFComponentContext getRow(int index) {
		return dataModel.getRow(index);
	}

	/**
	 * Gets the row data at the index specified This is a convenience method
	 * which, while not as fast performance-wise, is sometimes easier to
	 * implement
	 * 
	 * @param index
	 *            row to get data for
	 * @return Object[] - array of data at the index
	 */
	public Object[] getRowData(int index) {
		int noOfColumns = getColumnCount();
		Object[] rowData = null;

		// An out-of-range index gives null. String values are trimmed, other values are returned
		// as they are.
		if (index >= 0 && index < getRowCount()) {
			rowData = new Object[noOfColumns];

			for (int i = 0; i < noOfColumns; i++) {
				rowData[i] = getValueAt(index, i);

				if (rowData[i] instanceof String) {
					rowData[i] = ((String) rowData[i]).trim();
				}
			}
		}

		return rowData;

	}

	/**
	 * Returns a <code>InterfaceAIFComponent</code> of the row at the index
	 * specified
	 * 
	 * @param index
	 *            row location in the table
	 * @return InterfaceAIFComponent - component at the row in the table
	 */
	public InterfaceAIFComponent getRowComponent(int index) {
		return AdapterUtil.getAdapter(dataModel.getRow(index), InterfaceAIFComponent.class);
	}

	/**
	 * Obtains the line at the given row.
	 * 
	 * @param row
	 *            index of the row
	 */
	public AIFTableLine getRowLine(int row) {
		return dataModel.getRowLine(row);
	}

	/**
	 * Gets the row index for a specified AIFTableLine
	 * 
	 * @param line
	 *            AIFTableLine lookup in table
	 * @return int - row of the line
	 */
	public int getRowForLine(AIFTableLine line) {
		int retVal = -1;
		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Matches by identity, not equals, and returns the first matching row or -1.
			AIFTableLine curLine = getRowLine(i);
			if (curLine == line) {
				retVal = i;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Returns an array of rows from the dataa model at the specified indices
	 * 
	 * @return array of rows in table
	 */
	public AIFComponentContext[] getRows(int[] indexList) {
		return dataModel.getRows(indexList);
	}

	/**
	 * Returns an array of components from the data model at the specified
	 * indices
	 * 
	 * @return array of Components in table
	 */
	public InterfaceAIFComponent[] getRowComponents(int[] indexList) {
		// Rows that don't adapt to a component are dropped. The result is null rather than empty
		// when nothing is left or no indices are given.
		InterfaceAIFComponent[] rowArray = null;
		if (indexList != null && indexList.length > 0) {
			AIFComponentContext[] aif_rows = dataModel.getRows(indexList);
			if (aif_rows != null) {
				ArrayList<InterfaceAIFComponent> ret_comps = new ArrayList<InterfaceAIFComponent>();
				for (int i = 0; i < aif_rows.length; i++) {
					AIFComponentContext row = aif_rows[i];
					InterfaceAIFComponent comp = AdapterUtil.getAdapter(row, InterfaceAIFComponent.class);
					if (comp != null) {
						ret_comps.add(comp);
					}
				}
				if (!ret_comps.isEmpty()) {
					rowArray = new InterfaceAIFComponent[ret_comps.size()];
					rowArray = ret_comps.toArray(rowArray);
				}
			}
		}
		return rowArray;
	}

	/**
	 * Returns an array of rowLines from the data a model at the specified
	 * row numbers
	 */
	public AIFTableLine[] getRowLines(int[] indices) {
		return dataModel.getRowLines(indices);
	}

	/**
	 * Returns an array of rows from the data a model at the specified row
	 * numbers, starting at <code>offset</code> and including
	 * <code>count</code> rows to the last row.
	 */
	public AIFComponentContext[] getRows(int offset, int count) {
		return dataModel.getRows(offset, count);
	}

	/**
	 * Returns an array of components from the data a model at the specified
	 * row numbers, starting at <code>offset</code> and including
	 * <code>count</code> rows to the last row.
	 */
	public InterfaceAIFComponent[] getRowComponents(int offset, int count) {
		// Unlike the index-array variant, this keeps one slot per row, so a row that doesn't adapt
		// leaves a null entry.
		InterfaceAIFComponent[] compList = null;
		AIFComponentContext[] aif_rows = dataModel.getRows(offset, count);
		if (aif_rows != null) {
			compList = new InterfaceAIFComponent[aif_rows.length];
			for (int i = 0; i < aif_rows.length; i++) {
				AIFComponentContext row = aif_rows[i];
				InterfaceAIFComponent comp = AdapterUtil.getAdapter(row, InterfaceAIFComponent.class);
				compList[i] = comp;
			}
		}
		return compList;
	}

	/**
	 * Returns an array of rowLines from the data a model at the specified row
	 * numbers, starting at <code>offset</code> and including
	 * <code>count</code> rows to the last row.
	 */
	public AIFTableLine[] getRowLines(int offset, int count) {
		return dataModel.getRowLines(offset, count);
	}

	/**
	 * Gets the selected(highlighted) rows
	 * 
	 * @return array of selected rows
	 */
	public AIFTableLine[] getSelected() {
		// Returns null, not an empty array, when nothing is selected.
		int[] indices = this.getSelectedRows();
		int len = this.getSelectedRowCount();
		AIFTableLine[] lines = null;
		if (len > 0) {
			lines = this.getRowLines(indices);
		}
		return lines;
	}

	/**
	 * Enables and disables the sorting
	 * 
	 * @param enable
	 *            whether to enable sorting
	 */
	public void setSortEnabled(boolean enable) {
		bSorted = enable;
	}

	/**
	 * Hook for saving table properties such as column order and column
	 * widths. Does nothing here.
	 */
	public synchronized void saveTableToPrefs() {
	}

	/*
	 * check if the property is displaying in the table. Return: true: the
	 * property is displaying false: the property is not displaying
	 */
	protected boolean isPropertyDisplaying(String property) {
		boolean isDisplaying = false;
		int columnCount = this.getColumnCount();
		// Null or blank names are never displaying. The name is trimmed before it is compared with
		// the model identifiers of the view columns.
		if ((property != null) && (property.trim().length() > 0)) {
			property = property.trim();
			for (int col = 0; !isDisplaying && (col < columnCount); col++) {
				isDisplaying = property.equals(this.getColumnPropertyName(col));
			}
		}
		return isDisplaying;
	}

	/**
	 * Gets the property name of the column at the given view index.
	 * 
	 * @param column
	 * 
	 * @return -- String : property name
	 */

	public String getColumnPropertyName(int column) {
		return dataModel.getColumnIdentifier(this.convertColumnIndexToModel(column));
	}

	public String[] getColumnPropertyNames() {
		int numColumns = this.getColumnCount();
		String[] columnNames = null;
		if (numColumns > 0) {
			columnNames = new String[numColumns];
			for (int idx = 0; idx < columnNames.length; idx++) {
				columnNames[idx] = dataModel.getColumnIdentifier(this.convertColumnIndexToModel(idx));
			}
			return columnNames;
		}
		return columnNames;
	}

	/**
	 * Gets the other id of the column at the given view index.
	 * 
	 * @param column
	 * 
	 * @return -- String : full name
	 */

	public String getColumnPropertyFullName(int column) {
		return dataModel.getColumnOtherId(this.convertColumnIndexToModel(column));
	}

	public String[] getColumnOtherIds() {
		int numColumns = this.getColumnCount();
		String[] columnNames = null;
		if (numColumns > 0) {
			columnNames = new String[numColumns];
			for (int idx = 0; idx < columnNames.length; idx++) {
				columnNames[idx] = dataModel.getColumnOtherId(this.convertColumnIndexToModel(idx));
			}
			return columnNames;
		}
		return columnNames;
	}

	public int getColumnIndex(String columnName) {
		int index = -1;
		if (columnName == null) {
			return index;
		}
		int numColumns = this.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			if (columnName.equals(getColumnPropertyName(i))) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Get AIFIdentifier according to proper name.
	 * 
	 * @param properName
	 * @return
	 */
	public AIFIdentifier getPropertyIdentifier(String properName) {
		AIFIdentifier identifier = null;
		if (properName == null) {
			return identifier;
		}
		AIFIdentifier tmpIdentifier;
		int count = this.getColumnCount();
		for (int idx = 0; idx < count; idx++) {
			tmpIdentifier = this.getColumnIdentifier(idx);
			// Compares against the text of each column id, in view order, and returns the first
			// match.
			if (properName.equals(tmpIdentifier.getColumnId().toString())) {
				identifier = tmpIdentifier;
				break;
			}
		}
		return identifier;
	}

	/**
	 * Replaces the header value of the given column with a button showing
	 * the header text, and installs a renderer that paints that button.
	 * 
	 * @param column
	 *            the column to change for the column
	 */
	protected void setColumnRenderer(TableColumn column) {
		TableCellRenderer renderer = new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// The header value must be the JComponent itself, as set by setColumnRenderer, or
				// this cast fails.
				JComponent component = (JComponent) value;
				return component;
			}
		};
		// The button text is fixed from the header value at install time. Later header value
		// changes replace the button.
		JButton sorter = new JButton(column.getHeaderValue().toString());
		sorter.setMargin(new Insets(0, 0, 0, 0));
		sorter.setHorizontalTextPosition(SwingConstants.LEFT);
		// set the renderer
		column.setHeaderRenderer(renderer);
		column.setHeaderValue(sorter);
	}

	/**
	 * gets the TC_Session connected to this table
	 */
	public AbstractAIFSession getSession() {
		// The session is looked up lazily from the active desktop application and cached.
		// setSession ignores null, so a cached session is never cleared.
		if (m_session == null) {
			m_session = AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
		}
		return m_session;
	}

	/**
	 * Set session for this table.
	 * 
	 * @param session
	 *            AbstractAIFSession instance.
	 */
	public void setSession(AbstractAIFSession session) {
		if (session != null) {
			m_session = session;
		}
	}

	/**
	 * Get all searchable properties of columns in table. for additional check
	 * if some columns are allowed to search. override this method.
	 * 
	 * @return
	 */
	public AIFIdentifier[] getSearchableProperties() {
		// return null when no colum exists.
		AIFIdentifier[] columnDescs = null;
		int columnCount = this.getColumnCount();

		// all can be searchable by default.

		if (columnCount > 0) {
			columnDescs = new AIFIdentifier[columnCount];
			for (int i = 0; i < columnCount; i++) {
				columnDescs[i] = dataModel.getTableColumnIdentifier(this.convertColumnIndexToModel(i));
			}

			return columnDescs;
		} else {
			return columnDescs;

		}

	}

	/**
	 * Get all sortable properties of columns in table. for additional check if
	 * some columns are allowed to sort. override this method.
	 * 
	 * @return
	 */
	public AIFIdentifier[] getSortingProperties() {
		return dataModel.getSortingProperties();
	}

	/**
	 * Got identifier of the column.
	 * 
	 * @param column
	 * @return
	 */
	public AIFIdentifier getColumnIdentifier(int column) {
		// Takes a view index and converts it to the model index. Out of range gives null.
		if ((column >= 0) && (column < this.getColumnCount())) {
			return dataModel.getTableColumnIdentifier(this.convertColumnIndexToModel(column));
		} else {
			return null;
		}
	}

	/**
	 * Hook for saving the sorting information. Does nothing here.
	 * 
	 * @throw Exception if someting wrong happen.
	 */
	protected void saveSortingInfo(AIFIdentifier[] columnDescs) throws Exception {

	}

	/**
	 * Sorts the column image (clientdata) with the opposite of the current
	 * image
	 * 
	 * @param aColumn
	 */
	public synchronized void sortColumn(int aColumn) {
		if (this.getRowCount() < 0) {
			return;
		}

		final int column = aColumn;
		String columnName = "";
		// do nothing when given index is not in the range of column.
		if (aColumn >= this.getColumnCount()) {
			return;
		}
		try {
			columnName = this.getColumnName(aColumn);
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);
		}
		IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
		// The sort runs as a queued operation, so this method returns before the data is
		// reordered. The column name is only used for the status text, and is empty if it could
		// not be read.
		operationService.queueOperation(new AbstractAIFOperation(m_reg.getString("sortingStatus") + " " + columnName) {

			public void executeOperation() throws Exception {
				boolean ascending = true;
				int sortDirection = 0;

				TableColumnModel columnModel = getColumnModel();
				if (column >= 0) {

					Object valueObj = null;
					try {
						valueObj = columnModel.getColumn(column).getHeaderValue();
					} catch (Exception ex) {
						logger.error(ex.getClass().getName(), ex);
					}
					if (valueObj instanceof JButton) {
						JButton button = (JButton) valueObj;
						// The header icon drives a three-step cycle. With no arrow the column is
						// sorted ascending, an ascending arrow leads to descending, and a
						// descending arrow clears the sort. The comparison is by identity, so it
						// only matches the shared icons set for a single-column sort. A numbered
						// multi-column icon matches neither, so clicking such a column sorts it
						// ascending.
						if (button.getIcon() == ascendingIcon) {
							ascending = false;
						} else if (button.getIcon() == descendingIcon) {
							sortDirection = DESCENDING;
						}
					}

					// current selections will be saved and set to current
					// selections again
					currentSelectedRows = getSelected();

					// ASCENDING here means "do a sort", with the direction taken from ascending.
					// DESCENDING means the column was already descending, so the sort is cleared.
					if (sortDirection == ASCENDING) {

						AIFIdentifier identifier = getColumnIdentifier(aColumn);
						identifier.setClientData(ascending);
						// Sort the data by this column
						AIFIdentifier[] columnDescs = new AIFIdentifier[] { identifier };
						dataModel.sortByColumns(columnDescs);

						setSortColumnIcon(columnDescs);
						saveSortingInfo(columnDescs);
					} else {
						sortColumns((AIFIdentifier[]) null);
						saveSortingInfo(null);
					}
				}
			}
		});
	}

	/**
	 * Sorts the column specified by the given name in the given directon. Sorts
	 * only when sortable direction can be set to the given direction.
	 * 
	 * @param columnName
	 * @param ascending
	 */
	public synchronized void sortColumn(String columnName, boolean ascending) {
		int index = this.getColumnIndex(columnName);
		AIFIdentifier[] tableDescs = null;
		if (index >= 0) {
			AIFIdentifier identifier = getColumnIdentifier(index);
			identifier.setClientData(Boolean.valueOf(ascending));
			tableDescs = new AIFIdentifier[] { identifier };

		}
		// An unknown column name leaves tableDescs null, so the call clears any existing sort
		// instead of doing nothing.
		this.sortColumns(tableDescs);
	}

	/**
	 * Sort columns with the given designated order and columns. Sorts only when
	 * sortable direction can be set to the given direction.
	 * 
	 * @param sortingColumns
	 */
	public synchronized void sortColumns(final AIFIdentifier[] sortingColumns) {
		// A null or empty array clears the sort and all header icons at once on the calling
		// thread. A real sort is queued and runs later.
		if (sortingColumns == null || sortingColumns.length < 1) {
			dataModel.sortByColumns((AIFIdentifier[]) null);
			setSortColumnIcon(null);
			return;
		}
		// only record the first tableDescs when multiple tableDescs exists.

		IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
		// The status text uses only the first sorting column.
		operationService.queueOperation(new AbstractAIFOperation(m_reg.getString("sortingStatus") + " " + sortingColumns[0]) {

			public void executeOperation() throws Exception {
				// current selections will be saved and set to current
				// selections again
				currentSelectedRows = getSelected();
				dataModel.sortByColumns(sortingColumns);
				saveSortingInfo(sortingColumns);
				setSortColumnIcon(sortingColumns);
			}
		});
	}

	/**
	 * Implementation of the table listener. Restores the selection saved
	 * before sorting once the table has been updated.
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// Restores the selection saved before a sort, once, on the first UPDATE event after it.
		// The field is then cleared so later updates don't reselect. Lines are matched by
		// identity, so the model must keep the same line instances across the sort.
		if (e.getType() == TableModelEvent.UPDATE && currentSelectedRows != null && currentSelectedRows.length != 0) {
			clearSelection();
			setSelected(currentSelectedRows);
			currentSelectedRows = null;
		}
	}

	/**
	 * Updates the header sorting icons to reflect the given sorting columns.
	 * Headers of columns that are not sorted get no icon.
	 */
	protected void setSortColumnIcon(AIFIdentifier[] sortingColumns) {
		int numCol = this.getColumnCount();
		TableColumnModel columnModel = getColumnModel();

		boolean deselect = false;
		boolean multiSort = false;

		if (sortingColumns == null || sortingColumns.length < 1) {
			deselect = true;
		}
		// The flag is true for exactly one sorting column. That column gets the shared ascending
		// or descending icon instance, which sortColumn(int) compares by identity. With two or
		// more columns, each sorted header gets a new numbered icon showing its 1-based position
		// in the sort order.
		if (sortingColumns != null && sortingColumns.length == 1) {
			multiSort = true;
		}

		for (int i = 0; i < numCol; i++) {
			Object value = columnModel.getColumn(i).getHeaderValue();
			// The button header is installed on first use, so any column may still have a plain
			// header value.
			if (!(value instanceof JButton)) {
				AIFTable.this.setColumnRenderer(columnModel.getColumn(i));
			}

			value = columnModel.getColumn(i).getHeaderValue();
			AIFIdentifier column_identifier = this.getColumnIdentifier(i);

			if (value instanceof JButton) {
				JButton button = (JButton) value;

				if (deselect) {
					button.setIcon(null);
				} else {
					boolean found = false;
					for (int j = 0; j < sortingColumns.length; j++) {
						AIFIdentifier c_identifier = sortingColumns[j];
						// Columns are matched by column id, not by identifier instance.
						if (c_identifier.getColumnId().equals(column_identifier.getColumnId())) {
							// Check if we can set an icon
							found = true;
							// Client data of every sorting identifier must hold a Boolean, true
							// meaning ascending, because it is unboxed here.
							boolean sortDirection = (Boolean) c_identifier.getClientData();
							if (multiSort) {
								button.setIcon(sortDirection ? ascendingIcon : descendingIcon);
							} else {
								button.setIcon(new UpDownArrowWithNumber(sortDirection ? ASCENDING : DESCENDING, j + 1, button.getFont()));
							}
							break;
						}
					}
					if (!found) {
						button.setIcon(null);
					}
				}
			}

		}
		getTableHeader().revalidate();
		getTableHeader().repaint();

	}

	/**
	 * Fills a StringBuilder with the text that is in the table: a header line
	 * with the column names followed by one line per row. The separater
	 * separates the columns from each other. When spacing is forced, every
	 * column but the last is padded or truncated to a common width.
	 * 
	 * @param separater
	 *            the string that separates the columns
	 * @param force_spacing
	 *            if it will force spacing between the columns and separators
	 * @param columns
	 *            the columns that need to be inserted if desired (else all)
	 * @return The StringBuilder of all the Text
	 */
	public StringBuilder getText(String separater, boolean force_spacing, int[] columns) {
		if (separater == null) {
			separater = ",";
		}
		int maxColumns = getColumnCount();
		// Null or empty means every column, in view order.
		if (columns == null || (columns != null && columns.length == 0)) {
			columns = new int[maxColumns];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = i;
			}
		}

		int selectedColumns = columns.length;
		int rows = getRowCount();
		StringBuilder returnBuffer = new StringBuilder();
		int[] lengths;
		lengths = new int[selectedColumns];

		// Only columns before the last get a fixed width. The width is the longest of the trimmed
		// header and every value's text, capped at the column width in characters. The last
		// column's length stays 0, so it is never padded or cut. Without forced spacing every
		// length is 0 and output is plain separated text.
		if (force_spacing) {
			for (int i = 0; i < selectedColumns - 1; i++) {
				lengths[i] = getColumnName(columns[i]).trim().length();
				for (int r = 0; r < rows; r++) {
					Object o = getValueAt(r, columns[i]);
					int value = o == null ? 0 : o.toString().length();
					if (value > lengths[i]) {
						lengths[i] = value;
					}
				}
				int maxValue = getColumnWidthInt(columns[i]);
				if (maxValue < lengths[i]) {
					lengths[i] = maxValue;
				}
			}
		}
		for (int c = 0; c < selectedColumns; c++) {
			String name = getColumnName(columns[c]);
			String separator = (c == selectedColumns - 1) ? "" : separater;
			returnBuffer.append(getEqualLengthString((name == null) ? "" : name.toString().trim(), lengths[c], separator));
		}

		// Each row starts with a newline, so the text has no trailing newline.
		for (int i = 0; i < rows; i++) {
			returnBuffer.append('\n');
			for (int c = 0; c < selectedColumns; c++) {
				Object obj = getValueAt(i, columns[c]);

				String separator = (c == selectedColumns - 1) ? "" : separater;
				returnBuffer.append(getEqualLengthString((obj == null) ? "" : obj.toString(), lengths[c], separator));
			}
		}
		return returnBuffer;
	}

	/**
	 * Appends the delimiter to the string and pads it with spaces up to the
	 * given spacing. If the string is longer than the spacing it is truncated
	 * to that length first. A spacing of zero or less only appends the
	 * delimiter.
	 * 
	 * @param name
	 *            the string that is there
	 * @param spacing
	 *            the minimum spacing that is allowed
	 * @param delimiter
	 *            the String that is to be inserted
	 * @return string with name appended
	 */
	protected String getEqualLengthString(String name, int spacing, String delimiter) {
		if (delimiter == null) {
			delimiter = "";
		}

		// Padding goes after the delimiter. For example ("abc", 5, ",") gives "abc,  ", and
		// ("abcdefg", 5, ",") gives "abcde,".
		StringBuilder buffer = new StringBuilder(name);
		if (spacing <= 0) {
			return buffer.append(delimiter).toString();
		}
		int value = buffer.length();
		if (value <= spacing) {
			value = spacing - value;
			buffer.append(delimiter);
			for (int i = 0; i < value; i++) {
				buffer.append(" ");
			}
		} else {
			buffer.delete(spacing, buffer.length());
			buffer.append(delimiter);
		}
		return buffer.toString();
	}

	/**
	 * Goes through all of the headers and removes the sorting icons
	 */
	protected void clearHeaders() {
		TableColumnModel columnModel = getColumnModel();
		int numCol = getColumnCount();
		for (int i = 0; i < numCol; i++) {
			Object value = null;
			try {
				value = columnModel.getColumn(i).getHeaderValue();
			} catch (Exception ex) {
				logger.error(ex.getClass().getName(), ex);
			}
			if (value instanceof JButton) {
				JButton button = (JButton) value;
				button.setIcon(null);
			}
		}

		getTableHeader().revalidate();
		getTableHeader().repaint();
	}

	/**
	 * Gets all the entries in the column
	 * 
	 * @param column
	 *            the column that the data is in
	 * @param c
	 *            optional collection the entries are also added to
	 * @return the strings that are there 0 => column length - 1
	 */
	public Object[] getColumnObjects(int column, Collection c) {
		int rows = getRowCount();
		// An empty table returns null and leaves the collection unchanged.
		if (rows <= 0) {
			return null;
		}
		Object[] data = new Object[rows];
		for (int i = 0; i < data.length; i++) {
			data[i] = getValueAt(i, column);
			if (c != null) {
				c.add(data[i]);
			}
		}
		return data;
	}

	public Frame getParentFrame() {
		Frame frame = null;
		try {
			frame = (Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this);
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);
		}
		return frame;
	}

	protected void addMouseListenerToHeaderInTable() {
		// Add a listener for the column header click event,

		listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent fieldEvent) {

				// only a plain left click without modifier keys sorts
				if (fieldEvent.getModifiers() != InputEvent.BUTTON1_MASK) {
					return;
				}

				if (!bSorted || getRowCount() <= 0) {
					return;
				}

				int col = getColumnModel().getColumnIndexAtX(fieldEvent.getX());
				// Only a plain single left click sorts, since the modifier check must equal
				// exactly BUTTON1_MASK, so shift or ctrl clicks are ignored. Nothing happens when
				// sorting is off or the table is empty.
				if ((fieldEvent.getClickCount() == 1) && (col != -1)) {
					AIFIdentifier descriptor = getColumnIdentifier(col);
					if (descriptor != null) {

						Object value = descriptor.getClientData();
						boolean sortDirection = true;
						// A stored Boolean is flipped before sorting, so each click reverses the
						// direction. Client data of another type is passed on unchanged.
						if (value instanceof Boolean) {
							sortDirection = ((Boolean) value).booleanValue();
							// direction is reversed.
							descriptor.setClientData(Boolean.valueOf(!sortDirection));
						}
						sortColumns(new AIFIdentifier[] { descriptor });
					}
				}
			}

			// Fires after header drags and resizes, so column order and widths can be saved.
			public void mouseReleased(MouseEvent theEvent) {
				saveTableToPrefs();
			}
		};

		this.getTableHeader().addMouseListener(listMouseListener);

	}

	/*
	 * Keeps the UI of the header renderers in sync with the table UI.
	 */
	public void updateUI() {
		int numCol = getColumnCount();

		TableColumnModel columnModel = getColumnModel();

		// Sort buttons live only as header values, not as child components, so they need their own
		// updateUI when the look and feel changes.
		for (int i = 0; i < numCol; i++) {
			Object value = columnModel.getColumn(i).getHeaderValue();
			if (value instanceof JComponent) {
				((JComponent) value).updateUI();

			}
		}
		super.updateUI();

	}

	/*
	 * Icon showing a sorting arrow followed by the sort position number.
	 */
	static class UpDownArrowWithNumber implements Icon {
		UpDownArrowWithNumber(int direction, int number, Font font) {
			upDownArrow = new UpDownArrow(direction);
			height = upDownArrow.getIconHeight();
			label = Integer.toString(number);
			// The number is drawn at three quarters of the arrow height with its baseline at seven
			// eighths. A 16 px arrow gives a 12 pt font drawn at y + 14, to the right of the
			// arrow, within twice the arrow's width.
			this.font = new Font(font.getName(), font.getStyle(), height * 3 / 4);
		}

		@Override
		public int getIconWidth() {
			return 2 * upDownArrow.getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return height;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			upDownArrow.paintIcon(c, g, x, y);

			g.setColor(SystemColor.controlShadow);
			Font originalFont = g.getFont();
			g.setFont(font);
			g.drawString(label, x + upDownArrow.getIconWidth(), y + 7 * height / 8);
			// Restores the caller's font so later painting with this Graphics is unaffected.
			g.setFont(originalFont);
		}

		private UpDownArrow upDownArrow;
		private String label;
		private Font font;
		private int height;
	}

	@Override
	protected ListSelectionModel createDefaultSelectionModel() {
		return new AIFListSelecitonModel(this);
	}

	@Override
	public ISelection getSelection() {
		return SwingRCPSelectionHelper.createSelection(getSelected());
	}

	@Override
	public void setSelection(ISelection selection) {
		
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_swingRCPSelectionHelper.addSelectionChangedListener(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_swingRCPSelectionHelper.removeSelectionChangedListener(listener);
	}
}
