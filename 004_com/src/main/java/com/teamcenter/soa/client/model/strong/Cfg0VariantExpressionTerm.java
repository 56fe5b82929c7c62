package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * One term of a variant expression. It holds an operator, short and long value text, family and
 * value references, and nested range expressions.
 */
public class
Cfg0VariantExpressionTerm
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
    public Cfg0VariantExpressionTerm( Type type, String uid )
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
        // Raw int code under the same property name as in Cfg0RangeExpression. Its meaning is not
        // mapped here.
        return getPropertyObject( "cfg0Operator" ).getIntValue();
    }

    /**
     * Gets the Contains any value of range expression.
     *
     * @return the cfg0RangeExpressions
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0RangeExpression[]
    get_cfg0RangeExpressions()
        throws NotLoadedException
    {
        List<Cfg0RangeExpression> temp_list = (List<Cfg0RangeExpression>)
        getPropertyObject( "cfg0RangeExpressions" ).getModelObjectListValue();
        // The array is sized to the list, so toArray returns it filled. An empty list gives length
        // 0, and an element of another class throws ArrayStoreException.
        return temp_list.toArray(new Cfg0RangeExpression[temp_list.size()]);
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
        // Read separately from cfg0LongValueText. Neither getter falls back to the other, so a
        // caller who wants the full text must check both.
        return getPropertyObject( "cfg0ValueText" ).getStringValue();
    }

    /**
     * Gets the Pseudofolder Abstract Family Overview Thread object pointer.
     *
     * @return the cfg0FamilyObject
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0AbsFamilyThread
    get_cfg0FamilyObject()
        throws NotLoadedException
    {
        return (Cfg0AbsFamilyThread)
        getPropertyObject( "cfg0FamilyObject" ).getModelObjectValue();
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
        return (Cfg0AbsValueThread)
        getPropertyObject( "cfg0ValueObject" ).getModelObjectValue();
    }

    /**
     * Gets the Comma-delimited class names of the selection objects in the term.
     *
     * @return the cfg0SelectionClass
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_cfg0SelectionClass()
        throws NotLoadedException
    {
        // Returned as one unsplit string. Splitting on commas is left to the caller; for example,
        // "A,B" stays a single value here.
        return getPropertyObject( "cfg0SelectionClass" ).getStringValue();
    }

    /**
     * Gets the Variant expression value text for properties longer than 256 chars.
     *
     * @return the cfg0LongValueText
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_cfg0LongValueText()
        throws NotLoadedException
    {
        // Independent property. Nothing here joins it with cfg0ValueText.
        return getPropertyObject( "cfg0LongValueText" ).getStringValue();
    }

}
