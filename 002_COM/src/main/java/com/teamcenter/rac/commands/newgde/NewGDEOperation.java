package com.teamcenter.rac.commands.newgde;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDEType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeListener;

/**
 * Creates a GeneralDesignElement, pastes it onto the targets and optionally opens it. It listens
 * to the paste command's property changes.
 */
public class NewGDEOperation extends AbstractAIFOperation implements PropertyChangeListener
{

	private String gdeName, gdeDescription, gdeType;
	private boolean openOnCreateFlag = false;
	private InterfaceAIFComponent[] pasteTargets;
    private AIFDesktop desktop;
    private Registry registry;
    private boolean successFlag = true;
    private TCComponentGDE newGDE;

    /*
     *  Constructor
     *
     *  @param desktop 			- the current AIFDesktop
     *  @param gdeName			- the name of the GDE
     *  @param gdeDescription	- the description of the GDE
     *  @param gdeType			- the type of the GDE
     *  @param openOnCreateFlag	- the flag TRUE if the object should be opened, FALSE otherwise
     *  @param pasteTargets		- the list of objects on which a GDE object will be pasted
     */
    public NewGDEOperation(TCSession session, 
    		AIFDesktop desktop, 
    		String gdeName,
    		String gdeDescription, 
    		String gdeType,
    		boolean openOnCreateFlag,
    		InterfaceAIFComponent[] pasteTargets) 
	{
        this.desktop          = desktop;
        this.gdeName          = gdeName;
        this.gdeDescription   = gdeDescription;
        this.gdeType          = gdeType;
        this.openOnCreateFlag = openOnCreateFlag;
        this.pasteTargets     = pasteTargets;
    }

    /*
     * Returns the created new GDE
     *
     *  @return the created_GDE
     */
    public TCComponentGDE getNewGDE()
    {
        return newGDE;
    }

    /*
     * Returns whether or not the GDE was successfully created
     *
     *  @return true if the GDE was created successfully, false if the operation failed
     */
    public boolean getSuccessFlag()
    {
        return successFlag;
    }


    /*
     *  Creates the GDE, pastes it onto the targets and opens it if requested
     *
     *  @throws Exception
     */
    public void executeOperation() throws Exception
    {
        registry = Registry.getRegistry(this);
        // The status message is set here. setReadyStatus at the end is reached only when creation
        // succeeded and the paste returned.
        getSession().setStatus(registry.getString("creatingNewGDE") + " "+ gdeName + "  ..."); //$NON-NLS-1$
        TCComponentGDEType gdeTypeComp = null;

        try
        {
            // GDE type component looked up by the "GeneralDesignElement" type name. gdeType is
            // passed to createGDE as the subtype.
            gdeTypeComp = (TCComponentGDEType) ((TCSession) getSession()).getTypeComponent("GeneralDesignElement");
            newGDE = gdeTypeComp.createGDE(gdeName, gdeDescription, gdeType);
        }
        catch (TCException errorException)
        {
            String errorMessage = registry.getString("failToCreate")+" "+ gdeName +" - "+ errorException.toString();

            if (desktop!=null)
            {
                MessageBox msgBox =  new MessageBox(desktop, errorMessage, null, registry.getString("error.TITLE"), 1, true);                
                msgBox.setVisible(true);
            }
            else
            {
                // Without a desktop the error goes only to standard output.
                System.out.println(errorMessage);
            }
            // Set before rethrowing so getSuccessFlag reports the failure to the dialog's
            // endOperation.
            successFlag = false;
            throw errorException;
        }

        TCComponent[] objects = { newGDE };

        // The paste command is always built with three arguments. No relation can be chosen here.
        PasteCommand pc = (PasteCommand) registry.newInstanceForEx("pasteCommand" , new Object[] { objects, pasteTargets, desktop });
        pc.setFailBackFlag(true);
        pc.addPropertyChangeListener(this);
        pc.executeModal();

        // An abort during the paste shows the abort status and skips opening the new GDE.
        if (isAbortRequested())
        {
            getSession().setStatus(registry.getString("abort"));
        }
        else
        {
            if (openOnCreateFlag)
            {
            	((OpenCommand)registry.newInstanceForEx("openCommand", new Object[] { desktop, newGDE })).executeModeless();
            }
        }
        getSession().setReadyStatus();
    }


}
