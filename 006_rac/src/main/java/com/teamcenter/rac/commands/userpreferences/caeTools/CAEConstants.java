/*
 * Holds only public static final String values, grouped by blank lines into related sets: keys
 * that begin with CAE_, object and dataset type names, property names, dotted identifiers, option
 * labels and name suffixes. Nothing here runs or keeps state. Each field is a compile-time
 * constant, so Java copies its value into any class that reads it, and changing a value means
 * recompiling those classes. Many field names do not match their values, so search by the string
 * value when tracing where a key is used.
 */
package com.teamcenter.rac.commands.userpreferences.caeTools;

/**
 * @class CAEConstants
 * This class holds all constants use by CAE team
 */
public class CAEConstants 
{
	/**
	 * All values here are case-sensitive strings, so a comparison with equals must match their
	 * capitals exactly.
	 */
	public static final String CAE_SIM_PROCESS_CONFIG 					= "CAE_simulation_tool_config_dsname";	
	public static final String CAE_SIM_PROCESS_CONFIG_DS_TYPE 			= "CAESolution";
	public static final String CAE_SIM_PROCESS_CONFIG_REF_TYPE 			= "XML-File";
	public static final String CAE_SIM_PROCESS_CONFIG_FILE_NAME 		= "espf_configuration.xml";
	public static final String CAE_SIM_PROCESS_COMMAND_ID 				= "com.teamcenter.rac.tcsim.commands";
	public static final String DATASET_TYPE_PROPERTY_NAME 				= "dataset_type";
	
	/**
	 * These are capitalized, so they differ from Boolean.toString, which yields lower-case true
	 * and false; an equals between the two returns false, while equalsIgnoreCase accepts both.
	 */
	public static final String TRUE = "True";
	public static final String FALSE = "False";

	/**
	 * Three upper-case option words; a lower-case setting matches them only through
	 * equalsIgnoreCase, not equals.
	 */
	public static final String L10N_CLEANUP_NEVER     = "NEVER";
	public static final String L10N_CLEANUP_ALWAYS    = "ALWAYS";
	public static final String L10N_CLEANUP_ONSUCCESS = "ONSUCCESS";
	
	public static final String CAE_SIM_PROCESS_CONFIG_ENABLE_CONTEXT_BASED_MENU   = "CAE_enable_context_based_menu";
	
	/**
	 * From here most field names are also their values; where the two differ it is noted below.
	 */
	public static final String CAE_create_GeneratedByRelationship                           = "CAE_create_GeneratedByRelationship";
	public static final String CAE_persist_StructureMapLog                                  = "CAE_persist_StructureMapLog";
    /**
     * The field name is upper case, but the value is lower case after CAE_, and the value is what
     * a lookup matches.
     */
    public static final String CAE_STRUCTUREMAP_LOG_CONTENT_SCOPE                           = "CAE_structuremap_log_content_scope";	 	
 	
	public static final String CAE_enable_AncestorMapping                                   = "CAE_enable_AncestorMapping";
    public static final String CAE_ancestorMapping_level                                    = "CAE_ancestorMapping_level";
    public static final String CAE_DATAMAP_OBJECT_CREATION_LIMIT                            = "CAE_datamap_object_creation_limit";
	public static final String CAE_ENABLE_MARK_UP_TO_DATE                                   = "CAE_enable_mark_up_to_date";
	/**
	 * The value writes sub_assemblies with an underscore that the field name lacks.
	 */
	public static final String CAE_APPLY_REUSE_RULES_TO_SUBASSEMBLIES                       = "CAE_apply_reuse_rules_to_sub_assemblies";
	public static final String CAE_dataMapping_file                                         = "CAE_dataMapping_file";
	
