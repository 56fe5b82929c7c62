/*
 * Builds an SWT composite holding a four-column JFace table and add/remove buttons beside it. Rows
 * live in a SearchCriteriaTableRows model that is the viewer's input. The content provider
 * registers as that model's listener when the input is set, so the buttons change only the model
 * and the table follows its add, remove and update events. Cells are edited through
 * SearchCriteriaTableCellModifier, with read-only combos for join, property and operator and a
 * text editor for the value. When the wizard changes an existing subscription, its stored criteria
 * are loaded as rows once the viewer listens.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The table of a subscription's attribute criteria, with buttons to add and remove criteria.
 * Each row joins its criterion to the one before with "AND" or "OR" and compares a property of
 * the subscribed object with a value. A wizard that changes a subscription starts with its
 * criteria.
 */
public class SearchCriteriaTable
{
    /**
     * These keys are the JFace column properties, which the cell modifier receives to identify a
     * column. Suffixed with ".LABEL", they are also the registry keys of the headers.
     */
    private static final String AND_OR = "andOr";
    private static final String PROPERTY_NAME = "propertyName";
    private static final String OPERATOR = "operator";
    private static final String PROPERTY_VALUE = "propertyValue";

    /**
     * A ComboBoxCellEditor's value is an index into its items, so this order fixes what each index
     * means.
     */
    private static final String[] AND_OR_CHOICES = { "AND", "OR" };
    private static final String[] OPERATOR_CHOICES = { "=", "!=", ">", "<", ">=", "<=" };

    /**
     * Column order. Index i must match widths[i] and editors[i] in the constructor.
     */
    private final List<String> columnNames = Arrays.asList(AND_OR, PROPERTY_NAME, OPERATOR, PROPERTY_VALUE);
    private final SearchCriteriaTableRows taskList = new SearchCriteriaTableRows();
    private final Composite composite;
    private final TableViewer tableViewer;
    private final SearchCriteriaTableCellModifier cellModifier;

