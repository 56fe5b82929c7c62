/*
 * Draws one navigation-pane button for an IButtonEntry: a theme gradient or image background, the
 * entry's 24-pixel icon and its label, shortened with an ellipsis when too wide.
 * setCurrentColorSet loads one of three theme sets (unclicked, clicked, hovered) into fields that
 * the paint listener reads on every paint; press, release, hover and exit switch sets, and
 * isActive decides which set a press, release or exit returns to. A qualifying release calls
 * entry.buttonClicked, a right-click menu opens a Properties dialog, and a drop of components runs
 * a send-to command chosen from the perspective type.
 */
package com.teamcenter.rac.aif.console;

import com.teamcenter.rac.aif.AIFUIApplicationPropertyDialog;
import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.console.model.IButtonEntry;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.handler.HtmlToolTipHandler;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class PrimaryButton extends Composite
{
    /**
     * The entry supplies the label, icon, tooltip and perspective id, and is notified on click.
     */
    private final IButtonEntry entry;
    /**
     * Marks this button as the selected one; changed only through setActive.
     */
    private boolean isActive;

    public static final int STRATEGY_ELLIPSIS_AT_END    = 0;
    public static final int STRATEGY_ELLIPSIS_AT_CENTER = 1;
    
    private int        m_strategy;      
        
    public static final String UNCLICKED = "UNCLICKED"; //$NON-NLS-1$
    public static final String CLICKED   = "CLICKED"; //$NON-NLS-1$
    public static final String HOVERED   = "HOVERED"; //$NON-NLS-1$
    
    private static final String ELLIPSIS = "..."; //$NON-NLS-1$
    /**
     * Flags used only when measuring text widths in getShortenedText.
     */
    private static       int    DRAW_FLAGS = SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC | SWT.DRAW_DELIMITER | SWT.DRAW_TAB;
    
    /**
     * Drawn beneath the gradient or image of whichever color set is current.
     */
    private Color m_defaultBackground;
    
    /**
     * Together with m_backgroundImage and m_textColor these are always replaced as a group by
     * setCurrentColorSet and read by the paint listener.
     */
    private Color[] m_gradientColors;
    private int[]   m_gradientPercents;
    private boolean m_gradientVertical; 
    
    private Image   m_backgroundImage;
    private Color   m_textColor;

    private HtmlToolTipHandler m_toolTip;
    
    
    public String toString()
    {
        return "Primary Button: " + getText(); //$NON-NLS-1$
    }

    public PrimaryButton(Composite parent, IButtonEntry entry)
    {
        super(parent, SWT.NONE);                
        setBackgroundMode(SWT.INHERIT_FORCE);
        m_strategy = STRATEGY_ELLIPSIS_AT_END;
        this.entry = entry;
        // The tooltip text comes from the perspective definition and is taken again on each
        // update.
        setCustomTooltip(this, entry.getPerspectiveDef().getTooltip());

        // add listeners
        addPaintListener(new IC_ButtonPaintListener());
        // A menu-detect event, such as a right-click, builds the Properties popup.
        addListener(SWT.MenuDetect, new IC_MenuDetectListener());
        addMouseListener(new IC_MouseAdapter());
        addMouseTrackListener(new IC_MouseTrackListener());
        // Added after IC_MouseAdapter, so on release this CLICKED set follows that one's CLICKED or UNCLICKED.
        addMouseListener(new IC_MouseClickListener());
        // Gives the paint listener a color set before the first paint; no redraw is requested
        // here, since the button is still being built.
        setCurrentColorSet(UNCLICKED, false);
        setFont(AppThemeHelper.getNavButtonFont());
        setShortenTextStrategy(STRATEGY_ELLIPSIS_AT_END);
        
        m_defaultBackground = AppThemeHelper.getGeneralBackground();
              
        setupDropTargetListener();              
    }

    
    public String getText()
    {
        // Returns a placeholder when no entry is set.
        return entry != null ? entry.getPerspectiveDef().getLabel() : "???"; //$NON-NLS-1$
    }

    private void setCustomTooltip(Control control, String tooltip)
    {
        // The old handler is deactivated before a new one replaces it, so repeated update calls
        // leave a single active tooltip.
        if (m_toolTip != null)
            m_toolTip.deactivate();
        m_toolTip = new HtmlToolTipHandler( control, 400, tooltip );
    }

    public IButtonEntry getButtonEntry()
    {
        return entry;
    }

    public void update()
    {
        // The label and icon are painted from the perspective definition, so a changed
        // definition shows once the button is painted again; the tip is taken from it anew.
        setCustomTooltip(this, entry.getPerspectiveDef().getTooltip());
        redraw();
    }
    
    
    private void setupDropTargetListener() {
    	
    	// Only ComponentTransfer data is accepted; dragEnter and dragOperationChanged map
    	// DROP_DEFAULT to DROP_COPY, so a default drag is treated as a copy.
    	Transfer[] types  = new Transfer[] { ComponentTransfer.getInstance() };
    	DropTarget target = new DropTarget(this, DND.DROP_DEFAULT | DND.DROP_COPY);
    	
        target.setTransfer(types);        
        target.addDropListener(new DropTargetAdapter() {
            public void dragEnter(DropTargetEvent event) {            	
            	if (event.detail == DND.DROP_DEFAULT) {
                    event.detail = DND.DROP_COPY;
                }                
            }

            public void dragOperationChanged(DropTargetEvent event) {            	
            	if (event.detail == DND.DROP_DEFAULT) {
                    event.detail = DND.DROP_COPY;
                }                
            }
            
            public void drop(DropTargetEvent event) {                
            	if (event.getSource() == null) return;
            	  
                try {
                    // The target control is this button; its entry's id names the perspective that
                    // receives the drop.
                    PrimaryButton button = (PrimaryButton) ((DropTarget) event.getSource()).getControl();
                    String id = button.getButtonEntry().getPerspectiveDef().getId();
                    
                    // The drop does not read event.data: it takes the components from the
                    // selection mediator, and stops when none are given or the first is null.
                    InterfaceAIFComponent components[] = getSelections();
                    if( components == null ||
                    		components.length <= 0 ||
							components[0] == null )
                    	return;
                    InterfaceAIFComponent comp = null;                    
                    
                    IPerspectiveDefService pdService =   
    				OSGIUtil.getService( AifrcpPlugin.getDefault(), IPerspectiveDefService.class );
                    // The id is looked up again through the perspective service, and an unknown id
                    // ends the drop.
                    IPerspectiveDef def = pdService.findByPerspectiveId(id); 
                    if( def == null )
                    	return;
                    	
                	String command;
                    // Navigator and Editor perspectives share one generic send-to command; any
                    // other perspective uses its id without the last dot-separated part plus
                    // ".sendto", e.g. "a.b.c" gives "a.b.sendto".
                    if(pdService.isTypeOfPerspective(def, "com.teamcenter.rac.ui.perspectives.navigatorPerspective")){ //$NON-NLS-1$
                    	command = "com.teamcenter.rac.ui.sendto"; //$NON-NLS-1$
                    }
                    else if(pdService.isTypeOfPerspective(def, "com.teamcenter.rac.ui.perspectives.EditorPerspective")){ //$NON-NLS-1$
                    	command = "com.teamcenter.rac.ui.sendto"; //$NON-NLS-1$
                    }
                    else
                    {
                    	// An id without a dot makes substring throw here, and the outer catch ends
                    	// the drop without a message.
                    	String app = id.substring(0, id.lastIndexOf("."));
                    	command = app+".sendto"; //$NON-NLS-1$
                    }                    
                    
            		IHandlerService handlerService = PlatformUI.getWorkbench().getService( IHandlerService.class ); 

            		try{   
            			// A failing command is only logged; any other exception in the drop is
            			// caught below and ignored.
            			handlerService.executeCommand( command, null); 
	                }catch( Exception e ){
	                	Logger.getLogger(this.getClass()).error(e.getMessage());
	                }
                    
                } catch (Exception e) {                	
                    return;
                }
            }
      });
    }
    
    private InterfaceAIFComponent[] getSelections()
    {
    	ISelectionMediatorService ism = OSGIUtil.getService( AifrcpPlugin.getDefault(), ISelectionMediatorService.class );

        // Returns the components the selection mediator currently targets.
        return ism.getTargetComponents();
    }   
    
    
    public void setActive(boolean b) 
    {
    	// Setting the state it already has returns early, so no redraw happens.
    	if (b == isActive) return;
    	
    	isActive = b;
    	setCurrentColorSet(isActive ? CLICKED : UNCLICKED, true);    	
    }
    
    public boolean getActive() {
    	return isActive;
	}          
    
    public void setShortenTextStrategy(int strategy) {
    	// Values above STRATEGY_ELLIPSIS_AT_CENTER fall back to STRATEGY_ELLIPSIS_AT_END, e.g. 5
    	// gives END; other values are kept as given.
    	if (strategy > STRATEGY_ELLIPSIS_AT_CENTER)
    		m_strategy = STRATEGY_ELLIPSIS_AT_END;
    	else
    		m_strategy = strategy;
    }
    
    public int getShortenTextStrategy() {
    	return m_strategy;
    }    

   
    private void setCurrentColorSet(String colorSetName, boolean redraw) {         
	    // A name matching none of the three sets leaves the current fields as they are, but a
	    // redraw is still done when asked.
	    if (colorSetName.equals(UNCLICKED)) {	    	
	    	m_gradientColors   = AppThemeHelper.getNavButtonUnselectedGradientColors();
	    	m_gradientPercents = AppThemeHelper.getNavButtonUnselectedGradientPercents();
	    	m_gradientVertical = AppThemeHelper.isNavButtonUnselectedGradientVerticalEnabled();
	        m_backgroundImage  = AppThemeHelper.getNavButtonUnselectedImage();	        
	        m_textColor        = AppThemeHelper.getNavButtonUnselectedTextColor();
	    }
	    else if (colorSetName.equals(CLICKED)){		    	
	    	m_gradientColors   = AppThemeHelper.getNavButtonSelectedGradientColors();
	    	m_gradientPercents = AppThemeHelper.getNavButtonSelectedGradientPercents();
	    	m_gradientVertical = AppThemeHelper.isNavButtonSelectedGradientVerticalEnabled();
	    	m_backgroundImage  = AppThemeHelper.getNavButtonSelectedImage();	    	
	    	m_textColor        = AppThemeHelper.getNavButtonSelectedTextColor();
	    }		    	
	    else if (colorSetName.equals(HOVERED)){
	    	m_gradientColors   = AppThemeHelper.getNavButtonHoverGradientColors();
	    	m_gradientPercents = AppThemeHelper.getNavButtonHoverGradientPercents();
	    	m_gradientVertical = AppThemeHelper.isNavButtonHotGradientVerticalEnabled();
	    	m_backgroundImage  = AppThemeHelper.getNavButtonHoverImage();
	    	m_textColor        = AppThemeHelper.getNavButtonHoverTextColor();
	    }
	   
	    if (redraw)
	    	redraw();    	
	}

    
    public class IC_ButtonPaintListener implements PaintListener
    {    	
        public void paintControl(PaintEvent e)        
        {
        	// With no gradient colors from the theme, nothing is painted at all.
        	if (m_gradientColors == null)
        		return;        	
            GC graphicsContext = e.gc;
            
            Point size = getSize();
            
            
            AppThemeHelper.drawFilledRectangle(graphicsContext
            		                         , 0, 0, size.x, size.y
            		                         , m_defaultBackground
            		                         , m_backgroundImage
            		                         , m_gradientColors
            		                         , m_gradientPercents  
            		                         , m_gradientVertical
            		                         , getStyle()
            		                         , false);        

            Rectangle bounds = getBounds();            
            
            // getSize and getBounds report the same height, so the icon's top sits 3 pixels down,
            // at x 4.
            Image img = entry.getPerspectiveDef().getImage24();
            if (img != null)
            	graphicsContext.drawImage(img, 4, size.y - bounds.height + 3);
                        
            graphicsContext.setForeground(m_textColor);
            
            String text = entry.getPerspectiveDef().getLabel();           
            
            // Measured on the full label; its height centers the text vertically even after the
            // text is shortened.
            Point textSize = graphicsContext.textExtent(text);
            
            // Shorten text if needed....
            int offset = 32;
            // The text starts 32 pixels in, to the right of the icon; e.g. a 150-pixel-wide button
            // leaves 118 pixels for text.
            int textRegion = bounds.width - offset;
            if (textSize.x > textRegion) {
            	text = getShortenedText(graphicsContext, text, textRegion);
            }  
            
            graphicsContext.drawText(text, offset, bounds.height / 2 - textSize.y / 2, true);
        }         
    }
    
    
    
    /**
     * Searches for a piece length n where n leading chars, the ellipsis and n trailing chars fit
     * in width, then returns the first and last n chars around the ellipsis for
     * STRATEGY_ELLIPSIS_AT_CENTER, else the first 2n chars followed by the ellipsis. Returns the text
     * unchanged when null, when width holds no more than the ellipsis, or when no n above 0 fits.
     */
    private String getShortenedText(GC gc, String text, int width) {
    	if (text == null)
    		return null;
    	
    	// A width that cannot hold more than the ellipsis leaves the text unchanged.
    	int widthEllipsis = gc.textExtent(ELLIPSIS, DRAW_FLAGS).x;
    	if (width <= widthEllipsis) 
    		return text;
    	
        int end    = text.length();
        int left   = 0;
        int right  = end / 2;
        // The first guess is a quarter of the text less one; text under 8 characters gives 0 or
        // less here and is returned unchanged, e.g. 7 characters give right 3 and length 0.
        int length = (left + right) / 2 - 1 ;
        if (length <= 0) 
        	return text;
                
        // Binary search between left and right: with 20 characters of 10 pixels, a 15-pixel
        // ellipsis and width 100, length goes 4 (95 fits), 7 (155 too wide), 5 (115 too wide), 4,
        // then stops with left equal to length, keeping 4.
        for (;;) {
            String l = text.substring(0, length);
            String r = text.substring(end - length, end);
            int widthL = gc.textExtent(l, DRAW_FLAGS).x;
            int widthR = gc.textExtent(r, DRAW_FLAGS).x;
            if (widthL + widthEllipsis + widthR > width) {
                right  = length;
                length = (left + right) / 2;            
            } 
            else if (widthL + widthEllipsis + widthR < width) {
                left   = length;
                length = (left + right) / 2;                
            }
            else {
            	// An exact fit sets left to right while length stays, so the check below ends the
            	// loop with that length.
            	left = right;
            }
            if (length == 0) break;
            if (left >= length || length >= right) break;
        }
        if (length == 0)
        	return text;
        
        if (m_strategy == STRATEGY_ELLIPSIS_AT_CENTER)
            return text.substring(0, length) + ELLIPSIS + text.substring(end - length, end);
        // After shortening-----------
        text = text.substring(0, 2 * length);     
        
        // Place ellipsis at end
        return text + ELLIPSIS;
    }
    
        
    private class IC_MouseAdapter extends MouseAdapter{
        /**
         * A press shows the clicked set at once, whatever the active state.
         */
        public void mouseDown(MouseEvent e) {
        	
        	setCurrentColorSet(CLICKED, true);
        }
        
        public void mouseUp(MouseEvent e){        	
        	
        	// Release goes back to the clicked set for the active button and to the unclicked set
        	// for others.
        	setCurrentColorSet(isActive ? CLICKED : UNCLICKED, true);
        }
    }


    private class IC_MenuDetectListener implements Listener
    {
        /**
         * Only the latest popup is kept; the previous one is disposed before a new menu is built.
         */
        private Menu m_popup;

        public void handleEvent(Event event)
        {
            Object widget = event.widget;
            if(!(widget instanceof Control))
                return;
            final Control control = (Control) widget;
            if(control.isDisposed())
                return;
            if (m_popup != null && !m_popup.isDisposed())
                m_popup.dispose();
            Menu popup = new Menu(control.getShell(), SWT.POP_UP);
            m_popup = popup;
            MenuItem propertyMenuItem = new MenuItem(popup, SWT.POP_UP);
            // The item's title is read from the task pane registry.
            propertyMenuItem.setText(Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getString("properties.TITLE")); //$NON-NLS-1$ //$NON-NLS-2$
            propertyMenuItem.addSelectionListener(new SelectionAdapter() {
            	public void widgetSelected(SelectionEvent e) 
            	{
           			// The properties dialog is a Swing window, so it is created and shown on the
           			// Swing event thread.
           			SwingUtilities.invokeLater(new Runnable() {
           				public void run() {
           					 Frame curfrm = Utilities.getCurrentFrame();
           					 AIFUIApplicationPropertyDialog  properdialog = 	new AIFUIApplicationPropertyDialog(curfrm, PrimaryButton.this.entry.getPerspectiveDef());
           					 properdialog.setVisible(true);
           				}
           			});
            	}              
            });
            popup.setVisible(true);
        }
    }

    
    private class IC_MouseClickListener extends MouseAdapter
    {

        /**
         * Set by a press on this button and cleared only when a click is accepted.
         */
        boolean bDown = false;
        public void mouseDown(MouseEvent mouseevent)
        {
            bDown = true;
        }

        public void mouseUp(MouseEvent mouseevent)
        {
            // A click needs an earlier press and this stateMask bit on release; it then shows the
            // clicked set and tells the entry, after IC_MouseAdapter has already set its own color
            // set.
            if((mouseevent.stateMask & 0x80000) != 0 && bDown)     
            {
            	setCurrentColorSet(CLICKED, true);
                bDown = false;
                entry.buttonClicked();
            }
        }

        IC_MouseClickListener()
        {
        }
    }

    
    private class IC_MouseTrackListener implements MouseTrackListener
    {
        public void mouseEnter(MouseEvent e)
        {
        	Object obj = e.getSource();
        	
        	if (obj instanceof Control) {
        		Control c = (Control) obj;
	            if(!c.isDisposed() && getDisplay() != null)
	                c.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	            setCurrentColorSet(HOVERED, true);
        	}
        }

        public void mouseExit(MouseEvent e)
        {	
        	// Leaving restores the set for the active state and clears the cursor on the source
        	// control.
        	setCurrentColorSet(isActive ? CLICKED : UNCLICKED, true);
        	
        	Object obj = e.getSource();        	
        	if (obj instanceof Control) {
        		Control c = (Control) obj;
        		if (!c.isDisposed())
        			c.setCursor(null);
        	}
        }

        public void mouseHover(MouseEvent e)
        {
        	// Hover re-applies the hovered set and redraws again.
        	setCurrentColorSet(HOVERED, true);
        }

    }    
}
