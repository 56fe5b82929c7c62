package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Prg0AbsPlan</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>prg0Classification
 * <LI>prg0Customer
 * <LI>prg0IsPublished
 * <LI>prg0IsTemplate
 * <LI>prg0LongDescription
 * <LI>prg0Market
 * <LI>prg0PlanCode
 * <LI>prg0ProductLine
 * <LI>prg0PlanId
 * <LI>prg0ParentPlan
 * <LI>prg0State
 * <LI>prg0Platform
 * <LI>prg0PlanRoot
 * <LI>prg0ContentSecurity
 * <LI>prg0TCProject
 * <LI>Prg0Attachment
 * <LI>prg0AllowsChildren
 * <LI>Prg0ProductContent
 * <LI>prg0AllowedChildTypes
 * <LI>Prg0PlanAttrAttach
 */
public class Prg0AbsPlan extends WorkspaceObject
{
   
    public Prg0AbsPlan(Type type, String uid)
    {
        // Type and uid go straight to WorkspaceObject. No fields are kept here, so every getter
        // reads the property again on each call.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>prg0Classification</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0Classification() throws NotLoadedException
    {
        // The value is plain text; no allowed values are checked here.
        return getPropertyObject("prg0Classification").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0Customer</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0Customer() throws NotLoadedException
    {
        return getPropertyObject("prg0Customer").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0IsPublished</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0IsPublished() throws NotLoadedException
    {
        return getPropertyObject("prg0IsPublished").getBoolValue();
    }
    /**
     * @return the value of the <Code>prg0IsTemplate</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0IsTemplate() throws NotLoadedException
    {
        return getPropertyObject("prg0IsTemplate").getBoolValue();
    }
    /**
     * @return the value of the <Code>prg0LongDescription</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0LongDescription() throws NotLoadedException
    {
        return getPropertyObject("prg0LongDescription").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0Market</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0Market() throws NotLoadedException
    {
        return getPropertyObject("prg0Market").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0PlanCode</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0PlanCode() throws NotLoadedException
    {
        // The code and prg0PlanId are separate properties, read independently.
        return getPropertyObject("prg0PlanCode").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0ProductLine</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0ProductLine() throws NotLoadedException
    {
        return getPropertyObject("prg0ProductLine").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0PlanId</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0PlanId() throws NotLoadedException
    {
        return getPropertyObject("prg0PlanId").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0ParentPlan</Code> property
     * @exception NotLoadedException
     */
    public WorkspaceObject get_prg0ParentPlan() throws NotLoadedException
    {
        // The parent is cast only to WorkspaceObject, not Prg0AbsPlan, so any WorkspaceObject
        // subtype is accepted here.
        return (WorkspaceObject)getPropertyObject("prg0ParentPlan").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg0State</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0State() throws NotLoadedException
    {
        // The state is plain text, and no set of allowed values is checked here.
        return getPropertyObject("prg0State").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0Platform</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0Platform() throws NotLoadedException
    {
        return getPropertyObject("prg0Platform").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0PlanRoot</Code> property
     * @exception NotLoadedException
     */
    public Prg0AbsPlan get_prg0PlanRoot() throws NotLoadedException
    {
        // The root is cast to Prg0AbsPlan, so it may be this same kind of object. The getter does
        // not follow prg0ParentPlan to find it.
        return (Prg0AbsPlan)getPropertyObject("prg0PlanRoot").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg0ContentSecurity</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0ContentSecurity() throws NotLoadedException
    {
        // The return type is a primitive boolean, so the caller never gets null.
        return getPropertyObject("prg0ContentSecurity").getBoolValue();
    }
    /**
     * @return the value of the <Code>prg0TCProject</Code> property
     * @exception NotLoadedException
     */
    public Project get_prg0TCProject() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a Project.
        return (Project)getPropertyObject("prg0TCProject").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>Prg0Attachment</Code> property
     * @exception NotLoadedException
     */
    public ModelObject[] get_Prg0Attachment() throws NotLoadedException
    {
        // The property name starts with a capital letter; keep the string exactly as written.
        // Elements are plain ModelObject.
        return getPropertyObject("Prg0Attachment").getModelObjectArrayValue();
    }
    /**
     * @return the value of the <Code>prg0AllowsChildren</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0AllowsChildren() throws NotLoadedException
    {
        // This flag is read independently of prg0AllowedChildTypes, and nothing here checks that
        // they agree.
        return getPropertyObject("prg0AllowsChildren").getBoolValue();
    }
    /**
     * @return the value of the <Code>Prg0ProductContent</Code> property
     * @exception NotLoadedException
     */
    public ModelObject[] get_Prg0ProductContent() throws NotLoadedException
    {
        // Elements are returned uncast as ModelObject; callers must check each element's type.
        return getPropertyObject("Prg0ProductContent").getModelObjectArrayValue();
    }
    /**
     * @return the value of the <Code>prg0AllowedChildTypes</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0AllowedChildTypes() throws NotLoadedException
    {
        // This comes back as a single String, not an array, so any list of types has to be split
        // by the caller.
        return getPropertyObject("prg0AllowedChildTypes").getStringValue();
    }
    /**
     * @return the value of the <Code>Prg0PlanAttrAttach</Code> property
     * @exception NotLoadedException
     */
    public ModelObject[] get_Prg0PlanAttrAttach() throws NotLoadedException
    {
        // The capitalised property name must be kept as written. Elements are plain ModelObject.
        return getPropertyObject("Prg0PlanAttrAttach").getModelObjectArrayValue();
    }
}
