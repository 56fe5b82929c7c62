/*
 * Lays out a container's children in border-style areas, keeping any number of components (usually
 * toolbars) per edge and one center component, and wraps edge components into extra rows or
 * columns when they outgrow the space. layoutContainer measures each edge with
 * getPreferredDimension. placeComponents then sets bounds for north, south, east and west in turn,
 * growing the shared northHeight, southHeight, eastWidth and westWidth fields as rows wrap, and
 * the center gets what is left. Adding or removing a component arms cookie saving, the next layout
 * writes each area's toolbar class names to the Cookie given to setCookieFile, and then disarms
 * it; interceptSaveCookie keeps saving off.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A CustomLayout for an application main window that arranges a standard set of
 * five "areas": North, South, East, West and Center. Components of the North,
 * South, East and West areas that do not fit in one row (or column) are
 * wrapped into parallel rows (or columns).
 * @see      java.awt.BorderLayout
 */
public class ToolbarDockLayout extends BorderLayout
{
    /**
     * Components per edge in insertion order; that order is both the placement order and the order
     * saved to the cookie, and a component added twice is listed twice.
     */
    private final List          north = new ArrayList(1);
    private final List          south = new ArrayList(1);
    private final List          east  = new ArrayList(1);
    private final List          west  = new ArrayList(1);
    /**
     * Only one center component is kept; a later Center add replaces it.
     */
    private Component           center;
    /**
     * Thickness of each edge as last laid out: layoutContainer seeds each with the largest
     * preferred size, and placeComponents adds one row height or column width per wrap.
     */
    private int                 northHeight, southHeight, eastWidth, westWidth;
    private static final Logger logger;

    /**
     * Creates a new Toolbar Layout.
     */
    public ToolbarDockLayout()
    {
        // Exposes the four edge lists in the order north, south, west, east; the array holds the
        // live lists, so later adds and removes show through it.
        this.curImbeddedTBRs[0] = north;
        this.curImbeddedTBRs[1] = south;
        this.curImbeddedTBRs[2] = west;
        this.curImbeddedTBRs[3] = east;
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object. The constraint should be one of North, South, East,
     * West or Center; anything else is ignored.
     * @param comp
     *            the component to be added
     * @param constraints
     *            an Object that expresses layout contraints for this component
     * @see ToolbarDockLayout
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        // Holds the AWT tree lock, the same lock layoutContainer takes, so the edge lists are not
        // changed in the middle of a layout.
        synchronized (comp.getTreeLock())
        {
            if (constraints != null)
            {
                // The constraint is matched by its toString against BorderLayout's area names,
                // case-sensitively; a null constraint adds nothing and skips revalidation, while
                // an unknown name adds nothing but still arms cookie saving and revalidates.
                String area = constraints.toString();
                setCookieSaveState(true);
                if (area.equals(NORTH))
                {
                    north.add(comp);
                }
                else if (area.equals(SOUTH))
                {
                    south.add(comp);
                }
                else if (area.equals(EAST))
                {
                    east.add(comp);
                }
                else if (area.equals(WEST))
                {
                    west.add(comp);
                }
                else if (area.equals(CENTER))
                {
                    center = comp;
                }
                comp.getParent().validate();
            }
        }
    }

    /**
     * Removes the specified component from the layout.
     * @param comp
     *            The component to remove
     */
    public void removeLayoutComponent(Component comp)
    {
        // The component is removed from every list because the area that held it is not known;
        // only its first occurrence in each list goes.
        north.remove(comp);
        south.remove(comp);
        east.remove(comp);
        west.remove(comp);
        if (comp == center)
        {
            center = null;
        }
        // Separators are reset to vertical, the orientation used for a horizontal toolbar.
        flipSeparators(comp, 1);
        // Arms cookie saving so the next layout records the area contents without this component.
        setCookieSaveState(true);
        comp.getParent().repaint();
        comp.getParent().validate();
    }

