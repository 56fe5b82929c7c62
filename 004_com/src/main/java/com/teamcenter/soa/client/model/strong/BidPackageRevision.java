package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Strong model object representation of the business object
 * BidPackageRevision.
 */
@SuppressWarnings("unused")
public class BidPackageRevision extends ItemRevision
{

    /**
     * The default constructor for BidPackageRevision.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public BidPackageRevision(final Type type, final String uid)
    {
        // Type and UID go unchanged to ItemRevision.
        super(type, uid);
    }


    /**
     * Get the value of the reqd_date property.
     *
     * @return Calendar the value of the reqd_date property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Calendar get_reqd_date() throws NotLoadedException
    {
        // The date comes back as a java.util.Calendar rather than as text.
        return  this.getPropertyObject("reqd_date").getCalendarValue();
    }

    /**
     * Get the value of the req_purpose property.
     *
     * @return String the value of the req_purpose property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_req_purpose() throws NotLoadedException
    {
        // Plain text is returned as stored.
        return  this.getPropertyObject("req_purpose").getStringValue();
    }

    /**
     * Get the value of the bid_package_content property.
     *
     * @return BidPackageContent the value of the bid_package_content property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public BidPackageContent get_bid_package_content() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not a BidPackageContent.
        return  (BidPackageContent)this.getPropertyObject("bid_package_content").getModelObjectValue();
    }

    /**
     * Get the value of the lineitems property.
     *
     * @return ModelObject[] the value of the lineitems property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject[] get_lineitems() throws NotLoadedException
    {
        // Elements are untyped ModelObject, and callers narrow each one themselves.
        return  this.getPropertyObject("lineitems").getModelObjectArrayValue();
    }

}
