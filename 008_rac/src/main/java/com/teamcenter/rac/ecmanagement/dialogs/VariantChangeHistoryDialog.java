/*
 * Stores a desktop, a session, two strings, a string array and an untyped list, exactly as passed
 * in. It is a plain class with no window behaviour of its own.
 */
package com.teamcenter.rac.ecmanagement.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCSession;
import java.util.List;

public class VariantChangeHistoryDialog
{
    private AIFDesktop aIFDesktop;
    private TCSession tCSession;
    private String text;
    private String text2;
    private String[] strings;
    private List list;

    public VariantChangeHistoryDialog(AIFDesktop aIFDesktop, TCSession tCSession, String text, String text2, String[] strings, List list)
    {
        this.aIFDesktop = aIFDesktop;
        this.tCSession = tCSession;
        this.text = text;
        this.text2 = text2;
        this.strings = strings;
        this.list = list;
    }
}
