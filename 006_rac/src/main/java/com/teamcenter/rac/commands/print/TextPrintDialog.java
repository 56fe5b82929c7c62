/*
 * Print dialog for a ready-made block of text: the text and title are set directly, and the
 * output-type panel is hidden. A second constructor also sets the encoding used for saving, after
 * checking the name with Charset. getSession finds the session through the platform's session
 * service.
 */
package com.teamcenter.rac.commands.print;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.log4j.Logger;

public class TextPrintDialog extends AbstractPrintDialog
{

    public TextPrintDialog(String text, String sTitle)
    {
        initializeDialog();
        setPrintTitle(sTitle);
        setText(text);
        typePanel.setVisible(false);
    }

    /**
     * An encoding name that Charset rejects is logged and ignored, so the saving encoding is left
     * unchanged.
     */
    public TextPrintDialog(String text, String sTitle, String strEncoding)
    {
        this(text, sTitle);
        try
        {
            // validates the encoding name before using it
            Charset.forName(strEncoding);
            setSavingEncoding(strEncoding);
        }
        catch(IllegalCharsetNameException e)
        {
            Logger.getLogger(com.teamcenter.rac.commands.print.TextPrintDialog.class).error(e.getLocalizedMessage(), e);
        }
        catch(UnsupportedCharsetException e)
        {
            Logger.getLogger(com.teamcenter.rac.commands.print.TextPrintDialog.class).error(e.getLocalizedMessage(), e);
        }
        catch(IllegalArgumentException e)
        {
            Logger.getLogger(com.teamcenter.rac.commands.print.TextPrintDialog.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Looks up the session in the service by TCSession's class name. Returns null when the service
     * is missing or the lookup throws.
     */
    protected TCSession getSession()
    {
        ISessionService sessionService = null;
        try
        {
            sessionService = Activator.getDefault().getSessionService();
            if(sessionService == null)
                return null;
            TCSession session = (TCSession)sessionService.getSession(com.teamcenter.rac.kernel.TCSession.class.getName());
            return session;
        }
        catch(Exception e)
        {
            Logger.getLogger(com.teamcenter.rac.commands.print.TextPrintDialog.class).error(e.getLocalizedMessage(), e);
        }
        return null;
    }
}
