/*
 * Pops up a borderless SWT shell shaped like a speech balloon, with an arrow pointing at the
 * centre of an AWT component or, failing that, at the centre of the parent shell. The balloon
 * shows a title, a read-only message and an optional "don't show this again" checkbox. A static
 * post call builds a Balloon, which captures the focus point, and initialize queues run on the
 * parent display's UI thread; run then calls buildUI and setVisible. buildUI lays out the widgets,
 * picks the arrow's corner by testing which candidate placement fits inside the parent shell, and
 * clips the shell to a polygon outline. Any key or mouse event on the content, a checkbox toggle,
 * or the dismiss timer ends in dismiss, which records the checkbox choice through
 * setVisibilityState before disposing the shell.
 */
package com.teamcenter.rac.util.balloon;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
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
 * Shows a message in a balloon-shaped popup pointing at a component.
 */
public class Balloon implements Runnable
{
	private Shell parentShell;
    /**
     * Screen point the arrow tip lands on; it stays null when the component is absent, not showing
     * or fails to report a location, and buildUI then uses the parent shell's centre.
     */
    private Point m_focusPoint;
    private String m_targetMessage;
    private String m_targetTitle;
    private Shell m_balloonShell;
    private Composite m_balloonContent;
    private Label m_hdrInfo;
    private Label m_hdrTitle;
    private Label m_hdrClose;
	private Text m_bodymessage;
	private KeyListener m_balloonKeyLsnr;
    private MouseListener m_balloonMouseLsnr;
    private SelectionListener m_balloonSelectionLsnr;
    private Button m_dontShowButton;
    private Label m_footerFiller;
    /**
     * When true, showing the balloon also schedules dismiss after the Swing tooltip dismiss delay.
     */
    private boolean m_autoDismiss;
    /**
     * Set only by the cookie-gated post; it adds the footer with the checkbox whose ticked state
     * setVisibilityState records under the cookie name below.
     */
    private boolean m_enableDontShowThisAgain;
    private String m_dontShowThisAgainCookieName;
    
    /**
     * Corner of the balloon body that carries the arrow; buildUI overwrites it on every build.
     */
    private int m_balloonHand = UPPER_RIGHT;
    private static final int UPPER_LEFT = 1;
    private static final int UPPER_RIGHT = 2;
    private static final int LOWER_LEFT = 3;
    private static final int LOWER_RIGHT = 4;
    
    public static final int NORTH = 1;
    public static final int SOUTH = 2;
    public static final int EAST = 3;
    public static final int WEST = 4;
    
    /**
     * Posts with the constructor defaults: auto-dismiss on and no checkbox.
     */
    public static void post(Component c, String sTitle, String sMsg, Shell p)
    {
        (new Balloon(c, sTitle, sMsg,p)).initialize();
    }

    /**
     * Like the short form but lets the caller turn auto-dismiss off, leaving the balloon up until
     * the user clicks or types on it.
     */
    public static void post(Component c, String sTitle, String sMsg, int pref, boolean dismiss, Shell p)
    {
        Balloon b = new Balloon(c, sTitle, sMsg,p);
        b.m_autoDismiss = dismiss;
        b.initialize();
    }

    public static void post(Component c, String sTitle, String sMsg, int pref, boolean dismiss, String cookieName,Shell p)
    {
        // Nothing is built or shown once a cookie with this name exists; setVisibilityState
        // obtains a cookie of this same name when the user ticks the checkbox.
        if(!Cookie.exists(cookieName, true))
        {
            Balloon b = new Balloon(c, sTitle, sMsg,p);
            b.m_autoDismiss = dismiss;
            b.m_enableDontShowThisAgain = true;
            b.m_dontShowThisAgainCookieName = cookieName;
            b.initialize();
        }
    }

