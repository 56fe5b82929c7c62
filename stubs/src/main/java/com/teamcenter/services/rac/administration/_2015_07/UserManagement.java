package com.teamcenter.services.rac.administration._2015_07;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentUser;
import java.util.Map;

/**
 * Stand-in for UserManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface UserManagement
{
    public class CreateOrUpdateUserInputs
    {
        public Object defaultGroup;
        public String password = "";
        public String person = "";
        public Map<String, String> userAddlPropertyMap;
        public String userId = "";
        public Map<String, String[]> userPropertyMap;
    }

    public class CreateOrUpdateUserResponse
    {
        public ServiceData serviceData;
        public java.util.Map<String, UserManagement.UserObjectStructure> userObjectMap = new java.util.HashMap<String, UserManagement.UserObjectStructure>();
    }

    public class UserObjectStructure
    {
        public TCComponentUser user;
    }
}
