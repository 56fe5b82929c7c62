/*
 * Models a member under a role node in the organization tree and resolves it to a Teamcenter user.
 * When the role's parent is a group, the group and role are looked up, and the user comes from the
 * single group member holding that role in that group. Otherwise the display name is split at its
 * last slash, and the part after it is recorded as a login id and looked up through a user model.
 * Any exception is logged and the result is null.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class GroupMemberDataModel extends TaskActorDataModel 
{

	private static final Logger logger= Logger.getLogger(GroupMemberDataModel.class);
	private String actualUserName = null;
	
	public GroupMemberDataModel(TCSession session,String name) 
	{
		super(session,name);
	}
	
	/**
	 * For Group Member, the find returns a user not a group member.
	 */
	public TCComponent find()
	{
		TCComponentUser co = null;;
		try 
		{
			TCComponentGroup groupObj;
			TCComponent roleObj = null;
			
			TCComponentGroupMember[] cgmArray = null;
			TCComponentGroupMemberType type = this.getType();
			// The parent must be a role model. Any other parent type, or a null parent, throws
			// inside the try, and the catch below turns that into a null result.
			RoleDataModel myRole = (RoleDataModel)this.getParent();
			
			if(myRole.getParent().isGroup())
			{					
				//User's group and role.
				groupObj = ((GroupDataModel)myRole.getParent()).find();
				roleObj = myRole.find();
				
				if(type != null)
				{
					cgmArray = type.findByRole((TCComponentRole)roleObj, groupObj);
					// No match or several matches leave the result null, so only an unambiguous
					// member yields a user.
					if(cgmArray != null && cgmArray.length == 1)
					{
						co = cgmArray[0].getUser();
					}
				}
			}
			else 
			{
				//If it is only user
				String userIdAndCompany = this.getDisplayName();	
				// Example: a display name "a/b1" gives slashPos 1 and login id "b1". A name
				// without any slash looks nothing up and returns null.
				int slashPos = userIdAndCompany.lastIndexOf("/",userIdAndCompany.length());
				
				if(slashPos > -1) // found
				{
					String userLoginId = userIdAndCompany.substring(slashPos+1, userIdAndCompany.length());
					// Stored before the lookup, so getActualUserName returns the login id even
					// when no user is found.
					setActualUserName(userLoginId);
					UserDataModel userModel = new UserDataModel(this.getTcSession(), userLoginId);
					co = userModel.find();
				}	
				
			}
		} catch (Exception e) 
		{			
			logger.error("TCException :" + e);
		}		
		
	   return co;
	}

	@Override
	public TCComponentGroupMemberType getType() 
	{
		TCComponentGroupMemberType type = null;
		try
		{
			type = (TCComponentGroupMemberType)this.getTcSession().getTypeComponent("GroupMember");
		}
		catch(TCException e)
		{
			logger.error("Exception::getGroupMemberTypeComponent", e);
		}
		return type;
	}

	@Override
	public boolean isGroupMember() 
	{	
		return true;
	}
	
	public Image getImage()
	{
		Image returnVal = null;
		
		return returnVal;
	}

	public String getActualUserName() {
		return actualUserName;
	}

	public void setActualUserName(String actualUserName) {
		this.actualUserName = actualUserName;
	}
}