    public Balloon(Component c, String sTitle, String sMsg,Shell p)
    {
    	// Defaults that the post overloads overwrite after construction but before initialize, so
    	// buildUI sees the final values.
    	m_autoDismiss = true;
    	m_enableDontShowThisAgain = false;
    	parentShell = p;
        m_targetMessage = sMsg;
        m_targetTitle = sTitle;
        // Only a component currently on screen has a screen location; AWT's getLocationOnScreen
        // throws for one that is not showing.
        if(c != null && c.isShowing())
    	{
            try
            {
            	 // Worked: a component at (100, 200) sized 80x20 yields a focus point of (140,
            	 // 210).
            	 java.awt.Point pt =c.getLocationOnScreen();
                 int w =c.getWidth();
                 int h = c.getHeight();
                 m_focusPoint = new Point(pt.x + w /2, pt.y + h / 2);
            }catch(Exception ex)
            {
                // A failure leaves m_focusPoint null rather than aborting, so the balloon still
                // appears, aimed at the parent shell's centre.
                Logger.getLogger(Balloon.class).error(ex.getLocalizedMessage(), ex);
            }
    	}
    }
    
    public void initialize()
    {
    	// parentShell must be non-null; asyncExec queues run on the display's UI thread and
    	// returns immediately, so every widget is created on that thread.
    	Display display = parentShell.getDisplay();
    	display.asyncExec(this);
    }
    
    @Override
    public void run()
    {
    	buildUI();
    	// buildUI disposes the shell when it fails, and the field is still null if the failure
    	// came before the shell was created; in both cases nothing is shown.
    	if (m_balloonShell == null || m_balloonShell.isDisposed()) return;
	    setVisible(true);
    }

