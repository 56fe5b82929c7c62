/*
 * Abstract client facade for library management. Callers get an instance from getService, which
 * chooses the implementation from the connection's binding, and then call its operations. Every
 * operation takes an array, either of input structures or of model objects, so one call can handle
 * a batch. Each returns either plain ServiceData or a typed response.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.teldenex.services.loose.librarymanagement._2014_10.LibraryManagement;

public abstract class LibraryManagementService implements com.teldenex.services.loose.librarymanagement._2014_10.LibraryManagement
{
    /**
     * Only the REST binding is served.
     */
    public static LibraryManagementService getService(Connection connection)
    {
        // The comparison ignores case, so "rest" also matches. Each call creates a new stub, and a
        // null binding throws NullPointerException here.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LibraryManagementRestBindingStub(connection);
        // The message names the rejected binding, for example "The SOAP binding is not supported."
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ServiceData assignOrRemoveContexts(LibraryManagement.AssignOrRemoveContextIn[] parmData);

    public abstract LibraryManagement.CreateHierarchiesResponse createHierarchies(LibraryManagement.CreateHierarchiesIn[] parmData);

    public abstract LibraryManagement.CreateLibrariesResponse createLibraries(LibraryManagement.CreateLibrariesIn[] parmData);

    public abstract LibraryManagement.CreateNodesResponse createNodes(LibraryManagement.CreateNodesIn[] parmData);

    public abstract LibraryManagement.DeleteLibraryContentResponse deleteLibraryContent(LibraryManagement.DeleteLibraryContentIn[] parmData);

    public abstract LibraryManagement.FindAssignedContextsResponse findAssignedContexts(ModelObject[] inputObjects);
}
