/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The 2014_10 selection service: the selected objects are 2014_10 references.
 */
package com.siemens.splm.browserinterop.solutions.services.selection._2014_10;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_10.InteropObjectRef;

import java.util.ArrayList;
import java.util.List;

public class SelectionProviderSvc
        extends com.siemens.splm.browserinterop.solutions.services.selection._2014_07.SelectionProviderSvc
{
    public SelectionProviderSvc()
    {
        super( "_2014_10" );
    }

    @Override
    protected List<?> selection( JsonObject request )
    {
        JsonElement element = request.get( "Selection" );
        if( element == null || element.isJsonNull() )
        {
            return new ArrayList<InteropObjectRef>();
        }
        return GSON.fromJson( element, new TypeToken<List<InteropObjectRef>>()
        {
        }.getType() );
    }
}
