package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** This is a toolbar-button style component. Clicking on the button 
* pops up a JPopupMenu. 
*/

public abstract class AbstractPopupLink extends HyperLink implements InterfaceSignalOnClose     
{  
	private JPopupMenu  popupWindow;
    private JDialog     dlg;
    
	/**
	 * BOTTOM shares the value 2 with VERTICAL, so the default orientation is VERTICAL.
	 */
	private int orientation               = BOTTOM;
    private int suggestedHorizontalAlignment = LEFT;
    private int suggestedVerticalAlignment   = BOTTOM;
    
    private boolean        tearoff                   = true;
    private boolean        tearoffModality           = true;
    private boolean        lightWeightPopup          = JPopupMenu.getDefaultLightWeightPopupEnabled();
    private JPanel         panel;
    protected JPanel       dialogPanel;
    private Banner         titleBanner;
    private boolean        pinAsPersistent           = false;
    private boolean        tearoffOnTop              = false;
    private boolean        latestPinStatus           = false;
    protected JDialog      propertyDialog;
    protected JPopupMenu   propertyMenu;
    protected JMenuItem    propertyItem;
    private   Registry     r;
    
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL   = 2;
    
    public static final int LEFT       = 1;
    public static final int RIGHT      = 2;
    
    public static final int TOP        = 1;
    public static final int BOTTOM     = 2;
    
    public AbstractPopupLink()
    {   
        super();
        
        addActionListener(new ActionListener()
                                {
                                    public void actionPerformed(ActionEvent e)
                                    {   
                                        // okToPostUp is consulted before every showing, including
                                        // the first click that builds the popup.
                                        if(popupWindow == null)
                                        {
                                            if(okToPostUp())
                                                postUp();
                                        }
                                        else
                                        {
                                            if(!popupWindow.isVisible())
                                            {
                                                if(okToPostUp())
                                                    postUp();
                                            }
                                            else
                                                postDown();
                                        }
                                    }
                                }
                         );   
        
        r = Registry.getRegistry(this);
        
        propertyMenu = new JPopupMenu();
        propertyItem = new JMenuItem(r.getString("property"));
        
        propertyItem.addActionListener(new ActionListener()
                                            {
                                                public void actionPerformed(ActionEvent e)
                                                {
                                                    if(propertyDialog != null)
                                                    {
                                                        propertyDialog.setVisible(true);
                                                    }
                                                }
                                            }    
                                       );
        
        addMouseListener( new MouseAdapter()
                            {
                                public void mousePressed(MouseEvent e)
                                {
                                    // The modifiers must equal BUTTON3_MASK exactly, so a right
                                    // click with Shift or Ctrl held does nothing.
                                    if(e.getModifiers() == MouseEvent.BUTTON3_MASK)
                                    {
                                        // The property item is inserted at most once, and only
                                        // after a property dialog is set. The index check prevents
                                        // duplicates on later right clicks.
                                        if(propertyDialog != null && propertyMenu.getComponentIndex(propertyItem) < 0)
                                        {
                                            propertyMenu.insert(propertyItem, 0);
                                        }
                                        
                                        MenuElement[] subs = propertyMenu.getSubElements();
                                        // Items added by others through getPropertyPopupMenu also
                                        // count. An empty menu is never shown.
                                        if(subs != null && subs.length > 0)
                                        {
                                            propertyMenu.show((Component)e.getSource(), e.getX(), e.getY());  
                                        }
                                    }
                                }
                            }
                        );
    }

    public AbstractPopupLink(Icon theIcon)
    {
        this();
        setIcon(theIcon); 
    }

    public AbstractPopupLink(String theText)
    {
        this();
        
        setText(theText);
    }

    public AbstractPopupLink(String theText, Icon theIcon)
    {
        this();
        
        setText(theText);    
        setIcon(theIcon);
    }
    /*---------------------------------------------------------------------------------
    *                       DEFALUT IMPLEMENTATIONS
    *---------------------------------------------------------------------------------
    */
    
    /*
    * By default, it is allowable to post up. But, this function can be overriden to
    * return a false value and conditionally allow the popup window showing and editing.
    * Also, This method is related to clicking action.
    */
    public boolean okToPostUp()
    {
        return true;
    }
    
