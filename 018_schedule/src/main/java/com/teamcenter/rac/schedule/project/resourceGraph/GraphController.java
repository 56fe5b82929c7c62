package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

/**
 * Main controller and event dispatcher.
 */
public class GraphController implements ActionListener
{
    private EventListenerList  listenerList        = null;                  
    /**
     * Public, so outside code can fire through the same listener list.
     */
    public ListenerListWrapper listenerListWrapper = null;
    private GraphView          graphView               = null;
    private GraphModel         graphModel              = null;         
   
    /**
     * Construct a GraphController which delegates the work to the associated listeners,
     * the GraphView and the GraphModel, which is instantiated here.
     * 
     * @param graphView
     */
    public GraphController( GraphView graphView )
    {
        // The list must exist before the wrapper is built on it.
        listenerList          = new EventListenerList();
        listenerListWrapper   = new ListenerListWrapper( listenerList );        
        this.graphView        = graphView;                
              
        // subscribe the GraphView to be a listener
        listenerListWrapper.add( GraphView.class, this.graphView );
        
        //create and subscribe the GraphModel to be a listener
        graphModel          = new GraphModel( graphView );
        // The model is created here around the view, so each controller owns one model.
        listenerListWrapper.add( GraphModel.class, graphModel );        

    }   // end of GraphController

    
    
    /**
     * Dispatch the ResourceContainer (ActionEvent) to the event handlers for this UI. 
     * Refresh commands go to the GraphView, the other known commands to the GraphModel.
     *      
     * @param event
     */     
    @Override
    public void actionPerformed(ActionEvent event)
    {                  
        // The event source must be a ResourceContainer, or this cast throws.
        ResourceContainer data = (ResourceContainer)event.getSource();
        
        switch ( data.getCommandId() )
        {   
            case 102:
            {         
                // create the command with prepared data
                GraphCommand graphCommand = null;
                TCSession session = data.getSession();
                try
                {
                    // The OS user name serves as both resource name and resource id. Any
                    // exception, such as a session without a user, is logged and nothing is fired.
                    graphCommand = new GraphCommand( session , data.getCommand(), 
                            data.getCommandId(), 
                            session.getUser().getOSUserName(), 
                            session.getUser().getOSUserName(), 
                            data.getRangeStartDate(), data.getRangeEndDate() );
                    graphCommand.setCommandId( 102 );
                      
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }                
                
                if ( graphCommand != null )
                {
                    listenerListWrapper.fireCommand( GraphView.class, graphCommand );
                }
                
                break;
            }
            // These ids are forwarded unchanged to the GraphModel listeners.
            case 103:
            case 104: 
            case 107:
            case 109:
            case 110: 
            {
                listenerListWrapper.fireEvent( GraphModel.class , event );       
                break;
            }
            // Any other id is dropped without notice.
            default:           
        }
        
    }   // end of actionPerformed    
       
    public GraphModel getGraphModel()
    {
        return graphModel;
    }

    public GraphView getGraphView()
    {
        return graphView;
    }

}   // end of class GraphController
