/*
 * Adapts an IDateProvider to java.util.Date by loading its year, month, day, hours, minutes and
 * seconds into a new GregorianCalendar in the default time zone.
 */
package com.teamcenter.rac.util.date;

import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.core.runtime.IAdapterFactory;

public class DateAdapterFactory implements IAdapterFactory
{

	public DateAdapterFactory()
	{
	}

	public Object getAdapter(Object adaptableobject, Class class1)
	{
		Date date = null;
		// Only a request for Date, or a supertype of it, on an IDateProvider source is served;
		// every other case returns null.
		if(class1.isAssignableFrom(java.util.Date.class) && (adaptableobject instanceof IDateProvider))
		{
			IDateProvider idateprovider = (IDateProvider)adaptableobject;
			GregorianCalendar gregoriancalendar = new GregorianCalendar();
			gregoriancalendar.set(idateprovider.getYear(), idateprovider.getMonth(), idateprovider.getDate(), idateprovider.getHours(), idateprovider.getMinutes(), idateprovider.getSeconds());
			date = gregoriancalendar.getTime();
		}
		return date;
	}

	public Class[] getAdapterList()
	{
		return (new Class[] {
			java.util.Date.class
		});
	}
}
