package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTWolfObject;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * The type of the objects that stand for an object of another application (object links and proxy
 * links). Creation and updates go to the server through the type's stub.
 */
public class TCComponentWolfObjectType extends TCComponentType
{
    public TCComponentWolfObjectType()
    {
    }

    /**
     * Creates the proxy link of the object objectId of the application appGuid.
     */
    public TCComponentWolfObject create(String appGuid, String objectId, String appType)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTWolfObject stub = (ICCTWolfObject)(Object)getStub();
            stub.create(appGuid, objectId, appType, uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentWolfObject)getTCComponent(uid, typeUid);
    }

    /**
     * Creates the object link of the object objectId of the application appGuid, with its name,
     * description and icon.
     */
    public TCComponentWolfObject create(String appGuid, String objectId, String name, String desc, String iconUrl,
            String appType)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTWolfObject stub = (ICCTWolfObject)(Object)getStub();
            stub.create(appGuid, objectId, name, desc, iconUrl, appType, uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentWolfObject)getTCComponent(uid, typeUid);
    }

    /**
     * Sets the given name/value pairs on the proxy and refreshes it.
     */
    void updateProxy(TCComponentWolfObject proxy, String[][] values)
        throws TCException
    {
        try
        {
            ICCTWolfObject stub = (ICCTWolfObject)(Object)getStub();
            stub.updateProxy(proxy.getUid(), values);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        proxy.refresh();
        proxy.fireComponentChangeEvent();
    }

    /**
     * The objects that comply with the given object through trace links.
     */
    TCComponent[] getComplyingTrace(TCComponentWolfObject object)
        throws TCException
    {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typeUids = new uidSeqValue_uHolder();
        try
        {
            ICCTWolfObject stub = (ICCTWolfObject)(Object)getStub();
            stub.getComplyingTrace(object.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return getTCComponents(uids, typeUids);
    }
}
