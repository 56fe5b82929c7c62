/*
 * Supplies string names as shared constants, so callers refer to each value through one field
 * instead of repeating the literal. Most fields are String compile-time constants. Two fields,
 * RELEASE_STATUSES and TC_IS_PREFERRED_ITEM, are typed Object and get their values from the two
 * static methods at the end of the interface when the interface is initialized. All fields are
 * final, so nothing changes after that, and no call order matters. Several values appear under
 * more than one constant name, so code that compares names matches by value, not by which constant
 * was used.
 */
package com.teamcenter.rac.kernel;

/**
 * Interface fields are implicitly public, static and final, and a class that implements this
 * interface inherits them as simple names. The two static methods at the end are not inherited, so
 * outside code must call them through the interface name, as in
 * IPropertyName.getReleaseStatuses().
 */
public interface IPropertyName
{
    /**
     * Each String field set to a literal is a compile-time constant. The compiler copies the
     * literal into every class that reads it, so editing a value here does not reach callers that
     * are already compiled until they are rebuilt. Reading such a field also does not initialize
     * this interface.
     */
    public static final String NAME                            = "name";
    public static final String URL                             = "url";
    public static final String OBJECT_DESC                     = "object_desc";
    public static final String UOM_TAG                         = "uom_tag";
    /**
     * UOM and UOM_TAG hold different strings, "fnd0uom" and "uom_tag". A comparison against one
     * never matches the other.
     */
    public static final String UOM                             = "fnd0uom";
    public static final String ITEM_REVISION_ID                = "item_revision_id";
    public static final String IS_CREATED_IN_CONTEXT           = "fnd0IsCreatedInContext";
    public static final String IS_VI                           = "is_vi";
    public static final String EDIT_CONTEXT                    = "fnd0EditContext";
    /**
     * EDIT_CONTEXT, CONTEXT_ID and CURRENT_EDIT_CONTEXT further down hold three different strings.
     * The "Id" suffix exists only in this value.
     */
    public static final String CONTEXT_ID                      = "fnd0EditContextId";
    public static final String OWNING_OBJECT                   = "owning_object";
    public static final String MODE                            = "mode";
    public static final String LSD                             = "lsd";
    public static final String IS_OCC_TYPE_FILTER_APPLIED      = "fnd0IsOccTypeFilterApplied";
    public static final String OCCURRENCE_TYPES                = "fnd0OccurrenceTypes";
    public static final String CONTEXT_PROVIDER                = "fnd0ContextProvider";
    /**
     * This block holds ten values ending in "_handlers": nine built from an action word plus
     * "_action_handlers", and the plain "action_handlers" from ACTION_HANDLERS.
     */
    public static final String ASSIGN_ACTION_HANDLERS          = "assign_action_handlers";
    public static final String SKIP_ACTION_HANDLERS            = "skip_action_handlers";
    public static final String UNDO_ACTION_HANDLERS            = "undo_action_handlers";
    public static final String SUSPEND_ACTION_HANDLERS         = "suspend_action_handlers";
    public static final String RESUME_ACTION_HANDLERS          = "resume_action_handlers";
    public static final String ACTION_HANDLERS                 = "action_handlers";
    public static final String COMPLETE_ACTION_HANDLERS        = "complete_action_handlers";
    public static final String START_ACTION_HANDLERS           = "start_action_handlers";
    public static final String ABORT_ACTION_HANDLERS           = "abort_action_handlers";
    public static final String PERFORM_ACTION_HANDLERS         = "perform_action_handlers";
    /**
     * Each of these nine "_rules" values has a matching "_handlers" value in the block above with
     * the same action word. No plain "action_rules" constant is defined to pair with
     * ACTION_HANDLERS.
     */
    public static final String ASSIGN_ACTION_RULES             = "assign_action_rules";
    public static final String SKIP_ACTION_RULES               = "skip_action_rules";
    public static final String UNDO_ACTION_RULES               = "undo_action_rules";
    public static final String SUSPEND_ACTION_RULES            = "suspend_action_rules";
    public static final String RESUME_ACTION_RULES             = "resume_action_rules";
    public static final String COMPLETE_ACTION_RULES           = "complete_action_rules";
    public static final String START_ACTION_RULES              = "start_action_rules";
    public static final String ABORT_ACTION_RULES              = "abort_action_rules";
    public static final String PERFORM_ACTION_RULES            = "perform_action_rules";
    public static final String RULE_UNIT                       = "rule_unit";
    public static final String ACTIVE_SEQ                      = "active_seq";
    public static final String RULES                           = "rules";
    public static final String VIEW_TYPE                       = "view_type";
    public static final String GEOGRAPHY                       = "geography";
    public static final String USER_DECLARED_GEOGRAPHY         = "fnd0UserDeclaredGeography";
    public static final String HAS_MODULE                      = "has_module";
    public static final String HAS_VARIANT_MODULE              = "has_variant_module";
    public static final String HAS_GLOBAL_ALTERNATES           = "has_global_alternates";
    public static final String ITEM_ID                         = "item_id";
    public static final String ITEMS_TAG                       = "items_tag";
    public static final String DESCRIPTION                     = "description";
    public static final String OWNING_GROUP                    = "owning_group";
    public static final String OWNING_SITE                     = "owning_site";
    public static final String OWNING_USER                     = "owning_user";
    /**
     * RELEASE_STATUS_LIST is a String constant holding "release_status_list". RELEASE_STATUSES on
     * the next line holds a different value, "release_statuses", and is typed Object.
     */
    public static final String RELEASE_STATUS_LIST             = "release_status_list";
    // Initialized through a method so the value is not a compile-time constant
    public static final Object RELEASE_STATUSES                = getReleaseStatuses();
    public static final String LAST_MOD_DATE                   = "last_mod_date";
    public static final String LAST_MOD_USER                   = "last_mod_user";
    public static final String CREATION_DATE                   = "creation_date";
    public static final String USER_OBJECT                     = "user_object";
    public static final String REVISION_NUMBER                 = "revision_number";
    public static final String SEQUENCE_ID                     = "sequence_id";
    public static final String COMMENT                         = "comment";
    /**
     * This value and PKI_AUTHETICATION's start with an upper-case "Fnd0", while most values here
     * use lower-case "fnd0". String.equals is case-sensitive, so the case must be kept exactly.
     */
    public static final String DIGITAL_SIGNATURE_REL           = "Fnd0DigitalSignatureRel";
    public static final String IS_CHECK_OUT_FOR_SIGN           = "fnd0IsCheckOutForSign";
    public static final String IS_SIGNABLE                     = "fnd0IsSignable";
    public static final String VOID_SIGNATURE_COMMENTS         = "fnd0Comments";
    /**
     * DIGITAL_SIGNATURE_ITEM_STATE ("fnd0DSState") and DIGITAL_SIGNATURE_OBJECT_STATE below
     * ("fnd0State") are different strings.
     */
    public static final String DIGITAL_SIGNATURE_ITEM_STATE    = "fnd0DSState";
    public static final String BASE_VALUES                     = "fnd0BaseValues";
    public static final String COMPARISON_MODE                 = "fnd0comparison_mode";
    public static final String CLIENT_VALUES                   = "fnd0ClientValues";
    public static final String CLIENT_PROPERTIES               = "fnd0ClientProps";
    public static final String MODIFIED_PROPERTIES             = "fnd0ModifiedProperties";
    public static final String CONTEXT_CONTRAST                = "fnd0ContextContrast";
    public static final String IMAN_CLASSIFICATION             = "IMAN_classification";
    public static final String PROJECT                         = "project";
    public static final String PROJECT_IDS                     = "project_ids";
    public static final String TC_PROJECT_DATA                 = "project_data";
    /**
     * PROJECT_TEAM holds the same "project_team" as PROP_PROJ_PROJ_TEAM. Equal string literals are
     * interned to one instance, so the two compare equal with both equals and ==.
     */
    public static final String PROJECT_TEAM                    = "project_team";
    public static final String PROJECT_MEMBERS                 = "project_members";
    public static final String DIGITAL_SIGNATURE_OBJECT_STATE  = "fnd0State";
    public static final String CHECKED_OUT                     = "checked_out";
    public static final String STARTDATE_PROP                  = "start_date";
    public static final String ACTUAL_STARTDATE_PROP           = "actual_start_date";
    public static final String FINISHDATE_PROP                 = "finish_date";
    public static final String ACTUAL_FINISHDATE_PROP          = "actual_finish_date";
    public static final String CHILD_TASK_TAGLIST_PROP         = "child_task_taglist";
    public static final String PERCENTLINKED_PROP              = "percent_linked";
    public static final String REVIEW_TASK_QUORUM              = "review_task_quorum";
    public static final String PROCESS_STAGE_LIST              = "process_stage_list";
    public static final String TOOL_USED                       = "tool_used";
    public static final String FMS_TICKETS                     = "fms_tickets";
    public static final String SITE_RESERVED                   = "site_reserved";
    public static final String VOLUME_NAME                     = "volume_name";
    public static final String PRIMARY_OBJECT                  = "primary_object";
    public static final String RULE_END_ITEM                   = "rule_end_item";
    public static final String RULE_HANDLERS                   = "rule_handlers";
    public static final String CHECKED_OUT_USER                = "checked_out_user";
    public static final String BOM_VIEW                        = "bom_view";
    /**
     * VARIANT_RULES_CONFIGCONTEXT and VARIANT_RULE_CONFIGCONTEXT differ only by a trailing "s"
     * ("variant_rules" versus "variant_rule"), so it matters which of the two constants is picked.
     */
    public static final String VARIANT_RULES_CONFIGCONTEXT     = "variant_rules";

