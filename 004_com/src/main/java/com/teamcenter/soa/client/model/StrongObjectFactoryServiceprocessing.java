/*
 * Registers the reflective (Type, String) constructors of thirteen model classes in the static
 * objConstructorMap, keyed by simple class name. init runs StrongObjectFactory.init, performs the
 * thirteen puts, and sets inited only after all of them succeed. Calls lock this class, and later
 * calls return at once.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.ActivityEntry;
import com.teamcenter.soa.client.model.strong.ActivityEntryValue;
import com.teamcenter.soa.client.model.strong.CorrectiveAction;
import com.teamcenter.soa.client.model.strong.DiscrepancyResponse;
import com.teamcenter.soa.client.model.strong.MovedPart;
import com.teamcenter.soa.client.model.strong.PartMovement;
import com.teamcenter.soa.client.model.strong.SPR0PartRequest;
import com.teamcenter.soa.client.model.strong.SPR0RequestedPart;
import com.teamcenter.soa.client.model.strong.SPR0RequestedPartInfo;
import com.teamcenter.soa.client.model.strong.ServiceAction;
import com.teamcenter.soa.client.model.strong.ServiceActivity;
import com.teamcenter.soa.client.model.strong.ServiceDiscrepancy;
import com.teamcenter.soa.client.model.strong.ServicePerformed;

/**
* Helper class contains creation and type information.
* 
*/
public class StrongObjectFactoryServiceprocessing extends StrongObjectFactory
    implements ModelObjectFactory
{
    /**
     * False after any failed init, so the next call repeats every put.
     */
    static boolean inited = false; 

    public synchronized static void init()
    {
        if (inited) return;
        // Runs first, so a parent entry under one of these names would be overwritten by the one
        // added here.
        StrongObjectFactory.init();
        
        @SuppressWarnings("rawtypes")
        Class [] cs = new Class [] {Type.class, String.class};
        // add construct methods to map
        try
        {
        
            // This key carries no prefix. Looking up "ActivityEntry" yields ActivityEntry(Type,
            // String), and any other put of that exact key would replace it.
            objConstructorMap.put("ActivityEntry", ActivityEntry.class.getConstructor(cs));
        
            objConstructorMap.put("ActivityEntryValue", ActivityEntryValue.class.getConstructor(cs));
        
            objConstructorMap.put("CorrectiveAction", CorrectiveAction.class.getConstructor(cs));
        
            objConstructorMap.put("DiscrepancyResponse", DiscrepancyResponse.class.getConstructor(cs));
        
            objConstructorMap.put("MovedPart", MovedPart.class.getConstructor(cs));
        
            objConstructorMap.put("PartMovement", PartMovement.class.getConstructor(cs));
        
            // The key must match exactly, including case, so "SPR0PartRequest" and
            // "Spr0PartRequest" would be different entries.
            objConstructorMap.put("SPR0PartRequest", SPR0PartRequest.class.getConstructor(cs));
        
            objConstructorMap.put("SPR0RequestedPart", SPR0RequestedPart.class.getConstructor(cs));
        
            objConstructorMap.put("SPR0RequestedPartInfo", SPR0RequestedPartInfo.class.getConstructor(cs));
        
            objConstructorMap.put("ServiceAction", ServiceAction.class.getConstructor(cs));
        
            objConstructorMap.put("ServiceActivity", ServiceActivity.class.getConstructor(cs));
        
            objConstructorMap.put("ServiceDiscrepancy", ServiceDiscrepancy.class.getConstructor(cs));
        
            objConstructorMap.put("ServicePerformed", ServicePerformed.class.getConstructor(cs));
        
        }
        catch (NoSuchMethodException e)
        {
            // A missing public (Type, String) constructor ends init here as an
            // IllegalArgumentException, and puts already done stay in the map.
            throw new IllegalArgumentException( e.getMessage() );
        }
        catch (SecurityException e)
        {
            throw new IllegalArgumentException( e.getMessage() );
        }
        inited = true; 
    }

    }
