package com.teamcenter.rac.productdata;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.explorer.common.ProductDataPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The application panel of the Product Data application (created through the registry key
 * "com.teamcenter.rac.productdata.ProductDataApplication.PANEL"). It shows one
 * {@link ProductDataPanel}: the navigator tree of an item above the tree of the item revision
 * opened. Opening runs as a session operation.
 */
public class ProductDataApplicationPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected final AbstractAIFUIApplication application;
    protected ProductDataPanel productDataPanel;

    public ProductDataApplicationPanel( AbstractAIFUIApplication application )
    {
        super( new BorderLayout() );
        this.application = application;
    }

    /** Builds the product data panel the first time the application is shown. */
    public synchronized void initializeDisplay()
    {
        if( productDataPanel == null )
        {
            productDataPanel = new ProductDataPanel( application );
            add( productDataPanel, BorderLayout.CENTER );
            revalidate();
        }
    }

    public ProductDataPanel getProductDataPanel()
    {
        return productDataPanel;
    }

    /**
     * Opens the application's first object: the target, when it is a Teamcenter object; with no
     * target the panel stays empty until the user opens something.
     */
    public void startInitializeOperation( InterfaceAIFComponent target )
    {
        initializeDisplay();
        if( target instanceof TCComponent )
        {
            startOpenOperation( (TCComponent) target );
        }
    }

    /**
     * Opens the component (an item, item revision or BOM line) in the product data panel, as a
     * session operation; the panel is updated on the event thread.
     */
    public void startOpenOperation( final TCComponent component )
    {
        initializeDisplay();
        if( component == null )
        {
            return;
        }
        application.getSession().queueOperation( new AbstractAIFOperation( component.toString() )
        {
            @Override
            public void executeOperation() throws Exception
            {
                SwingUtilities.invokeAndWait( () -> productDataPanel.open( component ) );
            }
        } );
    }

    public void startOpenOperation( TCComponentItemRevision revision )
    {
        startOpenOperation( (TCComponent) revision );
    }

    /** The item at the root of the displayed trees, null when nothing is open. */
    public TCComponentItem getRootItem()
    {
        return productDataPanel == null ? null : productDataPanel.getRootItem();
    }

    /** Expands the selected node of the navigator tree one level. */
    public void expand()
    {
        if( productDataPanel != null )
        {
            productDataPanel.expand();
        }
    }

    /** Expands everything below the selected node of the navigator tree. */
    public void expandBelow()
    {
        if( productDataPanel != null )
        {
            productDataPanel.expandBelow();
        }
    }

    /** Prints the displayed data; embedServerInfo adds the server information. */
    public void print( boolean embedServerInfo, Frame frame )
    {
        if( productDataPanel != null )
        {
            productDataPanel.print( embedServerInfo, frame );
        }
    }

    public void close()
    {
        if( productDataPanel != null )
        {
            productDataPanel.close();
        }
    }
}
