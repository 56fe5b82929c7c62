package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.schedule.ScheduleViewApplication;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * GuiUtil is a utility class for helping with GUI stuff such as the input
 * acceptable rules for specific value, such as number format
 * 
 */
public class GuiUtil {
	/**
	 * Used by getScreenCenteredRectangle when it is given no dimension. It starts as null, so it
	 * must be assigned before that call is made with null.
	 */
	public static Dimension DEFAULT_DIM_SIZE = null;
	/**
	 * Padding for button caption.
	 */
	private static final String buttonPadding[] = { "       ", "      ", "     ", "    ", "   ", "  ", " " };
	/**
	 * Icon cache keyed by file name alone and shared by every caller. Hashtable synchronizes each
	 * get and put. Nothing here ever removes an entry.
	 */
	private static final Hashtable imageIconCache = new Hashtable(100);

	/**
	 * Checks on mouse press whether this is a the trigger for popup menu creation
	 * <p>
	 * Note: This may only be invoked from mousePressed Events!
	 * 
	 * @param event
	 *            The mouse event to be checked.
	 * @return true if this is the popup trigger, else false
	 */
	public static boolean isPopupTrigger(final MouseEvent event) {
		// Compares the whole modifier set for equality, so a button press combined with a key such
		// as Shift or Ctrl does not count as a trigger.
		return event.getModifiers() == InputEvent.BUTTON3_MASK
				|| event.getModifiers() == InputEvent.BUTTON2_MASK;
	}

	/**
	 * Gets a rectangle describing bounds around a given dimension, which is
	 * centered to screen.
	 * <p>
	 * Note: If no dimension is given from the caller, a default value is taken
	 * (content frames defaults to it's values).
	 * 
	 * @param givenDimension
	 *            Optional dimension around which a rectangle is created. Leave null
	 *            if default values shall chosen.
	 * @return Rectangle describing rectangle bounds for the dimension centered in
	 *         the screen
	 */
	public static Rectangle getScreenCenteredRectangle(Dimension givenDimension) {
		// -- take default if not set
		if (givenDimension == null) {
			givenDimension = GuiUtil.DEFAULT_DIM_SIZE;
		}

		// -- create the final rectangle determined by its position and the
		// given dimension
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer division centers the rectangle. For example, a 1920x1080 screen and an 800x600
		// dimension give x=560 and y=240.
		return new Rectangle(screenSize.width / 2 - givenDimension.width / 2,
				screenSize.height / 2 - givenDimension.height / 2, givenDimension.width, givenDimension.height);

	}

	/**
	 * Gets a resource image icon for a given imagefile name using the schedule-view
	 * class loader for looking up in the schedule .jar
	 * 
	 * @param imageFileName
	 *            Filename of the requested icon.
	 * @return ImageIcon read as resouce from <code>imageFileName</code>
	 */
	public static ImageIcon getImageIconResource(final String imageFileName) {
		// Looks the file up relative to ScheduleViewApplication's class.
		return GuiUtil.getImageIconResource(imageFileName, ScheduleViewApplication.class);
	}

