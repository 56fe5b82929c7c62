/*
 * Abstract client facade for library specification management. getService returns a REST stub and
 * refuses any other binding. Most operations take an array of input structures and return a typed
 * response for the whole batch. The set operations return only ServiceData, and a few operations
 * take model objects directly.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.teldenex.services.loose.librarymanagement._2014_10.LibrarySpecificationManagement;

public abstract class LibrarySpecificationManagementService implements com.teldenex.services.loose.librarymanagement._2014_10.LibrarySpecificationManagement
{
    /**
     * Only the REST binding is served.
     */
    public static LibrarySpecificationManagementService getService(Connection connection)
    {
        // The comparison ignores case, and each call builds a fresh stub. Code that wants to reuse
        // a service should keep the returned instance.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LibrarySpecificationManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * The four create operations share one shape. Each takes an array of its own input structure
     * and returns a typed response covering every element.
     */
    public abstract LibrarySpecificationManagement.CreateActionSetsResponse createActionSets(LibrarySpecificationManagement.CreateActionSetsIn[] input0);

    public abstract LibrarySpecificationManagement.CreateApplicationDataResponse createApplicationData( LibrarySpecificationManagement.CreateApplicationDataIn[] input0);

    public abstract LibrarySpecificationManagement.CreateSpecificationRulesResponse createSpecificationRules( LibrarySpecificationManagement.CreateSpecificationRulesIn[] input0);

    public abstract LibrarySpecificationManagement.CreateSpecificationsResponse createSpecifications( LibrarySpecificationManagement.CreateSpecificationsIn[] input0);

    /**
     * The get operations follow the same array-in, typed-response-out pattern as the create
     * operations.
     */
    public abstract LibrarySpecificationManagement.GetActionSetsInfoResponse getActionSetsInfo( LibrarySpecificationManagement.GetActionSetsInfoIn[] input0);

    public abstract LibrarySpecificationManagement.GetApplicationDataResponse getApplicationData( LibrarySpecificationManagement.GetApplicationDataIn[] input0);

    public abstract LibrarySpecificationManagement.GetPostPlacementDataResponse getGenericPostPlacementData( LibrarySpecificationManagement.GenericPostPlacementDataIn[] input0);

    public abstract LibrarySpecificationManagement.GetSpecificationRulesResponse getSpecificationRules( LibrarySpecificationManagement.GetSpecificationRulesIn[] input0);

    /**
     * Unlike the other get operations, this one takes a single ModelObject as well as the input
     * array.
     */
    public abstract LibrarySpecificationManagement.GetSpecificationsResponse getSpecifications( LibrarySpecificationManagement.GetSpecificationsIn[] input0, ModelObject input1);

    /**
     * Both search operations take arrays of input structures and return their own response types
     * rather than ServiceData.
     */
    public abstract LibrarySpecificationManagement.SearchGenericPostPlacementPartsResp searchGenericPostPlacementParts( LibrarySpecificationManagement.SearchGenericPostPlacementsIn[] input0);

    public abstract LibrarySpecificationManagement.SearchPostPartsForCompConnsResp searchPostPartsForCompConns( LibrarySpecificationManagement.SearchPostPartsForCompConnsIn[] input0);

    /**
     * The two set operations return only ServiceData, so any per-item result must be read from it.
     */
    public abstract ServiceData setGenericPostPlacementData(LibrarySpecificationManagement.GenericPostPlacementData[] input0);

    public abstract ServiceData setInterfaceConstraintData(LibrarySpecificationManagement.InterfaceConstraintDataInput[] input0);

    /**
     * Takes one ModelObject together with an array of ModelObjects, and the detach operation below
     * takes the same pair.
     */
    public abstract ServiceData attachSpecificationToLibraries(ModelObject input0, ModelObject[] input1);

    public abstract ServiceData detachSpecificationFromLibraries(ModelObject input0, ModelObject[] input1);

    /**
     * This operation takes model objects directly rather than input structures, and it returns a
     * typed response.
     */
    public abstract LibrarySpecificationManagement.InterfaceConstraintDataResponse getInterfaceConstraintData( ModelObject[] input0);
}
