package com.teamcenter.rac.util.wizard.extension;

/**
 * Constants related to the extendable wizard based on Extension (UI) point.
 */
public interface WizardExtensionConstants {
	/**
	 * Ids of the three extension points: wizards, wizard pages, and references that attach pages
	 * or page generators to a wizard.
	 */
	public static final String EXT_WIZARD_EXTENSION_POINT_ID      = "com.teamcenter.rac.util.extWizard";
	public static final String EXT_WIZARD_PAGE_EXTENSION_POINT_ID = "com.teamcenter.rac.util.extWizardPage";		/// The wizard page witgets	
	public static final String EXT_WIZARD_REF_EXTENSION_POINT_ID  = "com.teamcenter.rac.util.extWizardRef";		/// The wizard extension
	


	
	// The following are extension specific variables:
	
	// Wizard variables:
	public static final String WIZARD__ID = "wizardId";	// The wizard ID
	public static final String PAGE__ID   = "pageId";	// The pageID in the wizard reference
	
	
	
	// Page variables:
	public static final String ID          = "id";				// The id
	public static final String CLASS       = "class";			// The associated class
	/**
	 * Parsed with Integer.parseInt. A missing or non-numeric value leaves the page at ordinal -1.
	 */
	public static final String ORDINAL     = "ordinal";			// This is the page ordinal position within the wizard
	public static final String PAGE_NAME   = "name";			// The name for mapping
	public static final String PAGE_TITLE  = "title";			// The page title
	public static final String PAGE_DESC   = "description";		// The page description (header)
	public static final String PAGE_TITLE_IMG   = "image";		// The page title icon (typically shows at the top left)  
	
	// Dynamic Page:
	public static final String PAGE_GENERATOR_CLASS = CLASS;	/// Same as the BaseExternalWizardPage variable
	/**
	 * A missing or non-numeric start ordinal causes the generator to be skipped.
	 */
	public static final String START_ORDINAL 		= "startordinal";	/// starting ordinal to start other pages that may follow after this dynamic page, if any
	/**
	 * Element names inside the extWizardRef point that tell a generator reference apart from a
	 * page reference.
	 */
	public static final String DYNAMIC_PAGE_CLASS_REF  = "extWizardPageGenRef";	/// Declaring a page generator reference
	

	/// Other env specific variables
	public static final String WIZARD_REF 			     = "extWizardRef";	
}
