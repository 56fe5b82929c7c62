/*
 * Builds and manages a bordered, resizable popup shell that is a child of a parent shell. It has a
 * header with a bold title, an optional icon and a painted close cross, a white content area and a
 * clickable footer strip. Callers either fill the content through getContentComposite or call
 * createPartControl, which lists a task pane section's components as clickable labels. They then
 * show the popup with open or setVisible at a display point. Clicking the cross, the footer or a
 * component label closes the popup, and the shell also disposes itself once it loses activation.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.navigationpane.handler.HtmlToolTipHandler;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;

import java.util.ArrayList;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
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
import org.eclipse.swt.graphics.Color;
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

	/**
	 * Same as the four-argument form with a null title and icon, so the header text is empty.
	 */
	public SecondaryPopupShell( Shell parentShell, Object parent )
	{
		this( parentShell, parent, null, null );
	}

	public SecondaryPopupShell( Shell parentShell, Object parent, String title )
	{
		this( parentShell, parent, title, null );
	}

	public SecondaryPopupShell( Shell parentShell, Object parent, String title, Image icon )
	{
		super();

		this.parentShell = parentShell;
		this.parent = parent;
		this.title = title;
		this.icon = icon;

		mComponentClickedListener = new ArrayList();

		// initUI must run last because it reads parentShell, title and icon, and also the
		// background colours, which Java's field initializers have already set before this
		// constructor body runs.
		initUI();
	}

	private void initUI()
	{
		// The popup gets a border and a resize handle; its default 200x250 size is set at the end
		// of initUI.
		popupShell = new Shell( parentShell, SWT.BORDER | SWT.RESIZE );

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 2;
		gridLayout.marginWidth = 2;
		gridLayout.marginLeft = 2;
		gridLayout.marginRight = 2;
		gridLayout.horizontalSpacing = 2;
		gridLayout.verticalSpacing = 2;
		popupShell.setLayout( gridLayout );

		headerComp = new Composite( popupShell, SWT.NONE );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.BEGINNING;
		gridData.grabExcessHorizontalSpace = true;
		headerComp.setLayoutData( gridData );
		GridLayout gridLayout_2 = new GridLayout();
		gridLayout_2.numColumns = 2;
		gridLayout_2.marginHeight = 0;
		gridLayout_2.marginWidth = 0;
		gridLayout_2.horizontalSpacing = 0;
		gridLayout_2.verticalSpacing = 0;
		headerComp.setLayout( gridLayout_2 );

		headerLabel = new CLabel( headerComp, SWT.NONE );
		// Paints a vertical gradient across the label's full height, from the widget background
		// colour at the top to white at the bottom; the single 100 percent stop ends the gradient
		// at the bottom edge.
		headerLabel.setBackground( background, new int[] { 100 }, true );
		headerLabel.setForeground( parentShell.getDisplay().getSystemColor( -1 ) );
		FontRegistry fontReg = JFaceResources.getFontRegistry();
		// Takes the bold variant of the system font's first face from the shared JFace registry,
		// so no Font is created or disposed here.
		Font font = fontReg.getBold( Display.getCurrent().getSystemFont().getFontData()[0].getName() );
		headerLabel.setFont( font );
		headerLabel.setImage( icon );
		// The leading space separates the text from the icon.
		headerLabel.setText( title == null ? "" : " " + title ); //$NON-NLS-1$
		GridData gridData_2 = new GridData();
		gridData_2.verticalAlignment = SWT.FILL;
		gridData_2.horizontalAlignment = SWT.FILL;
		gridData_2.grabExcessHorizontalSpace = true;
		gridData_2.grabExcessVerticalSpace = true;

		headerLabel.setLayoutData( gridData_2 );

		// This second header column, 15 pixels wide and right-aligned, acts as the close button:
		// paintCloseButton draws its cross, and releasing the mouse anywhere on it closes the
		// popup.
		headerIconLabel = new CLabel( headerComp, SWT.NONE );
		headerIconLabel.setBackground( background, new int[] { 100 }, true );
		GridData gridData_3 = new GridData();
		gridData_3.widthHint = 15;
		gridData_3.verticalAlignment = GridData.FILL;
		gridData_3.horizontalAlignment = GridData.END;
		headerIconLabel.setLayoutData( gridData_3 );

		headerIconLabel.addPaintListener( new PaintListener()
		{
			public void paintControl( final PaintEvent e )
			{
				paintCloseButton( e );
			}
		} );

		headerIconLabel.addMouseListener( new MouseAdapter()
		{
			public void mouseUp( MouseEvent e )
			{
				close();
			}
		} );

		// Holds whatever callers or createPartControl add; FillLayout makes a single child, such
		// as the scrolled composite, fill the whole area.
		contentComp = new Composite( popupShell, SWT.NONE );
		GridData gridData_1 = new GridData();
		gridData_1.horizontalAlignment = GridData.FILL;
		gridData_1.verticalAlignment = GridData.FILL;
		gridData_1.grabExcessHorizontalSpace = true;
		gridData_1.grabExcessVerticalSpace = true;
		contentComp.setLayoutData( gridData_1 );
		contentComp.setLayout( new FillLayout() );
		contentComp.setBackground( parentShell.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );

		Label labelBottomOfContent = new Label( popupShell, SWT.SEPARATOR | SWT.HORIZONTAL );
		labelBottomOfContent.setBackground( parentShell.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BORDER ) );
		GridData gd_label3 = new GridData();
		gd_label3.horizontalAlignment = SWT.FILL;
		gd_label3.grabExcessHorizontalSpace = true;
		labelBottomOfContent.setLayoutData( gd_label3 );

		// An empty 15-pixel footer strip below the separator; releasing the mouse over it also
		// closes the popup.
		bottomLabel = new Label( popupShell, SWT.NONE );
		bottomLabel.setText( "" ); //$NON-NLS-1$
		GridData gridData_4 = new GridData();
		gridData_4.heightHint = 15;
		gridData_4.horizontalAlignment = SWT.FILL;
		gridData_4.verticalAlignment = GridData.END;
		gridData_4.grabExcessHorizontalSpace = true;
		bottomLabel.setLayoutData( gridData_4 );
		bottomLabel.addMouseListener( new MouseAdapter()
		{
			public void mouseUp( MouseEvent e )
			{
				close();
			}
		} );
		bottomLabel.setBackground( parentShell.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ) );

		popupShell.setSize( 200, 250 );

		// Disposes the popup when it is deactivated, for example when the user clicks another
		// window.
		popupShell.addShellListener( new IC_ShellListener() );
	}

	/**
	 * Clears the listener list, then disposes the shell and all its widgets. Any later call that
	 * touches them, such as open or setTitle, hits SWT's widget-disposed error.
	 */
	public void close()
	{
		mComponentClickedListener.clear();
		popupShell.dispose();
	}

	/**
	 * Only the true case does anything; false leaves the shell as it is. Unlike open, this lays
	 * out only the shell's direct children and does not force focus.
	 */
	public void setVisible( boolean visible, Point location )
	{
		if( visible )
		{
			contentComp.layout( true, true );

			popupShell.layout( true );
			popupShell.setLocation( location );
			popupShell.open();
		}
	}

	/**
	 * Lays out the content and all nested children, moves the shell to the given display point and
	 * opens it. forceFocus then gives the popup keyboard focus at once.
	 */
	public void open( Point location )
	{
		contentComp.layout( true, true );
		popupShell.layout( true, true );
		popupShell.setLocation( location );
		popupShell.open();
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

	/**
	 * Sets the text exactly as given, without the leading space that the constructor adds after
	 * the icon.
	 */
	public void setTitle( String title )
	{
		this.title = title;
		headerLabel.setText( title );
	}

	public void setLocation( Point location )
	{
		popupShell.setLocation( location );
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

	/**
	 * Re-lays out the content, then the parent shell, then the popup, for use after callers change
	 * what the content area holds.
	 */
	public void reload()
	{
		contentComp.layout( true, true );
		parentShell.layout();
		popupShell.layout( true, true );
	}

	/**
	 * Only an ITaskPaneSection is handled; any other container leaves the content empty. Each
	 * section component becomes one row in a single-column grid inside a scrolled composite.
	 * Packing the grid to its preferred size lets the scrolled composite show scroll bars when the
	 * rows outgrow the popup.
	 */
	@SuppressWarnings( "unchecked" )
	public void createPartControl( Object container )
	{
		if( container instanceof ITaskPaneSection )
		{
			ITaskPaneSection taskPaneSection = (ITaskPaneSection) container;
			ScrolledComposite scrollComposite = new ScrolledComposite( contentComp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );
			scrollComposite.setShowFocusedControl( true );
			scrollComposite.setBackground( parentShell.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
			scrollComposite.setBackgroundMode( SWT.INHERIT_FORCE );
			scrollComposite.setLayout( new FillLayout() );
			Composite componentComp = new Composite( scrollComposite, SWT.NONE );
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.horizontalSpacing = 0;
			gridLayout.verticalSpacing = 0;
			componentComp.setLayout( gridLayout );

			for( ISectionComponent component : taskPaneSection.getSectionComponents() )
			{
				addComponent( componentComp, component );
			}
			scrollComposite.setContent( componentComp );
			componentComp.pack();
		}
	}

	/**
	 * Builds one dark-blue label row with the component's title and image, and stores the
	 * component as the label's data so the mouse-up handler can read it back.
	 */
	private void addComponent( Composite parent, ISectionComponent component )
	{
		CLabel componentLabel = new CLabel( parent, SWT.NONE );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		componentLabel.setLayoutData( gridData );
		componentLabel.setForeground( parentShell.getDisplay().getSystemColor( SWT.COLOR_DARK_BLUE ) );
		componentLabel.setText( component.getTitle() );
		componentLabel.setImage( component.getImage() );

		String tooltipText = component.getToolTipText();

		// Only components that have tooltip text get an HTML tooltip handler.
		if( tooltipText != null )
		{
			HtmlToolTipHandler htmlHandler = new HtmlToolTipHandler( componentLabel, SWT.DEFAULT, tooltipText );
		}

		componentLabel.setData( component );

		componentLabel.addMouseTrackListener( new MouseTrackAdapter()
		{

			public void mouseExit( MouseEvent e )
			{
				componentLabelMouseExit( e );
			}

			public void mouseEnter( MouseEvent e )
			{
				componentLabelMouseEnter( e );
			}

		} );

		componentLabel.addMouseListener( new MouseAdapter()
		{

			public void mouseUp( final MouseEvent e )
			{
				// The stored data is cast to the SectionComponent class, so every component added
				// here must be that class at click time.
				final SectionComponent sc = (SectionComponent) e.widget.getData();
				// asyncExec defers the action until after this handler returns, so close() below
				// disposes the popup before the action runs.
				Display.getCurrent().asyncExec( new Runnable()
				{
					public void run()
					{
						sc.executeAction( null );
					}
				} );
				close();
			}

		} );

	}

	/**
	 * Draws a black cross centred in the close label, with arms reaching 3 pixels each way. Here x
	 * holds half the height and y half the width, and y is used as the horizontal coordinate. For
	 * a 15x20 label the centre is (7,10), and the lines run from (4,13) to (10,7) and from (4,7)
	 * to (10,13).
	 */
	private void paintCloseButton( PaintEvent e )
	{
		GC gc = e.gc;
		Point size = headerIconLabel.getSize();
		gc.setForeground( parentShell.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );
		int offset = 3;
		int x = size.y / 2;
		int y = size.x / 2;
		gc.drawLine( y - offset, x + offset, y + offset, x - offset );
		gc.drawLine( y - offset, x - offset, y + offset, x + offset );
	}

	/**
	 * Gives hover feedback: leaving restores the arrow cursor and dark blue, while entering
	 * (below) switches to a hand cursor and brighter blue. update() repaints at once rather than
	 * waiting for the next paint cycle.
	 */
	private void componentLabelMouseExit( MouseEvent e )
	{
		CLabel label = (CLabel) e.widget;

		label.setCursor( parentShell.getDisplay().getSystemCursor( SWT.CURSOR_ARROW ) );
		label.setForeground( parentShell.getDisplay().getSystemColor( SWT.COLOR_DARK_BLUE ) );

		label.update();
	}

	private void componentLabelMouseEnter( MouseEvent e )
	{
		CLabel label = (CLabel) e.widget;

		label.setCursor( parentShell.getDisplay().getSystemCursor( SWT.CURSOR_HAND ) );
		label.setForeground( parentShell.getDisplay().getSystemColor( SWT.COLOR_BLUE ) );

		label.update();
	}

	/**
	 * Static, so it holds no reference to this object. It disposes the shell taken from the event
	 * directly, bypassing close(), so mComponentClickedListener is not cleared on this path.
	 */
	private static class IC_ShellListener extends ShellAdapter
	{
		public void shellDeactivated( ShellEvent event )
		{
			Shell shell = (Shell) event.widget;
			if( shell != null )
			{
				shell.dispose();
			}
		}
	}

	protected Shell         parentShell;
	protected Shell         popupShell;
	private String          title = null;
	private Image           icon = null;
	private Composite       headerComp = null;
	private CLabel          headerLabel = null;
	private CLabel          headerIconLabel = null;
	protected Composite     contentComp = null;
	private Label           bottomLabel = null;
	/**
	 * A caller-supplied object kept only for getObject; nothing else in this class reads it.
	 */
	private Object          object = null;
	protected Object        parent = null;
	private ArrayList       mComponentClickedListener;
	/**
	 * Stops for the header gradient. System colours belong to the display and need no disposal.
	 */
	private final Color[]   background = new Color[] { Display.getDefault().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ),
			Display.getDefault().getSystemColor( SWT.COLOR_WHITE ) };

}
