/*
 * Carries a collection of object IDs together with optional extra information and service data,
 * and records wall-clock timing. The start time is taken when the object is constructed and the
 * finish time when finished is called. getTimingString formats both times relative to a
 * caller-supplied reference time.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;

import java.util.Collection;
import java.util.HashSet;

public class ReferenceIDContainer {
	private Collection<String> objectIDs;
	private Object additionalInfo;

	/**
	 * A finish time of zero means finished has not been called yet.
	 */
	private long execStart = 0, execFinish = 0;
	
	private ServiceDataInterface serviceDataInterface; 

	public ReferenceIDContainer() {
		execStart = System.currentTimeMillis();
		objectIDs = new HashSet<String>();
	}

	/**
	 * Stores the given collection itself as the ID collection.
	 */
	public ReferenceIDContainer(Collection<String> collection) {
		execStart = System.currentTimeMillis();
		setObjectIDs(collection);
	}

	public Collection<String> getObjectIDs() {
		return objectIDs;
	}

	public void setObjectIDs(Collection<String> objectIDs) {
		this.objectIDs = objectIDs;
	}

	public void setAdditionalInfo(Object pObject) {
		additionalInfo = pObject;
	}

	public Object getAdditionalInfo() {
		return additionalInfo;
	}

	public long getExecStart() {
		return execStart;
	}

	public long getExecFinish() {
		return execFinish;
	}

	public ReferenceIDContainer finished() {
		execFinish = System.currentTimeMillis();
		return this;
	}
	
	/**
	 * Example: with reference 1000, start 1200 and finish 1500, the result is "Started after 200
	 * millis and took 300 millis." If finished was never called, the current time is stored as the
	 * finish and "about" is added, so later calls treat that moment as the real finish.
	 */
	public String getTimingString(long pTimingStart) {
		String ret;
	
		boolean inProgress = false;
		if (execFinish == 0)
		{
			execFinish = System.currentTimeMillis(); inProgress = true;
		}
			
		long finish2start = execStart - pTimingStart;
		long execution = execFinish - execStart;
		ret = "Started after "+finish2start+" millis and took "+(inProgress ? "about " : "")+execution+" millis.";
		return ret;
	}

	public void setServiceDataInterface(ServiceDataInterface theServiceData) {
		serviceDataInterface = theServiceData;
		
	}

	public ServiceDataInterface getServiceDataInterface() {
		return serviceDataInterface;
	}

}
