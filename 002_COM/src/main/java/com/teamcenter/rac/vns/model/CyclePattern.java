package com.teamcenter.rac.vns.model;

import com.teamcenter.rac.vns.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wb.swt.ResourceManager;

public class CyclePattern {

	/**
	 * Shared by all instances and keyed by path, so every pattern with the same path gets the same
	 * Image object. This class never removes entries. A caller must not dispose a returned image
	 * while other patterns with that path may still use it.
	 */
	private static Map<String,Image> m_mapPath2Image = new HashMap<String,Image>();
	
	private String m_patternPath;
	
	public CyclePattern(String patternPath) {
		m_patternPath = patternPath;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean rc;
		if (object instanceof CyclePattern) {
			CyclePattern cyclePattern = (CyclePattern)object;
			// Needs a non-null path, as does hashCode.
			rc = m_patternPath.equals(cyclePattern.getPath());
		} else {
			rc = false;
		}
		return rc;
	}
	
	@Override
	public int hashCode() {
		return m_patternPath.hashCode();
	}
	
	/**
	 * Get the SWT image representation for this cycle pattern.
	 * This is a cached short-cut for using getImageDescriptor().createImage().
	 *  
	 * @return an SWT image
	 */
	public Image getImage() {
		Image image = m_mapPath2Image.get(getPath());
		if (image != null) {
			return image;
		}
		// A null descriptor caches nothing, so null is returned and the lookup is tried again on
		// the next call.
		ImageDescriptor imageDescriptor = getImageDescriptor();
		if (imageDescriptor != null) {
			image = imageDescriptor.createImage();
			m_mapPath2Image.put(getPath(), image);
		}
		return image;
	}
	
	/**
	 * Get the image descriptor for this cycle pattern.
	 * 
	 * @return an image descriptor
	 */
	public ImageDescriptor getImageDescriptor() {
		ImageDescriptor rc;
		// The path is resolved inside this plug-in's own bundle.
		rc = ResourceManager.getPluginImageDescriptor(Activator.getDefault().getBundleSymbolicName(), getPath());
		return rc;
	}
	
	/**
	 * Get the path for this cycle pattern.
	 *
	 * @return the path for this cycle pattern
	 */
	public String getPath() {
		return m_patternPath;
	}
	
	@Override
	public String toString() {
		
		String rc;
		if (m_patternPath == null)  {
			rc = "(null)"; 
		} else {
			rc = "Pattern Path: " + m_patternPath;
		}
		return rc;
	}
}
