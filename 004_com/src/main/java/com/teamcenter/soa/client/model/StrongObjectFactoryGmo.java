/*
 * Registers a reflective constructor for each of a long, fixed list of model type names, adding to
 * the constructor table that StrongObjectFactory.init fills. The single static method init runs
 * the base registration first. It then resolves, for every listed class in the strong package, the
 * public constructor taking a Type and a String, and stores it in the inherited objConstructorMap
 * under a type-name string. A static flag makes later calls return at once, and the method is
 * synchronized so that two first callers do not both register. A failed constructor lookup becomes
 * an IllegalArgumentException and leaves the flag unset, so the next call starts over.
 */
package com.teamcenter.soa.client.model;

/**
 * This class must contain a map of every type loaded into the Model Manager.  Each type name (key) maps to the
 * class to construct that ModelObject type.
 * To include additional types, add an entry to the type map with the key being the type string and the value
 * being the class to construct that type in the correct domain directory.
 */
@SuppressWarnings("nls")
public class StrongObjectFactoryGmo extends StrongObjectFactory implements ModelObjectFactory
{
    /**
     * Within this class the flag is read and written only inside the synchronized init, so a
     * thread calling init sees the value left by any earlier call that completed. It turns true
     * only after the base init and every put below have returned normally. If a lookup throws, it
     * stays false and the next call repeats the whole registration, base init included. The field
     * has package visibility and is not final, so other classes in this package can read or reset
     * it directly.
     */
    static boolean inited = false;

