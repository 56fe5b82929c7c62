package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.services.IRenderIconAttributeService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.schedule.project.common.gui.StringHolder;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public final class SwtWidgetsFactory
{
    /**
     * Header selection listener that re-sorts the table. It is also the row comparator: holders
     * compare as numbers when the first holder's value is a Double, otherwise as text.
     */
    private static class ColumnSortListener
        implements Listener, Comparator<SWTSortHolder>, Serializable
    {

    	private static final long serialVersionUID = 1521346734L;
        public void handleEvent(Event event)
        {
            TableColumn column = (TableColumn)event.widget;
            sortTableItems(column, column.getParent());
        }

        public int compare(SWTSortHolder holder1, SWTSortHolder holder2)
        {
            return compareTo(holder1.getObject() instanceof Double ? Number.class : String.class, holder1.getObject(), holder2.getObject());
        }

        private void sortTableItems(TableColumn column, Table table)
        {
            // The column data is the sortable flag set in addTableColumn, and it must be a
            // Boolean. Columns without it keep their order.
            boolean flag = ((Boolean)column.getData()).booleanValue();
            int i = table.indexOf(column);
            if(!flag)
                return;
            TableColumn tablecolumn = table.getSortColumn();
            int j = table.getSortDirection();
            // Selecting the current sort column again toggles between SWT.UP (128) and SWT.DOWN
            // (1024). A newly selected column always starts at SWT.UP.
            if(column == tablecolumn)
                j = j != 128 ? 128 : 1024;
            else
            {
                table.setSortColumn(column);
                j = 128;
            }
            table.setSortDirection(j);
            TableItem items[] = table.getItems();
            int k = items.length;
            Object columnValues[] = getColumnValues(items, i);
            ArrayList arraylist = new ArrayList();
            for(int l = 0; l < k; l++)
                arraylist.add(new SWTSortHolder(columnValues[l], items[l]));

            // Sorts ascending first; the SWT.DOWN order is produced by reversing that list.
            Collections.sort(arraylist, ((java.util.Comparator) (this)));
            if(j == 1024)
                Collections.reverse(arraylist);
            int i1 = table.getColumnCount();
            // items are recreated in sorted order, keeping their original model index
            for(int j1 = 0; j1 < k; j1++)
            {
                SWTSortHolder swtsortholder = (SWTSortHolder)arraylist.get(j1);
                String texts[] = new String[i1];
                TableItem tableitem1 = swtsortholder.getTableItem();
                for(int k1 = 0; k1 < i1; k1++)
                    texts[k1] = tableitem1.getText(k1);

                // Texts are read before dispose. Only the column texts and original_index carry
                // over to the new item.
                Object obj = tableitem1.getData("original_index");
                tableitem1.dispose();
                // Rows 0 to j1-1 are already in sorted order, so each new item goes directly after
                // them.
                TableItem tableitem2 = new TableItem(table, 0, j1);
                tableitem2.setText(texts);
                tableitem2.setData("original_index", obj);
            }

        }

        private int compareTo(Class<?> class1, Object obj, Object obj1)
        {
            if(class1.equals(String.class))
                return ((String)obj).compareToIgnoreCase((String)obj1);
            if(class1.equals(Number.class))
                return ((Double)obj).compareTo((Double)obj1);
            else
                return 0;
        }

        /**
         * Every cell is parsed to a Double, and NaN marks a cell without a usable number.
         */
        private Object[] getColumnValues(TableItem items[], int i)
        {
            boolean flag = false;
            String texts[] = new String[items.length];
            Double numbers[] = new Double[items.length];
            for(int j = 0; j < items.length; j++)
            {
                String s = items[j].getText(i);
                Double number = Double.valueOf(removeAlpha(s));
                // Double.compareTo treats NaN as equal to NaN, whereas == would never be true
                // here.
                if(number.compareTo(Double.valueOf((0.0D / 0.0D))) == 0)
                    flag = false;
                else
                    flag = j == 0 || flag;
                numbers[j] = number;
                texts[j] = s;
            }

            // the column is sorted as numbers only when every row holds a number
            if(flag)
                return ((Object []) (numbers));
            else
                return texts;
        }

        /**
         * Returns NaN unless the text holds a decimal-style number or digits followed by letters.
         * Otherwise it keeps only digits, spaces and dots and parses that. "1,234.5" gives 1234.5,
         * "10d" gives 10.0 and a plain "42" gives NaN.
         */
        private double removeAlpha(String s)
        {
            double d = (0.0D / 0.0D);
            Pattern pattern = Pattern.compile("(?:(?:[0-9]+\\,)+[0-9]+(?:\\.|\\,)[0-9]+)|(?:[0-9]+(?:\\.|\\,)[0-9]+)|(?:[0-9]+[A-Za-z]+)");
            Matcher matcher = pattern.matcher(s);
            if(matcher.find())
            {
                String s1 = s.replaceAll("[^0-9 \\.]*", "");
                try
                {
                    d = Double.parseDouble(s1);
                }
                catch(NumberFormatException numberformatexception)
                {
                    d = (0.0D / 0.0D);
                }
            }
            return d;
        }


        private ColumnSortListener()
        {
        }

    }

    /**
     * Pairs a row's sort key with the TableItem it came from.
     */
    private static class SWTSortHolder
    {

        public Object getObject()
        {
            return object;
        }

        public TableItem getTableItem()
        {
            return item;
        }

        private Object object;
        private TableItem item;

        public SWTSortHolder(Object obj, TableItem tableitem)
        {
            object = obj;
            item = tableitem;
        }
    }


    public static Color getColor()
    {
        return COLOR;
    }

    /**
     * An empty row spans i columns, then an empty label and OK and Cancel buttons, 75 wide and
     * aligned to the cell end (GridData.END).
     */
    public static void addOKCancel(Composite composite, int i)
    {
        addBlank(composite, i);
        new Label(composite, 0);
        Button button = new Button(composite, 0);
        button.setText("OK");
        GridData griddata = new GridData();
        griddata.widthHint = 75;
        griddata.horizontalAlignment = 3;
        button.setLayoutData(griddata);
        Button button1 = new Button(composite, 0);
        button1.setText("Cancel");
        GridData griddata1 = new GridData();
        griddata1.horizontalAlignment = 3;
        griddata1.widthHint = 75;
        button1.setLayoutData(griddata1);
    }

    /**
     * Adds a caption label and a bordered StyledText (SWT.BORDER is 0x800) with width hint i; j
     * adds further styles. A null or empty s1 shows "". With flag, an empty label takes one more
     * grid cell.
     */
    public static StyledText addText(Composite composite, String s, String s1, int i, int j, boolean flag)
    {
        Label label;
        StyledText styledtext;
        label = new Label(composite, 0);
        label.setText(s);
        label.setBackground(getColor());
        styledtext = new StyledText(composite, 0x800 | j);
        if(s1 == null || s1.length() == 0)
            styledtext.setText("");
        else
            styledtext.setText(s1);
        // 256 is GridData.HORIZONTAL_ALIGN_FILL.
        GridData griddata = new GridData(256);
        griddata.widthHint = i;
        styledtext.setLayoutData(griddata);
        if(flag)
        {
            new Label(composite, 0);
        }
        return styledtext;
    }

    public static void addText(Composite composite, String s, String s1, int i, String s2, boolean flag)
    {
        addText(composite, s, s1, i, 16384, s2, flag);
    }

    /**
     * When s2 is non-null, a push button with that text takes the trailing cell, and flag is then
     * ignored. The single-style overload passes SWT.LEFT (16384).
     */
    public static void addText(Composite composite, String s, String s1, int i, int j, String s2, boolean flag)
    {
        Label label;
        StyledText styledtext;
        label = new Label(composite, 0);
        label.setText(s);
        label.setBackground(getColor());
        styledtext = new StyledText(composite, 0x800 | j);
        if(s1 != null)
            styledtext.setText(s1);
        else
            styledtext.setText("");
        GridData griddata = new GridData(256);
        griddata.widthHint = i;
        styledtext.setLayoutData(griddata);
        if(s2 != null)
        {
            Button button = new Button(composite, 8);
            button.setText(s2);
            GridData griddata1 = new GridData(256);
            griddata1.widthHint = 75;
            button.setLayoutData(griddata1);
        } else
        if(flag)
        {
            new Label(composite, 0);
        }
        return;
    }

    /**
     * The value label is returned. Its style is j, and a null s1 shows "".
     */
    public static Label addLabel(Composite composite, String s, String s1, int i, int j, boolean flag)
    {
        Label label;
        Label label1;
        label = new Label(composite, 0);
        label.setText(s);
        label.setBackground(getColor());
        label1 = new Label(composite, j);
        if(s1 != null)
            label1.setText(s1);
        else
            label1.setText("");
        GridData griddata = new GridData(256);
        griddata.widthHint = i;
        label1.setLayoutData(griddata);
        if(flag)
        {
            new Label(composite, 0);
        }
        return label1;
    }

    /**
     * 1808 is GridData.FILL_BOTH, so the empty label spans i columns and absorbs spare space.
     */
    public static void addBlank(Composite composite, int i)
    {
        Label label = new Label(composite, 0);
        GridData griddata = new GridData(1808);
        griddata.horizontalSpan = i;
        label.setLayoutData(griddata);
        label.setText("");
    }

    /**
     * Read-only combo (SWT.READ_ONLY is 8). When items is non-empty, i must be a valid index into
     * it. An empty array shows two empty entries with the first one selected.
     */
    public static Combo addCombo(Composite composite, String s, String items[], int i, boolean flag)
    {
        Label label = new Label(composite, 0);
        label.setText(s);
        label.setBackground(getColor());
        Combo combo = new Combo(composite, 8);
        GridData griddata = new GridData(256);
        if(items.length > 0)
        {
            combo.setItems(items);
            combo.setText(items[i]);
        } else
        {
            int j = 0;
            String emptyItems[] = {
                "", ""
            };
            combo.setItems(emptyItems);
            combo.setText(emptyItems[j]);
        }
        combo.setLayoutData(griddata);
        if(flag)
        {
            new Label(composite, 0);
        }
        return combo;
    }

    /**
     * Same as the String version, except i is forced to 0 when there are no holders.
     */
    public static Combo addCombo(Composite composite, String s, StringHolder holders[], int i, boolean flag)
    {
        Label label = new Label(composite, 0);
        label.setText(s);
        label.setBackground(getColor());
        Combo combo = new Combo(composite, 8);
        GridData griddata = new GridData(256);
        String items[] = null;
        if(holders.length > 0)
        {
            items = StringHolder.getDisplay(holders);
        } else
        {
            int j = 0;
            items = (new String[] {
                "", ""
            });
            i = j;
        }
        combo.setItems(items);
        combo.setText(items[i]);
        combo.setLayoutData(griddata);
        if(flag)
        {
            new Label(composite, 0);
        }
        return combo;
    }

    public static Button addCheckBox(Composite composite, String s, boolean flag)
    {
        Label label = new Label(composite, 0);
        label.setText(s);
        label.setBackground(getColor());
        Button button = new Button(composite, 32);
        button.setText("");
        if(flag)
        {
            new Label(composite, 0);
        }
        return button;
    }

    /**
     * Push button that fills its cell horizontally (768) with a 50 pixel width hint.
     */
    public static Button addButton(Composite composite, String s)
    {
        Button button = new Button(composite, 8);
        button.setText(s);
        GridData griddata = new GridData(768);
        griddata.widthHint = 50;
        button.setLayoutData(griddata);
        return button;
    }

    public static Table addTable(Composite composite, int i, int j, String columnNames[], int columnStyles[], String rows[][], 
            int k, int l)
    {
        return addTable(composite, i, j, columnNames, columnStyles, rows, k, l, true);
    }

    /**
     * i adds styles to a bordered, multi-select, full-row, vertically scrolled table. j is the
     * width of every column and k, l are the grid spans. columnStyles needs at least as many
     * entries as columnNames.
     */
    public static Table addTable(Composite composite, int i, int j, String columnNames[], int columnStyles[], String rows[][], 
            int k, int l, boolean flag)
    {
        Table table;
        GridData griddata;
        int i1;
        int columnOrder[];
        table = new Table(composite, i | 2 | 0x10000 | 0x800 | 0x200);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        griddata = new GridData(1808);
        griddata.horizontalSpan = k;
        griddata.verticalSpan = l;
        table.setLayoutData(griddata);
        i1 = columnNames.length;
        columnOrder = new int[i1];
        for(int j1 = 0; j1 < i1; j1++)
        {
            addTableColumn(table, columnStyles[j1], columnNames[j1], j, flag);
            columnOrder[j1] = j1;
        }

        table.setColumnOrder(columnOrder);
        addTableContents(table, rows);
        table.getVerticalBar().setVisible(true);
        return table;
    }

    private static void addTableColumn(Table table, int i, String s, int j, boolean flag)
    {
        TableColumn tablecolumn = new TableColumn(table, i);
        tablecolumn.setText(s);
        tablecolumn.setResizable(true);
        tablecolumn.setWidth(j);
        tablecolumn.setData(Boolean.valueOf(flag));
        // 13 is SWT.Selection, sent when the header is clicked.
        if(flag)
            tablecolumn.addListener(13, new ColumnSortListener());
    }

    /**
     * Each row stores its position in rows as original_index, so model lookups still work after
     * sorting. The current sort is then re-applied.
     */
    public static void addTableContents(Table table, String rows[][])
    {
        if(rows == null || rows.length <= 0)
            return;
        for(int i = 0; i < rows.length; i++)
        {
            String row[] = rows[i];
            TableItem tableitem = new TableItem(table, 0);
            tableitem.setText(row);
            tableitem.setData("original_index", Integer.valueOf(i));
        }

        ColumnSortNotifyListeners(table);
    }

    /**
     * Re-sorts by the current sort column, or by column 0 when none is set, so the table needs at
     * least one column.
     */
    public static void ColumnSortNotifyListeners(Table table)
    {
        TableColumn tablecolumn = table.getSortColumn();
        if(tablecolumn == null)
            tablecolumn = table.getColumn(0);
        // the listener flips the direction again, so the current order is restored
        table.setSortDirection(table.getSortDirection() == 128 ? 1024 : 128);
        Event event = new Event();
        event.widget = tablecolumn;
        tablecolumn.notifyListeners(13, event);
    }

    /**
     * Maps a display row to its model index. A row without original_index maps to itself.
     */
    public static int getDataModelIndexOf(Table table, int i)
    {
        if(table.getItem(i).getData("original_index") != null)
            i = ((Integer)table.getItem(i).getData("original_index")).intValue();
        return i;
    }

    /**
     * Finds the display row whose original_index is i, and returns i when none matches. Every item
     * must carry original_index.
     */
    public static int getTableItemIndexOf(Table table, int i)
    {
        int j = table.getItemCount();
        for(int k = 0; k < j; k++)
            if(((Integer)table.getItem(k).getData("original_index")).intValue() == i)
                return k;

        return i;
    }

    /**
     * Call this after model row i is deleted: larger indexes shift down, so 0, 1, 3 become 0, 1,
     * 2.
     */
    public static void resetIndexForModel(Table table, int i)
    {
        int j = table.getItemCount();
        for(int k = 0; k < j; k++)
        {
            int l;
            if((l = ((Integer)table.getItem(k).getData("original_index")).intValue()) > i)
            {
                TableItem tableitem = table.getItem(k);
                l--;
                tableitem.setData("original_index", Integer.valueOf(l));
            }
        }

    }

    /**
     * createImage makes a new Image on every call, and the caller must dispose it.
     */
    public static Image getSWTImageByName(String s, String s1)
    {
        return ImageUtilities.getImageDescriptor(Registry.getRegistry(s).getImageIcon(s1)).createImage();
    }

    public static Image getSWTIcon(TCComponentType tccomponenttype)
    {
        return ImageUtilities.getImageDescriptor(TCTypeRenderer.getTypeIcon(tccomponenttype, null)).createImage();
    }

    public static Image getSWTIcon(TCComponent tccomponent)
    {
        return TCTypeRenderer.getImage(tccomponent);
    }

    public static Image getSWTAttributeIcon(int i, int j)
    {
        return ImageUtilities.getImageDescriptor(((IRenderIconAttributeService)OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.common.services.IRenderIconAttributeService.class)).getAttributeIcon(i, j, false, "")).createImage();
    }

    public static final String original_index = "original_index";
    /**
     * Stays null until set; labels then get a null background, which SWT treats as the default.
     */
    public static Color COLOR = null;
}
