package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.commands.dependencies.EditDependencyDialog;
import com.teamcenter.rac.schedule.common.project.graphics.MilestoneIcon;
import com.teamcenter.rac.schedule.common.project.hashkeys.GTDHashKey;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Dependency line between two tasks shown in the gantt chart
 */
public class GanttNewDependency extends GanttComponent
{	
	Registry registry;
	/**
	 * Codes as paint handles them: 0 and 4 are finish to start, 1 is finish to finish, 2 is start
	 * to start and 3 is start to finish. Any other value draws nothing.
	 */
	private int dependency_type = 0;
	private TCComponent fromTask = null;
	private TCComponent toTask = null;
	private TCComponentTaskDependency dependency = null;
	/**
	 * logger
	 */	
    private static final Logger logger = Logger.getLogger(GanttNewDependency.class);
    /**
     * Pad the dependency with pixels 
     */
    public static final int MARGIN   = 8; // Pad the dependency with pixels
    /**
     * Pad the picking with pixels 
     */
    public static final int PICK_MARGIN= 5; // Pad the picking with pixels

    /**
     * Reference to the source gantt task 
     */
    private GanttTask      from;
    /**
     * Reference to the sink gantt task
     */
    private GanttTask      to;
    /**
     * Rectangle of the source gantt task
     */
    private Rectangle      fromRec;
    /**
     * Rectangle of the sink gantt task
     */
    private Rectangle      toRec;
    /**
     * The corresponding hash key of the dependency
     */
    private GTDHashKey     key = null;
    /**
     * Shows baseline lines or not
     */
    private boolean        showBaseline = false;
	private static final int LEFT  = 0;
	private static final int RIGHT = 1;
	private static final int UP    = 2;
	private static final int DOWN  = 3;

	/**
	 * These hold the last polyline painted, in this component's own coordinates. detect hit-tests
	 * against them, so they stay null until the first paint that has both rectangles.
	 */
	int xPoints[], yPoints[];

    /**
     * Creates a gantt dependency between two gantt tasks
     * @param from
     * The source gantt task
     * @param to
     * The sink gantt task
     * @param dependency
     * the task dependency; if null, it is looked up among the predecessor dependencies of the sink task
     * @param ganttChart
     * the gantt vessel
     * @param defer
     * true to defer init
     */
    public GanttNewDependency(GanttTask from, GanttTask to, TCComponentTaskDependency dependency, JGanttChart ganttChart, boolean defer )
    {
        registry = Registry.getRegistry(this);
    	this.from   =  from;
        this.to     =  to;
   
        fromTask = from.getTask();
        toTask = to.getTask();
        
		try {
			
			// If several predecessors of the sink match the source's UID (compared ignoring case),
			// the last match wins. If none matches, dependency stays null and dependency_type
			// stays 0, which draws as finish to start.
			if( dependency == null )
			{
			Collection<TCComponentTaskDependency> dependencies = ( RACInterfaceFactory.singleton().getRACInterface( fromTask.getSession(), ganttChart.getSchedule()) ).getPredecessorDependencies( toTask  );

			for( TCComponentTaskDependency dep : dependencies )
			{
				if( dep != null && TaskHelper.getTaskForDependency(dep).getUid().equalsIgnoreCase( fromTask.getUid() ) )
					this.dependency = dep;
			}
			}
			else
				this.dependency = dependency;
			
		} catch (Exception e) {
			// A failed lookup is only logged, and the object is still built without a dependency.
			logger.error("Exception", e);
		}

    	if( this.dependency != null ) {
			try {
				this.dependency_type = this.dependency.getIntProperty("dependency_type");
			} catch (TCException e) {
				logger.error("Exception::GanttNewDependency", e);
			}
       }
        
        this.ganttChart = ganttChart;

        type = TYPE_DEPENDENCY;

        // With defer set to true, the caller must call init later. init only runs once because of
        // the inited flag.
        if ( !defer )
        {
            this.init();
        }
    }

