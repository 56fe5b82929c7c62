/*
 * Abstract client facade for library usage. getService returns a REST stub for REST connections
 * and rejects the rest. The operations find and validate instantiations, and publish objects to or
 * retract objects from a library. Most of them take arrays of input structures.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.teldenex.services.loose.librarymanagement._2014_10.LibraryUsage;

public abstract class LibraryUsageService implements com.teldenex.services.loose.librarymanagement._2014_10.LibraryUsage
{
    /**
     * Only the REST binding is served.
     */
    public static LibraryUsageService getService(Connection connection)
    {
        // Matching ignores case, and a new stub is created on each call.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LibraryUsageRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract LibraryUsage.FindInstantiationsResponse findInstantiations(ModelObject[] input0);

    public abstract LibraryUsage.PublishObjectsResponse publishObjectsToLibrary(LibraryUsage.PublishObjectsIn[] input0);

    public abstract LibraryUsage.RetractObjectsResponse retractObjectsFromLibrary(LibraryUsage.RetractObjectsIn[] input0);

    /**
     * This is the only usage operation that returns plain ServiceData instead of a typed response.
     */
    public abstract ServiceData validateInstantiations(LibraryUsage.ValidateInstantiationIn[] input0);
}
