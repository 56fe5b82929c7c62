/*
 * Holds the user-facing text for this package as public static String fields, which Eclipse NLS
 * fills in once, when the class is initialized. The static initializer passes BUNDLE_NAME and this
 * class to NLS.initializeMessages. That call reads the matching properties files and assigns each
 * entry to the field whose name equals its key. Callers read the fields directly, as in
 * LocalizationMessages.Main_Refresh, with no lookup call. The JVM runs the initializer before the
 * first outside field access, so every read sees loaded text; the class keeps no other state and
 * has no instances.
 */
package com.teamcenter.rac.imm.localization;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to use its static loading helper. All access goes through the class name, and
 * the private constructor at the end keeps the class from being instantiated.
 */
public class LocalizationMessages extends NLS {
    /**
     * Base name of the bundle, resolved on the classpath as
     * com/teamcenter/rac/imm/localization/localization_locale.properties plus locale-suffixed
     * variants. With a locale of de_DE, NLS reads localization_locale_de_DE, then _de, then the
     * plain file, and each key keeps the first value found. So a key that is missing from the
     * _de_DE file still gets the _de text. If this string changes but the files stay where they
     * are, every field is left on its missing-message placeholder.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.imm.localization.localization_locale";

    /**
     * Every public static String field below is one key, and its name must match the properties
     * key exactly, case included. NLS assigns the fields by reflection, so they must stay public,
     * static and non-final. A key with no field is only logged. A field with no key gets
     * placeholder text naming the key and the bundle rather than staying null.
     */
    public static String DecimalMath_PositiveScale;
    /**
     * The MDSUnitsCalculator_ prefix is part of each key itself. Renaming one of these fields
     * means renaming the same key in the base file and in every locale file that defines it.
     */
    public static String MDSUnitsCalculator_Length;
    public static String MDSUnitsCalculator_Mass;
    public static String MDSUnitsCalculator_Force;
    public static String MDSUnitsCalculator_Temperature;
    public static String MDSUnitsCalculator_AmountOfSubstance;
    public static String MDSUnitsCalculator_Time;
    public static String MDSUnitsCalculator_Current;
    public static String MDSUnitsCalculator_Pressure;
    public static String MDSUnitsCalculator_Power;
    public static String MDSUnitsCalculator_Angle;
    public static String MDSUnitsCalculator_Area;
    public static String MDSUnitsCalculator_Energy;
    public static String MDSUnitsCalculator_ThermalConductivity;
    public static String MDSUnitsCalculator_SpecificHeat;
    public static String MDSUnitsCalculator_Density;
    public static String MDSUnitsCalculator_Voltage;
    public static String MDSUnitsCalculator_Strain;
    /**
     * These four keep the MDSUnitsCalculator_ prefix but mix casing styles, for example srcUnit
     * against BaseUnits. NLS compares names literally, so the properties keys must copy that
     * casing character for character.
     */
    public static String MDSUnitsCalculator_UnitMngMsg1;
    public static String MDSUnitsCalculator_srcUnit;
    public static String MDSUnitsCalculator_targetUnit;
    public static String MDSUnitsCalculator_BaseUnits;
    /**
     * NLS loads each MDSUnitXMLCreator_ value verbatim, applying only the usual properties-file
     * unescaping. These strings therefore carry no XML escaping of their own.
     */
    public static String MDSUnitXMLCreator_MDSUnit;
    public static String MDSUnitXMLCreator_Metric;
    public static String MDSUnitXMLCreator_English;
    public static String MDSUnitXMLCreator_YES;
    public static String MDSUnitXMLCreator_Unknown;
    public static String MDSUnitXMLCreator_Name;
    public static String MDSUnitXMLCreator_MDSUnitInfo;
    public static String MDSUnitXMLCreator_UnitSYS;
    public static String MDSUnitXMLCreator_DisplayName;
    public static String MDSUnitXMLCreator_TargetUnit;
    public static String MDSUnitXMLCreator_ConvFactor;
    public static String MDSUnitXMLCreator_Offset;
    public static String MDSUnitXMLCreator_AliasNames;
    public static String MDSUnitXMLCreator_CADs;
    public static String MDSUnitXMLCreator_NX;
    public static String MDSUnitXMLCreator_Alias;
    public static String MDSUnitXMLCreator_ConversionInfos;
    public static String MDSUnitXMLCreator_NeutralName;
    public static String MDSUnitXMLCreator_NormalizedUnit;
    public static String MDSUnitXMLCreator_NeutralNameMsg;
    public static String MDSUnitXMLCreator_MDSUnitInfoMsg;
    /**
     * MDSNewPropertyDescriptorDialog_ keys hold raw text; initializeMessages does no argument
     * formatting. A caller that fills {0}-style arguments does so itself, for example with
     * NLS.bind. Adding an input message here needs a new field plus at least a key in the base
     * file, which the locale files fall back to; without the key, the field shows the placeholder.
     */
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescFail;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescMsgName;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescMsgRealName;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescMsgCategory;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescMsgType;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescMsgUnit;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescMsgDimension;
    public static String MDSNewPropertyDescriptorDialog_CreatePropDescriptor;
    public static String MDSNewPropertyDescriptorDialog_Name;
    public static String MDSNewPropertyDescriptorDialog_RealName;
    public static String MDSNewPropertyDescriptorDialog_PropDesc;
    public static String MDSNewPropertyDescriptorDialog_Type;
    public static String MDSNewPropertyDescriptorDialog_Unit;
    public static String MDSNewPropertyDescriptorDialog_Dimension;
    public static String MDSNewPropertyDescriptorDialog_Category;
    public static String MDSNewPropertyDescriptorDialog_Format;