    /**
     * Override this function to add statements that get excuted just before the 
     * preset popup window becomes visible.
     * 
     */
     
    public void asPopupWindowComesUp()
    {   
    }

    public boolean getTearoffModality ()
    {
        return tearoffModality;
    }

    /**
     * Set to false will allow click outside the tear off window
     * Default is set to true
     * 
     * @param tearoffModality
     */
    public void setTearoffModality(boolean tearoffModality)
    {
        this.tearoffModality = tearoffModality;
    }
    
    public void beforePopupWindowGoesDown()
    {
   
    }
    
    /**
     * Invoked when a window is about to close. This is to make sure to execute the 
     * before-destroy work on the components residing in the popup window, and the popup
     * window, pinned or not, goes down with the container of this link.
     */
    public void closeSignaled(){
        // Nothing is signalled before the popup is built, since panel is null until then.
        if(panel != null) SignalOnClose.close(panel);  
        postDown();
    }
    
	/** Return the JPopupMenu object
	 ** @return 	The JPopupMenu
     */
    public JPopupMenu getPopupWindow()
    {
        return popupWindow;
    }

    /** Return the JDialog object
     ** @return 	The JDialog
     */
    public JDialog getDialog()
    {
        return dlg;
    }    
    /*---------------------------------------------------------------------------------
    *                    OVERIDE-ABLE METHODS
    *---------------------------------------------------------------------------------
    */

    /*
    * Placing/laying out the components on the panel object which is interior of the popup window.    
    */
    public abstract void initPopupWindow();
    
    /*---------------------------------------------------------------------------------
    *                        GETTERs & SETTERs
    *---------------------------------------------------------------------------------
    */
    /**
     * Reset the reference of popupwindow to null. This need to be done when the components contained
     * inside the popup window get changed
     */
    public void resetPopupWindow(){
        popupWindow = null;
        titleBanner = null;
    }
    /**
     * Get the value of orientation. There are two possible values. They are                
     * HORIZONTAL and VERTICAL. HORIZONTAL means that the popup window is placed 
     * horizontally against the button and VERTICAL inidcates the popup window will be
     * placed either above or below the button.
     * @return value of orientation
     */
    public int getOrientation()
    {    
        return orientation;
    }

    /**
     * Set the orientation of the popup window. There are two possible values. They are                
     * HORIZONTAL and VERTICAL. HORIZONTAL means that the popup window is placed 
     * horizontally against the button and VERTICAL inidcates the popup window will be
     * placed either above or below the button. The default value is VERTICAL.
     * 
     * @param newOrientation The new orientation value
     */
    public void setOrientation(int newOrientation)
    {
        // Values other than HORIZONTAL or VERTICAL are ignored and the current value is kept. The
        // same holds for the alignment setters.
        if(newOrientation == HORIZONTAL || newOrientation == VERTICAL)
        {
            orientation = newOrientation;
        }
    }
    
    /** Returns the horizontal alignment of the popup window, either the left of the button or the right of it.
     *  The default value is left of the button.
     * 
     * @return One of the constants LEFT or RIGHT 
     */
    public int getSuggestedHorizontalAlignment()
    {
        return suggestedHorizontalAlignment;
    }
    
    /** Sets the horizontal alignment of the popup window to either the left of the button or the right of it.
     * 
     * @param aValue One of the constants LEFT or RIGHT
     */
    public void setSuggestedHorizontalAlignment(int aValue)
    {
        if(aValue == LEFT || aValue == RIGHT)
        {
            suggestedHorizontalAlignment = aValue;
        }
    }
    
    /** Returns the vertical alignment of the popup window, either the top of the button or the bottom of it.
     *  The default value is bottom of the button.
     *
     * @return One of the constants TOP or BOTTOM
     */
    public int getSuggestedVerticalAlignment()
    {
        return suggestedVerticalAlignment;
    }
    