    public static final String VARIANT_RULE_CONFIGCONTEXT      = "variant_rule";
    public static final String REVISION_RULE                   = "revision_rule";
    public static final String PROPERTY_NAME                   = "property_name";
    /**
     * This value contains a space, "MRM CompImportIndex", and the space is part of the string any
     * comparison must match.
     */
    public static final String MRM_COMPIMPORTINDEX             = "MRM CompImportIndex";
    public static final String SOURCE_OBJECT                   = "cpd0source_object";
    public static final String USER_NAME                       = "user_name";
    public static final String FND0STATUS_ATTRIBUTE            = "fnd0status";
    public static final String IS_IRDC                         = "is_IRDC";
    public static final String OVERRIDE_TYPE                   = "override_type";
    public static final String OVERRIDE_APPROVAL               = "override_approval_data";
    public static final String INCR_CHANGE_REV                 = "incr_change_rev";

    /**
     * Built the same way as RELEASE_STATUSES: typed Object and set through getTcIsPreferredItem,
     * so it is read at run time rather than inlined. A cast to String yields
     * "TC_Program_Preferred_Items".
     */
    public static final Object TC_IS_PREFERRED_ITEM            = getTcIsPreferredItem();

    public static final String RULE_DATE                       = "rule_date";
    public static final String CURRENT_SESSION_LOGIN_TIME      = "fnd0current_start_time";
    /**
     * NOTIFICATION and SUBSCRIPTION_NOTIFICATION both hold "notification".
     */
    public static final String NOTIFICATION                    = "notification";
    public static final String LIST_DESC                       = "list_desc";
    public static final String GROUP_MEMBER                    = "fnd0groupmember";
    public static final String OBJECT_NAME                     = "object_name";
    public static final String PERSON                          = "person";
    public static final String OBJECT_TYPE                     = "object_type";
    public static final String OBJECT_FULL_NAME                = "object_full_name";
    public static final String GENERIC_COMPONENT_ID            = "generic_component_id";
    public static final String REMOTE_USER                     = "remote_user";
    public static final String REMOTE_SITE                     = "remote_site";
    public static final String ORIGINAL_FILE_NAME              = "original_file_name";
    public static final String PKI_AUTHETICATION               = "Fnd0PKI_Authentication";
    public static final String DECISION_REQUIRED               = "fnd0DecisionRequired";
    public static final String EVENT_TYPE_ID                   = "eventtype_id";
    public static final String DECISION_SET_LOV                = "fnd0DecisionSetLOV";
    /**
     * FND0OWNINGOBJECT ("fnd0OwningObject") and OWNING_OBJECT ("owning_object") are separate
     * strings, not one name in two spellings.
     */
    public static final String FND0OWNINGOBJECT                = "fnd0OwningObject";

