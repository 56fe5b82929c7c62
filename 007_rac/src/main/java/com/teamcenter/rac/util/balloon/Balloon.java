/*
 * Shows a borderless SWT pop-up balloon with a title, a read-only message and an optional "don't
 * show this again" check box, with an arrow pointing at the centre of an AWT component or, failing
 * that, of the parent shell. The static post methods build an instance and call initialize, which
 * queues run on the SWT display thread; run calls buildUI and then setVisible(true). buildUI
 * measures the content, picks one of four placements and shapes the shell with a rounded outline.
 * A key or mouse event on the balloon, the check box or an auto-dismiss timer calls dismiss, which
 * hides the shell, records the check box choice and disposes the shell.
 */
package com.teamcenter.rac.util.balloon;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;

import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Each post call creates its own instance, and that instance is the Runnable handed to
 * Display.asyncExec, so the widgets are always built on the display thread.
 */
public class Balloon implements Runnable
{
    private Shell           parentShell;
    private Component       targetComponent;
    private String          targetMessage;
    private String          targetTitle;
    /**
     * Null until run executes buildUI; disposed by dismiss, or by buildUI itself when building
     * fails, and run checks for both cases before showing it.
     */
    private Shell           balloon_Shell;
    private Composite       balloon_Content;
    private Label           hdrInfo;
    private Label           hdrTitle;
    private Label           hdrClose;
    private Text            bodymessage;
    /**
     * The listener objects are kept in fields so that dismiss can remove the same instances
     * buildUI registered.
     */
    private KeyListener     balloon_key_listener;
    private MouseListener   balloon_mouse_listener;
    private SelectionListener balloon_selection_listener;
    private Button          dontShowButton;
    private Label           footerfiller;
    /**
     * When true, setVisible(true) starts a timer that dismisses the balloon after the Swing
     * tooltip dismiss delay.
     */
    private boolean         autoDismiss = true;
    /**
     * Set only by the cookie-taking post overload; when true, buildUI adds the footer with the
     * check box and setVisibilityState may write the cookie named in dontShowThisAgainCookieName.
     */
    private boolean         enableDontShowThisAgain = false;
    private String          dontShowThisAgainCookieName;
    /**
     * Chosen in buildUI from four candidate placements; it decides which outline is built,
     * including where the arrow sits.
     */
    private int balloonHand                     = UPPER_RIGHT;
    
    /**
     * Values for balloonHand, named after the arrow's position on the balloon body: UPPER_RIGHT
     * puts the arrow on the top edge near the right end, so the body hangs below and to the left
     * of the anchor.
     */
    private static int UPPER_LEFT            = 1;
    private static int UPPER_RIGHT           = 2;
    private static int LOWER_LEFT            = 3;
    private static int LOWER_RIGHT           = 4;
    public static int NORTH          = 1;
    public static int SOUTH          = 2;
    public static int EAST           = 3;
    public static int WEST           = 4;
       
    
    /**
     * Posts a balloon next to a specific component.
     * @param c The component next to which the balloon should be displayed
     * @param t The title (header) of the balloon
     * @param m The balloon content
     * @param p Parent shell
     */
    public static void post ( Component c, String t, String m, Shell p )
    {
        Balloon   balloon = new Balloon ( c, t,m,p );
        balloon.initialize();
    }
    
    /**
     * Posts a balloon next to a specific component.
     * @param c The component next to which the balloon should be displayed
     * @param t The title (header) of the balloon
     * @param m The balloon content
     * @param h Requested balloon location (NORTH, SOUTH, EAST or WEST); not used for placement
     * @param a Automatically dismiss the balloon
     * @param p Parent shell
     */
    public static void post ( Component c, String t, String m, int h, boolean a, Shell p )
    {
        Balloon   balloon = new Balloon ( c, t, m, p );
        // Only autoDismiss is changed from its default before the UI is queued.
        balloon.autoDismiss = a;
        balloon.initialize();
    }
    
