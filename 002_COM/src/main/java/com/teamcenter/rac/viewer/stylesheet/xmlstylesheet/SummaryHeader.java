/*
 * Renders the summary header of a component view. It shows an optional image beside the object's
 * name, a classification trace, a horizontal row of header properties and any other children, and
 * it gives header actions to the viewer. initialize sorts the child elements into these roles and
 * removes the sorted ones from childElements, so render draws each of them only once; render must
 * follow initialize. render records the parent and form width that updateLayout later uses to
 * narrow the header. It also makes the whole header a drop target for components and files aimed
 * at the shown component. With no component, render only clears the viewer's header actions.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.SwtTCDropTargetAdapter;
import com.teamcenter.rac.common.SwtTCDropTargetEffect;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

public class SummaryHeader extends XMLStylesheetElement
{
    private List<Command> m_actions;
    private PropertySet m_propertySet;
    private Image m_imageElement;
    private ClassificationTrace m_trace;
    private Composite m_composite;
    private Composite m_parentComposite;
    /**
     * Form width at render time, and -1 until render runs.
     */
    private int m_initialWidth;
    /**
     * Set once getProperties has built m_properties. Together they form a one-time cache.
     */
    private boolean m_propertiesLoaded;
    private ArrayList<UIPropertyDescriptor> m_properties;
    private static int DEFAULT_MAX_WIDTH = 100;
    /**
     * 100 * 75 / 100 = 75, so the header image is limited to 100 by 75 pixels.
     */
    private static int DEFAULT_MAX_HEIGHT = DEFAULT_MAX_WIDTH * 75 / 100;

    private static final int DND_OPERATIONS = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT;

    /**
     * Drops are accepted as components or as files.
     */
    private static final Transfer[] DND_TRANSFER_TYPES = new Transfer[]
    {
        ComponentTransfer.getInstance(),
        FileTransfer.getInstance()
    };

    public SummaryHeader()
    {
        m_actions = new ArrayList<>();
        m_initialWidth = -1;
        m_propertiesLoaded = false;
    }

    @Override
	public void initialize( StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition typeDefinition, Node node )
    {
        super.initialize( viewer, component, typeDefinition, node);

        // Each child is routed by its type. Children of no listed type stay in childElements and
        // are rendered generically at the end of render.
        for(XMLStylesheetElement child : childElements)
        {
            if ( child instanceof Command )
            {
                m_actions.add((Command) child);
            }
            else if ( child instanceof UIPropertyDescriptor )
            {
                // The property set is created on the first property child, without a node, and
                // laid out horizontally. Each property is rendered flat and flagged as lying in
                // the header.
                if (m_propertySet == null)
                {
                    m_propertySet = new PropertySet();
                    m_propertySet.initialize(getViewer(), this.component, typeDefinition, null);
                    m_propertySet.setOrientation( SWT.HORIZONTAL );
                }
                ( (UIPropertyDescriptor) child ).setRenderFlat(true);
                ( (UIPropertyDescriptor) child ).setIsInHeader(true);
                m_propertySet.addChildElement(child);
            }
            else if ( child instanceof ClassificationTrace )
            {
                // Only the first classification trace is kept. Later ones log a warning and remain
                // in childElements.
                if (m_trace == null)
                    m_trace = (ClassificationTrace)child;
                else
                    Logger.getLogger( SummaryHeader.class ).warn( com.teamcenter.rac.viewer.stylesheet.viewer.Messages.getString("trace_error")); //$NON-NLS-1$
            }
            else if ( child instanceof Image )
            {
                // Only the first image is kept, limited to 100 by 75 pixels, aligned right and
                // vertically centered, with no border. Later images are logged and stay among the
                // children.
                if (m_imageElement == null)
                {
                    m_imageElement = (Image)child;
                    m_imageElement.setMaxwidth(DEFAULT_MAX_WIDTH);
                    m_imageElement.setMaxheight(DEFAULT_MAX_HEIGHT);
                    m_imageElement.setAlignment( SWT.RIGHT, SWT.CENTER );
                    m_imageElement.setBorderEnabled(false);
                    m_imageElement.setSizeExpansionOptions(true, false);
                }
                else
                    Logger.getLogger( SummaryHeader.class ).warn( com.teamcenter.rac.viewer.stylesheet.viewer.Messages.getString("img_error")); //$NON-NLS-1$

            }
        }

        // Removing the sorted children keeps render's generic loop from drawing them a second
        // time.
        if ( m_actions != null )
            childElements.removeAll(m_actions);

        if ( m_propertySet != null )
            childElements.removeAll(m_propertySet.getChildElements());

        if ( m_imageElement != null )
        {
            m_imageElement.dispose();
            childElements.remove(m_imageElement);
        }

        if ( m_trace != null )
        {
            childElements.remove(m_trace);
        }

    }

    @Override
	public void render( FormToolkit toolkit, Composite parent )
    {
        StylesheetRenderingViewer viewer = getViewer();
        // Without a component there is nothing to name, so header actions are cleared and no
        // widgets are created. m_composite stays null, and updateLayout then does nothing.
        if ( component == null )
        {
            viewer.clearHeaderAction(true);
            return;
        }
        m_parentComposite = parent;
        // Baseline width for updateLayout.
        m_initialWidth = viewer.getForm().getSize().x;

        if ( m_actions != null && !m_actions.isEmpty() )
        {
            // Commands whose generateAction returns null are skipped. The viewer's header actions
            // are replaced only when at least one command exists.
            List<Action> actions = new ArrayList<>();
            for ( Command command : m_actions )
            {
                Action action = command.generateAction();
                if ( action != null )
                    actions.add( action );
            }
            viewer.setHeaderActions( actions );
        }

        m_composite = new Composite( parent, SWT.NONE );
        GridLayout layout = createTightGridLayout(1, false);
        layout.marginBottom = 1;
        m_composite.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        m_composite.setLayoutData(gd);

        // The image is rendered first, so it takes the first of two columns and sits left of the
        // header text. Without an image, the text column stands alone.
        if ( m_imageElement != null )
        {
            layout.numColumns = 2;
            m_imageElement.render(toolkit, m_composite);
        }
        else
            layout.numColumns = 1;

        final Composite headerComposite = new Composite(m_composite, SWT.NONE);
        headerComposite.setLayout(createTightGridLayout(1, false));
        headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        headerComposite.setBackgroundMode( SWT.INHERIT_DEFAULT );

        Composite headerItemsComposite = new Composite(headerComposite, SWT.NONE);
        headerItemsComposite.setLayout(createTightGridLayout(2, false));
        headerItemsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        headerItemsComposite.setBackgroundMode( SWT.INHERIT_DEFAULT );
        headerItemsComposite.setBackgroundMode( SWT.INHERIT_FORCE );

        int styleBits = 262208;
        // A read-only text field rather than a label, showing component.toString() in the medium
        // view-header font.
        final Text header = new Text(headerItemsComposite, styleBits);
        header.setEditable(false);
        header.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));
        header.setText(component.toString());
        header.setFont(AppThemeHelper.getViewHeaderFontMedium());
        SWTUIUtilities.addFocusListener(header, true, false);

        // The trace, the property row and the remaining children stack below the name in
        // headerComposite's single column.
        if ( m_trace != null )
        	m_trace.render(toolkit, headerComposite);

        if ( m_propertySet != null )
            m_propertySet.render(toolkit, headerComposite);

        if (childElements.size() > 0) {
            for(XMLStylesheetElement child : childElements) {
                child.render( toolkit, headerComposite );
            }
        }

        // The drop target covers the whole header composite, including the image.
        addDropSupport( m_composite );
    }

    @Override
	public void dispose()
    {
        // The image and the header composite are disposed before the inherited cleanup.
        if ( m_imageElement != null )
            m_imageElement.dispose();

        if ( m_composite != null)
        {
            m_composite.dispose();
        }
        super.dispose();
    }

    public void updateLayout()
    {
        // Does nothing before render or after the header is disposed.
        if ( m_composite == null || m_composite.isDisposed() )
            return;

        int width = getViewer().getForm().getSize().x;
        Rectangle parentClientArea = m_parentComposite.getClientArea();

        GridData gd = (GridData)m_composite.getLayoutData();


        // Only narrows the header. When the parent's client area is smaller than the render-time
        // width, the hint subtracts the form's shrinkage and a further 18 pixels. Example: an
        // initial width of 800, form width 700 and client width 690 give 690 - 100 - 18 = 572.
        // Otherwise the current hint is kept, and no layout pass is triggered here.
        if ( parentClientArea.width < m_initialWidth )
            gd.widthHint = parentClientArea.width - ( m_initialWidth - width ) - 18;

    }

    public List<UIPropertyDescriptor> getProperties()
    {
        // Built from the property set on the first call. Later calls return the same list even if
        // the properties change. With no property set, the list is empty.
        if ( !m_propertiesLoaded )
        {
            m_properties = new ArrayList<>();

            if ( m_propertySet != null )
                m_propertySet.findPropertyElements( m_properties );
            m_propertiesLoaded = true;
        }
        return m_properties;
    }

    /*
     * Adds drop support for headers
     */
    private void addDropSupport( Composite compositeToDrop )
    {
        SwtTCDropTargetAdapter dropAdaptor = new SwtTCDropTargetAdapter()
        {
            @Override
            protected InterfaceAIFComponent getTargetComponent( DropTargetEvent dropTargetEvent )
            {
                // Every drop, wherever it lands, targets this header's component adapted to
                // InterfaceAIFComponent.
                return AdapterUtil.getAdapter( SummaryHeader.this.component, InterfaceAIFComponent.class );
            }
        };

        DropTarget dropTarget = new DropTarget( compositeToDrop, DND_OPERATIONS );

        dropTarget.setTransfer( DND_TRANSFER_TYPES );
        dropTarget.addDropListener( dropAdaptor );
        dropTarget.setDropTargetEffect( new SwtTCDropTargetEffect( compositeToDrop ) );
    }

}
