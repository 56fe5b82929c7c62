/*
 * Presents rows of AIFTableLine objects as a Swing table model, with columns defined by a list of
 * AIFIdentifier entries that map each column index to a row property id. Cell reads go from column
 * index to column id to the line's property. Rows enter through addRows, which turns components,
 * contexts, lines, arrays or collections into lines via createLines and createLine, hands each
 * line the current sort identifiers and re-sorts with ArraySorter. Two list fields share state:
 * m_componentData is what the table shows, and m_originalComponentData is the unfiltered list.
 * Both point at one list until setFiltedData applies a filter, and a null filter joins them again.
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

// 基础表格模型类
public class AIFTableModel extends AbstractTableModel {
    // 列标识符列表
    private final List<AIFIdentifier> m_columnIdentifiers;
    // 原始组件数据
    private List<AIFTableLine> m_originalComponentData;
    // 组件数据列表
    private List<AIFTableLine> m_componentData;
    // 排序条件
    private AIFIdentifier[] m_comparingIdentifiers;

    // 初始化表格
    public AIFTableModel() {
        // Created once and never replaced, because the field is final; every setter clears and
        // refills this same list.
        m_columnIdentifiers = new ArrayList();
        m_componentData = new ArrayList<>();
        // Both fields start as the same list, so rows added before any filter show up in both;
        // setFiltedData tests this identity to decide whether to copy.
        m_originalComponentData = m_componentData;
    }

    // 通过二维字符串数组设置表格列信息
    public AIFTableModel(String[][] arrayOfIdentifier) {
        this();
        setColumnIdentifiers(arrayOfIdentifier);
    }


    // 通过字符串数组设置表格列标识和标题
    public AIFTableModel(String[] strings) {
        // The same strings serve as both column ids and column titles.
        this();
        setColumnIdentifiers(strings, strings);
    }

    // 设置表格头
    public void setColumnIdentifiers(String[][] arrayOfIdentifier) {
        // A null array counts as zero columns, so the header is cleared and the structure event
        // still fires.
        int i = arrayOfIdentifier == null ? 0 : arrayOfIdentifier.length;

        m_columnIdentifiers.clear();
        for (int j = 0; j < i; j++) {
            AIFIdentifier aifidentifier = new AIFIdentifier(arrayOfIdentifier[j][0], arrayOfIdentifier[j][1]);
            // A third entry, when present, becomes the other id; a two-entry inner array makes the
            // index access throw, and the empty catch leaves that column with no other id.
            try {
                aifidentifier.setOtherId(arrayOfIdentifier[j][2]);
            } catch (Exception ex) {
            }
            m_columnIdentifiers.add(aifidentifier);
        }
        fireTableStructureChanged();
    }

    // 返回表格列数
    public int getColumnCount() {
        return m_columnIdentifiers.size();
    }

    // 返回表格行数
    public int getRowCount() {
        // Counts the displayed list, so while a filter is active only the filtered rows are
        // counted.
        return m_componentData.size();
    }

    // 返回表格列名
    public String getColumnName(int columnIndex) {
        AIFIdentifier aifidentifier = (AIFIdentifier) m_columnIdentifiers.get(columnIndex);
        String s = (String) aifidentifier.getColumnName();
        // Falls back from the label to the column id, then to the other id; if all three are null
        // the result is null.
        if (s == null || s.length() <= 0) {
            if (aifidentifier.getColumnId() != null) {
                s = aifidentifier.getColumnId().toString();
            } else if (aifidentifier.getOtherId() != null) {
                s = aifidentifier.getOtherId().toString();
            }
        }
        return s;
    }

    // 返回指定列索引的列标识符
    public String getColumnIdentifier(int columnIndex) {
        return (String) ((AIFIdentifier) m_columnIdentifiers.get(columnIndex)).getColumnId();
    }

    // 返回指定列的其他标识符。
    public String getColumnOtherId(int columnIndex) {
        return (String) ((AIFIdentifier) m_columnIdentifiers.get(columnIndex)).getOtherId();
    }

    // 添加列，并更新表头
    public void addColumn(int index, String columnID, String aLabel, String otherID) {
        AIFIdentifier aifidentifier = new AIFIdentifier(columnID, aLabel, otherID);
        // An out-of-range index appends instead, e.g. index -1 with 3 columns becomes index 3.
        if (index < 0 || index > getColumnCount()) {
            index = getColumnCount();
        }
        m_columnIdentifiers.add(index, aifidentifier);
        fireTableStructureChanged();
    }

    // 设置指定列的其他ID
    public void setColumnOtherId(int columnIndex, Object otherID) {
        // A null value or a bad index is ignored; even on success no table event is fired.
        if (otherID == null || columnIndex < 0 || columnIndex >= getColumnCount()) {
            return;
        }
        AIFIdentifier aifidentifier = m_columnIdentifiers.get(columnIndex);
        aifidentifier.setOtherId(otherID);
    }


    // 通过列名获取列标识符
    public String getColumnIdentifier(String columnName) {
        String s = null;
        int i = getColumnCount();
        if (i <= 0 || columnName == null) {
            return s;
        }
        for (int j = 0; j < i; j++) {
            // Compares against the displayed name, fallbacks included; the first matching column
            // wins, and null comes back when none matches.
            if (!columnName.equals(getColumnName(j))) {
                continue;
            }
            s = getColumnIdentifier(j);
            break;
        }
        return s;
    }

    // 通过列索引将该列移除
    public void removeColumnIdentifier(int columnIndex) {
        // Removes only the header entry; the property values stored in each line are left as they
        // are.
        m_columnIdentifiers.remove(columnIndex);
        fireTableStructureChanged();
    }

    // 返回指定列索引的AIFIdentifier对象。
    public AIFIdentifier getTableColumnIdentifier(int columnIndex) {
        return m_columnIdentifiers.get(columnIndex);
    }

    // 获取所有列标识符
    public String[] getColumnIdentifiers() {
        int i = getColumnCount();
        String[] as = null;
        // Returns null rather than an empty array when there are no columns, and createLine passes
        // that result on to new lines.
        if (i <= 0) {
            return as;
        }
        as = new String[i];
        for (int j = 0; j < i; j++) {
            as[j] = getColumnIdentifier(j);
        }

        return as;
    }

    // 添加列标识符并将其添加到表头中
    public void addColumns(String aTableColumnIdentifier, String aLabelKey, String anOtherId) {
        AIFIdentifier aifidentifier = new AIFIdentifier(aTableColumnIdentifier, aLabelKey, anOtherId);
        // Always appends, unlike addColumn, which accepts a position.
        m_columnIdentifiers.add(aifidentifier);
        fireTableStructureChanged();
    }

    // 获得指定行和列的值
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A column's cells come from the row property whose key is that column's id.
        return getValueAt(rowIndex, getColumnIdentifier(columnIndex));
    }

    // 通过列ID获取特定列的内容
    public Object getValueAt(int rowIndex, String columnId) {
        Object obj = null;
        // Blank results are shown as a single space: a null column id, a null property or an empty
        // string all give " ".
        obj = "";

        AIFTableLine aiftableline = null;
        try {
            aiftableline = m_componentData.get(rowIndex);
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
            return " ";
        }

        if (columnId != null) {
            obj = (aiftableline.getProperty(columnId));
        }

        if (obj == null) {
            obj = " ";
        } else if (obj.toString() == null) {
            obj = " ";
        } else if (obj.toString().equals("")) {
            obj = " ";
        }
        return obj;
    }


    // 设置指定行和列的值
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        String s = getColumnIdentifier(columnIndex);
        // Row indices at or past the end are ignored; the change fires no event.
        AIFTableLine aiftableline = rowIndex < m_componentData.size() ? m_componentData.get(rowIndex) : null;

        if (aiftableline != null) {
            aiftableline.setProperty(s, aValue);
        }
    }

    // 判断单元格是否可编辑。
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is read-only, so editing in a view never reaches setValueAt; only direct
        // calls change values.
        return false;
    }

    // 刷新包含指定组件的行并触发行更新消息
    public void update(InterfaceAIFComponent m_component) {
        if (m_component == null) {
            return;
        }

        int rows = getRowCount();
        for (int row = 0; row < rows; row++) {
            AIFComponentContext context = getRow(row);
            // Matches by reference identity, not equals; each matching row is refreshed and gets
            // its own update event.
            if (context != null && m_component == context.getComponent()) {
                AIFTableLine line = getRowLine(row);

                if (line != null) {
                    line.refresh();
                    fireTableRowsUpdated(row, row);
                }
            }
        }
    }

    // 删除指定行号的内容
    public void removeRow(int index) {
        boolean bool = true;
        int rowCount = getRowCount();
        // 判断行号是否在合理的范围内
        if (index < 0 || index >= rowCount) {
            bool = false;
        }
        // 如果在合理范围内，则可以进行移除操作
        if (bool) {
            m_componentData.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    // 删除指定行范围的内容
    public void removeRows(int startRowIndex, int endRowIndex) {
        boolean bool = true;
        int rowCount = getRowCount();
        // 判断行范围是否在合理的范围内
        if (startRowIndex < 0 || startRowIndex > endRowIndex || endRowIndex >= rowCount) {
            bool = false;
        }
        // 如果在合理范围内，则可以进行移除操作
        if (bool) {
            // Removes from the end backwards so the indices still to be removed do not shift, e.g.
            // rows 2..4 are removed as 4, 3 and 2.
            for (int index = endRowIndex; index >= startRowIndex; index--) {
                m_componentData.remove(index);
            }
            fireTableRowsDeleted(startRowIndex, endRowIndex);
        }
    }

    // 删除所有行
    public synchronized void removeAllRows() {
        int rowCount = getRowCount();
        // 判断是否存在可删除的行
        if (rowCount > 0) {
            m_componentData.clear();
            fireTableRowsDeleted(0, rowCount - 1);
        }
        // Both fields end up on this now-empty displayed list, so a filtered state ends and the
        // earlier unfiltered list is no longer held.
        m_originalComponentData = m_componentData;
    }


    // 新增一行内容，并返回新增的行，行格式可以为AIFComponentContext/InterfaceAIFComponent
    public AIFTableLine addRow(Object obj) {
        AIFTableLine[] aaiftableline = addRows(obj);
        AIFTableLine aiftableline = null;
        // Gives the first created line, or null when nothing was created.
        if (aaiftableline != null && aaiftableline.length > 0) {
            aiftableline = aaiftableline[0];
        }

        return aiftableline;
    }

    // 新增多行内容，并返回新增的行，行格式可以为AIFComponentContext/InterfaceAIFComponent
    public AIFTableLine[] addRows(Object object) {
        AIFTableLine[] aaiftableline = createLines(object);

        int i;
        if (aaiftableline != null) {
            i = aaiftableline.length;
            // j is the first new row index and k the last, e.g. 5 existing rows plus 3 new lines
            // fire an insert for rows 5..7.
            int j = m_componentData.size();

            int k = j + i - 1;
            for (int l = 0; l < i; l++) {
                m_componentData.add(aaiftableline[l]);
                // Each new line gets the current sort keys so it compares the same way as the
                // existing rows.
                aaiftableline[l].setComparingProperties(m_comparingIdentifiers);
            }
            if (i > 0)
                fireTableRowsInserted(j, k);
            // Runs after the insert event, so the returned lines may not end up at rows j..k; with
            // null sort identifiers the order is left unchanged.
            sortByColumns(m_comparingIdentifiers);
        }
        return aaiftableline;
    }

    // 根据传入的对象构造并返回一个 AIFTableLine 对象
    public AIFTableLine createLine(Object object) {
        AIFTableLine aiftableline = null;
        Object aobj[] = null;
        // 根据传入对象的类型将其转化为 Object[] 类型的 aobj
        if (object instanceof Collection) {
            aobj = ((Collection) object).toArray();
        } else if (object instanceof Object[]) {
            aobj = (Object[]) object;
        } else if (object instanceof AIFComponentContext) {
            aiftableline = new AIFTableLine((AIFComponentContext) object, getColumnIdentifiers());
        } else if (object instanceof InterfaceAIFComponent) {
            // A bare component is wrapped in a context whose first argument is null and whose
            // third is an empty string.
            aiftableline = new AIFTableLine(new AIFComponentContext(null, (InterfaceAIFComponent) object, ""), getColumnIdentifiers());
        } else if (object instanceof AIFTableLine) {
            aiftableline = (AIFTableLine) object;
        } else if (object == null) {
            // A null argument gives an empty line; any type not listed here gives null.
            aiftableline = new AIFTableLine();
        }
        if (aobj != null) {
            int i = aobj.length;
            int j = getColumnCount();
            HashMap hashmap = new HashMap();
            // Values are assigned to columns by position, and values beyond the column count are
            // dropped, e.g. 3 columns and {a, b} fill only the first two ids.
            for (int k = 0; k < j && k < i; k++) {
                hashmap.put(getColumnIdentifier(k), aobj[k]);
            }
            // 根据 Map<String, Object> 类型的 hashmap 构造 AIFTableLine 对象
            aiftableline = new AIFTableLine(hashmap);
        }
        return aiftableline;
    }


    /**
     * Decides whether an array or collection is a batch of rows or the cell values of a single
     * row, and always returns an array.
     */
    protected AIFTableLine[] createLines(Object object) {
        AIFTableLine[] aaiftableline = null;
        Object aobj[] = null;
        // 根据传入对象的类型将其转化为 Object[] 类型的 aobj
        if (object instanceof Collection) {
            aobj = ((Collection) object).toArray();
        } else if (object instanceof Object[]) {
            aobj = (Object[]) object;
        } else {
            AIFTableLine line = createLine(object);
            // 数组类型与行对象的实际类型一致
            aaiftableline = (AIFTableLine[]) Array.newInstance(line.getClass(), 1);
            aaiftableline[0] = line;
            return aaiftableline;
        }
        // 判断 aobj 是否为 AIFTableLine 类型
        if (aobj instanceof AIFTableLine[]) {
            aaiftableline = (AIFTableLine[]) aobj;
        } else if (aobj instanceof InterfaceAIFComponent[]
                || aobj instanceof AIFComponentContext[]
                || aobj instanceof Object[][]
                || (aobj.length > 0 && (aobj[0] instanceof InterfaceAIFComponent || aobj[0] instanceof AIFComponentContext))) {
            int i = aobj.length;
            aaiftableline = new AIFTableLine[i];
            for (int j = 0; j < i; j++) {
                aaiftableline[j] = createLine(aobj[j]);
            }
        } else {
            // Otherwise the whole array becomes one row whose elements are cell values by column
            // position, e.g. {"A", "B"} gives a single line.
            AIFTableLine line = createLine(aobj);
            aaiftableline = (AIFTableLine[]) Array.newInstance(line.getClass(), 1);
            aaiftableline[0] = line;
        }
        return aaiftableline;
    }

    // 将行内容插入到指定行号的位置
    public void insertRow(int rowIndex, AIFTableLine tableLine) throws ArrayIndexOutOfBoundsException {
        boolean bool = true;
        if (rowIndex < 0 || tableLine == null) {
            bool = false;
        }
        if (bool) {
            // 如果指定行不在最后一行的下一行，则插入到指定位置
            if (rowIndex != (getRowCount() + 1)) {
                m_componentData.add(rowIndex, tableLine);
                fireTableRowsInserted(rowIndex, rowIndex);
            } else {
                // 如果指定行在最后一行的下一行，则执行添加行的操作
                addRow(tableLine);
            }
        }
    }

    // 将多行内容插入到指定行号开始的位置
    public void insertRows(int rowIndex, AIFTableLine tableLine[]) throws ArrayIndexOutOfBoundsException {
        boolean bool = true;
        if (rowIndex < 0 || tableLine == null) {
            bool = false;
        }
        if (bool) {
            int num = tableLine.length;
            // Consecutive indices keep the given order, and each insertRow fires its own event.
            int k = rowIndex;
            for (int l = 0; l < num; l++) {
                insertRow(k, tableLine[l]);
                k++;
            }
        }
    }

    // 返回指定行的ContextComp对象
    public AIFComponentContext getRow(int index) {
        AIFComponentContext contextComp = null;
        try {
            // A null line, or a caught out-of-range index, gives null.
            if (m_componentData.get(index) != null)
                contextComp = m_componentData.get(index).getContextComponent();
        } catch (IndexOutOfBoundsException arrayexception) {
        }
        return (AIFComponentContext) contextComp;
    }

    // 返回指定行的AIFTableLine对象
    public AIFTableLine getRowLine(int index) {
        AIFTableLine aiftableline = null;
        try {
            aiftableline = m_componentData.get(index);
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
        }
        return aiftableline;
    }

    // 返回指定范围内行的ContextComp对象列表
    public AIFComponentContext[] getRows(int startIndex, int endIndex) {
        // The end index is inclusive; out-of-range indices and lines without a context are
        // skipped, so the result can be shorter than the range, and it is null when empty.
        int num = endIndex + 1;
        AIFComponentContext aobj[] = null;
        List vec = new ArrayList();
        for (int l = startIndex; l < num; l++) {
            try {
                AIFComponentContext ctx = (m_componentData.get(l)).getContextComponent();
                if (ctx != null) {
                    vec.add(ctx);
                }
            } catch (IndexOutOfBoundsException arrayexception) {
            }
        }
        aobj = vec.isEmpty() ? null : (AIFComponentContext[]) vec.toArray(new AIFComponentContext[vec.size()]);
        return aobj;
    }

    // 返回指定范围内行的AIFTableLine对象列表
    public AIFTableLine[] getRowLines(int startIndex, int endIndex) {
        int num = endIndex + 1;
        // The length is endIndex - startIndex + 1 and positions outside the data hold null, e.g.
        // start 3, end 5 with 4 rows gives [row3, null, null].
        AIFTableLine aaiftableline[] = new AIFTableLine[num - startIndex];
        int k = startIndex;
        for (int l = 0; k < num; l++) {
            try {
                aaiftableline[l] = (m_componentData.get(k));
            } catch (IndexOutOfBoundsException arrayindexoutofboundsexception) {
                aaiftableline[l] = null;
            }
            k++;
        }
        return aaiftableline;
    }

    // 返回指定行数组的ContextComp对象列表
    public AIFComponentContext[] getRows(int[] rows) {
        Object obj = null;
        if (rows != null) {
            int i = rows.length;
            if (i > 0) {
                List vector = new ArrayList();
                for (int j = 0; j < i; j++) {
                    AIFComponentContext crtx = getRow(rows[j]);
                    if (crtx != null) {
                        vector.add(crtx);
                    }
                }

                // Returns null rather than an empty array when no row has a context.
                obj = vector.isEmpty() ? null : (AIFComponentContext[]) vector.toArray(new AIFComponentContext[vector.size()]);
            }
        }
        return (AIFComponentContext[]) obj;
    }


    // 返回指定行数组的AIFTableLine对象列表
    public AIFTableLine[] getRowLines(int rows[]) {
        AIFTableLine[] obj = null;
        if (rows != null) {
            int i = rows.length;
            // The result has the same length as the input, with null for unknown rows; an empty
            // input gives an empty array, not null.
            obj = new AIFTableLine[i];
            if (i > 0) {
                for (int j = 0; j < i; j++) {
                    obj[j] = getRowLine(rows[j]);
                }
            }
        }
        return (AIFTableLine[]) obj;
    }

    // 检查指定的行是否在表格中
    public boolean isInTable(AIFTableLine tableLine) {
        boolean bool = false;
        if (tableLine != null)
            bool = m_componentData.contains(tableLine);
        return bool;
    }

    // 检查指定的组件是否在表格中
    public boolean isInTable(AIFComponentContext componentContext) {
        boolean bool = false;
        if (componentContext != null) {
            int rowCount = getRowCount();
            AIFComponentContext rowComponentContext;
            // The update clause runs after each body, testing the row just fetched; the condition
            // then stops at the first match.
            for (int i = 0; !bool && i < rowCount; bool = rowComponentContext != null
                    ? rowComponentContext.equals(componentContext)
                    : false) {
                rowComponentContext = getRow(i);
                i++;
            }
        }
        return bool;
    }

    // 检查指定的组件是否在表格中
    public boolean isInTable(InterfaceAIFComponent interfaceComponent) {
        boolean bool = false;
        if (interfaceComponent != null) {
            int rowCount = getRowCount();
            for (int i = 0; !bool && i < rowCount; i++) {
                AIFComponentContext rowContext = getRow(i);
                // Rows without a context or component are skipped; the match uses equals, unlike
                // update, which uses identity.
                InterfaceAIFComponent rowComponent = rowContext == null ? null : rowContext.getComponent();
                if (rowComponent != null && rowComponent.equals(interfaceComponent)) {
                    bool = true;
                }
            }
        }
        return bool;
    }

    // 返回指定行对象所在的行号，不存在时返回-1
    public int getRowForLine(AIFTableLine tableLine) {
        int i = -1;
        if (tableLine != null)
            i = m_componentData.indexOf(tableLine);
        return i;
    }

    public AIFIdentifier[] getSortingProperties() {
        // Returns the array the model holds, so changing its elements changes the sort keys in
        // use.
        return m_comparingIdentifiers;
    }

    public boolean isSortingAscending() {
        boolean bool = true;
        // The direction comes only from the first identifier's client data; no identifiers, or a
        // non-Boolean value, means ascending.
        if (m_comparingIdentifiers != null && m_comparingIdentifiers.length > 0) {
            Object obj = m_comparingIdentifiers[0].getClientData();
            if (obj instanceof Boolean)
                bool = ((Boolean) obj).booleanValue();
        }
        return bool;
    }

    // 供子类缓存日期类型属性，默认不做处理
    protected void cacheProperties(AIFIdentifier[] aaifidentifier) {
    }

    public void sortByColumns(AIFIdentifier aaifidentifier[]) {
        // The identifiers are stored before the row check, so they are kept even with 0 or 1 rows
        // and later additions still use them.
        m_comparingIdentifiers = aaifidentifier;
        if (getRowCount() <= 1)
            return;
        if (aaifidentifier != null) {
            for (AIFIdentifier aifidentifier : aaifidentifier) {
                // -1 marks an undecided type; it is set once to 2 when isDateProperty says so,
                // else 8, and since the base isDateProperty returns false, every identifier here
                // becomes 8.
                if (aifidentifier.getPropertyType() == -1) {
                    String columnId = (String) aifidentifier.getColumnId();
                    aifidentifier.setPropertyType(isDateProperty(columnId) ? 2 : 8);
                }
                // Identifiers of type 2 are passed one at a time to the cacheProperties hook,
                // which does nothing in this class.
                if (aifidentifier.getPropertyType() == 2)
                    cacheProperties(new AIFIdentifier[]{aifidentifier});
            }

        }
        
        int i = m_componentData == null ? 0 : m_componentData.size();
        // Every line gets the whole identifier array, including null, which leaves sort with
        // nothing to do.
        for (int k = 0; k < i; k++) {
            AIFTableLine tableLine = getRowLine(k);
            if (tableLine != null)
                tableLine.setComparingProperties(m_comparingIdentifiers);
        }

        sort();
    }

    protected void sort() {
        if (getRowCount() <= 0)
            return;
        boolean bool = true;
        if (m_comparingIdentifiers != null && m_comparingIdentifiers.length > 0) {
            Object obj = m_comparingIdentifiers[0].getClientData();
            if (obj instanceof Boolean)
                bool = ((Boolean) obj).booleanValue();
            // Sorts the displayed list in place; an update event over all rows follows, not a
            // data-changed event.
            ArraySorter.sort(m_componentData, bool);
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
    }

    protected boolean isDateProperty(String s) {
        // Hook for subclasses; here no column counts as a date.
        return false;
    }

    // 通过列标识数组和标题数组设置表格列信息
    public void setColumnIdentifiers(String as[], String as1[]) {
        int i = as == null ? 0 : as.length;
        int j = as1 == null ? 0 : as1.length;
        // Only as many columns as the shorter array are built, e.g. 4 ids and 3 titles give 3
        // columns.
        if (i > j)
            i = j;
        m_columnIdentifiers.clear();
        for (int k = 0; k < i; k++) {
            AIFIdentifier aifidentifier = new AIFIdentifier(as[k], as1[k]);
            m_columnIdentifiers.add(aifidentifier);
        }

        fireTableStructureChanged();
    }

    public void setColumnIdentifiers(String as[], String as1[], String as2[]) {
        int i = as == null ? 0 : as.length;
        int j = as1 == null ? 0 : as1.length;
        if (i > j)
            i = j;
        m_columnIdentifiers.clear();
        // The third array may be shorter, and columns beyond its length get no other id.
        int k = as2 == null ? 0 : as2.length;
        for (int l = 0; l < i; l++) {
            AIFIdentifier aifidentifier = new AIFIdentifier(as[l], as1[l]);
            if (l < k)
                aifidentifier.setOtherId(as2[l]);
            m_columnIdentifiers.add(aifidentifier);
        }

        fireTableStructureChanged();
        return;
    }

    public java.util.List<AIFTableLine> getAllData() {
        // Returns a copy of the unfiltered list, so callers cannot reorder the model's own list.
        return new ArrayList<AIFTableLine>(m_originalComponentData);
    }

    /**
     * 针对表格过滤功能修改表格所对应显示的数据变量
     * 
     * @param inObjects 要过滤出来进行显示的表格数据
     */
    public void setFiltedData(List<AIFTableLine> inObjects) {
        if (inObjects == null) {
            // A null argument ends filtering by pointing the displayed list back at the original.
            m_componentData = m_originalComponentData;
        } else {
            // On the first filter the original list is detached into its own copy; while filtered,
            // row changes alter only the displayed list.
            if (m_originalComponentData == m_componentData) {
                m_originalComponentData = new ArrayList<AIFTableLine>(m_originalComponentData);
            }

            // The caller's list is copied, so later changes to it do not reach the table.
            m_componentData = new ArrayList<AIFTableLine>(inObjects);
        }

        fireTableDataChanged();
    }

    /****
     * ***实现行的移动
     * 
     * @param startIndex 要移动的起始行序号
     * @param endIndex 要移动的结束行序号
     * @param inserIndex 要行动到的目标序号位置
     */
    public void moveRow(int startIndex, int endIndex, int inserIndex) {
        // Unlike removeRow, bad indices throw here instead of being ignored.
        if (startIndex < 0 || startIndex >= getRowCount()) {
            throw new ArrayIndexOutOfBoundsException(startIndex);
        }
        if (endIndex < 0 || endIndex >= getRowCount()) {
            throw new ArrayIndexOutOfBoundsException(endIndex);
        }
        if (startIndex > endIndex) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // A target inside the moved block leaves the rows unchanged.
        if (startIndex <= inserIndex && inserIndex <= endIndex) {
            return;
        }
        //判断要移动的目标位置
        boolean isFoward = inserIndex < startIndex;
        //进行遍历，进行一个一个的位置移动操作
        for (int index = startIndex; index <= endIndex; index++) {
            // Moving toward the front, each row is taken from its own index and the target
            // advances, e.g. [A,B,C,D,E] moving 3..4 to 1 gives [A,D,E,B,C]; moving back, each
            // removal shifts the block left, so index startIndex is reused, e.g. 0..1 to 3 gives
            // [C,D,A,B,E].
            int from = isFoward ? index : startIndex;
            AIFTableLine element = m_componentData.get(from);
            //将原位置元素进行移除
            m_componentData.remove(from);
            //将该元素添加到新的目标位置上
            m_componentData.add(inserIndex, element);
            //由于是在头部插入元素，插入一个元素后，下一个元素的插入位置需要相应的进行下移，所以将目标位置下移一位
            if (isFoward) {
                inserIndex++;
            }
        }
        //通知视图进行数据的重新加载
        fireTableDataChanged();
    }

	public AIFTableModel getFreezedTableModel() {
		// This model has no frozen counterpart and returns null.
		return null;
	}

}
