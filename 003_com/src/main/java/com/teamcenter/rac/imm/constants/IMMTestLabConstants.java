/*
 * Every field is a public static final String constant, so the class keeps no state and its
 * members can be read in any order. Values are compiled into the classes that read them, so
 * changing one means rebuilding those callers too. Type names carry the uppercase MDS4_ prefix and
 * attribute names the lowercase mds4_ prefix, with a few exceptions marked below.
 */
package com.teamcenter.rac.imm.constants;

/**
 * Constants for IMM test lab object types, attributes and preferences.
 */
public class IMMTestLabConstants 
{
	// Test related constants
	public static final String objTyp_Check = "MDS4_Check";
	/**
	 * Each revision type value is its base type value with Revision appended, as MDS4_Check
	 * becomes MDS4_CheckRevision.
	 */
	public static final String objTyp_checkRevision = "MDS4_CheckRevision";
	public static final String objTyp_CheckClass = "MDS4_CheckClass";
	public static final String objTyp_CheckClassRevision = "MDS4_CheckClassRevision";
	
	public static final String objTyp_MetaTestParameter = "MDS4_MetaTestParameter";
	public static final String objTyp_Note = "MDS4_Note";
	public static final String objTyp_ProductionLocation = "MDS4_ProductionLocation";
	public static final String objTyp_Filler = "MDS4_Filler";
	public static final String objTyp_MaterialFillerRel = "MDS4_MaterialFillerRel";
	
	/**
	 * The revision counterparts of this type and of MDS4_Test are declared further down as
	 * objTyp_TestResultRevision and objTyp_TestRevision.
	 */
	public static final String objTyp_TestResult = "MDS4_TestResult";
	public static final String objTyp_DeclListVer = "MDS4_DeclListVer";
	public static final String objTyp_Color = "MDS4_Color";
	public static final String objTyp_MatCompRevision = "MDS4_MatCompRevision";
	public static final String objTyp_MatComp = "MDS4_MatComp";
	
	
	public static final String objTyp_HasComponents = "MDS4_HasComponents";
	/**
	 * Unlike the other type values here, this one carries the IMAN_ prefix instead of MDS4_.
	 */
	public static final String objTyp_reference = "IMAN_reference";
	public static final String objTyp_TestRevision = "MDS4_TestRevision";
	public static final String objTyp_Test = "MDS4_Test";
	
	public static final String objTyp_HasMaterialCheckRel = "MDS4_HasMaterialCheckRel";
	public static final String objTyp_TestResultRevision	= "MDS4_TestResultRevision";
	
	
	/**
	 * From here on the field names switch between an Attr_ prefix and an _Attr suffix, while every
	 * value keeps the mds4_ form unless marked otherwise.
	 */
	public static final String Attr_testProperties = "mds4_TestProperties";
	public static final String Attr_checkClass = "mds4_CheckClass";
	public static final String Attr_checkClassDescription = "mds4_CheckClassDescription";
	public static final String Attr_checkClassDirectiveNo = "mds4_CheckClassDirectiveNo";
	public static final String Attr_checkClassNumber = "mds4_CheckClassNumber";
	
	/**
	 * The value differs from checkClassExpD_Attr further down, which ends in ExpD, so the two
	 * strings never match each other.
	 */
	public static final String Attr_checkClassExpDate = "mds4_CheckClassExpDate";
	public static final String testAim_Attr = "mds4_TestAim";
	public static final String valid4MatClass_Attr = "mds4_Valid4MatClass";
	public static final String notesArray_Attr = "mds4_NotesArray";
	public static final String matTestReNo_Attr = "mds4_MatTestReNo";
	public static final String matApplNo_Attr = "mds4_MatApplNo";
	public static final String compDesig_Attr = "mds4_CompDesig";
	public static final String manufacturer_Attr = "mds4_Manufacturer";
	public static final String projectName_Attr = "mds4_ProjectName";
	public static final String relPlanNo_Attr = "mds4_RelPlanNo";
	public static final String submitterName_Attr = "mds4_SubmitterName";
	public static final String submitterGroup_Attr = "mds4_SubmitterGroup";
	public static final String note_Attr = "mds4_Note";
	public static final String noteLimitedRel_Attr = "mds4_NoteLimitedRel";
	public static final String validityDate_Attr = "mds4_ValidityDate";
	public static final String serialRelDate_Attr = "mds4_SerialRelDate";
	/**
	 * This value keeps a lowercase d after the prefix, unlike the DelDateRaw value on the next
	 * line.
	 */
	public static final String delDateBatch_Attr = "mds4_delDateBatch";
	public static final String delDateRaw_Attr = "mds4_DelDateRaw";
	public static final String lotNoBatch_Attr = "mds4_LotNoBatch";
	public static final String lotNoRaw_Attr = "mds4_LotNoRaw";
	
