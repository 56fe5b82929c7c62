package com.teamcenter.rac.stylesheet.gdt.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * In the GD&T editor deleting one tag of a pair, such as the superscript markers {@code <H>}
 * or a font tag, also deletes its partner, and only its partner.
 */
public class GdtDocumentPairTest
{
    @Test
    public void deletingOneTagOfAPairDeletesItsPartner() throws Exception
    {
	// a superscript pair in the text the editor opens with: Delete on the first marker
	GdtDocument doc = new GdtDocument();
	doc.insertString(0, "x<H>2<H>y", null);
	doc.remove(1, 1);
	assertEquals("x2y", doc.getText(0, doc.getLength()));

	// a font tag closed after a bold tag closes: BackSpace just after </font>
	doc = new GdtDocument();
	doc.insertString(0, "<D1>a<font size=4>b<D></font>", null);
	doc.remove(doc.getLength() - 1, 1);
	assertEquals("<D1>ab<D>", doc.getText(0, doc.getLength()));
    }
}
