package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.variants.configuration.VariantRuleDialog;
import com.teamcenter.rac.util.MessageBox;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Keeps track of the variant dialogs of the structure windows: the windows that have a selected
 * option set dialog open (one per window), and the variant rule dialogs opened when a structure
 * was opened ("set model root": the structure is configured before it is expanded).
 */
public final class VariantDialogHelper
{
    private static final Logger logger = Logger.getLogger(VariantDialogHelper.class);

    /**
     * Preference: when a structure whose classic variants are to be configured before loading
     * (configure to load) is opened, show the variant rule dialog first.
     */
    public static final String CONFIGURE_ON_OPEN_PREF = "PSEShowVariantRuleDialogOnOpen";

    /** The windows with a selected option set dialog open. */
    private static final List<TCComponentBOMWindow> sosDialogWindows = new CopyOnWriteArrayList<TCComponentBOMWindow>();

    /** The variant rule dialogs opened while a structure was opened. */
    private static final Set<IVariantRuleDialog> setModelRootDialogs = Collections.synchronizedSet(new HashSet<IVariantRuleDialog>());

    private VariantDialogHelper()
    {
    }

    /**
     * The windows with a selected option set dialog open; a dialog adds its window when it opens
     * and removes it when it closes.
     */
    public static List<TCComponentBOMWindow> getDialogBOMWindowList()
    {
        return sosDialogWindows;
    }

    /**
     * True when the window's variants are classic only (the variant rule dialog is the one to
     * open), false for modular and hybrid variants (the selected option set dialog).
     */
    public static boolean isOpenLegacyDialog(TCComponentBOMWindow window)
    {
        if (window == null)
        {
            return true;
        }
        return !VariantsMode.isModularOrHybrid(window.getSession());
    }

    /**
     * A structure is being opened on its root: when the preference asks to configure classic
     * variants before loading, the variant rule dialog is opened first (it expands the structure
     * once applied) and true is returned: the caller does not expand. Otherwise false.
     */
    public static boolean detourFromSetModelRoot(TCSession session, BOMLineNode rootNode)
    {
        if (session == null || rootNode == null || rootNode.getBOMLine() == null)
        {
            return false;
        }
        if (!session.getPreferenceService().isTrue(4, CONFIGURE_ON_OPEN_PREF) || VariantsMode.isModularOrHybrid(session))
        {
            return false;
        }
        final TCComponentBOMLine root = rootNode.getBOMLine();
        Display display = Display.getDefault();
        final boolean[] opened = { false };
        display.syncExec(new Runnable()
        {
            @Override
            public void run()
            {
                Shell shell = Display.getDefault().getActiveShell();
                VariantRuleDialogInput input = new VariantRuleDialogInput(root);
                input.setConfigureToLoad(true);
                VariantRuleDialog dialog = new VariantRuleDialog(shell, input);
                setModelRootDialogs.add(dialog);
                dialog.setBlockOnOpen(false);
                dialog.open();
                opened[0] = true;
            }
        });
        return opened[0];
    }

    /** The dialog closed: it is no more tracked. */
    public static void remove(IVariantRuleDialog dialog)
    {
        setModelRootDialogs.remove(dialog);
    }

    /** True when the dialog was opened by {@link #detourFromSetModelRoot}. */
    public static boolean wasInvokedFromSetModelRoot(IVariantRuleDialog dialog)
    {
        return setModelRootDialogs.contains(dialog);
    }

    /**
     * Opens the variant rule dialog (SWT) on the line, starting from the rule (null: the window's
     * rule), with the configure-to-load filter ticked or not.
     */
    public static void redirectToVariantRuleDialog(final TCComponentBOMLine line, final TCComponentVariantRule rule,
            final boolean configureToLoad)
    {
        if (line == null)
        {
            return;
        }
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    VariantRuleDialogInput input = new VariantRuleDialogInput(line);
                    input.setVariantRule(rule == null ? null : rule.copy());
                    input.setConfigureToLoad(configureToLoad);
                    Shell shell = Display.getDefault().getActiveShell();
                    VariantRuleDialog dialog = new VariantRuleDialog(shell, input);
                    dialog.open();
                }
                catch (TCException e)
                {
                    logger.error(e.getMessage(), e);
                    MessageBox.post(e);
                }
            }
        });
    }

    /** The session of the current application, for callers without a line. */
    static TCSession currentSession()
    {
        return (TCSession) AIFUtility.getDefaultSession();
    }
}
