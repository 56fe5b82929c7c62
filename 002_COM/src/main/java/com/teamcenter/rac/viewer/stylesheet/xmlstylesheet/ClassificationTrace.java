/*
 * Draws the component's classification hierarchy as rows of names separated by ">", one row per
 * hierarchy list fetched from the classification service on each render. For non-ICO components it
 * also reports the "ics_classified" property.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.services.ITcSoaClassificationService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;

public class ClassificationTrace extends XMLStylesheetElement
{
    private List<String[]> hierarchiesList;

    public void initializeInternal()
    {
        hierarchiesList = OSGIUtil.getService(Activator.getDefault(),
                ITcSoaClassificationService.class).getHierarchiesList(component);
        // An empty list is turned into null, so render's guard stops before drawing anything.
        if (hierarchiesList.isEmpty())
            hierarchiesList = null;
    }

    @Override
    public void render(FormToolkit toolkit, Composite parent)
    {
        initializeInternal();

        if (hierarchiesList == null || hierarchiesList.isEmpty())
        {
            return;
        }

        Label classHierlabel = null;

        for (int i = 0; i < hierarchiesList.size(); i++)
        {
            List<String> hierarchyStrings = new ArrayList<String>();
            String[] hierarchies = hierarchiesList.get(i);
            // The first two elements of each hierarchy are skipped, whereas
            // ClassificationProperties skips only one.
            for (int j = 2; j < hierarchies.length; j++)
            {
                hierarchyStrings.add(hierarchies[j]);
            }
            // The composite and labels are created directly rather than through the toolkit. Each
            // row gets its own composite, so rows of different lengths keep separate column
            // counts.
            Composite currentComposite = new Composite(parent, SWT.NONE);
            // 2n-1 columns hold n names and n-1 separators; for example, four names need seven
            // columns.
            int colSize = hierarchyStrings.size() + hierarchyStrings.size() - 1;
            currentComposite.setLayout(createTightGridLayout(colSize, false));
            for (int j = 0; j < hierarchyStrings.size(); j++)
            {
                String hs = hierarchyStrings.get(j);
                classHierlabel = new Label(currentComposite, SWT.NONE);
                classHierlabel.setText(hs.replace("&", "&&"));
                if (j < hierarchyStrings.size() - 1)
                {
                    Label lblSeperator = new Label(currentComposite, SWT.NONE);
                    lblSeperator.setText(">");
                }
                // Names use a 9-point normal font, while separators keep the default font.
                classHierlabel.setFont(SWTResourceManager.getFont("", 9, SWT.NORMAL));
            }
        }

    }

    @Override
    public void findPropertyElements(List<UIPropertyDescriptor> propsList)
    {
        // A failed descriptor lookup is logged and the element's own properties are still
        // collected.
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
                Logger.getLogger(ClassificationTrace.class).error(ex.getLocalizedMessage(), ex);
            }
        }
        super.findPropertyElements(propsList);
    }
}
