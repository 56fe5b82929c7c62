package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;
import java.util.Vector;

/**
 * Stand-in for ICCTUser of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTUser extends ICCT
{
    public ICCTUser(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void activateUser(String string) throws ICCTException
    {
        invoke("activateUser", new Object[] { string });
    }

    public void changePassword(String string, String string1, String string2) throws ICCTException
    {
        invoke("changePassword", new Object[] { string, string1, string2 });
    }

    public void checkPassword(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("checkPassword", new Object[] { string, string1, booleanHolder });
    }

    public void create(String string, String string1, String string2, String string3, int int4, String string5, String string6, int int7, String string8, String string9, String string10, String string11, StringHolder stringHolder, StringHolder stringHolder13) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, int4, string5, string6, int7, string8, string9, string10, string11, stringHolder, stringHolder13 });
    }

    public void deactivateUser(String string, String string1, String string2) throws ICCTException
    {
        invoke("deactivateUser", new Object[] { string, string1, string2 });
    }

    public void deleteUser(String string, String string1, String string2) throws ICCTException
    {
        invoke("deleteUser", new Object[] { string, string1, string2 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getGroupMembers(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getGroupMembers", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getMappedUserAttrList(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getMappedUserAttrList", new Object[] { stringSeqValueHolder });
    }

    public void getQueries(String string, int int1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getQueries", new Object[] { string, int1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getSurrogatesInfo(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("getSurrogatesInfo", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, stringSeqValueHolder, stringSeqValueHolder4 });
    }

    public void getUserAndIconIdListByUser(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder3, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getUserAndIconIdListByUser", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2, stringSeqValueHolder3, longSeqValueHolder });
    }

    public Vector getUserInformation(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4, StringHolder stringHolder5, StringHolder stringHolder6, StringHolder stringHolder7, StringHolder stringHolder8) throws ICCTException
    {
        return (Vector) invoke("getUserInformation", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4, stringHolder5, stringHolder6, stringHolder7, stringHolder8 });
    }

    public void getUserList(String string, String string1, String string2, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("getUserList", new Object[] { string, string1, string2, stringSeqValueHolder, stringSeqValueHolder4 });
    }

    public void getUserListByGroup(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2) throws ICCTException
    {
        invoke("getUserListByGroup", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2 });
    }

    public void getUserListByRole(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2) throws ICCTException
    {
        invoke("getUserListByRole", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2 });
    }

    public void getUserListByUser(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2) throws ICCTException
    {
        invoke("getUserListByUser", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2 });
    }

    public void initializeUser(String string, String string1, String string2, String string3, String string4, String string5, String string6, String string7) throws ICCTException
    {
        invoke("initializeUser", new Object[] { string, string1, string2, string3, string4, string5, string6, string7 });
    }

    public void removeSurrogate(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("removeSurrogate", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void resetLastLoginTime(String string) throws ICCTException
    {
        invoke("resetLastLoginTime", new Object[] { string });
    }

    public void setDefaultGroup(String string, String string1) throws ICCTException
    {
        invoke("setDefaultGroup", new Object[] { string, string1 });
    }

    public void setDefaultLocalVolume(String string, String string1) throws ICCTException
    {
        invoke("setDefaultLocalVolume", new Object[] { string, string1 });
    }

    public void setDefaultVolume(String string, String string1) throws ICCTException
    {
        invoke("setDefaultVolume", new Object[] { string, string1 });
    }

    public void setOSUserName(String string, String string1) throws ICCTException
    {
        invoke("setOSUserName", new Object[] { string, string1 });
    }

    public void setPerson(String string, String string1) throws ICCTException
    {
        invoke("setPerson", new Object[] { string, string1 });
    }

    public void setSurrogates(String string, String[] strings, String[] strings2, String[] strings3) throws ICCTException
    {
        invoke("setSurrogates", new Object[] { string, strings, strings2, strings3 });
    }

    public void setUserID(String string, String string1) throws ICCTException
    {
        invoke("setUserID", new Object[] { string, string1 });
    }
}
