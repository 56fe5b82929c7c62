/*
 * Draws a vertical list of step labels, each with an icon slot to its left, and shows the current
 * step in bold with the completion icon beside it. setSteps copies the labels and allocates points
 * for each icon and text. measure fills those points and the preferred size from the bold font
 * metrics, and paint draws from them. Measurement waits until addNotify has set isComponentValid
 * and built the plain and bold fonts, so steps set earlier are measured then. setCurrentStep draws
 * straight onto the component for a quick update, and in trailing mode every step up to the
 * current one keeps its icon.
 */
package com.teamcenter.rac.util.progress;

import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class ProgressIndicator extends JComponent {

    private String[] steps = null;
    /**
     * -1 means no step is chosen yet; setCurrentStep clamps every other value into 0..length-1.
     */
    private int currentStep = -1;
    private boolean trailingIcons = false;
    /**
     * Loaded from the registry when the component is constructed; setCompletedIcon replaces it
     * without measuring again.
     */
    private ImageIcon completedIcon = Registry.getRegistry(this).getImageIcon("progress.ICON");
    private int verticalSpacing = 5;
    private int horizontalSpacing = 5;
    // Locations where the step number strings and images are to be drawn.
    private Point[] imageLocation = null;
    private Point[] textLocation = null;
    private int maxStringWidth = 0;
    private int iconWidth = 0;
    private int iconHeight = 0;
    // Save at measurement time to speed up redraws.
    private Dimension preferredSize = new Dimension(0, 0);
    private Font font;
    private Font boldFont;
    /**
     * Set in addNotify; until then measure does nothing and the preferred size stays 0x0.
     */
    private boolean isComponentValid = false;

    public ProgressIndicator() {
        super();
    }

    public ProgressIndicator(String[] steps) {
        this();
        setSteps(steps);
    }

    @Override
    public void setFont(Font font) {
        // The fonts are rebuilt and measured again, because the widths and line height come from
        // the bold font's metrics.
        super.setFont(font);
        setupFonts();
        measure();
        repaint();
    }

    public void setCurrentStep(int step) {
        // getGraphics returns null while the component is not displayable, and then only
        // currentStep changes here.
        Graphics g = getGraphics();
        if (g != null) {
            // Erase current step string bold.
            if (currentStep >= 0) {
                // Drawing the old bold label in the background color erases it before it is
                // redrawn in the plain font.
                g.setColor(getBackground());
                g.setFont(boldFont);
                g.drawString(steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y);
                // Redraw current string in plain.
                g.setFont(font);
                g.setColor(getForeground());
                g.drawString(steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y);
            }
            // Now erase completed icon.
            if (currentStep >= 0 && (!trailingIcons || step < currentStep)) {
                g.setColor(getBackground());
                g.fillRect(imageLocation[currentStep].x, imageLocation[currentStep].y, iconWidth, iconHeight);
            }
        }

        // Out-of-range steps are clamped. With 5 steps, 7 becomes 4 and -3 becomes 0, so
        // setNextStep on the last step stays there.
        if (step < 0)
            currentStep = 0;
        else if (step >= steps.length)
            currentStep = steps.length - 1;
        else
            currentStep = step;

        if (g != null) {
            // Now set the new step.
            g.setColor(getForeground());
            g.drawImage(completedIcon.getImage(), imageLocation[currentStep].x, imageLocation[currentStep].y, this);
            g.setFont(font);
            // Drawing in the background color with the plain font removes the plain text before
            // the bold label is drawn over it.
            g.setColor(getBackground());
            g.drawString(steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y);
            g.setFont(boldFont);
            g.setColor(getForeground());
            g.drawString(steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y);
            // The context from getGraphics is a new one that the caller must dispose.
            g.dispose();
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setNextStep() {
        setCurrentStep(currentStep + 1);
    }

    /**
     * Copies the labels into a new array, resets to no current step, and gives each step fresh
     * points for measure to fill. A null array throws inside the try and is ignored, keeping the
     * previous steps while currentStep is already -1.
     */
    public void setSteps(String[] steps) {
        currentStep = -1;
        try {
            int nSteps = steps.length;
            this.steps = new String[nSteps];
            imageLocation = new Point[nSteps];
            textLocation = new Point[nSteps];
            for (int i = 0; i < nSteps; i++) {
                this.steps[i] = steps[i];
                imageLocation[i] = new Point(0, 0);
                textLocation[i] = new Point(0, 0);
            }
            measure();
        } catch (Exception e) {
            // Take no action on bad input array.
        }
    }

    public String[] getSteps() {
        return steps;
    }

    public void setTrailingIcons(boolean trailingIcons) {
        this.trailingIcons = trailingIcons;
    }

    public boolean getTrailingIcons() {
        return trailingIcons;
    }

    public void setCompletedIcon(ImageIcon completedIcon) {
        this.completedIcon = completedIcon;
    }

    public ImageIcon getCompletedIcon() {
        return completedIcon;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        // Negative values are stored as 0. The setter does not measure again, so the change shows
        // at the next measure call.
        if (verticalSpacing >= 0)
            this.verticalSpacing = verticalSpacing;
        else
            this.verticalSpacing = 0;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (horizontalSpacing >= 0)
            this.horizontalSpacing = horizontalSpacing;
        else
            this.horizontalSpacing = 0;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Marks the component as ready, so the font metrics requested in measure can be used from
        // here on.
        isComponentValid = true;
        setupFonts();
        measure();
    }

    @Override
    public Dimension getPreferredSize() {
        // Returns the field itself, which measure updates in place.
        return preferredSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Redraws every label, in bold only for the current step. The icon goes beside the current
     * step, or beside every step up to it when trailing icons are on; with currentStep at -1
     * nothing is bold and no icon is drawn.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (steps == null)
            return;
        g.setColor(getForeground());
        for (int i = 0; i < steps.length; i++) {
            if (i == currentStep)
                g.setFont(boldFont);
            else
                g.setFont(font);
            g.drawString(steps[i], textLocation[i].x, textLocation[i].y);
            if (trailingIcons && i <= currentStep)
                g.drawImage(completedIcon.getImage(), imageLocation[i].x, imageLocation[i].y, this);
            else if (i == currentStep)
                g.drawImage(completedIcon.getImage(), imageLocation[i].x, imageLocation[i].y, this);
        }
    }

    private void measure() {
        if (!isComponentValid)
            return;
        // Calculate enough information for paint() to proceed properly.
        FontMetrics fm = getFontMetrics(boldFont);
        if (fm == null || steps == null)
            return;
        int height = fm.getHeight();
        int ascent = fm.getAscent();
        maxStringWidth = 0;
        int stringWidth;
        for (String s : steps) {
            stringWidth = fm.stringWidth(s);
            if (stringWidth > maxStringWidth)
                maxStringWidth = stringWidth;
        }
        if (completedIcon != null) {
            iconWidth = completedIcon.getIconWidth();
            iconHeight = completedIcon.getIconHeight();
        }
        // Now fill in the positions of the text and icon relative to the origin.
        int initialX = 0;
        int initialY = 0;
        // Each row is as tall as the taller of text line and icon, and the shorter one is centred
        // in it. Example: text height 16, ascent 12, a 24x24 icon and spacing 5 give pitch 24,
        // icon at y 0, text baseline at 4 + 12 = 16, and the next row at 29.
        int pitch = Math.max(height, iconHeight);
        int yPosition = initialY;
        int xPosition = initialX;

        for (int i = 0; i < steps.length; i++) {

            // Place the icon and the text start positions above each other.
            imageLocation[i].x = xPosition;
            textLocation[i].x = xPosition + iconWidth + horizontalSpacing;
            // Align text and image vertical for fonts and icons of different
            // sizes. Note that textLocation[i].y is the position of the
            // baseline; g.drawString takes this into account.
            if (height > iconHeight) {
                imageLocation[i].y = yPosition + ((height - iconHeight) / 2);
                textLocation[i].y = yPosition + ascent;
            } else {
                imageLocation[i].y = yPosition;
                textLocation[i].y = yPosition + ((iconHeight - height) / 2) + ascent;
            }
            yPosition = yPosition + pitch + verticalSpacing;

        }
        // The width is the icon, the gap and the widest label. The height is n rows of pitch plus
        // n-1 gaps, so 5 steps with pitch 24 and spacing 5 give 140.
        preferredSize.width = iconWidth + horizontalSpacing + maxStringWidth;
        preferredSize.height = (steps.length * pitch) + ((steps.length - 1) * verticalSpacing);
    }

    private void setupFonts() {
        font = getFont();
        // The bold font keeps the current font's family and size.
        boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
    }

    /**
     * Manual test frame in which the plus and minus buttons move forward and back through five
     * sample steps.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setTitle("Progress Indicator Test Harness");
        frame.getContentPane().setLayout(new BorderLayout());

        String[] steps = new String[5];
        steps[0] = "Create the Class files";
        steps[1] = "Locate the portal.properties";
        steps[2] = "Register the application";
        steps[3] = "Add the application to the group";
        steps[4] = "Smile!";
        final ProgressIndicator indicator = new ProgressIndicator();
        indicator.setSteps(steps);
        frame.getContentPane().add("Center", indicator);
        JButton next = new JButton("+");
        next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                indicator.setNextStep();
            }
        });
        JButton previous = new JButton("-");
        previous.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                indicator.setCurrentStep(indicator.getCurrentStep() - 1);
            }
        });
        frame.getContentPane().add("East", next);
        frame.getContentPane().add("West", previous);

        frame.pack();
        frame.validate();
        frame.setVisible(true);

    }
}