    /**
     * Blank lines and grouping are only visual. NLS assigns each field on its own, whatever its
     * position in the class.
     */
    public static String MDSNewMaterialTestingClassPropertyDescriptorDialog_ClassNo;
    public static String MDSNewMaterialTestingClassPropertyDescriptorDialog_AreaOfApplication;
    public static String MDSNewMaterialTestingClassPropertyDescriptorDialog_Name;
    public static String MDSNewMaterialTestingClassPropertyDescriptorDialog_ExpDate;
    public static String MDSNewMaterialTestingClassPropertyDescriptorDialog_CheckNumber;
    /**
     * MDSNewMaterialTestPropertyDescriptorDialog_ and the MDSNewMaterialTestingClass… prefix above
     * are different keys. Each has its own Name entry, and the two are not shared.
     */
    public static String MDSNewMaterialTestPropertyDescriptorDialog_Category;
    public static String MDSNewMaterialTestPropertyDescriptorDialog_Name;
    public static String MDSNewMaterialTestPropertyDescriptorDialog_TestKondition;
    public static String MDSNewMaterialTestPropertyDescriptorDialog_Kandidate;
    /**
     * UnitManagment_NoUnitFound is spelled as it stands. The properties key has to use the same
     * spelling, or this field only receives the placeholder.
     */
    public static String UnitManagment_NoUnitFound;

    /**
     * MDSNewUnitcategoryDialog_ uses a Fail / MsgName / Create / Name / Title set. The base-unit,
     * derived-unit and UnitAltName groups below repeat that set under their own prefixes, each as
     * separate keys.
     */
    public static String MDSNewUnitcategoryDialog_CreateUnitcategoryFail;
    public static String MDSNewUnitcategoryDialog_CreateUnitcategoryMsgName;
    public static String MDSNewUnitcategoryDialog_CreateUnitcategory;
    public static String MDSNewUnitcategoryDialog_Name;
    public static String MDSNewUnitcategoryDialog_Title;

    /**
     * MDSNewBaseUnitDialog_ adds MsgUnit and Unit to the common set. Each Msg field stands apart
     * from the label field of the same input.
     */
    public static String MDSNewBaseUnitDialog_CreateBaseUnitFail;
    public static String MDSNewBaseUnitDialog_CreateBaseUnitMsgName;
    public static String MDSNewBaseUnitDialog_CreateBaseUnitMsgUnit;
    public static String MDSNewBaseUnitDialog_CreateBaseUnit;
    public static String MDSNewBaseUnitDialog_Name;
    public static String MDSNewBaseUnitDialog_Title;
    public static String MDSNewBaseUnitDialog_Unit;

