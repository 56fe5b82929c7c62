/*
 * Client-side REST binding for the allocation operations. Each override packs its arguments, in
 * declared order, into an Object array and passes them with a port name, an operation name of the
 * same spelling and an interface class to the connection's Sender through invoke3, then casts the
 * reply to the method's return type. Every call runs the same sequence: push a request id, mark a
 * monitor start, invoke, clear the client data model unless the OPT_CACHE_MODEL_OBJECTS option
 * reads "true", mark the end, return, and pop the request id in a finally block. The Sender and
 * Connection are captured once by the constructor and shared by all methods.
 */
package com.teamcenter.services.loose.allocations;

import com.teamcenter.services.loose.allocations._2007_01.Allocation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Each public method overrides one AllocationService operation. Thirteen of them go through the
 * 2007-01 port, and createAllocationContext2 goes through the 2011-06 port.
 */
public class AllocationRestBindingStub extends AllocationService {
   /**
    * Taken once from the connection in the constructor. Its request-id stack is pushed before and
    * popped after every invoke3 call made here.
    */
   private Sender restSender;
   /**
    * Kept so each call can read the model-cache option and reach the client data model after the
    * reply arrives.
    */
   private Connection localConnection;
   /**
    * Port name passed to invoke3, together with the 2007-01 Allocation interface class, by every
    * operation except createAllocationContext2.
    */
   final static String ALLOCATION_200701_PORT_NAME = "Allocations-2007-01-Allocation";
   /**
    * Port name used only by createAllocationContext2, where it is paired with the 2011-06
    * Allocation interface class.
    */
   final static String ALLOCATION_201106_PORT_NAME = "Allocations-2011-06-Allocation";

   /**
    * The connection must be non-null, because getSender is called on it here. A null argument
    * throws NullPointerException before any field is set.
    */
   public AllocationRestBindingStub(Connection connection) {
                this.localConnection = connection;
                this.restSender = connection.getSender();
            }

/**
 * Creates an Allocation Context (AC) record.
 */
@Override
public Allocation.GetAllocationWindowResponse createAllocationContext (
         Allocation.AllocationContextInput acInput)
                   {
                     // pushRequestId sits inside the try, so popRequestId in the finally block
                     // runs even if the push itself or any later step throws.
                     try 
                     {
            // Tags the outgoing call with a request id. The matching pop in finally keeps the
            // stack balanced across both successful and failed calls.
            restSender.pushRequestId();
            // Starts timing under the fully qualified method name. markEnd is reached only when
            // invoke3, the cast and the cache check all succeed, so an exception leaves this start
            // without a matching end.
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.createAllocationContext");
            // Array order is the wire parameter order. A single AllocationContextInput is sent
            // here.
            Object[] jaxwsParams = new Object[] {acInput };
            // The cast throws ClassCastException if invoke3 returns any other type. An exception
            // from invoke3 skips the cache clearing below.
            Allocation.GetAllocationWindowResponse returnValue = (Allocation.GetAllocationWindowResponse)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "createAllocationContext", jaxwsParams, Allocation.class );                    
            
            // Only the exact string "true" keeps cached model objects. For example, "false" or
            // "TRUE" both fail equals, so removeAllObjects empties the client data model after the
            // reply is parsed.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  // Closes the timing interval opened by markStart above. It uses the identical
                  // name string so the two marks pair up.
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.createAllocationContext");
            // The reply is returned after any cache clearing has already happened.
            return returnValue;
                    } finally {
            // Runs on every exit path and undoes the push made at the top of the try.
            restSender.popRequestId();
                     }
        }

/**
 * Opens the Allocation window for the given context.
 */
@Override
public Allocation.GetAllocationWindowResponse openAllocationWindow (
         Allocation.AllocationWindowInfo windowInputProperties,
         ModelObject openAllocationWindowInput                                                                                       )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.openAllocationWindow");
            // The window properties come first and the model object second, matching the declared
            // parameter order.
            Object[] jaxwsParams = new Object[] {windowInputProperties, openAllocationWindowInput };
            // Same port and interface class as createAllocationContext. Only the operation name
            // and the arguments differ.
            Allocation.GetAllocationWindowResponse returnValue = (Allocation.GetAllocationWindowResponse)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "openAllocationWindow", jaxwsParams, Allocation.class );                    
            
            // The same cache rule applies here: any option value other than "true" clears the
            // client data model.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.openAllocationWindow");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Adds one or more Allocation Lines in the provided Allocation Line 
 * Container (ALC).
 */
