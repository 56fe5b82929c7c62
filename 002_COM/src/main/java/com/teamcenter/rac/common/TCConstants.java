/*
 * Holds the preference keys, class and relation names, field size limits, bit-flag values and
 * default values that other client code reads as public static members. Most members are
 * compile-time constants, so Java copies their values into the classes that read them, and a
 * changed value reaches those classes only when they are recompiled. Two fields are not final and
 * can be reassigned at run time by any caller. The only logic reads a logical preference on every
 * call to pick a default name length of 128 or 32, and builds new default precedence lists for the
 * Gantt settings.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one; the class is not final
 * and has no instance fields, so an instance carries no state and every member is reached through
 * the class itself.
 */
public class TCConstants
{
  /**
   * Most column keys come in a shown/width pair for the same table. PSE_TYPE_COLUMN_SHOWN and
   * RM_TYPE_COLUMN_SHOWN have no width partner here, so code that expects a matching width key for
   * them has none to read.
   */
  public static final String PORTAL_PSE_COLUMN_SHOWN = "PortalPSEColumnsShownPref";
  public static final String PSE_TYPE_COLUMN_SHOWN = "PSEDisplayNameWithTypeColumnsShownPref";
  public static final String PORTAL_PSE_COLUMN_WIDTH = "PortalPSEShownColumnWidthsPref";
  public static final String PSE_SEARCH_COLUMN_SHOWN = "PSESearchColumnsShownPref";
  public static final String PSE_SEARCH_COLUMN_WIDTH = "PSESearchShownColumnWidthsPref";
  public static final String DC_SEARCH_COLUMN_SHOWN = "DesignContextSearchColumnsShownPref";
  public static final String DC_SEARCH_COLUMN_WIDTH = "DesignContextSearchShownColumnWidthsPref";
  public static final String DC_SEARCH_INSTALL_ASSEMBLY_COLUMN_SHOWN = "DesignContextSearchInstallationAssemblyColumnsShownPref";
  public static final String DC_SEARCH_INSTALL_ASSEMBLY_COLUMN_WIDTH = "DesignContextSearchInstallationAssemblyShownColumnWidthsPref";
  public static final String PORTAL_RM_COLUMN_SHOWN = "PortalRMColumnsShownPref";
  /**
   * Sits between the portal RM shown and width keys but names no column list, so a loop over this
   * block that treats every key as a column preference would pick it up wrongly.
   */
  public static final String DC_INCLUDE_SUB_COMPONENTS_FOR_SPATIAL_SEARCH = "DesignContextIncludeSubComponentsForSpatialSearch";
  public static final String PORTAL_RM_COLUMN_WIDTH = "PortalRMShownColumnWidthsPref";
  public static final String RM_TYPE_COLUMN_SHOWN = "RMDisplayNameWithTypeColumnsShownPref";
  public static final String MOTIF_RM_COLUMN_SHOWN = "RMColumnsShownPref";
  public static final String MOTIF_RM_COLUMN_WIDTH = "RMShownColumnWidthsPref";
  public static final String AV_COLUMN_SHOWN = "AVColumnsShownPref";
  public static final String AV_COLUMN_WIDTH = "AVShownColumnWidthsPref";
  public static final String OPEN = "OPEN";
  public static final String EXPAND = "EXPAND";
  public static final String COLUMNS_SHOWN_PREF = "WSColumnsShownPref";
  public static final String COLUMNS_SHOWN_WIDTH_PREF = "WSShownColumnWidthsPref";
  public static final String VARIANT_RULE_COLUMNS_SHOWN_PREF = "VariantRuleColumnsShownPref";
  public static final String PSE_VARIANT_RULE_DIALOG_TABLE_SORT_USER_PREF = "PSEVariantRuleDialogTableSort";
  public static final String VARIANT_RULE_COLUMNS_SHOWN_WIDTH_PREF = "VariantRuleShownColumnWidthsPref";
  public static final String MODULAR_VARIANTS_COLUMNS_SHOWN_PREF = "MVColumnsShownPref";
  public static final String MODULAR_VARIANTS_COLUMNS_SHOWN_WIDTH_PREF = "MVColumnsShownWidthsPref";
  public static final String APP_CONFG_COLUMNS_SHOWN_PREF = "ACColumnsShownPref";
  public static final String APP_CONFG_COLUMNS_SHOWN_WIDTH_PREF = "ACColumnsShownWidthsPref";
  public static final String ATTACHMENT_COLUMN_SHOWN = "AttachmentColumnsShownPref";
  public static final String ATTACHMENT_COLUMN_WIDTH = "AttachmentShownColumnWidthsPref";
  public static final String ALLOCATION_COLUMN_SHOWN = "AllocationsNavigatorColumnsShownPref";
  public static final String ALLOCATION_COLUMN_WIDTH = "AllocationsNavigatorShownColumnWidthsPref";
  public static final String ACTIVITY_COLUMN_SHOWN = "ActivityColumnsShownPref";
  public static final String ACTIVITY_COLUMN_WIDTH = "ActivityShownColumnWidthsPref";
  public static final String PMP_ACTIVITY_COLUMN_SHOWN = "PMPActivityColumnsShownPref";
  public static final String PMP_ACTIVITY_COLUMN_WIDTH = "PMPActivityShownColumnWidthsPref";
  public static final String IDC_STRUCTURE_COLUMN_SHOWN = "IDCStructureColumnsShownPref";
  public static final String IDC_STRUCTURE_COLUMN_WIDTH = "IDCStructureShownColumnWidthsPref";
  public static final String IDC_ATTACHMENT_COLUMN_SHOWN = "IDCAttachmentColumnsShownPref";
  public static final String IDC_ATTACHMENT_COLUMN_WIDTH = "IDCAttachmentShownColumnWidthsPref";
  public static final String IDC_ACTIVITY_COLUMN_SHOWN = "IDCActivityColumnsShownPref";
  public static final String IDC_ACTIVITY_COLUMN_WIDTH = "IDCActivityShownColumnWidthsPref";
  public static final String IDC_DATASET_COLUMN_SHOWN = "IDCDatasetColumnsShownPref";
  public static final String IDC_DATASET_COLUMN_WIDTH = "IDCDatasetShownColumnWidthsPref";
  public static final String PSVA_LOUTABLE_COLUMN_SHOWN = "PortalLOUcolumnsShownPref";
  public static final String PSVA_LOUTABLE_COLUMN_WIDTH = "PortalLOUshownColumnsWidthPref";
  /**
   * The three checkout confirmation keys that follow all share a name ending, while this key has a
   * different ending.
   */
  public static final String CONFIRMATION_SHOWN_ON_RESERVATION_DIALOGS_PREF = "Confirmation_shown_on_reservation_dialogs";
  public static final String CONFIRM_CHECKOUT_PREF = "Confirm_checkout_suppressed";
  public static final String CONFIRM_CHECKIN_PREF = "Confirm_checkin_suppressed";
  public static final String CONFIRM_CANCEL_CHECKOUT_PREF = "Confirm_cancel_checkout_suppressed";
  /**
   * These sizes are declared short, so each must stay within -32768 to 32767; the largest in the
   * class is PREF_STRING_VALUE_SIZE at 4096. WSO_NAME_SIZE (128) and WSO_NAME_SIZE_SHORT (32)
   * equal the two values getDefaultMaxNameSize can return.
   */
  public static final short WSO_NAME_SIZE = 128;
  public static final short WSO_NAME_SIZE_SHORT = 32;
  public static final short WSO_DESCRIPTION_SIZE = 240;
  public static final short PREFERENCE_NAME_SIZE = 800;
  public static final short WSO_REVISION_SIZE = 32;
  public static final short ITEM_NAME_SIZE = 128;
  public static final short ITEM_DESCRIPTION_SIZE = 240;
  public static final short ITEM_ID_SIZE = 128;
  public static final short FORM_NAME_SIZE = 27;
  public static final short REPORT_FILENAME_SIZE = 32;
  public static final short DEFAULT_TEXTFIELD_SIZE = 32;
  public static final short DEFAULT_TEXTAREA_SIZE = 240;
  public static final short USER_NAME_SIZE = 32;
  public static final short PERSON_NAME_SIZE = 128;
  public static final short SEARCH_FIELD_SIZE = 15;
  public static final short FMS_CONFIG_ID_SIZE = 64;
  public static final String RELATION = "relation";
  /**
   * These four are named as postfixes rather than whole keys. The motif pair begin with an
   * underscore and the portal pair do not, so a caller that joins them to a prefix gets a
   * different separator in each case.
   */
  public static final String MOTIF_COLUMN_PREF_POSTFIX = "_object_columns_shown";
  public static final String MOTIF_COLUMN_WIDTH_PREF_POSTFIX = "_object_widths_shown";
  public static final String PORTAL_COLUMN_PREF_POSTFIX = "ColumnPreferences";
  public static final String PORTAL_COLUMN_WIDTH_PREF_POSTFIX = "ColumnWidthPreferences";
  /**
   * The values 1 to 64 here are distinct single bits, so comparison results can be OR-ed into one
   * mask and tested with &. For example BOM_cmp_diff_add | BOM_cmp_diff_rev = 1 | 4 = 5, and 5 &
   * BOM_cmp_diff_qty is 0, so a quantity difference is not set.
   */
  public static final short BOM_cmp_diff_add = 1;
  public static final short BOM_cmp_diff_qty = 2;
  public static final short BOM_cmp_diff_rev = 4;
  public static final short BOM_cmp_diff_chg = 8;
  public static final short BOM_SubstituteColPref = 16;
  public static final short BOM_PreciseColPref = 32;
  public static final short BOM_ImpreciseColPref = 64;
  /**
   * 288 is not a single bit: it equals 256 + 32, the same bits as ACCTABILITYCHK_singleMatch and
   * BOM_PreciseColPref. It is a size, not a flag, and must not be OR-ed into or tested against
   * those masks.
   */
  public static final short BOM_LINE_REV_ID_SIZE = 288;
  /**
   * The accountability flags carry the doubling on from 128 to 16384, bits 7 to 14. This lets them
   * share one mask with the BOM flags above without overlapping. 16384 is the largest power of two
   * that still fits in a short.
   */
  public static final short ACCTABILITYCHK_noMatch = 128;
  public static final short ACCTABILITYCHK_singleMatch = 256;
  public static final short ACCTABILITYCHK_multipleMatch = 512;
  public static final short ACCTABILITYCHK_singleMatchDiffRev = 1024;
  public static final short ACCTABILITYCHK_multipleMatchDiffRev = 2048;
  public static final short ACCTABILITYCHK_noSource = 4096;
  public static final short ACCTABILITYCHK_effectivityMisMatch = 8192;
  public static final short ACCTABILITYCHK_partialEffectivityMisMatch = 16384;
  /**
   * These three continue the bit sequence at 32768, which is larger than Short.MAX_VALUE (32767),
   * so they are declared int. A mask that mixes them with the short flags must be an int; for
   * example ACCTABILITYCHK_noMatch | PARTCAD_skipped = 128 + 131072 = 131200.
   */
  public static final int PARTCAD_singleMatch = 32768;
  public static final int PARTCAD_noMatch = 65536;
  public static final int PARTCAD_skipped = 131072;
  /**
   * These item operation codes count up 0, 1, 2 rather than doubling, so they name one operation
   * each and cannot be combined with | like the flags above. Zero stands for a new item creation.
   */
  public static final int ITEM_new_creation = 0;
  public static final int ITEM_save_as_operation = 1;
  public static final int ITEM_revise_operation = 2;
  /**
   * ACTION_SaveAs holds the same string as LOV_OPERATION_SAVEAS, so equals() treats a value taken
   * from either constant as equal.
   */
  public static final String ACTION_SaveAs = "SaveAs";
  public static final String ACTION_Revise = "Revise";
  /**
   * Matching is done on the string values, which are not always spelled like the identifiers; for
   * example CLASS_Master_Form holds "IMAN_master_form" and CLASS_Bom_View holds "bom_view_tags". A
   * rename of an identifier leaves the stored value, and every match against it, unchanged.
   */
  public static final String CLASS_Psuedo_Folder = "PseudoFolder";
  public static final String CLASS_Master_Form = "IMAN_master_form";
  public static final String CLASS_Revision_Master_Form = "IMAN_master_form_rev";
  public static final String CLASS_Bom_View = "bom_view_tags";
  public static final String CLASS_Bom_View_Rev = "structure_revisions";
  public static final String CLASS_Item_Revision = "ItemRevision";
  public static final String CLASS_SructureMap_Revision = "StructureMapRevision";
  public static final String CLASS_CAEModel_Revision = "CAEModelRevision";
  public static final String CLASS_CAE0BC_Revision = "CAE0BCRevision";
  public static final String CLASS_CAEAnalysis_Revision = "CAEAnalysisRevision";
  public static final String CLASS_CAEResult_Revision = "CAEResultRevision";
  public static final String CLASS_CAETool = "CAE0Tool";
  public static final String CLASS_CAETool_Revision = "CAE0ToolRevision";
  public static final String CLASS_MEOP_Revision = "MEOPRevision";
  public static final String CLASS_MEProcess_Revision = "MEProcessRevision";
  public static final String CLASS_MEWorkArea_Revision = "MEWorkareaRevision";
  public static final String CLASS_PSConnection_Revision = "PSConnectionRevision";
  public static final String CLASS_PSSignal_Revision = "PSSignalRevision";
  public static final String CLASS_Item = "Item";
  public static final String CLASS_MEOP = "MEOP";
  public static final String CLASS_MEProcess = "MEProcess";
  public static final String CLASS_MEWorkArea = "MEWorkarea";
  public static final String CLASS_PSConnection = "PSConnection";
  public static final String CLASS_PSSignal = "PSSignal";
  public static final String CLASS_Dataset = "Dataset";
  public static final String CLASS_Folder = "Folder";
  public static final String CLASS_Alias = "Alias";
  public static final String CLASS_Identifier = "Identifier";
  public static final String PROCESS_PARTITION_RUNTIME_CLASS_NAME = "MEProcessPartition";
  public static final String APPEARANCE_GROUP_RUNTIME_CLASS_NAME = "AppearanceGroup";
  public static final String ALLOW_COPY_AS_REVISION_PREFERENCE = "Allow_Copy_As_Revision";
  /**
   * There is one extent type per value kind (string, char, int, date, double). Each name differs
   * only in the middle word, so selecting by value type means picking the matching one of these
   * five.
   */
  public static final String LOV_string_external_extent_type_c = "ListOfValuesExternalStringExtent";
  public static final String LOV_char_external_extent_type_c = "ListOfValuesExternalCharExtent";
  public static final String LOV_int_external_extent_type_c = "ListOfValuesExternalIntExtent";
  public static final String LOV_date_external_extent_type_c = "ListOfValuesExternalDateExtent";
  public static final String LOV_double_external_extent_type_c = "ListOfValuesExternalDoubleExtent";
  /**
   * USER_DEFINED_CLAUSES begins with an underscore and so reads as a suffix. QUERY_clause_delimter
   * is a single "#" that separates clauses.
   */
  public static final String USER_DEFINED_CLAUSES = "_query_clauses";
  public static final String QUERY_clause_delimter = "#";
  /**
   * GREATER_OR_EQUAL and LESS_OR_EQUAL start with the same character as GREATER_THAN and
   * LESS_THAN. Code that matches these operators by prefix must test the two-character forms
   * first, or ">=" would be read as ">".
   */
  public static final String EQUAL = "=";
  public static final String NOT_EQUAL = "!=";
  public static final String GREATER_THAN = ">";
  public static final String GREATER_OR_EQUAL = ">=";
  public static final String LESS_THAN = "<";
  public static final String LESS_OR_EQUAL = "<=";
  /**
   * These four operators are words rather than symbols, and they are compared as exact,
   * case-sensitive strings.
   */
  public static final String IS_NULL_OP = "IS_NULL";
  public static final String IS_NOT_NULL_OP = "IS_NOT_NULL";
  public static final String INCLUDE = "IN";
  public static final String CONTAINS = "CONTAINS";
  /**
   * Relation names all start with "IMAN_"; the wave and part family entries share the longer
   * "IMAN_UG_" start.
   */
  public static final String RELATION_Alias = "IMAN_alias";
  public static final String RELATION_WAVE_GEOMETRY = "IMAN_UG_wave_geometry";
  public static final String RELATION_WAVE_PART_LINK = "IMAN_UG_wave_part_link";
  public static final String RELATION_WAVE_POSITION = "IMAN_UG_wave_position";
  public static final String RELATION_PART_FAMILY = "IMAN_UG_part_family_link";
  public static final String SEEC_TCCLIENT_ENABLE_OPEN_CMD = "SEEC_TcClient_Enable_Open_Cmd";
  /**
   * SITE_NODE_NAME_SIZE (4000) is far larger than the other site and group sizes but still within
   * short range.
   */
  public static final short SITE_NAME_SIZE = 32;
  public static final short SITE_NODE_NAME_SIZE = 4000;
  public static final short GROUP_NAME_SIZE = 128;
  public static final short VOLUME_NODE_NAME_SIZE = 80;
  public static final String TC_CHECKOUT_RESERVE_ONLY_WARNING_NEEDED = "TCCheckoutReserveOnlyWarningNeeded";
  public static final String TC_SHOW_OPEN_IN_NX_BUTTON = "TC_show_open_in_nx_button";
  public static final String TC_SHOW_OPEN_IN_VMU_BUTTON = "TC_show_open_in_vmu_button";
  public static final String TC_SUPPRESS_EDIT_LATEST_MENU = "TC_suppress_Edit_Latest_Menu";
  public static final String TC_VMU_VERSION = "TC_vmu_version";
  public static final String VMU_DATASETS = "VMU_Datasets";
  public static final String BOMWriter_NO_DESCENDENTS_IN_PLMXML = "BOMWriterNoDescendantsInPLMXML";
  public static final String BOMWriter_NO_DIRECT_PARENTS = "BOMWriterNoDirectParents";
  public static final String DEFAULT_PLMXML_BUILDER = "BOMWriter_ITK_default_builder";
  public static final String TC_SHOW_OPEN_IN_PSE_BUTTON = "TC_show_open_in_pse_button";
  public static final String TC_SHOW_OPEN_IN_IDEAS_BUTTON = "TC_show_open_in_ideas_button";
  public static final String TC_SHOW_DESIGN_CONTEXT_IDEAS_BUTTON = "TC_show_design_context_ideas_button";
  public static final String ME_BLANKDISPLAYBYTYPE_PREF = "MEBlankDisplayTypes";
  /**
   * There is a short and a long limit for import file names, 30 and 132. A caller chooses between
   * them, and neither is derived from the other.
   */
  public static final short IMPORT_FILENAME_LENGTH_SHORT = 30;
  public static final short IMPORT_FILENAME_LENGTH_LONG = 132;
  public static final short TCTYPE_NAME_SIZE = 32;
  public static final short TCTYPE_CLASS_NAME_SIZE = 27;
  /**
   * Unlike the neighbouring sizes, these two are int, so storing them in a short needs an explicit
   * cast.
   */
  public static final int IDCXT_NAME_SIZE = 64;
  public static final int IDFR_ID_SIZE = 128;
  /**
   * Each signal role string is all lower case, and "pvariable" differs from its constant's name,
   * so role matching must use these values.
   */
  public static final String SIGNAL_SOURCE = "source";
  public static final String SIGNAL_TARGET = "target";
  public static final String SIGNAL_TRANSMITTER = "transmitter";
  public static final String SIGNAL_PROCESS_VARIABLE = "pvariable";
  public static final String SIGNAL_REDUNDANT_SIGNAL = "redundant";
  /**
   * ESM relation strings are CamelCase with no separators, unlike the underscore style of the IMAN
   * relation names above.
   */
  public static final String ESM_EMBEDS = "Embeds";
  public static final String ESM_EMBEDDING = "Embedding";
  public static final String ESM_DEPENDENTON = "DependentOn";
  public static final String ESM_USED = "Used";
  public static final String ESM_GATEWAY = "Gateway";
  public static final String ESM_PROCESSOR_ACCESSED = "AccessedProcessor";
  public static final String ESM_PROCESSOR_GATEWAY = "GatewayProcessor";
  public static final String ESM_DEPENDENT_SOFTWARE = "DependentSoftware";
  public static final String ESM_USED_SOFTWARE = "UsedSoftware";
  public static final String NXPFTSTRING = "NXPartFamilyTemplate";
  public static final String NXPFMSTRING = "NXPartFamilyMember";
  public static final String ASSIGN_TO_PROJECT = "AssignToProject";
  public static final String REMOVE_FROM_PROJECT = "RemoveFromProject";
  /**
   * These report kinds, formatter names and stylesheet reference names are plain identifiers
   * compared by exact value.
   */
  public static final String Internal_Report = "Internal";
  public static final String External_Report = "External";
  public static final String XML_REPORT_FORMATTER = "XMLReportFormatter";
  public static final String EXCEL_REPORT_FORMATTER = "ExcelReportFormatter";
  public static final String XSL_REF = "XSL";
  public static final String XLT_REF = "XLT";
  /**
   * Query, format and report definition sizes; the description limits (512 or 240) are larger than
   * the name limits (128), and REPORTDEFINITION_ID_SIZE is smaller at 32.
   */
  public static final short IMANQUERY_NAME_SIZE = 128;
  public static final short IMANQUERY_DESCRIPTION_SIZE = 512;
  public static final short IMANPFF_NAME_SIZE = 128;
  public static final short IMANPFF_DESCRIPTION_SIZE = 240;
  public static final short REPORTDEFINITION_ID_SIZE = 32;
  public static final short REPORTDEFINITION_NAME_SIZE = 128;
  public static final short REPORTDEFINITION_DESCRIPTION_SIZE = 512;
  public static final String LOU_COLUMN_SHOWN = "LineOfUsage_ColumnsShownPref";
  public static final String LOU_COLUMN_WIDTH = "LineOfUsage_ShownColumnWidthsPref";
  /**
   * The rule domain strings are lower case, while the application names that follow use
   * capitalised words joined by underscores.
   */
  public static final String APPLICATION_RULE_DOMAIN = "application";
  public static final String UTILITY_RULE_DOMAIN = "utility";
  public static final String ORGANIZATION = "Organization";
  public static final String BUSINESS_MODELER_IDE = "Business_Modeler_IDE";
  public static final String ACCESS_MANAGER = "Access_Manager";
  public static final String ARCHIVE_RESTORE = "Archive_Restore";
  public static final String SETUP_WIZARD = "Setup_Wizard";
  public static final String WORKFLOW_DESIGNER = "Workflow_Designer";
  public static final String COMMAND_SUPPRESSION = "Command_Suppression";
  public static final String PLMXML_IMPORT_EXPORT = "PLMXML_Import_Export";
  public static final String PROJECT = "Project";
  public static final String VOLUME_MANAGEMENT = "Volume_Management";
  public static final String SUBSCRIPTION_MONITOR = "Subscription_Monitor";
  public static final String CLASSIFICATION_ADMIN = "Classification_Admin";
  public static final String REPORT_DESIGNER = "Report_Designer";
  public static final String APPLICATION_CONFIGURATION = "Application_Configuration";
  public static final String EINTEGRATOR_ADMIN = "EIntegrator_Admin";
  public static final String AUDIT_MANAGER = "Audit_Manager";
  public static final String AUTHORIZATION = "Authorization";
  public static final String APPEARANCE_CONFIGURATION = "Appearance_Configuration";
  /**
   * TC_REPRESENTATION_FOR is lower case with no "TC_" start, unlike its neighbours, so only its
   * exact value matches.
   */
  public static final String TC_PRIMARY_DESIGN_REPRESENTATION = "TC_Primary_Design_Representation";
  public static final String TC_REPRESENTATION_FOR = "representation_for";
  public static final String TC_IS_REPRESENTED_BY = "TC_Is_Represented_By";
  public static final String TC_RENDERING = "IMAN_Rendering";
  public static final String DIRECT_MODEL = "DirectModel";
  public static final short PREF_STRING_VALUE_SIZE = 4096;
  /**
   * Column names for structure line properties. These are property names rather than preference
   * keys, compared as exact strings.
   */
  public static final String OCC_TYPE_COL_NAME = "bl_occ_type";
  public static final String ASSIGNMENT_TYPE_COL_NAME = "Mfg0assignment_type";
  public static final String USAGE_ADDRESS_COL_NAME = "bl_usage_address";
  /**
   * TC_SHOW_CHECK_OUT_OBJECTS_ON_EXIT and TC_SHOW_CHECKOUT_OBJECTS_ON_EXIT hold the same string,
   * so either name reads and writes the same preference.
   */
  public static final String TC_SHOW_CHECK_OUT_OBJECTS_ON_EXIT = "TC_show_checkout_objects_on_exit";
  /**
   * These query and filter names contain a space and a hyphen, so lookups need the exact text,
   * case included.
   */
  public static final String TC_CHECKED_OUT_OBJECTS_QUERY_NAME = "Checked-Out Objects";
  public static final String TC_CHECKED_OUT_BY_USER_FILTER_NAME = "Checked-Out by User";
  public static final String ME_LOAD_RELATED_PRODUCT_PROCESS_PLANT = "MSE_load_related_product_process_plant";
  public static final String ME_EXPAND_TREES_UPON_LOAD = "MEExpandFirstLevelOnLoad";
  public static final String ASSIGN_OCCURRENCE_TYPE_PREF = "MEAssignCustomizedOccurrenceType";
  public static final String PROCESS_CONFIG_TYPE_RULE_PREF = "typeAndRuleForProcessConfiguration";
  public static final String TC_SHOW_CHECKOUT_OBJECTS_ON_EXIT = "TC_show_checkout_objects_on_exit";
  public static final String PERT_AUTO_SIZE = "PertChart.AutoSizeMode";
  public static final String ME_CURRENT_TIME_UNIT = "MECurrentTimeUnit";
  public static final String ME_TIME_DECIMAL_PLACES = "METimeDecimalPlaces";
  public static final String ME_DEFAULT_ACTIVITY_TYPE = "MEDefaultActivityType";
  public static final String ME_ACTIVITY_TYPE_COLORS = "MEActivityTypeColors";
  public static final String ME_PREF_TIME_ANALYSIS_REPORT_ID = "METimeAnalysisReportDefinitionID";
  public static final String ME_PREF_ALLOCATED_TIME_REPORT_ID = "MEAllocatedTimeReportDefinitionID";
  public static final String ME_PREF_TIME_ANALYSIS_STYLESHEET = "METimeAnalysisReportStylesheet";
  public static final String ME_PREF_ALLOCATED_TIME_STYLESHEET = "MEAllocatedTimeReportStylesheet";
  public static final String ME_TIME_DATA_CARD_CONVERSION_FACTOR = "METimeDataCardConversionFactor";
  public static final String ME_TIME_DATA_CARD_PATH = "METimeDataCardPath";
  public static final String ME_EXPAND_TO_SELECTION_PREF = "MEExpandToSelection";
  public static final String OPERATION_ACTIVITIES_FILTERED_COMPONENTS = "MEOperationActivitiesFilteredComponents";
  public static final String LOGICAL_DESIGNATOR_FORM_NAME_SUFFIX = "MELogicalDesignatorFormNameSuffix";
  public static final String LOGICAL_DESIGNATOR_DELIMITER = "MELogicalDesignatorDelimiter";
  /**
   * Gantt preference keys all start with "MEGANTT", and each default value below is stored as a
   * String. A caller parses numbers itself; for example ganttDefaultZoomLevelValueDefault "2"
   * gives Integer.parseInt result 2.
   */
  public static final String ganttAutoCalcStartTime = "MEGANTTAutoCalcStartTime";
  public static final String ganttDefaultZoomLevel = "MEGANTTDefaultZoomLevel";
  public static final String ganttElementHeight = "MEGANTTElementHeight";
  public static final String ganttElementRGBfillColor = "MEGANTTElementRGBfillColor";
  public static final String ganttDefaultDisplayMode = "MEGANTTDefaultDisplayMode";
  public static final String ganttDefaultDurationTimeColor = "MEGANTTDefaultDurationTimeColor";
  public static final String ganttDefaultEditMode = "MEGANTTDefaultEditMode";
  public static final String ganttDefaultListeningMode = "MEGANTTDefaultListeningMode";
  public static final String ganttDefaultMarkedColor = "MEGANTTDefaultMarkedColor";
  public static final String ganttDefaultSelectionColor = "MEGANTTDefaultSelectionColor";
  public static final String ganttDefaultFlowColor = "MEGANTTDefaultFlowColor";
  public static final String ganttMarkedFlowColor = "MEGANTTMarkedFlowColor";
  public static final String ganttImplicitFlowColor = "MEGANTTImplicitFlowColor";
  public static final String ganttPropagateDurationTimeLevelCount = "MEGANTTPropagateDurationUpToLevel";
  public static final String ganttPropagateDurationTimeLevelEnabled = "MEGANTTPropagateDurationUpToLevelEnabled";
  public static final String ganttPopulateDurationTimePrecedence = "MEGANTTPopulateDurationTimePrecedence";
  public static final String ganttRollupDurationTimeLevelCount = "MEGANTTRollupDurationTimeLevelCount";
  public static final String ganttPoprollupDurationTimeOverwriteValues = "MEGANTTPoprollupDurationTimeOverwriteValues";
  public static final String ganttPoprollupDurationTimeZeroValues = "MEGANTTPoprollupDurationTimeZeroValues";
  public static final String ganttAutoCalcStartTimeValueDefault = "false";
  public static final String ganttDefaultZoomLevelValueDefault = "2";
  public static final String ganttElementHeightValueDefault = "32";
  /**
   * Colour defaults are three numbers joined by semicolons, so a reader splits on ";" and parses
   * each of the three parts. For "181;180;181" that gives 181, 180 and 181.
   */
  public static final String ganttElementRGBfillColorValueDefault = "181;180;181";
  /**
   * Each mode has two allowed values followed by a default that repeats one of them. The duration
   * default equals the allocated value, the edit default equals the full value, and the listening
   * default equals the locked value, so comparing a stored setting against the named value matches
   * the default too.
   */
  public static final String ganttDefaultDisplayModeValueHideCalculated = "hide_calculated_duration_time";
  public static final String ganttDefaultDisplayModeValueShowCalculated = "show_calculated_duration_time";
  public static final String ganttDefaultDurationTimeModeValueAllocated = "allocated_Time";
  public static final String ganttDefaultDurationTimeModeValueEstimated = "estimated_Time";
  public static final String ganttDefaultDurationTimeModeValueDefault = "allocated_Time";
  public static final String ganttDefaultEditModeValueFull = "full_edit_mode";
  public static final String ganttDefaultEditModeValueRestricted = "restricted_edit_mode";
  public static final String ganttDefaultEditModeValueDefault = "full_edit_mode";
  public static final String ganttDefaultListeningModeValueChanging = "root_changing";
  public static final String ganttDefaultListeningModeValueLocked = "root_locked";
  public static final String ganttDefaultListeningModelValueDefault = "root_locked";
  public static final String ganttDefaultMarkedColorValueDefault = "255;255;255";
  public static final String ganttDefaultSelectionColorValueDefault = "0;128;255";
  public static final String ganttDefaultDurationTimeColorValueDefault = "0;255;255";
  public static final String ganttDefaultFlowColorValueDefault = "0;255;255";
  public static final String ganttMarkedFlowColorValueDefault = "0;255;255";
  public static final String ganttImplicitFlowColorValueDefault = "0;255;255";
  /**
   * This default is the string "-1", so it must be parsed before any numeric comparison; as a
   * string it only equals "-1".
   */
  public static final String ganttPopulatedDurationTimeLevelCountValueDefault = "-1";
  /**
   * These four strings are the same values, in the same order, that the two list builders at the
   * end of the class add. ganttValueTrue and ganttValueFalse match the text that
   * Boolean.parseBoolean accepts.
   */
  public static final String ganttValueAllocated = "allocated";
  public static final String ganttValueSimulated = "simulated";
  public static final String ganttValueEstimated = "estimated";
  public static final String ganttValueCurrent = "current";
  public static final String ganttValueTrue = "true";
  public static final String ganttValueFalse = "false";
  public static final String ganttPopuprollupDurationTimeOverwriteValuesValueDefault = "true";
  public static final String ganttPoprollupDurationTimeZeroValuesValueDefault = "true";
  /**
   * These four keys are spelled like the CSS font property names, hyphens included.
   */
  public static final String FONT_FAMILY = "font-family";
  public static final String FONT_SIZE = "font-size";
  public static final String FONT_STYLE = "font-style";
  public static final String FONT_WEIGHT = "font-weight";
  /**
   * Not final, so any class can reassign it at run time and later readers see the new value. Its
   * starting value equals ganttDefaultDisplayModeValueHideCalculated. Because it is not a
   * compile-time constant, readers fetch its current value rather than a copied one.
   */
  public static String ganttDefaultDisplayModeValueDefault = "hide_calculated_duration_time";
  /**
   * Allocated time population keys start with "METIME", unlike the "MEGANTT" keys, and they come
   * as a mode, a source list, an enabled flag with a level, and a zero-value switch.
   */
  public static final String populateAllocatedTimePopulationMode = "METIMEAllocatedTimePopulationMode";
  public static final String populateAllocatedTimeUsedSources = "METIMEPopulateAllocatedTimeUsedSources";
  public static final String populateAllocatedTimeLevelEnabled = "METIMEPopulateAllocatedTimeUpToLevelEnabled";
  public static final String populateAllocatedTimeLevelCount = "METIMEPopulateAllocatedTimeUpToLevel";
  public static final String populateAllocatedTimeZeroValuesEnabled = "METIMEPopulateAllocatedTimeZeroValuesEnabled";
  /**
   * Render flags are 1 for yes and 0 for no, so they can be stored in the same short fields as the
   * size values.
   */
  public static final short LBUTTON_RENDER_YES = 1;
  public static final short LBUTTON_RENDER_NO = 0;
  /**
   * These two keys carry the full package name as a prefix, which keeps them apart from the short
   * preference names above.
   */
  public static final String SPLIT_OCCURRENCE_MODE = "com.teamcenter.rac.common.SPLIT_OCCURRENCE_MODE";
  public static final String INSERT_LEVEL = "com.teamcenter.rac.common.INSERT_LEVEL";
  /**
   * A public, non-final array, so both the reference and each element can be changed by any
   * caller. Code that indexes it relies on the order shown, with five entries at indices 0 to 4.
   */
  public static String[] revIdStatuses = { "ValidRevID", "InvalidRevID", "ModifiedRevID", "OverrideRevID", "DuplicateRevID" };

