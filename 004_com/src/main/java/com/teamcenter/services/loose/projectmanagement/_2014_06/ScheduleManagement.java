package com.teamcenter.services.loose.projectmanagement._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2014-06/ScheduleManagement")
public interface ScheduleManagement 
{ 
	/**
	 * Every criterion starts as an empty array rather than null, so unset criteria go out as empty
	 * lists.
	 */
	public static class FilterCriteria
	{
	    public FilterCriteria()
	    {
	        this.disciplines = new ModelObject[]{};
	        this.grouprole  = new ModelObject[]{};
	        this.qualifications = new QualificationInfo[]{};
	    }

	    /** The disciplines to be used for filtering */
	    public ModelObject[] disciplines;
	    /** The groupRole objects */
	    public ModelObject[] grouprole;
	    /** The qualification information*/
	    public QualificationInfo[] qualifications;
	}
	
	public static class FilteredUser
	{
	    public FilteredUser()
	    {
	        this.user = null;
	        this.discipline = null;
	        this.groupRole = null;
	        this.qualificationRel = null;
	    }

	    /** The User Object */
	    public ModelObject user;
	    /** The Discipline Object */
	    public ModelObject discipline;
	    /** The groupRole objects */
	    public ModelObject groupRole;
	    /** The qualificationRel*/
	    public ModelObject qualificationRel;
	}
	
	/**
	 * servicedata is not set by the constructor and stays null until assigned.
	 */
	public static class FilteredUsersInfo
	{
	    public FilteredUsersInfo()
	    {
	        this.filtereduserinfo = new FilteredUser[]{};
	    }
	
	    /** Array of FilteredUser objects */
	    public FilteredUser[] filtereduserinfo;
	    /** Service data */
	    public ServiceData servicedata;
	}
	
	/**
	 * level starts as an empty string; isfindAlternates is not set here and keeps the Java default
	 * of false.
	 */
	public static class QualificationInfo
	{
	    public QualificationInfo()
	    {
	        this.qualification = null;
	        this.level = "";
	    }
	    
	    /** The Qualification */
	    public ModelObject qualification;
	    /** The Level */
	    public String level;
	    /** Should the Service consider alternate qualifications */
	    public boolean isfindAlternates;
	}
	
	/**
	 * Declares no ServiceException, unlike the other operations here, so callers have no checked
	 * exception to catch.
	 */
	@InputParam(names={ "filteringcriteria" })
	public FilteredUsersInfo filterUsers( FilterCriteria filteringcriteria);
}
