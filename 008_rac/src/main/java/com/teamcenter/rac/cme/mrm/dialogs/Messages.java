/*
 * Exposes the localized texts of the MRM dialogs, commands and jobs as public static String fields
 * that Eclipse NLS fills from the messages_locale resource bundle. The static initializer calls
 * NLS.initializeMessages once, when the class is first touched, so the first read of any field
 * loads every field for the current locale. The JVM's class initialization lock keeps other
 * threads from seeing the fields before that finishes. Callers only read the fields, and the class
 * is never instantiated. Adding a text means declaring a field here and a bundle key of the same
 * name.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * A base name, not a file path. NLS looks for messages_locale.properties in this package and
	 * for locale variants such as messages_locale_de.properties, tries the most specific locale
	 * first and falls back to the base file.
	 */
	private static final String BUNDLE_NAME = "com.teamcenter.rac.cme.mrm.dialogs.messages_locale"; //$NON-NLS-1$

	/**
	 * Each field's name is its bundle key, matched exactly and case-sensitively. The fields stay
	 * non-final because NLS sets them by reflection during class initialization, and a final field
	 * could not receive its text.
	 */
	public static String MRMG4MImport3DToICOCommand_TCLScriptNotEnable_MESSAGE;

	public static String MRMG4MImport3DToICOCommand_DIALOG_TITLE;

	public static String MRMG4MImport3DToICOCommand_UndefinedStepLocation_TITLE;

	public static String MRMG4MImport3DToICOCommand_UndefinedStepFile_MESSAGE;

	public static String MRMG4MImport3DToICOCommand_UndefinedStepFile_TITLE;

	public static String MRMG4MImport3DToICOCommand_SuccessImport_MESSAGE;

	public static String MRMG4MImport3DToICOCommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE;

	public static String MRMG4MImport3DToICOCommand_STATUS;

	public static String MRMG4MImport3DToICOCommand_FAILED_DIALOG_MESSAGE;

	/**
	 * If the bundle has no key for a field, NLS does not leave it null. It logs the missing key
	 * and stores a marker text that names it, so a missing key shows up as visible text rather
	 * than as a NullPointerException.
	 */
	public static String MRMG4MImport3DCancelled_TEXT;

	public static String MRMG4MCreateSetupSheetCommand_DIALOG_TITLE;
	public static String MRMG4MCreateSetupSheetCommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE;
	public static String MRMG4MCreateSetupSheetCommand_SuccessSetupSheet_MESSAGE;
	public static String MRMG4MCreateSetupSheetCommand_STATUS;
	public static String MRMG4MCreateSetupSheetCancelled_TEXT;

	public static String MRMG4MExtractHolderDataCommand_DIALOG_TITLE;

	public static String MRMG4MExtractHolderDataCommand_CONFIRMATION_DIALOG_SINGLE_COMP_MESSAGE;

	public static String MRMG4MExtractHolderDataCommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE;

	public static String MRMG4MExtractHolderDataCommand_SuccessHolderData_MESSAGE;

	public static String MRMG4MExtractHolderDataCommand_STATUS;

	public static String MRMG4MExtractHolderDataCancelled_TEXT;
	
	/**
	 * Resolved like every other field here: NLS assigns the text once, and later edits to the
	 * bundle file take effect only after the class is loaded again.
	 */
	public static String MRMG4MMapICOCommand_STATUS;

	// MRMMapMultipleICOsDialog
	public static String MRMMapMultipleICOsDialog_Column_SourceClassId;
	/**
	 * NLS treats SourceClassId, SourceClass and SourceClassName as three unrelated keys and does
	 * no prefix matching, so each needs its own entry in the bundle.
	 */
	public static String MRMMapMultipleICOsDialog_Column_SourceClass;
	public static String MRMMapMultipleICOsDialog_Column_SourceClassName;
	public static String MRMMapMultipleICOsDialog_Column_NumberOfICOs;
	public static String MRMMapMultipleICOsDialog_Column_TargetClasses;

	public static String MRMMapMultipleICOsDialog_Column_TargetClassesId;
	public static String MRMMapMultipleICOsDialog_Column_TargetClassesName;

	public static String MRMMapMultipleICOsDialog_CopyAssociatedDSCheckBox_LABEL;
	/**
	 * Differs from MRMMapMultipleICOsDialog_No_Target_Class below only in underscores and case,
	 * yet the two are separate keys and can carry different texts.
	 */
	public static String MRMMapMultipleICOsDialog_NoTargetClass_TEXT;
	public static String MRMMapMultipleICOsDialog_TITLE;

	public static String MRMMapMultipleICOsDialog_OkButton_LABEL;

	public static String MRMMapMultipleICOsDialog_ItemTypesLabel_LABEL;

	// MRMMapICOsProgessDialog
	public static String MRMMapICOsProgessDialog_TITLE;
	/**
	 * The key keeps this field's spelling MRMMapICOsProgessDialog, so the bundle entry must read
	 * MRMMapICOsProgessDialog_ProgressSummary_TEXT. Changing the spelling on only one side leaves
	 * the field with the missing-message marker.
	 */
	public static String MRMMapICOsProgessDialog_ProgressSummary_TEXT;
	public static String MRMMapICOsProgessDialog_FinalProgressSummary_TEXT;
	public static String MRMMapICOsProgessDialog_CancelledMapICOs_TEXT;

	// MRMMapMultipleICOsJob
	public static String MRMMapMultipleICOsJob_MultipleMapICOsStarted_TEXT;
	public static String MRMMapMultipleICOsJob_MultipleMapICOsJob_TEXT;
	public static String MRMMapMultipleICOsJob_MultipleMapICOsCancelled_TEXT;

	/**
	 * These fields sit apart from the other MRMMapMultipleICOsDialog fields. Where a field is
	 * declared, and any grouping or blank lines around it, has no effect on how NLS resolves it.
	 */
	public static String MRMMapMultipleICOsDialog_Column_SourceICOId;
	public static String MRMMapMultipleICOsDialog_Column_TargetICOId;
	
	public static String MRMMapMultipleICOsDialog_LoadItemType;
	public static String MRMMapMultipleICOsDialog_UnknownItemType;
	public static String MRMMapMultipleICOsDialog_No_Target_Class;
	
	

	// ToolsUnitedLoginDialog
	public static String ToolsUnitedLoginDialog_TITLE;
	/**
	 * ResetAll carries no _TEXT or _LABEL suffix. Such suffixes are only a naming habit, and NLS
	 * reads them as ordinary characters of the key.
	 */
	public static String ToolsUnitedLoginDialog_ResetAll;
	public static String ToolsUnitedLoginDialog_GuestLogin_TEXT;
	public static String ToolsUnitedLoginDialog_Username;
	public static String ToolsUnitedLoginDialog_Password;

	// MRMTUURL_Pref_Not_Set
	public static String MRMTUURL_Pref_Not_Set_TITLE;
	public static String MRMTUURL_Pref_Not_Set_Message;

	// MRMImportVendorCatalogDialog
	public static String MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE;
	public static String MRMImportVendorCatalogDialog_Import_Product_TITLE;
	public static String MRMImportVendorCatalogDialog_Import_Hierarchy_And_Product_TITLE;
	public static String MRMImportVendorCatalogDialog_TEXT;
	public static String MRMImportVendorCatalogDialog_ImportProduct_TEXT;
	public static String MRMImportVendorCatalogDialog_Note_Message;
	public static String MRMImportVendorCatalogSuccessDialog_TEXT;
	public static String MRMImportVendorCatalogSuccessDialogWithoutLog_TEXT;
	public static String MRMImportVendorCatalogErrorDialog_TEXT;
	public static String MRMImportVendorCatalogErrorDialogWithoutLog_TEXT;
	public static String MRMImportVendorCatalogGTCRootClassIsNotFound_Message;
	public static String MRMImportVendorCatalogDialog_Need_To_Import_Hierarchy;

	public static String MRMImportVendorCatalogDialog_Column_Icon;
	public static String MRMImportVendorCatalogDialog_Column_Name;
	public static String MRMImportVendorCatalogDialog_Column_Version;
	public static String MRMImportVendorCatalogDialog_Column_Language;
	public static String MRMImportVendorCatalogDialog_Column_Desc;
	public static String MRMImportVendorCatalogDialog_Column_Creation_Date;
	public static String MRMImportVendorCatalogDialog_Column_Disclaimer;
	public static String MRMImportVendorCatalogDialog_Column_Product_Count;

	/**
	 * These are fixed label keys. Their texts are set once at class load and are the same
	 * whichever catalog is shown.
	 */
	public static String MRMImportVendorCatalogDialog_Vendor_Acronym;
	public static String MRMImportVendorCatalogDialog_Vendor_ID;
	public static String MRMImportVendorCatalogDialog_Vendor_Root_Class_ID;
	public static String MRMImportVendorCatalogDialog_Vendor_Root_Directory;
	public static String MRMImportVendorCatalogDialog_Vendor_GTC_Hierarchy_Version;

	public static String MRMImportVendorCatalogDialog_Vendor_Catalog_Version;
	public static String MRMImportVendorCatalogDialog_Vendor_GTC_Package_ID;
	public static String MRMImportVendorCatalogDialog_GTC_Package_Description;
	public static String MRMImportVendorCatalogDialog_GTC_Version;

	public static String MRMImportVendorProductDataDialog_TITLE;
	public static String MRMImportVendorProductDataDialog_Note_Message;
	public static String MRMImportVendorCatalogDialog_Disclaimer_Message_TITLE;
	public static String MRMImportVendorProductDataDialog_Note_Message_NoProducts;
	public static String MRMImportVendorProductDataErrorDialog_TEXT;
	public static String MRMImportVendorProductDataSuccessDialog_TEXT;
	public static String MRMImportVendorProductData_ERROR_NODATA_TEXT;

	public static String MRMImportVendorCatalogDialog_OKButton_Label;
	/**
	 * The four OK button label keys share a prefix, but NLS resolves each one on its own. The
	 * bundle must define all four for none of them to show the missing-message marker.
	 */
	public static String MRMImportVendorCatalogDialog_OKButton_Label_Import_Products;
	public static String MRMImportVendorCatalogDialog_OKButton_Label_Import_Hierarchy;
	public static String MRMImportVendorCatalogDialog_OKButton_Label_Import_Hierarchy_And_Products;

	// MRMImportVendorCatalogDisclaimerDialog
	public static String MRMImportVendorCatalogDialog_Disclaimer_Button_Label;
	
	public static String MRMImportVendorProductDataDialog_ImportMode_RadioBtnGroup_Text;
	public static String MRMImportVendorProductDataDialog_ImportMode_Ignore_Des;
	public static String MRMImportVendorProductDataDialog_ImportMode_Update_Des;
	public static String MRMImportVendorProductDataDialog_ImportMode_Overwrite_Des;
	
	/**
	 * If a text here takes arguments, NLS.bind fills its {0}-style slots. Unlike
	 * java.text.MessageFormat, it keeps a single apostrophe literal, so bundle values need not
	 * double apostrophes.
	 */
	public static String MRMImportVendorProductData_ImportProductCount_Status_Text;
	/**
	 * The _1_, _2_ and _3_ keys are three separate texts, and NLS does not join them into one
	 * message.
	 */
	public static String MRMImportVendorCatalogDialog_Incompatible_GtcVersion_1_MESSAGE;
	public static String MRMImportVendorCatalogDialog_Incompatible_GtcVersion_2_MESSAGE;
	public static String MRMImportVendorCatalogDialog_Incompatible_GtcVersion_3_MESSAGE;
	
	public static String MRMImportVendorCatalogJob_STATUS_TEXT;
	
	public static String MRMImportVendorProductDataJob_STATUS_TEXT;

	//ICAHierarchyImportVendorCatalogCommand
	public static String ICAHierarchyImportVendorCatalogCommand_No_Vendor_Catalog_Text;
	
	public static String MRMClassiExportVMDECommand_STATUS_MESSAGE;
	public static String MRMClassiExportVMDECommand_EXPORT_VMDE_DIALOG_TITLE;
	public static String MRMClassiExportVMDECommand_CONFIRMATION_DIALOG_SINGLE_COMP_MESSAGE;
	public static String MRMClassiExportVMDECommand_CONFIRMATION_DIALOG_MULTIPLE_COMP_MESSAGE;
	public static String MRMClassiExportVMDECommand_NothingSelected_MESSAGE;
	
	// MRMImport3DToICOProgressDialog
	public static String MRMImport3DToICOProgressDialog_ProgressSummary_TEXT;
	public static String MRMImport3DToICOProgressDialog_TITLE;
	public static String MRMImport3DToICOProgressDialog_Completed_ProgressSummary_TEXT;
	/**
	 * Each progress dialog group declares its own ICO_ID key, as do
	 * MRMCreateSetupSheetProgressDialog_ICO_ID and MRMExtractHolderDataProgressDialog_ICO_ID, so
	 * the three can differ per locale even when they hold the same text.
	 */
	public static String MRMImport3DToICOProgressDialog_ICO_ID;
	public static String MRMImport3DToICOProgressDialog_General_Error_Text;
	public static String MRMImport3DToICOProgressDialog_Cancelled_ProgressSummary_TEXT;

	// MRMImport3DToICOsJob
	public static String MRMImport3DToICOsJob_Status_TEXT;

	// MRMCreateSetupSheetProgressDialog
	public static String MRMCreateSetupSheetProgressDialog_ICO_ID;
	public static String MRMCreateSetupSheetProgressDialog_TITLE;
	public static String MRMCreateSetupSheetProgressDialog_ProgressSummary_TEXT;
	public static String MRMCreateSetupSheetProgressDialog_Completed_ProgressSummary_TEXT;
	public static String MRMCreateSetupSheetProgressDialog_Cancelled_ProgressSummary_TEXT;
	public static String MRMCreateSetupSheetProgressDialog_General_Error_Text;

	// MRMCreateSetupSheetsJob
	public static String MRMCreateSetupSheetsJob_Status_TEXT;

	// MRMExtractHolderDataProgressDialog
	public static String MRMExtractHolderDataProgressDialog_ICO_ID;
	public static String MRMExtractHolderDataProgressDialog_TITLE;
	public static String MRMExtractHolderDataProgressDialog_ProgressSummary_TEXT;
	public static String MRMExtractHolderDataProgressDialog_Completed_ProgressSummary_TEXT;
	public static String MRMExtractHolderDataProgressDialog_Cancelled_ProgressSummary_TEXT;
	public static String MRMExtractHolderDataProgressDialog_General_Error_Text;

	// MRMExtractHolderDataJob
	public static String MRMExtractHolderDataJob_Status_TEXT;

	// MRMUpdateNXAutoAssemblyProgessDialog
	public static String MRMUpdateNXAutoAssemblyProgressDialog_TITLE;
	/**
	 * The keys in this group follow the field names, which spell Progress rather than the Progess
	 * of the heading above. Bundle entries must therefore begin with
	 * MRMUpdateNXAutoAssemblyProgressDialog_.
	 */
	public static String MRMUpdateNXAutoAssemblyProgressDialog_ProgressSummary_TEXT;
	public static String MRMUpdateNXAutoAssemblyProgressDialog_Completed_ProgressSummary_TEXT;
	public static String MRMUpdateNXAutoAssemblyProgressDialog_Cancelled_ProgressSummary_TEXT;

	public static String MRMUpdateNXAutoAssemblyCancelled_TEXT;

	// MRMNXUpdateAutoAssemblyJob
	public static String MRMNXUpdateAutoAssemblyJob_Status_TEXT;

	// MRMImportGTCPackageDialog
	public static String MRMImportGTCPackageDialog_TITLE;
	public static String MRMImportGTCPackageDialog_GTCPackageFile_Text;
	public static String MRMImportGTCPackageDialog_MapProductsToMRLClasses_Text;
	public static String MRMImportGTCPackageDialog_Import3DModels_Text;
	public static String MRMImportGTCPackageDialog_Import3DModelsInGTCClasses_Text;
	public static String MRMImportGTCPackageDialog_DeleteGTCpackage_Text;
	public static String MRMImportGTCPackageDialog_MRMGTCPackageClientDir_NotDefined;
	public static String MRMImportGTCPackageDialog_MRMGTCPackageClientDir_IsEmpty;
	public static String MRMImportGTCPackageDialog_MRMGTCPackageClientDir_DirDoesNotExists;

	public static String MRMImportGTCPackageDialog_UploadGTCPackage_Status;
	public static String MRMImportGTCPackageDialog_UnzipGTCPackage_Status;
	
	public static String MRMImportGTCPackageDialog_No_GTCPackage_Found;
	public static String MRMImportGTCPackageDialog_FileOpenDialog;
	
	public static String MRMImportGTCPackageDialog_PackageDoesNotIncludeHierarchy;

	// MRMImportGTCPackageSummaryDialog
	public static String MRMImportGTCPackageSummaryDialog_TITLE;
	public static String MRMImportGTCPackageSummaryDialog_Details;
	public static String MRMImportGTCPackageSummaryDialog_FileName;
	/**
	 * Each label field is followed by a field with the same name plus _Value. These are separate
	 * keys, so the bundle defines the label text and the value text independently.
	 */
	public static String MRMImportGTCPackageSummaryDialog_FileName_Value;
	public static String MRMImportGTCPackageSummaryDialog_VendorName;
	public static String MRMImportGTCPackageSummaryDialog_VendorName_Value;
	public static String MRMImportGTCPackageSummaryDialog_Short_Description;
	public static String MRMImportGTCPackageSummaryDialog_Short_Description_Value;
	public static String MRMImportGTCPackageSummaryDialog_Long_Description;
	public static String MRMImportGTCPackageSummaryDialog_Long_Description_Value;
	public static String MRMImportGTCPackageSummaryDialog_ID;
	public static String MRMImportGTCPackageSummaryDialog_ID_Value;
	public static String MRMImportGTCPackageSummaryDialog_NumberOfProducts;
	public static String MRMImportGTCPackageSummaryDialog_NumberOfProducts_Value;
	public static String MRMImportGTCPackageSummaryDialog_NumberOfProductsImported;
	public static String MRMImportGTCPackageSummaryDialog_NumberOfProductsImported_Value;
	public static String MRMImportGTCPackageSummaryDialog_NumberOf3DModelImported;
	public static String MRMImportGTCPackageSummaryDialog_NumberOf3DModelImported_Value;
	public static String MRMImportGTCPackageSummaryDialog_NumberOfProductsMapped;
	public static String MRMImportGTCPackageSummaryDialog_NumberOfProductsMapped_Value;
	public static String MRMImportGTCPackageSummaryDialog_Product_Import_Failed;

	public static String MRMImportGTCPackageDialog_GTCPackageFile_Client;
	public static String MRMImportGTCPackageDialog_GTCPackageFile_Server;

	/**
	 * Has no class prefix, so its bundle key is exactly Next_Button_Label. If the bundle lists
	 * that key twice, the later line wins, because properties keys are unique.
	 */
	public static String Next_Button_Label;

	public static String Show_Product_Import_Log_File;

	public static String No_Valid_GTCPackages_Server_Dir_Exists;

	public static String No_ZipFile_Selected;

	public static String MRMImportGTCPackageDialog_No_Server_GTCPackage_Selected;

	public static String MRMImportGTCPackageDialog_Client_file_browse_tooltip;
	public static String MRMImportGTCPackageDialog_Server_file_browse_tooltip;
	
	public static String MRMMapMultipleICOsDialog_SelectServerGTCPackage;

	public static String MRMImportVendorCatalogDialog_OKButton_Label_Select;
	public static String MRMImportVendorCatalogDialog_Import_Server_GTC_Package_TITLE;
	
	 /**
	  * The extra indentation of this block has no effect, since NLS sees only the field names.
	  */
	 public static String MRMICOInformationDialog_Class;
	 public static String MRMICOInformationDialog_Object_ID;
	 
	 public static String MRMExtractHolderData_SimplifyHolderGeometryCheckBox_TEXT;
	 public static String MRMExtractHolderData_SimplifyHolderGeometryCheckBox_TOOLTIP;
	 
	 public static String MRMExtractHolderData_Dialog_TITLE;
	 public static String MRMExtractHolderData_Dialog_TEXT;
	 public static String MRMExtractHolderData_Dialog_OK_Button_Label;
	 public static String MRMExtractHolderData_Dialog_Cancel_Button_Label;
	 
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is never instantiated. Every text is read through the static fields,
	 * which the static block above has already filled.
	 */
	private Messages() {
	}
}