    /** Sets the vertical alignment of the popup window to either the top of the button or the bottom of it.
     *
     * @param aValue One of the constants TOP or BOTTOM
     */
    public void setSuggestedVerticalAlignment(int aValue)
    {
        if(aValue == TOP || aValue == BOTTOM)
        {
            suggestedVerticalAlignment = aValue;
        }
    }
    /*---------------------------------------------------------------------------------
    *                    CONTENT PANE RELATED
    *---------------------------------------------------------------------------------
    */
    /** Returns the JPanel where you can add components.
     *  The panel uses a BorderLayout and is null until the popup window is built.
     *
     *  @return The content panel which is placed mainly in the center of the popup window   
     */
     public JPanel getPanel()
    {
        return panel;
        
    }
    /*---------------------------------------------------------------------------------
    *                            MOUSE ACTION
    *---------------------------------------------------------------------------------
    */
    public void postUp()
    {
        if(popupWindow == null)
        {
            constructPopupWindow();
        }
        
        // use a heavyweight popup while lightweight popups are disabled by default
        boolean isLight = popupWindow.isLightWeightPopupEnabled();
        // The popup's own setting is put back after it is shown, so the forced heavyweight mode
        // lasts only for this showing.
        if((isLight && (!JPopupMenu.getDefaultLightWeightPopupEnabled())))
        {
            popupWindow.setLightWeightPopupEnabled(false);
        }        
        setWindowLocation(popupWindow);
        
        // latestPinStatus is captured by the previous postDown, so a popup that was pinned when
        // closed comes back pinned.
        if(pinAsPersistent || latestPinStatus)
            setPinnedUp(true);
        
        // The invoker is set before showing so the popup is tied to this link.
        popupWindow.setInvoker(this);
        popupWindow.setVisible(true); 
        popupWindow.requestFocusInWindow();

        /** restore lightweight setting**/    
        popupWindow.setLightWeightPopupEnabled(isLight);
 
    }

    public final void postDown()
    {
        // The pin state is saved first, then cleared, because the popup's setVisible ignores a
        // hide while pinned.
        latestPinStatus = isPinnedUp();
        setPinnedUp(false);
        if(popupWindow != null)
        {
            popupWindow.setVisible(false);
        }
                
        MenuSelectionManager.defaultManager().clearSelectedPath();
        // The pin was just cleared, so this runs whenever a tear-off dialog has been created. dlg
        // keeps its reference after dispose.
        if(!isPinnedUp() && dlg != null)
        {
            dlg.setVisible(false);
            dlg.dispose();
        }
    }
    /*---------------------------------------------------------------------------------
    *                       TITLE BANNER ADJUSTMENT
    *---------------------------------------------------------------------------------
    */

    /**
     * Returns the title of the popup window. Null is returned if this method is invoked while
     * the popup window is yet to be built.
     *
     * @return  The title in case of a banner is placed on the top of the popup window.      
     */
    public String getTitle()
    {
        // Null until setPopupTitle has created the banner.
        String title = null;
        if(titleBanner != null)
        {
            title = titleBanner.getTitle();
        }
        
        return title; 
    }
    
    /** Sets the title of the popup window. This method has no effect if it is invoked at the time the popup window
     *  is yet to be built.
     * @param anItem The string to be displayed on the banner at the top of the popup window
     */ 
    public void setPopupTitle(String anItem)
    {   
        // This has no effect before the popup is built. The first call creates the banner in the
        // panel's North slot, and later calls only change its text and re-lay out.
        if(panel == null)
            return;
        
        if(titleBanner == null)
        {   
            titleBanner = new Banner(anItem);
            panel.add("North", titleBanner);
        }
        else
        {   
            titleBanner.setTitle(anItem);
            panel.validate();
            popupWindow.validate();
        }
    }
    
    /** Sets the title of the popup window. This method has no effect if it is invoked at the time the popup window
     *  is yet to be built.
     * 
     * @param anItem The string to be displayed on the banner at the top of the popup window
     * @param isPinnedUp pin status
     * @param isPinnable whether the pin status persists
     */ 
    public void setPopupTitle(String anItem, boolean isPinnedUp, boolean isPinnable)
    {
        // The title is set first, because the pin setters do nothing until a banner exists.
        setPopupTitle(anItem);
        setPinnedUp(isPinnedUp);
        setPinPersistent(isPinnable);
    }
    public void setPinPersistent(boolean persistent)
    {
        pinAsPersistent = persistent;
    }
    /*---------------------------------------------------------------------------------
    *                       INTERNAL WORKS
    *---------------------------------------------------------------------------------
    */
    /**
     * Set whether double-clicking on the title banner tears-off the popup window to a dialog. 
     * @param newValue The new tearoff status     
     */
    public void setTearoff(boolean newValue)
    {
        tearoff = newValue;
    }  
    
