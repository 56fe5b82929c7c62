/*
 * Typed view of a structure context that reads four named properties: a file reference cast to
 * ImanFile, two strings and one int. Each getter reads its property again on every call, because
 * nothing is cached in this class.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cba0PMMStructureContext extends VisStructureContext
{

    public Cba0PMMStructureContext( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for cba0plmxml_file
    public ImanFile get_cba0plmxml_file() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cba0plmxml_file").getModelObjectValue();
        // A null reference passes the cast, and an object of another class throws
        // ClassCastException.
        ImanFile value = (ImanFile)mo;
        return value;
    }
    //Getter for cba0pmm_service_name
    public String get_cba0pmm_service_name() throws NotLoadedException
    {
        String value = getPropertyObject("cba0pmm_service_name").getStringValue();
        return value;
    }
    //Getter for cba0snapshot_type
    public int get_cba0snapshot_type() throws NotLoadedException
    {
        // The value is read as a primitive int with no mapping or check applied.
        int value = getPropertyObject("cba0snapshot_type").getIntValue();
        return value;
    }
    //Getter for cba0context_name
    public String get_cba0context_name() throws NotLoadedException
    {
        String value = getPropertyObject("cba0context_name").getStringValue();
        return value;
    }

}
