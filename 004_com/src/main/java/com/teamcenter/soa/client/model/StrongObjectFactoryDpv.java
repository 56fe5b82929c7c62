/*
 * Registers, once per class load, the constructors of 100 DPV and inspection strong model classes
 * in the inherited objConstructorMap table, each keyed by a type name string. The single entry
 * point, init, first runs the parent StrongObjectFactory registration. It then builds one (Type,
 * String) parameter signature, looks up each class's public constructor with that signature by
 * reflection, and stores it under the class's type name. A static flag, set only after every
 * lookup has succeeded, makes later calls return at once. Because the method is synchronized,
 * concurrent first calls run one after another instead of registering at the same time.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.DPVCluster;
import com.teamcenter.soa.client.model.strong.DPVClusterGroup;
import com.teamcenter.soa.client.model.strong.DPVClusterGroupContent;
import com.teamcenter.soa.client.model.strong.DPVClusterGroupMaster;
import com.teamcenter.soa.client.model.strong.DPVClusterGroupVerMaster;
import com.teamcenter.soa.client.model.strong.DPVClusterGroup_Master;
import com.teamcenter.soa.client.model.strong.DPVClusterGroup_Revision;
import com.teamcenter.soa.client.model.strong.DPVClusterGroup_Revision_Master;
import com.teamcenter.soa.client.model.strong.DPVClusterMaster;
import com.teamcenter.soa.client.model.strong.DPVClusterVerMaster;
import com.teamcenter.soa.client.model.strong.DPVCluster_Master;
import com.teamcenter.soa.client.model.strong.DPVCluster_Revision;
import com.teamcenter.soa.client.model.strong.DPVCluster_Revision_Master;
import com.teamcenter.soa.client.model.strong.DPVDatumXForm;
import com.teamcenter.soa.client.model.strong.DPVDeviceLocation;
import com.teamcenter.soa.client.model.strong.DPVDeviceLocationStorage;
import com.teamcenter.soa.client.model.strong.DPVErrorNotification;
import com.teamcenter.soa.client.model.strong.DPVErrorNotificationStorage;
import com.teamcenter.soa.client.model.strong.DPVExcel;
import com.teamcenter.soa.client.model.strong.DPVExecutionFreq;
import com.teamcenter.soa.client.model.strong.DPVExecutionFreqStorage;
import com.teamcenter.soa.client.model.strong.DPVExportToRegions;
import com.teamcenter.soa.client.model.strong.DPVExportToRegionsStorage;
import com.teamcenter.soa.client.model.strong.DPVLocation;
import com.teamcenter.soa.client.model.strong.DPVLocationStorage;
import com.teamcenter.soa.client.model.strong.DPVMeasmtContext;
import com.teamcenter.soa.client.model.strong.DPVMeasmtContextStorage;
import com.teamcenter.soa.client.model.strong.DPVMeasmtDeviceDef;
import com.teamcenter.soa.client.model.strong.DPVMeasmtDeviceDefStorage;
import com.teamcenter.soa.client.model.strong.DPVMeasmtParseParam;
import com.teamcenter.soa.client.model.strong.DPVMeasmtParseParamStorage;
import com.teamcenter.soa.client.model.strong.DPVRDL;
import com.teamcenter.soa.client.model.strong.DPVRoutineInfo;
import com.teamcenter.soa.client.model.strong.DPVRoutineInfoStorage;
import com.teamcenter.soa.client.model.strong.DPVShiftStartTime;
import com.teamcenter.soa.client.model.strong.DPVShiftStartTimeStorage;
import com.teamcenter.soa.client.model.strong.DPVShiftTime;
import com.teamcenter.soa.client.model.strong.DPVShiftTimeStorage;
import com.teamcenter.soa.client.model.strong.DPVSubGrpSampleSize;
import com.teamcenter.soa.client.model.strong.DPVSubGrpSampleSizeStorage;
import com.teamcenter.soa.client.model.strong.DPVTriggerConfig;
import com.teamcenter.soa.client.model.strong.DPVTriggerConfigStorage;
import com.teamcenter.soa.client.model.strong.DPV_AIType;
import com.teamcenter.soa.client.model.strong.DPV_PlantAIType;
import com.teamcenter.soa.client.model.strong.Dpv0CommonDevice;
import com.teamcenter.soa.client.model.strong.Dpv0CommonDeviceMaster;
import com.teamcenter.soa.client.model.strong.Dpv0CommonDeviceMasterS;
import com.teamcenter.soa.client.model.strong.Dpv0CommonDeviceRevMasterS;
import com.teamcenter.soa.client.model.strong.Dpv0CommonDeviceRevision;
import com.teamcenter.soa.client.model.strong.Dpv0CommonDeviceRevisionMaster;
import com.teamcenter.soa.client.model.strong.Dpv0CustomRoutineRuleset;
import com.teamcenter.soa.client.model.strong.Dpv0PDF;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSetDataset;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSiemens;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSiemensMaster;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSiemensMasterS;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSiemensRevMasterS;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSiemensRevision;
import com.teamcenter.soa.client.model.strong.Dpv0RuleSiemensRevisionMaster;
import com.teamcenter.soa.client.model.strong.Dpv0SiemensRoutineRuleset;
import com.teamcenter.soa.client.model.strong.Dpv0VSAop2;
import com.teamcenter.soa.client.model.strong.Dpv0VSAunv;
import com.teamcenter.soa.client.model.strong.Dpv0XML;
import com.teamcenter.soa.client.model.strong.Dpv0_CommonScriptAIType;
import com.teamcenter.soa.client.model.strong.Dpv0ruleset;
import com.teamcenter.soa.client.model.strong.Dpv0rulesetMaster;
import com.teamcenter.soa.client.model.strong.Dpv0rulesetMasterS;
import com.teamcenter.soa.client.model.strong.Dpv0rulesetRevMasterS;
import com.teamcenter.soa.client.model.strong.Dpv0rulesetRevision;
import com.teamcenter.soa.client.model.strong.Dpv0rulesetRevisionMaster;
import com.teamcenter.soa.client.model.strong.InspectionDevice;
import com.teamcenter.soa.client.model.strong.InspectionDeviceMaster;
import com.teamcenter.soa.client.model.strong.InspectionDeviceVerMaster;
import com.teamcenter.soa.client.model.strong.InspectionDevice_Master;
import com.teamcenter.soa.client.model.strong.InspectionDevice_Revision;
import com.teamcenter.soa.client.model.strong.InspectionDevice_Revision_Master;
import com.teamcenter.soa.client.model.strong.MECMMInspection;
import com.teamcenter.soa.client.model.strong.MECMMInspectionMaster;
import com.teamcenter.soa.client.model.strong.MECMMInspectionVerMaster;
import com.teamcenter.soa.client.model.strong.MECMMInspection_Master;
import com.teamcenter.soa.client.model.strong.MECMMInspection_Revision;
import com.teamcenter.soa.client.model.strong.MECMMInspection_Revision_Master;
import com.teamcenter.soa.client.model.strong.MEHHInspection;
import com.teamcenter.soa.client.model.strong.MEHHInspectionMaster;
import com.teamcenter.soa.client.model.strong.MEHHInspectionVerMaster;
import com.teamcenter.soa.client.model.strong.MEHHInspection_Master;
import com.teamcenter.soa.client.model.strong.MEHHInspection_Revision;
import com.teamcenter.soa.client.model.strong.MEHHInspection_Revision_Master;
import com.teamcenter.soa.client.model.strong.MEInspection;
import com.teamcenter.soa.client.model.strong.MEInspectionMaster;
import com.teamcenter.soa.client.model.strong.MEInspectionVerMaster;
import com.teamcenter.soa.client.model.strong.MEInspection_Master;
import com.teamcenter.soa.client.model.strong.MEInspection_Revision;
import com.teamcenter.soa.client.model.strong.MEInspection_Revision_Master;
import com.teamcenter.soa.client.model.strong.MEVisInspection;
import com.teamcenter.soa.client.model.strong.MEVisInspectionMaster;
import com.teamcenter.soa.client.model.strong.MEVisInspectionVerMaster;
import com.teamcenter.soa.client.model.strong.MEVisInspection_Master;
import com.teamcenter.soa.client.model.strong.MEVisInspection_Revision;
import com.teamcenter.soa.client.model.strong.MEVisInspection_Revision_Master;

/**
 * This factory class registers the constructors needed to
 * construct the strong model object classes of the DPV types.
 */
