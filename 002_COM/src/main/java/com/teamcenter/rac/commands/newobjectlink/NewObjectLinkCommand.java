package com.teamcenter.rac.commands.newobjectlink;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Links an object of an external application to the selected objects through the
 * NewObjectLinkDialog. It keeps, for the session, the external applications known by their
 * guid, each with its launcher, web service and object choosers; the dialog and the proxy link
 * operations read them.
 */
public class NewObjectLinkCommand extends AbstractAIFCommand
{
    /**
     * An object chooser page of an external application.
     */
    public static class ChooserEntry
    {
        public String chooserName;
        public String chooserUrl;

        public ChooserEntry(String chooserName, String chooserUrl)
        {
            this.chooserName = chooserName;
            this.chooserUrl = chooserUrl;
        }
    }

    /**
     * An external application: where it is reached and how its objects are opened and chosen.
     */
    public static class AppEntry
    {
        public String guid;
        public String appName;
        public String iconFile;
        public String launcher;
        public String webServiceUrl;
        public String protocol;
        public String IPAddress;
        public String port;
        public String baseURI;
        public Map<String, ChooserEntry> choosers = new LinkedHashMap<String, ChooserEntry>();
    }

    /** The external applications by guid. */
    public static Map<String, AppEntry> appEntries = Collections.synchronizedMap(new LinkedHashMap<String, AppEntry>());

    /** The name prefix of the applications whose choosers the dialog lists. */
    public static String extAppName = "";

    /** The dialog while it is open; only one is open at a time. */
    public static NewObjectLinkDialog staticNewObjectLinkDialog;

    public NewObjectLinkCommand(AIFDesktop desktop, InterfaceAIFComponent[] targets)
    {
        if (staticNewObjectLinkDialog != null)
        {
            staticNewObjectLinkDialog.toFront();
            return;
        }
        setRunnable(new NewObjectLinkDialog(desktop, targets));
    }

    /**
     * The address the external object is opened at now.
     */
    public static String getObjCurrentUrl(TCComponentWolfObject object, Frame frame, TCSession session)
    {
        try
        {
            return object.getExternalObjectLink();
        }
        catch (TCException e)
        {
            MessageBox.post(frame, e);
        }
        return null;
    }
}
