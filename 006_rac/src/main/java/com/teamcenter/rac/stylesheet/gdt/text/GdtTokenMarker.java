/*
 * Keeps the highlight colours on GDT token elements in step with the document and with the user's
 * selection. The constructor registers one instance as the document, mouse, mouse-motion and key
 * listener of the editor, so creating it is enough to make it work. Each token element carries two
 * highlight tags: a yellow one over its unselected part and a red one over its selected part, with
 * an unused tag parked at (0,0). Document events add, move or drop these tags as elements appear
 * and disappear. Drags and Shift+arrow keys split each token between yellow and red for the
 * current range, a press or a plain arrow key resets every token to full yellow, and a mouse or
 * Shift release widens the selection to take in paired tokens and paints them red.
 */
package com.teamcenter.rac.stylesheet.gdt.text;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;

public class GdtTokenMarker implements DocumentListener, MouseMotionListener, MouseListener, KeyListener {

    /**
     * Supplies the document, caret and highlighter that every method reads or changes.
     */
    protected final GdtTextEditor editor;
    /**
     * Static, so every marker shares it; yellow covers the part of a token that is not selected
     * and is stored with setMarkerTag.
     */
    private static Highlighter.HighlightPainter tokenPainter = new DefaultHighlighter.DefaultHighlightPainter(
            Color.YELLOW);
    /**
     * Red covers the selected part of a token and is stored with setsecondTag; it stays at (0,0)
     * while nothing of the token is selected, so later code can move it with changeHighlight
     * instead of adding a new one.
     */
    private static Highlighter.HighlightPainter tokenSelector = new DefaultHighlighter.DefaultHighlightPainter(Color.red);

    public GdtTokenMarker(GdtTextEditor editor) {
        this.editor = editor;
        editor.getDocument().addDocumentListener(this);
        editor.addMouseMotionListener(this);
        editor.addMouseListener(this);
        editor.addKeyListener(this);
    }

    /**
     * For a token with no tag yet, adds a yellow highlight over its span and an empty red one; for
     * a token that already has a tag, moves the yellow to the element's current offsets; a
     * non-token element still holding a yellow tag loses it.
     */
    protected void insertUpdate(Element fragment) throws BadLocationException {
        if (fragment instanceof GdtDocument.GdtElement) {
            GdtDocument.GdtElement elem = (GdtDocument.GdtElement) fragment;
            Object marker = elem.getMarkerTag();

            if (elem.isToken()) {
                if (marker == null) {

                    elem.setMarkerTag(
                            editor.getHighlighter().addHighlight(elem.getStartOffset(), elem.getEndOffset(), tokenPainter));
                    // The red tag starts empty so that every token has one before any selection
                    // code calls changeHighlight on it.
                    elem.setsecondTag(editor.getHighlighter().addHighlight(0, 0, tokenSelector));
                } else {
                    editor.getHighlighter().changeHighlight(marker, elem.getStartOffset(), elem.getEndOffset());
                }
            } else if (marker != null) {
                editor.getHighlighter().removeHighlight(marker);
                elem.setMarkerTag(null);
            }
        }

        // Recurse
        int count = fragment.getElementCount();
        for (int i = 0; i < count; i++) {
            insertUpdate(fragment.getElement(i));
        }
    }

    /**
     * Drops the yellow tag of each GdtElement in a removed subtree and clears the stored tag; the
     * red tag is left as it is.
     */
    protected void removeUpdate(Element fragment) {
        if (fragment instanceof GdtDocument.GdtElement) {
            GdtDocument.GdtElement elem = (GdtDocument.GdtElement) fragment;
            Object marker = elem.getMarkerTag();

            if (marker != null) {
                editor.getHighlighter().removeHighlight(marker);
                elem.setMarkerTag(null);
            }
        }

        // Recurse
        int count = fragment.getElementCount();
        for (int i = 0; i < count; i++) {
            removeUpdate(fragment.getElement(i));
        }
    }

