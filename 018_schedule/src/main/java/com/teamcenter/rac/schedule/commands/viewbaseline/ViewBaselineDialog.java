/*
 * Lets the user choose which baseline of the current schedule the Gantt chart and tree table show.
 * The constructor builds a single combo whose entry 0 means no baseline. populateBaselineCombo
 * then fills it from the schedule's baseline relations, storing names and components in two
 * parallel arrays and preselecting the baseline the chart already shows. On OK,
 * startCommandOperation asks getSelectedBaseline to map the chosen entry back through those
 * arrays, switches the chart and tree table to that baseline or back to the active one, and closes
 * the dialog.
 */
package com.teamcenter.rac.schedule.commands.viewbaseline;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ViewBaselineDialog extends AbstractTCCommandDialog
{
    Registry r = Registry.getRegistry(this);

    private GridBagLayout gridBag = new GridBagLayout();

    private JPanel topPanel;

    private JComboBox baselineCombo;

    /**
     * Read once from activeschbaseline_tag while populating; stays null if that read fails.
     */
    private TCComponent activeBaseline;

    /**
     * baselines and baselineNames are written only in populateBaselineCombo and read by
     * getSelectedBaseline; both stay null if fetching the relations fails before they are
     * allocated.
     */
    private TCComponent baselines[];

    private String baselineNames[];

    private TCComponent schedule;

    private ScheduleViewApplication app;

    public ViewBaselineDialog(Frame parentFrame, AbstractAIFCommand command)
    {
        super(parentFrame, command);

        setTitle(r.getString("dialog.TITLE"));
        super.initUI();
        // Apply is hidden and OK is enabled from the start, because entry 0 is itself a valid
        // choice.
        super.applyButton.setVisible(false);
        super.okButton.setEnabled(true);

        app = ScheduleViewApplication.getApplication();

        topPanel = new JPanel(gridBag);

        baselineCombo = new JComboBox();

        gridBag.setConstraints(baselineCombo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(30, 30, 30, 30), 0, 0));

        topPanel.add(baselineCombo);

        mainPanel.setLayout(new VerticalLayout(2, 2, 2, 2, 2));
        mainPanel.setBackground(Color.white);
        mainPanel.add("top.bind", UIUtilities.createGradientHeader(r.getString("dialog.DESC")));
        mainPanel.add("unbound.bind", topPanel);

        // The combo is filled before pack so the dialog is sized for the longest baseline name.
        populateBaselineCombo();

        this.centerToScreen();
        pack();
        cancelButton.requestFocusInWindow();

    }

    @Override
    public boolean showCloseButton()
    {
        return false;
    }

    /**
     * Bases the Gantt chart knowledge of the selected baseline using the cached
     * selection in the Gantt chart.
     * 
     */
    @Override
    public void startCommandOperation()
    {
        TCComponent baselineSelection = getSelectedBaseline();
        // Null covers both entry 0 and an entry with no match; either way the chart stops showing a
        // baseline and the tree table returns to the active baseline.
        if (baselineSelection != null)
        {
            JGanttChart gchart = app.getGanttChart();
            gchart.setShowBaseline(true);
            gchart.setViewedBaseline(baselineSelection);

            // refresh runs after both setters so the redraw uses the new baseline.
            gchart.refresh();

            ((ScheduleViewApplicationPanel)app.getApplicationPanel()).getTreeTable().viewBaseline(baselineSelection);
        }
        else
        {
            // activeBaseline, which the tree table is given below, may itself be null if its read
            // failed while populating.
            JGanttChart gchart = app.getGanttChart();
            gchart.setShowBaseline(false);
            gchart.setViewedBaseline(null);

            gchart.refresh();

            ((ScheduleViewApplicationPanel)app.getApplicationPanel()).getTreeTable().viewBaseline(activeBaseline);
        }

        dispose();
    }

    @Override
    public boolean isPerformable()
    {
        // Any selection, entry 0 included, can be applied.
        return true;
    }

    @Override
    public void stopPressed()
    {

    }

    private void populateBaselineCombo()
    {
        schedule = app.getCurrentProject();
        JGanttChart gchart = app.getGanttChart();

        // Entry 0 is the no-baseline choice and stays selected unless the chart's viewed baseline
        // is found below.
        baselineCombo.addItem(r.getString("NoBaseline.Entry"));
        baselineCombo.setSelectedIndex(0);

        try
        {
            // A failure here is only printed; activeBaseline stays null, so no entry gets the
            // active suffix.
            activeBaseline = schedule.getReferenceProperty("activeschbaseline_tag");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            AIFComponentContext[] relObjects = schedule.getSecondary();
            int relLength = relObjects.length;

            String thisContext = "";
            LinkedList tempList = new LinkedList();

            for (int i = 0; i < relLength; i++)
            {
                // Each relation context is cast to String, and only ScheduleBaseline_RType
                // relations are kept, in getSecondary order.
                thisContext = (String) relObjects[i].getContext();
                if (thisContext.equals("ScheduleBaseline_RType"))
                {
                    tempList.add((TCComponent) relObjects[i].getComponent());
                }

            }

            // Both arrays are sized to every related object; slots whose is_baseline is false stay
            // null, so array index and combo index do not line up. The nth non-null slot matches
            // combo entry n instead.
            baselineNames = new String[tempList.size()];
            baselines = new TCComponent[tempList.size()];

            int listSize = tempList.size();
            for (int i = 0; i < listSize; i++)
            {
                // Example: relations X (a baseline), Y (not a baseline) and Z (a baseline) give
                // slots [X, null, Z] and combo entries 0 none, 1 X, 2 Z.
                boolean isBaseline = ((TCComponent) tempList.get(i)).getTCProperty("is_baseline").getLogicalValue();
                if (isBaseline)
                {
                    baselines[i] = (TCComponent) tempList.get(i);
                    if (activeBaseline != null && baselines[i].getUid().equals(activeBaseline.getUid()))
                    {
                        // The active baseline's entry carries the active.Entry suffix, so its
                        // combo text differs from its object_name.
                        baselineNames[i] = baselines[i].getTCProperty("object_name").getStringValue() + r.getString("active.Entry");
                    }
                    else
                    {
                        baselineNames[i] = baselines[i].getTCProperty("object_name").getStringValue();
                    }
                    baselineCombo.addItem(baselineNames[i]);
                }

                // To keep the currently viewed baseline selected if this dialog
                // was previously open and baseline is present on chart.
                if (gchart.getViewedBaseline() != null && baselines[i] != null && baselines[i].getUid().equals(gchart.getViewedBaseline().getUid()))
                {
                    for (int j = 0; j < baselineCombo.getItemCount(); j++)
                    {
                        if (((String) baselineCombo.getItemAt(j)).compareTo(baselineNames[i]) == 0)
                        {
                            baselineCombo.setSelectedIndex(j);
                        }
                    }
                }
            }
        }
        catch (TCException tce)
        {
            // Entries added before the failure stay in the combo, and later array slots stay null.
            tce.printStackTrace();
            return;
        }

        return;
    }

    /**
     * Maps the selected combo entry back to its baseline by position among the non-null slots.
     * Returns null for entry 0 or when no slot matches.
     */
    public TCComponent getSelectedBaseline()
    {
        int selectedIndex = baselineCombo.getSelectedIndex();
        if (selectedIndex == 0)
        {
            return null;
        }

        else
        {
            String selectedString = (String) baselineCombo.getItemAt(selectedIndex);
            int match = -1;
            int count = 0;

            // Continuing the example, selected index 2 counts X as 1 and Z as 2, so match is slot
            // 2 and Z is returned; names only need to be non-null, so duplicate names still map
            // correctly.
            for (int i = 0; i < baselineNames.length; i++)
            {
                if (baselineNames[i] != null)
                {
                    count++;
                    if (count == selectedIndex)
                    {
                        match = i;
                        break;
                    }
                }

            }

            if (match > -1)
            {
                return baselines[match];
            }

            else
            {
                return null;
            }
        }
    }
}
