/*
 * Holds shared string keys for other classes: locale codes, data type labels, database object type
 * names, property names, preference keys, relation names and a few separators. Every field is a
 * public static final String set to a literal, so each is a compile-time constant that the Java
 * compiler copies into every class that reads it; a changed value reaches callers only after they
 * are recompiled. The class has no state, no methods and no required call order. The class-level
 * nls suppression and the per-line NON-NLS markers tell Eclipse these literals are identifiers, so
 * it does not flag them for translation.
 */
package com.teamcenter.rac.imm.constants;

/**
 * MDSConstants . Contains all the constants .
 */
@SuppressWarnings("nls")
public class MDSConstants
{
    /* Constants for Languages */
    public static final String en_US = "en_US";
    /**
     * Like en_US, these values use the language_COUNTRY form with an underscore, which is what
     * java.util.Locale.toString returns for Locale.US, Locale.GERMANY and Locale.FRANCE, so
     * String.equals against that output matches exactly.
     */
    public static final String de_DE = "de_DE";
    /**
     * A hyphenated tag such as Locale.toLanguageTag produces, "fr-FR", does not equal this value,
     * and equals is case-sensitive, so "fr_fr" does not match either.
     */
    public static final String fr_FR = "fr_FR";

    /* Single Meta Parameter DataTypes */
    public static final String metaSingleParameterDataType_Double = "Double";
    /**
     * With the Double label, these values equal the simple class names of java.lang.Double and
     * java.lang.String, but they are plain literals and are not read from those classes.
     */
    public static final String metaSingleParameterDataType_String = "String";

    // **********************************************
    // object types (DB)
    // **********************************************
    public static final String objTyp_SessionUnitCategory = "Mat1SessionUnitCategory";
    /**
     * Object type names start with a capital Mat1, while the property names further down start
     * with a lower-case mat1. Several pairs, such as Mat1UnitCategory and mat1UnitCategory, differ
     * only in that letter, so compare them with equals; equalsIgnoreCase would treat a type name
     * and a property name as the same.
     */
    public static final String objTyp_SessionUnits = "Mat1SessionUnits";
    public static final String objTyp_UnitAltName = "Mat1UnitAltName";
    public static final String objTyp_DerivedUnit = "Mat1DerivedUnit";
    public static final String objTyp_BaseUnit = "Mat1BaseUnit";
    public static final String objTyp_UnitCategory = "Mat1UnitCategory";
    /**
     * The NON-NLS markers from here on cover the same literals the class-level suppression already
     * covers, so adding or dropping one changes IDE warnings only, not behaviour.
     */
    public static final String objTyp_MetaParameter = "Mat1MetaParameter"; //$NON-NLS-1$
    public static final String objTyp_MetaSingleParameter = "Mat1MetaSingleParameter"; //$NON-NLS-1$
    public static final String objTyp_MetaSmartTable = "Mat1MetaSmartTable"; //$NON-NLS-1$
    public static final String objTyp_ParameterString = "Mat1ParameterString"; //$NON-NLS-1$
    public static final String objTyp_ParameterDouble = "Mat1ParameterDouble"; //$NON-NLS-1$
    public static final String objTyp_ParameterSmartTable = "Mat1ParameterSmartTable"; //$NON-NLS-1$
    public static final String objTyp_SmartCurve = "Mat1SmartCurve"; //$NON-NLS-1$
    public static final String objTyp_ParameterXYTable = "Mat1ParameterXYTable"; //$NON-NLS-1$
    /**
     * The inherited-parameter type values do not follow the field names word for word, and the
     * smart table value is shorter still, so they cannot be built by inserting text into the
     * matching Mat1Parameter names; use these constants directly.
     */
    public static final String objTyp_InhParameterString = "Mat1InheritedParamString";
    public static final String objTyp_InhParameterDouble = "Mat1InheritedParamDouble";
    public static final String objTyp_InhParameterSmartTable = "Mat1InheritedParamSmrtTbl";
    public static final String objTyp_MatCatalog = "Mat1MatCatalog";
    public static final String objTyp_MaterialClassification = "Mat1MatClassification";
    public static final String objTyp_Material = "Mat1Material";
    public static final String objTyp_MaterialRevision = "Mat1MaterialRevision";
    /**
     * The field name ends in Rel while the stored value does not, so the type has to be looked up
     * by its value, not assembled from the field name.
     */
    public static final String objTyp_HasAlternateMatRel = "Mat1HasAlternateMaterial";
    /**
     * The field name and the value differ in wording; the value Mat1UsesMaterial has the same form
     * as Mat1UsesSubstance further down.
     */
    public static final String objTyp_PrimaryMaterialRelation = "Mat1UsesMaterial";
    public static final String objTyp_GenMaterialRevision = "Mat1GenMaterialRevision";
    /**
     * The revision types come in three variants, plain, Gen and TnF, each equal to a type name
     * below plus the Revision suffix. The field names write TNF in capitals, but the values use
     * TnF, and only the value counts in a string comparison.
     */
    public static final String objTyp_TNF_MaterialRevision = "Mat1TnFMaterialRevision";
    public static final String objTyp_GenMaterial = "Mat1GenMaterial";
    public static final String objTyp_TNF_Material = "Mat1TnFMaterial";
    public static final String objTyp_Mat1Substance = "Mat1Substance";
    public static final String objTyp_Mat1UsesSubstanceRel = "Mat1UsesSubstance";
    /**
     * These two values carry no Mat1 prefix, unlike every other type name in this group.
     */
    public static final String TCITEM = "Item";
    public static final String TCITEMREV = "ItemRevision";

