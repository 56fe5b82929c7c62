/*
 * Registers the reflective (Type, String) constructors of sixteen model classes in the static
 * objConstructorMap, keyed by each class's simple name. init runs StrongObjectFactory.init first,
 * then adds one entry per class, and only then marks itself done. Calls lock this class, and any
 * call after a successful one returns at once.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.Prg0AbsCriteria;
import com.teamcenter.soa.client.model.strong.Prg0AbsEvent;
import com.teamcenter.soa.client.model.strong.Prg0AbsPlan;
import com.teamcenter.soa.client.model.strong.Prg0AbsPlanAttributeSet;
import com.teamcenter.soa.client.model.strong.Prg0AbsProgramPlan;
import com.teamcenter.soa.client.model.strong.Prg0AbsProjectPlan;
import com.teamcenter.soa.client.model.strong.Prg0Attachment;
import com.teamcenter.soa.client.model.strong.Prg0Criteria;
import com.teamcenter.soa.client.model.strong.Prg0Event;
import com.teamcenter.soa.client.model.strong.Prg0PlanAttrAttach;
import com.teamcenter.soa.client.model.strong.Prg0ProductContent;
import com.teamcenter.soa.client.model.strong.Prg0ProgramPlan;
import com.teamcenter.soa.client.model.strong.Prg0ProjectPlan;
import com.teamcenter.soa.client.model.strong.Prg0ResourceAssignment;
import com.teamcenter.soa.client.model.strong.Prg0SubProjectPlan;
import com.teamcenter.soa.client.model.strong.Prg0TargetParentPlans;

/**
* Helper class contains creation and type information.
* 
*/
public class StrongObjectFactoryPrg0programinfra extends StrongObjectFactory
    implements ModelObjectFactory
{
    /**
     * Stays false after a failed init, so the next call redoes every registration.
     */
    static boolean inited = false; 

    public synchronized static void init()
    {
        if (inited) return;
        // Called before any put, so if the parent places an entry under one of these names, the
        // entry added below replaces it rather than the reverse.
        StrongObjectFactory.init();
        
        // getConstructor matches this exact, ordered list, so each class needs a public
        // constructor taking a Type and then a String.
        @SuppressWarnings("rawtypes")
        Class [] cs = new Class [] {Type.class, String.class};
        // add construct methods to map
        try
        {
        
            // Keys are typed by hand: looking up "Prg0AbsCriteria" yields Prg0AbsCriteria(Type,
            // String). A misspelled key would still register without error, since only the class
            // side is checked.
            objConstructorMap.put("Prg0AbsCriteria", Prg0AbsCriteria.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0AbsEvent", Prg0AbsEvent.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0AbsPlan", Prg0AbsPlan.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0AbsPlanAttributeSet", Prg0AbsPlanAttributeSet.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0AbsProgramPlan", Prg0AbsProgramPlan.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0AbsProjectPlan", Prg0AbsProjectPlan.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0Attachment", Prg0Attachment.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0Criteria", Prg0Criteria.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0Event", Prg0Event.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0PlanAttrAttach", Prg0PlanAttrAttach.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0ProductContent", Prg0ProductContent.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0ProgramPlan", Prg0ProgramPlan.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0ProjectPlan", Prg0ProjectPlan.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0ResourceAssignment", Prg0ResourceAssignment.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0SubProjectPlan", Prg0SubProjectPlan.class.getConstructor(cs));
        
            objConstructorMap.put("Prg0TargetParentPlans", Prg0TargetParentPlans.class.getConstructor(cs));
        
        }
        catch (NoSuchMethodException e)
        {
            // Either reflection failure becomes an IllegalArgumentException carrying only the
            // message, and entries put before the failing class stay in the map.
            throw new IllegalArgumentException( e.getMessage() );
        }
        catch (SecurityException e)
        {
            throw new IllegalArgumentException( e.getMessage() );
        }
        // Reached only when all sixteen lookups have succeeded.
        inited = true; 
    }

    }