    public static final String EVENT_TYPE_NAME                 = "fnd0eventtype_name";
    public static final String INCREMENTAL_CHANGE              = "incremental_change";
    public static final String HOME_SITE                       = "fnd0home_site";
    public static final String SHARED                          = "shared";
    public static final String IS_MODIFIABLE                   = "is_modifiable";
    public static final String TOOL                            = "tool";
    public static final String REVISION_LIST                   = "revision_list";
    public static final String DISPLAYABLE_REVISIONS           = "displayable_revisions";
    public static final String REMOTE_SITES_DENY_LOGIN         = "fnd0remote_sites_deny_login";
    public static final String PART_IDENTIFIER                 = "fnd0PartIdentifier";
    public static final String CHECKED_OUT_CHANGE_ID           = "checked_out_change_id";
    public static final String IS_MODEL_FAMILY                 = "fnd0is_model_family";
    public static final String FND0MARKUPTYPE                  = "fnd0MarkupType";
    public static final String CURRENT_EDIT_CONTEXT            = "fnd0CurrentEditContext";
    public static final String CURRENT_CHANGE_CONTEXT          = "fnd0CurrentChangeContext";
    public static final String OBJECT_STRING                   = "object_string";
    public static final String CHECK_OUT_STATE                 = "checkOutState";
    public static final String OK_TO_CHECK_OUT_STATE           = "okToCheckOutState";
    public static final String CONTEXTS                        = "fnd0ReferenceObjects";
    public static final String ICS_CLASSIFIED                  = "ics_classified";

