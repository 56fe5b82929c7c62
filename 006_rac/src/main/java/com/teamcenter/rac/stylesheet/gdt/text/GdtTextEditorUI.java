package com.teamcenter.rac.stylesheet.gdt.text;

import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;

/**
 * Text area UI of the GdtTextEditor: the same look as a plain text area, with GdtEditorKit as the
 * editor kit, so the kit's GDT-aware actions and documents are used.
 */
public class GdtTextEditorUI extends BasicTextAreaUI {

    private static final GdtEditorKit defaultKit = new GdtEditorKit();

    public GdtTextEditorUI() {
    }

    public EditorKit getEditorKit(JTextComponent tc) {
        return defaultKit;
    }

}
