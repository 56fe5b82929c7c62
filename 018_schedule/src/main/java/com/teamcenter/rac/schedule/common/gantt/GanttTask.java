/*
 * Draws one schedule task on the gantt chart and turns mouse and keyboard gestures on it into
 * edits of that task. Painting picks one of three looks: a milestone icon, a filled bar with
 * progress and constraint markers, or a summary or phase bracket. A status icon and a text label
 * follow to the right of the shape. Editing works in stages. handleMouseMoved picks a mode and
 * cursor from where the pointer is, and mousePressed records the start point and the selection.
 * handleMouseDragged updates bounds live, and the release commits through the chart's dependency
 * helper, while Escape restores the location recorded in setSelected. The static inMotion flag is
 * shared by every task, so only one drag runs at a time, and endOfWorkComplete passes the progress
 * bar's pixel end from painting to hit testing.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.VIEWTYPES;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.project.graphics.MilestoneIcon;
import com.teamcenter.rac.schedule.common.project.graphics.TCIconRenderer;
import com.teamcenter.rac.schedule.common.project.graphics.pattern.PatternGenerator;
import com.teamcenter.rac.schedule.common.project.gui.FontConstants;
import com.teamcenter.rac.schedule.common.project.gui.TaskViewFormatContainer;
import com.teamcenter.rac.schedule.common.project.gui.TaskViewFormatter;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 *  Implements a gantt task feature on the gantt chart
 */
public class GanttTask extends GanttComponent {
	/**
	 * Resolves the gantttask*.MSG message keys used in log lines and the error dialog of
	 * getWorkComplete.
	 */
	Registry registry = Registry.getRegistry(this);
	private static final Logger logger = Logger.getLogger(GanttTask.class);

	/**
	 * Read once in init from the session preference; when false, no status icon is looked up or
	 * drawn.
	 */
	private boolean isDisplayGanttSI = false;
	private Image statusImage = null;
	/**
	 * Maps a task status string to its icon, filled from StatusPreferneceUtil only when the
	 * preference is on; a null map also turns off icon refreshes in paint.
	 */
	private Map<String, ImageIcon> statusImageHashMap = null;
	private int imageIconHeight = 0;
	private int imageIconWidth = 0;

	//properties used by move and sizing operations
	int mode = MOVE;
	
	static boolean inMotion = false;	// is a task on the chart currently being dragged?

	boolean abortEdit = false;			// allow user to escape from non-committed changes
	boolean determineState = false;		// the drag mode still has to be determined from the first drag movement
	boolean reportError = true;			// has an exception of a given type happened before?

	/**
	 * Drag and hover modes stored in mode. handleMouseMoved chooses COMPLETE, SIZE, SIZE_FDS,
	 * ASSIGN or MOVE, and a mostly vertical first drag switches to DEPENDENCY. MULTI_MOVE is set
	 * in mousePressed, and TASK and MILESTONE only tell the tooltip and status popup what kind of
	 * item this is.
	 */
	public static final int COMPLETE  = 0;
	public static final int SIZE      = 1;
	public static final int MOVE      = 2;
	public static final int DEPENDENCY= 3;
	public static final int MILESTONE = 4;
	public static final int ASSIGN    = 5;
	public static final int MULTI_MOVE= 6;
	public static final int TASK      = 7;	//this is used only for tips
	public static final int BASELINE  = 8;
	public static final int SIZE_FDS  = 9;		//left side resize used for finish date scheduling
	
	// thresholds controlling which cursor is shown when hovering over a task
	public static final int SIZE_THRESHOLD = 14;
	/**
	 * Half width, in pixels, of the hover zone around the end of the blue completion bar that
	 * selects COMPLETE mode.
	 */
	public static final int COMPLETE_THRESHOLD = 5;
	/**
	 * Bars narrower than this shrink the completion hover zone to iconWidth / 6, so a 12 pixel bar
	 * gets a zone of 2 pixels instead of 5.
	 */
	public static final int SMALL_TASK_SIZE = 19;

	//colors for gantt task items
	public static final Color taskColor               = new Color(163, 198, 250);
	public static final Color gradientTaskColorLight  = new Color(183, 218, 255);
	public static final Color lightTaskColor          = new Color(228, 243, 255);
	public static final Color lightTaskColorLight     = lightTaskColor.brighter();
	public static final Color warningColor            = TaskHelper.getCrticalPathColor();
	public static final Color lightWarningColor       = new Color(255, 220, 220);
	/**
	 * Taken from the look and feel's table selection colour and used as the outline of bars that
	 * are not critical.
	 */
	public static final Color selectionBorderColor    = UIManager.getColor("Table.selectionBackground");
	public static final Color selectionColor          = Color.orange;
	public static final String LINK_MILESTONE	      = "link_milestone";
	public static final Color approvedTimeColor       = Color.darkGray;

	/**
	 * One icon instance shared by all tasks; paintMilestone translates the graphics around each
	 * draw instead of moving the icon.
	 */
	private static MilestoneIcon milestoneIcon = TCIconRenderer.singleton().getMileStoneIcon();

	private TCComponent task;

	//points used while dragging the task
	private Point startPoint;
	private Point endPoint;
	private Rectangle origLocation;	// the tasks original location - allows user to "undo" a move by hitting escape
	private String label = "";
	/**
	 * Pixel x where the blue progress bar ends, cached by the progress painters when the task is
	 * idle. During a drag in any mode but COMPLETE it is reused as is, and handleMouseMoved tests
	 * against it to offer COMPLETE mode.
	 */
	private int    endOfWorkComplete=0;
	/**
	 * Fraction from 0 to 1 set by setComplete while the completion is dragged; it replaces the
	 * stored progress only while inMotion is true and mode is COMPLETE.
	 */
	private float  complete;			// work done thus far

	private boolean isCriticalTask = false;
	
	private boolean showBaseline=false;
	
	private int startScrollOffset = 0;	// relates to number of pixels jgantt would have to scroll to reach from left edge of chart to 
	private int finishScrollOffset = 0;	// right edge

	private int iconWidth;
	private int textWidth;
	private int height;	
	
    /**
     * Both ids stay "-1" until a caller sets them; this class only stores and returns them.
     */
    private String resourceOid = "-1";
    private String ssOid       = "-1";
    private ScheduleTreeLine taskNode=null;	// reference to the tree node that represents the same component as this chart entry represents
    
    public static Font printFont = FontConstants.FONT_12_PLAIN;