    /**
     * Fields ending in _PREFERENCE do not carry that word in their values.
     */
    public static final String CAE_PERSIST_DERIVATION_LOG_PREFERENCE                        = "CAE_persist_derivation_log";
    public static final String CAE_DERIVATION_LOG_DATASET_PREFERENCE                        = "CAE_derivation_log_dataset";
    public static final String CAE_DERIVATION_LOG_CONTENT_SCOPE_PREFERENCE                  = "CAE_derivation_log_content_scope";	
    /**
     * The value adds _folder, which the field name leaves out.
     */
    public static final String CAE_DERIVATIVE_RULES_OUTPUT_LOCATION                         = "CAE_derivative_output_location_folder";
    public static final String CAE_DERIVATIVE_PASTE_OUTPUT_OPTION                           = "CAE_derivative_paste_output_options";
    /**
     * The value says derivative where the field name says DERIVATION.
     */
    public static final String CAE_DERIVATION_NAME_PATTERN_PREFERENCE                       = "CAE_derivative_name_pattern";
    /**
     * These three values differ only in their final word: Product, CAEModel or CAEAnalysis.
     */
    public static final String CAE_significant_relation_types_for_Product                   = "CAE_significant_relation_types_for_Product" ;
    public static final String CAE_significant_relation_types_for_CAEModel                  = "CAE_significant_relation_types_for_CAEModel";
    public static final String CAE_significant_relation_types_for_CAEAnalysis                = "CAE_significant_relation_types_for_CAEAnalysis";
    
    /**
     * The first three color fields keep their names as values, while the reused, recycled and
     * unique fields map to values ending in _models_color instead of _highlight_color.
     */
    public  static final String CAE_action_highlight_color                                  = "CAE_action_highlight_color";
	public  static final String CAE_cautionary_highlight_color                              = "CAE_cautionary_highlight_color";
	public  static final String CAE_no_action_highlight_color                               = "CAE_no_action_highlight_color";
	public  static final String CAE_reused_highlight_color                                  = "CAE_reused_models_color";
	public  static final String CAE_recycled_highlight_color                                = "CAE_recycled_models_color";
	public  static final String CAE_unique_highlight_color                                  = "CAE_unique_models_color";
	/**
	 * Unlike the CAE_ keys around them, these two values are names with spaces and capitals.
	 */
	public  static final String SIMULATION_ADMINISTRATOR                                    = "Simulation Administrator";
	public  static final String GROUP_ADMINISTRATOR                                         = "Group Administrator";
	public  static final String ROLE_NAME                                                   = "role_name";
	/**
	 * Belongs with the color keys above, though placed after the role names.
	 */
	public  static final String CAE_out_of_scope_highlight_color                            = "CAE_out_of_scope_highlight_color";
	/**
	 * Has the same value as CENTER below; each is a separate field, so changing one does not
	 * change the other.
	 */
	public  static final String PANEL_POSOTION                                              = "Center";
    public  static final String OPEN_SEARCH_COMMAND                                         = "openSearchCommand";
    public  static final String SEARCH_INCLUDE_RELATION                                     = "_Include";
    /**
     * Upper-case tokens rather than CAE_ keys; they match only when written exactly so.
     */
    public  static final String ITEMREVID                                                   = "ITEMREVID";
    public  static final String INPUTNAME                                                   = "INPUTNAME";
    public  static final String INPUTID                                                     = "INPUTID";

	
    public  static final String CAE_DATAMAP_FILES_LOCATION_PREFERENCE                       = "CAE_datamap_files_location";
    public  static final String CAE_STRUCTUREMAP_LOG_DATASET_NAME_PREFERENCE                = "CAE_structuremap_log_dataset_name";
    public  static final String CAE_DATAMAP_PASTE_OUTPUT_OPTION                             = "CAE_datamap_paste_output_options";	
    public  static final String CAE_MY_FAVORITE_SIMULATION_TOOLS              		        = "CAE_my_favorite_simulation_tools";
    public  static final String CAE_MY_SIMULATION_TOOLS_IN_TOOLBAR                          = "CAE_my_simulation_tools_in_toolbar";
    public  static final String CAE_TOOL_MENU_REV_RULE              		                = "CAE_tool_menu_rev_rule";
    /**
     * The value drops the word menu that the field name carries.
     */
    public  static final String CAE_TOOL_MENU_RELEASE_STATUS              		            = "CAE_tool_release_status";
    
