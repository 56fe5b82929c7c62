/*
 * Shows a small bordered, resizable popup attached to a parent shell. It has a header with a bold
 * title, an optional icon and a drawn close mark, then a content area and a bottom strip. Both the
 * close mark and the bottom strip close it on mouse-up. createPartControl fills the content with
 * one label per component of an ITaskPaneSection, inside a scrolled area. Clicking a label closes
 * the popup and runs that component's action asynchronously on the display thread. Hovering swaps
 * the label's CSS id and reapplies the theme. The shell disposes itself when it loses activation,
 * so callers build it, optionally fill it, and then open it at a point.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.navigationpane.handler.HtmlToolTipHandler;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;

import java.util.ArrayList;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SecondaryPopupShell
{
    protected Shell                       parentShell;
    protected Shell                       popupShell;

    private String                        title             = null;
    private Image                         icon              = null;

    private Composite                     headerComp        = null;
    private CLabel                        headerLabel       = null;
    private CLabel                        headerIconLabel   = null;
    protected Composite                   contentComp       = null;
    private Label                         bottomLabel       = null;

    /**
     * Caller-supplied data kept for getObject; the popup itself never reads it.
     */
    private Object                        object            = null;

    protected Object                      parent;

    private ArrayList                     mComponentClickedListener;

    /**
     * Shared by all popups and created when the first popup's UI is built, so the bold header font
     * comes from one registry rather than being made per popup.
     */
    private static FontRegistry           boldFontRegistry  = null;

    public SecondaryPopupShell( Shell parentShell, Object parent )
    {
        this( parentShell, parent, null, null );
    }

    public SecondaryPopupShell( Shell parentShell, Object parent, String title )
    {
        this( parentShell, parent, title, null );
    }

    /**
     * The whole UI is built right away. Because initUI calls Display.getCurrent(), which returns
     * null off the UI thread, construction must happen on the SWT UI thread.
     */
    public SecondaryPopupShell( Shell parentShell, Object parent, String title, Image icon )
    {
        super();

        this.parentShell = parentShell;
        this.parent = parent;
        this.title = title;
        this.icon = icon;

        mComponentClickedListener = new ArrayList();

        initUI();
    }

    private void initUI()
    {
        // No title-bar style is given, so the header composite and its close mark stand in for the
        // window trim.
        popupShell = new Shell( parentShell, SWT.BORDER | SWT.RESIZE );
        GridLayout layout = new GridLayout();
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        layout.marginLeft = 2;
        layout.marginRight = 2;
        layout.horizontalSpacing = 2;
        layout.verticalSpacing = 2;
        popupShell.setLayout( layout );

        // header composite
        headerComp = new Composite( popupShell, SWT.NONE );
        // INHERIT_FORCE makes the header's children take on its background.
        headerComp.setBackgroundMode( SWT.INHERIT_FORCE );
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.grabExcessHorizontalSpace = true;
        headerComp.setLayoutData( gridData );

        GridLayout topMostLayout = new GridLayout();
        // Column one holds the title label and stretches, and column two holds the narrow
        // close-mark label.
        topMostLayout.numColumns = 2;
        topMostLayout.marginHeight = 0;
        topMostLayout.marginWidth = 0;
        topMostLayout.horizontalSpacing = 0;
        topMostLayout.verticalSpacing = 0;
        headerComp.setLayout( topMostLayout );

        // header label
        headerLabel = new CLabel( headerComp, SWT.NONE );
        if( boldFontRegistry == null )
            boldFontRegistry = new FontRegistry();
        // Bold variant of the system font's first font-data name; the registry owns the font it
        // returns.
        Font boldFont = boldFontRegistry.getBold( Display.getCurrent().getSystemFont().getFontData()[0].getName() );
        headerLabel.setFont( boldFont );
        headerLabel.setImage( icon );
        // A leading space separates the title from the icon, and a null title shows no text.
        headerLabel.setText( title == null ? "" : " " + title );
        GridData originalGd = new GridData();
        originalGd.verticalAlignment = GridData.FILL;
        originalGd.horizontalAlignment = GridData.FILL;
        originalGd.grabExcessHorizontalSpace = true;
        originalGd.grabExcessVerticalSpace = true;
        headerLabel.setLayoutData( originalGd );

        headerIconLabel = new CLabel( headerComp, SWT.NONE );
        GridData iconGD = new GridData();
        // A fixed 15-pixel width leaves room for the mark drawn by paintCloseButton.
        iconGD.widthHint = 15;
        iconGD.verticalAlignment = GridData.FILL;
        iconGD.horizontalAlignment = GridData.END;
        headerIconLabel.setLayoutData( iconGD );
        headerIconLabel.addPaintListener( new PaintListener() {
            @Override
            public void paintControl( PaintEvent e )
            {
                paintCloseButton( e );
            }
        } );

        headerIconLabel.addMouseListener( new MouseAdapter() {

            @Override
            public void mouseUp( MouseEvent e )
            {
                close();
            }
        } );

        // content composite
        contentComp = new Composite( popupShell, SWT.NONE );
        contentComp.setBackgroundMode( SWT.INHERIT_FORCE );
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        contentComp.setLayoutData( gridData );
        // FillLayout makes the single scrolled composite added by createPartControl fill the
        // content area.
        contentComp.setLayout( new FillLayout() );

        // bottom separator
        Label separator = new Label( popupShell, SWT.SEPARATOR | SWT.HORIZONTAL );
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        separator.setLayoutData( gridData );

        // bottom close button
        bottomLabel = new Label( popupShell, SWT.NONE );
        bottomLabel.setText( "" );
        gridData = new GridData();
        // The empty label is 15 pixels high and serves only as a clickable strip that closes the
        // popup.
        gridData.heightHint = 15;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        bottomLabel.setLayoutData( gridData );
        bottomLabel.addMouseListener( new MouseAdapter() {

            @Override
            public void mouseUp( MouseEvent e )
            {
                close();
            }
        } );

        // Initial size in pixels; open and setVisible move the shell but do not resize it.
        popupShell.setSize( 200, 250 );

        popupShell.addShellListener( new IC_ShellListener() );
    }

    /**
     * Disposes the shell as soon as it is deactivated, e.g. when the user clicks elsewhere. Unlike
     * close, it leaves the listener list alone.
     */
    private static class IC_ShellListener extends ShellAdapter {

        @Override
        public void shellDeactivated( ShellEvent e )
        {
            Shell widget = (Shell) e.widget;
            if( widget != null )
                widget.dispose();
        }
    }

    /**
     * After this call the widgets are disposed, so setters such as setTitle or setIcon can no
     * longer be used on this popup.
     */
    public void close()
    {
        mComponentClickedListener.clear();
        popupShell.dispose();
    }

    /**
     * Passing false does nothing, and unlike open this does not force focus.
     */
    public void setVisible( boolean visible, Point point )
    {
        if( visible )
        {
            contentComp.layout( true, true );
            popupShell.layout( true );

            popupShell.setLocation( point );
            popupShell.open();
        }
    }

    public void open( Point point )
    {
        contentComp.layout( true, true );
        popupShell.layout( true, true );

        popupShell.setLocation( point );
        popupShell.open();
        // Forcing focus activates the popup, so a later deactivation can dispose it through
        // IC_ShellListener.
        popupShell.forceFocus();
    }

    public Image getIcon()
    {
        return icon;
    }

    public void setIcon( Image icon )
    {
        this.icon = icon;
        headerLabel.setImage( icon );
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;

        headerLabel.setText( title );
    }

    public void setLocation( Point point )
    {
        popupShell.setLocation( point );
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject( Object object )
    {
        this.object = object;
    }

    public Shell getShell()
    {
        return popupShell;
    }

    public Composite getContentComposite()
    {
        return contentComp;
    }

    public void reload()
    {
        contentComp.layout( true, true );
        // The parent and the popup are laid out again only when a parent shell was given.
        if( parentShell != null )
        {
            parentShell.layout();
            popupShell.layout( true, true );
        }
    }

    /**
     * Components other than ITaskPaneSection are ignored. Each accepted call adds another scrolled
     * composite to the content area.
     */
    public void createPartControl( Object component )
    {
        if( component instanceof ITaskPaneSection )
        {
            ITaskPaneSection taskPaneSection = (ITaskPaneSection) component;

            ScrolledComposite scrolledComposite = new ScrolledComposite( contentComp, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER );
            scrolledComposite.setShowFocusedControl( true );
            scrolledComposite.setBackgroundMode( SWT.INHERIT_FORCE );
            FillLayout fillLayout = new FillLayout();
            scrolledComposite.setLayout( fillLayout );

            Composite sectionComposite = new Composite( scrolledComposite, SWT.NONE );
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            gridLayout.horizontalSpacing = 0;
            gridLayout.verticalSpacing = 0;
            sectionComposite.setLayout( gridLayout );

            ISectionComponent[] sectionComponents = taskPaneSection.getSectionComponents();
            for( ISectionComponent sectionComponent : sectionComponents )
            {
                addComponent( sectionComposite, sectionComponent );
            }

            scrolledComposite.setContent( sectionComposite );

            // pack sizes the content to its preferred size. Without setExpand, the scrolled
            // composite shows scroll bars when that size exceeds the visible area.
            sectionComposite.pack();

            return;
        }
    }

    private void addComponent( Composite composite, ISectionComponent sectionComponent )
    {
        CLabel compLabel = new CLabel( composite, SWT.NONE );
        compLabel.setData( "org.eclipse.e4.ui.css.id", "RACLeftHandSectionSecondaryPopupElementDefault");
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        compLabel.setLayoutData( gridData );
        compLabel.setText( sectionComponent.getTitle() );
        compLabel.setImage( sectionComponent.getImage() );
        String toolTip = sectionComponent.getToolTipText();
        if (toolTip != null) {

            // The handler attaches the HTML tooltip to the label; labels without tooltip text get
            // none.
            new HtmlToolTipHandler(compLabel, -1, toolTip);
        }
        // The component is stored as widget data so the click handler can fetch it from the event.
        compLabel.setData( sectionComponent );

        compLabel.addMouseTrackListener( new MouseTrackAdapter() {

            @Override
            public void mouseExit( MouseEvent e )
            {
                componentLabelMouseExit( e );
            }

            @Override
            public void mouseEnter( MouseEvent e )
            {
                componentLabelMouseEnter( e );
            }
        } );

        compLabel.addMouseListener( new MouseAdapter() {

            @Override
            public void mouseUp( MouseEvent e )
            {
                // Every component in the section must be a SectionComponent, or this cast throws
                // on click. It is read before close disposes the label.
                final SectionComponent sectionComponent = (SectionComponent) e.widget.getData();
                // asyncExec defers the action until after this mouse event has finished and the
                // popup has been closed.
                Display.getCurrent().asyncExec( new Runnable() {

                    @Override
                    public void run()
                    {
                        sectionComponent.executeAction( null );
                    }
                } );

                close();
            }
        } );

    }

    /**
     * Draws an X from two diagonals centred in the label, each 3 pixels from centre. For a 15x20
     * label, the centre is (7,10) and the lines run (4,13)-(10,7) and (4,7)-(10,13).
     */
    private void paintCloseButton( PaintEvent e )
    {

        GC gc = e.gc;
        Point size = headerIconLabel.getSize();

        if( parentShell != null )
        {
            // The black colour is set only when there is a parent shell; otherwise the GC's
            // default foreground colour is used.
            gc.setForeground( parentShell.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );
        }

        int offset = 3;
        int y = size.y / 2;
        int x = size.x / 2;
        gc.drawLine( x - offset, y + offset, x + offset, y - offset );
        gc.drawLine( x - offset, y - offset, x + offset, y + offset );
    }

    private void componentLabelMouseExit( MouseEvent e )
    {
        CLabel compLabel = (CLabel) e.widget;

        compLabel.setCursor( compLabel.getDisplay().getSystemCursor( SWT.CURSOR_ARROW ) );
        // Restoring the default CSS id and reapplying the theme undoes the hover styling set in
        // componentLabelMouseEnter.
        compLabel.setData( "org.eclipse.e4.ui.css.id", "RACLeftHandSectionSecondaryPopupElementDefault");
        AppThemeHelper.applyCssStyle(compLabel);
        compLabel.redraw();
    }

    private void componentLabelMouseEnter( MouseEvent e )
    {
        CLabel compLabel = (CLabel) e.widget;

        compLabel.setCursor( compLabel.getDisplay().getSystemCursor( SWT.CURSOR_HAND ) );
        // The hover CSS id takes effect only after applyCssStyle restyles the label.
        compLabel.setData( "org.eclipse.e4.ui.css.id", "RACLeftHandSectionSecondaryPopupElementHover");
        AppThemeHelper.applyCssStyle(compLabel);
        compLabel.redraw();
    }
}
