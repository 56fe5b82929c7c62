package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.G4MInClassDialog;
import com.teamcenter.rac.classification.common.InterfaceG4MInClassDialogListener;
import com.teamcenter.rac.common.openbyname.OpenByNameDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Adapters for Template page control.
 */
public class TemplatePageAdapters extends PublishBatchAdapter
{
    /**
     * Kept as TemplatePageControl so the inner adapters reach its fields and methods directly.
     */
    TemplatePageControl control;

	/**
	 * Constructor
	 */
	public TemplatePageAdapters(TemplatePageControl control)
	{
		super(control);
		this.control = control;
	}

	/**
	 * Template page does not set its completion state here.
	 */
	protected void setComplete()
	{
	}

    /**
     * Instance of a SelectionListner for CreateFavoritesListAdapter
     * control.
     * 
     * @return the CreateFavoritesListAdapter reference
     */
	public SelectionListener createFavoritesListAdapter() {		
		return this.new CreateFavoritesListAdapter();
	}

    /**
     * Instance of a SelectionListner for RemoveFavoritesItemAdapter
     * control.
     * 
     * @return the RemoveFavoritesItemAdapter reference
     */
	public SelectionListener createRemoveFavoritesItemAdapter() {		
		return this.new RemoveFavoritesItemAdapter();
	}

	/**
	 * Instance of a ModifyListener for TextBoxAdapter
	 * control.
	 * 
	 * @return the TextBoxAdapter reference
	 */
	public ModifyListener createTextBoxAdapter()
	{
		return this.new TextBoxAdapter();
	}

	/**
	 * Instance of a SelectionListner for SearchByNameButtonAdapter
	 * control.
	 * 
	 * @return the SearchByNameButtonAdapter reference
	 */
	public SelectionListener createSearchByNameButtonAdapter(boolean isPage)
	{
		return this.new SearchByNameButtonAdapter(isPage);
	}

	/**
	 * Instance of a SelectionListner for SearchByClassButtonAdapter
	 * control.
	 * 
	 * @return the SearchByClassButtonAdapter reference
	 */
	public SelectionListener createSearchByClassButtonAdapter()
	{
		return this.new SearchByClassButtonAdapter();
	}
	
    /**
     * Instance of a SelectionListner for AddToFavoritesButtonAdapter
     * control.
     * 
     * @return the AddToFavoritesButtonAdapter reference
     */
	public SelectionListener createAddToFavoritesButtonAdapter() {		
		return this.new AddToFavoritesButtonAdapter();
	}
	
	

    /**
     * CreateFavoritesListAdapter.
     */
    final class CreateFavoritesListAdapter extends SelectionAdapter
    {

        /**
         * Default Constructor

         */
        public CreateFavoritesListAdapter()
        {
        }
        
        /**
         * Choosing a favorite only fills in the template name; the favorites list itself is left
         * unchanged.
         */
        @Override
        public void widgetSelected(SelectionEvent event)
        {
        	// get current selection index and selected favorites text
        	List list = (List)event.getSource();    
        	int sel = list.getSelectionIndex();
        	String text = list.getItem(sel);    
            control.setTemplateName(text);
        }

    }
    
    
    /**
     * RemoveFavoritesItemAdapter.
     */
    final class RemoveFavoritesItemAdapter extends SelectionAdapter
    {

        /**
         * Default Constructor

         */
        public RemoveFavoritesItemAdapter()
        {
        }
        
        @Override
        public void widgetSelected(SelectionEvent event)
        {
        	// get current selection index and remove from list
        	int sel = control.favoritesList.getSelectionIndex();   
        	// -1 means no favorite is selected, so nothing is removed.
        	if (sel != -1)
        		control.favoritesList.remove(sel);        
        }

    }
    
    /**
     * AddToFavoritesButtonAdapter.
     */
    final class AddToFavoritesButtonAdapter extends SelectionAdapter
    {

        /**
         * Default Constructor

         */
        public AddToFavoritesButtonAdapter()
        {
        }
        
        @Override
        public void widgetSelected(SelectionEvent event)
        {
        	control.addToFavoritesList();
        }

    }
    
    
    /**
     * TextBoxAdapter.
     */
    final class TextBoxAdapter extends SelectionAdapter implements ModifyListener
    {

        /**
         * Default Constructor

         */
        public TextBoxAdapter()
        {
        }

    /**
     * Enter in the box sets the model template name, but only when the control is a
     * CreatePortfolioPageControl; any other control ignores the text box.
     */
    public void widgetDefaultSelected(SelectionEvent event)
        {
			Text textBox = (Text)event.getSource();

			if(getControl() instanceof CreatePortfolioPageControl)
			    ((CreatePortfolioPageControl)getControl()).setModelTemplateName(textBox.getText());
        }