    /**
     * Keeps the torn-off dialog above the other windows.
     */
    public void forceTearoffToTop()
    {
        tearoffOnTop = true;
    }

    public JDialog constructTearoffDialog()
    {   
        Frame ownerFrame = null;
        // Walks up the parent chain to the enclosing Frame, so the dialog is owned by it and stays
        // above it. Without one, JDialog() uses Swing's hidden shared owner.
        Component parent = this;
        while(parent != null)
        {
            if(parent instanceof Frame)
            {
                ownerFrame = (Frame)parent;
                break;
            }
            
            parent = parent.getParent();
        }
        
        JDialog dlg;
        if(ownerFrame != null)
        {
            dlg = new JDialog(ownerFrame);
        }
        else
        {
            dlg = new JDialog();    
        }
        
        dlg.setModal(tearoffModality);
        dlg.setAlwaysOnTop(tearoffOnTop);
        dlg.setTitle(getTitle());
                
        dlg.getContentPane().setLayout(new BorderLayout());
        
        // A subclass may offer a separate dialogPanel; otherwise the popup's own panel moves into
        // the dialog. beforeDialogClosed resets dialogPanel to null.
        if(dialogPanel != null)
            dlg.getContentPane().add("Center", dialogPanel);
        else
            dlg.getContentPane().add("Center", panel);

        return dlg;
    }
    
    public void setPinnedUp(boolean pinnedUp)
    {   
        // The pin setters do nothing without a banner. The pin getters report false until
        // setPopupTitle has created one.
        if(titleBanner != null){
            titleBanner.setPinnedUp(pinnedUp);
        }
    }
    
    public boolean isPinnedUp()
    {
        boolean ret = false;
        if(titleBanner != null){
            ret = titleBanner.isPinnedUp();
        }
        return ret;
    }
    
    public void setCloseable(boolean closeable)
    {   
        if(titleBanner != null){
            titleBanner.setCloseable(closeable);
        }
    }
    
    public boolean isCloseable()
    {
        boolean ret = false;
        if(titleBanner != null){
            ret = titleBanner.isCloseable();
        }
        return ret;
    }
    
    /**
     * The pin is cleared first, because a hidden pin could not be released by the user and a
     * pinned popup never hides.
     */
    public void setPinnableButtonVisible(boolean buttonVisible){
        
        if(titleBanner != null){
            
            /* When changing the visibility of the pinned button, also reset the pinned status */
            titleBanner.setPinnedUp(false);
            titleBanner.setPinnableButtonVisible(buttonVisible);
        }
    }

    /** 
     * Sets the "lightWeightPopup" property of the popup window.
     *
     * @param x If true, the popupWindow will be lightWeight.
     */
    public void setLightWeightPopupEnabled(boolean x)
    {
        // The value is also stored so a popup built later gets the same setting.
        if(popupWindow != null)
            popupWindow.setLightWeightPopupEnabled(x);
            
        lightWeightPopup = x;  
    }
    
    /** 
     * Sets the JDialog which is to be raised up when the property menu is selected.
     * The dialog is brought back to front whenever it is deactivated.
     *
     * @param dlg JDialog object which serves as a property dialog.
     */
    public void setPropertyDialog(final JDialog dlg)
    {
        this.propertyDialog = dlg;
        // A null dialog throws here, after the field is already set. Each call adds another
        // listener. The dialog is pulled back to front every time it loses activation.
        dlg.addWindowListener(new WindowAdapter()
                            {
                                public void windowDeactivated(WindowEvent e)
                                {
                                    dlg.toFront();
                                    dlg.requestFocusInWindow();
                                }
                                
                            }
                        );
    }
    
    /** 
     * Returns the menu through which the property dialog can be invoked.
     *
     * @return JPopupMenu object
     */ 
    public JPopupMenu getPropertyPopupMenu()
    {
        return propertyMenu;
    }
    
