/*
 * Exposes localized strings as static fields, which NLS fills from the messages_locale bundle when
 * the class loads; each field's name is its key in that bundle.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.create.bo.messages_locale";//$NON-NLS-1$
    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    public static String BOTypePage_type_is_not_set;
    public static String BOTypePage_type_is_set;
    public static String RelTypeComboBoxPanel_Wizard_Invalid;
    public static String OpenOnCreate;
    public static String CancelButtonLabel;

    private Messages() {
    }
}
