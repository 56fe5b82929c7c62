/*
 * Lets the user map the selected ICOs, grouped by source class, to target classes, then starts the
 * mapping as a background job. createDialogArea builds a table with one row per source-class
 * container and puts a read-only combo of that class's mapping targets into the last cell when the
 * class has any. It also fills an item-type combo and a copy-datasets check box. okPressed expands
 * each class with a chosen target into one progress container per ICO and schedules
 * MRMMapMultipleICOsJob with them; cancelPressed instead restores the cursor position saved at
 * construction.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsHelper;
import com.teamcenter.rac.cme.mrm.jobs.MRMMapMultipleICOsJob;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Maps the selected ICOs, grouped by source class, to target classes: one row per source class
 * with its number of ICOs and a choice among the class's mapping targets, the item type the new
 * objects get, and whether the ICOs' datasets are copied. OK starts the mapping job.
 */
public class MRMMapMultipleICOsDialog extends Dialog
{
    /**
     * Source-class containers; only the values are used, and the table rows follow the map's
     * iteration order.
     */
    private final Map<String, MRMMapMultiICOsDataInfoContainer> m_sourceClasses;
    private final AbstractG4MContext m_context;
    /**
     * The cursor position the caller saved: it is handed to the job on OK and restored on Cancel.
     */
    private final int m_oldCursorPosition;
    /**
     * Holds entries only for rows that got a combo, so classes without mapping targets never reach
     * the loop in okPressed.
     */
    private final Map<MRMMapMultiICOsDataInfoContainer, CCombo> m_targetCombos = new HashMap<MRMMapMultiICOsDataInfoContainer, CCombo>();
    /**
     * Once loadItemTypes has found types, this list parallels the entries of m_itemTypeCombo; it
     * is empty when the combo shows only a placeholder.
     */
    private final List<DisplayTypeInfo> m_itemTypes = new ArrayList<DisplayTypeInfo>();
    private Combo m_itemTypeCombo;
    private Button m_copyDatasetsCheckBox;

