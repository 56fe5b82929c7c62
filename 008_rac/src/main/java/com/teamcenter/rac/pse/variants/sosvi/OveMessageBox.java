package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Shows the messages the variant service reports for a BOM window after a configuration (option
 * values that conflict with the module's checks, derived values...), one per line with the line
 * it concerns.
 */
public final class OveMessageBox
{
    /** Severity of an error message (information 1, warning 2). */
    public static final int SEVERITY_ERROR = 3;

    private OveMessageBox()
    {
    }

    /**
     * Shows all messages (nothing for none); the box is an error box when one is an error, else a
     * warning or an information box.
     */
    public static void post(TCVariantService.OVEMessage[] messages)
    {
        show(messages, 0);
    }

    /**
     * Shows the error messages only.
     */
    public static void postErrorsInMessages(TCVariantService.OVEMessage[] messages)
    {
        show(messages, SEVERITY_ERROR);
    }

    private static void show(TCVariantService.OVEMessage[] messages, int minSeverity)
    {
        if (messages == null || messages.length == 0)
        {
            return;
        }
        StringBuilder text = new StringBuilder();
        int worst = 0;
        for (TCVariantService.OVEMessage message : messages)
        {
            if (message == null || message.severity < minSeverity)
            {
                continue;
            }
            if (text.length() > 0)
            {
                text.append('\n');
            }
            if (message.line != null)
            {
                text.append(message.line.toString()).append(": ");
            }
            text.append(message.message);
            worst = Math.max(worst, message.severity);
        }
        if (text.length() == 0)
        {
            return;
        }
        Registry reg = Registry.getRegistry(OveMessageBox.class);
        int type = worst >= SEVERITY_ERROR ? MessageBox.ERROR : (worst == 2 ? MessageBox.WARNING : MessageBox.INFORMATION);
        MessageBox.post(text.toString(), reg.getString("oveMessages.TITLE", "Variant configuration"), type);
    }
}
