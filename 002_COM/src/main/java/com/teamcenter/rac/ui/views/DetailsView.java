/*
 * Shows the properties of selected objects in a table, one row per object and one column per
 * property. processSetInput turns a list of selected objects into viewer input: it normalises each
 * object to a component where it can, rebuilds the columns from the first input's component,
 * queues a background load of those column properties, and sets a single object or a
 * MultipleObjectsRootNode as input. processEventsInTableViewer keeps the rows in step with
 * component events by removing deleted rows, updating changed ones and refreshing after structural
 * changes. A header context menu lets the user drop a column: the MenuDetect listener stores the
 * clicked column index in m_popupColumn, and removeColumn reads it. The view also supplies
 * components and property names for Excel export, and table or image adapters for printing.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.comparers.ComponentComparer;
import com.teamcenter.rac.explorer.common.ISearchResultNavigator;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.print.GraphicInfo;
import com.teamcenter.rac.print.IGraphicInfo;
import com.teamcenter.rac.print.ITableInfo;
import com.teamcenter.rac.print.TableInfo;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.services.IPrintService;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.jface.ColumnViewerHeaderUtil;
import com.teamcenter.rac.viewer.dialog.SortConfigUtil;
import com.teamcenter.rac.viewer.view.ViewerHelper;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPart;

public class DetailsView extends AbstractStructuredViewPart implements InterfaceExcelExportable, InterfacePrintAs, IContentView
{
    private static final Logger logger = Logger.getLogger(DetailsView.class);
    /**
     * Index of the table column under the last header right-click, or -1 when the click was
     * outside the header or hit no column; written by the MenuDetect listener and read by
     * removeColumn.
     */
    private int m_popupColumn = -1;

    public DetailsView()
    {
        setUseScrolledForm(false);
        setShowHeader(true);
        setMultiSelectionSupported(true);
        setProcessNullSelectionsEnabled(true);

        //
        // UI View Interface Contracts.
        //
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
        setUseInitialInputJobEnabled(false);
        setProcessSelectionFromSiblingViewEnabled(true);
    }

    @Override
    protected StructuredViewer createViewer(Composite parent)
    {
        // A one-column grid with no margins, plus the FILL/grab data below, lets the table take
        // the whole part area.
        GridLayout gl = new GridLayout(1, true);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        parent.setLayout(gl);

        Table table = getToolkit().createTable(parent, getViewerStyleBits());
        // Returns null when the toolkit supplies no table, leaving the view without a viewer.
        if (table != null)
        {
            TableViewer viewer = new TableViewer(table);

            // The viewer uses this comparer instead of equals/hashCode when it matches elements,
            // for example in update, remove and setSelection.
            viewer.setComparer(new ComponentComparer());

            table.setHeaderVisible(true);

            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            table.setLayoutData(gd);

            ColumnViewerHeaderUtil.enableHeaderRendering(viewer);

            return viewer;
        }
        return null;
    }

    /**
     * Removes the column at m_popupColumn. It rebuilds the column properties and widths in the
     * current display order without that column, saves them as column preferences when the input
     * adapts to a TCComponent, and then disposes the column widget.
     */
    protected void removeColumn(int rightClickedColumn)
    {
        Table t = (Table) getViewer().getControl();
        // Fetched before the properties change, because the index refers to the column layout as
        // it is now.
        TableColumn clickedColumn = t.getColumn(m_popupColumn);
        int order[] = t.getColumnOrder();
        Object properties[] = ((TableViewer) getViewer()).getColumnProperties();
        // The last remaining column is never removed; with one column, order.length - 1 is 0 and
        // the method returns.
        if (order.length - 1 < 1)
        {
            return;
        }
        String remainingProperties[] = new String[order.length - 1];
        String remainingSizes[] = new String[order.length - 1];
        int element = 0;
        // Walks the columns in display order rather than creation order so the saved lists keep
        // the user's arrangement; order[i] is a creation index into properties and into the
        // table's columns.
        for (int i = 0; i < order.length; i++)
        {
            if (order[i] != m_popupColumn)
            {
                remainingProperties[element] = (String) properties[order[i]];
                TableColumn oIter = t.getColumn(order[i]);
                // Width is stored as a character count by dividing pixels by 6 with integer
                // division; for example, 150 px and 155 px both give "25".
                int charLength = oIter.getWidth() / 6;
                String sizeText = Integer.toString(charLength);
                remainingSizes[element] = sizeText;

                element++;
            }
        }
        ((TableViewer) getViewer()).setColumnProperties(remainingProperties);

        TCComponent inputComponent = AdapterUtil.getAdapter(getViewer().getInput(), TCComponent.class);

        if (inputComponent != null)
        {
            // don't persist for multi-row case
            ViewerHelper.saveColumnPreferences(inputComponent, remainingProperties, remainingSizes, null, (TableViewer) getViewer());
        }

        // Disposed last, so the column still existed while its neighbours' widths and the new
        // property list were computed.
        clickedColumn.dispose();
    }

    /**
     * Sets up two context menus for the table: a right-click in the header shows a single Remove
     * Column item, and anywhere else the view's regular popup menu appears.
     */
    protected void createHeaderPopupMenu(final Table t)
    {
        final Menu headerMenu = new Menu(t.getShell(), SWT.POP_UP);
        MenuItem removeColumn = new MenuItem(headerMenu, SWT.PUSH);
        removeColumn.setText(com.teamcenter.rac.viewer.dialog.Messages.getString("DetailsView.RemoveColumn.TEXT")); //$NON-NLS-1$
        removeColumn.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Remove Column " + m_popupColumn); //$NON-NLS-1$
                }

                // Nothing is removed when the click missed every column and the index is still -1.
                if (m_popupColumn > -1)
                {
                    removeColumn(m_popupColumn);
                }
            }
        });

        // MenuDetect fires just before a context menu opens, so choosing and setting the table's
        // menu here decides which menu appears for this click.
        t.addListener(SWT.MenuDetect, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                // Event coordinates are in display space; mapping them to the table gives
                // control-relative points that can be compared with the client area and cell
                // bounds.
                Point pt = t.getDisplay().map(null, t, new Point(e.x, e.y));
                Rectangle clientArea = t.getClientArea();
                // Header hit test: for example, with clientArea.y 0 and a header height of 25, a
                // pt.y from 0 to 24 counts as the header.
                boolean header = clientArea.y <= pt.y && pt.y < (clientArea.y + t.getHeaderHeight());
                Menu selectedMenu = getPopupMenu();

                // Reset on every menu request so a stale index from an earlier header click never
                // reaches Remove Column.
                m_popupColumn = -1;
                if (header)
                {
                    selectedMenu = headerMenu;
                    int startIndex = t.getTopIndex();
                    int colCount = t.getItemCount() > 0 ? t.getColumnCount() : 0;
                    // Column x-ranges are read from the cells of the top visible row. An empty
                    // table has no row, so no column is located.
                    TableItem topItem = t.getItemCount() > 0 ? t.getItem(startIndex) : null;
                    // Matches pt.x against each cell's x range; both edges are inclusive, so on a
                    // shared border the later column wins because the loop keeps the last match.
                    for (int i = 0; i < colCount; i++)
                    {
                        Rectangle thisCell = topItem.getBounds(i);
                        if (pt.x >= thisCell.x && pt.x <= thisCell.x + thisCell.width)
                        {
                            m_popupColumn = i;
                        }
                    }
                }
                t.setMenu(selectedMenu);

            }
        });

    }

    @Override
    protected void postCreateContent()
    {
        // The table starts empty until the first selection arrives.
        getViewer().setInput(null);
    }

    public TableViewer getTableViewer()
    {
        return (TableViewer) getViewer();
    }

    @Override
    protected void processSingleSelection(IWorkbenchPart originPart, Object object)
    {
        setInputRootObject(originPart, object);
    }

    @Override
    protected void processMultiSelection(IWorkbenchPart originPart, List<Object> objects)
    {
        setInputRootObjects(originPart, objects);
    }

    /**
     * Normalises each selected object. A context adapter is unwrapped to the underlying component
     * when it holds a component line, a search-result navigator is kept as is, and any other
     * object goes through getComponent. Whatever stays null falls back to the original object, so
     * inputs always has one entry per selected object.
     */
    @Override
    protected void processSetInput(final IWorkbenchPart originPart, final List<Object> objects)
    {
        TableViewer viewer = getTableViewer();
        if (viewer == null) return;
        final Table table = viewer.getTable();
        if (table == null) return;
        List<Object> inputs = new ArrayList<Object>(objects.size());
        for (final Object object : objects)
        {
            Object inputObject = AdapterUtil.getAdapter(object, AIFComponentContext.class);

            if (inputObject == null)
            {
                if (object instanceof ISearchResultNavigator)
                {
                    inputObject = object;
                }
                else
                {
                    inputObject = getComponent(object);
                }
            }
            else
            {
                InterfaceAIFComponent comp = ((AIFComponentContext) inputObject).getComponent();
                if (comp instanceof InterfaceComponentLine)
                {
                    try
                    {
                        inputObject = ((InterfaceComponentLine) comp).getUnderlyingComponent();
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(DetailsView.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
            if (inputObject != null)
            {
                inputs.add(inputObject);
            }
            else
            {
                inputs.add(object);
            }
        }

        // The table is rebuilt only when the new inputs differ from the stored input objects; an
        // unchanged list skips straight to setInputObjects.
        if (!inputs.isEmpty() && !inputs.equals(getInputObjects()))
        {
            List<TCComponent> inputComponents = new ArrayList<TCComponent>(0);
            List<Object> originalInputs = getInputObjects();
            // The previous inputs are converted to components only when the counts match, and
            // conversion stops at the first one that does not map. The rebuild is then skipped if
            // the new inputs equal those components, for example when the old inputs were contexts
            // that getComponent maps to exactly the components now supplied.
            if (originalInputs.size() == inputs.size())
            {
                for (Object object : originalInputs)
                {
                    TCComponent comp = getComponent(object);
                    if (comp != null)
                        inputComponents.add(comp);
                    else
                    {
                        break;
                    }
                }
            }
            if (!inputs.equals(inputComponents))
            {
                try
                {
                    // Redraw stays off while the columns and input change, and the finally block
                    // turns it back on even if a step throws.
                    table.setRedraw(false);
                    Object newInput = inputs.get(0);
                    // Columns come from the first input only, so with several inputs every row
                    // shares the first one's columns.
                    TCComponent inputComponent = getComponent(newInput);
                    Object[] columnProperties = null;
                    if (inputComponent != null)
                    {
                        // add the columns for this component
                        ViewerHelper.addViewerColumns(viewer, inputComponent, null);
                        columnProperties = viewer.getColumnProperties();
                    }
                    // Property loading is skipped when there are no columns, for example when the
                    // first input maps to no TCComponent.
                    if (columnProperties != null && columnProperties.length > 0)
                    {
                        final List<Object> propObjects = new ArrayList<Object>();
                        final Object[] columnPropsToLoad = columnProperties;
                        // An input that adapts to a structured content provider contributes its
                        // child elements instead of itself, so properties are loaded for the
                        // objects that provider returns.
                        for (Object o : inputs)
                        {
                            IStructuredContentProvider sp = AdapterUtil.getAdapter(o, IStructuredContentProvider.class);
                            if (sp != null)
                            {
                                Object[] childObjs = sp.getElements(o);
                                propObjects.addAll(Arrays.asList(childObjs));
                            }
                            else
                            {
                                propObjects.add(o);
                            }
                        }

                        // The property fetch is queued as an operation instead of running here;
                        // the final copies above let the anonymous operation capture the objects
                        // and column names.
                        IOperationService opService = OSGIUtil.getService(RacViewsPlugin.getDefault(), IOperationService.class);
                        opService.queueOperation(new AbstractAIFOperation(false)
                        {
                            @Override
                            public void executeOperation()
                            {
                                PropertiesLoader.getInstance().loadProperties(propObjects.toArray(), columnPropsToLoad, true);
                            }
                        });
                    }
                    // Several inputs are wrapped in one root node so the table shows all of them;
                    // a single input is set directly.
                    if (inputs.size() > 1)
                    {
                        viewer.setInput(new MultipleObjectsRootNode(inputs.toArray()));
                    }
                    else
                    {
                        viewer.setInput(newInput);
                    }
                    // Sorting runs after the input is set, using the sort columns stored in
                    // preferences for this viewer.
                    SortConfigUtil.sortColumnsUsingPreference(viewer, SortConfigUtil.getPreferenceSortColumns(viewer));
                }
                finally
                {
                    table.setRedraw(true);
                }
            }
        }
        else if (inputs.isEmpty())
        {
            makeViewBlank(originPart, objects, false);
        }
        // Recorded in every branch, including the unchanged and empty ones, so the next call
        // compares against this list.
        setInputObjects(originPart, inputs);
    }

    @Override
    protected void makeViewBlank(IWorkbenchPart originPart, List<Object> objects, boolean rebroadcast)
    {
        super.makeViewBlank(originPart, objects, rebroadcast);
        StructuredViewer viewer = getViewer();
        // JFace requires a content provider before setInput, so the call is skipped when none is
        // set.
        if (viewer != null && viewer.getContentProvider() != null)
        {
            viewer.setInput(null);
        }
    }

    /**
     * Applies a batch of component events. Update-all and child add, remove or count events mark
     * the table for one refresh at the end, delete events collect rows to remove, and property or
     * general change events update the matching row in place. Events without a component are
     * ignored.
     */
    @Override
    protected void processEventsInTableViewer(final TableViewer viewer, AIFComponentEvent[] events)
    {
        if (events != null && events.length > 0)
        {
            List<Object> toRemove = new ArrayList<Object>();
            Object[] elements = null;
            Object input = viewer.getInput();
            boolean inputRemoved = false;

            // With several inputs, the root node's elements are scanned for deletions, and each
            // element is cast to AIFComponentContext.
            if (input instanceof MultipleObjectsRootNode)
            {
                elements = ((MultipleObjectsRootNode) input).getElements();
            }

            boolean needRefresh = false;
            for (AIFComponentEvent event : events)
            {
                InterfaceAIFComponent cmp = event.getComponent();
                if (cmp == null) continue;

                if (event.isUpdateAll() || event instanceof AIFComponentAddChildEvent || event instanceof AIFComponentChildCountChangeEvent || event instanceof AIFComponentRemoveChildEvent)
                {
                    needRefresh = true;
                }
                else if (event instanceof AIFComponentDeleteEvent)
                {
                    Object deleteDbuObject = null;
                    if (input instanceof MultipleObjectsRootNode && elements != null)
                    {

                        // Matching is by reference (==), and the loop stops at the first hit, so
                        // each event removes at most one element.
                        for (int i = 0; i < elements.length && deleteDbuObject == null; i++)
                        {
                            if (((AIFComponentContext) elements[i]).getComponent() == cmp)
                            {
                                deleteDbuObject = elements[i];
                            }
                        }

                    }
                    else
                    {
                        // With a single input, deleting the input itself blanks the view further
                        // down; the deleted object's row is looked up for removal either way.
                        if (input == cmp)
                        {
                            inputRemoved = true;
                        }

                        deleteDbuObject = findObjectInViewer(viewer, cmp);
                    }
                    if (deleteDbuObject != null)
                    {
                        toRemove.add(deleteDbuObject);
                    }
                }
                else if (event instanceof AIFComponentPropertyChangeEvent || event instanceof AIFComponentChangeEvent)
                {
                    Object changedObject = findObjectInViewer(viewer, cmp);
                    if (changedObject != null)
                    {
                        viewer.update(changedObject, null);
                    }
                }

            }
            if (!toRemove.isEmpty())
            {
                // Removal goes to the root node first so its element list stays in step with the
                // table, and an emptied node clears the input and the header.
                if (input instanceof MultipleObjectsRootNode)
                {
                    ((MultipleObjectsRootNode) input).remove(toRemove);
                    if (((MultipleObjectsRootNode) input).getElements() == null || ((MultipleObjectsRootNode) input).getElements().length == 0)
                    {
                        // No more items in the viewer set the input to null.
                        viewer.setInput(null);
                        updateHeaderForSelections(null);
                    }
                    needRefresh = true;
                }
                viewer.remove(toRemove.toArray());
            }

            if (inputRemoved)
            {
                viewer.setInput(null);
                updateHeaderForSelections(null);

                needRefresh = true;
            }

            // One refresh covers every structural event in the batch, as well as the removals and
            // input clearing above.
            if (needRefresh)
            {
                viewer.refresh();
            }

        }

    }

    @Override
    protected void processDoubleClick(List<Object> objects)
    {
        // Expects at least one object, since get(0) throws on an empty list; only the first object
        // is opened.
        Object firstObject = objects.get(0);

        openByOpenCommandOnDoubleClick(firstObject);

    }

    /**
     * UserSelected returns the selected rows that adapt to TCComponent and drops the rest.
     * AllinView returns one entry per table item in display order, and items that do not adapt
     * stay null in the array. Any other option, a non-structured selection or an empty table gives
     * null.
     */
    @Override
    public TCComponent[] getComponentsToExport(ExcelExportOption option)
    {
        TCComponent[] tcComponents = null;
        if (ExcelExportOption.UserSelected == option)
        {
            ISelection tableSelection = getTableViewer().getSelection();
            if (tableSelection instanceof StructuredSelection)
            {
                List<TCComponent> tcComponentList = new ArrayList<TCComponent>();
                List<?> list = ((StructuredSelection) tableSelection).toList();
                Iterator<?> iterator = list.iterator();
                while (iterator.hasNext())
                {
                    Object element = iterator.next();
                    TCComponent component = AdapterUtil.getAdapter(element, TCComponent.class);
                    if (null != component)
                    {
                        tcComponentList.add(component);
                    }
                }
                tcComponents = tcComponentList.toArray(new TCComponent[tcComponentList.size()]);
            }
        }
        else if (ExcelExportOption.AllinView == option)
        {
            // Item count and getElementAt reflect the table as shown, so filtered-out or
            // sorted-away rows are handled as displayed.
            int count = getTableViewer().getTable().getItemCount();
            if (count > 0)
            {
                tcComponents = new TCComponent[count];
                for (int i = 0; i < count; i++)
                {
                    tcComponents[i] = AdapterUtil.getAdapter(getTableViewer().getElementAt(i), TCComponent.class);
                }
            }
        }

        if (null == tcComponents)
        {
            return null;
        }

        return tcComponents;
    }

    @Override
    public String[] getDisplayedPropertyNames()
    {
        ViewerHelper.ViewerHelperInfo helperInfo = ViewerHelper.getViewerHelperInfo(getTableViewer(), null);
        Object input = getTableViewer().getInput();
        TCComponent comp = AdapterUtil.getAdapter(input, TCComponent.class);

        // For a root node, the first element that adapts to TCComponent decides the column names,
        // matching how processSetInput takes its columns from the first input.
        if (comp == null)
        {
            MultipleObjectsRootNode node = AdapterUtil.getAdapter(input, MultipleObjectsRootNode.class);
            if (node != null)
            {
                for (Object object : node.getElements())
                {
                    comp = AdapterUtil.getAdapter(object, TCComponent.class);
                    if (comp != null)
                    {
                        break;
                    }
                }
            }
        }
        String[] uiPropNames = helperInfo.queryComponentColumnPropertyNames(comp, true);
        String[] valBuffer = new String[uiPropNames.length];
        String[] localizedPropNames = TCUtilities.getLocalizedValues(uiPropNames);

        // Each entry joins the extracted property name, the "?_?" separator and the localized
        // name; for example, a name X with the label Y gives "X?_?Y".
        for (int i = 0; i < uiPropNames.length; i++)
        {
            valBuffer[i] = Utilities.extractPropertyName(uiPropNames[i]);
            valBuffer[i] += "?_?";
            valBuffer[i] += localizedPropNames[i];
        }

        return valBuffer;
    }

    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    @Override
    public Object getAdapter(Class adapter)
    {
        // Supplies print data: ITableInfo from the table viewer, and IGraphicInfo as an image
        // captured from the table widget on each request. Other types go to the base part.
        if (adapter == ITableInfo.class)
        {
            return (ITableInfo) AdapterUtil.getAdapter(getTableViewer(), TableInfo.class);
        }
        else if (adapter == IGraphicInfo.class)
        {
            Image image = GraphicInfo.createImage(getTableViewer().getTable());
            return new GraphicInfo(image);
        }
        else
        {
            return super.getAdapter(adapter);
        }
    }

    /**
     * @see com.teamcenter.rac.services.InterfacePrintAs#print(Object, boolean)
     */
    @Override
    public void print(Object newValue, final boolean htmlPrintRequested)
    {
        // Posted to the UI thread because getAdapter reads the table widget. htmlPrintRequested
        // chooses table printing; otherwise an image of the table is printed. Nothing prints when
        // the adapter or the print service is missing.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if (htmlPrintRequested)
                {
                    ITableInfo tableInfo = (ITableInfo) getAdapter(ITableInfo.class);
                    IPrintService printService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPrintService.class);
                    if (tableInfo != null && printService != null)
                    {
                        printService.printTable(tableInfo);
                    }
                }
                else
                {
                    IGraphicInfo graphicInfo = (IGraphicInfo) getAdapter(IGraphicInfo.class);
                    IPrintService printService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPrintService.class);
                    if (graphicInfo != null && printService != null)
                    {
                        printService.printImage(graphicInfo);
                    }
                }
            }
        });

    }
}
