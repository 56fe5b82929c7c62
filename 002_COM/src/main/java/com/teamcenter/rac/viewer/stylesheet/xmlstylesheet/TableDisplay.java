/*
 * Shows a property set as a table with one column per UIPropertyDescriptor child of the stylesheet
 * node, and falls back to object_string when there are none. initialize collects those
 * descriptors. render qualifies each property name with each source type to obtain localized
 * headers, then creates the Table, its TableViewer and the columns with label providers, sort
 * markers and optional editing. It also attaches drag and drop, a context menu and listeners. A
 * component property change updates only the matching row, and any other event refreshes the whole
 * viewer. updateLayout resizes the table on its first call and whenever the item count changes,
 * tracking its state in data keys stored on the table. When the user resizes a column, the new
 * widths are saved on Windows only, and then the layout is redone.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.TableViewerUtilities;
import com.teamcenter.rac.util.jface.TCColumnViewerToolTipSupport;
import com.teamcenter.rac.viewer.common.DisplayHelper;
import com.teamcenter.rac.viewer.common.DoubleClickListener;
import com.teamcenter.rac.viewer.listener.ColumnListener;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

/**
 * Create a table view to represent a property set
 * 
 */
public class TableDisplay extends AbstractDisplay
{
    private Table table;
    private TableViewer tableViewer;
    private Composite composite;
    private int minColWidth;
    private String[] propertyNames;
    private String[] localizedColumnHdrs;

    private boolean ignoreColumnResize = false;

    @Override
    public void initialize(StylesheetRenderingViewer av, TCComponent tc, IBOCreateDefinition cr, Node data)
    {
        super.initialize(av, tc, cr, data);

        name = Messages.getString("tableDisplay");
        int defaultMinWidth = reg.getInt("DisplayWidth", 150);
        // The registry value under DisplayColumnWidth sets the minimum width of each column, with
        // a default of 15.
        minColWidth = reg.getInt("DisplayColumnWidth", 15);

        setMinWidth(defaultMinWidth);

        // Filter out the UIPropertyDescriptor that can be displayed in table
        columns = new ArrayList<UIPropertyDescriptor>(childElements.size());
        // Only UIPropertyDescriptor children become columns, and they keep the order in which they
        // appear in childElements, which is the left-to-right column order.
        for (XMLStylesheetElement e : childElements)
        {
            if (e instanceof UIPropertyDescriptor)
            {
                columns.add((UIPropertyDescriptor) e);
            }
        }

    }

    /**
     * Processes the events connected to the targetComponent on which the Display operates
     * 
     * @param event
     *            the event to process
     */
    @Override
    protected void processSortedEvents(AIFComponentEvent event)
    {
        InterfaceAIFComponent target = event.getComponent();
        // Events that arrive before render or after the table is disposed are dropped.
        if (tableViewer == null || tableViewer.getTable().isDisposed())
        {
            return;
        }

        // For a property change, only the first row whose data adapts to the changed component is
        // updated. Any other kind of event refreshes the whole viewer.
        if (event instanceof AIFComponentPropertyChangeEvent)
        {
            // Locate the changed component in the table and update only its row
            TableItem[] items = tableViewer.getTable().getItems();
            if (items == null || items.length <= 0)
            {
                return;
            }

            for (TableItem item : items)
            {
                Object o = item.getData();
                // Row data is adapted to TCComponent so that wrapped objects can still match. Rows
                // that adapt to null are skipped.
                Object tobj = AdapterUtil.getAdapter(o, TCComponent.class);
                if (tobj != null && tobj.equals(target))
                {
                    // A null property array makes the viewer recompute every label of that
                    // element.
                    tableViewer.update(o, null);
                    // The loop stops at the first match, so a later row showing the same component
                    // is not updated here.
                    break;
                }
            }

        }
        else
        {
            tableViewer.refresh();
        }

    }

