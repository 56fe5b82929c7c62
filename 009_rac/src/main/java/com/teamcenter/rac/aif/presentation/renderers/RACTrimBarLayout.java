package com.teamcenter.rac.aif.presentation.renderers;

import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.aif.parts.PartConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.renderers.swt.ToolBarManagerRenderer;
import org.eclipse.e4.ui.workbench.renderers.swt.TrimBarLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

public class RACTrimBarLayout extends TrimBarLayout {

    /**
     * Minimum and preferred sizes of SWT controls for each line. The controls in the line are stored temporarily to
     * set bounds when laying out.
     */
	class TrimLine {
		/**
		 * major is the summed size along the trim direction and minor is the largest cross size.
		 * For example, horizontal controls of 40x20 and 30x24 give major 70 and minor 24.
		 */
		Map<Control, Point> sizeMap = new HashMap<Control, Point>();
		List<Control> ctrls = new ArrayList<Control>();
		int spacerCount = 0;
		int extraSpace = 0;

		int major = 0;
		int minor = 0;

		public void addControl(Control ctrl) {
			Point size = computeSize(ctrl);
			int trimSize = horizontal ? size.x : size.y;
			int crossSize = horizontal ? size.y : size.x;
			major += trimSize;
			if (crossSize > minor)
				minor = crossSize;
			sizeMap.put(ctrl, size);
			ctrls.add(ctrl);
			if (isSpacer(ctrl))
				spacerCount++;
		}

		/**
		 * Only sizes, controls and spacer counts are merged; extraSpace stays as it was on this
		 * line.
		 */
		public void mergeSegment(TrimLine seg) {
			sizeMap.putAll(seg.sizeMap);
			ctrls.addAll(seg.ctrls);
			major += seg.major;
			if (seg.minor > minor)
				minor = seg.minor;
			spacerCount += seg.spacerCount;
		}
	}

    /** All lines for laying out widgets found in the trim bar */
    private final List<TrimLine> lines = new ArrayList<TrimLine>();

    /** If the tag in element data of a widget is solo, it is always on a dedicated TrimLine which looks like a line break */
    public static String SOLO = "solo";

    /** If the tag in element data of a widget is logo, it is right justified on the line it is merged into */
    public static String LOGO = "logo";

    /** the flag indicating the trim line orientation: horizontal or vertical */
    private final boolean horizontal;

    public RACTrimBarLayout(boolean isHorizontal) {
        super(isHorizontal);
        horizontal = isHorizontal;
    }

