package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCCObject;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * The TCComponentCCObjectType class is the client representation of a CC object type.
 */
public class TCComponentCCObjectType extends TCComponentType
{
    /**
     * Creates a new CC object.
     * 
     * @param objectName
     *            Name of the element.
     * @param objectID
     *            ID of the element.
     * @param objectDescription
     *            Description of the element.
     * @return The newly created <code>TCComponentCCObject</code> object.
     * @throws TCException
     */
    public TCComponentCCObject create(String objectName, String objectID, String objectDescription) throws TCException
    {
        StringHolder outObject = new StringHolder();
        StringHolder outObjectUID = new StringHolder();

        ICCTCCObject stub = (ICCTCCObject) getStub();
        try
        {
            // The server takes the ID first and then the name, which is not the order of this
            // method's parameters.
            stub.create(objectID, objectName, objectDescription, outObject, outObjectUID);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        return (TCComponentCCObject) TCComponentType.getTCComponent(outObject, outObjectUID);
    }

    /**
     * Creates a copy of the CC object with a new name and description.
     * 
     * @param sourceObj
     *            The object to copy.
     * @param objectName
     *            Name of the copy.
     * @param objectDescription
     *            Description of the copy.
     * @return The newly created <code>TCComponentCCObject</code> object.
     * @throws TCException
     */
    TCComponentCCObject saveAs(TCComponentCCObject sourceObj, String objectName, String objectDescription) throws TCException
    {
        StringHolder outUID = new StringHolder();

        ICCTCCObject stub = (ICCTCCObject) getStub();
        try
        {
            // The copy comes back as a bare UID and is resolved together with this type's UID.
            stub.saveAs(sourceObj.getUid(), objectName, objectDescription, outUID);
            // This lookup sits inside the try block, so a failure here is also converted by
            // handleException.
            return (TCComponentCCObject) getComponentManager().getTCComponentGivenUid(outUID.value, this.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

    }

}
