/*
 * Fills the shared objConstructorMap with the reflective constructors of the mrocore strong model
 * classes, each keyed by its type name, so that code reading the map can find the constructor for
 * a name and build a typed object from it. Every class is looked up by the same two-parameter
 * signature, a Type followed by a String. The static init method does the work once: it is
 * synchronized, guarded by the inited flag, and calls StrongObjectFactory.init before adding its
 * own entries. A missing or inaccessible constructor is rethrown as an IllegalArgumentException,
 * and in that case the flag stays false.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.AllowedDeviation;
import com.teamcenter.soa.client.model.strong.AllowedDeviationData;
import com.teamcenter.soa.client.model.strong.CharacteristicDefinition;
import com.teamcenter.soa.client.model.strong.CharacteristicValue;
import com.teamcenter.soa.client.model.strong.DateCharDefinition;
import com.teamcenter.soa.client.model.strong.DeviationDoc;
import com.teamcenter.soa.client.model.strong.DeviationDocMaster;
import com.teamcenter.soa.client.model.strong.DeviationDocMasterS;
import com.teamcenter.soa.client.model.strong.DeviationDocRevMasterS;
import com.teamcenter.soa.client.model.strong.DeviationDocRevision;
import com.teamcenter.soa.client.model.strong.DeviationDocRevisionMaster;
import com.teamcenter.soa.client.model.strong.FaultCode;
import com.teamcenter.soa.client.model.strong.HWSOStructure;
import com.teamcenter.soa.client.model.strong.HierarchicalWSO;
import com.teamcenter.soa.client.model.strong.LifeCharDefinition;
import com.teamcenter.soa.client.model.strong.LogBook;
import com.teamcenter.soa.client.model.strong.LogEntry;
import com.teamcenter.soa.client.model.strong.LogEntryValues;
import com.teamcenter.soa.client.model.strong.Lot;
import com.teamcenter.soa.client.model.strong.MroBOMWindow;
import com.teamcenter.soa.client.model.strong.MroRevisionRule;
import com.teamcenter.soa.client.model.strong.NeutralBOMLine;
import com.teamcenter.soa.client.model.strong.NeutralCharacteristics;
import com.teamcenter.soa.client.model.strong.ObsCharDefinition;
import com.teamcenter.soa.client.model.strong.PartLogisticsForm;
import com.teamcenter.soa.client.model.strong.PartLogisticsFormStorage;
import com.teamcenter.soa.client.model.strong.PhysicalBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalCharacteristics;
import com.teamcenter.soa.client.model.strong.PhysicalContext;
import com.teamcenter.soa.client.model.strong.PhysicalElement;
import com.teamcenter.soa.client.model.strong.PhysicalElementMaster;
import com.teamcenter.soa.client.model.strong.PhysicalElementOwner;
import com.teamcenter.soa.client.model.strong.PhysicalElementRevision;
import com.teamcenter.soa.client.model.strong.PhysicalElementRevision_Master;
import com.teamcenter.soa.client.model.strong.PhysicalElementVerMaster;
import com.teamcenter.soa.client.model.strong.PhysicalElement_Master;
import com.teamcenter.soa.client.model.strong.PhysicalLogEntries;
import com.teamcenter.soa.client.model.strong.PhysicalPart;
import com.teamcenter.soa.client.model.strong.PhysicalPartManufacturer;
import com.teamcenter.soa.client.model.strong.PhysicalPartMaster;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision_Master;
import com.teamcenter.soa.client.model.strong.PhysicalPartVerMaster;
import com.teamcenter.soa.client.model.strong.PhysicalPart_Master;
import com.teamcenter.soa.client.model.strong.PhysicalRealization;
import com.teamcenter.soa.client.model.strong.PhysicalStructure;
import com.teamcenter.soa.client.model.strong.PhysicalStructureAlignment;
import com.teamcenter.soa.client.model.strong.SerialNumberGenerator;
import com.teamcenter.soa.client.model.strong.Smr0BoolCharDefinition;
import com.teamcenter.soa.client.model.strong.Smr0CapturesCharValue;
import com.teamcenter.soa.client.model.strong.Smr0PartFault;
import com.teamcenter.soa.client.model.strong.Smr0ProcessLogEntry;
import com.teamcenter.soa.client.model.strong.Smr0StringCharDefinition;
import com.teamcenter.soa.client.model.strong.Smr0Warning;
import com.teamcenter.soa.client.model.strong.Utilization;

/**
 * This class is used to create strongly typed model objects for the mrocore
 * model.
 */
public class StrongObjectFactoryMrocore extends StrongObjectFactory implements ModelObjectFactory
{

    /**
     * Records that every entry below has been registered. It is only read and written inside the
     * synchronized init, so the class lock orders those accesses even though the field is neither
     * volatile nor private. It becomes true only after the whole try block finishes, and a call
     * that sees it true does nothing.
     */
    static boolean inited = false;

