/*
 * Labels the worklist root with the current user's inbox, using the inbox's icon and its
 * object_string property. Other elements get no image and their toString as text. The icon is
 * converted to an SWT image once, cached in a field and freed in dispose.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.views.navigator.WorklistRoot;
import com.teamcenter.rac.util.ImageUtilities;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class MyWorklistLabelProvider implements ILabelProvider {

	private TCSession m_session;

	private Image m_image;
	
	private static final Logger logger = Logger.getLogger(MyWorklistLabelProvider.class);
	
	public MyWorklistLabelProvider() {
		m_session = getTCSession();
	}
	
	public Image getImage(Object element) {

		TCComponent comp = null;
		if (element instanceof WorklistRoot) {
			try {
				comp = m_session.getUser().getUserInBox();
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
		}

		if (comp != null) {
			ImageIcon image;
			// Prefers the component's own icon and falls back to the type icon looked up by the
			// component's string form.
			if (TCTypeRenderer.getIcon(comp) == null)
				image = TCTypeRenderer.getTypeIcon(comp.toString(), null);
			else
				image = TCTypeRenderer.getIcon(comp);
			if (image != null) {
				// The first image built is reused on every later call, even if the inbox icon
				// changes.
				if (m_image == null) {
					ImageDescriptor descriptor = ImageUtilities
							.getImageDescriptor(image);
					m_image = descriptor.createImage();
				}
				return m_image;
			}
		}

		return null;
	}

	public String getText(Object element) {
		
		try {
			if (element instanceof WorklistRoot) {
				return m_session.getUser().getUserInBox().getProperty("object_string");
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		
		return element.toString();
	}

	/**
	 * Listeners are not stored, and isLabelProperty always answers false, so property changes
	 * never trigger a relabel from here.
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {
		if (m_image != null) {
			m_image.dispose();
			m_image = null;
		}
	}

	public boolean isLabelProperty(Object element, String property) {

		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

    /**
     * Returns null when the session lookup throws, after logging; getImage and getText then fall
     * into their catch blocks.
     */
    protected static TCSession getTCSession() {
        TCSession session = null;
        try {
        	session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return session;
    }
}