    /**
     * All three document callbacks come here, and added children are handled before removed ones.
     * Any exception, including a ClassCastException when the document is not a GdtDocument, is
     * printed and swallowed so that editing goes on.
     */
    protected void handleUpdate(DocumentEvent e) {

        try {

            GdtDocument doc = (GdtDocument) e.getDocument();
            if (doc == null) {
                return;
            }

            // Only the element change that the document reports for this event is looked at; when
            // there is none, the highlights stay as they are.
            DocumentEvent.ElementChange rootChange = doc.getElementChange(e);
            if (rootChange == null) {
                return;
            }

            Element[] added = rootChange.getChildrenAdded();
            if (added != null) {
                for (int i = 0; i < added.length; i++) {
                    insertUpdate(added[i]);
                }
            }

            Element[] removed = rootChange.getChildrenRemoved();
            if (removed != null) {
                for (int i = 0; i < removed.length; i++) {
                    removeUpdate(removed[i]);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    /**
     * Dot and mark are ordered so that CaretMoveUpdate always gets small <= large; dragging
     * backward from 10 to 4 gives (4, 10).
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        int dot = editor.getCaret().getDot();
        int mark = editor.getCaret().getMark();
        int smallSel = mark < dot ? mark : dot;
        int largeSel = mark > dot ? mark : dot;
        CaretMoveUpdate(smallSel, largeSel);

    }

    /**
     * Resets every token to yellow before a new selection starts; the release then applies the
     * pair widening.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        keyPressed();

    }

    @Override
    public void mouseReleased(MouseEvent e) {
        KeyRelease();
    }

    @Override
    public void mouseMoved(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    /**
     * 37 and 39 are KeyEvent.VK_LEFT and VK_RIGHT. The range is taken one character past the
     * current caret, as it will be after the move: with mark 3 and dot 7, Shift+Left gives (3, 6);
     * with mark 7 and dot 3 it gives (2, 7).
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (e.isShiftDown()) {
            if (e.getKeyCode() == 37) {
                int dot0 = editor.getCaret().getDot();
                int mark0 = editor.getCaret().getMark();
                if (dot0 > mark0) {
                    CaretMoveUpdate(mark0, dot0 - 1);
                } else {
                    CaretMoveUpdate(dot0 - 1, mark0);
                }
            } else {
                // Shift+Right mirrors this, and dot == mark counts as growing forward: a caret at
                // 5 gives (5, 6).
                if (e.getKeyCode() == 39) {
                    int dot0 = editor.getCaret().getDot();
                    int mark0 = editor.getCaret().getMark();
                    if (dot0 >= mark0) {
                        CaretMoveUpdate(mark0, dot0 + 1);
                    } else {
                        CaretMoveUpdate(dot0 + 1, mark0);
                    }
                }
            }
        } else {
            if (!e.isShiftDown()) {
                // An arrow without Shift collapses the selection, so every token goes back to full
                // yellow.
                if (e.getKeyCode() == 37 || e.getKeyCode() == 39) {
                    keyPressed();
                }
            }
        }

    }

    @Override
    public void keyReleased(KeyEvent e) {
        // 16 is KeyEvent.VK_SHIFT; releasing Shift ends a keyboard selection in the same way a
        // mouse release ends a drag.
        if (e.getKeyCode() == 16) {
            KeyRelease();
        }
    }

    /**
     * Removes every highlight in the editor, then walks the element chain from offset 0 through
     * getNextElement and gives each token a full yellow tag and an empty red one again. A
     * BadLocationException on one token is ignored, and the walk goes on.
     */
    protected void keyPressed() {
        Object marker;
        Object secondMarker;
        GdtDocument.GdtElement start;
        GdtDocument.GdtElement end;
        GdtDocument doc = (GdtDocument) editor.getDocument();
        if (doc == null) {
            return;
        }
        start = doc.getElementAtOffset(0);
        editor.getHighlighter().removeAllHighlights();
        for (end = start; end != null; end = end.getNextElement()) {

            marker = end.getMarkerTag();
            secondMarker = end.getsecondTag();

            if (end.isToken()) {

                try {
                    editor.getHighlighter().removeHighlight(secondMarker);
                    end.setsecondTag(editor.getHighlighter().addHighlight(0, 0, tokenSelector));
                    editor.getHighlighter().removeHighlight(marker);
                    end.setMarkerTag(editor.getHighlighter().addHighlight(end.getStartOffset(), end.getEndOffset(), tokenPainter));

                } catch (BadLocationException e) {
                }
            }

        }

    }

    /**
     * Does nothing when the selection is empty. Otherwise each token in the range with param 1 is
     * matched forward to the param-2 token of the same index, counting nested param-1 tokens of
     * that index; a param-2 token is matched backward in the same way. The partner's offsets widen
     * the selection: with same-index tokens A(1) at [2,3), B(1) at [5,6), C(2) at [8,9) and D(2)
     * at [11,12), selecting [1,4) counts 2, 1, 0 and ends at D, so largeSel becomes 12.
     */
    protected void KeyRelease() {
        int dot;
        int mark;
        int smallSel;
        int largeSel;
        Object marker;
        Object secondMarker;
        int tapSel;
        GdtDocument.GdtElement start;
        GdtDocument.GdtElement end;
        GdtDocument.GdtElement[] sel;
        GdtDocument doc = (GdtDocument) editor.getDocument();
        if (doc == null) {
            return;
        }

        dot = editor.getCaret().getDot();
        mark = editor.getCaret().getMark();
        smallSel = mark < dot ? mark : dot;
        largeSel = mark > dot ? mark : dot;
        if (smallSel == largeSel) { // 没有选择文本的情况，即单点的情况
            return;
        }

        // Only the elements of the original range are matched; tokens taken in by widening are not
        // matched again.
        sel = doc.getElementsAtRange(smallSel, largeSel - smallSel);
        for (int j = 0; j < sel.length; j++) {
            start = sel[j];
            if (start.isToken()) {
                if (start.getTokenparam() == 1) {
                    tapSel = start.getTokenindex();
                    int count = 1;
                    for (end = start.getNextElement(); end != null; end = end.getNextElement()) {
                        if (end.isToken() && end.getTokenindex() == tapSel) {
                            if (end.getTokenparam() == 1) {
                                count++;
                            } else {
                                if (end.getTokenparam() == 2) {
                                    count--;
                                }
                            }
                            if (count == 0) {
                                // A partner that starts before the range moves only the start;
                                // otherwise the end is pushed out, and only when the partner ends
                                // beyond it.
                                if (end.getStartOffset() < smallSel) {
                                    smallSel = end.getStartOffset();
                                } else {
                                    if (end.getEndOffset() > largeSel) {
                                        largeSel = end.getEndOffset();
                                    }
                                }
                                break;
                            }
                        }
                    }

                } else {
                    if (start.getTokenparam() == 2) {
                        tapSel = start.getTokenindex();
                        int count = 1;
                        for (end = start.getPrevElement(); end != null; end = end.getPrevElement()) {
                            if (end.isToken() && end.getTokenindex() == tapSel && end.getTokenparam() == 2) {
                                count++;
                            } else {
                                if (end.isToken() && end.getTokenindex() == tapSel && end.getTokenparam() == 1) {
                                    count--;
                                }
                            }
                            if (count == 0) {
                                if (end.getStartOffset() < smallSel) {
                                    smallSel = end.getStartOffset();
                                } else {
                                    if (end.getEndOffset() > largeSel) {
                                        largeSel = end.getEndOffset();
                                    }
                                }
                                break;
                            }
                        }
                    }

                }
            }
        }
        // After the selection is replaced, each token in the widened range has its yellow
        // collapsed to (0,0) and red over its whole span.
        editor.select(smallSel, largeSel);
        // 变色
        sel = doc.getElementsAtRange(smallSel, largeSel - smallSel);
        for (int j = 0; j < sel.length; j++) {
            if (sel[j].isToken()) {
                try {
                    secondMarker = sel[j].getsecondTag();
                    marker = sel[j].getMarkerTag();
                    editor.getHighlighter().changeHighlight(marker, 0, 0);
                    editor.getHighlighter().changeHighlight(secondMarker, sel[j].getStartOffset(), sel[j].getEndOffset());

                } catch (BadLocationException e) {
                }
            }

        }
    }

    /**
     * Recolours the tokens for a selection from smallSel to largeSel, which callers pass already
     * ordered.
     */
    protected void CaretMoveUpdate(int smallSel, int largeSel) {
        Object marker;
        Object secondMarker;
        GdtDocument.GdtElement start;
        GdtDocument.GdtElement end;
        GdtDocument.GdtElement[] sel;
        GdtDocument doc = (GdtDocument) editor.getDocument();
        if (doc == null) {
            return;
        }

        sel = doc.getElementsAtRange(smallSel, largeSel - smallSel);
        end = null;
        start = null;
        try {
            // The names are swapped: end holds the element before the range and start holds the
            // one after it. An empty result throws on index 0, both stay null, and no loop below
            // does anything.
            end = sel[0].getPrevElement();
            start = sel[sel.length - 1].getNextElement();
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        // 处理sel的后面一个元素
        if (start != null && start.isToken()) {
            // A neighbouring token that only touches the edge of the range is shown all yellow
            // with no red.
            if (start.getStartOffset() == largeSel) {
                marker = start.getMarkerTag();
                secondMarker = start.getsecondTag();
                try {
                    editor.getHighlighter().changeHighlight(marker, start.getStartOffset(), start.getEndOffset());
                    editor.getHighlighter().changeHighlight(secondMarker, 0, 0);
                } catch (BadLocationException e) {
                }
            }

        }
        // 处理sel的前一个元素
        if (end != null && end.isToken()) {
            if (end.getEndOffset() == smallSel) {
                marker = end.getMarkerTag();
                secondMarker = end.getsecondTag();
                try {
                    editor.getHighlighter().changeHighlight(marker, end.getStartOffset(), end.getEndOffset());
                    editor.getHighlighter().changeHighlight(secondMarker, 0, 0);
                } catch (BadLocationException e) {
                }
            }
        }

        // 变色
        for (int j = 0; j < sel.length; j++) {
            GdtDocument.GdtElement current = sel[j];
            if (current.isToken()) {
                secondMarker = current.getsecondTag();
                marker = current.getMarkerTag();
                // The token reaches past the right edge: with token [4,8) and range [2,6), red
                // covers [4,6) and yellow covers [6,8). A token that exactly matches the range
                // also lands here, giving an empty yellow and a full red.
                if (current.getStartOffset() >= smallSel && current.getEndOffset() >= largeSel) {
                    try {
                        editor.getHighlighter().changeHighlight(marker, largeSel, current.getEndOffset());
                        editor.getHighlighter().changeHighlight(secondMarker, current.getStartOffset(), largeSel);
                    } catch (BadLocationException e) {
                    }

                } else {
                    // The token reaches past the left edge: with token [4,8) and range [6,10),
                    // yellow covers [4,6) and red covers [6,8).
                    if (current.getStartOffset() <= smallSel && current.getEndOffset() <= largeSel) {
                        try {
                            editor.getHighlighter().changeHighlight(marker, current.getStartOffset(), smallSel);
                            editor.getHighlighter().changeHighlight(secondMarker, smallSel, current.getEndOffset());
                        } catch (BadLocationException e) {
                        }

                    } else {
                        // The token lies wholly inside the range, so it is all red.
                        if (current.getStartOffset() >= smallSel && current.getEndOffset() <= largeSel) {
                            try {
                                editor.getHighlighter().changeHighlight(marker, 0, 0);
                                editor.getHighlighter().changeHighlight(secondMarker, current.getStartOffset(), current.getEndOffset());
                            } catch (BadLocationException e) {
                            }
                        } else {
                            // The range lies strictly inside the token. Red covers only the range,
                            // and yellow covers the whole token under it.
                            try {
                                editor.getHighlighter().changeHighlight(marker, current.getStartOffset(), current.getEndOffset());
                                editor.getHighlighter().changeHighlight(secondMarker, smallSel, largeSel);
                            } catch (BadLocationException e) {
                            }
                        }
                    }
                }
            }
        }
        // Every token before the range is reset to full yellow and empty red, so moving the
        // selection leaves no old red behind it.
        for (; end != null; end = end.getPrevElement()) {
            marker = end.getMarkerTag();
            secondMarker = end.getsecondTag();
            if (end.isToken()) {
                try {
                    editor.getHighlighter().changeHighlight(secondMarker, 0, 0);
                    editor.getHighlighter().changeHighlight(marker, end.getStartOffset(), end.getEndOffset());
                } catch (BadLocationException e) {
                }
            }
        }
        // Tokens after the range are reset in the same way.
        for (; start != null; start = start.getNextElement()) {
            marker = start.getMarkerTag();
            secondMarker = start.getsecondTag();
            if (start.isToken()) {
                try {
                    editor.getHighlighter().changeHighlight(secondMarker, 0, 0);
                    editor.getHighlighter().changeHighlight(marker, start.getStartOffset(), start.getEndOffset());
                } catch (BadLocationException e) {
                }
            }
        }
    }

}
