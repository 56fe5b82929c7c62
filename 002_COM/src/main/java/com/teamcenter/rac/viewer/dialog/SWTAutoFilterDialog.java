/*
 * Lets a user choose which condition expressions filter a source table viewer. Construction takes
 * over the viewer's existing DetailsViewFilter, reusing its model's available and selected
 * expressions, or else restores them from dialog settings; it then installs a new filter backed by
 * this dialog's model. JFace data binding links the condition table's multi-selection to the
 * model's selected list. Each change refreshes the source viewer and can record filter metadata on
 * its table. The remove button pushes the unselected expressions back into the model, and close
 * writes the serialized model to dialog settings.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.aif.common.DetailsViewQueryCondition;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateListStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.ComputedList;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SWTAutoFilterDialog extends TitleAreaDialog {
    private TableViewer m_sourceViewer;
    private TableViewer m_conditionExpressionViewer;
    /**
     * Shared by the installed DetailsViewFilter, the data bindings and the condition editor opened
     * from the add button, so edits made through any of them reach the others.
     */
    private FilterConditionModel m_Model;

    private Button m_removeButton;
    /**
     * Read on every selection change rather than once, so calls to decorateHeader take effect for
     * later changes even after the dialog is open.
     */
    private boolean m_bDecorateHeader = true;

    public SWTAutoFilterDialog(Shell parentShell, TableViewer source) {
        this(parentShell, source, new FilterConditionModel());
    }

    public SWTAutoFilterDialog(Shell parentShell, TableViewer source, FilterConditionModel model) {
        super(parentShell);
        this.m_sourceViewer = source;
        this.m_Model = model;

        // Only the first DetailsViewFilter found is taken off. This keeps a reopened dialog from
        // stacking a second filter when the viewer held one.
        DetailsViewFilter existingFilter = removeFilter(m_sourceViewer);

        if (existingFilter != null) {
            // The cast expects every DetailsViewFilter tester to be a FilterConditionModel; any
            // other IFilter fails here with a ClassCastException.
            FilterConditionModel prevModel = (FilterConditionModel) existingFilter.m_Tester;

            this.m_Model.setExpressionsAvailable(prevModel.getExpressionsAvailable());
            this.m_Model.setExpressionSelected(prevModel.getExpressionSelected());
        } else {
            // Without a previous filter, the state comes from the "FilterCondition" array that
            // close() stored.
            this.m_Model.deserialize(getDialogSetting().getArray("FilterCondition"));
        }

        DetailsViewFilter detailsViewFilter = new DetailsViewFilter(this.m_Model);
        // The filter is installed during construction, so the viewer is already filtered by the
        // model before open() is called.
        m_sourceViewer.addFilter(detailsViewFilter);
    }

    /**
     * @param decorate
     *            decorate header if true. Default is true.
     */
    public void decorateHeader(boolean decorate) {
        m_bDecorateHeader = decorate;
    }

    @Override
    public void create() {
        super.create();
        getShell().setText(Messages.getString("autoFilter.TITLE"));//$NON-NLS-1$
        setTitle(Messages.getString("autoFilter.TITLE_MESSAGE"));//$NON-NLS-1$
        setMessage(Messages.getString("filter.TIP"));//$NON-NLS-1$
        // The icon goes through getImageFromLocation, so it is loaded once and then shared through
        // the JFace image registry.
        setTitleImage(getImageFromLocation(Messages.getString("filted.ICON")));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        createTable(container);
        // Must run before initDatabindings, which binds the enabled state of m_removeButton and
        // adds its listener; the button is still null until createButtons creates it.
        createButtons(container);

        initDatabindings();

        return container;
    }

    private Composite createTable(Composite container) {
        Composite tableContainer = new Composite(container, SWT.NONE);

        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        tableContainer.setLayoutData(gridData);

        Table table = new Table(tableContainer,
                SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.grabExcessVerticalSpace = true;
        tableData.grabExcessHorizontalSpace = true;
        table.setLayoutData(tableData);

        // A single column at index 0; the weight of 1 in the TableColumnLayout gives it the
        // table's full width as the dialog resizes.
        TableColumn column = new TableColumn(table, SWT.NONE, 0);

        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableContainer.setLayout(tableColumnLayout);
        tableColumnLayout.setColumnData(column, new ColumnWeightData(1));

        m_conditionExpressionViewer = new TableViewer(table);
        m_conditionExpressionViewer.setUseHashlookup(true);

        return tableContainer;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    private void initDatabindings() {

        // Observing a bean property only picks up later changes if the model fires property change
        // events for "expressionsAvailable".
        IObservableList availableCondExpressions = BeansObservables.observeList(m_Model, "expressionsAvailable");
        // Each row is one ConditionExpression, shown by its "label" property.
        ViewerSupport.bind(m_conditionExpressionViewer, availableCondExpressions,
                BeanProperties.value(FilterConditionModel.ConditionExpression.class, "label"));

        DataBindingContext ctx = new DataBindingContext();

        IViewerObservableList selection = ViewersObservables.observeMultiSelection(m_conditionExpressionViewer);
        IObservableList selectedCondExpressions = BeansObservables.observeList(m_Model, "expressionSelected");

        // Default strategies update both ways: selecting rows sets the model's selected
        // expressions, and setting them in the model selects the rows.
        ctx.bindList(selection, selectedCondExpressions);
        selectedCondExpressions.addListChangeListener(new IListChangeListener() {
            @Override
            public void handleListChange(ListChangeEvent event) {
                if (m_bDecorateHeader) {
                    updateTableHeader(m_sourceViewer, m_Model);
                }
                // Refreshing reruns DetailsViewFilter.select for each element, so the source table
                // shows the new selection straight away.
                m_sourceViewer.refresh();
            }
        });

        IObservableValue filterEnablementState = BeansObservables.observeValue(m_Model, "filterEnablementState");
        // The remove button's enabled state follows the model's filterEnablementState; the add
        // button sets that to false before opening the editor.
        ctx.bindValue(SWTObservables.observeEnabled(m_removeButton), filterEnablementState);

        // available expressions that are not currently selected
        ComputedList canbeRemovedCondExpressions = new ComputedList() {
            // Recomputed whenever the observables it reads change. With available A, B, C and
            // selection B, it yields A, C.
            @SuppressWarnings("rawtypes")
            protected List calculate() {
                List availables = new ArrayList(availableCondExpressions);
                availables.removeAll((IObservableList) selection);
                return availables;
            }
        };

        // POLICY_ON_REQUEST means the computed list reaches the model only through
        // updateTargetToModel, and POLICY_NEVER means the model never overwrites it. A press of
        // remove therefore sets the available list to the unselected expressions, dropping the
        // selected ones.
        final Binding removeBinding = ctx.bindList(canbeRemovedCondExpressions, availableCondExpressions,
                new UpdateListStrategy(UpdateListStrategy.POLICY_ON_REQUEST),
                new UpdateListStrategy(UpdateListStrategy.POLICY_NEVER));

        m_removeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                removeBinding.updateTargetToModel();
            }
        });

        // Ties the lifetime of the binding context and observables to the condition table, so they
        // are disposed along with the dialog's widgets.
        m_conditionExpressionViewer.getTable().addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                ctx.dispose();
                selectedCondExpressions.dispose();
                filterEnablementState.dispose();
                canbeRemovedCondExpressions.dispose();
                availableCondExpressions.dispose();
            }
        });
    }

    private void updateTableHeader(TableViewer sourceviewer, FilterConditionModel hierTB) {
        // Labels are joined with no separator: selected labels "A>1" and "B=2" give the expression
        // "A>1B=2".
        FilterConditionModel.ConditionExpression[] selected = hierTB.getExpressionSelected();

        List<DetailsViewQueryCondition> condsList = new ArrayList<DetailsViewQueryCondition>();
        StringBuilder expressionBuilder = new StringBuilder();

        for (FilterConditionModel.ConditionExpression condExpr : selected) {

            condsList.addAll(condExpr.getConditions());
            expressionBuilder.append(condExpr.getLabel());
        }

        List<String> propertiesInConditions = new ArrayList<String>();
        for (DetailsViewQueryCondition cond : condsList) {
            // Display names must match column header text exactly, as compared with contains
            // below.
            propertiesInConditions.add(FilterConditionModel.ConditionExpression.getDisplayPropertyName(cond));
        }

        TableColumn[] columns = sourceviewer.getTable().getColumns();
        List<TableColumn> filteredColumns = new ArrayList<TableColumn>();
        List<String> filteredColumnNames = new ArrayList<String>();
        // The loop runs over columns, not conditions, so a column appears once even if several
        // conditions name its property.
        for (TableColumn column : columns) {
            String colName = column.getText();

            if (propertiesInConditions.contains(colName)) {
                filteredColumns.add(column);
                filteredColumnNames.add(colName);
            }
        }

        // The expression is null whenever no column header matches, even with expressions
        // selected. For example, a condition on a property with no visible column stores null here
        // and empty column lists.
        sourceviewer.getTable().setData("FilterExpression",
                (filteredColumns.isEmpty() ? null : expressionBuilder.toString()));
        sourceviewer.getTable().setData("FilterColumns", filteredColumns);
        sourceviewer.getTable().setData("FilterColumnNames", filteredColumnNames);
    }

    private IDialogSettings getDialogSetting() {
        // One section per dialog class, created on first use so that getArray and put always have
        // a section to work with.
        IDialogSettings settings = Activator.getDefault().getDialogSettings()
                .getSection(SWTAutoFilterDialog.class.getName());
        if (settings == null) {
            settings = Activator.getDefault().getDialogSettings().addNewSection(SWTAutoFilterDialog.class.getName());
        }
        return settings;
    }

    private void createButtons(Composite parent) {
        Composite buttonArea = new Composite(parent, SWT.NONE);
        GridData buttonGridData = new GridData();
        buttonGridData.verticalAlignment = SWT.TOP;
        buttonGridData.grabExcessVerticalSpace = true;
        buttonArea.setLayoutData(buttonGridData);

        GridLayout gridLayout = new GridLayout();
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginHeight = 3;
        gridLayout.marginWidth = 3;
        buttonArea.setLayout(gridLayout);

        Button addButton = new Button(buttonArea, SWT.NONE);
        Image addImage = getImageFromLocation(Messages.getString("addButton.ICON"));
        addButton.setImage(addImage);
        final GridData addData = new GridData();
        // The button is sized to its image plus 5 pixels each way, so a 16x16 icon gives a 21x21
        // button.
        addData.heightHint = computeImgButtonHeight(addImage);
        addData.widthHint = computeImageButtonWidth(addImage);
        addButton.setLayoutData(addData);
        addButton.setToolTipText(Messages.getString("addButton.TIP"));
        addButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Through the binding this disables the remove button while the editor, which
                // shares m_Model and the source viewer, is being used.
                m_Model.setFilterEnablementState(false);
                SWTFilterConditionEditor conditionEditor = new SWTFilterConditionEditor(parent.getShell(), m_sourceViewer,
                        m_Model);
                conditionEditor.open();
            }

        });

        m_removeButton = new Button(buttonArea, SWT.NONE);
        Image removeImage = getImageFromLocation(Messages.getString("removeButton.ICON"));
        m_removeButton.setImage(removeImage);
        final GridData removeData = new GridData();
        removeData.heightHint = computeImgButtonHeight(removeImage);
        removeData.widthHint = computeImageButtonWidth(removeImage);
        m_removeButton.setLayoutData(removeData);
        m_removeButton.setToolTipText(Messages.getString("removeButton.TIP"));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Reuses the button bar composite passed in and swaps its layout for a centred RowLayout
        // spanning both grid columns; the only button it creates is Close.
        Composite btns = parent;

        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        layoutData.horizontalAlignment = GridData.CENTER;
        layoutData.verticalAlignment = GridData.END;
        layoutData.grabExcessHorizontalSpace = true;
        btns.setLayoutData(layoutData);

        RowLayout rowLayout = new RowLayout();
        btns.setLayout(rowLayout);

        Button btnClose = new Button(btns, SWT.NONE);
        btnClose.setText(IDialogConstants.CLOSE_LABEL);
        btnClose.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                // Close reports CANCEL; nothing else is needed because filter changes already
                // reached the viewer through the bindings.
                setReturnCode(Window.CANCEL);
                close();
            }
        });
    }

    @Override
    public boolean close() {
        // Writing before super.close lets every close path that goes through this method,
        // including the Close button, store the current selection for the next dialog.
        getDialogSetting().put("FilterCondition", m_Model.serialize());
        return super.close();
    }

    private Image getImageFromLocation(String location) {
        ImageRegistry imageRegistry = JFaceResources.getImageRegistry();
        Image image = imageRegistry.get(location);
        if (image == null) {
            // The new image is put in the shared JFace registry under its location key, so later
            // lookups with the same key get the same Image.
            image = Activator.getDefault().getImageDescriptor(location).createImage();
            imageRegistry.put(location, image);
        }

        return image;
    }

    private int computeImageButtonWidth(Image imageBtn) {
        return imageBtn.getImageData().width + 5;
    }

    private int computeImgButtonHeight(Image imageBtn) {
        return imageBtn.getImageData().height + 5;
    }

    // removes and returns the first DetailsViewFilter of the viewer, or null if there is none
    private DetailsViewFilter removeFilter(StructuredViewer viewer) {
        ViewerFilter[] existFilters = viewer.getFilters();
        for (ViewerFilter f : existFilters) {
            if (f instanceof DetailsViewFilter) {
                viewer.removeFilter(f);
                return (DetailsViewFilter) f;
            }
        }
        return null;
    }

    /**
     * Passes each element's accept/reject decision to m_Tester. The field has package access so
     * the constructor can read the tester of a filter it takes over.
     */
    public static class DetailsViewFilter extends ViewerFilter {
        IFilter m_Tester;

        DetailsViewFilter(IFilter tester) {
            m_Tester = tester;
        }

        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            return m_Tester.select(element);
        }
    }
}
