package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * One operator and value pair. The value is offered both as text and as a Cfg0AbsValueThread
 * reference, and each is read separately.
 */
public class
Cfg0RangeExpression
    extends
        POM_object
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
    public Cfg0RangeExpression( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Variant expression operator.
     *
     * @return the cfg0Operator
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
int
    get_cfg0Operator()
        throws NotLoadedException
    {
        // Raw int code. No mapping to operator meanings exists in this class, so callers interpret
        // it themselves.
        return getPropertyObject( "cfg0Operator" ).getIntValue();
    }

    /**
     * Gets the Variant expression value text.
     *
     * @return the cfg0ValueText
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_cfg0ValueText()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0ValueText" ).getStringValue();
    }

    /**
     * Gets the Pseudofolder Abstract Value Thread object pointer.
     *
     * @return the cfg0ValueObject
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0AbsValueThread
    get_cfg0ValueObject()
        throws NotLoadedException
    {
        // Independent of cfg0ValueText. Nothing here keeps the text and the reference consistent.
        return (Cfg0AbsValueThread)
        getPropertyObject( "cfg0ValueObject" ).getModelObjectValue();
    }

}
