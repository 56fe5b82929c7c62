package com.teamcenter.rac.commands.newform;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

/**
 *  This class is responsible for creating a new TCComponentForm
 ********************************************************************************************
 * The operation has been DEPRECATED.
 ********************************************************************************************
 */
@Deprecated
public class NewFormOperation extends AbstractAIFOperation {
    
    /**
     * Deprecated operation that creates a Form, pastes it onto the targets and optionally opens
     * it.
     */
    protected InterfaceAIFComponent[] pasteTargets;
    protected String formName         ;
    protected String formDescription  ;
    protected String formType         ;
    protected boolean openOnCreateFlag = false;
    /**
     * Stays null if creation fails, so getNewForm returns null after a failed run.
     */
    protected TCComponentForm newForm ;
    protected AIFDesktop desktop;
    /**
     * Starts true and becomes false only when creation throws. A paste that fails or is aborted
     * leaves it true.
     */
    protected boolean successFlag = true;
    protected String relation = null;

    /*
     *  Constructor
     *
     *  @param session 			- the current session
     *  @param desktop 			- the current AIFDesktop
     *  @param formName			- the name of the form
     *  @param formDescription	- the description of the form
     *  @param formType			- the type of the form
     *  @param openOnCreateFlag	- the flag TRUE if the object should be opened, FALSE otherwise
     *  @param pasteTargets		- the list of objects on which a form object will be pasted
     */
    public NewFormOperation(TCSession session, AIFDesktop desktop, String formName,
                            String formDescription, String formType,
			    boolean openOnCreateFlag,
			    InterfaceAIFComponent[] pasteTargets) 
		{
                      // A null relation makes executeOperation build the paste command without a
                      // relation argument.
                      this( session, desktop, formName, formDescription, formType, openOnCreateFlag, pasteTargets, null);
                }

    /*
     *  Constructor
     *
     *  @param session 			- the current session
     *  @param desktop 			- the current AIFDesktop
     *  @param formName			- the name of the form
     *  @param formDescription	- the description of the form
     *  @param formType			- the type of the form
     *  @param openOnCreateFlag	- the flag TRUE if the object should be opened, FALSE otherwise
     *  @param pasteTargets		- the list of objects on which a form object will be pasted
     *  @param relation		- the relation under which this form will be pasted.
     */
    public NewFormOperation(TCSession session, AIFDesktop desktop, String formName,
                            String formDescription, String formType,
			    boolean openOnCreateFlag,
			    InterfaceAIFComponent[] pasteTargets,
                            String relation) 
		{
	// The operation title is the "creatingNewForm" registry text with formName substituted.
	super(Registry.getRegistry(NewFormOperation.class).
				getStringWithSubstitution("creatingNewForm",
                                                          formName));

	this.desktop          = desktop;
	this.formName         = formName;
	this.formDescription  = formDescription;
	this.formType         = formType;
	this.openOnCreateFlag = openOnCreateFlag;
	this.pasteTargets     = pasteTargets;
        this.relation         = relation;
    }

    /*
     *  Returns the created new form
     *
     *  @return the created_form
     */
    public TCComponentForm getNewForm() { return newForm; }

    /*
     *  Returns whether or not the form was successfully created
     *
     *  @return true if the form was created successfully, false if the operation failed
     */
    public boolean getSuccessFlag() { return successFlag;}


    /*
     *  Creates the form, pastes it onto the targets and opens it if requested
     *
     *  @throws Exception
     */
    public void executeOperation() throws Exception {
	Registry reg = Registry.getRegistry(NewFormOperation.class);

	try 
        {
	    // The form is created through the generic "Form" type component. formType is passed as the
	    // type name to create.
	    TCComponentFormType formTypeComp =
		(TCComponentFormType) 
		((TCSession) getSession()).getTypeComponent("Form");

	    newForm =
		
		formTypeComp.create( formName,
				     formDescription,
				     formType);
	} 
	catch ( TCException errorException )
        {
	    String errorMessage =
		reg.getString("failToCreate")+" "+
		formName +" - "+
		errorException.toString();

	    // Without a desktop there is nowhere to show a dialog, so the error is logged with its
	    // exception instead.
	    if (desktop!=null)
	    {
                MessageBox bx =  new MessageBox(desktop, errorMessage,
                        null, reg.getString("error.TITLE"),1,true);
                
                bx.setVisible(true);
	    }
            else
            {
                 Logger.getLogger( NewFormOperation.class ).error( errorMessage , errorException );
            }

	    // Set before rethrowing so getSuccessFlag reports the failure after the exception
	    // propagates.
	    successFlag = false;
	    throw errorException;
	}

	TCComponent[] objects = { newForm };
        
        PasteCommand pc;
        // The argument order must match a constructor of the class registered as "pasteCommand".
        // The relation, when given, goes between the targets and the desktop.
        if (relation == null)
        {
            pc = (PasteCommand) reg.newInstanceForEx("pasteCommand",
                                            new Object[] { objects, pasteTargets, desktop });
        }
        else
        {
            pc = (PasteCommand) reg.newInstanceForEx("pasteCommand",
                                            new Object[] { objects, pasteTargets, relation, desktop });
        }

	pc.setFailBackFlag(true);
	pc.addPropertyChangeListener(this);
	// The paste runs to completion before the open check, so an abort requested during the paste
	// suppresses the open.
	pc.executeModal();

	// Opening is modeless, so this operation finishes without waiting for the opened view.
	if ( (!isAbortRequested()) &&
	     openOnCreateFlag)
        {
	    ( (OpenCommand)
	    	reg.newInstanceForEx("openCommand",
				 new Object[] { desktop, newForm }) ).
							executeModeless();
	}

    }

}
