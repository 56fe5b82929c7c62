/*
 * Logs one debug line per received event, giving the current log correlation id, the local time to
 * the second and the service and operation taken from the event's call-info property. Nothing is
 * built when debug logging is off.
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
	private SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void handleEvent(Event event) {
		// The property lookup, date formatting and string building all sit inside this check, so
		// no work is done unless debug output is wanted.
		if(logger.isDebugEnabled())
		{
			ICallInfo ci = (ICallInfo)event.getProperty(ICallInfo.class.getName());
			StringBuilder sb = new StringBuilder();
			String str=LogCorrelation.getId();
			Date dd = new Date();
			sb.append("Transaction Initiated: ").append(str).append(" - ").append(sdf.format(dd)).append(" - ").append(ci.getServiceAndOperation());
			logger.debug(sb);	
		}
	}
}
