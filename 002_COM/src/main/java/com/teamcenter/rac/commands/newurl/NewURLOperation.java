/*
 * Creates a form of type "Web Link" from the given name and description, stores the URL in its
 * "url" form property, pastes the new form into the targets and optionally opens it. A creation
 * failure shows an error dialog, clears the success flag that NewURLDialog reads in endOperation,
 * and rethrows. A failure while setting the URL is only reported, and the paste and open steps
 * still run. The operation title shown while it runs is a registry string followed by the link
 * name.
 */
package com.teamcenter.rac.commands.newurl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NewURLOperation extends AbstractAIFOperation
{
    private final String                    m_urlName;
    private final String                    m_urlDescription;
    private final String                    m_url;
    private final boolean                   m_openOnCreateFlag;
    private final InterfaceAIFComponent[]   m_pasteTargets;
    private final AIFDesktop                m_desktop;
    /**
     * Starts true and only the creation failure path clears it, so errors in the URL, paste or
     * open steps still report success.
     */
    private boolean                         m_successFlag = true;
    private TCComponentForm                 m_newURL;

    public NewURLOperation(TCSession session, AIFDesktop desktop, String urlName,
            String urlDescription, String url, boolean openOnCreate, InterfaceAIFComponent pasteTargets[])
    {
        super(Registry.getRegistry(NewURLOperation.class).getString("creatingNewURL")
                + " " + urlName + "  ...");
        m_desktop = desktop;
        m_urlName = urlName;
        m_urlDescription = urlDescription;
        m_url = url;
        m_openOnCreateFlag = openOnCreate;
        m_pasteTargets = pasteTargets;
    }

    public TCComponentForm getNewURL()
    {
        return m_newURL;
    }

    public boolean getSuccessFlag()
    {
        return m_successFlag;
    }

    public void executeOperation() throws Exception
    {
        Registry currentRegistry = Registry.getRegistry(this);
        try
        {
            // Looks up the "Form" type component on the session and casts it so a form can be
            // created from it.
            TCComponentFormType formType =  (TCComponentFormType)((TCSession)getSession()).getTypeComponent("Form");
            m_newURL = formType.create(m_urlName, m_urlDescription, "Web Link");
        }
        catch (TCException TCe)
        {
            String errorMsg = currentRegistry.getString("failToCreate") + " " + m_urlName + " - " + TCe.toString();
            MessageBox dialog = new MessageBox(m_desktop, errorMsg, null, currentRegistry.getString("error.TITLE"), 1, true);
            dialog.setVisible(true);
            m_successFlag = false;
            // Rethrown after the flag is cleared, so the steps below never run with a null
            // m_newURL.
            throw TCe;
        }

        try
        {
            TCFormProperty[] props = m_newURL.getAllFormProperties();
            TCFormProperty urlProperty = null;
            if (props != null)
            {
                // Linear search that keeps the first property named "url"; if none exists the URL
                // is silently not stored.
                for (int i = 0; i < props.length; i++)
                {
                    if (props[i].getPropertyName().equals("url"))
                    {
                        urlProperty = props[i];
                        break;
                    }
                }
            }
            // An empty or null URL leaves the property untouched; NewURLDialog already requires a
            // non-empty URL, but other callers may not.
            if (urlProperty != null && m_url != null && !m_url.isEmpty())
            {
                urlProperty.setStringValueData(m_url);
                m_newURL.setTCProperty(urlProperty);
            }
        }
        catch (TCException e)
        {
            String errorMsg = currentRegistry.getString("failToSetURL") + " - " + e.toString();
            MessageBox.post(m_desktop, errorMsg, currentRegistry.getString("error.TITLE"),
                    4);
        }

        TCComponent[] newObject = { m_newURL };
        // The paste command is created through the registry key "pasteCommand" with the new form,
        // the targets and the desktop, and runs modally so the paste finishes before any open
        // command starts.
        PasteCommand pasteCommand = (PasteCommand)currentRegistry.newInstanceForEx("pasteCommand", new Object[] { newObject, m_pasteTargets, m_desktop });
        pasteCommand.setFailBackFlag(true);
        pasteCommand.addPropertyChangeListener(this);
        pasteCommand.executeModal();
        if (m_openOnCreateFlag)
        {
            OpenCommand openCommand = (OpenCommand)currentRegistry.newInstanceForEx("openCommand", new Object[] { m_desktop, m_newURL });
            openCommand.executeModeless();
        }
    }
}
