package com.teamcenter.rac.stylesheet.gdt.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * In the GD&T editor a GDT symbol such as {@code <&70>} is one tag, so one BackSpace just after
 * it or one Delete just before it removes the whole symbol.
 */
public class GdtDocumentTest
{
    @Test
    public void backSpaceAndDeleteNextToASymbolRemoveTheWholeSymbol() throws Exception
    {
	GdtDocument doc = new GdtDocument();
	doc.insertString(0, "<&70><+>0.05<+>A<+><&90>", null);

	// BackSpace with the caret at the end
	doc.remove(doc.getLength() - 1, 1);
	assertEquals("<&70><+>0.05<+>A<+>", doc.getText(0, doc.getLength()));

	// Delete with the caret at the start
	doc.remove(0, 1);
	assertEquals("<+>0.05<+>A<+>", doc.getText(0, doc.getLength()));
	// the leaves were rebuilt from the text left: the first is the tag <+>
	GdtDocument.GdtElement first = doc.getElementAtOffset(0);
	assertTrue(first.isToken());
	assertEquals("<+>", first.getText());
    }
}