    public void buildUI()
    {
    	final Image closeImage;
    	final Image infoImage;
        try
        {
        	// Images are looked up in the registry obtained for this object; a missing icon falls
        	// back to the text labels "I" and "X" below, and created images are freed by the
        	// shell's dispose listener.
        	Registry registry = Registry.getRegistry(this);
            ImageIcon icon = registry.getImageIcon("close.ICON");
            if (icon != null) {
            	ImageDescriptor id = ImageUtilities.getImageDescriptor(icon);
            	closeImage = id.createImage();
            } else {
            	closeImage = null;
            }
            Registry infoRegistry = Registry.getRegistry(this);
            icon = null;
            if(infoRegistry != null)
            {
                icon = infoRegistry.getImageIcon("information.ICON");
            }
            if (icon != null) {
            	ImageDescriptor id = ImageUtilities.getImageDescriptor(icon);
            	infoImage = id.createImage();
            } else {
            	infoImage = null;
            }

            // The shell is parked at the display origin so that its local coordinates equal screen
            // coordinates; the outline and region below are computed from screen values directly.
            m_balloonShell = new Shell(parentShell, SWT.NO_TRIM);
            m_balloonShell.setLocation(0,0);
            // Pale yellow background shared by every widget; created here and disposed together
            // with the shell.
            final Color cbg = new Color(null, 255, 255, 156);
        	
            m_balloonShell.setBackground(cbg);
            
            m_balloonContent = new Composite(m_balloonShell, SWT.NONE);
            FillLayout fillLayout = new FillLayout();
            fillLayout.type = SWT.VERTICAL;
            // A vertical FillLayout stacks header, body and optional footer as equal-height rows.
            m_balloonContent.setLayout(fillLayout);
            m_balloonContent.setBackground(cbg);
            
            Rectangle fr = parentShell.getBounds();
            // Fallback focus point is the centre of the parent shell's bounds, e.g. bounds (0, 0,
            // 800, 600) give (400, 300).
            if (m_focusPoint == null) {
            	m_focusPoint = new Point(fr.x+fr.width/2, fr.y+ fr.height/2);
            }
            Composite c = new Composite(m_balloonContent, SWT.NONE);
            c.setBackground(cbg);

            GridLayout hl = new GridLayout();
            // Header row: info icon at left, title filling the middle, close icon at right.
            hl.numColumns = 3;
            c.setLayout(hl);
            m_hdrInfo = new Label(c, SWT.LEFT);
            m_hdrInfo.setBackground(cbg);
            GridData gd = new GridData();
            gd.horizontalAlignment = SWT.BEGINNING;
            m_hdrInfo.setLayoutData(gd);
            if (infoImage != null) {
            	m_hdrInfo.setImage(infoImage);
            }else {
            	m_hdrInfo.setText("I");
            }
            
            m_hdrTitle = new Label(c, SWT.CENTER);
            m_hdrTitle.setBackground(cbg);
            m_hdrTitle.setText(m_targetTitle);
            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.grabExcessHorizontalSpace = true;
            m_hdrTitle.setLayoutData(gd);
                   
            
            m_hdrClose = new Label(c, SWT.RIGHT);
            m_hdrClose.setBackground(cbg);
            gd = new GridData();
            gd.horizontalAlignment = SWT.END;
            m_hdrClose.setLayoutData(gd);
            if (closeImage != null) {
            	m_hdrClose.setImage(closeImage);
            }else {
            	m_hdrClose.setText("X");
            }
            
            Composite body = new Composite(m_balloonContent, SWT.NONE);
            body.setBackground(cbg);
            FillLayout fl = new FillLayout(SWT.H_SCROLL);
            body.setLayout(fl);
            
            m_bodymessage = new Text(body, SWT.WRAP | SWT.MULTI);
            m_bodymessage.setBackground(cbg);
            m_bodymessage.setText(m_targetMessage);
            m_bodymessage.setEditable(false);

            m_dontShowButton = null;
            m_footerFiller = null;
            Composite footer = null;
            m_balloonSelectionLsnr = null;
            // The footer exists only on the cookie-gated path; the filler label and equal columns
            // push the checkbox into the right half.
            if(m_enableDontShowThisAgain)
            {
                footer = new Composite(m_balloonContent, SWT.NONE);
                footer.setBackground(cbg);
                
                GridLayout fll = new GridLayout();
                fll.numColumns = 2;
                fll.makeColumnsEqualWidth = true;
                footer.setLayout(fll);
                
                m_footerFiller = new Label(footer, SWT.NONE);
                m_footerFiller.setBackground(cbg);
                gd = new GridData();
                
                m_footerFiller.setLayoutData(gd);
                
                gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
                gd.horizontalAlignment = GridData.END;
                gd.grabExcessHorizontalSpace = true;
                m_dontShowButton = new Button(footer, SWT.CHECK);
                m_dontShowButton.setBackground(cbg);
                m_dontShowButton.setLayoutData(gd);
                m_dontShowButton.setText(registry.getString("dontShowThisAgain"));
                // Ticking or unticking dismisses at once; dismiss reads the selection through
                // setVisibilityState before the widgets are disposed.
                m_balloonSelectionLsnr = new SelectionAdapter() {
                	@Override
                	public void widgetSelected(SelectionEvent e) {
                		dismiss();
                	}
                };
                m_dontShowButton.addSelectionListener(m_balloonSelectionLsnr);
            }
            // The body is the content size plus an 8-pixel margin on each side; the arrow adds 40
            // pixels above or below it.
            m_balloonContent.pack();
            Point pt = m_balloonContent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            int arrowLegLength = 40;
            int edge = 8;
            // Worked: content of 200x60 gives w = 216 and h = 76.
            int w = pt.x + 2* edge;
            int h = pt.y + 2*edge;
            // candidate balloon bounds around the focus point, tried in order
            Rectangle b1 = new Rectangle(m_focusPoint.x - w, m_focusPoint.y + arrowLegLength, w, h);
            Rectangle b3 = new Rectangle(m_focusPoint.x, m_focusPoint.y + arrowLegLength, w, h);
            Rectangle b2 = new Rectangle(m_focusPoint.x - w, m_focusPoint.y - (h + arrowLegLength), w, h);
            Rectangle b4 = new Rectangle(m_focusPoint.x, m_focusPoint.y - (h + arrowLegLength), w, h);
            // A candidate fits when both its top-left and bottom-right corners lie inside the
            // parent shell's bounds; the order tried is below-left, below-right, above-left,
            // above-right, and if none fits the below-left placement is used anyway. Worked: focus
            // (500, 300), w 216, h 76, parent (0, 0, 800, 600): b1 spans (284, 340) to (500, 416),
            // both inside, so the arrow goes on the upper right.
            if ( fr.contains(b1.x, b1.y) && fr.contains(b1.x+b1.width, b1.y+b1.height)) {
            	m_balloonHand = UPPER_RIGHT;
            } else if (fr.contains(b3.x, b3.y) && fr.contains(b3.x+b3.width, b3.y+b3.height)) {
            	m_balloonHand = UPPER_LEFT;
            }else if (fr.contains(b2.x, b2.y) && fr.contains(b2.x+b2.width, b2.y+b2.height)) {
            	m_balloonHand = LOWER_RIGHT;
            }else if (fr.contains(b4.x, b4.y) && fr.contains(b4.x+b4.width, b4.y+b4.height)) {
            	m_balloonHand = LOWER_LEFT;
            }else {
            	m_balloonHand = UPPER_RIGHT;
            }
            // Each ptList is a flat array of x,y pairs forming a closed outline; corners are
            // approximated by short 6-pixel staircases and the arrow is a spike whose tip is the
            // focus point.
            int[] ptList = null;
            int x=0, y=0;
            if (m_balloonHand == UPPER_RIGHT) {
            	   // Shifting by w - edge rather than w puts the tip, at r - edge, exactly on the
            	   // focus x. With the numbers above, x = 292, y = 340, r = 508, and the tip (r -
            	   // 8, t - 40) is (500, 300).
            	   x = m_focusPoint.x - (w - edge);
            	   y = m_focusPoint.y + arrowLegLength;
            	   
        		   int l = x;
        		   int r = x + w;
        		   int t = y;
        		   int b = y + h;
        		   int rr =  r - 6;
        		   // Walks clockwise from the top-left corner, leaving the top edge at r - edge -
        		   // 20 to climb to the tip and dropping straight back at r - edge, so the spike's
        		   // vertical side is on the right.
        		   ptList = new int[] { 
            			l + 6, t, 
            			r-edge-arrowLegLength/2, t,
            			r-edge, t-arrowLegLength,  //arrow
            			r-edge, t,
            			rr, t,
            			rr+1, t+1,rr+2, t+1,rr+3, t+2,rr+4, t+3,rr+5, t+4,
            			rr+5, t+4,
            			r, t + 6,
            			r, b - 6,
            			r-1, b - 6+1, r-1, b - 6+2, r-2, b - 6+3, r-3, b - 6+4, r-4, b - 6+5, r-5, b - 6+5,
            			r - 6, b,
            			l + 6, b,
            			l + 6-1, b-1, l + 6-2, b-1, l + 6-3, b-2, l + 6-4, b-3, l + 6-5, b-4, l + 6-5, b-5,
            			l, b-6,
            			l, t+6,
            			l+1, t+6-1, l+1, t+6-2, l+2, t+6-3, l+3, t+6-4, l+4, t+6-5, l+5, t+6-5
            			};
        	   }else if (m_balloonHand == LOWER_RIGHT) {
        		   // Body sits above the focus point; the spike leaves the bottom edge at r -
        		   // edge, goes down to the tip and returns to the edge at r - edge - 20.
        		   x = m_focusPoint.x - (w - edge);
            	   y = m_focusPoint.y - (arrowLegLength + h);
        		   
        		   int l = x;
        		   int r = x + w;
        		   int t = y;
        		   int b = y + h;
        		   int rr =  r - 6;
        		   ptList = new int[] { 
            			l + 6, t, 
            			rr, t,
            			rr+1, t+1,rr+2, t+1,rr+3, t+2,rr+4, t+3,rr+5, t+4,
            			rr+5, t+4,
            			r, t + 6,
            			r, b - 6,
            			r-1, b - 6+1, r-1, b - 6+2, r-2, b - 6+3, r-3, b - 6+4, r-4, b - 6+5, r-5, b - 6+5,
            			r - 6, b,
            			r-edge, b,
            			r-edge, b + arrowLegLength,
            			r-edge-arrowLegLength/2, b,
            			l + 6, b,
            			l + 6-1, b-1, l + 6-2, b-1, l + 6-3, b-2, l + 6-4, b-3, l + 6-5, b-4, l + 6-5, b-5,
            			l, b-6,
            			l, t+6,
            			l+1, t+6-1, l+1, t+6-2, l+2, t+6-3, l+3, t+6-4, l+4, t+6-5, l+5, t+6-5
            			};
        	   }else if (m_balloonHand == UPPER_LEFT) {
        		   // Mirror of the upper-right case: the body starts edge pixels left of the focus
        		   // x, so the tip at l + edge lands on it.
        		   x = m_focusPoint.x - edge;
            	   y = m_focusPoint.y + arrowLegLength;
            	   
        		   int l = x;
        		   int r = x + w;
        		   int t = y;
        		   int b = y + h;
        		   int rr =  r - 6;
        		   ptList = new int[] { 
            			l + 6, t, 
            			l+edge, t,
            			l+edge, t-arrowLegLength,  //arrow
            			l+edge+arrowLegLength/2, t,
            			rr, t,
            			rr+1, t+1,rr+2, t+1,rr+3, t+2,rr+4, t+3,rr+5, t+4,
            			rr+5, t+4,
            			r, t + 6,
            			r, b - 6,
            			r-1, b - 6+1, r-1, b - 6+2, r-2, b - 6+3, r-3, b - 6+4, r-4, b - 6+5, r-5, b - 6+5,
            			r - 6, b,
            			l + 6, b,
            			l + 6-1, b-1, l + 6-2, b-1, l + 6-3, b-2, l + 6-4, b-3, l + 6-5, b-4, l + 6-5, b-5,
            			l, b-6,
            			l, t+6,
            			l+1, t+6-1, l+1, t+6-2, l+2, t+6-3, l+3, t+6-4, l+4, t+6-5, l+5, t+6-5
            			};
        	   }else if (m_balloonHand == LOWER_LEFT) {
        		   // Body above and to the right of the focus point, with the spike on the bottom
        		   // edge near the left corner.
        		   x = m_focusPoint.x - edge;
            	   y = m_focusPoint.y - (arrowLegLength + h);
        		   
        		   int l = x;
        		   int r = x + w;
        		   int t = y;
        		   int b = y + h;
        		   int rr =  r - 6;
        		   ptList = new int[] { 
            			l + 6, t, 
            			rr, t,
            			rr+1, t+1,rr+2, t+1,rr+3, t+2,rr+4, t+3,rr+5, t+4,
            			rr+5, t+4,
            			r, t + 6,
            			r, b - 6,
            			r-1, b - 6+1, r-1, b - 6+2, r-2, b - 6+3, r-3, b - 6+4, r-4, b - 6+5, r-5, b - 6+5,
            			r - 6, b,
            			l+edge+arrowLegLength/2, b,
            			l+edge, b + arrowLegLength,
            			l+edge, b,
            			l + 6, b,
            			l + 6-1, b-1, l + 6-2, b-1, l + 6-3, b-2, l + 6-4, b-3, l + 6-5, b-4, l + 6-5, b-5,
            			l, b-6,
            			l, t+6,
            			l+1, t+6-1, l+1, t+6-2, l+2, t+6-3, l+3, t+6-4, l+4, t+6-5, l+5, t+6-5
            			};
        	   }
        	   // The region clips the shell to the outline, so only the balloon and its arrow are
        	   // visible even though the shell spans from the screen origin.
        	   Region region = new Region();
        	   region.add(ptList);
        	   m_balloonShell.setRegion(region);
        	   Rectangle regionBounds = region.getBounds();
        	   
        	   // Content is inset by edge from the body's corner, in the same shell coordinates
        	   // that equal screen coordinates.
        	   m_balloonContent.setLocation(x + edge, y + edge);
        	   m_balloonShell.pack();
        	   // Sizing to the region's far corner, measured from the shell origin, makes the
        	   // shell large enough to hold the whole polygon.
        	   m_balloonShell.setSize(regionBounds.x + regionBounds.width, regionBounds.y + regionBounds.height);
        	   
        	   
        	final Region f_region = region;
        	// Frees the region, images and colour created in this method, which no widget disposes
        	// on its own.
        	m_balloonShell.addListener (SWT.Dispose, new Listener() {
        		@Override
        		public void handleEvent(Event event) {
        			f_region.dispose();
        			if (closeImage != null) closeImage.dispose();
        			if (infoImage != null) infoImage.dispose();
        			cbg.dispose();
        	}
        	});
        	final int[] f_ptlist = ptList;
        	// Draws a 2-pixel outline along the same polygon, since the region itself has no
        	// visible border.
        	m_balloonShell.addListener (SWT.Paint, new Listener () {
        		@Override
        		public void handleEvent (Event e) {
        		e.gc.setLineWidth(2);
        		e.gc.drawPolygon(f_ptlist);
        		}
        	});
        	  
        	  // Any key press or release on a balloon widget dismisses it; the mouse listener
        	  // below does the same for any button press, release or double click.
        	  m_balloonKeyLsnr = new KeyListener(){

        		@Override
        		public void keyPressed(KeyEvent event)
        		{
        			dismiss();
        		}

        		@Override
        		public void keyReleased(KeyEvent event)
        		{
        			dismiss();
        		}
        	};
        	
        	m_balloonMouseLsnr = new MouseListener()
        	{

        		@Override
        		public void mouseDoubleClick(MouseEvent event)
        		{
        			dismiss();
        		}

        		@Override
        		public void mouseDown(MouseEvent event)
        		{
        			dismiss();
        		}

        		@Override
        		public void mouseUp(MouseEvent event)
        		{
        			dismiss();
        		}
        	};
        	// Listeners go on every label, the text, and the header and body composites, so input
        	// anywhere inside the content dismisses.
        	m_hdrInfo.addKeyListener(m_balloonKeyLsnr);
        	m_hdrInfo.addMouseListener(m_balloonMouseLsnr);
        	m_hdrTitle.addKeyListener(m_balloonKeyLsnr);
        	m_hdrTitle.addMouseListener(m_balloonMouseLsnr);
        	m_hdrClose.addKeyListener(m_balloonKeyLsnr);
        	m_hdrClose.addMouseListener(m_balloonMouseLsnr);
        	m_bodymessage.addKeyListener(m_balloonKeyLsnr);
        	m_bodymessage.addMouseListener(m_balloonMouseLsnr);
        	c.addKeyListener(m_balloonKeyLsnr);
        	c.addMouseListener(m_balloonMouseLsnr);
        	body.addKeyListener(m_balloonKeyLsnr);
        	body.addMouseListener(m_balloonMouseLsnr);
        	// The footer parts exist only when the checkbox was requested.
        	if (m_enableDontShowThisAgain) {
        		m_footerFiller.addKeyListener(m_balloonKeyLsnr);
        		m_footerFiller.addMouseListener(m_balloonMouseLsnr);
        		if (footer != null) {
        			footer.addKeyListener(m_balloonKeyLsnr);
                	footer.addMouseListener(m_balloonMouseLsnr);
        		}
        	}
        }catch(Exception ex)
        {
            // Failures are logged, and whatever was built so far is discarded.
            Logger.getLogger(Balloon.class).error(ex.getLocalizedMessage(), ex);
            // run then sees the disposed shell and does not show it.
            if (m_balloonShell != null) m_balloonShell.dispose();
        }
    }

