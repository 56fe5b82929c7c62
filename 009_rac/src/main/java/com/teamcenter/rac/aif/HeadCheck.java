package com.teamcenter.rac.aif;

import java.awt.GraphicsEnvironment;

/*
 * class to see if the desktop is on a server without a head
 */
public class HeadCheck
{
	private HeadCheck() {}

	public static boolean isHeadless()
	{
		// Stays headless when the runtime lacks GraphicsEnvironment.isHeadless.
		boolean retVal = true;
		try 
		{
			retVal = GraphicsEnvironment.isHeadless();
		}
		catch (NoSuchMethodError nsme) 
		{
			// must be JRE < 1.4         
		}
		return retVal;
	}
}