    /**
     * The value is upper-case "UID", unlike the lower-case style of most names here.
     */
    public static final String UID                             = "UID";

    public static final String PROP_CUSTOM_USER_PROFILE        = "fnd0custom_user_profile";

    /**
     * The SCHEDULE_ constants below include SCHEDULE_FIXED_TYE, SCHEUDLE_IS_BASELINE and
     * SCHEDULE_PUBLICHED. Code must reference them by these exact identifiers, while their values
     * are the plain strings shown.
     */
    public static final String WF_TEMPLATE_PROP                = "workflow_template";
    public static final String WF_TYPE_PROP                    = "workflow_trigger_type";
    public static final String SCHEDULE_TASK_TYPE_PROP         = "task_type";
    public static final String SCHEDULE_SUMMARYTASK_PROP       = "fnd0SummaryTask";
    public static final String SCHEDULE_APPROVED_WORK_UPDATE   = "approved_work_update";
    public static final String SCHEDULE_AUTO_COMPLETE          = "auto_complete";
    public static final String SCHEDULE_CONSTRAINT             = "constraint";
    public static final String SCHEDULE_CUSTOMER_NAME          = "customer_name";
    public static final String SCHEDULE_CUSTOMER_NUMBER        = "customer_number";
    public static final String SCHEDULE_DURATION               = "duration";
    public static final String SCHEDULE_FIXED_TYE              = "fixed_type";
    public static final String SCHEDULE_FND0SHIFTDATE          = "fnd0ShiftDate";
    public static final String SCHEUDLE_IS_BASELINE            = "is_baseline";
    public static final String SCHEDULE_ISPUBLIC               = "is_public";
    public static final String SCHEDULE_ISTEMPLATE             = "is_template";
    public static final String SCHEDULE_NOTIFICATION_ENABLED   = "notifications_enabled";
    public static final String SCHEDULE_PRIORITY               = "priority";
    public static final String SCHEDULE_PUBLICHED              = "published";
    /**
     * "ResourceAssignment" starts with a capital letter, unlike the other schedule values around
     * it.
     */
    public static final String SCHEDULE_RESOURCEASSIGNMENT     = "ResourceAssignment";
    public static final String SCHEDULE_WEB_CODE               = "wbs_code";
    public static final String SCHEDULE_WORK_COMPLETE          = "work_complete";
    public static final String SCHEDULE_WORK_COMPLETE_PERCENT  = "complete_percent";
    public static final String SCHEDULE_WORK_ESTIMATE          = "work_estimate";
    public static final String SCHEDULE_WORKFLOW_OWNER         = "fnd0workflow_owner";
    /**
     * "public final static" means the same as "public static final". PROP_TEMP_NOTIFY_START_DATE
     * and PROP_TEMP_NOTIFY_END_DATE hold the same strings as
     * SUBSCRIPTION_TEMPORARY_NOTIFY_START_DATE and SUBSCRIPTION_TEMPORARY_NOTIFY_END_DATE further
     * down.
     */
    public final static String PROP_PROJ_CHILDREN              = "fnd0Children";
    public final static String PROP_PROJ_PROJ_TEAM             = "project_team";
    public final static String PROP_PROJ_TEAMINHERITANCE       = "fnd0InheritTeamFromParent";
    public final static String PROP_PROJ_PARENT                = "fnd0Parent";
    public final static String PROP_PROJ_CATEGORY              = "fnd0ProjectCategory";
    public final static String PROP_PROJ_CCATEGORIES           = "fnd0CollaborationCategories";
    public final static String PROP_TEMP_NOTIFY_START_DATE     = "fnd0TempNotifyStartDate";
    public final static String PROP_TEMP_NOTIFY_END_DATE       = "fnd0TempNotifyEndDate";

