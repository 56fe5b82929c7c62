package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_TransfPolTbl Business Object.
 * 
 *
 */
public class DC_TransfPolTbl extends TableProperties
{
    /**
    * DC_TransfPolTbl constructor. This constructor is used internally to instantiate an
    * object of type DC_TransfPolTbl that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_TransfPolTbl(Type type, String uid)
    {
        // Forwards type and UID only; this class adds no local state.
        super(type, uid);
    }

    /**
    * Property tpUserAction is initialized for this object. 
    * @return Property tpUserAction as a String
    */
    public String get_tpUserAction() throws NotLoadedException
    {
        return getPropertyObject("tpUserAction").getStringValue();
    }
    /**
    * Property tpToolName is initialized for this object. 
    * @return Property tpToolName as a String
    */
    public String get_tpToolName() throws NotLoadedException
    {
        return getPropertyObject("tpToolName").getStringValue();
    }
    /**
    * Property tpStyleSheet is initialized for this object. 
    * @return Property tpStyleSheet as a String
    */
    public String get_tpStyleSheet() throws NotLoadedException
    {
        return getPropertyObject("tpStyleSheet").getStringValue();
    }
    /**
    * Property tpProcedure is initialized for this object. 
    * @return Property tpProcedure as a String
    */
    public String get_tpProcedure() throws NotLoadedException
    {
        // tpProcedure and tpToolName are read separately from ctm0ProcedureTagref and
        // ctm0ToolTagref. Nothing here keeps a name and its reference in step.
        return getPropertyObject("tpProcedure").getStringValue();
    }
    /**
    * Property ctm0ProcedureTagref is initialized for this object. 
    * @return Property ctm0ProcedureTagref as a DC_ProcedureRevision
    */
    public DC_ProcedureRevision get_ctm0ProcedureTagref() throws NotLoadedException
    {
        // These casts throw ClassCastException when the reference is of another type. A null
        // reference passes the cast.
        return (DC_ProcedureRevision)getPropertyObject("ctm0ProcedureTagref").getModelObjectValue();
    }
    /**
    * Property ctm0ToolTagref is initialized for this object. 
    * @return Property ctm0ToolTagref as a DC_TrnTool
    */
    public DC_TrnTool get_ctm0ToolTagref() throws NotLoadedException
    {
        return (DC_TrnTool)getPropertyObject("ctm0ToolTagref").getModelObjectValue();
    }
}