	/**
	 * Takes the task from the tree line's user object, which must be a TCComponent or the cast
	 * fails, and registers listeners through init.
	 */
	public GanttTask(ScheduleTreeLine taskNode, JGanttChart ganttChart, boolean doNotConstructDialog)
	{
		super();
		
		task = (TCComponent)taskNode.getUserObject();
		this.taskNode = taskNode;
		this.ganttChart = ganttChart;
		this.type = 1;
		init();
	}
	/**
	 * Builds only the look of a task. It sets no task, calls no init and registers no mouse or key
	 * listeners, so the component cannot be dragged unless init runs later.
	 */
	public GanttTask(JGanttChart ganttChart)
	{
		super();
		
		this.ganttChart = ganttChart;
		this.type = 1;
		
		super.setOpaque(false);
		
		super.setBackground(taskColor);
		super.setBorder(null);
		
		// enable double buffering to improve rendering	
		setDoubleBuffered(true);		
	}
	/**
	 * Guarded by inited so that repeated calls do not register the listeners a second time.
	 */
	public void init()
	{
		if (inited)
		{
			return;
		}
		
		super.setOpaque(false);
		
		super.setBackground(taskColor);
		super.setBorder(null);
		
		// enable double buffering to improve rendering	
		setDoubleBuffered(true);		

		addMouseListener(SWTLegacyPopupListener.getInstance());
		addMouseListener(new GanttMouseAdapter());
		// Dragging and Escape handling exist only in the PROGRAMAUTHOR view; other views get the
		// click, press and release listener alone.
		if(ganttChart.getAppPanel().getCurrentViewType().equals(VIEWTYPES.PROGRAMAUTHOR))
		{
			addMouseMotionListener(new GanttMouseMotionAdapter());
			addKeyListener(new GanttKeyAdapter());
		}
		try {
			TCSession session = ScheduleViewApplication.getApplication().getSession();
			// Errors from the session or preference lookups are logged and leave status icons off
			// instead of failing construction.
			isDisplayGanttSI = session.getPreferenceService().isTrue(4, "SM_DISPLAY_GANTT_SI");
			if (isDisplayGanttSI) {
				statusImageHashMap = StatusPreferneceUtil.getStatusImageHashMap(session);
				if(statusImageHashMap!=null)
					setStatusIcon();
			}
		}
		catch(Exception e){logger.error("Exception",e);}

		inited = true;
	}
	/**
	 * Picks the shape from the task kind on every repaint, so a change in critical path view,
	 * selection or status shows on the next paint without extra state.
	 */
	public void paint(Graphics g) {
		// The icon is looked up again on every paint so that a status change is picked up without
		// a separate refresh call.
		if( isDisplayGanttSI && statusImageHashMap!=null)
			setStatusIcon();
		// Format options are keyed by getProjectOid, which is this task's uid, and supply the
		// progress method used below.
		TaskViewFormatContainer container = TaskViewFormatter.singleton().getFormatOption(getProjectOid());

		// The critical flag is derived again here on every paint and overwrites any value given to
		// setCriticalTask.
		if(ganttChart.isViewCrticalPath())
		{
			if(TaskHelper.isCriticalTask(task))
			{
				isCriticalTask = true;
			}
			else
			{
				isCriticalTask = false;
			}
		}
		else
		{
			isCriticalTask = false;
		}
		
		// Summary, schedule summary and phase tasks take the bracket branch at the end; every
		// other task is a milestone or a bar.
		if (!TaskHelper.isSummaryTask(task) &&
			!TaskHelper.isScheduleSummaryTask(task) && 
			!TaskHelper.isPhaseTask(task)) {

			// A linked milestone always gets the proxy colour. Other milestones need a non-null
			// state, and when getTaskState returns null they fall through and are drawn as an
			// ordinary bar.
			if (isLinkedTask() && isMilestone()) {
				paintMilestone(g, LINK_MILESTONE, isCriticalTask);
			} else if (isMilestone() && getTaskState()!= null) {
				paintMilestone(g, getTaskState(), isCriticalTask);
			} else {
				// when a baseline is shown, draw the task bar in the lower half of the row
				int ypos  = 0;
				int ysize = height;
				
				if ( showBaseline )
				{
					ypos   = height / 2;
					ysize  = height / 2;
				}
				
				// regular task, fill with gradient on screen only, not when printing
				Paint p = taskColor;
				// On screen, non-gate bars get a vertical gradient that repeats every half bar
				// height; when printing (getPrintG not null) a flat colour is used.
				if (ganttChart.getPrintG() == null && isGateTask() == false) {
					p =  new GradientPaint(0f, 
										   (float)(ypos), 
										   taskColor, 
										   0f, 
										   (float)(ypos + ysize / 2 - 1), 
										   gradientTaskColorLight,
										   true);
				}
				// The fill choices below override one another in order: critical replaces the
				// gradient, linked replaces critical, and gate replaces all of them.
				if (isCriticalTask) {
					p = ganttChart.getCriticalPathColor();
				}
				Color lastColor = isCriticalTask ? ganttChart.getCriticalPathColor() : selectionBorderColor;
				// Linked tasks also change the outline colour. Critical ones get the light warning
				// colour, orphaned ones a white fill, and the rest the proxy pattern colour for
				// screen or print.
				if (isLinkedTask()) {
					if (isCriticalTask) {
						p = lightWarningColor;
						lastColor = lightWarningColor;
					} 
					else if (isOrphaned()) {
						p = Color.white;
						lastColor = Color.lightGray;
					}
					else if (ganttChart.getPrintG() == null) {
						p = PatternGenerator.DEFAULT_PROXY_COLOR;
						lastColor = Color.lightGray;
					} else {
						p = PatternGenerator.DEFAULT_PRINT_PROXY_COLOR;
						lastColor = Color.lightGray;
					}
				}
				if (isGateTask() ) {
					if (ganttChart.getPrintG() == null) {
						if (isLinkedTask())
							p = new Color(225, 225, 255);
						// For a linked gate task the light colour set just above is the base
						// colour passed in for the gate pattern; otherwise the earlier paint is
						// used.
						p = PatternGenerator.singleton().getGateTaskPaint((Color)p);
					}
					else 
					{
						if (isLinkedTask()) {
							p = PatternGenerator.DEFAULT_PRINT_PROXY_COLOR;
						} else {
							p = PatternGenerator.DEFAULT_GATE_COLOR;
						}
					}
				}
				((Graphics2D)g).setPaint(p);
				// Width and height are reduced by one so the outline drawn next fits inside the
				// component.
				g.fillRect(0, ypos, iconWidth - 1, ysize - 1);
	
				// use selection border color on non-selected items
				((Graphics2D)g).setPaint(lastColor);
				g.drawRect(0, ypos, iconWidth - 1, ysize - 1);
				
				// A selected task gets two nested orange rectangles inside its outline, 1 and 2
				// pixels in from each edge.
				if (selected){
					g.setColor(selectionColor);
					g.drawRect(1, ypos + 1, iconWidth - 3, ysize - 3);
					g.drawRect(2, ypos + 2, iconWidth - 5, ysize - 5);
				}

				Color c = g.getColor();

				Date endDate = getEndDate();
				// Without an end date the method returns here, so no progress bar, constraint
				// marker or label is drawn for this task.
				if (endDate == null) {
					return;
				}

				// draw completeness bar inside each activity
				Rectangle newBounds = getIconBounds();
				
				// Passed unchanged to the progress painters, where the value 400 selects
				// work-based progress and also draws the approved-work bar.
				int method  = container.getProgressMethod();
				
				if(isLinkedTask())
				{
					double percentCompleteByWork = 0;
					double percentComplete = 0;
					try{
						// Work-based percent is divided by 100 here to give a fraction, while the
						// plain percent is passed on as read.
						percentCompleteByWork = ComponentHelper.getDoubleProperty(task, "Fnd0ProxyTask", "fnd0percent_work_complete")/100.0;
						percentComplete = ComponentHelper.getDoubleProperty(task, "Fnd0ProxyTask", "fnd0percent_complete");
						paintLinkedProgress(g, newBounds, c, percentCompleteByWork, percentComplete, method);
					}catch(TCException te)
					{
						Logger.getLogger(GanttTask.class).error("Error reading progress",te);
					}
				}else
				{
					// The duration is the work estimate turned into time with the calendar rules,
					// and both progress painters compare against it.
					long duration = CalendarProperty.durationToTime(getWorkEstimate());
					try {
							paintWorkComplete(g, newBounds, c,  duration, method);
						} catch (TCException e) {
							logger.error(registry.getString("gantttask1.MSG"),e);
						}
					if(method == 400)
						paintWorkApproved(g, newBounds, c, duration);
				}

				paintConstrain(g, newBounds, c);
			}
		}
		else {
				// Summary brackets are drawn in local coordinates, so the location copied from the
				// parent bounds is reset to the origin.
				Rectangle r = getIconBounds();
				r.setLocation(0,0);
				
				// leave room for the baseline
				if ( getShowBaseline() )
				{
					// With a baseline shown, the bracket is moved down 4 pixels and shortened by
					// the same amount.
					r.y      = r.y      + 4;
					r.height = r.height - 4;
				}
				if (TaskHelper.isPhaseTask(task))	// Phase Task
				{
					paintPhaseTask(g, r, isCriticalTask);
				}
				else						// Summary, Schedule Summary
				{
					if (TaskHelper.isScheduleSummaryTask(task))
					{
						paintSummaryTask(g, r, isCriticalTask ? ganttChart.getCriticalPathColor() : Color.darkGray);
					}
					else
					{
						paintSummaryTask(g, r, isCriticalTask ? ganttChart.getCriticalPathColor() : Color.black);
					}
				}
			}

			paintLabel(g);
	}
	/**
	 * Places the label 5 pixels right of the shape, at the bottom of the row; when a status icon
	 * is drawn it goes first and the text moves 20 pixels further right.
	 */
	public void paintLabel(Graphics g)
	{
		if(isDisplayGanttSI)
		{
			if( label.length() != 0)
			{
				g.setColor(Color.black);
				g.setFont(ganttChart.assigneeFont);
	
				if(statusImage!=null)
				{
					// The image is drawn 13 pixels above the row bottom, with a size taken from
					// the cached icon dimensions.
					g.drawImage(statusImage, iconWidth + 5, height -13, imageIconHeight, imageIconWidth - 2, null);
					g.drawString(label, iconWidth + 25, height-2);
				}
				else
				{
					g.drawString(label, iconWidth + 5, height-2);
				}
			}
		}
		else 
		{
			if( label.length() != 0)
			{
				g.setColor(Color.black);
				g.setFont(ganttChart.assigneeFont);

				g.drawString(label, iconWidth + 5, height-2);
			}
		}
	}
	/**
	 * Looks up the icon for the task's current status. An unknown status clears statusImage, so
	 * paintLabel falls back to the label without an icon.
	 */
	public void setStatusIcon(){
		try{
			ImageIcon image = null; 
			String statusType = TaskHelper.getFnd0Status(task);
			image = statusImageHashMap.get(statusType);
			if(image!=null){
				statusImage = image.getImage(); 
				imageIconHeight = image.getIconHeight();
				imageIconWidth = image.getIconWidth();	
			}
			else
			{
				statusImage = null;
			}
		}
		catch(TCException e){logger.error("Error",e);}
	}
	/**
	 * On screen, a phase bracket uses the phase pattern built from the base colour, which is
	 * critical, light grey for linked tasks, or the phase default. When printing it uses a flat
	 * print colour, or the proxy colour for linked tasks.
	 */
	public void paintPhaseTask(Graphics g, Rectangle icon, boolean isCriticalTask )
	{
		if (ganttChart.getPrintG() == null) {
			Color fillColor = PatternGenerator.DEFAULT_PHASE_COLOR;
			if(isCriticalTask)
				fillColor = ganttChart.getCriticalPathColor();
			else if(isLinkedTask())
				fillColor = Color.LIGHT_GRAY;
			paintSummaryTask(g, icon, PatternGenerator.singleton().getPhaseTaskPaint(fillColor));
		} else {
			Color fillColor = PatternGenerator.DEFAULT_PRINT_PHASE_COLOR;
			if (isLinkedTask()) {
				fillColor = PatternGenerator.DEFAULT_PROXY_COLOR;
			}
			paintSummaryTask(g, icon, fillColor);

		}
	}
	public void paintSummaryTask(Graphics g, Rectangle icon)
	{
		paintSummaryTask(g, icon, Color.black);
	}
	/**
	 * Fills a bar icon.height - 5 pixels tall and hangs a downward triangle under each end. Each
	 * triangle is made of five lines of 9, 7, 5, 3 and 1 pixels, so a 100 pixel icon gets tips at
	 * x+5 and x+94.
	 */
	public void paintSummaryTask(Graphics g, Rectangle icon, Paint p)
	{
		// Linked non-phase tasks ignore the paint that was passed in and use the proxy colour.
		if (isLinkedTask() && !TaskHelper.isPhaseTask(task)) {
			g.setColor(PatternGenerator.DEFAULT_PROXY_COLOR);
		} else if (g instanceof Graphics2D) {
			((Graphics2D)g).setPaint(p);
		} else {
			g.setColor(Color.black);
		}
		// The fill stops 5 pixels above the bottom; those 5 rows hold the triangle tips drawn
		// next.
		g.fillRect(icon.x,
				icon.y,
				icon.width,
				icon.height - 5);

		// Left tip: lines for rows height-5 to height-1, each 2 pixels shorter than the one before
		// and centred on x+5.
		g.drawLine(icon.x + 1,
				icon.y + icon.height - 5,
				icon.x + 9,
				icon.y + icon.height - 5);

		g.drawLine(icon.x + 2,
				icon.y + icon.height - 4,
				icon.x + 8,
				icon.y + icon.height - 4);

		g.drawLine(icon.x + 3,
				icon.y + icon.height - 3,
				icon.x + 7,
				icon.y + icon.height - 3);

		g.drawLine(icon.x + 4,
				icon.y + icon.height - 2,
				icon.x + 6,
				icon.y + icon.height - 2);

		g.drawLine(icon.x + 5,
				icon.y + icon.height - 1,
				icon.x + 5,
				icon.y + icon.height - 1);

		// Right tip: the mirror of the left one, centred on x + width - 6.
		g.drawLine(icon.x + icon.width - 10,
				icon.y + icon.height - 5,
				icon.x + icon.width - 2,
				icon.y + icon.height - 5);

		g.drawLine(icon.x + icon.width - 9,
				icon.y + icon.height - 4,
				icon.x + icon.width - 3,
				icon.y + icon.height - 4);

		g.drawLine(icon.x + icon.width - 8,
				icon.y + icon.height - 3,
				icon.x + icon.width - 4,
				icon.y + icon.height - 3);

		g.drawLine(icon.x + icon.width - 7,
				icon.y + icon.height - 2,
				icon.x + icon.width - 5,
				icon.y + icon.height - 2);

		g.drawLine(icon.x + icon.width - 6,
				icon.y + icon.height - 1,
				icon.x + icon.width - 6,
				icon.y + icon.height - 1);
	}
	/**
	 * The state is only compared with LINK_MILESTONE. Any other value draws the shape in black, or
	 * in the critical path colour when the task is critical.
	 */
	public void paintMilestone(Graphics g, String state, boolean isCriticalTask)
	{
		//Get the bounds. The bounds are in negative because of the offset in the icon drawing.
		Rectangle r = milestoneIcon.bounds;
		// The icon bounds have negative origins, so translating by -x and -y plus 2 and 1 pixels
		// draws the icon with its top left at (2, 1).
		int x = -r.x + 2;
		int y = -r.y + 1;
		g.translate(x, y);
		if (state.equals(LINK_MILESTONE)) {
			milestoneIcon.drawIcon(g, PatternGenerator.DEFAULT_PROXY_COLOR);
		} else {
			Color shapeColor = null;
			if (isCriticalTask) {
		    	shapeColor = ganttChart.getCriticalPathColor();
		    } else {
				shapeColor = Color.black;
		    }
			milestoneIcon.drawIcon(g, shapeColor);
		}
		if(selected)
		{
			milestoneIcon.drawSelectionBound(g, selectionColor);
		}
		
		milestoneIcon.drawMilestoneConstrain(g, TaskHelper.getConstrain(task), Color.red);
		// Undoes the translation so later drawing, such as the label, uses this component's own
		// coordinates again.
		g.translate(-x, -y);
		g.setColor(Color.black);
	}
	/**
	 * Draws small red triangles that show the task's constraint: value 1 at the right end, value 2
	 * at the left end, and value 3 at both ends. Any other value draws nothing, and the caller's
	 * colour is restored at the end.
	 */
	protected void paintConstrain(Graphics g, Rectangle newBounds, Color c)
	{
		g.setColor(Color.red);
		try{
			int constrain = TaskHelper.getConstrain(task);
			TaskHelper.isLinkedTaskWithHome(task);
			switch(constrain)
			{
			// A triangle pointing right, made of four vertical lines from 8 pixels tall at width-5
			// down to 2 pixels at width-2.
			case 1:
				g.drawLine(newBounds.width - 5, 2, newBounds.width -5, 9);
				g.drawLine(newBounds.width - 4, 3, newBounds.width -4, 8);
				g.drawLine(newBounds.width - 3, 4, newBounds.width -3, 7);
				g.drawLine(newBounds.width - 2, 5, newBounds.width -2, 6);
				break;
			// The mirror triangle at the left end, pointing left, with its tallest line at x = 5.
			case 2:
				g.drawLine(5, 2, 5, 9);
				g.drawLine(4, 3, 4, 8);
				g.drawLine(3, 4, 3, 7);
				g.drawLine(2, 5, 2, 6);
				break;
			case 3:
				g.drawLine(5, 2, 5, 9);
				g.drawLine(4, 3, 4, 8);
				g.drawLine( 3, 4, 3, 7);
				g.drawLine(2, 5, 2, 6);
				// The second triangle is added only when the bar is wider than 12 pixels, so the
				// two markers do not overlap on short bars.
				if( newBounds.width > 12)
				{
					g.drawLine(newBounds.width - 5, 2, newBounds.width -5, 9);
					g.drawLine(newBounds.width - 4, 3, newBounds.width -4, 8);
					g.drawLine( newBounds.width - 3, 4, newBounds.width -3, 7);
					g.drawLine(newBounds.width - 2, 5, newBounds.width -2, 6);
				}
				break;
			}
		}
		catch (Exception e) {
            logger.error(registry.getString("gantttask2.MSG"),e);
        }
		g.setColor(c);
	}
	/**
	 * Works out the blue completion bar's width in pixels and draws it 5 pixels high, centred at
	 * mid height, or at three quarters of the height when a baseline takes the upper half.
	 */
	protected void paintWorkComplete(Graphics g, Rectangle r, Color c, long duration, int method) throws TCException
	{
		long seconds = 0;

		int rectOff = r.height/2;

		if ( showBaseline )
		{
			rectOff = r.height*3/4;
		}
		
		// While the completion is dragged the bar follows the mouse, because complete times width
		// gives its x; during other drags the last cached end is reused so the bar does not
		// change.
		if (inMotion == true && mode == COMPLETE) {					// the user is dragging the completion
			seconds = (long)(complete * r.width);
		} else if (inMotion == true) {
			seconds = endOfWorkComplete;
		} else {
			double percentComplete = 0.0D;
			// With method 400, a complete task shows full. Otherwise work complete over duration
			// is capped at 1, so 4 hours done on an 8 hour estimate gives 0.5. Any other method
			// uses the task's stored percent complete.
			if(method==400)
			{
				if(TaskHelper.isTaskComplete(task))
				{
					percentComplete = 1;
				}else
				{
					if(duration > 0.01D)
					{
						long taskComplete = CalendarProperty.durationToTime(TaskHelper.getWorkComplete(task));
						if(taskComplete >= duration)
							percentComplete = 1;
						else if(taskComplete > 0)
							percentComplete =(double)taskComplete/(double)duration;
					}
				}
			}else
			{
				percentComplete = TaskUtil.getTaskPercentComplete(task);
			}

			// Two pixels are taken off for the outline: width 102 at 0.5 gives round(100 × 0.5) =
			// 50, which is also cached for hover hit tests.
			seconds = (int)Math.round((r.width - 2) * percentComplete);
			endOfWorkComplete = (int)seconds;
		}

		// Widths of 0 or 1 pixel are not drawn, and larger ones are capped at width - 2 so the bar
		// stays inside the outline.
		if (seconds > 1) {
			g.setColor(Color.blue);
			if (seconds > r.width - 2) {
				seconds = r.width - 2;
			}
			// make completed bar 5 pixels "high"
			g.fillRect(1, rectOff - 2, (int)seconds, 5);

			g.setColor(c);
		}
	}
	
