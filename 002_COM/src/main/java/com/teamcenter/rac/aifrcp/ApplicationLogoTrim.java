package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.layout.IWindowTrim;

/**
 * Super-class for logo trims.
 */
@SuppressWarnings("restriction")
public class ApplicationLogoTrim implements IWindowTrim
{
    /**
     * Trim ids. The id also decides which logo labels the constructor creates.
     */
    public static final String TRIM_LOGO1 = "Logo1Only";
    public static final String TRIM_LOGO2 = "Logo2Only";
    public static final String TRIM_LOGO1_AND_2 = "Logo1and2";

    private Registry m_registry;
    /**
     * Always replaced by the constructor's trimID.
     */
    private String m_trimID = TRIM_LOGO1_AND_2;

    /** The composite containing the logo image(s) */
    private Composite m_logoComposite;

    /** Bounds of the logo area */
    private Rectangle m_logoBounds;

    /** The label that contains the first logo image */
    private Label m_labelLogo1;

    /** The label that contains the second logo image */
    private Label m_labelLogo2;

    /** The top logo image for the first logo */
    private Image m_logoImage1Top;

    /** The left-rotated image for the first logo */
    private Image m_logoImage1Left;

    /** The right-rotated image for the first logo */
    private Image m_logoImage1Right;

    /** The top logo image for the second logo */
    private Image m_logoImage2Top;

    /** The left-rotated image for the second logo */
    private Image m_logoImage2Left;

    /** The right-rotated image for the second logo */
    private Image m_logoImage2Right;

