package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Adapters for Types Templates page control.
 */
public class TypesTemplatesPageAdapters extends PublishBatchAdapter
{
	/**
	 * Constructor
	 */
	public TypesTemplatesPageAdapters(TypesTemplatesPageControl control)
	{
		super(control);
		// The page is marked complete from construction, before any type is bound. Whether Next or
		// Finish is allowed is decided by the wizard page's precondition checks.
		setComplete();
	}
	
	public void setComplete()
	{
		// Always true. Bind and clear call this again, but it never marks the page incomplete.
		this.getControl().thePage.setPageComplete(true);
	}

	/**
	 * Get he Types templates page control
	 * 
	 * @return TypesTemplatesPageControl  
	 */
	public TypesTemplatesPageControl getControl()
	{
	    return (TypesTemplatesPageControl)super.getControl();
	}
	
    /**
     * Instance of a SelectionListner for Bind Template button control.
     * 
     * @return the reference to the BindTemplateButtonAdapter
     */
	public BindTemplateButtonAdapter createBindTemplateButtonAdapter()
    {
		return this.new BindTemplateButtonAdapter();
    }

    /**
     * Instance of a SelectionListner for the Add Template button control.
     * 
     * @return the reference to the AddTemplateButtonAdapter
     */
	public AddTemplateButtonAdapter createAddTemplateButtonAdapter()
    {
		return this.new AddTemplateButtonAdapter();
    }

    /**
     * Instance of a SelectionListner for the Template radio button control.
     * 
     * @return the reference to the TemplateSelectedButtonAdapter
     */
	public TemplateSelectedButtonAdapter createTemplateSelectedButtonAdapter()
    {
		return this.new TemplateSelectedButtonAdapter();
    }

    /**
     * Instance of a SelectionListner for the class type tree.
     * 
     * @return the reference to the ClassTypeTreeAdapter
     */
	public ClassTypeTreeAdapter classTypeTreeAdapter()
    {
		return this.new ClassTypeTreeAdapter();
    }

    /**
     * Instance of a SelectionListner for the Create Dataset Name Text Box button control.
     * 
     * @return the reference to the TemplateNameTextBoxAdapter
     */
	public TemplateNameTextBoxAdapter createTemplateNameTextBoxAdapter()
    {
		return this.new TemplateNameTextBoxAdapter();
    }

	/**
	 * Create the Add Template dbutton
	 * 
	 */
    final class AddTemplateButtonAdapter extends SelectionAdapter
    {

        /**
         * Default Constructor
         */
        public AddTemplateButtonAdapter()
        {
        }

        @Override
        public void widgetSelected(SelectionEvent event)
        {
        	// open up a dialog for adding a template
        	AddTemplateDialogPage addTemplateDialog = new AddTemplateDialogPage(event.display.getActiveShell(),
        														TypesTemplatesPageAdapters.this);
        	// The dialog is parented to whichever shell is active at click time. The outer adapter
        	// set is passed, not this inner adapter.
        	addTemplateDialog.createControl(event.display.getActiveShell());
        }
    }

    /**
     * BindTemplateButtonAdapter.
     */
    final class BindTemplateButtonAdapter extends SelectionAdapter
    {
		/**
         * Default Constructor
         */
        public BindTemplateButtonAdapter()
        {
        }
        
        @Override
        public void widgetSelected(SelectionEvent event)
        {
        	// find the selected template name
        	TreeItem treeItems[] = getControl().tree.getSelection();    
        	
        	// A radio group allows one selection, so the first selected button is the template. If
        	// none is selected, templateName stays null and null is bound for each item.
        	int size = getControl().templateButtons.size();
        	String templateName = null;
        	for(int x = 0; x < size; x++)
        	{
        		// look fot the selected template button
        		if(getControl().templateButtons.get(x).getSelection())
        		{ 
        			templateName = getControl().templateButtons.get(x).getText();
        			break;
        		}   
        	}
        	
        	// add the selected template names to the model
        	for(int j = 0; j < treeItems.length; j++)
    		{
        		TreeItem item = treeItems[j];      	
        		// Each selected tree item, class or type, is bound by its display text. With
        		// several items selected, all get the same template.
        		getModel().addToCreateTemplateMap(item.getText(), templateName);         			
        	}        	
        	
        	setComplete();
        }
    }
    
    
    /**
     * ClassTypeTreeAdapter.
     */
    final class ClassTypeTreeAdapter extends SelectionAdapter
    {
    	/**
    	 * Template buttons are built on the first tree selection only. Building them again would
    	 * add a second set of buttons and extend every item's flag vector again.
    	 */
    	boolean controlsCreated = false;
        /**
         * Default Constructor
         */
        public ClassTypeTreeAdapter()
        {
        }
        
        @Override
        public void widgetSelected(SelectionEvent event)
        {
            // when the type tree is selected, create all the template buttons
            if(!controlsCreated)
            {
                getControl().createTemplatesGroupControls();
                controlsCreated = true;
            }
               
        	TreeItem item = (TreeItem) event.item;        		
            // Restores the radio states saved for the item just selected.
            getControl().checkTemplates(item);
        }
    }
    

    /**
     * TemplateSelectedButtonAdapter.
     */
    final class TemplateSelectedButtonAdapter extends SelectionAdapter
    {
        /**
         * Default Constructor
         */
        public TemplateSelectedButtonAdapter()
        {
        }
        
        @Override
        public void widgetSelected(SelectionEvent event)
        {        	
        	// get source info, and forward to control to take appropriate action
            Button button  = (Button) event.getSource();
            // The button's position in templateButtons is the index of its flag in each tree
            // item's vector. A radio button fires this when selected and when deselected, so both
            // the old and the new choice are recorded.
            int index = getControl().templateButtons.indexOf(button);
            getControl().setClassTemplateButtons(index, button.getSelection());
        }
    }
    
    /**
     * TemplateNameTextBoxAdapter.
     */
    final class TemplateNameTextBoxAdapter extends SelectionAdapter implements ModifyListener
    {

        /**
         * Default Constructor
         */
        public TemplateNameTextBoxAdapter()
        {
        }

		public void widgetDefaultSelected(SelectionEvent event)
        {
			Text textBox = (Text)event.getSource();
			// Enter and every edit store the same name in the model.
			getModel().setCreateDatasetName(textBox.getText());
        }
		
		public void modifyText(ModifyEvent event)
        {
			Text textBox = (Text)event.getSource();
			getModel().setCreateDatasetName(textBox.getText());
        }
    }
}
