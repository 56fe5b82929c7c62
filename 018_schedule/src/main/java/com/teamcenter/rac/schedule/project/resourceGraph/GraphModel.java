/*
 * Turns resource-graph requests into graph commands and sends them back to the view.
 * actionPerformed reads the ResourceContainer that is the event source and picks a path by its
 * command id: a server load, sample data, a model refresh or a date-range change. It hands the
 * resulting command to execute, which fires it to the GraphView registered in the constructor. The
 * one-argument server path loads assignments through a static RACTCServer shared by all instances,
 * and keeps the chart models it builds in fields so later date changes can reuse them. Failures
 * inside the guarded blocks become a command carrying a SchedulingException instead of being
 * thrown.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.charts.resourcegraph.ResourceGraphBasePanel;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceGraphUtil;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class GraphModel implements IGraphCommandListener {

    private EventListenerList listenerList = null;

    /**
     * Public, and it wraps listenerList, so callers who fire through it see the same registrations
     * as this model.
     */
    public ListenerListWrapper listenerListWrapper = null;

    private @SuppressWarnings("unused")
    GraphView graphView =  null;

    /**
     * Chart model most recently chosen or built; date changes resize it in place and the
     * model-changed command sends it as is.
     */
    private ChartModel model = null; //singleResourceModel

    /**
     * Chart models from the last one-argument server load, keyed by string; null until such a load
     * gets as far as the calculator.
     */
    private HashMap<String, ChartModel> models = null;

    /**
     * Static, so one server connection, built from the first session seen, serves every
     * GraphModel; later sessions do not replace it.
     */
    private static RACTCServer plmServer = null;

    /**
     * Last assignment response, used as input to ResourceDailyAssignmentsCalculator.
     */
    private ResourceAssignmentsResponseSet responseSet = null;

    public GraphModel(GraphView  graphViewLcl) {
        listenerList = new EventListenerList();
        listenerListWrapper = new ListenerListWrapper(listenerList);
        graphView = graphViewLcl;
        // Registering the view here is what lets execute reach it; without it the commands fired
        // by execute would have no receiver.
        listenerListWrapper.add(GraphView.class, graphView);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GraphCommand graphCommand = null;
        // The event source must be a ResourceContainer; any other source throws ClassCastException
        // out of this method.
        ResourceContainer container = (ResourceContainer)e.getSource();
        int commandId = container.getCommandId();
        switch (commandId) {
        case COMMAND_GRAPH_DATA: case COMMAND_REFRESH_CHART: case COMMAND_GRAPH_DATA_MULTIPLE:
            // With the flag set to true, the two-argument overload, which delegates to
            // ResourceGraphUtil, serves all three ids.
            boolean useNewSOA = true;
            if (useNewSOA) {
                graphCommand = makeSOARequest(container, useNewSOA);
            }else {
                graphCommand = makeSOARequest(container);
            }
            break;
        case COMMAND_GRAPH_DATA_SAMPLE:
            graphCommand = makeSampleModel(container);
            break;
        case COMMAND_GRAPH_MODEL_CHANGED:
            graphCommand = new GraphCommand();
            // Re-sends the current model unchanged; GraphView.execute has no case for this id and
            // drops it in its default branch.
            graphCommand.setCommandString("refresh histogram");
            graphCommand.setCommandId(COMMAND_GRAPH_MODEL_CHANGED);
            graphCommand.setObject(model);
            break;
        case COMMAND_END_DATE_CHANGED: case COMMAND_START_DATE_CHANGED:
            TCSession session = container.getSession();
            if ((models != null)) {
                // only the first model is used
                Iterator<String> iter = models.keySet().iterator();
                // HashMap order is unspecified, so with several models it is not fixed which one
                // is picked.
                if (iter.hasNext()) {
                    String nextKey = iter.next();
                    model = models.get(nextKey);
                }
            }
            // With no loaded model there is nothing to resize, so the method returns without
            // firing any command.
            if ( (models == null) || (model == null) ) {
                return;
            }
            try {
                Calendar newStartDate = container.getRangeStartDate();
                Calendar oldStartDate = model.getOriginalStartDate();
                int a = oldStartDate.compareTo(newStartDate);
                // True when the new start is before the original start, since compareTo is
                // positive only when the original is later.
                boolean startDateMovedLater = (a > 0) && (a != 0);

                //Determine whether end date was changed will be used
                //for logic if expanding date range.
                Calendar newEndDate = container.getRangeEndDate();
                Calendar oldEndDate = model.getOriginalEndDate();
                a = oldEndDate.compareTo(newEndDate);
                // True when the new end is after the original end.
                boolean endDateMovedEarlier = (a < 0) && (a != 0);

                // The existing model is reused only when the new range lies inside the original
                // one. Example: original days 1 to 31 and new days 5 to 20 give a negative start
                // compare and a positive end compare, so both flags are false and only the domain
                // dates change. New days 0 to 20 set the start flag and force a reload.
                boolean expandDateRange = (endDateMovedEarlier == false) && (startDateMovedLater == false);
                if (expandDateRange) {
                    // The first resource is cast to TCComponentUser; any failure in this block is
                    // caught below and becomes an error command.
                    graphCommand = new GraphCommand(session,
                            container.getCommand(),
                            container.getCommandId(),
                            ((TCComponentUser)container.getResource()[0]).getOSUserName(),
                            ((TCComponentUser)container.getResource()[0]).getUserId(),
                            container.getRangeStartDate(),
                            container.getRangeEndDate());
                    // The model is changed in place, so the view redraws the same object with the
                    // new domain.
                    model.setDomainStartDate(container.getRangeStartDate());
                    model.setDomainEndDate(container.getRangeEndDate());
                    graphCommand.setCommandString("draw histogram");
                    if (commandId==COMMAND_END_DATE_CHANGED) {
                        graphCommand.setCommandId(COMMAND_END_DATE_CHANGED);
                    }else {
                        graphCommand.setCommandId(COMMAND_START_DATE_CHANGED);
                    }
                    graphCommand.setObject(model);

                } else { //reduce
                    // Only the value randomSample, in any letter case, selects generated data;
                    // anything else, including the default, loads from the server.
                    String graphDataChoice = ResourceGraphBasePanel.getPreference(session, "scheduling_graph_dataSource", "teamCenterDB");
                    boolean sampleRequested = graphDataChoice.equalsIgnoreCase("randomSample");
                    if (sampleRequested) {
                        commandId = COMMAND_GRAPH_DATA_SAMPLE;
                    }else {
                        commandId = COMMAND_GRAPH_DATA;
                    }
                    switch (commandId) {
                    case COMMAND_GRAPH_DATA:
                        // This path uses the one-argument load, whose command carries
                        // COMMAND_GRAPH_DATA rather than a date-change id.
                        graphCommand = makeSOARequest(container);
                        break;
                    case COMMAND_GRAPH_DATA_SAMPLE:
                        graphCommand = makeSampleModel(container);
                        break;
                    }
                }
            }catch (Exception eDate) {
                // Covers null dates and a resource that is not a TCComponentUser, among other
                // failures, by turning them into an error command.
                graphCommand = makeErrorCommand(eDate);
            }
            break;
        default:
            // Unknown ids still produce an answer: an error command holding a generic
            // SchedulingException.
            SchedulingException se = new SchedulingException("KEY");
            graphCommand = new GraphCommand();
            graphCommand.setCommandString("SchedulingException");
            graphCommand.setCommandId(COMMAND_GRAPH_SCHEDULING_EXCEPTION);
            graphCommand.setObject(se);
            break;
        }
        // Whichever path ran, its command, possibly an error command, is fired to the view here.
        execute(graphCommand);
    }

    /**
     * Loads assignments through the shared static server and builds the chart models. A
     * SchedulingException, or any failure after the load, becomes an error command.
     */
    private GraphCommand makeSOARequest(ResourceContainer container) {
        GraphCommand graphCommand = null;
        try {

            // Created lazily on first use; the constructor throws IllegalArgumentException when
            // the session is not a TCSession, and that is rethrown below rather than turned into
            // an error command.
            if (plmServer == null) {
                plmServer = new RACTCServer(container.getSession());
            }

            responseSet = getResourceAssignments(container);
        } catch (SchedulingException se) {
            GraphCommand graphCommandError = new GraphCommand();
            graphCommandError.setCommandString("SchedulingException");
            graphCommandError.setCommandId(COMMAND_GRAPH_SCHEDULING_EXCEPTION);
            graphCommandError.setObject(se);
            return graphCommandError;
        } catch (IllegalArgumentException ile) {
            throw ile;
        }
        TCSession session = container.getSession();
        try {
            graphCommand = new GraphCommand(session,
                    container.getCommand(),
                    container.getCommandId(),
                    ((TCComponentUser)container.getResource()[0]).getOSUserName(),
                    ((TCComponentUser)container.getResource()[0]).getUserId(),
                    container.getRangeStartDate(),
                    container.getRangeEndDate());
            graphCommand.setCommandString("draw histogram");
            // Set to COMMAND_GRAPH_DATA even for the multiple and refresh ids; the original id
            // only decides which object is attached.
            graphCommand.setCommandId(COMMAND_GRAPH_DATA);
            ResourceDailyAssignmentsCalculator calculator = new ResourceDailyAssignmentsCalculator(responseSet);
            // Replaces the kept models, so later date changes work on this load.
            models = calculator.getChartModelMap();
            if (container.getCommandId()==COMMAND_GRAPH_DATA_MULTIPLE) {
                graphCommand.setObject(models);
            }else {
                // Each pass overwrites both the attached object and the field, so with several
                // models the last one in map order is sent and kept.
                for (String nextKey : models.keySet()) {
                    model = models.get(nextKey);
                    graphCommand.setObject(model);
                }
            }
        }catch (Exception eNull) {
            graphCommand = makeErrorCommand(eNull);
        }
        return graphCommand;
    }


    /**
     * Uses new SOA function.
     *
     * <br>
     *
     * Note: the flag is ignored; the new SOA request is always made.
     */
    private GraphCommand makeSOARequest(ResourceContainer container, boolean newResourceSOA) {
        // The singleton is fetched with the first resource cast to TCComponentUser; a
        // ClassCastException here is not caught and leaves actionPerformed.
        ResourceGraphUtil resourceGraphUtil = ResourceGraphUtil.getSingleton((TCComponentUser) container.getResource()[0], null, container.getSession(), null);
        return resourceGraphUtil.makeSOARequest(container, true);
    }

    /**
     * Builds a command from generated sample data with no session attached to the command. Any
     * failure becomes an error command.
     */
    private GraphCommand makeSampleModel(ResourceContainer container) {
        GraphCommand graphCommand = null;
        try {
            graphCommand = new GraphCommand(null,
                    container.getCommand(),
                    container.getCommandId(),
                    ((TCComponentUser)container.getResource()[0]).getOSUserName(),
                    ((TCComponentUser)container.getResource()[0]).getUserId(),
                    container.getRangeStartDate(),
                    container.getRangeEndDate());
            graphCommand.setCommandString("draw sample histogram");
            graphCommand.setCommandId(COMMAND_GRAPH_DATA_SAMPLE);
            // Sample data is generated for the requested range, and only the entry under the key
            // ANONYMOUS is used; it replaces the model field, while models keeps its earlier
            // value.
            HashMap<?, ?> sampleModelMap = ResourceDailyAssignmentsCalculator.sampleGenerateUserStackMap(container.getSession(), container.getRangeStartDate(), container.getRangeEndDate());
            model = (ChartModel) sampleModelMap.get("ANONYMOUS");
            graphCommand.setObject(model);
        }catch (Exception eNull) {
            graphCommand = makeErrorCommand(eNull);
        }
        return graphCommand;
    }

    private GraphCommand makeErrorCommand(Exception e) {
        // A SchedulingException is kept as is so its message survives; any other exception is
        // replaced by a generic one with the key KEY, and its details are lost.
        SchedulingException se = (e instanceof SchedulingException) ? (SchedulingException) e : new SchedulingException("KEY");
        GraphCommand graphCommandError = new GraphCommand();
        graphCommandError.setCommandString("SchedulingException");
        graphCommandError.setCommandId(COMMAND_GRAPH_SCHEDULING_EXCEPTION);
        graphCommandError.setObject(se);
        return graphCommandError;
    }

    @Override
    public void execute(IGraphCommand c) {
        // Commands go only to listeners registered under GraphView.class.
        listenerListWrapper.fireCommand(GraphView.class, c);
    }

    public EventListenerList getListenerList() {
        return listenerList;
    }

    private ResourceAssignmentsResponseSet getResourceAssignments(ResourceContainer container) throws SchedulingException {
        ScheduleManagement.LoadResourceAssignmentContainer newContainer = createLoadResourceAssignmentContainer(container);
        // Uses the static server, so makeSOARequest must have created it first.
        return plmServer.loadResourceAssignments(newContainer, container);
    }

    private ScheduleManagement.LoadResourceAssignmentContainer createLoadResourceAssignmentContainer(ResourceContainer container) {
        ScheduleManagement.LoadResourceAssignmentContainer newContainer = new ScheduleManagement.LoadResourceAssignmentContainer();
        // The resource array and the always-include schedules are assigned as the same array
        // references.
        newContainer.resource = container.getResource();
        newContainer.schedulesToAlwaysInclude = container.getIncludeSchedules();
        // Dates are rebuilt as new Calendars in the default zone holding the same instant, so the
        // request does not share the container's Calendar objects.
        newContainer.startDate = Calendar.getInstance();
        newContainer.startDate.setTimeInMillis(container.getRangeStartDate().getTimeInMillis());
        newContainer.endDate = Calendar.getInstance();
        newContainer.endDate.setTimeInMillis(container.getRangeEndDate().getTimeInMillis());

        return newContainer;
    }
}