    /**
     * A label is created only for a logo the id asks for and whose image is non-null; an unknown
     * id gives an empty composite. Bounds are read after pack, so the width and height hints match
     * the logos.
     */
    public ApplicationLogoTrim(Shell shell, String trimID)
    {
        m_trimID = trimID;
        m_registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        Composite logoComposite = new Composite(shell, SWT.NONE);
        // INHERIT_FORCE makes the labels draw on the trim's background instead of their own.
        logoComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        logoComposite.setLayout(new FillLayout(SWT.HORIZONTAL));
        logoComposite.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                disposeImages();
            }
        });
        if (TRIM_LOGO1.equals(trimID) || TRIM_LOGO1_AND_2.equals(trimID))
        {
            Image logoImage = getLogoImage1();
            if (logoImage != null)
            {
                m_labelLogo1 = new Label(logoComposite, SWT.NONE);
                m_labelLogo1.setImage(logoImage);
            }
        }
        if (TRIM_LOGO2.equals(trimID) || TRIM_LOGO1_AND_2.equals(trimID))
        {
            Image logoImage = getLogoImage2();
            if (logoImage != null)
            {
                m_labelLogo2 = new Label(logoComposite, SWT.NONE);
                m_labelLogo2.setImage(logoImage);
            }
        }
        logoComposite.pack();
        m_logoBounds = logoComposite.getBounds();
        m_logoComposite = logoComposite;
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#dock(int)
     */
    public void dock(int side)
    {
        // Sides are tested in the order TOP, LEFT, RIGHT, BOTTOM, so a value with several bits
        // takes the first match. A value with none of them leaves images and layout unchanged.
        if ((side & SWT.TOP) != 0)
        {
            if (m_labelLogo1 != null)
            {
                m_labelLogo1.setImage(getLogoImage1());
            }
            if (m_labelLogo2 != null)
            {
                m_labelLogo2.setImage(getLogoImage2());
            }
            m_logoComposite.setLayout(new FillLayout(SWT.HORIZONTAL));
            // Packed again so the size hints follow the new orientation.
            m_logoComposite.pack();
            m_logoBounds = m_logoComposite.getBounds();
        }
        else if ((side & SWT.LEFT) != 0)
        {
            // When the trim is on the left side, swap the logos. The top-most logo image should
            // appear on the left so that the horizontal ordering is retained.
            if (TRIM_LOGO1_AND_2.equals(m_trimID))
            {
                // A -90 degree turn moves a logo's left edge to the bottom, so the first logo has
                // to sit lower. label1 is above label2 in a vertical FillLayout, so it gets logo
                // 2. With only one logo there is no order to keep.
                if (m_labelLogo1 != null)
                {
                    m_labelLogo1.setImage(getLogoImage2Left());
                }
                if (m_labelLogo2 != null)
                {
                    m_labelLogo2.setImage(getLogoImage1Left());
                }
            }
            else
            {
                if (m_labelLogo1 != null)
                {
                    m_labelLogo1.setImage(getLogoImage1Left());
                }
                if (m_labelLogo2 != null)
                {
                    m_labelLogo2.setImage(getLogoImage2Left());
                }
            }
            m_logoComposite.setLayout(new FillLayout(SWT.VERTICAL));

            // Example: two 100x20 logos pack to 200x20 side by side; rotated to 20x100 and
            // stacked, they pack to 20x200.
            m_logoComposite.pack();
            m_logoBounds = m_logoComposite.getBounds();
        }
        else if ((side & SWT.RIGHT) != 0)
        {
            // A +90 degree turn moves a logo's left edge to the top, so logo 1 stays in the upper
            // label with no swap.
            if (m_labelLogo1 != null)
            {
                m_labelLogo1.setImage(getLogoImage1Right());
            }
            if (m_labelLogo2 != null)
            {
                m_labelLogo2.setImage(getLogoImage2Right());
            }
            m_logoComposite.setLayout(new FillLayout(SWT.VERTICAL));

            m_logoComposite.pack();
            m_logoBounds = m_logoComposite.getBounds();
        }
        else if ((side & SWT.BOTTOM) != 0)
        {
            if (m_labelLogo1 != null)
            {
                m_labelLogo1.setImage(getLogoImage1());
            }
            if (m_labelLogo2 != null)
            {
                m_labelLogo2.setImage(getLogoImage2());
            }
            m_logoComposite.setLayout(new FillLayout(SWT.HORIZONTAL));
            m_logoComposite.pack();
            m_logoBounds = m_logoComposite.getBounds();
        }
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#getControl()
     */
    public Control getControl()
    {
        return m_logoComposite;
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#getDisplayName()
     */
    public String getDisplayName()
    {
        return m_registry.getString("ApplicationWorkbenchWindowAdvisor.logoToolTip");
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#getHeightHint()
     */
    public int getHeightHint()
    {
        // Both hints reflect the last pack, so they match the side last docked to.
        return m_logoBounds.height;
    }

    /**
    * @see org.eclipse.ui.internal.layout.IWindowTrim#getId()
    */
    public String getId()
    {
        return m_trimID;
    }

    /**
     * Indicates that the trim only appears on the top or bottom edge.
     * 
     * @see org.eclipse.ui.internal.layout.IWindowTrim#getValidSides()
     */
    public int getValidSides()
    {
        // Only TOP and BOTTOM are offered, yet dock also handles LEFT and RIGHT.
        return SWT.BOTTOM | SWT.TOP;
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#getWidthHint()
     */
    public int getWidthHint()
    {
        return m_logoBounds.width;
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#handleClose()
     */
    public void handleClose()
    {
        // Do nothing. Logo trim cannot be closed.
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#isCloseable()
     */
    public boolean isCloseable()
    {
        return false;
    }

    /**
     * @see org.eclipse.ui.internal.layout.IWindowTrim#isResizeable()
     */
    public boolean isResizeable()
    {
        return false;
    }

    /**
     * Disposes every logo image created by this trim.
     */
    private void disposeImages()
    {
        Image[] images = { m_logoImage1Top, m_logoImage1Left, m_logoImage1Right, m_logoImage2Top,
            m_logoImage2Left, m_logoImage2Right };
        for (Image image : images)
        {
            if (image != null && !image.isDisposed())
            {
                image.dispose();
            }
        }
    }

    /**
     * Returns the top logo image for the first logo.
     */
    private Image getLogoImage1()
    {
        // Loaded on first use and reused by every later dock call.
        if (m_logoImage1Top == null)
        {
            m_logoImage1Top = m_registry.getImageDescriptor("toolbarlogo1.ICON").createImage();
        }
        return m_logoImage1Top;
    }

    /**
     * Returns the left-rotated image for the first logo.
     */
    private Image getLogoImage1Left()
    {
        // The rotated copy is built on the first left dock and cached.
        if (m_logoImage1Left == null)
        {
            Image logoImage = getLogoImage1();
            m_logoImage1Left = rotateForLeftTrim(logoImage);
        }
        return m_logoImage1Left;
    }

    /**
     * Returns the right-rotated image for the first logo.
     */
    private Image getLogoImage1Right()
    {
        if (m_logoImage1Right == null)
        {
            Image logoImage = getLogoImage1();
            m_logoImage1Right = rotateForRightTrim(logoImage);
        }
        return m_logoImage1Right;
    }

    /**
     * Returns the top logo image for the second logo.
     */
    private Image getLogoImage2()
    {
        if (m_logoImage2Top == null)
        {
            m_logoImage2Top = m_registry.getImageDescriptor("toolbarlogo2.ICON").createImage();
        }
        return m_logoImage2Top;
    }

    /**
     * Returns the left-rotated image for the second logo.
     */
    private Image getLogoImage2Left()
    {
        if (m_logoImage2Left == null)
        {
            Image logoImage = getLogoImage2();
            m_logoImage2Left = rotateForLeftTrim(logoImage);
        }
        return m_logoImage2Left;
    }

    /**
     * Returns the right-rotated image for the second logo.
     */
    private Image getLogoImage2Right()
    {
        if (m_logoImage2Right == null)
        {
            Image logoImage = getLogoImage2();
            m_logoImage2Right = rotateForRightTrim(logoImage);
        }
        return m_logoImage2Right;
    }

    /**
     * Rotates the specified image -90 degrees for display on a left trim area.
     * 
     * @param sourceImage
     *            the input image.
     */
    private Image rotateForLeftTrim(Image sourceImage)
    {
        // Create a blank image for the rotated orientation
        ImageData sourceData = sourceImage.getImageData();
        // Width and height swap. Depth and palette are kept, so pixel values copy across
        // unchanged. Example: a 100x20 source gives a 20x100 image.
        ImageData rotatedData =
            new ImageData(sourceData.height, sourceData.width, sourceData.depth, sourceData.palette);

        for (int y = 0; y < sourceData.height; y++)
        {
            for (int x = 0; x < sourceData.width; x++)
            {
                // Source (x, y) goes to (y, width-1-x), a counter-clockwise turn. In a 100-wide
                // image the pixel at x=0 lands in row 99. Alpha is copied with each pixel so
                // transparency follows it.
                rotatedData.setPixel(y, sourceData.width - 1 - x, sourceData.getPixel(x, y));
                rotatedData.setAlpha(y, sourceData.width - 1 - x, sourceData.getAlpha(x, y));
            }
        }
        return new Image(sourceImage.getDevice(), rotatedData);
    }

    /**
     * Rotates the specified image 90 degrees for display on a right trim area.
     * 
     * @param sourceImage
     *            the input image.
     */
    private Image rotateForRightTrim(Image sourceImage)
    {
        // Create a blank image for the rotated orientation
        ImageData sourceData = sourceImage.getImageData();
        ImageData rotatedData =
            new ImageData(sourceData.height, sourceData.width, sourceData.depth, sourceData.palette);

        for (int y = 0; y < sourceData.height; y++)
        {
            for (int x = 0; x < sourceData.width; x++)
            {
                // Source (x, y) goes to (height-1-y, x), a clockwise turn. In a 20-high image the
                // pixel at y=0 lands in column 19.
                rotatedData.setPixel(sourceData.height - 1 - y, x, sourceData.getPixel(x, y));
                rotatedData.setAlpha(sourceData.height - 1 - y, x, sourceData.getAlpha(x, y));
            }
        }
        return new Image(sourceImage.getDevice(), rotatedData);
    }
}
