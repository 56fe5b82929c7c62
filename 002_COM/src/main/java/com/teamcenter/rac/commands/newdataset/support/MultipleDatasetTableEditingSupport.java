/*
 * Supplies cell editing for one column of a table of DatasetInfoContainer rows. canEdit decides
 * which columns accept edits. getCellEditor builds a fresh editor each time: text editors for
 * name, description and identifier, and read-only combos for definition, named reference and tool.
 * getValue and setValue map the column to the container's getters and setters. For combos,
 * initializeCellEditorValue and saveCellEditorValue convert between the container's string and the
 * editor's item index. A name length limit is fetched once by a background job into a static field
 * that all instances share.
 */
package com.teamcenter.rac.commands.newdataset.support;

import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer;
import com.teamcenter.rac.commands.newdataset.DatasetUtil;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

public class MultipleDatasetTableEditingSupport extends EditingSupport
{
    /**
     * Column index this instance edits; the constructor fixes it, and it selects the branch in
     * every switch below.
     */
    private int column = -1;
    /**
     * Holds only the most recently built editor; getCellEditor disposes it before building the
     * next one, and the listener reads its value.
     */
    private CellEditor editor = null;
    
    /**
     * Name length limit shared by all instances, 0 until the job in initMaximumNameLimit stores a
     * value; volatile so the job thread's write is seen on the UI thread. While it is 0, no text
     * limit is set.
     */
    private static volatile int maxNameLimit = 0;

    public MultipleDatasetTableEditingSupport(ColumnViewer viewer, int column)
    {
        super(viewer);
        this.column = column;
    }

