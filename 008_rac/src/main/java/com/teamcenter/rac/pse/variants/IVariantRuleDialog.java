package com.teamcenter.rac.pse.variants;

/**
 * A variant rule dialog (the Swing one of the structure, or the SWT one of the configuration
 * commands), as {@link VariantDialogHelper} tracks it.
 */
public interface IVariantRuleDialog
{
    /** The dialog is closing: it tells the helper it is gone. */
    void closeSignaled();

    /** True when the dialog was opened while a structure was opened (set model root). */
    boolean wasInvokedFromSetModelRoot();
}