    /**
     * A full dotted identifier, like the command identifier near the top, not a CAE_ key.
     */
    public static final String  SIMULATION_TOOLS_TOOLBAR                                    = "com.teamcenter.rac.tcsim.SimulationToolsToolbar";
    /**
     * A one-character String, not a char.
     */
    public static final String  WILD_CARD_CHAR                                              = "*";

    public  static final String CAE_ATTRIBUTE_PROPAGATE_SUMMARY_DATASET_NAME                = "CAE_attribute_propagate_summary_dataset_name";
	/**
	 * The value, CAE_model_dashboard_config, shares no words with the field name beyond CAE;
	 * search for the value to find its uses.
	 */
	public  static final String CAE_SIMULATION_DATA_CONFIG_LOCATION                         = "CAE_model_dashboard_config";

    /**
     * The value says model_dashboard where the field name says simulation_data_monitor.
     */
    public  static final String CAE_simulation_data_monitor_domains                         = "CAE_model_dashboard_domains";
	public  static final String CAE_DOMAIN                                                  = "DOMAIN";
	public  static final String ITEMREVISION                                                = "ItemRevision";

    public static final String CAE_PREFERENCE_CATEGORY  									= "Integration.Configuring CAE";
    
    /**
     * Begins with an underscore, as do the four _Properties suffixes at the end of the class.
     */
    public static final String CAE_BOM_COMPARE_SUFFIX                                       = "_CAEBomCompare";   
    public static final String ENG_CHANGE_REVISION 											= "EngChange Revision";  
    /**
     * A one-character separator held as a String.
     */
    public static final String CAE_COLON                                                    = ":" ;
    public static final String CAE_GROUP                                                    = "Group" ;
    public static final String CAE_GROUPMEMBER                                              = "GroupMember";
    public static final String CAE_GROUPMEMBERKEY                                           = "GroupMemberKey";
    public static final String CAE_GROUPKEY                                                 = "GroupKey";
    /**
     * This is Administration, not Administrator as in SIMULATION_ADMINISTRATOR above; the two are
     * distinct strings.
     */
    public static final String CAE_SIMULATIONADMINGROUP                                     = "Simulation Administration";
    /**
     * The value says datamap where the field name says STRUCTUREMAP.
     */
    public static final String CAE_STRUCTUREMAP_OUTPUT_OBJECT_LOCATION                      = "CAE_datamap_output_object_location";
    public static final String  CAE_STRUCTUREMAP_NEWSTUFF_LOCATION                          ="Newstuff";
    public static final String  CAE_STRUCTUREMAP_NONE_LOCATION                              ="None";
    public static final String  CAE_PACKAGES_CREATE_SUBFOLDER                              =  "CAE_packages_create_subfolder";
    
    public static final String CAE_PRODUCT_CONFIG_RULE="CAE_product_view_revision_rule";
    public static final String CAE_MODEL_CONFIG_RULE="CAE_model_view_revision_rule";


    /**
     * The word PREFERENCE is in the field name but not in the value; the next two values spell out
     * windows and unix in full.
     */
    public static final String CAE_TOOL_CONFIGURATION_ROOT_LOCATION_PREFERENCE       			= "CAE_tool_configuration_root" ;
    public static final String CAE_TOOL_CONFIGURATION_WIN_TEMP_LOCATION     					= "CAE_tool_configuration_windows_temp_location" ;
    public static final String CAE_TOOL_CONFIGURATION_UNIX_TEMP_LOCATION           				= "CAE_tool_configuration_unix_temp_location"   ;
    