    /**
     * Columns 0 (file name) and 4 (template) are read-only here although getValue and setValue
     * handle them; unknown columns are also read-only.
     */
    @Override
    protected boolean canEdit(Object element)
    {
        switch (column)
        {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                return true;

            case 7:
                // "Dataset Identifier" is editable
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
        if (element != null && !(element instanceof DatasetInfoContainer))
        {
            return null;
        }
        
        // The lookup runs asynchronously, so the editor built on this call may still see 0; until
        // a nonzero value arrives, each call schedules another lookup.
        if (maxNameLimit == 0)
            initMaximumNameLimit();
        
        // Disposing the previous editor keeps at most one live editor control per instance.
        if (editor != null)
        {
            editor.dispose();
            editor = null;
        }

        final DatasetInfoContainer container = (DatasetInfoContainer) element;

        TableViewer tableViewer = (TableViewer) getViewer();
        switch (column)
        {
            case 1:
                editor = new TextCellEditor(tableViewer.getTable());
                if (maxNameLimit != 0)
                    ((Text) editor.getControl()).setTextLimit(maxNameLimit);
                // The listener copies each keystroke into the container's dataset name before the
                // edit is committed.
                editor.addListener(new MultipleDatasetTableEditorListener(container));
                break;
            case 2:
                // Descriptions are capped at 240 characters, whatever the server name limit is.
                editor = new TextCellEditor(tableViewer.getTable());
                ((Text) editor.getControl()).setTextLimit(240);
                break;
            case 3:
                TCComponentDatasetDefinition[] defs = container.getAllDefinitions();
                // Without definitions the editor stays null, so the cell gets no editor.
                if (defs != null)
                {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    int i = 0;
                    for (; i < defs.length; i++)
                    {
                        // Null definitions are skipped, so combo positions do not line up with
                        // defs; values are matched by display name instead.
                        if (defs[i] != null)
                        {
                            arrayList.add(DatasetUtil.getDisplayName(defs[i]));
                        }
                    }
                    String[] items = arrayList.toArray(new String[arrayList.size()]);
                    if (items != null && items.length > 0)
                    {
                        // Sorted alphabetically; saveCellEditorValue maps the chosen index back
                        // into this sorted array.
                        Arrays.sort(items);
                    }
                    editor = new ComboBoxCellEditor(tableViewer.getTable(), items, SWT.READ_ONLY);
                    ((CCombo) editor.getControl()).addSelectionListener(new SelectionAdapter()
                    {
                        @Override
                        public void widgetSelected(SelectionEvent e)
                        {
                            // Selecting an entry updates the container at once with the definition
                            // found by that name, before the name string also reaches setValue on
                            // commit.
                            TCComponentDatasetDefinition def = DatasetUtil
                                    .getDefinitionBasedOnName(((CCombo) e.widget).getText());
                            if (def != null)
                                container.updateContainer(def);
                        }
                    });
                }
                break;
            case 5:
                NamedReferenceContext[] contexts = container.getAllContext();
                if (contexts != null)
                {
                    // A null context leaves an empty name at the same index, so names stay aligned
                    // with contexts.
                    String[] names = new String[contexts.length];
                    for (int i = 0; i < contexts.length; i++)
                    {
                        names[i] = (contexts[i] != null ? contexts[i].getNamedReference() : "");
                    }
                    editor = new ComboBoxCellEditor(tableViewer.getTable(), names, SWT.READ_ONLY);
                }
                break;
            case 6:
                TCComponent[] tools = container.getAllToolsUsed();
                if (tools != null)
                {
                    // A null tool leaves an empty name at the same index, so names stay aligned with
                    // tools.
                    String[] names = new String[tools.length];
                    for (int i = 0; i < tools.length; i++)
                    {
                        names[i] = (tools[i] != null ? tools[i].toString() : "");
                    }
                    editor = new ComboBoxCellEditor(tableViewer.getTable(), names, SWT.READ_ONLY);
                }
                break;
                
            case 7:
                // Editor for "Dataset Identifier"
                editor = new TextCellEditor(tableViewer.getTable());
                if (maxNameLimit != 0)
                    ((Text) editor.getControl()).setTextLimit(maxNameLimit);
                editor.addListener(new MultipleDatasetTableEditorListener(container));
                break;
            default:
                break;
        }
        return editor;
    }

    @Override
    protected Object getValue(Object element)
    {
        // Returns strings for columns 0 to 7, and null for other columns or elements that are not
        // containers. Combo columns give "" when nothing is set, so initializeCellEditorValue can
        // compare the value against the items.
        if(element != null && element instanceof DatasetInfoContainer){
            DatasetInfoContainer container = (DatasetInfoContainer)element;
            switch (column)
            {
                case 0:
                    return container.getFileName();
                case 1:
                    return container.getDatasetName();
                case 2:
                    return container.getDatasetDescription();
                case 3:
                    String defName = null;
                    try
                    {
                        // Reads the definition's datasettype_name property; on a TCException the
                        // error is logged and null is returned.
                        defName = (container.getDefination() == null ? "" :
                            container.getDefination().getProperty("datasettype_name"));
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(MultipleDatasetTableEditingSupport.class).error(e.getLocalizedMessage(), e);
                    }
                    return defName;
                case 4:
                    return container.getTemplate();
                case 5:
                    return (container.getContext() == null ? "" : container.getContext().getNamedReference());
                case 6:
                    return (container.getTool() == null ? "" : container.getTool().toString());
                case 7:
                    // Value for "Dataset Identifier"
                    return container.getDatasetID();
                default:
                    break;
            }
            return null;
        }
        return null;
    }

    @Override
    protected void setValue(Object element, Object value)
    {
        // A null value or an element that is not a container is ignored, and the row is not
        // refreshed.
        if(element != null && element instanceof DatasetInfoContainer && value != null){
            DatasetInfoContainer container = (DatasetInfoContainer)element;
            String stringValue = value.toString();
            switch (column)
            {
                case 1:
                    container.setDatasetName(stringValue);
                    break;
                case 2:
                    container.setDatasetDescription(stringValue);
                    break;
                case 3:
                    // Here the definition is updated from its name string, while the combo's
                    // selection listener passes the definition object itself.
                    container.updateContainer(stringValue);
                    break;
                case 4:
                    container.setTemplate(stringValue);
                    break;
                case 5:
                    container.setContext(stringValue);
                    break;
                case 6:
                    container.setTool(stringValue);
                    break;
                case 7:
                    // Sets value for "Dataset Identifier"
                    container.setDatasetID(stringValue);
                default:
                    break;
            }
            // Refreshes the edited row so its labels show the new value.
            getViewer().update(element, null);
        }
    }

    @Override
    protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell)
    {
        // Combo editors hold an item index, so the current string is converted to its position in
        // the items.
        if (cellEditor instanceof ComboBoxCellEditor)
        {
            Object currentValue = getValue(cell.getElement());
            String[] items = ((ComboBoxCellEditor) cellEditor).getItems();
            if (items.length > 0)
            {
                int i = 0;
                // i counts the items before the first match and stops growing there. For items
                // "A", "B", "C" and current value "B", i becomes 1 and setValue(1) is called. If
                // nothing matches, the loop sets no value.
                for (String str : items)
                {
                    if (str.equals(currentValue))
                    {
                        cellEditor.setValue(i);
                    }
                    else
                    {
                        i++;
                    }

                }
            }
            else
            {
                // An empty item list still gets index 0.
                cellEditor.setValue(0);
            }
        }
        else
            super.initializeCellEditorValue(cellEditor, cell);
    }

