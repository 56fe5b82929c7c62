/*
 * Shows a stylesheet-rendered property form as a wizard page and decides when the page is
 * complete. setInput must run before createControl: it builds the content provider and property
 * source, and records mandatory, displayable properties that are still empty. createControl builds
 * the viewer, and when the viewer reports its active page, postLoadPage attaches listeners and
 * passes context data to each bean. validatePage starts an event-driven validation round: it
 * subscribes to bean validation events and asks every bean to validate, then handleEvent counts
 * the replies and fires one page-level success or failure event.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class StyleSheetPropertyPage extends BaseExternalWizardPage implements IPropertyChangeListener , EventHandler
{

	protected StylesheetRenderingViewer			get_ssViewer()
	{
		return m_ssViewer;
	}

	/**
	 * The image descriptor is resolved from this bundle only when a non-empty location is given;
	 * otherwise the page gets a null image.
	 */
	public StyleSheetPropertyPage(String id, String title, String desc, String imageLocation, int initialPagePosition)
    {
        super(id, title,desc,null, initialPagePosition);
        ImageDescriptor imageDesc = null;
        if (imageLocation != null && imageLocation.length() > 0)
        {
        	imageDesc = AbstractUIPlugin.imageDescriptorFromPlugin(RACUICommandsActivator.getBundleID(), imageLocation);
        }
        this.setImageDescriptor(imageDesc);
    }

	public void createControl(Composite parent)
	{
		parent.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
		parent.setLayout(SWTUIUtilities.tightGridLayout(1));
		// Without a prior setInput there is no property source, so only an error is posted and no
		// control is set on the page.
		if(m_PropertySource != null)
		{
			// The override sends postActivePage to postLoadPage, so listeners and context data are
			// attached only once the viewer has created its beans.
			m_ssViewer = new StylesheetRenderingViewer(parent, true, true)
			{
				@Override
				public void postActivePage(){
					postLoadPage();
				}
			};
			m_ssViewer.setContentProvider(m_PageContentProvider);
			m_ssViewer.setFormProvider(new SSPropertySourceRenderingFormProvider());
			m_ssViewer.setLabelProvider(new SSPropertySourceRenderingLabelProvider());

			m_ssViewer.setInput(m_PropertySource);
			setControl(m_ssViewer.getControl());
			m_ssViewer.setTheScrollBar();
			// The viewer is refreshed to this page's ordinal, so it renders the matching page of
			// the stylesheet.
			m_ssViewer.refresh(getOrdinal());
		}
		else
		{
			MessageBox.post(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")));
		}
	}

	/**
	 * Each call replaces the content provider with one for the given operation and asks it for a
	 * property source wrapping the object.
	 */
	public void setInput(Object object, short operation)
	{
		Object propSource = object;
		m_PageContentProvider = new SSPropertySourceRenderingContentProvider(operation);
		m_PropertySource = m_PageContentProvider.getPropertySource(propSource, true, new Page());
		if(m_PropertySource != null)
		{
			for (final IPropertyDescriptor propDesc : m_PropertySource.getPropertyDescriptors())
			{
				if (propDesc instanceof UIPropertyDescriptor)
				{
					TCPropertyDescriptor tcPropDesc = ((UIPropertyDescriptor) propDesc).getTcDesc();
					// Only mandatory properties that are also displayable are tracked, because a
					// hidden mandatory property cannot be filled on this page.
					if (tcPropDesc.isMandatory() && tcPropDesc.isDisplayable())
					{
						Object value = m_PropertySource.getPropertyValue(tcPropDesc);
						// A value counts as missing when it is null or its string form is empty;
						// for example a mandatory displayable property holding "" is recorded,
						// while one holding "A" is not.
						if(null == value || (null != value && value.toString().isEmpty()))
						{
							m_RequiredDesc.add(tcPropDesc);
						}
					}
				}
			}
		}
		else
		{
			MessageBox.post(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")));
		}
	}

	@Override
	public boolean isPageComplete()
	{
		boolean retVal = false;
		// Before the viewer exists or has input, completeness rests on the required properties
		// found by setInput: the page is complete only if none were empty.
		if ((m_ssViewer == null) ||  (m_ssViewer.getInput() == null))
		{
			if(m_RequiredDesc.isEmpty())
			{
				retVal = true;
			}
		}
		else
		{
			final List unFilledReqList = m_ssViewer.getUnfilledReqFields();
			if (unFilledReqList == null || unFilledReqList.isEmpty())
			{
				retVal = true;
			}
			// Invalid values override the unfilled check: with no unfilled fields but one invalid
			// property, the result is still false.
			List invalidFilledProp = m_ssViewer.getInvalidFilledProperties();
			if(invalidFilledProp != null && !invalidFilledProp.isEmpty())
			{
				retVal = false;
			}
		}
		return retVal;
	}

	public void propertyChange(final PropertyChangeEvent evt)
	{
		// A bean change refreshes the scroll bar and makes the container re-query isPageComplete
		// through updateButtons.
		if (evt instanceof AbstractPropertyBean.BeanDirtyEvent || evt.getProperty().equals("BEANMODIFIED"))
		{
			m_ssViewer.setTheScrollBar();
			getWizard().getContainer().updateButtons();
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible && m_ssViewer != null)
		{
			m_ssViewer.setFocus();
		}
	}

	@Override
	public void dispose()
	{
		if (m_ssViewer != null)
		{
			// Beans are disposed while the viewer is still referenced, because the bean list is
			// reached through it.
			for (final AbstractPropertyBean bean : (List<AbstractPropertyBean>) m_ssViewer.getPropBeanList())
			{
				bean.dispose();
			}
		}
		// Unregisters any pending validation handler so that bean events can no longer reach this
		// page once it is disposed.
		removeValidationService();
		m_ssViewer = null;
		m_PageContentProvider = null;
		super.dispose();
	}

	public void validatePage()
	{
		if (m_ssViewer != null)
		{
			final List<?> propBeans = m_ssViewer.getPropBeanList();
			// With no beans the method returns before subscribing, so no success or failure event
			// is fired for this page.
			if (propBeans.isEmpty())
			{
				return;
			}
			// The handler is registered before any bean validates, so results reported during
			// validate() are counted.
			registerValidationService();
			for (final AbstractPropertyBean bean : (List<AbstractPropertyBean>) propBeans)
			{
				bean.validate();
			}
		}
	}

	/**
	 * Every success or failure event counts toward m_beanCount. A failure ends the round at
	 * once. Success is announced only when the count reaches the viewer's bean count with no
	 * failure seen. For example, with 3 beans the third event fires success only if none of the 3
	 * failed.
	 */
	public void handleEvent(final Event event)
	{
		m_beanCount++;
		if ("com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure".equals(event.getTopic()))
		{
			m_validationFailed = true;
			final Object property = event.getProperty("EXCEPTION_MESSAGE");
			if (property != null)
			{
				// The error text is set through SWTUIUtilities.asyncExec rather than directly from
				// the event handler.
				SWTUIUtilities.asyncExec(new Runnable()
				{
					public void run()
					{
						setErrorMessage(property.toString());
					}
				});
			}
			// Unsubscribing also resets the count and the failure flag, so replies from the
			// remaining beans are ignored and the next round starts from zero.
			removeValidationService();
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed", new Object[0]);
		}
		else if (m_beanCount == m_ssViewer.getPropBeanList().size() && !m_validationFailed)
		{
			removeValidationService();
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful", new Object[0]);
		}
	}

	private void registerValidationService()
	{
		// Registering only when no registration is held keeps repeated validatePage calls from
		// adding a second handler.
		if (m_eventServiceRegistration == null)
		{
			m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, new String[]
			{ "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess" , "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure"});
		}
	}

	private void removeValidationService()
	{
		if (m_eventServiceRegistration != null)
		{
			// The count and flag are reset only while a registration exists, which ties each reset
			// to the end of one validation round.
			m_beanCount = 0;
			m_validationFailed = false;
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
			m_eventServiceRegistration = null;
		}
	}

	private void postLoadPage()
	{
		getWizard().getContainer().updateButtons();
		addListeners();
		if(m_ssViewer != null)
		{
			final Map<String, Object> propsData = new HashMap<String, Object>();
			IWizard wizard = getWizard();
			// Only a NewBOWizard supplies LOV context, namely its target components and relation
			// type; in any other wizard each bean receives an empty map.
			if(wizard instanceof NewBOWizard)
			{
				InterfaceAIFComponent[] newTargetArray = ((NewBOWizard)wizard).getBOModel().getTargetArray();
				String relationName = ((NewBOWizard)wizard).getBOModel().getRelType();

				propsData.put("fnd0LOVContextObject", newTargetArray);
				propsData.put("fnd0LOVContextPropName", relationName);
			}
			final List<?> propBeans = m_ssViewer.getPropBeanList();
			for (final AbstractPropertyBean bean : (List<AbstractPropertyBean>) propBeans)
			{
				bean.setContextData(propsData);
			}
			m_ssViewer.setFocus();
		}

	}

	private void addListeners()
	{
		if (m_ssViewer != null)
		{
			// One listener is built per bean, so the message it shows comes from that bean's own
			// description.
			for (final AbstractPropertyBean propBean : (List<AbstractPropertyBean>) m_ssViewer.getPropBeanList())
			{
				final class IC_UpdatePageMessageListener implements Listener
				{
					public void handleEvent(org.eclipse.swt.widgets.Event event){
						// On focus or modify, the bean's description is shown as an information
						// message, or the page title when the bean has none; either way any
						// earlier error is cleared.
						if (event.type == SWT.FocusIn || event.type == SWT.Modify)
						{
							if(propBean.getDescription() != null)
							{
								setErrorMessage(null);
								setMessage(propBean.getDescription(), IMessageProvider.INFORMATION);
							}
							else
							{
								setErrorMessage(null);
								setMessage(getTitle());
							}
						}
						// Selection, key-up and modify events re-query page completeness, so
						// Finish and Next follow typing and choices.
						if (event.type == SWT.Selection || event.type == SWT.KeyUp || event.type == SWT.Modify)
						{
							getWizard().getContainer().updateButtons();
						}
					}

				}
				final Control control = propBean.getControl();
				if(control != null && !control.isDisposed())
				{
					final IC_UpdatePageMessageListener listener = new IC_UpdatePageMessageListener();


					control.addListener(SWT.FocusIn, listener);
					control.addListener(SWT.FocusOut, listener);
					control.addListener(SWT.Modify, listener);
					control.addListener(SWT.KeyUp, listener);
					control.addListener(SWT.Selection, listener);


					// An SWTComboBox also gets selection and key-up events through its action
					// listeners.
					if( control instanceof SWTComboBox )
					{
						((SWTComboBox) control).addActionListener(SWT.Selection , listener);
						((SWTComboBox) control).addActionListener(SWT.KeyUp , listener);
					}
					if( control instanceof Text )
					{
						control.addListener(SWT.Modify , listener);
					}
				}
				// Registers the page with the bean so that dirty events reach propertyChange.
				propBean.addPropertyChangeListener(this);
			}
		}
	}

	private IPropertySource                       	m_PropertySource;
	private StylesheetRenderingViewer            	m_ssViewer;
	private SSPropertySourceRenderingContentProvider m_PageContentProvider;
	/**
	 * Mandatory, displayable properties that were empty when setInput ran; used only while the
	 * viewer has no input.
	 */
	private final List<TCPropertyDescriptor> m_RequiredDesc = new ArrayList<TCPropertyDescriptor>();
	/**
	 * Number of validation replies received in the current round; reset to zero when the handler
	 * is removed.
	 */
	private int                                     m_beanCount;
	private boolean                             	m_validationFailed;
	/**
	 * Non-null only while a validation round is subscribed to bean events.
	 */
	private ServiceRegistration                   	m_eventServiceRegistration;

	/**
	 * After the base rendering, every bean is loaded from the source object and tagged with the
	 * SaveAs operation, and then the page's visibility expressions are built over those beans.
	 */
	public static class SSPropertySourceRenderingFormProvider extends StylesheetRenderingFormProvider
	{
		@Override
		public void renderPage(FormToolkit formToolkit, Composite parent, Object sourceObject, Page page, Map<String,String> pageHints)
		{
			super.renderPage(formToolkit, parent, sourceObject, page, pageHints);
			final List propBeans = super.getPagePropBeanList();
			if (propBeans.isEmpty())
			{
				return;
			}
			for (AbstractPropertyBean bean : (List<AbstractPropertyBean>) propBeans)
			{
				bean.load(sourceObject, true);
				bean.setOperationName("SaveAs");
			}
			page.generateVisibleExpressions(propBeans);
		}
	}

	public class SSPropertySourceRenderingLabelProvider extends LabelProvider
	{
		@Override
		public Image getImage(Object object)
		{
			Image image = null;
			if (object instanceof IPropertySource)
			{
				String type = getTypeName((IPropertySource) object);
				image = TCTypeRenderer.getTypeImage(type, null);
			}
			return image;
		}

		@Override
		public String getText(Object object)
		{
			String text = "";
			// When the source has no object_string text, the label falls back to the first element
			// of the wizard's context, if the wizard has one.
			text = PropertySourceHelper.getText(object, "object_string");
			if (text == null)
			{
				final IWizard wizard = getWizard();
				Object target = null;
				if(wizard instanceof BaseExternalWizard && ((BaseExternalWizard)wizard).getContext() != null)
				{
					target = ((BaseExternalWizard)wizard).getContext().getFirstElement();
					text = PropertySourceHelper.getText(target, "object_string");
				}
			}
			return text;
		}

		/**
		 * Resolves the display name of the owning type of the first descriptor's component type;
		 * it returns "" when there are no descriptors, when the first is not a
		 * UIPropertyDescriptor, or when the type lookup throws, and that error is logged.
		 */
		private String getTypeName(IPropertySource ips)
		{
			String typeName = "";
			if (ips != null)
			{
				IPropertyDescriptor[] pdArr = ips.getPropertyDescriptors();
				if (pdArr.length > 0 && pdArr[0] instanceof UIPropertyDescriptor)
				{
					TCComponentType compType = ((UIPropertyDescriptor) pdArr[0]).getTcDesc().getTypeComponent();
					TCTypeService typeService = compType.getSession().getTypeService();
					try
					{
						compType = typeService.getTypeComponent(compType.getOwningType());
						typeName = compType.getDisplayType();
					}
					catch (TCException e)
					{
						Logger.getLogger(SSPropertySourceRenderingLabelProvider.class).error(e.getLocalizedMessage(),e);
					}
				}
			}
			return typeName;
		}
	}


}
