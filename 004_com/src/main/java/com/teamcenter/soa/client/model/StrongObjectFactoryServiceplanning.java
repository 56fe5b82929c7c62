/*
 * Registers the reflective (Type, String) constructors of fifty-three model classes in the static
 * objConstructorMap, keyed by each class's simple name, so that a type name can later be mapped to
 * its constructor. The single method, init, runs StrongObjectFactory.init, adds the entries one by
 * one, and sets its own inited flag only after the last one succeeds. Calls lock this class, and
 * once the flag is set every later call returns without touching the map.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.SSP0BvrFrequency;
import com.teamcenter.soa.client.model.strong.SSP0BvrServiceContainer;
import com.teamcenter.soa.client.model.strong.SSP0BvrServicePartition;
import com.teamcenter.soa.client.model.strong.SSP0BvrServicePlan;
import com.teamcenter.soa.client.model.strong.SSP0BvrServiceRequirement;
import com.teamcenter.soa.client.model.strong.SSP0BvrSkill;
import com.teamcenter.soa.client.model.strong.SSP0BvrWorkCard;
import com.teamcenter.soa.client.model.strong.SSP0CollectsData;
import com.teamcenter.soa.client.model.strong.SSP0Frequency;
import com.teamcenter.soa.client.model.strong.SSP0FrequencyMaster;
import com.teamcenter.soa.client.model.strong.SSP0FrequencyMasterS;
import com.teamcenter.soa.client.model.strong.SSP0FrequencyRevMasterS;
import com.teamcenter.soa.client.model.strong.SSP0FrequencyRevision;
import com.teamcenter.soa.client.model.strong.SSP0FrequencyRevisionMaster;
import com.teamcenter.soa.client.model.strong.SSP0HasWarning;
import com.teamcenter.soa.client.model.strong.SSP0PartApplicability;
import com.teamcenter.soa.client.model.strong.SSP0PartApplicabilityData;
import com.teamcenter.soa.client.model.strong.SSP0PlanForNeutralProduct;
import com.teamcenter.soa.client.model.strong.SSP0RequiredResultingInfo;
import com.teamcenter.soa.client.model.strong.SSP0Requires;
import com.teamcenter.soa.client.model.strong.SSP0Resolves;
import com.teamcenter.soa.client.model.strong.SSP0Satisfies;
import com.teamcenter.soa.client.model.strong.SSP0ServicePartition;
import com.teamcenter.soa.client.model.strong.SSP0ServicePlan;
import com.teamcenter.soa.client.model.strong.SSP0ServicePlanMaster;
import com.teamcenter.soa.client.model.strong.SSP0ServicePlanMasterS;
import com.teamcenter.soa.client.model.strong.SSP0ServicePlanRevMasterS;
import com.teamcenter.soa.client.model.strong.SSP0ServicePlanRevision;
import com.teamcenter.soa.client.model.strong.SSP0ServicePlanRevisionMaster;
import com.teamcenter.soa.client.model.strong.SSP0ServiceReq;
import com.teamcenter.soa.client.model.strong.SSP0ServiceReqMaster;
import com.teamcenter.soa.client.model.strong.SSP0ServiceReqMasterS;
import com.teamcenter.soa.client.model.strong.SSP0ServiceReqRevMasterS;
import com.teamcenter.soa.client.model.strong.SSP0ServiceReqRevision;
import com.teamcenter.soa.client.model.strong.SSP0ServiceReqRevisionMaster;
import com.teamcenter.soa.client.model.strong.SSP0Skill;
import com.teamcenter.soa.client.model.strong.SSP0SkillMaster;
import com.teamcenter.soa.client.model.strong.SSP0SkillMasterS;
import com.teamcenter.soa.client.model.strong.SSP0SkillRevMasterS;
import com.teamcenter.soa.client.model.strong.SSP0SkillRevision;
import com.teamcenter.soa.client.model.strong.SSP0SkillRevisionMaster;
import com.teamcenter.soa.client.model.strong.SSP0SvcContainer;
import com.teamcenter.soa.client.model.strong.SSP0SvcContainerMaster;
import com.teamcenter.soa.client.model.strong.SSP0SvcContainerMasterS;
import com.teamcenter.soa.client.model.strong.SSP0SvcContainerRevMasterS;
import com.teamcenter.soa.client.model.strong.SSP0SvcContainerRevision;
import com.teamcenter.soa.client.model.strong.SSP0SvcContainerRevisionMaster;
import com.teamcenter.soa.client.model.strong.SSP0WorkCard;
import com.teamcenter.soa.client.model.strong.SSP0WorkCardMaster;
import com.teamcenter.soa.client.model.strong.SSP0WorkCardMasterS;
import com.teamcenter.soa.client.model.strong.SSP0WorkCardRevMasterS;
import com.teamcenter.soa.client.model.strong.SSP0WorkCardRevision;
import com.teamcenter.soa.client.model.strong.SSP0WorkCardRevisionMaster;

/**
* Helper class contains creation and type information.
* 
*/
public class StrongObjectFactoryServiceplanning extends StrongObjectFactory
    implements ModelObjectFactory
{
    /**
     * This class's own flag, declared here and so separate from any flag of the parent. It stays
     * false until every put below has succeeded.
     */
    static boolean inited = false; 

    /**
     * Static synchronized, so the lock is this class's Class object. A second thread waits here
     * and then, seeing inited true, returns without repeating the puts.
     */
    public synchronized static void init()
    {
        // The early return makes repeated calls cheap and keeps the map from being rewritten once
        // registration has completed.
        if (inited) return;
        // Invoked before the puts, so that for any name the parent also registers, the entry added
        // below is the one left in the map.
        StrongObjectFactory.init();
        
        // The raw Class array needs the rawtypes suppression. Its order, Type then String, must
        // match each class's public constructor exactly, or getConstructor throws
        // NoSuchMethodException.
        @SuppressWarnings("rawtypes")
        Class [] cs = new Class [] {Type.class, String.class};
        // add construct methods to map
        try
        {
        
            // Each key is written by hand and must equal the simple name of the class beside it. A
            // lookup of "SSP0BvrFrequency" returns SSP0BvrFrequency(Type, String), while a
            // mistyped key would still be stored with no error.
            objConstructorMap.put("SSP0BvrFrequency", SSP0BvrFrequency.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0BvrServiceContainer", SSP0BvrServiceContainer.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0BvrServicePartition", SSP0BvrServicePartition.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0BvrServicePlan", SSP0BvrServicePlan.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0BvrServiceRequirement", SSP0BvrServiceRequirement.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0BvrSkill", SSP0BvrSkill.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0BvrWorkCard", SSP0BvrWorkCard.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0CollectsData", SSP0CollectsData.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0Frequency", SSP0Frequency.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0FrequencyMaster", SSP0FrequencyMaster.class.getConstructor(cs));
        
            // Keys are compared exactly, so "SSP0FrequencyMaster" and "SSP0FrequencyMasterS",
            // which differ by one final letter, are two independent entries. The same holds for
            // each MasterS and RevMasterS pair below.
            objConstructorMap.put("SSP0FrequencyMasterS", SSP0FrequencyMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0FrequencyRevMasterS", SSP0FrequencyRevMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0FrequencyRevision", SSP0FrequencyRevision.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0FrequencyRevisionMaster", SSP0FrequencyRevisionMaster.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0HasWarning", SSP0HasWarning.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0PartApplicability", SSP0PartApplicability.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0PartApplicabilityData", SSP0PartApplicabilityData.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0PlanForNeutralProduct", SSP0PlanForNeutralProduct.class.getConstructor(cs));
        
            // A failure partway stops the remaining puts. If SSP0RequiredResultingInfo lacked the
            // constructor, the eighteen entries above it would stay in the map, the rest would be
            // absent, and inited would stay false.
            objConstructorMap.put("SSP0RequiredResultingInfo", SSP0RequiredResultingInfo.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0Requires", SSP0Requires.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0Resolves", SSP0Resolves.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0Satisfies", SSP0Satisfies.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePartition", SSP0ServicePartition.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePlan", SSP0ServicePlan.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePlanMaster", SSP0ServicePlanMaster.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePlanMasterS", SSP0ServicePlanMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePlanRevMasterS", SSP0ServicePlanRevMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePlanRevision", SSP0ServicePlanRevision.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServicePlanRevisionMaster", SSP0ServicePlanRevisionMaster.class.getConstructor(cs));
        
            // Each put stands alone, so adding or removing one here changes only whether that
            // class can be found by its name.
            objConstructorMap.put("SSP0ServiceReq", SSP0ServiceReq.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServiceReqMaster", SSP0ServiceReqMaster.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServiceReqMasterS", SSP0ServiceReqMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServiceReqRevMasterS", SSP0ServiceReqRevMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServiceReqRevision", SSP0ServiceReqRevision.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0ServiceReqRevisionMaster", SSP0ServiceReqRevisionMaster.class.getConstructor(cs));
        
            // Putting the same key again, in this method or in any later put to this map, leaves
            // only the constructor from the later put.
            objConstructorMap.put("SSP0Skill", SSP0Skill.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SkillMaster", SSP0SkillMaster.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SkillMasterS", SSP0SkillMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SkillRevMasterS", SSP0SkillRevMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SkillRevision", SSP0SkillRevision.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SkillRevisionMaster", SSP0SkillRevisionMaster.class.getConstructor(cs));
        
            // getConstructor searches only the named class's own public constructors, since
            // constructors are not inherited, so each listed class needs its own (Type, String)
            // constructor.
            objConstructorMap.put("SSP0SvcContainer", SSP0SvcContainer.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SvcContainerMaster", SSP0SvcContainerMaster.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SvcContainerMasterS", SSP0SvcContainerMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SvcContainerRevMasterS", SSP0SvcContainerRevMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SvcContainerRevision", SSP0SvcContainerRevision.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0SvcContainerRevisionMaster", SSP0SvcContainerRevisionMaster.class.getConstructor(cs));
        
            // The SSP0WorkCard family, like the others, registers the base class and its Master,
            // MasterS, RevMasterS, Revision and RevisionMaster classes as six separate entries;
            // none is derived from another.
            objConstructorMap.put("SSP0WorkCard", SSP0WorkCard.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0WorkCardMaster", SSP0WorkCardMaster.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0WorkCardMasterS", SSP0WorkCardMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0WorkCardRevMasterS", SSP0WorkCardRevMasterS.class.getConstructor(cs));
        
            objConstructorMap.put("SSP0WorkCardRevision", SSP0WorkCardRevision.class.getConstructor(cs));
        
            // This is the last put. If it throws, every earlier entry in this method is already
            // stored but inited remains false.
            objConstructorMap.put("SSP0WorkCardRevisionMaster", SSP0WorkCardRevisionMaster.class.getConstructor(cs));
        
        }
        catch (NoSuchMethodException e)
        {
            // Raised when a class has no public (Type, String) constructor, and rethrown unchecked
            // as IllegalArgumentException with the same message.
            throw new IllegalArgumentException( e.getMessage() );
        }
        catch (SecurityException e)
        {
            // Raised when a security manager refuses the reflective lookup. It is handled the same
            // way, so callers of init need to catch only IllegalArgumentException.
            throw new IllegalArgumentException( e.getMessage() );
        }
        // Reached only after all fifty-three puts have succeeded; from here on, init returns
        // immediately.
        inited = true; 
    }

    }
