/*
 * Looks up localized strings in a resource bundle that is loaded once, when the class initializes.
 * It also splits comma-separated values into trimmed arrays. Images are loaded from this plug-in's
 * bundle, using the bundle ID reported by the activator.
 */
package com.teamcenter.rac.ui.commands;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Messages {

    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.messages_locale"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e) {
            // A missing key returns the key wrapped in exclamation marks instead of throwing; for
            // example, key "foo" gives "!foo!".
            return '!' + key + '!';
        }
    }

    public static String[] getStringArray(String key) {
        try {
            String str = getString(key);
            // Example: "a, b ,c" becomes ["a","b","c"]. A missing key gives the single element
            // "!key!", because getString has already caught the lookup failure.
            String[] values = str.split(",");
            for (int i = 0; i < values.length; i++)
                values[i] = values[i].trim();

            return values;
        }
        catch (MissingResourceException e) {
            return (new String[] {
                '!' + key + '!'
            });
        }
    }
    

    public static Image getImage(String imagePath) 
    {

		ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin(RACUICommandsActivator.getBundleID(), imagePath);

		Image image = null;

		// The descriptor is null when no image is found at the path, and the method then returns
		// null. Each successful call creates a new SWT Image, which the caller has to dispose.
		if (id != null) {
			image = id.createImage();
		}

		return image;
	}
}