    /**
     * Performs the layout for the specified container.
     * @param target
     *            the container in which to do the layout
     * @see java.awt.Container
     * @see java.awt.Container#doLayout
     */
    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock())
        {
            Insets insets = target.getInsets();
            int top = insets.top;
            int bottom = target.getHeight() - insets.bottom;
            int left = insets.left;
            int right = target.getWidth() - insets.right;
            // Each edge starts one row or column thick, sized by its largest member;
            // placeComponents adds to these fields for every wrap.
            northHeight = getPreferredDimension(north).height;
            southHeight = getPreferredDimension(south).height;
            eastWidth = getPreferredDimension(east).width;
            westWidth = getPreferredDimension(west).width;
            // placeComponents receives a width and a height in its right and bottom parameters.
            // top is advanced only after placement, so it reads northHeight as grown by wrapping:
            // two rows of 30 pixels push the side areas and center down by 60 plus the vertical
            // gap.
            placeComponents(target, north, left, top, right - left, northHeight, TOP);
            top += (northHeight + getVgap());
            // South starts at the top of its first row and wraps upward; bottom is then raised by
            // the full wrapped height.
            placeComponents(target, south, left, bottom - southHeight, right - left, southHeight, BOTTOM);
            bottom -= (southHeight + getVgap());
            // East and west span only the height left between the north and south bands, so the
            // north and south bands take the corners.
            placeComponents(target, east, right - eastWidth, top, eastWidth, bottom - top, RIGHT);
            right -= (eastWidth + getHgap());
            placeComponents(target, west, left, top, westWidth, bottom - top, LEFT);
            left += (westWidth + getHgap());
            if (center != null)
            {
                center.setBounds(left, top, right - left, bottom - top);
            }
            // Saving is disarmed here, so area contents are saved once per add or remove, in the
            // layout that follows it.
            setCookieSaveState(false);
        }
    }

    /**
     * Takes the largest preferred width and the largest preferred height independently, so they
     * may come from different components; an empty list gives 0 by 0, and that edge then takes
     * only its gap.
     */
    private Dimension getPreferredDimension(List area)
    {
        int size = area.size();
        int width = 0;
        int height = 0;
        for (int i = 0; i < size; i++)
        {
            Dimension dim = ((Component) area.get(i)).getPreferredSize();
            width = Math.max(width, dim.width);
            height = Math.max(height, dim.height);
        }
        return new Dimension(width, height);
    }

    /**
     * Places an area's components in a row (TOP, BOTTOM) or a column (LEFT, RIGHT), starting a new
     * row or column when the running preferred length would pass the band length; right and bottom
     * here are the band's width and height, not coordinates. Each component gets the band
     * thickness across it, and both a component that ends a row and the final component are
     * stretched to the band's end.
     */
    private void placeComponents(Container target, List area, int left, int top, int right, int bottom, int area_id)
    {
        int size = area.size();
        Component last = null;
        int area_size = 0;
        int comp_size = 0;
        int last_area_size = 0;
        int last_comp_size = 0;
        int i = 0;
        if (area_id == TOP || area_id == BOTTOM)
        {
            int x = left;
            for (i = 0; i < size; i++)
            {
                last = (Component) area.get(i);
                // separators of a horizontal toolbar are vertical
                flipSeparators(last, 1);
                // track the last areas with as we bounce off top or bottom
                last_area_size = area_size;
                // These keep the running length and the previous component's size from before this
                // component, which are needed to stretch the previous component if this one wraps.
                last_comp_size = comp_size;
                // Separators were flipped just before this, so the preferred width already
                // reflects their new orientation.
                comp_size = last.getPreferredSize().width;
                area_size += comp_size;
                // A row wraps when the running width passes the band width, but never at the first
                // component. Example: band 300 wide, widths 120, 120, 100 and row height 30: at
                // the third, area_size is 340, so the second toolbar is stretched to 300 - 240 +
                // 120 = 180 and the third starts a new row at left, 30 pixels lower.
                if (right < area_size && i != 0)
                {
                    // Max width has been reached, so stretch the previous
                    // component to the end of the row and start a new row
                    Component lastComponent = (Component) area.get(i - 1);
                    Rectangle lastR = lastComponent.getBounds();
                    lastComponent.setBounds(lastR.x, lastR.y, (right - last_area_size + last_comp_size), lastR.height);
                    x = left;
                    if (area_id == TOP)
                    {
                        // North wraps downward and grows northHeight by one row height.
                        top += bottom;
                        northHeight += bottom;
                    }
                    else if (area_id == BOTTOM)
                    {
                        // South wraps upward from its first row and grows southHeight by the same
                        // amount.
                        southHeight += bottom;
                        top -= bottom;
                    }
                    // The new row's running length starts with the component that wrapped.
                    area_size = comp_size;
                }
                // The final component is stretched to the band's end: right - area_size +
                // comp_size is the band width minus the space used before it in its row, so in the
                // example above the third toolbar gets 300 - 100 + 100 = 300.
                if (i + 1 == size)
                {
                    // last component
                    last.setBounds(x, top, right - area_size + comp_size, bottom);
                }
                else
                {
                    // normal component
                    last.setBounds(x, top, comp_size, bottom);
                    x += comp_size;
                }
            }
            // Area contents are written only while saving is armed and not intercepted.
            if (issaveCookieEnabled())
            {
                toolbarCookieSaveSequence(area, area_id);
            }
            flipSeparators(last, 1);
        }
        else
        {
            // WEST EAST
            int y = top;
            for (i = 0; i < size; i++)
            {
                last = (Component) area.get(i);
                // separators of a vertical toolbar are horizontal
                flipSeparators(last, 0);
                last_area_size = area_size;
                last_comp_size = comp_size;
                // For side areas the preferred height drives wrapping, and every component gets
                // the band width passed in.
                comp_size = last.getPreferredSize().height;
                area_size += comp_size;
                if (bottom < area_size && i != 0)
                {
                    // Max height has been reached, so stretch the previous
                    // component to the end of the column and start a new column
                    Component lastComponent = (Component) area.get(i - 1);
                    Rectangle lastR = lastComponent.getBounds();
                    lastComponent.setBounds(lastR.x, lastR.y, lastR.width, (bottom - last_area_size + last_comp_size));
                    y = top;
                    // West adds columns to the right by moving left one column width; east adds
                    // them to the left, so eastWidth grows and left moves back.
                    if (area_id == LEFT)
                    {
                        left += right;
                        westWidth += right;
                    }
                    else if (area_id == RIGHT)
                    {
                        eastWidth += right;
                        left -= right;
                    }
                    area_size = comp_size;
                }
                if (i + 1 == size)
                {
                    // last component
                    last.setBounds(left, y, right, bottom - area_size + comp_size);
                }
                else
                {
                    // normal component
                    last.setBounds(left, y, right, comp_size);
                    y += comp_size;
                }
            }
            if (issaveCookieEnabled())
            {
                toolbarCookieSaveSequence(area, area_id);
            }
           
            // separators of a vertical toolbar are horizontal
            flipSeparators(last, 0);
        }
    }

    /**
     * Acts only on a JToolBar under a look and feel whose name contains "windows" in any case, and
     * otherwise does nothing. Orientation 1 gives vertical separators 2 pixels wide for north and
     * south toolbars; any other value gives horizontal separators 2 pixels high for east and west.
     */
    private void flipSeparators(Component comp, int orientation)
    {
        Component[] comps = null;
        JSeparator separator = null;
        boolean isVisible = true;
       
       if ((comp != null) && (comp instanceof JToolBar))
       {
           if (UIManager.getLookAndFeel().getName().toLowerCase().indexOf("windows") != -1)
           {
           
               // Under the Windows look and feel, replace each separator with one
               // whose orientation matches the toolbar's placement
               JToolBar toolbar = (JToolBar) comp;
               comps = toolbar.getComponents();
               // comps is a snapshot taken before any replacement; each separator is removed and
               // its replacement inserted at the same index, so the snapshot's indexes stay
               // aligned with the toolbar.
               if (comps != null && comps.length > 0)
               {
                   for (int idx = 0; idx < comps.length; idx++)
                   {
                       try
                       {
                           comp = comps[idx];
                           if (comp == null)
                               continue;
                           if (comp instanceof JSeparator)
                           {
                               // The replacement keeps the old separator's visibility, so hidden
                               // separators stay hidden.
                               isVisible = comp.isVisible();
                               toolbar.remove(comp);
                               separator = new JSeparator();
                               separator.setVisible(isVisible);
                               if (orientation == 1)
                               {
                                   separator.setOrientation(SwingConstants.VERTICAL);
                                   separator.setMinimumSize(new Dimension(2, 6));
                                   separator.setPreferredSize(new Dimension(2, 6));
                                   separator.setMaximumSize(new Dimension(2, 100));
                               }
                               else
                               {
                                   separator.setOrientation(SwingConstants.HORIZONTAL);
                                   separator.setMinimumSize(new Dimension(6, 2));
                                   separator.setPreferredSize(new Dimension(6, 2));
                                   separator.setMaximumSize(new Dimension(100, 2));
                               }
                               toolbar.add(separator, idx);
                           }
                       }
                       catch (Exception e)
                       {
                           // A failure on one child is logged, and the loop goes on with the rest.
                           logger.error("Exception", e);
                       }
                   }
               }
           }
       }
    }

    static
    {
        logger = Logger.getLogger(ToolbarDockLayout.class);
        // Turns on debug logging for this class when the ViewerToolbar debug switch is on and
        // log4j debug is not already enabled.
        if (!logger.isDebugEnabled() && Debug.isOn("ViewerToolbar"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    /**
     * Target of all saves; while it is null, toolbarCookieSaveSequence writes nothing.
     */
    private Cookie toolbarCookie = null;
    /**
     * Armed by adds and removes and disarmed at the end of each layout.
     */
    private boolean saveCookieEnabled = false;
    /** When set, saving to the cookie stays disabled. */
    private boolean interceptSaveCookieEnabled = false;
    public Object curImbeddedTBRs[] = new Object[4];
    /**
     * Area ids passed to placeComponents; they are also written to the cookie as the orientation
     * value and pick the area key for the class names.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 3;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;
    public static final String ENABLED = ".Enabled";
    public static final String ORIENTATION = ".Orientation";
    /**
     * For each component, stores its class name plus ".Orientation" mapped to the area id as a
     * string; then it stores the list of class names under the area name (North, West, South or
     * East) and closes the cookie. Example: a north toolbar of class C gives C.Orientation = "1"
     * and North = [C]. Components of the same class share one key, so the last one written wins.
     * Exceptions are logged, not thrown.
     */
    public void toolbarCookieSaveSequence(List components, int orientation)
    {
    	String areaToolbarTypes[] = null;
    	// With an empty list the array stays null.
    	if(components.size() > 0)
    	{
    		areaToolbarTypes = new String[components.size()];
    	}
    	try
    	{
	    	for(int i=0; i<components.size(); i++)
	    	{
	    		Component toolbarComponent = (Component)components.get(i);
	    		areaToolbarTypes[i] = toolbarComponent.getClass().getName();
	    		if(toolbarCookie != null)
	    		{
	    			toolbarCookie.setString(toolbarComponent.getClass().getName() 
	    					+ ORIENTATION, Integer.toString(orientation));
	    		}
	    	}
	    	if(toolbarCookie != null)
	    	{
	    		switch(orientation)
		    	{
		    		case TOP:
		    			toolbarCookie.setStringArray(NORTH, areaToolbarTypes);
		    			break;
		    		case LEFT:
		    			toolbarCookie.setStringArray(WEST, areaToolbarTypes);
		    			break;
		    		case BOTTOM:
		    			toolbarCookie.setStringArray(SOUTH, areaToolbarTypes);
		    			break;
		    		case RIGHT:
		    			toolbarCookie.setStringArray(EAST, areaToolbarTypes);
		    			break;
		    		default:
		    			break;
		    	}
	    		// The cookie is closed after each area's write.
	    		toolbarCookie.close();
	    	}
    	}
    	catch(Exception ex)
    	{
    		logger.error("Exception", ex);
    	}
    }
    /**
     * Until this is set, layouts save nothing.
     */
    public void setCookieFile(final Cookie toolbarCookie)
    {
    	this.toolbarCookie = toolbarCookie;
    }
    /**
     * Saving needs the armed flag and no interception; interception wins when both are set.
     */
    private boolean issaveCookieEnabled()
    {
        boolean cookieEnabled = false;
        
        if (saveCookieEnabled)
        {
        	cookieEnabled = true;
        }
        
        // If we're trying to disable, then intercept
        if (interceptSaveCookieEnabled)
        {
        	cookieEnabled = false;
        }
        if(logger.isDebugEnabled())
        {
        	logger.debug("Cookie Status is " + cookieEnabled);
        }
        
        return cookieEnabled;
    }
    /**
     * While this is on, setCookieSaveState cannot arm saving and issaveCookieEnabled reports
     * false. Turning it off does not arm saving again; the next add or remove does.
     */
    public void interceptSaveCookie(boolean enableInterceptSaveCookie)
    {
    	interceptSaveCookieEnabled = enableInterceptSaveCookie;
    }
    /**
     * Records the requested state, which is forced to false while interception is on.
     */
    public void setCookieSaveState(boolean cookieState)
    {
    	if (interceptSaveCookieEnabled)
    	{
    		cookieState = false;
    	}
    	saveCookieEnabled = cookieState;
    	if(logger.isDebugEnabled())
        {
        	logger.debug("Setting Cookie State to " + cookieState);
        }
    }
}
