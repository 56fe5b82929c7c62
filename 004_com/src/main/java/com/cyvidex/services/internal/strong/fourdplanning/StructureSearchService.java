package com.cyvidex.services.internal.strong.fourdplanning;

import com.cyvidex.services.internal.strong.fourdplanning._2013_05.StructureSearch;
import com.teamcenter.soa.client.Connection;

public abstract class StructureSearchService
        implements
        StructureSearch
    {
    /**
     * This operation will create and return the corresponding service stub
     * based on the connected binding protocol.
     */
    public static StructureSearchService getService(
            Connection connection )
        {
        // Case-insensitive match. Only REST gets a stub, and each call returns a new one.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
            {
            return new StructureSearchRestBindingStub( connection );
            }
        // Other bindings throw IllegalArgumentException naming the binding.
        throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
        }
    }
