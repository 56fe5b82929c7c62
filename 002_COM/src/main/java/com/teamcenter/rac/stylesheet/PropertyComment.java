/*
 * Read-only HTML editor pane that shows a fixed comment or a label resolved from a registry or XRT
 * key on a stylesheet form. When Utilities.renderLinksInLabel changes the text, the pane wraps the
 * text as HTML and listens for hyperlink events, so a click fires a browser launch event with the
 * link's URL. The constructors chain: the no-argument one configures the pane, the two-argument
 * one resolves the text, and the font-taking ones apply a font and then call processLinks last, so
 * link handling sees the final text. Of the property-component methods, only setUIFValue and
 * isLabelEditable do anything, because the comment is bound to no property.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Cursor;
import java.awt.Font;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkEvent.EventType;
import javax.swing.event.HyperlinkListener;

public class PropertyComment extends JEditorPane implements InterfacePropertyComponent {
    protected String fontName;
    protected int fontSize;
    protected int fontStyle;

    /**
     * Shows the hand cursor (predefined cursor 12) while over a link and restores the default on
     * exit. A click fires a client event carrying the link URL as text. A JEditorPane fires these
     * events only while it is not editable, which the constructor ensures.
     */
    private class ActivatedHyperlinkListener implements HyperlinkListener {
        ActivatedHyperlinkListener() {
        }

        public void hyperlinkUpdate(HyperlinkEvent e) {
            PropertyComment source = (PropertyComment) e.getSource();
            EventType type = e.getEventType();
            URL url = e.getURL();
            if (type == EventType.ENTERED) {
                source.setCursor(Cursor.getPredefinedCursor(12));
            } else if (type == EventType.EXITED) {
                source.setCursor(Cursor.getDefaultCursor());
            } else if (type == EventType.ACTIVATED) {
                ClientEventDispatcher.fireEventNow(PropertyComment.this, "com/teamcenter/rac/aifrcp/browser/launchRequest",
                        "com/teamcenter/rac/aifrcp/browser/urlToOpen", url.toString());
            }
        }
    }

    /**
     * The content type is set before any setText, so later text is parsed as HTML.
     * honorDisplayProperties makes the pane render with the font given through setFont instead of
     * the HTML default.
     */
    public PropertyComment() {
        setEditable(false);
        setOpaque(false);
        setContentType("text/html");
        putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    }

    public PropertyComment(String comment, String labelKey) {
        this();
        String labelText = comment;
        // A non-empty labelKey takes precedence: its registry string, defaulting to empty, is
        // passed to TCUtilities.getXRTValue as the fallback value. If that yields null or empty,
        // the comment is used, and if the comment is also empty the raw key is shown. With a null
        // key and a null comment the text becomes null.
        if (labelKey != null && labelKey.length() > 0) {
            labelText = TCUtilities.getXRTValue(labelKey, Registry.getRegistry(this).getString(labelKey, ""));
        }
        if (labelText == null || labelText.isEmpty()) {
            if (comment == null || comment.length() <= 0) {
                labelText = labelKey;
            } else {
                labelText = comment;
            }
        }
        setText(labelText);
    }

    public PropertyComment(String comment, String labelKey, String fontName, String fontStyle, String fontSize) {
        this(comment, labelKey);
        // AbstractRendering.getFontStyle can return null, and the pane then keeps its current
        // font.
        Font font = AbstractRendering.getFontStyle(this, fontName, fontSize, fontStyle);
        if (font != null) {
            setFont(font);
        }
        processLinks();
    }

    public PropertyComment(String comment, String labelKey, String fontStyleKey) {
        this(comment, labelKey);
        // With no style key only link processing runs. Every path calls processLinks last so it
        // works on the final text.
        if (fontStyleKey == null || fontStyleKey.isEmpty()) {
            processLinks();
            return;
        }
        Font font = AbstractRendering.getFontStyle(this, fontStyleKey);
        if (font != null) {
            setFont(font);
        }
        processLinks();
    }

    public void setUIFValue(Object value) {
        // A null value clears the text rather than showing the string "null".
        if (value != null) {
            setText(value.toString());
        } else {
            setText("");
        }
    }

    public void setStyle(String fontName, String fontSize, String fontStyle) {
        Font font = AbstractRendering.getFontStyle(this, fontName, fontSize, fontStyle);
        if (font != null) {
            setFont(font);
        }
    }

    /**
     * Only the family changes; the current style and size are kept, and the name is also recorded
     * in the field.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
        Font f = getFont();
        setFont(new Font(fontName, f.getStyle(), f.getSize()));
    }

    /**
     * The style bits follow java.awt.Font, with BOLD as 1 and ITALIC as 2, matched
     * case-insensitively as substrings, so "Bold Italic" gives 3. Italic goes through
     * FontHelper.getItalicFont with the bold bit passed as a flag. Any other result, including
     * plain 0, rebuilds the current font with the new style.
     */
    public void setFontStyle(String fontStyleName) {
        int fontStyle = 0;
        String tempFontStyle = fontStyleName.toUpperCase();
        if (tempFontStyle.contains("BOLD")) {
            fontStyle = 0 | 1;
        }
        if (tempFontStyle.contains("ITALIC")) {
            fontStyle |= 2;
        }
        Font f;
        if ((fontStyle & 2) != 0) {
            f = FontHelper.getItalicFont(getFont(), (fontStyle & 1) != 0, 0);
        } else {
            f = getFont();
            f = new Font(f.getName(), fontStyle, f.getSize());
        }
        setFont(f);
    }

    /**
     * Only the point size changes; the family and style are kept.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        Font f = getFont();
        setFont(new Font(f.getName(), f.getStyle(), fontSize));
    }

    /**
     * The text is wrapped in html tags and a link listener is added only when rendering links
     * actually changed it. Empty or null text is left alone.
     */
    protected void processLinks() {
        String label = getText();
        if (label != null && !label.isEmpty()) {
            String newLabel = Utilities.renderLinksInLabel(label, true);
            if (!newLabel.equals(label)) {
                setText("<html>" + newLabel + "</html>");
                addHyperlinkListener(new ActivatedHyperlinkListener());
            }
        }
    }

    /**
     * The binding methods from here on do nothing or return null or false: the comment reads and
     * writes no property, has no editable value and never reports a change.
     */
    public void setProperty(String property) {
    }

    public String getProperty() {
        return null;
    }

    public boolean isMandatory() {
        return false;
    }

    public void setMandatory(boolean mandatory) {
    }

    public void setModifiable(boolean modified) {
    }

    public Object getEditableValue() {
        return null;
    }

    public void load(TCComponentType type) throws Exception {
    }

    public void load(TCPropertyDescriptor descriptor) throws Exception {
    }

    public void load(TCComponent component) throws Exception {
    }

    public void load(TCProperty property) throws Exception {
    }

    public void save(TCComponent component) throws Exception {
    }

    public void save(TCProperty property) throws Exception {
    }

    public boolean isPropertyModified(TCComponent component) throws Exception {
        return false;
    }

    public boolean isPropertyModified(TCProperty property) throws Exception {
        return false;
    }

    /**
     * The constructor makes the pane read-only, so this stays false unless setEditable is called
     * later.
     */
    public boolean isLabelEditable() {
        return isEditable();
    }
}
