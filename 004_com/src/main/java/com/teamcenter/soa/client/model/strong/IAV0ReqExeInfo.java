/*
 * Gives typed access to the properties of a workspace object. String properties go through
 * getStringValue. Single references go through getModelObjectValue and are cast to a revision,
 * part or item class, except iav0TestExec, which stays a ModelObject. The two list properties
 * return getModelObjectArrayValue uncast, so their elements are plain ModelObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "IAV0ReqExeInfo" business object.
 */
public class IAV0ReqExeInfo extends WorkspaceObject
{
    /**
     * Forwards type and uid to the WorkspaceObject constructor.
     */
    public IAV0ReqExeInfo( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * String-valued, unlike the reference property iav0NeutralInstru read further down.
     */
    public String get_iav0NeutInstruAbsOccID() throws NotLoadedException
    {
        return getPropertyObject( "iav0NeutInstruAbsOccID" ).getStringValue();
    }


    public String get_iav0ChannelNum() throws NotLoadedException
    {
        return getPropertyObject( "iav0ChannelNum" ).getStringValue();
    }


    public String get_iav0NeutInstruAxis() throws NotLoadedException
    {
        return getPropertyObject( "iav0NeutInstruAxis" ).getStringValue();
    }


    /**
     * The cast throws ClassCastException if the referenced object is not an
     * IAV0MeasureReqmtRevision; a null reference passes through the cast unchanged.
     */
    public IAV0MeasureReqmtRevision get_iav0MeasureReqmt() throws NotLoadedException
    {
        return (IAV0MeasureReqmtRevision) getPropertyObject( "iav0MeasureReqmt" ).getModelObjectValue();
    }


    /**
     * Reads a different property, iav0DefiningReqmt, but casts to the same revision class as
     * get_iav0MeasureReqmt.
     */
    public IAV0MeasureReqmtRevision get_iav0DefiningReqmt() throws NotLoadedException
    {
        return (IAV0MeasureReqmtRevision) getPropertyObject( "iav0DefiningReqmt" ).getModelObjectValue();
    }


    public IAV0TestProcedurRevision get_iav0TestProc() throws NotLoadedException
    {
        return (IAV0TestProcedurRevision) getPropertyObject( "iav0TestProc" ).getModelObjectValue();
    }


    /**
     * Cast to the general ItemRevision class, so any ItemRevision subclass is accepted.
     */
    public ItemRevision get_iav0NeutralInstru() throws NotLoadedException
    {
        return (ItemRevision) getPropertyObject( "iav0NeutralInstru" ).getModelObjectValue();
    }


    public IAV0CalibDataRevision get_iav0CalibData() throws NotLoadedException
    {
        return (IAV0CalibDataRevision) getPropertyObject( "iav0CalibData" ).getModelObjectValue();
    }


    /**
     * No cast is applied, so callers must test the concrete type themselves.
     */
    public ModelObject get_iav0TestExec() throws NotLoadedException
    {
        return getPropertyObject( "iav0TestExec" ).getModelObjectValue();
    }


    public PhysicalPart get_iav0PhysInstru() throws NotLoadedException
    {
        return (PhysicalPart) getPropertyObject( "iav0PhysInstru" ).getModelObjectValue();
    }


    /**
     * The property name is capitalised, unlike the lower-case iav0 names, and the literal must
     * match it exactly.
     */
    public ModelObject[] get_IAV0DataTL() throws NotLoadedException
    {
        return getPropertyObject( "IAV0DataTL" ).getModelObjectArrayValue();
    }


    public ModelObject[] get_IAV0ReportTL() throws NotLoadedException
    {
        return getPropertyObject( "IAV0ReportTL" ).getModelObjectArrayValue();
    }


    /**
     * The serial number is held as its own String property, next to the iav0PhysInstru reference.
     */
    public String get_iav0PhysInstruSerialNum() throws NotLoadedException
    {
        return getPropertyObject( "iav0PhysInstruSerialNum" ).getStringValue();
    }
}