@Override
public ServiceData addAllocationLines (
         ModelObject alcModelObject,
         Allocation.AllocationLineInfo[] alList                                                                              )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.addAllocationLines");
            // The container object precedes the line array. An empty alList is still sent as a
            // two-element parameter array.
            Object[] jaxwsParams = new Object[] {alcModelObject, alList };
            // For this operation the reply is a bare ServiceData, with no response wrapper.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "addAllocationLines", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.addAllocationLines");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Changes the allocated BOM windows of the given allocation window.
 */
@Override
public Allocation.GetAllocationWindowResponse changeAllocatedBOMWindows (
         ModelObject allocatedBOMWindow_msv,
         ModelObject[] pbw,
         ModelObject[] lom                                                                                   )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.changeAllocatedBOMWindows");
            // Three parameters: one model object followed by two model-object arrays, sent in
            // declared order.
            Object[] jaxwsParams = new Object[] {allocatedBOMWindow_msv, pbw, lom };
            // Returns the same window response type as the create and open operations.
            Allocation.GetAllocationWindowResponse returnValue = (Allocation.GetAllocationWindowResponse)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "changeAllocatedBOMWindows", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.changeAllocatedBOMWindows");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Changes the Allocation Context in the Allocation window. 
 */
@Override
public Allocation.GetAllocationWindowResponse changeAllocationContext (
         ModelObject allocatedBOMwindowInput,
         ModelObject productAllocationContext,
         ModelObject Allocation_Window_MSV,
         ModelObject new_Allocation_Window_MSV                                                                                                 )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.changeAllocationContext");
            // Four model objects are sent positionally, so swapping any two arguments changes
            // their meaning on the remote side.
            Object[] jaxwsParams = new Object[] {allocatedBOMwindowInput, productAllocationContext, Allocation_Window_MSV, new_Allocation_Window_MSV };
            // The operation name string must match the remote operation exactly. It is not taken
            // from the Java method name.
            Allocation.GetAllocationWindowResponse returnValue = (Allocation.GetAllocationWindowResponse)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "changeAllocationContext", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.changeAllocationContext");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Changes the Implementation Context (IC) in the Allocation window. 
 */
@Override
public ServiceData changeICContext (
         ModelObject icui,
         ModelObject allocation_window_msv                                                                             )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.changeICContext");
            // The IC object is followed by the window object.
            Object[] jaxwsParams = new Object[] {icui, allocation_window_msv };
            // The reply is cast to ServiceData rather than to a window response.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "changeICContext", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.changeICContext");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Closes an allocation window, optionally saving the changes made.
 */
@Override
public ServiceData closeAllocationWindow (
         ModelObject allocationWindow,
         boolean saveChanges                                                                                                             )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.closeAllocationWindow");
            // The boolean saveChanges is autoboxed to Boolean when placed in the Object array.
            Object[] jaxwsParams = new Object[] {allocationWindow, saveChanges };
            // Each close request is followed by the same optional cache clearing, whatever
            // saveChanges is.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "closeAllocationWindow", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.closeAllocationWindow");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Deletes the given Allocation Lines.
 */
@Override
public ServiceData deleteAllocationLines (
         ModelObject allocatedBOMwindow,
         ModelObject[] AllocatedBOM_Line_RO                                                                                  )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.deleteAllocationLines");
            // The window comes first, then the array of lines to delete.
            Object[] jaxwsParams = new Object[] {allocatedBOMwindow, AllocatedBOM_Line_RO };
            // The reply is a ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "deleteAllocationLines", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.deleteAllocationLines");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Finds the allocated BOM views for the given allocation context. 
 */