    public MRMMapMultipleICOsDialog(Shell parentShell, HashMap sourceClasses, AbstractG4MContext context, int oldCursorPosition)
    {
        super(parentShell);
        // The raw HashMap is assigned unchecked; its values must be
        // MRMMapMultiICOsDataInfoContainer, or the loop in createDialogArea throws a
        // ClassCastException.
        m_sourceClasses = sourceClasses;
        m_context = context;
        m_oldCursorPosition = oldCursorPosition;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Messages.MRMMapMultipleICOsDialog_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));

        Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        tableData.heightHint = 200;
        table.setLayoutData(tableData);
        String[] headers = { Messages.MRMMapMultipleICOsDialog_Column_SourceClassId, Messages.MRMMapMultipleICOsDialog_Column_SourceClassName,
                Messages.MRMMapMultipleICOsDialog_Column_NumberOfICOs, Messages.MRMMapMultipleICOsDialog_Column_TargetClasses };
        for (String header : headers)
        {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(header);
            // The fourth column, target classes, is made wider because its combo shows both ID and
            // name.
            column.setWidth(header == headers[3] ? 260 : 130);
        }
        for (MRMMapMultiICOsDataInfoContainer sourceClass : m_sourceClasses.values())
        {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(new String[] { sourceClass.getSourceClassId(), sourceClass.getSourceClassName(),
                    Integer.toString(sourceClass.getICOIDList().size()), "" });
            String[][] targets = sourceClass.getMappingTargets();
            // Row 0 of the targets holds class IDs and row 1 their names; a class needs both rows
            // and at least one ID to get a combo.
            if (targets == null || targets.length < 2 || targets[0] == null || targets[0].length == 0)
            {
                item.setText(3, Messages.MRMMapMultipleICOsDialog_NoTargetClass_TEXT);
                continue;
            }
            CCombo targetCombo = new CCombo(table, SWT.READ_ONLY);
            for (int i = 0; i < targets[0].length; i++)
            {
                // Example: targets {{"A","B"},{"Mill","Drill"}} give the entries "A - Mill" and "B
                // - Drill"; combo index i matches column i of both rows, which okPressed relies
                // on.
                targetCombo.add(targets[0][i] + " - " + targets[1][i]);
            }
            // Preselecting the first target means every class with targets is mapped unless the
            // user changes the choice.
            targetCombo.select(0);
            TableEditor editor = new TableEditor(table);
            editor.grabHorizontal = true;
            // grabHorizontal stretches the combo across the full width of column 3 of this row.
            editor.setEditor(targetCombo, item, 3);
            m_targetCombos.put(sourceClass, targetCombo);
        }

        new Label(area, SWT.NONE).setText(Messages.MRMMapMultipleICOsDialog_ItemTypesLabel_LABEL);
        m_itemTypeCombo = new Combo(area, SWT.READ_ONLY);
        m_itemTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        loadItemTypes();

        m_copyDatasetsCheckBox = new Button(area, SWT.CHECK);
        m_copyDatasetsCheckBox.setText(Messages.MRMMapMultipleICOsDialog_CopyAssociatedDSCheckBox_LABEL);
        m_copyDatasetsCheckBox.setSelection(true);
        m_copyDatasetsCheckBox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        return area;
    }

    /**
     * Offers the item types the new objects can get; "Item" is chosen unless the list lacks it.
     */
    private void loadItemTypes()
    {
        // A placeholder is shown and selected while the type lookup runs; the lookup is
        // synchronous, so the placeholder is replaced before the dialog appears.
        m_itemTypeCombo.add(Messages.MRMMapMultipleICOsDialog_LoadItemType);
        m_itemTypeCombo.select(0);
        List<DisplayTypeInfo> types = TCUtilities.getDisplayableTypeNamesWithDisplayInfo(m_context.getSession(), "Item");
        // Clearing both the combo and m_itemTypes keeps their indexes aligned.
        m_itemTypeCombo.removeAll();
        m_itemTypes.clear();
        if (types == null || types.isEmpty())
        {
            m_itemTypeCombo.add(Messages.MRMMapMultipleICOsDialog_UnknownItemType);
            m_itemTypeCombo.select(0);
            return;
        }
        int selection = 0;
        for (DisplayTypeInfo type : types)
        {
            if ("Item".equals(type.getTypeName()))
            {
                // The list size before the add is the index this type receives. Example: types
                // Tool, Item, Part give selection 1; if no type is named Item, the first entry
                // stays selected.
                selection = m_itemTypes.size();
            }
            m_itemTypes.add(type);
            m_itemTypeCombo.add(type.getDisplayTypeName());
        }
        m_itemTypeCombo.select(selection);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, Messages.MRMMapMultipleICOsDialog_OkButton_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * One mapping per ICO of every source class that has a chosen target; without any, the user is
     * told and the dialog stays open.
     */
    @Override
    protected void okPressed()
    {
        Vector<MRMMapICOsProgressDataInfoContainer> mappings = new Vector<MRMMapICOsProgressDataInfoContainer>();
        for (Map.Entry<MRMMapMultiICOsDataInfoContainer, CCombo> entry : m_targetCombos.entrySet())
        {
            MRMMapMultiICOsDataInfoContainer sourceClass = entry.getKey();
            // The combos are read-only and preselected, so -1 comes only from a cleared selection;
            // such classes are skipped.
            int target = entry.getValue().getSelectionIndex();
            if (target < 0)
            {
                continue;
            }
            String[][] targets = sourceClass.getMappingTargets();
            // i indexes both the ID and UID lists, which must be the same length, and every ICO of
            // the class gets the same target ID and name.
            for (int i = 0; i < sourceClass.getICOIDList().size(); i++)
            {
                mappings.add(new MRMMapICOsProgressDataInfoContainer(sourceClass.getICOIDList().get(i), sourceClass.getICOUIDList().get(i),
                        sourceClass.getSourceClassId(), sourceClass.getSourceClassName(), targets[0][target], targets[1][target]));
            }
        }
        // With no mapping at all, an information box explains why, and returning without
        // super.okPressed keeps the dialog open.
        if (mappings.isEmpty())
        {
            MessageDialog.openInformation(getShell(), Messages.MRMMapMultipleICOsDialog_TITLE, Messages.MRMMapMultipleICOsDialog_No_Target_Class);
            return;
        }
        int typeIndex = m_itemTypeCombo.getSelectionIndex();
        // Falls back to "Item" when the selected index has no entry in m_itemTypes, e.g. when the
        // combo shows only the unknown-type placeholder at index 0 and the list is empty.
        String itemType = typeIndex >= 0 && typeIndex < m_itemTypes.size() ? m_itemTypes.get(typeIndex).getTypeName() : "Item";
        // The job is only scheduled here; it runs after the dialog closes, and the dialog does not
        // wait for it.
        new MRMMapMultipleICOsJob(Messages.MRMMapMultipleICOsJob_MultipleMapICOsJob_TEXT, m_context, mappings,
                m_copyDatasetsCheckBox.getSelection(), itemType, m_oldCursorPosition, false, null).schedule();
        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        // Cancel maps nothing, so the cursor position saved by the caller is put back here.
        G4MCreateGraphicsHelper.resetContextCursorPosition(m_context, m_oldCursorPosition);
        super.cancelPressed();
    }
}
