/*
 * Adds thirty-one type-name-to-constructor entries to the objConstructorMap inherited from
 * StrongObjectFactory, each holding the public (Type, String) constructor of one strong model
 * class. init is synchronized and guarded by its own flag, so concurrent or repeated calls
 * register the entries once. It calls the base init before adding its own keys. Some keys here
 * differ from the Java class name, so a lookup must use the key string and not
 * Class.getSimpleName.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.MEPAD;
import com.teamcenter.soa.client.model.strong.MEPADElement;
import com.teamcenter.soa.client.model.strong.MEPADElementMaster;
import com.teamcenter.soa.client.model.strong.MEPADElementRevision;
import com.teamcenter.soa.client.model.strong.MEPADElementRevision_Master;
import com.teamcenter.soa.client.model.strong.MEPADElementVersionMaster;
import com.teamcenter.soa.client.model.strong.MEPADElement_Master;
import com.teamcenter.soa.client.model.strong.MEPADMaster;
import com.teamcenter.soa.client.model.strong.MEPADRevision;
import com.teamcenter.soa.client.model.strong.MEPADRevision_Master;
import com.teamcenter.soa.client.model.strong.MEPADVersionMaster;
import com.teamcenter.soa.client.model.strong.MEPAD_Master;
import com.teamcenter.soa.client.model.strong.MEPSD;
import com.teamcenter.soa.client.model.strong.MEPSDMaster;
import com.teamcenter.soa.client.model.strong.MEPSDRevision;
import com.teamcenter.soa.client.model.strong.MEPSDRevision_Master;
import com.teamcenter.soa.client.model.strong.MEPSDVersionMaster;
import com.teamcenter.soa.client.model.strong.MEPSD_Master;
import com.teamcenter.soa.client.model.strong.PADImage;
import com.teamcenter.soa.client.model.strong.PADIshikawaQualityForm;
import com.teamcenter.soa.client.model.strong.PADIshikawaQualityFormC;
import com.teamcenter.soa.client.model.strong.PADQualityForm;
import com.teamcenter.soa.client.model.strong.PADQualityFormC;
import com.teamcenter.soa.client.model.strong.PADReport;
import com.teamcenter.soa.client.model.strong.PADTimeAnalysisForm;
import com.teamcenter.soa.client.model.strong.PADTimeAnalysisFormC;
import com.teamcenter.soa.client.model.strong.TC_PADImage;
import com.teamcenter.soa.client.model.strong.TC_PADPreferredImage;
import com.teamcenter.soa.client.model.strong.TC_PADQuality;
import com.teamcenter.soa.client.model.strong.TC_PADReport;
import com.teamcenter.soa.client.model.strong.TMXSchematicViewSym;

public class StrongObjectFactoryCmtpadtwp extends StrongObjectFactory implements ModelObjectFactory
{
    /**
     * Belongs to this class alone and is touched only inside the synchronized init, so one
     * successful call marks all thirty-one entries as registered.
     */
    static boolean inited = false;
    public synchronized static void init()
    {
        if (inited)
        {
            return;
        }
        // Base registrations are made first. A key registered by both the base and this class ends
        // up with the constructor put below, because put replaces the earlier value.
        StrongObjectFactory.init();

        // The reflective lookup matches parameter types exactly, so a class whose constructor
        // takes a subtype or supertype of Type or String is not found.
        Class[] signature = new Class[] { Type.class, String.class };
        try {
            // The key has a space where the Java class name has an underscore. For example, the
            // type name "MEPAD Master" resolves to the class MEPAD_Master, while "MEPAD_Master" is
            // not a key at all.
            objConstructorMap.put("MEPAD Master", MEPAD_Master.class.getConstructor(signature));
            objConstructorMap.put("MEPAD", MEPAD.class.getConstructor(signature));
            objConstructorMap.put("MEPADElement Master", MEPADElement_Master.class.getConstructor(signature));
            objConstructorMap.put("MEPADElement", MEPADElement.class.getConstructor(signature));
            // This key has no space and maps to MEPADElementMaster, a separate class from the one
            // under "MEPADElement Master" two lines up. Both keys can coexist because they differ
            // by the space.
            objConstructorMap.put("MEPADElementMaster", MEPADElementMaster.class.getConstructor(signature));
            objConstructorMap.put("MEPADElementRevision Master", MEPADElementRevision_Master.class.getConstructor(signature));
            objConstructorMap.put("MEPADElementRevision", MEPADElementRevision.class.getConstructor(signature));
            objConstructorMap.put("MEPADElementVersionMaster", MEPADElementVersionMaster.class.getConstructor(signature));
            // The same split applies to MEPAD: "MEPADMaster" and "MEPAD Master" are distinct keys
            // bound to distinct classes.
            objConstructorMap.put("MEPADMaster", MEPADMaster.class.getConstructor(signature));
            objConstructorMap.put("MEPADRevision Master", MEPADRevision_Master.class.getConstructor(signature));
            objConstructorMap.put("MEPADRevision", MEPADRevision.class.getConstructor(signature));
            objConstructorMap.put("MEPADVersionMaster", MEPADVersionMaster.class.getConstructor(signature));
            objConstructorMap.put("MEPSD Master", MEPSD_Master.class.getConstructor(signature));
            objConstructorMap.put("MEPSD", MEPSD.class.getConstructor(signature));
            objConstructorMap.put("MEPSDMaster", MEPSDMaster.class.getConstructor(signature));
            objConstructorMap.put("MEPSDRevision Master", MEPSDRevision_Master.class.getConstructor(signature));
            objConstructorMap.put("MEPSDRevision", MEPSDRevision.class.getConstructor(signature));
            objConstructorMap.put("MEPSDVersionMaster", MEPSDVersionMaster.class.getConstructor(signature));
            // From here on, every key matches its class's simple name exactly, with no
            // space-for-underscore substitution.
            objConstructorMap.put("PADImage", PADImage.class.getConstructor(signature));
            objConstructorMap.put("PADIshikawaQualityForm", PADIshikawaQualityForm.class.getConstructor(signature));
            objConstructorMap.put("PADIshikawaQualityFormC", PADIshikawaQualityFormC.class.getConstructor(signature));
            objConstructorMap.put("PADQualityForm", PADQualityForm.class.getConstructor(signature));
            objConstructorMap.put("PADQualityFormC", PADQualityFormC.class.getConstructor(signature));
            objConstructorMap.put("PADReport", PADReport.class.getConstructor(signature));
            objConstructorMap.put("PADTimeAnalysisForm", PADTimeAnalysisForm.class.getConstructor(signature));
            objConstructorMap.put("PADTimeAnalysisFormC", PADTimeAnalysisFormC.class.getConstructor(signature));
            // The TC_ keys keep their underscore, because the underscore is part of the class name
            // itself.
            objConstructorMap.put("TC_PADImage", TC_PADImage.class.getConstructor(signature));
            objConstructorMap.put("TC_PADPreferredImage", TC_PADPreferredImage.class.getConstructor(signature));
            objConstructorMap.put("TC_PADQuality", TC_PADQuality.class.getConstructor(signature));
            objConstructorMap.put("TC_PADReport", TC_PADReport.class.getConstructor(signature));
            objConstructorMap.put("TMXSchematicViewSym", TMXSchematicViewSym.class.getConstructor(signature));
        } catch(NoSuchMethodException e)
        {
            // Any class missing the (Type, String) constructor aborts init here, and the remaining
            // puts in this block are skipped.
            throw new IllegalArgumentException(e.getMessage());
        }
        catch(SecurityException e)
        {
            // A SecurityException from the reflective lookup is converted the same way, so callers
            // see one unchecked exception type for either failure.
            throw new IllegalArgumentException(e.getMessage());
        }
        // Reached only after all thirty-one puts. After a failure the flag stays false and the
        // entries made so far remain, so a retry repeats every put, which just overwrites the same
        // keys.
        inited = true;
    }
}