    // **********************************************
    // properties (DB)
    // **********************************************
    public static final String Attr_catalogMetaParameters = "mat1MetaParameters"; //$NON-NLS-1$
    /**
     * Like mat1cas_number, mat1max_composition, mat1composition_in_range and mat1external_import,
     * this name goes on in lower case with underscores after the prefix instead of camel case, so
     * each spelling must be copied, not derived.
     */
    public static final String Attr_externalIdentifier = "mat1external_identifier"; //$NON-NLS-1$
    public static final String Attr_designations = "mat1AlternateNames";
    public static final String Attr_applications = "mat1Applications";
    public static final String Attr_DataVersionInSource = "mat1DataVersionInSource";
    public static final String Attr_matCatalogRev = "mat1MatCatalogRev";
    public static final String Attr_matCatalogRevisions = "mat1MatCatalogRevisions";
    /**
     * Differs from Attr_Parameter further down only by the trailing s; mixing up the two constants
     * selects a different property without any compile error.
     */
    public static final String Attr_Parameters = "mat1Parameters"; //$NON-NLS-1$
    public static final String Attr_materialClasses = "mat1MatClassifications";
    /**
     * Same letters as objTyp_UnitCategory apart from the lower-case first letter. The unit alt
     * name, derived unit, base unit, meta parameter and catalog constants form the same kind of
     * pair with their object types.
     */
    public static final String Attr_unitCategory = "mat1UnitCategory"; //$NON-NLS-1$
    public static final String Attr_unitAltName = "mat1UnitAltName";
    public static final String Attr_sessionUnitCategoryArr = "mat1SessionUnitCategoryArr"; //$NON-NLS-1$
    public static final String Attr_derivedUnit = "mat1DerivedUnit";
    public static final String Attr_baseUnit = "mat1BaseUnit";
    public static final String Attr_baseUnitSymbol = "mat1BaseUnitSymbol";
    public static final String Attr_derivedUnitFactor = "mat1DerivedUnitFactor";
    public static final String Attr_derivedUnitOffset = "mat1DerivedUnitOffset";
    public static final String Attr_derivedUnitSymbol = "mat1DerivedUnitSymbol";
    public static final String Attr_derivedUnitValueFormat = "mat1DerivedUnitValueFormat";
    public static final String Attr_metaParameter = "mat1MetaParameter";
    public static final String Attr_OwningMaterialRevision = "mat1OwningMaterialRevision";
    /**
     * The value, its upper bound, the in-range flag and the bound symbol are four separate
     * property names; Attr_propValueMax is its own constant, not a suffix added to Attr_propValue.
     */
    public static final String Attr_propValue = "mat1Value";
    public static final String Attr_IsInRange = "mat1IsInRange";
    public static final String Attr_BoundSymbol = "mat1BoundSymbol";
    public static final String Attr_propValueMax = "mat1ValueMax";
    public static final String Attr_category = "mat1Category";
    public static final String Attr_dimension = "mat1Dimension";
    public static final String Attr_parameterID = "mat1ParameterID";
    /**
     * Attr_MatClassRealName further down holds the same string, mat1RealName, so the two constants
     * are equal by value, and a check against one also matches the other.
     */
    public static final String Attr_PropertyDescriptorRealName = "mat1RealName";
    public static final String Attr_singleMetaParameterDataType = "mat1DataType"; //$NON-NLS-1$
    public static final String Attr_unitAliasName = "mat1UnitAliasName"; //$NON-NLS-1$
    public static final String Attr_propertyDescriptorDerivedUnit = "mat1Unit"; //$NON-NLS-1$
    /**
     * The X and Y names form parallel pairs for dimension, unit alias name and unit, each with the
     * axis letter in the value; the values, column, min and max names further down follow the same
     * pattern.
     */
    public static final String Attr_dimensionX = "mat1DimensionX"; //$NON-NLS-1$
    public static final String Attr_dimensionY = "mat1DimensionY"; //$NON-NLS-1$
    public static final String Attr_unitXAliasName = "mat1UnitXAliasName"; //$NON-NLS-1$
    public static final String Attr_unitYAliasName = "mat1UnitYAliasName"; //$NON-NLS-1$
    public static final String Attr_smartTableDescriptorDerivedUnitX = "mat1UnitX"; //$NON-NLS-1$
    public static final String Attr_smartTableDescriptorDerivedUnitY = "mat1UnitY"; //$NON-NLS-1$
    public static final String Attr_listOfCurves = "mat1ListOfCurves"; //$NON-NLS-1$
    public static final String Attr_curveIsMathFormula = "mat1IsMathFormula"; //$NON-NLS-1$
    public static final String Attr_curveMathFormula = "mat1MathFormula"; //$NON-NLS-1$
    public static final String Attr_valuesX = "mat1ValuesX"; //$NON-NLS-1$
    public static final String Attr_valuesY = "mat1ValuesY"; //$NON-NLS-1$
    public static final String Attr_listOfRefParameters = "mat1ListOfRefParameters"; //$NON-NLS-1$
    public static final String Attr_matClassPath = "mat1MatClassPath"; //$NON-NLS-1$
    /**
     * Because two field names share this value, putting both in one String switch would not
     * compile: the compiler rejects the second as a duplicate case label.
     */
    public static final String Attr_MatClassRealName = "mat1RealName";
    public static final String Attr_parentClassification = "mat1ParentClassification";
    public static final String Attr_matCatalog = "mat1MatCatalog";
    public static final String Attr_dataSource = "mat1DataSource";
    public static final String Attr_dataIdentityInSource = "mat1DataIdentityInSource";
    public static final String Attr_cas_number = "mat1cas_number";
    public static final String Attr_substanceComposition = "mat1composition";
    public static final String Attr_substanceMaxComposition = "mat1max_composition";
    public static final String Attr_substanceCompositionInRange = "mat1composition_in_range";
    public static final String Attr_externalImport = "mat1external_import";
    public static final String Attr_SubstanceDataSource = "mat1ExternalSource";
    /**
     * These relation ends and the standard names that follow, down to release_status_list, carry
     * no mat1 prefix.
     */
    public static final String Attr_Rel_primary_object = "primary_object";
    public static final String Attr_Rel_secondary_object = "secondary_object";
    public static final String Attr_CREATION_DATE = "creation_date"; //$NON-NLS-1$
    public static final String Attr_OBJECT_TYPE = "object_type"; //$NON-NLS-1$
    public static final String Attr_CURRENT_NAME = "current_name"; //$NON-NLS-1$
    public static final String Attr_OWNING_USER = "owning_user"; //$NON-NLS-1$
    /**
     * This line has no NON-NLS marker, but the class-level suppression still keeps the IDE from
     * flagging the literal.
     */
    public static final String Attr_REV_OWNING_USER = "rev_owning_user";
    public static final String Attr_REV_OWNING_GROUP = "rev_owning_group"; //$NON-NLS-1$
    public static final String Attr_object_name = "object_name"; //$NON-NLS-1$
    public static final String Attr_OWNING_SITE = "owning_site"; //$NON-NLS-1$
    public static final String Attr_FULL_NAME = "full_name"; //$NON-NLS-1$
    public static final String Attr_OWNING_GROUP = "owning_group"; //$NON-NLS-1$
    public static final String Attr_ROLE_NAME = "role_name"; //$NON-NLS-1$
    public static final String Attr_ITEM_ID = "item_id"; //$NON-NLS-1$
    public static final String Attr_ITEM_REVISION_ID = "item_revision_id"; //$NON-NLS-1$
    public static final String Attr_USER_ID = "user_id"; //$NON-NLS-1$
    public static final String Attr_object_desc = "object_desc";
    public static final String Attr_object_string = "object_string";
    public static final String Attr_release_status_list = "release_status_list";
    /**
     * The mat1 prefix returns from here to the end of the property section.
     */
    public static final String Attr_InheritedParameters = "mat1InheritedParameters"; //$NON-NLS-1$
    public static final String Attr_ExtendsMaterial = "mat1ExtendsMaterial"; //$NON-NLS-1$
    public static final String Attr_Parameter = "mat1Parameter"; //$NON-NLS-1$
    /**
     * These constants put the Attr tag at the end of the field name instead of the start, but
     * their values have the same mat1 form as the Attr_ fields above.
     */
    public static final String columnY_Attr = "mat1ColumnY"; //$NON-NLS-1$
    public static final String columnX_Attr = "mat1ColumnX"; //$NON-NLS-1$
    public static final String maxX_Attr = "mat1MaxX"; //$NON-NLS-1$
    public static final String maxY_Attr = "mat1MaxY"; //$NON-NLS-1$
    public static final String minX_Attr = "mat1MinX"; //$NON-NLS-1$
    public static final String minY_Attr = "mat1MinY"; //$NON-NLS-1$
    public static final String xMetaParameter_Attr = "mat1XMetaParameter"; //$NON-NLS-1$
    public static final String isThreshold_Attr = "mat1IsThreshold"; //$NON-NLS-1$
    public static final String threshold_Attr = "mat1Threshold"; //$NON-NLS-1$
    public static final String metaDataID_Attr = "mat1MetaDataID"; //$NON-NLS-1$

