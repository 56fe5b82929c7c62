/*
 * Builds and immediately runs a print preview of the schedule view that is currently open. The
 * constructor takes the Gantt chart, tree table, tree scroll pane and application panel from the
 * command's application. It then picks a date range: the Gantt chart's program-view dates in
 * program view, or the current schedule's start and end dates otherwise. initUI calls
 * printCurrView, which builds the title, header, footer and PrintView. It hands them, with the
 * date range, to PrintPreview while PrintView's printing flag is set.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Date;

import javax.swing.JScrollPane;

public class PrintDialog extends AbstractTCCommandDialog
{
    /**
     * Stays null in program view, so the schedule-name title branch only runs for a single
     * schedule.
     */
    private TCComponentSchedule schedule = null;
    
    private TCComponentDataset pgmView = null;
    
    private JScrollPane treeScrollPane = null;
    
    private JGanttChart ganttChart = null;

    private ScheduleViewApplicationPanel panel = null;

    private  ScheduleTreeTable currentNavTreeTable = null;
    
    private String product_name;
    
    /**
     * Epoch-millisecond range passed to both PrintView and AdvancedPrintOptions; in program view
     * with no Gantt chart both stay 0.
     */
    long startDateLong = 0;
    long endDateLong = 0;
    
    Registry r = null;


    public PrintDialog(PrintCommand command) throws Exception
    {
        super(command.parentFrame, command);
        r = Registry.getRegistry(this);
        product_name = command.parentFrame.getTitle();
        ganttChart = command.application.getGanttChart();
        currentNavTreeTable = command.application.getScheduleTreeTable();
        treeScrollPane = command.application.getScheduleTreeTableScrollPane();
        panel = (ScheduleViewApplicationPanel) command.application.getApplicationPanel();
        // The two branches differ only in where the date range comes from; either failure posts a
        // message and stops construction.
        if (panel.isProgramView())
        {
            pgmView = ((ScheduleViewApplicationPanel) command.application.getApplicationPanel()).getCurrentProgramView();
            if (pgmView == null)
            {
                MessageBox.post(r.getString("PRINT_ERROR_NO_PGMVIW"), r.getString("PRINT_TITLE"), 1);
               // Returning here skips initUI, so nothing is laid out or printed for this dialog.
               return;
            }
            if (ganttChart != null)
            {
                Date pgmViewStartDate = ganttChart.getPgmViewStartDate();
                Date pgmViewEndDate = ganttChart.getPgmViewEndDate();
                // Both program-view dates must be set; one missing date is treated like a missing
                // program view.
                if (pgmViewStartDate == null || pgmViewEndDate == null)
                {
                    MessageBox.post(r.getString("PRINT_ERROR_NO_PGMVIW"), r.getString("PRINT_TITLE"), 1);
                    return;
                }
                startDateLong = pgmViewStartDate.getTime();
                endDateLong = pgmViewEndDate.getTime();
            }          
        }
        else
        {
            schedule = ((ScheduleViewApplicationPanel) command.application.getApplicationPanel()).getCurrentProject();
            if (schedule == null)
            {
            	MessageBox.post(r.getString("PRINT_ERROR_NO_SCHEDULE"), r.getString("PRINT_TITLE"), 1);
                // As in program view, a missing schedule ends construction before initUI.
                return;
            }
            
            startDateLong = ScheduleHelper.getStartDateAsLong(schedule);
            endDateLong = ScheduleHelper.getEndDateAsLong(schedule);
        }
        // initUI ends in printCurrView, so constructing a valid dialog starts the preview at once.
        initUI();
        this.centerToScreen();

    }

    public void initUI()
    {
        super.initUI();
        setPersistentDisplay(true);
        setOptimalDisplay(true);
        this.setResizable(false);
        // Printing runs as the last step of UI setup, after the display flags are applied.
        printCurrView();
    }


    
    public void printCurrView()
    {
        try
		{
	        // The flag stays set while the preview pages are built. It is cleared when
	        // printing ends, whether or not printPagesFromSource returns normally.
	        PrintView.setIsPrinting(true);
	        String title = "";
	        boolean programView = false;
	        if (panel.isProgramView())
	        {
		            title = product_name + " " + r.getString("SCHEDULE") + ": " + r.getString("PROGRAM_VIEW");
		            programView = true;
	        }
            else
            {
            	// Example: product "P" and schedule "Plan" give "P <SCHEDULE>: Plan", and an empty
            	// name gives just "P"; with no schedule the title stays empty.
            	if (schedule != null)
                {
                	String name = ScheduleHelper.getName(schedule);
                    if (name.equals(""))
                    {
	                    title = product_name;
                    }
                    else
                    {
                        title = product_name + " " + r.getString("SCHEDULE") + ": " + name;
                    }
                }
	        }
	        
			// Scrolls the tree to its first row and repaints it now, before PrintView is built
			// from the scroll pane.
			treeScrollPane.getVerticalScrollBar().setValue(0);
			this.doLayout();

			treeScrollPane.paintImmediately(treeScrollPane.getBounds());
	        PrintHeader header = new PrintHeader(title);
	        PrintFooter footer = new PrintFooter(product_name);
	        PrintView source = new PrintView(ganttChart, treeScrollPane, currentNavTreeTable, startDateLong, endDateLong);
	        PrintPreview printPreview = new PrintPreview();
	        // view type: 1 for the program view, 0 for a schedule
	        AdvancedPrintOptions properties = new AdvancedPrintOptions(startDateLong, endDateLong, programView ? 1 : 0);
	        printPreview.printPagesFromSource(source, panel, header, footer, null, properties);
        }
        catch(TCException e)
	    {
	    	e.printStackTrace();
	    	MessageBox.post(e.getMessage(), r.getString("PRINT_TITLE"), 1);
	    }
	    finally
	    {
	        PrintView.setIsPrinting(false);
	    }
    }

    public void startCommandOperation()
    {
        //noop
    }
    public void stopPressed()
    {
        //noop
    }
    /**
     * Always performable; the constructor has already made the validity checks.
     */
    public boolean isPerformable()
    {
        return true;
    }
    
    /**
     * The dialog offers no close button of its own.
     */
    public boolean showCloseButton()
    {
    	return false;
    }


}
