/*
 * Carries a session cookie across Axis calls in one static value shared by every handler instance.
 * On the response side it stores the message's Cookie string property, and on the request side it
 * sets that property once a value is held. The static methods let other code seed, read or clear
 * it.
 */
package com.teamcenter.rac.kernel.servicegateway;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class TcSessionHandler extends BasicHandler
{
	private static String jSessionID;

	public void invoke(MessageContext msgContext) throws AxisFault
	{
		if (msgContext.getPastPivot())
		{
			// response
			String strCookie = msgContext.getStrProp("Cookie");
			if (strCookie != null)
			{
				jSessionID = strCookie;
			}
		}
		else if (jSessionID != null)
		{
			msgContext.setProperty("Cookie", jSessionID);
		}
	}

	public static void setSessionID(String sessionID)
	{
		jSessionID = sessionID;
	}

	public static String getSessionID()
	{
		return jSessionID;
	}

	public static void clearSessionID()
	{
		jSessionID = null;
	}
}