    public void init()
    {
        if ( inited  )
        {
            return;
        }

        this.setDoubleBuffered( true );
        this.setOpaque( false );
        this.setBorder( null );


        inited = true;

    }


    /**
     * returns the source task gantt bar
     */
    public GanttTask getFromTask()
    {
        return from;
    }

    /**
     * returns the sink task gantt bar
     */
    public GanttTask getToTask()
    {
        return to;
    }

    /**
    * Return whether to show the baseline dependency or not.
    * @return
    * true for shows
    */
   public boolean getShowBaseline() { return showBaseline; }
   /**
   * Sets whether to show basline dependency or not.
   * @param value
   */
  public void setShowBaseline( boolean value ) { showBaseline = value; }

  /**
   * Returns the bounding rectangle of the source task.
   */
  public Rectangle getFromRec() { return fromRec; }

  /**
   * Returns the bounding rectangle of the sink task.
   */
  public Rectangle getToRec() { return toRec; }

  /**
   * Draws the polyline and an arrow head at its last point pointing in the given direction.
   */
  private void drawLines(Graphics g, int x1[], int y1[], int direction)
  {
	  // Arrays of different lengths draw nothing at all.
	  if (x1.length != y1.length)
		  return;
	  int n = x1.length;
	  g.drawPolyline(x1, y1, n);
	  // The arrow head is three short strokes behind the tip, 3, 5 and 7 pixels long. For RIGHT at
	  // (x2,y2), they sit at x2-1, x2-2 and x2-3. DOWN sits one pixel further up, from y2-2 to
	  // y2-4.
	  int x2 = x1[n-1];
	  int y2 = y1[n-1];
	  switch (direction)
	  {
		  case LEFT:
			  g.drawLine(x2 + 1, y2 - 1, x2 + 1, y2 + 1);
			  g.drawLine(x2 + 2, y2 - 2, x2 + 2, y2 + 2);
			  g.drawLine(x2 + 3, y2 - 3, x2 + 3, y2 + 3);
			  break;
		  case RIGHT:
			  g.drawLine(x2 - 1, y2 - 1, x2 - 1, y2 + 1);
			  g.drawLine(x2 - 2, y2 - 2, x2 - 2, y2 + 2);
			  g.drawLine(x2 - 3, y2 - 3, x2 - 3, y2 + 3);
			  break;
		  case UP:
			  g.drawLine(x2 - 1, y2 + 1, x2 + 1, y2 + 1);
			  g.drawLine(x2 - 2, y2 + 2, x2 + 2, y2 + 2);
			  g.drawLine(x2 - 3, y2 + 3, x2 + 3, y2 + 3);
			  break;
		  case DOWN:
			  g.drawLine(x2 - 1, y2 - 2, x2 + 1, y2 - 2);
			  g.drawLine(x2 - 2, y2 - 3, x2 + 2, y2 - 3);
			  g.drawLine(x2 - 3, y2 - 4, x2 + 3, y2 - 4);
			  break;  
	  }
	  // When selected, a second copy is drawn one pixel down and right, so the line looks two
	  // pixels thick.
	  if(selected) {
		  g.translate( 1, 1 );
		  g.drawPolyline(x1, y1, n);
	  }
  }

    /**
     * Fix for baseline dependency placed  at the center of the task
     * @param fromRec
     * source rectangle
     * @param toRec
     * sink rectangle
     */
    public void adjustBaselineRectangle(Rectangle fromRec, Rectangle toRec)
    {

        // The rectangles are changed in place. Milestones and summary tasks keep their full
        // rectangle, and other tasks are cut to the lower half, e.g. y=10, height=20 becomes y=20,
        // height=10.
        if( from.isMilestone() || TaskHelper.isSummaryTask( from.getTask() ) )
        {
            // leave it alone

        }
        else
        {
            fromRec.y += fromRec.height/2;
            fromRec.height = fromRec.height/2;
        }

        if( to.isMilestone() || TaskHelper.isSummaryTask( to.getTask() ) )
        {
            // leave it alone.
        }
        else
        {
            toRec.y += toRec.height/2;
            toRec.height = toRec.height/2;
        }

        return;

    }

