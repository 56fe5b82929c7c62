/*
 * Shows a dialog for comparing parameter tables of several materials: a tree on the left lists the
 * tables from the data provider, and a chart on the right plots curves. createDialogArea builds
 * both panes. It also adds a checkbox that toggles a filter keeping only groups common to all
 * materials, and a context menu whose single action plots the selected item. Plotting runs
 * showCharts, which gathers matching items of the same group. It then calls showChart, which
 * clears the chart, builds one colored line series per item through prepareChartDataSeries and
 * getColor, and titles the axes from the parent smart table. The tree, checkbox and chart fields
 * are set in createDialogArea, so the listeners and plotting methods rely on it having run first.
 */
package com.teamcenter.rac.imm.compare.nattable;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterDataProvider;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItemsGroup;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterType;
import com.teamcenter.rac.imm.compare.nattable.data.MDSCompareMaterialsTableContentProvider;
import com.teamcenter.rac.imm.compare.nattable.data.MDSCompareMaterialsTableLabelProvider;
import com.teamcenter.rac.imm.compare.nattable.data.filter.MDSCompareMaterialsTableFilter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.views.component.chart.ChartAxis;
import com.teamcenter.rac.imm.views.component.chart.ChartDataSeries;
import com.teamcenter.rac.imm.views.component.chart.IChartComponentEnums;
import com.teamcenter.rac.imm.views.component.chart.MDSChartComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class MDSCompareMaterialsTableDialog extends Dialog
{
    /**
     * SWT system color ids passed to Display.getSystemColor by getColor; their order decides which
     * color each successive curve gets, and curves past the sixteenth wrap back to the start.
     */
    private static int COLORS[] = { 5, 3, 9, 11, 13, 7, 2, 1, 15, 6, 4, 10, 12, 14, 8, 16 };

    private Composite container = null;

    private TreeViewer tableTreeViewer = null;
    private Button showSameTablesBtn = null;

    /**
     * Source of the tree input and of the groups common to all materials; it is assigned only in
     * the constructor.
     */
    private MDSCompareMaterialsParameterDataProvider compareMaterialsDataProvider;
    /**
     * Created in createDialogArea and reused for every plot; showChart clears and redraws it each
     * time.
     */
    private MDSChartComponent chartComponent;

    /**
     * Stores the provider only; no widgets exist until the dialog is opened and createDialogArea
     * runs. RESIZE and MAX are ORed onto the inherited style so the default bits are kept.
     */
    protected MDSCompareMaterialsTableDialog(Shell parentShell, MDSCompareMaterialsParameterDataProvider compareMaterialsDataProvider)
    {
        super(parentShell);
        this.compareMaterialsDataProvider = compareMaterialsDataProvider;
        // Make dialog resizable and maximizable
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);

    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText("IMM Compare Materials Table Dialog");

        // Two-column grid: the tree group fills the left cell and the chart group the right.
        container = new Composite(parent, SWT.NONE); 

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

        // Composite constraints
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 2;
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        data.horizontalAlignment = SWT.FILL;
        data.verticalAlignment = SWT.FILL;
        container.setLayoutData(data);

        Group propGroupLeft = new Group(container, SWT.SHADOW_ETCHED_IN);
        propGroupLeft.setText("Material Tables:");
        // These size hints go to the tree, not the group, which gets its own plain FILL_BOTH data
        // below.
        GridData gridDataProp = new GridData(GridData.FILL_BOTH);
        gridDataProp.heightHint = 500;
        gridDataProp.widthHint = 400;
        propGroupLeft.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout propCompoLayout = new GridLayout();
        propGroupLeft.setLayout(propCompoLayout);

        showSameTablesBtn = new Button(propGroupLeft, SWT.CHECK | SWT.LEFT);
        GridData gridData = new GridData(SWT.RIGHT, SWT.TOP, false, false);
        showSameTablesBtn.setLayoutData(gridData);
        showSameTablesBtn.setText("Only common tables");
        showSameTablesBtn.pack();

        // Create Treeviewer
        tableTreeViewer = new TreeViewer(propGroupLeft, SWT.SINGLE);
        tableTreeViewer.getTree().setLayoutData(gridDataProp);
        tableTreeViewer.setContentProvider(new MDSCompareMaterialsTableContentProvider());
        tableTreeViewer.setLabelProvider(new MDSCompareMaterialsTableLabelProvider());
        // The provider itself is the input; the content provider turns it into the tree of groups
        // and items.
        tableTreeViewer.setInput(compareMaterialsDataProvider);
        tableTreeViewer.getTree().setLinesVisible(false);
        tableTreeViewer.getTree().pack();
        // Starts collapsed; ticking the checkbox later expands everything.
        tableTreeViewer.collapseAll();
        propGroupLeft.pack();

        Group propGroupRight = new Group(container, SWT.SHADOW_ETCHED_IN);
        propGroupRight.setText("Materials Chart:");
        gridDataProp = new GridData(GridData.FILL_BOTH);
        gridDataProp.heightHint = 500;
        gridDataProp.widthHint = 500;
        propGroupRight.setLayoutData(new GridData(GridData.FILL_BOTH));
        propCompoLayout = new GridLayout();
        propGroupRight.setLayout(propCompoLayout);
        chartComponent = new MDSChartComponent(propGroupRight, 4);
        chartComponent.setLayoutData(gridDataProp);
        chartComponent.setTitleText("Compare Material Tables");
        chartComponent.setLegendPosition(SWT.BOTTOM);
        
        ChartAxis xAxis = new ChartAxis("X - Axis");
        chartComponent.setAxisX(xAxis);

        ChartAxis yAxis = new ChartAxis("Y - Axis");
        chartComponent.setAxisY(yAxis);
        propGroupRight.pack();

        // Trigger Refresh
        tableTreeViewer.refresh();

        // Listener for Checkbox selection
        final MDSCompareMaterialsTableFilter filter = new MDSCompareMaterialsTableFilter();
        // The common groups are fetched once, while the dialog area is built, and the same filter
        // instance is added and removed on every toggle.
        filter.setCommonParameterItemsGroup(compareMaterialsDataProvider.getParameterItemsGroupsCommonForAllMaterials());
        SelectionListener listener = new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }

            @Override
            public void widgetSelected(SelectionEvent arg0)
            {
                // Ticked: expand every node, then add the filter. Unticked: drop the filter,
                // leaving the tree as expanded as it was.
                if (showSameTablesBtn.getSelection())
                {
                    tableTreeViewer.expandAll();
                    tableTreeViewer.addFilter(filter);
                }
                else
                {
                    tableTreeViewer.removeFilter(filter);
                }
            }
        };

        showSameTablesBtn.addSelectionListener(listener);


        // One action instance serves every menu showing; menuAboutToShow stores the current
        // selection on it before it is added.
        final ShowChartsAction showCharts = new ShowChartsAction("Show Charts")
        {
            @Override
            public void run()
            {
                // handleChangesBeforeDiscard returns true here, so the chart is always drawn.
                if (handleChangesBeforeDiscard())
                {
                    showCharts(getParameterItem());
                }
            }
        };

        MenuManager mgr = new MenuManager();
        // With remove-all-when-shown the menu is emptied before each showing, so the action must
        // be added again in menuAboutToShow every time.
        mgr.setRemoveAllWhenShown(true);
        mgr.addMenuListener(new IMenuListener()
        {

            @Override
            public void menuAboutToShow(IMenuManager manager)
            {
                IStructuredSelection selection = (IStructuredSelection) tableTreeViewer.getSelection();
                // Only a selected parameter item that is not itself a smart table gets the menu
                // entry; for any other selection the menu stays empty.
                if (!selection.isEmpty() && selection.getFirstElement() instanceof MDSCompareMaterialsParameterItem)
                {
                    MDSCompareMaterialsParameterItem selectedParameterItem = (MDSCompareMaterialsParameterItem) selection.getFirstElement();
                    
                    if (selectedParameterItem.getParameterType() != MDSCompareMaterialsParameterType.SmartTable)
                    {
                        showCharts.setParameterItem(selectedParameterItem);
                        mgr.add(showCharts);
                        mgr.update(true);
                    }
                }
            }
        });

        // The menu is attached to the tree control, so it opens over the tree only.
        tableTreeViewer.getControl().setMenu(mgr.createContextMenu(tableTreeViewer.getControl()));
        return container;
    }

    /**
     * Gate for the Show Charts action; it returns true unconditionally.
     */
    boolean handleChangesBeforeDiscard()
    {

        return true;
    }

    /**
     * Collects the curves to compare: items of the same type from the selected item's group whose
     * parent table has the same name as the selected item's parent. For example, the selected
     * curve may sit under table T for material A. If the group holds items of its type under T for
     * A and B and under U for B, the two under T are plotted.
     */
    void showCharts(MDSCompareMaterialsParameterItem selectedParameterItem)
    {
        String selectedSmartTableName = selectedParameterItem.getParentItem().getParameterName();

        MDSCompareMaterialsParameterItemsGroup parameterItemsGroup = selectedParameterItem.getParameterItemsGroup();

        List<MDSCompareMaterialsParameterItem> parameterItems = parameterItemsGroup.getParameterItemsListByType(selectedParameterItem.getParameterType());

        List<MDSCompareMaterialsParameterItem> curvesOfSameSmartTableName = new ArrayList<>();
        for (MDSCompareMaterialsParameterItem paramItem : parameterItems)
        {
            String smartTable = paramItem.getParentItem().getParameterName();
            // selectedSmartTableName is the receiver, so a null name on another item's parent just
            // fails the match.
            if (selectedSmartTableName.equals(smartTable))
            {
                curvesOfSameSmartTableName.add(paramItem);
            }
        }
        
        try
        {
            showChart(curvesOfSameSmartTableName);
        }
        catch (TCException e)
        {
            // The error is printed and shown to the user. The chart was already cleared, so it may
            // be left empty or half built.
            e.printStackTrace();
            MessageDialog.openError(getShell(), "Materials Chart", e.getMessage());
        }
    }

    private void showChart(List<MDSCompareMaterialsParameterItem> parameterItems) throws TCException
    {
        chartComponent.clear();
        ChartAxis xAxis = new ChartAxis();
        ChartAxis yAxis = new ChartAxis();
        
        List<ChartDataSeries> dataSeries = new ArrayList<>(parameterItems.size());
        
        // index is the item's position in the list, so the n-th curve gets palette entry n modulo
        // the palette size.
        int index = 0;
        for (MDSCompareMaterialsParameterItem parameterItem : parameterItems)
        {
            TCComponentMDS4_MaterialRevision materialRevision = parameterItem.getMaterialRevisionItem().getMaterialRevisionComponent();
            // The legend name of each curve is the material revision's object_string.
            String materialName = materialRevision.getStringProperty("object_string");
            
            TCComponent comp = parameterItem.getComponent();

            ChartDataSeries chartDataSeries = prepareChartDataSeries(materialName, comp, getColor(index));
            dataSeries.add(chartDataSeries);
            index++;
        }
        

        // The axis titles and chart title come from the first item's parent table alone. An empty
        // list makes get(0) throw IndexOutOfBoundsException, which is not a TCException and so is
        // not caught by showCharts.
        MDSCompareMaterialsParameterItem parameterItem = parameterItems.get(0);
        MDSCompareMaterialsParameterItem parentItem = parameterItem.getParentItem();
        TCComponent tableComp = parentItem.getComponent();
        // Both smart table types give titles of the form dimension (unit): a dimension Temp with
        // unit C gives "Temp (C)". For any other parent component the axes stay untitled and
        // setTitleText is not called.
        if (tableComp instanceof TCComponentMDS4_ParameterSmartTable)
        {
            String xAxisText = ((TCComponentMDS4_ParameterSmartTable) tableComp).getDimensionX() + " (" + ((TCComponentMDS4_ParameterSmartTable) tableComp).getUnitX()
                + ")";
            String yAxisText = ((TCComponentMDS4_ParameterSmartTable) tableComp).getDimensionY() + " (" + ((TCComponentMDS4_ParameterSmartTable) tableComp).getUnitY()
                + ")";

            xAxis.setTitle(xAxisText);
            yAxis.setTitle(yAxisText);
            
            chartComponent.setTitleText(((TCComponentMDS4_ParameterSmartTable) tableComp).getStringProperty("object_name"));
        }
        else if (tableComp instanceof TCComponentMat1InheritedParameterSmartTable)
        {
            String xAxisText = ((TCComponentMat1InheritedParameterSmartTable) tableComp).getDimensionX() + " ("
                + ((TCComponentMat1InheritedParameterSmartTable) tableComp).getUnitX() + ")";
            String yAxisText = ((TCComponentMat1InheritedParameterSmartTable) tableComp).getDimensionY() + " ("
                + ((TCComponentMat1InheritedParameterSmartTable) tableComp).getUnitY() + ")";

            xAxis.setTitle(xAxisText);
            yAxis.setTitle(yAxisText);
            
            chartComponent.setTitleText(((TCComponentMat1InheritedParameterSmartTable) tableComp).getStringProperty("object_name"));
        }

        
        // The axes built here are passed for this drawing in place of the ones set in
        // createDialogArea.
        chartComponent.redraw(xAxis, yAxis, dataSeries);
    }
    
    /**
     * Reads the curve points from the component's mat1ValuesX and mat1ValuesY double array
     * properties. A failed property read throws TCException up through showChart to showCharts.
     */
    private ChartDataSeries prepareChartDataSeries(String name, TCComponent comp, Color color) throws TCException
    {
        double[] xvalues = comp.getTCProperty("mat1ValuesX").getDoubleValueArray();
        double[] yvalues = comp.getTCProperty("mat1ValuesY").getDoubleValueArray();
        
        ChartDataSeries dataSeries = new ChartDataSeries(IChartComponentEnums.SeriesType.LINE, name, xvalues, yvalues);
        dataSeries.setLineWidth(2);
        dataSeries.setColor(color);
        return dataSeries;
    }

    /**
     * After the inherited handling, ids equal to SWT.OK or SWT.CANCEL also call okPressed or
     * cancelPressed.
     */
    @Override
    protected void buttonPressed(int buttonId)
    {
        super.buttonPressed(buttonId);
        if (buttonId == SWT.OK)
        {
            okPressed();
        }
        if (buttonId == SWT.CANCEL)
        {
            cancelPressed();
        }
    }

    /**
     * Context menu action holding the parameter item to plot; the run override in createDialogArea
     * reads it back through getParameterItem.
     */
    class ShowChartsAction extends Action
    {

        private MDSCompareMaterialsParameterItem parameterItem;

        ShowChartsAction(String text)
        {
            super(text);
        }

        public MDSCompareMaterialsParameterItem getParameterItem()
        {
            return parameterItem;
        }

        public void setParameterItem(MDSCompareMaterialsParameterItem parameterItem)
        {
            this.parameterItem = parameterItem;
        }

    }
    
    /**
     * Wraps the index over the palette: index 17 gives 17 % 16 = 1 and so COLORS[1], which is 3.
     * System colors belong to the display and are not disposed by callers.
     */
    private Color getColor(int index)
    {
        int colorIndex = index % COLORS.length;
        
        System.out.println("index=" + index + ";COLORS.length=" + COLORS.length + ";colorIndex=" + colorIndex);
        
        return Display.getDefault().getSystemColor(COLORS[colorIndex]);
    }
}