    /***********************************************
     * Preference keys
     ***********************************************/
    /* Start of Server or Site Preferences keys */
    public static final String TC_SITE_PREF_IMM_TC_Display_Statuses = "IMM_TC_Display_Statuses";
    /**
     * The stored key is the value only; the TC_SITE_PREF and TC_USER_PREF parts of the field names
     * never appear in the key string.
     */
    public static final String TC_SITE_PREF_IMM_NX_Display_Statuses = "IMM_NX_Display_Statuses";
    public static final String TC_SITE_PREF_IMM_NX_PRIMARY_MATERIAL_RELATION = "IMM_NX_PrimaryMaterialRelation"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_CREATE_REL_WITH_MATERIAL_ON_NXSAVE = "IMM_CREATE_REL_WITH_MATERIAL_ON_NXSAVE"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_PARAMETER_CATEGORIES = "IMM_PARAMETER_CATEGORIES"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_SEARCH_MATREV_CUSTOM_ATTR = "IMM_SEARCH_MATREV_CUSTOM_ATTR"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_SEARCH_MATREV_MATCHING_ATTR = "IMM_SEARCH_MATREV_MATCHING_ATTR"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_RECENTLY_CREATED_DAYS = "IMM_RECENTLY_CREATED_DAYS"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_OBJECTS_DISPLAY_LIMIT = "IMM_OBJECTS_DISPLAY_LIMIT"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_SHOW_ONLY_CURRENT_USER = "IMM_SHOW_ONLY_CURRENT_USER"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_IMPORT_WIZARD_OBJECT_TYPES = "IMM_IMPORT_WIZARD_OBJECT_TYPES"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_IMPORT_WIZARD_SUBSTANCE_TYPES = "IMM_IMPORT_WIZARD_SUBSTANCE_TYPES"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_SESSION_DEFAULT_NUMBER_FORMAT = "IMM_SESSION_DEFAULT_NUMBER_FORMAT"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST = "IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_IMPORT_OVERWRITE_WORKING_MATREV = "IMM_IMPORT_OVERWRITE_WORKING_MATREV"; //$NON-NLS-1$
    /**
     * This site key and its user version below differ only by the _USER suffix, so the two strings
     * never collide.
     */
    public static final String TC_SITE_PREF_IMM_SESSION_UNIT_ALIASNAMES = "IMM_SESSION_UNIT_ALIASNAMES"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_SESSION_UNIT_CATEGORIES = "IMM_SESSION_UNIT_CATEGORIES"; //$NON-NLS-1$
    /**
     * The field name contains DEFAULT but the value does not, while the matching user key below
     * does contain it. Appending _USER to this value gives IMM_NX_SESSION_UNIT_ALIASNAMES_USER,
     * not the user key, so user keys cannot be derived from site keys.
     */
    public static final String TC_SITE_PREF_IMM_NX_SESSION_DEFAULT_UNIT_ALIASNAMES = "IMM_NX_SESSION_UNIT_ALIASNAMES"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_NX_SESSION_DEFAULT_UNIT_CATEGORIES = "IMM_NX_SESSION_UNIT_CATEGORIES"; //$NON-NLS-1$
    /**
     * This user-level key has no site version among these constants.
     */
    public static final String TC_USER_PREF_IMM_ACTIVE_SESSIONUNITS = "IMM_ACTIVE_SESSIONUNITS"; //$NON-NLS-1$
    public static final String TC_USER_PREF_IMM_SESSION_UNIT_ALIASNAMES = "IMM_SESSION_UNIT_ALIASNAMES_USER"; //$NON-NLS-1$
    public static final String TC_USER_PREF_IMM_SESSION_UNIT_CATEGORIES = "IMM_SESSION_UNIT_CATEGORIES_USER"; //$NON-NLS-1$
    public static final String TC_USER_PREF_IMM_NX_SESSION_DEFAULT_UNIT_ALIASNAMES = "IMM_NX_SESSION_DEFAULT_UNIT_ALIASNAMES_USER"; //$NON-NLS-1$
    public static final String TC_USER_PREF_IMM_NX_SESSION_DEFAULT_UNIT_CATEGORIES = "IMM_NX_SESSION_DEFAULT_UNIT_CATEGORIES_USER"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_WIAM_SERVER_URL = "IMM_WIAM_SERVER_URL";
    public static final String TC_SITE_PREF_IMM_WIAM_SEARCHBYID_START_PATTERN = "IMM_WIAM_SEARCHBYID_START_PATTERN";
    public static final String TC_SITE_PREF_IMM_WIAM_ADVANCEDSEARCH_START_PATTERN = "IMM_WIAM_ADVANCEDSEARCH_START_PATTERN";
    public static final String TC_SITE_PREF_IMM_WIAM_FILES_SAVE_LOCATION = "IMM_WIAM_FILES_SAVE_LOCATION";
    public static final String TC_SITE_PREF_IMM_WIAM_PROPERTIES_PATTERN = "IMM_WIAM_PROPERTIES_PATTERN";
    public static final String TC_SITE_PREF_IMM_WIAM_USED = "IMM_WIAM_USED";
    public static final String TC_SITE_PREF_IMM_WIAM_PREFERED_IMPORT_CATALOGS = "IMM_WIAM_PREFERED_IMPORT_CATALOGS";
    public static final String TC_SITE_PREF_IMM_WIAM_CREATE_MATERIAL_ALTID = "IMM_WIAM_CREATE_MATERIAL_ALTID";
    /**
     * The field name leaves out IMM, but the value keeps the IMM_WIAM_ prefix shared by the keys
     * just above.
     */
    public static final String TC_SITE_PREF_WIAM_ALLOWED_ROLES = "IMM_WIAM_ALLOWED_ROLES";
    public static final String TC_SITE_PREF_IMM_TESTLAB_USED = "IMM_TESTLAB_USED";
    /**
     * These three keys and the next one start with SUBSCMPL and MATERIALMGMT instead of IMM and
     * keep mixed case after the prefix, so they must be copied exactly.
     */
    public static final String TC_SITE_PREF_SUBSCMPL_unknown_substance_cas = "SUBSCMPL_unknown_substance_cas";
    public static final String TC_SITE_PREF_SUBSCMPL_unknown_substance_name = "SUBSCMPL_unknown_substance_name";
    public static final String TC_SITE_PREF_SUBSCMPL_unknown_substance_ext_id = "SUBSCMPL_unknown_substance_ext_id";
    public static final String TC_SITE_PREF_MATERIALMGMT_wild_card_substance_cas_numbers = "MATERIALMGMT_wild_card_substance_cas_numbers";