    protected void constructPopupWindow()
    {      
                       
        popupWindow = new JPopupMenu()
                            {
                                public void paint(Graphics g)
                                {
                                    Dimension size = getSize();
                                    // The last visible pixel column and row are width - 1 and
                                    // height - 1.
                                    size.width--;
                                    size.height--;
                                    
                                    // The border lines are drawn after the children so they stay
                                    // on top. Border painting is turned off below, so these four
                                    // lines are the only frame.
                                    super.paint(g);
                                                                                            
                                    g.setColor(SystemColor.controlShadow);
                                    g.drawLine(size.width, 0, size.width, size.height);
                                    g.drawLine(0,size.height,size.width, size.height);
                                    
                                    
                                    g.setColor(SystemColor.activeCaptionText);    
                                    g.drawLine(0,0,size.width, 0);
                                    g.drawLine(0,0,0,size.height);
                            
                                }
                                
                                // While pinned, every request to hide is turned into a show.
                                // Outside clicks therefore leave a pinned popup open, and only
                                // callers that unpin first (postDown, tearoff) can hide it.
                                public void setVisible(boolean value)
                                {   
                                    if(!isPinnedUp())
                                    {
                                        if(value == false){
                                            // On hiding, another menu's selection path is cleared,
                                            // but not one rooted at this popup.
                                            MenuElement menuItems[] = MenuSelectionManager.defaultManager().getSelectedPath();
                                            if(menuItems.length != 0 && menuItems[0] != this)
                                                MenuSelectionManager.defaultManager().clearSelectedPath();
                                        }
                                        super.setVisible(value);
                                    }
                                    else
                                        super.setVisible(true);
                                }
                                   
                            };
            
        // A lightweight setting made before the popup existed is applied here.
        popupWindow.setLightWeightPopupEnabled(lightWeightPopup);    
     
        popupWindow.setBorderPainted(false);
       
        
        popupWindow.addPopupMenuListener(new PopupMenuListener() 
                                               {
                                                 public void popupMenuCanceled(PopupMenuEvent pm)
                                                 {
                                                    
                                                 }
                                                 
                                                 public void popupMenuWillBecomeInvisible(PopupMenuEvent pm)
                                                 {
                                                    beforePopupWindowGoesDown();
                                                 }  
                                                 
                                                 public void popupMenuWillBecomeVisible(PopupMenuEvent pm)
                                                 {    
                                                    asPopupWindowComesUp();     
                                                 }                            
                                                 
                                               }
                                       );
        
        
        // The panel must exist before initPopupWindow so a subclass can fill it through
        // getPanel(). It is added and packed only after that, so the popup takes the size of the
        // finished content.
        panel = new JPanel(new BorderLayout());
        
                   
        initPopupWindow();
        
        popupWindow.add(panel);
        popupWindow.pack();
        popupWindow.validate();   
    }
    


    
    