    /**
     * MDSSearchVendorDialog_NoVendorFoundMsgBoxTitel keeps its spelling as the key. Both MsgBox
     * fields must exist in the bundle exactly as written.
     */
    public static String MDSSearchVendorDialog_SearchVendorFail;
    public static String MDSSearchVendorDialog_SearchVendorMsgItemName;
    public static String MDSSearchVendorDialog_SearchVendorMsgItemID;
    public static String MDSSearchVendorDialog_SearchVendor;
    public static String MDSSearchVendorDialog_ItemName;
    public static String MDSSearchVendorDialog_Title;
    public static String MDSSearchVendorDialog_ItemID;
    public static String MDSSearchVendorDialog_NoVendorFoundMsgBoxTitel;
    public static String MDSSearchVendorDialog_NoVendorFoundMsgBoxText;

    /**
     * MDSNewDerivedUnitDialog_ extends the common set with Factor, Offset and Format fields. Each
     * MsgFactor or MsgOffset entry is a key separate from its label.
     */
    public static String MDSNewDerivedUnitDialog_CreateDerivedUnitFail;
    public static String MDSNewDerivedUnitDialog_CreateDerivedUnitMsgName;
    public static String MDSNewDerivedUnitDialog_CreateDerivedUnitMsgUnit;
    public static String MDSNewDerivedUnitDialog_CreateDerivedUnitMsgFactor;
    public static String MDSNewDerivedUnitDialog_CreateDerivedUnitMsgOffset;
    public static String MDSNewDerivedUnitDialog_CreateDerivedUnit;
    public static String MDSNewDerivedUnitDialog_Name;
    public static String MDSNewDerivedUnitDialog_Title;
    public static String MDSNewDerivedUnitDialog_Unit;
    public static String MDSNewDerivedUnitDialog_Factor;
    public static String MDSNewDerivedUnitDialog_Offset;
    public static String MDSNewDerivedUnitDialog_Format;

    /**
     * MDSNewUnitAltNameDialog_ is a five-key set under its own prefix, with no Unit or Factor
     * entries.
     */
    public static String MDSNewUnitAltNameDialog_CreateUnitAltNameFail;
    public static String MDSNewUnitAltNameDialog_CreateUnitAltNameMsgName;
    public static String MDSNewUnitAltNameDialog_CreateUnitAltName;
    public static String MDSNewUnitAltNameDialog_Name;
    public static String MDSNewUnitAltNameDialog_Title;

    /**
     * MDSNewSessionUnitDialog_ declares three message keys here and no title or label keys.
     */
    public static String MDSNewSessionUnitDialog_CreateSessionUnitMsgNameFail;
    public static String MDSNewSessionUnitDialog_CreateSessionUnitMsgNameEmpty;
    public static String MDSNewSessionUnitDialog_CreateSessionUnitMsgNameExists;

    /**
     * The MDSFormat_ keys carry no dialog prefix. Editing their text changes it for every place
     * that reads these fields.
     */
    public static String MDSFormat_Label;
    public static String MDSFormat_ErrorWrongFormat;
    public static String MDSFormat_Tooltip;

    /**
     * MDSNewTableDescriptorDialog_ mirrors the property-descriptor set. It splits unit, dimension
     * and format into XAxis and YAxis pairs, and splits the name message into NameX and NameY,
     * each a separate key.
     */
    public static String MDSNewTableDescriptorDialog_CreatePropDescFail;
    public static String MDSNewTableDescriptorDialog_CreatePropDescMsgRealName;
    public static String MDSNewTableDescriptorDialog_CreatePropDescMsgType;
    public static String MDSNewTableDescriptorDialog_CreatePropDescMsgCategory;
    public static String MDSNewTableDescriptorDialog_CreatePropDescMsgNameX;
    public static String MDSNewTableDescriptorDialog_CreatePropDescMsgNameY;
    public static String MDSNewTableDescriptorDialog_CreatePropDescMsgUnit;
    public static String MDSNewTableDescriptorDialog_CreatePropDescriptor;
    public static String MDSNewTableDescriptorDialog_Name;
    public static String MDSNewTableDescriptorDialog_RealName;
    public static String MDSNewTableDescriptorDialog_PropDesc;
    public static String MDSNewTableDescriptorDialog_Type;
    public static String MDSNewTableDescriptorDialog_Category;
    public static String MDSNewTableDescriptorDialog_UnitXAxis;
    public static String MDSNewTableDescriptorDialog_DimensionXAxis;
    public static String MDSNewTableDescriptorDialog_UnitYAxis;
    public static String MDSNewTableDescriptorDialog_DimensionYAxis;
    public static String MDSNewTableDescriptorDialog_FormatXAxis;
    public static String MDSNewTableDescriptorDialog_FormatYAxis;