    /**
     * Most BL_ constants hold values starting "bl_". BL_IS_MONO_OVERRIDE, BL_IS_SUBSTITUTE and
     * BL_CLOSURE_RULE_STATE instead start with "fnd0bl_", so the constant's prefix does not tell
     * the value's prefix.
     */
    public static final String BL_POS_REF                      = "bl_pos_ref";
    public static final String BL_IS_VI                        = "bl_is_vi";
    public static final String BL_REV_OBJECT_TYPE              = "bl_rev_object_type";
    public static final String BL_LINE_OBJECT                  = "bl_line_object";
    public static final String BL_ITEM_OBJECT_TYPE             = "bl_item_object_type";
    public static final String BL_IS_VARIANT                   = "bl_is_variant";
    public static final String BL_CONDITION_TAG                = "bl_condition_tag";
    public static final String BL_VARIANT_CONDITION            = "bl_variant_condition";
    public static final String BL_ME_REF_LINE                  = "bl_me_refline";
    public static final String BL_SEQUENCE_NO                  = "bl_sequence_no";
    public static final String BL_IS_OCC_POSITION_CONSTRAINED  = "bl_is_occ_position_constrained";
    public static final String BL_IS_OCC_SUPPRESSED            = "bl_is_occ_suppressed";
    public static final String BL_LINE_NAME                    = "bl_line_name";
    public static final String BL_IS_MONO_OVERRIDE             = "fnd0bl_is_mono_override";
    public static final String BL_HAS_CHILDREN                 = "bl_has_children";
    public static final String BL_ABS_OCC_ID                   = "bl_abs_occ_id";
    public static final String BL_IS_PACKED                    = "bl_is_packed";
    public static final String BL_IS_SUBSTITUTE                = "fnd0bl_is_substitute";
    public static final String BL_IS_SHOWN_IN_VIEWER           = "bl_is_shown_in_viewer";
    public static final String BL_LOAD_STATE                   = "bl_load_state";
    public static final String BL_HAS_GLOBAL_ALTERNATES        = "bl_has_global_alternates";
    public static final String BL_OCC_TYPE                     = "bl_occ_type";
    public static final String BL_CLOSURE_RULE_STATE           = "fnd0bl_closurerule_state";
    public static final String BL_HAS_MODULE                   = "bl_has_module";
    public static final String BL_IS_DESIGNED_IN_PLACE         = "bl_is_designed_in_place";
    public static final String BL_IS_ALL_HISTORY_LINE          = "bl_is_all_history_line";
    public static final String BL_PART_SOURCE                  = "bl_part_source";
    public static final String BL_HAS_SUBSTITUTES              = "bl_has_substitutes";
    public static final String BL_POSITION_DESIGNATOR          = "bl_position_designator";
    public static final String BL_QUANTITY                     = "bl_quantity";
    public static final String BL_PACKED_LINES                 = "bl_packed_lines";
    public static final String BL_BOUNDING_BOXES               = "bl_bounding_boxes";
    public static final String BL_BG_COLOUR_INT_AS_STR         = "bl_bg_colour_int_as_str";
    public static final String BL_FG_COLOUR_INT_AS_STR         = "bl_fg_colour_int_as_str";
    public static final String BL_WINDOW                       = "bl_window";
    public static final String BL_USAGE_ADDRESS                = "bl_usage_address";
    public static final String BL_PARENT                       = "bl_parent";
    public static final String ME_CL_WINDOW                    = "me_cl_window";
    public static final String ME_CL_CHILD_LINES               = "me_cl_child_lines";
    public static final String ME_CL_PARENT                    = "me_cl_parent";
    public static final String ME_CL_OBJECT_TYPE               = "me_cl_object_type";
    public static final String BL_IS_ORPHAN                    = "bl_is_orphan";
    /**
     * These two values, "Mfg0implementations" and "Mfg0sub_elements", do not echo their constant
     * names, so read the value rather than the identifier when matching them.
     */
    public static final String FIND_PROCESS_TO_OPERATIONS      = "Mfg0implementations";
    public static final String FIND_SUBHIERARCHY               = "Mfg0sub_elements";

