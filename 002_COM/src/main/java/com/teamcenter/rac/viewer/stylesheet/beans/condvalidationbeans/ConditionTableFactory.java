package com.teamcenter.rac.viewer.stylesheet.beans.condvalidationbeans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Creates and fills a sortable {@link Table} for displaying Condition data.
 * 
 */
@SuppressWarnings("PMD.ShortVariable")
public final class ConditionTableFactory {
    /**
     * The index that {@link TableItem} objects are for while the items are being sorted. Using this, we can keep the items row location even though
     * sorting is occurring.
     */
    private static final String ORIGINAL_INDEX = "original_index";

    /** The condition table for display the Condition data. */
    private Table                       conditionTable;
    
    /**
     * The caller sets new layout data after construction, which replaces the span values applied
     * in addTable.
     */
    public ConditionTableFactory(final Composite parent, final int flag, final int columnwidth,
            final String[] columnnames, final int[] colAlignments, 
            final String[][] tableContects, final int skipcolumn, final int verticalSpan) {
        addTable(parent, flag, columnwidth, columnnames, colAlignments, tableContects, skipcolumn, verticalSpan);
    }

    /**
     * Adds this table to the given container
     * 
     * @param container - the container to add this table to
     * @param style - the style of this table
     * @param cWidth - width for the amount columns
     * @param cNames - names of the columns in this table
     * @param cAlignments - array of alignments for columns
     * @param checkBoxArray - rows of cell text to add initially
     * @param skipcolumn - horizontal space this table extends
     * @param vSpan - vertical space this table extends
     */
    private void addTable(final Composite container, final int style, final int cWidth, final String[] cNames,
            final int[] cAlignments, final String[][] checkBoxArray, final int skipcolumn, final int vSpan) {
        // Create table
        conditionTable = new Table(container, style | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
        conditionTable.setHeaderVisible(true);
        conditionTable.setLinesVisible(true);

        final GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = skipcolumn;
        gridData.verticalSpan = vSpan;
        conditionTable.setLayoutData(gridData);

        // Create table columns
        final int columns = cNames.length;
        final int[] sequenceOfColumns =  new int[columns];
        int colCount = 0;
        for (; colCount < columns; colCount++) {
            addTableColumn(cAlignments[colCount], cNames[colCount], cWidth);
            sequenceOfColumns[colCount] = colCount;
        }

        // The identity order keeps the display order equal to the creation order, so cell indices
        // match what the user sees.
        conditionTable.setColumnOrder(sequenceOfColumns);
        // Add table contents
        addTableContents(checkBoxArray);
        // The vertical bar is shown even when every row fits.
        conditionTable.getVerticalBar().setVisible(true);
    }

    /**
     * Adds a table column
     * 
     * @param align - column text alignment
     * @param text - text in column header
     * @param width - column with
     */
    private void addTableColumn(final int align, final String text, final int width) {
        if (conditionTable == null) {
            return;
        }

        final TableColumn tc = new TableColumn(conditionTable, align);
        tc.setText(text);
        tc.setResizable(true);
        tc.setWidth(width);
        // sortTableItems unboxes this data as a Boolean sortable flag, so every column in the
        // table must carry a Boolean.
        tc.setData(true);
        tc.addListener(SWT.Selection, new ColumnSortListener());
    }

    /**
     * Adds the contents to the table model of {@link ConditionTableFactory#conditionTable}.
     * 
     * @param contents The row-column contents of the table.
     */
    public void addTableContents(final String[][] contents) {
        // Null or empty input is a no-op, so no re-sort takes place.
        if (conditionTable == null || contents == null || contents.length <= 0) {
            return;
        }

        for (int rowCount = 0; rowCount < contents.length; rowCount++) {
            String [] rowContent = contents[rowCount];
            final TableItem item = new TableItem(conditionTable, SWT.NONE);
            item.setText(rowContent);
            // The index counts from 0 within this call only. Rows added by a later call reuse 0,
            // 1, ... .
            item.setData(ORIGINAL_INDEX, Integer.valueOf(rowCount));
        }
        // New rows are appended unsorted. This re-sort puts the whole table back in the current
        // sort order.
        columnSortNotifyListeners(conditionTable);
    }

    /**
     * Sorting listener which specially processes numbers and strings.
     */
    private static class ColumnSortListener implements Listener, Comparator<SWTSortHolder> {
        public void handleEvent(final Event e) {
            final TableColumn column = (TableColumn) e.widget;
            final Table table = column.getParent();

            sortTableItems(column, table);
        }

        /**
         * Sorts the given {@code Table}.
         * 
         * @param column Column used for sorting.
         * @param table {@code Table} to be sorted.
         */
        private void sortTableItems(final TableColumn column, final Table table) {
            final boolean sortable = (Boolean) column.getData();
            final int columnIndex = table.indexOf(column);

            if (sortable) {
                final TableColumn sortColumn = table.getSortColumn();
                final int currentDirection = table.getSortDirection();

                int direction = SWT.UP;
                if (column == sortColumn) {
                    // Clicking the same column again toggles the direction. A different column
                    // always starts ascending.
                    direction = currentDirection == SWT.UP ? SWT.DOWN : SWT.UP;
                } else {
                    table.setSortColumn(column);
                }
                table.setSortDirection(direction);

                final TableItem[] items = table.getItems();
                final int totalItems = items.length;

                final Object[] columnVals = getColumnValues(items, columnIndex);
                final List<SWTSortHolder> list = new ArrayList<SWTSortHolder>();

                for (int index = 0; index < totalItems; index++) {
                    final SWTSortHolder holder = new SWTSortHolder(columnVals[index], items[index]);
                    list.add(holder);
                }

                // The list is sorted ascending once and reversed for descending, so a single
                // comparator is enough.
                Collections.sort(list, this);
                if (direction == SWT.DOWN) {
                    Collections.reverse(list);
                }

                final int totalCols = table.getColumnCount();
                // SWT cannot move a TableItem, so each row is rebuilt at its sorted position. Only
                // the cell texts and ORIGINAL_INDEX carry over; any other item data is lost.
                for (int index = 0; index < totalItems; index++) {
                    final SWTSortHolder holder = list.get(index);

                    final String[] values = new String[totalCols];
                    int valueIndex = 0;

                    final TableItem tableItem = holder.getTableItem();
                    while (valueIndex < totalCols) {
                        values[valueIndex] = tableItem.getText(valueIndex);
                        valueIndex++;
                    }
                    final Object originalLocation = tableItem.getData(ORIGINAL_INDEX);

                    tableItem.dispose();
                    // Rows 0..index-1 are already rebuilt and the disposed old item no longer
                    // counts. Inserting at index places the row after them and before the old rows
                    // still waiting.
                    final TableItem newItem = new TableItem(table, SWT.NONE, index);

                    newItem.setText(values);

                    newItem.setData(ORIGINAL_INDEX, originalLocation);
                }
            }
        }

        /**
         * Performs comparison operations on the specific classes.
         * 
         * @see java.util.Comparator#compare(java.lang.Object,
         *      java.lang.Object)
         */
        public int compare(final SWTSortHolder arg0, final SWTSortHolder arg1) {
            final Object iCurrent = arg0.getObject();
            final Object iNext = arg1.getObject();

            Class<?> compareClass = null;
            // The first value decides the comparison type. getColumnValues returns either all
            // Doubles or all Strings, so both casts match.
            if (iCurrent instanceof Double)
            {
                compareClass = Number.class;
            }
            else
            {
                compareClass = String.class;
            }

            final int value = compareTo(compareClass, iCurrent, iNext);
            return value;
        }

        /**
         * Converts an Object id to the given class type, then performs
         * the compareTo method of that class.<br>
         * <b>*Note:</b><br>
         * This performs checks on <code>String</code> and <code>Number</code>
         * 
         * @param <T> the type class to compare against
         * @param tClass the class type for the given data objects
         * @param obj1 the first of two objects
         * @param obj2 the second of two objects
         * 
         * @return zero, a value less than zero, or a value greater than zero, depending on the evaluation between object 1 and object 2.
         *         If the given type does not match String or Number, then zero will be returned.
         */
        private <T> int compareTo(final Class<T> tClass, final Object obj1, final Object obj2) {
            int result = 0;
            if (tClass.equals(String.class)) {
                final String tmp1 = (String) obj1;
                final String tmp2 = (String) obj2;
                // Text sorts case-insensitively, so "abc" and "ABC" compare as equal.
                result = tmp1.compareToIgnoreCase(tmp2);
            } else if (tClass.equals(Number.class)) {
                final Double tmp1 = (Double) obj1;
                final Double tmp2 = (Double) obj2;
                result = tmp1.compareTo(tmp2);
            }
            return result;
        }

        /**
         * Gets an array from the given table that matches the given {@code columnIndex}.
         * 
         * @param items {@code TableItem} array to process.
         * @param columnIndex The column index to read.
         * 
         * @return An array constructed of values located in the given column.
         */
        private Object[] getColumnValues(final TableItem[] items, final int columnIndex) {
            final String[] sColMatrix = new String[items.length];
            final Double[] dColMatrix = new Double[items.length];

            int index = 0;
            boolean useNumbers = false;
            while (index < items.length) {
                final String value = items[index].getText(columnIndex);

                /* Check if we are working with numbers or strings. If the
                 * processed value is "NaN" (Not-A-Number), then we have a real
                 * String and return that sorted over the Double values. */
                final Double toNumber = removeAlpha(value);
                // Double.compareTo treats NaN as equal to NaN, whereas == would never be true
                // here.
                if (toNumber.compareTo(Double.NaN) == 0) {
                    useNumbers = false;
                } else {
                    // Numeric sorting is used only when every row holds a number; a single text
                    // row keeps the whole column in text mode.
                    useNumbers = index == 0 || useNumbers;
                }

                dColMatrix[index] = toNumber;
                sColMatrix[index] = value;
                index++;
            }

            Object[] retArray = sColMatrix;
            if (useNumbers) {
                retArray = dColMatrix;
            }

            return retArray;
        }

        /**
         * Removes any non-numbers from the given string.
         * 
         * @param str Processed string.
         * 
         * @return numeric representation of the given string.
         */
        private double removeAlpha(final String str) {
            double dValue = Double.NaN;
            // A plain integer such as "42" does not match and stays NaN. "1.5" and "10abc" do
            // match.
            final Pattern value = Pattern.compile("(?:(?:[0-9]+\\,)+[0-9]+(?:\\.|\\,)[0-9]+)|(?:[0-9]+(?:\\.|\\,)[0-9]+)"
                    + "|(?:[0-9]+[A-Za-z]+)");
            final Matcher matcher = value.matcher(str);

            if (matcher.find()) {
                // Everything except digits, spaces and dots is removed. For example, "10abc"
                // becomes 10.0 and "3,5" becomes "35", giving 35.0. Internal spaces ("1 5") fail
                // to parse and give NaN.
                final String temp = str.replaceAll("[^0-9 \\.]*", "");
                try {
                    dValue = Double.parseDouble(temp);
                } catch (final NumberFormatException nfe) {
                    dValue = Double.NaN;
                }
            }
            return dValue;
        }
    }

     private static class SWTSortHolder {
        private Object    object;

        private TableItem item;

        public SWTSortHolder(final Object o, final TableItem i) {
            object = o;
            item = i;
        }

        public Object getObject() {
            return object;
        }

        public TableItem getTableItem() {
            return item;
        }
    }

    /**
     * Will notify this table column of the current user selections.
     * 
     * @param table SWT Table being used.
     */
    public void columnSortNotifyListeners(final Table table) {

        TableColumn tableColumn = table.getSortColumn();
        if (tableColumn == null) {
            // Before any sort has been chosen, column 0 is used.
            tableColumn = table.getColumn(0);
        }

        /* By changing our sort direction, we force the notify system to actually
         * notify and process the given column with our own sorting. */
        int currentDirection = table.getSortDirection();
        // The listener flips the direction back, so an existing direction is kept. On the first
        // call the table has no sort column, so the listener starts column 0 ascending.
        if (currentDirection == SWT.UP) {
            currentDirection = SWT.DOWN;
        } else {
            currentDirection = SWT.UP;
        }

        table.setSortDirection(currentDirection);
        final Event evt = new Event();
        evt.widget = tableColumn;
        tableColumn.notifyListeners(SWT.Selection, evt);
    }
    
    public Table getConditionTable() {
        return this.conditionTable;
    }
}
