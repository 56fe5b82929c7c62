package com.teamcenter.rac.imm;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;

/**
 * The logged-in session for the materials part's tests. HDSMdsUtility keeps the first session it finds, and the
 * shared test JVM logs in anew after another test class has logged out: the helper's session is the current one.
 */
public final class ImmTestSession
{
    private ImmTestSession()
    {
    }

    public static Object current() throws Exception
    {
        Object session = RunningClient.session();
        Field cached = RunningClient.type("com.teamcenter.rac.imm.helper.HDSMdsUtility").getDeclaredField("session");
        cached.setAccessible(true);
        cached.set(null, session);
        return session;
    }

    /** @return the objects of the type whose property matches the value, as the materials part queries them */
    public static Object[] query(String property, String value, String type) throws Exception
    {
        return (Object[]) RunningClient.type("com.teamcenter.rac.imm.helper.HDSMdsUtility")
                .getMethod("queryTCObjects", String.class, String.class, String.class, String.class, int.class)
                .invoke(null, property, "==", value, type, -1);
    }
}
