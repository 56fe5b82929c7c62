/*
 * Builds a fixed welcome panel: an icon, the running product's name as a title, and a registry
 * header text with that name inserted. Widgets are placed with FormLayout at fixed pixel offsets
 * inside an 809 by 550 area. showGUI, which main calls, hosts the panel in a new shell sized to it
 * and runs the event loop until the shell is disposed.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DefaultApplicationComposite extends Composite
{

    public DefaultApplicationComposite(Composite composite, int i)
    {
        super(composite, i);
        // The registry must be set before initGUI, which reads header.TEXT from it.
        r = Registry.getRegistry(this);
        initGUI();
    }

    private void initGUI()
    {
        try
        {
            setLayout(new FormLayout());
            setSize(809, 550);
            welcomeLabel = new Label(this, 0);
            FormData formdata = new FormData();
            formdata.width = 694;
            formdata.height = 80;
            // A numerator of 0 over 1000 anchors at the parent's left edge, so the offset alone
            // fixes the position: 75 pixels in, the same column as the icon.
            formdata.left = new FormAttachment(0, 1000, 75);
            formdata.top = new FormAttachment(0, 1000, 100);
            welcomeLabel.setLayoutData(formdata);
            String s = MessageFormat.format(r.getString("header.TEXT"), new Object[] {
                getTitle()
            });
            welcomeLabel.setText(s);
            // Each label gets its own new font, two points below the section component text size.
            welcomeLabel.setFont(new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, 0));
            iconLable = new Label(this, 0);
            FormData formdata1 = new FormData();
            formdata1.width = 32;
            formdata1.height = 32;
            formdata1.left = new FormAttachment(0, 1000, 75);
            formdata1.top = new FormAttachment(0, 1000, 54);
            iconLable.setLayoutData(formdata1);
            iconLable.setText("label1");
            iconLable.setDragDetect(false);
            Image image = AifrcpPlugin.getDefault().getImageDescriptor("icons/defaultapplication_32.png").createImage();
            iconLable.setImage(image);
            iconLable.setFont(new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, 0));
            title = new Label(this, 0);
            title.setText(getTitle());
            FormData formdata2 = new FormData();
            formdata2.width = 191;
            formdata2.height = 35;
            // The icon starts at 75 and is 32 wide, so the title at 113 sits 6 pixels to its
            // right.
            formdata2.left = new FormAttachment(0, 1000, 113);
            formdata2.top = new FormAttachment(0, 1000, 59);
            title.setLayoutData(formdata2);
            title.setFont(new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, 0));
            layout();
        }
        catch(Exception exception)
        {
            // Any failure is printed and leaves the panel partly built; the constructor does not
            // throw.
            exception.printStackTrace();
        }
    }

    private String getTitle()
    {
        return Platform.getProduct().getName();
    }

    public static void main(String args[])
    {
        showGUI();
    }

    public static void showGUI()
    {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        DefaultApplicationComposite defaultapplicationcomposite = new DefaultApplicationComposite(shell, 0);
        Point point = defaultapplicationcomposite.getSize();
        shell.setLayout(new FillLayout());
        shell.layout();
        // The constructor sets 809 by 550, so normally the else branch runs and computeTrim grows
        // that client size by the shell's borders; packing covers a zero size.
        if(point.x == 0 && point.y == 0)
        {
            defaultapplicationcomposite.pack();
            shell.pack();
        } else
        {
            Rectangle rectangle = shell.computeTrim(0, 0, point.x, point.y);
            shell.setSize(rectangle.width, rectangle.height);
        }
        shell.open();
        while(!shell.isDisposed())
        {
            if(!display.readAndDispatch())
                display.sleep();
        }
    }

    private Label title;
    private Label welcomeLabel;
    private Label iconLable;
    private final Registry r;
}
