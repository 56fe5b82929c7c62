/*
 * Holds the string keys shared by the wizard extension classes: extension point ids, and attribute
 * names for contributed wizards, pages and custom panels.
 */
package com.teamcenter.rac.util.wizard.extension;

/**
 * Extension point ids and attribute names used by the wizard extension framework.
 *
 */
public interface WizardExtensionConstants {

    /**
     * There is one extension point id for each kind of contribution, including blocks of mutually
     * exclusive custom panels.
     */
    String EXT_WIZARD_EXTENSION_POINT_ID = "com.teamcenter.rac.util.extWizard";
    String EXT_WIZARD_PAGE_EXTENSION_POINT_ID = "com.teamcenter.rac.util.extWizardPage";
    String EXT_WIZARD_REF_EXTENSION_POINT_ID = "com.teamcenter.rac.util.extWizardRef";
    String EXT_CUSTOM_PANEL_EXTENSION_POINT_ID = "com.teamcenter.rac.util.extCustomPanel";
    String EXT_BLOCK_OF_MUTUALLY_EXCLUSIVE_PANELS = "com.teamcenter.rac.util.extMutuallyExclusiveCustomPanel";
    String WIZARD__ID = "wizardId";
    String PAGE__ID = "pageId";

    String ID = "id";
    /**
     * CLASS and PAGE_GENERATOR_CLASS are both "class", so either name refers to the same
     * attribute.
     */
    String CLASS = "class";

    String ORDINAL = "ordinal";

    String PAGE_NAME = "name";
    String PAGE_TITLE = "title";
    String PAGE_DESC = "description";
    String PAGE_TITLE_IMG = "image";

    String PAGE_GENERATOR_CLASS = "class";
    String START_ORDINAL = "startordinal";

    String DYNAMIC_PAGE_CLASS_REF = "extWizardPageGenRef";
    String WIZARD_REF = "extWizardRef";

    String COMPOSITE_OF_MUTUALLY_EXCLUSIVE_CUSTOM_PANELS = "composite_of_mutually_exclusive_custom_panels";
    String CUSTOM_PANEL = "custom_panel";

}