@Override
public Allocation.GetAllocatedBOMViewResponse findAllocatedBOMViews (
         ModelObject allocationContext                                                                                                  )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.findAllocatedBOMViews");
            // A single allocation context is sent.
            Object[] jaxwsParams = new Object[] {allocationContext };
            // This is the one operation here whose reply is cast to GetAllocatedBOMViewResponse.
            Allocation.GetAllocatedBOMViewResponse returnValue = (Allocation.GetAllocatedBOMViewResponse)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "findAllocatedBOMViews", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.findAllocatedBOMViews");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Finds the Allocation Context objects corresponding to the input objects.
 */
@Override
public ServiceData findAllocationContexts (
         ModelObject[] inputObjects                                                                         )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.findAllocationContexts");
            // The whole inputObjects array is sent as one parameter, so the parameter array holds
            // one element.
            Object[] jaxwsParams = new Object[] {inputObjects };
            // The reply is a bare ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "findAllocationContexts", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.findAllocationContexts");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Gets the BOM Views for the given allocation context. 
 */
@Override
public ServiceData getBOMViews (
         ModelObject allocationContext                                                                                           )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.getBOMViews");
            // Sends the same single-context parameter shape as findAllocatedBOMViews, but the
            // reply is cast to ServiceData.
            Object[] jaxwsParams = new Object[] {allocationContext };
            // The operation name here is getBOMViews.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "getBOMViews", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.getBOMViews");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Modifies the given allocation lines.
 */
@Override
public ServiceData modifyAllocationLines (
         ModelObject alcModelObject,
         Allocation.AllocationLineInput[] alList                                                                              )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.modifyAllocationLines");
            // Same argument shape as addAllocationLines, except the array holds
            // AllocationLineInput entries instead of AllocationLineInfo.
            Object[] jaxwsParams = new Object[] {alcModelObject, alList };
            // The reply is a ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "modifyAllocationLines", jaxwsParams, Allocation.class );                    
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.modifyAllocationLines");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Saves the changes made in the given allocation window.
 */
@Override
public ServiceData saveAllocationWindow (
         ModelObject allocatedBOMWindow                                                                     )
                   {
                     try 
                     {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.saveAllocationWindow");
            // A single window object is sent.
            Object[] jaxwsParams = new Object[] {allocatedBOMWindow };
            // The reply is a ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3(ALLOCATION_200701_PORT_NAME, "saveAllocationWindow", jaxwsParams, Allocation.class );                    
            
            // Clearing happens after the save reply as well, unless the option is exactly "true".
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.saveAllocationWindow");
            return returnValue;
                    } finally {
            restSender.popRequestId();
                     }
        }

/**
 * Creates an Allocation Context (AC) record using the 2011-06 port.
 */
@Override
public Allocation.GetAllocationWindowResponse createAllocationContext2 (
         com.teamcenter.services.loose.allocations._2011_06.Allocation.AllocationContextInput2 inputObjects)
                   {
                     try 
                     {
            // The same push/pop pairing as the 2007-01 operations, guarded by the finally block
            // below.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.createAllocationContext2");
           
            // The parameter array holds one AllocationContextInput2 from the 2011-06 package.
            Object[] jaxwsParams = new Object[] {inputObjects };
            // This is the only call that uses ALLOCATION_201106_PORT_NAME and the 2011-06
            // Allocation interface class. The reply is still cast to the 2007-01
            // GetAllocationWindowResponse, which is this method's declared return type.
            Allocation.GetAllocationWindowResponse returnValue = (Allocation.GetAllocationWindowResponse)restSender.invoke3(ALLOCATION_201106_PORT_NAME, "createAllocationContext2", jaxwsParams, com.teamcenter.services.loose.allocations._2011_06.Allocation.class );                    
            
            // The cache rule is the same as for the 2007-01 calls.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                 (localConnection.getClientDataModel()).removeAllObjects();
            }
                  Monitor.markEnd("com.teamcenter.services.loose.allocations.AllocationRestBindingStub.createAllocationContext2");
            // The reply is returned after any cache clearing.
            return returnValue;
                    } finally {
            // This pop pairs with the push at the start of this method's try block.
            restSender.popRequestId();
                     }
        }


}
