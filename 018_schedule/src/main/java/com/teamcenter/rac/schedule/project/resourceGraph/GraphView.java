/*
 * Single entry point that routes resource-graph requests to a controller and passes results back
 * to a client sink. sendAction registers the container's sink listener, then fires the request as
 * an ActionEvent to the GraphController. Commands coming back from the model arrive at execute,
 * which forwards data and error commands to the sink class. The controller, model and current
 * container are static and shared through the singleton, and controller serializes requests on the
 * instance lock, running the first multi-resource request on a background thread.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.event.ActionEvent;

import javax.swing.event.EventListenerList;

public class GraphView implements IGraphCommandListener, Runnable {

    private EventListenerList listenerList = null;

    private ListenerListWrapper listenerListWrapper = null;

    private static GraphController graphController = null;

    private static GraphModel graphModel = null;

    private GraphCommand command = null;

    /**
     * Current request; set by controller, the worker thread and setContainer, and read by
     * sendAction.
     */
    private static ResourceContainer container = null;

    private static GraphView singleton = null;

    /**
     * Holds -1 until a worker thread starts; thread ids are positive, so after that every
     * multi-resource call runs on the caller's thread.
     */
    private static long threadID = -1;

    /*
     * Listener class of the client that receives the resulting commands.
     */
    private Class sinkClass;

    /**
     * Lazily creates the one instance; synchronized on the class so two first callers cannot both
     * construct it.
     */
    public synchronized static GraphView singleton() {
        if (null==singleton) {
            singleton = new GraphView();
        }
        return singleton;
    }

    private GraphView() {
        listenerList = new EventListenerList();
        listenerListWrapper = new ListenerListWrapper(listenerList);
        // The controller is built with this view and the model is taken from it, so all three
        // share one wiring.
        graphController = new GraphController(this);
        listenerListWrapper.add(GraphController.class, graphController);
        graphModel = graphController.getGraphModel();
        listenerListWrapper.add(GraphModel.class, graphModel);
    }

    public void sendCommand(ResourceContainer newContainer) {
        // The container is the event source that GraphModel reads, and its command string becomes
        // the action command.
        ActionEvent newActionEvent = new ActionEvent(newContainer, 0, newContainer.getCommand());
        actionPerformed(newActionEvent);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        listenerListWrapper.fireEvent(GraphController.class, e);

    }

    @Override
    public void execute(IGraphCommand c) {
        switch (c.getCommandId()) {
        case COMMAND_NEW_USER:
            return;
        case COMMAND_REDRAW_CHART:
            return;
        case COMMAND_GRAPH_DATA: case COMMAND_GRAPH_DATA_SAMPLE:
        case COMMAND_END_DATE_CHANGED: case COMMAND_START_DATE_CHANGED:
        case COMMAND_REFRESH_CHART:
            // Data and refresh commands go to whatever listeners are registered under sinkClass at
            // this moment.
            listenerListWrapper.fireCommand(sinkClass, c);
            return;
        case COMMAND_GRAPH_SCHEDULING_EXCEPTION:
            listenerListWrapper.fireCommand(sinkClass, c);
            return;
        case COMMAND_UPDATE:
        case COMMAND_SHOW_PROPERTIES:
            return;
        // Other ids, including COMMAND_GRAPH_MODEL_CHANGED and COMMAND_GRAPH_DATA_MULTIPLE, stop
        // here.
        default:
            return;

        }
    }

    public EventListenerList getListenerList() {
        return listenerList;
    }

    public GraphModel getGraphModel() {
        return graphModel;
    }

    public GraphController getGraphController() {
        return graphController;
    }

    public GraphCommand getCommand() {
        return command;
    }

    public void setContainer(ResourceContainer container_) {
        container = container_;
    }

    public synchronized void controller(ResourceContainer newContainer, boolean multiResource) {
        container = newContainer;
        if (multiResource && threadID<1) {
            final ResourceContainer threadContainer = newContainer;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locks the same view, so the worker waits until the calling controller call
                    // returns before it resets the static container.
                    synchronized (GraphView.this) {
                        container = threadContainer;
                        sendAction();
                    }
                }
            });
            threadID = t.getId();
            t.start();
        }else {
            sendAction();
        }
    }

    @Override
    public void run() {
        sendAction();
    }

    private void sendAction() {
        try {
            if (container.getSession() == null) {
                // A missing session is filled with a fresh TCSession before any listener reads it.
                container.setSession(new TCSession());
            }

            sinkClass = container.getRACClass();
            if (sinkClass != null) {
                // Removing earlier sinks of the same class keeps one receiver per class, so
                // results are not delivered twice.
                listenerListWrapper.removeAll(sinkClass); //clear all old
                listenerListWrapper.add(sinkClass, container.getRACSink());
            }
            singleton().sendCommand(container);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