    /**
     * Posts a balloon next to a specific component. The balloon offers a "don't
     * show this again" option backed by the named cookie; nothing is posted if
     * that cookie already exists.
     * @param c The component next to which the balloon should be displayed
     * @param t The title (header) of the balloon
     * @param m The balloon content
     * @param h Requested balloon location (NORTH, SOUTH, EAST or WEST); not used for placement
     * @param a Automatically dismiss the balloon
     * @param cookie The 'don't show this again' cookie name
     * @param p Parent shell
     */
    public static void post ( Component c, String t, String m, int h, boolean a, String cookie, Shell p )
    {
        // The cookie tested here is the one setVisibilityState creates when the user ticks the
        // check box, so ticking it suppresses later posts that use the same cookie name.
        if ( !(Cookie.exists ( cookie, true )) )
        {
            Balloon   balloon = new Balloon ( c, t, m, p );
            balloon.autoDismiss = a;
            balloon.enableDontShowThisAgain = true;
            balloon.dontShowThisAgainCookieName = cookie;
            balloon.initialize();
        }
    }
    
    /**
     * Creates a Balloon instance.
     * @param c The component next to which the balloon should be displayed
     * @param t The title (header) of the balloon
     * @param m The balloon content
     * @param p Parent shell
     */
    public Balloon ( Component c, String t,String m,Shell p )
    {
        // The constructor only stores its arguments; no widgets exist until run executes on the
        // display thread, and p must be non-null before initialize is called.
        parentShell = p;
        targetComponent = c;
        targetMessage = m;
        targetTitle = t;
    }
   
    /**
     * Schedules the balloon to be built and shown on the display thread.
     */
    public void initialize()
    {
        // asyncExec returns at once and runs this instance later on the display thread, so post
        // may be called from a non-SWT thread such as the AWT event thread.
        Display display = parentShell.getDisplay ();
        display.asyncExec ( this );
    }
    
    /**
     * Runs on the SWT display thread. If buildUI failed after creating the shell, it has already
     * disposed it; if it failed earlier, the field is still null. Either way the show step is
     * skipped.
     */
    public void run()
    {
        buildUI();
        if ( balloon_Shell != null && !balloon_Shell.isDisposed() )
        {
            setVisible(true);
        }
    }
    
