/*
 * Calculates the costs of one schedule task once, in the constructor, and shows them in a JFace
 * dialog. post queues construction and opening on the SWT display thread, and a TCException from
 * the setup or calculation is shown in a message box instead of the dialog. The constructor keeps
 * the calculated map, keyed by task UID, and the inner dialog reads it only when it builds its
 * area, so open must follow a completed construction. The dialog lays out label and value pairs in
 * a two-column grid, then a table of per-resource costs and a table of fixed costs.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.costing.CostLineItem;
import com.teamcenter.rac.schedule.project.common.costing.FixedCostDetail;
import com.teamcenter.rac.schedule.project.common.costing.RACSelectionSetContainer;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACCostAbstract;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.CostDetailResponse;

import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows the costs of one schedule task, as calculated from the schedule data loaded for it: the
 * cost of each assigned resource, the fixed costs and the totals, estimated and accrued.
 */
public class SchedTaskCostsDialogControl
{
    final Registry registry = Registry.getRegistry(this);
    final TCComponentScheduleTask task;
    final TCSession session;
    /**
     * The calculator of the task's costs and what it calculated, by task UID.
     */
    RACCostAbstract costAbs;
    /**
     * Stays null when calculate returns null; the dialog treats that the same as a map with no
     * entry for the task.
     */
    HashMap<String, CostDetail> costFormMap;

