/*
 * Static helpers for a Swing desktop client. They find child components and the focused or most
 * likely window, place and size windows, and move and delete selected rows in tables, lists and
 * trees. Others edit list models, build HTML and link markup, reach fields and methods by
 * reflection, compare, combine and subtract arrays and collections, read and write cookie values,
 * and screen strings. Almost every method stands alone and keeps nothing between calls, except a
 * lazily created file chooser reused by saveStringToFile. The table, list and tree move methods
 * all plan targets through getDestinationRows, and the tree methods first group selected nodes by
 * parent. Swing work runs on the caller's thread, so other threads can route it through invokeNow
 * or invokeLater.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.controls.StyledTextControl;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.databinding.RACUpdateValueStrategy;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.BreakIterator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.IViewReference;

/**
 * Only static members are used; no constructor is declared, and the shared file chooser is the
 * only state kept between calls.
 */
public class Utilities
{
    /**
     * Makes the top edge of the row visible. 
     */
    public static final int VISIBLE_AT_TOP    = 0;
    /**
     * Makes the bottom edge of the row visible.
     */
    public static final int VISIBLE_AT_BOTTOM = 1;
    /**
     * Makes either the top or bottom edge of the row visible, depending on whether the row is nearest the top or bottom edge of the scroll pane
     */
    public static final int VISIBLE_AT_EITHER = 2;
    /**
     * Tries to center the row in the scroll pane.
     */
    public static final int VISIBLE_AT_CENTRE = 3;

    /**
     * Direction codes read by getDestinationRows, canMove and the move methods. canMove and move
     * turn any code other than DOWN, TOP or BOTTOM into UP, and getDestinationRows handles such a
     * code in its UP branch.
     */
    public static final int UP = -2;
    public static final int DOWN = -1;
    public static final int BOTTOM = 1;
    public static final int TOP = 2;
    
    /**
     * Created by the first save dialog and reused by later ones, so the chooser keeps its current
     * directory between calls.
     */
    private static JFileChooser fileChooser = null;
	/**
	 * Wrap width, in characters, used by wrapToolTipText.
	 */
	private static final int LINE_LENGTH_SIZE = 80;
    /**
     * A message key, returned unchanged by getInvalidArgumentMessage rather than resolved to text
     * here.
     */
    private static final String INVALID_ARGUMENT = "invalidArgument.MSG";  //$NON-NLS-1$

    /**
     * START_YEAR is the floor applied by getStartDate and getStartYearDate.
     */
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 9999;
    public static final int TWODIGIT_START_YEAR = 1970;

    /**
     * isValidCommandString cuts the span from the start phrase through the end of the path phrase
     * out of a command before scanning it, so tokens inside that argument are not checked.
     */
    private static final String COOKIE_BEG_PHRASE = "-http_cookie=IMAN=";
    private static final String COOKIE_PATH_PHRASE = "path=/;";

	/**
	 * Searches depth first in child order and returns the first descendant that is an instance of
	 * the named class; the parent itself is never tested. An unknown class name, or one that fails
	 * to load, gives null, as does a container with no children.
	 */
	public static Component getChildComponentOfClass(String className, Container parent) 
    {
        Component childComponent = null;
        Class componentClass = null;
        try
        {
            componentClass = Class.forName(className);
        }
        catch (Exception ex)
        {
            componentClass = null;
        }
        if (componentClass == null)
        {
            return null;
        }
        Component[] arrayOfChildren =  parent.getComponents();
        if ((arrayOfChildren == null) || (arrayOfChildren.length <= 0))
        {
        	return null;
        }
        Component lastChild = null;
        // The loop ends as soon as a match is found, including one returned from a nested
        // container, so an earlier sibling's subtree wins over later siblings.
        for (int i = 0; (i < arrayOfChildren.length) && (childComponent == null); i++)
        {
            lastChild = arrayOfChildren[i];
            if (componentClass.isInstance(lastChild))
            {
                childComponent = lastChild;
            }
            else if ((lastChild instanceof Container) && 
                     (((Container)lastChild).getComponentCount() > 0))
            {
                childComponent = getChildComponentOfClass(className, (Container)lastChild);
            }
        }
        return childComponent;
    }
    