    /**
     * Hides the shell, which records the checkbox choice, then detaches listeners and disposes. On
     * a second call, such as the timer firing after a click, setVisible skips the disposed shell
     * and the button check stops setVisibilityState. Listener removal then throws an SWTException,
     * which is logged, and disposing an already disposed shell does nothing.
     */
    public void dismiss()
    {
    	try
    	{
    		setVisible(false);
    	}catch(SWTException ex)
    	{
    		Logger.getLogger(Balloon.class).error(ex.getLocalizedMessage(), ex);
    	}
    	
    	try
    	{
	    	m_hdrInfo.removeKeyListener(m_balloonKeyLsnr);
	    	m_hdrInfo.removeMouseListener(m_balloonMouseLsnr);
	    	m_hdrTitle.removeKeyListener(m_balloonKeyLsnr);
	    	m_hdrTitle.removeMouseListener(m_balloonMouseLsnr);
	    	m_hdrClose.removeKeyListener(m_balloonKeyLsnr);
	    	m_hdrClose.removeMouseListener(m_balloonMouseLsnr);
	    	m_bodymessage.removeKeyListener(m_balloonKeyLsnr);
	    	m_bodymessage.removeMouseListener(m_balloonMouseLsnr);
        if(m_enableDontShowThisAgain)
        {
        	m_footerFiller.removeKeyListener(m_balloonKeyLsnr);
        	m_footerFiller.removeMouseListener(m_balloonMouseLsnr);
        	
            m_dontShowButton.removeSelectionListener(m_balloonSelectionLsnr);
        }
    	}catch(SWTException ex1)
    	{
    		Logger.getLogger(Balloon.class).error(ex1.getLocalizedMessage(), ex1);
    	}catch(IllegalArgumentException ex1)
    	{
    		Logger.getLogger(Balloon.class).error(ex1.getLocalizedMessage(), ex1);
    	}
    	// Disposing the shell disposes every child widget and fires the dispose listener that
    	// frees the region, images and colour.
    	m_balloonShell.dispose();
    }
   
