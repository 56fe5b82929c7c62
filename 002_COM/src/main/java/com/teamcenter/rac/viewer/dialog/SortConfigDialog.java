/*
 * Lets the user pick up to three sort columns for a table viewer, each with an ascending or
 * descending radio pair, then applies and stores that choice. createDialogArea fills the three
 * combos with the localized column names. It preselects them from the saved sort preference read
 * through SortConfigUtil, or from the table's current header sort when nothing is saved. okPressed
 * reads the combo indexes and each group's selected radio back in the same top-to-bottom order. It
 * then sorts and saves them, or deletes the preference and clears the table's sort when all three
 * combos are empty.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.util.jface.ColumnViewerHeaderUtil.SORT_DIRECTION;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SortConfigDialog extends Dialog {
    private ColumnViewer m_viewer;
    /**
     * The combos and groups are fields so that okPressed, resetSortConfig and
     * getSelectedColumnsSortDirection can read the user's choices after the dialog area is built.
     */
    private Combo        columnProp1;
    private Combo        columnProp2;
    private Combo        columnProp3;
    private Group        sortGroup;
    private Group        sortByGroup;
    private Group        thenByGroup1;
    private Group        thenByGroup2;
    /**
     * Raw column property names, matched against saved preference entries; only their localized
     * forms are shown, in the same order, so combo index i always means columnNames[i].
     */
    private String[]     columnNames;
    private Image        titleImage;

    public SortConfigDialog(Shell shell, ColumnViewer viewer) {
        super(shell);
        setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.MIN | SWT.MAX | SWT.CLOSE);
        m_viewer = viewer;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText(Messages.getString("sortConfig.title"));
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayout(new GridLayout(1, false));

        Label imageLabel = new Label(composite, SWT.NONE);
        // Loaded through getImage, which caches it in the plugin's image registry.
        titleImage = getImage("titleImage.ICON");
        imageLabel.setImage(titleImage);

        sortGroup = new Group(composite, SWT.NONE);
        sortGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        sortGroup.setText(Messages.getString("sortConfig.sortByLabel"));

        GridLayout sortGroupLayout = new GridLayout();
        sortGroupLayout.marginRight = 65;
        sortGroup.setLayout(sortGroupLayout);

        final Button defaultSortbtn = new Button(sortGroup, SWT.RADIO);
        defaultSortbtn.setText(Messages.getString("sortConfig.defaultSortRadioButton"));
        // Starts selected; setSortDialogUIBasedOnPreference switches to the criteria radio as soon
        // as one saved entry matches a column.
        defaultSortbtn.setSelection(true);
        defaultSortbtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent se) {
                resetSortConfig(defaultSortbtn);

            }
        });

        // Has no listener of its own; it only mirrors whether a criteria-based sort is in effect.
        final Button criteriaSortbtn = new Button(sortGroup, SWT.RADIO);
        criteriaSortbtn.setText(Messages.getString("sortConfig.criteriaSortRadioButton"));

        sortByGroup = new Group(composite, SWT.NONE);
        sortByGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        sortByGroup.setText(Messages.getString("sortConfig.sortByGroupLabel"));

        GridLayout sortByGrpLayout = new GridLayout();
        sortByGrpLayout.numColumns = 2;
        sortByGroup.setLayout(sortByGrpLayout);

        // The viewer's column properties must have been set as a String array, or this cast fails.
        columnNames = (String[]) m_viewer.getColumnProperties();
        String[] localizedColumnNames = TCUtilities.getLocalizedValues(columnNames);
        // Requires a TableViewer; the null check below also tolerates callers that return null.
        String[] sortCols = SortConfigUtil.getPreferenceSortColumns((TableViewer) m_viewer);

        boolean savedPref = false;
        // A single saved entry is enough to fill every group from the preference, using entries 0,
        // 1 and 2.
        if (sortCols != null && sortCols.length > 0) {
            savedPref = true;
        }

        columnProp1 = new Combo(sortByGroup, SWT.NONE);
        columnProp1.setItems(localizedColumnNames);
        GridData cmbPrp1 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        cmbPrp1.horizontalAlignment = GridData.FILL;
        cmbPrp1.grabExcessHorizontalSpace = true;
        // Spanning two rows puts the combo beside both stacked radio buttons in the two-column
        // grid.
        cmbPrp1.verticalSpan = 2;
        columnProp1.setLayoutData(cmbPrp1);
        columnProp1.setFocus();

        Button ascending1 = new Button(sortByGroup, SWT.RADIO);
        ascending1.setText(SortConfigUtil.ASCENDING);

        Button descending1 = new Button(sortByGroup, SWT.RADIO);
        descending1.setText(SortConfigUtil.DESCENDING);

        if (savedPref) {
            setSortDialogUIBasedOnPreference(defaultSortbtn, criteriaSortbtn, columnProp1, ascending1, descending1,
                    sortCols, 0);
        } else {
            //No preferences saved
            //Take over the table's current sort column and direction, otherwise select sort ascending
            final Table tbl = ((TableViewer) m_viewer).getTable();
            // Without a saved preference, the header's sort column is matched by its visible text
            // against the localized names.
            TableColumn sortColumn = tbl.getSortColumn();
            if (sortColumn != null) {
                int nDirection = tbl.getSortDirection();
                String sortColumnName = sortColumn.getText();
                int selIndex = -1;
                // There is no break, so if two localized names are equal the last one wins; with
                // no match selIndex stays -1 and the combo is left empty.
                for (int i = 0; i < localizedColumnNames.length; i++) {
                    if (sortColumnName.equals(localizedColumnNames[i])) {
                        selIndex = i;
                    }
                }
                columnProp1.select(selIndex);
                // Only SWT.UP maps to ascending; any other value, including SWT.NONE, selects
                // descending.
                if (nDirection == SWT.UP) {
                    ascending1.setSelection(true);
                } else {
                    descending1.setSelection(true);
                }
            } else {
                // With no sort column the combo stays empty, but ascending is still chosen so the
                // group has a selected direction.
                ascending1.setSelection(true);
            }
        }

        thenByGroup1 = new Group(composite, SWT.NONE);
        thenByGroup1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        String thenByText = Messages.getString("sortConfig.thenByGroupLabel");
        thenByGroup1.setText(thenByText);

        GridLayout thenByGrpLayout1 = new GridLayout();
        thenByGrpLayout1.numColumns = 2;
        thenByGroup1.setLayout(thenByGrpLayout1);

        columnProp2 = new Combo(thenByGroup1, SWT.NONE);
        columnProp2.setItems(localizedColumnNames);
        GridData cmbPrp2 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        cmbPrp2.horizontalAlignment = GridData.FILL;
        cmbPrp2.grabExcessHorizontalSpace = true;
        cmbPrp2.verticalSpan = 2;
        columnProp2.setLayoutData(cmbPrp2);

        Button ascending2 = new Button(thenByGroup1, SWT.RADIO);
        ascending2.setText(SortConfigUtil.ASCENDING);

        Button descending2 = new Button(thenByGroup1, SWT.RADIO);
        descending2.setText(SortConfigUtil.DESCENDING);

        if (savedPref) {
            setSortDialogUIBasedOnPreference(defaultSortbtn, criteriaSortbtn, columnProp2, ascending2, descending2,
                    sortCols, 1);
        } else {
            // The then-by groups are not taken from the table header; they start empty with
            // ascending.
            ascending2.setSelection(true);
        }

        thenByGroup2 = new Group(composite, SWT.NONE);
        thenByGroup2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        thenByGroup2.setText(thenByText);

        GridLayout thenByGrpLayout2 = new GridLayout();
        thenByGrpLayout2.numColumns = 2;
        thenByGroup2.setLayout(thenByGrpLayout2);

        columnProp3 = new Combo(thenByGroup2, SWT.NONE);
        columnProp3.setItems(localizedColumnNames);

        GridData cmbPrp3 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        cmbPrp3.horizontalAlignment = GridData.FILL;
        cmbPrp3.grabExcessHorizontalSpace = true;
        cmbPrp3.verticalSpan = 2;
        columnProp3.setLayoutData(cmbPrp3);

        Button ascending3 = new Button(thenByGroup2, SWT.RADIO);
        ascending3.setText(SortConfigUtil.ASCENDING);

        Button descending3 = new Button(thenByGroup2, SWT.RADIO);
        descending3.setText(SortConfigUtil.DESCENDING);

        if (savedPref) {
            setSortDialogUIBasedOnPreference(defaultSortbtn, criteriaSortbtn, columnProp3, ascending3, descending3,
                    sortCols, 2);
        } else {
            ascending3.setSelection(true);
        }
        return composite;
    }

    /**
     * Resets the sort configuration to default
     */
    private void resetSortConfig(Button defaultSortbtn) {
        // Clearing all three combos makes okPressed see -1 everywhere and delete the saved
        // preference instead of sorting.
        if (defaultSortbtn.getSelection()) {
            columnProp1.deselectAll();
            columnProp2.deselectAll();
            columnProp3.deselectAll();
        }
    }

    /**
     * get the image from ImageRegistry, if does not exist, read it from this plugin using the path from the messages
     * @param name - image key name in ImageRegistry
     * @return the image, or null if it cannot be found
     */
    public static Image getImage(String name) {
        Image image = null;
        // A null or empty key returns null without touching the registry.
        if (name != null && name.length() > 0) {
            ImageRegistry imageReg = Activator.getDefault().getImageRegistry();
            image = imageReg.get(name);
            if (image == null) {
                // The registry key doubles as a message key whose value is the image path inside
                // this plugin's bundle.
                ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(Activator.getDefault()
                        .getBundleSymbolicName(), Messages.getString(name));
                if (desc != null) {
                    image = desc.createImage();
                    // Storing it in the registry makes later calls return the same image, which
                    // the registry then holds.
                    imageReg.put(name, image);
                }
            }
        }
        return image;
    }

    /**
     * Apply the selected sort configuration preferences
     */
    @Override
    protected void okPressed() {
        // For any other viewer type the dialog simply closes without changing anything.
        if (m_viewer instanceof TableViewer) {
            // The same three indexes are built twice, boxed for sortColumns and primitive for
            // buildSortColumnsInfo; -1 marks an empty combo and keeps its position.
            Integer[] columnIndexes = new Integer[] { columnProp1.getSelectionIndex(), columnProp2.getSelectionIndex(),
                    columnProp3.getSelectionIndex() };
            int[] intColumnIndexes =
                    new int[] { columnProp1.getSelectionIndex(), columnProp2.getSelectionIndex(),
                            columnProp3.getSelectionIndex() };

            // This is the state resetSortConfig produces when the default radio is chosen.
            if (columnProp1.getSelectionIndex() == -1 && columnProp2.getSelectionIndex() == -1
                    && columnProp3.getSelectionIndex() == -1) {
                SortConfigUtil.deleteSortColumnsPreference((TableViewer) m_viewer);
            } else {
                // One direction per group, in the same order as columnIndexes, so entry i of both
                // arrays describes the same level.
                SORT_DIRECTION[] sortDirections = getSelectedColumnsSortDirection();
                SortConfigUtil.sortColumns((TableViewer) m_viewer, columnIndexes, sortDirections);
                // For example, columns {"name","owner"} with indexes {1,-1,0} give
                // {"owner.false","name.true"} when the first level is descending; the empty middle
                // level is dropped, so on reload "name.true" fills the second combo.
                String[] columnsSortInfo =
                        SortConfigUtil.buildSortColumnsInfo((TableViewer) m_viewer, intColumnIndexes, sortDirections);
                SortConfigUtil.saveSortColumnsPreference((TableViewer) m_viewer, columnsSortInfo);
            }
        }
        // Called after applying so the dialog closes with the OK return code.
        super.okPressed();
    }

    @Override
    public boolean close() {
        return super.close();
    }

    /**
     * Get the selected sort Direction of the columns
     */
    private SORT_DIRECTION[] getSelectedColumnsSortDirection() {
        List<SORT_DIRECTION> results = new ArrayList<SORT_DIRECTION>();
        // Groups are walked in combo order; the combo in each group is not a Button, so only the
        // radio buttons are inspected.
        for (Group group : new Group[] { sortByGroup, thenByGroup1, thenByGroup2 }) {
            for (Control control : group.getChildren()) {
                if (control instanceof Button && ((Button) control).getSelection()) {
                    // Every branch of createDialogArea selects one radio per group, so this yields
                    // three entries; the direction is decided by comparing the label text.
                    results.add(((Button) control).getText().equals(SortConfigUtil.ASCENDING) ? SORT_DIRECTION.ASCENDING
                            : SORT_DIRECTION.DESCENDING);
                }
            }
        }
        return results.toArray(new SORT_DIRECTION[results.size()]);
    }

    /**
     * Set the UI of the dialog based on the pref
     */
    private void setSortDialogUIBasedOnPreference(Button defaultSortbtn, Button criteriaSortbtn, Combo columnProp,
            Button ascending, Button descending, String[] sortCols, int index) {
        // Saved entries look like "property.true" or "property.false". The column whose property
        // matches the entry's property part exactly is taken.
        int selIndex = -1;
        // For example, with columnNames {"object","object_name"} and entry "object_name.true",
        // "object" passes startsWith but fails because the last '.' is at 11, not 6. The length
        // guard leaves later groups unmatched when fewer entries were saved.
        for (int i = 0; i < columnNames.length; i++) {
            if (index < sortCols.length && sortCols[index].startsWith(columnNames[i])
                    && sortCols[index].lastIndexOf(".") == columnNames[i].length()) {
                selIndex = i;
                break;
            }
        }
        if (selIndex >= 0) {
            columnProp.select(selIndex);
            // An entry whose direction part is "true" picks ascending; "false" picks descending.
            if (sortCols[index].indexOf(Boolean.TRUE.toString()) > 0) {
                ascending.setSelection(true);
            } else {
                descending.setSelection(true);
            }

            // Selecting a radio in code does not clear its siblings, so the default radio is
            // turned off explicitly; the guard makes this happen only for the first matching
            // group.
            if (!criteriaSortbtn.getSelection()) {
                criteriaSortbtn.setSelection(true);
                defaultSortbtn.setSelection(false);
            }
        } else {
            // An unmatched or missing entry leaves the combo empty with ascending chosen.
            ascending.setSelection(true);
        }

    }
}