	/**
	 * Draws a dark grey approved-work bar over the same band as the completion bar, using the same
	 * cap of width - 2 and the same rule of drawing nothing at 1 pixel or less.
	 */
	protected void paintWorkApproved(Graphics g, Rectangle r, Color c, long duration) {
		long seconds = 0;

		int rectOff = r.height / 2;

		if (showBaseline) {
			rectOff = r.height * 3 / 4;
		}

		
		double percentApproved = 0d; 
		if(duration > 0.01D)
		{
			// Approved work is scaled by 8.64E7 and divided by 8 before it is compared with the
			// duration. A result at or above the duration counts as full, and a result of zero or
			// less draws nothing.
			double timeApproved = (getWorkApproved()*8.64E7d)/8d;
			if(timeApproved >= duration)
				percentApproved = 1;
			else if(timeApproved > 0d)
				percentApproved =timeApproved/(double)duration;
		}

		seconds = (int)Math.round(r.width * percentApproved);

		if (seconds > 1) {
			g.setColor(approvedTimeColor);
			if (seconds > r.width - 2) {
				seconds = r.width - 2;
			}
			
			g.fillRect(1, rectOff - 2, (int)seconds, 5);
			g.setColor(c);
		}
	}

	/**
	 * Same flow as paintWorkComplete for linked tasks, except that the fractions arrive already
	 * read from the proxy, and the bar always sits at mid height because the baseline offset is
	 * not applied.
	 */
	protected void paintLinkedProgress(Graphics g, Rectangle r, Color c, double percentCompleteByWork, double percentComplete, int method) throws TCException{
		
		long seconds = 0;

		int rectOff = r.height/2;
		
		// Mirrors the drag handling of paintWorkComplete: it follows the mouse in COMPLETE mode,
		// or keeps the cached end during any other drag.
		if (inMotion == true && mode == COMPLETE) {					// the user is dragging the completion
			seconds = (long)(complete * r.width);
		} else if (inMotion == true) {
			seconds = endOfWorkComplete;
		} else {
			double percentCompleteDouble = 0.0D;
			if(method==400)
			{
				if(TaskHelper.isTaskComplete(task))
				{
					percentCompleteDouble = 1;
				}else
				{
					percentCompleteDouble = percentCompleteByWork;
				}
			}
			else
			{
				percentCompleteDouble = percentComplete;
			}

			seconds = (int)Math.round((r.width - 2) * percentCompleteDouble);
			endOfWorkComplete = (int)seconds;
		}

		if (seconds > 1) {
			g.setColor(Color.blue);
			if (seconds > r.width - 2) {
				seconds = r.width - 2;
			}
			// make completed bar 5 pixels "high"
			g.fillRect(1, rectOff - 2, (int)seconds, 5);
			g.setColor(c);
		}
		
	}


