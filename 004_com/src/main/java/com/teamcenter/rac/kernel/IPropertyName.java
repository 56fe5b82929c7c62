/*
 * Collects the string keys for properties, relations, types and value lists as constants, so each
 * key is spelled in one place. Every field is implicitly public, static and final. All but two are
 * String compile-time constants, which the compiler copies into the classes that read them. The
 * two Object fields instead get their value from static methods of the interface when the
 * interface is initialized, so they are read at run time. Because the interface has no abstract
 * methods, a class can also implement it just to use the names unqualified.
 */
package com.teamcenter.rac.kernel;

/**
 * A class that reads one of the String fields holds its own copy of the literal, so a changed
 * value here reaches that class only after it is recompiled. The two Object fields do not have
 * this limit.
 */
public interface IPropertyName {
    /**
     * The action pairs for abort, assign, complete, perform, resume, skip, start, suspend and undo
     * all follow one pattern: a value is the constant name in lower case, as ABORT_ACTION_RULES
     * gives abort_action_rules.
     */
    String ABORT_ACTION_HANDLERS = "abort_action_handlers";
    String ABORT_ACTION_RULES = "abort_action_rules";
    String ACTION_HANDLERS = "action_handlers";
    String ACTIVE_SEQ = "active_seq";
    /**
     * Name and value differ in spelling here: STARTDATE in the name becomes start_date in the
     * value. The same holds for the finish date on the next line and for STARTDATE_PROP and
     * FINISHDATE_PROP further down.
     */
    String ACTUAL_STARTDATE_PROP = "actual_start_date";
    String ACTUAL_FINISHDATE_PROP = "actual_finish_date";
    String ASSIGN_ACTION_HANDLERS = "assign_action_handlers";
    String ASSIGN_ACTION_RULES = "assign_action_rules";
    /**
     * These two values start with an upper-case Fnd0, while most others use fnd0. String.equals is
     * case sensitive, so the value must be used exactly as written.
     */
    String ASSIGNMENT_STATE = "Fnd0MEAsgnmtStateTy";
    String ASSIGNMENT_STATE_LOV = "Fnd0MEAssignmentStates";
    String BASE_VALUES = "fnd0BaseValues";
    String BL_ABS_OCC_ID = "bl_abs_occ_id";
    String BL_ALL_NOTES = "bl_all_notes";
    String BL_BG_COLOUR_INT_AS_STR = "bl_bg_colour_int_as_str";
    String BL_BOUNDING_BOXES = "bl_bounding_boxes";
    /**
     * Most BL_ constants map to a value starting with bl_. This one, BL_IS_MONO_OVERRIDE and
     * BL_IS_SUBSTITUTE carry fnd0bl_ instead, so a value cannot be built from a constant name by
     * lowercasing it.
     */
    String BL_CLOSURE_RULE_STATE = "fnd0bl_closurerule_state";
    String BL_CONDITION_TAG = "bl_condition_tag";
    String BL_FG_COLOUR_INT_AS_STR = "bl_fg_colour_int_as_str";
    String BL_FORMATTED_TITLE = "bl_formatted_title";
    String BL_FORMULA = "bl_formula";
    String BL_HAS_CHILDREN = "bl_has_children";
    String BL_HAS_GLOBAL_ALTERNATES = "bl_has_global_alternates";
    String BL_HAS_MODULE = "bl_has_module";
    String BL_HAS_SUBSTITUTES = "bl_has_substitutes";
    String BL_INDENTED_TITLE = "bl_indented_title";
    String BL_IS_ALL_HISTORY_LINE = "bl_is_all_history_line";
    String BL_IS_DESIGNED_IN_PLACE = "bl_is_designed_in_place";
    String BL_IS_MONO_OVERRIDE = "fnd0bl_is_mono_override";
    String BL_IS_OCC_POSITION_CONSTRAINED = "bl_is_occ_position_constrained";
    String BL_IS_OCC_SUPPRESSED = "bl_is_occ_suppressed";
    String BL_IS_OCC_SUPPRESSION_CONSTRAINED = "bl_is_occ_suppression_constrained";
    String BL_IS_ORPHAN = "bl_is_orphan";
    String BL_IS_PACKED = "bl_is_packed";
    String BL_IS_PENDING_CUT = "bl_is_pending_cut";
    String BL_IS_SHOWN_IN_VIEWER = "bl_is_shown_in_viewer";
    String BL_IS_SUBSTITUTE = "fnd0bl_is_substitute";
    String BL_IS_VARIANT = "bl_is_variant";
    String BL_IS_VI = "bl_is_vi";
    String BL_ITEM = "bl_item";
    String BL_ITEM_OBJECT_NAME = "bl_item_object_name";
    String BL_ITEM_OBJECT_TYPE = "bl_item_object_type";
    String BL_ITEM_OWNING_SITE = "bl_item_owning_site";
    String BL_ITEM_UOM_TAG = "bl_item_uom_tag";
    String BL_LINE_NAME = "bl_line_name";
    String BL_LINE_OBJECT = "bl_line_object";
    String BL_LOAD_STATE = "bl_load_state";
    /**
     * The value joins refline into one word, while the constant name splits it as REF_LINE.
     */
    String BL_ME_REF_LINE = "bl_me_refline";
    String BL_OCC_TYPE = "bl_occ_type";
    String BL_OCCURRENCE_NAME = "bl_occurrence_name";
    String BL_PACKED_LINES = "bl_packed_lines";
    String BL_PACK_MASTER = "bl_pack_master";
    String BL_PARENT = "bl_parent";
    String BL_PART_SOURCE = "bl_part_source";
    String BL_PLMXML_ABS_XFORM = "bl_plmxml_abs_xform";
    String BL_POS_REF = "bl_pos_ref";
    String BL_POSITION_DESIGNATOR = "bl_position_designator";
    String BL_PROPERTIES_IN_CONTEXT = "bl_properties_in_context";
    String BL_PROPERTY_CONTEXT_TAGS = "bl_property_context_tags";
    String BL_PROPERTY_IC_CONTEXT_TYPES = "bl_property_ic_context_types";
    String BL_QUANTITY = "bl_quantity";
    String BL_REQ_POS_DESIGN = "bl_req_pos_design";
    String BL_REV_CHECKED_OUT = "bl_rev_checked_out";
    String BL_REV_CHECKED_OUT_USER = "bl_rev_checked_out_user";
    String BL_REV_OBJECT_TYPE = "bl_rev_object_type";
    String BL_REVISION = "bl_revision";
    String BL_SEQUENCE_NO = "bl_sequence_no";
    String BL_UOM = "bl_uom";
    String BL_USAGE_ADDRESS = "bl_usage_address";
    String BL_VARIANT_CONDITION = "bl_variant_condition";
    String BOM_VIEW = "bom_view";
    /**
     * BOM_VIEW sits between two BL_ constants, so the list is only roughly alphabetical; search by
     * name rather than by position.
     */
    String BL_WINDOW = "bl_window";
    String BOMWINDOW_VARIANT_RULE_MODE = "fnd0bwVariantRuleMode";
    String CHECKED_OUT = "checked_out";
    String CHECKED_OUT_CHANGE_ID = "checked_out_change_id";
    String CHECK_OUT_STATE = "checkOutState";
    String CHECKED_OUT_USER = "checked_out_user";
    String CHILD_TASK_TAGLIST_PROP = "child_task_taglist";
    String CLIENT_PROPERTIES = "fnd0ClientProps";
    String CLIENT_VALUES = "fnd0ClientValues";
    String COMMENT = "comment";
    String COMPARISON_MODE = "fnd0comparison_mode";
    String COMPLETE_ACTION_HANDLERS = "complete_action_handlers";
    String COMPLETE_ACTION_RULES = "complete_action_rules";
    /**
     * The constant name and its value share no word here (CONTEXTS gives fnd0ReferenceObjects), so
     * check the value before reusing the constant for a new purpose.
     */
    String CONTEXTS = "fnd0ReferenceObjects";
    String CONTEXT_CONTRAST = "fnd0ContextContrast";
    String CONTEXT_ID = "fnd0EditContextId";
    String CONTEXT_PROVIDER = "fnd0ContextProvider";
    String CREATION_DATE = "creation_date";
    String CURRENT_EDIT_CONTEXT = "fnd0CurrentEditContext";
    String CURRENT_CHANGE_CONTEXT = "fnd0CurrentChangeContext";
    String CURRENT_SESSION_LOGIN_TIME = "fnd0current_start_time";
    String DATASETTYPE_NAME = "datasettype_name";
    String DECISION_REQUIRED = "fnd0DecisionRequired";
    String DECISION_SET_LOV = "fnd0DecisionSetLOV";
    String DESCRIPTION = "description";
    String DIGITAL_SIGNATURE_ITEM_STATE = "fnd0DSState";
    String DIGITAL_SIGNATURE_OBJECT_STATE = "fnd0State";
    String DIGITAL_SIGNATURE_REL = "Fnd0DigitalSignatureRel";
    String DISPLAYABLE_REVISIONS = "displayable_revisions";
    String EDIT_CONTEXT = "fnd0EditContext";
    String EDIT_CONTEXT_STATE = "fnd0EditContextState";
    String EFFECTIVITY_FORMULA = "mdl0effectivity_formula";
    String EVENT_TYPE_ID = "eventtype_id";
    String EVENT_TYPE_NAME = "fnd0eventtype_name";
    /**
     * These two values use the Mfg0 prefix, and their wording does not follow the FIND_ names.
     */
    String FIND_PROCESS_TO_OPERATIONS = "Mfg0implementations";
    String FIND_SUBHIERARCHY = "Mfg0sub_elements";
    String FINISHDATE_PROP = "finish_date";
    String FMS_TICKETS = "fms_tickets";
    String FND0OWNINGOBJECT = "fnd0OwningObject";
    String FND0STATUS_ATTRIBUTE = "fnd0status";
    String FND0MARKUPTYPE = "fnd0MarkupType";
    String GENERIC_COMPONENT_ID = "generic_component_id";
    String GEOGRAPHY = "geography";
    String GROUP_MEMBER = "fnd0groupmember";
    String HAS_EDIT_IN_CONTEXT = "fnd0HasEditInContext";
    /**
     * These keys differ from BL_HAS_GLOBAL_ALTERNATES and BL_HAS_MODULE only by the bl_ prefix.
     * They are separate strings, so picking the wrong constant names a different property.
     */
    String HAS_GLOBAL_ALTERNATES = "has_global_alternates";
    String HAS_MODULE = "has_module";
    String HAS_VARIANT_MODULE = "has_variant_module";
    String HOME_SITE = "fnd0home_site";
    String ICS_CLASSIFIED = "ics_classified";
    String IMAN_CLASSIFICATION = "IMAN_classification";
    String INCR_CHANGE_REV = "incr_change_rev";
    String INCREMENTAL_CHANGE = "incremental_change";
    String IS_CHECK_OUT_FOR_SIGN = "fnd0IsCheckOutForSign";
    String IS_CHECKOUTABLE = "fnd0IsCheckoutable";
    String IS_CREATED_IN_CONTEXT = "fnd0IsCreatedInContext";
    String IS_IRDC = "is_IRDC";
    String IS_MODEL_FAMILY = "fnd0is_model_family";
    String IS_MODIFIABLE = "is_modifiable";
    String IS_OCC_TYPE_FILTER_APPLIED = "fnd0IsOccTypeFilterApplied";
    String IS_SIGNABLE = "fnd0IsSignable";
    String IS_VI = "is_vi";
    String ITEM_ID = "item_id";
    String ITEM_REVISION_ID = "item_revision_id";
    String ITEMS_TAG = "items_tag";
    String LAST_MOD_DATE = "last_mod_date";
    String LAST_MOD_USER = "last_mod_user";
    String LICENSE_SERVER_TYPE = "fnd0LicenseServerType";
    String LIST_DESC = "list_desc";
    String LOV_NAME = "lov_name";
    String LOV_TYPE = "lov_type";
    String LSD = "lsd";
    String ME_CL_CHILD_LINES = "me_cl_child_lines";
    String ME_CL_OBJECT_TYPE = "me_cl_object_type";
    String ME_CL_WINDOW = "me_cl_window";
    String ME_CL_PARENT = "me_cl_parent";
    String MODE = "mode";
    String MODIFIED_PROPERTIES = "fnd0ModifiedProperties";
    /**
     * The value holds a space and mixed case, as do UG_GEOMETRY and UG_REF_SET. It is one key and
     * must be passed whole, exactly as written.
     */
    String MRM_COMPIMPORTINDEX = "MRM CompImportIndex";
    String MULTIPLE_LICENSE_SERVERS = "fnd0MultipleLicenseServers";
    String NA_MATCH = "NotApplicableMatch";
    String NAME = "name";
    String NAMESPACE = "namespace";
    String NOTIFICATION = "notification";
    String OBJECT_DESC = "object_desc";
    String OBJECT_FULL_NAME = "object_full_name";
    String OBJECT_NAME = "object_name";
    String OBJECT_STRING = "object_string";
    String OBJECT_TYPE = "object_type";
    String OCCURRENCE_TYPES = "fnd0OccurrenceTypes";
    String OK_TO_CHECK_OUT_STATE = "okToCheckOutState";
    String ORIGINAL_FILE_NAME = "original_file_name";
    String OUTER_RECIPE = "fnd0OuterRecipe";
    String OVERRIDE_APPROVAL = "override_approval_data";
    String OVERRIDE_TYPE = "override_type";
    String OWNING_GROUP = "owning_group";
    String OWNING_OBJECT = "owning_object";
    String OWNING_SITE = "owning_site";
    String OWNING_USER = "owning_user";
    String PARENT = "parent";
    String PARENTS_ADDED_IN_CONTEXT = "fnd0ParentsAddedInContext";
    String PARENT_ITEM = "parent_item";
    String PARENTS_REMOVED_IN_CONTEXT = "fnd0ParentsRemovedInContext";
    String PART_IDENTIFIER = "fnd0PartIdentifier";
    String PERCENTLINKED_PROP = "percent_linked";
    String PERFORM_ACTION_HANDLERS = "perform_action_handlers";
    String PERFORM_ACTION_RULES = "perform_action_rules";
    String PERSON = "person";
    String PKI_AUTHETICATION = "Fnd0PKI_Authentication";
    String PMI0BL_PMI_JT_TAGS = "pmi0bl_pmi_jt_tags";
    String PREVIOUS_SESSION_LOGIN_IP = "fnd0last_ip";
    String PREVIOUS_SESSION_LOGIN_TIME = "fnd0last_start_time";
    String PRIMARY_OBJECT = "primary_object";
    String PROCESS_STAGE_LIST = "process_stage_list";
    String PROJECT = "project";
    String PROJECT_IDS = "project_ids";
    String PROJECT_MEMBERS = "project_members";
    String PROJECT_TEAM = "project_team";
    String PROP_CUSTOM_USER_PROFILE = "fnd0custom_user_profile";
    String PROP_PROJ_CATEGORY = "fnd0ProjectCategory";
    String PROP_PROJ_CCATEGORIES = "fnd0CollaborationCategories";
    String PROP_PROJ_PARENT = "fnd0Parent";
    String PROP_PROJ_CHILDREN = "fnd0Children";
    String PROP_PROJ_TEAMINHERITANCE = "fnd0InheritTeamFromParent";
    /**
     * This constant has the same value as PROJECT_TEAM, project_team. The two can be used
     * interchangeably, but editing one leaves the other unchanged.
     */
    String PROP_PROJ_PROJ_TEAM = "project_team";
    String PROP_TEMP_NOTIFY_END_DATE = "fnd0TempNotifyEndDate";
    String PROP_TEMP_NOTIFY_START_DATE = "fnd0TempNotifyStartDate";
    String PROPERTY_NAME = "property_name";
    String REFERENCE_WINDOWS = "reference_windows";
    /**
     * The lower-case name is still a public static final constant and is read as
     * IPropertyName.relation.
     */
    String relation = "relation";
    String RELEASE_STATUS_LIST = "release_status_list";
    /**
     * Because its initializer calls a method, this field is not a constant expression. It is set
     * to release_statuses when the interface is initialized, it cannot serve as a switch case
     * label or annotation value, and its Object type needs a cast or toString() wherever a String
     * is required. It is a different key from RELEASE_STATUS_LIST.
     */
    Object RELEASE_STATUSES = begin$RELEASE_STATUSES();
    String REMOTE_SITE = "remote_site";
    String REMOTE_SITES_DENY_LOGIN = "fnd0remote_sites_deny_login";
    String REMOTE_USER = "remote_user";
    String RESUME_ACTION_HANDLERS = "resume_action_handlers";
    String RESUME_ACTION_RULES = "resume_action_rules";
    String REVIEW_TASK_QUORUM = "review_task_quorum";
    String REVISION_LIST = "revision_list";
    String REVISION_NUMBER = "revision_number";
    String REVISION_RULE = "revision_rule";
    String RULE_DATE = "rule_date";
    String RULE_END_ITEM = "rule_end_item";
    String RULE_HANDLERS = "rule_handlers";
    String RULE_UNIT = "rule_unit";
    String RULES = "rules";
    String REF_LIST = "ref_list";
    String REF_NAMES = "ref_names";
    /**
     * None of the values in this SCHEDULE_ group contain the word schedule; values such as
     * duration or priority are plain property names, and the prefix only groups the constants.
     */
    String SCHEDULE_APPROVED_WORK_UPDATE = "approved_work_update";
    String SCHEDULE_AUTO_COMPLETE = "auto_complete";
    String SCHEDULE_CONSTRAINT = "constraint";
    String SCHEDULE_CUSTOMER_NAME = "customer_name";
    String SCHEDULE_CUSTOMER_NUMBER = "customer_number";
    String SCHEDULE_DURATION = "duration";
    String SCHEDULE_FIXED_TYE = "fixed_type";
    String SCHEDULE_FND0SHIFTDATE = "fnd0ShiftDate";
    String SCHEUDLE_IS_BASELINE = "is_baseline";
    String SCHEDULE_ISPUBLIC = "is_public";
    String SCHEDULE_ISTEMPLATE = "is_template";
    String SCHEDULE_NOTIFICATION_ENABLED = "notifications_enabled";
    String SCHEDULE_PRIORITY = "priority";
    String SCHEDULE_PUBLICHED = "published";
    String SCHEDULE_RESOURCEASSIGNMENT = "ResourceAssignment";
    String SCHEDULE_SUMMARYTASK_PROP = "fnd0SummaryTask";
    String SCHEDULE_TASK_TYPE_PROP = "task_type";
    String SCHEDULE_WEB_CODE = "wbs_code";
    String SCHEDULE_WORK_COMPLETE = "work_complete";
    String SCHEDULE_WORK_COMPLETE_PERCENT = "complete_percent";
    String SCHEDULE_WORK_ESTIMATE = "work_estimate";
    String SCHEDULE_WORKFLOW_OWNER = "fnd0workflow_owner";
    /**
     * These two workflow keys sit inside the SCHEDULE_ group, not in their own alphabetical place.
     */
    String WF_TEMPLATE_PROP = "workflow_template";
    String WF_TYPE_PROP = "workflow_trigger_type";
    String SEQUENCE_ID = "sequence_id";
    String SHARED = "shared";
    /**
     * Within this block, every _CONFIGCONTEXT value starts with Mfg0Visibility, while every other
     * SHOW_ value starts with show_ or fnd0show_.
     */
    String SHOW_GCS_CONNECTION_POINTS = "fnd0show_gcs_cps";
    String SHOW_GCS_CPS_CONFIGCONTEXT = "Mfg0VisibilityGCSConn";
    String SHOW_SUPPRESSED_OCCS = "show_suppressed_occurrences";
    String SHOW_SUPPRESSED_OCCURRENCES_CONFIGCONTEXT = "Mfg0VisibilitySuppOcc";
    String SHOW_UNCONFIGUED_OCC_EFF = "fnd0show_uncnf_occ_eff";
    String SHOW_UNCONFIGURED_ASSIGNED_OCCURRENCES_CONFIGCONTEXT = "Mfg0VisibilityUncnfAssgnOcc";
    String SHOW_UNCONFIGURED_ASSIGNMENTS = "show_unconfigured_assignment";
    String SHOW_UNCONFIGURED_CHANGES = "show_unconfigured_changes";
    String SHOW_UNCONFIGURED_CHANGES_CONFIGCONTEXT = "Mfg0VisibilityUncnfChanges";
    /**
     * This value equals the one of SHOW_UNCONFIGUED_OCC_EFF above, fnd0show_uncnf_occ_eff, so both
     * constants name one key.
     */
    String SHOW_UNCONFIGURED_OCCURRENCES = "fnd0show_uncnf_occ_eff";
    String SHOW_UNCONFIGURED_OCCURRENCES_EFF_CONFIGCONTEXT = "Mfg0VisibilityUncnfOccEff";
    String SHOW_UNCONFIGURED_VARIANTS = "show_unconfigured_variants";
    String SHOW_UNCONFIGURED_VARIANTS_CONFIGCONTEXT = "Mfg0VisibilityUncnfVar";
    String SITE_RESERVED = "site_reserved";
    String SKIP_ACTION_HANDLERS = "skip_action_handlers";
    String SKIP_ACTION_RULES = "skip_action_rules";
    String SOURCE_EDIT_CONTEXT_FOR_CREATE = "fnd0SrcEditContextForCreate";
    /**
     * Unlike the other values, this one uses the cpd0 prefix.
     */
    String SOURCE_OBJECT = "cpd0source_object";
    String START_ACTION_HANDLERS = "start_action_handlers";
    String START_ACTION_RULES = "start_action_rules";
    String STARTDATE_PROP = "start_date";
    String SUBSCRIPTION_ATTRIBUTE_NAMES = "attribute_names";
    String SUBSCRIPTION_ATTRIBUTE_VALUES = "attribute_values";
    /**
     * The SUBSCRIPTION_ keys mix plain names such as event_type with fnd0-prefixed camel-case
     * names such as fnd0Condition, so follow each value, not the group.
     */
    String SUBSCRIPTION_CONDITION = "fnd0Condition";
    String SUBSCRIPTION_EVENT_HANDLER = "event_handler";
    String SUBSCRIPTION_EVENT_HANDLERS = "fnd0EventHandlers";
    String SUBSCRIPTION_EVENT_TYPE = "event_type";
    String SUBSCRIPTION_EXECUTION_DAY = "fnd0ExecutionDay";
    String SUBSCRIPTION_EXECUTION_TIME = "execution_time";
    String SUBSCRIPTION_EXPIRATION_DATE = "expiration_date";
    String SUBSCRIPTION_FREQUENCY = "fnd0Frequency";
    String SUBSCRIPTION_HANDLER_PARAMETERS = "handler_parameters";
    String SUBSCRIPTION_IS_ACTIVE = "fnd0IsActive";
    String SUBSCRIPTION_LOGIC_OPERATORS = "logic_operators";
    String SUBSCRIPTION_MATH_OPERATORS = "math_operators";
    String SUBSCRIPTION_NAME = "fnd0Name";
    /**
     * This is the same string as NOTIFICATION, so either constant yields notification.
     */
    String SUBSCRIPTION_NOTIFICATION = "notification";
    String SUBSCRIPTION_PRIORITY = "fnd0Priority";
    String SUBSCRIPTION_SUBSCRIBER = "subscriber";
    String SUBSCRIPTION_TARGET = "target";
    String SUBSCRIPTION_TEMPORARY_NOTIFIER = "fnd0TemporaryNotifier";
    /**
     * These two constants repeat the values of PROP_TEMP_NOTIFY_END_DATE and
     * PROP_TEMP_NOTIFY_START_DATE, so a change to the key must be made in both places.
     */
    String SUBSCRIPTION_TEMPORARY_NOTIFY_END_DATE = "fnd0TempNotifyEndDate";
    String SUBSCRIPTION_TEMPORARY_NOTIFY_START_DATE = "fnd0TempNotifyStartDate";
    String SUSPEND_ACTION_HANDLERS = "suspend_action_handlers";
    String SUSPEND_ACTION_RULES = "suspend_action_rules";
    String TC_Generic_Architecture = "TC_Generic_Architecture";
    /**
     * Like RELEASE_STATUSES, this field is set at interface initialization and is typed Object.
     * Its value, TC_Program_Preferred_Items, does not follow the constant's name.
     */
    Object TC_IS_PREFERRED_ITEM = begin$TC_IS_PREFERRED_ITEM();
    String TC_PROJECT_DATA = "project_data";
    String TOOL = "tool";
    String TOOL_USED = "tool_used";
    String UG_GEOMETRY = "UG GEOMETRY";
    String UG_REF_SET = "UG REF SET";
    String UID = "UID";
    String UNDO_ACTION_HANDLERS = "undo_action_handlers";
    String UNDO_ACTION_RULES = "undo_action_rules";
    /**
     * UOM, UOM_TAG, BL_UOM and BL_ITEM_UOM_TAG are four distinct keys: fnd0uom, uom_tag, bl_uom
     * and bl_item_uom_tag.
     */
    String UOM = "fnd0uom";
    String UOM_TAG = "uom_tag";
    String URL = "url";
    String USER_DECLARED_GEOGRAPHY = "fnd0UserDeclaredGeography";
    String USER_ID = "user_id";
    String USER_NAME = "user_name";
    String USER_OBJECT = "user_object";
    String VARIANTNAMESPACE = "fnd0VariantNamespace";
    /**
     * The singular and plural forms are separate keys, variant_rule and variant_rules.
     */
    String VARIANT_RULE_CONFIGCONTEXT = "variant_rule";
    String VARIANT_RULES_CONFIGCONTEXT = "variant_rules";
    String VIEW_TYPE = "view_type";
    String VOLUME_NAME = "volume_name";
    String VOID_SIGNATURE_COMMENTS = "fnd0Comments";
    /**
     * This constant comes last, outside the alphabetical order.
     */
    String ASSIGNEE_ORIGIN = "fnd0AssigneeOrigin";

    /**
     * Both begin$ initializers run, in textual order, when the interface is first initialized,
     * which happens on the first read of either Object field. Reading the String constants does
     * not trigger it. As a static interface method, this one is not inherited by implementing
     * classes and is called only through IPropertyName.
     */
    static Object begin$RELEASE_STATUSES() {
        return "release_statuses";
    }

    /**
     * The return value is a string literal, so each call gives the same interned String instance.
     */
    static Object begin$TC_IS_PREFERRED_ITEM() {
        return "TC_Program_Preferred_Items";
    }
}
