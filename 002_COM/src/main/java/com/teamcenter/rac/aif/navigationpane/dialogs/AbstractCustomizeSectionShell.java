/*
 * Provides the frame for modal dialogs that customize a task pane section. The constructor creates
 * a resizable, application-modal shell over the active workbench window. createPartControl must
 * then be called to add a wrapping header message on a gradient, a white content area filled by
 * the createContentArea hook, and OK, Cancel and Apply buttons, and to centre the shell on its
 * parent. OK runs performAction and then disposes the shell, Apply only runs performAction, and
 * Cancel only disposes. getTargetComponents gathers the components to work on from the clipboard,
 * the current application or the selection mediator service.
 */
package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractCustomizeSectionShell
{

	private ITaskPaneSection m_parent;
	private Label            m_messageLabel;
	private Composite        m_contentArea;
	private Composite        m_buttonComposite;
	private Button           m_applyButton;
	private Button           m_cancelButton;
	private Button           m_okButton;
	private Shell            m_dialogShell;

	public AbstractCustomizeSectionShell()
	{
		// Requires an active workbench window. The shell is sized 460x410 here and stays hidden
		// until setVisible(true) is called.
		Shell m_parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		m_dialogShell = new Shell( m_parentShell, SWT.BORDER | SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.RESIZE );
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 1;
		gridLayout.marginWidth = 1;
		gridLayout.marginLeft = 1;
		gridLayout.marginRight = 1;
		gridLayout.horizontalSpacing = 2;
		gridLayout.verticalSpacing = 2;
		m_dialogShell.setLayout( gridLayout );
		m_dialogShell.setBackground( m_dialogShell.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ) );
		m_dialogShell.setSize( 460, 410 );
	}

	public void createPartControl( ITaskPaneSection parent )
	{
		m_parent = parent;

		// Resource bundle that supplies the button captions.
		Registry registry = Registry.getRegistry( "com.teamcenter.rac.aif.navigationpane.dialogs.dialogs" ); //$NON-NLS-1$
		IPerspectiveDef currentPerspective = AIFUtility.getCurrentPerspectiveDef();

		m_dialogShell.setImage( currentPerspective.getImage16() );
		m_dialogShell.setText( getTitle() );

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalIndent = 1;
		m_messageLabel = new Label( m_dialogShell, SWT.WRAP );
		m_messageLabel.setLayoutData( gridData );
		// Each & is doubled so SWT shows it literally instead of treating it as a mnemonic marker.
		m_messageLabel.setText( getHeaderMessage().replace( "&", "&&" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		// Rebuilds the background image on every resize so the horizontal gradient, from widget
		// background to white, matches the label's current size. The old image is disposed only
		// after the new one is set, so the label never holds a disposed image.
		m_messageLabel.addListener( SWT.Resize, new Listener()
		{
			public void handleEvent( Event event )
			{
				Rectangle rect = m_messageLabel.getBounds();
				// Image needs positive dimensions, so a label laid out with zero width or height
				// still gets a 1x1 image.
				Image image = new Image( m_dialogShell.getDisplay(), Math.max( 1, rect.width ), Math.max( 1, rect.height ) );
				GC gc = new GC( image );
				gc.setForeground( m_dialogShell.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ) );
				gc.setBackground( m_dialogShell.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
				gc.fillGradientRectangle( rect.x, rect.y, rect.width, rect.height, false );
				gc.dispose();
				Image oldImage = m_messageLabel.getBackgroundImage();
				m_messageLabel.setBackgroundImage( image );
				if( oldImage != null )
				{
					oldImage.dispose();
				}
			}
		} );
		// Frees the last gradient image when the label is disposed, for example through dispose().
		m_messageLabel.addListener( SWT.Dispose, new Listener()
		{
			public void handleEvent( Event event )
			{
				Image image = m_messageLabel.getBackgroundImage();
				if( image != null )
				{
					image.dispose();
				}
			}
		} );

		GridData customizeLayoutData = new GridData();
		customizeLayoutData.horizontalAlignment = GridData.FILL;
		customizeLayoutData.verticalAlignment = GridData.FILL;
		customizeLayoutData.grabExcessHorizontalSpace = true;
		customizeLayoutData.grabExcessVerticalSpace = true;
		m_contentArea = new Composite( m_dialogShell, SWT.BORDER );
		m_contentArea.setLayoutData( customizeLayoutData );
		m_contentArea.setBackground( m_dialogShell.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );

		GridData buttonCompositeLayoutData = new GridData();
		buttonCompositeLayoutData.horizontalAlignment = GridData.FILL;
		buttonCompositeLayoutData.verticalAlignment = GridData.END;
		buttonCompositeLayoutData.grabExcessHorizontalSpace = true;
		buttonCompositeLayoutData.heightHint = 28;
		m_buttonComposite = new Composite( m_dialogShell, SWT.NONE );
		m_buttonComposite.setLayoutData( buttonCompositeLayoutData );
		m_buttonComposite.setLayout( new FormLayout() );

		m_okButton = new Button( m_buttonComposite, SWT.PUSH | SWT.CENTER );
		// The width and height set next replace the 52x23 given to the constructor.
		FormData fillLayout_1 = new FormData( 52, 23 );
		fillLayout_1.width = 56;
		fillLayout_1.height = 24;
		// A 1000/1000 attachment pins the button to the right edge minus an offset. With 56-pixel
		// buttons, Apply spans 57 to 1 pixels from the right, Cancel 121 to 65 and OK 184 to 128,
		// which leaves gaps of 8 and 7 pixels.
		fillLayout_1.right = new FormAttachment( 1000, 1000, -128 );
		fillLayout_1.bottom = new FormAttachment( 1000, 1000, -2 );
		m_okButton.setLayoutData( fillLayout_1 );
		m_okButton.setText( registry.getString( "ok" ) ); //$NON-NLS-1$
		m_okButton.setSize( 56, 24 );
		m_okButton.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e )
			{
				performAction();
				dispose();
			}
		} );

		m_cancelButton = new Button( m_buttonComposite, SWT.PUSH | SWT.CENTER );
		FormData fillLayout_4 = new FormData();
		fillLayout_4.width = 56;
		fillLayout_4.height = 24;
		fillLayout_4.right = new FormAttachment( 1000, 1000, -65 );
		fillLayout_4.bottom = new FormAttachment( 1000, 1000, -2 );
		m_cancelButton.setLayoutData( fillLayout_4 );
		m_cancelButton.setText( registry.getString( "cancel" ) ); //$NON-NLS-1$
		m_cancelButton.setSize( 56, 24 );
		m_cancelButton.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e )
			{
				dispose();
			}
		} );

		m_applyButton = new Button( m_buttonComposite, SWT.PUSH | SWT.CENTER );
		FormData fillLayout_2 = new FormData( 56, 24 );
		fillLayout_2.width = 56;
		fillLayout_2.height = 24;
		fillLayout_2.bottom = new FormAttachment( 1000, 1000, -2 );
		fillLayout_2.right = new FormAttachment( 1000, 1000, -1 );
		m_applyButton.setLayoutData( fillLayout_2 );
		m_applyButton.setText( registry.getString( "apply" ) ); //$NON-NLS-1$
		m_applyButton.setSize( 56, 24 );
		m_applyButton.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e )
			{
				performAction();
			}
		} );

		// Runs after the buttons exist so subclasses can fill getContentArea(); the layout call
		// that follows sizes the new content before the shell is centred.
		createContentArea();

		m_dialogShell.layout();

		// Centres the dialog on its parent: a 460-wide dialog over a parent at x 100 with width
		// 1200 lands at 100 + (1200 - 460) / 2 = 470.
		Rectangle parentBounds = m_dialogShell.getParent().getBounds();
		Rectangle bounds = m_dialogShell.getBounds();
		int x = parentBounds.x + ( parentBounds.width - bounds.width ) / 2;
		int y = parentBounds.y + ( parentBounds.height - bounds.height ) / 2;
		m_dialogShell.setLocation( x, y );

	}

	protected ITaskPaneSection getParent()
	{
		return m_parent;
	}

	protected Shell getShell()
	{
		return m_dialogShell;
	}

	protected Composite getContentArea()
	{
		return m_contentArea;
	}

	public void setVisible( boolean visible )
	{
		getShell().setVisible( visible );
	}

	/**
	 * No-op hook run by both OK and Apply.
	 */
	public void performAction()
	{
	}

	/**
	 * No-op hook, called once from createPartControl to fill getContentArea().
	 */
	protected void createContentArea()
	{
	}

	/**
	 * The clipboard takes priority: entries that are InterfaceAIFComponent are kept, others are
	 * dropped, and any failure reading the AIF Vector flavour is ignored. If this yields null or
	 * an empty array, the current application's targets are used instead; when there is no current
	 * application, the selection mediator service's targets are used.
	 */
	protected InterfaceAIFComponent[] getTargetComponents()
	{
		// step 1: get components from the Clipboard
		InterfaceAIFComponent[] targets = null;
		Transferable transfer = ( AIFPortal.getClipboard() ).getContents( this );
		if( transfer != null )
		{
			try
			{
				List targetList = (List) transfer.getTransferData( new DataFlavor( Vector.class, "AIF Vector" ) ); //$NON-NLS-1$
				if( targetList != null && targetList.size() > 0 )
				{
					List cmpList = new ArrayList( 1 );
					for( int i = 0; i < targetList.size(); i++ )
					{
						Object o = targetList.get( i );
						if( o instanceof InterfaceAIFComponent )
						{
							cmpList.add( o );
						}
					}
					targets = (InterfaceAIFComponent[]) cmpList.toArray( new InterfaceAIFComponent[cmpList.size()] );
				}
			}
			catch( Exception e )
			{
				// - nothing to do here -
			}
		}

		// step 2: get components from application
		if( targets == null || targets.length <= 0 )
		{
			AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
			if( app != null )
			{
				targets = app.getTargetComponents();
			}
			else
			{
				ISelectionMediatorService service = OSGIUtil.getService( AifrcpPlugin.getDefault(),
						ISelectionMediatorService.class );
				targets = service.getTargetComponents();
			}
		}
		return targets;
	}

	abstract public String getTitle();

	abstract public String getHeaderMessage();

	/**
	 * Disposing the shell also disposes its widgets, which fires the message label's dispose
	 * listener and frees its image.
	 */
	public void dispose()
	{
		getShell().dispose();
	}

	/**
	 * True only for a non-null array with at least one entry; the entries themselves are not
	 * checked.
	 */
	protected boolean validateTargetComponents( InterfaceAIFComponent[] targets )
	{
		return ( targets != null && targets.length > 0 );
	}

	/**
	 * No-op by default; nothing in this class calls it, removeAction or renameAction.
	 */
	public void moveAction( int index )
	{
	}

	public void removeAction()
	{
	}

	public void renameAction()
	{
	}

}