	public boolean hasSubTasks()
	{
		return TaskHelper.isSummaryStructure(task);
	}
	public boolean isLinkedTask()
	{
		return TaskHelper.isLinkedTask(task);
	}
	public boolean isGateTask()
	{
		return TaskHelper.isGateTask(task);
	}
	public boolean isMilestone() {
		try {
			return TaskHelper.isMilestone(task);
		} catch (Exception e) {
            logger.error(registry.getString("gantttask3.MSG"), e);
            // Read errors are logged and the task is treated as not a milestone, so paint falls
            // back to drawing a bar.
            return false;
		}
	}
	
	public boolean isOrphaned() {
		try {
			return TaskHelper.isOrphaned(task);
		} catch (Exception e) {
            logger.error(registry.getString("gantttask3.MSG"), e);
            return false;
		}
	}
	public TCComponent getTask()
	{
		return this.task;
	}
	public String toString()
	{
		return getTask().toString();
	}
	public void setCriticalTask(boolean isCriticalTask) 
	{
    	this.isCriticalTask = isCriticalTask;
    }
	public void setCriticalTask(boolean isCriticalTask, boolean b) 
	{
    }
	/**
	 * A task-less component, such as one from the chart-only constructor, yields an empty name
	 * instead of an error.
	 */
	public String getTaskName( ) throws TCException
	{
		if(this.task != null )
		{
			return TaskHelper.getName(this.task);
		}
		else
		{
			return "";
		}
	}
	public String getTaskString( ) throws TCException
	{
		if(this.task != null )
		{
			return TaskHelper.getObjString(task);
		}
		else
		{
			return "";
		}
	}
	public boolean isRequestFocusEnabled()
	{
		return true;
	}
	public boolean isFocusTraversable()
	{
		return true;
	}
	public Date getStartDate()
	{
		try{
			return new Date(TaskHelper.getStartDate(task));
		}
		catch(Exception e){logger.error(registry.getString("gantttask5.MSG"),e);}
		return null;
	}
	public boolean isWorkEstimateSet() {
        try {
            return TaskHelper.isWorkEstimateSet(task);
        } catch (Exception e) {
            logger.error(registry.getString("gantttask6.MSG"),e);
        }

        return false;
    }