    /**
     * Calculates the costs of the task and shows them on the display thread.
     */
    public static void post(final ScheduleViewApplication application, final TCComponentScheduleTask task, final CostDetailResponse response)
    {
        // asyncExec queues the runnable and returns at once, so the constructor, and with it the
        // cost calculation, runs on the display thread.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                try
                {
                    new SchedTaskCostsDialogControl(application, task).open();
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }
            }
        });
    }

    public SchedTaskCostsDialogControl(ScheduleViewApplication application, TCComponentScheduleTask task) throws TCException
    {
        this.task = task;
        this.session = application.getSession();
        // The selection holds only this task, paired with the UID of the schedule it belongs to,
        // under the master schedule's UID.
        RACSelectionSetContainer selection = new RACSelectionSetContainer(TaskHelper.getMasterScheduleUid());
        selection.add(task.getUid(), TaskHelper.getScheduleUidForTask(task));
        costAbs = new RACCostAbstract(selection, session);
        // Calculating here means any TCException from the setup or calculation reaches the caller
        // before a dialog exists.
        costFormMap = costAbs.calculate();
    }

    public void open()
    {
        new CostsDialog(SchedTaskCostsUtil.getShell(null)).open();
    }

    private String money(CostValue value, String currency)
    {
        // Returns an empty string both for a null CostValue and for one that holds no amount;
        // otherwise it formats the amount in the given currency code.
        return value == null || value.getValue() == null ? "" : CurrencyFormatter.format(value.getValue(), currency);
    }

    private class CostsDialog extends Dialog
    {
        CostsDialog(Shell parent)
        {
            super(parent);
            // Adds SWT.RESIZE to the default shell style so the user can enlarge the dialog and
            // its tables.
            setShellStyle(getShellStyle() | SWT.RESIZE);
        }

        @Override
        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(registry.getString("schedTaskCosts.TITLE"));
        }

        @Override
        protected Control createDialogArea(Composite parent)
        {
            Composite area = (Composite) super.createDialogArea(parent);
            // Each label call fills one cell, so the calls must come in label and value pairs to
            // keep the rows aligned; the tables span both columns.
            area.setLayout(new GridLayout(2, false));
            // A null map and a missing entry for this task both lead to the no-costs message
            // below.
            CostDetail detail = costFormMap == null ? null : costFormMap.get(task.getUid());
            label(area, registry.getString("task.LABEL"));
            label(area, task.toString());
            if (detail == null)
            {
                // Only the task row and this message are shown; neither table is created.
                label(area, registry.getString("noCosts.MSG"));
                return area;
            }
            String currency = detail.getCurrency();
            label(area, registry.getString("billingCode.LABEL"));
            // Null parts become empty text, so a billing code "B1" with no sub code and type
            // "Labor" shows as "B1 /  / Labor".
            label(area, text(detail.getBillingCode()) + " / " + text(detail.getBillingSubCode()) + " / " + text(detail.getBillingType()));
            label(area, registry.getString("estimated.LABEL"));
            // Formatted hours and the formatted amount are joined by two spaces; a missing amount
            // leaves just the hours.
            label(area, HoursFormatter.format(detail.getTotalEstimatedMinutes()) + "  " + money(detail.getTotalEstimatedCost(), currency));
            label(area, registry.getString("accrued.LABEL"));
            label(area, HoursFormatter.format(detail.getTotalAccruedMinutes()) + "  " + money(detail.getTotalAccruedCost(), currency));

            // table() turns each key into a column header through the registry key key +
            // ".COLUMN"; the key order must match the order of the cell values in each row below.
            Table resources = table(area, new String[] { "resource", "estimatedWork", "accruedWork", "timesheetWork", "estimatedCost", "accruedCost" });
            if (detail.getBreakDown() != null)
            {
                for (CostLineItem item : detail.getBreakDown().values())
                {
                    // One row per breakdown entry, in the map's iteration order; every amount here
                    // is formatted in the task detail's currency.
                    new TableItem(resources, SWT.NONE).setText(new String[] { text(item.getName()), HoursFormatter.format(item.getEstimatedMinutes()),
                            HoursFormatter.format(item.getAccruedMinutes()), HoursFormatter.format(item.getTimesheetMinutes()),
                            money(item.getEstimatedCost(), currency), money(item.getAccruedCost(), currency) });
                }
            }
            Table fixedCosts = table(area, new String[] { "fixedCost", "estimatedCost", "actualCost", "accruedCost" });
            if (detail.getFixedCostMap() != null)
            {
                for (FixedCostDetail fixed : detail.getFixedCostMap().values())
                {
                    // Fixed costs in the deleted state are skipped; those in any other state are
                    // listed.
                    if (fixed.getTcComponentState() == FixedCostDetail.ISDELETED)
                    {
                        continue;
                    }
                    // Unlike the resource rows, each fixed cost is formatted in its own currency,
                    // and a null amount gives an empty cell.
                    String fixedCurrency = fixed.getCurrency();
                    new TableItem(fixedCosts, SWT.NONE).setText(new String[] { text(fixed.getName()),
                            fixed.getEstimatedCost() == null ? "" : CurrencyFormatter.format(fixed.getEstimatedCost(), fixedCurrency),
                            fixed.getActualCost() == null ? "" : CurrencyFormatter.format(fixed.getActualCost(), fixedCurrency),
                            fixed.getAccruedCost() == null ? "" : CurrencyFormatter.format(fixed.getAccruedCost(), fixedCurrency) });
                }
            }
            return area;
        }

        @Override
        protected void createButtonsForButtonBar(Composite parent)
        {
            // The only button carries the OK id with the Close label and is the default button.
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
        }

        private void label(Composite parent, String text)
        {
            new Label(parent, SWT.NONE).setText(text);
        }

        private Table table(Composite parent, String[] columnKeys)
        {
            Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
            table.setHeaderVisible(true);
            table.setLinesVisible(true);
            // The table fills both grid columns and grows with the dialog, starting from a 120
            // pixel height hint.
            GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
            data.heightHint = 120;
            table.setLayoutData(data);
            for (String key : columnKeys)
            {
                TableColumn column = new TableColumn(table, SWT.NONE);
                column.setText(registry.getString(key + ".COLUMN"));
                // Every column starts 110 pixels wide, whatever its header length.
                column.setWidth(110);
            }
            return table;
        }

        private String text(String value)
        {
            return value == null ? "" : value;
        }
    }
}
