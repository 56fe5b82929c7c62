package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A BaseQuote is a form storing a quote from a vendor.
 *
 */
public class BaseQuote extends Form
{
    /**
     * Create an instance of BaseQuote.
     * @param type
     * @param uid
     */
    public BaseQuote( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Vendor object which the quote refers to
     */
    public Vendor get_vendor() throws NotLoadedException
    {
        // BaseQuoteStorage reads the same "vendor" property, but it derives from POM_object rather
        // than Form.
        return((Vendor)getPropertyObject( "vendor").getModelObjectValue());
    }

}
