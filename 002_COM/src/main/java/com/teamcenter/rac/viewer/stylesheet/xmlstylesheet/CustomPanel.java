/*
 * Hosts a Java panel named by the stylesheet's "java" attribute: render creates an instance of
 * that class with the parent composite as its constructor argument, lays out its composite across
 * two grid columns, and dispose releases it. With no class name, nothing is created or shown.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

/**
 * Custom panel element.
 */
public class CustomPanel extends XMLStylesheetElement
{
    private String panelClass;
    private ICustomPanel panel;

    /**
     * Initialize the element.
     */
    @Override
    public void initialize( StylesheetRenderingViewer _viewer, 
                            TCComponent _component,
                            IBOCreateDefinition _createDefinition,
                            Node _node )
    {
        super.initialize( _viewer, _component, _createDefinition, _node );
        // May be null when the attribute is absent; render and ContainerElement.hasContents both
        // treat null or empty as no panel.
        panelClass = XMLStylesheetHelper.getAttribute( _node, "java" );
    }

    /**
     * Set the panel class
     */
    public void setPanelClass( String _class )
    {
        panelClass = _class;
    }

    /**
     * Get the panel class
     */
    public String getPanelClass()
    {
        return panelClass;
    }

    /**
     * Get the custom panel.
     */
    public ICustomPanel getCustomPanel()
    {
        return panel;
    }

    /**
     * Each render call creates a new panel instance and stores it in panel.
     */
    @Override
    public void render( FormToolkit _toolkit, Composite _parent )
    {
        if( panelClass == null || panelClass.isEmpty() )
        {
            return;
        }

        try
        {
            panel = (ICustomPanel)Instancer.newInstanceEx( panelClass, new Object[]{ _parent } );
        }
        catch ( Exception _ex )
        {
            // Errors from loading or constructing the class are logged and rendering stops, so
            // panel is left unchanged, and is still null if this is the first render.
            Logger.getLogger( CustomPanel.class ).error( _ex.getLocalizedMessage(), _ex );
            return;
        }


        GridData gd = new GridData( GridData.HORIZONTAL_ALIGN_END );
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        // The panel fills its row horizontally and spans two columns of the parent grid.
        gd.horizontalSpan = 2;

        Composite comp = panel.getComposite();
        if( comp != null )
        {
            comp.setLayoutData( gd );
            // Adapting the composite gives it the form toolkit's look; a panel without a composite
            // gets no layout data.
            _toolkit.adapt( comp );
        }
    }

    /**
     * Dispose the element.
     */
    @Override
    public void dispose()
    {
        // Nothing is disposed if render never created a panel.
        if( panel != null )
        {
            panel.dispose();
        }
    }
}
