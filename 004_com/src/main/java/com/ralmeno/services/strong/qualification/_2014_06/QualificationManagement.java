/*
 * Declares six remote operations for managing qualifications: creating and updating them,
 * appending and removing named levels, and assigning and removing user qualifications. Each takes
 * an array of records under its own input name and returns only service data, with no typed
 * output. Level append and removal share QualificationLevelInfo, and updates reuse the creation
 * record nested inside UpdateQualificationInfo.
 */
package com.ralmeno.services.strong.qualification._2014_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0Qualification;
import com.teamcenter.soa.client.model.strong.User;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace(value = "http://ralmeno.com/Schemas/Qualification/2014-06/QualificationManagement")
public interface QualificationManagement {

	@InputParam(names = "qualificationLevelInfo")
	ServiceData appendQualificationLevel(QualificationLevelInfo[] inputs);

	@InputParam(names = "assignUserQualificationInfo")
	ServiceData assignUserQualification(AssignUserQualificationInfo[] inputs);

	@InputParam(names = "qualificationInfo")
	ServiceData createQualification(ManageQualificationInfo[] inputs);

	@InputParam(names = "qualificationLevelInfo")
	ServiceData removeQualificationLevel(QualificationLevelInfo[] inputs);

	@InputParam(names = "removeUserQualificationInfo")
	ServiceData removeUserQualification(RemoveUserQualificationInfo[] inputs);

	@InputParam(names = "updateQualificationInfo")
	ServiceData updateQualification(UpdateQualificationInfo[] inputs);

	public class AssignUserQualificationInfo {
		public AssignUserQualificationInfo() {
			this.qualification = null;
			this.user = null;
			this.levelName = "";
		}

		public User user;
		public Fnd0Qualification qualification;
		public String levelName;
		/**
		 * effectiveDate and expiryDate are not set by the constructor, so both start null.
		 */
		public Calendar effectiveDate;
		public Calendar expiryDate;
	}

	public class ManageQualificationInfo {
		public ManageQualificationInfo() {
			this.qualificationName = "";
			this.description = "";
			this.qualificationLevels = new String[0];
		}

		public String qualificationName;
		public String description;
		public String[] qualificationLevels;
		/**
		 * Not set by the constructor, so it defaults to false.
		 */
		public boolean isExpiryDateRequired;

	}

	public class QualificationLevelInfo {
		public QualificationLevelInfo() {
			this.qualification = null;
			this.levelName = "";
		}

		public Fnd0Qualification qualification;
		public String levelName;

	}

	public class RemoveUserQualificationInfo {
		public RemoveUserQualificationInfo() {
			this.qualification = null;
			this.user = null;
		}

		public User user;
		public Fnd0Qualification qualification;

	}

	public class UpdateQualificationInfo {
		public UpdateQualificationInfo() {
			this.qualification = null;
			// Starts with a fresh ManageQualificationInfo whose name and description are empty
			// strings and whose level list is empty, so callers can fill its fields directly
			// without creating it.
			this.qualificationInfo = new ManageQualificationInfo();
		}

		public Fnd0Qualification qualification;
		public ManageQualificationInfo qualificationInfo;
	}
}
