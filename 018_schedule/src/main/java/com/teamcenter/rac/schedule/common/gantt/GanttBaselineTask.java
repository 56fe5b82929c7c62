/*
 * Draws a task's baseline bar inside the Gantt chart. It draws nothing while the live GanttTask it
 * belongs to is hidden. A task whose duration converts to zero time gets a light-gray milestone
 * icon. A task that has subtasks or is a phase task gets a light-gray summary bar with pointed
 * ends. Any other task gets a plain gray bar. init may be deferred by the creator, and setTipName
 * builds the tooltip from the task's start and finish dates.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.project.graphics.MilestoneIcon;
import com.teamcenter.rac.schedule.common.project.graphics.TCIconRenderer;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DateFormat;

import org.apache.log4j.Logger;

public class GanttBaselineTask extends GanttComponent
{
    Registry registry = Registry.getRegistry(this);
    
  private static final Logger logger = Logger.getLogger(GanttBaselineTask.class);

  private GanttTask ganttTask;
  private TCComponent task;
  /**
   * These override Component's getX and getY, so those calls return the stored values (-1 until
   * set), not the component's actual location.
   */
  private int x = -1;
  private int y = -1;
  /**
   * paint runs repeatedly, so this flag keeps a failing duration lookup from posting a dialog on
   * every repaint.
   */
  private boolean durationErrorPosted = false;

  public GanttBaselineTask(TCComponent task, GanttTask ganttTask, JGanttChart ganttChart, boolean deferInit)
  {
    this.ganttTask = ganttTask;
    this.task = task;
    this.ganttChart = ganttChart;
    this.type = 3;

    // A creator that defers must call init later. The inited flag makes repeat calls harmless.
    if (!deferInit)
      init();
  }

  public void init()
  {
    if (this.inited)
      return;
    setOpaque(false);

    setBorder(null);

    setDoubleBuffered(true);

    this.inited = true;
  }

  public void paint(Graphics graphics)
  {
    if (!this.ganttTask.isVisible())
      return;
    int width = getBounds().width;
    int duration = 0;
    try {
      // If this fails, the error box is shown once and nothing is drawn for the baseline.
      duration = TaskHelper.getDuration(this.task);
    }
    catch (Exception e) {
      e.printStackTrace();
      if (!this.durationErrorPosted) {
        this.durationErrorPosted = true;
        MessageBox.post(this.registry.getString("ganttbaselinetask.MSG"), e, this.registry.getString("ganttbaselinetask.TITLE"), 1);
      }
      return;
    }
    if (CalendarProperty.durationToTime(duration) == 0L) {
      // zero duration: draw a milestone icon
      Rectangle bounds = MilestoneIcon.bounds;
      // This shift puts the left and top of the icon's bounds at (8,1) in this component. The
      // shift is undone right after, so later drawing on this Graphics is not offset.
      int dx = -bounds.x + 8;
      int dy = -bounds.y + 1;
      graphics.translate(dx, dy);
      TCIconRenderer.singleton().getMileStoneIcon().drawIcon(graphics, Color.lightGray);
      graphics.translate(-dx, -dy);
    }
    else if ((this.ganttTask.hasSubTasks()) || (TaskHelper.isPhaseTask(this.ganttTask.getTask()))) {
      // summary bar with pointed ends
      graphics.setColor(Color.lightGray);
      // Under a 3-pixel bar, each end gets a wedge whose rows narrow from 8 to 6, 4 and 2 pixels
      // across rows 3 to 6.
      graphics.fillRect(0, 0, width, 3);
      graphics.drawLine(0, 3, 7, 3);
      graphics.drawLine(1, 4, 6, 4);
      graphics.drawLine(2, 5, 5, 5);
      graphics.drawLine(3, 6, 4, 6);
      graphics.drawLine(width - 7, 3, width, 3);
      graphics.drawLine(width - 6, 4, width - 1, 4);
      graphics.drawLine(width - 5, 5, width - 2, 5);
      graphics.drawLine(width - 4, 6, width - 3, 6);
    } else {
      graphics.setColor(Color.gray);
      // The bar height is half the assignee font height minus one; for example, a font height of
      // 16 gives 7 pixels.
      graphics.fillRect(0, 0, width, this.ganttChart.assigneeFM.getHeight() / 2 - 1);
    }
  }

  public GanttTask getGanttTask() {
    return this.ganttTask;
  }
  public TCComponent getTask() {
    return this.task;
  }
  public int getX() {
    return this.x;
  }
  public void setX(int x) {
    this.x = x;
  }
  public int getY() {
    return this.y;
  }
  public void setY(int y) {
    this.y = y;
  }
  public void setTipName() {
    String startDate = null;
    String finishDate = null;
    int tipStyle = 0;
    try {
      int iconType = 0;
      // Dates use the session's default date-only format. A TCException from any lookup is logged
      // and the existing tooltip is kept.
      DateFormat format = this.task.getSession().askTCDateFormaterFactory().askDefaultDateOnlyFormat();
      startDate = format.format(this.task.getDateProperty("start_date"));
      finishDate = format.format(this.task.getDateProperty("finish_date"));
      tipStyle = 8;
      if (CalendarProperty.durationToTime(TaskHelper.getDuration(this.task)) == 0L)
        iconType = 4;
      else {
        iconType = 7;
      }
      setToolTipText(this.ganttChart.getToolTipString(TaskHelper.getName(this.task), startDate, finishDate, iconType, tipStyle));
    } catch (TCException e) {
      logger.error("Exception", e);
    }
  }
}