    /**
     * Seclectcsvdata and validcurvename keep their spelling and lower-case start. Their properties
     * keys must match them exactly.
     */
    public static String MDSNewCurveDialog_NewCurve;
    public static String MDSNewCurveDialog_CurveName;
    public static String MDSNewCurveDialog_ManualInput;
    public static String MDSNewCurveDialog_EquationInput;
    public static String MDSNewCurveDialog_Formula;
    public static String MDSNewCurveDialog_Step;
    public static String MDSNewCurveDialog_Selectfile;
    public static String MDSNewCurveDialog_Seclectcsvdata;
    public static String MDSNewCurveDialog_validcurvename;
    public static String MDSNewCurveDialog_equationproblem;
    public static String MDSNewCurveDialog_formulaexpression;

    /**
     * Validation keys for min X, max X and step come in parallel sets of four. maXproblem and
     * maxXproblemtext are spelled differently from each other, and each must match its own key as
     * written.
     */
    public static String MDSNewCurveDialog_minXproblem;
    public static String MDSNewCurveDialog_minXproblemtext;
    public static String MDSNewCurveDialog_minXintervalproblem;
    public static String MDSNewCurveDialog_minXdoublevalueproblem;
    public static String MDSNewCurveDialog_maXproblem;
    public static String MDSNewCurveDialog_maxXproblemtext;
    public static String MDSNewCurveDialog_maxXintervalproblem;
    public static String MDSNewCurveDialog_maxXdoublevalueproblem;
    public static String MDSNewCurveDialog_StepEmpty;
    public static String MDSNewCurveDialog_StepProblem;
    public static String MDSNewCurveDialog_Stepintervalproblem;
    public static String MDSNewCurveDialog_Stepdoubleproblem;
    public static String MDSNewCurveDialog_Csvname;
    public static String MDSNewCurveDialog_Csvnametext;

    /**
     * NLS treats the whole field name as one key, so the extra underscores in
     * TCComponentMDS4_MatCatalog_ have no meaning of their own.
     */
    public static String TCComponentMDS4_MatCatalog_DescCopyException;
    public static String TCComponentMDS4_MatCatalog_SelectMetaParamMsg;
    public static String TCComponentMDS4_MatCatalog_SelectMetaParamTitle;
    public static String TCComponentMDS4_MatCatalog_WriteAccessForCutDesc;
    public static String TCComponentMDS4_MatCatalog_WriteAccessForPasteDesc;
    /**
     * From here some keys carry no prefix, such as NewMaterialCatalog and NewColor. They still map
     * one-to-one onto properties keys with the same names.
     */
    public static String NewMaterialCatalog;
    public static String NewMat1Substance;
    public static String NewUnitCategory;
    public static String NewBaseUnit;
    public static String NewMDSMaterial;
    public static String NewMaterialNote;
    public static String NewColor;
    public static String NewFiller;
    public static String NewDecList;
    public static String NewMaterialTest;
    public static String NewTestingClass;

    /**
     * propDescExistsMsg, substanceExistsMsg and their Title partners start in lower case, and
     * their keys must too.
     */
    public static String NoWriteAccessCatMsg;
    public static String NoWriteClassAccessCatMsg;
    public static String NoWriteAccessCatTitle;
    public static String propDescExistsMsg;
    public static String propDescExistsTitle;
    public static String substanceExistsMsg;
    public static String substanceExistsTitle;

