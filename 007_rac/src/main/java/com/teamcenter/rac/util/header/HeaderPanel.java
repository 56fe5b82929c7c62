package com.teamcenter.rac.util.header;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Title filled panel, similar to a secondary window, where title are
 * optionally allowed to be closable and/or expandable. Title of the
 * {@link HeaderPanel title}. This may be set with {@link #setTitle(String, ImageIcon) setTitle()} or
 * created using a constructor with arguments. Title the
 * {@link #setCloseable(boolean) closeable} property of the {@link Header title}.
 * This may be set with {@link #setCloseable(boolean) setCloseable()} or created
 * using a constructor with arguments. Title the
 * {@link #setExpandable(boolean) expandable} property of the {@link Header title}.
 * This may be set with {@link #setExpandable(boolean) setExpandable()} or created
 * using a constructor with arguments.
 * 
 */
@SuppressWarnings("serial")
public class HeaderPanel extends JPanel {

	/**
	 * @memberof HeaderPanel
	 * @property {@link Header contained title}
	 */
	protected Header header;

	/**
	 * @memberof HeaderPanel
	 * @property contents of the panel
	 */
	private JComponent contents;

	/**
	 * @memberof HeaderPanel
	 * @property constant 0 for Blue color scheme (default label color is
	 *           black)
	 */
	public final static int BLUE = 0;
	/**
	 * @memberof HeaderPanel
	 * @property constant 1 for Green color scheme (default label color is dark
	 *           green)
	 */
	public final static int GREEN = 1;
	/**
	 * @memberof HeaderPanel
	 * @property constant 2 for Grey color scheme (default label color is black)
	 */
	public final static int GREY = 2;
	/**
	 * @memberof HeaderPanel
	 * @property constant 3 for DarkBlue color scheme (default label color is
	 *           black)
	 */
	public final static int DARKBLUE = 3;
	/**
	 * @memberof HeaderPanel
	 * @property constant 4 for Default color scheme (default label color is
	 *           black)
	 */
	public final static int DEFAULT = 4;
	/**
	 * @memberof HeaderPanel
	 * @private
	 * @property shadow color scheme color of the {@link #header item}
	 *           background
	 */
	private Color shadowColor;
	/**
	 * @memberof HeaderPanel
	 * @private
	 * @property highlight color scheme color of the {@link #header item}
	 *           background
	 */
	private Color highlightColor;
	/**
	 * @memberof HeaderPanel
	 * @private
	 * @property text color scheme color of the {@link #header item} title
	 *           label
	 */
	private Color textColor;

	/**
	 * @memberof HeaderPanel
	 * @property {@link #PINSTRIPE background} style constant where the
	 *           paint uses pin stripes
	 */
	public final static int PINSTRIPE = 1;
	/**
	 * @memberof HeaderPanel
	 * @property {@link #PINSTRIPE background} style constant where the background paint uses a vertical
	 *           gradient.
	 */
	public final static int VERTICALGRADIENT = 2;
	/**
	 * @memberof HeaderPanel
	 * @property {@link #PINSTRIPE background} style constant where the background paint uses a horizontal gradient.
	 */
	public final static int HORIZONTALGRADIENT = 3;
	/**
	 * @memberof HeaderPanel
	 * @property {@link #PINSTRIPE background} style constant where the background paint uses a simple solid color.
	 */
	public final static int SOLID = 4;

	/**
	 * @memberof HeaderPanel
	 * @private
	 * @property {@link #PINSTRIPE style} defining title rendering
	 */
	private int style;

	/**
	 * The constructor sets default values for the properties
	 * {@link #shadowColor}, {@link #highlightColor}, {@link #textColor},
	 * {@link #style}, and {@link #header}
	 */
	public HeaderPanel() {

		setLayout(new VerticalLayout(0, 0, 0, 0, 0));

		header = new Header();
		add("top.bind", header);

		setOpaque(false);
		setBackground(Color.white);
		// The defaults are the grey scheme and pin-stripe style. The panel is non-opaque, so Swing
		// does not fill the white background.
		setColorScheme(GREY);
		style = PINSTRIPE;

	}

	/**
	 * This constructor sets the given title string in the
	 * {@link #header title}.
	 * 
	 * @param title
	 *            the string title to be generated
	 * @see #HeaderPanel()
	 */
	public HeaderPanel(String title) {
		this();
		setTitle(title);
	}

	/**
	 * This constructor sets a new string and icon in the
	 * {@link #header title}.
	 * 
	 * @param title
	 *            the string title to be generated
	 * @param icon
	 *            the icon title to be generated
	 * @see #HeaderPanel()
	 */
	public HeaderPanel(String title, ImageIcon icon) {
		// Passes the given icon straight to the header, unlike setTitle(String, ImageIcon), which
		// replaces it with the registry's header icon.
		this();
		header.setTitle(title, icon);
	}

	/**
	 * This method sets a new string in the default no icon title space.
	 * 
	 * @param title
	 *            the string title to be generated
	 * @see #HeaderPanel()
	 */
	public void setTitle(String title) {
		header.setTitle(title);
	}

	/**
	 * This method sets a new string and icon in the default title space.
	 * 
	 * @param title
	 *            the string title to be generated
	 * @param icon
	 *            the icon shown beside the title
	 * @see #HeaderPanel()
	 */
	public void setTitle(String title, ImageIcon icon) {
		header.setTitle(title, icon);
	}

	/**
	 * This method sets the component contents of this panel.
	 * 
	 * @param contents
	 *            the component to be loaded into the panel.
	 */
	public void setContents(JComponent contents) {
		// The previous component is removed first, so the panel holds at most one contents
		// component besides the header.
		if (this.contents != null) {
			remove(this.contents);
		}
		this.contents = contents;
		add("unbound", this.contents);
	}

	/**
	 * @return the components contained on the panel
	 */
	public JComponent getContents() {
		return contents;
	}

	/**
	 * @param style
	 *            {@link #style} preference
	 */
	public void setStyle(int style) {
		// Takes effect on the next paint. A value other than PINSTRIPE, VERTICALGRADIENT,
		// HORIZONTALGRADIENT or SOLID leaves the header background unpainted.
		this.style = style;
	}

	/**
	 * @param scheme
	 *            preference in one of the preset {@link #shadowColor shadow},
	 *            {@link #highlightColor highlight}, and {@link #textColor title
	 *            label} color {@link #textColor}.
	 * @see #BLUE
	 * @see #GREEN
	 * @see #GREY
	 * @see #DARKBLUE
	 * @see #DEFAULT
	 */
	public void setColorScheme(int scheme) {
		// Any value other than BLUE, GREEN, DARKBLUE and GREY, including DEFAULT, takes the last
		// branch. Nothing is repainted here; the colors show on the next paint. These values are
		// separate from the style constants, though they overlap in number (SOLID and DEFAULT are
		// both 4).
		if (scheme == BLUE) {
			shadowColor = new Color(160, 191, 245);
			highlightColor = new Color(193, 216, 249);
			textColor = Color.black;
		} else if (scheme == GREEN) {
			shadowColor = new Color(76, 134, 91);
			highlightColor = new Color(234, 239, 232);
			textColor = new Color(76, 134, 91);
		} else if (scheme == DARKBLUE) {
			shadowColor = new Color(87, 87, 231);
			highlightColor = new Color(129, 97, 201);
			textColor = Color.black;
		} else if (scheme == GREY) {
			shadowColor = new Color(170, 170, 170);
			highlightColor = new Color(234, 239, 232);
			textColor = new Color(10, 10, 10);
		} else // default
		{
			shadowColor = RACColors.MENU_ITEM_LIGHT_BACKGROUND;
			highlightColor = RACColors.MENU_ITEM_DARK_BACKGROUND;
			textColor = new Color(10, 10, 10);
		}
	}

	/**
	 * @param expandable
	 *            {@link JLabel#setVisible(boolean) label visibility}
	 *            preference for the {@link #header contained title}
	 *            {@link Header#expandButton expand button}.
	 */
	public void setExpandable(boolean expandable) {
		header.setExpandable(expandable);
	}

	/**
	 * Currently this has a simple impact on setting the actual
	 * {@link #header header} title visiblity.
	 * 
	 * @param visibility
	 *            title visibility preference.
	 */
	public void setHeaderVisible(boolean visibility) {
		header.setVisible(visibility);
	}

	/**
	 * @param closeable
	 *            preference {@link #header contained title} displayed close
	 *            option.
	 */
	public void setCloseable(boolean closeable) {
		header.setCloseable(closeable);
	}

	/**
	 * This method collapses the {@link #header title} space and sets the
	 * component {@link #contents contents} to invisible.
	 */
	public void collapse() {
		// The header icon changes even when there are no contents to hide.
		header.setExpanded(false);
		if (contents != null) {
			contents.setVisible(false);
		}
	}

	/**
	 * This method expands the {@link #header title} space and sets the
	 * component {@link #contents contents} to visible.
	 */
	public void expand() {
		header.setExpanded(true);
		if (contents != null) {
			contents.setVisible(true);
		}
	}

	/**
	 * The close has no impact in this default panel. It is shown as an
	 * inclusion for allowing developers to create over-riding subclasss which
	 * may be closable in some other useful way.
	 */
	public void close() {

	}

	/**
	 * This method paints the panel and a light grey border around it.
	 * 
	 * @param g
	 *            the object context for painting
	 */
	@Override
	public void paint(Graphics g) {

		Dimension sz = getSize();
		super.paint(g);

		g.setColor(new Color(234, 234, 234));

		// The border is drawn after super.paint so it sits on top of the children. While the
		// header shows, the side lines start 20 pixels down and no top line is drawn. With it
		// hidden, a top line is drawn at y = 1 and the sides start there. For a 400 x 300 panel
		// with the header shown: left (1,20)-(1,299), bottom (1,299)-(398,299), right
		// (398,299)-(398,20).
		int y = 20;

		if (!header.isVisible()) {
			y = 1;

			g.drawLine(1, y, sz.width - 2, y);
		}

		g.drawLine(1, y, 1, sz.height - 1);
		g.drawLine(1, sz.height - 1, sz.width - 2, sz.height - 1);
		g.drawLine(sz.width - 2, sz.height - 1, sz.width - 2, y);

	}

	/**
	 * A main method for creation and testing.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		HeaderPanel panel = new HeaderPanel("Priority To Do List");

		// "Center" is the BorderLayout constraint of the frame's content pane.
		frame.getContentPane().add("Center", panel);

		frame.setSize(400, 300);
		frame.setVisible(true);
	}

	/**
	 * The panel header item. This is shown by default and can be set for
	 * closeable and/or expandable.
	 * 
	 * <pre>
	 *      +--------------------------------+    --+
	 *      |[icon]  [title]        [x] [_]  |      | -&gt; {@link #header space}
	 *      +--------------------------------+    --+
	 *      |                                |      |
	 *      |                                |      |
	 *      |             [contents]         |      |
	 *      |                                |      |
	 *      |                                |      |
	 *      +--------------------------------+    --+
	 * </pre>
	 * 
	 */
	protected class Header extends JPanel {

		/**
		 * A standard color close button. If this property is set to not visible
		 * then the {@link #header header} is not closable.
		 * 
		 * @memberof Header
		 * @property {@link JLabel label} displayed at the {@link #header
		 *           header space}
		 */
		private JLabel closeButton;

		/**
		 * A standard color expand button. To enable the @{link #header header}
		 * to be expandable (or collapsable) set this property to be visible.
		 * 
		 * @memberof Header
		 * @property {@link JLabel label} displayed at the {@link #header
		 *           header space}
		 */
		private JLabel expandButton;

		/**
		 * This label provides a place holder for the most appropriate type of
		 * image and is not held in the registry.
		 * 
		 * @memberof Header
		 * @property {@link JLabel label} displayed at the {@link #header
		 *           header space}
		 * 
		 */
		private JLabel titleIcon;

		/**
		 * The {@link JLabel label} for the text description to show on the
		 * {@link #header header}.
		 * 
		 * @memberof Header
		 * @property {@link JLabel label} displayed at the {@link #header
		 *           header space}
		 */
		private JLabel titleLabel;

		/**
		 * Default collapse image for the expand button
		 * 
		 * @memberof Header
		 * @private
		 * @property
		 */
		private ImageIcon collapseIcon;

		/**
		 * Default expand image for the expand button
		 * 
		 * @memberof Header
		 * @private
		 * @property
		 */
		private ImageIcon expandIcon;

		/**
		 * This constructor initializes the action buttons for the
		 * {@link #header header space}.
		 */
		public Header() {
			init();
		}

		/**
		 * This method sets the string for the {@link #header title space} and
		 * sets the expandable and closable action buttons.
		 * 
		 * @param title
		 *            the strings value to use for the titleLabel contained
		 * @param expandable
		 *            the expandable property value
		 * @param closeable
		 *            the closable property value
		 */
		public Header(String title, boolean expandable, boolean closeable) {
			this();

			setTitle(title);
			setExpandable(expandable);
			setCloseable(closeable);
		}

		/**
		 * This method sets the expandable action button visibility.
		 * 
		 * @param expandable
		 *            {@link JLabel#setVisible(boolean) label visibility}
		 *            property. If this is set to <code>true</code> an toggle
		 *            action property will display a different icon on the
		 *            {@link #expandButton expand button}.
		 */
		public void setExpandable(boolean expandable) {
			expandButton.setVisible(expandable);
		}

		/**
		 * This method sets the icon of the expand action button.
		 * 
		 * @param expanded
		 *            <code>true</code> to show the collapse icon,
		 *            <code>false</code> to show the expand icon
		 */
		public void setExpanded(boolean expanded) {
			// Only the icon changes here; the visibility of the contents is handled by the panel's
			// expand and collapse.
			if (expanded) {
				expandButton.setIcon(collapseIcon);
			} else {
				expandButton.setIcon(expandIcon);
			}
		}

		/**
		 * This method sets the closeable action button visibility.
		 * 
		 * @param closeable
		 *            {@link JLabel#setVisible(boolean) label visibility} option
		 *            which allows the close action to be displayed.
		 */
		public void setCloseable(boolean closeable) {
			closeButton.setVisible(closeable);
		}

		/**
		 * This method sets the string for the {@link #header title space}.
		 * 
		 * @param title
		 *            the strings value to use for the titleLabel contained this
		 *            {@link #header panel space}.
		 */
		public void setTitle(String title) {
			titleLabel.setText(title);
		}

		/**
		 * This method we sets the text and icon for the {@link #header title
		 * space}.
		 * 
		 * @param title
		 *            the strings value to use for the titleLabel contained this
		 *            {@link #header panel space}.
		 * @param icon
		 *            the title icon to show in the space reserved in the
		 *            {@link #header panel space}.
		 */
		public void setTitle(String title, ImageIcon icon) {
			titleLabel.setText(title);
			titleIcon.setIcon(icon);
		}

		/**
		 * Context impact for the {@link #header header space} includes the
		 * strategy on whether to use {@link #PINSTRIPE pin stripes} or
		 * {@link #SOLID solid color} to load the background space with the
		 * respective color set in the panels {@link #style property}.
		 * 
		 * @param g
		 *            the paint component object context
		 */
		@Override
		public void paint(Graphics g) {

			Graphics2D g2 = (Graphics2D) g;

			Dimension sz = getSize();

			if (style == PINSTRIPE) {
				// The gradient runs from highlight at (0, four times the height), well below the
				// panel, to shadow at the top-right corner.
				g2.setPaint(new GradientPaint(0, sz.height * 4, highlightColor,
						sz.width, 0, shadowColor));
				g.fillRect(0, 0, sz.width, sz.height);
				g.setColor(highlightColor);

				for (int y = sz.height / 6 - 1; sz.height / 6 > 0 && y < sz.height; y += sz.height / 6) {
					g.drawLine(0, y, sz.width - 2, y);
				}
			} else if (style == VERTICALGRADIENT) {
				Painter.paintVerticalGradient(this, g, highlightColor,
						shadowColor);
			} else if (style == HORIZONTALGRADIENT) {
				Painter.paintHorizontalGradient(this, g, highlightColor, shadowColor);
			} else if (style == SOLID) {
				g.setColor(highlightColor);
				g.fillRect(0, 0, sz.width, sz.height);
			}

			// Applied on every paint, so the scheme's text color replaces the foreground set in
			// init and any later foreground set on the label.
			titleLabel.setForeground(textColor);

			// Children are painted after the background so the labels sit on it. The header is
			// non-opaque, so Swing does not clear the fill first.
			super.paint(g);

			// The shadow line along the bottom edge is drawn last, over the children.
			g.setColor(shadowColor);
			g.drawLine(0, sz.height - 1, sz.width, sz.height - 1);
		}

		/**
		 * This method initializes the default visual properties for the
		 * {@link #header header space}.
		 */
		private void init() {
			Registry registry = Registry.getRegistry(this);
			collapseIcon = registry.getImageIcon("collapse.ICON");
			expandIcon = registry.getImageIcon("expand.ICON");

			titleIcon = new JLabel();
			//header title icon
			titleLabel = new JLabel();
			//header title label
			titleLabel.setFont(RACFonts.DEFAULT_TEXT_BOLD);
			titleLabel.setForeground(RACColors.TITLE_BAR_FOREGROUND);

			// header label close button
			closeButton = new JLabel(registry
					.getImageIcon("close7.ICON"));
			closeButton.setOpaque(false);
			closeButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Header has no close of its own, so this calls the enclosing panel's close().
					// Subclasses of HeaderPanel receive the click by overriding it.
					close();
				}
			});
			// header label expand button
			expandButton = new JLabel(collapseIcon);
			expandButton.setOpaque(false);
			expandButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// The modifiers must equal exactly the left-button mask, so a left click with
					// Shift, Ctrl or another key held, or a click with any other button, is
					// ignored.
					if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
						return;
					}

					// Expands only when contents exist and are hidden. With no contents every
					// click collapses, which only swaps the icon.
					if (contents != null && !contents.isVisible()) {
						expand();
					} else {
						collapse();
					}
				}
			});

			setLayout(new HorizontalLayout(5, 2, 5, 3, 3));
			add("left", titleIcon);
			add("left", titleLabel);
			add("right.nobind.center.center", closeButton);
			add("right.nobind.center.center", expandButton);

			setOpaque(false);
		}

		/**
		 * This method retrieves the {@link JLabel label} for the
		 * {@link #closeButton close action button}.
		 * 
		 * @return label object for the close button.
		 */
		public JLabel getCloseButton() {
			return closeButton;
		}

		/**
		 * This method retrieves the {@link JLabel label} for the
		 * {@link #expandButton expand action button}.
		 * 
		 * @return label object for the expand button.
		 */
		public JLabel getExpandButton() {
			return expandButton;
		}

		/**
		 * This method retrieves the {@link JLabel label} for the
		 * {@link #titleIcon icon label} photo or image displayed in the
		 * {@link #header title space}.
		 * 
		 * @return the label object for the title icon.
		 */
		public JLabel getTitleIconLabel() {
			return titleIcon;
		}
	}
}
