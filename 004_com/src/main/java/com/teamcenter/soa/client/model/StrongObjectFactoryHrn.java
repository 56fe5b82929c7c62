/*
 * Adds entries to the static objConstructorMap, which this class inherits rather than declares,
 * binding server type name strings such as "HRN_Harness" or "Hmc0Project" to the public (Type,
 * String) constructor of a Java class, so an object can later be built reflectively from a type
 * name. The static init() is the only entry point: it runs StrongObjectFactory.init() first, then
 * performs every lookup inside one try block and sets the static inited flag last. Because init()
 * is static synchronized and checks inited under that lock, repeated or concurrent calls register
 * the entries once, after a run that ends without an exception. The class declares no instance
 * methods, so whatever ModelObjectFactory requires comes from StrongObjectFactory or the interface
 * itself.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.DesignArchive;
import com.teamcenter.soa.client.model.strong.HRN_Accessory;
import com.teamcenter.soa.client.model.strong.HRN_AccessoryMaster;
import com.teamcenter.soa.client.model.strong.HRN_AccessoryRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_AccessoryRevision;
import com.teamcenter.soa.client.model.strong.HRN_AccessoryRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_Accessory_Master;
import com.teamcenter.soa.client.model.strong.HRN_AssemblyPart;
import com.teamcenter.soa.client.model.strong.HRN_AssemblyPartMaster;
import com.teamcenter.soa.client.model.strong.HRN_AssemblyPartRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_AssemblyPartRevision;
import com.teamcenter.soa.client.model.strong.HRN_AssemblyPartRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_AssemblyPart_Master;
import com.teamcenter.soa.client.model.strong.HRN_Cable;
import com.teamcenter.soa.client.model.strong.HRN_CableMaster;
import com.teamcenter.soa.client.model.strong.HRN_CableVerMaster;
import com.teamcenter.soa.client.model.strong.HRN_Cable_Master;
import com.teamcenter.soa.client.model.strong.HRN_Cable_Revision;
import com.teamcenter.soa.client.model.strong.HRN_Cable_Revision_Master;
import com.teamcenter.soa.client.model.strong.HRN_Cavity;
import com.teamcenter.soa.client.model.strong.HRN_CavityPlug;
import com.teamcenter.soa.client.model.strong.HRN_CavityPlugMaster;
import com.teamcenter.soa.client.model.strong.HRN_CavityPlugRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_CavityPlugRevision;
import com.teamcenter.soa.client.model.strong.HRN_CavityPlugRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_CavityPlug_Master;
import com.teamcenter.soa.client.model.strong.HRN_CavitySeal;
import com.teamcenter.soa.client.model.strong.HRN_CavitySealMaster;
import com.teamcenter.soa.client.model.strong.HRN_CavitySealRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_CavitySealRevision;
import com.teamcenter.soa.client.model.strong.HRN_CavitySealRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_CavitySeal_Master;
import com.teamcenter.soa.client.model.strong.HRN_CavityStorage;
import com.teamcenter.soa.client.model.strong.HRN_CoPackMaster;
import com.teamcenter.soa.client.model.strong.HRN_CoPackPart;
import com.teamcenter.soa.client.model.strong.HRN_CoPackPartRevision;
import com.teamcenter.soa.client.model.strong.HRN_CoPackPartRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_CoPackPart_Master;
import com.teamcenter.soa.client.model.strong.HRN_CoPackRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_ConHousing;
import com.teamcenter.soa.client.model.strong.HRN_ConHousingMaster;
import com.teamcenter.soa.client.model.strong.HRN_ConHousingRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_ConHousingRevision;
import com.teamcenter.soa.client.model.strong.HRN_ConHousingRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_ConHousing_Master;
import com.teamcenter.soa.client.model.strong.HRN_Copyright_Note_Storage;
import com.teamcenter.soa.client.model.strong.HRN_Copyright_note;
import com.teamcenter.soa.client.model.strong.HRN_Core;
import com.teamcenter.soa.client.model.strong.HRN_CoreStorage;
import com.teamcenter.soa.client.model.strong.HRN_Fixing;
import com.teamcenter.soa.client.model.strong.HRN_FixingAssignment;
import com.teamcenter.soa.client.model.strong.HRN_FixingMaster;
import com.teamcenter.soa.client.model.strong.HRN_FixingRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_FixingRevision;
import com.teamcenter.soa.client.model.strong.HRN_FixingRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_Fixing_Master;
import com.teamcenter.soa.client.model.strong.HRN_GenTerminal;
import com.teamcenter.soa.client.model.strong.HRN_GenTerminalMaster;
import com.teamcenter.soa.client.model.strong.HRN_GenTerminalRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_GenTerminalRevision;
import com.teamcenter.soa.client.model.strong.HRN_GenTerminalRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_GenTerminal_Master;
import com.teamcenter.soa.client.model.strong.HRN_GeneralWire;
import com.teamcenter.soa.client.model.strong.HRN_GeneralWireMaster;
import com.teamcenter.soa.client.model.strong.HRN_GeneralWireRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_GeneralWireRevision;
import com.teamcenter.soa.client.model.strong.HRN_GeneralWireRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_GeneralWire_Master;
import com.teamcenter.soa.client.model.strong.HRN_Harness;
import com.teamcenter.soa.client.model.strong.HRN_HarnessMaster;
import com.teamcenter.soa.client.model.strong.HRN_HarnessRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_HarnessRevision;
import com.teamcenter.soa.client.model.strong.HRN_HarnessRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_Harness_Master;
import com.teamcenter.soa.client.model.strong.HRN_InstanceCavity;
import com.teamcenter.soa.client.model.strong.HRN_InstanceConnHouse;
import com.teamcenter.soa.client.model.strong.HRN_InstanceGenWireData;
import com.teamcenter.soa.client.model.strong.HRN_InstancePartData;
import com.teamcenter.soa.client.model.strong.HRN_InstanceWireProtect;
import com.teamcenter.soa.client.model.strong.HRN_Module;
import com.teamcenter.soa.client.model.strong.HRN_ModuleMaster;
import com.teamcenter.soa.client.model.strong.HRN_ModuleRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_ModuleRevision;
import com.teamcenter.soa.client.model.strong.HRN_ModuleRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_Module_Master;
import com.teamcenter.soa.client.model.strong.HRN_PartMaster;
import com.teamcenter.soa.client.model.strong.HRN_PartRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_PartWithTBMaster;
import com.teamcenter.soa.client.model.strong.HRN_PartWithTBRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_ProtectionArea;
import com.teamcenter.soa.client.model.strong.HRN_Shield;
import com.teamcenter.soa.client.model.strong.HRN_ShieldMaster;
import com.teamcenter.soa.client.model.strong.HRN_ShieldVerMaster;
import com.teamcenter.soa.client.model.strong.HRN_Shield_Master;
import com.teamcenter.soa.client.model.strong.HRN_Shield_Revision;
import com.teamcenter.soa.client.model.strong.HRN_Shield_Revision_Master;
import com.teamcenter.soa.client.model.strong.HRN_Slot;
import com.teamcenter.soa.client.model.strong.HRN_SlotStorage;
import com.teamcenter.soa.client.model.strong.HRN_WireColor;
import com.teamcenter.soa.client.model.strong.HRN_WireLength;
import com.teamcenter.soa.client.model.strong.HRN_WireProtect;
import com.teamcenter.soa.client.model.strong.HRN_WireProtectMaster;
import com.teamcenter.soa.client.model.strong.HRN_WireProtectRevMaster;
import com.teamcenter.soa.client.model.strong.HRN_WireProtectRevision;
import com.teamcenter.soa.client.model.strong.HRN_WireProtectRevision_Master;
import com.teamcenter.soa.client.model.strong.HRN_WireProtect_Master;
import com.teamcenter.soa.client.model.strong.HRN_associated_part;
import com.teamcenter.soa.client.model.strong.HRN_cavity_data;
import com.teamcenter.soa.client.model.strong.HRN_connector_data;
import com.teamcenter.soa.client.model.strong.HRN_fixing_assignment;
import com.teamcenter.soa.client.model.strong.HRN_general_wire_data;
import com.teamcenter.soa.client.model.strong.HRN_node_referenced_component;
import com.teamcenter.soa.client.model.strong.HRN_part_data;
import com.teamcenter.soa.client.model.strong.HRN_protection_area;
import com.teamcenter.soa.client.model.strong.HRN_wire_color;
import com.teamcenter.soa.client.model.strong.HRN_wire_length_data;
import com.teamcenter.soa.client.model.strong.HRN_wire_protect_data;
import com.teamcenter.soa.client.model.strong.Hmc03DHarness;
import com.teamcenter.soa.client.model.strong.Hmc03DWiring;
import com.teamcenter.soa.client.model.strong.Hmc0AbsBuildList;
import com.teamcenter.soa.client.model.strong.Hmc0AbsBuildListMaster;
import com.teamcenter.soa.client.model.strong.Hmc0AbsBuildListMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0AbsBuildListRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0AbsBuildListRevision;
import com.teamcenter.soa.client.model.strong.Hmc0AbsBuildListRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0AbsDesign;
import com.teamcenter.soa.client.model.strong.Hmc0AbsDesignMaster;
import com.teamcenter.soa.client.model.strong.Hmc0AbsDesignMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0AbsDesignRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0AbsDesignRevision;
import com.teamcenter.soa.client.model.strong.Hmc0AbsDesignRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0BuildList;
import com.teamcenter.soa.client.model.strong.Hmc0BuildListMaster;
import com.teamcenter.soa.client.model.strong.Hmc0BuildListMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0BuildListRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0BuildListRevision;
import com.teamcenter.soa.client.model.strong.Hmc0BuildListRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0Design;
import com.teamcenter.soa.client.model.strong.Hmc0DesignMaster;
import com.teamcenter.soa.client.model.strong.Hmc0DesignMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0DesignRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0DesignRevision;
import com.teamcenter.soa.client.model.strong.Hmc0DesignRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0DesignXML;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionBL;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionBLMaster;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionBLMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionBLRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionBLRevision;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionBLRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionDes;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionDesMaster;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionDesMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionDesRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionDesRevision;
import com.teamcenter.soa.client.model.strong.Hmc0FunctionDesRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessBL;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessBLMaster;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessBLMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessBLRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessBLRevision;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessBLRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessDes;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessDesMaster;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessDesMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessDesRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessDesRevision;
import com.teamcenter.soa.client.model.strong.Hmc0HarnessDesRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0IntegDes;
import com.teamcenter.soa.client.model.strong.Hmc0IntegDesMaster;
import com.teamcenter.soa.client.model.strong.Hmc0IntegDesMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0IntegDesRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0IntegDesRevision;
import com.teamcenter.soa.client.model.strong.Hmc0IntegDesRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0LogicBL;
import com.teamcenter.soa.client.model.strong.Hmc0LogicBLMaster;
import com.teamcenter.soa.client.model.strong.Hmc0LogicBLMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0LogicBLRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0LogicBLRevision;
import com.teamcenter.soa.client.model.strong.Hmc0LogicBLRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0LogicDesign;
import com.teamcenter.soa.client.model.strong.Hmc0LogicDesignMaster;
import com.teamcenter.soa.client.model.strong.Hmc0LogicDesignMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0LogicDesignRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0LogicDesignRevision;
import com.teamcenter.soa.client.model.strong.Hmc0LogicDesignRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0NXDataset;
import com.teamcenter.soa.client.model.strong.Hmc0PlatformDes;
import com.teamcenter.soa.client.model.strong.Hmc0PlatformDesMaster;
import com.teamcenter.soa.client.model.strong.Hmc0PlatformDesMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0PlatformDesRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0PlatformDesRevision;
import com.teamcenter.soa.client.model.strong.Hmc0PlatformDesRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0Project;
import com.teamcenter.soa.client.model.strong.Hmc0ProjectMaster;
import com.teamcenter.soa.client.model.strong.Hmc0ProjectMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0ProjectRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0ProjectRevision;
import com.teamcenter.soa.client.model.strong.Hmc0ProjectRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyBL;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyBLMaster;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyBLMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyBLRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyBLRevision;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyBLRevisionMaster;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyDes;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyDesMaster;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyDesMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyDesRevMasterS;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyDesRevision;
import com.teamcenter.soa.client.model.strong.Hmc0TopologyDesRevisionMaster;
import com.teamcenter.soa.client.model.strong.NXRout_AIType;
import com.teamcenter.soa.client.model.strong.SVGDiagram;

/**
 * This object factory creates Java objects that match types on the server.
 * A Java Object that mirrors its server parent type is created.
 */
