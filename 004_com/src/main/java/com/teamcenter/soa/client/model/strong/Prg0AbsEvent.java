package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Client-side model object for the <Code>Prg0AbsEvent</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>prg0ActualDate
 * <LI>prg0EventCode
 * <LI>prg0EventId
 * <LI>prg0ForecastDate
 * <LI>prg0IsApprovalGate
 * <LI>prg0IsPublished
 * <LI>prg0IsTemplate
 * <LI>prg0MinDaysPredecessor
 * <LI>prg0MinDaysSuccessor
 * <LI>prg0PlannedDate
 * <LI>prg0PlanObject
 * <LI>prg0LongDescription
 * <LI>prg0State
 * <LI>prg0MasterEvent
 * <LI>Prg0Attachment
 * <LI>prg0AssociatedCriteria
 * <LI>prg0ContentSecurity
 * <LI>prg0TCProject
 */
public class Prg0AbsEvent extends WorkspaceObject
{
   
    public Prg0AbsEvent(Type type, String uid)
    {
        // Type and uid go straight to WorkspaceObject. The class keeps no fields, so every getter
        // reads the property again on each call.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>prg0ActualDate</Code> property
     * @exception NotLoadedException
     */
    public Calendar get_prg0ActualDate() throws NotLoadedException
    {
        // Three separate date properties exist (actual, forecast, planned); this getter reads only
        // the actual date.
        return getPropertyObject("prg0ActualDate").getCalendarValue();
    }
    /**
     * @return the value of the <Code>prg0EventCode</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0EventCode() throws NotLoadedException
    {
        return getPropertyObject("prg0EventCode").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0EventId</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0EventId() throws NotLoadedException
    {
        return getPropertyObject("prg0EventId").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0ForecastDate</Code> property
     * @exception NotLoadedException
     */
    public Calendar get_prg0ForecastDate() throws NotLoadedException
    {
        // This is read independently of the planned and actual dates, and nothing here orders or
        // compares them.
        return getPropertyObject("prg0ForecastDate").getCalendarValue();
    }
    /**
     * @return the value of the <Code>prg0IsApprovalGate</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0IsApprovalGate() throws NotLoadedException
    {
        // The return type is a primitive boolean, so a caller never sees null.
        return getPropertyObject("prg0IsApprovalGate").getBoolValue();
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
     * @return the value of the <Code>prg0MinDaysPredecessor</Code> property
     * @exception NotLoadedException
     */
    public int get_prg0MinDaysPredecessor() throws NotLoadedException
    {
        // The return type is a primitive int, so there is no null case; no range is enforced here.
        return getPropertyObject("prg0MinDaysPredecessor").getIntValue();
    }
    /**
     * @return the value of the <Code>prg0MinDaysSuccessor</Code> property
     * @exception NotLoadedException
     */
    public int get_prg0MinDaysSuccessor() throws NotLoadedException
    {
        // This is independent of prg0MinDaysPredecessor, and nothing here relates the two values.
        return getPropertyObject("prg0MinDaysSuccessor").getIntValue();
    }
    /**
     * @return the value of the <Code>prg0PlannedDate</Code> property
     * @exception NotLoadedException
     */
    public Calendar get_prg0PlannedDate() throws NotLoadedException
    {
        // This is read separately from the forecast and actual dates, with no comparison done
        // here.
        return getPropertyObject("prg0PlannedDate").getCalendarValue();
    }
    /**
     * @return the value of the <Code>prg0PlanObject</Code> property
     * @exception NotLoadedException
     */
    public Prg0AbsPlan get_prg0PlanObject() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the referenced plan is a Prg0AbsPlan or a
        // subtype.
        return (Prg0AbsPlan)getPropertyObject("prg0PlanObject").getModelObjectValue();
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
     * @return the value of the <Code>prg0State</Code> property
     * @exception NotLoadedException
     */
    public String get_prg0State() throws NotLoadedException
    {
        // The state is plain text, and no set of allowed values is checked here.
        return getPropertyObject("prg0State").getStringValue();
    }
    /**
     * @return the value of the <Code>prg0MasterEvent</Code> property
     * @exception NotLoadedException
     */
    public Prg0AbsEvent get_prg0MasterEvent() throws NotLoadedException
    {
        // The reference is cast to this same class, so one event can point to another; the getter
        // does not walk or check that chain.
        return (Prg0AbsEvent)getPropertyObject("prg0MasterEvent").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>Prg0Attachment</Code> property
     * @exception NotLoadedException
     */
    public ModelObject[] get_Prg0Attachment() throws NotLoadedException
    {
        // The property name starts with a capital letter, unlike its neighbours; keep the string
        // exactly as written.
        return getPropertyObject("Prg0Attachment").getModelObjectArrayValue();
    }
    /**
     * @return the value of the <Code>prg0AssociatedCriteria</Code> property
     * @exception NotLoadedException
     */
    public ModelObject[] get_prg0AssociatedCriteria() throws NotLoadedException
    {
        // Elements come back as plain ModelObject with no cast, so callers must check each
        // element's type.
        return getPropertyObject("prg0AssociatedCriteria").getModelObjectArrayValue();
    }
    /**
     * @return the value of the <Code>prg0ContentSecurity</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg0ContentSecurity() throws NotLoadedException
    {
        // The same property name appears on Prg0AbsCriteria and Prg0AbsPlan; each object's value
        // is read separately.
        return getPropertyObject("prg0ContentSecurity").getBoolValue();
    }
    /**
     * @return the value of the <Code>prg0TCProject</Code> property
     * @exception NotLoadedException
     */
    public Project get_prg0TCProject() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a Project; a null
        // reference passes through unchanged.
        return (Project)getPropertyObject("prg0TCProject").getModelObjectValue();
    }
}