	public static final String accordCheckClass_Attr = "mds4_AccordCheckClass";
	public static final String testItemType_Attr = "mds4_TestItemType";
	
	
	public static final String listTests_Attr = "mds4_ListTests";
	public static final String listTestResults_Attr = "mds4_ListTestResults";
	public static final String testItem_Attr = "mds4_TestItem";
	public static final String qualifierMeta_Attr = "mds4_QualifierMeta";
	public static final String reminderDate_Attr	 = "mds4_ReminderDate";
	public static final String origRecyc_Attr	 = "mds4_OrigRecyc";
	
	public static final String prodLocationBatch_Attr = "mds4_ProdLocationBatch";
	public static final String prodLocationRaw_Attr = "mds4_ProdLocationRaw";
	public static final String labNo_Attr = "mds4_LabNo";
	public static final String testedBy_Attr = "mds4_TestedBy";
	public static final String comment_Attr = "mds4_Comment";
	public static final String colorDesignation_Attr = "mds4_ColorDesignation";
	public static final String colorProp_Attr = "mds4_ColorProp";
	public static final String checkClassExpD_Attr = "mds4_CheckClassExpD";
	
	/**
	 * The value has no mds4_ prefix and uses the mat1 form instead.
	 */
	public static final String quantity_Attr 	= 	"mat1Quantity";
	/**
	 * The field name is plural but its value is the singular mds4_Vendor.
	 */
	public static final String Attr_vendors = "mds4_Vendor";
	
	/**
	 * Site preference values drop the TC_SITE_PREF_ prefix of their field names, so
	 * TC_SITE_PREF_IMM_VENDOR_ITEM_TYPE holds IMM_VENDOR_ITEM_TYPE.
	 */
	public static final String TC_SITE_PREF_IMM_TEST_PROPERTY_CATALOG = "IMM_TEST_PROPERTY_CATALOG";
	public static final String TC_SITE_PREF_IMM_VENDOR_ITEM_TYPE = "IMM_VENDOR_ITEM_TYPE";
	public static final String TC_SITE_PREF_IMM_VENDOR_ITEM_PROPERTIES = "IMM_VENDOR_ITEM_PROPERTIES";
	public static final String TC_SITE_PREF_IMM_VENDOR_CARDINALITY = "IMM_VENDOR_CARDINALITY";
	public static final String TC_SITE_PREF_IMM_REMINDER_DATE_PERIOD = "IMM_REMINDER_DATE_PERIOD";
	public static final String TC_SITE_PREF_IMM_MATERIAL_NOTE_CLASS_CATALOG = "IMM_MATERIAL_NOTE_CLASS_CATALOG";
	public static final String TC_SITE_PREF_IMM_CHECKCLASS_SELECTION_RELEASED = "IMM_CHECKCLASS_SELECTION_RELEASED";
	public static final String TC_SITE_PREF_IMM_COMBINED_MATERIAL_CLASS_NAME = "IMM_COMBINED_MATERIAL_CLASS_NAME";
	/**
	 * Unlike the site preferences above, this value keeps the prefix of its field name, so the
	 * stored name is TC_USER_PREF_IMM_DEBUG_REPORT itself.
	 */
	public static final String TC_USER_PREF_IMM_DEBUG_REPORT = "TC_USER_PREF_IMM_DEBUG_REPORT";
}
