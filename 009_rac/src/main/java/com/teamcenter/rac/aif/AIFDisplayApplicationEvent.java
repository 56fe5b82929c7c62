/*
 * An event object carrying only its source, handed to AIFDisplayApplicationListener.
 */
package com.teamcenter.rac.aif;

import java.util.EventObject;

public class AIFDisplayApplicationEvent extends EventObject
{
	public AIFDisplayApplicationEvent(final Object source)
	{
		super(source);
	}
}
