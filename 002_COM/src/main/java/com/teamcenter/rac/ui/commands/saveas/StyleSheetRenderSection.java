/*
 * Embeds a stylesheet-rendered view of an object's properties in a forms Section. The section
 * header shows the selection context's icon and object_string text, plus a required-text label
 * when any property is mandatory and displayable. The constructor stores the source object and
 * command, adapts the selection context to a property source for the header, and then calls
 * initialize to build the viewer and header. postLoadRender is an empty hook that the viewer calls
 * after a page is activated and after a resize.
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

	/**
	 * The object whose properties are rendered in the section body.
	 */
	private final Object m_sourceObject;
	private final short m_command;
	private StylesheetRenderingViewer m_ssViewer;
	/**
	 * A property source adapted from the selection context; it is used only to build the header
	 * icon and text.
	 */
	private final IPropertySource m_secondarySourceObject;
	private Label m_requiredLabel;
	/**
	 * Read once from this class's registry and shown in the header when a required property
	 * exists.
	 */
	private static final String titleMandatoryText = Registry.getRegistry(StyleSheetRenderSection.class).getString("section.requiredText");



	/**
	 * The section fills horizontally without grabbing extra height. initialize runs last because
	 * it reads the fields set before it.
	 */
	public StyleSheetRenderSection(Composite parent, int style, Object sourceObject, short command, AIFComponentContext selContext)
	{
		super(parent, style);
		this.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
		this.m_sourceObject = sourceObject;
		this.m_command = command;
		setLayout(SWTUIUtilities.tightGridLayout(1));

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		this.setLayoutData(data);

		m_secondarySourceObject = AdapterUtil.getAdapter(selContext, IPropertySource.class);

		initialize(selContext);
	}

	public StylesheetRenderingViewer getStyleSheetViewer()
	{
		return m_ssViewer;
	}

    /**
     * Has an empty body here. The viewer calls it after page activation and after resize
     * rendering, so an override can react to both.
     */
    public void postLoadRender()
    {
    }

	/**
	 * The viewer gets no scrolled composite of its own and no default header, since the section
	 * supplies the header. The selection context's component is stored under "CONTEXT", refresh(0)
	 * renders the first page, and the parent is re-laid out to fit the new content.
	 */
	private void initialize(AIFComponentContext selContext)
	{
		m_ssViewer = new StylesheetRenderingViewer(this, true, true)
		{
            public void postActivePage()
            {
                postLoadRender();
            }      
            
            public void postResizeRendering()
            {
                postLoadRender();
            }
		};
		m_ssViewer.setScrolledCompositeForPageSet(false);
		m_ssViewer.setDisableDefaultHeader(true);
		SSPropertySourceRenderingContentProvider contProvider = new SSPropertySourceRenderingContentProvider(m_command);
		IPropertySource propSource = contProvider.getPropertySource(m_sourceObject, true, new Page());
		m_ssViewer.setContentProvider(contProvider);
		m_ssViewer.setFormProvider(new SSPropertySourceRenderingFormProvider());
		m_ssViewer.setInput(propSource);
		m_ssViewer.setData("CONTEXT", selContext.getComponent());
		setClient(m_ssViewer.getForm());
		m_ssViewer.refresh(0);
		setTextClient(getTitleControl(propSource));
		getParent().layout(true);
	}

    /**
     * Builds a two-column header with an icon and a title. A third column holding the required
     * label is added only when a mandatory displayable property exists. The icon is set only if
     * the label provider returns an image, and the title is empty when there is no label provider.
     */
    private Control getTitleControl(IPropertySource propSource)
    {
    	Composite comp = null;
       
        ILabelProvider labelProvider = getLabelProvider();
        comp = new Composite(this, 0);
        GridLayout layout = SWTUIUtilities.tightGridLayout(1);
        layout.marginRight = 4;
        layout.marginHeight = 1;
        layout.horizontalSpacing = 5;
        TCComponent ucomp = AdapterUtil.getAdapter(m_secondarySourceObject, TCComponent.class);

        Label labelIcon = new Label(comp, 0);
        if ((labelProvider != null) && (labelProvider.getImage(ucomp) != null)) {
          labelIcon.setImage(labelProvider.getImage(ucomp));
        }
        Label labelTitle = new Label(comp, 0);
        String title = labelProvider != null ? labelProvider.getText(ucomp) : "";
        labelTitle.setText(title);
        labelTitle.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));

        layout.numColumns = 2;

        if(isSectionHasMandatoryProperty(propSource) == true)
        {
        	m_requiredLabel = new Label(comp, SWT.NONE);
        	m_requiredLabel.setText(titleMandatoryText);

            m_requiredLabel.setForeground(AppThemeHelper.getIsRequiredIndicatorForground());
        	GridData gd = new GridData(132);
        	m_requiredLabel.setLayoutData(gd);
            layout.numColumns = 3;
        }

        comp.setLayout(layout);
        comp.setLayoutData(new GridData(1, 1, true, true));
        return comp;
    }

    private ILabelProvider getLabelProvider()
    {
        return PropertySourceHelper.getLabelProvider(m_secondarySourceObject, "object_string");
    }

    /**
     * Returns true at the first descriptor that is mandatory and displayable. It returns false for
     * a null source, and skips descriptors that are not UIPropertyDescriptor or have no TC
     * descriptor.
     */
    private boolean isSectionHasMandatoryProperty(IPropertySource propSrc)
    {
    	if(propSrc != null)
    	{
    		IPropertyDescriptor[] uiPropertyDesc = propSrc.getPropertyDescriptors();
    		for (IPropertyDescriptor prop : uiPropertyDesc)
    		{
    			if(prop instanceof UIPropertyDescriptor)
    			{
    				TCPropertyDescriptor propDesc =  ((UIPropertyDescriptor)prop).getTcDesc();
    				if(propDesc != null)
    				{
    					if(propDesc.isMandatory() && propDesc.isDisplayable())
    					{
    						return true;
    					}
    				}

    			}
    		}
    	}
    	return false;
    }

     /**
      * Loads each rendered bean from the input and tags it with the "SaveAs" operation. Unlike the
      * wizard page's provider, it generates no visible expressions.
      */
     public static class SSPropertySourceRenderingFormProvider extends StylesheetRenderingFormProvider
     {

			public void renderPage(FormToolkit toolkit, Composite parent, Object input, Page page, @SuppressWarnings("rawtypes") Map preferences)
			{

				super.renderPage(toolkit, parent, input, page, preferences);
				java.util.List<AbstractPropertyBean> beans = getPagePropBeanList();
				if(beans.isEmpty() == false){
					for (AbstractPropertyBean propertyBean : beans)
					{
						propertyBean.load(input, true);
						propertyBean.setOperationName("SaveAs");
					}
				}
			}
     }

}
