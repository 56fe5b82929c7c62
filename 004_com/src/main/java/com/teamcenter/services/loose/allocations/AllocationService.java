/*
 * Abstract client facade for allocation operations that combines two Allocation interfaces.
 * Callers get an instance through getService with a Connection, which returns the REST stub or
 * throws IllegalArgumentException for any other binding. Each abstract operation takes model
 * objects or input structs and returns either plain ServiceData or a window or BOM-view response
 * type from the imported interface.
 */
package com.teamcenter.services.loose.allocations;

import com.teamcenter.services.loose.allocations._2007_01.Allocation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class AllocationService implements com.teamcenter.services.loose.allocations._2007_01.Allocation, com.teamcenter.services.loose.allocations._2011_06.Allocation
{
    /**
     * Only the REST binding is served.
     */
    public static AllocationService getService(Connection connection)
    {
        // The comparison ignores case, so a binding of "rest" or "Rest" also selects the REST
        // stub; every other value falls through to the exception.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new AllocationRestBindingStub(connection);
        // The message embeds the binding value: a binding of "HTTP" gives "The HTTP binding is not
        // supported."
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Allocation.GetAllocationWindowResponse createAllocationContext ( Allocation.AllocationContextInput acInput);

    public abstract Allocation.GetAllocationWindowResponse openAllocationWindow ( Allocation.AllocationWindowInfo windowInputProperties, ModelObject openAllocationWindowInput );

    public abstract ServiceData addAllocationLines ( ModelObject alcModelObject, Allocation.AllocationLineInfo[] alList );

    public abstract Allocation.GetAllocationWindowResponse changeAllocatedBOMWindows ( ModelObject allocatedBOMWindow_msv, ModelObject[] pbw, ModelObject[] lom );

    public abstract Allocation.GetAllocationWindowResponse changeAllocationContext ( ModelObject allocatedBOMwindowInput, ModelObject productAllocationContext, ModelObject Allocation_Window_MSV, ModelObject new_Allocation_Window_MSV );

    public abstract ServiceData changeICContext ( ModelObject icui, ModelObject allocation_window_msv );

    public abstract ServiceData closeAllocationWindow ( ModelObject allocationWindow, boolean saveChanges );

    public abstract ServiceData deleteAllocationLines ( ModelObject allocatedBOMwindow, ModelObject[] AllocatedBOM_Line_RO );

    public abstract Allocation.GetAllocatedBOMViewResponse findAllocatedBOMViews ( ModelObject allocationContext );

    public abstract ServiceData findAllocationContexts ( ModelObject[] inputObjects );

    public abstract ServiceData getBOMViews ( ModelObject allocationContext );

    public abstract ServiceData modifyAllocationLines ( ModelObject alcModelObject, Allocation.AllocationLineInput[] alList );

    public abstract ServiceData saveAllocationWindow ( ModelObject allocatedBOMWindow );

    /**
     * Takes its input type from the other Allocation interface, named in full, yet returns the
     * same response type as createAllocationContext.
     */
    public abstract Allocation.GetAllocationWindowResponse createAllocationContext2 ( com.teamcenter.services.loose.allocations._2011_06.Allocation.AllocationContextInput2 inputObjects);
}