    /* Start of User or Client Preferences and Operation Rules keys */
    public static final String TC_PREF_IMM_SAVED_SEARCH_LIST = "IMM_SAVED_SEARCH_LIST"; //$NON-NLS-1$
    public static final String TC_PREF_IMM_SAVED_SEARCH_DEFAULT = "IMM_SAVED_SEARCH_DEFAULT"; //$NON-NLS-1$
    public static final String TC_PREF_IMM_EXPORT_FILTERS = "IMM_EXPORT_FILTERS";
    public static final String TC_USER_PREF_IMM_IMPORT_CLASS_CSV_FILE = "IMM_IMPORT_CLASS_CSV_FILE"; //$NON-NLS-1$
    /**
     * The field name leaves out CSV, but the stored key contains it, unlike the unit import
     * separator key below, whose field name keeps it.
     */
    public static final String TC_USER_PREF_IMM_IMPORT_CLASS_SEPARATOR = "IMM_IMPORT_CLASS_CSV_SEPARATOR"; //$NON-NLS-1$
    /**
     * The field name starts TC_PREF_USER rather than TC_USER_PREF; the value keeps the IMM_IMPORT_
     * form of its neighbours.
     */
    public static final String TC_PREF_USER_IMM_IMPORT_UNIT_CSV_FILE = "IMM_IMPORT_UNIT_CSV_FILE"; //$NON-NLS-1$
    public static final String TC_PREF_USER_IMM_IMPORT_UNIT_CSV_SEPARATOR = "IMM_IMPORT_UNIT_CSV_SEPARATOR"; //$NON-NLS-1$
    public static final String TC_USER_PREF_IMM_IMPORT_WIZARD_FILENAME = "IMM_IMPORT_WIZARD_FILENAME"; //$NON-NLS-1$
    public static final String TC_USER_PREF_IMM_IMPORT_WIZARD_IMPORTTYPE = "IMM_IMPORT_WIZARD_IMPORTTYPE"; //$NON-NLS-1$
    /**
     * Although listed under the user and client keys, this and every key after it down to the
     * query keys carry the site prefix in their field names; the stored strings themselves have no
     * scope marker.
     */
    public static final String TC_SITE_PREF_IMM_MATERIAL_SEARCH_TYPE = "IMM_MATERIAL_SEARCH_TYPE"; //$NON-NLS-1$
    public static final String TC_SITE_PREF_IMM_CPM_SERVER_GRADE = "IMM_CPM_SERVER_GRADE";
    public static final String TC_SITE_PREF_IMM_CPM_SERVER_BOM = "IMM_CPM_SERVER_BOM";
    public static final String TC_SITE_PREF_IMM_CPM_SERVER_REGULATIONS = "IMM_CPM_SERVER_REGULATIONS";
    /**
     * Differs from the TC_SITE_PREF_IMM_QUERY_PASTE_TARGET_EXTENSION value below only by the extra
     * PASTE word, so the two keys are easy to swap by mistake.
     */
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_TARGET_PASTE_EXTENSION = "IMM_QUERY_PASTE_TARGET_PASTE_EXTENSION";
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_VENDOR_EXTENSION = "IMM_QUERY_PASTE_VENDOR_EXTENSION";
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_VENDOR_RELATION = "IMM_QUERY_PASTE_VENDOR_RELATION";
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_TARGET_RELATION = "IMM_QUERY_PASTE_TARGET_RELATION";
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_TARGET_EXTENSION = "IMM_QUERY_PASTE_TARGET_EXTENSION";
    /**
     * The paste target and vendor query keys each have an _INPUT companion with a distinct value.
     */
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_TARGET = "IMM_QUERY_PASTE_TARGET";
    public static final String TC_SITE_PREF_IMM_QUERY_PASTE_TARGET_INPUT = "IMM_QUERY_PASTE_TARGET_INPUT";
    public static final String TC_SITE_PREF_IMM_QUERY_VENDOR = "IMM_QUERY_VENDOR";
    public static final String TC_SITE_PREF_IMM_QUERY_VENDOR_INPUT = "IMM_QUERY_VENDOR_INPUT";

