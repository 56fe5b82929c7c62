/*
 * Builds and shows a print preview of the schedule view. The constructor takes the Gantt chart,
 * tree table and tree scroll pane from the command's application, then reads a time range in one
 * of two ways. In program view it uses the chart's program-view dates. Otherwise it uses the
 * current schedule's start and end. initUI then runs printPreview. printPreview builds the page
 * titles, scrolls the tree to the top and passes a PrintView, header, footer and
 * AdvancedPrintOptions to PrintPreview. PrintView's static printing flag is on only while that
 * runs.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Date;

import javax.swing.JScrollPane;

public class PrintPrevDialog extends AbstractTCCommandDialog
{

	private TCComponentSchedule schedule = null;
	private TCComponentDataset pgmView = null;
	private JScrollPane treeScrollPane = null;
	private JGanttChart ganttChart = null;
	private ScheduleViewApplicationPanel panel = null;
	private ScheduleTreeTable currentNavTreeTable = null;
	private String product_name;
	/**
	 * Epoch milliseconds of the printed range. In program view with no Gantt chart they stay 0.
	 */
	long startDateLong = 0;
	long endDateLong = 0;

	Registry r = Registry.getRegistry(this);

	public PrintPrevDialog( PrintPrevCommand aCommand ) throws Exception
	{
		super( aCommand.parentFrame, aCommand );

		product_name = aCommand.parentFrame.getTitle();
		ganttChart = aCommand.application.getGanttChart();
		currentNavTreeTable = aCommand.application.getScheduleTreeTable();
		treeScrollPane = aCommand.application.getScheduleTreeTableScrollPane();

		panel = ( ScheduleViewApplicationPanel ) aCommand.application.getApplicationPanel();

		// Program view prints the current program view, otherwise the current schedule is printed.
		if( panel.isProgramView() )
		{
			pgmView = ( ( ScheduleViewApplicationPanel ) aCommand.application.getApplicationPanel() ).getCurrentProgramView();

			if( pgmView == null )
			{
				MessageBox.post( r.getString( "PRINT_ERROR_NO_PGMVIW" ), r.getString( "PRINT_PREV_TITLE" ),
						1 );
				// Returning here skips initUI and centerToScreen, so no preview is built after the
				// error message.
				return;
			}

			if( ganttChart != null )
			{
				Date pgmViewStartDate = ganttChart.getPgmViewStartDate();
				Date pgmViewEndDate = ganttChart.getPgmViewEndDate();

				if( pgmViewStartDate == null || pgmViewEndDate == null )
				{
					MessageBox.post( r.getString( "PRINT_ERROR_NO_PGMVIW" ), r.getString( "PRINT_PREV_TITLE" ),
							1 );
					return;
				}

				startDateLong = pgmViewStartDate.getTime();
				endDateLong = pgmViewEndDate.getTime();
			}
		}
		else
		{
			schedule = ( ( ScheduleViewApplicationPanel ) aCommand.application.getApplicationPanel() ).getCurrentProject();

			if( schedule == null )
			{
				MessageBox.post( r.getString( "PRINT_ERROR_NO_SCHEDULE" ), r.getString( "PRINT_PREV_TITLE" ),
						1 );
				return;
			}
			startDateLong = ScheduleHelper.getStartDateAsLong( schedule );
			endDateLong = ScheduleHelper.getEndDateAsLong( schedule );
		}

		initUI();
		centerToScreen();
	}

	@Override
	public void initUI()
	{
		super.initUI();
		this.setPersistentDisplay( true );
		this.setOptimalDisplay( true );
		this.setResizable( false );
		// The preview is produced during construction, since the constructor calls initUI.
		printPreview();
	}

	public void printPreview()
	{
		try
		{
			// Set before any painting below. The finally block clears it on every exit, including
			// a TCException.
			PrintView.setIsPrinting( true );

			int pageType = 0;
			String pageHeaderTitle = "";
			String pageFooterTitle = "";

			if( panel.isProgramView() )
			{
				pageHeaderTitle = product_name + " " + r.getString( "SCHEDULE" ) + ": " + r.getString( "PROGRAM_VIEW" );
				pageFooterTitle = r.getString( "PRINT_PREVIEW_TITLE" ) + ": " + r.getString( "PROGRAM_VIEW" );
				// AdvancedPrintOptions gets pageType 1 for program view and 0 for a single
				// schedule.
				pageType = 1;
			}
			else
			{
				// If no schedule is set, both titles stay empty strings.
				if( schedule != null )
				{
					String name = ScheduleHelper.getName( schedule );
					// An empty name gives a header of just the frame title. The footer title still
					// ends in ": " with nothing after it.
					if( name.equals( "" ) )
					{
						pageHeaderTitle = product_name;
					}
					else
					{
						pageHeaderTitle = product_name + " " + r.getString( "SCHEDULE" ) + ": " + name;
					}
					pageFooterTitle = r.getString( "PRINT_PREVIEW_TITLE" ) + ": " + name;
				}
				pageType = 0;
			}

			GuiUtil.setWaitCursor( this );
			// Scrolling to the top and painting at once ensures the tree table is laid out and
			// drawn from its first row before the PrintView is built from it.
			treeScrollPane.getVerticalScrollBar().setValue( 0 );
			this.doLayout();
			treeScrollPane.paintImmediately( treeScrollPane.getBounds() );

			PrintHeader header = new PrintHeader( pageHeaderTitle );
			// The footer object shows the frame title. The preview title text goes to PrintPreview
			// on its own.
			PrintFooter footer = new PrintFooter( product_name );
			PrintView schedulePrintView = new PrintView( ganttChart, treeScrollPane, currentNavTreeTable, startDateLong,
					endDateLong );
			new PrintPreview( schedulePrintView, panel, pageFooterTitle, header, footer, true, new AdvancedPrintOptions(
					startDateLong, endDateLong, pageType ) );

		}
		catch( TCException te )
		{
			// The error is shown to the user. The finally block still clears the flag and
			// restores the cursor.
			MessageBox.post( te.getMessage(), r.getString( "PRINT_PREV_TITLE" ), 1 );
			return;
		}
		finally
		{
			PrintView.setIsPrinting( false );
			GuiUtil.setDefaultCursor( this );
		}
	}

	public void startCommandOperation()
	{
	}

	public void stopPressed()
	{
	}

	/**
	 * Always reports the command as performable, with no checks.
	 */
	public boolean isPerformable()
	{
		return true;
	}

	public boolean showCloseButton()
	{
		return false;
	}
}