    /**
     * Sets the to and from bounding rectangle values for the dependency
     */
   public void setRectangle( Rectangle fromRec, Rectangle toRec )
   {
      // This turns chart coordinates into this component's coordinates by subtracting its bounds
      // origin, so the bounds must be set first. The caller's Rectangle objects are stored and
      // moved in place.
      Rectangle rec       = getBounds();
      this.fromRec        = fromRec;
      this.fromRec.translate( -rec.x, -rec.y );
      this.toRec          = toRec;
      this.toRec.translate( -rec.x, -rec.y );
   }

   public void paint( Graphics g )
   {
	   if ( dependency != null )
	   {
		   try {
				// The type is read again on every paint, so a changed dependency shows at the next
				// repaint. If the read fails, the previous value is kept.
				this.dependency_type = dependency.getIntProperty("dependency_type");
			} catch (TCException e) {
				logger.error("Exception::GanttNewDependency", e);
			}
	   }

      // Nothing is drawn until setRectangle has been called.
      if (fromRec == null || toRec == null)
          return;

      if ( selected )
         g.setColor( GanttTask.selectionColor );
      else
         g.setColor( Color.blue );

	  boolean fm = from.isMilestone();
	  boolean tm = to.isMilestone();
	  int xt = 0, xb = 0;
	  // Offsets of the milestone icon's middle point, so lines attach to the middle of a milestone
	  Rectangle bounds = MilestoneIcon.bounds;
	  int lm = 2;
	  int tm_ = 1;
	  // These are offsets of the milestone's middle point inside its rectangle, allowing a 2 px
	  // left margin and a 1 px top margin. xb is a vertical offset. width and height are the icon
	  // bounds plus those margins.
	  xt = MilestoneIcon.middlePoint.x - bounds.x + lm;
	  xb = MilestoneIcon.middlePoint.y - bounds.y + tm_;
	  int width = bounds.width + lm;
	  int height = bounds.height + tm_;

      switch (dependency_type)
      {
         case 0:
         case 4:
            // finish to start
            if (fromRec.x + fromRec.width < toRec.x + 4)
            {
               // The source finishes before the sink's start plus 4 px, so a three-point elbow is
               // drawn. It runs right along the source's middle, then vertically to the sink's top
               // edge (sink below) or bottom edge (sink above).
               int x1, y1, x2, y2, x3, y3;
			   x1 = fm ? (fromRec.x + lm + bounds.width) : (fromRec.x + fromRec.width);
               y1 = fm ? (fromRec.y + xb) : (fromRec.y + fromRec.height/2);
               x2 = tm ? (toRec.x + xt) : (toRec.x + 4);
               y2 = y1;
			   y3 = tm ? (fromRec.y < toRec.y ? toRec.y + tm_ : toRec.y + height)
					   : (fromRec.y < toRec.y ? toRec.y : toRec.y + toRec.height);
			   x3 = x2;
               xPoints = new int [3];
               yPoints = new int [3];
               xPoints[0] = x1;
               xPoints[1] = x2;
               xPoints[2] = x3;
               yPoints[0] = y1;
               yPoints[1] = y2;
               yPoints[2] = y3;
               drawLines(g, xPoints, yPoints, (fromRec.y  < toRec.y) ? DOWN : UP);
            }
            else
            {
               // Otherwise the route has six points. It goes MARGIN right, just below the source
               // (or 3 px above it), back to MARGIN left of the sink, then into the sink's middle.
               int x1, y1, x2, y2, x3, y3, x4, y4;
			   x1 = fm ? (fromRec.x + lm + bounds.width) : (fromRec.x + fromRec.width);
               y1 = fm ? (fromRec.y + xb) : (fromRec.y + fromRec.height/2);
               x2 = x1 + MARGIN;
			   y2 = fm ? (fromRec.y < toRec.y ? fromRec.y + 13 : fromRec.y - 3) : (fromRec.y < toRec.y ? fromRec.y + fromRec.height + 1 : fromRec.y - 3);
               x3 = (tm ? (toRec.x + lm) : toRec.x) - MARGIN;
               y3 = y2;
               x4 = x3 + MARGIN;
               y4 = tm ? (toRec.y + xb) : (toRec.y + toRec.height/2);
               xPoints = new int [6];
               yPoints = new int [6];
               xPoints[0] = x1;
               xPoints[1] = x2;
               xPoints[2] = x2;
               xPoints[3] = x3;
               xPoints[4] = x3;
               xPoints[5] = x4;

               yPoints[0] = y1;
               yPoints[1] = y1;
               yPoints[2] = y2;
               yPoints[3] = y2;
               yPoints[4] = y4;
               yPoints[5] = y4;

               drawLines(g, xPoints, yPoints, RIGHT);
            }
            break;

         case 2:
            // start to start
            int x1, y1, x2, y2, x3, y3;
            x1 = fm ? (fromRec.x + lm) : (fromRec.x);
            y1 = fm ? (fromRec.y + xb) : (fromRec.y + fromRec.height/2);
            x2 = tm ? (toRec.x + lm) : (toRec.x);
            y2 = tm ? (toRec.y + xb) : (toRec.y + toRec.height/2);
            // The vertical leg runs MARGIN left of whichever start is further left, so it never
            // crosses either bar.
            x3 = fromRec.x < toRec.x ? (fromRec.x - MARGIN) : (toRec.x - MARGIN);
            y3 = y2;
            xPoints = new int [4];
            yPoints = new int [4];
            xPoints[0] = x1;
            xPoints[1] = x3;
            xPoints[2] = x3;
            xPoints[3] = x2;

            yPoints[0] = y1;
            yPoints[1] = y1;
            yPoints[2] = y3;
            yPoints[3] = y3;

            drawLines(g, xPoints, yPoints, RIGHT);

            break;

         case 1:
            // finish to finish
			if (fm)
			{
				x1 = fromRec.x + width; y1 = fromRec.y + xb;
			}
			else
			{
				x1 = fromRec.x + fromRec.width; y1 = fromRec.y + fromRec.height/2;
			}
			if (tm)
			{
				x2 = toRec.x + width; y2 = toRec.y + xb;
			}
			else
			{
				x2 = toRec.x + toRec.width; y2 = toRec.y + toRec.height/2;
			}
			// The vertical leg runs MARGIN right of the later finish, and the arrow points left
			// into the sink's end.
			x3 = fromRec.x + fromRec.width < toRec.x + toRec.width
				   ? (toRec.x + toRec.width + MARGIN) : (fromRec.x + fromRec.width + MARGIN);

            xPoints = new int [4];
            yPoints = new int [4];
            xPoints[0] = x1;
            xPoints[1] = x3;
            xPoints[2] = x3;
            xPoints[3] = x2;

            yPoints[0] = y1;
            yPoints[1] = y1;
            yPoints[2] = y2;
            yPoints[3] = y2;

            drawLines(g, xPoints, yPoints, LEFT);
            break;

         case 3:
            // start to finish
            x1 = fm ? (fromRec.x + lm) : (fromRec.x);
            y1 = fm ? (fromRec.y + xb) : (fromRec.y + fromRec.height/2);
            x2 = tm ? (toRec.x + width) : (toRec.x + toRec.width);
            y2 = tm ? (toRec.y + xb) : (toRec.y + toRec.height/2);
            y3 = fm ? (fromRec.y < toRec.y ? fromRec.y + 13 : fromRec.y - 3) : (fromRec.y < toRec.y ? fromRec.y + fromRec.height + 1 : fromRec.y - 3);
            // If the gap between the two ends is wider than 2*MARGIN, a four-point route fits.
            // Otherwise the line detours through row y3, above or below the source.
            if (x1 - MARGIN > x2 + MARGIN)
            {
               xPoints = new int [4];
               yPoints = new int [4];
               xPoints[0] = x1;
               xPoints[1] = x1 - MARGIN;
               xPoints[2] = x1 - MARGIN;
               xPoints[3] = x2;

               yPoints[0] = y1;
               yPoints[1] = y1;
               yPoints[2] = y2;
               yPoints[3] = y2;

               drawLines(g, xPoints, yPoints, LEFT);
            }
            else
            {
               xPoints = new int [6];
               yPoints = new int [6];
               xPoints[0] = x1;
               xPoints[1] = x1 - MARGIN;
               xPoints[2] = x1 - MARGIN;
               xPoints[3] = x2 + MARGIN;
               xPoints[4] = x2 + MARGIN;
               xPoints[5] = x2;

               yPoints[0] = y1;
               yPoints[1] = y1;
               yPoints[2] = y3;
               yPoints[3] = y3;
               yPoints[4] = y2;
               yPoints[5] = y2;

               drawLines(g, xPoints, yPoints, LEFT);
            }
            break;

         default:
      }


      g.setColor( Color.black );

   }