    /**
     * Both values start with CAE0, with the digit zero, not the letter O.
     */
    public  static final String CAE_TOOL_OBJCT                                              = "CAE0Tool";
    public  static final String CAE_TOOLREVISION_OBJCT                                      = "CAE0ToolRevision";
    /**
     * Unlike most keys here, the value keeps capitals after CAE_, so a lower-case spelling fails a
     * case-sensitive match.
     */
    public  static final String CAE_APPLY_VALIDATION_ON_STRUCTUREMAP                        = "CAE_Validate_StructureMap";
    
    public static final String  CAE_enable_pedigree_operations                              = "CAE_enable_pedigree_operations";
    public static final String  CAE_pedigree_analysis_relationships                         = "CAE_pedigree_analysis_relationships";
    public static final String  CAE_pedigree_model_relationships                            = "CAE_pedigree_model_relationships";
    /**
     * Property and class names such as object_name and Folder are exact, case-sensitive strings.
     */
    public static final String  OBJECT_NAME_PROPERTY_NAME                                   = "object_name";
    public static final String FOLDER_CLASSNAME                                             = "Folder";
    public static final String REVISION_RULE                                           		= "RevisionRule";
    public static final String TASK_TYPE                                                    = "TaskType";
    
    public static final String CAE_PERSIST_PACKAGE_LOG                                   	= "CAE_persist_package_log";
    public static final String CAE_PACKAGE_LOG_DATASET_NAME                                 = "CAE_package_log_dataset_name";
    public static final String CAE_PACKAGES_PASTE_OUTPUT_OPTION                             = "CAE_packages_paste_output_options";
    /**
     * A label with spaces rather than a key, though its field name looks like the CAE_ keys.
     */
    public static final String  CAE_package_details_log_name                               =  "CAE Package Summary Log";
    
    /**
     * The field names stop at CONFLICT, while the values go on with
     * default_conflict_resolution_option.
     */
    public static final String  CAE_FILE_UPLOAD_CONFLICT                                    = "CAE_file_upload_default_conflict_resolution_option";
    public static final String  CAE_FILE_DOWNLOAD_CONFLICT                                  = "CAE_file_download_default_conflict_resolution_option";
    /**
     * These values end in default_working_dir, not temp_location as in the tool configuration
     * keys, even though the field names say TEMP_LOCATION.
     */
    public static final String  CAE_FILE_CONFIGURATION_WIN_TEMP_LOCATION                    = "CAE_file_configuration_windows_default_working_dir";
    public static final String  CAE_FILE_CONFIGURATION_UNIX_TEMP_LOCATION                   = "CAE_file_configuration_unix_default_working_dir";
    
    /**
     * Option labels with capitals and spaces; RENAME_AND_UPLOAD and RENAME_AND_DOWNLOAD are
     * separate values, while SKIP and OVERWRITE name no direction.
     */
    public static final String UPLOAD="Upload";
    public static final String RENAME_AND_UPLOAD="Rename and Upload";
    public static final String SKIP="Skip";
    public static final String OVERWRITE="Overwrite";
    public static final String RENAME_AND_DOWNLOAD="Rename and Download";
    
    /**
     * Same value as PANEL_POSOTION above.
     */
    public static final String CENTER="Center";
    
    /**
     * Each of these four suffixes starts with an underscore and ends in _Properties; by name they
     * line up with the four constants of CAEUIConfigurationTabs.
     */
    public static final String  CAE_REPLACE_SUFFIX                                   = "_Multi_Replace_Table_Properties";    
    public static final String CAE_MULTI_REPLACE_SEARCH_SUFFIX                       = "_Multi_Replace_Search_Properties";
    public static final String CAE_OPEN_MODEL_SUFFIX                                 = "_Open_Model_Properties";
    public static final String CAE_OPEN_ANALYSIS_SUFFIX                              = "_Open_Analysis_Properties";
    /**
     * These two fields are named exactly as their values, and the values begin with CAE0, with the
     * digit zero.
     */
    public static final String CAE0MDOTemplate="CAE0MDOTemplate";
	 public static final String CAE0MDOTemplateRevision="CAE0MDOTemplateRevision";
	 




}