    /**
     * Looks for a declared field by name, starting at the runtime class and moving up through
     * superclasses, so a subclass field hides a same-named one above it. Access checks are lifted
     * for the read and put back afterwards. When no class declares the name, or every read fails,
     * the result is an empty string rather than null.
     */
    public static Object getPrivateField(Object obj, String fieldName)
    {
        Class cls = obj.getClass();
        while (cls != null)
        {
            Field fields[] = cls.getDeclaredFields();
            for (int i = 0, n = fields.length; i < n; i++)
            {
                Field f = fields[i];
                if (fieldName.equals(f.getName()))
                {
                    // The finally block restores the original flag even though the try returns, so
                    // the field is left as it was found.
                    boolean acc = f.isAccessible();
                    if (!acc)
                        f.setAccessible(true);
                    try
                    {
                        return f.get(obj);
                    }
                    catch (IllegalAccessException ex)
                    {
						Logger.getLogger(Utilities.class).error(ex.getLocalizedMessage(),ex);
                    }
                    finally
                    {
                        if (!acc)
                            f.setAccessible(acc);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return "";
    }

    /**
     * Unlike getPrivateField, it does not stop at the first match: every class in the hierarchy
     * that declares a field with this name has that field set. A value of the wrong type makes
     * Field.set throw IllegalArgumentException, which is not caught here.
     */
    public static void setPrivateField(Object obj, String fieldName, Object value)
    {
        Class cls = obj.getClass();
        while (cls != null)
        {
            Field fields[] = cls.getDeclaredFields();
            for (int i = 0, n = fields.length; i < n; i++)
            {
                Field f = fields[i];
                if (fieldName.equals(f.getName()))
                {
                    boolean acc = f.isAccessible();
                    if (!acc)
                        f.setAccessible(true);
                    try
                    {
                        f.set(obj, value);
                    }
                    catch (IllegalAccessException ex)
                    {
						Logger.getLogger(Utilities.class).error(ex.getLocalizedMessage(),ex);
                    }
                    finally
                    {
                        if (!acc)
                            f.setAccessible(acc);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * Ensure a row in a table is Utilities.VISIBLE!
     */
    public static void ensureRowIsVisible(JScrollPane scrollPane, int rowIndex, int rowCount, int show)
    {
        // Maps rows onto the scroll bar linearly, assuming equal row heights. visCount is how many
        // rows fit; bottom is the largest bar value that still shows rowIndex (row at the top
        // edge) and top the smallest (row at the bottom edge). Example: minimum 0, maximum 1000,
        // visible amount 100, 50 rows, row 20: range 900, visCount 5, bottom 900*20/45 = 400, top
        // 400 - 4*900/45 = 320. A current value between top and bottom is left alone.
        final JScrollBar vsb = scrollPane.getVerticalScrollBar();
        final int vsbMin = vsb.getMinimum();
        final int vsbMax = vsb.getMaximum();
        final int vsbVisAmt = vsb.getVisibleAmount();
        final int vsbRng = vsbMax - vsbVisAmt - vsbMin;
        final int visCount = rowCount * vsbVisAmt / (vsbMax - vsbMin);
        // When every row already fits in the viewport, no scrolling is done.
        if (visCount < rowCount)
        {
            final int bottom = vsbMin + vsbRng * rowIndex / (rowCount - visCount);
            final int top = bottom - (visCount -1) * vsbRng / (rowCount - visCount);
            final int cv = vsb.getValue();

            // A value below top means the row lies past the lower edge of the viewport. With the
            // numbers above and a current value of 100, VISIBLE_AT_TOP sets 400, VISIBLE_AT_BOTTOM
            // or VISIBLE_AT_EITHER sets 320, and VISIBLE_AT_CENTRE sets 360.
            if (cv < top)
            {
                int range;
                switch (show)
                {
                case VISIBLE_AT_BOTTOM:
                case VISIBLE_AT_EITHER:
                    range = top;
                    break;
                case VISIBLE_AT_CENTRE:
                    range = (top + bottom) / 2;
                    break;
                case VISIBLE_AT_TOP:
                default:
                    range = bottom;
                    break;
                }
                vsb.setValue(range);
            }
            else if (cv > bottom)
            {
                // Reached when the current value is above bottom, so the row is above the
                // viewport; here VISIBLE_AT_EITHER takes bottom, the nearer edge, and the row
                // appears at the top.
                int range;
                switch (show)
                {
                case VISIBLE_AT_TOP:
                case VISIBLE_AT_EITHER:
                    range = bottom;
                    break;
                case VISIBLE_AT_CENTRE:
                    range = (top + bottom) / 2;
                    break;
                case VISIBLE_AT_BOTTOM:
                default:
                    range = top;
                }
                vsb.setValue(range);
            }
        }
    }

    /**
     * Replaces all occurrences of aString in sourceString with replaceString.
     */
    public static String replaceString(final String sourceString, final String aString,final String replaceString)
    {
    	if (sourceString == null || aString == null)
    		return sourceString;
    	String repStr = (replaceString == null) ? "" : replaceString;
    	// Replacing a string with itself would change nothing, so the scan is skipped.
    	if (repStr.equals(aString))
    		return sourceString; 
    	String result = sourceString;
    	int aLen = aString.length();
    	int repLen = repStr.length();
    	int startIndex = result.indexOf(aString);
    	while (startIndex >= 0)
    	{
    		result = ((startIndex == 0) ? "" : result.substring(0, startIndex)) + 
    				 repStr + 
    				 result.substring(startIndex + aLen);
    		startIndex = result.indexOf(aString, startIndex + repLen);
    	}
    	return result;
    }

	/**
	 * Runs doRun on the event dispatch thread and waits for it. On that thread it is called
	 * directly, since SwingUtilities.invokeAndWait throws an Error when called from the dispatch
	 * thread. From other threads, exceptions from doRun come back wrapped in
	 * InvocationTargetException, while a direct call lets them propagate unwrapped.
	 */
	public static void invokeNow(Runnable doRun) throws InterruptedException, InvocationTargetException
	{
        if (SwingUtilities.isEventDispatchThread())
        {
            doRun.run();
        }
        else
        {
            SwingUtilities.invokeAndWait(doRun);
        }
	}

    /**
     * On the dispatch thread doRun runs at once, before the caller's next statement, unlike
     * SwingUtilities.invokeLater, which always queues it. From other threads it is queued, and
     * this method returns without waiting.
     */
    public static void invokeLater(Runnable doRun)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            doRun.run();
        }
        else
        {
            SwingUtilities.invokeLater(doRun);
        }
    }

    /**
     * Places win just below refCmp with their left edges aligned, then keeps it within the primary
     * screen size. Past the right edge it is right-aligned with refCmp, or pinned at x 0; if it
     * does not fit below, it goes above refCmp, or is pinned at y 0. Example: screen 1920x1080,
     * refCmp at (1800, 900) sized 100x20, window 300x200: x becomes 1600 and y 700. refCmp must be
     * showing, since getLocationOnScreen requires it.
     */
    public static void setWindowLocation(Window win, Component refCmp)
    {
    	Dimension size = win.getSize();
    	int size_width = size.width;
    	int size_height = size.height;

    	size = refCmp.getSize();
    	int cmp_height = size.height;
    	int cmp_width = size.width;

        size = Toolkit.getDefaultToolkit().getScreenSize();
        int screen_width = size.width;
        int screen_height = size.height;

    	Point loc = refCmp.getLocationOnScreen();
        if ((loc.x + size_width) > screen_width)
        {
            if ((loc.x + cmp_width - size_width) < 0)
            {
                loc.x = 0;
            }
            else
            {
                loc.x = (loc.x + cmp_width - size_width);
            }
        }
        // The vertical test includes refCmp's own height because the default spot is below it.
        if ((loc.y + cmp_height + size_height) > screen_height)
        {
            if ((loc.y - size_height) < 0)
            {
                loc.y = 0;
            }
            else
            {
                loc.y = (loc.y - size_height);
            }
        }
        else
        {
            loc.y = (loc.y + cmp_height);
        }

        win.setLocation(loc);
    }

    /**
     * Returns the focused window or a best guess among visible ones; see
     * getCurrentWindow(boolean).
     */
    public static Window getCurrentWindow()
	{
		return getCurrentWindow(false);
	}


    /**
     * Returns the frame that holds the focused window, or the only frame with a visible window;
     * when none is found, it falls back to the first frame implementing IFrameProvider.
     */
    public static Frame getCurrentFrame()
	{
		Frame currentFrame = (Frame)getCurrentWindow(true);
		if (currentFrame == null)
		{
			currentFrame = getIFrameProvider();
		}
		return currentFrame;
	}

	/**
	 * Searches win and every window it owns, directly or indirectly. A visible window holding a
	 * focus owner wins; failing that, a visible window is returned only when it is the single
	 * visible one in the hierarchy, otherwise null.
	 */
	public static Window getActiveOrVisibleWindowInHierarchy(Window win)
	{
		Window currentWindow = null;
		WindowInt windowInt = new WindowInt();
		findActiveWindowInHierarchy(win, windowInt);
		if (windowInt.activeWindow != null)
		{
			currentWindow = windowInt.activeWindow;
		}
		else if (1 == windowInt.visibleCount)
		{
			currentWindow = windowInt.visibleWindow;
		}
		return currentWindow;
	}

    /**
     * Scans all frames from last to first in Frame.getFrames order. The first frame whose
     * hierarchy holds a focused window decides the result: that window, or the frame itself when
     * isFrame is set. Without focus, a frame with a visible window is chosen only if it is the
     * only such frame. As a last resort, with at most two frames in total, a frame that is not
     * Swing's hidden shared owner frame is picked.
     */
    private static Window getCurrentWindow(boolean isFrame)
    {
    	Frame currentFrame = null;
        Window currentWindow = null;
        Frame[] frames = Frame.getFrames();
        if (frames.length > 0)
        {
            Frame firstWin = null;
            int win;
            int winCount = 0;
            WindowInt windowInt = new WindowInt();
            for (win = frames.length - 1; (currentWindow == null) && (win >= 0); win--)
            {
                // Passing true resets the shared WindowInt, so the counts describe one frame's
                // hierarchy at a time.
                findActiveWindowInHierarchy(frames[win], windowInt, true);
                if (windowInt.activeWindow != null)
                {
                    currentFrame = frames[win];
                    currentWindow = windowInt.activeWindow;
                }
                else if (2 > winCount && windowInt.visibleCount > 0)
                {
					// winCount stops at 2 because only "exactly one" matters; firstWin is the
					// frame, even when the visible window found was a dialog it owns.
					firstWin = frames[win];
					winCount++;
                }
            }
            if (currentWindow == null)
            {
                if (1 == winCount)
                {
                	currentFrame = firstWin;
                	currentWindow = firstWin;
                }
                else
                {
                	// Reached when no frame, or more than one frame, has a visible window.
                	if (frames.length <= 2)
                	{
	            	    if (!frames[0].getClass().getName().equals("javax.swing.SwingUtilities$1")) //$NON-NLS-1$
	            	    {
	    	                currentWindow = frames[0];
	    	                currentFrame=(Frame)currentWindow;
	    	            }
	            	    if ((2 == frames.length) && !frames[1].getClass().getName().equals("javax.swing.SwingUtilities$1")) //$NON-NLS-1$
	            	    {
	    	                // If frames[0] was already chosen, a second usable frame sets the
	    	                // result to null, so two usable frames give no answer; otherwise
	    	                // frames[1] is taken.
	    	                currentFrame=((currentFrame == null) ? frames[1] : null);
	    	                currentWindow = currentFrame;
	            	    }
                	}
                }
            }
        }
        return ((isFrame) ? currentFrame : currentWindow);
    }

    /**
     * Clears windowInt only when a new top-level search starts; the recursion uses the
     * two-argument form so counts build up over the whole hierarchy.
     */
    private static void findActiveWindowInHierarchy(Window win, WindowInt windowInt, boolean isFirstOne) 
    {
    	if (isFirstOne)
    	{
    		windowInt.reset();
    	}
    	findActiveWindowInHierarchy(win, windowInt);
    }

    /**
     * A visible window with a focus owner ends the search: reset drops the counts gathered so far
     * and records it as active. Other visible windows are counted and the last one seen is kept.
     * Owned windows are searched from last to first, even under a hidden owner, and the loop stops
     * as soon as any branch finds the active window.
     */
    private static void findActiveWindowInHierarchy(Window win, WindowInt windowInt) 
    {
		if (win.isVisible() && win.getFocusOwner() != null)
		{
			windowInt.reset();
			windowInt.activeWindow = win;
		}
		else
		{
			if (win.isVisible())
			{
				windowInt.visibleCount++;
				windowInt.visibleWindow = win;
			}
			Window[] arrayOfOwnedWindows = win.getOwnedWindows();
			if (arrayOfOwnedWindows.length > 0)
			{
				Window element = null;
				for (int winIndex = arrayOfOwnedWindows.length - 1; (windowInt.activeWindow == null) && (winIndex >= 0); winIndex--)
				{
					element = arrayOfOwnedWindows[winIndex];
					findActiveWindowInHierarchy(element, windowInt);
				}
			}
		}
    }

    /**
     * Clamps each fraction into the range 0.01 to 0.99 before scaling the screen size, truncating
     * to whole pixels. Example: on a 1920x1080 screen, 0.5 and 1.2 give 960 by 1069, since 1080 *
     * 0.99 = 1069.2.
     */
    public static Dimension getSizeRelatedToScreen(final double widthPercentage, final double heightPercentage)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double newWidthPercentage = (widthPercentage >= .99) ? .99 : widthPercentage;
        newWidthPercentage = (newWidthPercentage <= .01) ? .01 : newWidthPercentage;
        double newHeightPercentage = (heightPercentage >= .99) ? .99 : heightPercentage;
        newHeightPercentage = (newHeightPercentage <= .01) ? .01 : newHeightPercentage;
        int width = (int)(screenSize.width * newWidthPercentage);
        int height = (int)(screenSize.height * newHeightPercentage);
        return new Dimension(width, height);
    }

    /**
     * Returns the nearest enclosing JFrame, or null. SwingUtilities.getAncestorOfClass starts at
     * the parent, so c itself is never returned even when it is a JFrame; the two methods below
     * work the same way for Frame and Dialog.
     */
    public static JFrame getParentJFrame(Component c)
    {
        return (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, c);
    }

    public static Frame getParentFrame(Component c)
    {
        return (Frame)SwingUtilities.getAncestorOfClass(Frame.class, c);
    }

    public static Dialog getParentDialog(Component c)
    {
        return (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, c);
    }

    /**
     * Applies the cursor to the component and to every ancestor up to the top-level window, so it
     * shows anywhere along that chain; a null argument does nothing.
     */
    public static void setAncestorCursor(Component component, Cursor cursor)
    {
        if (component == null || cursor == null)
            return;
        component.setCursor(cursor);
        for (Container container = component.getParent(); container != null; container = container.getParent())
            container.setCursor(cursor);
    }

    /**
     * Validates and repaints from the component up through each ancestor, so a layout change
     * reaches the top-level window.
     */
    public static void validateAncestors(Component component)
    {
        if (component == null)
            return;
        component.validate();
        component.repaint();
        for (Container container = component.getParent(); container != null; container = container.getParent())
        {
            container.validate();
            container.repaint();
        }
    }

    /**
     * Validates the component, then walks up from it (when it is a container) or from its parent.
     * Each JFrame or JPopupMenu on the way is packed to its new preferred size, and every level is
     * validated and repainted. The walk ends at the top, or at the first ancestor whose class is
     * the desktop class named in the loop condition, which is neither packed nor validated.
     */
    public static void validateAndPackAncestors(Component component)
    {
        if (component == null)
            return;
        component.validate();
        component.repaint();
		Container container = component.getParent();
		if (component instanceof Container)
		{
			container = (Container)component;
		}
        while (container != null && !container.getClass().getName().equals("com.teamcenter.rac.aif.AIFDesktop")) 
        {
            if (container instanceof JFrame)
            	((JFrame)container).pack();
            else if (container instanceof JPopupMenu)
            	((JPopupMenu)container).pack();
            container.validate();
            container.repaint();
            container = container.getParent();
        }
    }
    
    /**
     * Sets the visibility of components. 
     */
    public static void setVisible(Component[] components, boolean visible)
    {
    	if (components == null)
    	{
    		return;
    	}
    	for (Component element : components) 
        {
        	// Null entries are skipped, and only components whose visibility differs are changed.
        	if (element == null)
        	{
        		continue;
        	}
            if (element.isVisible() != visible) element.setVisible(visible);
        }
    }

    /**
     * Sets the enabled status of components.
     */
    public static void setEnabled(Component[] components, boolean enabled)
    {
    	if (components == null)
    	{
    		return;
    	}
    	for (Component element : components) 
        {
        	// Null entries are skipped, and only components whose enabled state differs are
        	// changed.
        	if (element == null)
        	{
        		continue;
        	}
            if (element.isEnabled() != enabled) element.setEnabled(enabled);
        }
    }

    /**
     * Sets all JComponents in a collection to be the same size.
     * 
     * @param  components - all components that will be set to the same size
     * @param  size       - components will be set to have this Dimension size 
     *                      (if this parameter is null they use the biggest size)
     */
    public static void setSameSize(JComponent[] components, Dimension size)
    {
    	if (components == null)
    	{
    		return;
    	}
        // Determine biggest size
    	if (size == null)
    	{
    		// Width and height are maximised separately, so components of 80x20 and 60x30 both get
    		// 80x30.
    		size = new Dimension(0,0);
        	for (JComponent element : components) 
	        {
	            Dimension prefSize = element.getPreferredSize();
	            if (size.width < prefSize.width) size.width = prefSize.width;
	            if (size.height < prefSize.height) size.height = prefSize.height;
	        }
    	}
        // Set preferred sizes
    	for (JComponent element : components) 
        {
    		// Each component is revalidated so its container lays it out again at the new size.
    		element.setPreferredSize(size);
            element.revalidate();
        }
    }
	
    /**
     * Convert an array to a vector.
     */
    public static Vector convertArrayToVector(final Object[] array)
    {
        return convertArrayToVector(array, null, true);
    }
    
    
    /**
     * Fills vector with the array's elements in order, creating a new Vector when none is given.
     * clr chooses between clearing a supplied vector first and appending to it. A null array
     * leaves the vector as it was, or empty when newly created.
     */
    public static Vector convertArrayToVector(final Object[] array, Vector vector, boolean clr)
    {
        if (vector == null)
            vector = new Vector();
        else if (clr)
            vector.clear();
        if (array != null)
        {
            for (Object element : array) 
            {    
                vector.add(element);
            }    
        }
        return vector;
    }
    
    /**
     * Joins the elements' string forms, and a null element becomes "null". A delimiter is added
     * only once the buffer is non-empty, so leading elements that print as empty strings get none:
     * ["", "a"] with "," gives "a".
     */
    public static String getStringForList(final List<?> inputs, final String delimiter)
    {
    	StringBuilder buffer = new StringBuilder();
    	for (Object input : inputs)
    	{
    		if (buffer.length() > 0 && delimiter != null)
    		{
    			buffer.append(delimiter);
    		}
    		buffer.append(input);
    	}
    	return buffer.toString();
    }
    
    /**
     * Joins the non-null elements with the delimiter and skips nulls entirely: [a, null, b] with
     * "," gives "a,b". A null array gives an empty string, and a null delimiter concatenates.
     */
    public static String getStringForArray(Object[] objArray, final String delimiter)
    {
    	StringBuilder str = new StringBuilder();
    	boolean appended = false;
    	if (objArray != null)
    	{
	    	for (int i = 0; i < objArray.length; i++) 
	    	{
	    		if (objArray[i] == null)
	    		{
	    			continue;
	    		}
				if (appended && delimiter != null)
				{
					str.append(delimiter);
				}
				str.append(objArray[i]);
				appended = true;
			}
    	}
    	return str.toString();
    }

    /**
     * Joins every value, zeros included, with the delimiter; canMove uses it to compare row plans
     * as text.
     */
    public static String getStringForArray(int[] the_intArray, final String delimiter)
    {
    	StringBuilder str = new StringBuilder();
    	if (the_intArray != null)
    	{
	    	for (int i = 0; i < the_intArray.length; i++) 
	    	{
				if (i > 0 && delimiter != null)
				{
					str.append(delimiter);
				}
				str.append(the_intArray[i]);			}
    	}
    	return str.toString();
    }

    /**
     * Plans a destination for each sorted source row. oldRows is sorted in place, so the caller's
     * array is reordered, and rowTotal never falls below the number of selected rows. TOP packs
     * rows at 0..n-1 and BOTTOM at the last n positions. DOWN and UP shift each row by one unless
     * the edge or a neighbour's destination blocks it, so a block moves together while a row at
     * the edge stays. Null or empty input gives null.
     */
    public static int[] getDestinationRows(int[] oldRows, int rowCount, int upOrDown)
    {
    	if (oldRows == null || oldRows.length <= 0)
    	{
    		return null;
    	}
    	Arrays.sort(oldRows);
    	int rowLen = oldRows.length;
    	int rowTotal = ((rowCount < rowLen) ? rowLen : rowCount);
    	int[] destRow = new int[rowLen];
    	if (upOrDown == TOP)
    	{
		    for (int j = 0; j < rowLen; j++)
		    {
		    	destRow[j] = j;
		    }
    	}
    	else if (upOrDown == BOTTOM)
    	{
		    for (int j = 0; j < rowLen; j++)
		    {
		    	// Example: three selected rows out of 10 go to 7, 8 and 9.
		    	destRow[j] = rowTotal - (rowLen - j);
		    }    		
    	}
    	else if (upOrDown == DOWN) 
    	{
		    // Works from the last row back, since each row's limit is the destination of the row
		    // after it. Example: rows {2, 3, 9} of 10 give {3, 4, 9}: 9 is already at the end, 3
		    // moves to 4, and 2 moves to 3.
		    for (int j = rowLen - 1; j >= 0; j--) 
		    {
		    	if (j == rowLen - 1)
		        {
					if (oldRows[j] >= rowTotal - 1)
					{
						destRow[j] = oldRows[j];
					}
					else
					{
			            destRow[j] = oldRows[j] + 1;
					}
		        }
		        else
		        {
		            if (oldRows[j] + 1 >= destRow[j + 1])
		            {
		                destRow[j] = oldRows[j];
		            }
		            else
			        {
			        	destRow[j] = oldRows[j] + 1;
			        }
		        }
		    }
    	}
    	else //UP
    	{
		    // Mirror of DOWN, working from the first row on. Example: rows {0, 1, 5} give {0, 1,
		    // 4}: 0 is at the top, 1 would land on 0's destination and stays, and 5 is free to
		    // move.
		    for (int j = 0; j < rowLen; j++)
		    {
		        if (j == 0)
		        {
					if (oldRows[j] <= 0)
					{
						destRow[j] = 0;
					}
					else
					{
			        	destRow[j] = oldRows[j] - 1;
					}
		        }
		        else
		        {
		            if (oldRows[j] - 1 <= destRow[j - 1])
		            {
		                destRow[j] = oldRows[j];
		            }
		            else
			        {
			        	destRow[j] = oldRows[j] - 1;
			        }
		        }
		    }
    	}
    	return destRow;
    }

    /**
     * Stop editing before deleting rows or moving rows.
     */
    public static boolean stopEditing(JTable table)
    {
        if (table == null)
        {
        	return true;
        }
        int columnIndex = table.getEditingColumn();
        // Only an active edit needs stopping, and the editor's answer is returned so the caller
        // can stop when the editor refuses.
        if (columnIndex >= 0)
        {
            TableCellEditor editor = table.getCellEditor();
            if (editor != null) return editor.stopCellEditing();
        }
    	return true;
    }
   
    /**
     * Reports whether moving the rows in that direction would change any position, reading any
     * unknown direction as UP. The caller's array is sorted, and its leading entries are
     * overwritten during de-duplication. Example: rows {0, 1} moving UP plan {0, 1}, so the result
     * is false.
     */
    public static boolean canMove(int rowCount, int[] oldRows, int upOrDown)
    {
        if (upOrDown != DOWN && upOrDown != TOP && upOrDown != BOTTOM)
        {
        	upOrDown = UP;
        }

    	if (oldRows == null || oldRows.length <= 0)
    	{
    		return false;
    	}
    	
        Arrays.sort(oldRows);
        
        // Compacts the distinct values to the front of the sorted array, with lastUniqueIndex
        // ending as their count. Example: {3, 1, 3, 2} sorts to {1, 2, 3, 3} and yields {1, 2, 3}.
        int lastUniqueIndex = 1;
        for (int j = 1; j < oldRows.length; j++)
        {
			if (oldRows[j] != oldRows[lastUniqueIndex - 1])
			{
				oldRows[lastUniqueIndex] = oldRows[j];
				lastUniqueIndex++;
			}
        }
        // We need to make a new array so that we get an accurate row length
    	int[] ar = new int[lastUniqueIndex];
        for (int i=0; i < lastUniqueIndex; i++)
        {
        	ar[i] = oldRows[i];
        }
        oldRows = ar;    

        int[] newRows = getDestinationRows(oldRows, rowCount, upOrDown);
    	// The plans are compared as comma-joined text, and any difference means at least one row
    	// would move.
    	return !getStringForArray(oldRows, ",").equals(getStringForArray(newRows, ","));
    }

    /**
     * Moves rows of a table whose model offers a public moveRow(int, int, int), as
     * DefaultTableModel does; other models are left unchanged. With null oldRows the current
     * selection is used. Any active edit is stopped first, whatever the editor answers. With
     * notify set, the selection follows the rows to their destinations.
     */
    public static void move(JTable table, int[] oldRows, int upOrDown, boolean notify)
    {
        if (table == null)
        {
        	return;
        }
        if (upOrDown != DOWN && upOrDown != TOP && upOrDown != BOTTOM)
        {
        	upOrDown = UP;
        }

        stopEditing(table);

        if (oldRows == null)
        {
        	oldRows = table.getSelectedRows();
        }

        if (oldRows == null || oldRows.length <= 0)
        {
            return;
        }
        
        Arrays.sort(oldRows);
        
        // Same de-duplication as in canMove, which keeps getDestinationRows from planning two
        // moves for one row.
        int lastUniqueIndex = 1;
        for (int j = 1; j < oldRows.length; j++)
        {
			if (oldRows[j] != oldRows[lastUniqueIndex - 1])
			{
				oldRows[lastUniqueIndex] = oldRows[j];
				lastUniqueIndex++;
			}
        }
        // We need to make a new array so that we get an accurate row length
    	int[] ar = new int[lastUniqueIndex];
        for (int i=0; i < lastUniqueIndex; i++)
        {
        	ar[i] = oldRows[i];
        }
        oldRows = ar;    

        int[] newRows = getDestinationRows(oldRows, table.getRowCount(), upOrDown);
        
        // Move the rows    
        TableModel tableModel       = table.getModel();
        Method     moveRowMethod    = null;
		try 
        {
            Class[] cls = { Integer.TYPE, Integer.TYPE, Integer.TYPE };
            // Found by reflection, so any model class with this signature works without a shared
            // interface.
            moveRowMethod = tableModel.getClass().getMethod("moveRow", cls);
        }
        catch (Exception ex) 
        {
			/* The table model doesn't support row moving */
			Logger.getLogger(Utilities.class).debug(ex.getLocalizedMessage(),ex);
        }
        if (moveRowMethod == null)
        {
        	return;
        }

        // Downward moves run from the last row back, and upward ones from the first on, so no row
        // still waiting to move is shifted first. Example: rows {2, 3} moving down to {3, 4}:
        // moving 3 to 4 and then 2 to 3 lands both rows correctly, while the reverse order would
        // move old row 2 twice.
        if (upOrDown == DOWN || upOrDown == BOTTOM)
        {
	        for (int j = oldRows.length - 1; j >= 0; j--)
	        {
	        	if (oldRows[j] == newRows[j])
	        	{
	        		continue;
	        	}
	        	try
	        	{
	        		// moveRow with equal start and end indices moves that single row to the new
	        		// index.
	        		moveRowMethod.invoke(tableModel, oldRows[j], oldRows[j], newRows[j]);	
	        	}
	        	catch (Exception ex)
	        	{
	        		Logger.getLogger(Utilities.class).debug(ex.getLocalizedMessage(),ex);
	        	}
	        }
	        
	        // Scrolls to the last destination, the row furthest in the direction of travel.
	        table.scrollRectToVisible(table.getCellRect(newRows[newRows.length - 1], 0, true));
        }
        else
        {
	        for (int j = 0; j < oldRows.length; j++)
	        {
	        	if (oldRows[j] == newRows[j])
	        	{
	        		continue;
	        	}
	        	try
	        	{
	        		moveRowMethod.invoke(tableModel, oldRows[j], oldRows[j], newRows[j]);	
	        	}
	        	catch (IllegalArgumentException ex)
	        	{
	        		Logger.getLogger(Utilities.class).error(ex.getLocalizedMessage(),ex);
	        	}
	        	catch (IllegalAccessException ex)
	        	{
	        		Logger.getLogger(Utilities.class).error(ex.getLocalizedMessage(),ex);
	        	}
	        	catch (InvocationTargetException ex)
	        	{
	        		Logger.getLogger(Utilities.class).error(ex.getLocalizedMessage(),ex);
	        	}
	        }
	        table.scrollRectToVisible(table.getCellRect(newRows[0], 0, true));
        }
        
        if (notify)
        {
            // The selection is rebuilt one row at a time because the destinations need not be
            // contiguous.
            ListSelectionModel selectionModel = table.getSelectionModel();
	        selectionModel.clearSelection();
	        for (int newRow : newRows)
	        {
	            selectionModel.addSelectionInterval(newRow, newRow);
	        }
        }
    }

    /**
     * List version of the table move. The model must be a DefaultListModel, since it is cast
     * without a check, and moves follow the same ordering rule as the table version.
     */
    public static void move(JList list, int[] oldRows, int upOrDown, boolean notify)
    {
        if (list == null)
        {
        	return;
        }
        if (upOrDown != DOWN && upOrDown != TOP && upOrDown != BOTTOM)
        {
        	upOrDown = UP;
        }

        if (oldRows == null)
        {
        	oldRows = list.getSelectedIndices();
        }

        if (oldRows == null || oldRows.length <= 0)
        {
            return;
        }
        
        Arrays.sort(oldRows);
        
        int lastUniqueIndex = 1;
        for (int j = 1; j < oldRows.length; j++)
        {
			if (oldRows[j] != oldRows[lastUniqueIndex - 1])
			{
				oldRows[lastUniqueIndex] = oldRows[j];
				lastUniqueIndex++;
			}
        }
        // We need to make a new array so that we get an accurate row length
    	int[] ar = new int[lastUniqueIndex];
        for (int i=0; i < lastUniqueIndex; i++)
        {
        	ar[i] = oldRows[i];
        }
        oldRows = ar;    

        int[] newRows = getDestinationRows(oldRows, list.getModel().getSize(), upOrDown);

        DefaultListModel listModel  = (DefaultListModel)list.getModel();        
        
        if (upOrDown == DOWN || upOrDown == BOTTOM)
        {
	        for (int j = oldRows.length - 1; j >= 0; j--)
	        {
	        	if (oldRows[j] == newRows[j])
	        	{
	        		continue;
	        	}
	        	// Removing and then inserting at the destination leaves the element exactly at
	        	// that index, shifting the rows between the two positions by one.
	        	Object obj = listModel.remove(oldRows[j]);
	        	listModel.insertElementAt(obj, newRows[j]);	
	        }
	        
	        list.ensureIndexIsVisible(newRows[newRows.length - 1]);
        }
        else
        {
	        for (int j = 0; j < oldRows.length; j++)
	        {
	        	if (oldRows[j] == newRows[j])
	        	{
	        		continue;
	        	}
	        	Object obj = listModel.remove(oldRows[j]);
	        	listModel.insertElementAt(obj, newRows[j]);	
	        }
	        list.ensureIndexIsVisible(newRows[0]);
        }

        if (notify)
        {
            ListSelectionModel selectionModel = list.getSelectionModel();
	        selectionModel.clearSelection();
	        for (int newRow : newRows)
	        {
	            selectionModel.addSelectionInterval(newRow, newRow);
	        }
        }
    }

    /**
     * Tree version of canMove. Selected nodes are grouped by parent, and the answer is true as
     * soon as one group's plan differs from its current child indices. Paths ending in a node that
     * is not a MutableTreeNode, or in a root, are ignored; if nothing remains the result is false.
     */
    public static boolean canMove(TreePath[] selectedNodePaths, int upOrDown)
    {
        if (upOrDown != DOWN && upOrDown != TOP && upOrDown != BOTTOM)
        {
        	upOrDown = UP;
        }

    	if (selectedNodePaths == null || selectedNodePaths.length <= 0)
    	{
    		return false;
    	}
    	        
        // Key is parent node and value is a list of child node index		
        Map <MutableTreeNode, List<Integer>> parentNodeMap 
        	= new HashMap <MutableTreeNode, List<Integer>>();
        for (TreePath element : selectedNodePaths) 
        {
        	Object node = element.getLastPathComponent();
        	if (node instanceof MutableTreeNode)
        	{
        		MutableTreeNode mutNode = (MutableTreeNode)node;
        		MutableTreeNode parent = (MutableTreeNode)mutNode.getParent();
        		if (parent != null)
        		{
        			int index = parent.getIndex(mutNode);
        			if (index >= 0)
        			{
        				// Sibling indices are collected under their shared parent, because a move
        				// only reorders the children of one parent.
        				List<Integer> indexList = parentNodeMap.get(parent);
        				if (indexList == null)
        				{
        					indexList = new ArrayList<Integer>();
        				}
        				indexList.add(Integer.valueOf(index));
        				parentNodeMap.put(parent, indexList);
        			}
        		}
        	}
		}
        
        if (parentNodeMap.isEmpty())
		{
			return false;
		}
        
        for (Map.Entry <MutableTreeNode, List<Integer>> entry : parentNodeMap.entrySet())
        {
        	MutableTreeNode mutNode = entry.getKey();
        	List<Integer> indexList = entry.getValue();
        			
            int[] oldRows = new int[indexList.size()];
            for (int i=0, n=indexList.size(); i < n; i++)
            {
            	oldRows[i] = indexList.get(i).intValue();
            }
            
	        Arrays.sort(oldRows);
	        // Each group is planned against its own parent's child count.
	        int[] newRows = getDestinationRows(oldRows, mutNode.getChildCount(), upOrDown);
	        if (!getStringForArray(oldRows, ",").equals(getStringForArray(newRows, ",")))
	        {
	        	return true;
	        }
        }
        return false;
    }

    /**
     * Reorders the selected nodes within their parents through the model, which must be a
     * DefaultTreeModel. Each parent group is planned separately and moved with moveNode, which
     * keeps expansion and selection. With notify set the original paths are selected again; they
     * still name the moved nodes because each node keeps its parent.
     */
    public static void move(JTree tree, TreePath[] selectedNodePaths, int upOrDown, boolean notify)
    {
        if (tree == null)
        {
        	return;
        }
        if (upOrDown != DOWN && upOrDown != TOP && upOrDown != BOTTOM)
        {
        	upOrDown = UP;
        }

        if (selectedNodePaths == null)
        {
        	selectedNodePaths = tree.getSelectionPaths();
        }
        if (selectedNodePaths == null || selectedNodePaths.length <= 0)
        {
            return;
        }
        
        // Key is parent node and value is a list of child node index		
        Map <MutableTreeNode, List<Integer>> parentNodeMap 
        	= new HashMap <MutableTreeNode, List<Integer>>();
        for (TreePath element : selectedNodePaths) 
        {
        	Object node = element.getLastPathComponent();
        	if (node instanceof MutableTreeNode)
        	{
        		MutableTreeNode mutNode = (MutableTreeNode)node;
        		MutableTreeNode parent = (MutableTreeNode)mutNode.getParent();
        		if (parent != null)
        		{
        			int index = parent.getIndex(mutNode);
        			if (index >= 0)
        			{
        				List<Integer> indexList = parentNodeMap.get(parent);
        				if (indexList == null)
        				{
        					indexList = new ArrayList<Integer>();
        				}
        				indexList.add(Integer.valueOf(index));
        				parentNodeMap.put(parent, indexList);
        			}
        		}
        	}
		}
        
        if (parentNodeMap.isEmpty())
		{
			return;
		}
        
        for (Map.Entry <MutableTreeNode, List<Integer>> entry : parentNodeMap.entrySet())
        {
        	MutableTreeNode mutNode = entry.getKey();
        	List<Integer> indexList = entry.getValue();
        			
            int[] oldRows = new int[indexList.size()];
            for (int i=0, n=indexList.size(); i < n; i++)
            {
            	oldRows[i] = indexList.get(i).intValue();
            }
            
	        Arrays.sort(oldRows);
	        int[] newRows = getDestinationRows(oldRows, mutNode.getChildCount(), upOrDown);
	        // Same ordering rule as the table move: downward groups run from the last child back,
	        // upward ones from the first.
	        if (upOrDown == DOWN || upOrDown == BOTTOM)
	        {
		        for (int j = oldRows.length - 1; j >= 0; j--)
		        {
		        	moveNode(tree, mutNode, oldRows[j], newRows[j]);	
		        }
	        }
	        else
	        {
		        for (int j = 0; j < oldRows.length; j++)
		        {
		        	moveNode(tree, mutNode, oldRows[j], newRows[j]);	
		        }
	        }
        }
        
        if (notify)
        {
			tree.setSelectionPaths(selectedNodePaths);        	
        }
    }

    /**
     * Moves one child to a new index under the same parent through the model, so listeners see a
     * removal and then an insertion. Negative, equal or out-of-range indices do nothing.
     */
    public static void moveNode(JTree tree, MutableTreeNode parentNode, int oldIndex, int newIndex)
    {
    	if (tree == null || parentNode == null || oldIndex < 0 || newIndex < 0 || oldIndex == newIndex)
    		return;
    	DefaultTreeModel treeMod = (DefaultTreeModel) tree.getModel();
    	int childCnt = parentNode.getChildCount();
    	if (oldIndex >= childCnt || newIndex >= childCnt)
    		return;

    	// Expanded state and selection are recorded before removal, because removing the node from
    	// the model drops the tree's expanded and selected state for its paths.
    	MutableTreeNode node = (MutableTreeNode) parentNode.getChildAt(oldIndex);        		
    	List<TreeNode> expandedNodeList = new ArrayList<TreeNode>();
    	getExpandedNodes(tree, node, expandedNodeList);

    	// Is the node selected?
    	boolean isSelected = tree.isPathSelected(new TreePath(treeMod.getPathToRoot(node)));
    	
    	treeMod.removeNodeFromParent(node);
    	treeMod.insertNodeInto(node, parentNode, newIndex);
    	
    	if (!expandedNodeList.isEmpty())
    	{
    		for (int i=0, n=expandedNodeList.size(); i < n; i++)
    		{
    			// Saved nodes come parent before child, so expanding them in order restores the
    			// subtree as it was.
    			tree.expandPath(new TreePath(treeMod.getPathToRoot(expandedNodeList.get(i))));    		
    		}
    	}

    	if (isSelected)
    	{
    		tree.addSelectionPath(new TreePath(treeMod.getPathToRoot(node)));
    	}
    	
		// Scrolls the moved node into view even when it was not selected.
		tree.scrollPathToVisible(new TreePath(treeMod.getPathToRoot(node)));    		
    }
    
    /**
     * Get a list of parent and all the nested expanded children
     */
    private static void getExpandedNodes(JTree tree, TreeNode parentNode, List<TreeNode> expandedNodeList)
    {
    	if (tree == null || parentNode == null)
    		return;

    	DefaultTreeModel treeMod = (DefaultTreeModel) tree.getModel();
    	if (!tree.isExpanded(new TreePath(treeMod.getPathToRoot(parentNode))))
		{
			return;
		}    	
    	expandedNodeList.add(parentNode);
    	for (int i=0, childCnt=parentNode.getChildCount(); i < childCnt; i++)
		{
    		TreeNode child = parentNode.getChildAt(i);        		
    		getExpandedNodes(tree, child, expandedNodeList);
		}
    }

    /**
     * Returns null, not an empty array, when parentNode is not expanded.
     */
    public static TreeNode[] getExpandedNodes(JTree tree, TreeNode parentNode)
    {
    	List<TreeNode> expandedNodeList = new ArrayList<TreeNode>();
    	getExpandedNodes(tree, parentNode, expandedNodeList);
    	if (expandedNodeList.isEmpty())
    	{
    		return null;
    	}
        return expandedNodeList.toArray(new TreeNode[expandedNodeList.size()]);    		    	    	
    }

    /**
     * Same list as getExpandedNodes, turned into paths from the root.
     */
    public static TreePath[] getExpandedPaths(JTree tree, TreeNode parentNode)
    {
    	List<TreeNode> expandedNodeList = new ArrayList<TreeNode>();
    	getExpandedNodes(tree, parentNode, expandedNodeList);
    	if (expandedNodeList.isEmpty())
    	{
    		return null;
    	}
        int cnt = expandedNodeList.size();
        TreePath[] arrayOfPaths = new TreePath[cnt];
        DefaultTreeModel treeMod = (DefaultTreeModel) tree.getModel();        
        for (int i=0; i < cnt; i++)
        {
        	arrayOfPaths[i] = new TreePath(treeMod.getPathToRoot(expandedNodeList.get(i)));  
        }
        return arrayOfPaths;    		    	    	
    }
    
    /**
     * Fires nodeChanged for parentNode and then for its children. With isRecursive the whole
     * subtree is notified depth first; otherwise only the direct children are.
     */
    public static void nodesChange(DefaultTreeModel treeModel, TreeNode parentNode, boolean isRecursive)
    {
    	if (treeModel == null || parentNode == null)
    		return;
    	treeModel.nodeChanged(parentNode);
    	int childCnt = parentNode.getChildCount();
    	if (childCnt <= 0)
    		return;
    	for (int i=0; i < childCnt; i++)
    	{
    		TreeNode node = parentNode.getChildAt(i);
    		if (isRecursive)
    		{
    			nodesChange(treeModel, node, isRecursive);
    		}
    		else
    		{
    			treeModel.nodeChanged(parentNode.getChildAt(i));
    		}
    	}
    }
    
    /**
     * Deletes rows through a public removeRow(int) found by reflection; models without one are
     * left untouched, and a failing removal is ignored. Rows go from the highest index down, so
     * earlier removals do not shift rows still to be removed. The caller's array is sorted in
     * place.
     */
    public static void deleteRows(JTable table, int[] rows, boolean notify)
    {
        if (table == null)
        {
        	return;
        }
        
        stopEditing(table);

        if (rows == null)
        {
        	rows = table.getSelectedRows();
        }

        if (rows == null || rows.length <= 0)
        {
            return;
        }
        
        Arrays.sort(rows);
        
        // The lowest deleted index is kept as the row to select afterwards.
        int interval = rows[0];

        // Remove the rows    
        TableModel tableModel       = table.getModel();
        Method     removeRowMethod  = null;
		try 
        {
            Class[] cls = { Integer.TYPE };
            removeRowMethod = tableModel.getClass().getMethod("removeRow", cls);
        }
        catch (Exception ex) 
        {
			/* The removeRow method isn't supported */
        }
        if (removeRowMethod == null)
        {
        	return;
        }

	    for (int j = rows.length - 1; j >= 0; j--)
	    {
			try 
			{
			    removeRowMethod.invoke(tableModel, rows[j]);
			}
			catch (Exception ex) 
			{
				/* The removeRow method couldn't be invoked */
			}
	    }
	    
	    if (notify)
        {
	    	// Selects the row that took the first deleted row's place, or the new last row.
	    	// Example: deleting {3, 4} from 5 rows leaves 3, so index 3 becomes 2. Nothing is
	    	// selected when the table ends up empty.
	    	int rowCount = table.getRowCount();
	    	if (interval >= rowCount)
	    		interval = rowCount - 1;
	    	else if (interval < 0)
	    		interval = 0;
			if (interval >= 0)
			{
		    	table.setRowSelectionInterval(interval, interval);		    	
		    	table.scrollRectToVisible(table.getCellRect(interval, 0, true));
			}
        }
    }

    /**
     * List version of deleteRows, with the same order and reselection rule; the model must be a
     * DefaultListModel.
     */
    public static void deleteRows(JList list, int[] rows, boolean notify)
    {
        if (list == null)
        {
        	return;
        }
        
        if (rows == null)
        {
        	rows = list.getSelectedIndices();
        }

        if (rows == null || rows.length <= 0)
        {
            return;
        }
        
        Arrays.sort(rows);
        
        int interval = rows[0];

        // Remove the rows    
        DefaultListModel listModel = (DefaultListModel)list.getModel();        
	    for (int j = rows.length - 1; j >= 0; j--)
	    {
			listModel.remove(rows[j]);
	    }
	    
	    if (notify)
        {
	    	int rowCount = listModel.getSize();
	    	if (interval >= rowCount)
	    		interval = rowCount - 1;
	    	else if (interval < 0)
	    		interval = 0;
			if (interval >= 0)
			{
		    	list.setSelectedIndex(interval);		    	
		        list.ensureIndexIsVisible(interval);
			}
        }
    }

    /**
     * Deletes the selected nodes, or the given paths, through the DefaultTreeModel, removing each
     * parent's children from the highest index down. rowInterval names the path to select
     * afterwards and is dropped when it is itself being deleted. With notify and no usable target,
     * the sibling now at the first deleted index, or the last child, is chosen, unless the parent
     * or an ancestor was also selected. A parent left childless is the fallback.
     */
    public static void deletePaths(JTree tree, TreePath[] selectedNodePaths, TreePath rowInterval, boolean notify)
    {
        if (tree == null)
        {
        	return;
        }
    	
    	if (selectedNodePaths == null)
        {
    		selectedNodePaths = tree.getSelectionPaths();
        }
    	
        if (selectedNodePaths == null || selectedNodePaths.length <= 0)
        {
            return;
        }
        
        // Key is parent node and value is a list of child node index		
        Map <MutableTreeNode, List<Integer>> parentNodeMap 
        	= new HashMap <MutableTreeNode, List<Integer>>();
        // to record selected nodes
        List<Object> selNodeList = new ArrayList<Object>();
        for (TreePath element : selectedNodePaths)
        {
        	Object node = element.getLastPathComponent();
        	if (node instanceof MutableTreeNode)
        	{
        		selNodeList.add(node);
        		MutableTreeNode mutNode = (MutableTreeNode)node;
        		MutableTreeNode parent = (MutableTreeNode)mutNode.getParent();
        		if (parent != null)
        		{
        			int index = parent.getIndex(mutNode);
        			if (index >= 0)
        			{
        				List<Integer> indexList = parentNodeMap.get(parent);
        				if (indexList == null)
        				{
        					indexList = new ArrayList<Integer>();
        				}
        				indexList.add(Integer.valueOf(index));
        				parentNodeMap.put(parent, indexList);
        			}
        		}
        	}
		}

        // A target that is being deleted cannot be selected afterwards.
        if (rowInterval != null && selNodeList.contains(rowInterval.getLastPathComponent()))
        {
        	rowInterval = null;
        }
        if (parentNodeMap.isEmpty())
		{
			return;
		}
        MutableTreeNode tmpNode = null;
        DefaultTreeModel treeMod = (DefaultTreeModel) tree.getModel();
        for (Map.Entry <MutableTreeNode, List<Integer>> entry : parentNodeMap.entrySet())
        {
        	MutableTreeNode mutNode = entry.getKey();
        	List<Integer> indexList = entry.getValue();
        			
            int[] oldRows = new int[indexList.size()];
            for (int i=0, n=indexList.size(); i < n; i++)
            {
            	oldRows[i] = indexList.get(i).intValue();
            }
            
	        Arrays.sort(oldRows);
	        for (int j = oldRows.length - 1; j >= 0; j--)
	        {
	        	treeMod.removeNodeFromParent((MutableTreeNode)mutNode.getChildAt((oldRows[j])));
	        }
	        if (!notify)
	        {
	        	continue;
	        }
	        // Only the first group that yields a sibling supplies the target. Groups are visited
	        // in HashMap order, so with several parents which group supplies it is unspecified.
	        if (rowInterval == null)
	        {
				TreeNode node = mutNode;
				boolean isChildSel = false;
				// The walk starts at the parent itself, so a selected parent or any selected
				// ancestor rules out choosing a target in this group.
				while (node != null && !isChildSel)
				{
					if (selNodeList.contains(node))
					{
						isChildSel = true;
					}
					else
					{
						node = node.getParent();
					}
				}
				if (!isChildSel)
				{
					int childCnt = mutNode.getChildCount();
					if (childCnt > 0)
					{
						// Example: deleting children 2 and 3 of a parent with 4 children leaves 2,
						// so index 2 is clamped to 1.
						int interval = oldRows[0];
						if (interval >= childCnt)
							interval = childCnt - 1;
						rowInterval = new TreePath(treeMod.getPathToRoot(mutNode.getChildAt(interval)));
					}
					else
					{
						// Remembers a childless parent to select when no sibling target turns up.
						tmpNode = mutNode;
					}
				}
	        }	        	
        }
        if (notify)
        {
	        if (rowInterval == null && tmpNode != null)
	        {
	        	rowInterval = new TreePath(treeMod.getPathToRoot(tmpNode));
	        }
	    	if (rowInterval != null)
	    	{
	    		tree.setSelectionPath(rowInterval);
		    	tree.scrollPathToVisible(rowInterval);
	    	}
        }
    }
    
    /**
     * Replaces the list's contents. values may be an array, a collection (copied through toArray)
     * or a single object, and null simply empties the list. Duplicates are dropped because
     * elements are added with isUnique set, and no selection is made.
     */
    public static void setListValues(JList list, Object values)
    {
    	Object[] arrayOfValues = null;
    	if (values instanceof Object[])
    	{
    		arrayOfValues = (Object[])values;
    	}
    	else if (values instanceof Collection<?>)
    	{
    		arrayOfValues = ((Collection<?>)values).toArray();
    	}
    	else if (values != null)
    	{
    		arrayOfValues = new Object[] {values};
    	}
    	
    	DefaultListModel listModel = (DefaultListModel)list.getModel();
    	listModel.removeAllElements();
    	if (arrayOfValues != null)
    	{
    		addElements(list, arrayOfValues, false, true);
    	}
    }
    
    /**
     * Copies the model into an array whose element type is the runtime class of the first element,
     * so a String first element gives a String[]. A later element not assignable to that type
     * makes the store fail with ArrayStoreException. An empty list gives null.
     */
    public static Object[] getListValues(JList list)
    {
    	if (list == null) return null;
    	DefaultListModel listModel = (DefaultListModel)list.getModel();
    	if (listModel.isEmpty())
    	{
    		return null;
    	}
        Object obj = listModel.get(0);
        int cnt = listModel.getSize();
        Object[] arrayOfValues = (Object[]) Array.newInstance(obj.getClass(), cnt);
        for (int i=0; i < cnt; i++)
        {
        	arrayOfValues[i] = listModel.getElementAt(i);
        }
        return arrayOfValues;
    }
    
    public static boolean isElementInList(JList list, Object obj)
    {
    	if (list == null || obj == null)
        {
            return false;
        }
  
        // Membership uses DefaultListModel.indexOf, which compares with equals.
        DefaultListModel listModel = (DefaultListModel)list.getModel();
		int index = listModel.indexOf(obj);
		if (index >= 0)
		{
			return true;
		}
		return false;
    }
    
    /**
     * Appends elements to the list's DefaultListModel, skipping ones already present when isUnique
     * is set. Returns the newly added elements, or null if none. With notify, added and already
     * present elements are both selected. Example: model [a, b], adding [b, c] with isUnique gives
     * [a, b, c], returns [c] and selects b and c.
     */
    public static Object[] addElements(JList list, Object[] objArray, boolean notify, boolean isUnique)
    {
        if (list == null || objArray == null) return null;
		DefaultListModel listModel = (DefaultListModel)list.getModel();
		List<Object> valueList = new ArrayList<Object>();
		
		int elemCnt = objArray.length;
		int[] indexes = new int[elemCnt];
		for (int i = 0; i < elemCnt; i++)
        {
		    if (isUnique)
		    {
				int index = listModel.indexOf(objArray[i]);
				if (index >= 0)
				{
					listModel.getElementAt(index);
				}
				else
				{
					listModel.addElement(objArray[i]);	   		
					Object obj = objArray[i];
					if (!valueList.contains(obj))
					{
						valueList.add(obj);
					}
				}
		    } 
		    else {			
				listModel.addElement(objArray[i]);	   		
				valueList.add(objArray[i]);	   		
		    }
   	        // indexOf gives the first occurrence, so duplicate elements all point to one row; an
   	        // index of -1 is skipped later.
   	        indexes[i] = listModel.indexOf(objArray[i]);
        }
		if (notify)
        {
        	java.util.Arrays.sort(indexes);
	        list.clearSelection();
			for (int index : indexes) 
			{
			    if (index < 0) continue;
		        list.addSelectionInterval(index, index);
		    	list.ensureIndexIsVisible(index);
			}
        }
		return valueList.isEmpty() ? null : valueList.toArray();
    }

    /**
     * Same as the three-argument form with duplicates allowed.
     */
    public static Object[] addElements(Collection collection, Object[] objArray)
    {
    	return addElements(collection, objArray, false);
    }

    /**
     * Adds each element to the collection and returns those added, or null. With isUnique an
     * element is skipped when contains finds it, which also covers elements added earlier in the
     * same call.
     */
    public static Object[] addElements(Collection collection, Object[] objArray, boolean isUnique)
    {
        if (collection == null || objArray == null)
            return null;
		List<Object> valueList = new ArrayList<Object>();
        for (int i = 0; i < objArray.length; i++)
        {
            if (!isUnique || !collection.contains(objArray[i]))
            {
                collection.add(objArray[i]);
                valueList.add(objArray[i]);
            }
        }
        return valueList.isEmpty() ? null : valueList.toArray();
    }

    /**
     * Removes the first occurrence of each given element, by default the selected values, and
     * returns the distinct ones removed, or null. pos tracks the smallest index removed; with
     * notify the element now at that index, or the last one, is selected and scrolled to. Example:
     * [a, b, c, d] minus [b, d] leaves [a, c] with pos 1, so c is selected.
     */
    public static Object[] removeElements(JList list, Object[] objArray, boolean notify)
    {
		if (list == null)
        {
            return null;
        }
		if (objArray == null)
		{
			objArray = list.getSelectedValuesList().toArray();
		}
        if (objArray == null) 
        {
        	return null;
        }
    	List<Object> valueList = new ArrayList<Object>();
    	int pos = -1;
		DefaultListModel listModel = (DefaultListModel)list.getModel();
		for (int i = objArray.length - 1; i >= 0; i--)
        {
			int index = listModel.indexOf(objArray[i]);
			if (index >= 0)
			{
				listModel.removeElementAt(index);
		    	if (!valueList.contains(objArray[i]))
		    	{
		    		valueList.add(objArray[i]);
		    	}	   		
				if (pos < 0 || pos > index)
				{
					pos = index;
				}
			}
        }
		if (notify && pos >= 0)
        {
        	list.clearSelection();
			if (pos >= listModel.getSize())
			{
				pos = listModel.getSize() - 1;
			}
			if (pos >= 0)
			{
				list.setSelectedValue(listModel.elementAt(pos), true);			
			}
        }
		return valueList.isEmpty() ? null : valueList.toArray();
    }

    /**
     * Removes one occurrence for each entry of objArray, as List.remove(Object) does, and returns
     * the entries that were found, or null.
     */
    public static Object[] removeElements(List collection, Object[] objArray)
    {
        if (collection == null || objArray == null)
            return null;
    	List<Object> valueList = new ArrayList<Object>();
        for (Object obj : objArray)
        {
            if (collection.remove(obj))
            {
            	valueList.add(obj);
            }
        }
        return valueList.isEmpty() ? null : valueList.toArray();
    }
    
    /**
     * Removes the suffix at the end of aString, unless the suffix appears doubled there
     */
    public static String trimString(String aString, String removeSuffix)
    {
    	if (aString == null || aString.length() < 1)	// Is aString empty?
    		return aString;

    	// Surrounding whitespace is removed even when no suffix is cut.
    	aString = aString.trim();
    	if (removeSuffix == null || removeSuffix.trim().length() < 1)
    		return aString;
    	
    	removeSuffix = removeSuffix.trim();
    	int index = aString.lastIndexOf(removeSuffix);
    	// lastIndexOf plus the equality check confirms the last occurrence sits at the very end.
    	// Example: "abc;" with ";" gives "abc", while "abc;;" is kept whole.
    	if (index >= 0 && aString.substring(index).equals(removeSuffix))
		{
			// Is the suffix doubled at the end?
			int dIndex = aString.lastIndexOf(removeSuffix + removeSuffix);
			if (dIndex < 0 || !aString.substring(dIndex).equals(removeSuffix + removeSuffix))
			{
				return aString.substring(0, index);
			}
		}
    	
    	return aString;
    }

    /**
     * Uses no font face; see getHTMLText.
     */
    public static String getToolTipHTML(String toolTipStr, int fontSize)
    {
    	return getToolTipHTML(toolTipStr, null, fontSize);    	
    }
    
    /**
     * Wraps the font-tagged text in html and body tags; blank input gives an empty string rather
     * than null.
     */
    public static String getToolTipHTML(String toolTipStr, String fontName, int fontSize)
    {
    	toolTipStr = getHTMLText(toolTipStr, fontName, fontSize);
    	return (toolTipStr == null || toolTipStr.length() < 1) ? "" : 
    			"<html><body>" + toolTipStr + "</body></html>";
    }
    
    /**
     * Returns null for blank text. Text already starting with <html> is returned unescaped. Other
     * text is escaped and wrapped in a font tag, size 2 when fontSize is not positive. Example:
     * "a<b" with size 3 gives <font size=3>a&lt;b</font>.
     */
    public static String getHTMLText(String str, String fontName, int fontSize)
    {
    	if (str == null || str.trim().length() < 1)
    		return null;
        str = str.trim();
    	// Such text gets neither escaping nor a font tag, so it must already be complete markup.
    	if (str.startsWith("<html>"))
    		return str;
    	
    	StringBuilder text = new StringBuilder();
    	if (fontSize <= 0)
    		fontSize = 2;
    	text.append("<font size=" + fontSize);
    	if (fontName != null && fontName.trim().length() > 0)
    		text.append(" face=\"" + fontName.trim() + "\"");
    	text.append(">");
    	text.append(escapeForHtml(str));
    	text.append("</font>");
        return text.toString();
    }

    /*
     * Escapes the given string for HTML.
     */
    public static String escapeForHtml(String str)
    {
        if (str == null || str.isEmpty()) return str;

        String newString = str.replaceAll("&", "&amp;");
        newString = newString.replaceAll("<", "&lt;");
        newString = newString.replaceAll(">", "&gt;");
        newString = newString.replaceAll("%", "&#x25;");
        newString = newString.replaceAll("\"", "&quot;");
        newString = newString.replaceAll("\t", "&#9;");
        
        return newString;
    }
    
    /**
     * Markers used by escapeNewLineForHtml.
     */
    private static final String NEW_LINE = "\n";
    private static final String BEGIN_PARAGRAPH = "<P>";
    private static final String END_PARAGRAPH = "</P>";    
    
    /**
     * Wraps each line in a paragraph tag, and text without a newline is returned unchanged.
     * String.split drops trailing empty parts, so "a\nb\n" gives two paragraphs, not three.
     */
    protected static String escapeNewLineForHtml(String str)
    {
        if (str == null || str.isEmpty()) return str;

        if (str.contains(NEW_LINE))
        {
            StringBuilder sb = new StringBuilder();
            String[] strItems = str.split(NEW_LINE);
            for (String item : strItems) 
            {
                sb.append(BEGIN_PARAGRAPH + item + END_PARAGRAPH);            
            }
            str = sb.toString();
        }
        
        return str;
    }

    /**
     * Returns the first index at or after startIndex whose element equals obj. A null array gives
     * -1 and a null obj gives -100, so the two cases differ. A negative start counts as 0, and a
     * start past the end gives -1.
     */
    public static int getIndex(Object[] objArray, Object obj, int startIndex)
    {
    	if (objArray == null || objArray.length < 0)
    	{
    		return -1;
    	}
    	if (obj == null)
    	{
    		return -100;
    	}
    	if (startIndex < 0) startIndex = 0;
    	if (startIndex >= objArray.length) return -1;
    	
    	int index = -1;
    	for (int i = startIndex; i < objArray.length; i++)
    	{
    		if (objArray[i] != null && objArray[i].equals(obj))
    		{
    			index = i;
    			break;
    		}
    	}
    	return index;
    }

    /**
     * Returns the position obj would take in the sorted contents of inputs, which may be a
     * Collection, a JList with a DefaultListModel, an array or a ListModel. obj is added to a
     * working copy unless isAdded is set and it is already there. The copy is sorted with
     * ArraySorter in the requested order, and indexOf gives the first equal element. Other kinds
     * of input, null included, start from an empty list.
     */
    public static int getSortedIndex(Object inputs, Object obj, boolean isAdded, boolean sortAscending)
    {
    	if (obj == null)
    	{
    		return -1;
    	}
    	int index = -1;
		List<Object> objList = new ArrayList<Object>();
		if (inputs instanceof Collection<?>)
		{
			inputs = ((Collection<?>)inputs).toArray();
		}
		else if (inputs instanceof JList)
		{
			// A JList becomes an array first and is then handled by the array branch below.
			inputs = ((DefaultListModel)((JList)inputs).getModel()).toArray();
		}
		if (inputs instanceof Object[])
		{
			for (Object input : (Object[])inputs)
			{
				objList.add(input);
			}
		}
		else if (inputs instanceof ListModel)
		{
			ListModel listModel = (ListModel)inputs;
			for (int i=0, n=listModel.getSize(); i < n; i++)
			{
				objList.add(listModel.getElementAt(i));
			}
		}
		
		if (!isAdded || !objList.contains(obj))
		{
			objList.add(obj);
		}
		if (!objList.isEmpty())
		{
			ArraySorter.sort(objList, sortAscending);			
			index = objList.indexOf(obj);
		}
    	return index;
    }
	
	/**
	 * Paints the background of the given <code>Component</code> with dithered lines in <code>UIManager.get("controlLtHighlight")</code>.
	 */
    public static void paintDitheredBackground(Graphics g, Component cmp)
	 {
	 	Dimension size = cmp.getSize();
		g.setColor((Color) UIManager.get("controlLtHighlight"));
		int i;
		for (i = 1; i < size.height; i += 2)
            g.drawLine(0, i, i, 0);
		for (; i < size.width; i += 2)
            g.drawLine(i, 0, 0, i);
        for (i = (i == size.width) ? 1 : 0; i <= size.height; i += 2)
            g.drawLine(size.width - 1, i, size.width - (size.height - i), size.height - 1);
	 }    
    
    /**
     * A non-empty noUI system property wins, and there only "true" in any case counts as true.
     * Otherwise the registry's noUI key decides, defaulting to false.
     */
    public static boolean noUIRequired()
    {
    	boolean isNoUI = false;
    	
    	Registry reg = Registry.getRegistry("com.teamcenter.rac.aif.aif");
    	String prop = System.getProperty("noUI", "");
    	if (prop != null && prop.length() > 0)
    	{
    		isNoUI = Boolean.valueOf(prop);    		
    	}
    	else 
    	{
    		isNoUI = reg.getBoolean("noUI", false);
    	}
    	return isNoUI;
    }
    
	/**
     * Verify if the default font (if defined) can display the given string.
     * If not, it will return a null object. Logical font names are not checked.
     * @param defaultFontName user typed/preferred font name
     * @param fontProperty the font property
     * @param fontSize the font size
     * @param str the string to validate with defaultFontName
     * @return Font object defined by the fontProperty if defaultFontName can display given string, otherwise null. 
     */
    public static Font validateFont(String defaultFontName, int fontProperty, int fontSize, String str)
    {
    	Font font = null;
    	if (defaultFontName != null)
    	{
	        // The five logical font names skip the character check, so a font is always returned
	        // for them.
	        if (defaultFontName.equalsIgnoreCase("serif") || 
	            defaultFontName.equalsIgnoreCase("sansserif") || 
	            defaultFontName.equalsIgnoreCase("monospaced") || 
	            defaultFontName.equalsIgnoreCase("dialog") || 
	            defaultFontName.equalsIgnoreCase("dialoginput"))
	        {
	        	// Italic requests go through FontHelper.getItalicFont with the bold bit passed
	        	// separately; other styles build the font directly.
	        	if ((fontProperty & Font.ITALIC) != 0)
				{
	        		font = FontHelper.getItalicFont(defaultFontName, fontSize, (fontProperty & Font.BOLD)!=0, AffineTransform.TYPE_IDENTITY);
				}
	        	else
	        	{
	        		font = new Font(defaultFontName, fontProperty, fontSize);	
	        	}
	        }
	        else
	    	{
	    		if ((fontProperty & Font.ITALIC) != 0)
				{
	            	font = FontHelper.getItalicFont(defaultFontName, fontSize, (fontProperty & Font.BOLD)!=0, AffineTransform.TYPE_IDENTITY);
				}
	        	else
	        	{
	        		font = new Font(defaultFontName, fontProperty, fontSize);	
	        	}
		    	
		        int k;
		        // Stops at the first character the font cannot show, checking one UTF-16 unit at a
		        // time; k below the length means such a character exists and the font is rejected.
		        for (k = 0; k < str.toCharArray().length && font.canDisplay(str.toCharArray()[k]); k++);
		        if (k < str.toCharArray().length)
		        {
					// defaultFontName does not support the display of at least one character in the string!
		        	if (Debug.isOn("font"))
		        	{
			        	Logger.getLogger(Utilities.class).info(defaultFontName + " does not support the display of some characters in " + str +
			        			"\nFont Family Name: " + font.getFamily () + 
			        			"\nFont Name: " + font.getName () +
			        		    "\nFont Face Name: " + font.getFontName ()
			        			);
		        	}
		        	font = null;
		        }
	    	}
    	}
    	return font;
    }


	/**
     * Paint a transparent water marker on the given component.
     * @param cmp Object instance of Component
     * @param g Object instance of Graphics; the component's graphics is used if null
     * @param msg String message for Graphic drawing
     * @param defaultFontName preferred font name
     * @param fontSize int font size defined 
	 */
    public static void paintWaterMarker(Component cmp, Graphics g, String msg, String defaultFontName, int fontSize)
    {
    	if ((cmp == null) || (msg == null) || (msg.trim().length() < 1))
    	{
    		return;            
    	}
        if (g == null)
        {
        	g = cmp.getGraphics();	
        }
        if (g == null)
        {
        	return;   
        }
                
        Graphics2D g2 = (Graphics2D) g;
            
        // default Font if defaultFontName does not exist
        fontSize = (fontSize < 1) ? 84 : fontSize;
        // Sizes below 1 fall back to 84 and a null name to TimesRoman. If validateFont rejects the
        // font, the current graphics font's name is used in plain style.
        Font font = Utilities.validateFont(((defaultFontName == null) ? "TimesRoman" : defaultFontName), Font.ITALIC, fontSize, msg);            
        if (font == null)
        {
			font = g2.getFont();
            font = new Font(font.getName(), Font.PLAIN, fontSize);          
        }   

        g2.setFont(font);            
            
        Dimension windowSize = cmp.getSize();            
        // Moves the origin to the component's centre and turns the axes by -0.78 radians, so the
        // text runs diagonally through the middle.
        AffineTransform flr = AffineTransform.getTranslateInstance( windowSize.getWidth()/2, windowSize.getHeight()/2);
        
        flr.rotate(-0.78);

        LineMetrics lineHeight = font.getLineMetrics( msg, g2.getFontRenderContext() );
        Rectangle2D rectBox = font.getStringBounds( msg, g2.getFontRenderContext() );

        g2.transform(flr);
        // Draws at 8 percent opacity over what is already painted. The font, transform and
        // composite stay set on g after return, so later painting through the same Graphics is
        // affected unless the caller passes a copy.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .08f));                        
        
        // An x of minus half the text width centres it on the origin, and y moves the baseline
        // down by 0.3 of ascent plus leading. Example: a 400-pixel-wide string starts at x -200.
        g2.drawString(msg, (float)(-rectBox.getWidth()/2), (float)(0.3*(lineHeight.getHeight() - lineHeight.getDescent()) ) );
    }

    /**
     * Sorts the DefaultListModel's contents with ArraySorter and rebuilds the model. Removing all
     * elements clears the list's selection, so selected values are saved first. When
     * keepExistingSelectedItems is set they are selected again at their new positions (first
     * occurrence) and scrolled into view.
     */
    public static void sortList(JList list, boolean keepExistingSelectedItems, boolean sortAscending)
    {
    	if (list == null) return;
    	DefaultListModel listModel = (DefaultListModel)list.getModel();
    	Object[] selectedValues = list.getSelectedValuesList().toArray();
    	Set<Object> selectedItems = new HashSet<Object>();
    	if (keepExistingSelectedItems && selectedValues != null)
    	{
    		for (Object value : selectedValues) 
    		{	
    			selectedItems.add(value);
    		}
    	}
		Object[] arrayOfValues = listModel.toArray();
		ArraySorter.sort(arrayOfValues, sortAscending);
    	listModel.removeAllElements();
		for (Object value : arrayOfValues) 
		{	
			listModel.addElement(value);
		}
    	
		Object[] selObjArray = selectedItems.toArray();
		int listCnt = listModel.getSize();
    	for (Object obj : selObjArray)
    	{
			int index = listModel.indexOf(obj);
			if (index >= 0 && index < listCnt)
			{
		        list.addSelectionInterval(index, index);
		    	list.scrollRectToVisible(list.getCellBounds(index, index));
			}    		
    	}
	}
    
	/**
	 * Create an object by given class name and parameter object.
	 * 
	 * @param className The class name
	 * @param parameters The parameters belonging to the class's constructor
	 * @return Object
	 * @throws Exception
	 */
    public static Object createObject(final String className, final Object[] parameters) throws Exception
    {
    	Class[] parameterTypes = new Class[0];
    	if (parameters != null)
    	{
    		parameterTypes = new Class[parameters.length];
    		for (int i = 0; i < parameters.length; i++) 
    		{
				// Types come from the arguments' runtime classes, and getConstructor needs an
				// exact match, so an Integer argument does not find a constructor declared with
				// int or with a supertype. Every argument must be non-null.
				parameterTypes[i] = parameters[i].getClass();
			}
    	}
    	
    	return createObject(className, parameterTypes, parameters);
    }
    
	/**
	 * Create an object by given class name, parameter types, and parameters.
	 * 
	 * @param className The class name
	 * @param parameterTypes The parameter types
	 * @param parameters The parameters belonging to the class's constructor
	 * @return Object
	 * @throws Exception
	 */
    public static Object createObject(final String className, Class[] parameterTypes, final Object[] parameters) throws Exception
    {
    	if (className == null || className.trim().length() == 0)
    	{
    		throw new Exception("No class name is defined");
    	}
    	
        Object obj = null;
        
        Class cls = Class.forName(className.trim());
        if (parameterTypes == null) parameterTypes = new Class[0];
        
    	// Only public constructors are found, and lookup and construction exceptions reach the
    	// caller.
    	Constructor constructor = cls.getConstructor(parameterTypes);
		obj = constructor.newInstance(parameters);

		return obj;
    }

	/**
	 * Invoke the method which has no parameter type defined.
	 * 
	 * @param obj The instance
	 * @param methodName The method name
	 * @param params The parameters belonging to the method
	 * @return value Object
	 * @throws Exception
	 */
    public static Object invokeMethod(final Object obj, final String methodName, final Object[] params) throws Exception
    {
    	// Set parameter types from list of parameters
    	Class[] parameterTypes = new Class[0];
    	if (params != null && params.length >= 1)
    	{
        	parameterTypes = new Class[params.length];
        	for (int i=0; i < params.length; i++)
        	{
        		// A null argument is typed as Object, which matches only a method declaring Object
        		// in that place; the lookup is exact, as in createObject.
        		parameterTypes[i] = (params[i] == null) ? Object.class : params[i].getClass();
        	}
    	}
    	
    	return invokeMethod(obj, methodName, parameterTypes, params);
    }

	/**
	 * Invoke the method which has no parameter type defined.
	 * 
	 * @param obj The instance
	 * @param methodName The method name
	 * @param params The parameters belonging to the method
	 * @return value Object
	 */
    public static Object invokeMethodIfExist(final Object obj, final String methodName, final Object[] params)
    {
    	try 
    	{
    		return invokeMethod(obj, methodName, params);
		} 
    	catch (Exception e) 
		{
    		Logger.getLogger(Utilities.class).error(e.getLocalizedMessage(),e);
		}
		return null;
    }
    
	/**
	 * Invoke the method which does have parameter types defined.
	 * 
	 * @param obj The instance
	 * @param methodName The method name
	 * @param parameterTypes The class parameter types defined
	 * @param params The parameters belonging to the method
	 * @return Object
	 * @throws Exception
	 */
    public static Object invokeMethod(final Object obj, final String methodName, Class[] parameterTypes, final Object[] params) throws Exception
    {
    	Class objCls = null;
    	String theMethodName = (methodName == null) ? "" : methodName.trim();
    	if (obj != null && !theMethodName.trim().isEmpty())
    	{
    		Object objName = obj;
    		// A string with a dot after its first character is taken as a class name, and the
    		// method is looked up on that class. Method.invoke ignores its target for static
    		// methods, so this calls static methods by class name. Other strings are treated as
    		// ordinary String instances.
    		if (objName instanceof String && ((String)objName).indexOf(".") > 0)
			{
				objCls = Class.forName((String)objName);
			}
			else 
			{
				objCls = obj.getClass();
			}
			// getMethod finds public methods, inherited ones included, and throws
			// NoSuchMethodException when none matches.
			Method method = objCls.getMethod(theMethodName, (parameterTypes == null) ? new Class[0] : parameterTypes);
			if (method != null)
			{
				return method.invoke(obj, (params == null) ? new Object[0] : params);
			} 
			else
			{
				throw new Exception("Method \"" + theMethodName + "\" does not exits in class " + objCls.getName() + ".");
			}
    	} 
    	else 
    	{
    		throw new NullPointerException("Instance or method name is null");
    	}
    }

	/**
	 * Invoke the method on an object created from the given class name and constructor parameters.
	 * 
	 * @param creation The class name
	 * @param parameters The parameters belonging to the class's constructor
	 * @param methodName The method name
	 * @param params The parameters belonging to the method
	 * @return Object
	 * @throws Exception
	 */
    public static Object invokeMethod(String creation, Object[] parameters, String methodName, Object[] params) throws Exception
    {
		// Builds the instance with createObject, then calls the method on it with types taken from
		// params.
		Object object = createObject(creation, parameters);
		return invokeMethod(object, methodName, params);
    }

	/**
	 * Invoke the defined private method in the given instance.
	 * 
	 * @param instance The instance
	 * @param theMethodName The method name
	 * @param parameterTypes The class parameter types defined
	 * @param params The parameters belonging to the method
	 * @return Object
	 */
	public static Object invokePrivateMethod(final Object instance, 
											 final String theMethodName, 
											 final Class[] parameterTypes, 
											 final Object[] params)
	{
    	String name = (theMethodName == null) ? "" : theMethodName.trim();
    	if (instance != null && !name.trim().isEmpty())
    	{
    		Class[] theParaTypes = (parameterTypes == null) ? new Class[0] : parameterTypes;
    		Class cls = instance.getClass();
    		while (cls != null)
    		{
    			// Each class's declared methods are searched from the runtime class up, so private
    			// and protected ones are found, the most derived first.
    			Method [] methods = cls.getDeclaredMethods();
    			for (Method method : methods)
    			{
    				String mName = method.getName();
    				if (mName.equals(name))
    				{
    					Class[] types = method.getParameterTypes();
    					// Parameter types are not null.
    					if (theParaTypes.length == types.length)
    					{
    						boolean isSame = true;
    						// Compare the type of the method against the list of parameter types.
    						for (int j = 0; j < theParaTypes.length; j++)
							{
								// A requested type also matches when its lower-cased canonical
								// name contains the declared one, which lets wrapper types stand
								// for primitives: Integer gives "java.lang.integer", which
								// contains "int". Declared types with capitals in their names
								// match only exactly.
								if (!types[j].equals(theParaTypes[j]))
								{
		    						String theType = theParaTypes[j].getCanonicalName().toLowerCase();
		    						if (theType.contains(types[j].getCanonicalName()))
									{
		    							continue;
									}
			    					isSame = false;
			    					break;
								}
							}
    						
    						if (isSame)
    						{
        						boolean bAccessible = method.isAccessible(); 
        						if (!bAccessible)
        						{
        							method.setAccessible(true);
        						}
        						
        						try
								{
									// A method that throws is logged, and the search goes on to
									// other overloads and superclasses. When the search ends
									// without a return, "not found" is logged and null returned.
									return method.invoke(instance, (theParaTypes.length == 0) ? new Object[0] : params);
								} 
        						catch (IllegalAccessException e) 
								{
        							Logger.getLogger(Utilities.class).error(e.getMessage(), e);
								}
								catch (InvocationTargetException e) 
								{
        							Logger.getLogger(Utilities.class).error(e.getMessage(), e);
								}
        						finally 
        						{
        							if (!bAccessible)
									{
        								method.setAccessible(false);
									}
								}
    						}
    					}
    				}
    			}
    			cls = cls.getSuperclass();
    		}
    		Logger.getLogger(Utilities.class).error("Method '" + name +"' not found");
    		return null;
    	} 
    	else 
    	{
    		throw new NullPointerException("Instance or method name is null");
    	}
	}

	/**
	 * Verify if the given class has been loaded already.
	 * 
	 * @param className The name of the class to be checked
	 * @return Boolean
	 */
    public static boolean isClassLoaded(String className)
    {
    	try 
    	{
			Class.forName(className);
			return true;
		} 
    	catch (Exception e) 
		{
		}
    	return false;
    }

	/**
	 * Get the string from the given input stream.
	 * 
	 * @param in The input stream
	 * @return Input string
	 * @throws IOException
	 */
    public static String getInputStreamString(final InputStream in) throws IOException
    {
		BufferedInputStream buffer = new BufferedInputStream(in);
		StringBuilder strBuffer = new StringBuilder();
		int ch = 0;
		while ((ch = buffer.read()) != -1)
		{
			strBuffer.append((char)ch);
		}
    	return strBuffer.toString();
    }

	/**
	 * A compact way to compare two objects regardless arrays.
	 * 
	 * @param obj1 First input object
	 * @param obj2 Second input object
	 * @return Boolean
	 */
	public static boolean equals(final Object obj1, final Object obj2)
	{
		if (obj1 == null)
		{
			return obj2 == null;
		}
		return obj1.equals(obj2);
	}
	
	/**
	 * A comprehensive way to compare if two objects are same.
	 * 
	 * @param a The first object
	 * @param b The second object
	 */
	public static boolean isEqual(final Object a, final Object b)
	{
    	boolean isSame = false;
    	if (a instanceof Object[])
		{
    		if (b instanceof Object[])
			{
    			isSame = Arrays.equals((Object[])a, (Object[])b);
			}
		}
    	else if (a instanceof Collection<?>)
		{
    		if (b instanceof Collection<?>)
			{
        		Collection<?> aList = (Collection<?>)a;
        		Collection<?> bList = (Collection<?>)b;
            	if (aList.size() == bList.size())
            	{
            		isSame = isEqual(aList.toArray(), bList.toArray());
            	}
			}
		}
    	else if (a instanceof boolean[])
		{
    		if (b instanceof boolean[])
			{
    			isSame = Arrays.equals((boolean[])a, (boolean[])b);
			}
		}
    	else if (a instanceof byte[])
		{
    		if (b instanceof byte[])
			{
    			isSame = Arrays.equals((byte[])a, (byte[])b);
			}
		}
    	else if (a instanceof char[])
		{
    		if (b instanceof char[])
			{
    			isSame = Arrays.equals((char[])a, (char[])b);
			}
		}
    	else if (a instanceof double[])
		{
    		if (b instanceof double[])
			{
    			isSame = Arrays.equals((double[])a, (double[])b);
			}
		}
    	else if (a instanceof float[])
		{
    		if (b instanceof float[])
			{
    			isSame = Arrays.equals((float[])a, (float[])b);
			}
		}
    	else if (a instanceof int[])
		{
    		if (b instanceof int[])
			{
    			isSame = Arrays.equals((int[])a, (int[])b);
			}
		}
    	else if (a instanceof long[])
		{
    		if (b instanceof long[])
			{
    			isSame = Arrays.equals((long[])a, (long[])b);
			}
		}
    	else if (a instanceof short[])
		{
    		if (b instanceof short[])
			{
    			isSame = Arrays.equals((short[])a, (short[])b);
			}
		}
    	else if (b instanceof Object[])
		{
    		isSame = false;
		}
    	else if (a == null && b == null)
		{
			isSame = true;
		}
		else if (a == null || b == null)
		{
			isSame = false;
		}
		else
		{
			isSame = a.equals(b);
		}
    	
    	return isSame;
	}
	
	/**
	 * A comprehensive way to compare if two arrays or collections or objects contain the same elements.
	 * 
	 * @param a The first object
	 * @param b The second object
	 */
	public static boolean isSame(Object a, Object b)
	{
    	boolean isSame = false;
    	if (a instanceof Collection<?>)
		{
    		a = ((Collection<?>)a).toArray();
		}
    	if (b instanceof Collection<?>)
		{
    		b = ((Collection<?>)b).toArray();
		}
    	if (a instanceof Object[] && b instanceof Object[])
    	{
    		List<Object> aList = Utilities.convertArrayToVector((Object[])a);
    		isSame = true;
    		for (int i = ((Object[])b).length-1; isSame && i >= 0; i--)
    		{
    			isSame = aList.remove(((Object[])b)[i]);
    		}
    		isSame = isSame && aList.isEmpty();
    	}
    	else
    	{
    		isSame = isEqual(a, b);
    	}
    	return isSame;
	}

    /**
     * Check whether the two IViewReferences point to the same data set.
     * Both view references cannot be null.
     * @param a first view reference
     * @param b second view reference
     * @return true if ids and secondary ids are equal
     */
    public static boolean isSameViewReference(final IViewReference a, final IViewReference b)
    {
    	// Assert.isNotNull throws an assertion failure for a null reference rather than returning
    	// false.
    	Assert.isNotNull(a, "Missing IViewReference A");
    	Assert.isNotNull(b, "Missing IViewReference B");
        // Two null secondary ids count as equal.
        return isEqual(a.getId(), b.getId()) && 
               isEqual(a.getSecondaryId(), b.getSecondaryId());
    }

    /*
     * Check whether parameter is contained by the given array.
     */
    public static boolean contains(final Object obj, final Object[] arrayOfObj)
    {
    	// Equality-based lookup; a null obj gives false even when the array holds a null.
    	if (obj == null || arrayOfObj == null)
    	{
    		return false;
    	}
    	List<Object> collection = Arrays.asList(arrayOfObj);
    	return collection.contains(obj);
    }
    
    /**
     * Writes contents.toString() to a file and returns that file, or null when contents is null or
     * the dialog is cancelled. A File, or any other object's string form, names the target;
     * without one, the shared save dialog asks the user. FileWriter overwrites the file in the
     * platform default encoding. A write failure is posted through MessageBox, and the chosen path
     * is still returned.
     */
    public static File saveStringToFile(Frame parentFrame, Object contents, Object initialSelPath)
    {
        File filePath = null;
        if(contents != null)
        {
            if(initialSelPath instanceof File)
            {
                filePath = (File)initialSelPath;
            } else
            if(initialSelPath != null && initialSelPath.toString() != null)
            {
                filePath = new File(initialSelPath.toString());
            } else
            {
            	// create a file dialog
                if (fileChooser == null)
                {
                     fileChooser = new JFileChooser();
                }
                int value = fileChooser.showSaveDialog(parentFrame);
                if (value == JFileChooser.APPROVE_OPTION) 
                {
                	filePath = fileChooser.getSelectedFile().getAbsoluteFile();
                }
            }
        }

        if ((contents != null) && (filePath != null))
        {
            FileWriter fw = null;
            try 
            {
                fw = new FileWriter(filePath);
                fw.write(contents.toString());
                fw.flush();
                // The close in finally covers a failure before this line; closing a writer a
                // second time has no effect.
                fw.close();
            }
            catch (Exception ex) 
			{
				MessageBox.post(ex);
			}
			finally 
            {
				try 
    			{
		            if (fw != null)
		            {
			            fw.close();
		            }
    			} 
    			catch (IOException e) 
    			{
		            Logger.getLogger(Utilities.class).error(e.getLocalizedMessage(),e);
    			}
            }
        }
        return filePath;
    }

    /**
     * Opens the cookie for parameter, reads one string and closes it; any exception is ignored and
     * gives null. The other cookie helpers below follow the same open, act, close pattern.
     */
    public static String getCookie(String parameter, String key, boolean encrypt)
    {
    	String theValue = null;
    	try
    	{
    		Cookie theCookie =  Cookie.getCookie(parameter, encrypt);
    		theValue = theCookie.getString(key);
    		theCookie.close();
    	}
    	catch (Exception ex)
    	{}
    	return theValue;
    }
    
    public static String[] getCookieArray(String parameter, String key, boolean encrypt)
    {
    	String[] theValue = null;
    	try
    	{
    		Cookie theCookie =  Cookie.getCookie(parameter, encrypt);
    		theValue = theCookie.getStringArray(key);
    		theCookie.close();
    	}
    	catch (Exception ex)
    	{}
    	return theValue;
    }

    public static void setCookie(String parameter, boolean encrypt, String key, String value)
    {
    	try 
    	{
    		Cookie theCookie =  Cookie.getCookie(parameter, encrypt); 
			theCookie.setString(key, value);
			theCookie.close();
		} 
    	catch (Exception e) 
		{}
    }
	
    public static void removeKeyFromCookie(String parameter, boolean encrypt, String key)
    {
    	try 
    	{
    		Cookie theCookie =  Cookie.getCookie(parameter, encrypt); 
			theCookie.removeKey(key);
			theCookie.close();
		} 
    	catch (Exception e) 
		{}
    }
    
    public static void removeKeysFromCookie(String parameter, boolean encrypt, String[] keys)
    {
    	try 
    	{
    		// An empty key list returns before the cookie is opened.
    		if (keys == null || keys.length <= 0)
    		{
    			return;
    		}
    		Cookie theCookie =  Cookie.getCookie(parameter, encrypt); 
    		for (String key : keys)
    		{
    			theCookie.removeKey(key);    			
    		}
			theCookie.close();
		} 
    	catch (Exception e) 
		{}
    }

    /**
     * Reverse lookup: returns the first key, in the map's iteration order, whose value equals
     * value. Entries with a null key or value are skipped, and a null value or map gives null.
     */
    public static Object getValueKey(Map<Object, Object> map, Object value)
    {
    	if (value == null || map == null)
    	{
    		return null;
    	}
    	for (Map.Entry<Object, Object> entry : map.entrySet())
    	{
    		Object key  = entry.getKey();
    		if (key == null)
    			continue;
    		Object val  = entry.getValue();
    		if (val == null)
    			continue;
    		if (val.equals(value))
    			return key;
    	}
    	return null;
    }
    
    /**
     * Like getValueKey, but collects every matching key; no match gives null rather than an empty
     * array.
     */
    public static Object[] getValueKeys(Map<Object, Object> map, Object value)
    {
    	List<Object> valList = null;
    	if (value == null || map == null)
    	{
    		return null;
    	}
    	valList = new ArrayList<Object>(); 
    	for (java.util.Map.Entry<Object, Object> entry : map.entrySet())
    	{
    		Object key  = entry.getKey();
    		if (key == null)
    			continue;
    		Object val  = entry.getValue();
    		if (val == null)
    			continue;
    		if (val.equals(value))
    		{
    			valList.add(key);
    		}
    	}
    	return (valList == null || valList.isEmpty()) ? null : valList.toArray();
    }
    
    /**
     * Presents any non-null value as an Object[]. An Object[] is returned as the same instance, a
     * primitive array is boxed element by element through Array.get, and anything else is wrapped
     * in a one-element array.
     */
    public static Object[] getArray(Object a)
    {
    	Object[] array = null;
    	if (a instanceof Object[])
    	{
    		array = (Object[])a;
    	}
    	else if (a.getClass().isArray())
    	{
    		int length = Array.getLength(a);
    		array = new Object[length];
    		for (int i=0; i < length; i++)
        	{
    			array[i] = Array.get(a, i);
        	}
    		
    	}
    	else
    	{
    		array = new Object[1];
    		array[0] = a;
    	}
    	return array;
    }
    
    /**
     * Concatenates a then b; when either is null the other is returned as the same instance.
     */
    public static int[] combineArray(int[] a, int[] b)
	{
    	if (a == null || b == null)
    	{
    		return (a == null) ? b : a;
    	}
    	int[] result = new int[a.length + b.length]; 
        System.arraycopy(a, 0, result, 0, a.length); 
        System.arraycopy(b, 0, result, a.length, b.length); 
    	return result;
	}
    
    /**
     * Appends b, a single value or an Object[] whose elements go in order, to a. The result's
     * element type is the component or class type both share, otherwise Object. Example: String[]
     * {"aa", "bb", "cc"} plus a String gives a String[] of four, and plus an Integer an Object[]
     * of four. With one side null, an Object[] comes back unchanged and anything else in a
     * one-element array of its type.
     */
    public static Object[] combineArray(Object[] a, Object b)
	{
    	if (a == null || b == null)
    	{
    		Object o = (a == null) ? b : a;
    		if (o == null)
    		{
    			return null;
    		}
    		if (o instanceof Object[])
    		{
    			return (Object[])o;
    		}
    		else
    		{
    			Class clazz = o.getClass();
    			if (clazz.isArray())
				{
					clazz = clazz.getComponentType();
				}
    			Object[] result = (Object[]) Array.newInstance(clazz, 1);
    			result[0] = o;
    			return result;
    		}
    	}
    	
    	Class aClazz = a.getClass();
    	Class bClazz = b.getClass();
    	if (aClazz.isArray())
    	{
    		aClazz = aClazz.getComponentType();
    	}
    	if (bClazz.isArray())
    	{
    		bClazz = bClazz.getComponentType();
    	}
		Class clazz = (aClazz.equals(bClazz)) ? aClazz : null;    	
    	Object[] result = null; 
    	int bClazzLen = ((b instanceof Object[]) ? (((Object[])b).length) : 1);
    	int totalLen = a.length + bClazzLen;
    	if (clazz != null)
    	{
    		result = (Object[]) Array.newInstance(clazz, totalLen);
    	}
    	else
    	{
    		result = new Object[totalLen];    		
    	}
        System.arraycopy(a, 0, result, 0, a.length); 
        if (!(b instanceof Object[]))
        {
        	result[totalLen - 1] = b; 
        }
        else if (b instanceof Object[])
        {
	        System.arraycopy(b, 0, result, a.length, bClazzLen); 
        }
    	return result;
	}
    
    /**
     * Removes from aObj every element equal to one in bObj, where each side may be a collection,
     * an array or a single value. A collection aObj is changed in place and returned. An array
     * aObj yields a new array of the same element type, or null when nothing remains. A single
     * value comes back unless removed. Example: String[] {a, b, c} minus {b} gives String[] {a,
     * c}.
     */
    public static Object minusArrayOrCollection(Object aObj, Object bObj)
	{
    	if (aObj == null || bObj == null)
    	{
    		return aObj;
    	}

    	Collection<Object> aList = null;
    	if (aObj instanceof Collection<?>)
		{
    		aList = (Collection<Object>)aObj;
		}
    	else if (aObj instanceof Object[])
		{
    		aList = new ArrayList<Object>();
    		Utilities.addElements(aList, (Object[])aObj);
		}    	
    	else
    	{
    		aList = new ArrayList<Object>();
    		aList.add(aObj);
    	}

    	Collection<Object> bList = null;
    	if (bObj instanceof Collection<?>)
		{
    		bList = (Collection<Object>)bObj;
		}
    	else if (bObj instanceof Object[])
		{
    		bList = new ArrayList<Object>();
    		Utilities.addElements(bList, (Object[])bObj);
		}    	
    	else
    	{
    		bList = new ArrayList<Object>();
    		bList.add(bObj);
    	}

    	if (bList.isEmpty())
    		return aObj;
    	
    	// removeAll drops every copy of each element found in bList, not only one.
    	aList.removeAll(bList);
    	if (aObj instanceof Collection<?>)
		{
			return aList;
		}
    	else if (aObj instanceof Object[])
		{
    		int n = aList.size();
    		if (n == 0)
    			return null;
			return aList.toArray((Object[])Array.newInstance(aObj.getClass().getComponentType(), n));
		}    	
    	else if (aList.size() == 1)
    	{
    		// It is either empty or one item
    		return aObj;
    	}
    	return null;
	}
    
 
    /**
     * Null-aware search in which a null obj matches the first null element; containers other than
     * arrays and collections give -1.
     */
    public static int getIndex(Object container, Object obj)
	{
    	int index = -1;
    	Object[] objArray = null;
    	if (container instanceof Object[])
    	{
    		objArray = (Object[])container;
    	}
    	else if (container instanceof Collection<?>)
    	{
    		objArray = ((Collection<?>)container).toArray();
    	}
    	if (objArray != null)
    	{
        	for (int i=0; index == -1 && i < objArray.length; i++)
        	{
        		Object aObj = objArray[i];
        		if (aObj == null && obj == null)
        		{
        			index = i;
        		}
        		else if (aObj != null && obj != null && aObj.equals(obj))
    	    	{
        			index = i;
    	    	}
        	}
    	}
    	return index;
	}

    /**
     * Keeps, in order, the elements for which condition.checkCondition returns true, in an array
     * of the input's element type; no match gives null.
     */
    public static Object[] findByCondition(final Object[] arrayOfObj, final InterfaceCondition condition)
    {
    	if (arrayOfObj == null || condition == null)
    	{
    		return null;
    	}
    	List<Object> valList = new ArrayList<Object>();
    	for (int i = 0, n = arrayOfObj.length; i < n; i++)
    	{
    		Object aObj = arrayOfObj[i];
			boolean isSucc = condition.checkCondition(aObj);
			if (isSucc)
			{
				valList.add(aObj);
			}
    	}
    	if (valList.isEmpty())
    	{
    		return null;
    	}
    	return valList.toArray((Object[]) Array.newInstance(arrayOfObj.getClass().getComponentType(), valList.size()));
    }

    /**
     * Small demonstration: a String[] is compared with an int[] through isEqual, which logs "Equal
     * ? false" because an Object[] never equals a primitive array there.
     */
    public static void main(String[] args)
	{
		String[] a = new String[] {"aa", "bb", "cc"};
		String[] b = (String[]) Utilities.combineArray(a, "aaaaaaaa");
		int[] aa = new int[] {1,2,3};
		int[] bb = new int[] {4,5,67,8,9};
		int[] c = Utilities.combineArray(aa, bb);
		Logger.getLogger(Utilities.class).info("Equal ? " + Utilities.isEqual(b, c));
	}

    /**
     * Sets all components in the input array so they have the same size.
     */
    public static void makeSameSize(JComponent[] components)
    {
    	if (components == null || 1 >= components.length) return;
    	
    	Dimension maxSize = new Dimension(components[0].getPreferredSize());
    	int compCnt = components.length;
		int x = maxSize.width;
		int y = maxSize.height;
    	for (int i = 1; i < compCnt; i++)
    	{
    		y = Math.max(y, components[i].getPreferredSize().height);
    		x = Math.max(x, components[i].getPreferredSize().width);
    	}
    	maxSize.width = x;
    	maxSize.height = y;

    	for (int i = 0; i < compCnt; i++)
    	{
    		components[i].setPreferredSize(maxSize);
    	}
    }
    
    /**
     * Sets the state recursively. Split panes, scroll panes, tabbed panes and scroll bars keep
     * their own state, but their children are still changed.
     */
    public static void setEnabled(Component component, boolean enabled)
    {
		if (!(component instanceof JSplitPane) && 
			!(component instanceof JScrollPane) && 
			!(component instanceof JTabbedPane) && 
			!(component instanceof JScrollBar))
		{
			component.setEnabled(enabled);
		}
    	if (component instanceof Container)
    	{
    		Component[] components = ((Container)component).getComponents();
    		if (components != null)
    		{
    			for (Component comp : components)
    			{
    				setEnabled(comp, enabled);
    			}
    		}
    	}
    }
    
    /**
     * Converts obj to cls. It comes back unchanged when cls is Object or exactly obj's class;
     * otherwise obj's toString is parsed for String, Integer, Short, Double, Boolean, Character
     * (first char) and Date (default DateFormat date instance). Other target types give null, and
     * parse failures throw. Example: "42" with int.class gives Integer 42.
     */
    public static Object parseObject(Object obj, Class cls) throws Exception
    {
    	Object theObj = null;
    	if (obj == null || cls == null)
		{
			return theObj;
		}
    	if (cls.equals(Object.class) || obj.getClass().equals(cls))
    	{
    		theObj = obj;
    		return theObj;
    	}
		String str = obj.toString();		
		if (str == null)
		{
			return theObj;
		}
    
    	if (cls.equals(String.class))
		{
			theObj = (Object)str;
		}
		else if (cls.equals(Integer.class) || cls.equals(Integer.TYPE))
		{
			theObj = (Object)Integer.valueOf(str);
		}
		else if (cls.equals(Short.class) || cls.equals(Short.TYPE))
		{
			theObj = (Object)Short.valueOf(str);
		}
		else if (cls.equals(Double.class) || cls.equals(Double.TYPE))
		{
			theObj = (Object)Double.valueOf(str);
		}
		else if (cls.equals(Boolean.class) || cls.equals(Boolean.TYPE))
		{
			// The whole OR chain is the ternary's condition, since ?: binds looser than ||:
			// "true", "yes", "1", "t" and "y" in any case give TRUE, and everything else FALSE.
			theObj = (Object)(Boolean.valueOf(str) ||
					str.equalsIgnoreCase("yes") || 
					str.equalsIgnoreCase("1") ||
					str.equalsIgnoreCase("t") ||
					str.equalsIgnoreCase("y") ? Boolean.TRUE : Boolean.FALSE);	
		}
		else if (cls.equals(Character.class) || cls.equals(Character.TYPE))
		{
			theObj = (Object)(str.charAt(0));
		}
		else if (cls.equals(Date.class))
		{
			theObj = (Object)(DateFormat.getDateInstance().parse(str));
		}
		return theObj;
    }

    /**
     * Tests the instance's class chain, Object excluded, against className: a full-name match, or,
     * when className has no dot, any class name ending with it, so "Panel" also matches a class
     * named MyPanel. If nothing matches, any className ending in "Object" counts as a match. A
     * null instance always gives true, and a null className false.
     */
    public static boolean isClass(final Object instance, final String className)
    {
    	boolean isSame = (instance == null);
    	if (isSame)
		{
			return isSame;
		}
    	if (className == null)
    	{
    		return false;
    	}
    	Class clazz = instance.getClass();
		while (!isSame && clazz != null && !clazz.getName().equals(Object.class.getName()))
		{
			String name = clazz.getName();
			isSame = name.equals(className) || 
					 (className.indexOf('.') < 0 && name.endsWith(className));
			if (!isSame)
			{
				clazz = clazz.getSuperclass();				
			}
		}
		if (!isSame)
		{
			isSame = className.endsWith(Object.class.getSimpleName());
		}
		return isSame;
    }

    /**
     * Returns the first frame, in Frame.getFrames order, that implements IFrameProvider, or null.
     */
    public static Frame getIFrameProvider()
    {
		Frame frame=null;
		Frame frameWins[] =Frame.getFrames();
		for (Frame frameWin : frameWins)
		{
			if(frameWin instanceof IFrameProvider)
			{
				frame = frameWin;
				break;				
			}
		}
		return frame;
    }

    /**
     * Unlike setEnabled(Component), it changes every descendant, containers included, with
     * children changed before their container; the container passed in is not changed itself.
     */
    public static void changeStateOfAllComponents(Container container, boolean enabled)
    {
    	Component[] components = container.getComponents();
    	for (Component comp : components)
    	{
    		if (comp instanceof Container)
    		{
    			changeStateOfAllComponents((Container)comp, enabled);
    		}
    		comp.setEnabled(enabled);
    	}
    }

    /**
     * Turns each case-insensitive "http" run, up to the next space, into an anchor whose href and
     * text are the link. One trailing character that is not an ASCII letter or digit is left out
     * of the link. Unless isCNFLabel is set, ampersands outside the href, in the surrounding text
     * and in the shown link text, are doubled. The original instance comes back when nothing
     * changed.
     */
    public static String renderLinksInLabel(String labelText,final boolean isCNFLabel)
    {
    	if(labelText == null || labelText.length() == 0) return labelText;
    	
    	String httpLabel = labelText;
    	String validCharString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    	int startIndx;
    	int strLen = 0;
    	int tagIndx = 0;
    	while( tagIndx < httpLabel.length() )
    	{
    		strLen = indexOfIgnoreCase(httpLabel, "http", tagIndx);
    		if( strLen >= 0 )
    		{
    			int endLink = httpLabel.indexOf(" ", strLen);
    			if (endLink < 0) 
    			{
    				endLink = httpLabel.length();
    			}
    			String linkName = httpLabel.substring(strLen, endLink);
    			// The text before the first link is handled only here; text between later links is
    			// doubled as the after-text of the link before it.
    			if (tagIndx == 0 && !isCNFLabel)
    			{
    				String rwBfrText = httpLabel.substring(0, strLen);
    				String rwBfrTextTmp = rwBfrText.replace("&", "&&");
    				String rwAftText = httpLabel.substring(endLink);
    				httpLabel = rwBfrTextTmp + linkName + rwAftText;
    				// Positions are moved by the characters the doubling added, so they still
    				// point at the link.
    				strLen = rwBfrTextTmp.length();
    				endLink = endLink + rwBfrTextTmp.length() - rwBfrText.length();
    			}
    			int indexToCheck = linkName.length() - 1;
    			if (!validCharString.contains(linkName.substring(indexToCheck)))
    			{
            		linkName = linkName.substring(0, linkName.length() - 1);
            		--endLink;
    			}
    			if (!isCNFLabel)
    			{
	        		String linkNameToUse = linkName.replace("&", "&&");
	            	String httpBfrText = httpLabel.substring(0, strLen);
	    			String httpAftText = httpLabel.substring(endLink);
	    			httpLabel = httpBfrText + 
	    				"<A HREF=\"" + linkName + "\">" + linkNameToUse + "</A>";
					// 15 is the total length of the literal markup added around the link, so the
					// next search starts past the href and past the start of the shown copy, and
					// the same link is not found again.
					startIndx = endLink + 15;
					
					// Only the text up to the next link gets its ampersands doubled here; the rest
					// is handled when that link is processed.
					int httpIndx = indexOfIgnoreCase(httpAftText, "http", 0);
					if (httpIndx == -1)
					{
						httpAftText = httpAftText.replace("&", "&&");
						httpLabel = httpLabel + httpAftText;
					}
					else
					{
		    			String tmpText = httpAftText.substring(0, httpIndx);
			    		tmpText = tmpText.replace("&", "&&");
		            	httpLabel = httpLabel + tmpText + httpAftText.substring(httpIndx);
					}
    			}
    			else
    			{
	            	String httpBfrText = httpLabel.substring(0, strLen);
	    			String httpAftText = httpLabel.substring(endLink);
	    			httpLabel = httpBfrText + 
	    				"<A HREF=\"" + linkName + "\">" + linkName + "</A>" + httpAftText;
					startIndx = endLink + 15;					
    			}
    		}
    		else
    			startIndx = httpLabel.length();
    		
    		tagIndx = startIndx;
    	}

    	if (httpLabel.equals(labelText))
			return labelText;
		
    	return httpLabel;
    }

	/**
	 * Render the HTTP:// web links in the text, if any.
	 * @param text
	 * @param textPane
	 * @param styledTextControl
	 */
    public static void renderLinksInTextWidget(				 final String 				  text, 
    											iTextPane 			  textPane,
    											StyledTextControl styledTextControl)
    {
		if (text == null || text.length() == 0)
		{
			return;
		}
		
		int startIndex = indexOfIgnoreCase(text, "http", 0);
		if (startIndex < 0)
		{
			return;
		}
		if (textPane == null && styledTextControl == null)
		{
			return;
		}

		// text pane document
		StyledDocument doc = null;
		// The pane is cleared and rebuilt from text, so document offsets equal offsets in text;
		// plain stretches go in unstyled and links with the pane's underline style. The styled
		// text control path only applies link styles to ranges and leaves its text as it is.
		if (textPane != null)
		{
			textPane.setText("");
			doc = textPane.getStyledDocument();
		}			
		
		String validCharString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int tagIndx = 0;
		String httpLabel = text;
		while(tagIndx < httpLabel.length())
		{
			startIndex = indexOfIgnoreCase(httpLabel, "http", tagIndx);
			if (startIndex >= 0)
			{
				int endIndex = httpLabel.indexOf(" ", startIndex);
				if (endIndex < 0)
				{
					endIndex = httpLabel.length();
				}
				// the link string
				String linkName = httpLabel.substring(startIndex, endIndex);
				// in case link string ends with a \n and it is not the whole text
		        String tmpChars = linkName.substring(linkName.length() - 1);
				int	indexToCheck = 1;
				// When the candidate ends with a newline that is not the end of the text, the last
				// two characters are tested together and cut together.
				if (tmpChars.equals("\n") && endIndex != httpLabel.length())
				{
	                tmpChars = linkName.substring(linkName.length() - 2);
	                indexToCheck = 2;
				}
				if (!validCharString.contains(tmpChars))
				{
	        		linkName = linkName.substring(0, linkName.length() - indexToCheck);
	        		// Trimmed characters rejoin the following plain stretch, since tagIndx resumes
	        		// at endIndex.
	        		endIndex -= indexToCheck;
				}
				if (doc != null)
				{
					// update the text pane
					try 
					{
						doc.insertString (tagIndx, httpLabel.substring(tagIndx, startIndex), null);
						// hot link styled text
						doc.insertString (startIndex, linkName, textPane.getUnderlineStyle(linkName));
					}
					catch (BadLocationException e) {}
				}
				else if(styledTextControl != null)
				{
					// update the styled text widget
					styledTextControl.applyLinkStyle(startIndex, endIndex-startIndex, linkName);
				}
				tagIndx = endIndex;
    		}
    		else
    		{
				if (doc != null)
				{
					// update the text pane
					try 
					{
						doc.insertString (tagIndx, httpLabel.substring(tagIndx), null);
					}
					catch (BadLocationException e) {}
				}
    			tagIndx = httpLabel.length();
    		}
    	}
	}
	
	/**
	 * Case insensitive <code>indexOf</code> method.
	 * 
	 * @param text
	 * @param lookFor
	 * @param startInd
	 * @return
	 */
	public static int indexOfIgnoreCase( 	 final String 	text, 
										 	 final String 	lookFor,
											 final int 		startInd)
	{
		// Indices refer to the lower-cased copies, which match the original's indices as long as
		// lower-casing keeps the length, as it does for ASCII text.
		String tmpText = text.toLowerCase();
		String tmpLook = lookFor.toLowerCase();

		return (tmpText.indexOf(tmpLook, startInd));
	}
	
	/**
	 * Check if a string matches a wildcard string in which '*' stands for any sequence of characters.
	 */
	public static boolean wildCardMatch( 	 String 		text, 
									 		 String 		wildCard,
									 final boolean 		ignoreCase	)
	{		 
		if (ignoreCase)
		{
			text = text.toLowerCase();
			wildCard = wildCard.toLowerCase();
		}

		if (wildCard.indexOf('*') < 0)
			return text.equals(wildCard);


		// Matches each piece between stars in order, each search starting after the previous
		// match. A pattern without a leading star then needs the first piece as a prefix, and one
		// without a trailing star the last piece as a suffix. Example: "report.txt" against
		// "rep*.txt" finds "rep" then ".txt" and passes both end checks. split drops trailing
		// empty pieces, so "abc*" has the single piece "abc".
		String[] parts = wildCard.split("\\*");
		String theText = text;
		for(int i=0;i<parts.length;i++)
		{
			int pos = theText.indexOf(parts[i]);
			if(pos == -1)
			{
				return false;
			}
			theText = theText.substring(pos+parts[i].length());
		}
		if(!wildCard.startsWith("*")	&& ! text.startsWith(parts[0]))
			return false;
		if(!wildCard.endsWith("*") && !text.endsWith(parts[parts.length-1]))
			return false;
		return true;		 
	}

    /**
     * Wrap tool tip text to 80 characters per line
     */
	public static String wrapToolTipText(String toolTipText) 
	{
        // Greedy wrap on single spaces: a word starts a new line when the current line plus the
        // word would pass 80 characters. Each word is followed by a space, so lines keep a
        // trailing space, and a word longer than 80 stays whole on its own line. Text of 80
        // characters or fewer is returned as is, and null becomes empty.
        if (toolTipText == null) 
        {
            toolTipText = "";
        }
        if (toolTipText == null || toolTipText.length() > LINE_LENGTH_SIZE)
        {
            String[] parts = toolTipText.split(" ");
            StringBuilder sb = new StringBuilder();
            StringBuilder fs = new StringBuilder();
            for (String str : parts) 
            {
                if (sb.length() + str.length() > LINE_LENGTH_SIZE) 
                {
                    fs.append(sb);
                    fs.append("\n");
                    sb.delete(0, sb.length());
                }
                sb.append(str);
                sb.append(" ");
            }
            if (sb.length() > 0) 
            {
                fs.append(sb);
            }
            toolTipText = fs.toString();
        }
        return toolTipText;
    }

    /**
     * Property Name is pass prefixed with the dependency interface name followed
     * by a dot. Extract Property name from prefixed string.
     */
    public static String extractPropertyName(String propertyName)
    {
        String rtnVal = propertyName;
        if(rtnVal != null)
        {
            // Cuts at the first dot only: "a.b.c" gives "b.c", and text without a dot, or null, is
            // returned unchanged.
            int idx = rtnVal.indexOf(".");
            if(idx >= 0)
            {
                rtnVal = rtnVal.substring(idx+1);
            }
        }
        return rtnVal;
    }
    
    /**
     * Compile a pattern from the source string 
     * @param source  - the source
     * @param flags - compile controls, see Pattern compile documentation for details.
     * @return
     */
    public static Pattern compilePattern(String source, int flags)
    {
    	Pattern p=null;
    	if(source==null || source.isEmpty())
    		return p;
    	
    	// Only these characters are escaped, so *, ., {, } and ] keep their regex meaning.
    	// Example: "a+b*" compiles as a\+b*, a literal plus followed by any number of b.
    	List<String> charsToEscape =  new ArrayList<String>();
    	charsToEscape.add("[");
    	charsToEscape.add("\\");
    	charsToEscape.add("^");
    	charsToEscape.add("$");
    	charsToEscape.add("|");
    	charsToEscape.add("?");
    	charsToEscape.add("+");
    	charsToEscape.add("(");
    	charsToEscape.add(")");
    	StringBuilder sb = new StringBuilder();
    	for(char c: source.toCharArray())
    	{	
    		if(charsToEscape.contains(Character.toString(c)))
    			sb.append('\\');
    		sb.append(c);
    	}
    	p=Pattern.compile(sb.toString(), flags);
    	return p;
    }
    
    /**
     * Gets correct toString for an object.  If an object, is an array uses Arrays.toString for appropriate class
     * in order to get correct toString for the array.
     * 
     * @param obj				Object to call toString
     * @return	The string value
     */
    public static String getToString(Object obj)
    {
    	return getToString(obj, true);
    }
    
    /**
     * Gets correct toString for an object.  If an object, is an array uses Arrays.toString for appropriate class
     * in order to get correct toString for the array.
     * 
     * @param obj				Object to call toString
     * @param includeBrackets	Include brackets when representing array as a String
     * @return	The string value
     */
    public static String getToString(Object obj, boolean includeBrackets)
    {
    	if (obj == null)
    		return null;
    	String strRep = null;
    	if (obj instanceof Object[])
    		strRep = Arrays.toString((Object[])obj);
    	if (obj instanceof boolean[])
    		strRep = Arrays.toString((boolean[])obj);
    	if (obj instanceof byte[])
    		strRep = Arrays.toString((byte[])obj);
    	if (obj instanceof char[])
    		strRep = Arrays.toString((char[])obj);
    	if (obj instanceof double[])
    		strRep = Arrays.toString((double[])obj);
    	if (obj instanceof float[])
    		strRep = Arrays.toString((float[])obj);
    	if (obj instanceof int[])
    		strRep = Arrays.toString((int[])obj);
    	if (obj instanceof long[])
    		strRep = Arrays.toString((long[])obj);
    	if (obj instanceof short[])
    		strRep = Arrays.toString((short[])obj);
    	// Non-arrays fall back to their own toString.
    	if (strRep == null)
    		return obj.toString();
		if (includeBrackets)
		{
			return strRep;
		}
		else
		{
			// Drops the brackets and turns every ", " into ",": int[] {1, 2} gives "1,2". The
			// replace also touches element text that contains a comma and a space.
			return strRep.substring(1, strRep.length()-1).replace(", ", ",");
		}
    }
    
    /**
     * Check if given object is an array whether it's empty or not
     * @param obj
     * @return
     */
    public static boolean isEmptyArray(Object obj)
    {
    	// True only for zero-length arrays of any element type; null and non-array values give
    	// false.
    	if (obj == null)
    		return false;
    	
    	if (obj instanceof Object[])
    	{
    		if (((Object[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof boolean[])
    	{
    		if (((boolean[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof byte[])
    	{
    		if (((byte[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof char[])
    	{
    		if (((char[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof double[])
    	{
    		if (((double[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof float[])
    	{
    		if (((float[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof int[])
    	{
    		if (((int[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof long[])
    	{
    		if (((long[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}
    	if (obj instanceof short[])
    	{
    		if (((short[])obj).length == 0)
    			return true;
    		else
    			return false;
    	}   	
		return false;
    }


	/**
	 * @return Date object representing the EARLIEST DATE that is supported in the date selection controls of the application.
	 */
	public static Date getStartDate()
	{
		// Calendar.set with year through second leaves the millisecond field from getInstance
		// untouched. The result is 1 January 1900 at midnight in the default time zone, plus the
		// current milliseconds.
		Calendar cal =  Calendar.getInstance();
		cal.set(START_YEAR,0,1,0,0,0);
		return cal.getTime();
	}

	/**
	 * @return Date object representing the EARLIEST DATE that is supported in the date selection controls of the application after the specified year
	 */
	public static Date getStartYearDate(int year)
	{
		// Years at or below START_YEAR are raised to it; as in getStartDate, the time is local
		// midnight with the current millisecond field.
		if( year <= START_YEAR)
		{
			year = START_YEAR;
		}
		Calendar cal =  Calendar.getInstance();
		cal.set(year,0,1,0,0,0);
		return cal.getTime();
	}
	
	/**
	 * Check whether given array of commands contain any invalid pattern or not.
	 * If valid return true otherwise false.
	 * @param commands
	 * @return boolean
	 */
	public static boolean isValidCommandString(final String[] commands) 
	{
		// Every command is checked, and the result is false if any one fails; an empty array is
		// valid.
		boolean valid = true;
		for (int index = 0; index < commands.length; index++) 
		{
			if (isValidCommandString(commands[index]) == false) 
			{
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Check whether given command contain any invalid pattern or not.
	 * If valid return true otherwise false.
	 * @param command
	 * @return boolean
	 */
	private static boolean isValidCommandString(final String command)
	{		
		// A command fails when one of these tokens appears at its start or right after a space
		// character. Every occurrence of a token is checked.
		boolean isValid = true;
		List<String> invalidCommands = new ArrayList<String>();
		invalidCommands.add("copy ");
		invalidCommands.add("del ");	
		invalidCommands.add("netstat ");
		invalidCommands.add(";");
		invalidCommands.add("net ");
		invalidCommands.add("at ");
		invalidCommands.add("ls ");
		invalidCommands.add("rm ");		
		invalidCommands.add("cp ");				
		invalidCommands.add("cat ");		
		invalidCommands.add("rsh ");		
		invalidCommands.add("rcp ");		
		invalidCommands.add("|");
		invalidCommands.add("||");	
		invalidCommands.add("&&");	
				
		String tmpCommand = command;
		if (tmpCommand.contains(COOKIE_BEG_PHRASE))
		{
			// strip the cookie argument before checking
			int index1 = tmpCommand.indexOf(COOKIE_BEG_PHRASE);
			// index2 is taken from the first path phrase anywhere in the command, which is
			// expected to follow the start phrase.
			int index2 = tmpCommand.indexOf(COOKIE_PATH_PHRASE) + COOKIE_PATH_PHRASE.length();
			StringBuilder sb = new StringBuilder(command.substring(0,index1));			
			sb.append(command.substring(index2));
			tmpCommand = sb.toString();			
		}
		if (!tmpCommand.isEmpty())
		{
			for (int i = 0; i < invalidCommands.size(); i++)
			{
				if (tmpCommand.contains((CharSequence) invalidCommands.get(i)))
				{
					String token = invalidCommands.get(i);
					int index = tmpCommand.indexOf(token);
					while (isValid && index >= 0)
					{
						// A token only counts at the start of the command or after a space
						// character, so "ls -l" fails but "tools -x" passes, its "ls " following
						// an o.
						if (index == 0 || Character.isSpaceChar(tmpCommand.charAt(index-1)))
						{
							isValid = false;
						}
						index = tmpCommand.indexOf(token, index + 1);
					}
					if (!isValid)
					{
						break;
					}
				}
			}
		}
		return 	isValid;
	}

	/**
	 * Returns invalid argument message
	 * @return
	 */
	public static String getInvalidArgumentMessage() {
		return INVALID_ARGUMENT;
	}
    
	/**
	 * Common place for the operating system check code to determine whether or not the 
	 * current operating system is windows.
	 * @return boolean
	 */
	public static boolean isWindows()
	{
		boolean blnIsWindows = true;
		// Reads the osgi.os system property, which must be set, and reports Windows when its
		// lower-cased value contains "win", as "win32" does.
		String strOS = System.getProperty("osgi.os").toLowerCase();
		int intLoc = strOS.indexOf("win");
		if (intLoc < 0)
		{
			// Windows could not be found in the system property, so assume Unix
			blnIsWindows = false;
		}		
		return blnIsWindows;
	}

	/**
	 * Counts user-perceived characters with a character BreakIterator, so an e followed by a
	 * combining accent counts once although its length is 2; empty text gives 0.
	 */
	public static int getGrapheneLength(String rtLabel) 
	{
		int lenGraphene = 0;
		BreakIterator breakIterator = null;
		breakIterator = BreakIterator.getCharacterInstance();
		breakIterator.setText(rtLabel);
		while (breakIterator.next() != BreakIterator.DONE) 
		{
			lenGraphene++;
		}
		return lenGraphene;
	}

	/**
	 * Mutable result of one hierarchy search: the window holding focus, the last visible window
	 * met, and how many visible windows were met.
	 */
	private static class WindowInt
	{
		private Window activeWindow = null;
		private Window visibleWindow = null;
		private int visibleCount = 0;
		
		private void reset()
		{
			activeWindow = null;
			visibleWindow = null;
			visibleCount = 0;
		}
	}

	/**
	 * Wrapper for HTML font names. Use them in command like:
	 * <code>Object obj="<font face=\"" + <b>HTMLFont.Arial</b> +  "\" color=red>This is Arial Red";
	 * </code>
	 * @see #escapeForHtml
	 */
	@SuppressWarnings("nls")
	public static class HTMLFont
	{
		/**
		 * Each constant's value is its field name with underscores read as spaces.
		 */
		public static final String Courier = "Courier";
		public static final String Courier_New = "Courier New";
		public static final String Times_New_Roman = "Times New Roman";
		public static final String Arial = "Arial";
		public static final String Arial_Narrow = "Arial Narrow";
		public static final String Bookman_Old_Style = "Bookman Old Style";
		public static final String Brush_Script_MT = "Brush Script MT";
		public static final String DigitSmall = "DigitSmall";
		public static final String DigitMed = "DigitMed";
		public static final String DigtalFont = "DigtalFont";
		public static final String Fuji = "Fuji";
		public static final String Georgia = "Georgia";
		public static final String Lucida_Console = "Lucida Console";
		public static final String Lucida = "Lucida";
		public static final String Lucida_Handwriting = "Lucida Handwriting";
		public static final String MingLiU = "MingLiU";
		public static final String MS_Hei = "MS Hei";
		public static final String MS_Serif = "MS Serif";
		public static final String MS_Song = "MS Song";
		public static final String QuickType = "QuickType";
		public static final String Small_Fonts = "Small Fonts";
		public static final String Terminal = "Terminal";
		public static final String Verdana_Ref = "Verdana Ref";
		public static final String Voltage = "Voltage";
	}

    /**
     * The strategy the client's bindings use to carry a value over: a new one each time, which
     * converts and validates by default and updates on every change.
     */
    public static RACUpdateValueStrategy getUpdateValueStrategy()
    {
        return new RACUpdateValueStrategy();
    }

}
