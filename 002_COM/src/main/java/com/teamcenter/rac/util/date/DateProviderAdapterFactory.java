/*
 * Wraps a GregorianCalendar in a TCDate when asked for an IDateProvider; a plain Date is first
 * loaded into a new calendar in the default time zone.
 */
package com.teamcenter.rac.util.date;

import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.core.runtime.IAdapterFactory;

public class DateProviderAdapterFactory implements IAdapterFactory
{

	public DateProviderAdapterFactory()
	{
	}

	public Object getAdapter(Object obj, Class class1)
	{
		TCDate tcdate = null;
		// The target must be IDateProvider or a supertype of it; other targets and other source
		// types give null.
		if(class1.isAssignableFrom(com.teamcenter.rac.util.date.IDateProvider.class))
			if(obj instanceof GregorianCalendar)
			{
				GregorianCalendar gregoriancalendar = (GregorianCalendar)obj;
				tcdate = new TCDate(gregoriancalendar);
			} else
			if(obj instanceof Date)
			{
				GregorianCalendar gregoriancalendar1 = new GregorianCalendar();
				gregoriancalendar1.setTime((Date)obj);
				tcdate = new TCDate(gregoriancalendar1);
			}
		return tcdate;
	}

	public Class[] getAdapterList()
	{
		return (new Class[] {
			com.teamcenter.rac.util.date.IDateProvider.class
		});
	}
}
