package com.ralmeno.services.loose.qualification._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace(value = "http://ralmeno.com/Schemas/Qualification/2014-06/QualificationManagement")
public interface QualificationManagement
{

	  /**
	   * Creates new qualifications.
	   * 
	   * @param qualificationInfo Initial information required to create the new qualifications:
	   *            qualification name, description, whether an expiry date is required and the
	   *            qualification levels.
	   * @return ServiceData The <code>ServiceData</code> containing the created qualification objects and error stack if any
	   */
	  @InputParam(names = { "qualificationInfo" })
	  public ServiceData createQualification(ManageQualificationInfo[] qualificationInfo);

	  /**
	   * Updates qualification characteristics, such as name, description, expiry date required, qualification levels
	   * list etc.
	   * 
	   * @param updateQualificationInfo the qualifications to modify and their new information.
	   * @return ServiceData The <code>ServiceData</code> containing the modified qualification objects and error stack if
	   *         any
	   */
	  @InputParam(names = { "updateQualificationInfo" })
	  public ServiceData updateQualification(UpdateQualificationInfo[] updateQualificationInfo);

	  /**
	   * Appends the given levels to the qualification level list.
	   * 
	   * @param qualificationLevelInfo the qualifications and the level names to append.
	   * @return ServiceData The <code>ServiceData</code> containing the modified qualification objects and error stack if
	   *         any
	   */
	  @InputParam(names = { "qualificationLevelInfo" })
	  public ServiceData appendQualificationLevel(QualificationLevelInfo[] qualificationLevelInfo);

	  /**
	   * Removes the given levels from the qualification level list.
	   * 
	   * @param qualificationLevelInfo the qualifications and the level names to remove.
	   * @return ServiceData The <code>ServiceData</code> containing the modified qualification objects and error stack if
	   *         any
	   */
	  @InputParam(names = { "qualificationLevelInfo" })
	  public ServiceData removeQualificationLevel(QualificationLevelInfo[] qualificationLevelInfo);

	  /**
	   * Assigns qualifications to users.
	   * 
	   * @param assignUserQualificationInfo the users, qualifications, levels and effective and expiry dates.
	   * @return ServiceData The <code>ServiceData</code> containing the modified objects and error stack if any
	   */
	  @InputParam(names = { "assignUserQualificationInfo" })
	  public ServiceData assignUserQualification(AssignUserQualificationInfo[] assignUserQualificationInfo);
  
	  /**
	   * Removes qualifications from users.
	   * 
	   * @param removeUserQualificationInfo the users and the qualifications to remove from them.
	   * @return ServiceData The <code>ServiceData</code> containing the modified objects and error stack if any
	   */
	  @InputParam(names = { "removeUserQualificationInfo" })
	  public ServiceData removeUserQualification(RemoveUserQualificationInfo[] removeUserQualificationInfo);
  
	  /**
	   * Pairs the qualification to modify with its new information. The new information starts as
	   * a default ManageQualificationInfo: empty strings, no levels, and expiry not required.
	   */
	  public static class UpdateQualificationInfo
	  {
		  public ModelObject qualification;
		  public ManageQualificationInfo qualificationInfo;
		  public UpdateQualificationInfo()
		  {
			  // Stays null until the caller sets it.
			  this.qualification = null;
			  this.qualificationInfo = new ManageQualificationInfo();
		  }
	  }
	  
	  public static class ManageQualificationInfo
	  {
		  public String qualificationName;
		  public String description;
		  /**
		   * The constructor does not set this, so it defaults to false.
		   */
		  public boolean isExpiryDateRequired;
		  public String[] qualificationLevels;
		  public ManageQualificationInfo()
		  {
			  this.qualificationName = "";
			  this.description = "";
			  // The level list starts empty, not null.
			  this.qualificationLevels = new String[0];
		  }
	  }
	  
	  /**
	   * Holds a single level name, so appending or removing several levels on one qualification
	   * takes one entry per level.
	   */
	  public static class QualificationLevelInfo
	  {
		  public ModelObject qualification;
		  public String levelName;
		  public QualificationLevelInfo()
		  {
			  this.qualification = null;
			  this.levelName = "";
		  }
	  }
	  
	  public static class AssignUserQualificationInfo
	  {
		  public ModelObject user;
		  public ModelObject qualification;
		  public String levelName;
		  /**
		   * The constructor sets neither date, so both stay null unless the caller assigns them.
		   */
		  public Calendar effectiveDate;
		  public Calendar expiryDate;
		  public AssignUserQualificationInfo()
		  {
			  this.user = null;
			  this.qualification = null;
			  this.levelName = "";
		  }
	  }
	  
	  /**
	   * Names only the user and the qualification. No level is given, unlike in assignment.
	   */
	  public static class RemoveUserQualificationInfo
	  {
		  public ModelObject user;
		  public ModelObject qualification;
		  public RemoveUserQualificationInfo()
		  {
			  this.user = null;
			  this.qualification = null;
		  }
	  }
}