    /**
     * Stylesheet_TypeFilteText keeps its spelling as the key. The seven Stylesheet_ fields are
     * independent entries.
     */
    public static String Stylesheet_EmptyCatalog;
    public static String Stylesheet_MatClasses;
    public static String Stylesheet_TypeFilteText;
    public static String Stylesheet_MaterialClasses;
    public static String Stylesheet_NoCatalogAttached;
    public static String Stylesheet_SelectClass;
    public static String Stylesheet_NoValue;

    /**
     * Main_ and MAIN_ are distinct prefixes in this group. Main_MDSCatalogRootTree and
     * MAIN_MDSHomeRootTree read keys that differ in case, so each properties line must use the
     * exact form.
     */
    public static String Main_EnterClassName;
    public static String Main_GetInputButton;
    public static String Main_NewMatClassTitle;
    public static String Main_TooLong;
    public static String Main_TooShort;
    public static String Main_UserInputDisplay;
    public static String Main_Refresh;
    public static String Main_CatalogSection;
    public static String Main_TestSection;
    public static String Main_TestClassesSection;
    public static String Main_ColorSection;
    public static String Main_CreateClass;
    public static String Main_CreateNewMatFromSelectTooltip;
    public static String Main_MatClassSection;
    public static String Main_MDSCatalogRootTree;
    public static String MAIN_MDSHomeRootTree;
    public static String Main_MDSMainViewFormName;
    public static String Main_MDSSearchResultsViewName;
    public static String Main_NewMaterial;
    public static String Main_NewMatSelectTemp;
    public static String Main_NoWriteAccessToCatalog;
    public static String Main_NoWriteAccessToCatalogMsg;
    public static String Main_PropSection;
    public static String Main_SubstancesSection;
    public static String Main_ClassNameEmpty;
    public static String Main_CreateNewMatClass;
    public static String Main_GiveClassName;
    public static String Main_NewClassName;
    public static String Main_ParentClassName;
    public static String Main_SaveMaterialSearchCriteriaTooltip;
    public static String Main_materialSavedSearchListTooltip;
    public static String Main_ClearSearchCriteriaTooltip;
    public static String Main_DescriptionLabel;
    public static String Main_DesignationLabel;
    public static String Main_StatusLabel;
    public static String Main_General;
    public static String Main_CustomizedSection;
    public static String Main_KeywordLabel;
    /**
     * The MAIN_…RootTree fields keep the upper-case prefix, and MAIN_MDSSubstanceTree has no Root
     * part. Each name is its own key.
     */
    public static String MAIN_MDSClassRootTree;
    public static String MAIN_MDSSubstanceTree;
    public static String MAIN_MDSUnitRootTree;
    public static String MAIN_MDSMaterialTestRootTree;
    public static String MAIN_MDSMaterialNoteRootTree;
    public static String MAIN_ProductionLocationRootTree;
    public static String MAIN_MDSColorRootTree;
    public static String MAIN_MDSFillerRootTree;
    public static String MAIN_MDSDecListRootTree;
    public static String MAIN_MDSSessionUnitRootTree;
    public static String Main_NameLabel;
    public static String Main_SearchCriteriaLabel;
    public static String Main_NoObjFound;
    public static String Main_SearchPerformed;
    public static String Main_NoSearchCriteria;
    public static String Main_SetSearchCriteria;
    public static String Main_SearchCanceled;
    public static String Main_NoCatalogSpecified;
    public static String Main_ConfirmSearchInAllCatalogsMsg;
    public static String Main_DragDropConditionCatalogNeededMsg;
    public static String Main_RunTCSearchTooltip;
    public static String Main_StandardIdLabel;
    public static String Main_MaterialSearchTypeLabel;
    /**
     * The three MaterialSearchType fields have no Main_ prefix although they sit among Main_
     * fields. Their keys are the bare field names.
     */
    public static String MaterialSearchTypeRevision;
    public static String MaterialSearchTypeItem;
    public static String MaterialSearchTypeLatestRevision;
    /**
     * MatCart_MDSClipboard is the only key with the MatCart_ prefix.
     */
    public static String MatCart_MDSClipboard;

