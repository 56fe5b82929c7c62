/*
 * Editor input for a dataset that also exposes a local file path. getFile walks the dataset
 * definition's named references in order and keeps the first file the dataset returns. getPath
 * turns that file into an absolute path, and getAdapter answers File requests with the same
 * lookup, passing every other request to the base class.
 */
package com.teamcenter.rac.ui.editorinput;

import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IPathEditorInput;

public class DatasetComponentEditorInput extends AbstractTCEditorInput implements IPathEditorInput {
	@Override
	public Object getAdapter(Class c) {
		if (c.equals(File.class)) {
			return getFile();
		} else {
			return super.getAdapter(c);
		}
	}

	/**
	 * The map from getFile holds at most one entry, so its first key is the found file; no file
	 * gives null.
	 */
	@Override
	public IPath getPath() {
		Map fileMap = getFile();
		if (fileMap != null) {
			Object[] keys = fileMap.keySet().toArray();
			File firstFile = null;
			if (keys == null || keys.length <= 0)
				firstFile = null;
			else
				firstFile = (File) keys[0];
			if (firstFile != null) {
				return new Path(firstFile.getAbsolutePath());
			}
		}
		return null;
	}

	/**
	 * The wrapped component must be a TCComponentDataset because it is cast unchecked. The inner
	 * break stops at the first file name that yields a file, and the outer check then ends the
	 * reference loop, so the map pairs one file with its reference name. A TCException is printed
	 * and, like finding nothing, yields null.
	 */
	private Map<File, String> getFile() {
		File file = null;
		String foundReference = null;
		TCComponentDataset component = (TCComponentDataset) this.component;
		try {
			NamedReferenceContext[] namedReferenceContexts = component.getDatasetDefinitionComponent().getNamedReferenceContexts();
			if (namedReferenceContexts != null && namedReferenceContexts.length > 0) {
				for (NamedReferenceContext namedReferenceContext : namedReferenceContexts) {
					String namedReference = namedReferenceContext.getNamedReference();
					String fileNames[] = component.getFileNames(namedReference);
					if (fileNames != null && fileNames.length > 0) {
						for (String fileName : fileNames) {
							file = component.getFile(namedReference, fileName, null);
							if (file != null) {
								foundReference = namedReference;
								break;
							}
						}
					}
					if (file != null) {
						break;
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		if (file != null) {
			Map<File, String> result = new HashMap<File, String>();
			result.put(file, foundReference);
			return result;
		}
		return null;
	}

}
