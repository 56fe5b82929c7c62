/*
 * Receives server notifications for a TCSession and turns each into a client action: a change
 * event on the user's home folder, a debug trace of import progress, or a status update for
 * graphics builder progress. Each handler logs and swallows any exception, so no failure reaches
 * the caller.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.tc.kernel.icctstubs.stringSeqValue_u;

import org.apache.log4j.Logger;

public class TCServerEventCallback
{
    private static final Logger logger = Logger.getLogger(TCServerEventCallback.class);
    private final TCSession session;
    
    public TCServerEventCallback(TCSession session)
    {
        this.session = session;
    }
    
    /**
     * Notifies the listeners of the user's home folder that it has changed.
     */
    public void eventsReady()
    {
        try
        {
            ((TCComponent) session.getUser().getHomeFolder()).fireComponentChangeEvent();
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }
    
    public void fireImportProgressEvents(int id, int op, int procCnt, stringSeqValue_u data)
    {
        try
        {
            // Only a union whose discriminator is true is read as a string sequence; the trace
            // prints just its first element.
            if (data.discriminator() == true)
            {
                String[] values = SequenceHelper.toStringArray(data);
                if (Debug.isOn("gtc"))
                    Debug.println("ProgressEvent: id="+id+",op="+op+",proCnt="+procCnt+",data="+values[0]);
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }
    
    public void fireGraphicsBuilderProgressEvent(byte[] status)
    {
        try
        {
        	// The bytes are decoded with the server's encoding name, not the platform default.
        	String strStatus = new String(status, session.getServerEncodingName());
            session.setStatus(strStatus);
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }
}
