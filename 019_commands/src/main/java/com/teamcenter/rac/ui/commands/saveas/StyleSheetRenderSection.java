/*
 * Embeds a stylesheet form for a save-as operation inside a collapsible forms section. The
 * constructor stores the source object and operation, and adapts the context into a secondary
 * property source before initialize builds the viewer. That secondary source drives the header:
 * its icon and object_string text, plus a required marker when any property of the rendered source
 * is mandatory and displayable.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class StyleSheetRenderSection extends Section
{

	public StyleSheetRenderSection(Composite parent, int style, Object sourceObj, short operation, AIFComponentContext context)
	{
		super(parent, style);

		this.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
		this.setLayout(SWTUIUtilities.tightGridLayout(1));
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		m_sourceObject = sourceObj;
		m_command = operation;
		// Assigned before initialize, because getTitleControl reads this field to build the
		// header.
		m_secondarySourceObject = (IPropertySource) AdapterUtil.getAdapter(context, IPropertySource.class);
		initialize(context);
	}

	public StylesheetRenderingViewer getStyleSheetViewer()
	{
		return m_ssViewer;
	}

	/**
	 * Empty hook that the viewer calls once its page is active; subclasses override it to act
	 * after the form has loaded.
	 */
	public void postLoadRender()
	{
	}

	private void initialize(final AIFComponentContext context)
	{
		m_ssViewer = new StylesheetRenderingViewer(this, true, true)
		{
			@Override
			public void postActivePage()
			{
				postLoadRender();
			}
		};
		m_ssViewer.setScrolledCompositeForPageSet(false);
		m_ssViewer.setDisableDefaultHeader(true);
		// The content provider is created for the stored operation and also supplies the property
		// source given to the viewer.
		final SSPropertySourceRenderingContentProvider contentProvider = new SSPropertySourceRenderingContentProvider(m_command);
		final IPropertySource propertySource = contentProvider.getPropertySource(m_sourceObject, true, new Page());
		m_ssViewer.setContentProvider(contentProvider);
		m_ssViewer.setFormProvider(new SSPropertySourceRenderingFormProvider());
		m_ssViewer.setInput(propertySource);
		// The context's component is stored on the viewer under the "CONTEXT" key so that code
		// holding the viewer can read it.
		m_ssViewer.setData("CONTEXT", context.getComponent());
		this.setClient(m_ssViewer.getForm());
		// Page 0 is rendered here; this refresh is what creates and loads the beans through the
		// form provider.
		m_ssViewer.refresh(0);
		this.setTextClient(getTitleControl(propertySource));
		// Lays out the parent again so the section's new client and header take their size.
		getParent().layout(true);
	}

	private Control getTitleControl(IPropertySource ips)
	{
		ILabelProvider labelProvider = getLabelProvider();
		Composite composite = new Composite(this,SWT.NONE);
		GridLayout gridLayout = SWTUIUtilities.tightGridLayout(1);
		gridLayout.marginRight = 4;
		gridLayout.marginHeight = 1;
		gridLayout.horizontalSpacing = 5;
		TCComponent component = (TCComponent) AdapterUtil.getAdapter(m_secondarySourceObject, TCComponent.class);
		Label label = new Label(composite, SWT.NONE);

		// The image label is created even when there is no image, so the text always sits in the
		// second column.
		if (labelProvider != null && labelProvider.getImage(component) != null)
		{
			label.setImage(labelProvider.getImage(component));
		}

		label = new Label(composite, SWT.NONE);
		label.setText(labelProvider != null ? labelProvider.getText(component) : ""); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
		// Columns are image and text, plus a third for the required marker when it is added.
		gridLayout.numColumns = 2;
		if(isSectionHasMandatoryProperty(ips))
		{
			m_requiredLabel = new Label(composite, SWT.NONE);
			m_requiredLabel.setText(titleMandatoryText);
			m_requiredLabel.setForeground(AppThemeHelper.getIsRequiredIndicatorForground());
			m_requiredLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
			gridLayout.numColumns = 3;
		}
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true));
		return composite;
	}

	private ILabelProvider getLabelProvider()
	{
		return PropertySourceHelper.getLabelProvider(m_secondarySourceObject, "object_string");
	}
	/**
	 * Returns true at the first UIPropertyDescriptor whose TC descriptor is mandatory and
	 * displayable; it returns false for a null source or when no such property exists.
	 */
	private boolean isSectionHasMandatoryProperty(IPropertySource ips)
	{
		if(ips != null)
		{
			for (IPropertyDescriptor propertyDesc : ips.getPropertyDescriptors())
			{
				TCPropertyDescriptor tcDesc = null;
				if (propertyDesc instanceof UIPropertyDescriptor)
				{
					tcDesc = ((UIPropertyDescriptor) propertyDesc).getTcDesc();
					if (tcDesc != null && tcDesc.isMandatory() && tcDesc.isDisplayable())
					{
						return true;
					}
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/**
	 * Loads each rendered bean from the source object and tags it with the SaveAs operation;
	 * unlike the page's provider, it builds no visibility expressions.
	 */
	public static class SSPropertySourceRenderingFormProvider extends StylesheetRenderingFormProvider
	{
		@Override
		public void renderPage(FormToolkit formToolkit, Composite parent, Object sourceObject, Page page, Map pageHints)
		{
			super.renderPage(formToolkit, parent, sourceObject, page, pageHints);
			final List<?> propBeans = super.getPagePropBeanList();
			if (propBeans.isEmpty())
			{
				return;
			}
			for (AbstractPropertyBean bean : (List<AbstractPropertyBean>) propBeans)
			{
				bean.load(sourceObject, true);
				bean.setOperationName("SaveAs");
			}
		}
	}

	private final Object m_sourceObject;
	private final short m_command;
	private StylesheetRenderingViewer m_ssViewer;
	private final IPropertySource m_secondarySourceObject;
	private Label m_requiredLabel;
	/**
	 * Text of the required marker, read once from this class's registry when the class is loaded.
	 */
	private final static String titleMandatoryText = Registry.getRegistry(StyleSheetRenderSection.class).getString("section.requiredText");
}
