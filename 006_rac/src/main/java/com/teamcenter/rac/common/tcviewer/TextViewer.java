/*
 * Shows a plain-text file in a scrollable text area once the input adapts to a FileViewerInput.
 * Adapting a FileViewerInput queues a ReloadView event. Any other input queues NoViewDataFound.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class TextViewer extends AbstractViewPanel
{
	public TextViewer() {
		setLayout(new BorderLayout());
	}
	
	@Override
	public void setInput(Object obj) {
		StringBuilder sb = null;
		FileReader fileReader = null;
		BufferedReader reader = null;
		try {
			FileViewerInput fv = AdapterUtil.getAdapter(
					obj, FileViewerInput.class);
			if ( null != fv) {
				setBusy(true);
				File file = (File)fv.getViewableObj();
				// Drops the previous text area before reading, so an unreadable file leaves the
				// panel blank rather than showing old content.
				removeAll();
				fileReader = new FileReader(file);
				reader = new BufferedReader(fileReader);
				String nextLine;
				while ( (nextLine = reader.readLine()) != null ) {
					// Lines are joined with '\n' and no trailing newline. An empty file leaves sb
					// null, so no text area is added, yet ReloadView is still queued.
					if ( null == sb) {
						sb = new StringBuilder(nextLine);
					} else {
						sb.append('\n');
						sb.append(nextLine);
					}
				}
				if ( null != sb) {
					JTextArea ta = new JTextArea( sb.toString());
					JScrollPane jsp = new JScrollPane(ta);
					add("Center", jsp);
				}
				setBusy(false);
				new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
			} else {
				new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
			}
		} catch ( Exception x) {
			setBusy(false);
			Logger.getLogger(TextViewer.class).error(x.getLocalizedMessage(), x);
		} finally {
			// Closing the BufferedReader also closes the wrapped FileReader.
			if ( null != reader) {
				try {
					reader.close();
				} catch ( IOException e) {
					Logger.getLogger(TextViewer.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
	}
}
