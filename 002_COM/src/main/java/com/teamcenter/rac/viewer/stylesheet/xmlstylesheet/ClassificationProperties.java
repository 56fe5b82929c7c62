/*
 * Renders an object's classification data. On each render the classification service fills four
 * parallel lists. For each entry index i, the code draws an optional hierarchy trace followed by a
 * four-column grid of property names and values. The trace row is hidden only when the component
 * is a TCComponentICO and the tag's hideTrace attribute is "true" in any case. Multi-valued values
 * are split by splitVLA, and deprecated values get a marker image and a disabled label. For
 * non-ICO components, the "ics_classified" property is reported ahead of the element's own
 * properties.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.services.ITcSoaClassificationService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;
import org.w3c.dom.Node;

public class ClassificationProperties extends XMLStylesheetElement
{
    /**
     * The service fills these lists in parallel: index i in each list describes the same
     * classification entry, and index j within an entry's arrays describes the same property.
     */
    private List<String[]> m_hierarchiesList;
    private List<String[]> m_propertyNamesList;
    private List<String[]> m_propertyValuesList;
    private List<boolean[]> m_propertyDeprecatedFlagsList;
    private Registry registry = Registry.getRegistry(this);

    /**
     * Set only in initialize; it stays false for any component that is not a TCComponentICO.
     */
    private boolean m_hideTrace = false;

    @Override
    public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition createDef,
            Node node)
    {
        super.initialize(viewer, component, createDef, node);

        if (component instanceof TCComponentICO)
        {
            String hideTraceStr = XMLStylesheetHelper.getAttribute(node, "hideTrace");
            if (hideTraceStr != null && hideTraceStr.equalsIgnoreCase("true"))
            {
                m_hideTrace = true;
            }
        }
    }

    /**
     * All four lists are replaced with new ones before the service call, so a repeated render
     * never shows data from an earlier render.
     */
    private void initializeInternal()
    {
        m_hierarchiesList = new ArrayList<String[]>();
        m_propertyNamesList = new ArrayList<String[]>();
        m_propertyValuesList = new ArrayList<String[]>();
        m_propertyDeprecatedFlagsList = new ArrayList<boolean[]>();
        (OSGIUtil.getService(Activator.getDefault(), ITcSoaClassificationService.class))
                .getClassificationProperties(component, m_hierarchiesList, m_propertyNamesList,
                        m_propertyValuesList, m_propertyDeprecatedFlagsList);
    }

    @Override
    public void render(FormToolkit toolkit, Composite parent)
    {
        // Data is fetched again on every render rather than kept from initialize.
        initializeInternal();

        List<String> hierarchyStrings = new ArrayList<String>();
        Label classHierlabel;

        if (m_hierarchiesList == null || m_hierarchiesList.isEmpty())
        {
            return;
        }

        for (int i = 0; i < m_hierarchiesList.size(); i++)
        {
            if (!m_hideTrace)
            {
                String[] hierarchies = m_hierarchiesList.get(i);
                hierarchyStrings.clear();
                // The first hierarchy element is skipped; the rest are shown.
                for (int j = 1; j < hierarchies.length; j++)
                {
                    hierarchyStrings.add(hierarchies[j]);
                }
                final Composite currentComposite = toolkit.createComposite(parent, SWT.NONE);
                // Names interleaved with ">" need 2n-1 columns; for example, three names give five
                // columns: name > name > name.
                int colSize = hierarchyStrings.size() + hierarchyStrings.size() - 1;
                currentComposite.setLayout(createTightGridLayout(colSize, false));
                for (int j = 0; j < hierarchyStrings.size(); j++)
                {
                    String hs = hierarchyStrings.get(j);
                    // Ampersands are doubled because SWT labels read a single "&" as a mnemonic
                    // marker.
                    classHierlabel = toolkit.createLabel(currentComposite, hs.replace("&", "&&"), SWT.NONE);
                    if (j < hierarchyStrings.size() - 1)
                        toolkit.createLabel(currentComposite, ">", SWT.NONE);
                    // Only the name labels get the bold 8-point font; the separators keep the
                    // default font.
                    classHierlabel.setFont(SWTResourceManager.getFont("", 8, SWT.BOLD));
                }
            }

            final Composite propComposite = toolkit.createComposite(parent, SWT.NONE);
            // Each row uses four columns: the name, "    :    ", a marker cell (blank or the
            // deprecated image) and the value.
            propComposite.setLayout(createTightGridLayout(4, false));
            String[] propertyValues = m_propertyValuesList.get(i);
            String[] propertyNames = m_propertyNamesList.get(i);
            boolean[] propertyDeprecatedFlags = m_propertyDeprecatedFlagsList.get(i);
            for (int j = 0; j < propertyValues.length; j++)
            {
                String propertyValue = propertyValues[j];
                String propertyName = propertyNames[j];
                boolean deprecated = propertyDeprecatedFlags[j];

                if (propertyName != null)
                {
                    toolkit.createLabel(propComposite, propertyName.replace("&", "&&"), SWT.NONE);
                    toolkit.createLabel(propComposite, "    :    ", SWT.NONE);
                }
                // An empty or null value still emits two labels, so the row fills its last two
                // cells and the next property starts a new row.
                if (propertyValue == null || propertyValue.length() == 0)
                {
                    toolkit.createLabel(propComposite, " ", SWT.NONE);
                    toolkit.createLabel(propComposite, "", SWT.NONE);
                    continue;
                }
                List propertyValuesVector = splitVLA(propertyValue);
                String icon = "";
                for (int k = 0; k < propertyValuesVector.size(); k++)
                {
                    String propValue = (String) propertyValuesVector.get(k);
                    icon = "";
                    if (deprecated)
                    {
                        toolkit.createLabel(propComposite, "", 1).setImage(
                                registry.getImage("DeprecatedKeyLOVNode.ICON"));
                        toolkit.createLabel(propComposite, propValue.replace("&", "&&"), SWT.NONE).setEnabled(false);
                    }
                    else
                    {
                        toolkit.createLabel(propComposite, " ", SWT.NONE);
                        toolkit.createLabel(propComposite, propValue.replace("&", "&&"), SWT.NONE);
                    }
                    // icon is always the empty string here. So for every value but the last, an
                    // empty label and a colon label fill the first two cells of the next row, and
                    // the next value lines up under the first. For example, "{a}{b}" gives row one
                    // as name, colon, marker, a, and row two as blank, colon, marker, b.
                    if (icon != null && k < propertyValuesVector.size() - 1)
                    {
                        toolkit.createLabel(propComposite, icon.replace("&", "&&"), SWT.NONE);
                        toolkit.createLabel(propComposite, "    :    ", SWT.NONE);
                    }
                }
            }
        }
    }

    @Override
    public void findPropertyElements(List<UIPropertyDescriptor> propsList)
    {
        // Only non-ICO components add the descriptor; a failed lookup is logged and the element's
        // own properties are still collected.
        if (component instanceof TCComponentICO == false)
        {
            try
            {
                TCPropertyDescriptor classifyProp = component.getTypeComponent().getPropertyDescriptor("ics_classified");
                if (classifyProp != null)
                {
                    propsList.add(new UIPropertyDescriptor(classifyProp));
                }
            }
            catch (TCException ex)
            {
                Logger.getLogger(ClassificationProperties.class).error(ex.getLocalizedMessage(), ex);
            }
        }
        super.findPropertyElements(propsList);
    }

    /**
     * Returns the string as a single value unless it contains "{", "}" and "}{". Otherwise each
     * "}" ends a value whose first character is dropped. For example, "{a}{b}" gives "a" and "b",
     * while "x" or "{a}" comes back unchanged as one value.
     */
    public static List splitVLA(String multiVla)
    {
        List propertyValuesVector = new ArrayList();
        if (multiVla.indexOf("}") == -1 || multiVla.indexOf("{") == -1 || multiVla.indexOf("}{") == -1)
        {
            propertyValuesVector.add(multiVla);
            return propertyValuesVector;
        }
        String values = multiVla;
        int index = 0;
        while ((index = values.indexOf("}")) != -1)
        {
            String tmpStr = values.substring(1, index);
            propertyValuesVector.add(tmpStr);
            values = values.substring(index + 1);
        }
        return propertyValuesVector;
    }
}
