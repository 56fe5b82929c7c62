/*
 * Represents a program-view Gantt bar whose start and end come from fixed millisecond values given
 * at construction rather than from a task object. Painting draws a black summary-task shape in
 * local coordinates and, when the label text is not empty, draws that text beside the shape. Both
 * date getters build a new Date from the stored values on each call.
 */
package com.teamcenter.rac.schedule.common.gantt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;

import org.apache.log4j.Logger;

public class PgmViewGanttTask extends GanttTask
{
	private static final Logger logger = Logger.getLogger(PgmViewGanttTask.class);
	private String label = "";
	private int iconWidth;
	private int height;
	private long startDate;
	private long endDate;
	
	public PgmViewGanttTask(JGanttChart ganttChart, long startDate, long endDate)
	{
		super(ganttChart);
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public void paint(Graphics graphics)
	{
		Rectangle paintRec = getIconBounds();
		// Moving the bounds to the origin draws the shape relative to the graphics context instead
		// of at its chart position.
		paintRec.setLocation(0, 0);

		paintSummaryTask(graphics, paintRec, Color.black);

		// An empty label skips the text drawing.
		if(label.length() != 0) //set icon labels
		{
			graphics.setColor(Color.black);
			graphics.setFont(ganttChart.assigneeFont);
			// The text starts 5 pixels right of the icon width, with its baseline 2 pixels above
			// the stored height.
			graphics.drawString(label, iconWidth + 5, height - 2);
		}
	}

	@Override
	public void setTipName() {}

	@Override
	public Date getEndDate()
    {
        try 
        {        	
            return new Date(endDate);
        } 
        catch(Exception exception) 
        {
            logger.error("Exception while reading endDate for a programview gantt task", exception);
            return null;
        }
    }

    @Override
	public Date getStartDate()
    {
        try 
        {
        	return new Date(startDate);
        }
        catch(Exception exception) 
        {
            logger.error("Exception while reading startDate for a programview gantt task", exception);
            return null;
        }
    }


}
