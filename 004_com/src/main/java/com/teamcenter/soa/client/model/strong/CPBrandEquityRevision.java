/*
 * Typed read access to the brand equity revision properties on top of ItemRevision. Every getter
 * except one reads a single string by its literal property name. CP_theme_boards is returned as a
 * plain ModelObject array with no narrowing cast. Calls share no state and may be made in any
 * order.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This reference implementation of the strongly typed wrapper interface for CPBrandEquityRevision type
 * defines the property accessor methods for this type.
 */

public class CPBrandEquityRevision extends ItemRevision
{
    public CPBrandEquityRevision(Type type, String uid)
    {
        // Passes type and uid straight to ItemRevision, with no property access at construction.
        super(type, uid);
    }

    //Property accessors for non-awp0 property methods
    public String get_channel() throws NotLoadedException
    {
        // One lookup and string conversion; NotLoadedException reaches the caller unhandled.
        return getPropertyObject("channel").getStringValue();
    }
    
    public String get_scope() throws NotLoadedException
    {
        return getPropertyObject("scope").getStringValue();
    }
    
    public String get_target_market() throws NotLoadedException
    {
        return getPropertyObject("target_market").getStringValue();
    }
    
    public String get_value_proposition() throws NotLoadedException
    {
        return getPropertyObject("value_proposition").getStringValue();
    }
    
    public String get_internal_competitor() throws NotLoadedException
    {
        return getPropertyObject("internal_competitor").getStringValue();
    }
    
    public String get_company() throws NotLoadedException
    {
        return getPropertyObject("company").getStringValue();
    }
    
    public ModelObject[] get_CP_theme_boards() throws NotLoadedException
    {
        // The references come back as generic ModelObject elements; callers must check each
        // element's type themselves before casting.
        return getPropertyObject("CP_theme_boards").getModelObjectArrayValue();
    }
    
    public String get_brand_category() throws NotLoadedException
    {
        return getPropertyObject("brand_category").getStringValue();
    }
    
    public String get_brand_type() throws NotLoadedException
    {
        return getPropertyObject("brand_type").getStringValue();
    }
    
}
