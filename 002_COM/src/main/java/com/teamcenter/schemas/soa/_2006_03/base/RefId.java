/*
 * Wraps a single UID string used to refer to an object.
 */
package com.teamcenter.schemas.soa._2006_03.base;

public class RefId
{
    protected String uid;

    public String getUid()
    {
        return uid;
    }

    public void setUid(String string)
    {
        this.uid = string;
    }
}
