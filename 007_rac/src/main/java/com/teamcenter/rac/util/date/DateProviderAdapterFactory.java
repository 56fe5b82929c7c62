package com.teamcenter.rac.util.date;

import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.core.runtime.IAdapterFactory;

public class DateProviderAdapterFactory implements IAdapterFactory {

	/**
	 * When IDateProvider is requested, wraps a GregorianCalendar or Date into a TCDate, with Dates
	 * going through a calendar in the default zone. Anything else yields null.
	 */
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		TCDate modelParent = null;

		// The DateProvider model object has been asked for and the passed
		// object is a GregorianCalendar or a Date
		if (adapterType.isAssignableFrom(IDateProvider.class)) {
			if (adaptableObject instanceof GregorianCalendar) {
				modelParent = new TCDate((GregorianCalendar) adaptableObject);
			} else if (adaptableObject instanceof Date) {
				GregorianCalendar calender = new GregorianCalendar();
				calender.setTime((Date) adaptableObject);
				modelParent = new TCDate(calender);

			}
		}

		return modelParent;
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[] { IDateProvider.class };
	}
}
