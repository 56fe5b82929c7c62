package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSubscriptionManagerService of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSubscriptionManagerService extends ICCT
{
    public ICCTSubscriptionManagerService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTSubscriptionManagerService(Connection connection)
    {
        super(connection, "SubscriptionManagerService", null);
    }

    public void askConditions(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("askConditions", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2, stringSeqValueHolder3, stringSeqValueHolder4 });
    }

    public void askEventHandler(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askEventHandler", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askEventType(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askEventType", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askExecutionTime(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askExecutionTime", new Object[] { string, stringHolder });
    }

    public void askExpirationDate(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askExpirationDate", new Object[] { string, stringHolder });
    }

    public void askHandlerParameters(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askHandlerParameters", new Object[] { string, stringSeqValueHolder });
    }

    public void askSubscriber(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askSubscriber", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askTarget(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askTarget", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void disable() throws ICCTException
    {
        invoke("disable", new Object[] {});
    }

    public void enable() throws ICCTException
    {
        invoke("enable", new Object[] {});
    }

    public void findSubscription(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("findSubscription", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void isEnabled(BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isEnabled", new Object[] { booleanHolder });
    }

    public void isSubscriptionValid(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isSubscriptionValid", new Object[] { string, booleanHolder });
    }

    public void listSubscriptions(String string, String string1, String string2, String string3, String string4, String string5, boolean boolean6, String string7, String string8, boolean boolean9, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("listSubscriptions", new Object[] { string, string1, string2, string3, string4, string5, boolean6, string7, string8, boolean9, uidSeqValueHolder });
    }

    public void modifySubscription(String string, String string1, String string2, String string3, String string4, String string5, String string6, stringSeqValue_u stringSeqValue, int int8, stringSeqValue_u stringSeqValue9, stringSeqValue_u stringSeqValue10, stringSeqValue_u stringSeqValue11, stringSeqValue_u stringSeqValue12) throws ICCTException
    {
        invoke("modifySubscription", new Object[] { string, string1, string2, string3, string4, string5, string6, stringSeqValue, int8, stringSeqValue9, stringSeqValue10, stringSeqValue11, stringSeqValue12 });
    }

    public void setConditions(String string, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue2, stringSeqValue_u stringSeqValue3, stringSeqValue_u stringSeqValue4) throws ICCTException
    {
        invoke("setConditions", new Object[] { string, stringSeqValue, stringSeqValue2, stringSeqValue3, stringSeqValue4 });
    }

    public void setEventHandler(String string, String string1) throws ICCTException
    {
        invoke("setEventHandler", new Object[] { string, string1 });
    }

    public void setEventType(String string, String string1) throws ICCTException
    {
        invoke("setEventType", new Object[] { string, string1 });
    }

    public void setExecutionTime(String string, String string1) throws ICCTException
    {
        invoke("setExecutionTime", new Object[] { string, string1 });
    }

    public void setExpirationDate(String string, String string1) throws ICCTException
    {
        invoke("setExpirationDate", new Object[] { string, string1 });
    }

    public void setHandlerParameters(String string, stringSeqValue_u stringSeqValue) throws ICCTException
    {
        invoke("setHandlerParameters", new Object[] { string, stringSeqValue });
    }

    public void setSubscriber(String string, String string1) throws ICCTException
    {
        invoke("setSubscriber", new Object[] { string, string1 });
    }

    public void setTarget(String string, String string1) throws ICCTException
    {
        invoke("setTarget", new Object[] { string, string1 });
    }

    public void subscribe(String string, String string1, String string2, String string3, String string4, String string5, stringSeqValue_u stringSeqValue, int int7, stringSeqValue_u stringSeqValue8, stringSeqValue_u stringSeqValue9, stringSeqValue_u stringSeqValue10, stringSeqValue_u stringSeqValue11, StringHolder stringHolder, StringHolder stringHolder13) throws ICCTException
    {
        invoke("subscribe", new Object[] { string, string1, string2, string3, string4, string5, stringSeqValue, int7, stringSeqValue8, stringSeqValue9, stringSeqValue10, stringSeqValue11, stringHolder, stringHolder13 });
    }

    public void unsubscribe(String string) throws ICCTException
    {
        invoke("unsubscribe", new Object[] { string });
    }

    public void userHasModifyDeleteAccess(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("userHasModifyDeleteAccess", new Object[] { string, booleanHolder });
    }
}