    public void tearoff()
    {
        // The pin is cleared so postDown can actually hide the popup.
        setPinnedUp(false);
        
        postDown();
        
        // A component has only one parent, so the panel must leave the popup before the dialog
        // takes it. The banner is left out because its title becomes the dialog title.
        popupWindow.remove(panel);
        
        if(titleBanner != null)
        {
            panel.remove(titleBanner);
        }  
        
        dlg = constructTearoffDialog();
        // Closing from the title bar is routed through closeDialog so the close hooks still run.
        dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dlg.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {                
                        closeDialog();    
                    }

                    public void windowClosed(WindowEvent e)
                    {
                        // A non-modal dialog does not block, so its banner and panel go back here.
                        if(!((JDialog)e.getWindow()).isModal())
                        {
                            panel.add("North", titleBanner);
                            popupWindow.add(panel);
                        }
                    }
                }
            );
        
        // With no visible owner (for example the hidden shared owner), the dialog is pulled back
        // to the front each time it is deactivated, so it does not vanish behind other windows.
        if(!dlg.getOwner().isVisible())
        {
            dlg.addWindowListener(new WindowAdapter()
                                    {
                                        public void windowDeactivated(WindowEvent e)
                                        {
                                            dlg.toFront();
                                            dlg.requestFocusInWindow();
                                        }
                                        
                                    }
                                );
        }
        dlg.pack(); 
        dlg.validate();   
        setWindowLocation(dlg);  
                   
        // With the default modal setting this call blocks until the dialog closes, and the banner
        // and panel are then put back into the popup for the next postUp. A non-modal dialog puts
        // them back when it is closed.
        dlg.setVisible(true);
                
        if(dlg.isModal())
        {
            panel.add("North", titleBanner);
            popupWindow.add(panel);
        }
        
    }
    
    public void revalidatetWindw()
    {
        if(dlg != null)
        {
            dlg.pack();
            dlg.validate();
        }
        
        if(popupWindow!=null)
        {
            popupWindow.pack();
            popupWindow.validate();
        }
    }
    
    public void closeDialog()
    {
        // The popup's listener does not fire for the dialog, so the hide hook is called directly
        // here. This needs a dialog built by tearoff, because dlg is otherwise null.
        beforePopupWindowGoesDown();
        beforeDialogClosed();       
        MenuSelectionManager.defaultManager().clearSelectedPath();
        dlg.removeAll();  
        dlg.setVisible(false);
        dlg.dispose();
    }

    protected void beforeDialogClosed(){
        dialogPanel = null;
    }
    
    /*---------------------------------------------------------------------------------
    *                       2ND INTERNAL WORKS (. MUST KNOW .)
    *---------------------------------------------------------------------------------
    */    
    protected void setWindowLocation(Container comp)
    {   
        Point linkOrigin = getLocationOnScreen();
        Dimension linkSize = getSize();
        // Precondition: the link must be showing on screen, because getLocationOnScreen throws
        // otherwise. The preferred size is used because the popup or dialog may not have been laid
        // out at its final size yet.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension popupSize = comp.getPreferredSize();
        Point popupPoint = new Point(); /** keeping the final computed result**/

        // try every combination of flipped orientation and alignments until the popup fits on screen
        for(int i=0; i<8; i++)
        {   
            int h = orientation;
            int v = suggestedVerticalAlignment;
            int p = suggestedHorizontalAlignment;
                        
            // Bit 4 flips the orientation, bit 2 the vertical alignment and bit 1 the horizontal
            // alignment. "3 - x" swaps 1 and 2, so i = 0 keeps every setting. Horizontal alignment
            // is given up first and orientation last. Example: a link at (900, 50) of size 80x20
            // and a 200x150 popup, VERTICAL/LEFT/BOTTOM, on a 1024x768 screen. i = 0 gives x =
            // 900, and 900 + 200 = 1100 >= 1024 fails. i = 1 gives x = 900 + 80 - 200 = 780, y =
            // 70, which fits.
            if((i & 0x04) == 0x04)  h = (3 - orientation);
            if((i & 0x02) == 0x02)  v = (3 - suggestedVerticalAlignment);  
            if((i & 0x01) == 0x01)  p = (3 - suggestedHorizontalAlignment); 
                       
            // HORIZONTAL places the popup beside the link. TOP aligns the top edges and BOTTOM
            // aligns the bottom edges.
            if(h == HORIZONTAL)
            {   
                if( p == LEFT )
                    popupPoint.x = linkOrigin.x - popupSize.width;
                else 
                    popupPoint.x = linkOrigin.x + linkSize.width;
                if( v == TOP )
                    popupPoint.y = linkOrigin.y;
                else 
                    popupPoint.y = linkOrigin.y + linkSize.height - popupSize.height;
            }
            else
            {        
                if( p == LEFT )
                    popupPoint.x = linkOrigin.x;
                else 
                    popupPoint.x = linkOrigin.x + linkSize.width - popupSize.width;
                        
                if( v == TOP )
                    popupPoint.y = linkOrigin.y - popupSize.height;
                else 
                    popupPoint.y = linkOrigin.y + linkSize.height;
            }
                    
            // The bounds are strict: a popup touching x = 0, y = 0 or the far screen edge counts
            // as not fitting.
            if((popupPoint.x <= 0 || popupPoint.y <= 0) || 
               (popupPoint.x + popupSize.width) >= screenSize.width ||
               (popupPoint.y + popupSize.height) >= screenSize.height
              )
            {
               
                continue;
            }
            else
            {
                
                comp.setLocation(popupPoint.x, popupPoint.y);
                return;
            } 
                 
        } 
        
        
        // No combination fit, so popupPoint still holds the i = 7 result, with every setting
        // flipped. Only the left and top edges are clamped. A negative x also lifts the popup by
        // the link height.
        if(popupPoint.x < 0)
        {
            popupPoint.x = 0;
            popupPoint.y-=linkSize.height;
        }
        if(popupPoint.y<0)
        {
            popupPoint.y = 0;
        }    
        comp.setLocation(popupPoint.x, popupPoint.y);
    }    
    
	/** This is a private class - the banner at the top of the popup window.
	*/
    private class Banner extends JPanel
    {
        private JToggleButton pinup;
        private JLabel        title; 
        private JLabel        close;
        
        public Banner(String theTitle)
        {
            super();
            
            Registry reg = Registry.getRegistry(this);
            setLayout(new HorizontalLayout(1, 1, 1, 1,1));
            setBackground(SystemColor.controlShadow);

            pinup = new JToggleButton(reg.getImageIcon("notpinned.ICON"));
            pinup.addActionListener(new ActionListener()
                                         {
                                            public void actionPerformed(ActionEvent e)
                                            {   
                                                // Unpinning puts the popup back on the
                                                // MenuSelectionManager path, leading to its first
                                                // child when there is one, so Swing tracks it again
                                                // as the open menu.
                                                if(!pinup.isSelected())
                                                {
                                                    if(popupWindow.getSubElements().length > 0)
                                                    {
                                                        MenuElement[] menuItems = new MenuElement[2];
                                                        menuItems[0] = (MenuElement) popupWindow;
                                                        menuItems[1] = popupWindow.getSubElements()[0];
                                                        MenuSelectionManager.defaultManager().setSelectedPath(menuItems);
                                                    }
                                                    else
                                                    {
                                                        MenuElement[] menuItems = new MenuElement[1];
                                                        menuItems[0] = (MenuElement) popupWindow;
                                                        MenuSelectionManager.defaultManager().setSelectedPath(menuItems);
                                                    }
                                                }    
                                            }
                                         }
                                );
                                
            pinup.setBackground(SystemColor.controlShadow);    
            pinup.setSelectedIcon(reg.getImageIcon("pinned.ICON"));
            pinup.setBorderPainted(false);
            pinup.setFocusPainted(false);
            pinup.setMargin(new Insets(0,0,0,0));
            
            title = new JLabel(theTitle);
            Font f = title.getFont();
            // The title uses the current font's family, in italic, two points smaller.
            Font f1 = new Font(f.getName(),Font.ITALIC,f.getSize()-2);
            title.setFont(f1);
            
            title.setForeground(SystemColor.activeCaptionText);
            title.addMouseListener(new MouseAdapter()
                                         {
                                            public void mousePressed(MouseEvent e)
                                            {  
                                                // Double-clicking tears off the popup only while
                                                // tearoff is enabled.
                                                if(e.getClickCount() == 2 && tearoff)
                                                {                                                    
                                                    tearoff();
                                                }
                                            }
                                         }
                                );
            
            close = new JLabel(reg.getImageIcon("close7.ICON"));
            close.addMouseListener(new MouseAdapter()
                                         {
                                            public void mousePressed(MouseEvent e)
                                            {       
                                                if(e.getClickCount() == 1)
                                                {
                                                    requestFocusInWindow();
                                                    postDown();
                                                }
                                            }
                                         }
                                );
              
            add("left", pinup);
            add("right",close);
            add("unbound", title);
        }    
        
        public String getTitle()
        {
            return title.getText();
        }
        
        public void setTitle(String theTitle)
        {
            title.setText(theTitle);
            validate();
            repaint();
        }
        
        public void setPinnedUp(boolean pinnedUp)
        {
            pinup.setSelected(pinnedUp);
        }
        
        public boolean isPinnedUp()
        {
            return pinup.isSelected();
        }
              
        public void setCloseable(boolean closeable)
        {
            // The close label is removed first so it is never added twice. isCloseable relies on
            // whether it has a parent.
            remove(close);
            if(closeable)
                add("right",close);
        }
        
        public boolean isCloseable()
        {   
            boolean ret = (close.getParent() != null);
            return ret;
        }
        
        public void setPinnableButtonVisible(boolean buttonVisible){
            pinup.setVisible(buttonVisible);
        }
    }  
}