    /**
     * Builds the UI.
     */
    public void buildUI()
    {
        try
        {
            Image       cimage = null, iimage = null;
            
            // Icons come from the registry for this class; when an icon is missing, the labels
            // fall back to the text "I" and "X".
            Registry r = Registry.getRegistry ( this );
            
            ImageIcon i = r.getImageIcon ( "close.ICON" );
            
            if ( i != null )
            {
                ImageDescriptor id = ImageUtilities.getImageDescriptor(i);
                // Images made here are native resources; they are disposed in the shell's Dispose
                // listener, not here.
                cimage = id.createImage();
            }
            
            r = Registry.getRegistry ( this );
            if ( r != null )
            {
                i = r.getImageIcon ( "information.ICON" );
                if ( i != null )
                {
                    ImageDescriptor id = ImageUtilities.getImageDescriptor(i);
                    iimage = id.createImage();
                }
            }

            // NO_TRIM gives a shell without title bar or border, so the region set later defines
            // its whole visible shape. The shell stays at (0,0), which lets the outline, computed
            // in display coordinates, double as shell coordinates.
            balloon_Shell = new Shell ( parentShell, SWT.NO_TRIM  );
            balloon_Shell.setLocation ( 0, 0 );
            // A single colour is shared by every part of the balloon; it is disposed in the
            // shell's Dispose listener.
            final Color c = new Color ( null, 255, 255, 156 );
            balloon_Shell.setBackground ( c );

            balloon_Content = new Composite ( balloon_Shell, SWT.NONE );
            // A vertical FillLayout stacks the header, the body and the optional footer, giving
            // each the same height.
            FillLayout fillLayout = new FillLayout ();
	    fillLayout.type = SWT.VERTICAL;
	    balloon_Content.setLayout ( fillLayout );
            balloon_Content.setBackground ( c );
            
            // The parent bounds serve both as the fallback anchor and as the area each candidate
            // placement must fit into.
            Rectangle pbounds = parentShell.getBounds ();
            Point anchor = null;
            
            // The anchor is the centre of the AWT component on screen, e.g. a component at (100,
            // 200) sized 80 by 20 gives (140, 210). getLocationOnScreen throws when the component
            // is not showing; the empty catch then leaves anchor null.
            if ( targetComponent != null )
            {
                try
                {
                    java.awt.Point awt_location = targetComponent.getLocationOnScreen ();
                    int width = targetComponent.getWidth ();
                    int height = targetComponent.getHeight ();
                
                    anchor = new Point ( awt_location.x + (width/2), awt_location.y + (height/2) );
                }
                catch ( Exception e )
                {
                
                }
            }
            
            // Fallback to the centre of the parent shell, e.g. bounds (0, 0, 1000, 800) give (500,
            // 400).
            if ( anchor == null )
            {
                anchor = new Point ( pbounds.x + (pbounds.width/2), pbounds.y + (pbounds.height/2) );
            }
          
            Composite hdr = new Composite ( balloon_Content, SWT.NONE );
            hdr.setBackground(c);
            
            GridLayout gridLayout = new GridLayout ();
            // Three columns: information icon, title and close marker.
            gridLayout.numColumns = 3;
            hdr.setLayout ( gridLayout );
            
            hdrInfo = new Label ( hdr, SWT.LEFT );
            hdrInfo.setBackground ( c );
            GridData data = new GridData();
            data.horizontalAlignment = SWT.BEGINNING;
            hdrInfo.setLayoutData (data);
            if (iimage != null)
            {
                hdrInfo.setImage(iimage); 
            }
            else
            {
                hdrInfo.setText("I");
            }

            hdrTitle = new Label ( hdr, SWT.CENTER);
            hdrTitle.setBackground ( c );
            hdrTitle.setText(targetTitle);
            
            data = new GridData();
            data.horizontalAlignment = SWT.FILL;
	    // Only the title grabs extra width, which pushes the close marker to the right end.
	    data.grabExcessHorizontalSpace = true;
            hdrTitle.setLayoutData (data);
            
            // The close marker has no handler of its own; a click on it dismisses through the
            // shared mouse listener added below.
            hdrClose = new Label ( hdr, SWT.RIGHT);
            hdrClose.setBackground ( c );

            data = new GridData();
            data.horizontalAlignment = SWT.END;
            hdrClose.setLayoutData (data);
            
            if (cimage != null)
            {
                hdrClose.setImage(cimage);
            }
            else
            {
                hdrClose.setText("X");    
            }

            Composite  bod = new Composite ( balloon_Content, SWT.NONE );
            bod.setBackground(c);
            
            FillLayout layout = new FillLayout ( SWT.HORIZONTAL );
            bod.setLayout ( layout );
        
	    
            // WRAP with MULTI lets a long message wrap across lines inside the body.
            bodymessage = new Text ( bod, SWT.WRAP|SWT.MULTI);
            bodymessage.setBackground(c);
            
            bodymessage.setText( targetMessage );
            bodymessage.setEditable(false);

            // Set up the "don't show this again" footer components if necessary            
            dontShowButton = null;
            footerfiller = null;
            Composite footer = null;
            balloon_selection_listener = null;
            // The footer has two equal columns: an empty filler label on the left and the check
            // box aligned to the right.
            if ( enableDontShowThisAgain )
            {
                footer = new Composite ( balloon_Content, SWT.NONE );
                footer.setBackground(c);
                GridLayout footerLayout = new GridLayout ();
                footerLayout.numColumns = 2;
                footerLayout.makeColumnsEqualWidth = true;
                footer.setLayout ( footerLayout );
                footerfiller = new Label ( footer, SWT.NONE );
                footerfiller.setBackground ( c );
		GridData dontShowFillerData = new GridData();
                footerfiller.setLayoutData (dontShowFillerData);
            
                GridData dontShowData = new GridData(GridData.HORIZONTAL_ALIGN_END);
                dontShowData.horizontalAlignment = GridData.END;
                dontShowData.grabExcessHorizontalSpace = true;
                dontShowButton = new Button ( footer, SWT.CHECK );          
                dontShowButton.setBackground (c);                
		dontShowButton.setLayoutData (dontShowData);
                // The check box label is read from the registry key dontShowThisAgain.
                dontShowButton.setText(r.getString("dontShowThisAgain"));
                // Ticking the box dismisses at once. dismiss hides the shell first, and that hide
                // step calls setVisibilityState while the box is still selected and not yet
                // disposed, so the cookie gets written.
                balloon_selection_listener = new SelectionAdapter ()
                    {
                    public void widgetSelected ( SelectionEvent e )
		    {
			dismiss();
                    }
                };
                dontShowButton.addSelectionListener ( balloon_selection_listener );
            }           
            
            // pack sizes the content to its preferred size; computeSize with -1 (SWT.DEFAULT) for
            // both hints reads that size back for the geometry below.
            balloon_Content.pack (); 
            Point preferredSize = balloon_Content.computeSize (-1, -1);
            
            // border is the gap around the content inside the outline, and pin is the arrow length
            // between the anchor and the body. For content of 200 by 100, the body becomes 216 by
            // 116.
            int border = 8;
            int pin = 40;
	    int windowWidth = preferredSize.x + border + border;
	    int windowHeight = preferredSize.y + border + border;
            // Each candidate is a body rectangle: 0 is below-left of the anchor, 1 below-right, 2
            // above-left and 3 above-right. With anchor (500, 300) and a 216 by 116 body,
            // candidate 0 is (284, 340, 216, 116).
            Rectangle []limits = new Rectangle[4];
            limits[0] = new Rectangle(anchor.x - windowWidth, anchor.y + pin, windowWidth, windowHeight);
            limits[1] = new Rectangle(anchor.x, anchor.y + pin, windowWidth, windowHeight);
            limits[2] = new Rectangle(anchor.x - windowWidth, anchor.y - (windowHeight + pin), windowWidth, windowHeight);
            limits[3] = new Rectangle(anchor.x, anchor.y - (windowHeight + pin), windowWidth, windowHeight);
	    
            // pick the first placement that fits inside the parent shell
            if (pbounds.contains(limits[0].x, limits[0].y) && pbounds.contains(limits[0].x + limits[0].width, limits[0].y + limits[0].height))
            {
                // A placement fits when both its top-left and bottom-right corners lie in pbounds;
                // candidate 0 maps to UPPER_RIGHT, 1 to UPPER_LEFT, 2 to LOWER_RIGHT and 3 to
                // LOWER_LEFT.
                balloonHand = UPPER_RIGHT;
            }
            else if (pbounds.contains(limits[1].x, limits[1].y) && pbounds.contains(limits[1].x + limits[1].width, limits[1].y + limits[1].height))
            {
                balloonHand = UPPER_LEFT;
            }
            else if (pbounds.contains(limits[2].x, limits[2].y) && pbounds.contains(limits[2].x + limits[2].width, limits[2].y + limits[2].height))
            {
                balloonHand = LOWER_RIGHT;
            }
            else if (pbounds.contains(limits[3].x, limits[3].y) && pbounds.contains(limits[3].x + limits[3].width, limits[3].y + limits[3].height))
            {
                balloonHand = LOWER_LEFT;
            }
            else
            {
                // When no candidate fits, the below-left placement is still used, so the balloon
                // can extend past the parent shell.
                balloonHand = UPPER_RIGHT;
            }
            // Each branch fills outline with x,y pairs for the polygon and sets ordinateStart (the
            // body's left x) and abscissaStart (its top y). The corner variables take different
            // roles in each branch, so read each branch's own assignments. Corners are cut as
            // small stair steps about 6 pixels deep.
            int outline[] = null;
	    int ordinateStart = 0;
            int abscissaStart = 0;
            int ordinateFinish = 0;
            int abscissaFinish = 0;
	    int sideWidth = 0;
            int north = 0, south = 0, east = 0, west = 0;
            
	    if (balloonHand == UPPER_RIGHT)
            {
		// In this branch north holds the body's left x, south its right x and east its top y. With
		// anchor (500, 300) and a 216 by 116 body: north 292, south 508, east 340.
		ordinateStart = anchor.x - (windowWidth - border);
		abscissaStart = anchor.y + pin;
                // form rect with round corners with arrow on top (right middle)
		north  = anchor.x - (windowWidth - border);
		south  = anchor.x - (windowWidth - border) + windowWidth;
		east   = anchor.y + pin;
		// The second to fourth pairs form the arrow on the top edge: its base runs from x 480 to
		// 500 and its tip is at (500, 300), the anchor, because north+windowWidth-border equals
		// anchor.x and east-pin equals anchor.y.
		outline = new int[] {
                    north+6, east,
                    north+windowWidth-border-pin/2, east,
                    north+windowWidth-border, east-pin,
                    north+windowWidth-border, east,
                    south-6, east,
                    south-6+1, east+1,
                    south-6+2, east+1,
                    south-6+3, east+2,
                    south-6+4, east+3,
                    south-6+5, east+4,
                    south-6+5, east+4,
                    south, east+6,
                    south, east+windowHeight-6,
                    south-1, east+windowHeight-6+1,
                    south-1, east+windowHeight-6+2,
                    south-2, east+windowHeight-6+3,
                    south-3, east+windowHeight-6+4,
                    south-4, east+windowHeight-6+5,
                    south-5, east+windowHeight-6+5,
                    south-6, east+windowHeight,
                    north+6, east+windowHeight,
                    north+6-1, east+windowHeight-1,
                    north+6-2, east+windowHeight-1,
                    north+6-3, east+windowHeight-2,
                    north+6-4, east+windowHeight-3,
                    north+6-5, east+windowHeight-4,
                    north+6-5, east+windowHeight-5,
                    north, east+windowHeight-6,
                    north, east+6,
                    north+1, east+6-1,
                    north+1, east+6-2,
                    north+2, east+6-3,
                    north+3, east+6-4,
                    north+4, east+6-5,
                    north+5, east+6-5};
	    }
	    else if (balloonHand == UPPER_LEFT)
            {
		// Here west is the body's left x, east its right x and north its top y. The arrow rises
		// from the top edge at west+border, which equals anchor.x, to its tip at the anchor. For
		// anchor (500, 300) that gives west 492, east 708, north 340.
		ordinateStart = anchor.x - border;
		abscissaStart = anchor.y + pin;
                // form rect with round corners with arrow on top (left middle)
		west   = anchor.x - border;
		east    = anchor.x - border + windowWidth;
		north  = anchor.y + pin;
		outline = new int[]{
                    west+6, north,
                    west+border, north,
                    west+border, north-pin,
                    west+border+pin/2, north,
                    east-6, north,
                    east-6+1, north+1,
                    east-6+2, north+1,
                    east-6+3, north+2,
                    east-6+4, north+3,
                    east-6+5, north+4,
                    east-6+5, north+4,
                    east, north+6,
                    east, north+windowHeight-6,
                    east-1, north+windowHeight-6+1,
                    east-1, north+windowHeight-6+2,
                    east-2, north+windowHeight-6+3,
                    east-3, north+windowHeight-6+4,
                    east-4, north+windowHeight-6+5,
                    east-5, north+windowHeight-6+5,
                    east-6, north+windowHeight,
                    west+6, north+windowHeight,
                    west+6-1, north+windowHeight-1,
                    west+6-2, north+windowHeight-1,
                    west+6-3, north+windowHeight-2,
                    west+6-4, north+windowHeight-3,
                    west+6-5, north+windowHeight-4,
                    west+6-5, north+windowHeight-5,
                    west, north+windowHeight-6,
                    west, north+6,
                    west+1, north+6-1,
                    west+1, north+6-2,
                    west+2, north+6-3,
                    west+3, north+6-4,
                    west+4, north+6-5,
                    west+5, north+6-5};
	    }
            else if (balloonHand == LOWER_RIGHT)
            {
		// Here north is the left x, south the right x and east the top y, so the body ends pin
		// pixels above the anchor; with anchor (500, 300) and height 116, east is 144.
		ordinateStart = anchor.x - (windowWidth - border);
		abscissaStart = anchor.y - (pin + windowHeight);
                north  = anchor.x - (windowWidth - border);
                south  = north + windowWidth;
                east   = anchor.y - (pin + windowHeight);
	  
                // form rect with round corners with arrow at the bottom (right middle)
                outline = new int[]{
                    north+6, east,
                    south-6, east,
                    south-6+1, east+1,
                    south-6+2, east+1,
                    south-6+3, east+2,
                    south-6+4, east+3,
                    south-6+5, east+4,
                    south-6+5, east+4,
                    south, east+6,
                    south, east+windowHeight-6,
                    south-1, east+windowHeight-6+1,
                    south-1, east+windowHeight-6+2,
                    south-2, east+windowHeight-6+3,
                    south-3, east+windowHeight-6+4,
                    south-4, east+windowHeight-6+5,
                    south-5, east+windowHeight-6+5,
                    south-6, east+windowHeight,
                    south-border, east+windowHeight,
                    south-border, east+windowHeight+pin,
                    south-border-pin/2, east+windowHeight,
                    north+6, east+windowHeight,
                    north+6-1, east+windowHeight-1,
                    north+6-2, east+windowHeight-1,
                    north+6-3, east+windowHeight-2,
                    north+6-4, east+windowHeight-3,
                    north+6-5, east+windowHeight-4,
                    north+6-5, east+windowHeight-5,
                    north, east+windowHeight-6,
                    north, east+6,
                    north+1, east+6-1,
                    north+1, east+6-2,
                    north+2, east+6-3,
                    north+3, east+6-4,
                    north+4, east+6-5,
                    north+5, east+6-5};
            }
            else if (balloonHand == LOWER_LEFT)
            {
            	// Here east is the left x, west the right x and north the top y. The arrow hangs
            	// from the bottom edge at east+border, equal to anchor.x, down to its tip at the
            	// anchor.
            	ordinateStart = anchor.x - border;
            	abscissaStart = anchor.y - (pin + windowHeight);
                east  = anchor.x - border;
                west  = east + windowWidth;
                north   = anchor.y - (pin + windowHeight);
                // form rect with round corners and arrow at the bottom (left middle)
                outline = new int[]{
                    east+6, north,
                    west-6, north,
                    west-6+1, north+1,
                    west-6+2, north+1,
                    west-6+3, north+2,
                    west-6+4, north+3,
                    west-6+5, north+4,
                    west-6+5, north+4,
                    west, north+6,
                    west, north+windowHeight-6,
                    west-1, north+windowHeight-6+1,
                    west-1, north+windowHeight-6+2,
                    west-2, north+windowHeight-6+3,
                    west-3, north+windowHeight-6+4,
                    west-4, north+windowHeight-6+5,
                    west-5, north+windowHeight-6+5,
                    west-6, north+windowHeight,
                    east+border+pin/2, north+windowHeight,
                    east+border, north+windowHeight+pin,
                    east+border, north+windowHeight,
                    east+6, north+windowHeight,
                    east+6-1, north+windowHeight-1,
                    east+6-2, north+windowHeight-1,
                    east+6-3, north+windowHeight-2,
                    east+6-4, north+windowHeight-3,
                    east+6-5, north+windowHeight-4,
                    east+6-5, north+windowHeight-5,
                    east, north+windowHeight-6,
                    east, north+6,
                    east+1, north+6-1,
                    east+1, north+6-2,
                    east+2, north+6-3,
                    east+3, north+6-4,
                    east+4, north+6-5,
                    east+5, north+6-5};
            }
            
            // The region clips the shell to the outline, so only the rounded body and its arrow
            // are visible.
            final Region   region = new Region ();
            region.add(outline);
            balloon_Shell.setRegion ( region);
            
            // The bounds include the arrow tip; for the UPPER_RIGHT example they run from (292,
            // 300) to (508, 456).
            Rectangle regionBounds = region.getBounds();
            
            // The content is inset by border inside the body rectangle, e.g. at (300, 348) in that
            // example.
            balloon_Content.setLocation ( ordinateStart + border, abscissaStart + border );
            balloon_Shell.pack();
            // Because the shell sits at (0,0), its size must reach the region's far corner rather
            // than just match the region's width and height; this explicit setSize overrides
            // whatever pack chose.
            balloon_Shell.setSize(regionBounds.x + regionBounds.width, regionBounds.y + regionBounds.height);
            
            // cimage, iimage and outline are assigned more than once, so the anonymous listeners
            // capture these final copies instead.
            final int [] boutline = outline;
            final Image closeImage = cimage, infoImage = iimage;
	    // The colour, region and images are native resources; this listener frees them once the
	    // shell is disposed.
	    balloon_Shell.addListener(SWT.Dispose, new Listener(){
		public void handleEvent (Event event){
		    region.dispose ();
		    c.dispose ();
		    if ( closeImage != null )
		    {
			closeImage.dispose ();
		    }
		    if ( infoImage != null )
		    {
			infoImage.dispose ();
		    }
		}
	    });
	    // The region only clips; this paint handler draws the visible 2-pixel border along the
	    // same polygon.
	    balloon_Shell.addListener(SWT.Paint, new Listener(){
	    	public void handleEvent (Event event){
            		event.gc.setLineWidth(2);
	    		event.gc.drawPolygon(boutline);
	    	}
	    });

            // Both key press and key release dismiss, so any key typed while a listened part has
            // focus closes the balloon.
            balloon_key_listener = new org.eclipse.swt.events.KeyListener ()
            {
                public void keyPressed ( org.eclipse.swt.events.KeyEvent e )
                {
                    dismiss();
                }
                public void keyReleased ( org.eclipse.swt.events.KeyEvent e )
                {
                    dismiss();
                }
            };
            // Double click, button down and button up all dismiss the balloon.
            balloon_mouse_listener = new MouseListener ()
            {
                public void mouseDoubleClick ( org.eclipse.swt.events.MouseEvent e )
                {
                    dismiss();
                }
                public void mouseDown ( org.eclipse.swt.events.MouseEvent e )
                {
                    dismiss();
                }
                public void mouseUp ( org.eclipse.swt.events.MouseEvent e )
                {
                    dismiss();
                }
            };
            
            // Every part of the balloon gets the same two listeners, so a click anywhere on it
            // closes it; the check box does not get them and dismisses through its selection
            // listener instead.
            hdrInfo.addKeyListener ( balloon_key_listener );
            hdrInfo.addMouseListener ( balloon_mouse_listener );
            
            hdrTitle.addKeyListener ( balloon_key_listener );
            hdrTitle.addMouseListener ( balloon_mouse_listener );
            
            hdrClose.addKeyListener ( balloon_key_listener );
            hdrClose.addMouseListener ( balloon_mouse_listener );
            
            bodymessage.addKeyListener ( balloon_key_listener );
            bodymessage.addMouseListener ( balloon_mouse_listener );
            
            hdr.addKeyListener ( balloon_key_listener );
            hdr.addMouseListener ( balloon_mouse_listener );
            
            bod.addKeyListener ( balloon_key_listener );
            bod.addMouseListener ( balloon_mouse_listener );
            
            // footer and footerfiller exist only when the check box was built, hence the guard.
            if ( enableDontShowThisAgain )
            {
                footerfiller.addKeyListener ( balloon_key_listener );
                footerfiller.addMouseListener ( balloon_mouse_listener );
                footer.addKeyListener ( balloon_key_listener );
                footer.addMouseListener ( balloon_mouse_listener );
            }
            
        }
        catch ( Exception e )
        {
            // The error is only printed; disposing the half-built shell makes run skip showing it.
            System.out.println(e.toString());
            if ( balloon_Shell != null )
            {
                balloon_Shell.dispose();
            }
        }
    }
    
