/*
 * Renders one stylesheet column as a one-column SWT grid that stacks its child elements top to
 * bottom. An empty column creates no widget at all. After the children render, one special case
 * lets the name cell of a lone single-entry property set shrink to zero width. initialize takes
 * the column name from the XML node's tag. A debug flag, off by default, makes render log a
 * minimum-width suggestion based on the longest property display name.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

public class Column extends ContainerElement
{
    private String m_columnName;
    /**
     * Only read at the end of render, where it gates the width-suggestion logging.
     */
    private boolean m_debug_ComputeCorrectMinimumWidth = false;

    public String getColumnName()
    {
        return m_columnName;
    }

    public void setColumnName(String columnName)
    {
        this.m_columnName = columnName;
    }

    @Override
    public void initialize(StylesheetRenderingViewer viewer,
            TCComponent component, IBOCreateDefinition createDef, Node xmlNode)
    {
        super.initialize(viewer, component, createDef, xmlNode);
        // This is the element's tag name, not an attribute value, so a <column> node yields
        // "column". A null node leaves the name null.
        m_columnName = (xmlNode != null)? xmlNode.getNodeName() : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement#render(org.eclipse.ui.forms.widgets.
     * FormToolkit, org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void render(FormToolkit toolkit, Composite composite)
    {
        // Don't render an empty column.
        if (hasContents() == false) {
            // Returning before createComposite means an empty column adds nothing to its parent
            // composite.
            return;
        }
        Composite columnComposite = toolkit.createComposite(composite,
                SWT.NONE);
        // Starts from createTightGridLayout with one column and unequal widths, then adds a 3
        // pixel top margin and 3 pixel gaps between stacked children.
        GridLayout layout = createTightGridLayout(1, false);
        layout.marginTop = 3;
        layout.verticalSpacing = 3;
        columnComposite.setLayout(layout);
        // The column fills and grabs space both ways, so sibling columns share the parent's width
        // and height.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        columnComposite.setLayoutData(gridData);

        // Children render in list order, so list order becomes top-to-bottom order in the column.
        for (XMLStylesheetElement element : childElements)
        {
            element.render(toolkit, columnComposite);
        }
        // To allow for the no-name table to 'collapse' by setting a zero
        // length minimum width.

        if (childElements.size()==1) {
            // The collapse applies only when the column's single child is a PropertySet that
            // itself has exactly one child element.
            XMLStylesheetElement e = childElements.get(0);
            if (e instanceof PropertySet && e.getChildElements().size()==1) {
                Control[]   kids = columnComposite.getChildren();

                // The walk down the widget tree assumes the column's only SWT child is the table
                // composite. The table's first child must also be a composite, and there must be
                // at least two children.
                if (kids.length==1 && kids[0] instanceof Composite) {
                    Composite   table = (Composite) kids[0];
                    Control[]   columns = table.getChildren();
                    if (columns.length>=2 && columns[0] instanceof Composite) {
                        Composite   cc = (Composite) columns[0];
                        // The cast requires that cell's layout data to be a non-null GridData.
                        GridData    gridInfo = (GridData)cc.getLayoutData();
                        //This allows the no-name definition to 'collapse'
                        gridInfo.minimumWidth=0;
                    }
                }
            }
        }

        if (m_debug_ComputeCorrectMinimumWidth)
        {
            Set<String> propertyNames = new HashSet<String>();
            // Names go into a Set, so a display name used by several descriptors is counted once
            // in the logged total.
            collectPropertyNames(this, propertyNames);

            if (!propertyNames.isEmpty())
            {
                int maxCharacters = 0;
                for (String name : propertyNames)
                {
                    maxCharacters = Math.max(maxCharacters, name.length());
                }

                GC gc = new GC(composite);
                // For example, a longest name of 12 characters and an average character width of 7
                // pixels give 84 pixels.
                int widthSuggestion = maxCharacters
                        * gc.getFontMetrics().getAverageCharWidth();
                Logger.getLogger(Column.class).info(
                        "# of props: " + propertyNames.size()
                                + "  perferred minimum width: "
                                + widthSuggestion);
                // The GC holds a native graphics resource, so it is released as soon as the font
                // metrics have been read.
                gc.dispose();
            }
        }
    }

    /**
     * Walks the element tree depth first from rootElement, adding each UIPropertyDescriptor's
     * display name. It descends only into non-descriptor elements that have children, so a
     * descriptor's own children are never visited.
     */
    private void collectPropertyNames(XMLStylesheetElement rootElement,
            Set<String> names)
    {
        for (XMLStylesheetElement elem : rootElement.childElements)
        {
            if (elem instanceof UIPropertyDescriptor)
            {
                UIPropertyDescriptor propertyDesc = (UIPropertyDescriptor) elem;
                names.add(propertyDesc.getDisplayName());
            } else if (!elem.childElements.isEmpty())
            {
                collectPropertyNames(elem, names);
            }
        }
    }

}