    /**
     * Initializes strongly types model objects.
     */
    public synchronized static void init()
    {
        // A second or later call returns at once, so repeated calls cost only taking the lock and
        // testing the flag.
        if (inited == false)
        {
            // The base factory's init runs first, so its registrations take place before any
            // mrocore entries are added to the same map. It runs inside this lock on every call
            // that gets past the flag, including a retry after an earlier failure.
            StrongObjectFactory.init();

            // Class.getConstructor finds only a public constructor whose parameter types match
            // this array exactly and in this order. For example, AllowedDeviation is usable here
            // only if it declares a public AllowedDeviation(Type, String). A class whose
            // constructor is private, or takes the arguments in the other order, raises
            // NoSuchMethodException on its line.
            Class<?>[] constructorTypes = { Type.class, String.class };
            try
            {
                // The lines run in order, so if one getConstructor call fails, the entries before
                // it stay in the map and the ones after it are never added. Because the flag is
                // not set in that case, a later call repeats the same puts from the top.
                objConstructorMap.put( "AllowedDeviation", AllowedDeviation.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "AllowedDeviationData", AllowedDeviationData.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "CharacteristicDefinition", CharacteristicDefinition.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "CharacteristicValue", CharacteristicValue.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DateCharDefinition", DateCharDefinition.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DeviationDoc", DeviationDoc.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DeviationDocMaster", DeviationDocMaster.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DeviationDocMasterS", DeviationDocMasterS.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DeviationDocRevMasterS", DeviationDocRevMasterS.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DeviationDocRevision", DeviationDocRevision.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "DeviationDocRevisionMaster", DeviationDocRevisionMaster.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "FaultCode", FaultCode.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "HWSOStructure", HWSOStructure.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "HierarchicalWSO", HierarchicalWSO.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "LifeCharDefinition", LifeCharDefinition.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "LogBook", LogBook.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "LogEntry", LogEntry.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "LogEntryValues", LogEntryValues.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "Lot", Lot.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "MroBOMWindow", MroBOMWindow.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "MroRevisionRule", MroRevisionRule.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "NeutralBOMLine", NeutralBOMLine.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "NeutralCharacteristics", NeutralCharacteristics.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "ObsCharDefinition", ObsCharDefinition.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PartLogisticsForm", PartLogisticsForm.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PartLogisticsFormStorage", PartLogisticsFormStorage.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalBOMLine", PhysicalBOMLine.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalCharacteristics", PhysicalCharacteristics.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalContext", PhysicalContext.class.getConstructor(constructorTypes) );
                // The key contains a space, which a Java identifier cannot hold, so the class name
                // uses an underscore in its place. "PhysicalElement Master" and
                // "PhysicalElementMaster" on the lines that follow are two separate keys for two
                // separate classes. A lookup has to use the spaced form to reach
                // PhysicalElement_Master.
                objConstructorMap.put( "PhysicalElement Master", PhysicalElement_Master.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalElement", PhysicalElement.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalElementMaster", PhysicalElementMaster.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalElementOwner", PhysicalElementOwner.class.getConstructor(constructorTypes) );
                // This follows the same spaced-key rule: "PhysicalElementRevision Master" maps to
                // PhysicalElementRevision_Master, which is separate from the
                // PhysicalElementRevisionMaster-style entries.
                objConstructorMap.put( "PhysicalElementRevision Master", PhysicalElementRevision_Master.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalElementRevision", PhysicalElementRevision.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalElementVerMaster", PhysicalElementVerMaster.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalLogEntries", PhysicalLogEntries.class.getConstructor(constructorTypes) );
                // The spaced key "PhysicalPart Master" reaches PhysicalPart_Master, while
                // "PhysicalPartMaster" three lines down maps to a different class.
                objConstructorMap.put( "PhysicalPart Master", PhysicalPart_Master.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalPart", PhysicalPart.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalPartManufacturer", PhysicalPartManufacturer.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalPartMaster", PhysicalPartMaster.class.getConstructor(constructorTypes) );
                // The spaced key maps to PhysicalPartRevision_Master, in the same way as the other
                // underscore classes above.
                objConstructorMap.put( "PhysicalPartRevision Master", PhysicalPartRevision_Master.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalPartRevision", PhysicalPartRevision.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalPartVerMaster", PhysicalPartVerMaster.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalRealization", PhysicalRealization.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalStructure", PhysicalStructure.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "PhysicalStructureAlignment", PhysicalStructureAlignment.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "SerialNumberGenerator", SerialNumberGenerator.class.getConstructor(constructorTypes) );
                // The Smr0-prefixed type names are used as the keys exactly as written, with the
                // prefix included.
                objConstructorMap.put( "Smr0BoolCharDefinition", Smr0BoolCharDefinition.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "Smr0CapturesCharValue", Smr0CapturesCharValue.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "Smr0PartFault", Smr0PartFault.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "Smr0ProcessLogEntry", Smr0ProcessLogEntry.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "Smr0StringCharDefinition", Smr0StringCharDefinition.class.getConstructor(constructorTypes) );
                objConstructorMap.put( "Smr0Warning", Smr0Warning.class.getConstructor(constructorTypes) );
                // This is the last registration. Only when it succeeds does control leave the try
                // block normally and reach the line that sets the flag.
                objConstructorMap.put( "Utilization", Utilization.class.getConstructor(constructorTypes) );

            }
            catch (final NoSuchMethodException e)
            {
                // NoSuchMethodException is checked, so it is turned into an unchecked exception
                // and init needs no throws clause. Only the message text is carried over into the
                // new exception.
                throw new IllegalArgumentException(e.getMessage());
            }
            catch (final SecurityException e)
            {
                // SecurityException is already unchecked, but it is converted the same way so that
                // a caller of init only has to deal with IllegalArgumentException for either
                // failure.
                throw new IllegalArgumentException(e.getMessage());
            }
            // This line is reached only after every put succeeds. A thrown exception skips it, so
            // a failed initialization leaves the flag false and a later call runs the base init
            // and all the registrations again.
            inited = true;
        }
    }
}