public class StrongObjectFactoryDpv extends StrongObjectFactory implements ModelObjectFactory
{
    
    /**
     * Read and written here only inside the synchronized init. It stays false until all 100
     * registrations below have succeeded, so a call that threw leaves it false and the next call
     * repeats the whole sequence, including the parent init and the puts that already went
     * through. Being package-private and not final, code elsewhere in this package can also read
     * or reset it.
     */
    static boolean              inited             = false;
    
	/**
	 *  Registers the constructors of the DPV strong model classes by type name, once.
	 */
	public static synchronized void init() {
		
		// The check and the later assignment both run under the class lock held by the
		// synchronized method. If two threads call init at once, the second waits for the first to
		// finish and then finds the flag true and skips everything.
		if ( inited == false ) {
			
			// init the previous class first
			StrongObjectFactory.init();
			
			// Every registered class must expose a public constructor with exactly these parameter
			// types, in this order: a Type followed by a String. getConstructor matches declared
			// types exactly, so a constructor taking a subclass of Type, or the two arguments
			// swapped, is not found and raises NoSuchMethodException.
			Class params[] = { Type.class, String.class };
			// All 100 lookups share one try block, so the first class without a matching
			// constructor stops the rest. Entries put before it remain in the table, later ones
			// are never added, and the flag is not set.
			try {
				// Keys are type names and may contain spaces where the class name has underscores.
				// For example, the key two lines down, "DPVCluster Revision Master", maps to
				// DPVCluster_Revision_Master. These spaced keys are different strings from
				// run-together ones such as DPVClusterMaster further down, and they map to
				// different classes.
				objConstructorMap.put( "DPVCluster Master", DPVCluster_Master.class.getConstructor( params ) );
				objConstructorMap.put( "DPVCluster Revision Master", DPVCluster_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "DPVCluster Revision", DPVCluster_Revision.class.getConstructor( params ) );
				// The bare family name maps to the class of the same name. Together with
				// DPVClusterMaster and DPVClusterVerMaster a few lines down, the DPVCluster family
				// gets six keys: Master, Revision Master, Revision, the bare name, and the Master
				// and VerMaster forms.
				objConstructorMap.put( "DPVCluster", DPVCluster.class.getConstructor( params ) );
				// The DPVClusterGroup family repeats the same six-key pattern, with the spaced
				// keys again resolving to the underscored class names.
				objConstructorMap.put( "DPVClusterGroup Master", DPVClusterGroup_Master.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterGroup Revision Master", DPVClusterGroup_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterGroup Revision", DPVClusterGroup_Revision.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterGroup", DPVClusterGroup.class.getConstructor( params ) );
				// DPVClusterGroupContent has no spaced variants. Like most entries from here to
				// the inspection families, its key is exactly its simple class name.
				objConstructorMap.put( "DPVClusterGroupContent", DPVClusterGroupContent.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterGroupMaster", DPVClusterGroupMaster.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterGroupVerMaster", DPVClusterGroupVerMaster.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterMaster", DPVClusterMaster.class.getConstructor( params ) );
				objConstructorMap.put( "DPVClusterVerMaster", DPVClusterVerMaster.class.getConstructor( params ) );
				objConstructorMap.put( "DPVDatumXForm", DPVDatumXForm.class.getConstructor( params ) );
				objConstructorMap.put( "DPVDeviceLocation", DPVDeviceLocation.class.getConstructor( params ) );
				// Each Storage class is registered under its own key next to its base type. A
				// lookup by name returns only the constructor stored under that exact string, so a
				// DPVDeviceLocationStorage name yields the Storage class constructor, never the
				// DPVDeviceLocation one.
				objConstructorMap.put( "DPVDeviceLocationStorage", DPVDeviceLocationStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVErrorNotification", DPVErrorNotification.class.getConstructor( params ) );
				objConstructorMap.put( "DPVErrorNotificationStorage", DPVErrorNotificationStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVExcel", DPVExcel.class.getConstructor( params ) );
				objConstructorMap.put( "DPVExecutionFreq", DPVExecutionFreq.class.getConstructor( params ) );
				objConstructorMap.put( "DPVExecutionFreqStorage", DPVExecutionFreqStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVExportToRegions", DPVExportToRegions.class.getConstructor( params ) );
				objConstructorMap.put( "DPVExportToRegionsStorage", DPVExportToRegionsStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVLocation", DPVLocation.class.getConstructor( params ) );
				objConstructorMap.put( "DPVLocationStorage", DPVLocationStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVMeasmtContext", DPVMeasmtContext.class.getConstructor( params ) );
				objConstructorMap.put( "DPVMeasmtContextStorage", DPVMeasmtContextStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVMeasmtDeviceDef", DPVMeasmtDeviceDef.class.getConstructor( params ) );
				objConstructorMap.put( "DPVMeasmtDeviceDefStorage", DPVMeasmtDeviceDefStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVMeasmtParseParam", DPVMeasmtParseParam.class.getConstructor( params ) );
				objConstructorMap.put( "DPVMeasmtParseParamStorage", DPVMeasmtParseParamStorage.class.getConstructor( params ) );
				// DPVRDL is registered without a Storage partner, unlike the location,
				// notification, frequency and shift entries around it.
				objConstructorMap.put( "DPVRDL", DPVRDL.class.getConstructor( params ) );
				objConstructorMap.put( "DPVRoutineInfo", DPVRoutineInfo.class.getConstructor( params ) );
				objConstructorMap.put( "DPVRoutineInfoStorage", DPVRoutineInfoStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVShiftStartTime", DPVShiftStartTime.class.getConstructor( params ) );
				objConstructorMap.put( "DPVShiftStartTimeStorage", DPVShiftStartTimeStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVShiftTime", DPVShiftTime.class.getConstructor( params ) );
				objConstructorMap.put( "DPVShiftTimeStorage", DPVShiftTimeStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVSubGrpSampleSize", DPVSubGrpSampleSize.class.getConstructor( params ) );
				objConstructorMap.put( "DPVSubGrpSampleSizeStorage", DPVSubGrpSampleSizeStorage.class.getConstructor( params ) );
				objConstructorMap.put( "DPVTriggerConfig", DPVTriggerConfig.class.getConstructor( params ) );
				objConstructorMap.put( "DPVTriggerConfigStorage", DPVTriggerConfigStorage.class.getConstructor( params ) );
				// Here the underscore is part of the key as well as the class name. In the spaced
				// families, by contrast, a space in the key becomes an underscore only in the
				// class name.
				objConstructorMap.put( "DPV_AIType", DPV_AIType.class.getConstructor( params ) );
				objConstructorMap.put( "DPV_PlantAIType", DPV_PlantAIType.class.getConstructor( params ) );
				// The Dpv0 prefixed names keep the one-to-one mapping of key to identically
				// spelled class. The Master, MasterS, RevMasterS, Revision and RevisionMaster
				// suffixes each form separate keys for separate classes.
				objConstructorMap.put( "Dpv0CommonDevice", Dpv0CommonDevice.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0CommonDeviceMaster", Dpv0CommonDeviceMaster.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0CommonDeviceMasterS", Dpv0CommonDeviceMasterS.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0CommonDeviceRevMasterS", Dpv0CommonDeviceRevMasterS.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0CommonDeviceRevision", Dpv0CommonDeviceRevision.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0CommonDeviceRevisionMaster", Dpv0CommonDeviceRevisionMaster.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0CustomRoutineRuleset", Dpv0CustomRoutineRuleset.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0PDF", Dpv0PDF.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0RuleSetDataset", Dpv0RuleSetDataset.class.getConstructor( params ) );
				// Keys are compared as exact, case-sensitive strings, so Dpv0RuleSiemens and its
				// suffixed forms never collide with the Dpv0ruleset entries below, despite the
				// similar spelling.
				objConstructorMap.put( "Dpv0RuleSiemens", Dpv0RuleSiemens.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0RuleSiemensMaster", Dpv0RuleSiemensMaster.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0RuleSiemensMasterS", Dpv0RuleSiemensMasterS.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0RuleSiemensRevMasterS", Dpv0RuleSiemensRevMasterS.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0RuleSiemensRevision", Dpv0RuleSiemensRevision.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0RuleSiemensRevisionMaster", Dpv0RuleSiemensRevisionMaster.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0SiemensRoutineRuleset", Dpv0SiemensRoutineRuleset.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0VSAop2", Dpv0VSAop2.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0VSAunv", Dpv0VSAunv.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0XML", Dpv0XML.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0_CommonScriptAIType", Dpv0_CommonScriptAIType.class.getConstructor( params ) );
				// The lowercase r makes Dpv0ruleset a different key from Dpv0RuleSetDataset and
				// Dpv0RuleSiemens above. A lookup must use this exact casing to find this
				// constructor.
				objConstructorMap.put( "Dpv0ruleset", Dpv0ruleset.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0rulesetMaster", Dpv0rulesetMaster.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0rulesetMasterS", Dpv0rulesetMasterS.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0rulesetRevMasterS", Dpv0rulesetRevMasterS.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0rulesetRevision", Dpv0rulesetRevision.class.getConstructor( params ) );
				objConstructorMap.put( "Dpv0rulesetRevisionMaster", Dpv0rulesetRevisionMaster.class.getConstructor( params ) );
				// From here the six-key pattern returns for five inspection families. Each maps
				// "Name Master", "Name Revision Master", "Name Revision" and "Name" to the
				// matching underscored classes, then maps NameMaster and NameVerMaster to their
				// own classes.
				objConstructorMap.put( "InspectionDevice Master", InspectionDevice_Master.class.getConstructor( params ) );
				objConstructorMap.put( "InspectionDevice Revision Master", InspectionDevice_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "InspectionDevice Revision", InspectionDevice_Revision.class.getConstructor( params ) );
				objConstructorMap.put( "InspectionDevice", InspectionDevice.class.getConstructor( params ) );
				objConstructorMap.put( "InspectionDeviceMaster", InspectionDeviceMaster.class.getConstructor( params ) );
				objConstructorMap.put( "InspectionDeviceVerMaster", InspectionDeviceVerMaster.class.getConstructor( params ) );
				// The MECMMInspection family follows the same six-key layout as InspectionDevice
				// above. The spaced "MECMMInspection Master" and the run-together
				// MECMMInspectionMaster resolve to two different classes.
				objConstructorMap.put( "MECMMInspection Master", MECMMInspection_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MECMMInspection Revision Master", MECMMInspection_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MECMMInspection Revision", MECMMInspection_Revision.class.getConstructor( params ) );
				objConstructorMap.put( "MECMMInspection", MECMMInspection.class.getConstructor( params ) );
				objConstructorMap.put( "MECMMInspectionMaster", MECMMInspectionMaster.class.getConstructor( params ) );
				objConstructorMap.put( "MECMMInspectionVerMaster", MECMMInspectionVerMaster.class.getConstructor( params ) );
				// Same six-key layout for the MEHHInspection family. Dropping or renaming one of
				// these lines changes only that key's lookup; the other five are unaffected.
				objConstructorMap.put( "MEHHInspection Master", MEHHInspection_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MEHHInspection Revision Master", MEHHInspection_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MEHHInspection Revision", MEHHInspection_Revision.class.getConstructor( params ) );
				objConstructorMap.put( "MEHHInspection", MEHHInspection.class.getConstructor( params ) );
				objConstructorMap.put( "MEHHInspectionMaster", MEHHInspectionMaster.class.getConstructor( params ) );
				objConstructorMap.put( "MEHHInspectionVerMaster", MEHHInspectionVerMaster.class.getConstructor( params ) );
				// Same six-key layout for the MEInspection family, whose bare name is a prefix of
				// none of the other inspection keys.
				objConstructorMap.put( "MEInspection Master", MEInspection_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MEInspection Revision Master", MEInspection_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MEInspection Revision", MEInspection_Revision.class.getConstructor( params ) );
				objConstructorMap.put( "MEInspection", MEInspection.class.getConstructor( params ) );
				objConstructorMap.put( "MEInspectionMaster", MEInspectionMaster.class.getConstructor( params ) );
				objConstructorMap.put( "MEInspectionVerMaster", MEInspectionVerMaster.class.getConstructor( params ) );
				// MEVisInspection is the last family, with the same six keys as the families
				// before it.
				objConstructorMap.put( "MEVisInspection Master", MEVisInspection_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MEVisInspection Revision Master", MEVisInspection_Revision_Master.class.getConstructor( params ) );
				objConstructorMap.put( "MEVisInspection Revision", MEVisInspection_Revision.class.getConstructor( params ) );
				objConstructorMap.put( "MEVisInspection", MEVisInspection.class.getConstructor( params ) );
				objConstructorMap.put( "MEVisInspectionMaster", MEVisInspectionMaster.class.getConstructor( params ) );
				// This is the last registration. Only if it returns without an exception does
				// control leave the try block and reach the flag assignment.
				objConstructorMap.put( "MEVisInspectionVerMaster", MEVisInspectionVerMaster.class.getConstructor( params ) );

			}
			catch ( NoSuchMethodException e ) {
				// getConstructor reports a class lacking a public (Type, String) constructor this
				// way. The exception is rethrown as an unchecked exception carrying its message
				// text, so callers of init need no throws clause, and the flag stays false.
				throw new IllegalArgumentException( e.getMessage() );
				
			}
			catch ( SecurityException e ) {
				// getConstructor throws SecurityException when the runtime denies reflective
				// access to the class's members. It is converted the same way, also leaving
				// registration partial and the flag unset.
				throw new IllegalArgumentException( e.getMessage() );
			}
			
			// This is set only after the try block has finished normally, so a thrown exception
			// above skips it and the next init call retries from the beginning.
			inited = true;
		}
	}
	
}
