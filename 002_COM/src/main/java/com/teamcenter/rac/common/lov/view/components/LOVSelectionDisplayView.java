/*
 * Swing component that shows an LOV selection as an editable styled text pane, with a loading icon
 * and a drop-down button to its right. Text the user types goes from the document's undoable-edit
 * listener into the "selectionDisplayString" value model, after any gray suggestion tail is cut
 * off and line breaks and tabs are turned into semicolons. The bean listener in initDataBindings
 * expects values of the form text$N; it redraws the pane, painting from index N onward in gray.
 * m_processFiltering is cleared during that redraw so the rewrite is not fed back as filter text.
 * Key, mouse and focus events on the pane and button call the view model's popup,
 * suggestion-accept and revert operations.
 */
package com.teamcenter.rac.common.lov.view.components;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.AbstractValueModel;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.common.lov.view.LOVDisplayerSizingPolicy;
import com.teamcenter.rac.common.lov.viewmodel.LOVSelectionDisplayProperties;
import com.teamcenter.rac.common.lov.viewmodel.LOVViewModel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.Logger;

public class LOVSelectionDisplayView extends JComponent {

	private JButton m_button;
	/**
	 * Holds the typed text, optionally followed by a gray suggestion that starts at the
	 * properties' suggestion index (-1 when no suggestion is shown).
	 */
	private JTextPane m_textField;
	private LOVViewModel m_viewModel;
	/**
	 * Read by the button's paint override and by the layout gap in initialize; initialize runs
	 * inside the constructor, before setMandatory can be called.
	 */
	private boolean m_required;
	private PresentationModel<LOVSelectionDisplayProperties> m_selectionDisplayPresentationModel;
	/**
	 * Value model for the bean's "selectionDisplayString" property; writing it pushes the user's
	 * filter text into the selection display properties.
	 */
	private AbstractValueModel m_filterStrModel;
	/**
	 * Grapheme limit enforced by TextFieldDocument; zero or less means no limit, per
	 * validateUserEnteredString.
	 */
	private int m_suggMaxLength;
	private JLabel m_loadingLabel;
	/**
	 * Cleared only while updateTextField rewrites the document, so the undoable-edit listener does
	 * not treat that rewrite as user input.
	 */
	private boolean m_processFiltering = true;

	/**
	 * UI is built first because initDataBindings binds m_loadingLabel and the listener it installs
	 * uses m_textField and m_button.
	 */
	LOVSelectionDisplayView(LOVViewModel viewModel) {
		this.m_viewModel = viewModel;
		initUI();
		initDataBindings();
	}

	private void initUI() {
		initialize();
	}

