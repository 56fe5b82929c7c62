/*
 * Shows a borderless login window that opens without blocking and is sized and centred to fit a
 * background image. It also supplies protected helpers that build the body, progress bar, combo
 * and text field layouts. setBackgroundImage must run before createDialogArea and
 * initializeBounds, because both read the image data that it stores. Building the dialog hides the
 * workbench splash shell. On Linux it also reads the animated-progress-bar flag from the
 * client-specific registry and gives fixed minimum widths to text fields and combos.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.DPIUtil;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wb.swt.SWTResourceManager;

public class LoginDialog extends Dialog {
    public final static String DS_SERVERNAME = "com.teamcenter.rac.commands.login.SERVERNAME";
    
    /**
     * Set only by setBackgroundImage. Its width and height fix both the container's minimum size
     * and the shell's bounds.
     */
    protected ImageData m_bgImageData;
    /**
     * Holds one image per path in the product's windowImages property. A path that cannot be
     * resolved gets the missing-image placeholder instead.
     */
    protected Image[]   m_productImages;
    protected Combo     m_combo_Server;
    protected ProgressIndicator m_progressIndicator;
    private static final String ENABLE_ANIMATION_PROGRESS_BAR = "useAnimatedProgressBarOnLogin";
    /**
     * Defaults to true. Only the constructor on Linux overrides it from the registry.
     */
    protected boolean m_useAnimatedProgressBar = true;
    
    public LoginDialog() 
    {
    	// A null parent makes the dialog's shell top-level.
    	this(null); 
    }
    	
    public LoginDialog(final Shell parentShell) 
    {
        super( parentShell );
        
        // NO_TRIM replaces the whole default style, so the window has no title bar or border.
        // setBlockOnOpen(false) makes open() return at once.
        setShellStyle( SWT.NO_TRIM );
        setBlockOnOpen( false );
        setSplashShellVisible(false);	
        if(isLinux())
        {
        	final Registry registryClientSpecific = Registry.getRegistry("client_specific");
        	// Falls back to true when the registry has no entry for the key.
        	m_useAnimatedProgressBar=registryClientSpecific.getBoolean(ENABLE_ANIMATION_PROGRESS_BAR, true);
        }
        
    }
    
    protected void setBackgroundImage( final Shell parentShell ) 
    {
        // The image path is resolved relative to this class's resources.
        final Image image = SWTResourceManager.getImage(this.getClass(),"/icons/rac_login_background.png");
        m_bgImageData = image.getImageData();
        parentShell.setBackgroundImage(image);
        parentShell.setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Runs the inherited shell setup after the background image and mode are set.
        super.configureShell( parentShell );
        
        final IProduct product = Platform.getProduct();
        if (product != null)
        {
            final String windowImages = product.getProperty("windowImages");
            // Returns null when the product has no windowImages property. The check below guards
            // against that.
            final String[] results = parseCSL(windowImages);
            
            if (results != null && results.length > 0)
            {
                // add all to the shell image
                m_productImages = new Image[results.length];
                
                int index = 0;
                for (final String path : results)
                {
                	// Each path is looked up inside the bundle that defines the product.
                	final ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(product.getDefiningBundle().getSymbolicName(), path);
                	// If the descriptor fails to create its image, createImage(true) returns a
                	// default image instead of null, so every slot is filled.
                	m_productImages[index] = (descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor()).createImage(true);
                	index++;
                }
                
                parentShell.setImages(m_productImages);
            }
        }
    }
    
    @Override
    protected void createButtonsForButtonBar( final Composite parent ) 
    {
        final GridData buttonDataExclude = (GridData)parent.getLayoutData();
        buttonDataExclude.exclude=true;
        parent.setEnabled(false);
    }
    
    @Override
    protected Control createDialogArea( final Composite parent ) 
    {
        final Composite container = new Composite(parent, SWT.NONE);
        final GridData containerData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Setting the minimum to the background image's size keeps the container from shrinking
		// below the picture.
		containerData.minimumHeight = m_bgImageData.height;
		containerData.minimumWidth = m_bgImageData.width;
        container.setLayoutData(containerData);
        GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		// These three columns receive the placeholders from setupMainGroup. Their width hints are
		// 10, 365 and 435, which add up to 810 pixels.
		gridLayout.numColumns = 3;
		container.setLayout(gridLayout);
        
        return container;
    }
    
    /**
     * Uses only the first monitor. For example, a client area at x 0 that is 1920 wide, with an
     * 800-wide image, gives x = 0 + (1920 − 800) / 2 = 560. An image wider than the area gives an
     * x left of the monitor's edge.
     */
    protected void initializeBounds() 
    {
        // Center the dialog on the first monitor
        final Monitor[] monitors = getShell().getDisplay().getMonitors();
        if( monitors != null )
        {               
        	final Rectangle bounds = monitors[0].getClientArea();
        	final int x = bounds.x + ( bounds.width - m_bgImageData.width ) / 2;
            final int y = bounds.y + ( bounds.height - m_bgImageData.height ) / 2;
            
            getShell().setBounds( x, y, m_bgImageData.width, m_bgImageData.height );
        }
    }
    
    /**
     * Utility method for converting the imagePaths to an array.
     * 
     * @param images
     * @return
     */
    protected String[] parseCSL(final String images) 
    {
        if (images == null)
        {
            return null;
        }
        // StringTokenizer drops empty tokens and each token is trimmed. So "a,,b" gives [a, b],
        // "a, ,b" gives [a, "", b], and "" gives an empty array.
        final StringTokenizer tokenizer = new StringTokenizer(images, ",");
        final List<String> tokens = new ArrayList<String>(10);
        
        while (tokenizer.hasMoreTokens())
        {
            final String token = tokenizer.nextToken();
            tokens.add(token.trim());
        }
        
        return tokens.toArray(new String[tokens.size()]);
    }
    
    /**
     * Returns the UI scaling factor.
     * 
     * @return - the DPI scaling factor
     */
    protected int getZoomingFactor()
    {
    	final int dpi = Display.getDefault().getDPI().x;
    	// Converts the display's horizontal DPI into an SWT zoom percentage, which setupMainGroup
    	// compares against 125 and 150.
    	return DPIUtil.mapDPIToZoom(dpi);
    }
    
    /**
     * Creates the main group, the placeholders around it and the body composite of the login screen.
     * 
     * @param parent
     * @return the body composite
     */
    protected Composite setupMainGroup( final Composite parent ) 
    {
		// Main login group
    	final Composite mainGroupComposite = new Composite( parent, SWT.NONE );
    	mainGroupComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
    	// Spans four columns and fills a full-width row above the placeholders, with a preferred
    	// width of 750.
    	final GridData mainGroupCompositeJData = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1 );
    	mainGroupCompositeJData.widthHint  = 750;
    	
        // Scale the height with the zoom factor
        final int imageUIFactor = getZoomingFactor();
        // A zoom of 150 or more gives a height of 150, 125 to 149 gives 190, and anything below
        // 125 gives 180. For example, a zoom of 100 gets 180.
        if (imageUIFactor >= 150)
        {
        	mainGroupCompositeJData.heightHint = 150;
        }
        else
        {
        	if (imageUIFactor >= 125 && imageUIFactor < 150)
        	{
        		mainGroupCompositeJData.heightHint = 190;
        	}
        	else
        	{
        		mainGroupCompositeJData.heightHint = 180;
        	}
        }
        mainGroupComposite.setLayoutData( mainGroupCompositeJData );
        
    	final GridLayout centralGroupLayout = new GridLayout(1, false);
        centralGroupLayout.horizontalSpacing = 0;
		centralGroupLayout.verticalSpacing = 0;
		centralGroupLayout.marginWidth = 0;
		centralGroupLayout.marginHeight = 0;
    	mainGroupComposite.setLayout(centralGroupLayout);
		
    	// Left Side spacing
		final Composite topLeftPlaceholder = new Composite(parent, SWT.NONE);
		topLeftPlaceholder.setBackgroundMode(SWT.INHERIT_DEFAULT);
		final GridData placeHolderData = new GridData(SWT.RIGHT, SWT.CENTER, false, true, 1, 1);
		placeHolderData.widthHint = 10;
		placeHolderData.heightHint = 320;
		topLeftPlaceholder.setLayoutData(placeHolderData);
		GridLayout placeHolderLayout = new GridLayout(1, false);
		placeHolderLayout.verticalSpacing = 0;
		placeHolderLayout.marginWidth = 0;
		placeHolderLayout.marginHeight = 0;
		placeHolderLayout.horizontalSpacing = 0;
		topLeftPlaceholder.setLayout(placeHolderLayout);
		
		final Composite topBodyPlaceholder = new Composite( parent, SWT.NONE );
		topBodyPlaceholder.setBackgroundMode(SWT.INHERIT_DEFAULT);
		topBodyPlaceholder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		final GridLayout placeHolderLayoutWithHeight = new GridLayout(1, false);
    	topBodyPlaceholder.setLayout(placeHolderLayoutWithHeight);
    	final GridData topBodyPlacholderData = new GridData(SWT.RIGHT, SWT.CENTER, false, true, 1, 1 );
    	topBodyPlacholderData.widthHint  = 365;
    	topBodyPlacholderData.heightHint = 320;
    	// This replaces the FILL layout data set a few lines above, so the body ends up
    	// right-aligned with a 365x320 hint.
    	topBodyPlaceholder.setLayoutData( topBodyPlacholderData );
		
		//Right Side spacing
		final Composite topRightPlaceholder = new Composite(parent, SWT.NONE);
		topRightPlaceholder.setBackgroundMode(SWT.INHERIT_DEFAULT);
		final GridData rightPlaceHolderData = new GridData(SWT.RIGHT, SWT.CENTER, false, true, 1, 1);
		rightPlaceHolderData.widthHint = 435;
		rightPlaceHolderData.heightHint = 320;
		topRightPlaceholder.setLayoutData(rightPlaceHolderData);
		GridLayout rightPlaceHolderLayout = new GridLayout(1, false);
		rightPlaceHolderLayout.verticalSpacing = 0;
		rightPlaceHolderLayout.marginWidth = 0;
		rightPlaceHolderLayout.marginHeight = 0;
		rightPlaceHolderLayout.horizontalSpacing = 0;
		topRightPlaceholder.setLayout(rightPlaceHolderLayout);
		    
        // The middle placeholder is returned for the caller to fill with the login controls.
        return topBodyPlaceholder;
    }
    
    /**
     * This method is to show the progress bar on the login dialog by
     * configuring its respective grid data.
     * 
     * @param leftGroup
     */
    protected void setupProgressBar( final Composite leftGroup ) 
    {
    	// The indicator is added to the given composite and spans two columns of that composite's
    	// grid.
    	m_progressIndicator = new ProgressIndicator( leftGroup );
        final GridData progressJData = new GridData(SWT.FILL, SWT.FILL, true, false);
        progressJData.horizontalSpan = 2;
                
        m_progressIndicator.setLayoutData(progressJData);
    }
    
    /**
     * Set visibility for the workbench splash shell.
     * 
     * @param visible
     */
    protected void setSplashShellVisible(final boolean visible) 
    {
    	try
    	{    		
	    	// Any failure is logged and swallowed, so building the dialog continues even if the
	    	// splash shell cannot be reached.
	    	final Shell splashShell = WorkbenchPlugin.getSplashShell(PlatformHelper.getCurrentDisplay());
	    	if (splashShell != null)
	    	{
	    		splashShell.setVisible(visible);
	    	}
    	}
    	catch (final Exception e)
    	{
    		final TcLogger logger = TcLogger.getLogger(LoginDialog.class);
    		logger.error(e.getLocalizedMessage(), e);
    	}
    }
    
    /**
     * This method is called to set the GridData for Text control in the LoginDialog.
     * 
     * @param comp The text control.
     * 
     */    
    protected void setLayoutDataForTextComposite(final Control comp)
    {
    	final GridData grid = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    	if(isLinux())
    	{
    		grid.widthHint = 310;//the minimum width of the text field on Linux
    	}
    	comp.setLayoutData(grid);
    }
    
    /**
     * This method sets the {@link GridData} for the {@link Combo} widget
     * 
     * @param combo The combo widget.
     * 
     */
    protected void setGridDataForCombo(final Combo combo)
    {
    	final GridData comboData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1); 
    	// On Linux the combo gets a 344-pixel width hint. Other platforms use the natural width.
    	if (isLinux()){comboData.widthHint = 344; } //The minimum width required for combo widget on Linux.
    	combo.setLayoutData(comboData);
    }
    
    /**
     * This method is called to find the OS type and using that information certain properties are configured.
     * 
     * @return the flag to determine the OS type.
     */
    public boolean isLinux()
    {
    	final boolean temp;
    	// Requires an exact, case-sensitive match of the os.name property.
    	if (System.getProperty("os.name").equals("Linux"))
    	{
    		temp = true;
    	}
    	else
    	{
    		temp = false;
    	}
    	return temp;
    }
    
    /**
     * This method will return the flag to determine whether animated progress bar has to be used or not on
     * login dialog.
     * 
     * @return true if the animated progress bar is used
     */
    public boolean useAnimatedProgressBar()
    {
    	// Is false only on Linux, and only when the registry entry sets it to false.
    	return this.m_useAnimatedProgressBar;
    }
}