    public static final String SHOW_UNCONFIGURED_ASSIGNMENTS   = "show_unconfigured_assignment";
    public static final String SHOW_SUPPRESSED_OCCS            = "show_suppressed_occurrences";
    public static final String SHOW_GCS_CONNECTION_POINTS      = "fnd0show_gcs_cps";
    public static final String SHOW_UNCONFIGURED_CHANGES       = "show_unconfigured_changes";
    /**
     * SHOW_UNCONFIGURED_OCCURRENCES and SHOW_UNCONFIGUED_OCC_EFF on the next line hold the
     * identical string "fnd0show_uncnf_occ_eff".
     */
    public static final String SHOW_UNCONFIGURED_OCCURRENCES   = "fnd0show_uncnf_occ_eff";
    public static final String SHOW_UNCONFIGUED_OCC_EFF        = "fnd0show_uncnf_occ_eff";
    public static final String SHOW_UNCONFIGURED_VARIANTS      = "show_unconfigured_variants";
    public static final String VARIANTNAMESPACE                = "fnd0VariantNamespace";
    public static final String NAMESPACE                       = "namespace";
    public static final String PARENT                          = "parent";
    public static final String PARENT_ITEM                     = "parent_item";
    public static final String SUBSCRIPTION_SUBSCRIBER         = "subscriber";
    /**
     * The subscription constants mix "fnd0"-prefixed values with plain ones such as "subscriber"
     * and "target", so the constant name gives no hint which form a value takes.
     */
    public static final String SUBSCRIPTION_NAME               = "fnd0Name";
    public static final String SUBSCRIPTION_CONDITION          = "fnd0Condition";
    public static final String SUBSCRIPTION_EVENT_HANDLERS     = "fnd0EventHandlers";
    public static final String SUBSCRIPTION_FREQUENCY          = "fnd0Frequency";
    public static final String SUBSCRIPTION_IS_ACTIVE          = "fnd0IsActive";
    public static final String SUBSCRIPTION_EXECUTION_DAY      = "fnd0ExecutionDay";
    public static final String SUBSCRIPTION_EVENT_HANDLER      = "event_handler";
    public static final String SUBSCRIPTION_ATTRIBUTE_NAMES    = "attribute_names";
    public static final String SUBSCRIPTION_ATTRIBUTE_VALUES   = "attribute_values";
    public static final String SUBSCRIPTION_MATH_OPERATORS     = "math_operators";
    public static final String SUBSCRIPTION_LOGIC_OPERATORS    = "logic_operators";
    public static final String SUBSCRIPTION_EVENT_TYPE         = "event_type";
    public static final String SUBSCRIPTION_HANDLER_PARAMETERS = "handler_parameters";
    public static final String SUBSCRIPTION_EXECUTION_TIME     = "execution_time";
    public static final String SUBSCRIPTION_EXPIRATION_DATE    = "expiration_date";
    public static final String SUBSCRIPTION_TEMPORARY_NOTIFIER = "fnd0TemporaryNotifier";
    public static final String SUBSCRIPTION_PRIORITY           = "fnd0Priority";
    public static final String SUBSCRIPTION_TARGET             = "target";
    public static final String SUBSCRIPTION_NOTIFICATION       = "notification";
    public static final String SUBSCRIPTION_TEMPORARY_NOTIFY_START_DATE = "fnd0TempNotifyStartDate";
    public static final String SUBSCRIPTION_TEMPORARY_NOTIFY_END_DATE   = "fnd0TempNotifyEndDate";
    public static final String PARENTS_REMOVED_IN_CONTEXT      = "fnd0ParentsRemovedInContext";
    public static final String PARENTS_ADDED_IN_CONTEXT        = "fnd0ParentsAddedInContext";
    public static final String EDIT_CONTEXT_STATE              = "fnd0EditContextState";
    public static final String HAS_EDIT_IN_CONTEXT             = "fnd0HasEditInContext";

