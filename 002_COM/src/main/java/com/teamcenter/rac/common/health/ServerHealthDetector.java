package com.teamcenter.rac.common.health;

import com.teamcenter.rac.aifrcp.health.IServerHealthDetector;
import com.teamcenter.rac.aifrcp.health.ServerHealthStatus;
import com.teamcenter.rac.kernel.debug.ICallInfo;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;

import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;

/**
 * Sever Health Detector needs to know the server working status, the rules:
 * 
 * 1. At the beginning of the Rich Client startup, if no service requests are started we will assume the Server is IDLE.
 * 2. If any service request has been sent to the server, set status to BUSY
 * 3. If all the service requests sent to server return normally, and no request is in progress, set status to IDLE
 * 4. If any service request to server draws an InternalServerException, set status to DISCONNECTED. Otherwise if no request is in progress, set status to IDLE.
 *
 */
public class ServerHealthDetector extends HealthDetector implements IServerHealthDetector
{
    /**
     * Number of requests still in progress; it never drops below 0.
     */
    private int m_refCount = 0;
    private ServiceRegistration m_reg;
    
    /**
     * Initialize ServerHealthDetector.
     */
    public ServerHealthDetector()
    {
        super();
        // Rule 1: with no requests yet, the server is assumed to be IDLE.
        setState(ServerHealthStatus.IDLE);
    }

    /**
     * Return the server health state.
     */
    @Override
    public ServerHealthStatus getStatus()
    {
        // Valid only because this class stores nothing but ServerHealthStatus values.
        return (ServerHealthStatus)m_state;
    }

    /**
     * These state changing logic were implemented in a single method.
     * 
     * The health status is managed by 2 different mechanisms:
     * 
     * 1. Server Request Counting: increase the counter when request sent, set default status IDLE, and we handle IDLE and BUSY states. 2. Return Exception Analysis: when
     * request returns, decrease the counter and look at the exception.
     * 
     */
    public void handleEvent( Event event )
    {
        // Update server state based on the RAC requests
        if( event.getTopic().equals( "com/teamcenter/rac/kernel/debug/RACRequest/Request" ) )
        {
            m_refCount++;
            // BUSY is published only on the 0 to 1 step. For example, three overlapping requests
            // give a count of 3 but only one BUSY event.
            if( m_refCount == 1 )
            {
                setState(ServerHealthStatus.BUSY);
            }
        }
        else if( event.getTopic().equals( "com/teamcenter/rac/kernel/debug/RACRequest/Response" ) )
        {
            m_refCount--;
            // A response can arrive without a counted request, such as one that started before
            // registration; the count is clamped so later requests still publish BUSY.
            if( m_refCount < 0 )
            {
                m_refCount = 0;
            }
            
            // Check exception of the current service request
            ICallInfo icallinfo = (ICallInfo)event.getProperty( ICallInfo.class.getName() );
            Throwable caughtThrowable = icallinfo.getCaughtThrowable();
            
            // DISCONNECTED is set even if other requests are still open. It lasts until a response
            // without this exception brings the count to 0, or a new request starts from 0.
            if(caughtThrowable instanceof InternalServerException)
            {
                 setState(ServerHealthStatus.DISCONNECTED);
            } 
            else if( m_refCount == 0 )
            {
                 setState(ServerHealthStatus.IDLE);
            }
        }
        else if( event.getTopic().equals( "org/eclipse/ui/Workbench/PostStartup" ) )
        {
            String[] rpc_events = { "com/teamcenter/rac/kernel/debug/RACRequest/Request", "com/teamcenter/rac/kernel/debug/RACRequest/Response" };

            // Register the Event handler
            m_reg = ClientEventDispatcher.addEventHandler( this, rpc_events );
        }
        else if( event.getTopic().equals( "org/eclipse/ui/Workbench/PreShutdown" ) )
        {            
            // Unregister the Event handler
            ClientEventDispatcher.removeEventHandler(m_reg);
            // Cleared after unregistering so the registration is not used again.
            m_reg = null;
        }
        else
        {
            throw new IllegalArgumentException( "Unexcepted event: " + event );
        }
    }
}