    /**
     * The Parameter_ keys follow; lockView, unlockView and setViewScope start in lower case after
     * the prefix, and their keys must match.
     */
    public static String Parameter_lockView;
    public static String Parameter_unlockView;
    public static String Parameter_setViewScope;
    public static String Parameter_AddNewTableToMat;
    public static String Parameter_AddOneRow;
    public static String Parameter_ChangeDisplayUnit;
    public static String Parameter_ChangeDisplayUnitEmptyList;
    public static String Parameter_ChartView;
    public static String Parameter_NewTable;
    public static String Parameter_RefreshChart;
    public static String Parameter_RemoveRow;
    public static String Parameter_SetValXMetaParam;
    public static String Parameter_SetValYMetaParam;
    public static String Parameter_vs;
    public static String Parameter_AddMoreReferencePropToolTip;
    public static String Parameter_AddMorePropToolTip;
    public static String Parameter_AddMoreSubsTooltip;
    public static String Parameter_AddReferenceProp;
    public static String Parameter_MinusReferenceProp;
    public static String Parameter_MinusRefParameterWarning;
    public static String Parameter_AddProp;
    public static String Parameter_SelectRef;
    public static String Parameter_SelectMoreRef;
    public static String Parameter_AddSubstance;
    public static String Parameter_SelectFiller;
    public static String Parameter_SelectMoreFiller;
    public static String Parameter_CreateMatReport;
    public static String Parameter_AddTestClass;
    public static String Parameter_OpenTableView;
    public static String Parameter_OpenTableViewToolTip;
    public static String Parameter_Category;
    public static String Parameter_CopyProp;
    public static String Parameter_DeleteProp;
    public static String Parameter_ReferenceValues;
    public static String Parameter_Description;
    public static String Parameter_NA;
    public static String Parameter_Name;
    /**
     * OverWritePorpTooltip and OverWritePorp keep that spelling as their keys.
     */
    public static String Parameter_OverWritePorpTooltip;
    public static String Parameter_OverWritePorp;
    public static String Parameter_ParamForm;
    public static String Parameter_RemovePropTooltip;
    public static String Parameter_SelecParams;
    public static String Parameter_SelectMoreProp;
    public static String Parameter_SelectMoreSubstances;
    public static String Parameter_SelectProp;
    public static String Parameter_SelectSubstance;
    public static String Parameter_ShouldNotHappen;
    public static String Parameter_TableValue;
    public static String Parameter_SmartTableValue;
    public static String Parameter_InheritedSmartTableValue;
    public static String Parameter_Unit;
    public static String Parameter_Value;
    public static String Parameter_LoadingTablesStatus;
    public static String Parameter_LoadingTablesFinished;
    public static String Parameter_LoadingTablesDesc;
    /**
     * Parameter alone is a key, separate from every Parameter_-prefixed key. A properties line
     * named Parameter fills only this field.
     */
    public static String Parameter;
    public static String Parameter_Cannot_Be_Removed_Because_Of_Status;
    public static  String Parameter_Copy_Is_Blocked_Information;
    public static  String Parameter_AddMaterialTestClasses;
    /**
     * The Search_ keys follow. Search_MAX, Search_MIN and Search_OR are upper-case keys matched
     * exactly as written.
     */
    public static String Search_ClassSection;
    public static String Search_MAX;
    public static String Search_MIN;
    public static String Search_OR;
    public static String Search_ParamCriteria;
    public static String Search_RemoveParamFromSearch;
    public static String Search_ReloadCustomizedParams;
    public static String Search_SearchCatalog;
    public static String Search_SearchColor;
    /**
     * Search_sectionDescription and Search_SectionDescription differ only in case. NLS matches
     * keys case-sensitively, so they are two separate entries, and each needs its own line in the
     * properties files.
     */
    public static String Search_sectionDescription;
    public static String Search_SectionDescription;
    public static String Search_SelectParam;

    /**
     * The two SearchResult_ keys are separate from the Search_ group above.
     */
    public static String SearchResult_RerunQuery;
    public static String SearchResult_Refresh;