    public static final String REF_LIST                        = "ref_list";
    public static final String REF_NAMES                       = "ref_names";
    public static final String REFERENCE_WINDOWS               = "reference_windows";
    /**
     * This constant's identifier is lower-case and is referenced exactly as
     * IPropertyName.relation.
     */
    public static final String relation                        = "relation";
    public static final String SOURCE_EDIT_CONTEXT_FOR_CREATE  = "fnd0SrcEditContextForCreate";
    public static final String IS_CHECKOUTABLE                 = "fnd0IsCheckoutable";
    public static final String OUTER_RECIPE                    = "fnd0OuterRecipe";

    public static final String BL_UOM                          = "bl_uom";
    public static final String BL_PACK_MASTER                  = "bl_pack_master";
    public static final String BL_REQ_POS_DESIGN               = "bl_req_pos_design";
    public static final String BL_REV_CHECKED_OUT              = "bl_rev_checked_out";
    public static final String BL_REV_CHECKED_OUT_USER         = "bl_rev_checked_out_user";
    public static final String BL_ITEM_UOM_TAG                 = "bl_item_uom_tag";
    public static final String BL_ITEM                         = "bl_item";
    public static final String BL_ITEM_OWNING_SITE             = "bl_item_owning_site";
    public static final String BL_ITEM_OBJECT_NAME             = "bl_item_object_name";
    public static final String BL_REVISION                     = "bl_revision";
    public static final String BL_FORMULA                      = "bl_formula";
    public static final String BL_PROPERTIES_IN_CONTEXT        = "bl_properties_in_context";
    public static final String BL_INDENTED_TITLE               = "bl_indented_title";
    public static final String BL_FORMATTED_TITLE              = "bl_formatted_title";
    public static final String BL_OCCURRENCE_NAME              = "bl_occurrence_name";
    public static final String BL_PLMXML_ABS_XFORM             = "bl_plmxml_abs_xform";
    public static final String BL_IS_PENDING_CUT               = "bl_is_pending_cut";
    public static final String BL_PROPERTY_CONTEXT_TAGS        = "bl_property_context_tags";
    public static final String BL_PROPERTY_IC_CONTEXT_TYPES    = "bl_property_ic_context_types";

