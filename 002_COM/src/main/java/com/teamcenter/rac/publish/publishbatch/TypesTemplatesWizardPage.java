package com.teamcenter.rac.publish.publishbatch;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page where the user binds TC types to templates.
 * When the user clicks the next button, the template names
 * are written to the preference store.
 */
public class TypesTemplatesWizardPage extends PublishBatchWizardPage
{
    TypesTemplatesPageControl typesTemplatesPageControl;

    /**
     * Constructor for an empty page.  Please set name, page title, and page description.
     * 
     */    
    public TypesTemplatesWizardPage(String name,
                                    String pageTitle,
                                    String pageDescription,
                                    ImageDescriptor imageDescriptor,
                                    int pageNumber,
                                    PublishBatchWizard parentWizard)
    {
    	super(name, pageTitle, pageDescription, imageDescriptor, pageNumber, parentWizard);
    }
    
    /**
     * Creates the controls for this page.
     * 
     */
    @Override
    public void createControl(Composite parent)
    {
        // create SWT composite
        Composite composite = new Composite(parent, SWT.NONE);

        // instantiate new TypesTemplatesPageControl
        typesTemplatesPageControl = new TypesTemplatesPageControl(this);
        // load the created controls into the composite
        typesTemplatesPageControl.createControl(composite);
        
        // sets the control for this page
        this.setControl(composite);
    }

    @Override
    public boolean canFlipToNextPage()
    {
    	int itemsSelected = 0;
        int templatesSelected = 0;
        	
    	// Writes the template preference every time the wizard asks whether Next is enabled, which
    	// JFace does on each button update.
    	typesTemplatesPageControl.writeTemplatePreferences();                            
    	
    	// Both this page's own preconditions and the base check must pass.
    	return(preConditionsSatisfiedToEnableNext() && super.canFlipToNextPage());            
    }

    
    @Override
    public boolean preConditionsSatisfiedToEnableNext()
    {    	
    	return(preConditionsToEnableNextOrFinish());
    }

    @Override
    public boolean preConditionsSatisfiedToEnableFinish()
    {
    	return(preConditionsToEnableNextOrFinish());
    }

    private boolean preConditionsToEnableNextOrFinish()
    {
    	// Outside CREATE_UPDATE_PAGES mode this page never blocks Next or Finish.
    	boolean preConditionsSatisfiedToEnableFinish = true;
    	
        // only do this when in create and update mode
        if(typesTemplatesPageControl.getModel().getMode().equals(PublishBatchModel.PUBLISHBATCH_MODE.CREATE_UPDATE_PAGES))        			 
        {
			HashMap templateMap = typesTemplatesPageControl.getModel().getCreateTemplateMap();
			// -1 stands for a missing map, so a null map fails the check like an empty one.
			int numTypesAssociatedToTemplates = -1;
			if(templateMap != null)
				numTypesAssociatedToTemplates = typesTemplatesPageControl.getModel().getCreateTemplateMap().size();
            // At least one type must be bound to a template.
            if(numTypesAssociatedToTemplates < 1)
            	preConditionsSatisfiedToEnableFinish = false;            	  
        }
		return preConditionsSatisfiedToEnableFinish;
    }
}
