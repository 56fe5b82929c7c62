/*
 * Wires the create-portfolio page's widgets to the shared batch model and keeps the wizard page's
 * completeness in step with it. The two text adapters copy the portfolio name and description into
 * the model. Two check-button adapters flip the portInfoRequired and templateInfoRequired flags
 * and enable controls to match. After any change that can affect completeness, setComplete
 * recomputes it from the model's name and template values.
 */
package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * This adapters for the CreatePortfolioPageControls
 * 
 */
public class CreatePortfolioPageAdapters extends PublishBatchAdapter
{
	
	/**
	 * Set only by the generate-portfolio check button; when true, a null portfolio name keeps the
	 * page incomplete.
	 */
	boolean portInfoRequired = false;
	
	/**
	 * Set only by the use-template check button; when true, a null template name keeps the page
	 * incomplete.
	 */
	boolean templateInfoRequired = false;
	
	CreatePortfolioPageControl control;
	
	public CreatePortfolioPageAdapters(CreatePortfolioPageControl control)
	{
		
		super(control);
		
		this.control = control;
		
		// Both flags are still false here, so the first call marks the page complete.
		setComplete();
	}
	
	/**
	 * Public entry point for callers outside this class, since setComplete itself is protected.
	 */
	public void setCompleteDelegate() {
		setComplete();
	}

	protected void setComplete() {

		// Values come from the model rather than the widgets, and only null counts as missing; the
		// checks below do not test length, so an empty string passes.
		String templateName = this.getModel().getPortfolioTemplateName();
		String portName = this.getModel().getPortfolioName();
		
		// The four branches cover every flag combination, so each call sets completeness. Example:
		// port required, template not, name "A", template null gives true.
		if (portInfoRequired == true && templateInfoRequired == true)		
		{
			if (templateName == null || portName == null)
			{				
				control.thePage.setPageComplete(false);
			}
			else
			{
				control.thePage.setPageComplete(true);
			}
		}
		
		else if (portInfoRequired == true && templateInfoRequired == false)
		{
			if (portName == null)
			{				
				control.thePage.setPageComplete(false);
			}
			else
			{
				control.thePage.setPageComplete(true);
			}
			
		}

		else if (portInfoRequired == false && templateInfoRequired == true)
		{
			if (templateName == null)
			{
				control.thePage.setPageComplete(false);
			}
			else
			{
				control.thePage.setPageComplete(true);
			}
		}
		else if (portInfoRequired == false && templateInfoRequired == false)
		{
			control.thePage.setPageComplete(true);
		}

		return;
	}
	
	
	/**
	 * Returns an instance of CreateGeneratePortfolioButtonAdapter. 
	 */
	public CreateGeneratePortfolioButtonAdapter generatePortfolioButtonAdapter(){
		  
		return new CreateGeneratePortfolioButtonAdapter();
	}
	
	/**
	 * This adapter toggles whether portfolio information is required and enables the controls accordingly.
	 */
	final class CreateGeneratePortfolioButtonAdapter extends SelectionAdapter
	{
		
		public CreateGeneratePortfolioButtonAdapter(){}
		
		public void widgetSelected(SelectionEvent we)
		{
			
			Object b = we.getSource();

	        // The button's checked state decides both the enabled controls and the portfolio flag;
	        // the page is re-evaluated afterwards so toggling off can restore completeness.
	        if(((Button) b).getSelection())
	        {
	            control.enableControls(true, false);
	            
	            CreatePortfolioPageAdapters.this.portInfoRequired = true;
	        }
	        else
	        {
	            control.enableControls(false, false);
	            
	            CreatePortfolioPageAdapters.this.portInfoRequired = false;
	        }	        
	        
	        setComplete();
		    
		    return;

		}

		public void widgetDefaultSelected(SelectionEvent we)
		{

			// Default selection is accepted but changes nothing.
			Object b = we.getSource();

			return;
		}

	}
    
	/**
	 * Returns an instance of PortfolioNameTextBoxAdapter. 
	 */
	public PortfolioNameTextBoxAdapter createPortfolioNameTextBoxAdapter() {

        return new PortfolioNameTextBoxAdapter();
	}
	
	/**
	 * This class is used to handle an action event on the name text box and set the name in the model.
	 */
    final class PortfolioNameTextBoxAdapter extends SelectionAdapter implements ModifyListener
    {
    	
        public PortfolioNameTextBoxAdapter(){}
        
        /**
         * Pressing Enter and each keystroke (modifyText) both store the name and recheck
         * completeness, so the page state tracks typing.
         */
        public void widgetDefaultSelected(SelectionEvent we)
        {
        	
            Object b = we.getSource();
            Text text = ((Text) b);
            String str = text.getText();
            getModel().setPortfolioName(str);
            
            setComplete();
            
            return;
        }
        
        public void modifyText(ModifyEvent me)
        {
            Object b = me.getSource();
            Text text = ((Text) b);
            String str = text.getText();
            getModel().setPortfolioName(str);
            
            setComplete();
         
            
            return;
        }
    }
	
	/**
	 * Returns instance of PortfolioDescTextBoxAdapter. 
	 */
	public PortfolioDescTextBoxAdapter createPortfolioDescTextBoxAdapter() {

        return new PortfolioDescTextBoxAdapter();
	}
	
	/**
	 * This adapter is used to handle an action event on the description text box and set the description in the model.
	 */
    final class PortfolioDescTextBoxAdapter extends SelectionAdapter implements ModifyListener
    {
    	
        public PortfolioDescTextBoxAdapter(){}
        
        /**
         * The description never affects completeness, so neither handler calls setComplete.
         */
        public void widgetDefaultSelected(SelectionEvent we)
        {
        	
            Object b = we.getSource();
            Text text = ((Text) b);
            String str = text.getText();
            getModel().setPortfolioDesc(str);
            
            return;
        }
        
        public void modifyText(ModifyEvent me)
        {
            Object b = me.getSource();
            Text text = ((Text) b);
            String str = text.getText();
            getModel().setPortfolioDesc(str);
            
            return;
        }
    }
    
	/**
	 * Returns an instance of UseTemplateButtonAdapter. 
	 */
	public UseTemplateButtonAdapter createUseTemplateButtonAdapter() {

		return new UseTemplateButtonAdapter();
	}
	
	/**
	 * This adapter toggles whether template information is required and enables the controls accordingly.
	 */
    final class UseTemplateButtonAdapter extends SelectionAdapter
    {
    	
        public UseTemplateButtonAdapter(){}
        
        public void widgetSelected(SelectionEvent we)
        {
            
        	Object b = we.getSource();
            
        	// The first argument is true in both cases here, unlike in the portfolio toggle. The
        	// two flags are independent, so a template can be required while the portfolio name is
        	// not.
        	if(((Button) b).getSelection())
            {
                control.enableControls(true, true);
                
                CreatePortfolioPageAdapters.this.templateInfoRequired = true;
            }
            else
            {
                control.enableControls(true, false);
                
                CreatePortfolioPageAdapters.this.templateInfoRequired = false;
            }
        	
        	setComplete();
            
            return;
        
        }
   }
}