	/**
	 * Defaults to "not_started" when the lookup throws; a null returned by the helper is passed
	 * through, and paint then draws a bar instead of a milestone.
	 */
	public String getTaskState() {
		String taskState = "not_started";
		try {
			taskState = TaskHelper.getFnd0State(task);
		} catch (Exception e) {
			logger.error("Exception",e);
		}
		
		return taskState;
	}
	
	public int getDuration() throws TCException
	{
		return TaskHelper.getDuration(task);
	}

	/**
	 * Returns null when the end date cannot be read; paint checks for this and stops before
	 * drawing progress.
	 */
	public Date getEndDate()
	{
		try{
			return new Date(TaskHelper.getEndDate(task));
		}
		catch(Exception e){logger.error("Exception",e);}
		return null;
	}
	public int getWorkEstimate() {
		try {
			return TaskHelper.getWorkEstimate(task);
		} catch (TCException e) {
			logger.error("Exception", e);
		}

		return 0;
	}
	public double getWorkApproved()
	{
		double timeApproved=0;
		return timeApproved;
	}
	/**
	 * Unlike the other getters, a failure here shows a message dialog as well as returning 0.
	 */
	public int getWorkComplete() {
		int workComplete = 0;
		try {
			workComplete = TaskHelper.getWorkComplete(task);
		} catch (Exception e) {
			MessageBox.post(registry.getString("gantttask12.MSG"),
							e,
							registry.getString("gantttask12.TITLE"),
							1);
		}

		return workComplete;
	}
	/**
	 * Used as the key for the view format options; "-1" is returned when the uid cannot be read.
	 */
	public String getProjectOid()
	{
		try{
			return task.getUid();
		}
		catch(Exception e){logger.error("Exception",e);return "-1";}
	}
	
	/**
	 * Builds the tooltip from the task name and its start and finish dates in the session's
	 * date-only format. The kind is MILESTONE or TASK, and -1 is sent as the change request
	 * percent.
	 */
	public void setTipName()throws TCException
	{
		TCSession session = task.getSession();

		DateFormat df = session.askTCDateFormaterFactory().askDefaultDateOnlyFormat();
        String start = df.format(getStartDate());

        String finish = df.format(getEndDate());

		int taskType = TaskHelper.isMilestone(task)? MILESTONE:TASK;
        int changeRequestPercentComplete = -1;

		setToolTipText(ganttChart.getToolTipString(TaskHelper.getName(task),
												   start,
												   finish,
												   taskType,
												   changeRequestPercentComplete));
	}
	/**
	 * Lets other chart code check whether any task, not just this one, is being dragged, because
	 * the flag is static.
	 */
	public static boolean isInMotion()
	{
		return inMotion;
	}
	
