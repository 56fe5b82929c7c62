/*
 * Lays out a group of command elements from an XML stylesheet node as SWT toolbar buttons inside
 * one composite, which uses a RowLayout in the configured orientation and grid alignment.
 * initialize reads the orientation and position attributes. render then builds toolbars from each
 * child Command's contribution item. When there are more children than fit, a 'more' hyperlink and
 * an arrow label open a popup menu holding the rest. Context and selection come from the parent
 * element, while selection provider and refresh calls go to every child, each cast to Command, so
 * the set must hold only Command elements.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.wb.swt.SWTResourceManager;
import org.w3c.dom.Node;

@SuppressWarnings("deprecation")
public class CommandSet extends XMLStylesheetElement
{
    /**
     * Row direction for the RowLayout; it stays SWT.HORIZONTAL unless the "orientation" attribute
     * or setOrientation changes it.
     */
    private int m_orientation = SWT.HORIZONTAL;

    /**
     * Vertical alignment given to the section's GridData; the "middle" attribute value maps to
     * SWT.CENTER.
     */
    private int m_vposition = SWT.TOP;

    /**
     * Horizontal alignment given to the section's GridData; defaults to SWT.LEFT.
     */
    private int m_hposition = SWT.LEFT;

    /**
     * Once there are more children than this, only MAX_DISPLAYED_ACTIONS - 1 are shown inline and
     * the remaining ones go into the 'more' menu.
     */
    private final static int MAX_DISPLAYED_ACTIONS = 4;

    /**
     * Manager of the most recently opened 'more' menu.
     */
    private MenuManager m_moreMenuMgr;

    /**
     * Initialize the element.
     */
    @Override
    public void initialize( StylesheetRenderingViewer viewer, 
                            TCComponent component,
                            IBOCreateDefinition createDefinition,
                            Node _node )
    {
        // The base class runs first so that childElements and parentElement state is in place
        // before the attributes are read.
        super.initialize( viewer, component, createDefinition, _node );

        // A missing, empty or unrecognised value leaves the current default in place, so a typo in
        // the stylesheet silently falls back to horizontal.
        String orientation = XMLStylesheetHelper.getAttribute( _node, "orientation" );
        if( orientation != null && orientation.length() > 0 )
        {
            if( orientation.equals( "horizontal" ))
            {
                m_orientation = SWT.HORIZONTAL;
            }
            else if( orientation.equals( "vertical" ))
            {
                m_orientation = SWT.VERTICAL;
            }
        }

        String vposition = XMLStylesheetHelper.getAttribute( _node, "vposition" );
        if( vposition != null && vposition.length() > 0 )
        {
            if( vposition.equals( "top" ))
            {
                m_vposition = SWT.TOP;
            }
            else if( vposition.equals( "middle" ))
            {
                m_vposition = SWT.CENTER;
            }
            else if( vposition.equals( "bottom" ))
            {
                m_vposition = SWT.BOTTOM;
            }
        }

        String hposition = XMLStylesheetHelper.getAttribute( _node, "hposition" );
        if( hposition != null && hposition.length() > 0 )
        {
            if( hposition.equals( "left" ))
            {
                m_hposition = SWT.LEFT;
            }
            else if( hposition.equals( "center" ))
            {
                m_hposition = SWT.CENTER;
            }
            else if( hposition.equals( "right" ))
            {
                m_hposition = SWT.RIGHT;
            }
        }
    }

    /**
     * Render the element
     */
    @Override
    public void render( FormToolkit _toolkit, Composite _parent )
    {
        List<XMLStylesheetElement> children = childElements;
        if( children.isEmpty())
        {
            return;
        }

        Composite section = _toolkit.createComposite( _parent );
        RowLayout rowLayout = new RowLayout( m_orientation );
        rowLayout.marginHeight = 0;
        section.setLayout( rowLayout );
        // The section grabs excess horizontal space but not vertical space, and is aligned inside
        // that cell by the hposition and vposition values.
        GridData gridData = new GridData( m_hposition, m_vposition, true, false );
        section.setLayoutData( gridData );


        // Worked example: with 4 children all 4 go to the else branch and show inline; with 5
        // children, indices 0 to 2 show inline and indices 3 and 4 go into the 'more' menu.
        if( children.size() > MAX_DISPLAYED_ACTIONS )
        {
            // display the first X commands
            ToolBar tb = null;
            ToolBarManager tbMgr = null;
            // Horizontal sets share one toolbar; vertical sets get one toolbar per command, so the
            // vertical RowLayout stacks the buttons. tbMgr stays null for vertical sets and is
            // only touched when horizontal.
            if( m_orientation == SWT.HORIZONTAL )
            {
                tb = new ToolBar( section, SWT.FLAT | SWT.LEFT );
                tbMgr = new ToolBarManager( tb );
            }

            // The upper bound MAX_DISPLAYED_ACTIONS - 1 matches the start index in
            // createActionMenu, so each command appears either inline or in the menu, never both.
            for( int index = 0; index < MAX_DISPLAYED_ACTIONS - 1; ++index )
            {
                Command cmd = (Command)children.get( index );
                // Rendering the command first is what produces the contribution item read on the
                // next line; a command with no item adds no button.
                cmd.render( _toolkit, section );

                CommandContributionItem contribItem = cmd.getCommandContributionItem();
                if( contribItem != null )
                {
                    if( m_orientation == SWT.HORIZONTAL )
                    {
                        tbMgr.add( contribItem );
                    }
                    else
                    {
                        ToolBar _tb = new ToolBar( section, SWT.FLAT | SWT.LEFT );
                        ToolBarManager _mgr = new ToolBarManager( _tb );
                        _mgr.add( contribItem );
                        _mgr.update( true );
                        _tb.pack();
                    }
                }
            }

            // The shared toolbar is only updated and packed after all items are added, so it is
            // sized for its full set of buttons.
            if( m_orientation == SWT.HORIZONTAL )
            {
                tbMgr.update( true );
                tb.pack();
            }


            // display the 'more' menu
            final Composite fSection = _toolkit.createComposite( section );
            // The hyperlink and the arrow image sit side by side in a two-column grid; both open
            // the same menu.
            fSection.setLayout( createTightGridLayout( 2, false ));
            final Hyperlink link = _toolkit.createHyperlink( fSection, Messages.getString( "moreAction" ), SWT.NONE );
            link.setLayoutData( new GridData( SWT.LEFT, SWT.BOTTOM, false, false ));
            link.addHyperlinkListener( new HyperlinkAdapter(){
                @Override
                public void linkActivated( HyperlinkEvent _event )
                {
                    createActionMenu( link );
                }
            });

            Label imgLabel = _toolkit.createLabel( fSection, "", SWT.NONE );
            imgLabel.setLayoutData( new GridData( SWT.LEFT, SWT.BOTTOM, false, false ));


            StylesheetRenderingService svc = OSGIUtil.getService(
                                                                                    Activator.getDefault(),
                                                                                    StylesheetRenderingService.class );
            imgLabel.setImage( svc.getImage( "downButton.ICON" ));
            imgLabel.setCursor( SWTResourceManager.getCursor( SWT.CURSOR_HAND ));
            // The menu opens on mouse up, not down, and only if the pointer is still inside the
            // label (event coordinates are relative to the control) and the left button was used,
            // so dragging off the label cancels.
            imgLabel.addMouseListener( new MouseAdapter() {
                @Override
                public void mouseUp( MouseEvent _e )
                {
                    Control control = (Control)_e.getSource();
                    Rectangle bounds = control.getBounds();

                    if( _e.x >= 0 && _e.x <= bounds.width
                        && _e.y >= 0  && _e.y <= bounds.height
                        && _e.button == 1 )
                    {
                        createActionMenu( control );
                    }
                }
            });
        }
        else
        {
            ToolBar tb = null;
            ToolBarManager tbMgr = null;
            if( m_orientation == SWT.HORIZONTAL )
            {
                tb = new ToolBar( section, SWT.FLAT | SWT.LEFT );
                tbMgr = new ToolBarManager( tb );
            }

            // Every child goes through this loop, so with at most MAX_DISPLAYED_ACTIONS commands
            // the 'more' menu is never built.
            for( XMLStylesheetElement child : children )
            {
                Command cmd = (Command) child ;
                // Here the command renders into _parent, while its toolbar button goes into
                // section.
                cmd.render( _toolkit, _parent );

                CommandContributionItem contribItem = cmd.getCommandContributionItem();
                if( contribItem != null )
                {
                    if( m_orientation == SWT.HORIZONTAL )
                    {
                        tbMgr.add( contribItem );
                    }
                    else
                    {
                        ToolBar _tb = new ToolBar( section, SWT.FLAT | SWT.LEFT );
                        ToolBarManager _mgr = new ToolBarManager( _tb );
                        _mgr.add( contribItem );
                        _mgr.update( true );
                        _tb.pack();
                    }
                }
            }

            if( m_orientation == SWT.HORIZONTAL )
            {
                tbMgr.update( true );
                tb.pack();
            }
        }
    }

    /**
     * Create the 'more' action menu
     */
    private void createActionMenu( Control _control )
    {
        // Each opening rebuilds the menu from scratch, and only the latest manager is kept so it
        // can be released on the next opening.
        if( m_moreMenuMgr != null )
        {
            // Detach the shared contribution items so that disposing the old manager leaves them intact.
            m_moreMenuMgr.removeAll();
            m_moreMenuMgr.dispose();
        }
        MenuManager menuMgr = new MenuManager();
        m_moreMenuMgr = menuMgr;
        final List<XMLStylesheetElement> children = getChildElements();

        // Starts at index MAX_DISPLAYED_ACTIONS - 1 (3), the first command not shown inline.
        for( int index = MAX_DISPLAYED_ACTIONS - 1; index < children.size(); ++index )
        {
            Command cmd = (Command)children.get( index );
            // Render is called with no toolkit or parent here just so the command yields its
            // contribution item for the menu.
            cmd.render( null, null );
            CommandContributionItem contribItem = cmd.getCommandContributionItem();
            if( contribItem != null )
            {
                menuMgr.add( contribItem );
            }
        }

        // The popup is placed at the bottom-left corner of the clicked control, converted to
        // display coordinates, so it drops down beneath the link or arrow.
        Menu menu = menuMgr.createContextMenu( _control.getShell() );
        Point location = _control.toDisplay( new Point( 0, _control.getSize().y ));
        menu.setLocation( location.x, location.y );
        menu.setVisible( true );
    }

    /**
     * Get the command context
     */
    @Override
    public Map<String, Object> getCommandContext()
    {
        // Requires parentElement to be set; ContainerElement sets it on each set it creates.
        return parentElement.getCommandContext();
    }

    /**
     * Get the command selection
     */
    @Override
    public ISelection getCommandSelection()
    {
        return parentElement.getCommandSelection();
    }

    /**
     * Set the orientation
     */
    public void setOrientation( int _orientation )
    {
        m_orientation = _orientation;
    }

    /**
     * Get the orientation
     */
    public int getOrientation()
    {
        return m_orientation;
    }

    /**
     * Set the horizontal position
     */
    public void setHorizontalPosition( int _hPos )
    {
        m_hposition = _hPos;
    }

    /**
     * Get the horizontal position
     */
    public int getHorizontalPosition()
    {
        return m_hposition;
    }


    /**
     * Set the vertical position
     */
    public void setVerticalPosition( int _vPos )
    {
        m_vposition = _vPos;
    }

    /**
     * Get the vertical position
     */
    public int getVerticalPosition()
    {
        return m_vposition;
    }

    /**
     * Set the local selection provider
     */
    public void setLocalSelectionProvider( ISelectionProvider _provider )
    {
        // Passes one provider to every child Command; with no children this does nothing.
        final List<XMLStylesheetElement> children = childElements;
        if( children.isEmpty())
        {
            return;
        }

        for( XMLStylesheetElement child : children )
        {
            Command cmd = (Command)child;
            cmd.setLocalSelectionProvider( _provider );
        }
    }

    /**
     * Update the child actions
     */
    public void updateActions()
    {
        // Refreshes the enabled and visible state of the buttons already built; commands not yet
        // rendered have no contribution item and are skipped.
        final List<XMLStylesheetElement> children = childElements;
        if( children.isEmpty())
        {
            return;
        }
        
        for( XMLStylesheetElement child : children )
        {
            Command cmd = (Command)child;
            if( cmd.getCommandContributionItem() != null )
            {
                cmd.getCommandContributionItem().update();
            }
        }
    }
}