    /**
     * Being static and synchronized, the method holds the lock on this class for its whole body. A
     * second thread that enters while the first is still registering waits, then finds the flag
     * true and returns without touching the map. Callers may invoke it any number of times. The
     * types listed here can only be expected to be present in objConstructorMap after one call has
     * completed without throwing.
     */
    public synchronized static void init()
    {
        // After the first successful run, every call returns here. It does no reflection and does
        // not re-enter the base init, so repeated calls cost one field read under the lock.
        if( inited )
            return;
        // The base registration runs before any entry of this class, so objConstructorMap already
        // holds the base entries when the puts below add theirs. This call sits outside the try
        // block. If it throws, the exception leaves init unchanged and unwrapped, no entry of this
        // class is added, and the flag stays false.
        StrongObjectFactory.init();

        // getConstructor must match this parameter list exactly, in this order: a Type, then a
        // String. It returns only public constructors, so every class registered below needs a
        // public constructor declared with exactly these two parameter types. A constructor whose
        // parameters are in the other order, or use different types, does not match and raises
        // NoSuchMethodException. The same array is passed to every lookup below.
        Class<?>[] sig = { Type.class, String.class };
        // One try block covers every registration, so the first class whose constructor cannot be
        // found ends the sequence. Entries put before it stay in the map, those after it are never
        // added, and the flag is left false. Each class is named by a class literal, so a class
        // missing at run time fails with NoClassDefFoundError. That is an Error and is not caught
        // by either handler below.
        try
        {
            // Every entry has the same shape: a type-name string as the key, and as the value the
            // (Type, String) constructor of the class with the matching name in the strong
            // package. When the key has no spaces, as here, the key and the simple class name are
            // identical.
            objConstructorMap.put("AUTOCAD", com.teamcenter.soa.client.model.strong.AUTOCAD.class.getConstructor( sig ));
            // A worked example of the naming rule: the key "Affected Items" contains one space,
            // and its class is Affected_Items, with the space replaced by an underscore. The key
            // keeps the spaces of the type name; only the Java class name, which cannot contain
            // spaces, uses underscores.
            objConstructorMap.put("Affected Items", com.teamcenter.soa.client.model.strong.Affected_Items.class.getConstructor( sig ));
            objConstructorMap.put("ArcSpot Form", com.teamcenter.soa.client.model.strong.ArcSpot_Form.class.getConstructor( sig ));
            objConstructorMap.put("BasicDatum Form", com.teamcenter.soa.client.model.strong.BasicDatum_Form.class.getConstructor( sig ));
            objConstructorMap.put("BasicWeld Form", com.teamcenter.soa.client.model.strong.BasicWeld_Form.class.getConstructor( sig ));
            objConstructorMap.put("Bead Form", com.teamcenter.soa.client.model.strong.Bead_Form.class.getConstructor( sig ));
            objConstructorMap.put("Business Case Form", com.teamcenter.soa.client.model.strong.Business_Case_Form.class.getConstructor( sig ));
            objConstructorMap.put("BuyCost", com.teamcenter.soa.client.model.strong.BuyCost.class.getConstructor( sig ));
            objConstructorMap.put("CAE", com.teamcenter.soa.client.model.strong.CAE.class.getConstructor( sig ));
            objConstructorMap.put("CGM", com.teamcenter.soa.client.model.strong.CGM.class.getConstructor( sig ));
            objConstructorMap.put("CGSws", com.teamcenter.soa.client.model.strong.CGSws.class.getConstructor( sig ));
            objConstructorMap.put("CORP Part Cost Form", com.teamcenter.soa.client.model.strong.CORP_Part_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("CORP Part Mass Form", com.teamcenter.soa.client.model.strong.CORP_Part_Mass_Form.class.getConstructor( sig ));
            // The CORP_ types come in runs that share a stem, beginning with this one. Each run
            // has the stem with " Master", " Revision Master" and " Revision" appended, the bare
            // stem, and for most stems a RevMaster variant written without a space. Every variant
            // has its own class, so adding a stem means one put per variant in that run.
            objConstructorMap.put("CORP_Analysis Master", com.teamcenter.soa.client.model.strong.CORP_Analysis_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Analysis Revision Master", com.teamcenter.soa.client.model.strong.CORP_Analysis_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Analysis Revision", com.teamcenter.soa.client.model.strong.CORP_Analysis_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Analysis", com.teamcenter.soa.client.model.strong.CORP_Analysis.class.getConstructor( sig ));
            objConstructorMap.put("CORP_AnalysisRevMaster", com.teamcenter.soa.client.model.strong.CORP_AnalysisRevMaster.class.getConstructor( sig ));
            // This run has only the four spaced variants and the bare stem. No RevMaster key
            // follows it, so the next entry already starts the CORP_Criteria run.
            objConstructorMap.put("CORP_Build Master", com.teamcenter.soa.client.model.strong.CORP_Build_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Build Revision Master", com.teamcenter.soa.client.model.strong.CORP_Build_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Build Revision", com.teamcenter.soa.client.model.strong.CORP_Build_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Build", com.teamcenter.soa.client.model.strong.CORP_Build.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Criteria Master", com.teamcenter.soa.client.model.strong.CORP_Criteria_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Criteria Revision Master", com.teamcenter.soa.client.model.strong.CORP_Criteria_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Criteria Revision", com.teamcenter.soa.client.model.strong.CORP_Criteria_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Criteria", com.teamcenter.soa.client.model.strong.CORP_Criteria.class.getConstructor( sig ));
            objConstructorMap.put("CORP_CriteriaRevMaster", com.teamcenter.soa.client.model.strong.CORP_CriteriaRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Equipment Master", com.teamcenter.soa.client.model.strong.CORP_Equipment_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Equipment Revision Master", com.teamcenter.soa.client.model.strong.CORP_Equipment_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Equipment Revision", com.teamcenter.soa.client.model.strong.CORP_Equipment_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Equipment", com.teamcenter.soa.client.model.strong.CORP_Equipment.class.getConstructor( sig ));
            // CORP_EquipmentMaster, written without a space, is a separate key with a separate
            // class from the spaced "CORP_Equipment Master" entry above. The two spellings do not
            // share a constructor. CORP_ToolMaster further down follows the same pattern.
            objConstructorMap.put("CORP_EquipmentMaster", com.teamcenter.soa.client.model.strong.CORP_EquipmentMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_EquipmentRevMaster", com.teamcenter.soa.client.model.strong.CORP_EquipmentRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Facility Master", com.teamcenter.soa.client.model.strong.CORP_Facility_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Facility Revision Master", com.teamcenter.soa.client.model.strong.CORP_Facility_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Facility Revision", com.teamcenter.soa.client.model.strong.CORP_Facility_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Facility", com.teamcenter.soa.client.model.strong.CORP_Facility.class.getConstructor( sig ));
            objConstructorMap.put("CORP_FacilityRevMaster", com.teamcenter.soa.client.model.strong.CORP_FacilityRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Install Master", com.teamcenter.soa.client.model.strong.CORP_Install_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Install Revision Master", com.teamcenter.soa.client.model.strong.CORP_Install_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Install Revision", com.teamcenter.soa.client.model.strong.CORP_Install_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Install", com.teamcenter.soa.client.model.strong.CORP_Install.class.getConstructor( sig ));
            objConstructorMap.put("CORP_InstallRevMaster", com.teamcenter.soa.client.model.strong.CORP_InstallRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Part Master", com.teamcenter.soa.client.model.strong.CORP_Part_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Part Revision Master", com.teamcenter.soa.client.model.strong.CORP_Part_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Part Revision", com.teamcenter.soa.client.model.strong.CORP_Part_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Part", com.teamcenter.soa.client.model.strong.CORP_Part.class.getConstructor( sig ));
            // CORP_PartCostData and CORP_PartMassData sit inside the CORP_Part run and each has
            // its own class. They are different keys from "CORP Part Cost Form" and "CORP Part
            // Mass Form" registered earlier, which use a space after CORP instead of an underscore
            // and map to other classes.
            objConstructorMap.put("CORP_PartCostData", com.teamcenter.soa.client.model.strong.CORP_PartCostData.class.getConstructor( sig ));
            objConstructorMap.put("CORP_PartMassData", com.teamcenter.soa.client.model.strong.CORP_PartMassData.class.getConstructor( sig ));
            objConstructorMap.put("CORP_PartRevMaster", com.teamcenter.soa.client.model.strong.CORP_PartRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Proc_Plan Master", com.teamcenter.soa.client.model.strong.CORP_Proc_Plan_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Proc_Plan Revision Master", com.teamcenter.soa.client.model.strong.CORP_Proc_Plan_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Proc_Plan Revision", com.teamcenter.soa.client.model.strong.CORP_Proc_Plan_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Proc_Plan", com.teamcenter.soa.client.model.strong.CORP_Proc_Plan.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Proc_PlanRevMaster", com.teamcenter.soa.client.model.strong.CORP_Proc_PlanRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Process Master", com.teamcenter.soa.client.model.strong.CORP_Process_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Process Revision Master", com.teamcenter.soa.client.model.strong.CORP_Process_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Process Revision", com.teamcenter.soa.client.model.strong.CORP_Process_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Process", com.teamcenter.soa.client.model.strong.CORP_Process.class.getConstructor( sig ));
            objConstructorMap.put("CORP_ProcessRevMaster", com.teamcenter.soa.client.model.strong.CORP_ProcessRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Product Master", com.teamcenter.soa.client.model.strong.CORP_Product_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Product Revision Master", com.teamcenter.soa.client.model.strong.CORP_Product_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Product Revision", com.teamcenter.soa.client.model.strong.CORP_Product_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Product", com.teamcenter.soa.client.model.strong.CORP_Product.class.getConstructor( sig ));
            objConstructorMap.put("CORP_ProductRevMaster", com.teamcenter.soa.client.model.strong.CORP_ProductRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_ProgramDates", com.teamcenter.soa.client.model.strong.CORP_ProgramDates.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Schedule", com.teamcenter.soa.client.model.strong.CORP_Schedule.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Schematic Master", com.teamcenter.soa.client.model.strong.CORP_Schematic_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Schematic Revision Master", com.teamcenter.soa.client.model.strong.CORP_Schematic_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Schematic Revision", com.teamcenter.soa.client.model.strong.CORP_Schematic_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Schematic", com.teamcenter.soa.client.model.strong.CORP_Schematic.class.getConstructor( sig ));
            objConstructorMap.put("CORP_SchematicRevMaster", com.teamcenter.soa.client.model.strong.CORP_SchematicRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Simulation Master", com.teamcenter.soa.client.model.strong.CORP_Simulation_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Simulation Revision Master", com.teamcenter.soa.client.model.strong.CORP_Simulation_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Simulation Revision", com.teamcenter.soa.client.model.strong.CORP_Simulation_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Simulation", com.teamcenter.soa.client.model.strong.CORP_Simulation.class.getConstructor( sig ));
            objConstructorMap.put("CORP_SimulationRevMaster", com.teamcenter.soa.client.model.strong.CORP_SimulationRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Software Master", com.teamcenter.soa.client.model.strong.CORP_Software_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Software Revision Master", com.teamcenter.soa.client.model.strong.CORP_Software_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Software Revision", com.teamcenter.soa.client.model.strong.CORP_Software_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Software", com.teamcenter.soa.client.model.strong.CORP_Software.class.getConstructor( sig ));
            objConstructorMap.put("CORP_SoftwareRevMaster", com.teamcenter.soa.client.model.strong.CORP_SoftwareRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Tool Master", com.teamcenter.soa.client.model.strong.CORP_Tool_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Tool Revision Master", com.teamcenter.soa.client.model.strong.CORP_Tool_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Tool Revision", com.teamcenter.soa.client.model.strong.CORP_Tool_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Tool", com.teamcenter.soa.client.model.strong.CORP_Tool.class.getConstructor( sig ));
            objConstructorMap.put("CORP_ToolMaster", com.teamcenter.soa.client.model.strong.CORP_ToolMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_ToolRevMaster", com.teamcenter.soa.client.model.strong.CORP_ToolRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Vehicle Master", com.teamcenter.soa.client.model.strong.CORP_Vehicle_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Vehicle Revision Master", com.teamcenter.soa.client.model.strong.CORP_Vehicle_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Vehicle Revision", com.teamcenter.soa.client.model.strong.CORP_Vehicle_Revision.class.getConstructor( sig ));
            objConstructorMap.put("CORP_Vehicle", com.teamcenter.soa.client.model.strong.CORP_Vehicle.class.getConstructor( sig ));
            objConstructorMap.put("CORP_VehicleRevMaster", com.teamcenter.soa.client.model.strong.CORP_VehicleRevMaster.class.getConstructor( sig ));
            objConstructorMap.put("CRB Form", com.teamcenter.soa.client.model.strong.CRB_Form.class.getConstructor( sig ));
            objConstructorMap.put("Cancellation Cost Form", com.teamcenter.soa.client.model.strong.Cancellation_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("CertificationPoint Form", com.teamcenter.soa.client.model.strong.CertificationPoint_Form.class.getConstructor( sig ));
            objConstructorMap.put("Change Service Form", com.teamcenter.soa.client.model.strong.Change_Service_Form.class.getConstructor( sig ));
            objConstructorMap.put("Clinch Form", com.teamcenter.soa.client.model.strong.Clinch_Form.class.getConstructor( sig ));
            objConstructorMap.put("Common Engineering Form", com.teamcenter.soa.client.model.strong.Common_Engineering_Form.class.getConstructor( sig ));
            // The "Corporate Specific" key here and the "Site Specific" key further down are
            // single entries with no Master or Revision variants. Each maps to its own underscored
            // class.
            objConstructorMap.put("Corporate Specific", com.teamcenter.soa.client.model.strong.Corporate_Specific.class.getConstructor( sig ));
            objConstructorMap.put("DatumLocation Form", com.teamcenter.soa.client.model.strong.DatumLocation_Form.class.getConstructor( sig ));
            objConstructorMap.put("DatumPoint Form", com.teamcenter.soa.client.model.strong.DatumPoint_Form.class.getConstructor( sig ));
            objConstructorMap.put("DesignSpace", com.teamcenter.soa.client.model.strong.DesignSpace.class.getConstructor( sig ));
            objConstructorMap.put("Design_Architect", com.teamcenter.soa.client.model.strong.Design_Architect.class.getConstructor( sig ));
            objConstructorMap.put("Dollop Form", com.teamcenter.soa.client.model.strong.Dollop_Form.class.getConstructor( sig ));
            objConstructorMap.put("Edge Form", com.teamcenter.soa.client.model.strong.Edge_Form.class.getConstructor( sig ));
            // The upper-case spaced FE keys in this group and the mixed-case underscored FE keys a
            // few entries below are different keys, each with its own class. Registering or
            // removing one spelling has no effect on the other.
            objConstructorMap.put("FE DATA ATTACHMENT", com.teamcenter.soa.client.model.strong.FE_DATA_ATTACHMENT.class.getConstructor( sig ));
            objConstructorMap.put("FE MODEL REQUEST", com.teamcenter.soa.client.model.strong.FE_MODEL_REQUEST.class.getConstructor( sig ));
            objConstructorMap.put("FE MODEL VERIFICATION", com.teamcenter.soa.client.model.strong.FE_MODEL_VERIFICATION.class.getConstructor( sig ));
            objConstructorMap.put("Fillet Form", com.teamcenter.soa.client.model.strong.Fillet_Form.class.getConstructor( sig ));
            objConstructorMap.put("GM Build Intent Form", com.teamcenter.soa.client.model.strong.GM_Build_Intent_Form.class.getConstructor( sig ));
            // This spaced key and the key with the same words joined by underscores a few entries
            // below both resolve to the very same class. Its constructor is looked up twice and
            // stored under each key, so both type names build objects of one Java class, and a
            // change to that constructor affects both.
            objConstructorMap.put("GM Material", com.teamcenter.soa.client.model.strong.GM_Material.class.getConstructor( sig ));
            objConstructorMap.put("GM Pull Date Form", com.teamcenter.soa.client.model.strong.GM_Pull_Date_Form.class.getConstructor( sig ));
            objConstructorMap.put("GM Work Order", com.teamcenter.soa.client.model.strong.GM_Work_Order.class.getConstructor( sig ));
            objConstructorMap.put("GM_BuildIntent", com.teamcenter.soa.client.model.strong.GM_BuildIntent.class.getConstructor( sig ));
            objConstructorMap.put("GM_FE_Data_Attachment", com.teamcenter.soa.client.model.strong.GM_FE_Data_Attachment.class.getConstructor( sig ));
            objConstructorMap.put("GM_FE_Model_Request", com.teamcenter.soa.client.model.strong.GM_FE_Model_Request.class.getConstructor( sig ));
            objConstructorMap.put("GM_FE_Model_Verification", com.teamcenter.soa.client.model.strong.GM_FE_Model_Verification.class.getConstructor( sig ));
            // This is the second key for the class already registered under the spaced spelling
            // above. Removing this put leaves that spaced key in place but stops this spelling
            // from being found.
            objConstructorMap.put("GM_Material", com.teamcenter.soa.client.model.strong.GM_Material.class.getConstructor( sig ));
            objConstructorMap.put("GM_PullDate", com.teamcenter.soa.client.model.strong.GM_PullDate.class.getConstructor( sig ));
            // The prefixed entries from here to the end of this group follow the same rule: their
            // keys contain no spaces, so each key equals its simple class name exactly, including
            // the digit and the case of every letter.
            objConstructorMap.put("GMo0ABAQUS", com.teamcenter.soa.client.model.strong.GMo0ABAQUS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0ANSA", com.teamcenter.soa.client.model.strong.GMo0ANSA.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysis", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysis.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysisMaster", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisMaster.class.getConstructor( sig ));
            // Names ending in an extra S, such as this one, are keys separate from the same name
            // without the S, and they map to a different class. Each of the two needs its own put;
            // neither is derived from the other.
            objConstructorMap.put("GMo0CAEAnalysisMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysisProp", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisProp.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysisPropStorage", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisPropStorage.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysisRevMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisRevMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysisRevision", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisRevision.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEAnalysisRevisionMaster", com.teamcenter.soa.client.model.strong.GMo0CAEAnalysisRevisionMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEConsume", com.teamcenter.soa.client.model.strong.GMo0CAEConsume.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEConsumeMaster", com.teamcenter.soa.client.model.strong.GMo0CAEConsumeMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEConsumeMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEConsumeMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEConsumeRevMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEConsumeRevMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEConsumeRevision", com.teamcenter.soa.client.model.strong.GMo0CAEConsumeRevision.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEConsumeRevisionMaster", com.teamcenter.soa.client.model.strong.GMo0CAEConsumeRevisionMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEEngProp", com.teamcenter.soa.client.model.strong.GMo0CAEEngProp.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEEngPropStorage", com.teamcenter.soa.client.model.strong.GMo0CAEEngPropStorage.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEIdealized", com.teamcenter.soa.client.model.strong.GMo0CAEIdealized.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEIdealizedMaster", com.teamcenter.soa.client.model.strong.GMo0CAEIdealizedMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEIdealizedMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEIdealizedMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEIdealizedRevMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEIdealizedRevMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEIdealizedRevision", com.teamcenter.soa.client.model.strong.GMo0CAEIdealizedRevision.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEIdealizedRevisionMaster", com.teamcenter.soa.client.model.strong.GMo0CAEIdealizedRevisionMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEModel", com.teamcenter.soa.client.model.strong.GMo0CAEModel.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEModelMaster", com.teamcenter.soa.client.model.strong.GMo0CAEModelMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEModelMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEModelMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEModelRevMasterS", com.teamcenter.soa.client.model.strong.GMo0CAEModelRevMasterS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEModelRevision", com.teamcenter.soa.client.model.strong.GMo0CAEModelRevision.class.getConstructor( sig ));
            objConstructorMap.put("GMo0CAEModelRevisionMaster", com.teamcenter.soa.client.model.strong.GMo0CAEModelRevisionMaster.class.getConstructor( sig ));
            objConstructorMap.put("GMo0HYPERMESH", com.teamcenter.soa.client.model.strong.GMo0HYPERMESH.class.getConstructor( sig ));
            objConstructorMap.put("GMo0LSDYNA", com.teamcenter.soa.client.model.strong.GMo0LSDYNA.class.getConstructor( sig ));
            objConstructorMap.put("GMo0MCF", com.teamcenter.soa.client.model.strong.GMo0MCF.class.getConstructor( sig ));
            objConstructorMap.put("GMo0MSC_NASTRAN", com.teamcenter.soa.client.model.strong.GMo0MSC_NASTRAN.class.getConstructor( sig ));
            objConstructorMap.put("GMo0NX_NASTRAN", com.teamcenter.soa.client.model.strong.GMo0NX_NASTRAN.class.getConstructor( sig ));
            objConstructorMap.put("GMo0PhaserConfigForm", com.teamcenter.soa.client.model.strong.GMo0PhaserConfigForm.class.getConstructor( sig ));
            objConstructorMap.put("GMo0PhaserConfigFormStorage", com.teamcenter.soa.client.model.strong.GMo0PhaserConfigFormStorage.class.getConstructor( sig ));
            objConstructorMap.put("GMo0RADIOSS", com.teamcenter.soa.client.model.strong.GMo0RADIOSS.class.getConstructor( sig ));
            objConstructorMap.put("GMo0_OPTISTRUCT", com.teamcenter.soa.client.model.strong.GMo0_OPTISTRUCT.class.getConstructor( sig ));
            objConstructorMap.put("Groove Form", com.teamcenter.soa.client.model.strong.Groove_Form.class.getConstructor( sig ));
            objConstructorMap.put("HyperMesh", com.teamcenter.soa.client.model.strong.HyperMesh.class.getConstructor( sig ));
            objConstructorMap.put("IMAN_validate", com.teamcenter.soa.client.model.strong.IMAN_validate.class.getConstructor( sig ));
            // The IRValidation keys form a small set of four entries, each with its own class.
            // Unlike the CORP_ runs, they have no spaced variants.
            objConstructorMap.put("IRValidationDataS", com.teamcenter.soa.client.model.strong.IRValidationDataS.class.getConstructor( sig ));
            objConstructorMap.put("IRValidationMasterForm", com.teamcenter.soa.client.model.strong.IRValidationMasterForm.class.getConstructor( sig ));
            objConstructorMap.put("IRValidationMasterS", com.teamcenter.soa.client.model.strong.IRValidationMasterS.class.getConstructor( sig ));
            objConstructorMap.put("IRValidationResultS", com.teamcenter.soa.client.model.strong.IRValidationResultS.class.getConstructor( sig ));
            objConstructorMap.put("ISS Cost Form", com.teamcenter.soa.client.model.strong.ISS_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("ITDC_WAP", com.teamcenter.soa.client.model.strong.ITDC_WAP.class.getConstructor( sig ));
            // ITDC_WAP1 has its own class, distinct from ITDC_WAP just above. The trailing digit
            // is part of both the key and the class name.
            objConstructorMap.put("ITDC_WAP1", com.teamcenter.soa.client.model.strong.ITDC_WAP1.class.getConstructor( sig ));
            objConstructorMap.put("Investment Cost Form", com.teamcenter.soa.client.model.strong.Investment_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("Item Revision Alias", com.teamcenter.soa.client.model.strong.Item_Revision_Alias.class.getConstructor( sig ));
            objConstructorMap.put("ItemNumeric", com.teamcenter.soa.client.model.strong.ItemNumeric.class.getConstructor( sig ));
            objConstructorMap.put("ME Cost Form", com.teamcenter.soa.client.model.strong.ME_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("MakeCost", com.teamcenter.soa.client.model.strong.MakeCost.class.getConstructor( sig ));
            objConstructorMap.put("Material Template", com.teamcenter.soa.client.model.strong.Material_Template.class.getConstructor( sig ));
            objConstructorMap.put("Material", com.teamcenter.soa.client.model.strong.Material.class.getConstructor( sig ));
            objConstructorMap.put("MeasurementLocation Form", com.teamcenter.soa.client.model.strong.MeasurementLocation_Form.class.getConstructor( sig ));
            objConstructorMap.put("MeasurementPoint Form", com.teamcenter.soa.client.model.strong.MeasurementPoint_Form.class.getConstructor( sig ));
            // The spaced PWT keys ending in " Form" and the PWT_ keys ending in Data that follow
            // are separate types with separate classes. For example, "PWT Part Form" maps to
            // PWT_Part_Form, while "PWT_PartData" maps to PWT_PartData.
            objConstructorMap.put("PWT Drawing Form", com.teamcenter.soa.client.model.strong.PWT_Drawing_Form.class.getConstructor( sig ));
            objConstructorMap.put("PWT Part Form", com.teamcenter.soa.client.model.strong.PWT_Part_Form.class.getConstructor( sig ));
            objConstructorMap.put("PWT Revision Form", com.teamcenter.soa.client.model.strong.PWT_Revision_Form.class.getConstructor( sig ));
            objConstructorMap.put("PWT Supersedure Form", com.teamcenter.soa.client.model.strong.PWT_Supersedure_Form.class.getConstructor( sig ));
            objConstructorMap.put("PWT_BusinessCaseData", com.teamcenter.soa.client.model.strong.PWT_BusinessCaseData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_CRBData", com.teamcenter.soa.client.model.strong.PWT_CRBData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_ChangeServiceData", com.teamcenter.soa.client.model.strong.PWT_ChangeServiceData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_CommonEnggData", com.teamcenter.soa.client.model.strong.PWT_CommonEnggData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_DrawingData", com.teamcenter.soa.client.model.strong.PWT_DrawingData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_EngineeringData", com.teamcenter.soa.client.model.strong.PWT_EngineeringData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_MaterialData", com.teamcenter.soa.client.model.strong.PWT_MaterialData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_PartData", com.teamcenter.soa.client.model.strong.PWT_PartData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_RevisionData", com.teamcenter.soa.client.model.strong.PWT_RevisionData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_StopEnggData", com.teamcenter.soa.client.model.strong.PWT_StopEnggData.class.getConstructor( sig ));
            objConstructorMap.put("PWT_SupersedureData", com.teamcenter.soa.client.model.strong.PWT_SupersedureData.class.getConstructor( sig ));
            // The three coordinated keys are in lower case after the PWT_ prefix. Their classes
            // keep that exact casing, since the key is copied unchanged into the class name.
            objConstructorMap.put("PWT_coordinated_after", com.teamcenter.soa.client.model.strong.PWT_coordinated_after.class.getConstructor( sig ));
            objConstructorMap.put("PWT_coordinated_before", com.teamcenter.soa.client.model.strong.PWT_coordinated_before.class.getConstructor( sig ));
            objConstructorMap.put("PWT_coordinated_together", com.teamcenter.soa.client.model.strong.PWT_coordinated_together.class.getConstructor( sig ));
            objConstructorMap.put("Piece Cost Form", com.teamcenter.soa.client.model.strong.Piece_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("Plant Cost Form", com.teamcenter.soa.client.model.strong.Plant_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("Plug Form", com.teamcenter.soa.client.model.strong.Plug_Form.class.getConstructor( sig ));
            objConstructorMap.put("Product Definition", com.teamcenter.soa.client.model.strong.Product_Definition.class.getConstructor( sig ));
            objConstructorMap.put("Program Date Form", com.teamcenter.soa.client.model.strong.Program_Date_Form.class.getConstructor( sig ));
            // The Pwt keys use mixed case and no separator after the prefix. They are a third
            // spelling, distinct from both the PWT_ keys and the spaced PWT keys above, and each
            // has its own class.
            objConstructorMap.put("PwtBookTransferData", com.teamcenter.soa.client.model.strong.PwtBookTransferData.class.getConstructor( sig ));
            objConstructorMap.put("PwtBuyCostData", com.teamcenter.soa.client.model.strong.PwtBuyCostData.class.getConstructor( sig ));
            objConstructorMap.put("PwtBuyCostKey", com.teamcenter.soa.client.model.strong.PwtBuyCostKey.class.getConstructor( sig ));
            objConstructorMap.put("PwtCancelCostData", com.teamcenter.soa.client.model.strong.PwtCancelCostData.class.getConstructor( sig ));
            objConstructorMap.put("PwtCostElement", com.teamcenter.soa.client.model.strong.PwtCostElement.class.getConstructor( sig ));
            objConstructorMap.put("PwtMakeCostData", com.teamcenter.soa.client.model.strong.PwtMakeCostData.class.getConstructor( sig ));
            objConstructorMap.put("PwtMakeCostKey", com.teamcenter.soa.client.model.strong.PwtMakeCostKey.class.getConstructor( sig ));
            objConstructorMap.put("QR Cost Form", com.teamcenter.soa.client.model.strong.QR_Cost_Form.class.getConstructor( sig ));
            objConstructorMap.put("QualityCheck", com.teamcenter.soa.client.model.strong.QualityCheck.class.getConstructor( sig ));
            objConstructorMap.put("Releasing Drawing", com.teamcenter.soa.client.model.strong.Releasing_Drawing.class.getConstructor( sig ));
            objConstructorMap.put("ResSpot Form", com.teamcenter.soa.client.model.strong.ResSpot_Form.class.getConstructor( sig ));
            objConstructorMap.put("Saber", com.teamcenter.soa.client.model.strong.Saber.class.getConstructor( sig ));
            objConstructorMap.put("Seam Form", com.teamcenter.soa.client.model.strong.Seam_Form.class.getConstructor( sig ));
            objConstructorMap.put("Site Specific", com.teamcenter.soa.client.model.strong.Site_Specific.class.getConstructor( sig ));
            objConstructorMap.put("Slot Form", com.teamcenter.soa.client.model.strong.Slot_Form.class.getConstructor( sig ));
            // Three keys built from the same words are registered here, and each maps to a
            // different class. "Software Data Form" builds Software_Data_Form, while
            // "SoftwareDataForm" builds a separately named SoftwareDataForm class. This differs
            // from the earlier pair of spellings that shared one class.
            objConstructorMap.put("Software Data Form", com.teamcenter.soa.client.model.strong.Software_Data_Form.class.getConstructor( sig ));
            objConstructorMap.put("SoftwareData", com.teamcenter.soa.client.model.strong.SoftwareData.class.getConstructor( sig ));
            objConstructorMap.put("SoftwareDataForm", com.teamcenter.soa.client.model.strong.SoftwareDataForm.class.getConstructor( sig ));
            objConstructorMap.put("Sofy", com.teamcenter.soa.client.model.strong.Sofy.class.getConstructor( sig ));
            objConstructorMap.put("Stop Engineering Form", com.teamcenter.soa.client.model.strong.Stop_Engineering_Form.class.getConstructor( sig ));
            objConstructorMap.put("TAR_DATA", com.teamcenter.soa.client.model.strong.TAR_DATA.class.getConstructor( sig ));
            objConstructorMap.put("Tape Form", com.teamcenter.soa.client.model.strong.Tape_Form.class.getConstructor( sig ));
            objConstructorMap.put("UGMX_PART", com.teamcenter.soa.client.model.strong.UGMX_PART.class.getConstructor( sig ));
            // The UPCFNA run and the VPPS run further down each have the three suffixed variants
            // plus the bare stem, with no RevMaster key. Each of the four names in a run maps to
            // its own class.
            objConstructorMap.put("UPCFNA Master", com.teamcenter.soa.client.model.strong.UPCFNA_Master.class.getConstructor( sig ));
            objConstructorMap.put("UPCFNA Revision Master", com.teamcenter.soa.client.model.strong.UPCFNA_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("UPCFNA Revision", com.teamcenter.soa.client.model.strong.UPCFNA_Revision.class.getConstructor( sig ));
            objConstructorMap.put("UPCFNA", com.teamcenter.soa.client.model.strong.UPCFNA.class.getConstructor( sig ));
            objConstructorMap.put("USAGE_ProductDefData", com.teamcenter.soa.client.model.strong.USAGE_ProductDefData.class.getConstructor( sig ));
            // The Ug entries, from here through UgTape, are seventeen keys without spaces, each
            // equal to its class name. They are distinct from the spaced " Form" keys registered
            // earlier.
            objConstructorMap.put("UgArcSpot", com.teamcenter.soa.client.model.strong.UgArcSpot.class.getConstructor( sig ));
            objConstructorMap.put("UgBasicWeld", com.teamcenter.soa.client.model.strong.UgBasicWeld.class.getConstructor( sig ));
            objConstructorMap.put("UgBead", com.teamcenter.soa.client.model.strong.UgBead.class.getConstructor( sig ));
            objConstructorMap.put("UgClinch", com.teamcenter.soa.client.model.strong.UgClinch.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumBasic", com.teamcenter.soa.client.model.strong.UgDatumBasic.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumCP", com.teamcenter.soa.client.model.strong.UgDatumCP.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumDLF", com.teamcenter.soa.client.model.strong.UgDatumDLF.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumDP", com.teamcenter.soa.client.model.strong.UgDatumDP.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumLF", com.teamcenter.soa.client.model.strong.UgDatumLF.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumMLF", com.teamcenter.soa.client.model.strong.UgDatumMLF.class.getConstructor( sig ));
            objConstructorMap.put("UgDatumMP", com.teamcenter.soa.client.model.strong.UgDatumMP.class.getConstructor( sig ));
            objConstructorMap.put("UgDollop", com.teamcenter.soa.client.model.strong.UgDollop.class.getConstructor( sig ));
            // UgFilletGroove and UgSlotPlugEdge are one class each. The earlier Fillet, Groove,
            // Slot, Plug and Edge Form keys are registered separately with their own classes.
            objConstructorMap.put("UgFilletGroove", com.teamcenter.soa.client.model.strong.UgFilletGroove.class.getConstructor( sig ));
            objConstructorMap.put("UgResSpot", com.teamcenter.soa.client.model.strong.UgResSpot.class.getConstructor( sig ));
            objConstructorMap.put("UgSeam", com.teamcenter.soa.client.model.strong.UgSeam.class.getConstructor( sig ));
            objConstructorMap.put("UgSlotPlugEdge", com.teamcenter.soa.client.model.strong.UgSlotPlugEdge.class.getConstructor( sig ));
            objConstructorMap.put("UgTape", com.teamcenter.soa.client.model.strong.UgTape.class.getConstructor( sig ));
            objConstructorMap.put("VPPS Master", com.teamcenter.soa.client.model.strong.VPPS_Master.class.getConstructor( sig ));
            objConstructorMap.put("VPPS Revision Master", com.teamcenter.soa.client.model.strong.VPPS_Revision_Master.class.getConstructor( sig ));
            objConstructorMap.put("VPPS Revision", com.teamcenter.soa.client.model.strong.VPPS_Revision.class.getConstructor( sig ));
            objConstructorMap.put("VPPS", com.teamcenter.soa.client.model.strong.VPPS.class.getConstructor( sig ));
            objConstructorMap.put("Veh_SW", com.teamcenter.soa.client.model.strong.Veh_SW.class.getConstructor( sig ));
            // This is the last registration. A new type is added with one more put of the same
            // shape inside this try block, before the flag is set, so that a failed lookup for it
            // still leaves the flag false.
            objConstructorMap.put("Work Order Suffix", com.teamcenter.soa.client.model.strong.Work_Order_Suffix.class.getConstructor( sig ));
        }
        catch ( NoSuchMethodException e )
        {
            // Only the message of the reflective failure is passed on. The original exception is
            // not attached as the cause, so the stack trace of the thrown IllegalArgumentException
            // starts in this method rather than inside getConstructor. Because
            // IllegalArgumentException is unchecked, init declares no checked exceptions.
            throw new IllegalArgumentException (e.getMessage());
        }
        catch ( SecurityException e )
        {
            // SecurityException, which getConstructor can raise when member access is denied, is
            // already unchecked. It is still caught and rethrown as IllegalArgumentException in
            // the same way, so callers see a single exception type for both kinds of lookup
            // failure.
            throw new IllegalArgumentException (e.getMessage());
        }

        // The flag is set last, only after the base init and every put have returned normally. If
        // it were set before the puts, a failed registration would count as complete, and later
        // calls would return at the early check with only part of the map filled.
        inited = true;
    }
}
