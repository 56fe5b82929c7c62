package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * ModelObject for SOA type Cfg0AbsConfigurationModule.
 *
 */
public class Cfg0AbsConfigurationModule extends Cfg0AbsConfiguratorWSO
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsConfigurationModule( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the Calendar value of the property cfg0ConfiguredAsOnDate for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Calendar value of the property cfg0ConfiguredAsOnDate for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Calendar get_cfg0ConfiguredAsOnDate() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ConfiguredAsOnDate" );
        return prop.getCalendarValue();
    }


    /**
     * Get the Item value of the property cfg0ChildContext for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0ChildContext for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0ChildContext() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ChildContext" );
        // The child context is a separate property from cfg0ParentContext further down. Both are
        // cast to Item, and null passes through the cast.
        return (Item)prop.getModelObjectValue();
    }


    /**
     * Get the array of Cfg0AbsModelScopedWSO values of the property cfg0ChildConstraints for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of Cfg0AbsModelScopedWSO values of the property cfg0ChildConstraints for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsModelScopedWSO[] get_cfg0ChildConstraints() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ChildConstraints" );
        // vals is used twice, so it must not be null, or the next line throws
        // NullPointerException.
        List<ModelObject> vals = prop.getModelObjectListValue();
        // The array is sized to the list, so toArray fills it and returns that same array. For
        // example, a list of 3 objects gives an array of length 3 at indexes 0 to 2. An empty list
        // gives a zero-length array. An element that is not a Cfg0AbsModelScopedWSO makes toArray
        // throw ArrayStoreException.
        return vals.toArray( new Cfg0AbsModelScopedWSO[vals.size()] );
    }


    /**
     * Get the RevisionRule value of the property cfg0ConfiguredRevisionRule for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the RevisionRule value of the property cfg0ConfiguredRevisionRule for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public RevisionRule get_cfg0ConfiguredRevisionRule() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ConfiguredRevisionRule" );
        return (RevisionRule)prop.getModelObjectValue();
    }


    /**
     * Get the array of Cfg0AbsConfiguratorWSO values of the property cfg0PresentedFeatures for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of Cfg0AbsConfiguratorWSO values of the property cfg0PresentedFeatures for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsConfiguratorWSO[] get_cfg0PresentedFeatures() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0PresentedFeatures" );
        List<ModelObject> vals = prop.getModelObjectListValue();
        // This follows the same presized toArray pattern. Any element that is not a
        // Cfg0AbsConfiguratorWSO throws ArrayStoreException.
        return vals.toArray( new Cfg0AbsConfiguratorWSO[vals.size()] );
    }


    /**
     * Get the ModelObject value of the property cfg0ModulePerspective for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ModelObject value of the property cfg0ModulePerspective for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject get_cfg0ModulePerspective() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ModulePerspective" );
        // The result is an untyped ModelObject. Callers must check its class before casting.
        return prop.getModelObjectValue();
    }


    /**
     * Get the Item value of the property cfg0ParentContext for Cfg0AbsConfigurationModule.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0ParentContext for Cfg0AbsConfigurationModule.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0ParentContext() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ParentContext" );
        return (Item)prop.getModelObjectValue();
    }


}