    /**
     * The HDSCompareMaterialRevision_ and HDSCompareMaterialRevisionSelectParameterDialog_ keys
     * keep their mixed infoMsg and infoTitle suffixes, matched literally.
     */
    public static String HDSCompareMaterialRevision_infoTitle;
    public static String HDSCompareMaterialRevision_infoMsg;
    public static String HDSCompareMaterialRevision_selectAtLeast2Materials_infoMsg;
    public static String HDSCompareMaterialRevision_incorrectArgumentType_infoMsg;
    public static String HDSCompareMaterialRevisionSelectParameterDialog_selectParametersLabel;
    public static String HDSCompareMaterialRevisionSelectParameterDialog_selectAllLabel;
    public static String HDSCompareMaterialRevisionSelectParameterDialog_selectAtLeast1Parameter_infoMsg;
    public static String HDSCompareMaterialRevision_noneParameterIsCommonForSelectedMaterials;
    public static String HDSCompareMaterialRevision_TableBarColumnLabel;

    /**
     * Material is a bare key, like Parameter above.
     */
    public static String Material;

    /**
     * These WiamPreferencePage_ fields hold text loaded from the bundle, not stored preference
     * values. NLS does not write to them again after initialization.
     */
    public static String WiamPreferencePage_name;
    public static String WiamPreferencePage_WiamSettings;
    public static String WiamPreferencePage_WiamServerURL;
    public static String WiamPreferencePage_SearchByNamePattern;
    public static String WiamPreferencePage_AdvancedSearchPattern;
    public static String WiamPreferencePage_WildCardSearchPattern;
    public static String WiamPreferencePage_LocationWhereToSaveImportedXMLs;
    public static String WiamPreferencePage_path;

    /**
     * The Wiam_stringArrayPref_ALLOWED_ROLES_Exist_ keys mix upper-case segments into the name.
     * NLS matches them exactly as written.
     */
    public static String Wiam_AccessRight_infoTitle;
    public static String Wiam_roleNotAllowed_infoMsg;
    public static String Wiam_stringArrayPref_ALLOWED_ROLES_Exist_infoTitle;
    public static String Wiam_stringArrayPref_ALLOWED_ROLES_Exist_infoMsg;

    /**
     * The UI_ keys are plain labels and messages, each loaded independently.
     */
    public static String UI_CatalogIDLabel;
    public static String UI_CatalogImport;
    public static String UI_CatalogImportMsg;
    public static String UI_CatalogNameLabel;
    public static String UI_CatalogNameListLabel;
    public static String UI_CatalogTypeLabel;
    
    /**
     * The MDS_CPM_ keys include MDS_CPM_SERVER_… segments inside the field names. Those are part
     * of the key text and are not read as preference names here.
     */
    public static String MDS_CPM_GenerateXMLSaveAsFileDialog_title;
    public static String MDS_CPM_GenerateXMLInfoDialog_title;
    public static String MDS_CPM_GenerateXMLInfoDialog_successMessage;
    public static String MDS_CPM_InfoDialog_componentNotSelectedMessage;
    public static String MDS_CPM_GradingBOMInfoDialog_title;
    public static String MDS_CPM_Preference_MDS_CPM_SERVER_GRADE_requiredMsg;
    public static String MDS_CPM_Preference_MDS_CPM_SERVER_BOM_requiredMsg;
    public static String MDS_CPM_Preference_MDS_CPM_SERVER_REGULATIONS_requiredMsg;
    public static String MDS_CPM_CPMServerConnection_ExceptionMessage;
    public static String MDS_CPM_GradingBOM_ExceptionMessage;
    public static String MDS_CPM_GradingBOM_successMessage;
    public static String MDS_CPM_SelectionRegulations_infoText;
    public static String MDS_CPM_SelectAtLeastOneRegulation_infoMsg;
    public static String MDS_CPM_GradingBOMValidationMessages_infoMsg;
    
    /**
     * MDSNewReferenceParameterDialog_ keys. Tabs or spaces before the declarations make no
     * difference to NLS.
     */
    public static String MDSNewReferenceParameterDialog_AddReferenceProperty;
    public static String MDSNewReferenceParameterDialog_DataType;
    public static String MDSNewReferenceParameterDialog_PleaseEnterAValidDoubleValue;
    public static String MDSNewReferenceParameterDialog_PleaseEnterAValidDoubleValueMax;
    public static String MDSNewReferenceParameterDialog_PleaseEnterTheValue;
	public static String MDSNewReferenceParameterDialog_PropertyName;
	public static String MDSNewReferenceParameterDialog_Unit;
	public static String MDSNewReferenceParameterDialog_Value;
	public static String MDSNewReferenceParameterDialog_ValueMax;
	public static String MDSNewReferenceParameterDialog_ValidValue;
	