    /**
     * Runs on every edit, so the model name follows the box as it is typed, not only on Enter.
     */
    public void modifyText(ModifyEvent event)
        {
			Text textBox = (Text)event.getSource();

			if(getControl() instanceof CreatePortfolioPageControl)
			    ((CreatePortfolioPageControl)getControl()).setModelTemplateName(textBox.getText());
        }
    }

    /**
     * SearchByNameButtonAdapter.
     */
    final class SearchByNameButtonAdapter extends SelectionAdapter
    {
		/**
		 * True and false pick which of the two name strings is passed to the open-by-name dialog.
		 */
		private boolean isPage;

		/**
		 * Constructor
		 */
        public SearchByNameButtonAdapter(boolean isPage)
        {
        	this.isPage = isPage;
        }

        @Override
        public void widgetSelected(SelectionEvent event)
        
        {
			Shell shell = new Shell(control.thePage.getWizard().getShell(),
			        SWT.DIALOG_TRIM | SWT.RESIZE
			                | SWT.APPLICATION_MODAL);
			// SWT.APPLICATION_MODAL opens window as a modal dialog.
			int style = SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL;

			String title = null;

			if (isPage)
				title = "TCPublishingPage";
			else
				title = "TCPublishingTechnicalPortfolio";

			OpenByNameDialog dialog = new OpenByNameDialog(shell, control.thePage.getWizard()
			        .getSession(), title, style);
			dialog.open();

			// Only the first result is used, and only when it is a dataset; any other choice
			// leaves the template name unchanged.
			Object[] objs = dialog.getResult();
			shell.dispose();

			// check the selected item
			if (objs != null)
				if (objs[0] instanceof TCComponent)
				{
					TCComponent component = (TCComponent) objs[0];
					if (component instanceof TCComponentDataset)
					{
						TCComponentDataset dataset = (TCComponentDataset) component;
						String templateName = dataset.toString();
						// Add to control
				        control.setTemplateName(templateName);
					}
				}
        }
    }

  /**
   * SearchByClassButtonAdapter.
   */
	final class SearchByClassButtonAdapter extends SelectionAdapter 
				implements InterfaceG4MInClassDialogListener 
	{

			/**
			 * Created on the first click and reused by later clicks, so the class search keeps its
			 * state between openings.
			 */
			G4MInClassDialog findDialog;

		/**
		 * Default Constructor
		 */
		public SearchByClassButtonAdapter()
		{
		}

		@Override
		public void widgetSelected(SelectionEvent event) 
		{
			AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();

		      // Open up shell to put the in class dialog on.
			Shell shell = new Shell(control.thePage.getWizard().getShell(),
					SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);

			if (findDialog == null)
				findDialog = new G4MInClassDialog(app);

			// Registered on every click and removed only when a non-null selection arrives.
			findDialog.addG4MInClassDialogListener(this);
			findDialog.setVisible(true);

			// Create composite object we will place our swing object in.
			Composite composite = new Composite(shell, SWT.EMBEDDED);
			// SWT_AWT.new_Frame needs a composite created with SWT.EMBEDDED. The 400x400 bounds
			// sit inside the 500x500 shell sized below.
			composite.setBounds(20, 20, 400, 400);
			GridLayout gl = new GridLayout();
			composite.setLayout(gl);

			// bring swing component into swt component
			SWT_AWT.new_Frame(composite).add(findDialog);

			shell.setText(control.thePage.getWizard().getRegistry().getString(
					"addTemplateSearchClassButton.LABEL"));
			shell.setSize(500, 500);
			shell.open();

		}

		public void inClassDialogInstanceSelected(
				AIFComponentContext[] selectedObjects,
				G4MInClassDialog classDialogInstance) {

			// A null selection returns before the listener is removed, so the dialog keeps
			// notifying this adapter.
			if (selectedObjects == null)
				return;

			// Clean up the listeners
			removeInClassDialogListeners();

			String newDatasetName = null;
			InterfaceAIFComponent comp = null;
			// The component to go search for then place into create page
 	        comp = selectedObjects[0].getComponent();
			// Only datasets are accepted; selecting anything else keeps the current template name.
			if (comp != null
					&& comp instanceof TCComponentDataset) 
			{
				// Get a new dataset name...
				newDatasetName = comp.toString();
				System.out.println("Select Comp=" + newDatasetName);

				// Set the the name of the new dataset or portfolio
				control.setTemplateName(newDatasetName);
			}
		}

		/**
		 * Removes the listener for find by dialog when it's done
		 */
		private void removeInClassDialogListeners() {
			// findDialog is non-null here, because widgetSelected creates it before registering
			// this listener.
			findDialog.removeG4MInClassDialogListener(this);
		}

	}
 
 
}
