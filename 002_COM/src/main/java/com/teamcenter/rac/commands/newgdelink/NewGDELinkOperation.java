/*
 * Creates a general design element link of the chosen type, pastes it into the given targets and,
 * when asked, opens it. executeOperation sets a status message and creates the link through the
 * GeneralDesignElementLink type component. If creation fails, it shows an error box, or prints the
 * error when there is no desktop, clears successFlag and rethrows. Otherwise it runs a paste
 * command modally. After that, an abort request only sets an abort status, and without one the new
 * link is opened when the flag is set.
 */
package com.teamcenter.rac.commands.newgdelink;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGDELink;
import com.teamcenter.rac.kernel.TCComponentGDELinkType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NewGDELinkOperation extends AbstractAIFOperation
{

    private String gdeLinkName;
    private String gdeLinkDescription;
    private String gdeLinkType;
    private boolean openOnCreateFlag;
    private InterfaceAIFComponent pasteTargets[];
    private AIFDesktop desktop;
    private Registry registry;
    private boolean successFlag;
    private TCComponentGDELink newGDELink;

    public NewGDELinkOperation(TCSession session, AIFDesktop desktop, String gdeLinkName, String gdeLinkDescription, String gdeLinkType, boolean openOnCreateFlag, InterfaceAIFComponent pasteTargets[])
    {
        // This assignment is overwritten by the constructor argument a few lines below.
        this.openOnCreateFlag = false;
        // Starts true and is cleared only when creation fails, so a run whose paste was aborted
        // still reports success.
        successFlag = true;
        this.desktop = desktop;
        this.gdeLinkName = gdeLinkName;
        this.gdeLinkDescription = gdeLinkDescription;
        this.gdeLinkType = gdeLinkType;
        this.openOnCreateFlag = openOnCreateFlag;
        this.pasteTargets = pasteTargets;
    }

    public TCComponentGDELink getNewGDELink()
    {
        return newGDELink;
    }

    public boolean getSuccessFlag()
    {
        return successFlag;
    }

    public void executeOperation()
        throws Exception
    {
        String s = null;
        // The registry is looked up only here, when the operation runs, and not in the
        // constructor.
        registry = Registry.getRegistry(this);
        getSession().setStatus((new StringBuilder(String.valueOf(registry.getString("creatingNewGDELink")))).append(" ").append(gdeLinkName).append("  ...").toString());
        try
        {
            TCComponentGDELinkType gdelinktype = (TCComponentGDELinkType)((TCSession)getSession()).getTypeComponent("GeneralDesignElementLink");
            // gdeLinkType is the subtype chosen in the dialog; the type component is always looked
            // up under the fixed GeneralDesignElementLink name.
            newGDELink = gdelinktype.createGDELink(gdeLinkName, gdeLinkDescription, gdeLinkType);
        }
        catch(TCException tcexception)
        {
            s = (new StringBuilder(String.valueOf(registry.getString("failToCreate")))).append(" ").append(gdeLinkDescription).append(" - ").append(tcexception.toString()).toString();
            if(desktop != null)
            {
                MessageBox messagebox = new MessageBox(desktop, s, null, registry.getString("error.TITLE"), 1, true);
                messagebox.setVisible(true);
            } else
            {
                System.out.println(s);
            }
            successFlag = false;
            // Rethrowing ends the run before the paste step, so a link that failed to create is
            // never pasted or opened.
            throw tcexception;
        }
        TCComponent atccomponent[] = new TCComponent[1];
        atccomponent[0] = newGDELink;
        // The new link goes into a one-element array for the paste command. pasteTargets is null
        // when the dialog was built from a session.
        PasteCommand pastecommand = (PasteCommand)registry.newInstanceForEx("pasteCommand", new Object[] {
            atccomponent, pasteTargets, desktop
        });
        pastecommand.setFailBackFlag(true);
        pastecommand.addPropertyChangeListener(this);
        pastecommand.executeModal();
        // Abort is checked only after the paste finishes; the created and pasted link is left in
        // place.
        if(isAbortRequested())
        {
            getSession().setStatus(registry.getString("abort"));
        } else
        if(openOnCreateFlag)
        {
            OpenCommand opencommand = (OpenCommand)registry.newInstanceForEx("openCommand", new Object[] {
                desktop, newGDELink
            });
            opencommand.executeModeless();
        }
        // Reached on both the abort and the normal path, but not after a creation failure, which
        // exits through the rethrow.
        getSession().setReadyStatus();
    }
}
