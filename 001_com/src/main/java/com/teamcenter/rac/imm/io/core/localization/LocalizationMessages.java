/*
 * Holds user-facing message text as public static String fields that Eclipse NLS fills from a
 * properties bundle once, when the class is first initialized. Code reads a field directly, for
 * example LocalizationMessages.UI_ImportButton, and never creates an instance. NLS matches fields
 * to bundle keys by name, so a field with no key gets a missing-message placeholder instead of
 * real text.
 */
package com.teamcenter.rac.imm.io.core.localization;

import org.eclipse.osgi.util.NLS;

/**
 *
 * Create to bind messages from the Localization
 *
 */
public class LocalizationMessages extends NLS
{
	/**
	 * Base name of the bundle, without the .properties extension; NLS resolves it through this
	 * class's class loader and tries locale-specific variants of the name before the plain file.
	 */
	private static final String BUNDLE_NAME = "com.teamcenter.rac.imm.io.core.localization.localization_locale";

	/**
	 * Bind the fields of this class to the messages of the localization bundle.
	 */
	static
	{
		// Static initializers run in source order, so this block assigns the fields below only
		// because they carry no initializers of their own; adding "= null" or any other value to a
		// field would overwrite the loaded text right after this call.
		NLS.initializeMessages(BUNDLE_NAME, LocalizationMessages.class);
	}

	/**
	 * The class only serves as a holder of static fields for NLS, so the constructor stays private
	 * and is never called.
	 */
	private LocalizationMessages()
	{
		// do not instantiate
	}

	/**
	 * Each field name is the exact bundle key, case included, and NLS can only assign fields that
	 * are public, static and not final; a field renamed here without renaming its key comes back
	 * as a placeholder.
	 */
	public static String Handlers_MaterialsImported;
	public static String Handlers_MaterialsNotImported;
	public static String Handlers_MaterialsNotImportedDuToWriteAccess;
	public static String Handlers_ErrorReadingCatalog;
	public static String Handlers_ErrorReadingClasses;
	public static String Handlers_ErrorReadingUnits;
	public static String Handlers_ReadCatalog;
	public static String Handlers_ReadClasses;
	public static String Handlers_ReadUnits;
	public static String Handlers_ImportCatalog;
	public static String Handlers_ImportClasses;
	public static String Handlers_ImportUnits;
	public static String Handlers_CouldNotCreateCatalog;
	public static String Handlers_CouldNotCreateClass;
	public static String Handlers_CouldNotCreateunits;
	public static String Handlers_CatalogCreated;
	public static String Handlers_ClassesCreated;
	public static String Handlers_ClassesImportSuccess;
	public static String Handlers_UnitsCreated;
	public static String Handlers_UnitsImportSuccess;
	public static String Handlers_CatalogImportCancelled;
	public static String Handlers_ReadImportFile;
	public static String Handlers_WrongDataException;
	public static String Handlers_PublishToTC;

	public static String UI_CatalogIDLabel;
	public static String UI_CatalogNameLabel;
	public static String UI_CatalogNameListLabel;
	public static String UI_CatalogTypeLabel;
	public static String UI_CatalogSubstanceTypeLabel;
	public static String UI_InputTypeLabel;
	public static String UI_MaterialPrefixLabel;
	public static String UI_ImportCanceled;
	public static String UI_DefineCatalog;
	public static String UI_DefineItemID;
	public static String UI_ClassImport;
	public static String UI_ClassImportMsg;
	public static String UI_UnitImport;
	public static String UI_UnitImportMsg;
	public static String UI_CatalogImport;
	public static String UI_CatalogImportMsg;
	public static String UI_FileName;
	public static String UI_GiveFileName;
	public static String UI_GiveValidFileName;
	public static String UI_PlzGiveCatalogId;
	public static String UI_PlzGiveCatalogName;
	public static String UI_PlzGiveMaterialType;
	public static String UI_PlzGiveMaterialPrefix;
	public static String UI_ReadFileFromRowLabel;
	public static String UI_NbOfRowsToRead;
	public static String UI_StartWithItemIDLabel;
	public static String UI_CsvSeparator;
	public static String UI_ImportButton;
	public static String UI_OpenButton;
	public static String UI_CancelButton;
	public static String UI_AutoAssignVal;
	public static String UI_ConfirmDiagTitle;
	public static String UI_ConfirmDiagMsg;

	/**
	 * These keys share the lower-case prefix importers_, and lookup is case-sensitive, so the
	 * bundle must use that same prefix.
	 */
	public static String importers_WrongDataException;
	public static String importers_TwoTableRowsException;
	public static String importers_NotFoundException;
	public static String importers_InvalidType;
	public static String importers_DataFormatException;
	public static String importers_DescriptionWithNoPropeExceptioon;
	public static String importers_TableLengthException;
	public static String importers_Materials;
	public static String importers_PublishToTC;
	public static String importers_WrongTypeForDescCellException;
	public static String importers_FirstRowException;

	public static String range;
	public static String preview;

	public static String VendorLabel;
	public static String VendorDetailsLabel;
	public static String MasterOrderRecords;
	public static String MasterOrderRecordDetails;
	public static String NoWriteAccessMaterialMsg;
	public static String NoWriteAccessMaterialTitle;



}
