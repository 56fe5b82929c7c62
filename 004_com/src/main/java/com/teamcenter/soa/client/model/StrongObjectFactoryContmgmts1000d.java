/*
 * Fills the objConstructorMap inherited from StrongObjectFactory with the public (Type, String)
 * constructors of forty-two strong model classes, keyed by their simple class names. The entries
 * form seven families of six: a base name plus the Master, MasterS, RevMasterS, Revision and
 * RevisionMaster suffixes. init is synchronized and idempotent. It calls the base init before its
 * own puts, and it converts reflection failures into IllegalArgumentException.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.DC_SkdCOM;
import com.teamcenter.soa.client.model.strong.DC_SkdCOMMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdCOMMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdCOMRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdCOMRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdCOMRevisionMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdDDN;
import com.teamcenter.soa.client.model.strong.DC_SkdDDNMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdDDNMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdDDNRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdDDNRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdDDNRevisionMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdDM;
import com.teamcenter.soa.client.model.strong.DC_SkdDML;
import com.teamcenter.soa.client.model.strong.DC_SkdDMLMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdDMLMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdDMLRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdDMLRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdDMLRevisionMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdDMMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdDMMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdDMRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdDMRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdDMRevisionMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdGraphI;
import com.teamcenter.soa.client.model.strong.DC_SkdGraphIMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdGraphIMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdGraphIRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdGraphIRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdGraphIRevisionMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdIPRF;
import com.teamcenter.soa.client.model.strong.DC_SkdIPRFMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdIPRFMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdIPRFRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdIPRFRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdIPRFRevisionMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdPM;
import com.teamcenter.soa.client.model.strong.DC_SkdPMMaster;
import com.teamcenter.soa.client.model.strong.DC_SkdPMMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdPMRevMasterS;
import com.teamcenter.soa.client.model.strong.DC_SkdPMRevision;
import com.teamcenter.soa.client.model.strong.DC_SkdPMRevisionMaster;

public class StrongObjectFactoryContmgmts1000d extends StrongObjectFactory implements ModelObjectFactory
{
    /**
     * This flag is separate from any flag in the other factory classes, so each of them must have
     * its own init called for its keys to be present.
     */
    static boolean inited = false;
    /**
     * Only the first successful call does any work. A caller that enters while another thread is
     * inside waits on the class lock and then sees the flag already set.
     */
    public synchronized static void init()
    {
        if (inited)
        {
            return;
        }
        // The base registrations go in before these. A shared key keeps the constructor set here,
        // since put replaces the earlier value.
        StrongObjectFactory.init();

        // One signature array serves all forty-two lookups. getConstructor only reads it, so
        // sharing it is fine.
        Class[] signature = new Class[] { Type.class, String.class };
        try {
            // First family: DC_SkdCOM and its five suffixed variants, registered in the next six
            // lines.
            objConstructorMap.put("DC_SkdCOM", DC_SkdCOM.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdCOMMaster", DC_SkdCOMMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdCOMMasterS", DC_SkdCOMMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdCOMRevMasterS", DC_SkdCOMRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdCOMRevision", DC_SkdCOMRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdCOMRevisionMaster", DC_SkdCOMRevisionMaster.class.getConstructor(signature));
            // The DDN family follows the same six-suffix pattern as COM, so adding a family means
            // adding six puts with these suffixes.
            objConstructorMap.put("DC_SkdDDN", DC_SkdDDN.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDDNMaster", DC_SkdDDNMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDDNMasterS", DC_SkdDDNMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDDNRevMasterS", DC_SkdDDNRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDDNRevision", DC_SkdDDNRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDDNRevisionMaster", DC_SkdDDNRevisionMaster.class.getConstructor(signature));
            // The DML entries sit between DC_SkdDM and DC_SkdDMMaster because the keys are in
            // alphabetical order. The order of puts does not matter, because each key is distinct.
            objConstructorMap.put("DC_SkdDM", DC_SkdDM.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDML", DC_SkdDML.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMLMaster", DC_SkdDMLMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMLMasterS", DC_SkdDMLMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMLRevMasterS", DC_SkdDMLRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMLRevision", DC_SkdDMLRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMLRevisionMaster", DC_SkdDMLRevisionMaster.class.getConstructor(signature));
            // The remaining DM variants resume here, after the six DML keys.
            objConstructorMap.put("DC_SkdDMMaster", DC_SkdDMMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMMasterS", DC_SkdDMMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMRevMasterS", DC_SkdDMRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMRevision", DC_SkdDMRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdDMRevisionMaster", DC_SkdDMRevisionMaster.class.getConstructor(signature));
            // GraphI family: six more entries in the same suffix pattern.
            objConstructorMap.put("DC_SkdGraphI", DC_SkdGraphI.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdGraphIMaster", DC_SkdGraphIMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdGraphIMasterS", DC_SkdGraphIMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdGraphIRevMasterS", DC_SkdGraphIRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdGraphIRevision", DC_SkdGraphIRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdGraphIRevisionMaster", DC_SkdGraphIRevisionMaster.class.getConstructor(signature));
            // IPRF family: same six suffixes, each key equal to the class's simple name.
            objConstructorMap.put("DC_SkdIPRF", DC_SkdIPRF.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdIPRFMaster", DC_SkdIPRFMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdIPRFMasterS", DC_SkdIPRFMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdIPRFRevMasterS", DC_SkdIPRFRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdIPRFRevision", DC_SkdIPRFRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdIPRFRevisionMaster", DC_SkdIPRFRevisionMaster.class.getConstructor(signature));
            // PM family: the last six entries. This brings the total to 42, which is 7 families
            // times 6 entries.
            objConstructorMap.put("DC_SkdPM", DC_SkdPM.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdPMMaster", DC_SkdPMMaster.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdPMMasterS", DC_SkdPMMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdPMRevMasterS", DC_SkdPMRevMasterS.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdPMRevision", DC_SkdPMRevision.class.getConstructor(signature));
            objConstructorMap.put("DC_SkdPMRevisionMaster", DC_SkdPMRevisionMaster.class.getConstructor(signature));
        } catch(NoSuchMethodException e)
        {
            // If one class lacks the (Type, String) constructor, init stops here. The puts made so
            // far stay in the map, and the keys after it are never registered.
            throw new IllegalArgumentException(e.getMessage());
        }
        catch(SecurityException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
        // Marks completion only after every put has succeeded. A failed run leaves the flag false,
        // so the next call retries the whole list.
        inited = true;
    }
}