    /**
     * Hides the balloon, detaches its listeners and disposes its shell.
     */
    public void dismiss()
    {
        // Hiding must come first. setVisible(false) calls setVisibilityState, which reads the
        // check box and does nothing once the box is disposed, so disposing before hiding would
        // lose the choice. dismiss can run more than once, for instance from the timer after a
        // click, and these catch blocks absorb the exceptions raised by widgets that are already
        // disposed.
        try 
        {
            setVisible ( false );
        }
        catch ( SWTException e ) {}
        try
        {
            // Removes the listeners registered in buildUI from the labels and the message, and,
            // when there is a footer, from the filler and the check box.
            hdrInfo.removeKeyListener ( balloon_key_listener );
            hdrInfo.removeMouseListener ( balloon_mouse_listener );
            
            hdrTitle.removeKeyListener ( balloon_key_listener );
            hdrTitle.removeMouseListener ( balloon_mouse_listener );
            
            hdrClose.removeKeyListener ( balloon_key_listener );
            hdrClose.removeMouseListener ( balloon_mouse_listener );
            
            bodymessage.removeKeyListener ( balloon_key_listener );
            bodymessage.removeMouseListener ( balloon_mouse_listener );
            
            if ( enableDontShowThisAgain )
            {
                footerfiller.removeKeyListener ( balloon_key_listener );
                footerfiller.removeMouseListener ( balloon_mouse_listener );
                dontShowButton.removeSelectionListener ( balloon_selection_listener );
            }
        }
        catch ( SWTException e ) {}
        catch ( IllegalArgumentException e ) { }

        // Disposing the shell also disposes its child widgets and fires the Dispose listener that
        // frees the region, colour and images.
        balloon_Shell.dispose();
    }
    
