/*
 * Provides a modal find dialog where the user builds a table of conditions (logical operator,
 * column, relational operator, value) and finds the matching rows of another table viewer,
 * selecting them one at a time or all together. Column header texts of the target viewer are what
 * the user picks, and each is mapped by position to the viewer's column property, with any prefix
 * up to the first dot stripped. A search adapts each viewer element to a TCComponent, runs every
 * condition against it, and keeps the matching viewer elements in a cursor list that the previous,
 * next and all buttons walk. The condition rows are copied into a static list just before the
 * dialog goes away and rebuilt from it the next time the dialog opens, so they carry over between
 * instances.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class FindInDisplayDialog extends Dialog
{

    /**
     * Target viewer whose elements are searched and whose selection shows the results; replaced by
     * updateTableViewer or setViewer.
     */
    private TableViewer				viewer;

    /// images
    private Image					titleImage;
    private Image					upImg;
    private Image					downImg;
    private Image					addImg;
    private Image					removeImg;
    private Image					clearAllImg;
    private Image					prevImg;
    private Image					nextImg;
    private Image					loadAllImg;

    /// buttons
    private Button					addBtn;
    private Button					removeBtn;
    private Button					clearAllBtn;
    private Button					moveUpBtn;
    private Button					moveDownBtn;
    private Button					prevBtn;
    private Button					nextBtn;
    private Button					loadAllBtn;
    private Button					executeBtn;

    /// table
    private Table					table;
    /**
     * Static, so every dialog instance shares it: it holds a snapshot of the condition rows taken
     * in the listener added in open and is replayed into the table by constructConditionTable.
     */
    static List<ConditionTableModel>	conditionTableModel;
    /**
     * Parallel to viewerColumnNames: the entry at index i is the property behind the header at
     * index i, which is how getQueryConditions turns a chosen header back into a property name.
     */
    private Object					viewerColumnProperties[];
    private String					viewerColumnNames[];
    /**
     * Every searchable component of the viewer, built lazily and rebuilt by doSearch once it has
     * been searched; getPropertyType also fills it.
     */
    private FindingList				findingList;
    /**
     * Matches of the last search, in findingList order, with its own cursor; null until a search
     * runs or after Clear All.
     */
    private FindingList				foundList;

    private Label					results;

    /**
     * One saved condition row, with its four values held in the table's column order.
     */
    private static class ConditionTableModel
    {
        private static final short LOGICAL_OPERATOR = 0;
        private static final short PROPERTY_NAME    = 1;
        private static final short MATH_OPERATOR    = 2;
        private static final short PROP_VALUE       = 3;

        private String             logicalOperator;
        private String             propertyName;
        private String             mathOperator;
        private String             propValue;

        ConditionTableModel(String logicalOp, String propName, String mathOp, String value)
        {
            this.logicalOperator = logicalOp;
            this.propertyName = propName;
            this.mathOperator = mathOp;
            // A null value becomes an empty string, so the rebuilt table cell never receives null.
            this.propValue = value != null ? value : "";
        }

        public String getPropertyName()
        {
            return this.propertyName;
        }

        public String getLogicalOperator()
        {
            return this.logicalOperator;
        }

        public String getMathOperator()
        {
            return this.mathOperator;
        }

        public String getPropValue()
        {
            return this.propValue;
        }
    }

    /**
     * Builds the dialog state only; no widgets exist until open is called.
     */
    public FindInDisplayDialog(Shell shell, TableViewer tdialog)
    {
        super(shell);
        this.viewer = tdialog;
        this.setText(Messages.getString("findInDisplay.title"));
        // Only the first instance creates the shared list, so later instances see the rows saved
        // by earlier ones.
        if (conditionTableModel == null)
        {
            conditionTableModel = new ArrayList<ConditionTableModel>();
        }
        updateTableViewer(tdialog);
    }

    /**
     * Re-reads the target viewer's column properties and header texts, which must stay
     * index-aligned because a header's position selects its property.
     */
    public void updateTableViewer(TableViewer viewer)
    {
        this.viewer = viewer;
        viewerColumnProperties = getViewerColumnProperties(viewer);
        TableColumn columns[] = null;
        if (this.viewer != null)
        {
            columns = this.viewer.getTable().getColumns();
        }
        // With no columns the name list is left empty, so the property combo offers nothing.
        if (columns == null)
        {
            viewerColumnNames = new String[0];
            return;
        }
        viewerColumnNames = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            viewerColumnNames[i] = columns[i].getText();
        }
    }

    /**
     * Builds the shell, centres it over the parent, then runs its own event loop and returns only
     * once the shell is disposed, which makes the call blocking.
     */
    public void open()
    {
        Shell shell = new Shell(getParent(), 67696);
        shell.setText(getText());
        shell.setImage(Window.getDefaultImage());
        createContents(shell);
        shell.pack();
        Rectangle winBounds = getParent().getBounds();
        Rectangle shellBounds = shell.getBounds();
        // Centring example: parent at x=100 with width 800 and a shell 400 wide gives x = 100 +
        // (800 - 400) / 2 = 300; the same is done vertically.
        shell.setLocation(winBounds.x + (winBounds.width - shellBounds.width) / 2, winBounds.y + (winBounds.height - shellBounds.height) / 2);

        // Before the shell goes away, every current row is copied into the shared static list,
        // replacing what it held, so the next dialog can restore the conditions.
        shell.addListener(21, new Listener()
        {

            public void handleEvent(Event event)
            {
                // Skips the copy if the table widget is already gone, since reading its items
                // would then fail.
                if (!table.isDisposed())
                {
                    conditionTableModel.clear();
                    TableItem items[];
                    int k = (items = table.getItems()).length;
                    for (int j = 0; j < k; j++)
                    {
                        TableItem item = items[j];
                        conditionTableModel.add(new ConditionTableModel(item.getText(0), item.getText(1), item.getText(2), item.getText(3)));
                    }

                }
            }
        });
        shell.open();
        Display parentDisplay = getParent().getDisplay();
        while (!shell.isDisposed())
        {
            if (!parentDisplay.readAndDispatch())
                parentDisplay.sleep();
        }
        // Images are disposed only after the loop ends, because the buttons and labels show them
        // for as long as the shell lives.
        disposeImages();
    }

    private void disposeImages()
    {
        titleImage.dispose();
        upImg.dispose();
        downImg.dispose();
        addImg.dispose();
        removeImg.dispose();
        clearAllImg.dispose();
        prevImg.dispose();
        nextImg.dispose();
        loadAllImg.dispose();
    }

    /**
     * Images are loaded first because the title label and every button, and the button size hints,
     * are computed from them; the final two calls set the initial status text and button states.
     */
    protected void createContents(Shell parent)
    {
        loadImages();
        GridLayout layout = new GridLayout(2, false);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        parent.setLayout(layout);
        createTitleArea(parent);
        createTableArea(parent);
        createBottomArea(parent);
        setResultsText(false);
        validateButtons(false);
    }

    private void loadImages()
    {
        titleImage = load("icons/findwithproperties_16.png");

        addImg = load("icons/add_16.png");

        removeImg = load("icons/remove_16.png");

        clearAllImg = load("icons/clear_16.png");

        upImg = load("icons/up_16.png");

        downImg = load("icons/down_16.png");

        nextImg = load("icons/forward_16.png");

        prevImg = load("icons/back_16.png");

        loadAllImg = load("icons/loadall_16.png");
    }

    /**
     * Resolves the path through the plug-in activator and creates a new image, which the caller
     * must dispose; disposeImages does that for all nine.
     */
    private Image load(String path)
    {
        ImageDescriptor imageDescriptor = Activator.getDefault().getImageDescriptor(path);
        return imageDescriptor.createImage();
    }

    /**
     * Top row spanning both grid columns: the title image above a horizontal separator.
     */
    private void createTitleArea(Shell parent)
    {
        Composite titleArea = new Composite(parent, 0);

        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = 4;
        gd.grabExcessHorizontalSpace = true;
        titleArea.setLayoutData(gd);

        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 2;
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.numColumns = 1;
        gl.verticalSpacing = 2;
        titleArea.setLayout(gl);

        Label label = new Label(titleArea, 0);
        label.setImage(titleImage);

        Label seperator = new Label(titleArea, 258);
        gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = 4;
        seperator.setLayoutData(gd);
    }

    /**
     * Creates the condition table on the left and the row-editing buttons on the right, then
     * restores any saved rows.
     */
    private void createTableArea(Shell parent)
    {
        Composite tableContainer = new Composite(parent, 0);
        GridData gd = new GridData();

        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = 4;
        gd.grabExcessVerticalSpace = true;
        gd.verticalAlignment = 4;
        gd.heightHint = 150;
        tableContainer.setLayoutData(gd);

        table = new Table(tableContainer, 68354);
        String colHeader[] =
        { Messages.getString("tableHeaderLogicOp"), Messages.getString("tableHeaderProperty"), Messages.getString("tableHeaderRelationOp"),
                Messages.getString("tableHeaderValue") };

        // Initial pixel widths per column; the TableColumnLayout below then shares extra width in
        // the ratio 1:2:1:2 with these same values as minimums.
        int[] colWidth =
        { 50, 100, 50, 100 };

        String[] colTips =
        { Messages.getString("logicOpColumn.TIP"), Messages.getString("propertyColumn.TIP"), Messages.getString("relationOpColumn.TIP"),
                Messages.getString("valueColumn.TIP") };

        for (int i = 0; i < colHeader.length; i++)
        {
            TableColumn column = new TableColumn(table, 16384);
            column.setText(colHeader[i]);
            column.setWidth(colWidth[i]);
            column.setResizable(false);
            column.setMoveable(false);
            column.setToolTipText(colTips[i]);
        }
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        table.addMouseListener(new IC_TableMouseListener());
        // Any change of row selection refreshes which of the remove and move buttons apply.
        table.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                validateButtons(false);
            }
        });
        TableColumnLayout tableColLayout = new TableColumnLayout();
        tableColLayout.setColumnData(table.getColumn(0), new ColumnWeightData(1, 50, true));
        tableColLayout.setColumnData(table.getColumn(1), new ColumnWeightData(2, 100, true));
        tableColLayout.setColumnData(table.getColumn(2), new ColumnWeightData(1, 50, true));
        tableColLayout.setColumnData(table.getColumn(3), new ColumnWeightData(2, 100, true));
        tableContainer.setLayout(tableColLayout);

        Composite rightSideBar = new Composite(parent, 0);
        gd = new GridData();
        gd.verticalAlignment = 4;
        gd.grabExcessVerticalSpace = true;
        rightSideBar.setLayoutData(gd);

        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginHeight = 3;
        gl.marginWidth = 3;
        rightSideBar.setLayout(gl);

        Composite buttonContainer1 = new Composite(rightSideBar, 0);
        gd = new GridData();
        gd.verticalAlignment = 128;
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        buttonContainer1.setLayoutData(gd);

        gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        buttonContainer1.setLayout(gl);

        addBtn = new Button(buttonContainer1, 0);
        addBtn.setImage(addImg);

        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(addImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(addImg);

        addBtn.setLayoutData(gd);
        addBtn.setToolTipText(Messages.getString("addButton.TIP"));

        // Appends a row with the default AND, the first viewer column and "=", then opens the
        // value editor on it so the user can type at once.
        addBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                TableItem tableItem = new TableItem(table, 2048);
                tableItem.setText(new String[]
                { "AND", viewerColumnNames[0], "=", "" });
                // Clears the logical operator again if this new row is the first one, since row 0
                // has no predecessor to combine with.
                validateFirstRow();
                table.setSelection(tableItem);
                setTextCellEditor(tableItem, 3);
                validateButtons(false);
            }
        });
        removeBtn = new Button(buttonContainer1, 0);
        removeBtn.setImage(removeImg);

        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(removeImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(removeImg);

        removeBtn.setLayoutData(gd);
        removeBtn.setToolTipText(Messages.getString("removeButton.TIP"));

        // Removes all selected rows and first selects a neighbour so that something stays selected
        // afterwards.
        removeBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                int[] selections = table.getSelectionIndices();
                if (selections.length == 0)
                {
                    return;
                }
                Arrays.sort(selections);
                // Starts from the highest selected index and selects the row after it, or, when it
                // is the last row, the row before it. Example with 5 rows and selection {1,3}:
                // start 3 becomes 4, so the old row 4 remains selected after rows 1 and 3 are
                // removed; with selection {4}, row 3 is selected.
                int start = selections[selections.length - 1];

                if (start <= table.getItemCount() - 2)
                {
                    start++;
                }
                else
                {
                    start = table.getItemCount() - 2;
                }
                table.select(start);
                table.remove(selections);
                // A removed first row would leave the new first row with an operator, so it is
                // cleared here.
                validateFirstRow();
                validateButtons(false);
            }
        });
        clearAllBtn = new Button(buttonContainer1, 0);
        clearAllBtn.setImage(clearAllImg);

        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(clearAllImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(clearAllImg);

        clearAllBtn.setLayoutData(gd);
        clearAllBtn.setToolTipText(Messages.getString("clearButton.TIP"));

        // Empties the conditions and drops the found results; findingList is kept and reused by
        // the next search.
        clearAllBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                table.removeAll();
                foundList = null;
                validateButtons(false);
            }
        });
        Composite buttonContainer2 = new Composite(rightSideBar, 0);
        gd = new GridData();
        gd.verticalAlignment = 1024;
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        buttonContainer2.setLayoutData(gd);

        gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        buttonContainer2.setLayout(gl);

        moveUpBtn = new Button(buttonContainer2, 0);
        moveUpBtn.setImage(upImg);

        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(upImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(upImg);

        moveUpBtn.setLayoutData(gd);
        moveUpBtn.setToolTipText(Messages.getString("upButton.TIP"));

        moveUpBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The value passed is the direction code that processMoveUpDown treats as up; 1024
                // below is its down code.
                processMoveUpDown(128);
                validateButtons(false);
            }
        });
        moveDownBtn = new Button(buttonContainer2, 0);
        moveDownBtn.setImage(downImg);

        gd = new GridData();
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(downImg);
        gd.widthHint = SWTUIUtilities.computeImageButtonWidth(downImg);

        moveDownBtn.setLayoutData(gd);
        moveDownBtn.setToolTipText(Messages.getString("downButton.TIP"));

        moveDownBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                processMoveUpDown(1024);
                validateButtons(false);
            }
        });
        // Runs after the table and buttons exist, so restored rows show up before the initial
        // button validation in createContents.
        constructConditionTable();
    }

    /**
     * Bottom row spanning both grid columns: a bordered result label, previous, next and all
     * buttons, and the Find button aligned to the right.
     */
    private void createBottomArea(Shell parent)
    {
        Composite statusBar = new Composite(parent, 0);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = 4;
        gd.grabExcessHorizontalSpace = true;
        statusBar.setLayoutData(gd);

        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginHeight = 3;
        gl.marginWidth = 0;
        gl.numColumns = 2;
        statusBar.setLayout(gl);

        Composite resultsArea = new Composite(statusBar, 0);

        gd = new GridData();
        gd.horizontalAlignment = 4;
        gd.grabExcessHorizontalSpace = true;
        resultsArea.setLayoutData(gd);

        RowLayout rl = new RowLayout();
        rl.fill = true;
        rl.marginLeft = 0;
        resultsArea.setLayout(rl);

        Composite labelComp = new Composite(resultsArea, 2048);
        labelComp.setLayout(new GridLayout());

        RowData rowData = new RowData();
        rowData.width = 150;
        rowData.height = SWTUIUtilities.computeImgButtonHeight(prevImg);
        labelComp.setLayoutData(rowData);

        results = new Label(labelComp, 0);
        gd = new GridData();
        gd.widthHint = 150;
        gd.verticalAlignment = 16777216;
        results.setLayoutData(gd);

        prevBtn = new Button(resultsArea, 0);
        prevBtn.setImage(prevImg);

        rowData = new RowData();
        rowData.height = SWTUIUtilities.computeImgButtonHeight(prevImg);
        rowData.width = SWTUIUtilities.computeImageButtonWidth(prevImg);
        prevBtn.setLayoutData(rowData);
        prevBtn.setToolTipText(Messages.getString("previousButton.TIP"));

        // Moves the found-list cursor back one and selects that element in the viewer, then
        // refreshes the "n/total" text and buttons.
        prevBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                if (foundList != null && !foundList.isEmpty())
                {
                    setResults(new Object[]
                    { foundList.previous() });
                }
                setResultsText(false);
            }
        });
        nextBtn = new Button(resultsArea, 0);
        nextBtn.setImage(nextImg);

        rowData = new RowData();
        rowData.height = SWTUIUtilities.computeImgButtonHeight(nextImg);
        rowData.width = SWTUIUtilities.computeImageButtonWidth(nextImg);
        nextBtn.setLayoutData(rowData);
        nextBtn.setToolTipText(Messages.getString("nextButton.TIP"));

        nextBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                if (foundList != null && !foundList.isEmpty())
                {
                    setResults(new Object[]
                    { foundList.next() });
                }
                setResultsText(false);
            }
        });
        loadAllBtn = new Button(resultsArea, 0);
        loadAllBtn.setImage(loadAllImg);

        rowData = new RowData();
        rowData.height = SWTUIUtilities.computeImgButtonHeight(loadAllImg);
        rowData.width = SWTUIUtilities.computeImageButtonWidth(loadAllImg);
        loadAllBtn.setLayoutData(rowData);
        loadAllBtn.setToolTipText(Messages.getString("allButton.TIP"));

        // Selects every found element in the viewer at once; passing true shows the total without
        // a position.
        loadAllBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                if (foundList != null && !foundList.isEmpty())
                {
                    setResults(foundList.toArray());
                }
                setResultsText(true);
            }
        });
        executeBtn = new Button(statusBar, 0);
        executeBtn.setImage(titleImage);

        gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = 16777224;
        gd.verticalAlignment = 1024;
        gd.heightHint = SWTUIUtilities.computeImgButtonHeight(titleImage);
        executeBtn.setLayoutData(gd);
        executeBtn.setToolTipText(Messages.getString("executeButton.TIP"));
        executeBtn.setText(Messages.getString("FindInDisplay.find"));

        executeBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                searchAndDisplay();
            }
        });
    }

    /**
     * Runs the search and, when there are hits, selects the first one: doSearch leaves the cursor
     * at -1, so next() yields the element at index 0.
     */
    private void searchAndDisplay()
    {
        doSearch();
        if (foundList != null && !foundList.isEmpty())
        {
            setResults(new Object[]
            { foundList.next() });
        }
        // Also re-enables the buttons that doSearch disabled, even when the search returned early.
        setResultsText(false);
    }

    public TableViewer getViewer()
    {
        return viewer;
    }

    public void setViewer(TableViewer viewer)
    {
        this.viewer = viewer;
    }

    /**
     * Opens the editor matching the double-clicked cell: combos for the operators and the
     * property, a text field for the value.
     */
    public class IC_TableMouseListener extends MouseAdapter
    {
        @Override
        public void mouseDoubleClick(MouseEvent e)
        {
            Point p = new Point(e.x, e.y);
            TableItem item = table.getItem(p);
            if (item == null)
            {
                return;
            }
            int count = table.getColumnCount();
            int colIndex = -1;
            // Finds the column by testing each cell rectangle of the hit row against the click
            // point; a click outside every cell leaves -1 and opens nothing.
            for (int i = 0; i < count; i++)
            {
                Rectangle bounds = item.getBounds(i);
                if (bounds.contains(p))
                {
                    colIndex = i;
                    break;
                }
            }
            if (colIndex > -1)
            {
                switch (colIndex)
                {
                case 0:
                    setLogicalOpCellEditor(item, colIndex);
                    return;
                case 1:
                    setPropertyNameCellEditor(item, colIndex);
                    return;
                case 2:
                    setMathOperatorCellEditor(item, colIndex);
                    return;
                case 3:
                    setTextCellEditor(item, colIndex);
                    return;
                }
            }
        }
    }

    /**
     * Reads the viewer's column properties as strings and keeps only what follows the first dot,
     * e.g. "a.b" gives "b" and "a.b.c" gives "b.c"; strings without a dot are kept whole.
     */
    private String[] getViewerColumnProperties(TableViewer tdialog)
    {
        Object colPropertiesArr[] = tdialog.getColumnProperties();
        String propertiesArr[] = null;
        if (colPropertiesArr.length == 0)
        {
            return new String[0];
        }
        propertiesArr = new String[colPropertiesArr.length];
        for (int i = 0; i < colPropertiesArr.length; i++)
        {
            String iter = (String) colPropertiesArr[i];
            int index = iter.indexOf('.');
            if (index >= 0)
            {
                propertiesArr[i] = iter.substring(index + 1);
                continue;
            }
            propertiesArr[i] = iter;
        }

        return propertiesArr;
    }

    /**
     * Row 0 gets no editor, which keeps the first row's logical operator blank.
     */
    private void setLogicalOpCellEditor(final TableItem item, final int column)
    {
        if (table.indexOf(item) == 0)
        {
            return;
        }
        final TableEditor editor = new TableEditor(table);
        final CCombo combo = new CCombo(table, 8);
        combo.add("AND");
        combo.add("OR");
        editor.minimumWidth = table.getColumn(column).getWidth();
        combo.setFocus();
        // Selects the cell's current text in the combo, or the first entry when the text is not
        // one of them (indexOf gives -1), e.g. AND for an empty cell.
        combo.select(Math.max(0, combo.indexOf(item.getText(column))));
        editor.setEditor(combo, item, column);
        // The value is committed, and the combo and editor disposed, on either a selection or a
        // loss of focus.
        combo.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                item.setText(column, combo.getText());
                combo.dispose();
                editor.dispose();
            }
        });
        combo.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                item.setText(column, combo.getText());
                combo.dispose();
                editor.dispose();
            }
        });
    }

    /**
     * Offers the viewer's header texts as the property choices; the chosen text is later looked up
     * by position in viewerColumnNames.
     */
    private void setPropertyNameCellEditor(final TableItem item, final int column)
    {
        final TableEditor editor = new TableEditor(table);
        final CCombo combo = new CCombo(table, 8);
        String colNames[];
        int i = (colNames = viewerColumnNames).length;
        for (int j = 0; j < i; j++)
        {
            String element = colNames[j];
            combo.add(element);
        }

        // The editor is at least as wide as the combo needs; if the column is narrower, the column
        // itself is widened to that width instead.
        editor.minimumWidth = combo.computeSize(-1, -1).x;
        int colWidth = table.getColumn(column).getWidth();
        if (colWidth > editor.minimumWidth)
            editor.minimumWidth = colWidth;
        else
            table.getColumn(column).setWidth(editor.minimumWidth);
        combo.setFocus();
        combo.select(Math.max(0, combo.indexOf(item.getText(column))));
        editor.setEditor(combo, item, column);
        combo.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                item.setText(column, combo.getText());
                combo.dispose();
                editor.dispose();
            }
        });
        combo.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                item.setText(column, combo.getText());
                combo.dispose();
                editor.dispose();
            }
        });
    }

    /**
     * Offers the fixed set of seven relational operators; the chosen text is passed unchanged to
     * QueryCondition.
     */
    private void setMathOperatorCellEditor(final TableItem item, final int column)
    {
        final TableEditor editor = new TableEditor(table);
        final CCombo combo = new CCombo(table, 8);
        String logicalOps[] =
        { "=", "==", "!=", ">", ">=", "<", "<=" };
        String ops[] = logicalOps;
        int opCount = ops.length;
        for (int k = 0; k < opCount; k++)
        {
            String op = ops[k];
            combo.add(op);
        }

        editor.minimumWidth = table.getColumn(column).getWidth();
        combo.setFocus();
        combo.select(Math.max(0, combo.indexOf(item.getText(column))));
        editor.setEditor(combo, item, column);
        combo.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                item.setText(column, combo.getText());
                combo.dispose();
                editor.dispose();
            }
        });
        combo.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                item.setText(column, combo.getText());
                combo.dispose();
                editor.dispose();
            }
        });
    }

    /**
     * Edits the value cell in place; pressing Enter commits and runs the search at once, while
     * losing focus only commits.
     */
    private void setTextCellEditor(final TableItem item, final int column)
    {
        final TableEditor editor = new TableEditor(table);

        final Text text = new Text(table, 0);
        text.setForeground(item.getForeground());
        text.setText(item.getText(column));
        text.setForeground(item.getForeground());
        editor.setEditor(text, item, column);
        editor.grabHorizontal = true;
        text.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
                item.setText(column, text.getText());
                text.dispose();
                editor.dispose();
                searchAndDisplay();
            }
        });
        text.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                item.setText(column, text.getText());
                text.dispose();
                editor.dispose();
            }
        });
        // Selecting the whole text lets typing replace the old value immediately.
        text.selectAll();
        text.setFocus();
    }

    /**
     * Keeps the invariant that the first row's logical operator is empty; every path that adds,
     * removes or reorders rows calls this afterwards.
     */
    private void validateFirstRow()
    {
        if (table.getItemCount() == 0)
        {
            return;
        }
        TableItem firstRow = table.getItem(0);
        if (firstRow != null && !firstRow.getText(0).isEmpty())
        {
            firstRow.setText(0, "");
        }
    }

    /**
     * Turns each row into a QueryCondition, in table order, or returns null for an empty table or
     * when any row names a property that is not one of the viewer's headers.
     */
    public QueryCondition[] getQueryConditions()
    {
        int itemCount = table.getItemCount();
        TableItem items[] = table.getItems();
        QueryCondition queryCond[] = null;
        if (itemCount > 0)
        {
            queryCond = new QueryCondition[itemCount];
            for (int i = 0; i < itemCount; i++)
            {
                String logicalOp = items[i].getText(0);
                // Anything other than AND or OR, including the blank of row 0, is sent as AND.
                if (!logicalOp.equals("AND") && !logicalOp.equals("OR"))
                {
                    logicalOp = "AND";
                }
                String propLabel = items[i].getText(1);
                String prop = "";
                int colIndex = Arrays.asList(viewerColumnNames).indexOf(propLabel);
                if (colIndex == -1)
                {
                    // A single unknown header aborts the whole query, so doSearch does nothing for
                    // it.
                    return null;
                }
                prop = (String) viewerColumnProperties[colIndex];
                String relOp = items[i].getText(2);
                String value = items[i].getText(3);
                int propType = getPropertyType(prop);
                queryCond[i] = new QueryCondition(logicalOp, prop, relOp, value, propType, null);
            }

        }
        return queryCond;
    }

    /**
     * Returns the type from the property descriptor of the first searchable component whose type
     * knows the property, or -1 if none does or an exception is caught and logged at debug level.
     */
    private int getPropertyType(String propName)
    {
        int propType = -1;
        try
        {
            // Fills findingList as a side effect, so a later doSearch can reuse it when it has not
            // been searched yet.
            if (findingList == null)
            {
                findingList = getSearchableComponents();
            }
            if (findingList != null)
            {
                int count = findingList.size();
                for (int i = 0; i < count; i++)
                {
                    TCComponent tccomp = AdapterUtil.getAdapter(findingList.get(i), com.teamcenter.rac.kernel.TCComponent.class);
                    if (tccomp != null)
                    {
                        TCComponentType type = tccomp.getTypeComponent();
                        if (type != null)
                        {
                            TCPropertyDescriptor desc = type.getPropertyDescriptor(propName);
                            if (desc != null)
                            {
                                propType = desc.getType();
                                return propType;
                            }
                        }
                    }
                }

            }
        }
        catch (Exception ex)
        {
            Logger.getLogger(this.getClass()).debug(ex.getClass().getName(), ex);
        }
        return propType;
    }

    /**
     * Adapts each viewer element to a TCComponent, skipping those that do not adapt, and wraps
     * them in a FindingList; null when the viewer has no elements or none adapt.
     */
    private FindingList getSearchableComponents()
    {
        Object modelData[] = getModelData();
        if (modelData != null && modelData.length > 0)
        {
            List<TCComponent> comps = new ArrayList<TCComponent>();
            for (int i = 0; i < modelData.length; i++)
            {
                TCComponent comp = AdapterUtil.getAdapter(modelData[i], TCComponent.class);
                if (comp != null)
                {
                    comps.add(comp);
                }
            }

            if (comps == null || comps.isEmpty())
                return null;
            return new FindingList(comps);
        }
        else
        {
            return null;
        }
    }

    /**
     * Asks the viewer's content provider, adapted to a structured provider, for the top-level
     * elements of the current input; null if the provider cannot be adapted.
     */
    private Object[] getModelData()
    {
        Object modelData[] = null;
        Object contentProv = viewer.getContentProvider();
        IStructuredContentProvider rootProv = AdapterUtil.getAdapter(contentProv,
                IStructuredContentProvider.class);
        if (rootProv != null)
        {
            modelData = rootProv.getElements(viewer.getInput());
        }
        return modelData;
    }

    /**
     * Disables every button while searching; an early return leaves them disabled until the
     * caller's setResultsText re-validates them.
     */
    void doSearch()
    {
        validateButtons(true);
        QueryCondition conditionArr[] = getQueryConditions();
        if (conditionArr == null || conditionArr.length <= 0)
        {
            return;
        }
        // A list that has already been searched is rebuilt, so a repeated search sees the viewer's
        // current content, while one built only by getPropertyType is reused.
        if (findingList == null || findingList.isListSearched())
            findingList = getSearchableComponents();
        if (findingList == null)
        {
            return;
        }
        if (!findingList.isEmpty())
        {
            // Resets the cursor on the full list before scanning it.
            findingList.setCurrentIndex(-1);
            int len = findingList.size();
            int condLen = conditionArr.length;
            foundList = new FindingList();
            Object modelData[] = getModelData();
            for (int i = 0; i < len; i++)
            {
                // Each condition gets the status accumulated so far together with the element, so
                // it can combine its own result with the earlier rows through its logical
                // operator.
                boolean status = true;
                Object obj = findingList.get(i);
                for (int j = 0; j < condLen; j++)
                {
                    status = conditionArr[j].checkQuery(status, obj);
                }

                // A matching component is mapped back to the viewer element it came from, either
                // the identical object or one that adapts to the same component, so the viewer can
                // select it; components with no such element are not added.
                if (status && modelData != null)
                {
                    Object elements[] = modelData;
                    int elementCount = elements.length;
                    for (int k = 0; k < elementCount; k++)
                    {
                        Object tcObj = elements[k];
                        if (tcObj == obj)
                        {
                            foundList.add(obj);
                            break;
                        }
                        TCComponent tcComp = AdapterUtil.getAdapter(tcObj, com.teamcenter.rac.kernel.TCComponent.class);
                        if (tcComp == null || tcComp != obj)
                            continue;
                        foundList.add(tcObj);
                        break;
                    }

                }
            }

            // Marks the list as searched so the next doSearch rebuilds it, and puts the result
            // cursor before the first hit.
            findingList.setSearchStatus(true);
            foundList.setCurrentIndex(-1);
            validateButtons(false);
        }
    }

    /**
     * Shows the default message when there are no hits, else "total found", prefixed with the
     * one-based cursor position unless all are displayed. Example: 5 hits with cursor -1 gives
     * position 0, raised to 1, so "1/5 " plus the found text; cursor 2 gives "3/5".
     */
    private void setResultsText(boolean displayAll)
    {
        String displayText = "";
        if (foundList == null || foundList.isEmpty())
        {
            displayText = Messages.getString("findInDisplayDefaultMessage");
        }
        else
        {
            int currentIndex = foundList.getCurrentIndex() + 1;
            if (currentIndex > foundList.size())
                currentIndex = foundList.size();
            else if (currentIndex <= 0)
                currentIndex = 1;
            displayText = (new StringBuilder(String.valueOf(foundList.size()))).append(" ").append(Messages.getString("FindInDisplay.found")).toString();
            if (!displayAll)
                displayText = (new StringBuilder(String.valueOf(currentIndex))).append("/").append(displayText).toString();
        }
        results.setText(displayText);
        validateButtons(false);
    }

    /**
     * Selects the given elements in the viewer and reveals them; null clears the viewer selection.
     */
    private void setResults(Object items[])
    {
        if (items != null)
        {
            viewer.setSelection(new StructuredSelection(items), true);
        }
        else
        {
            viewer.setSelection(StructuredSelection.EMPTY);
        }
    }

    /**
     * With state4Search true every button is disabled; otherwise each is enabled only when its
     * action applies to the current selection, rows and results.
     */
    private void validateButtons(boolean state4Search)
    {
        boolean state = !state4Search && table.getSelectionCount() > 0;
        removeBtn.setEnabled(state);
        int start = -1;
        int end = -1;
        int selection[] = table.getSelectionIndices();
        if (selection.length > 0)
        {
            Arrays.sort(selection);
            start = selection[0];
            end = selection[selection.length - 1];
        }
        // Up needs the lowest selected row below the top and down needs the highest above the
        // bottom, matching the checks in processMoveUpDown.
        moveUpBtn.setEnabled(state && start > 0);
        moveDownBtn.setEnabled(state && end < table.getItemCount() - 1);
        state = !state4Search && foundList != null && foundList.hasNext();
        nextBtn.setEnabled(state);
        state = !state4Search && foundList != null && foundList.hasPrevious();
        prevBtn.setEnabled(state);
        state = !state4Search && foundList != null && !foundList.isEmpty();
        loadAllBtn.setEnabled(state);
        state = !state4Search && table.getItemCount() > 0;
        executeBtn.setEnabled(state);
        clearAllBtn.setEnabled(state);
    }

    /**
     * Moves every selected row one place up (128) or down (1024); if any selected row is already
     * at the edge, nothing moves.
     */
    private void processMoveUpDown(int act)
    {
        boolean isValid = act == 128 || act == 1024;
        if (!isValid)
        {
            return;
        }
        int itemCount = table.getItemCount();
        int selection[] = table.getSelectionIndices();
        Arrays.sort(selection);
        int start = selection[0];
        int end = selection[selection.length - 1];
        if (act == 128 && start == 0)
        {
            return;
        }
        if (act == 1024 && end == itemCount - 1)
        {
            return;
        }
        int indices[] = selection;
        int indexCount = indices.length;
        for (int k = 0; k < indexCount; k++)
        {
            // Moving up works through the rows in ascending order and moving down in descending
            // order, so each row moves into a place the earlier moves have already cleared.
            // Example: rows {1,2} moving up become {0,1} and stay selected.
            int i = indices[act == 1024 ? indexCount - 1 - k : k];
            TableItem prevItem = table.getItem(i);
            String val0 = prevItem.getText(0);
            String val1 = prevItem.getText(1);
            String val2 = prevItem.getText(2);
            String val3 = prevItem.getText(3);
            if (act == 128)
            {
                // A row is moved by copying its four texts, removing it and inserting a new item
                // at the target index, because items cannot be reordered in place.
                table.remove(i);

                TableItem item = new TableItem(table, 0, i - 1);
                item.setText(0, val0);
                item.setText(1, val1);
                item.setText(2, val2);
                item.setText(3, val3);
                // When row 1 moves to the top, the former first row drops to index 1 with a blank
                // operator, so it gets AND, and validateFirstRow blanks the new first row.
                if (i == 1)
                {
                    TableItem row = table.getItem(1);
                    row.setText(0, "AND");
                }
                table.select(i - 1);
                validateFirstRow();
                continue;
            }
            if (act == 1024)
            {
                table.remove(i);

                TableItem item = new TableItem(table, 0, i + 1);
                item.setText(0, val0);
                item.setText(1, val1);
                item.setText(2, val2);
                item.setText(3, val3);
                // When the first row moves down it carries its blank operator to index 1, so that
                // row gets AND and the row now first is blanked.
                if (i == 0)
                {
                    TableItem row = table.getItem(1);
                    row.setText(0, "AND");
                }
                table.select(i + 1);
                validateFirstRow();
            }
        }

    }

    /**
     * Replays the shared snapshot into a fresh table, one row per saved condition, keeping the
     * first row's operator blank.
     */
    private void constructConditionTable()
    {
        if (conditionTableModel != null)
        {
            for (ConditionTableModel tableModel : conditionTableModel)
            {
                TableItem operations = new TableItem(table, 2048);
                operations.setText(new String[]
                { tableModel.getLogicalOperator(), tableModel.getPropertyName(), tableModel.getMathOperator(), tableModel.getPropValue() });
                validateFirstRow();
            }

        }
    }
}