    /**
     * Refresh the models of all managed toolbar controls So that their visibility will always be correct.
     */
    @Override
    protected Point computeSize(Composite box, int wHint, int hHint, boolean flush) {
        // Lines are rebuilt on every size pass, and layout() reuses whatever the last pass left
        // here.
        lines.clear();

        // Get the model element out of the widget data
        MTrimBar trimModel = (MTrimBar) box.getData("modelElement");

        for (MTrimElement elt : trimModel.getChildren()) {
            // Managed toolbars are shown or hidden before measuring, so empty toolbars do not take
            // up room.
            hideManagedTB(elt);
        }
        int maxWidth = horizontal ? wHint - (marginLeft + marginRight) : hHint - (marginTop + marginBottom);

        TrimLine ctrlLine = null;
        List<TrimLine> soloLines = new ArrayList<TrimLine>();

        // Walk through the widgets first to pick out any logo and solo line break entries.
        Control[] allKids = box.getChildren();
        // Only the last logo-tagged child is kept. Solo children each get their own line, in child
        // order.
        for (Control kid : allKids) {
            MUIElement element = (MUIElement) kid.getData("modelElement");
            if (element != null) {
                List<String> tags = element.getTags();
                // Honour the 'solo' tag...put the entry on its own line
                if (tags.contains(SOLO)) {
                    if ((PartConstants.PERSPECTIVE_HEADER_TOOL_CONTROL_ID).equals(element.getElementId())) {
                        RACPerspectiveHeader lProxyLoader = (RACPerspectiveHeader) kid;
                        // The perspective header is told the width hint before it is measured.
                        lProxyLoader.setLastWindowWidth(wHint);
                    }
                    TrimLine newLine = new TrimLine();
                    newLine.addControl(kid);
                    soloLines.add(newLine);
                } else if (tags.contains(LOGO)) {
                    // And handle a logo
                    ctrlLine = new TrimLine();
                    ctrlLine.addControl(kid);
                }
            }
        }

        // Build the List of trimlines
        int wrap = 0;
        int remainWidth = maxWidth;
        TrimLine curLine = new TrimLine();

        for (int idx = 0; idx < allKids.length; idx++) {
            // If we have a logo entry...then start discounting that width...
            if ((idx == 0) && (ctrlLine != null)) {
                // The logo's width is reserved once, before any other control is placed.
                remainWidth -= ctrlLine.major;
            }

            Control kid = allKids[idx];
            MUIElement element = (MUIElement) kid.getData("modelElement");

            // Skip over logo and solo entries
            if (element != null) {
                List<String> tags = element.getTags();
                if (tags.contains(LOGO) || tags.contains(SOLO)) {
                    continue;
                }
            }

            // Determine the bounds of the next logical control
            TrimLine effectiveLine = new TrimLine();
            effectiveLine.addControl(kid);

            // A "glue" child and the child after it are joined to the current control so the three
            // never wrap apart. A glue child with no child after it is not joined.
            while (idx < (allKids.length - 2) && isGlue(allKids[idx + 1])) {
                effectiveLine.addControl(allKids[idx + 1]);
                effectiveLine.addControl(allKids[idx + 2]);
                idx += 2;
            }

            if (effectiveLine.major <= remainWidth) {
                // It fits: merge the segment into the current line
                curLine.mergeSegment(effectiveLine);

                remainWidth -= effectiveLine.major;
                // On the last child, the logo joins this line. Its width is taken back out of
                // major so tileLine can right-justify it.
                if (ctrlLine != null && idx == allKids.length - 1) {
                    // NOW let the logo turn back up...
                    curLine.mergeSegment(ctrlLine);
                    curLine.major -= ctrlLine.major;
                    remainWidth += ctrlLine.major;
                    ctrlLine = null;
                }
            } else {
                // On a wrap, the logo goes on the line being closed, so it stays on the first
                // line.
                if (ctrlLine != null) {
                    curLine.mergeSegment(ctrlLine);
                    curLine.major -= ctrlLine.major;
                    remainWidth += ctrlLine.major;
                    ctrlLine = null;
                }

                // Choke off the previous line and start a new one
                curLine.extraSpace = remainWidth;
                lines.add(curLine);
                wrap += curLine.minor;
                curLine = effectiveLine;
                remainWidth = maxWidth - effectiveLine.major;
            }
        }

        // have to be careful because it may still be possible to
        // add the logo back to the current line.
        if (curLine.ctrls.size() > 0) {
            // Handles a logo that is still pending because the last child was a skipped logo or
            // solo entry.
            if (ctrlLine != null) {
                curLine.mergeSegment(ctrlLine);
                curLine.major -= ctrlLine.major;
                remainWidth += ctrlLine.major;
                ctrlLine = null;
            }

            curLine.extraSpace = remainWidth;
            lines.add(curLine);
            wrap += curLine.minor;
        }

        // Tack any 'solo' lines at the end of the calculated lines
        // Making sure they are apart from others by giving them a bit of negative space
        if (!soloLines.isEmpty()) {
            for (TrimLine soloLine : soloLines) {
                // Solo lines get negative extra space, so any spacer on them shrinks rather than
                // grows.
                soloLine.extraSpace = -10;
                lines.add(soloLine);
                wrap += soloLine.minor;
            }
        }

        // Add in the wrapping spaces and margins
        int spaceForWrapping = (lines.size() - 1) * wrapSpacing;

        if (horizontal) {
            wrap += marginTop + marginBottom + spaceForWrapping;
        } else {
            wrap += marginLeft + marginRight + spaceForWrapping;
        }

        if (horizontal) {
            // The width hint is returned unchanged; only the wrapped height is computed.
            return new Point(wHint, wrap);
        }

        return new Point(wrap, hHint);
    }

	private Point computeSize(Control ctrl) {
		Point answer = ctrl.computeSize(-1, -1);

		if (isStatusLine(ctrl)) {
			// The status line always gets a fixed 375x26, whatever its contents report.
			answer.x = 375;
			answer.y = 26;
		}

		return answer;
	}

	/**
	 * Returns true only when a managed toolbar has no items. A "LockVisibility" tag leaves
	 * visibility untouched but still reports emptiness.
	 */
	private boolean hideManagedTB(MTrimElement element) {
		// Is this element a toolbar
		if (element instanceof MToolBar && element.getRenderer() instanceof ToolBarManagerRenderer) {
			if (!(element.getWidget() instanceof Composite))
				return false;

			// There has to be one child...
			Control[] kids = ((Composite) element.getWidget()).getChildren();
			// Only the expected shape of exactly one ToolBar child is handled.
			if (kids.length != 1 || !(kids[0] instanceof ToolBar))
				return false;

			// If there are no items then we can hide/show
			boolean showit = ((ToolBar) kids[0]).getItemCount() > 0;

			if (!element.getTags().contains("LockVisibility"))
				element.setVisible(showit);
			return !showit;
		}
		return false;
	}

    @Override
    protected void layout(Composite box, boolean flush) {
        // The box's position in its parent is replaced by the margins, because children are placed
        // in the box's own coordinates.
        Rectangle clArea = box.getBounds();
        clArea.x = marginLeft;
        clArea.y = marginTop;
        clArea.width -= (marginLeft + marginRight);
        clArea.height -= (marginTop + marginBottom);

        // compute the lines if that has not been done yet
        if (lines.size() == 0) {
            if (horizontal) {
                computeSize(box, clArea.width, -1, true);
            } else {
                computeSize(box, -1, clArea.height, true);
            }
        }

        // If, after all of that, there _really_ is nothing to do...BAIL!
        if (lines.size() == 0) {
            return;
        }

        // Now layout the lines in the bar
        for (TrimLine line : lines) {
            tileLine(line, clArea);

            if (horizontal) {
                clArea.y += line.minor + wrapSpacing;
            } else {
                clArea.x += line.minor + wrapSpacing;
            }
        }

    }

