/*
 * Registers reflective constructors for 25 strong model classes in objConstructorMap, a map this
 * class does not declare and reaches through its supertypes; each entry is keyed by the class's
 * simple name. init first runs StrongObjectFactory.init. It then looks up, for each class, a
 * public constructor taking a Type and a String and stores it. Finally it sets inited, so later
 * calls return without doing anything. All of this work happens inside the static, synchronized
 * init; the class declares no instance members.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.AsMaintainedBOMLine;
import com.teamcenter.soa.client.model.strong.AsMaintainedRevisionRule;
import com.teamcenter.soa.client.model.strong.AsMaintainedStructure;
import com.teamcenter.soa.client.model.strong.AsMaintainedStructureData;
import com.teamcenter.soa.client.model.strong.AssetContains;
import com.teamcenter.soa.client.model.strong.AssetGroup;
import com.teamcenter.soa.client.model.strong.DispApplicabilityData;
import com.teamcenter.soa.client.model.strong.DispositionApplicability;
import com.teamcenter.soa.client.model.strong.DispositionType;
import com.teamcenter.soa.client.model.strong.LocationBOMLine;
import com.teamcenter.soa.client.model.strong.MroDateEntry;
import com.teamcenter.soa.client.model.strong.MroRuleEntry;
import com.teamcenter.soa.client.model.strong.MroServiceabilityEntry;
import com.teamcenter.soa.client.model.strong.MroStatusEntry;
import com.teamcenter.soa.client.model.strong.PhysLocationUsageData;
import com.teamcenter.soa.client.model.strong.PhysicalLocation;
import com.teamcenter.soa.client.model.strong.PhysicalLocationBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalLocationDetails;
import com.teamcenter.soa.client.model.strong.PhysicalLocationMaster;
import com.teamcenter.soa.client.model.strong.PhysicalLocationMasterS;
import com.teamcenter.soa.client.model.strong.PhysicalLocationRevMasterS;
import com.teamcenter.soa.client.model.strong.PhysicalLocationRevision;
import com.teamcenter.soa.client.model.strong.PhysicalLocationRevisionMaster;
import com.teamcenter.soa.client.model.strong.PhysicalLocationUsage;
import com.teamcenter.soa.client.model.strong.Sam0WorkPerformedAt;

/**
 * Extends StrongObjectFactory and implements ModelObjectFactory but declares only static members,
 * so instance behavior comes entirely from the supertypes.
 */
public class StrongObjectFactoryAsmaintained
        extends StrongObjectFactory
        implements ModelObjectFactory
{
    /**
     * Package-private, non-final flag that guards init. It becomes true only after every lookup
     * succeeds, so a run that throws leaves it false and the next init call starts again from the
     * top.
     */
    static boolean inited = false;

    /**
     * Synchronized on the class, so two threads calling at once run one after the other. After a
     * successful first run, the second caller finds inited true and skips everything.
     */
    public static synchronized void init()
    {
        if (!inited)
        {
            // Runs before any put below, so the base factory's setup is done before this class
            // adds its entries to the shared map.
            StrongObjectFactory.init();

            // Constructor signature every registered class must expose: a Type followed by a
            // String. getConstructor finds only public constructors with exactly these parameter
            // types.
            Class[] cArgs =
            { Type.class, String.class };

            // Reassigned for each group. Every group below lists exactly one class.
            Class[] types;

            // One try block covers all 25 lookups. The first failed lookup ends the run there,
            // leaving earlier entries in the map and later classes unregistered.
            try
            {
                types = new Class[]
                { AsMaintainedBOMLine.class };
                // Runs once per array element; with a single class per group, the body executes
                // once.
                for (int i = 0; i < types.length; i++)
                {
                    // The key is the simple name without its package: AsMaintainedBOMLine.class
                    // gives the key "AsMaintainedBOMLine".
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { AsMaintainedRevisionRule.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { AsMaintainedStructure.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { AsMaintainedStructureData.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { AssetContains.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { AssetGroup.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { DispApplicabilityData.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { DispositionApplicability.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { DispositionType.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { LocationBOMLine.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                // Each of the four Mro classes gets its own key from its simple name, in the same
                // way as the classes above.
                types = new Class[]
                { MroDateEntry.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { MroRuleEntry.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { MroServiceabilityEntry.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { MroStatusEntry.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysLocationUsageData.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocation.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationBOMLine.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationDetails.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationMaster.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                // getSimpleName keeps the trailing S, so PhysicalLocationMasterS and
                // PhysicalLocationMaster register under two distinct keys.
                types = new Class[]
                { PhysicalLocationMasterS.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationRevMasterS.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationRevision.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationRevisionMaster.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                types = new Class[]
                { PhysicalLocationUsage.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }

                // Last registration. Its simple name is used exactly as the class declares it.
                types = new Class[]
                { Sam0WorkPerformedAt.class };
                for (int i = 0; i < types.length; i++)
                {
                    objConstructorMap.put(types[i].getSimpleName(),
                            types[i].getConstructor(cArgs));
                }
            }
            catch (NoSuchMethodException e)
            {
                // The checked reflection failure is rethrown as an unchecked
                // IllegalArgumentException built from the message text, so init declares no
                // checked exceptions. inited stays false.
                throw new IllegalArgumentException(e.getMessage());
            }
            catch (SecurityException e)
            {
                // SecurityException is already unchecked, but it is converted the same way, so
                // callers see one exception type for either lookup failure.
                throw new IllegalArgumentException(e.getMessage());
            }
            // Reached only when every lookup succeeded. Setting the flag last means a partial run
            // is never marked complete.
            inited = true;
        }
    }
}
