/*
 * Holds one user session's user name, person name, node name and login date. It also indexes the
 * same four values by the POM_SESSION_* keys, so callers can fetch several of them at once by key
 * name through getProperties. Values are fixed at construction, so the getters and the key map
 * always agree.
 */
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;

public class ListUsersInfo {

    private final String userName;
    private final String personName;
    private final String nodeName;
    private final String loginDate;
    
    /**
     * Filled once in the constructor; a null argument is stored as a null value under its key.
     */
    private final Map<String, String> hashedStrings = new HashMap<String, String>();

    public static final String POM_SESSION_NODE_NAME = "session_node_name";
    public static final String POM_SESSION_LOGIN_DATE = "session_login_date";
    public static final String POM_SESSION_USER_NAME = "session_user_name";
    public static final String POM_SESSION_PERSON_NAME = "session_person_name";
    
    public ListUsersInfo(String userName, String personName, String nodeName, String loginDate) {
        this.userName = userName;
        this.personName = personName;
        this.nodeName = nodeName;
        this.loginDate = loginDate;
        
        hashedStrings.put(POM_SESSION_USER_NAME, this.userName);
        hashedStrings.put(POM_SESSION_PERSON_NAME, this.personName);
        hashedStrings.put(POM_SESSION_NODE_NAME, this.nodeName);
        hashedStrings.put(POM_SESSION_LOGIN_DATE, this.loginDate);
    }
    
    public String getUserName() {
        return userName;
    }

    public String getPersonName() {
        return personName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getLoginDate() {
        return loginDate;
    }

    /**
     * The result has the same length and order as propertySet, and any name that is not one of the
     * four keys gives null at its index; e.g. {session_user_name, x} yields {userName, null}.
     */
    public String[] getProperties(String[] propertySet) throws Exception {
        String[] returnValues = new String[propertySet.length];
        for (int i = 0; i < propertySet.length; i++) {
            String propertyName = propertySet[i];
            returnValues[i] = hashedStrings.get(propertyName);
        }
        return returnValues;
    }
}
