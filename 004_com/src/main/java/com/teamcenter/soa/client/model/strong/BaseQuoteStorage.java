package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A BaseQuoteStorage stores quote information for a vendor.
 *
 */
public class BaseQuoteStorage extends POM_object
{
    /**
     * Create an instance of BaseQuoteStorage.
     * @param type
     * @param uid
     */
    public BaseQuoteStorage( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * The vendor of the quote storage
     */
    public Vendor get_vendor() throws NotLoadedException
    {
        // This is the same vendor property as BaseQuote. A null value passes the cast unchanged,
        // and any other class throws ClassCastException.
        return((Vendor)getPropertyObject( "vendor").getModelObjectValue());
    }

}