   /**
    * Detects whether the cursor position was inside the linkage dependency.
    * @param x
    * cursor x co-ordinate
    * @param y
    * cursor y co-ordinate
    */
   private boolean detect( int x, int y )
   {
	   // Before the first paint, nothing is ever hit.
	   if (xPoints == null || yPoints == null )
		   return false;
	   if (xPoints.length != yPoints.length )
		   return false;

	   Rectangle rec = getBounds();

	   // x and y are expected in the coordinate space of getBounds(), which is subtracted here.
	   x = x - rec.x;
       y = y - rec.y;
 	   int n = xPoints.length;
       for (int i=1; i<n; i++)
	   {
		   int sx = xPoints[i-1];
		   int sy = yPoints[i-1];
 		   int ex = xPoints[i];
 		   int ey = yPoints[i];
		   if (sy == ey)
		   {
			   // A hit on a horizontal segment means within PICK_MARGIN-1 pixels vertically (4 px
			   // with PICK_MARGIN=5) and x between the endpoints inclusive, which is what a
			   // product <= 0 means. Zero-length segments take this branch.
			   if ((sy - y < PICK_MARGIN) && (y - sy < PICK_MARGIN) && (x - sx)*(x - ex) <= 0)
					return true;   
		   }
		   else if (sx == ex)
		   {
			   if ((sx - x < PICK_MARGIN) && (x - sx < PICK_MARGIN) && (y - sy)*(y - ey) <= 0)
					return true;
		   }
	   }
	   return false;
   }

    /**
     * Click handler, returns true if the click hits the dependency line
     */
    public boolean handleMouseClicked( MouseEvent e )
    {
       // This only reports a hit and leaves selection to the caller.
       if ( detect( e.getX(), e.getY() ) )
       {
          return true;
       }
       return false;
    }

    /**
     * Double click handler, opens the dependency edit dialog
     */
    public void handleMouseDoubleClicked( MouseEvent e )
    {
		try
		{
			// The dialog gets the task pair, not the stored dependency. Failures are printed and
			// not rethrown.
			new EditDependencyDialog( from.getTask(), to.getTask() ).setVisible( true );
		}
		catch ( Exception ex )
		{
				ex.printStackTrace();
		}
    }

	public GTDHashKey getKey() { return key; }
	public void setKey( GTDHashKey hk ) { key = hk; }
	/**
	 * This is the type read in the constructor or at the last paint.
	 */
	public int getDependencyType() { return dependency_type; }
    
}