    /**
     * Common Constants
     */
    public static final String DOT_TOKENIZER = "."; //$NON-NLS-1$
    /**
     * DOT_TOKENIZER above is one literal dot. java.util.StringTokenizer treats it as a plain
     * delimiter, but String.split reads it as a regular expression that matches any character, so
     * "a.b".split(".") returns an empty array; Pattern.quote makes split treat it literally. The
     * hyphen and underscore here are literal to both.
     */
    public static final String HYPHEN = "-"; //$NON-NLS-1$
    public static final String UNDERSCORE = "_"; //$NON-NLS-1$
    /**
     * These plain words have no prefix, and the class-level suppression keeps them from drawing
     * externalisation warnings.
     */
    public static final String GROUP_CONSTANT = "Group";
    public static final String ROLE_CONSTANT = "Role";
    public static final String TCITEMREVISIONMASTERFORM = "ItemRevisionMaster";
    public static final String ITEM_REVISION_LIST = "revision_list";
    public static final String OBJECT_TYPE_ID = "object_type_id";
    /**
     * The master form relation comes in an item form and a revision form, the second ending in
     * _rev.
     */
    public static final String MASTER_FORM_RELATION = "IMAN_master_form";
    public static final String MASTER_FORM_REV_RELATION = "IMAN_master_form_rev";
    /**
     * Error and Revised are plain words with no NON-NLS marker; only the class-level suppression
     * keeps the IDE quiet about them.
     */
    public static final String ERROR = "Error";
    /**
     * These relation names keep their mixed case and underscores as stored; the field name
     * REL_IMAN_SPECPECIFICATION is used exactly as spelled.
     */
    public static final String REL_TC_IS_REPRESENTED_BY = "TC_Is_Represented_By";
    public static final String REL_IMAN_SPECPECIFICATION = "IMAN_specification";
    public static final String CONTENTS = "contents";
    public static final String REVISED = "Revised";
    /**
     * The semicolon and the comma below are separate delimiters, so a string cut at one is not cut
     * at the other.
     */
    public static final String SEMICOLON = ";";
    /**
     * Splitting at this separator also splits any single value that contains a comma: "a,b"
     * becomes "a" and "b".
     */
    public static final String MULTI_SELECTION_COMBO_VALUE_SEPARATOR = ",";
    /**
     * The value is the three-character URL percent-encoding of one space, so String.replace(" ",
     * EMPTY_CHAR_HTML_CODE) turns "a b" into "a%20b".
     */
    public static final String EMPTY_CHAR_HTML_CODE = "%20";
}
