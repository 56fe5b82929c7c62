/*
 * Serves as a Swing table model whose rows are AIFTableLine objects and whose columns are
 * AIFIdentifier entries; a column index is turned into a column id, and that id is the key used to
 * read or write a line's property. Rows enter through addRows or addRow, which pass the input to
 * createLines and createLine to build lines, append them, fire an insert event and then re-sort
 * with the stored keys through sortByColumns and sort. The model keeps two row lists: the visible
 * list that every row index refers to, and a full list that a filter set through setFiltedData is
 * taken from. Every structure or row event is also fired on a second table model when one is held.
 * Columns should be set before array-shaped row data is added, because createLine maps array
 * values onto the columns present at that moment.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.ArraySorter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AIFTableModel extends AbstractTableModel
{
    /**
     * Column definitions in view order; the column id of each entry is the key that lines are read
     * and written by.
     */
    private final List<AIFIdentifier> m_columnIdentifiers;

    /**
     * Rows currently shown, sorted and possibly filtered; every row index taken or returned by
     * this class refers to this list.
     */
    private List<AIFTableLine> m_componentData;
    /**
     * Full row list behind any filter. It is the same list object as m_componentData until a
     * filter is applied, and becomes that object again when the filter is cleared or removeAllRows
     * runs.
     */
    private List<AIFTableLine> m_originalComponentData;

    /**
     * Current sort keys, passed to each line as its comparing properties; when the first key's
     * client data is a Boolean it picks the sort direction. Null means no sorting is done.
     */
    private AIFIdentifier[] m_comparingIdentifiers;
    /**
     * Second model that, when non-null, receives the same structure, insert, delete and update
     * events fired by this model.
     */
    private AIFTableModel m_freezedTableModel;

    /**
     * Begins with no columns and no rows, and the visible and full row lists are one shared list.
     */
    public AIFTableModel()
    {
        m_columnIdentifiers = new ArrayList<AIFIdentifier>();
        m_componentData = new ArrayList<AIFTableLine>();
        m_originalComponentData = m_componentData;
    }

    /**
     * Each inner array is read as column id, column name and an optional other id.
     */
    public AIFTableModel(String[][] columnIdentifiers)
    {
        this();
        setColumnIdentifiers(columnIdentifiers);
    }

    /**
     * The same array is passed as ids and names, so each column's display name equals its id.
     */
    public AIFTableModel(String[] columnIdentifiers)
    {
        this();
        setColumnIdentifiers(columnIdentifiers, columnIdentifiers);
    }

    @Override
    public int getColumnCount()
    {
        return m_columnIdentifiers.size();
    }

    @Override
    public int getRowCount()
    {
        return m_componentData.size();
    }

    /**
     * Falls back from an empty name to the column id and then to the other id; for example, name
     * "" and id "object_name" gives "object_name". If all three are missing, the result is the
     * null or empty name.
     */
    @Override
    public String getColumnName(int index)
    {
        AIFIdentifier columnIdentifier = m_columnIdentifiers.get(index);
        String identifier = (String) columnIdentifier.getColumnName();
        if (identifier == null || identifier.length() <= 0)
        {
            if (columnIdentifier.getColumnId() != null)
            {
                identifier = columnIdentifier.getColumnId().toString();
            }
            else
            {
                if (columnIdentifier.getOtherId() != null)
                {
                    identifier = columnIdentifier.getOtherId().toString();
                }
            }
        }
        return identifier;
    }

    /**
     * May be null when the column was built without an id; getValueAt then shows " " for every
     * cell in that column.
     */
    public String getColumnIdentifier(int index)
    {
        AIFIdentifier columnIdentifier = m_columnIdentifiers.get(index);
        return (String) columnIdentifier.getColumnId();
    }

    public String getColumnOtherId(int index)
    {
        AIFIdentifier columnIdentifier = m_columnIdentifiers.get(index);
        return (String) columnIdentifier.getOtherId();
    }

    /**
     * An out-of-range index appends the column; for example, with 3 columns an index of 7 or -1
     * inserts at position 3. Existing lines are not rebuilt, so cells in the new column show " "
     * until a line holds a property for its id.
     */
    public void addColumn(int index, final String columnId, final String columnName, final String otherId)
    {
        final AIFIdentifier identifier = new AIFIdentifier(columnId, columnName, otherId);
        if (index < 0 || index > getColumnCount())
        {
            index = getColumnCount();
        }
        m_columnIdentifiers.add(index, identifier);
        fireTableStructureChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    /**
     * A null other id or an invalid index is ignored silently, and no event is fired, so a header
     * already on screen is not repainted.
     */
    public void setColumnOtherId(int index, Object otherId)
    {
        if (otherId != null && index >= 0 && index < getColumnCount())
        {
            AIFIdentifier columnIdentifier = m_columnIdentifiers.get(index);
            columnIdentifier.setOtherId(otherId);
        }
    }

    /**
     * Matches against display names, including their fallbacks, and returns the id of the first
     * matching column. Returns null when the name is null, when there are no columns or when
     * nothing matches.
     */
    public String getColumnIdentifier(String columnName)
    {
        String columnIdentifier = null;
        int columnCount = getColumnCount();
        if (columnCount > 0 && columnName != null)
        {
            for (int currentIndex = 0; currentIndex < columnCount; ++currentIndex)
            {
                String name = getColumnName(currentIndex);
                if (columnName == name || (name != null && columnName.equals(name)))
                {
                    columnIdentifier = getColumnIdentifier(currentIndex);
                    break;
                }
            }
        }
        return columnIdentifier;
    }

    /**
     * An invalid index throws from List.remove before any event is fired.
     */
    public void removeColumnIdentifier(int index)
    {
        m_columnIdentifiers.remove(index);
        fireTableStructureChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    public AIFIdentifier getTableColumnIdentifier(int index)
    {
        return m_columnIdentifiers.get(index);
    }

    /**
     * Returns null, not an empty array, when there are no columns; createLine passes this result
     * to the lines it builds from contexts.
     */
    public String[] getColumnIdentifiers()
    {
        String[] identifiers = null;
        int columnCount = getColumnCount();
        if (columnCount > 0)
        {
            identifiers = new String[columnCount];
            for (int currentIndex = 0; currentIndex < columnCount; ++currentIndex)
            {
                identifiers[currentIndex] = getColumnIdentifier(currentIndex);
            }
        }
        return identifiers;
    }

    /**
     * Always appends at the end, unlike addColumn, which takes a position.
     */
    public void addColumns(final String columnId, final String columnName, final String otherId)
    {
        final AIFIdentifier identifier = new AIFIdentifier(columnId, columnName, otherId);
        m_columnIdentifiers.add(identifier);
        fireTableStructureChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    /**
     * Resolves the view column to its id, so cells are looked up by id and not by position in the
     * line.
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        final String columnIdentifier = getColumnIdentifier(column);
        return getValueAt(row, columnIdentifier);
    }

    /**
     * Any missing value is shown as a single space. This covers a row out of range (a negative row
     * included, since List.get throws for it), a null column id, a null property, and a property
     * whose text is empty: for example, a property "" gives " ".
     */
    public Object getValueAt(int row, final String columnIdentifier)
    {
        Object value = null;
        Object rowLine = "";
        AIFTableLine line;
        try
        {
            line = m_componentData.get(row);
        }
        catch(IndexOutOfBoundsException ex)
        {
            return " ";
        }
        if (columnIdentifier != null)
        {
            rowLine = line.getProperty(columnIdentifier);
        }
        value = rowLine;
        if (value == null)
        {
            value = " ";
        }
        else if (value.toString() == null)
        {
            value = " ";
        }
        else if (value.toString().equals(""))
        {
            value = " ";
        }
        return value;
    }

    /**
     * Rows at or past the end are skipped. The property is written under the column's id, and no
     * change event is fired.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        final String columnIdentifier = getColumnIdentifier(column);
        AIFTableLine rowLine = null;
        if (row < m_componentData.size())
        {
            rowLine = m_componentData.get(row);
        }
        if (rowLine != null)
        {
            rowLine.setProperty(columnIdentifier, value);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * Compares components by identity (==), not equals, and refreshes every row whose context
     * holds this exact object, firing one update event per matching row.
     */
    public void update(InterfaceAIFComponent component)
    {
        if (component != null)
        {
            AIFComponentContext context;
            AIFTableLine rowLine;
            int rowCount = getRowCount();
            for (int row = 0; row < rowCount; ++row)
            {
                context = getRow(row);
                if (context != null)
                {
                    if (component == context.getComponent())
                    {
                        rowLine = getRowLine(row);
                        if (rowLine != null)
                        {
                            rowLine.refresh();
                            fireTableRowsUpdated(row, row);
                            if (m_freezedTableModel != null)
                            {
                                m_freezedTableModel.fireTableRowsUpdated(row, row);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A row outside 0..rowCount-1 is ignored without an exception or an event.
     */
    public void removeRow(int row)
    {
        boolean testRange = true;
        int rowCount = getRowCount();
        if (row < 0 || row >= rowCount)
        {
            testRange = false;
        }
        if (testRange)
        {
            m_componentData.remove(row);
            fireTableRowsDeleted(row, row);
            if (m_freezedTableModel != null)
            {
                m_freezedTableModel.fireTableRowsDeleted(row, row);
            }
        }
    }

    /**
     * The range is inclusive and is ignored as a whole if any bound is invalid. Rows are removed
     * from the end backwards so that earlier indexes do not shift; for example, for rows 2..4 it
     * removes 4, then 3, then 2.
     */
    public void removeRows(int startRow, int endRow)
    {
        boolean testRange = true;
        int rowCount = getRowCount();
        if (startRow < 0 || startRow > endRow || endRow >= rowCount)
        {
            testRange = false;
        }
        if (testRange)
        {
            for (int row = endRow; row >= startRow; --row)
            {
                m_componentData.remove(row);
            }
            fireTableRowsDeleted(startRow, endRow);
            if (m_freezedTableModel != null)
            {
                m_freezedTableModel.fireTableRowsDeleted(startRow, endRow);
            }
        }
    }

    /**
     * Only the visible list is cleared. Afterwards the full list is reset to that list, so if a
     * filter was active, the saved full list is dropped and both fields refer to the empty list.
     */
    public synchronized void removeAllRows()
    {
        int rowCount = getRowCount();
        if (rowCount > 0)
        {
            m_componentData.clear();
            fireTableRowsDeleted(0, rowCount - 1);
            if (m_freezedTableModel != null)
            {
                m_freezedTableModel.fireTableRowsDeleted(0, rowCount - 1);
            }
        }
        m_originalComponentData = m_componentData;
    }

    /**
     * Returns the first line built from the object, or null if none was built.
     */
    public AIFTableLine addRow(final Object object)
    {
        AIFTableLine addedLine = null;
        final AIFTableLine[] lines = addRows(object);
        if (lines != null && lines.length > 0)
        {
            addedLine = lines[0];
        }
        return addedLine;
    }

    /**
     * New lines are added only to the visible list; while a filter is active, the separate full
     * list returned by getAllData does not gain them.
     */
    public AIFTableLine[] addRows(final Object object)
    {
        final AIFTableLine[] lines = createLines(object);
        if (lines != null)
        {
            final int length = lines.length;
            final int rowCount = m_componentData.size();
            // Index of the last new row; for example, 5 existing rows plus 3 new ones give an
            // insert event for rows 5..7.
            final int size = rowCount + length - 1;
            for (int row = 0; row < length; ++row)
            {
                m_componentData.add(lines[row]);
                lines[row].setComparingProperties(m_comparingIdentifiers);
            }
            if (length > 0)
            {
                fireTableRowsInserted(rowCount, size);
                if (m_freezedTableModel != null)
                {
                    m_freezedTableModel.fireTableRowsInserted(rowCount, size);
                }
            }
            // Re-applies the stored keys, so new lines may not stay at the end; with null keys the
            // order is left unchanged.
            sortByColumns(m_comparingIdentifiers);
        }
        return lines;
    }

    /**
     * Returns null for an object of any type other than those tested here.
     */
    public AIFTableLine createLine(final Object object)
    {
        AIFTableLine tableLine = null;
        Object[] lineData = null;
        if (object instanceof Collection<?>)
        {
            // Collections and arrays are treated as the cell values of one row, in column order.
            lineData = ((Collection) object).toArray();
        }
        else if (object instanceof Object[])
        {
            lineData = (Object[]) object;
        }
        else if (object instanceof AIFComponentContext)
        {
            tableLine = new AIFTableLine((AIFComponentContext) object, getColumnIdentifiers());
        }
        else if (object instanceof InterfaceAIFComponent)
        {
            // Wraps a bare component in a new context that has no parent, so it is stored the same
            // way as a context row.
            tableLine = new AIFTableLine(new AIFComponentContext(null, (InterfaceAIFComponent) object, ""), getColumnIdentifiers());
        }
        else if (object instanceof AIFTableLine)
        {
            tableLine = (AIFTableLine) object;
        }
        else if (object == null)
        {
            tableLine = new AIFTableLine();
        }
        if (lineData != null)
        {
            final int dataLength = lineData.length;
            final int columnCount = getColumnCount();
            final HashMap hashMap = new HashMap();
            // Stops at whichever is shorter, the columns or the values; for example, with columns
            // a, b, c and values x, y, the line is {a=x, b=y} and c stays empty.
            for (int currentIndex = 0; currentIndex < columnCount && currentIndex < dataLength; ++currentIndex)
            {
                hashMap.put(getColumnIdentifier(currentIndex), lineData[currentIndex]);
            }
            tableLine = new AIFTableLine(hashMap);
        }
        return tableLine;
    }

    /**
     * Decides whether the object stands for many rows or for a single row, and returns an array of
     * one or more lines.
     */
    protected AIFTableLine[] createLines(final Object object)
    {
        Object[] lineObjectData = null;
        if (object instanceof Collection)
        {
            lineObjectData = ((Collection) object).toArray();
        }
        else if (object instanceof Object[])
        {
            lineObjectData = (Object[]) object;
        }
        else
        {
            AIFTableLine tableLine = createLine(object);
            // An unsupported object gives no line, so an empty line is used in its place.
            if (tableLine == null)
                tableLine = createLine(null);
            // Array.newInstance creates the array with the line's runtime class as its element
            // type.
            final AIFTableLine[] tableLineArray = (AIFTableLine[]) Array.newInstance(tableLine.getClass(), 1);
            tableLineArray[0] = tableLine;
            return tableLineArray;
        }
        if (lineObjectData instanceof AIFTableLine[])
        {
            // An array that is already made of lines is returned as it is, so its elements become
            // the rows without being copied.
            return (AIFTableLine[]) lineObjectData;
        }
        // Builds one row per element for arrays of components, contexts or arrays, or when the
        // first element is a component or a context. For example, {{"A","B"},{"C","D"}} gives two
        // rows, while {"A","B"} falls through and becomes one row.
        if (lineObjectData instanceof InterfaceAIFComponent[] || lineObjectData instanceof AIFComponentContext[] || lineObjectData instanceof Object[][] || (lineObjectData.length > 0 && (lineObjectData[0] instanceof InterfaceAIFComponent || lineObjectData[0] instanceof AIFComponentContext)))
        {
            final int length = lineObjectData.length;
            final AIFTableLine[] lines = new AIFTableLine[length];
            for (int index = 0; index < length; ++index)
            {
                lines[index] = this.createLine(lineObjectData[index]);
            }
            return lines;
        }
        // Any other array is the cell values of a single row.
        final AIFTableLine tableLine = createLine(lineObjectData);
        final AIFTableLine[] tableLineArray = (AIFTableLine[]) Array.newInstance(tableLine.getClass(), 1);
        tableLineArray[0] = tableLine;
        return tableLineArray;
    }

    /**
     * A negative row or a null line is ignored. A row of rowCount + 1 appends through addRow,
     * which also re-sorts; a row of rowCount inserts at the end without sorting; a larger row
     * makes List.add throw IndexOutOfBoundsException. A line inserted directly does not receive
     * the sort keys.
     */
    public void insertRow(final int row, final AIFTableLine line) throws ArrayIndexOutOfBoundsException
    {
        boolean criteria = false;
        if (row >= 0 && line != null)
        {
            criteria = true;
        }
        if (criteria)
        {
            if (row != getRowCount() + 1)
            {
                m_componentData.add(row, line);
                fireTableRowsInserted(row, row);
                if (m_freezedTableModel != null)
                {
                    m_freezedTableModel.fireTableRowsInserted(row, row);
                }
            }
            else
            {
                addRow(line);
            }
        }
    }

    /**
     * Inserts at consecutive positions so the lines keep their order; for example, a start of 2
     * with 3 lines places them at 2, 3 and 4.
     */
    public void insertRows(int startRow, final AIFTableLine[] lines) throws ArrayIndexOutOfBoundsException
    {
        boolean criteria = false;
        if (startRow >= 0 && lines != null)
        {
            criteria = true;
        }
        if (criteria)
        {
            int row = startRow;
            for (int length = lines.length, i = 0; i < length; ++i, ++row)
            {
                this.insertRow(row, lines[i]);
            }
        }
    }

    /**
     * Returns null for an out-of-range row or for a null line.
     */
    public AIFComponentContext getRow(final int row)
    {
        AIFComponentContext rowValue = null;
        try
        {
            if (m_componentData.get(row) != null)
            {
                rowValue = m_componentData.get(row).getContextComponent();
            }
        }
        catch(IndexOutOfBoundsException ex) {}
        return rowValue;
    }

    public AIFTableLine getRowLine(final int row)
    {
        AIFTableLine rowLine = null;
        try
        {
            rowLine = m_componentData.get(row);
        }
        catch(IndexOutOfBoundsException ex) {}
        return rowLine;
    }

    /**
     * Both bounds are inclusive. Rows out of range and rows without a context are skipped, and the
     * method returns null rather than an empty array when nothing is found.
     */
    public AIFComponentContext[] getRows(final int startRow, final int endRow)
    {
        final int end = endRow + 1;
        AIFComponentContext[] lines = null;
        final List<AIFComponentContext> contexts = new ArrayList<AIFComponentContext>();
        for (int row = startRow; row < end; ++row)
        {
            try
            {
                final AIFComponentContext context = m_componentData.get(row).getContextComponent();
                if (context != null)
                {
                    contexts.add(context);
                }
            }
            catch(IndexOutOfBoundsException ex) {}
        }
        if (!contexts.isEmpty())
        {
            lines = contexts.toArray(new AIFComponentContext[contexts.size()]);
        }
        return lines;
    }

    /**
     * The result has length endRow - startRow + 1 and matches the range slot by slot, with null
     * for rows out of range; an endRow below startRow - 1 gives a negative length and Array
     * creation throws.
     */
    public AIFTableLine[] getRowLines(final int startRow, final int endRow)
    {
        final int end = endRow + 1;
        final AIFTableLine[] rows = new AIFTableLine[end - startRow];
        for (int row = startRow, index = 0; row < end; ++row, ++index)
        {
            try
            {
                rows[index] = m_componentData.get(row);
            }
            catch(IndexOutOfBoundsException ex)
            {
                rows[index] = null;
            }
        }
        return rows;
    }


    /**
     * Unlike the overload for lines, this result is compacted: rows without a context are dropped,
     * so positions do not line up with the input. It returns null for null or empty input or when
     * no contexts are found.
     */
    public AIFComponentContext[] getRows(final int[] rows)
    {
        AIFComponentContext[] lines = null;
        if (rows != null)
        {
            final int length = rows.length;
            if (length > 0)
            {
                final List<AIFComponentContext> contexts = new ArrayList<AIFComponentContext>();
                for (int i = 0; i < length; ++i)
                {
                    final AIFComponentContext context = getRow(rows[i]);
                    if (context != null)
                    {
                        contexts.add(context);
                    }
                }
                if (!contexts.isEmpty())
                {
                    lines = contexts.toArray(new AIFComponentContext[contexts.size()]);
                }
            }
        }
        return lines;
    }

    /**
     * The result has the same length as the input and matches it slot by slot, with null for
     * invalid rows; null input gives null, and empty input gives an empty array.
     */
    public AIFTableLine[] getRowLines(final int[] rows)
    {
        AIFTableLine[] lines = null;
        if (rows != null)
        {
            final int length = rows.length;
            lines = new AIFTableLine[length];
            if (length > 0)
            {
                for (int i = 0; i < length; ++i)
                {
                    lines[i] = this.getRowLine(rows[i]);
                }
            }
        }
        return lines;
    }

    /**
     * Uses List.contains, so a match is decided by the line's equals.
     */
    public boolean isInTable(final AIFTableLine line)
    {
        boolean rv = false;
        if (line != null)
        {
            rv = m_componentData.contains(line);
        }
        return rv;
    }

    /**
     * Checks each row's context with equals and stops at the first match.
     */
    public boolean isInTable(final AIFComponentContext context)
    {
        boolean rv = false;
        if (context != null)
        {
            final int length = getRowCount();
            for (int i = 0; !rv && i < length; ++i)
            {
                final AIFComponentContext row = this.getRow(i);
                rv = (row != null && row.equals(context));
            }
        }
        return rv;
    }

    /**
     * Uses equals on components, whereas update matches rows by identity.
     */
    public boolean isInTable(final InterfaceAIFComponent component)
    {
        boolean rv = false;
        if (component != null)
        {
            final int length = getRowCount();
            for (int i = 0; !rv && i < length; ++i)
            {
                final AIFComponentContext row = this.getRow(i);
                final InterfaceAIFComponent rowComponent = (row == null) ? null : row.getComponent();
                rv = (rowComponent != null && rowComponent.equals(component));
            }
        }
        return rv;
    }

    /**
     * Returns -1 for a null line or for a line that is not in the visible list.
     */
    public int getRowForLine(final AIFTableLine line)
    {
        int rv = -1;
        if (line != null)
        {
            rv = m_componentData.indexOf(line);
        }
        return rv;
    }

    /**
     * Returns the stored array itself, so any change made to it also changes this model's keys.
     */
    public AIFIdentifier[] getSortingProperties()
    {
        return m_comparingIdentifiers;
    }

    /**
     * Reads the direction the same way sort does: true unless the first key carries a Boolean
     * false.
     */
    public boolean isSortingAscending()
    {
        boolean ret = true;
        if (m_comparingIdentifiers != null && m_comparingIdentifiers.length > 0)
        {
            Object data = m_comparingIdentifiers[0].getClientData();
            if (data instanceof Boolean)
            {
                ret = ((Boolean) data).booleanValue();
            }
        }
        return ret;
    }

    /**
     * Has no effect here; sortByColumns calls it once for each date key every time it runs.
     */
    protected void cacheProperties(final AIFIdentifier[] properties)
    {
    }

    /**
     * The keys are stored before the row-count check, so a table with 0 or 1 rows still keeps them
     * for later addRows calls.
     */
    public void sortByColumns(final AIFIdentifier[] comparingIdentifiers)
    {
        m_comparingIdentifiers = comparingIdentifiers;
        if (getRowCount() <= 1)
        {
            return;
        }
        if (comparingIdentifiers != null)
        {
            for (AIFIdentifier identifier : comparingIdentifiers)
            {
                final int propType = identifier.getPropertyType();
                // -1: type unknown yet, 2: date property, 8: string property
                if (propType == -1)
                {
                    // Runs only while the type is unknown; once set to 2 or 8 the type stays on
                    // the identifier, so isDateProperty is asked only once per key. This class's
                    // isDateProperty returns false, so here such keys become 8.
                    boolean dateProcessing = isDateProperty((String) identifier.getColumnId());
                    identifier.setPropertyType(dateProcessing ? 2 : 8);
                }
                if (identifier.getPropertyType() == 2)
                {
                    cacheProperties(new AIFIdentifier[]
                    { identifier });
                }
            }
        }
        // Each line receives the key array so that the sorter can compare lines by these
        // properties.
        int count = (m_componentData == null) ? 0 : m_componentData.size();
        for (int rowIndex = 0; rowIndex < count; ++rowIndex)
        {
            final AIFTableLine line = this.getRowLine(rowIndex);
            if (line != null)
            {
                line.setComparingProperties(this.m_comparingIdentifiers);
            }
        }
        sort();
    }

    /**
     * Does nothing without keys. The direction comes from the first key only, and a single update
     * event covers every row, because any row may have moved.
     */
    protected void sort()
    {
        if (getRowCount() <= 0)
        {
            return;
        }
        boolean ascending = true;
        if (m_comparingIdentifiers != null && m_comparingIdentifiers.length > 0)
        {
            Object data = m_comparingIdentifiers[0].getClientData();
            if (data instanceof Boolean)
            {
                ascending = ((Boolean) data).booleanValue();
            }
            // Sorts the visible list in place; while a filter is active, the separate full list
            // keeps its order.
            ArraySorter.sort(m_componentData, ascending);
            int rowCount = this.getRowCount() - 1;
            fireTableRowsUpdated(0, rowCount);
            if (m_freezedTableModel != null)
            {
                m_freezedTableModel.fireTableRowsUpdated(0, rowCount);
            }
        }
    }

    /**
     * Returns false here; a subclass can override it to mark columns as dates.
     */
    protected boolean isDateProperty(final String identifier)
    {
        return false;
    }

    /**
     * A null array clears every column. An inner array with fewer than two entries throws, and
     * lines that already exist are not rebuilt for the new columns.
     */
    public void setColumnIdentifiers(final String[][] identifierArray)
    {
        final int length = (identifierArray == null) ? 0 : identifierArray.length;
        m_columnIdentifiers.clear();
        for (int index = 0; index < length; ++index)
        {
            final AIFIdentifier identifier = new AIFIdentifier(identifierArray[index][0], identifierArray[index][1]);
            try
            {
                // An inner array with only an id and a name throws here; the exception is
                // swallowed and the column keeps no other id.
                identifier.setOtherId(identifierArray[index][2]);
            }
            catch(Exception ex) {}
            m_columnIdentifiers.add(identifier);
        }
        fireTableStructureChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    /**
     * The column count is the shorter of the two arrays; for example, 3 ids with 2 names give 2
     * columns, and the third id is dropped.
     */
    public void setColumnIdentifiers(final String[] columnIdentifiers, final String[] columnNames)
    {
        int columnIdentifiersLength = (columnIdentifiers == null) ? 0 : columnIdentifiers.length;
        final int columnNamesLength = (columnNames == null) ? 0 : columnNames.length;
        if (columnIdentifiersLength > columnNamesLength)
        {
            columnIdentifiersLength = columnNamesLength;
        }
        m_columnIdentifiers.clear();
        for (int index = 0; index < columnIdentifiersLength; ++index)
        {
            AIFIdentifier identifier = new AIFIdentifier(columnIdentifiers[index], columnNames[index]);
            m_columnIdentifiers.add(identifier);
        }
        fireTableStructureChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    /**
     * The other ids may be shorter or null; columns past the end of that array get no other id.
     */
    public void setColumnIdentifiers(final String[] columnIdentifiers, final String[] columnNames, final String[] otherIds)
    {
        int columnIdentifiersLength = (columnIdentifiers == null) ? 0 : columnIdentifiers.length;
        final int columnNamesLength = (columnNames == null) ? 0 : columnNames.length;
        if (columnIdentifiersLength > columnNamesLength)
        {
            columnIdentifiersLength = columnNamesLength;
        }
        m_columnIdentifiers.clear();
        final int otherIdsCount = (otherIds == null) ? 0 : otherIds.length;
        for (int index = 0; index < columnIdentifiersLength; ++index)
        {
            final AIFIdentifier identifier = new AIFIdentifier(columnIdentifiers[index], columnNames[index]);
            if (index < otherIdsCount)
            {
                identifier.setOtherId(otherIds[index]);
            }
            m_columnIdentifiers.add(identifier);
        }
        fireTableStructureChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    /**
     * Returns a copy of the full, unfiltered list, so changes made to the result do not affect the
     * model.
     */
    public List<AIFTableLine> getAllData()
    {
        return new ArrayList<AIFTableLine>(m_originalComponentData);
    }

    /**
     * A null list restores the full list as the visible rows. Any other list becomes the visible
     * rows as a copy.
     */
    public void setFiltedData(List<AIFTableLine> list)
    {
        if (list == null)
        {
            m_componentData = m_originalComponentData;
        }
        else
        {
            // On the first filter, the full list becomes its own copy, so the two lists can
            // diverge. After a filter is cleared they are one object again, and the next filter
            // splits them once more.
            if (m_originalComponentData == m_componentData)
            {
                m_originalComponentData = new ArrayList<AIFTableLine>(m_originalComponentData);
            }
            m_componentData = new ArrayList<AIFTableLine>(list);
        }
        fireTableDataChanged();
        if (m_freezedTableModel != null)
        {
            // The second model receives a structure-changed event here, not the data-changed event
            // fired on this model.
            m_freezedTableModel.fireTableStructureChanged();
        }
    }

    /**
     * start and end must be valid and inclusive with start <= end; to must be at most rowCount -
     * 1, otherwise List.add throws partway through the move. For example, with [A,B,C,D,E], moving
     * 1..2 to 4 removes B and then C from index 1 and appends each, giving [A,D,E,B,C].
     */
    public void moveRow(int start, int end, int to)
    {
        if (start < 0 || start >= getRowCount())
        {
            throw new ArrayIndexOutOfBoundsException(start);
        }
        if (end < 0 || end >= getRowCount())
        {
            throw new ArrayIndexOutOfBoundsException(end);
        }
        if (start > end)
        {
            throw new ArrayIndexOutOfBoundsException();
        }

        // A target inside the block would leave the order unchanged, so no move is made and no
        // event is fired.
        if (start <= to && to <= end)
        {
            return;
        }

        // moveDown means the target lies before the block. Each later line then goes one slot
        // after the previous one, so the block keeps its order. Otherwise each line is taken from
        // the block's start, where the rest of the block moves up to.
        boolean moveDown = to < start;
        // Worked case for moving toward the front: with [A,B,C,D,E], moving 2..3 to 0 gives
        // [C,A,B,D,E] and then [C,D,A,B,E].
        for (int i = start; i <= end; i++)
        {
            int from = moveDown ? i : start;
            AIFTableLine line = m_componentData.get(from);
            m_componentData.remove(from);
            m_componentData.add(to, line);
            if (moveDown)
                to++;
        }
        fireTableDataChanged();
        if (m_freezedTableModel != null)
        {
            m_freezedTableModel.fireTableDataChanged();
        }
    }

    public AIFTableModel getFreezedTableModel()
    {
        return null;
    }
}