    /**
     * Layout a single line of the trim bar, dividing the 'extra' space between the stretch spacers.
	 * */
	private void tileLine(TrimLine line, Rectangle rect) {
		// Now split out any leftover space to the spacers...
		int curX = rect.x;
		int curY = rect.y;
		for (Control ctrl : line.ctrls) {
			// Skip disposed controls
			if (ctrl.isDisposed())
				continue;

            Point szCtrl = line.sizeMap.get(ctrl);
			// controls without a preferred size get empty bounds
            boolean nullSize = (szCtrl.x == 0 && szCtrl.y == 0);

			// 'stretchers' won't match...just fill the void...
			if (isSpacer(ctrl) && line.spacerCount > 0) {
				int space = line.extraSpace / line.spacerCount;

				if (horizontal) {
					szCtrl.x += space;
					// A stretch spacer spans the line height less 4 pixels.
					ctrl.setBounds(curX, curY, szCtrl.x, line.minor - 4);
				} else {
					szCtrl.y += space;
					ctrl.setBounds(curX, curY, line.minor, space);
                }
                nullSize = false;
				line.extraSpace -= space;
                line.spacerCount--;
			}

			// Logos are always truly right justified
			if (isLogo(ctrl)) {
				if (horizontal) {
					// With rect.width 1000, other controls taking 600 (curX 600) and a 100-wide
					// logo, x = 600+1000-600-100 = 900, so the logo ends at the right edge. The
					// result is clamped at 0.
					curX = Math.max(0, curX + rect.width - line.major - szCtrl.x);
					ctrl.setBounds(curX, curY, szCtrl.x, line.minor - 4);
				}
				curX += 0;
				line.extraSpace = 0;
			} else if (horizontal) {
				// Centers the control vertically within the line height.
				int yBias = (line.minor - szCtrl.y) / 2;

				if (!isSpacer(ctrl)) {
                    if (!nullSize) {
                        ctrl.setBounds(curX, curY + yBias, szCtrl.x, szCtrl.y);
                    } else {
                        // Controls with a zero preferred size get empty bounds but are still
                        // positioned.
                        ctrl.setBounds(curX, curY, 0, 0);
                    }
                }

                curX += szCtrl.x;
            } else {
                // Centers the control horizontally within the line width.
                ctrl.setBounds(curX + (((line.minor - szCtrl.x) / 2)), curY, szCtrl.x, szCtrl.y);
                curY += szCtrl.y;
            }
        }
    }

    /**
     * Check if ctrl is a stretch "spacer" ctrl...(is the tag "stretch" set)?
     *
     * @param ctrl
     *            the control to check
     * @return true if the control is using a "stretch" window
     */
    private boolean isSpacer(Control ctrl) {
        MUIElement element = (MUIElement) ctrl.getData("modelElement");

        if (element == null || !element.getTags().contains("stretch"))
            return false;

        return true;
    }

    private boolean isLogo(Control ctrl) {
        MUIElement element = (MUIElement) ctrl.getData("modelElement");

        if (element == null || !element.getTags().contains(LOGO))
            return false;

        return true;
    }

    /**
     * Check if ctrl is a "glue" entry...
     *
     * @param ctrl
     *            the control to check
     * @return true if the control is a 'glue' control
     */
    private boolean isGlue(Control ctrl) {
        MUIElement element = (MUIElement) ctrl.getData("modelElement");

        if (element == null || !element.getTags().contains("glue"))
            return false;

        return true;
    }

    /**
     * Check if ctrl is a Status Line...
     * 
     * @param ctrl
     *            the control to check
     * @return true if the control is a status line control
     */
    private boolean isStatusLine(Control ctrl) {
        MUIElement element = (MUIElement) ctrl.getData("modelElement");

        // Only the element ID "org.eclipse.ui.StatusLine" counts as a status line.
        if ((element == null) || (element.getElementId() == null) || !(element.getElementId().equals("org.eclipse.ui.StatusLine"))) {
            return false;
        }

        return true;
    }

    /**
	 * Find the Widget that contains the specified point.
    */
	public Control ctrlFromPoint(Point pt) {
		if (lines == null || lines.size() == 0)
			return null;

		TrimLine firstLine = lines.get(0);
		// The box is found through the first laid-out control, and then every child of the box is
		// tested, laid out or not. The first child whose bounds contain the point wins.
		Control dummy = firstLine.ctrls.get(0);
		Composite boxComp = dummy.getParent();

		for (Control kid : boxComp.getChildren()) {
			Rectangle rect =  kid.getBounds();
			if (rect.contains(pt)) {
				return kid;
			}
		}

		return null;
	}
}