    @Override
    public void render(FormToolkit toolkit, Composite parent)
    {
        this.parent = parent;

        // Create a Composite to contain the table
        composite = toolkit.createComposite(this.parent, SWT.NONE);
        composite.setLayout(SWTUIUtilities.tightGridLayout(1));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // Create the columns
        propertyNames = getPropertyNames();

        if ((propertyNames != null) && (propertyNames.length > 0))
        {
            // When the source yields no types, the input component's own type is used so that
            // names can still be qualified.
            String[] types = findTypesFromSource();
            if (types == null || types.length == 0)
            {
                String inputType = component.getType();
                types = new String[] { inputType };
            }

            // Names are laid out property by property. For properties a and b with types T1 and
            // T2, the array becomes T1.a, T2.a, T1.b, T2.b. A name that already contains a dot is
            // kept as it is, once for each type.
            String[] extendedPropertyNames = new String[propertyNames.length * types.length];
            int i = 0;

            for (String propertyName : propertyNames)
            {
                for (String type : types)
                {
                    String propName = propertyName.contains(".") ? propertyName : type + '.' + propertyName;
                    extendedPropertyNames[i++] = propName;
                }
            }
            // getPropertyHeaders reads every numTypes-th entry, so each column takes the header
            // resolved for the first type.
            localizedColumnHdrs = getPropertyHeaders(TCUtilities.getLocalizedValues(extendedPropertyNames), types);
        }

        // Create the table
        createTable(composite);

        // Create a TableViewer around the table
        tableViewer = new TableViewer(table);
        tableViewer.setContentProvider(new TCContentProvider(tableViewer));
        tableViewer.setComparator(new PropertyColumnViewerSorter());
        // The property names double as the viewer's column identifiers, in the same order as the
        // columns.
        tableViewer.setColumnProperties(propertyNames);
        // NO_RECREATE keeps one tooltip widget and moves it instead of rebuilding it for each
        // cell.
        new TCColumnViewerToolTipSupport(tableViewer, ToolTip.NO_RECREATE, false);

        // Create and attach the columns that will show the properties
        createColumns();

        if (TCDnDHelper.isDragDropEnabled())
        {
            if (isDragDropSupported())
            {
                TCDnDHelper.addDragSupportToViewer(tableViewer);
                TCDnDHelper.addDropSupportToViewer(tableViewer, findTypesFromSource(), getRelation(), true,
                    getViewer());
            }
        }

        // Add the context menu
        XMLStylesheetHelper.addContextMenuToViewer(tableViewer, getViewer());

        // Add the double click listener
        tableViewer.addDoubleClickListener(new DoubleClickListener(getViewer()));

        // Add a listener to mirror the changes in Navigator into the RPV
        addDisplaySelectionListner(getViewer(), tableViewer, component);

        setupListeners();

    }

    private void createTable(Composite parent)
    {
        table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.MULTI);

        table.setLinesVisible(true);
        table.setHeaderVisible(propertyNames != null);
        // This flag is consumed by the first updateLayout call, which runs the full size and
        // column-width setup once and then clears the flag.
        table.setData("SSFirstTime", Boolean.TRUE); // flag for 1st recompute

        Rectangle parentBounds = ObjectSetHelper.getAvailableBounds(getViewer(), table);

        // Set initial layout data for a single row
        if (propertyNames != null) // table with properties
        {
            // Before any items are loaded, the table is sized for a single row across all property
            // columns.
            ObjectSetHelper.setOptimumLayoutData(table, 1, propertyNames.length, minColWidth, getMinWidth(),
                getMaxRowCount(), getMinRowCount(), parentBounds, getMaxHeightFactor());
        }

        // Listen to size changes so that properties columns can be resized
        // to fill the widget
        parent.addControlListener(new ControlAdapter()
        {
            @Override
            public void controlResized(ControlEvent event)
            {
                updateLayout();
            }
        });