public class StrongObjectFactoryHrn extends StrongObjectFactory implements ModelObjectFactory
{

    // flag to prevent initializing more than once
    static boolean inited = false;

    /**
     * Perform initialization of all the ModelObjects for this template.
     * Ensures that all the  mapping associations between ModelObjects and their server object types are completed.
     */
    public static synchronized void init()
    {
        // The check and the later assignment both happen inside this static synchronized method,
        // which holds the lock on StrongObjectFactoryHrn.class. A second thread that calls init()
        // during a run waits, and after a successful run it finds inited true and does nothing. If
        // StrongObjectFactory.init() throws, the exception leaves init() before any entry of this
        // class is put, and inited stays false. inited has package access, so setting it back to
        // false from elsewhere in the package makes the next call redo every lookup.
        if (!inited)
        {
            // Need to init the parent class before we continue
            StrongObjectFactory.init();

            // Every lookup below asks for a public constructor whose declared parameters are
            // exactly these two types in this order, (Type, String). A constructor that takes
            // (String, Type), declares other parameter types or is not public does not match, and
            // getConstructor then throws NoSuchMethodException. The array is built once per run
            // and shared by all the lookups.
            Class<?>[] signature1 = { Type.class, String.class};
            // All lookups share this one try block, so the first class that fails stops the run.
            // Entries already put stay in objConstructorMap, the rest are skipped, and inited is
            // never set. For example, if the HRN_Cavity lookup threw, the DesignArchive through
            // HRN_CableVerMaster entries would remain, and the next init() call would start again
            // from StrongObjectFactory.init() and put them again.
            try
            {
                // Each value stored is a Constructor object, not an instance, and calling its
                // newInstance with a Type and a String is what builds a DesignArchive. Taking a
                // class literal and calling getConstructor loads each class but does not run its
                // static initializer, which first runs when one of these constructors is invoked.
                // Registration therefore creates no model objects.
                objConstructorMap.put("DesignArchive", DesignArchive.class.getConstructor(signature1));
                // Keys do not always equal the Java class name. Here the class
                // HRN_Accessory_Master is stored under "HRN_Accessory Master", with a space where
                // the class name has an underscore, and no key in this file is spelled
                // "HRN_Accessory_Master".
                objConstructorMap.put("HRN_Accessory Master", HRN_Accessory_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Accessory", HRN_Accessory.class.getConstructor(signature1));
                // "HRN_AccessoryMaster" is a separate key bound to a separate class from
                // "HRN_Accessory Master" two lines up. The two strings differ only by the space,
                // so a name that gains or loses a space points at the other class.
                objConstructorMap.put("HRN_AccessoryMaster", HRN_AccessoryMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AccessoryRevMaster", HRN_AccessoryRevMaster.class.getConstructor(signature1));
                // The revision form follows the same space rule: the key reads
                // "HRN_AccessoryRevision Master" while the class is HRN_AccessoryRevision_Master.
                // It sits next to the unspaced "HRN_AccessoryRevMaster", which is another class.
                objConstructorMap.put("HRN_AccessoryRevision Master", HRN_AccessoryRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AccessoryRevision", HRN_AccessoryRevision.class.getConstructor(signature1));
                // AssemblyPart repeats the Accessory shape of six keys: the base name, "<name>
                // Master", "<name>Master", "<name>RevMaster", "<name>Revision Master" and
                // "<name>Revision". A family added in this shape takes one line and one class per
                // key, with the spaced keys paired to the underscore class names.
                objConstructorMap.put("HRN_AssemblyPart Master", HRN_AssemblyPart_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AssemblyPart", HRN_AssemblyPart.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AssemblyPartMaster", HRN_AssemblyPartMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AssemblyPartRevMaster", HRN_AssemblyPartRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AssemblyPartRevision Master", HRN_AssemblyPartRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_AssemblyPartRevision", HRN_AssemblyPartRevision.class.getConstructor(signature1));
                // "HRN_Cable Master" maps to HRN_Cable_Master in the same space-for-underscore
                // form as the Accessory group, but the Cable revision keys that follow break from
                // that shape.
                objConstructorMap.put("HRN_Cable Master", HRN_Cable_Master.class.getConstructor(signature1));
                // In the Cable group the revision names also carry a space before Revision.
                // "HRN_Cable Revision Master" has two spaces and maps to
                // HRN_Cable_Revision_Master, and "HRN_Cable Revision" maps to HRN_Cable_Revision.
                objConstructorMap.put("HRN_Cable Revision Master", HRN_Cable_Revision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Cable Revision", HRN_Cable_Revision.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Cable", HRN_Cable.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CableMaster", HRN_CableMaster.class.getConstructor(signature1));
                // For Cable the unspaced partner of the revision master is "HRN_CableVerMaster".
                // No key in this file is "HRN_CableRevMaster", so that spelling has no entry from
                // this class.
                objConstructorMap.put("HRN_CableVerMaster", HRN_CableVerMaster.class.getConstructor(signature1));
                // "HRN_Cavity" stands alone with no master or revision keys. The CavityPlug and
                // CavitySeal groups that follow begin with the same text but are unrelated keys
                // with their own classes.
                objConstructorMap.put("HRN_Cavity", HRN_Cavity.class.getConstructor(signature1));
                // CavityPlug uses the six-key Accessory shape. Its spaced keys map to the
                // underscore classes HRN_CavityPlug_Master and HRN_CavityPlugRevision_Master.
                objConstructorMap.put("HRN_CavityPlug Master", HRN_CavityPlug_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavityPlug", HRN_CavityPlug.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavityPlugMaster", HRN_CavityPlugMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavityPlugRevMaster", HRN_CavityPlugRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavityPlugRevision Master", HRN_CavityPlugRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavityPlugRevision", HRN_CavityPlugRevision.class.getConstructor(signature1));
                // CavitySeal uses the same six-key shape, with the spaced keys paired to
                // HRN_CavitySeal_Master and HRN_CavitySealRevision_Master.
                objConstructorMap.put("HRN_CavitySeal Master", HRN_CavitySeal_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavitySeal", HRN_CavitySeal.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavitySealMaster", HRN_CavitySealMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavitySealRevMaster", HRN_CavitySealRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavitySealRevision Master", HRN_CavitySealRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CavitySealRevision", HRN_CavitySealRevision.class.getConstructor(signature1));
                // HRN_CavityStorage, like HRN_CoreStorage and HRN_SlotStorage further down, is a
                // single key with no master or revision companions.
                objConstructorMap.put("HRN_CavityStorage", HRN_CavityStorage.class.getConstructor(signature1));
                // The CoPack group mixes two stems. The spaced keys and the revision keys use
                // "HRN_CoPackPart", while the unspaced master keys are "HRN_CoPackMaster" and
                // "HRN_CoPackRevMaster", without Part. No key in this file is
                // "HRN_CoPackPartMaster" or "HRN_CoPackPartRevMaster".
                objConstructorMap.put("HRN_CoPackMaster", HRN_CoPackMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CoPackPart Master", HRN_CoPackPart_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CoPackPart", HRN_CoPackPart.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CoPackPartRevision Master", HRN_CoPackPartRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CoPackPartRevision", HRN_CoPackPartRevision.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CoPackRevMaster", HRN_CoPackRevMaster.class.getConstructor(signature1));
                // ConHousing returns to the six-key shape, with both spaced and unspaced master
                // keys.
                objConstructorMap.put("HRN_ConHousing Master", HRN_ConHousing_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ConHousing", HRN_ConHousing.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ConHousingMaster", HRN_ConHousingMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ConHousingRevMaster", HRN_ConHousingRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ConHousingRevision Master", HRN_ConHousingRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ConHousingRevision", HRN_ConHousingRevision.class.getConstructor(signature1));
                // Here the underscores stay in the key: "HRN_Copyright_Note_Storage" is stored as
                // written rather than with spaces. The underscore-to-space pairing of the Master
                // keys therefore does not apply to every class name, and each key has to be copied
                // from the server name rather than derived from the class.
                objConstructorMap.put("HRN_Copyright_Note_Storage", HRN_Copyright_Note_Storage.class.getConstructor(signature1));
                // The key keeps the lowercase "note" of its class name HRN_Copyright_note. It
                // differs in case from the "Note" in the storage key above.
                objConstructorMap.put("HRN_Copyright_note", HRN_Copyright_note.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Core", HRN_Core.class.getConstructor(signature1));
                objConstructorMap.put("HRN_CoreStorage", HRN_CoreStorage.class.getConstructor(signature1));
                // Fixing has seven keys: the usual six plus "HRN_FixingAssignment". That key is
                // distinct from the lowercase "HRN_fixing_assignment" registered near the end of
                // the HRN block, and each is bound to its own class.
                objConstructorMap.put("HRN_Fixing Master", HRN_Fixing_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Fixing", HRN_Fixing.class.getConstructor(signature1));
                objConstructorMap.put("HRN_FixingAssignment", HRN_FixingAssignment.class.getConstructor(signature1));
                objConstructorMap.put("HRN_FixingMaster", HRN_FixingMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_FixingRevMaster", HRN_FixingRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_FixingRevision Master", HRN_FixingRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_FixingRevision", HRN_FixingRevision.class.getConstructor(signature1));
                // GenTerminal, and GeneralWire after it, use the six-key shape. Their names share
                // the "HRN_Gen" start but are separate keys and separate classes.
                objConstructorMap.put("HRN_GenTerminal Master", HRN_GenTerminal_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GenTerminal", HRN_GenTerminal.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GenTerminalMaster", HRN_GenTerminalMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GenTerminalRevMaster", HRN_GenTerminalRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GenTerminalRevision Master", HRN_GenTerminalRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GenTerminalRevision", HRN_GenTerminalRevision.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GeneralWire Master", HRN_GeneralWire_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GeneralWire", HRN_GeneralWire.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GeneralWireMaster", HRN_GeneralWireMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GeneralWireRevMaster", HRN_GeneralWireRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GeneralWireRevision Master", HRN_GeneralWireRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_GeneralWireRevision", HRN_GeneralWireRevision.class.getConstructor(signature1));
                // These HRN_Harness keys are separate from the Hmc0HarnessBL and Hmc0HarnessDes
                // keys in the second block. Each name maps only to the class written beside it.
                objConstructorMap.put("HRN_Harness Master", HRN_Harness_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Harness", HRN_Harness.class.getConstructor(signature1));
                objConstructorMap.put("HRN_HarnessMaster", HRN_HarnessMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_HarnessRevMaster", HRN_HarnessRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_HarnessRevision Master", HRN_HarnessRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_HarnessRevision", HRN_HarnessRevision.class.getConstructor(signature1));
                // The five HRN_Instance keys have no master or revision companions, and each maps
                // directly to one class.
                objConstructorMap.put("HRN_InstanceCavity", HRN_InstanceCavity.class.getConstructor(signature1));
                objConstructorMap.put("HRN_InstanceConnHouse", HRN_InstanceConnHouse.class.getConstructor(signature1));
                objConstructorMap.put("HRN_InstanceGenWireData", HRN_InstanceGenWireData.class.getConstructor(signature1));
                objConstructorMap.put("HRN_InstancePartData", HRN_InstancePartData.class.getConstructor(signature1));
                objConstructorMap.put("HRN_InstanceWireProtect", HRN_InstanceWireProtect.class.getConstructor(signature1));
                // Module uses the six-key shape, with spaced keys paired to HRN_Module_Master and
                // HRN_ModuleRevision_Master.
                objConstructorMap.put("HRN_Module Master", HRN_Module_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Module", HRN_Module.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ModuleMaster", HRN_ModuleMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ModuleRevMaster", HRN_ModuleRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ModuleRevision Master", HRN_ModuleRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ModuleRevision", HRN_ModuleRevision.class.getConstructor(signature1));
                // No key in this file is "HRN_Part" or "HRN_PartWithTB", and none of these four
                // has a spaced Master form. This group therefore registers only unspaced master
                // classes.
                objConstructorMap.put("HRN_PartMaster", HRN_PartMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_PartRevMaster", HRN_PartRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_PartWithTBMaster", HRN_PartWithTBMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_PartWithTBRevMaster", HRN_PartWithTBRevMaster.class.getConstructor(signature1));
                // "HRN_ProtectionArea" and the lowercase "HRN_protection_area" near the end are
                // both registered, each bound to its own class, so the two spellings stay distinct
                // types.
                objConstructorMap.put("HRN_ProtectionArea", HRN_ProtectionArea.class.getConstructor(signature1));
                // Shield copies the Cable shape: spaced Revision keys, two spaces in "HRN_Shield
                // Revision Master", and "HRN_ShieldVerMaster" in place of a RevMaster key.
                objConstructorMap.put("HRN_Shield Master", HRN_Shield_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Shield Revision Master", HRN_Shield_Revision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Shield Revision", HRN_Shield_Revision.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Shield", HRN_Shield.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ShieldMaster", HRN_ShieldMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_ShieldVerMaster", HRN_ShieldVerMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_Slot", HRN_Slot.class.getConstructor(signature1));
                objConstructorMap.put("HRN_SlotStorage", HRN_SlotStorage.class.getConstructor(signature1));
                // "HRN_WireColor" and the lowercase "HRN_wire_color" near the end are separate
                // keys with separate classes. For length the lowercase key is
                // "HRN_wire_length_data", not "HRN_wire_length".
                objConstructorMap.put("HRN_WireColor", HRN_WireColor.class.getConstructor(signature1));
                objConstructorMap.put("HRN_WireLength", HRN_WireLength.class.getConstructor(signature1));
                // WireProtect uses the six-key shape. The related strings
                // "HRN_InstanceWireProtect" and "HRN_wire_protect_data" are registered on their
                // own lines, each with its own class.
                objConstructorMap.put("HRN_WireProtect Master", HRN_WireProtect_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_WireProtect", HRN_WireProtect.class.getConstructor(signature1));
                objConstructorMap.put("HRN_WireProtectMaster", HRN_WireProtectMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_WireProtectRevMaster", HRN_WireProtectRevMaster.class.getConstructor(signature1));
                objConstructorMap.put("HRN_WireProtectRevision Master", HRN_WireProtectRevision_Master.class.getConstructor(signature1));
                objConstructorMap.put("HRN_WireProtectRevision", HRN_WireProtectRevision.class.getConstructor(signature1));
                // From here to the end of the HRN block the keys are lowercase after the prefix.
                // They keep their underscores and match their class names character for character,
                // unlike the spaced Master keys.
                objConstructorMap.put("HRN_associated_part", HRN_associated_part.class.getConstructor(signature1));
                objConstructorMap.put("HRN_cavity_data", HRN_cavity_data.class.getConstructor(signature1));
                objConstructorMap.put("HRN_connector_data", HRN_connector_data.class.getConstructor(signature1));
                objConstructorMap.put("HRN_fixing_assignment", HRN_fixing_assignment.class.getConstructor(signature1));
                objConstructorMap.put("HRN_general_wire_data", HRN_general_wire_data.class.getConstructor(signature1));
                objConstructorMap.put("HRN_node_referenced_component", HRN_node_referenced_component.class.getConstructor(signature1));
                objConstructorMap.put("HRN_part_data", HRN_part_data.class.getConstructor(signature1));
                objConstructorMap.put("HRN_protection_area", HRN_protection_area.class.getConstructor(signature1));
                objConstructorMap.put("HRN_wire_color", HRN_wire_color.class.getConstructor(signature1));
                objConstructorMap.put("HRN_wire_length_data", HRN_wire_length_data.class.getConstructor(signature1));
                // This is the last HRN_ entry. The blank line after it separates the Hmc0 entries,
                // none of which has a space in its key.
                objConstructorMap.put("HRN_wire_protect_data", HRN_wire_protect_data.class.getConstructor(signature1));

                // Hmc03DHarness and Hmc03DWiring are single keys with no master or revision
                // companions in this file.
                objConstructorMap.put("Hmc03DHarness", Hmc03DHarness.class.getConstructor(signature1));
                objConstructorMap.put("Hmc03DWiring", Hmc03DWiring.class.getConstructor(signature1));
                // Each Hmc0 family from here on registers six unspaced keys: the base name,
                // "<name>Master", "<name>MasterS", "<name>RevMasterS", "<name>Revision" and
                // "<name>RevisionMaster". Compared with the HRN shape, the spaced Master forms
                // give way to unspaced ones, and two keys end in S.
                objConstructorMap.put("Hmc0AbsBuildList", Hmc0AbsBuildList.class.getConstructor(signature1));
                // For every Hmc0 entry the key equals the class's simple name, because these class
                // names contain no underscore to turn into a space. The same holds for
                // DesignArchive, NXRout_AIType and SVGDiagram.
                objConstructorMap.put("Hmc0AbsBuildListMaster", Hmc0AbsBuildListMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsBuildListMasterS", Hmc0AbsBuildListMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsBuildListRevMasterS", Hmc0AbsBuildListRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsBuildListRevision", Hmc0AbsBuildListRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsBuildListRevisionMaster", Hmc0AbsBuildListRevisionMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsDesign", Hmc0AbsDesign.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsDesignMaster", Hmc0AbsDesignMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsDesignMasterS", Hmc0AbsDesignMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsDesignRevMasterS", Hmc0AbsDesignRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsDesignRevision", Hmc0AbsDesignRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0AbsDesignRevisionMaster", Hmc0AbsDesignRevisionMaster.class.getConstructor(signature1));
                // Hmc0BuildList and Hmc0AbsBuildList are separate families. The names differ by
                // Abs, and each family has its own six keys and six classes, not aliases of one
                // another.
                objConstructorMap.put("Hmc0BuildList", Hmc0BuildList.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0BuildListMaster", Hmc0BuildListMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0BuildListMasterS", Hmc0BuildListMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0BuildListRevMasterS", Hmc0BuildListRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0BuildListRevision", Hmc0BuildListRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0BuildListRevisionMaster", Hmc0BuildListRevisionMaster.class.getConstructor(signature1));
                // Hmc0Design likewise has its own six keys, apart from the Hmc0AbsDesign family
                // registered above.
                objConstructorMap.put("Hmc0Design", Hmc0Design.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0DesignMaster", Hmc0DesignMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0DesignMasterS", Hmc0DesignMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0DesignRevMasterS", Hmc0DesignRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0DesignRevision", Hmc0DesignRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0DesignRevisionMaster", Hmc0DesignRevisionMaster.class.getConstructor(signature1));
                // Hmc0DesignXML shares the "Hmc0Design" start but is a single key without master
                // or revision entries. It is not one of the Hmc0Design six.
                objConstructorMap.put("Hmc0DesignXML", Hmc0DesignXML.class.getConstructor(signature1));
                // FunctionBL and FunctionDes are two families with a common stem. The same BL and
                // Des pairing appears for Harness and Topology, each family with six keys.
                objConstructorMap.put("Hmc0FunctionBL", Hmc0FunctionBL.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionBLMaster", Hmc0FunctionBLMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionBLMasterS", Hmc0FunctionBLMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionBLRevMasterS", Hmc0FunctionBLRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionBLRevision", Hmc0FunctionBLRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionBLRevisionMaster", Hmc0FunctionBLRevisionMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionDes", Hmc0FunctionDes.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionDesMaster", Hmc0FunctionDesMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionDesMasterS", Hmc0FunctionDesMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionDesRevMasterS", Hmc0FunctionDesRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionDesRevision", Hmc0FunctionDesRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0FunctionDesRevisionMaster", Hmc0FunctionDesRevisionMaster.class.getConstructor(signature1));
                // The HarnessBL and HarnessDes families are registered back to back, twelve keys
                // in all.
                objConstructorMap.put("Hmc0HarnessBL", Hmc0HarnessBL.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessBLMaster", Hmc0HarnessBLMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessBLMasterS", Hmc0HarnessBLMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessBLRevMasterS", Hmc0HarnessBLRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessBLRevision", Hmc0HarnessBLRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessBLRevisionMaster", Hmc0HarnessBLRevisionMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessDes", Hmc0HarnessDes.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessDesMaster", Hmc0HarnessDesMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessDesMasterS", Hmc0HarnessDesMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessDesRevMasterS", Hmc0HarnessDesRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessDesRevision", Hmc0HarnessDesRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0HarnessDesRevisionMaster", Hmc0HarnessDesRevisionMaster.class.getConstructor(signature1));
                // IntegDes, like PlatformDes and Project below, has no BL counterpart among the
                // keys in this file.
                objConstructorMap.put("Hmc0IntegDes", Hmc0IntegDes.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0IntegDesMaster", Hmc0IntegDesMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0IntegDesMasterS", Hmc0IntegDesMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0IntegDesRevMasterS", Hmc0IntegDesRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0IntegDesRevision", Hmc0IntegDesRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0IntegDesRevisionMaster", Hmc0IntegDesRevisionMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicBL", Hmc0LogicBL.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicBLMaster", Hmc0LogicBLMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicBLMasterS", Hmc0LogicBLMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicBLRevMasterS", Hmc0LogicBLRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicBLRevision", Hmc0LogicBLRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicBLRevisionMaster", Hmc0LogicBLRevisionMaster.class.getConstructor(signature1));
                // The Logic pair is named LogicBL and LogicDesign, not LogicDes. A name built by
                // appending "Des" as for the Function, Harness, Integ, Platform and Topology
                // families gives "Hmc0LogicDes", which no line here registers.
                objConstructorMap.put("Hmc0LogicDesign", Hmc0LogicDesign.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicDesignMaster", Hmc0LogicDesignMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicDesignMasterS", Hmc0LogicDesignMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicDesignRevMasterS", Hmc0LogicDesignRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicDesignRevision", Hmc0LogicDesignRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0LogicDesignRevisionMaster", Hmc0LogicDesignRevisionMaster.class.getConstructor(signature1));
                // Hmc0NXDataset is a single key with no companions.
                objConstructorMap.put("Hmc0NXDataset", Hmc0NXDataset.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0PlatformDes", Hmc0PlatformDes.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0PlatformDesMaster", Hmc0PlatformDesMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0PlatformDesMasterS", Hmc0PlatformDesMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0PlatformDesRevMasterS", Hmc0PlatformDesRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0PlatformDesRevision", Hmc0PlatformDesRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0PlatformDesRevisionMaster", Hmc0PlatformDesRevisionMaster.class.getConstructor(signature1));
                // Project uses the six-key Hmc0 shape, including "Hmc0ProjectMasterS" and
                // "Hmc0ProjectRevMasterS".
                objConstructorMap.put("Hmc0Project", Hmc0Project.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0ProjectMaster", Hmc0ProjectMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0ProjectMasterS", Hmc0ProjectMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0ProjectRevMasterS", Hmc0ProjectRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0ProjectRevision", Hmc0ProjectRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0ProjectRevisionMaster", Hmc0ProjectRevisionMaster.class.getConstructor(signature1));
                // TopologyBL and TopologyDes close the Hmc0 block with the same six-key shape
                // each.
                objConstructorMap.put("Hmc0TopologyBL", Hmc0TopologyBL.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyBLMaster", Hmc0TopologyBLMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyBLMasterS", Hmc0TopologyBLMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyBLRevMasterS", Hmc0TopologyBLRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyBLRevision", Hmc0TopologyBLRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyBLRevisionMaster", Hmc0TopologyBLRevisionMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyDes", Hmc0TopologyDes.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyDesMaster", Hmc0TopologyDesMaster.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyDesMasterS", Hmc0TopologyDesMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyDesRevMasterS", Hmc0TopologyDesRevMasterS.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyDesRevision", Hmc0TopologyDesRevision.class.getConstructor(signature1));
                objConstructorMap.put("Hmc0TopologyDesRevisionMaster", Hmc0TopologyDesRevisionMaster.class.getConstructor(signature1));
                // The key "NXRout_AIType" keeps its underscore and matches the class name exactly,
                // like the lowercase HRN keys.
                objConstructorMap.put("NXRout_AIType", NXRout_AIType.class.getConstructor(signature1));
                // This is the final lookup, so reaching the next statement means every
                // getConstructor call in the block returned a constructor.
                objConstructorMap.put("SVGDiagram", SVGDiagram.class.getConstructor(signature1));

                // The flag is set only after the final put, so it becomes true only when every
                // lookup succeeded. Setting it earlier would make a partial registration
                // permanent, because later calls would then skip the whole block.
                inited = true;
            } catch (NoSuchMethodException e)
            {
                // IllegalArgumentException is unchecked, so init() needs no throws clause. The
                // class lock is released as the exception propagates, and inited stays false. The
                // new exception carries only e.getMessage(), without e as its cause, so its stack
                // trace starts here rather than inside getConstructor.
                throw new IllegalArgumentException(e.getMessage());
            }
            catch (SecurityException e)
            {
               // getConstructor throws SecurityException when a security manager refuses
               // reflective access to a class. The handling matches the NoSuchMethodException
               // case: the registration is left partly done and is retried in full on the next
               // call.
               throw new IllegalArgumentException(e.getMessage());
            }
        }
    }
}