	/**
	 * Gets a resource image icon for a given imagefile name
	 * 
	 * @param imageFileName
	 *            Filename of the requested icon.
	 * @param classObject
	 *            Required Class object to be used for looking up resources.
	 * @return ImageIcon read as resource from <code>imageFileName</code>
	 */
	public static ImageIcon getImageIconResource(final String imageFileName, final Class classObject) {
		// Returns null for a null name or class and caches nothing.
		if (imageFileName == null || classObject == null) {
			return null;
		}

		// -- reused icon
		ImageIcon retImage = (ImageIcon) GuiUtil.imageIconCache.get(imageFileName);
		// A hit returns the icon first loaded under this name, even when a different class object
		// is passed now.
		if (retImage != null) {
			return retImage;
		}

		// -- new icon
		final byte[][] buffer = new byte[1][]; // bypass access for anonymous
		// class

		new Runnable() {
			// The one-element array lets the anonymous class hand the bytes back, because it
			// cannot assign a local of the enclosing method. run() is called directly, so all of
			// this happens on the calling thread.
			BufferedInputStream in = null;
			ByteArrayOutputStream out = null;

			public void run() {

				try {

					final InputStream i = classObject.getResourceAsStream(imageFileName);
					// A missing resource leaves buffer[0] null, which the caller turns into a null
					// result.
					if (i == null) {
						return;
					}

					in = new BufferedInputStream(i);
					out = new ByteArrayOutputStream(1024);
					// buffer[0] first serves as the 1024-byte read chunk. Once the stream is
					// drained, it is replaced by the complete content.
					buffer[0] = new byte[1024];
					int len;
					while ((len = in.read(buffer[0])) > 0) {
						out.write(buffer[0], 0, len);
					}
					in.close();
					out.flush();
					buffer[0] = out.toByteArray();
					out.close();
				} catch (final IOException ie) {
					System.err.println(ie.toString());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.run();

		// Null or empty results are not cached, so a missing or empty resource is looked up again
		// on every call.
		if (buffer[0] == null) {
			return null;
		} else if (buffer[0].length == 0) {
			return null;
		} else {
			retImage = new ImageIcon(buffer[0]);
			GuiUtil.imageIconCache.put(imageFileName, retImage);
			return retImage;
		}
	}

	/**
	 * Centers the text via whitespaces in a label that shall shown in a button. If
	 * half the text-length is >= 7 no padding will take place.
	 * 
	 * @param value
	 *            String text to be padded
	 * @return New String text with padded whitespace
	 */
	public static String treatButton(final String value) {
		// Half the text length selects the padding, which is used on both sides. "OK" gives index
		// 1 and six spaces each side. 13 characters give index 6 and one space. 14 or more
		// characters are left unchanged. value must not be null.
		final int charCount = value.length() / 2;
		String paddedValue;
		if (charCount >= 7) {
			paddedValue = value;
		} else {
			// buttonPadding runs from seven spaces at index 0 down to one at index 6, so shorter
			// text gets more padding.
			final StringBuilder paddedValueSB = new StringBuilder(buttonPadding[charCount]).append(value);
			paddedValueSB.append(buttonPadding[charCount]);
			paddedValue = paddedValueSB.toString();
		}
		return paddedValue;
	}

	/**
	 * Walks up the parent hierarchy to find the first Frame class
	 * instance in the parent hierarchy of a given child instance.
	 * 
	 * @param givenChild
	 *            Child component that shall be used.
	 * @return Frame Frame instance in the parent hierarchy of the given child.
	 *         Returns null if no parent Frame class can be found
	 */
	public static Frame getFrameOf(final Component givenChild) {
		if (givenChild == null) {
			return null;
		}
		// The component itself counts if it is a Frame.
		if (givenChild instanceof Frame) {
			return (Frame) givenChild;
		}

		// -- try to find parent
		Component parent = givenChild.getParent();
		if (parent == null) {
			return null;
		}
		// -- try to find valid frame
		while (!(parent instanceof Frame)) {
			parent = parent.getParent();
			if (parent == null) {
				return null;
			}
		}

		return (Frame) parent;
	}

	/**
	 * Walks up the parent hierarchy to find the first Container class
	 * instance in the parent hierarchy of a given child instance.
	 * <p>
	 * Note: It searches for the next JFrame, JDialog, Applet or Window, starting
	 * with the given component itself.
	 * 
	 * @param givenChild
	 *            The child Component to be used for delegating the parent
	 *            Container.
	 * @return Container The next container that is out of a GUI. Returns null if no
	 *         parent Container class can be found
	 */
	public static Container getParentContainerOf(final Component givenChild) {
		Container retContainer = null;
		if (givenChild == null) {
			return null;
		}
		// The component itself is checked with the same types as its ancestors. JFrame and JDialog
		// are Windows anyway, so any top-level window matches. Applet is checked separately
		// because it is not a Window.
		if (givenChild instanceof JDialog) {
			return (Container) givenChild;
		}
		if (givenChild instanceof JFrame) {
			return (Container) givenChild;
		}
		if (givenChild instanceof Applet) {
			return (Container) givenChild;
		}
		if (givenChild instanceof Window) {
			return (Container) givenChild;
		}

		// -- try to find parent
		Component parent = givenChild.getParent();
		if (parent == null) {
			return null;
		}
		// -- try to find valid frame
		while (!(parent instanceof JFrame)) {
			if (parent instanceof JDialog) {
				return (Container) parent;
			}
			if (parent instanceof Applet) {
				return (Container) parent;
			}
			if (parent instanceof Window) {
				return (Container) parent;
			}
			parent = parent.getParent();
			if (parent == null) {
				return null;
			}
		}

		return (Container) parent;
	}

	/**
	 * Sets the cursor to the default cursor.
	 * <p>
	 * Useful for deleting the wait cursor for the current active Container.
	 * 
	 * @param givenChild
	 *            The child to be used for delegating the correct container.
	 * @see GuiUtil.getParentContainerOf
	 */
	public static void setDefaultCursor(final Component givenChild) {
		if (givenChild != null) {
			// The cursor is set on the enclosing window, dialog or applet found for the child.
			// Nothing changes when none is found.
			final Container parent = GuiUtil.getParentContainerOf(givenChild);
			if (parent != null) {
				parent.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Sets the cursor to the wait cursor.
	 * <p>
	 * Useful for showing the wait cursor for the current active Container.
	 * 
	 * @param givenChild
	 *            The child to be used for delegating the correct container.
	 * @see GuiUtil.getParentContainerOf
	 */
	public static void setWaitCursor(final Component givenChild) {
		if (givenChild != null) {
			final Container parent = GuiUtil.getParentContainerOf(givenChild);
			if (parent != null) {
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}
	}

	/**
	 * Removes a component element from a container that uses a GridBag Layout.
	 * <p>
	 * Note: If the container or the component <code>componentToRemove</code> is
	 * null nothing will happen.
	 * 
	 * @param container
	 *            Given container hosting the component
	 * @param componentToRemove
	 *            The JComponent that shall be removed from the container attribute
	 *            <code>container</code> and initialized GridBagLayout
	 */
	public static void gbRemove(final Container container, final Component componentToRemove) {
		if (container == null) {
			return;
		} else if (componentToRemove == null) {
			return;
		}
		// Expects a GridBagLayout on the container. The cast below fails for any other layout.
		final LayoutManager container_layout = container.getLayout();
		container.remove(componentToRemove);
		((GridBagLayout) container_layout).removeLayoutComponent(componentToRemove);
	}

	/**
	 * Adds a convenience method for adding a component to a container with
	 * GridBagLayout checkings. If the given container does not have a gridbaglayout
	 * nothing happens.
	 * 
	 * @param container
	 *            The container holding the component child.
	 * @param comp
	 *            The given child to be added with the given layout constraints.
	 * @param x
	 *            The initial x grid position meant for layout manager constraints.
	 * @param y
	 *            The initial y grid position meant for layout manager constraints.
	 * @param width
	 *            The initial width grid position meant for layout manager
	 *            constraints.
	 * @param height
	 *            The initial height grid position meant for layout manager
	 *            constraints.
	 * @param fill
	 *            The fill type meant for layout manager constraints.
	 * @param anchor
	 *            The anchor grid position meant for layout manager constraints.
	 * @param weightX
	 *            The x-weight grid position meant for layout manager constraints.
	 * @param weightY
	 *            The y-weight grid position meant for layout manager constraints.
	 * @param ipadx
	 *            The ipadx grid position meant for layout manager constraints.
	 * @param ipady
	 *            The ipady grid position meant for layout manager constraints.
	 * @param insetTop
	 *            The insetTop grid position meant for layout manager constraints.
	 * @param insetRight
	 *            The insetRight grid position meant for layout manager constraints.
	 * @param insetBottom
	 *            The insetBottom grid position meant for layout manager constraints.
	 * @param insetLeft
	 *            The insetLeft grid position meant for layout manager constraints.
	 */
	public static void gbAdd(final Container container, final Component comp, final int x, final int y,
			final int width, final int height, final int fill, final int anchor, final double weightX,
			final double weightY, final int ipadx, final int ipady, final int insetTop, final int insetRight,
			final int insetBottom, final int insetLeft) {
		// The container must not be null. With a layout other than GridBagLayout, the component is
		// silently not added.
		final Object layout = container.getLayout();
		if (layout instanceof GridBagLayout == false) {
			return;
		}
		final GridBagConstraints g = new GridBagConstraints();
		g.gridx = x;
		g.gridy = y;
		g.gridwidth = width;
		g.gridheight = height;
		g.fill = fill;
		g.anchor = anchor;
		g.ipadx = ipadx;
		g.ipady = ipady;
		g.weightx = weightX;
		g.weighty = weightY;
		// If the four insets sum to zero or less, the default zero insets stay.
		if (insetTop + insetBottom + insetLeft + insetRight > 0) {
			// Insets takes top, left, bottom, right, while this method's parameters come in top,
			// right, bottom, left order.
			g.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);
		}
		((GridBagLayout) layout).setConstraints(comp, g);
		container.add(comp);
	}

	/**
	 * Consenience method for adding a component to a container with GridBagLayout
	 * checkings. If the given container does not have a gridbaglayout nothing
	 * happens.
	 * 
	 * @param container
	 *            The container holding the component child.
	 * @param comp
	 *            The given child to be added with the given layout constraints.
	 *            
	 * @param x
	 *            The initial x grid position meant for layout manager constraints.
	 *            
	 * @param y
	 *            The initial y grid position meant for layout manager constraints.
	 *            
	 * @param width
	 *            The initial width grid position meant for layout manager
	 *            constraints.
	 *            
	 * @param height
	 *            The initial height grid position meant for layout manager
	 *            constraints.
	 *            
	 * @param fill
	 *            The fill type meant for layout manager constraints.
	 *            
	 * @param anchor
	 *            The anchor grid position meant for layout manager constraints.
	 *            
	 * @param weightX
	 *            The x-weight grid position meant for layout manager constraints.
	 *            
	 * @param weightY
	 *            The y-weight grid position meant for layout manager constraints.
	 *            
	 * @param ipadx
	 *            The ipadx grid position meant for layout manager constraints.
	 *            
	 * @param ipady
	 *            The ipady grid position meant for layout manager constraints.
	 *            
	 * @param insets
	 *            The all around insets grid position meant for layout manager
	 *            constraints.
	 */
	public static void gbAdd(final Container container, final Component comp, final int x, final int y,
			final int width, final int height, final int fill, final int anchor, final double weightX,
			final double weightY, final int ipadx, final int ipady, final int insets) {
		// Applies the same inset to all four sides.
		GuiUtil.gbAdd(container, comp, x, y, width, height, fill, anchor, weightX, weightY, ipadx, ipady, insets,
				insets, insets, insets);
	}

	/**
	 * Adds a convenience method for adding a component to a container with
	 * GridBagLayout checkings. If the given container does not have a gridbaglayout
	 * nothing happens. The ipadx and ipady constraints are set to 0.
	 * 
	 * @param container
	 *            The container holding the component child.
	 * @param comp
	 *            The given child to be added with the given layout constraints.
	 * @param x
	 *            The initial x grid position meant for layout manager constraints.
	 * @param y
	 *            The initial y grid position meant for layout manager constraints.
	 * @param width
	 *            The initial width grid position meant for layout manager
	 *            constraints.
	 * @param height
	 *            The initial height grid position meant for layout manager
	 *            constraints.
	 * @param fill
	 *            The fill type meant for layout manager constraints.
	 * @param anchor
	 *            The anchor grid position meant for layout manager constraints.
	 * @param weightX
	 *            The x-weight grid position meant for layout manager constraints.
	 * @param weightY
	 *            The y-weight grid position meant for layout manager constraints.
	 * @param insetTop
	 *            The insetTop grid position meant for layout manager constraints.
	 * @param insetRight
	 *            The insetRight grid position meant for layout manager constraints.
	 * @param insetBottom
	 *            The insetBottom grid position meant for layout manager constraints.
	 * @param insetLeft
	 *            The insetLeft grid position meant for layout manager constraints.
	 */
	public static void gbAdd(final Container container, final Component comp, final int x, final int y,
			final int width, final int height, final int fill, final int anchor, final double weightX,
			final double weightY, final int insetTop, final int insetRight, final int insetBottom, final int insetLeft) {
		// ipadx and ipady are fixed at 0.
		GuiUtil.gbAdd(container, comp, x, y, width, height, fill, anchor, weightX, weightY, 0, 0, insetTop,
				insetRight, insetBottom, insetLeft);
	}

	/**
	 * Adds a convenience method for adding a component to a container with
	 * GridBagLayout checkings. If the given container does not have a gridbaglayout
	 * nothing happens. The ipadx and ipady constraints are set to 0. All insets are
	 * of the same value.
	 * 
	 * @param container
	 *            The container holding the component child.
	 * @param comp
	 *            The given child to be added with the given layout constraints.
	 * @param x
	 *            The initial x grid position meant for layout manager constraints.
	 * @param y
	 *            The initial y grid position meant for layout manager constraints.
	 * @param width
	 *            The initial width grid position meant for layout manager
	 *            constraints.
	 * @param height
	 *            The initial height grid position meant for layout manager
	 *            constraints.
	 * @param fill
	 *            The fill type meant for layout manager constraints.
	 * @param anchor
	 *            The anchor grid position meant for layout manager constraints.
	 * @param weightX
	 *            The x-weight grid position meant for layout manager constraints.
	 * @param weightY
	 *            The y-weight grid position meant for layout manager constraints.
	 * @param insets
	 *            The all-around insets grid position meant for layout manager
	 *            constraints.
	 */
	public static void gbAdd(final Container container, final Component comp, final int x, final int y,
			final int width, final int height, final int fill, final int anchor, final double weightX,
			final double weightY, final int insets) {
		// ipadx and ipady are 0, and all four insets are equal.
		GuiUtil.gbAdd(container, comp, x, y, width, height, fill, anchor, weightX, weightY, 0, 0, insets, insets,
				insets, insets);
	}

	/**
	 * Adds a label component left to a given component within a grid bag layout
	 * using all-around insets.
	 * 
	 * @param container
	 *            The container holding the component child.
	 * @param label
	 *            Label used.
	 * @param component
	 *            The given child with a label text.
	 * @param y
	 *            The given id of row position.
	 * @param insets
	 *            The all-around insets grid position meant for layout manager
	 *            constraints.
	 */
	public static void gbAdd(final Container container, final Component label, final Component component, final int y,
			final int insets) {
		// The label goes in column 0 with no weight. The component goes in column 1 with weightx
		// 1.0 and takes all extra row width.
		GuiUtil.gbAdd(container, label, 0, y, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0,
				0, 0, insets, insets, insets, insets);
		GuiUtil.gbAdd(container, component, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
				1.0, 0, 0, 0, insets, insets, insets, insets);
	}

	/**
	 * Adds a component together with a label component left to a component within a
	 * grid bag layout using different insets for all sides. Label and component
	 * are separated by an inset of 5 on each side.
	 * 
	 * @param container
	 *            The container holding the component child.
	 * @param label
	 *            Label used.
	 * @param comp
	 *            The given child with a label text.
	 * @param y
	 *            The given id of row position.
	 * @param topInset
	 *            The insets on the top side of label and components.
	 * @param rightInset
	 *            The insets on the right of the component side.
	 * @param bottomInset
	 *            The insets on the bottom side of label and components.
	 * @param leftInset
	 *            The insets on the left of the label side.
	 */
	public static void gbAdd(final Container container, final Component label, final Component comp, final int y,
			final int topInset, final int rightInset, final int bottomInset, final int leftInset) {
		// The label's right inset and the component's left inset are both 5, leaving a gap of 10
		// between them.
		GuiUtil.gbAdd(container, label, 0, y, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0,
				0, 0, topInset, 5, bottomInset, leftInset);
		GuiUtil.gbAdd(container, comp, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 0,
				0, 0, topInset, rightInset, bottomInset, 5);
	}

	/**
	 * Convenience routine that runs the given code later on the event dispatch
	 * thread.
	 * 
	 * @param r
	 *            Runnable code to be executed on dispatching.
	 */
	public static void invokeLater(final Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Sets the initial focus on a JComponent. This is needed for situations where
	 * no explicit focus is set and something like approve on enter is done on that
	 * located component
	 * 
	 * @param comp
	 *            Component that should get the initial focus
	 */
	public static void setInitiallyFocusedComponent(final JComponent comp) {
		// The focus request is queued on the event dispatch thread, so it runs after events
		// already pending, such as showing the window.
		GuiUtil.invokeLater(new Runnable() {
			public void run() {
				comp.requestFocus();
			}
		});
	}

	/**
	 * Hides and disposes a given window.
	 * 
	 * @param jc
	 *            Given window
	 */
	public static void closeWindow(final Window jc) {
		if (jc == null) {
			return;
		}
		// Hides the window first, then dispose releases its native resources.
		jc.setVisible(false);
		jc.dispose();
		final Object workaroundDispose = null;
	}
}
