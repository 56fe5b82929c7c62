/*
 * Lets the user link one solution item of a change revision to one of that change's impacted
 * items, or change or remove that link. post checks the inputs and opens the dialog on the display
 * thread. The constructor reads the current link through CMSoaHelper and reads the
 * CMHasImpactedItem list once. The table and the enabled state of the buttons are then driven by
 * two fields: impactedItem, the current link, and selected, the chosen row. Each button writes the
 * link back through setImpactedOfSolution and then calls refreshDlg to recompute which buttons are
 * enabled.
 */
package com.teamcenter.rac.cm;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class CMSolutionToImpactedDialog extends Dialog
{
    private static final Logger logger = Logger.getLogger(CMSolutionToImpactedDialog.class);
    /**
     * Custom button ids, kept apart from the id 1 used for Cancel; buttonPressed matches on them.
     */
    private static final int CREATE_ID = 1025;
    private static final int REPLACE_ID = 1026;
    private static final int DELETE_ID = 1027;
    /**
     * When true, Create closes the dialog right after writing the link instead of leaving it open.
     */
    private final boolean createOnly;
    private final TCComponentChangeItemRevision changeRev;
    /**
     * The impacted item currently linked to the solution, or null when there is no link; compared
     * by reference with table rows.
     */
    private TCComponent solutionItem;
    private TCComponent impactedItem;
    /**
     * Component of the chosen table row, or null; refreshDlg resets it on each call.
     */
    private TCComponent selected;
    private Label impactedItemLabel;
    private Table table;
    private TCComponent impactedItemsList[];

    private CMSolutionToImpactedDialog(Shell parentShell, TCComponentChangeItemRevision change, TCComponent solution, boolean flag)
    {
        super(parentShell);
        setShellStyle(getShellStyle() | 16);
        changeRev = change;
        solutionItem = solution;
        createOnly = flag;
        CMSoaHelper docHelper = CMSoaHelper.getInstance();
        impactedItem = docHelper.getImpactedOfSolutionFromRelation(changeRev, solutionItem);
        // Set to an empty array before the read, so a TCException leaves an empty table rather
        // than a null array for refreshDlg to iterate.
        impactedItemsList = new TCComponent[0];
        try
        {
            impactedItemsList = change.getContents("CMHasImpactedItem");
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when change or solution is null, and shows a warning and returns when the
     * solution is not in CMHasSolutionItem or the change has no impacted items. If reading the
     * impacted items throws, the error is logged and the dialog still opens.
     */
    public static void post(final Shell shell, final TCComponentChangeItemRevision change, final TCComponent solution, final boolean add)
    {
        if(change == null || solution == null)
            return;
        if(!change.isRelationSet("CMHasSolutionItem", solution))
        {
            MessageDialog.openWarning(shell, CMMessages.getString("solutionToImpacted.title"), CMMessages.getString("solutionToImpacted.noSolutionSelected"));
            return;
        }
        try
        {
            TCComponent impactedItems[] = change.getContents("CMHasImpactedItem");
            if(impactedItems == null || impactedItems.length == 0)
            {
                MessageDialog.openWarning(shell, CMMessages.getString("solutionToImpacted.title"), CMMessages.getString("solutionToImpacted.noImpactedItems"));
                return;
            }
        }
        catch(TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        // On the UI thread the dialog is opened directly; otherwise syncExec runs the same code on
        // the display thread and waits for the runnable to return.
        if(Thread.currentThread() == shell.getDisplay().getThread())
        {
            (new CMSolutionToImpactedDialog(shell, change, solution, add)).open();
        }
        else
        {
            shell.getDisplay().syncExec(new Runnable() {

                @Override
                public void run()
                {
                    (new CMSolutionToImpactedDialog(shell, change, solution, add)).open();
                }

            });
        }
    }

    /**
     * Lays out the given parent directly in two columns of label pairs, then a table spanning both
     * columns. The text of impactedItemLabel is left for refreshDlg to fill in.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText(CMMessages.getString("solutionToImpacted.title"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
        parent.setLayout(layout);
        Label changeLabel = new Label(parent, 0);
        changeLabel.setText(CMMessages.getString("solutionToImpacted.changeId"));
        changeLabel.setLayoutData(new GridData(16384, 16384, true, false));
        Label changeIDLabel = new Label(parent, 16384);
        changeIDLabel.setText(changeRev.toStringLabel());
        changeIDLabel.setLayoutData(new GridData(16384, 16384, true, false));
        Label solutionLabel = new Label(parent, 0);
        solutionLabel.setText(CMMessages.getString("solutionToImpacted.solutionItem"));
        solutionLabel.setLayoutData(new GridData(16384, 16384, true, false));
        Label solutionIDLabel = new Label(parent, 0);
        solutionIDLabel.setText(solutionItem.toStringLabel());
        solutionIDLabel.setLayoutData(new GridData(16384, 16384, true, false));
        Label impactedLabel = new Label(parent, 0);
        impactedLabel.setText(CMMessages.getString("solutionToImpacted.impactedItem"));
        impactedLabel.setLayoutData(new GridData(16384, 16384, true, false));
        impactedItemLabel = new Label(parent, 2048);
        impactedItemLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
        table = new Table(parent, 2048);
        SWTUIUtilities.addAutoScrollPaintListener(table);
        table.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));
        table.addSelectionListener(new IC_SelectionListener());
        return parent;
    }

    /**
     * refreshDlg(true) is called here, not in createDialogArea, because it calls getButton, which
     * only finds buttons after createButton has made them. Cancel uses id 1 and is the default
     * button.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        GridData gd = new GridData(896);
        gd.horizontalSpan = 2;
        parent.setLayoutData(gd);
        createButton(parent, CREATE_ID, CMMessages.getString("Create"), false);
        createButton(parent, REPLACE_ID, CMMessages.getString("Modify"), false);
        createButton(parent, DELETE_ID, CMMessages.getString("Delete"), false);
        createButton(parent, 1, IDialogConstants.CANCEL_LABEL, true);
        refreshDlg(true);
    }

    /**
     * Create and Modify both make selected the new link; Delete clears it by passing null. Cancel
     * and any other id fall through to the superclass handling.
     */
    @Override
    protected void buttonPressed(int buttonId)
    {
        if(buttonId == CREATE_ID)
        {
            impactedItem = selected;
            CMSoaHelper docHelper = CMSoaHelper.getInstance();
            docHelper.setImpactedOfSolution(changeRev, solutionItem, impactedItem);
            // Create is enabled only when selected is non-null, as set by refreshDlg.
            impactedItemLabel.setText(impactedItem.toStringLabel());
            if(createOnly)
                close();
            else
                refreshDlg(false);
        } else
        if(buttonId == REPLACE_ID)
        {
            impactedItem = selected;
            CMSoaHelper docHelper = CMSoaHelper.getInstance();
            docHelper.setImpactedOfSolution(changeRev, solutionItem, impactedItem);
            impactedItemLabel.setText(impactedItem.toStringLabel());
            refreshDlg(false);
        } else
        if(buttonId == DELETE_ID)
        {
            impactedItem = null;
            CMSoaHelper docHelper = CMSoaHelper.getInstance();
            docHelper.setImpactedOfSolution(changeRev, solutionItem, null);
            impactedItemLabel.setText("");
            // Clearing the table selection makes refreshDlg(false) find no chosen row, so with no
            // link all three buttons end disabled.
            table.deselectAll();
            refreshDlg(false);
        } else
        {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * With all=true it also rebuilds the table from impactedItemsList and picks the row whose
     * component is the link. When there is no link, every row is picked in turn, so the last row
     * ends chosen. The button rules are: Modify needs a link and a different chosen row, Delete
     * needs the chosen row to be the link, and Create needs no link and a chosen row. Example:
     * link A with row B chosen enables only Modify.
     */
    private void refreshDlg(boolean all)
    {
        selected = null;
        if(all)
        {
            if(impactedItem != null)
                impactedItemLabel.setText(impactedItem.toStringLabel());
            else
                impactedItemLabel.setText("");
            table.removeAll();
            TCComponent items[] = impactedItemsList;
            int count = items.length;
            for(int j = 0; j < count; j++)
            {
                TCComponent item = items[j];
                TableItem tableItem = new TableItem(table, 0);
                tableItem.setData(item);
                tableItem.setText(item.toString());
                if(impactedItem == null || item == impactedItem)
                {
                    table.setSelection(tableItem);
                    selected = item;
                }
            }

        }
        // On a partial refresh no row was picked above, so the table's current selection is used
        // instead.
        if(selected == null)
        {
            TableItem selection[] = table.getSelection();
            if(selection != null && selection.length > 0)
                selected = (TCComponent)selection[0].getData();
        }
        getButton(REPLACE_ID).setEnabled(impactedItem != null && selected != null && impactedItem != selected);
        getButton(DELETE_ID).setEnabled(impactedItem != null && impactedItem == selected);
        getButton(CREATE_ID).setEnabled(impactedItem == null && selected != null);
    }

    /**
     * On a row click, records that row's component and recomputes the buttons without rebuilding
     * the table.
     */
    private class IC_SelectionListener extends SelectionAdapter
    {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            TableItem tableItem = (TableItem)e.item;
            if(tableItem != null)
            {
                selected = (TCComponent)tableItem.getData();
                refreshDlg(false);
            }
        }
    }
}
