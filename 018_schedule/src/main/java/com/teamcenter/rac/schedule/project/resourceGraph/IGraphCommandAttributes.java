/*
 * Ids are plain ints compared in switch statements; any class implementing IGraphCommandListener
 * inherits them, and an id with no matching case falls to the default branch of that switch.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

/** Command ids exchanged between the resource graph listeners.
 */
public interface IGraphCommandAttributes {
    public final int COMMAND_NEW_USER= 100;
    public final int COMMAND_UPDATE = 101;
    public final int COMMAND_SHOW_PROPERTIES = 102;
    public final int COMMAND_GRAPH_DATA = 103;
    public final int COMMAND_REFRESH_CHART = 104;
    public final int COMMAND_REDRAW_CHART = 105;
    public final int COMMAND_GRAPH_MODEL_CHANGED = 106;
    public final int COMMAND_GRAPH_DATA_SAMPLE = 107;
    public final int COMMAND_GRAPH_DATA_MULTIPLE = 108;
    public final int COMMAND_END_DATE_CHANGED = 109;
    public final int COMMAND_START_DATE_CHANGED = 110;
    public final int COMMAND_GRAPH_DATA_SINGLE = 111;
    public final int COMMAND_GRAPH_SCHEDULING_EXCEPTION = 150;
}
