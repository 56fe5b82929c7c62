/*
 * Mutable holder for one dependency to create, filled through setters since it declares no
 * constructor, so unset IDs stay null and type and lag stay 0; DependencyModel.createDependencies
 * takes a collection of these.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

public class DependencyCreateContainer
{
	private String scheduleID;
	private String predecessorID;
	private String successorID;
	/**
	 * Type and lag are plain ints stored without range checks; the code that reads them decides
	 * what each value means.
	 */
	private int dependencyType;
	private int lagTime;
	private ProxyTaskCreateContainer proxyTaskContainer;
	/**
	 * Raw collection stored as given; null until setAdditionalExtendedProps is called.
	 */
	private Collection additionalExtendedProps;

	public Collection getAdditionalExtendedProps() {
		return additionalExtendedProps;
	}

	public void setAdditionalExtendedProps(Collection additionalExtendedProps) {
		this.additionalExtendedProps = additionalExtendedProps;
	}

	public ProxyTaskCreateContainer getProxyTaskContainer() {
		return proxyTaskContainer;
	}

	public void setProxyTaskContainer(ProxyTaskCreateContainer proxyTaskContainer) {
		this.proxyTaskContainer = proxyTaskContainer;
	}

	public int getDependencyType() {
		return dependencyType;
	}

	public void setDependencyType(int type) {
		dependencyType = type;
	}

	public int getLagTime() {
		return lagTime;
	}

	public void setLagTime(int l) {
		lagTime = l;
	}

	public String getPredecessorID() {
		return predecessorID;
	}

	public void setPredecessorID(String predTaskID) {
		predecessorID = predTaskID;
	}

	public String getSuccessorID() {
		return successorID;
	}

	public void setSuccessorID(String succTaskID) {
		successorID = succTaskID;
	}

	public String getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(String schId) {
		scheduleID = schId;
	}
}
