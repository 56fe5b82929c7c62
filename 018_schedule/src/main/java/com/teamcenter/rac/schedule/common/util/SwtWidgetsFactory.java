/*
 * Builds SWT dialog content. Each add method appends a caption label, a value widget and an
 * optional filler label to a composite, giving each widget GridData, and addTable builds a table
 * whose columns can sort on header clicks. Every table row stores its position in the source rows
 * array under the key original_index. ColumnSortListener reorders rows by recreating items and
 * carries that key along. getDataModelIndexOf, getTableItemIndexOf and resetIndexForModel then
 * translate between display and model positions. COLOR is read as each caption label is built, so
 * assigning it later does not reach labels that already exist.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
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

import org.eclipse.swt.SWT;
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
     * Sorts a table by the clicked column's text, as numbers when every row of that column parses
     * to one and case-insensitively otherwise. It has no instance fields, and addTableColumn gives
     * each sortable column its own instance.
     */
    private static class ColumnSortListener
        implements Listener, Comparator<SWTSortHolder>, Serializable
    {

    	private static final long serialVersionUID = 1521346734L;
        public void handleEvent(Event event)
        {
            // This is the header column that was clicked, or the column chosen by
            // ColumnSortNotifyListeners, which sets event.widget for this cast.
            TableColumn column = (TableColumn)event.widget;
            sortTableItems(column, column.getParent());
        }

        public int compare(SWTSortHolder holder1, SWTSortHolder holder2)
        {
            // The first value's type picks the comparison. getColumnValues returns either all
            // Doubles or all Strings, so both arguments always have that type.
            return compareTo(holder1.getObject() instanceof Double ? Number.class : String.class, holder1.getObject(), holder2.getObject());
        }

        private void sortTableItems(TableColumn column, Table table)
        {
            // Reads the Boolean that addTableColumn stored as the column's data.
            boolean sortable = ((Boolean)column.getData()).booleanValue();
            int columnIndex = table.indexOf(column);
            if(!sortable)
                return;
            TableColumn sortColumn = table.getSortColumn();
            int direction = table.getSortDirection();
            // Clicking the current sort column flips its direction, and clicking another column
            // makes it the sort column, ascending. Example: column 1 is UP, so a click on column 1
            // gives DOWN, and a click on column 2 then gives UP on column 2.
            if(column == sortColumn)
                direction = direction != SWT.UP ? SWT.UP : SWT.DOWN;
            else
            {
                table.setSortColumn(column);
                direction = SWT.UP;
            }
            table.setSortDirection(direction);
            TableItem items[] = table.getItems();
            int itemCount = items.length;
            // Holds either Doubles or Strings, in the table's current row order, so index l pairs
            // with items[l].
            Object columnValues[] = getColumnValues(items, columnIndex);
            ArrayList arraylist = new ArrayList();
            for(int l = 0; l < itemCount; l++)
                arraylist.add(new SWTSortHolder(columnValues[l], items[l]));

            // Collections.sort is stable and ascending. For DOWN the whole list is reversed, so
            // equal values also come out in reverse of their previous order.
            Collections.sort(arraylist, ((java.util.Comparator) (this)));
            if(direction == SWT.DOWN)
                Collections.reverse(arraylist);
            int columnCount = table.getColumnCount();
            // items are recreated in sorted order, keeping their original model index
            for(int j1 = 0; j1 < itemCount; j1++)
            {
                SWTSortHolder swtsortholder = (SWTSortHolder)arraylist.get(j1);
                String texts[] = new String[columnCount];
                TableItem tableitem1 = swtsortholder.getTableItem();
                for(int k1 = 0; k1 < columnCount; k1++)
                    texts[k1] = tableitem1.getText(k1);

                Object originalIndex = tableitem1.getData("original_index");
                // Disposing removes the item and the new one is inserted at j1, so after pass j1
                // rows 0 to j1 hold sorted items and the rest are the old ones. Only cell texts
                // and original_index carry over; images, checked state and any other data on the
                // old item are lost.
                tableitem1.dispose();
                TableItem tableitem2 = new TableItem(table, SWT.NONE, j1);
                tableitem2.setText(texts);
                tableitem2.setData("original_index", originalIndex);
            }

        }

        /**
         * Strings compare ignoring case and Doubles compare with Double.compareTo. Any other class
         * counts as equal.
         */
        private int compareTo(Class<?> valueClass, Object first, Object second)
        {
            if(valueClass.equals(String.class))
                return ((String)first).compareToIgnoreCase((String)second);
            if(valueClass.equals(Number.class))
                return ((Double)first).compareTo((Double)second);
            else
                return 0;
        }

        private Object[] getColumnValues(TableItem items[], int columnIndex)
        {
            // allNumbers turns true at row 0 only if that row parses, and a NaN row makes it false
            // for good, since later rows can only keep its value. Example: "1.5", "2.5", "n/a"
            // gives false, so the column sorts as text. An empty table also leaves it false.
            boolean allNumbers = false;
            String texts[] = new String[items.length];
            Double numbers[] = new Double[items.length];
            for(int j = 0; j < items.length; j++)
            {
                String text = items[j].getText(columnIndex);
                Double number = Double.valueOf(removeAlpha(text));
                // Double.compareTo treats NaN as equal to NaN, unlike ==, so this test detects
                // NaN.
                if(number.compareTo(Double.valueOf(Double.NaN)) == 0)
                    allNumbers = false;
                else
                    allNumbers = j == 0 || allNumbers;
                numbers[j] = number;
                texts[j] = text;
            }

            // the column is sorted as numbers only when every row holds a number
            if(allNumbers)
                return ((Object []) (numbers));
            else
                return texts;
        }

        private double removeAlpha(String text)
        {
            double value = Double.NaN;
            // A match must be found before any parsing. It may be comma-grouped digits with a
            // decimal part, digits with a . or , decimal part, or digits followed directly by
            // letters. Text matching none of these yields NaN.
            Pattern pattern = Pattern.compile("(?:(?:[0-9]+\\,)+[0-9]+(?:\\.|\\,)[0-9]+)|(?:[0-9]+(?:\\.|\\,)[0-9]+)|(?:[0-9]+[A-Za-z]+)");
            Matcher matcher = pattern.matcher(text);
            if(matcher.find())
            {
                // The whole text, not only the match, is reduced to digits, spaces and dots.
                // "1,234.50" gives "1234.50", which parses to 1234.5, and "12kg" gives 12. A space
                // inside the number or several dots makes parseDouble throw, which gives NaN.
                String digits = text.replaceAll("[^0-9 \\.]*", "");
                try
                {
                    value = Double.parseDouble(digits);
                }
                catch(NumberFormatException numberformatexception)
                {
                    value = Double.NaN;
                }
            }
            return value;
        }


        /**
         * Private, so only the enclosing factory creates listeners.
         */
        private ColumnSortListener()
        {
        }

    }

    /**
     * Pairs a column value with its TableItem, so that sorting the values carries the items along.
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
     * An empty row spans span columns, then an empty label and OK and Cancel buttons, 75 wide and
     * aligned to the cell end (GridData.END).
     */
    public static void addOKCancel(Composite composite, int span)
    {
        // The buttons are neither returned nor given listeners here.
        addBlank(composite, span);
        new Label(composite, SWT.NONE);
        Button button = new Button(composite, SWT.NONE);
        button.setText("OK");
        GridData griddata = new GridData();
        griddata.widthHint = 75;
        griddata.horizontalAlignment = GridData.END;
        button.setLayoutData(griddata);
        Button cancelButton = new Button(composite, SWT.NONE);
        cancelButton.setText("Cancel");
        GridData griddata1 = new GridData();
        griddata1.horizontalAlignment = GridData.END;
        griddata1.widthHint = 75;
        cancelButton.setLayoutData(griddata1);
    }

    /**
     * Adds a caption label and a bordered StyledText (SWT.BORDER is 0x800) with width hint width; style
     * adds further styles. A null or empty text shows "". With fillCell, an empty label takes one more
     * grid cell.
     */
    public static StyledText addText(Composite composite, String labelText, String text, int width, int style, boolean fillCell)
    {
        Label label;
        StyledText styledtext;
        label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        label.setBackground(getColor());
        styledtext = new StyledText(composite, SWT.BORDER | style);
        if(text == null || text.length() == 0)
            styledtext.setText("");
        else
            styledtext.setText(text);
        GridData griddata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        griddata.widthHint = width;
        styledtext.setLayoutData(griddata);
        if(fillCell)
        {
            new Label(composite, SWT.NONE);
        }
        return styledtext;
    }

    public static void addText(Composite composite, String labelText, String text, int width, String buttonText, boolean fillCell)
    {
        addText(composite, labelText, text, width, SWT.LEFT, buttonText, fillCell);
    }

    /**
     * When buttonText is non-null, a push button with that text takes the trailing cell, and fillCell is then
     * ignored. The single-style overload passes SWT.LEFT (16384).
     */
    public static void addText(Composite composite, String labelText, String text, int width, int style, String buttonText, boolean fillCell)
    {
        Label label;
        StyledText styledtext;
        // Fills three cells: caption, text box, then either the button or, with fillCell, a filler
        // label. Neither the text box nor the button is returned.
        label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        label.setBackground(getColor());
        styledtext = new StyledText(composite, SWT.BORDER | style);
        if(text != null)
            styledtext.setText(text);
        else
            styledtext.setText("");
        GridData griddata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        griddata.widthHint = width;
        styledtext.setLayoutData(griddata);
        if(buttonText != null)
        {
            Button button = new Button(composite, SWT.PUSH);
            button.setText(buttonText);
            GridData griddata1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            griddata1.widthHint = 75;
            button.setLayoutData(griddata1);
        } else
        if(fillCell)
        {
            new Label(composite, SWT.NONE);
        }
        return;
    }

    /**
     * The value label is returned. Its style is style, and a null text shows "".
     */
    public static Label addLabel(Composite composite, String labelText, String text, int width, int style, boolean fillCell)
    {
        Label label;
        Label valueLabel;
        label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        label.setBackground(getColor());
        valueLabel = new Label(composite, style);
        if(text != null)
            valueLabel.setText(text);
        else
            valueLabel.setText("");
        GridData griddata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        griddata.widthHint = width;
        valueLabel.setLayoutData(griddata);
        if(fillCell)
        {
            new Label(composite, SWT.NONE);
        }
        return valueLabel;
    }

    /**
     * 1808 is GridData.FILL_BOTH, so the empty label spans span columns and absorbs spare space.
     */
    public static void addBlank(Composite composite, int span)
    {
        Label label = new Label(composite, SWT.NONE);
        GridData griddata = new GridData(GridData.FILL_BOTH);
        griddata.horizontalSpan = span;
        label.setLayoutData(griddata);
        label.setText("");
    }

    /**
     * Read-only combo (SWT.READ_ONLY is 8). When items is non-empty, selectedIndex must be a valid index into
     * it. An empty array shows two empty entries with the first one selected.
     */
    public static Combo addCombo(Composite composite, String labelText, String items[], int selectedIndex, boolean fillCell)
    {
        Label label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        label.setBackground(getColor());
        // On a read-only combo, setText shows the entry only when it equals one of the items.
        Combo combo = new Combo(composite, SWT.READ_ONLY);
        GridData griddata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        if(items.length > 0)
        {
            combo.setItems(items);
            combo.setText(items[selectedIndex]);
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
        if(fillCell)
        {
            new Label(composite, SWT.NONE);
        }
        return combo;
    }

    /**
     * Same as the String version, except selectedIndex is forced to 0 when there are no holders.
     */
    public static Combo addCombo(Composite composite, String labelText, StringHolder holders[], int selectedIndex, boolean fillCell)
    {
        Label label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        label.setBackground(getColor());
        Combo combo = new Combo(composite, SWT.READ_ONLY);
        GridData griddata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        String items[] = null;
        if(holders.length > 0)
        {
            // Display strings come from StringHolder.getDisplay, and selectedIndex indexes that
            // array.
            items = StringHolder.getDisplay(holders);
        } else
        {
            int j = 0;
            items = (new String[] {
                "", ""
            });
            selectedIndex = j;
        }
        combo.setItems(items);
        combo.setText(items[selectedIndex]);
        combo.setLayoutData(griddata);
        if(fillCell)
        {
            new Label(composite, SWT.NONE);
        }
        return combo;
    }

    public static Button addCheckBox(Composite composite, String labelText, boolean fillCell)
    {
        Label label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        label.setBackground(getColor());
        // The caption is the separate label. The check box has empty text and no layout data, so
        // it keeps its default grid cell.
        Button button = new Button(composite, SWT.CHECK);
        button.setText("");
        if(fillCell)
        {
            new Label(composite, SWT.NONE);
        }
        return button;
    }

    public static Button addButton(Composite composite, String text)
    {
        Button button = new Button(composite, SWT.PUSH);
        button.setText(text);
        // Fills the cell horizontally, with a preferred width of 50.
        GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
        griddata.widthHint = 50;
        button.setLayoutData(griddata);
        return button;
    }

    public static Table addTable(Composite composite, int style, int columnWidth, String columnNames[], int columnStyles[], String rows[][], 
            int horizontalSpan, int verticalSpan)
    {
        // Same table with every column sortable.
        return addTable(composite, style, columnWidth, columnNames, columnStyles, rows, horizontalSpan, verticalSpan, true);
    }

    /**
     * style adds styles to a bordered, multi-select, full-row, vertically scrolled table. columnWidth is the
     * width of every column and horizontalSpan, verticalSpan are the grid spans. columnStyles needs at least as many
     * entries as columnNames.
     */
    public static Table addTable(Composite composite, int style, int columnWidth, String columnNames[], int columnStyles[], String rows[][], 
            int horizontalSpan, int verticalSpan, boolean sortable)
    {
        Table table;
        GridData griddata;
        int columnCount;
        int columnOrder[];
        table = new Table(composite, style | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        griddata = new GridData(GridData.FILL_BOTH);
        griddata.horizontalSpan = horizontalSpan;
        griddata.verticalSpan = verticalSpan;
        table.setLayoutData(griddata);
        columnCount = columnNames.length;
        // The column order matches creation order, so displayed column positions equal column
        // indexes.
        columnOrder = new int[columnCount];
        for(int j1 = 0; j1 < columnCount; j1++)
        {
            addTableColumn(table, columnStyles[j1], columnNames[j1], columnWidth, sortable);
            columnOrder[j1] = j1;
        }

        table.setColumnOrder(columnOrder);
        // Rows are added only after the columns exist, and addTableContents then re-applies the
        // current sort.
        addTableContents(table, rows);
        // Keeps the vertical bar visible even when all rows fit.
        table.getVerticalBar().setVisible(true);
        return table;
    }

    private static void addTableColumn(Table table, int style, String text, int width, boolean sortable)
    {
        TableColumn tablecolumn = new TableColumn(table, style);
        tablecolumn.setText(text);
        tablecolumn.setResizable(true);
        tablecolumn.setWidth(width);
        // ColumnSortListener reads this Boolean when deciding whether to sort.
        tablecolumn.setData(Boolean.valueOf(sortable));
        // Selection is sent when the header is clicked.
        if(sortable)
            tablecolumn.addListener(SWT.Selection, new ColumnSortListener());
    }

    public static void addTableContents(Table table, String rows[][])
    {
        // Null or empty rows leave the table untouched and skip the re-sort.
        if(rows == null || rows.length <= 0)
            return;
        for(int i = 0; i < rows.length; i++)
        {
            String row[] = rows[i];
            TableItem tableitem = new TableItem(table, SWT.NONE);
            tableitem.setText(row);
            // The index counts from 0 within this call's rows array.
            tableitem.setData("original_index", Integer.valueOf(i));
        }

        // Re-sorts so that the new rows follow the table's current sort column and direction.
        ColumnSortNotifyListeners(table);
    }

    public static void ColumnSortNotifyListeners(Table table)
    {
        // With no sort column, column 0 is used. The listener then finds it is not the sort
        // column, so it makes it the sort column and sorts it ascending.
        TableColumn tablecolumn = table.getSortColumn();
        if(tablecolumn == null)
            tablecolumn = table.getColumn(0);
        // the listener flips the direction again, so the current order is restored
        table.setSortDirection(table.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP);
        Event event = new Event();
        event.widget = tablecolumn;
        tablecolumn.notifyListeners(SWT.Selection, event);
    }

    public static int getDataModelIndexOf(Table table, int index)
    {
        // Maps a display row to its model row. An item without original_index keeps its display
        // index, and SWT's getItem throws for an index outside the table.
        if(table.getItem(index).getData("original_index") != null)
            index = ((Integer)table.getItem(index).getData("original_index")).intValue();
        return index;
    }

    /**
     * Finds the display row whose original_index is modelIndex, and returns modelIndex when none matches. Every item
     * must carry original_index.
     */
    public static int getTableItemIndexOf(Table table, int modelIndex)
    {
        int itemCount = table.getItemCount();
        for(int k = 0; k < itemCount; k++)
            if(((Integer)table.getItem(k).getData("original_index")).intValue() == modelIndex)
                return k;

        return modelIndex;
    }

    /**
     * Call this after model row deletedIndex is deleted: larger indexes shift down, so 0, 1, 3 become 0, 1,
     * 2.
     */
    public static void resetIndexForModel(Table table, int deletedIndex)
    {
        int itemCount = table.getItemCount();
        for(int k = 0; k < itemCount; k++)
        {
            int index;
            if((index = ((Integer)table.getItem(k).getData("original_index")).intValue()) > deletedIndex)
            {
                TableItem tableitem = table.getItem(k);
                index--;
                tableitem.setData("original_index", Integer.valueOf(index));
            }
        }

    }

    public static Image getSWTImageByName(String registryName, String imageKey)
    {
        // Each descriptor-based getter creates a new Image on every call. SWT images hold native
        // resources, so the caller owns the result and has to dispose it.
        return ImageUtilities.getImageDescriptor(Registry.getRegistry(registryName).getImageIcon(imageKey)).createImage();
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
        // i and j are passed straight to the registered IRenderIconAttributeService.
        return ImageUtilities.getImageDescriptor(OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.common.services.IRenderIconAttributeService.class).getAttributeIcon(i, j, false, "")).createImage();
    }

    /**
     * Key under which each TableItem built here stores its model row. The methods above use the
     * literal string, so it must stay equal to this constant.
     */
    public static final String original_index = "original_index";
    /**
     * Public and null at start. Each caption label gets it as its background when the label is
     * built.
     */
    public static Color COLOR = null;
}
