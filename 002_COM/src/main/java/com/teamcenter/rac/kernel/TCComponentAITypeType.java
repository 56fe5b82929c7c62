package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppInterfaceType;
import com.teamcenter.soaictstubs.StringHolder;

/**
 *  Type component for {@link TCComponentAIType}, used to create new Application Interface Types.
 */
public class TCComponentAITypeType extends TCComponentType
{

    public TCComponentAITypeType()
    {
    }

    /**
     *  Creates a new application interface type with the given name and type.
     *  @return the application interface type created.  
     */
	public TCComponentAIType create(String name, String type)throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder classname = new StringHolder();
        ICCTAppInterfaceType stub = (ICCTAppInterfaceType)getStub();
        try
        {
            // The stub fills uid and classname as out parameters. These are needed to build the
            // client-side component below.
            stub.create( name,type, uid, classname);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentAIType tcComponentAIType = (TCComponentAIType)getTCComponent(uid, classname);
        // The create event fires only after the component exists, so listeners receive the new
        // object.
        tcComponentAIType.fireComponentCreateEvent();
        return tcComponentAIType;
    }
}
