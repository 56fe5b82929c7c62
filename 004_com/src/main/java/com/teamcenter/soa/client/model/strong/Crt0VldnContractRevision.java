package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents the Crt0VldnContractRevision Business Object.
 * 
 *
 */
public class Crt0VldnContractRevision extends Crt0ContractRevision
{
    /**
    * Crt0VldnContractRevision constructor. This constructor is used internally to instantiate an
    * object of type Crt0VldnContractRevision that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public Crt0VldnContractRevision(Type type, String uid)
    {
        // Forwards type and UID only. Every getter reads a property by its literal name, so
        // changing a literal changes which server property is read.
        super(type, uid);
    }

    /**
    * Property crt0Configuration is initialized for this object. 
    * @return Property crt0Configuration as a Crt0VCDefnRevision
    */
    public Crt0VCDefnRevision get_crt0Configuration() throws NotLoadedException
    {
        // Cast to Crt0VCDefnRevision. Another type throws ClassCastException, and null passes
        // unchanged.
        return (Crt0VCDefnRevision)getPropertyObject("crt0Configuration").getModelObjectValue();
    }
    /**
    * Property crt0Domain is initialized for this object. 
    * @return Property crt0Domain as a WorkspaceObject
    */
    public WorkspaceObject get_crt0Domain() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("crt0Domain").getModelObjectValue();
    }
    /**
    * Property crt0State is initialized for this object. 
    * @return Property crt0State as a String
    */
    public String get_crt0State() throws NotLoadedException
    {
        return getPropertyObject("crt0State").getStringValue();
    }
    /**
    * Property crt0Purpose is initialized for this object. 
    * @return Property crt0Purpose as a String
    */
    public String get_crt0Purpose() throws NotLoadedException
    {
        return getPropertyObject("crt0Purpose").getStringValue();
    }
    /**
    * Property crt0Result is initialized for this object. 
    * @return Property crt0Result as a String
    */
    public String get_crt0Result() throws NotLoadedException
    {
        return getPropertyObject("crt0Result").getStringValue();
    }
    /**
    * Property crt0Recipe is initialized for this object. 
    * @return Property crt0Recipe as a String
    */
    public String get_crt0Recipe() throws NotLoadedException
    {
        return getPropertyObject("crt0Recipe").getStringValue();
    }
    /**
    * Property crt0ValStatus is initialized for this object. 
    * @return Property crt0ValStatus as a String
    */
    public String get_crt0ValStatus() throws NotLoadedException
    {
        // Read independently of crt0State and crt0Result. This class does not keep the three
        // strings consistent with one another.
        return getPropertyObject("crt0ValStatus").getStringValue();
    }
    /**
    * Property crt0ValStartDate is initialized for this object. 
    * @return Property crt0ValStartDate as a Calendar
    */
    public Calendar get_crt0ValStartDate() throws NotLoadedException
    {
        // Nothing here checks that this date comes before crt0ValEndDate. Callers comparing the
        // two must handle either order.
        return getPropertyObject("crt0ValStartDate").getCalendarValue();
    }
    /**
    * Property crt0ValEndDate is initialized for this object. 
    * @return Property crt0ValEndDate as a Calendar
    */
    public Calendar get_crt0ValEndDate() throws NotLoadedException
    {
        return getPropertyObject("crt0ValEndDate").getCalendarValue();
    }
    /**
    * Property crt0VerificationType is initialized for this object. 
    * @return Property crt0VerificationType as a String
    */
    public String get_crt0VerificationType() throws NotLoadedException
    {
        return getPropertyObject("crt0VerificationType").getStringValue();
    }
    /**
    * Property crt0ChildrenStudies is initialized for this object. 
    * @return Property crt0ChildrenStudies as a ModelObject[]
    */
    public ModelObject[] get_crt0ChildrenStudies() throws NotLoadedException
    {
        // Elements are plain ModelObject, so callers must check concrete types before casting.
        // This holds even though a study's parent is typed as Crt0VldnContractRevision.
        return getPropertyObject("crt0ChildrenStudies").getModelObjectArrayValue();
    }
    /**
    * Property Crt0HasValResultFile is initialized for this object. 
    * @return Property Crt0HasValResultFile as a ModelObject[]
    */
    public ModelObject[] get_Crt0HasValResultFile() throws NotLoadedException
    {
        // The leading capital is part of the property name and must stay exactly as written. The
        // same applies to the two Att0 relation names below.
        return getPropertyObject("Crt0HasValResultFile").getModelObjectArrayValue();
    }
    /**
    * Property Att0HasVariantConfigContext is initialized for this object. 
    * @return Property Att0HasVariantConfigContext as a ModelObject[]
    */
    public ModelObject[] get_Att0HasVariantConfigContext() throws NotLoadedException
    {
        return getPropertyObject("Att0HasVariantConfigContext").getModelObjectArrayValue();
    }
    /**
    * Property Att0HasConfigurationContext is initialized for this object. 
    * @return Property Att0HasConfigurationContext as a ModelObject[]
    */
    public ModelObject[] get_Att0HasConfigurationContext() throws NotLoadedException
    {
        return getPropertyObject("Att0HasConfigurationContext").getModelObjectArrayValue();
    }
}
