package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCCObject;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Represents a type of Change Control object.
 */
public class TCComponentCCObjectType extends TCComponentType
{
    public TCComponentCCObjectType()
    {
    }

    /**
     * Creates a change control object.
     * 
     * @param typename 
     *            The name of the type of object to create.
     * @param name
     *            The name or ID of the object.
     * @param description
     *            The description of the object.
     * @return The new ChangeControl object.
     */
    public TCComponentCCObject create(String typename, String name, String description) throws TCException {
        // The server fills both holders with the new object's UID and class name; they are read
        // only after the call returns normally.
        StringHolder    puidHolder      = new StringHolder();
        StringHolder    clNameHolder    = new StringHolder();

        ICCTCCObject stub = (ICCTCCObject) getStub();
        try {
            stub.create( name, typename, description, puidHolder, clNameHolder );
        }
        catch( Exception e)
        {
            // Any stub failure reaches the caller as the TCException built by handleException, so
            // the holders are never read.
            throw TCComponent.handleException(e);            
        }
        return (TCComponentCCObject) getTCComponent(puidHolder, clNameHolder );
    }

    /**
     * Saves an object as another object.
     * 
     * @param object
     *            The object to be used when creating the new object.
     * @param name
     *            The name or id of the object.
     * @param description
     *            The description of the object.
     * 
     * @return The new TCComponentCCObject
     * 
     */
    TCComponentCCObject saveAs(TCComponentCCObject object, String name, String description)
            throws TCException
    {

        // The server returns only a UID here, so the component is resolved through the component
        // manager instead of from a class name.
        StringHolder uidHolder = new StringHolder();
        ICCTCCObject stub = (ICCTCCObject) getStub();
        try
        {
            stub.saveAs(object.getUid(), name, description, uidHolder);
            TCComponentManager manager = getComponentManager();
            return (TCComponentCCObject) manager.getTCComponentGivenUid(uidHolder.value, getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

}