	public int getIconWidth()
	{
		return iconWidth;
	}
	public int getImageIconWidth()
	{
		return imageIconWidth;
	}
	/**
	 * Component bounds in parent coordinates with the width cut to the shape alone, leaving out
	 * the label area to the right.
	 */
	public Rectangle getIconBounds()
	{
		Rectangle newBounds = getBounds();
		newBounds.width = iconWidth;
		return newBounds;
	}
	public int getTextWidth()
	{
		return textWidth;
	}
	public String getLabel()
	{
		return label;
	}
	/**
	 * Null is stored as an empty string, which paintLabel treats as nothing to draw.
	 */
	public void setLabel(String label)
	{
		if(label==null)
			label = "";
		this.label = label;
	}
	/**
	 * The component is expected to be iconWidth + textWidth wide; the SIZE drags rebuild the
	 * bounds from these two widths.
	 */
	public void setIconTextSize(int iconWidth, int textWidth, int height)
	{
		this.iconWidth = iconWidth;
		this.textWidth = textWidth;
		this.height    = height;
	}
	public boolean getShowBaseline()
	{
		return showBaseline;
	}
	public void setShowBaseline(boolean showBaseline)
	{
		this.showBaseline = showBaseline;
	}
	protected int getMode() {
		return mode;
	}
	protected void setMode(int mode) {
		this.mode = mode;
	}
	/**
	 * Restores the bounds captured when the task was last selected; the chart refresh is optional
	 * so that Escape can undo many tasks before redrawing once.
	 */
	protected void undoMove(boolean redraw)
	{
		if (this.origLocation != null) {
			this.setBounds(this.origLocation);
		}
		
		if (redraw == true) {
			ganttChart.refresh();
		}
	}
	/**
	 * Turns the mouse x into a fraction of the bar, clamped to 0..1: x = 30 on a 120 pixel bar
	 * gives 0.25, and x = -10 gives 0.
	 */
	private void setComplete(Point p, Rectangle bounds)
	{
		complete = ((float)p.x / bounds.width);

		if (complete > 1.0f) {
			complete = 1.0f;
		}
		else if (complete < 0.0f) {
			complete = 0.0f;
		}
		repaint();
	}
	/**
	 * Commits the finished drag for the current mode, then resets scroll offsets and, in most
	 * modes, the mode itself.
	 */
	private void handleMouseReleased(MouseEvent e) {
		reportError = true;
		// Escape already undid the move, so this release is consumed and only clears the abort
		// flag.
		if (abortEdit)
		{
			abortEdit = false;
			return;
		}
		
		// Clearing the shared flag here ends the drag for every task before any commit runs.
		if (inMotion) {
			inMotion = false;

			// disallow activity movement, completion percentage manipulation, or sizing
			// while parent tasks are involved
			if (hasSubTasks() && mode != DEPENDENCY) {
				return;
			}
			// Tasks with subtasks and schedule summary tasks accept only dependency edits; other
			// drags end without a commit, and those returns skip the cleanup below.
			if (TaskHelper.isScheduleSummaryTask(task) && mode != DEPENDENCY)
			{
			    return;
			}

			// The Control key is passed through to the dependency update together with the drop
			// point.
			if (mode == DEPENDENCY) {
				// need to explicitly set the cursor because scrolling can leave it
				// in the dreaded warning mode
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	// indicate in between state
				ganttChart.getGanttDependency().updateDependency(this, e.getPoint(), e.isControlDown());
				mode = MOVE;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else if (mode == COMPLETE) {
				if (!isLinkedTask()) {
					if (this.getEndDate() != null) {
						ganttChart.getGanttDependency().updateWorkComplete(this, e.getPoint());
					}
				}
			} else if(mode == GanttTask.MULTI_MOVE) {
				if(ganttChart.canMultiMove())
					ganttChart.getGanttDependency().moveSelectedTasks();
			} else if (isLinkedTask()) {	// skip normal handling for linked tasks
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	// indicate in between state

				ganttChart.getGanttDependency().updateMoveSizeTask(this, mode);

				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			
			determineState = false;
		}

		ganttChart.hideStatusPopup(task.getUid());
		startScrollOffset = 0;
		finishScrollOffset = 0;
		// MULTI_MOVE and COMPLETE are kept after release. That lets a following single click in
		// MULTI_MOVE narrow the selection, and mouseMoved sets the mode again on hover anyway.
		if(mode != MULTI_MOVE && mode != COMPLETE)
		{
			mode = MOVE;	// reset to default move mode
		}
	}
	/**
	 * The first caller to take the static flag records its start point. Later calls leave the
	 * existing point in place but still return true while any drag is active.
	 */
	boolean acquireLock(Point p)
	{
		if (inMotion == false) {
			startPoint = p;
			inMotion = true;
		}
		return inMotion;
	}
	
	/**
	 * Captures the bounds before the selection change so that Escape during a later drag can
	 * return the task here.
	 */
	public void setSelected(boolean b) {
		origLocation = this.getBounds();

		super.setSelected(b);
	}
	
	/**
	 * Clamps a proposed left edge so the whole bar stays inside the chart. With x 100 and an
	 * offset of -120 it gives 0; with x 460, width 50, offset 10 and a chart width of 500 it gives
	 * 450.
	 */
	int validGanttPostion(Rectangle origLocation, 
						  int dragOffset)
	{
		Rectangle chartBounds = ganttChart.getBounds();
		int newX = origLocation.x + dragOffset;

		int newXRight = newX + origLocation.width;

		if ((newX <= 0) || (newXRight >= chartBounds.width)) {
			if (newX <= 0) {
				newX = 0;
			}
			else if (newXRight >= chartBounds.width) {
				newX = chartBounds.width - origLocation.width;
			}
		}
		return newX;
	}
	/**
	 * Runs on every drag event. The first event only takes the lock, the second may change the
	 * mode to DEPENDENCY, and later ones apply the change for the current mode with live chart
	 * scrolling.
	 */
	void handleMouseDragged(MouseEvent e)
	{
		mouseWasDragged = true;
		if (abortEdit) {
			return;
		}
		
		// ignore drags with the right mouse button
		if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
			return;
		}
		Rectangle r = getIconBounds();
		int newX            = 0;
		Point p = e.getPoint();

		// The mode is decided from the first movement after the lock: a vertical change of 5
		// against a horizontal change of 3 becomes a dependency drag, while mostly horizontal
		// movement keeps the hover mode.
		if (determineState) {
			determineState = false;

			int xChange = Math.abs(startPoint.x - p.x);
			int yChange = Math.abs(startPoint.y - p.y);
			
			if (yChange >= xChange) {
				// a mostly vertical drag creates a dependency line
				mode = GanttTask.DEPENDENCY;
			}
		}
		
		// The first event takes the lock and returns without moving anything, so the mode decision
		// above runs on the next event.
		if (inMotion == false) {
			// mode will be set by the component position
			acquireLock(e.getPoint());
			determineState = true;
			return;
		}

		// disable change to a linked task unless it is a dependency change
		if (mode != DEPENDENCY) {
			// Moving, resizing or completing is blocked for tasks with subtasks and for linked
			// tasks; those can only start a dependency.
			if (hasSubTasks() || isLinkedTask()) {
				return;
			}

			// skip operation if control down - occurs during multiselect - mouse may be released before control on keyboard
			if (e.isControlDown() == true) {
				return;
			}
		}
		
		// Measured from startPoint, which stays fixed for MOVE. The SIZE modes reset it on every
		// event, so for them the distance is counted from a new point each time.
		int xDist = p.x - startPoint.x;
		
		switch(mode) {
			case MOVE:
				{
					// The task moves to the original x plus the drag distance, and component
					// locations are relative to the chart, so the moved bounds feed back into
					// getIconBounds on the next event.
					newX = validGanttPostion(r, xDist);

					// move the task
					setLocation(newX, r.y);

					// Moving left scrolls to the new left edge, plus any part that started outside
					// the view. Once the bar moves back in, the right-side offset shrinks to
					// whatever still hangs past the scroll maximum.
					if (newX < r.x) {
						ganttChart.scrollVisible(newX + startScrollOffset, -1);
						if (finishScrollOffset > 0) {
							finishScrollOffset = Math.max((newX + r.width) - ganttChart.getScrollMax(), 0);
						}
					} else {
						// Moving right scrolls so the right edge shows, less any part that started
						// beyond it; the left-side offset is reduced in the same way.
						ganttChart.scrollVisible(newX + r.width - finishScrollOffset, -1);
						if (startScrollOffset > 0) {
							startScrollOffset = Math.max( ganttChart.getScrollMin() - newX, 0);
						}
					}

					ganttChart.updateDependencyBoundsInMotion(this);
				}
				break;
			
			// The point is relative to the task, so the bar's x and y are added to scroll the
			// chart to the pointer.
			case DEPENDENCY:
				{
					ganttChart.scrollVisible(p.x + r.x, p.y + r.y);
					ganttChart.getGanttDependency().drawDependency(this, p.x, p.y, startPoint.x);
				}
				break;
			
			case COMPLETE:
				{
					// change the amount of the activity considered complete
					setComplete(p, r);
				}
				break;
				
			case MULTI_MOVE:
				// Skipped entirely when the chart does not allow multi-move; otherwise the whole
				// selection moves by one shared delta so gaps between tasks are kept.
				if(ganttChart.canMultiMove())
				{
					// Finds the smallest left edge and the largest right edge over the selected
					// bars, with -1 meaning not yet set.
					int leftMostSelectedTaskLoc = -1;
					int rightMostSelectedTaskLoc = -1;
					ArrayList selectedTasksList = ganttChart.getSelectedTasks();
					for(int selectedIndex =0; selectedIndex<selectedTasksList.size();selectedIndex++)
					{
						GanttTask currentTask = ((GanttTask)selectedTasksList.get(selectedIndex));
						final Rectangle selectedTaskBounds = currentTask.getIconBounds();
						if(leftMostSelectedTaskLoc ==-1 || leftMostSelectedTaskLoc > selectedTaskBounds.x)
							leftMostSelectedTaskLoc = selectedTaskBounds.x;
						if(rightMostSelectedTaskLoc ==-1 || rightMostSelectedTaskLoc < selectedTaskBounds.x+ selectedTaskBounds.width)
							rightMostSelectedTaskLoc = selectedTaskBounds.x+ selectedTaskBounds.width ;
					}
					Rectangle chartBounds = ganttChart.getBounds();
					// Nothing moves when the group already touches the chart edge in the direction
					// of the drag.
					if( (xDist<0 && leftMostSelectedTaskLoc >0) || (xDist>0 && rightMostSelectedTaskLoc < chartBounds.width))
					{
						int newLoutputLeftStart = leftMostSelectedTaskLoc+ xDist;
						int newLoutputRightStart = rightMostSelectedTaskLoc + xDist;
						// keep all the selected tasks within the left and right limits of the chart
						if(( xDist<0 && newLoutputLeftStart < 0))
						{
							// Shortens the delta so the leftmost bar lands exactly at 0: leftmost
							// 30 and delta -50 give -20, so the delta becomes -30.
							xDist = xDist - newLoutputLeftStart;
							newLoutputRightStart = newLoutputRightStart - newLoutputLeftStart ;
							newLoutputLeftStart = 0;
						}
						else if (xDist>0 && newLoutputRightStart > chartBounds.width)
						{
							// The same clamp on the right: the overshoot past the chart width is
							// taken off the delta and off both edges.
							int plotDifference = newLoutputRightStart - chartBounds.width;
							xDist = xDist - plotDifference;
							newLoutputLeftStart = newLoutputLeftStart - plotDifference;
							newLoutputRightStart = chartBounds.width;
						}
						// Every selected task, this one included, moves by the clamped delta from
						// its current location.
						for(int selectedIndex =0; selectedIndex<selectedTasksList.size();selectedIndex++)
						{
							GanttTask currentTask = ((GanttTask)selectedTasksList.get(selectedIndex));
							final Rectangle bth = currentTask.getIconBounds();
							int nnewX = bth.x + xDist;
							currentTask.setLocation(nnewX, bth.y);
						}
                        // Dependency lines are updated only after all tasks have moved, so lines
                        // between two selected tasks use both new positions.
                        for(int selectedIndex =0; selectedIndex<selectedTasksList.size();selectedIndex++)
                        {
							GanttTask currentTask = ((GanttTask)selectedTasksList.get(selectedIndex));
                            ganttChart.updateDependencyBoundsInMotion(currentTask);
                        }
						// The chart scrolls toward the leading edge of the group.
						if(xDist>0)
						{

							ganttChart.scrollVisible(newLoutputRightStart, -1);
						}
						else if (xDist<0)
						{
							ganttChart.scrollVisible( newLoutputLeftStart, -1);
						}
					}
				}
				break;
				
			// Resizing from the left keeps the right edge fixed: dragging 10 pixels left (xDist
			// -10) widens the bar by 10 and moves its x 10 pixels left.
			case SIZE_FDS:
				{
					int newWidth = r.width - xDist;
					
					if (newWidth >= 0) {
						iconWidth = newWidth;
					
						setBounds(r.x + xDist, r.y, 
								  iconWidth + textWidth, r.height);
						
						// The start point is set to the origin, so the next distance is the
						// pointer's x relative to the moved component.
						startPoint = new Point(0,0);
						ganttChart.scrollVisible(r.x + xDist, -1);	//only support horiz scroll for now
					} else {
						// When the drag passes the fixed right edge, the bar collapses to zero
						// width with its left edge at the endPoint recorded in mousePressed, less
						// the text width.
						iconWidth = 0;
						
						this.setBounds(endPoint.x - textWidth, r.y, 
									   iconWidth, r.height);
						
						startPoint = new Point(0, 0);
						ganttChart.scrollVisible(r.x, -1);
					}
					ganttChart.updateDependencyBoundsInMotion(this);
				}
				break;
			
			// Resizing from the right: the width grows by the drag distance, and the label width
			// is added back into the component bounds.
			case SIZE:
				{
					int newWidth = r.width + xDist;
					
					if (newWidth >= 0) {
						iconWidth = newWidth;
					
						setBounds(r.x, r.y,
								  newWidth + textWidth, r.height);
						
						// startPoint follows the pointer so each event adds only the movement
						// since the last one.
						startPoint = p;
						ganttChart.scrollVisible(r.x + newWidth, -1);	//only support horiz scroll for now
						
					} else {
						// Dragging past the left edge collapses the component to zero width, label
						// area included.
						iconWidth = 0;

						this.setBounds(r.x, r.y, iconWidth, r.height);
						startPoint = new Point(0, 0);
						ganttChart.scrollVisible(r.x, -1);
					}
					ganttChart.updateDependencyBoundsInMotion(this);
				}
				break;
			
			default:
				break;
		}
		
		// During a multi-move no status popup is shown; in every other mode a milestone reports as
		// MILESTONE, except during a dependency drag.
		if(mode != MULTI_MOVE)
		{
			if (isMilestone() && mode != DEPENDENCY) {
				ganttChart.reportStatus(this, GanttTask.MILESTONE, e.getPoint());
			} else {
				ganttChart.reportStatus(this, mode, e.getPoint());
			}
		}
		// Takes keyboard focus so that Escape reaches GanttKeyAdapter while the drag is running.
		grabFocus();
	}
	
	class GanttKeyAdapter extends KeyAdapter
	{
		/**
		 * Escape acts only during a drag and puts every selected task, not only this one, back
		 * where it was selected.
		 */
		public void keyPressed(KeyEvent e) {
			if ((inMotion) && (e.getKeyCode() == KeyEvent.VK_ESCAPE)) {

				ArrayList selectedTasksList = ganttChart.getSelectedTasks();
				for (int i = 0; i < selectedTasksList.size() ; i++)
				{
					((GanttTask)selectedTasksList.get(i)).undoMove(false);
				}
				// Makes the coming mouse release a no-op, so the undone move is not committed.
				abortEdit = true;
				inMotion = false;
				determineState = false;
				ganttChart.hideStatusPopup(task.getUid());
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				mode = MOVE;  	// reset to default move mode
							
				ganttChart.refresh();
				
				return;
			}
		}
	}
	class GanttMouseAdapter extends MouseAdapter
	{
		/**
		 * After committing, a drag that left a selection queues the chart redraw 50 ms later,
		 * keyed on the uid of the first selected task.
		 */
		public void mouseReleased(MouseEvent e)
		{
			try
			{
				handleMouseReleased(e);
			
				ArrayList selectedTasksList = ganttChart.getSelectedTasks();
				// mouseWasDragged was set by handleMouseDragged; plain clicks skip the redraw, and
				// the flag is cleared for the next gesture.
				if(mouseWasDragged && selectedTasksList.size()>0)
				{
					ScheduleViewApplicationPanel scheduleViewPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
					HashSet<String> recIds = new HashSet<String>();
					recIds.add(((GanttTask)selectedTasksList.toArray()[0]).task.getUid());
					scheduleViewPanel.newTaskRefIdCont = new ReferenceIDContainer(recIds);
					scheduleViewPanel.jobRedraw.schedule(50);
				}
				mouseWasDragged = false;
			} catch (RuntimeException e2) {
				// A runtime failure during commit is logged and the cursor is restored, so it is
				// not left showing WAIT.
				setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
				logger.error("Exception during mouse release", e2);
			} 
		}
		public void mouseClicked(MouseEvent e)
		{
			// Popup triggers and Control clicks are left to the popup listener and to
			// mousePressed's toggle.
			if (GuiUtil.isPopupTrigger(e) || e.isControlDown())
			{
                return;
			}
			if( e.getClickCount() == 1 )
			{
				if( mode == GanttTask.MULTI_MOVE)
				{
					// A single click without a drag on one of several selected tasks makes it the
					// only selection, since Control is known to be up here.
					ganttChart.addTreeSelection(GanttTask.this, !e.isControlDown());
					mode = GanttTask.MOVE;
				}
			}
			else if( e.getClickCount() == 2 )
			{
				// A double click runs the workbench properties command for the current selection.
				try {
					PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.teamcenter.rac.properties", null);
				} catch (Exception e1) {
					Logger.getLogger(getClass()).error("Error running properties command",e1);
				}
			}
		}
		/**
		 * Records the press point and right edge for the drag code, clears any selected
		 * dependency, and updates the selection.
		 */
		public void mousePressed(MouseEvent e) 
		{
			ganttChart.requestFocus();
			startPoint = e.getPoint();
			
			Rectangle b = getBounds();
			// The right edge in parent coordinates is the anchor that SIZE_FDS uses once the bar
			// collapses.
			endPoint = new Point(b.x + b.width, b.y);

			// Checks whether this task is already part of the selection, to choose between
			// toggling, multi-move and plain selection.
			ArrayList selectedTaskList = ganttChart.getSelectedTasks();
			boolean found = false;
			for(int selectedIndex =0; selectedIndex<selectedTaskList.size();selectedIndex++)
			{
				GanttTask currentTask = (GanttTask)selectedTaskList.get(selectedIndex);
				if(GanttTask.this ==currentTask)
				{
					found = true;
					break;
				}
			}
			// clear out selected dependency
			ganttChart.setSelectedDependency(null, true);
						
			
			if(e.isControlDown())
			{      
				
				if(found)
				{
					ganttChart.removeTreeSelection(GanttTask.this);
				}else
				{
					ganttChart.addTreeSelection(GanttTask.this, false);
				}
			}
			else
			{
				// Pressing without Control on a task that is already in a selection of two or more
				// starts a group move and keeps the selection; otherwise this task becomes the
				// only selection.
				if(selectedTaskList.size()>1 && found &&( mode == MOVE))
					mode = GanttTask.MULTI_MOVE;
				else
				{
					// select the task and initialize start/finish scroll offset
					ganttChart.addTreeSelection(GanttTask.this, true);
					
					// Records how far the bar already sticks out past each side of the visible
					// scroll range, so MOVE scrolling does not jump on the first step.
					Rectangle bounds = getBounds();
					if (bounds.x < ganttChart.getScrollMin()) {
						startScrollOffset = ganttChart.getScrollMin() - bounds.x;
					} else {
						startScrollOffset = 0;
					}
					
					if (bounds.x + bounds.width > ganttChart.getScrollMax()) {
						finishScrollOffset = bounds.x + bounds.width - ganttChart.getScrollMax();	
					} else {
						finishScrollOffset = 0;
					}
				}	
			}
		}
	}
	class GanttMouseMotionAdapter extends MouseMotionAdapter
	{
		public void mouseDragged(MouseEvent e)
		{
			handleMouseDragged(e);
		}
		public void mouseMoved(MouseEvent e)
		{
			try
			{
				handleMouseMoved(e);
			} catch (TCException e1)
			{
				logger.error("Exception",e1);
			}
		}
	}
	// picks the drag mode and cursor from the mouse position over the task
	void handleMouseMoved(MouseEvent e) throws TCException
	{ 
        // disable all mouse marker updates if linked to another plan or milestone
       	if (isLinkedTask() || hasSubTasks() || isMilestone() || e.isControlDown() || 
       		(ganttChart.canMultiMove() == false && selected == true)) {
       		
			// Linked tasks, summaries, milestones, Control hovers and selected tasks on charts
			// without multi-move show only the default cursor and stay in MOVE mode.
			mode = MOVE;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       		return;
       	}

       	Point p = e.getPoint();
        // The mode is not re-chosen while a dependency drag is set, so hovering during that
        // gesture keeps it.
        if(mode !=DEPENDENCY)
        {
			int threshold = COMPLETE_THRESHOLD;
			int widthThreshold = iconWidth;
			
			// On narrow bars the completion zone becomes a sixth of the width, so it does not
			// cover the whole bar.
			if ((iconWidth < SMALL_TASK_SIZE)) {
				threshold = widthThreshold / 6;
			}
			
			// COMPLETE:   mouse pointer over work complete bar
			// SIZE:       mouse pointer near right edge
			// SIZE_FDS:   mouse pointer near left edge with finish date scheduling
			// MOVE:       mouse pointer over task other than SIZE or COMPLETE
			// ASSIGN:     mouse pointer right of task
			if (p.x > endOfWorkComplete - threshold - 3 &&
				p.x < endOfWorkComplete + threshold &&
				p.x < widthThreshold &&
				p.x != 0) { 
				// In a deferred session the completion handle is not offered and the pointer acts
				// as a plain move.
				if (ScheduleDeferredContext.inDeferredSession()){
					mode = MOVE;
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					mode = COMPLETE;
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				return;
			} else if (p.x > widthThreshold - 5 && 
					   p.x < widthThreshold + 5 &&
					   !TaskHelper.isTaskComplete(getTask()) && 
					   !TaskHelper.isFinishDateScheduling(task)){
				// Offered within 5 pixels of the right end, only for tasks that are not complete
				// and not finish-date scheduled.
				mode = SIZE;
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			}else if (p.x < 5 && p.x > -5 && TaskHelper.isFinishDateScheduling(task) && !TaskHelper.isTaskComplete(getTask()))
            {
				// Finish-date scheduled tasks are resized from the left end instead, within 5
				// pixels of x = 0.
				mode = SIZE_FDS;
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            }else if (p.x > iconWidth + 5) {
				// More than 5 pixels past the bar puts the pointer over the label area.
				mode = ASSIGN;
				setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			} else {
				mode = MOVE;
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}	
		}
	}
	
	/**
	 * Hidden tasks are also moved to (-1000, -1000), keeping their size, so bounds-based chart
	 * code places them outside the chart.
	 */
	public void setVisible( boolean visible0 )
    {
        super.setVisible( visible0 );
        if (!visible0)
            setBounds( -1000, -1000, getBounds().width ,getBounds().height );
    }
	
	public String getResourceOid(){
		return this.resourceOid;
	}
	
	public void setResourceOid(String resourceOid){
		this.resourceOid = resourceOid;
	}

	public String getSSOid(){
		return this.ssOid;
	}
	
	public void setSSOid(String ssOid){
		this.ssOid = ssOid;
	}

	// reference to tree representation of chart task
	public ScheduleTreeLine getTaskNode() {
		return taskNode;
	}
		/**
		 * Set by any drag event and cleared on release; it tells mouseReleased whether to schedule
		 * the redraw.
		 */
		private boolean mouseWasDragged = false;
}
