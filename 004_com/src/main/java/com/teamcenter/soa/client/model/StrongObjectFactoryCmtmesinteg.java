/*
 * Registers the public (Type, String) constructors of nine strong model classes in the shared
 * objConstructorMap inherited from StrongObjectFactory, so that a type name string can later be
 * turned into a constructor. init must run before those lookups, and it first calls the base init
 * so the base registrations come first. After one successful run, later calls return at once.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.Mei0ExecutionPlan;
import com.teamcenter.soa.client.model.strong.Mei0ExecutionPlanAI;
import com.teamcenter.soa.client.model.strong.Mei0ProductionPlan;
import com.teamcenter.soa.client.model.strong.Mei0RelUpdToMesInfo;
import com.teamcenter.soa.client.model.strong.Mei0RelUpdToMesInfoRel;
import com.teamcenter.soa.client.model.strong.Mei0RelUpdToMesInfoStorage;
import com.teamcenter.soa.client.model.strong.Mei0StructureContextRel;
import com.teamcenter.soa.client.model.strong.Mei0WIMESRepresentation;
import com.teamcenter.soa.client.model.strong.Mei0WIMESRepresentationRel;

public class StrongObjectFactoryCmtmesinteg extends StrongObjectFactory implements ModelObjectFactory
{
    /**
     * Guards init against repeating its work. It is read and written only inside the synchronized
     * init, so the lock orders every access.
     */
    static boolean inited = false;
    public synchronized static void init()
    {
        if (inited)
        {
            return;
        }
        // Runs the base registration first. A key that the base also put is then overwritten by
        // the matching put below, because Map.put replaces an existing value.
        StrongObjectFactory.init();

        // Every class below must declare a public constructor with exactly these two parameter
        // types, in this order, or getConstructor fails.
        Class[] signature = new Class[] { Type.class, String.class };
        try {
            objConstructorMap.put("Mei0ExecutionPlan", Mei0ExecutionPlan.class.getConstructor(signature));
            objConstructorMap.put("Mei0ExecutionPlanAI", Mei0ExecutionPlanAI.class.getConstructor(signature));
            objConstructorMap.put("Mei0ProductionPlan", Mei0ProductionPlan.class.getConstructor(signature));
            objConstructorMap.put("Mei0RelUpdToMesInfo", Mei0RelUpdToMesInfo.class.getConstructor(signature));
            objConstructorMap.put("Mei0RelUpdToMesInfoRel", Mei0RelUpdToMesInfoRel.class.getConstructor(signature));
            objConstructorMap.put("Mei0RelUpdToMesInfoStorage", Mei0RelUpdToMesInfoStorage.class.getConstructor(signature));
            objConstructorMap.put("Mei0StructureContextRel", Mei0StructureContextRel.class.getConstructor(signature));
            objConstructorMap.put("Mei0WIMESRepresentation", Mei0WIMESRepresentation.class.getConstructor(signature));
            objConstructorMap.put("Mei0WIMESRepresentationRel", Mei0WIMESRepresentationRel.class.getConstructor(signature));
        } catch(NoSuchMethodException e)
        {
            // Rethrows as an unchecked exception, so callers need no throws clause. Only the
            // message is kept and the original cause is dropped.
            throw new IllegalArgumentException(e.getMessage());
        }
        catch(SecurityException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
        // Set only after all nine puts succeed. A failed run leaves the flag false and the entries
        // made so far in the map, so a later call redoes every put.
        inited = true;
    }
}