	/**
	 * The MDSMinusReferenceParameterDialog_ prefix has a single key.
	 */
	public static String MDSMinusReferenceParameterDialog_DeleteReferenceProperty;
	
	/**
	 * The MatPasteAndCutActions keys have no underscore after the prefix. Each …ForUGMASTER field
	 * is a key separate from its plain counterpart.
	 */
	public static String MatPasteAndCutActionsDialogTitle;
	public static String MatPasteAndCutActionsWriteAccessMsg;
	public static String MatPasteAndCutActionsCheckedoutMsg;
	public static String MatPasteAndCutActionsModifyMsg;
	public static String MatPasteAndCutActionsWriteAccessMsgForUGMASTER;
	public static String MatPasteAndCutActionsCheckedoutMsgForUGMASTER;
	public static String MatPasteAndCutActionsModifyMsgForUGMASTER;
	public static String MatPasteAndCutActionsConfirmationMsg;
 
    /**
     * ImmExportFilters is loaded as one string, like any other key.
     */
    public static String ImmExportFilters;
	/**
	 * From CHART_BACK on, keys are upper case with underscores and are matched exactly as written.
	 */
	public static String CHART_BACK;

	/**
	 * The ADJUST, ZOOMIN and ZOOMOUT chart groups each hold a group key, an overall key, and X and
	 * Y keys.
	 */
	public static String CHART_ADJUST_AXIS_RANGE_GROUP;
	public static String CHART_ADJUST_AXIS_RANGE;
	public static String CHART_ADJUST_X_AXIS_RANGE;
	public static String CHART_ADJUST_Y_AXIS_RANGE;

	public static String CHART_ZOOMIN_GROUP;
	public static String CHART_ZOOMIN;
	public static String CHART_ZOOMIN_X;
	public static String CHART_ZOOMIN_Y;

	public static String CHART_ZOOMOUT_GROUP;
	public static String CHART_ZOOMOUT;
	public static String CHART_ZOOMOUT_X;
	public static String CHART_ZOOMOUT_Y;

	/**
	 * EXPORT_TO_FILE and EXPORT_TO_FILE_DIALOG_TITLE are separate keys, as are the CHART_…_TITLE
	 * fields that follow.
	 */
	public static String EXPORT_TO_FILE;
	public static String CHART_PROPERTIES;
	public static String EXPORT_TO_FILE_DIALOG_TITLE;
	public static String PRINT;
	public static String CHART_CHART_TITLE;
	public static String CHART_LEGEND_TITLE;
	public static String CHART_XAXIS_TITLE;
	public static String CHART_GRID_TITLE;
	public static String CHART_TICK_TITLE;
	public static String CHART_YAXIS_TITLE;
	public static String CHART_SERIES_TITLE;
	public static String CHART_LABEL_TITLE;
	public static String CHART_PROPERTIES_TEXT;
	/**
	 * INFORMATION and WARNING are plain keys with no prefix.
	 */
	public static String INFORMATION;
	public static String WARNING;
	/**
	 * The ACTION_IS_BLOCKED_ keys share a prefix, but each reads its own properties entry.
	 */
	public static String ACTION_IS_BLOCKED_BECAUSE_OF_MATERIAL_REVISION_STATUS;
	public static String ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
	public static String ACTION_IS_BLOCKED_BECAUSE_PARAMETER_IS_REFERENCED;
	/**
	 * NoWriteAccessMaterialMsg and NoWriteAccessMaterialTitle are the last keys. A field added
	 * after them loads the same way, as long as it is public static String.
	 */
	public static String NoWriteAccessMaterialMsg;
	public static String NoWriteAccessMaterialTitle;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, LocalizationMessages.class);
    }

    /**
     * Private and empty, so no instance can be created. Callers use only the static fields, which
     * the static initializer fills before any outside access.
     */
    private LocalizationMessages() {
    }
}