    @Override
    protected void saveCellEditorValue(CellEditor cellEditor, ViewerCell cell)
    {
        Object editorValue = cellEditor.getValue();
        if (cellEditor instanceof ComboBoxCellEditor)
        {
            String[] items = ((ComboBoxCellEditor) cellEditor).getItems();
            if (items.length > 0)
            {
                // A negative index means no item is selected, and nothing is written.
                int index = (Integer) editorValue;
                if (index >= 0)
                    setValue(cell.getElement(), items[index]);
            }
            else
            {
                // With no items, the column's setter receives an empty string.
                setValue(cell.getElement(), "");
            }

        }
        else
            super.saveCellEditorValue(cellEditor, cell);
    }
    
    /**
     * Bound to one row's container, it copies the outer editor field's current value into that
     * container while the user types. Only column 1 acts, so the listener attached to the
     * identifier column changes nothing.
     */
    protected class MultipleDatasetTableEditorListener implements ICellEditorListener
    {
        DatasetInfoContainer container;
        
        public MultipleDatasetTableEditorListener(DatasetInfoContainer container)
        {
            this.container = container;
        }

        @Override
        public void editorValueChanged(boolean oldValidState, boolean newValidState)
        {
            Object value = editor.getValue();
            if (container!=null && value!=null)
            {
               
                    switch (column)
                    {
                        case 1:
                            // The case-insensitive check skips live writes that only change letter
                            // case; setValue still stores such a change on commit.
                            if (!value.toString().equalsIgnoreCase(container.getDatasetName()))
                            {
                                container.setDatasetName(value.toString()) ;
                            }
                            break;
                        default:
                            break;
                    }
               
            }

        }

        /**
         * Commit goes through saveCellEditorValue. Cancelling does not restore a name already
         * written during typing.
         */
        @Override
        public void applyEditorValue()
        {
        }

        @Override
        public void cancelEditor()
        {
        }
    }
    
    /**
     * Looks up the session's default maximum name size in a short-priority background Job and
     * stores it in maxNameLimit. Any exception is swallowed and leaves the limit at 0, so the next
     * getCellEditor call schedules the lookup again; the job reports OK either way.
     */
    protected void initMaximumNameLimit()
    {
        Job nameLimitJob = new Job("Get Maximum Limit for Dataset name")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                ISessionService sessionService = Activator.getDefault().getSessionService();
                try
                {
                    TCSession tcSession = (TCSession) sessionService.getSession(TCSession.class.getName());
                    if (tcSession != null)
                    {
                        maxNameLimit = TCConstants.getDefaultMaxNameSize(tcSession);
                    }
                }
                catch (Exception e)
                {
                }
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        nameLimitJob.setPriority(Job.SHORT);
        nameLimitJob.schedule();
    }
}
