/*
 * Models a user node, holding the user's name and id alongside the display name; find looks the
 * user up by id through the session's User type component.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

public class UserDataModel extends TaskActorDataModel
{
	private static final Logger logger = Logger.getLogger(UserDataModel.class);
	private String m_userName;
	private String m_userId;

	/**
	 * 
	 * @param session
	 * @param fmtName 格式化的用户显示名称
	 */
	public UserDataModel(TCSession session, String fmtName)
	{
		super(session, fmtName);
		// The name and id are parsed back out of the formatted display string.
		m_userName = TCComponentUser.getUserNameFromFormattedString(fmtName);
		m_userId = TCComponentUser.getUserIdFromFormattedString(fmtName);
	}

	public UserDataModel(TCSession session, String userName, String userId)
	{
		// Here the display name is built from the name and id, the reverse of the other
		// constructor.
		super(session, TCComponentUserType.buildUserDisplay(userName, userId));
		m_userName = userName;
		m_userId = userId;
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#find()
	 */
	public TCComponentUser find()
	{
		TCComponentUser ret = null;
		try
		{
			TCComponentUserType typeComponent = getType();
			if (typeComponent != null)
			{
				// Any failure is logged and leaves the result null, as does a missing type
				// component.
				ret = typeComponent.find(m_userId);
			}
		}
		catch (Exception nff)
		{
			logger.error("TCException :" + nff);
		}
		return ret;
	}
	
	public TCComponentUserType getType()
	{
		TCComponentUserType userComponent = null;
		try
		{
			// Fetched from the session on each call rather than stored.
			userComponent = (TCComponentUserType) getTcSession().getTypeComponent("User");
		}
		catch (TCException e)
		{
			logger.error("Exception::getUserTypeComponent", e);
		}
		return userComponent;
	}

	public boolean isUser()
	{
		return true;
	}
}
