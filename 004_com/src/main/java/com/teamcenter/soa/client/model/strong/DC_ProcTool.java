package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the DC_ProcTool Business Object.
 * 
 *
 */
public class DC_ProcTool extends DC_Tool
{
    /**
    * DC_ProcTool constructor. This constructor is used internally to instantiate an
    * object of type DC_ProcTool that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public DC_ProcTool(Type type, String uid)
    {
        // Forwards type and UID only; this class adds no local state.
        super(type, uid);
    }

    /**
    * Property grphcPrioReference is initialized for this object. 
    * @return Property grphcPrioReference as a String
    */
    public String get_grphcPrioReference() throws NotLoadedException
    {
        // The string form is read separately from ctm0GraphicPriorityTagref. Nothing here keeps
        // the two in step.
        return getPropertyObject("grphcPrioReference").getStringValue();
    }
    /**
    * Property toolDlGraphics is initialized for this object. 
    * @return Property toolDlGraphics as a boolean
    */
    public boolean get_toolDlGraphics() throws NotLoadedException
    {
        // The three toolDl flags are independent booleans, each read on its own. Because they are
        // primitives, none of them can report an unset value as null.
        return getPropertyObject("toolDlGraphics").getBoolValue();
    }
    /**
    * Property toolDlSchema is initialized for this object. 
    * @return Property toolDlSchema as a boolean
    */
    public boolean get_toolDlSchema() throws NotLoadedException
    {
        return getPropertyObject("toolDlSchema").getBoolValue();
    }
    /**
    * Property toolDlStyleSheet is initialized for this object. 
    * @return Property toolDlStyleSheet as a boolean
    */
    public boolean get_toolDlStyleSheet() throws NotLoadedException
    {
        return getPropertyObject("toolDlStyleSheet").getBoolValue();
    }
    /**
    * Property toolProcInstr is initialized for this object. 
    * @return Property toolProcInstr as a String
    */
    public String get_toolProcInstr() throws NotLoadedException
    {
        return getPropertyObject("toolProcInstr").getStringValue();
    }
    /**
    * Property ctm0GraphicPriorityTagref is initialized for this object. 
    * @return Property ctm0GraphicPriorityTagref as a DCt_GraphicPriority
    */
    public DCt_GraphicPriority get_ctm0GraphicPriorityTagref() throws NotLoadedException
    {
        // Cast to DCt_GraphicPriority. Another type throws ClassCastException, and null passes the
        // cast.
        return (DCt_GraphicPriority)getPropertyObject("ctm0GraphicPriorityTagref").getModelObjectValue();
    }
}
