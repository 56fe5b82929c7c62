package com.teamcenter.rac.stylesheet.gdt.text;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Editor kit for the GDT document. getActions passes every inherited action through hackAction, so
 * the kit's editing keys use the nested actions below instead of the stock ones.
 */
public class GdtEditorKit extends DefaultEditorKit {

    /**
     * Create a new EditorKit
     */
    public GdtEditorKit() {
    }

    /**
     * Create a Document instance which can be used with this EditorKit.
     */
    public Document createDefaultDocument() {
        return new GdtDocument();
    }

    // change some action.
    public static Action hackAction(final Action originalKeyTypedAction) {
        // Names are compared with ==, not equals. Only a NAME that is the same String object as
        // the DefaultEditorKit constant matches; an equal string built at runtime falls through
        // unchanged.
        if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.insertContentAction) {
            // A disabled stand-in with the same name is returned, so the instance passed in stays
            // enabled for anything else holding that same Action object.
            Action disabledAction = new TextAction(DefaultEditorKit.insertContentAction) {
                @Override
                public void actionPerformed(ActionEvent e) {
                }
            };
            disabledAction.setEnabled(false);
            return disabledAction;
        } else if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.deletePrevCharAction) {
            return new DeletePrevCharAction();
        } else if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.deleteNextCharAction) {
            return new DeleteNextCharAction();
        } else if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.cutAction) {
            return new CutAction();
        } else if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.copyAction) {
            return new CopyAction();
        } else if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.pasteAction) {
            return new PasteAction();
        } else if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.insertBreakAction) {
            return new InsertBreakAction();
        } else // 更改text输入
        if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.defaultKeyTypedAction) {
            return new DefaultKeyTypedAction();
        } else {
            if (originalKeyTypedAction.getValue(Action.NAME) == DefaultEditorKit.insertTabAction) {
                return new InsertTabAction();
            }
        }

        // Unlisted names come back as the same object. GdtTextEditor
        // relies on this identity to tell whether an action was replaced.
        return originalKeyTypedAction;
    }

    //没有用的
    public static class selectionBackAction extends TextAction {

        public selectionBackAction() {
            super(DefaultEditorKit.selectionBackwardAction);
        }

        /**
         * The operation to perform when this action is triggered.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            System.out.print("devuser");
        }

    }

    // ENTER键，换行
    public static class InsertBreakAction extends TextAction {

        public InsertBreakAction() {
            super(DefaultEditorKit.insertBreakAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // When the component is read-only or disabled, this gives error feedback and leaves
            // the text unchanged.
            JTextComponent target = getTextComponent(e);
            if (target != null) {
                if ((!target.isEditable()) || (!target.isEnabled())) {
                    UIManager.getLookAndFeel().provideErrorFeedback(target);
                    return;
                }
                // A selection is replaced by the line break. The break goes in as a plain "\n" and
                // is not passed through GdtEncoder as typed text is.
                target.replaceSelection("\n");
            }
        }
    }

    // tab键缩进
    public static class InsertTabAction extends TextAction {

        /**
         * Create this action with the appropriate identifier.
         */
        public InsertTabAction() {
            super(DefaultEditorKit.insertTabAction);
        }

        /**
         * The operation to perform when this action is triggered.
         *
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            if (target != null) {
                if ((!target.isEditable()) || (!target.isEnabled())) {
                    UIManager.getLookAndFeel().provideErrorFeedback(target);
                    return;
                }
                // Indents with four spaces, never a tab character, replacing any selection.
                target.replaceSelection("    ");
            }
        }
    }

    public static class CutAction extends TextAction {

        /**
         * Create this action with the appropriate identifier.
         */
        public CutAction() {
            super(DefaultEditorKit.cutAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            if (target != null) {
                target.cut();
            }
        }
    }

    public static class CopyAction extends TextAction {

        /**
         * Create this action with the appropriate identifier.
         */
        public CopyAction() {
            super(DefaultEditorKit.copyAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            if (target != null) {
                target.copy();
            }
        }
    }

    public static class PasteAction extends TextAction {

        /**
         * Create this action with the appropriate identifier.
         */
        public PasteAction() {
            super(DefaultEditorKit.pasteAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            if (target != null) {
                target.paste();
            }
        }
    }

    // 添加输入修改
    public static class DefaultKeyTypedAction extends TextAction {

        /**
         * Creates this object with the appropriate identifier.
         */
        public DefaultKeyTypedAction() {
            super(DefaultEditorKit.defaultKeyTypedAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            if ((target != null) && (e != null)) {
                // Unlike Enter and Tab, typing into a read-only or disabled component is ignored
                // silently, with no error feedback.
                if ((!target.isEditable()) || (!target.isEnabled())) {
                    return;
                }

                String content = e.getActionCommand();
                int mod = e.getModifiers();
                // ALT_MASK is 8 and CTRL_MASK is 2, so the two masked values can only be equal at
                // 0. Text is inserted only when neither Alt nor Ctrl is held; Ctrl+Alt gives 8
                // versus 2 and is dropped.
                if ((content != null) && (content.length() > 0)
                        && ((mod & ActionEvent.ALT_MASK) == (mod & ActionEvent.CTRL_MASK))) {
                    char c = content.charAt(0);
                    // Only the first char is checked. Control characters below 0x20 and DEL are
                    // skipped, but when the first char passes, the whole command string is encoded
                    // and inserted.
                    if ((c >= 0x20) && (c != 0x7F)) {
                        target.replaceSelection(GdtEncoder.encodeText(content));
                    }
                }
            }
        }
    }

    // 删除键
    public static class DeleteNextCharAction extends TextAction {

        DeleteNextCharAction() {
            super(DefaultEditorKit.deleteNextCharAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            boolean beep = true;
            if ((target != null) && (target.isEditable())) {
                try {
                    Document doc = target.getDocument();
                    Caret caret = target.getCaret();
                    int dot = caret.getDot();
                    int mark = caret.getMark();
                    // A selection in either direction is removed whole. For example, dot 7 and
                    // mark 3 removes 4 chars from offset 3.
                    if (dot != mark) {
                        doc.remove(Math.min(dot, mark), Math.abs(dot - mark));
                        beep = false;
                    } else if (dot < doc.getLength()) {
                        int delChars = 1;

                        if (dot < (doc.getLength() - 1)) {
                            String dotChars = doc.getText(dot, 2);
                            char c0 = dotChars.charAt(0);
                            char c1 = dotChars.charAt(1);

                            // A high surrogate followed by a low surrogate is one supplementary
                            // character. Both chars are removed so half a pair is never left. With
                            // the caret at 3 and a pair at 3..4, 2 chars go.
                            if ((c0 >= 0xD800) && (c0 <= 0xDBFF) && (c1 >= 0xDC00) && (c1 <= 0xDFFF)) {
                                delChars = 2;
                            }
                        }

                        doc.remove(dot, delChars);
                        beep = false;
                    }
                } catch (BadLocationException bl) {
                }
            }
            // A BadLocationException is swallowed above and leaves beep true, so a failed removal
            // still gives error feedback.
            if (beep) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }
    }

    public static class DeletePrevCharAction extends TextAction {

        DeletePrevCharAction() {
            super(DefaultEditorKit.deletePrevCharAction);
        }

        /**
         * The operation to perform when this action is triggered.
         * 
         * @param e
         *            the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent target = getTextComponent(e);
            boolean beep = true;
            if ((target != null) && (target.isEditable())) {
                try {
                    Document doc = target.getDocument();
                    Caret caret = target.getCaret();
                    int dot = caret.getDot();
                    int mark = caret.getMark();
                    if (dot != mark) {
                        doc.remove(Math.min(dot, mark), Math.abs(dot - mark));
                        beep = false;
                    } else if (dot > 0) {
                        int delChars = 1;

                        if (dot > 1) {
                            // Reads the two chars just before the caret. With the caret at 5 and a
                            // surrogate pair at 3..4, offsets 3 and 4 are removed together.
                            String dotChars = doc.getText(dot - 2, 2);
                            char c0 = dotChars.charAt(0);
                            char c1 = dotChars.charAt(1);

                            if ((c0 >= 0xD800) && (c0 <= 0xDBFF) && (c1 >= 0xDC00) && (c1 <= 0xDFFF)) {
                                delChars = 2;
                            }
                        }

                        doc.remove(dot - delChars, delChars);
                        beep = false;
                    }
                } catch (BadLocationException bl) {
                }
            }

            if (beep) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }
    }

    /**
     * Each entry of the array returned by super.getActions() is overwritten in place with its
     * hackAction result.
     */
    public Action[] getActions() {
        Action[] superActions = super.getActions();
        for (int i = 0; i < superActions.length; ++i) {
            superActions[i] = hackAction(superActions[i]);
        }
        return superActions;
    }

    /**
     * Fetches the content type that this kit handles.
     */
    public String getContentType() {
        return "text/gdt-markup";
    }
}