    /**
     * Called by the timer scheduled in setVisible.
     */
    private void timerExpire()
    {
        dismiss();
    }

    private void setVisibilityState()
    {
       // Without the checkbox, or once it is disposed, there is no choice to record.
       if(m_dontShowButton == null || m_dontShowButton.isDisposed()) return;
        if(m_enableDontShowThisAgain && m_dontShowButton.getSelection())
        {
            // A ticked box obtains the cookie under the stored name and closes it; the
            // cookie-gated post checks Cookie.exists for that same name before building another
            // balloon.
            Cookie cookie = Cookie.getCookie(m_dontShowThisAgainCookieName, true);
            try
            {
                cookie.close();
            }
            catch(Exception e)
            {
    			Logger.getLogger(Balloon.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    private void setVisible(boolean bShow)
    {
        final boolean bCurrentState = bShow;
        // The guard lets dismiss hide a shell that is already disposed.
        if (!m_balloonShell.isDisposed()) {
        	m_balloonShell.setVisible(bShow);
        }
        // Hiding records the checkbox state; showing without auto-dismiss leaves the balloon up
        // until user input.
        if(!bShow || !m_autoDismiss)
        {
            if(!bCurrentState)
                setVisibilityState();
            return;
        }
        // The Swing tooltip dismiss delay, in milliseconds, so the balloon lingers as long as a
        // tooltip would.
        int iDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
        // Display.getCurrent is non-null here because showing happens from run on the UI thread;
        // timerExec runs the dismiss once on that thread after the delay.
        Display dplay = Display.getCurrent();
        dplay.timerExec(iDismissDelay, new Runnable() {

            @Override
            public void run()
            {
                timerExpire();
            }

        });
    }

}