    /**
     * Target of the auto-dismiss timer started in setVisible(true).
     */
    private void timerExpire()
    {
        dismiss();
    }
    
    /**
     * Records the "don't show this again" choice as a cookie when it is checked.
     */
    private void setVisibilityState()
    {
        // Without a check box, as with the two plain post overloads, nothing is recorded.
        if ( dontShowButton == null )
        {
            return;
        }
        
        // A disposed button can no longer report its selection, so the choice is read only while
        // the button still exists.
        if ( dontShowButton.isDisposed() == false )
        {
            if ( enableDontShowThisAgain )
            {
                // Only a checked box writes the cookie; if the box is left unchecked, no cookie is
                // written and a later post with the same cookie name shows the balloon again.
                if ( dontShowButton.getSelection() )
                {
                    // getCookie creates the cookie; close it right away
                    Cookie cookie = Cookie.getCookie ( dontShowThisAgainCookieName, true );
                    try
                    {
                        // Any exception from close is ignored, so dismiss still goes on to dispose
                        // the shell.
                        cookie.close();
                    }
                    catch ( Exception e )
                    {
                        
                    }
                }
            }
        }
    }

    private void setVisible ( boolean b )
    {
        // After disposal this visibility call is skipped but the rest still runs, so a repeated
        // hide still reaches setVisibilityState, which then returns early.
        if ( !(balloon_Shell.isDisposed()) )
        {
            balloon_Shell.setVisible(b);
        }
        
        // Each call with true schedules its own timer. The delay is the Swing tooltip dismiss
        // delay in milliseconds; e.g. 4000 closes the balloon four seconds after it appears.
        if ( b && autoDismiss )
        {
            javax.swing.ToolTipManager ttm = javax.swing.ToolTipManager.sharedInstance();
            
            int delay = ttm.getDismissDelay ();
            
            // Display.getCurrent is non-null here because setVisible(true) is reached from run on
            // the display thread.
            Display.getCurrent().timerExec ( delay, new Runnable()
                {
                public void run () 
                {
                    timerExpire();
                }
                });
        }
				
	// Every hide, including each one made by dismiss, records the check box state.
	if (!b){
	    setVisibilityState();
	}
    }    
}
