package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.util.ImageUtilities;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Dialog;

/**
 * This class provides static methods to utilize the caching of icons.
 */
public class TypeImageCache
{
	/**
	 * The key is a bare string, whether an image name, a URL string or a type name. Equal keys
	 * from different sources, or the same name from another icon package, return whichever image
	 * was cached first.
	 */
	private static Map<String, org.eclipse.swt.graphics.Image> imageMap = new ConcurrentHashMap<String, org.eclipse.swt.graphics.Image>();
	private static Map<TCComponent, org.eclipse.swt.graphics.Image> componentImageMap = new ConcurrentHashMap<TCComponent, org.eclipse.swt.graphics.Image>();
	/**
	 * Cached images are shared by every registered dialog and are disposed only when the last one
	 * unregisters.
	 */
	private static List<Dialog> registeredDialogs = new ArrayList<Dialog>();

	/**
	 * Get an SWT image from the common icon package, identified by name, caching it under that name.
	 * 
	 * @param name
	 *            , the name of the image we are looking for
	 * @return an SWT image for the name
	 */
	public static org.eclipse.swt.graphics.Image getSWTImageByName(String name)
	{
		org.eclipse.swt.graphics.Image image = imageMap.get(name);
		if (image == null)
		{
			image = SwtWidgetsFactory.getSWTImageByName("com.teamcenter.rac.common.common", name);
			// ConcurrentHashMap rejects null values, so a null image from the factory makes put
			// throw NullPointerException.
			imageMap.put(name, image);
		}
		return image;
	}
	/**直接通过URL 来获取对应的Image
	 * @param url URL型的对象
	 * @return URL对应的Image
	 */
	public static org.eclipse.swt.graphics.Image getSWTImageByURL(URL url)
	{
		org.eclipse.swt.graphics.Image image = imageMap.get(url.toString());
		if (image == null)
		{
			javax.swing.ImageIcon imageIcon=new ImageIcon(url);
			ImageDescriptor imageDescriptor=ImageUtilities.getImageDescriptor(imageIcon);
			// Images created here belong to the cache and are disposed with it, so callers must
			// not dispose them.
			image=imageDescriptor.createImage();
			imageMap.put(url.toString(), image);
		}
		return image;		
	}

	/**
	 * Get an SWT image from the given icon package, identified by name, caching it under the name only.
	 * 
	 * @param imagePoolPrefix
	 *            , the icon package to load the image from
	 * @param name
	 *            , the name of the image we are looking for
	 * @return an SWT image for the name
	 */
	public static org.eclipse.swt.graphics.Image getSWTImageByName(String imagePoolPrefix, String name)
	{
		org.eclipse.swt.graphics.Image image = imageMap.get(name);
		if (image == null)
		{
			image = SwtWidgetsFactory.getSWTImageByName(imagePoolPrefix, name);
			imageMap.put(name, image);
		}
		return image;
	}

	/**
	 * get an SWT icon for a type, cached under the type name
	 * 
	 * @param type
	 *            , the type component that we wish an SWT icon for, not null
	 * @return an SWT icon for the type
	 */
	public static org.eclipse.swt.graphics.Image getSWTIcon(TCComponentType type)
	{
		// type must be non-null, since its name is read before any lookup.
		org.eclipse.swt.graphics.Image image = imageMap.get(type.getName());
		if (image == null)
		{
			image = SwtWidgetsFactory.getSWTIcon(type);
			imageMap.put(type.getName(), image);
		}
		return image;
	}

	/**
	 * get an SWT icon for a component; a newly fetched icon is not stored in the cache
	 * 
	 * @param component
	 *            , the component that we wish an SWT icon for
	 * @return an SWT icon for the component
	 */
	public static org.eclipse.swt.graphics.Image getSWTIcon(TCComponent component)
	{
		Image ret = null;
		// ConcurrentHashMap.get throws on a null key, so component must be non-null.
		ret = componentImageMap.get(component);
		if (ret == null)
		{
			// Images fetched here are not tracked, so the dispose methods never free them.
			ret = SwtWidgetsFactory.getSWTIcon(component);
		}
		return ret;
	}

	/**
	 * unregisters the dialog and, once no registered dialog remains, disposes of all cached images
	 */
	public static void disposeImageMap(Dialog parent)
	{
		registeredDialogs.remove(parent);
		// With two registered dialogs, the first close keeps the images and the second disposes
		// them all. Removing an unregistered dialog also triggers disposal once the list is empty.
		if (registeredDialogs.size() == 0)
		{
			// dispose of all images
			for (Image image : imageMap.values())
			{
				if (image != null && !image.isDisposed())
				{
					image.dispose();
				}
			}
			imageMap.clear();
			for (Image image : componentImageMap.values())
			{
				if (image != null && !image.isDisposed())
				{
					image.dispose();
				}
			}
			componentImageMap.clear();		
		}
	}
	
	/**
	 * disposes the parent shells of all registered dialogs and all cached images
	 */
	public static void disposeAllImageMap()
	{
		if(registeredDialogs!=null)
		{
			// dispose the parent shells of all registered dialogs
			for (Dialog dialog : registeredDialogs)
			{
				// Disposes each dialog's parent shell, not just the dialog. The registration list
				// is left as it is.
				if (dialog != null && !dialog.getParent().isDisposed())
				{
					dialog.getParent().dispose();
				}
			}
			
			// dispose of all images
			for (Image image : imageMap.values())
			{
				if (image != null && !image.isDisposed())
				{
					image.dispose();
				}
			}
			imageMap.clear();
			for (Image image : componentImageMap.values())
			{
				if (image != null && !image.isDisposed())
				{
					image.dispose();
				}
			}
			componentImageMap.clear();
		}
	}
	
	/**
	 * Every dialog that uses cached images must register, or another dialog's close can free
	 * images still in use. remove drops one entry, so each registration needs its own unregister.
	 */
	public static void registerDialog(Dialog parent)
	{
		registeredDialogs.add(parent);
	}
}
