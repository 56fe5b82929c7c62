/*
 * Adapter factory that builds a Date from the fields of an IDateProvider when asked for a type
 * that a Date can satisfy.
 */
package com.teamcenter.rac.util.date;

import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.core.runtime.IAdapterFactory;

public class DateAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		Date result = null;

		// The Date model object has been asked for
		if (adapterType.isAssignableFrom(Date.class) && adaptableObject instanceof IDateProvider) {
			IDateProvider dateProvider = ((IDateProvider) adaptableObject);
			GregorianCalendar calender = new GregorianCalendar();
			// Calendar months count from 0, so the provider's month is read with January as 0; the
			// default time zone applies.
			calender.set(dateProvider.getYear(), dateProvider.getMonth(), dateProvider.getDate(), dateProvider.getHours(), dateProvider.getMinutes(), dateProvider.getSeconds());
			result = calender.getTime();
		}

		return result;
	}

	public Class[] getAdapterList() {
		return new Class[] { Date.class };
	}
}
