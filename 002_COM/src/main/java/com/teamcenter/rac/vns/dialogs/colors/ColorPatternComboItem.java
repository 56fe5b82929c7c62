package com.teamcenter.rac.vns.dialogs.colors;

import com.teamcenter.rac.util.controls.SWTPaintableComboBoxItem;
import com.teamcenter.rac.vns.model.CycleColor;
import com.teamcenter.rac.vns.model.CyclePattern;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Combo box item that paints a color swatch, a pattern swatch and the pattern
 * drawn over the color.
 */
@SuppressWarnings("restriction")
public class ColorPatternComboItem implements SWTPaintableComboBoxItem {

	/**
	 * Swatches are laid out leftwards from the right edge: a 48-pixel pattern-over-color swatch, a
	 * 24-pixel pattern swatch and a 24-pixel color swatch, each separated by a 3-pixel gap.
	 */
	private static final int SPACING = 3;
	private static final int COLOR_WIDTH = 24;
	private static final int PATTERN_WIDTH = 24;
	private static final int COLORPATTERN_WIDTH = PATTERN_WIDTH * 2;
	private String m_itemText;
	private CycleColor m_color;
	private CyclePattern m_pattern;

	/**
	 * Constructor.
	 * 
	 * @param color the color to show
	 * @param pattern the pattern to show, may be null
	 */
	public ColorPatternComboItem(final CycleColor color, final CyclePattern pattern) {
		this.m_color = color;
		this.m_pattern = pattern;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPaintItem(final GC aGc, final Rectangle aB) {

		Rectangle r;
		// This is the x of the color swatch. For width 200 it is 200-48-3-24-3-24-3 = 95, so the
		// swatch spans 95..119. Only aB.width is used, so the bounds are taken to start at x 0.
		final int acrossSide = aB.width - COLORPATTERN_WIDTH - SPACING - PATTERN_WIDTH - SPACING - COLOR_WIDTH
				- SPACING;
		
		//against the right side
		final Color backColor = m_color.getColor();
		aGc.setBackground(backColor);
		r = new Rectangle(acrossSide, aB.y + SPACING, COLOR_WIDTH, aB.height - (SPACING * 2));
		aGc.fillRectangle(r);

		Pattern pat = null;
		Image image = null;
		// For width 200 the pattern swatch starts at 200-6-48-24 = 122 and spans 122..146.
		final Rectangle imageRect = new Rectangle(aB.width - (SPACING * 2) - COLORPATTERN_WIDTH - PATTERN_WIDTH,
				aB.y + SPACING, PATTERN_WIDTH, aB.height - (SPACING * 2));
		if (m_pattern != null) {
			image = m_pattern.getImage();
			// The previous background pattern is saved and restored so later painting with this GC
			// is unaffected. The temporary Pattern is disposed straight away.
			pat = aGc.getBackgroundPattern();
			final Pattern r3 = new Pattern(Display.getCurrent(), image);
			aGc.setBackgroundPattern(r3);
			aGc.fillRectangle(imageRect);
			aGc.setBackgroundPattern(pat);
			r3.dispose();
		}
		// For width 200 this spans 149..197. It is filled first with the cycle color set above, so
		// with no pattern it shows the plain color.
		r = new Rectangle(aB.width - SPACING - (PATTERN_WIDTH * 2), aB.y + SPACING, PATTERN_WIDTH * 2,
				aB.height - (SPACING * 2));
		aGc.fillRectangle(r);
		if (image != null) {
			final ImageData imageData = image.getImageData();
			// let the color show through the white pixels of the pattern
			imageData.transparentPixel = imageData.palette.getPixel(new RGB(255, 255, 255));
			final Image img = new Image(Display.getCurrent(), imageData);
			final Pattern r3 = new Pattern(Display.getCurrent(), img);
			aGc.setBackgroundPattern(r3);
			aGc.fillRectangle(r);
			aGc.setBackgroundPattern(pat);
			img.dispose();
			r3.dispose();
		}
	}

	/**
	 * Set the text for this item.
	 * 
	 * @param itemText the text
	 */
	public void setText(final String itemText) {
		m_itemText = itemText;
	}

	@Override
	public String toString() {
		return getText();
	}

	/**
	 * Get the text for this item.
	 * 
	 * @return the text
	 */
	private String getText() {
		return m_itemText;
	}
}
