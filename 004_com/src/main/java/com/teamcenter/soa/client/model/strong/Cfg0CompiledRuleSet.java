package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Dataset subtype that exposes what a rule set was compiled from. Every getter reads the property
 * store on each call and throws NotLoadedException for a property that is not loaded.
 */
public class
Cfg0CompiledRuleSet
    extends
        Dataset
{
    /**
     * This constructor is used by the TCSession to instantiate this
     * class.
     *
     * @param   type
     *          The
     *          <code>Type</code>
     *          object associated with this
     *          <code>ModelObject</code>.
     * @param   uid
     *          The Teamcenter UID for this object.
     */
    public Cfg0CompiledRuleSet( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Indicates the product context if this ruleset is for a product. The value held in 
     * this property should be a reference to Item Object.
     *
     * @return the cfg0ProductContext
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Item
    get_cfg0ProductContext()
        throws NotLoadedException
    {
        // cfg0ProductContext and cfg0EditContext are read independently. Nothing here checks that
        // only one of them is set.
        return (Item)
        getPropertyObject( "cfg0ProductContext" ).getModelObjectValue();
    }

    /**
     * Gets the Revision rule checksum for which this rule has been compiled.
     *
     * @return the cfg0RevRuleStringsChecksum
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
int
    get_cfg0RevRuleStringsChecksum()
        throws NotLoadedException
    {
        // Returned as a primitive int, which has no way to signal an absent checksum.
        return getPropertyObject( "cfg0RevRuleStringsChecksum" ).getIntValue();
    }

    /**
     * Gets the Timestamp of the revision rule object for which this rule has been compiled.
     *
     * @return the cfg0RevRuleTimestamp
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_cfg0RevRuleTimestamp()
        throws NotLoadedException
    {
        // Unlike cfg0ConfiguredAsOfDate, this timestamp comes back as a String and is not parsed
        // here. Compare it as text or parse it in the caller.
        return getPropertyObject( "cfg0RevRuleTimestamp" ).getStringValue();
    }

    /**
     * Gets the Revision rule object for which this rule has been compiled.
     *
     * @return the cfg0RevRule
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
RevisionRule
    get_cfg0RevRule()
        throws NotLoadedException
    {
        return (RevisionRule)
        getPropertyObject( "cfg0RevRule" ).getModelObjectValue();
    }

    /**
     * Gets the Configuration as of date.
     *
     * @return the cfg0ConfiguredAsOfDate
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_cfg0ConfiguredAsOfDate()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0ConfiguredAsOfDate" ).getCalendarValue();
    }

    /**
     * Gets the Indicates the values of the property strings being used from the revision rule.
     *
     * @return the cfg0RevRuleStrings
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
java.lang.String[]
    get_cfg0RevRuleStrings()
        throws NotLoadedException
    {
        // Returns the strings as stored. Checking them against cfg0RevRuleStringsChecksum is left
        // to the caller.
        return getPropertyObject( "cfg0RevRuleStrings" ).getStringArrayValue();
    }

    /**
     * Gets the Indicates the edit context if this ruleset is for a configurator edit context. The 
     * value held in this property should be a reference to Fnd0EditContext Object.
     *
     * @return the cfg0EditContext
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Fnd0EditContext
    get_cfg0EditContext()
        throws NotLoadedException
    {
        return (Fnd0EditContext)
        getPropertyObject( "cfg0EditContext" ).getModelObjectValue();
    }

    /**
     * Gets the Number of configured objects in this ruleset.
     *
     * @return the cfg0ObjectCount
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
int
    get_cfg0ObjectCount()
        throws NotLoadedException
    {
        // Primitive int; it cannot say whether the count was ever set.
        return getPropertyObject( "cfg0ObjectCount" ).getIntValue();
    }

}