    public static final String BL_ALL_NOTES        = "bl_all_notes";
    public static final String DATASETTYPE_NAME    = "datasettype_name";

    public static final String PREVIOUS_SESSION_LOGIN_TIME     = "fnd0last_start_time";
    public static final String PREVIOUS_SESSION_LOGIN_IP       = "fnd0last_ip";
    /**
     * The identifier and its value are the same text, "TC_Generic_Architecture".
     */
    public static final String TC_Generic_Architecture         = "TC_Generic_Architecture";
    /**
     * This value and UG_REF_SET's below contain spaces, which form part of the exact strings.
     */
    public static final String UG_GEOMETRY                     = "UG GEOMETRY";
    public static final String UG_REF_SET                      = "UG REF SET";
    public static final String LOV_TYPE                        = "lov_type";
    public static final String LOV_NAME                        = "lov_name";
    public static final String USER_ID                         = "user_id";
    public static final String BOMWINDOW_VARIANT_RULE_MODE     = "fnd0bwVariantRuleMode";

    public static final String BL_IS_OCC_SUPPRESSION_CONSTRAINED       = "bl_is_occ_suppression_constrained";
    /**
     * The _CONFIGCONTEXT constants in this block hold "Mfg0Visibility"-prefixed values. These are
     * distinct from the "show_" and "fnd0show_" strings in the SHOW_ block above, so comparing a
     * value from one set never matches the other.
     */
    public static final String SHOW_SUPPRESSED_OCCURRENCES_CONFIGCONTEXT = "Mfg0VisibilitySuppOcc";
    public static final String SHOW_UNCONFIGURED_ASSIGNED_OCCURRENCES_CONFIGCONTEXT = "Mfg0VisibilityUncnfAssgnOcc";
    public static final String SHOW_UNCONFIGURED_CHANGES_CONFIGCONTEXT = "Mfg0VisibilityUncnfChanges";
    public static final String SHOW_UNCONFIGURED_VARIANTS_CONFIGCONTEXT = "Mfg0VisibilityUncnfVar";
    public static final String SHOW_UNCONFIGURED_OCCURRENCES_EFF_CONFIGCONTEXT = "Mfg0VisibilityUncnfOccEff";
    public static final String SHOW_GCS_CPS_CONFIGCONTEXT = "Mfg0VisibilityGCSConn";

    /**
     * Holds "NotApplicableMatch", a mixed-case value.
     */
    public static final String NA_MATCH = "NotApplicableMatch";

    /**
     * ASSIGNMENT_STATE_LOV ("Fnd0MEAssignmentStates") and ASSIGNMENT_STATE ("Fnd0MEAsgnmtStateTy")
     * are two different capitalized strings.
     */
    public static final String ASSIGNMENT_STATE_LOV            = "Fnd0MEAssignmentStates";
    public static final String ASSIGNMENT_STATE                = "Fnd0MEAsgnmtStateTy";

    public static final String PMI0BL_PMI_JT_TAGS = "pmi0bl_pmi_jt_tags";

    /**
     * Interface static methods without a modifier are public. Within this interface only the
     * TC_IS_PREFERRED_ITEM initializer calls this one. Each call returns the same interned
     * literal, typed as Object.
     */
    static Object getTcIsPreferredItem(){
        return "TC_Program_Preferred_Items";
    }

    /**
     * Feeds the RELEASE_STATUSES initializer and returns the interned "release_statuses" literal
     * as Object. Outside code calls it through the interface name.
     */
    static Object getReleaseStatuses() {
        return "release_statuses";
    }

}