	private void initialize() {

		KeyPressHandler keyHandler = new KeyPressHandler();

		this.m_textField = new JTextPane() {
			@Override
			public String getToolTipText(MouseEvent event) {
				int dfltwrapPos;
				final String wrapToolTipposition = Messages.getString("wrapToolTipPosition");
				try {
					dfltwrapPos = Integer.parseInt(wrapToolTipposition);
				} catch (NumberFormatException ne) {
					dfltwrapPos = 80;
				}
				return getWrappedToolTipText(getText(), dfltwrapPos);
			};
		};
		this.m_textField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.m_textField.setEditable(true);
		this.m_textField.setBackground(Color.white);
		TextFieldDocument doc = new TextFieldDocument();
		this.m_textField.setDocument(doc);
		// Runs for each edit that posts an undoable edit. When a suggestion shows, the suggestion
		// text is taken from the stored display string, starting at the suggestion index and cut
		// at the first "$", and everything from its first match in the pane onward is dropped.
		// Example: pane "abcdef", stored "abcdef$3", index 3 gives "def$3", then "def", found at
		// 3, so "abc" is sent.
		this.m_textField.getDocument().addUndoableEditListener(new UndoableEditListener() {
			@Override
			public void undoableEditHappened(UndoableEditEvent e) {
				if (LOVSelectionDisplayView.this.m_processFiltering) {
					String string = LOVSelectionDisplayView.this.m_textField.getText();
					LOVSelectionDisplayProperties lovSelectionDisplayProperties = LOVSelectionDisplayView.this.m_viewModel
							.getLovSelectionDisplayProperties();
					int suggestionIndex = lovSelectionDisplayProperties.getSuggestionIndex();
					if (suggestionIndex != -1) {
						String selectionDisplayString = lovSelectionDisplayProperties.getSelectionDisplayString();
						if (selectionDisplayString != null && !selectionDisplayString.isEmpty()) {
							selectionDisplayString = selectionDisplayString
									.substring(lovSelectionDisplayProperties.getSuggestionIndex());
							int endIndex = selectionDisplayString.indexOf("$");
							if (endIndex > 0) {
								selectionDisplayString = selectionDisplayString.substring(0, endIndex);
							}
							int beginIndex = string.indexOf(selectionDisplayString);
							// A match at position 0, or no match, leaves the text as typed.
							if (beginIndex > 0) {
								string = string.substring(0, beginIndex);
							}
						}
					}
					string = processTextForSpecialChar(string);
					LOVSelectionDisplayView.this.m_filterStrModel.setValue(string);
				}
			}
		});
		// Nothing happens while the view model's tree-focus flag is set. A permanent loss closes
		// the drop-down. A temporary loss to the LOV tree table or its cell renderer takes focus
		// back and keeps the drop-down open. Any other temporary loss closes it.
		this.m_textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				super.focusLost(e);
				if (!LOVSelectionDisplayView.this.m_viewModel.getLovTreeFocusFlag()) {
					if (!e.isTemporary()) {
						LOVSelectionDisplayView.this.m_viewModel.closeDropDown(true);
					} else if (e.getOppositeComponent() != null) {
						if (LOVTreeTable.class.equals(e.getOppositeComponent().getClass())
								|| LOVTreeTable.LOVTreeTableCellRenderer.class
										.equals(e.getOppositeComponent().getClass())) {
							LOVSelectionDisplayView.this.m_textField.requestFocus();
							return;
						}
						LOVSelectionDisplayView.this.m_viewModel.closeDropDown(true);
					} else {
						LOVSelectionDisplayView.this.m_viewModel.closeDropDown(true);
					}
				}
			}
		});
		this.m_textField.addKeyListener(keyHandler);
		// Keeps the caret out of the gray suggestion: a click past the suggestion start snaps the
		// caret back to it.
		this.m_textField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				LOVSelectionDisplayProperties properties = LOVSelectionDisplayView.this.m_viewModel
						.getLovSelectionDisplayProperties();
				int suggestionIndex = properties.getSuggestionIndex();
				if (-1 != suggestionIndex
						&& LOVSelectionDisplayView.this.m_textField.getCaretPosition() > suggestionIndex) {
					LOVSelectionDisplayView.this.m_textField.setCaretPosition(suggestionIndex);
				}
			}
		});

		ToolTipManager.sharedInstance().registerComponent(this.m_textField);
		this.m_textField.setFocusable(true);

		Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
		this.m_loadingLabel = new JLabel();
		this.m_loadingLabel.setIcon(registry.getImageIcon("loading16.ICON"));
		this.m_loadingLabel.setToolTipText(Messages.getString("loading.TIP"));
		this.m_loadingLabel.setVisible(false);

		// Paints the required marker over the button whenever m_required is set.
		this.m_button = new JButton(registry.getImageIcon("dropDown.ICON", 13, 9)) {
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (LOVSelectionDisplayView.this.m_required) {
					Painter.paintIsRequired(this, g);
				}
			}
		};
		this.m_button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.m_button.setBorderPainted(false);
		this.m_button.setFocusPainted(false);
		this.m_button.setMargin(new Insets(0, 0, 0, 0));
		this.m_button.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!LOVSelectionDisplayView.this.isEnabled()) {
					return;
				}
				int keyCode = e.getKeyCode();
				// 10 and 32 are the Enter and Space key codes.
				if (keyCode == 10 || keyCode == 32) {
					LOVSelectionDisplayView.this.m_viewModel.togglePopup();
				}
			}
		});
		this.m_button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!LOVSelectionDisplayView.this.isEnabled()) {
					return;
				}
				super.mousePressed(e);
				LOVSelectionDisplayView.this.m_viewModel.togglePopup();
			}
		});

		// Closes the view model's data-fetch status bar when the button loses focus.
		this.m_button.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				super.focusLost(e);
				LOVSelectionDisplayView.this.m_viewModel.closeDataFetchStatusBar();
			}
		});

		// Initial tooltip in HTML form; later changes arrive through the
		// "selectionDisplayViewTooltip" branch of the bean listener, which sets the new value
		// directly.
		this.m_button.setToolTipText(Utilities.getToolTipHTML(
				m_viewModel.getLovSelectionDisplayProperties().getSelectionDisplayViewTooltip(), 0));

		this.setLayout(new HorizontalLayout(3, 2, this.m_required ? 10 : 2, 2, 2));
		this.add("unbound.bind", this.m_textField);
		this.add("right.bind", this.m_loadingLabel);
		this.add("right.bind", this.m_button);
	}

	/**
	 * CRLF pairs are replaced first so that each pair becomes a single ";" rather than two.
	 * Example: "a\r\nb\tc" becomes "a;b;c". A lone carriage return is only tested for and stays in
	 * the text.
	 */
	private String processTextForSpecialChar(String toReturn) {
		if (toReturn.contains(Character.toString('\r')) || toReturn.contains(Character.toString('\n'))
				|| toReturn.contains(Character.toString('\t'))) {
			String replaceWith = ";";
			toReturn = toReturn
					.replaceAll(Character.toString('\r') + Character.toString('\n'), ";");
			toReturn = toReturn.replaceAll(Character.toString('\n'), replaceWith);
			toReturn = toReturn.replaceAll(Character.toString('\t'), replaceWith);
		}
		return toReturn;
	}

	/**
	 * Removes everything from the suggestion index to the end. This uses the document's normal
	 * remove, which posts an undoable edit, so the filter listener then runs with the shortened
	 * text. It is called for any key that keyPressed does not handle itself.
	 */
	private void clearSuggestion() {
		LOVSelectionDisplayProperties properties = this.m_viewModel.getLovSelectionDisplayProperties();
		int index = properties.getSuggestionIndex();
		if (index != -1) {
			StyledDocument doc = this.m_textField.getStyledDocument();
			try {
				doc.remove(properties.getSuggestionIndex(), doc.getLength() - properties.getSuggestionIndex());
			} catch (BadLocationException e) {
				Logger.getLogger(LOVSelectionDisplayView.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Cuts the text into chunks of defaultWrapLimit characters joined by newlines, then converts
	 * the result to tooltip HTML. Example: 200 characters with limit 80 gives lines of 80, 80 and
	 * 40. Null or empty text returns null, which shows no tooltip.
	 */
	private String getWrappedToolTipText(String oristring, int defaultWrapLimit) {
		if ((oristring != null) && (oristring.length() > 0)) {
			StringBuilder builder = new StringBuilder();
			if (oristring.length() > defaultWrapLimit) {
				StringBuilder line = new StringBuilder();
				for (int i = 0; i < oristring.length(); i += defaultWrapLimit) {
					if ((i + defaultWrapLimit) < oristring.length()) {
						line.append(oristring.substring(i, i + defaultWrapLimit));
						builder.append(line).append('\n');
						line.setLength(0);
					} else {
						line.append(oristring.substring(i));
						builder.append(line);
						line.setLength(0);
					}
				}
			} else
				builder.append(oristring);

			return Utilities.getToolTipHTML(builder.toString(), 0);
		} else
			return null;
	}

	private void initDataBindings() {

		// Loading icon visibility follows the view model's loadingImageVisibleFlag.
		PropertyConnector.connect(this.m_loadingLabel, "visible", this.m_viewModel, "loadingImageVisibleFlag");

		this.m_selectionDisplayPresentationModel = new PresentationModel(this.m_viewModel.getLovSelectionDisplayProperties());
		this.m_filterStrModel = this.m_selectionDisplayPresentationModel.getModel("selectionDisplayString");

		this.m_selectionDisplayPresentationModel.addBeanPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Splits the value at its last "$": the part before is the text and the number
				// after is the suggestion index. Example: "abcdef$3" shows "abc" normally and
				// "def" in gray. The caret position is saved before the redraw and restored,
				// clamped, afterwards.
				if ("selectionDisplayString".equals(evt.getPropertyName())) {
					final String selectionDisplayAndSuggestion = (String) evt.getNewValue();
					int position = LOVSelectionDisplayView.this.m_textField.getCaretPosition();
					int suggestionIndex = selectionDisplayAndSuggestion.lastIndexOf("$");
					Integer intSuggestionIndex = Integer
							.valueOf(selectionDisplayAndSuggestion.substring(suggestionIndex + 1));
					String selectionDisplayString = selectionDisplayAndSuggestion.substring(0, suggestionIndex);
					if (LOVDisplayerSizingPolicy.isLOVSelectionViewSizingPolicyEnabled()) {
						setOptimalWidth(selectionDisplayString);
					}
					updateTextField(selectionDisplayString, intSuggestionIndex);
					setCarotPositionOfTextFieldAfterValueUpdation(position);
				} else if ("selectionDisplayViewTooltip".equals(evt.getPropertyName())) {
					final String sdvTooltip = (String) evt.getNewValue();
					LOVSelectionDisplayView.this.m_button.setToolTipText(sdvTooltip);
				}
			}
		});
	}

	/**
	 * Clamps the restored caret to the new text length, because the redraw may have made the text
	 * shorter.
	 */
	private void setCarotPositionOfTextFieldAfterValueUpdation(int position) {
		int length = this.m_textField.getText().length();
		if (length < position) {
			this.m_textField.setCaretPosition(length);
		} else
			this.m_textField.setCaretPosition(position);
	}

	/**
	 * Replaces the whole document. When intSuggestionIndex is not -1, the text before it gets the
	 * default style and the rest gets a gray style. The finally block restores m_processFiltering
	 * even if an insert throws.
	 */
	private void updateTextField(String selectionDisplayAndSuggestionString, int intSuggestionIndex) {

		StyleContext sc = new StyleContext();
		Style defaultStyle = sc.getStyle("default");
		StyledDocument doc = this.m_textField.getStyledDocument();
		try {
			this.m_processFiltering = false;
			doc.remove(0, doc.getLength());
			if (intSuggestionIndex != -1) {
				Style suggStyle = sc.addStyle("SuggestionStyle", defaultStyle);
				StyleConstants.setForeground(suggStyle, Color.GRAY);
				doc.insertString(0, selectionDisplayAndSuggestionString.substring(0, intSuggestionIndex),
						defaultStyle);
				doc.insertString(intSuggestionIndex, selectionDisplayAndSuggestionString.substring(intSuggestionIndex),
						suggStyle);
			} else {
				doc.insertString(0, selectionDisplayAndSuggestionString, defaultStyle);
			}

		} catch (BadLocationException e) {
			Logger.getLogger(LOVSelectionDisplayView.class).error(e.getLocalizedMessage(), e);
		} finally {
			this.m_processFiltering = true;
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Dimension s = getSize();
		if (Boolean.valueOf(this.m_viewModel.isDropDownVisible()) && isEnabled()) {
			g.setColor(Color.black);
		} else {
			g.setColor(UIManager.getColor("Separator.shadow"));
		}
		g.drawRect(0, 0, s.width - 1, s.height - 1);
		Point p = this.m_button.getLocation();
		g.drawLine(p.x - 2, 0, p.x - 2, s.height - 1);
	}

	public boolean isMandatory() {
		return this.m_required;
	}

	public void setMandatory(boolean required) {
		this.m_required = required;
	}

	/**
	 * Grows only for text longer than 24 characters whose estimated width, length times the width
	 * of 'n', exceeds the current field width. dx reserves room for the button, the loading icon
	 * and 12 pixels of padding.
	 */
	public void setOptimalWidth(String displayString) {
		String disp = displayString;
		if ((disp != null) && (disp.length() > 0)) {
			if ((disp.length() > 24)
					&& (this.m_textField.getWidth() < disp.length() * getCharacterWidth())) {
				Dimension dim = getPreferredSize();
				int dx = this.m_button.getPreferredSize().width + this.m_loadingLabel.getPreferredSize().width + 6 + 6;
				dim.width = getBestFitWidth(disp, this.m_textField, dx);
				setPreferredSize(dim);
				revalidate();
			}
		}
	}

	/**
	 * With FIT_TO_LENGTH and a known threshold, the font-measured width is capped at the policy
	 * percentage of the desktop or screen width. Example: 1920 wide at 0.5 caps at 960. Otherwise,
	 * text longer than 325 characters gets a fixed 325-pixel width, and shorter text gets its
	 * measured width.
	 */
	public int getBestFitWidth(String displayString, JComponent jComponent, int addToWidth) {
		int len = displayString.length();
		int width = len;

		LOVDisplayerSizingPolicy.SizingPolicy lovSelectionViewSP = LOVDisplayerSizingPolicy.getLOVSelectionViewSizingPolicy();
		Dimension dmdim = getThresholdDimension();

		if ((lovSelectionViewSP == LOVDisplayerSizingPolicy.SizingPolicy.FIT_TO_LENGTH) && (dmdim != null)) {
			width = getStringWidthBasedOnFontMetrics(displayString, jComponent, addToWidth);
			int threshold = (int) (dmdim.width * LOVDisplayerSizingPolicy.getLOVSelectionViewSizingPercentage());
			if (width > threshold) {
				width = threshold;
			}
		} else {
			if (len > 325) {
				width = 325;
			} else
				width = getStringWidthBasedOnFontMetrics(displayString, jComponent, addToWidth);
		}
		return width;
	}

	private int getStringWidthBasedOnFontMetrics(String displayString, JComponent jComponent, int addToWidth) {
		Font font = jComponent.getFont();
		return jComponent.getFontMetrics(font).stringWidth(displayString) + addToWidth;
	}

	/**
	 * PARENT_SIZE uses the active desktop's size, falling back to the screen size when that width
	 * is non-positive or wider than the screen. With no active desktop, or any other basis, it
	 * returns null, which sends getBestFitWidth to its fixed-cap branch.
	 */
	private Dimension getThresholdDimension() {
		Dimension screenSizeDim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dmdim = null;

		LOVDisplayerSizingPolicy.SizingBasedOn sbo = LOVDisplayerSizingPolicy.getLOVSelectionViewSizingBasedOn();
		if (sbo == LOVDisplayerSizingPolicy.SizingBasedOn.PARENT_SIZE) {
			AIFDesktop desktop = AIFUtility.getActiveDesktop();
			if (desktop != null) {
				dmdim = desktop.getSize();
				if ((dmdim.width <= 0) || (dmdim.width > screenSizeDim.width)) {
					dmdim = screenSizeDim;
				}
			}
		} else if (sbo == LOVDisplayerSizingPolicy.SizingBasedOn.SCREEN_SIZE) {
			dmdim = screenSizeDim;
		}
		return dmdim;
	}

	/**
	 * Width of 'n' in the text pane's font, used as a per-character estimate.
	 */
	private int getCharacterWidth() {
		FontMetrics font = getFontMetrics(this.m_textField.getFont());
		return font.charWidth('n');
	}

	/**
	 * Read-only appearance relies on the disabled text color, since setEnabled(false) disables the
	 * text pane.
	 */
	public void setReadonlyForeground(Color color) {
		this.m_textField.setDisabledTextColor(color);
	}

	public void setLengthLimit(int len) {
		this.m_suggMaxLength = len;
	}

	/**
	 * Enables or disables the text pane and button along with the container, so both key listeners
	 * and the button's mouse handler follow it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.m_textField.setEnabled(enabled);
		this.m_button.setEnabled(enabled);
	}

	/**
	 * Text shorter than 24 characters still reserves room for 24 'n' widths plus the button and
	 * icon. Longer text keeps the inherited size, which includes any size set by setOptimalWidth.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (this.m_textField.getText().length() < 24) {
			d.width = 24 * getCharacterWidth() + this.m_button.getPreferredSize().width
					+ this.m_loadingLabel.getPreferredSize().width;
		}
		return d;
	}

	/**
	 * 40 and 38 are Down and Up: they open the popup when it is closed, otherwise set the
	 * tree-focus flag so the focus listener keeps the drop-down open. 39 (Right) accepts the
	 * suggestion only when the caret sits exactly at its start. 10 (Enter) and 9 (Tab) accept and
	 * consume the event, and 27 (Escape) reverts.
	 */
	private class KeyPressHandler extends KeyAdapter {
		private KeyPressHandler() {}

		@Override
		public void keyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {
			case 40:
			case 38:
				if (!LOVSelectionDisplayView.this.m_viewModel.isDropDownVisible()) {
					LOVSelectionDisplayView.this.m_viewModel.togglePopup();
				} else
					LOVSelectionDisplayView.this.m_viewModel.setLovTreeFocusFlag(true);
				break;

			case 39:
				int caretPos = LOVSelectionDisplayView.this.m_textField.getCaretPosition();
				int index = LOVSelectionDisplayView.this.m_viewModel.getLovSelectionDisplayProperties()
						.getSuggestionIndex();
				if (caretPos == index) {
					LOVSelectionDisplayView.this.m_viewModel.acceptSuggestion();
				}
				break;

			case 10:
				LOVSelectionDisplayView.this.m_viewModel.acceptSuggestion();
				e.consume();
				break;

			case 9:
				LOVSelectionDisplayView.this.m_viewModel.acceptSuggestion();
				e.consume();
				break;

			case 27:
				LOVSelectionDisplayView.this.m_viewModel.revertToValidatedValue();
				break;

			default:
				LOVSelectionDisplayView.this.clearSuggestion();
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {
			String userString = LOVSelectionDisplayView.this.m_textField.getText();
			switch (e.getKeyCode()) {
			case 10:
				if (userString != null) {
					LOVSelectionDisplayView.this.m_viewModel.processEnterPressed(userString);
				}
				break;
			case 9:
			case 27:
			default:
				break;
			}
		}
	}

	/**
	 * Adds a length limit on inserts and routes removals made by replace through its own remove
	 * path.
	 */
	private class TextFieldDocument extends DefaultStyledDocument {
		private TextFieldDocument() {}

		@Override
		public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {

			if (string != null) {
				int stringLength = Utilities.getGrapheneLength(LOVSelectionDisplayView.this.m_textField.getText());

				if (LOVSelectionDisplayView.this.validateUserEnteredString(stringLength)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				super.insertString(offset, string, attributes);
			}
		}

		@Override
		public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			if ((length == 0) && ((text == null) || (text.length() == 0)))
				return;
			writeLock();
			try {
				if (length > 0) {
					internalRemove(offset, length);
				}
				if ((text != null) && text.length() > 0)
					insertString(offset, text, attrs);
			} finally {
				writeUnlock();
			}
		}

		public void internalRemove(int offset, int length) throws BadLocationException {
			writeLock();
			try {
				internalHandleRemove(offset, length);
			} finally {
				writeUnlock();
			}
		}

		/**
		 * Repeats the document's removal sequence: bounds check, removeUpdate, content removal,
		 * attaching any undo edit, postRemoveUpdate, then notifying document listeners. No
		 * undoable-edit event is fired here, so the removal half of a replace does not trigger the
		 * filter listener; only its insert does.
		 */
		void internalHandleRemove(int offset, int length) throws BadLocationException {
			if (length > 0) {
				if ((offset < 0) || (offset + length > getLength())) {
					throw new BadLocationException("Invalid remove", getLength() + 1);
				}
				javax.swing.text.AbstractDocument.DefaultDocumentEvent chng = new AbstractDocument.DefaultDocumentEvent(
						offset, length, DocumentEvent.EventType.REMOVE);

				removeUpdate(chng);

				UndoableEdit u = getContent().remove(offset, length);
				if (u != null) {
					chng.addEdit(u);
				}
				postRemoveUpdate(chng);
				chng.end();
				fireRemoveUpdate(chng);
			}
		}
	}

	/**
	 * Returns true when the text is too long: a positive length at or above a positive limit.
	 * Example: limit 10 rejects at length 10, and limit 0 never rejects.
	 */
	private boolean validateUserEnteredString(int stringLength) {
		if ((stringLength > 0) && (this.m_suggMaxLength > 0) && (stringLength >= this.m_suggMaxLength)) {
			return true;
		}
		return false;
	}
}