  public static final String PROPERTY_CHECKED_OUT_CHANGE_ID = "checked_out_change_id";
  /**
   * These operation names are compared by exact value. LOV_OPERATION_SAVEAS repeats the value of
   * ACTION_SaveAs.
   */
  public static final String LOV_OPERATION_EDIT = "Edit";
  public static final String LOV_OPERATION_CREATE = "Create";
  public static final String LOV_OPERATION_SAVEAS = "SaveAs";
  public static final String LOV_OPERATION_SEARCH = "Search";
  public static final String LOV_OPERATION_SPECIAL_EDIT = "SpecialEdit";
  public static final String MANDATORY = "Mandatory";
  public static final String TC_TRUNCATE_FILE_NAME = "TC_truncate_file_name";

  /**
   * The session argument is never read; the call goes straight to the no-argument form, so the
   * result is the same for any session, null included.
   */
  public static int getDefaultMaxNameSize(TCSession session)
  {
    return getDefaultMaxNameSize();
  }

  /**
   * Reads the logical preference on every call without caching, so a change to the preference
   * shows up on the next call. It returns 128 only when the value is present and true; a missing
   * (null) or false value gives 32.
   */
  public static int getDefaultMaxNameSize()
  {
    // Looks up the preference service from the plug-in's OSGi context and asks for the value as a
    // Boolean, which may be null when the preference is not set.
    Boolean logicalValue = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getLogicalValue("TC_Allow_Longer_ID_Name");
    if(logicalValue != null && logicalValue.booleanValue())
    {
      // Equals WSO_NAME_SIZE and ITEM_NAME_SIZE.
      return 128;  }
    else
    {
      // Equals WSO_NAME_SIZE_SHORT and USER_NAME_SIZE.
      return 32;
    }
  }

  /**
   * Builds a new list on every call, so a caller may change the list it gets without affecting
   * other callers. The order is allocated, simulated, estimated, current, matching the ganttValue
   * constants.
   */
  public static List<String> getGanttPopulateDurationTimePrecedenceValueDefault()
  {
    // A raw LinkedList is returned as List<String>; this compiles with an unchecked warning, and
    // only String values are ever added.
    LinkedList linkedlist = new LinkedList();
    linkedlist.add("allocated");
    linkedlist.add("simulated");
    linkedlist.add("estimated");
    linkedlist.add("current");
    return linkedlist;
  }

  /**
   * Returns a new list with exactly the same four strings, in the same order, as
   * getGanttPopulateDurationTimePrecedenceValueDefault, not a number.
   */
  public static List<String> getGanttRollupDurationTimeLevelCountValueDefault()
  {
    // A separate list from the one the other builder makes, so changing one caller's list leaves
    // the other's untouched.
    LinkedList linkedlist = new LinkedList();
    linkedlist.add("allocated");
    linkedlist.add("simulated");
    linkedlist.add("estimated");
    linkedlist.add("current");
    return linkedlist;
  }
}
