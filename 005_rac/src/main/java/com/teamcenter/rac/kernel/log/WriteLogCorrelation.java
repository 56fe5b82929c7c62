/*
 * Logs one debug line per OSGi event it receives, giving the current log-correlation id, the local
 * time of handling in yyyy-MM-dd HH:mm:ss form, and the service operation from the event's
 * call-info property. Nothing is read from the event or built unless debug output is enabled for
 * this logger.
 */
package com.teamcenter.rac.kernel.log;

import com.teamcenter.rac.kernel.debug.ICallInfo;
import com.teamcenter.soa.internal.client.LogCorrelation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class WriteLogCorrelation implements EventHandler
{
    private static final Logger logger = Logger.getLogger(WriteLogCorrelation.class);

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void handleEvent(Event event)
    {
        if(logger.isDebugEnabled())
        {
            ICallInfo callInfo = (ICallInfo)event.getProperty(ICallInfo.class.getName());
            StringBuilder builder = new StringBuilder();

            String cid = LogCorrelation.getId();
            Date sendDate = new Date();
            builder.append("Transaction Initiated: ");
            builder.append(cid);
            builder.append(" - ");
            // SimpleDateFormat keeps mutable state and is not thread-safe, and this static
            // instance is shared by every handler and thread, so formatting is done under its
            // lock.
            synchronized(sdf)
            {
                builder.append(sdf.format(sendDate));
            }
            builder.append(" - ");
            builder.append(callInfo.getServiceAndOperation());
            logger.debug(builder);
        }
    }

}
