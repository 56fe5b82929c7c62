/*
 * Holds string identifiers for styling widgets through the Eclipse e4 CSS engine. ECLIPSE_CSS_ID
 * is the data key the engine reads from a widget, and every other constant is a value to store
 * under that key so that a stylesheet rule with the matching id selector applies to that widget.
 * The file has no logic; code that builds widgets picks a constant, and a stylesheet must use the
 * same literal text for the style to take effect.
 */
package com.teamcenter.rac.aifrcp;

public interface ICSSConstants {

    /**
     * Pass this as the key to a widget's setData call, with one of the ID_ values below as the
     * value; the e4 CSS engine reads the id from this key when it matches id selectors.
     */
    public static final String ECLIPSE_CSS_ID                                               = "org.eclipse.e4.ui.css.id";

    /**
     * Each value is the literal text a stylesheet id selector must match, so changing a string
     * here breaks the matching rule unless the stylesheet changes with it, while renaming the Java
     * field alone has no effect on styling.
     */
    public static final String ID_CODE_TEXT_AREA                                            = "RacCodeTextArea";
    public static final String ID_Separator                                                 = "Separator";
    /**
     * The Default and Hover constants come in pairs; code can switch a widget between two ids so
     * that separate stylesheet rules apply in each state.
     */
    public static final String ID_HyperLinkDefault                                          = "HyperLinkDefault";
    public static final String ID_HyperLinkHover                                            = "HyperLinkHover";
    public static final String ID_CompositeInToolBar                                        = "CompositeInToolBar";

    public static final String ID_DIALOG_COMPOSITE                                          = "DialogComposite";
    public static final String ID_TabsInDialog                                              = "TabsInDialog";
    public static final String ID_RequiredLabelText                                         = "RequiredLabelText";
    /**
     * The RACPerspectiveHeader ids share a common prefix, which keeps their stylesheet rules
     * grouped; the title ids again come as Default and Hover variants.
     */
    public static final String ID_RACPerspectiveHeader                                      = "RACPerspectiveHeader";
    public static final String ID_RACPerspectiveHeaderHeaderTitle                           = "RACPerspectiveHeaderHeaderTitle";
    public static final String ID_RACPerspectiveHeaderSecondaryTitleDefault                 = "RACPerspectiveHeaderSecondaryTitleDefault";
    public static final String ID_RACPerspectiveHeaderSecondaryTitleHover                   = "RACPerspectiveHeaderSecondaryTitleHover";
    public static final String ID_RACPerspectiveHeaderIcon                                  = "RACPerspectiveHeaderIcon";
    public static final String ID_RACPerspectiveHeaderCloseButton                           = "RACPerspectiveHeaderCloseButton";
    /**
     * The RACLeftHandSection ids follow the same Default and Hover pattern for labels and popup
     * elements.
     */
    public static final String ID_RACLeftHandFormComposite                                  = "RACLeftHandFormComposite";
    public static final String ID_RACLeftHandSectionViewAllLabelDefault                     = "RACLeftHandSectionViewAllLabelDefault";
    public static final String ID_RACLeftHandSectionViewAllLabelHover                       = "RACLeftHandSectionViewAllLabelHover";
    public static final String ID_RACLeftHandSectionViewAllForwardIcon                      = "RACLeftHandSectionViewAllForwardIcon";
    public static final String ID_RACLeftHandSectionIWantToLabelDefault                     = "RACLeftHandSectionIWantToLabelDefault";
    public static final String ID_RACLeftHandSectionIWantToLabelHover                       = "RACLeftHandSectionIWantToLabelHover";
    public static final String ID_RACLeftHandSectionIWantToElementComposite                 = "RACLeftHandSectionIWantToElementComposite";
    public static final String ID_RACLeftHandSectionSecondaryPopupElementDefault            = "RACLeftHandSectionSecondaryPopupElementDefault";
    public static final String ID_RACLeftHandSectionSecondaryPopupElementHover              = "RACLeftHandSectionSecondaryPopupElementHover";
    public static final String ID_MySavedSearchesSWTDialogToolBar                           = "MySavedSearchesSWTDialogToolBar";
    public static final String ID_MyViewMarkupCustomizeDialogToolBar                        = "MyViewMarkupCustomizeDialogToolBar";
    public static final String ID_RACLHNTable                                               = "RACLHNTable";
    public static final String ID_RACLHNTree                                                = "RACLHNTree";
    /**
     * These three ids differ only by a click or hover state word, so a widget can be re-tagged
     * with one of them as its state changes.
     */
    public static final String ID_RACUnclicked                                              = "RACUnclicked";
    public static final String ID_RACClicked                                                = "RACClicked";
    public static final String ID_RACHovered                                                = "RACHovered";

    public static final String ID_StylesheetPageTab                                         = "StylesheetPageTab";
    public static final String ID_StyleSheetRenderSection                                   = "StyleSheetRenderSection";
    public static final String ID_StyleSheetRenderSectionLabel                              = "StyleSheetRenderSectionLabel";
    public static final String ID_StylesheetHeaderNameLabel                                 = "StylesheetHeaderNameLabel";
    public static final String ID_SectionInRAC                                              = "SectionInRAC";
    /**
     * The field name and its value differ here, and stylesheets match the value, not the field
     * name.
     */
    public static final String ID_SASHInCustomizeToolBar                                    = "SashFormInCustomizeToolBar";
    public static final String ID_TracelinkTreeRootNodeLines                                = "TracelinkTreeRootNodeLines";
    /**
     * These values use underscores, unlike the ids above, and a selector must copy them exactly.
     */
    public static final String ID_LHNIWantToSectionComposite                                = "LHN_IWantToSection_Composite";
    public static final String ID_LHNSectionViewAllComposite                                = "LHN_Section_ViewAllComposite";
    public static final String ID_LHNButtonConsoleTBComposite                               = "LHN_ButtonConsole_ToolBar_Composite";
    public static final String ID_LHNSearchDropdownToolBar                                  = "LHN_SearchDropdownToolBar";
    public static final String ID_LHNReorderToolBar                                         = "LHN_ReorderToolBar";
    public static final String ID_StructureSearchTable                                      = "StructureSearchTable";
    public static final String ID_DialogWizardArea                                          = "DialogWizardArea";
}