    public SearchCriteriaTable(Composite parent, SubscribeCriteriaPage page, SubscriptionWizard wizard, TCSession session)
    {
        Registry registry = Registry.getRegistry(this);
        composite = new Composite(parent, SWT.NONE);
        // Two grid columns: the table on the left, the buttons stacked on the right.
        composite.setLayout(new GridLayout(2, false));
        // Spans six columns of the parent's grid layout.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 6, 1));

        Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
        // The table spans two grid rows, so the add and remove buttons sit one above the other
        // beside it.
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        tableData.heightHint = 100;
        table.setLayoutData(tableData);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        int[] widths = { 60, 150, 70, 150 };
        for (int i = 0; i < columnNames.size(); i++)
        {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(registry.getString(columnNames.get(i) + ".LABEL"));
            column.setWidth(widths[i]);
        }

        tableViewer = new TableViewer(table);
        // Hash lookup finds a row's table item from the row object on add, remove and update. Rows
        // have no equals or hashCode of their own, so lookup is by identity.
        tableViewer.setUseHashlookup(true);
        tableViewer.setColumnProperties(columnNames.toArray(new String[columnNames.size()]));
        CellEditor[] editors = new CellEditor[4];
        editors[0] = new ComboBoxCellEditor(table, AND_OR_CHOICES, SWT.READ_ONLY);
        // The property names are read from the static list once, here. A later setPropertyNames
        // replaces the static array but not this editor's items, and getChoices reads from the
        // editor.
        editors[1] = new ComboBoxCellEditor(table, SearchCriteriaTableRows.getPropertyNames(), SWT.READ_ONLY);
        editors[2] = new ComboBoxCellEditor(table, OPERATOR_CHOICES, SWT.READ_ONLY);
        editors[3] = new TextCellEditor(table);
        tableViewer.setCellEditors(editors);
        cellModifier = new SearchCriteriaTableCellModifier(this, page, session);
        // Without a wizard, no object type name is given to the modifier.
        if (wizard != null)
        {
            cellModifier.setObjectTypeName(wizard.getObjectTypeComboValue());
        }
        tableViewer.setCellModifier(cellModifier);
        // The content provider must be set before setInput; setInput calls inputChanged, which is
        // where the provider subscribes to the model.
        tableViewer.setContentProvider(new RowsContentProvider());
        tableViewer.setLabelProvider(new SearchCriteriaTableLabelProvider());
        tableViewer.setInput(taskList);

        Button addButton = new Button(composite, SWT.PUSH);
        addButton.setText(registry.getString("add"));
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        addButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // Appends a default row to the model, and the model's notification adds it to the
                // table.
                taskList.addTask();
            }
        });
        Button removeButton = new Button(composite, SWT.PUSH);
        removeButton.setText(registry.getString("remove"));
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        removeButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // The table is SWT.SINGLE, so at most one row is selected. With none, the first
                // element is null and nothing is removed.
                Object selected = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
                if (selected instanceof SearchCriteriaTableRow)
                {
                    taskList.removeTask((SearchCriteriaTableRow) selected);
                }
            }
        });

        // Runs last, after setInput has attached the listener, so each loaded row reaches the
        // table through tableViewer.add.
        if (wizard != null && !wizard.isCreateOperation())
        {
            addPreviousCriteria(wizard);
        }
    }

    /**
     * The criteria of the subscription the wizard changes.
     */
    private void addPreviousCriteria(SubscriptionWizard wizard)
    {
        // Four arrays from the wizard, matched by index.
        String[] andOr = wizard.getPrevAndOr();
        String[] names = wizard.getPrevAttrNames();
        String[] operators = wizard.getPrevOperator();
        String[] values = wizard.getPrevAttrValues();
        if (names == null)
        {
            return;
        }
        for (int i = 0; i < names.length; i++)
        {
            // A null name skips its index. Later rows still read the other arrays at their own
            // index.
            if (names[i] == null)
            {
                continue;
            }
            // Missing entries fall back: index 0 or an absent join gives "", an absent operator
            // "=", an absent value "". For example, three names with a two-entry andOr array give
            // the third row a join of "".
            taskList.addTask(new SearchCriteriaTableRow(i == 0 || andOr == null || andOr.length <= i ? "" : andOr[i], names[i],
                    operators == null || operators.length <= i ? "=" : operators[i], values == null || values.length <= i ? ""
                            : values[i]));
        }
    }

    public SearchCriteriaTableRows getTaskList()
    {
        // The live model, so rows added or removed through it also change the table.
        return taskList;
    }

    public TableViewer getTableViewer()
    {
        return tableViewer;
    }

    public SearchCriteriaTableCellModifier getCellModifier()
    {
        return cellModifier;
    }

    public List<String> getColumnNames()
    {
        return columnNames;
    }

    public Control getControl()
    {
        // The outer composite with the table and both buttons, for the caller's layout.
        return composite;
    }

    /**
     * The choices of a combo column: "AND"/"OR", the properties of the object type, or the
     * operators.
     */
    public String[] getChoices(String property)
    {
        // Constants first, so a null property falls through to the empty array.
        if (AND_OR.equals(property))
        {
            return AND_OR_CHOICES;
        }
        if (PROPERTY_NAME.equals(property))
        {
            // editors[1] is the property combo created in the constructor, so the choices match
            // what the combo offers.
            return ((ComboBoxCellEditor) tableViewer.getCellEditors()[1]).getItems();
        }
        if (OPERATOR.equals(property))
        {
            return OPERATOR_CHOICES;
        }
        // The value column and any unknown property have no choices.
        return new String[0];
    }

    /**
     * Shows the rows of the task list and follows its changes.
     */
    private class RowsContentProvider implements IStructuredContentProvider, SearchCriteriaTableRows.IRowsViewer
    {
        public Object[] getElements(Object input)
        {
            // Reads the taskList field rather than the input argument; setInput passes that same
            // object here.
            return taskList.getTasks().toArray();
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
            // Moves the listener from the old input to the new one, so only the current model
            // drives the table.
            if (oldInput instanceof SearchCriteriaTableRows)
            {
                ((SearchCriteriaTableRows) oldInput).removeChangeListener(this);
            }
            if (newInput instanceof SearchCriteriaTableRows)
            {
                ((SearchCriteriaTableRows) newInput).addChangeListener(this);
            }
        }

        public void dispose()
        {
            // Unsubscribes from the taskList field. This matches inputChanged, since the field is
            // the only input ever set.
            taskList.removeChangeListener(this);
        }

        public void addTask(SearchCriteriaTableRow row)
        {
            tableViewer.add(row);
        }

        public void removeTask(SearchCriteriaTableRow row)
        {
            tableViewer.remove(row);
        }

        public void updateTask(SearchCriteriaTableRow row)
        {
            // Null properties make the viewer refresh every column of the row's label.
            tableViewer.update(row, null);
        }
    }
}
