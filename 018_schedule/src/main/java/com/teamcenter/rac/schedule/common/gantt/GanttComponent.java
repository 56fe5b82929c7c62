package com.teamcenter.rac.schedule.common.gantt;

import javax.swing.JLabel;

/**
 * Gantt chart component, base class of the gantt bars, e.g.,
 * gantt task bar, dependency bar and baseline bar
 */
public abstract class GanttComponent extends JLabel
{	/**
	 * filter or not
	 */
	protected boolean filter = false;
	/**
	 * various types of the gantt component
	 */
	protected int     type = TYPE_INVALID;
    /**
     * Type codes. A component is TYPE_INVALID until a subclass sets its own; for example,
     * GanttNewDependency sets TYPE_DEPENDENCY in its constructor.
     */
    public static final int TYPE_INVALID 	= 0;
    public static final int TYPE_TASK 		= 1;
    public static final int TYPE_DEPENDENCY = 2;
    public static final int TYPE_BASELINE   = 3;
    /**
     * gantt vessel
     */
    protected JGanttChart ganttChart;

    /**
     * selected or not
     */
    protected boolean selected = false;
    /**
     * inited or not
     */
    protected boolean inited = false;
	
    /**
     * Returns the gantt component's type .
     */
	public int getType() { return type; }
    /**
     * Sets the gantt component's type
     */
	public void setType( int value ) { type = value; }
    /**
     * Set the gantt component's filter
     */
	public void setFilter( boolean value ) { filter = value; }
    /**
     * Gets the gantt component's filter
     * @return
     */
	public boolean getFilter() { return filter; }
     /**
     * Sets the gantt component's selected state.
     * @param select
     * true for select state
     */
    public void setSelected( boolean select )
    {
        selected = select;
    	// This repaints the whole chart, not just this component, so ganttChart must be assigned
    	// before anything changes the selection.
    	ganttChart.repaint();
    }
 
    /**
     * Returns the gantt component's selected state.
     * @return
     * true if it was selected.
     */
    public boolean getSelected() { return selected; }
}
