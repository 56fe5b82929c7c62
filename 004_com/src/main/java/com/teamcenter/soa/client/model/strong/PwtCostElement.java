package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Cost element
 */
public class PwtCostElement extends POM_object
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public PwtCostElement(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "title" property object.
     * Title
     *
     */
    public String get_title() throws NotLoadedException
    {
        String ret = getPropertyObject("title").getStringValue();
        return ret;
    }

    /**
     * Gets the "value" property object.
     * Value
     *
     */
    @Deprecated
    public float get_value() throws NotLoadedException
    {
        // Reads the same "value" property as get_value_as_double but returns float, which holds
        // about seven significant digits. For example, 123456789 stored as a float becomes
        // 123456792.
        float ret = getPropertyObject("value").getFloatValue();
        return ret;
    }

    /**
     * Gets the "value" property object.
     * Value
     *
     */
    public double get_value_as_double() throws NotLoadedException
    {
        // Reads the same property without the float narrowing of get_value, and is not deprecated.
        double ret = getPropertyObject("value").getFloatValueAsDouble();
        return ret;
    }

    /**
     * Gets the "currency" property object.
     * Currency
     *
     */
    public String get_currency() throws NotLoadedException
    {
        String ret = getPropertyObject("currency").getStringValue();
        return ret;
    }

    /**
     * Gets the "comments" property object.
     * Comments
     *
     */
    public String[] get_comments() throws NotLoadedException
    {
        String[] ret = getPropertyObject("comments").getStringArrayValue();
        return ret;
    }

    /**
     * Gets the "ar_number" property object.
     * A&R number (for actual costs)
     *
     */
    public String get_ar_number() throws NotLoadedException
    {
        String ret = getPropertyObject("ar_number").getStringValue();
        return ret;
    }

    /**
     * Gets the "book_transfer" property object.
     * Transfer data (for actual costs)
     *
     */
    public PwtBookTransferData get_book_transfer() throws NotLoadedException
    {
        // Cast target is PwtBookTransferData; a null reference passes the cast unchanged.
        PwtBookTransferData obj = (PwtBookTransferData)getPropertyObject("book_transfer").getModelObjectValue();
        return obj;
    }
}