        // use empty tooltip to allow column tooltip via
        // TCColumnViewerToolTipSupport
        table.setToolTipText("");
    }

    private void createColumns()
    {
        // addClickPauseClick is installed before the columns are built.
        TableViewerUtilities.addClickPauseClick(tableViewer);

        if (propertyNames != null && propertyNames.length > 0)
        {
            String sortBy = getSortBy();
            String sortDirection = getSortDirection();

            ColumnListener cl = new ColumnListener(tableViewer);

            for (int i = 0; i < propertyNames.length; i++)
            {
                String property = propertyNames[i];

                // Create a new column
                TableColumn tc = new TableColumn(table, SWT.LEFT);
                TableViewerColumn cviewer = new TableViewerColumn(tableViewer, tc);
                // The headers array has one entry per property name, because getPropertyHeaders
                // returns one header per descriptor, or a single header for the object_string
                // default.
                tc.setText(localizedColumnHdrs[i]);
                tc.setMoveable(true);
                tc.setResizable(true);

                // Add the label provider to the column
                ViewerHelper.setLabelProvider(cviewer, property);

                // Check if this column was being sorted
                if (sortBy != null && sortBy.equals(property))
                {
                    table.setSortColumn(tc);
                    if (sortDirection != null && sortDirection.equals("descending"))
                    {
                        table.setSortDirection(SWT.DOWN);
                    }
                    else
                    {
                        table.setSortDirection(SWT.UP);
                    }
                }
                // Check whether the relation property allows editing
                String rel = getRelation();
                if (rel != null)
                {
                    boolean valid = false;
                    try
                    {
                        int type = (getViewer().getTargetComponent().getTypeComponent()).getPropertyDescriptor(rel)
                                .getType2();
                        boolean isCheckedOut = getViewer().getTargetComponent().isCheckedOut();
                        if ((type == 8) && isCheckedOut == true)
                        {
                            valid = true;
                        }

                    }
                    catch (TCException e)
                    {
                        // If the descriptor lookup fails, the error is logged at debug level and
                        // the column stays read-only.
                        Logger.getLogger(TableDisplay.class).debug(e.getLocalizedMessage(), e);
                    }
                    if (valid == true)
                    {
                        ViewerHelper.addEditingSupport(tableViewer, cviewer, property);
                    }
                }

                // A single ColumnListener instance handles header clicks for every column.
                tc.addSelectionListener(cl);
                // Set up the column listener to save new column widths on resize
                tc.addControlListener(new ControlAdapter()
                {
                    @Override
                    public void controlResized(ControlEvent event)
                    {
                        handleColumnResize(event);
                    }
                });

            }
        }
    }

    private void handleColumnResize(ControlEvent event)
    {
        // updateLayout sets this flag while it adjusts column widths itself. This keeps those
        // resizes from being saved as user choices and from calling updateLayout again.
        if (ignoreColumnResize == true)
        {
            return;
        }

        // Do not handle events when table has disposed or has no columns
        if (table == null || table.isDisposed() || (table.getColumnCount() == 0))
        {
            return;
        }

        if (composite != null)
        {
            // The storage key combines the input component with this display, so each display
            // keeps its own column weights.
            String storedKey = XMLStylesheetHelper.constructKey2(component, this);
            int[] colSizes = DisplayHelper.getColumnSizes(table);

            // Column weights are only stored on Windows
            String osType = Platform.getOS();
            // Widths are persisted only on win32. On other platforms a resize only triggers the
            // relayout.
            if (osType.equals(Platform.OS_WIN32))
            {
                putColumnWeights(storedKey, colSizes);
            }

            // Call the updateLayout method to correctly layout the table as well
            // as the rest of the Display.
            updateLayout();
        }
    }

    @Override
    public void dispose()
    {
        if (composite != null)
        {
            // The table and its columns are children of this composite, so disposing the composite
            // releases them too.
            composite.dispose();
        }
        super.dispose();
    }

    @Override
    protected boolean isDefault(String name)
    {
        return name.equals("tableDisplay");
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String[] getPropertyNames()
    {
        // If no properties are listed, use object_string as default
        if (columns == null || columns.size() == 0)
        {
            // With no descriptors, the table shows a single object_string column.
            return new String[] { "object_string" };
        }

        String[] propNames = new String[columns.size()];
        int i = 0;
        for (UIPropertyDescriptor descriptor : columns)
        {
            // Each descriptor id is cast to String, so an id of any other type throws
            // ClassCastException here.
            propNames[i++] = (String) descriptor.getId();
        }

        return propNames;
    }

    private String[] getPropertyHeaders(String[] locColumnHdrs, String[] types)
    {
        if (columns == null || columns.size() == 0)
        {
            // The default object_string column takes the first localized header.
            return new String[] { locColumnHdrs[0] };
        }

        // numTypes must equal the length of the types array used in render so that index i *
        // numTypes lands on the first-type entry of property i. For example, with two types,
        // column 1 reads index 2.
        int numTypes = types != null ? types.length : 1;
        String[] colHeaders = new String[columns.size()];
        int i = 0;
        String propertyName;
        for (UIPropertyDescriptor descriptor : columns)
        {
            // The header is taken from the descriptor's display name first, then from the child
            // display name for its id, and finally from the localized property header.
            if (descriptor.getDisplayName() != null)
            {
                colHeaders[i] = descriptor.getDisplayName();
            }
            else
            {
                propertyName = null;
                if (descriptor.getId() != null)
                {
                    propertyName = getDisplayNamefromChild(descriptor.getId().toString());
                }
                if (propertyName != null)
                {
                    colHeaders[i] = propertyName;
                }
                else
                {
                    colHeaders[i] = locColumnHdrs[i * numTypes];
                }
            }
            i++;
        }
        return colHeaders;
    }

    @Override
    public ContentViewer getContentViewer()
    {
        return tableViewer;
    }

    @Override
    public void updateLayout()
    {
        // Nothing is laid out without a live table that has columns and a live composite, or while
        // the viewer is still rendering.
        if ((table == null) || (table.isDisposed()) || (table.getColumnCount() == 0)
                || (composite == null || composite.isDisposed()) || getViewer().isUIRenderInProgress())
        {
            return;
        }

        // Make sure to adjust heights if item count has changed
        int itemCount = table.getItemCount();
        boolean adjustTableHeight = false;

        // This is for the first time the table is resized. If the first time
        // flag is set, do the default computation.
        Boolean b = (Boolean) table.getData("SSFirstTime");
        // The first pass sizes the table for its current item count and then computes the initial
        // column widths, with ignoreColumnResize set around it so that those changes are neither
        // saved nor looped back.
        if (b != null && b == true)
        {
            table.setData("SSFirstTime", null);

            Rectangle parentBounds = ObjectSetHelper.getAvailableBounds(getViewer(), table);

            ObjectSetHelper.setOptimumLayoutData(table, itemCount, table.getColumnCount(), minColWidth, getMinWidth(),
                getMaxRowCount(), getMinRowCount(), parentBounds, getMaxHeightFactor());

            adjustTableHeight = true;

            ignoreColumnResize = true;
            ObjectSetHelper.setupColumnWidths(component, table, this, getMaxColumnCharCountDefault());
            ignoreColumnResize = false;
        }
        else
        {
            // SSLastItemCountTime holds the item count used at the last resize. If 3 is stored and
            // the table now has 5 items, the size is recomputed and a reflow follows, while a
            // later call that still sees 5 does nothing.
            Integer lastCountObj = (Integer) table.getData("SSLastItemCountTime");
            if (lastCountObj == null || lastCountObj.intValue() != itemCount)
            {
                adjustTableHeight = true;

                Rectangle parentBounds = ObjectSetHelper.getAvailableBounds(getViewer(), table);

                ObjectSetHelper.setOptimumLayoutData(table, itemCount, table.getColumnCount(), minColWidth,
                    getMinWidth(), getMaxRowCount(), getMinRowCount(), parentBounds, getMaxHeightFactor());
            }
        }

        if (adjustTableHeight == true)
        {
            // The count is stored after either path so that the next call compares against the
            // size that was just applied.
            table.setData("SSLastItemCountTime", Integer.valueOf(itemCount));

            // reflow lets the surrounding form lay out again around the table's new height.
            reflow();
        }
    }

    @Override
    public String getIconKey()
    {
        return "Table.ICON"; //$NON-NLS-1$ 
    }

}
