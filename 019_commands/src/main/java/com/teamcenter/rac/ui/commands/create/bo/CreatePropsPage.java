package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.providers.CreateRenderingContentProvider;
import com.teamcenter.rac.ui.commands.providers.CreateRenderingLabelProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.IPageComplete;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Displays the properties and related information when you add a node.
 * 
 */

public class CreatePropsPage extends BaseExternalWizardPage implements
		Listener, ICreateInputProvider,
		org.eclipse.jface.util.IPropertyChangeListener {
	private static final Logger logger = Logger
			.getLogger(CreatePropsPage.class);

	// viewer to do all the work.
	protected StylesheetRenderingViewer ssViewer;
	// definition object.
	protected IBOCreateDefinition createDef;
	// original description set.
	protected String originalDesc;
	/**
	 * While true, isPageComplete reports false; it stays true from the end of createPropsPanel
	 * until postLoadPage finishes.
	 */
	protected boolean loading = false;

	private List<ICreateInstanceInput> m_inputs;

	protected CreateRenderingContentProvider contentProvider;
	/**
	 * Property names removed from the page of a compound object's master form.
	 */
	public static final String[] filterList = { "object_name", "object_desc" };

	/**
	 * Constructor for page.
	 *
	 * @param pageName
	 *            the name for the page.
	 * @param title
	 *            the title for the page.
	 * @param description
	 *            the description for the page.
	 * @param imageDesc
	 *            the image for the page.
	 * @param pageId
	 *            the page ID for the page.
	 */
	public CreatePropsPage(String pageName, String title, String description,
			ImageDescriptor imageDesc, int pageId) {
		super(pageName, title, description, imageDesc, pageId);
		originalDesc = description;
	}

	/**
	 * Constructor for page.
	 * 
	 * @param pageName
	 *            the name for the page.
	 * @param title
	 *            the title for the page.
	 * @param description
	 *            the description for the page.
	 * @param icon
	 *            the icon for the page.
	 * @param pageId
	 *            the page ID for the page.
	 */
	public CreatePropsPage(String pageName, String title, String description,
			String icon, int pageId) {
		// The image is resolved after super because it comes from the bundle by path; a null or
		// empty icon leaves the page with no image.
		super(pageName, title, description, null, pageId);
		originalDesc = description;
		ImageDescriptor imageDesc = null;
		if (icon != null && icon.length() > 0) {
			imageDesc = AbstractUIPlugin.imageDescriptorFromPlugin(
					RACUICommandsActivator.getBundleID(), icon);
		}
		setImageDescriptor(imageDesc);
	}

	/**
	 * The method creates the controls for the page.It builds the pane which
	 * holds the properties panel and other additional panels.
	 * @param composite 
	 *            Composite
	 * 
	 */
	@Override
	public void createControl(Composite composite) {
		// 0 margin layout
		composite.setLayout(SWTUIUtilities.tightGridLayout(1));

		// build the viewer
		ssViewer = new StylesheetRenderingViewer(composite, true, true) {
			@Override
			public void postActivePage() {
				// The viewer calls this once a page has been rendered, so listeners and defaults
				// are applied only after the beans exist.
				postLoadPage();
			}
		};

		contentProvider = new CreateRenderingContentProvider();
		ssViewer.setContentProvider(contentProvider);
		ssViewer.setFormProvider(new StylesheetRenderingFormProvider());
		ssViewer.setLabelProvider(new CreateRenderingLabelProvider());
		ssViewer.setTheScrollBar();
		setControl(ssViewer.getControl());
		((NewBOWizard) this.getWizard()).addPropertyChangeListener(this);
		// setInput may run before the controls exist; without a definition the panel is built
		// later by the "SelectedType" event.
		if (createDef != null) {
			createPropsPanel();
		}
	}

	/**
	 * Set input object - the type create definition
	 *
	 * @param createDefinition
	 *            the create definition.
	 */
	public void setInput(IBOCreateDefinition createDefinition) {
		this.createDef = createDefinition;
	}

	/**
	 * Create the properties panel.
	 */
	protected void createPropsPanel() {
		setName("CreatePropsPage-" + createDef.getTypeName()); //$NON-NLS-1$

		loading = false;
		IWizardContainer container = this.getContainer();
		if (container != null) {
			container.updateButtons();
		}

		// set the input
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// setInput may only be called while the UI widgets
					// still exist
					if (!ssViewer.getControl().isDisposed()) {

						ssViewer.setInput(createDef);
						ssViewer.setUpdateNeeded(true);
						ssViewer.refresh(0);

					}
				} catch (Exception ex) {

					logger.error(ex.getLocalizedMessage(), ex);

				}
			}
		});

		// Keeps the page incomplete until postLoadPage clears the flag.
		loading = true;
		if (container != null) {
			container.updateButtons();
		}
	}

	/**
	 * Rendering type 1 adds a page per secondary definition, with ordinals from 300. Any other
	 * type splits extra viewer pages into their own pages. Example: with ordinal 100 and three
	 * viewer pages, pages at 110 and 120 load viewer pages 1 and 2, and page 0 stays here.
	 */
	private void populateSecondObjectPages() {
		NewBOWizard wizard = (NewBOWizard) this.getWizard();
		SortedSet<IWizardPage> pageSet = wizard
				.getCreatePropertiesPageList(createDef.getTypeName());

		if (contentProvider.getRenderingType() == 1) {
			if (pageSet == null) {
				pageSet = new TreeSet<IWizardPage>();
				pageSet.add(this);
			} else {
				pageSet.add(this);
			}
			processSecondaryObjects(createDef, pageSet, 300);
			wizard.setCreatePropertiesPageList(createDef.getTypeName(), pageSet);
		} else {
			// The set is rebuilt with this page added first, then any pages already stored for the
			// type.
			SortedSet<IWizardPage> existingPages = pageSet;
			pageSet = new TreeSet<IWizardPage>();
			pageSet.add(this);
			if (existingPages != null) {
				pageSet.addAll(existingPages);
			}
			List pages = ssViewer.getPages();
			if (pages != null && pages.size() > 1) {
				String pageID = "CreatePropsPage"; //$NON-NLS-1$
				String pageName = com.teamcenter.rac.ui.commands.Messages
						.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
				String pageMessage = com.teamcenter.rac.ui.commands.Messages
						.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
				ImageDescriptor imageDescriptor = null;
				if (this.getImage() != null) {
					imageDescriptor = ImageDescriptor.createFromImage(this
							.getImage());
				}
				int ordinal = this.getOrdinal() + 10;
				for (int i = 1; i < pages.size(); i++) {
					SecondObjectCreatePropsPage tempPage = new SecondObjectCreatePropsPage(
							pageID, pageName, pageMessage, imageDescriptor,
							ordinal);
					tempPage.setInput(createDef);
					tempPage.setLoadPageNumber(i);
					wizard.addPage(tempPage);
					pageSet.add(tempPage);
					ordinal = ordinal + 10;
				}
			}
			wizard.setCreatePropertiesPageList(createDef.getTypeName(), pageSet);

		}
		this.getContainer().updateButtons();		
	}

	/**
	 * Walks the definition tree depth first and returns the last ordinal used. Example: from 300,
	 * the first secondary gets 307, its child 314, and the next sibling 321. Dataset types and all
	 * their secondaries are skipped. The root definition gets no page here because it is shown by
	 * this page.
	 */
	protected int processSecondaryObjects(IBOCreateDefinition createDefinition,
			SortedSet<IWizardPage> pageSet, int ordinal) {
		if (!(createDefinition.getTypeComponent() instanceof TCComponentDatasetType)) {
			NewBOWizard wizard = (NewBOWizard) this.getWizard();
			// Create Page
			if (createDefinition != createDef) {
				
				/**
				 * filter the filter list property for compound object primary masterForm rendering.
				 */
				List<BOCreatePropertyDescriptor> createPropertyDescriptors = createDefinition.getCreatePropertyDescriptors();
				List<BOCreatePropertyDescriptor> filteredPropertyDescriptors  = filterForMasterForms(createDefinition, createPropertyDescriptors);
				
				// No page is added when filtering leaves nothing to show.
				if (!filteredPropertyDescriptors.isEmpty()){
					String pageID = "CreatePropsPage-" + createDefinition.getContext(); //$NON-NLS-1$
					String pageName = com.teamcenter.rac.ui.commands.Messages
							.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
					String pageMessage = com.teamcenter.rac.ui.commands.Messages
							.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
					ImageDescriptor imageDescriptor = null;
					if (this.getImage() != null) {
						imageDescriptor = ImageDescriptor.createFromImage(this
								.getImage());
					}
					SecondObjectCreatePropsPage tempPage = new SecondObjectCreatePropsPage(
							pageID, pageName, pageMessage, imageDescriptor,
							ordinal);
					tempPage.setInput(createDefinition);
					wizard.addPage(tempPage);
					pageSet.add(tempPage);
				}
			}
			// drill down into secondary objects
			Map<String, List<IBOCreateDefinition>> secondaryMap = createDefinition
					.getSecondaryCreateDefinitions();
			if (secondaryMap != null && !secondaryMap.isEmpty()) {
				Iterator<List<IBOCreateDefinition>> iterator = secondaryMap
						.values().iterator();
				while (iterator.hasNext()) {
					List<IBOCreateDefinition> tempList = iterator.next();

					// Only the first definition of each list is followed; get(0) throws on an
					// empty list.
					IBOCreateDefinition tempDef = tempList.get(0);
					ordinal = processSecondaryObjects(tempDef, pageSet,
							ordinal + 7);
				}
			}
		}
		return ordinal;
	}

    /**
     * Removes the filter list properties from the descriptors of a compound
     * object's master form; other definitions are returned unchanged.
     */
    private List<BOCreatePropertyDescriptor> filterForMasterForms(IBOCreateDefinition createDefinition,
    		List<BOCreatePropertyDescriptor>  createPropertyDescriptors) {
		// Only a compound object's master form is filtered; any other definition gets the same
		// list instance back.
		boolean isCompound = createDefinition.isCompoundObject();
		
		boolean isMasterForm = false;
		try {
			// If the type check throws, the definition is treated as not a form and is left
			// unfiltered.
			isMasterForm= createDefinition.getTypeComponent().isTypeOf("Form");
		} catch (TCException e) {
		}
		
		
		List<BOCreatePropertyDescriptor> filteredPropertyDescriptors ; ;
		if (isCompound && isMasterForm) {
			filteredPropertyDescriptors = new ArrayList<BOCreatePropertyDescriptor>();
			for (BOCreatePropertyDescriptor bocpd : createPropertyDescriptors){
				if (!Utilities.contains(bocpd.getPropertyDescriptor().getName(), filterList)){	
					filteredPropertyDescriptors.add(bocpd);
				}
			}
		}else{
			filteredPropertyDescriptors = createPropertyDescriptors;
		}
		return filteredPropertyDescriptors;
	}
	/**
	 * add the action listener.
	 */
	protected void addListeners() {
		// Create listener to attach to all the beans which will
		// update the description for the wizardPage with the information
		// given for the bean.
		if (ssViewer != null) {
			List list = ssViewer.getPropBeanList();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				final AbstractPropertyBean bean = (AbstractPropertyBean) iter
						.next();
				Control control = bean.getControl();
				if (control != null && !control.isDisposed()) {
					// Focus and modify events show the bean's description as the page message, or
					// the original description when the bean has none. Selection, key and modify
					// events refresh the buttons.
					class IC_UpdatePageMessageListener implements Listener {
						@Override
						public void handleEvent(Event e) {
							if (e.type == SWT.FocusIn
									|| e.type == SWT.Modify) {
								if (bean.getDescription() != null) {

									setErrorMessage(null);
                                    setMessage(bean.getDescription(), IMessageProvider.INFORMATION);						


								} else {
									setErrorMessage(null);
									setMessage(originalDesc);

								}
							}
							if (e.type == SWT.Selection
									|| e.type == SWT.KeyUp
									|| e.type == SWT.Modify) {
								CreatePropsPage.this.getWizard().getContainer()
										.updateButtons();
							}
						}
					}

					IC_UpdatePageMessageListener listener = new IC_UpdatePageMessageListener();
					control.addListener(SWT.FocusIn, listener);
					control.addListener(SWT.FocusOut, listener);
					control.addListener(SWT.Modify, listener);
					// Key and selection events also reach handleEvent below, which re-checks
					// completeness.
					control.addListener(SWT.KeyUp, this);
					control.addListener(SWT.Selection, this);
					if (control instanceof SWTComboBox) {
						((SWTComboBox) control).addActionListener(SWT.Selection,
								this);
						((SWTComboBox) control).addActionListener(
								SWT.KeyUp, this);
					}
				}
				// Bean dirty or "BEANMODIFIED" events reach propertyChange.
				bean.addPropertyChangeListener(this);
			}
		}
	}

	/**
	 *  
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 * @param e
	 *            org.eclipse.swt.widgets.event
	 */
	@Override
	public void handleEvent(Event e) {
		// The result is ignored; the call is made for its side effect of passing the filled
		// required fields to the wizard.
		isPageComplete();
		this.getWizard().getContainer().updateButtons();

	}

	/**
	 * Check if page is complete.
	 *  
	 */
	@Override
	public boolean isPageComplete() {

		// Next and Finish stay disabled while the page is loading.
		if (this.loading) {
			return false;
		}
		boolean valid = true;
		boolean hasInvalidBeans = false;
		boolean hasUnfilledReqBeans = false;

		// With no viewer or no input, the page counts as complete.
		if (ssViewer == null) {
			return valid;
		}

		if (ssViewer.getInput() == null) {
			return valid;
		}

		// Passed to the wizard before validation so it can track required fields across pages; it
		// may be null.
		List<String> filledjRequiredfields = getFilledReqFields();

		((NewBOWizard) this.getWizard())
				.updateUnfilledRequiredFields(filledjRequiredfields);

		List<String> unfilledRequiredFields = getUnfilledReqFields();

		List<AbstractPropertyBean> invalidFilledFields = ssViewer
				.getInvalidFilledProperties();
		// treat required field validation
		if (unfilledRequiredFields != null && !unfilledRequiredFields.isEmpty()) {
			hasUnfilledReqBeans = true;
		}

		// treat invalid filled properties validation
		if (invalidFilledFields != null && !invalidFilledFields.isEmpty()) {
			hasInvalidBeans = true;
		}

		if (hasUnfilledReqBeans || hasInvalidBeans) {
			return false;
		}

		// validate custom panels - invalid object names for example
		List<ICustomPanel> panels = ssViewer.getCustomPanels();
		if (panels != null && !panels.isEmpty()) {
			for (ICustomPanel iCustomPanel : panels) {
				// Panels that don't adapt to IPageComplete never block completion.
				IPageComplete complete = (IPageComplete) AdapterUtil
						.getAdapter(iCustomPanel, IPageComplete.class);
				if (complete != null) {
					if (!complete.isPageComplete()) {
						return false;
					}
				}
			}
		}

		return valid;
	}

	/**
	 * Get the list of unfilled beans.
	 * 
	 * @return List - list of properties of the unfilled beans.
	 */
	protected List<String> getUnfilledReqFields() {

		// ask viewer

		if (ssViewer == null) {
			// Returns null, not an empty list, when there is no viewer, no input or no bean list;
			// callers check for null.
			return null;
		}

		if (ssViewer.getInput() == null) {
			return null;
		}

		List<AbstractPropertyBean> unfilledBeans = ssViewer
				.getUnfilledReqFields();

		if (unfilledBeans == null) {
			return null;
		}

		List<String> propertyList = new ArrayList<String>();

		for (AbstractPropertyBean bean : unfilledBeans) {
			propertyList.add(bean.getProperty());
		}

		return propertyList;
	}

	/**
	 * Get the list of filled beans.
	 * 
	 * @return List - list of properties of the filled beans.
	 */
	protected List<String> getFilledReqFields() {

		// ask viewer

		if (ssViewer == null) {
			return null;
		}

		if (ssViewer.getInput() == null) {
			return null;
		}

		List<AbstractPropertyBean> filledBeans = ssViewer.getFilledReqFields();

		if (filledBeans == null) {
			return null;
		}

		List<String> propertyList = new ArrayList<String>();

		for (AbstractPropertyBean bean : filledBeans) {
			propertyList.add(bean.getProperty());
		}

		return propertyList;

	}

	/**
	 * Get list of the create inputs that should be used in creating the
	 * instance.
	 * 
	 * @return List a list of create inputs
	 */
	@Override
	public List<ICreateInstanceInput> getCreateInputs() {
		// Null until createControl has built the viewer.
		List<ICreateInstanceInput> list = null;
		if (ssViewer != null) {
			list = ssViewer.getCreateInputs();
		}
		return list;
	}

	/**
	 * Gets a list of all the defined user inputs for this wizard - The custom
	 * panel user inputs.
	 * 
	 * @return List - The custom panels user inputs.
	 */
	@Override
	public List<Object> getCustomPanelUserInputs() {
		// Never returns null. Panels whose user input is null add nothing.
		List<Object> list = super.getCustomPanelUserInputs();
		if (list == null) {
			list = new ArrayList<Object>();
		}

		if (ssViewer != null) {
			List<ICustomPanel> panels = ssViewer.getCustomPanels();
			if (panels != null && !panels.isEmpty()) {
				for (ICustomPanel icp : panels) {
					Object object = icp.getUserInput();
					if (object != null) {
						list.add(object);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Handles PropertyChangeEvent.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The new value must be an IBOCreateDefinition; the panel is rebuilt for that type.
		if (event.getProperty().equals("SelectedType")) {
			IBOCreateDefinition createDefinition = (IBOCreateDefinition) event
					.getNewValue();
			setInput(createDefinition);
			createPropsPanel();
		} else if ((event instanceof AbstractPropertyBean.BeanDirtyEvent)
				|| event.getProperty().equals("BEANMODIFIED")) {
			isPageComplete();
			ssViewer.setTheScrollBar();
			this.getWizard().getContainer().updateButtons();
		}
	}

	/**
	 * post load pages.
	 */
	public void postLoadPage() {
		// Set first so button updates fired while attaching listeners and applying defaults still
		// report the page incomplete.
		this.loading = true;

		addListeners();
		populateSecondObjectPages();
		if (ssViewer != null) {
			// The LOV context carries the wizard's target objects and relation type. It stays
			// empty when the wizard is not a NewBOWizard.
			Map<String, Object> mapData = new HashMap<String, Object>();
			IWizard wizard = this.getWizard();
			if (wizard instanceof NewBOWizard) {
				InterfaceAIFComponent sourceArr[] = ((NewBOWizard) wizard)
						.getBOModel().getTargetArray();
				String relType = ((NewBOWizard) wizard).getBOModel()
						.getRelType();
				mapData.put("fnd0LOVContextObject", sourceArr);
				mapData.put("fnd0LOVContextPropName", relType);
			}

			List list = ssViewer.getPropBeanList();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				AbstractPropertyBean absProperty = (AbstractPropertyBean) iter
						.next();
				absProperty.setContextData(mapData);
				// Applied after the context data, so defaults can use it.
				absProperty.setDefaultAsUIFvalue();
			}

			this.setMessage(originalDesc);
			setInputForCustomPanel();
			ssViewer.setFocus();
		}
		// Cleared only after all beans are set up; the button update then runs the real check.
		this.loading = false;
		this.getContainer().updateButtons();

	}

	/**
	 * Each custom panel gets the wizard as its input and then refreshes.
	 */
	public void setInputForCustomPanel() {
		if (ssViewer == null) {
			return;
		}

		List<ICustomPanel> panels = ssViewer.getCustomPanels();
		if (panels == null || panels.size() == 0) {
			return;
		}
		NewBOWizard wizard = (NewBOWizard) getWizard();
		for (Iterator iterator = panels.iterator(); iterator.hasNext();) {
			ICustomPanel panel = (ICustomPanel) iterator.next();
			panel.setInput(wizard);
			panel.updatePanel();
		}

	}

	/**
	 * Only stored here; this class does not read the list back.
	 */
	public void setStoredCreateInputs(List<ICreateInstanceInput> list) {
		m_inputs = list;
	}

	public List<ICreateInstanceInput> getStoredCreateInputs() {
		return m_inputs;
	}

	/**
	 * re render the page based on the input (type).
	 */
	@Override
	public void reRender() {
		super.reRender();
		// Rebuilds from the current definition, which must be set because createPropsPanel reads
		// its type name.
		createPropsPanel();
	}

	/**
	 * Set the visibility.
	 * 
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			ssViewer.setFocus();
		}
	}

	@Override
	public boolean isPrimaryPage() {
		// Marks this page as the type's primary page; the generated secondary pages are separate
		// pages.
		return true;
	}

}
