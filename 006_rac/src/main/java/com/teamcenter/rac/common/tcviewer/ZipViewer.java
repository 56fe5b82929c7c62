/*
 * Lists the entries of a zip file in a single text area that is created once and refilled on each
 * new input. Each entry's toString output goes on its own line under a header naming the file. The
 * zip is always closed and the busy flag cleared before the ReloadView event is queued. Input that
 * does not adapt to a FileViewerInput queues NoViewDataFound instead.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipFile;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ZipViewer extends AbstractViewPanel
{
	
	private final JTextArea textArea;
	
	public ZipViewer() {
		super();
		setLayout(new BorderLayout());
		textArea = new JTextArea();
		add("Center", new JScrollPane(textArea));
	}	

	@Override
	public void setInput(Object obj) {
		try {
			FileViewerInput fv = AdapterUtil.getAdapter(
					obj, FileViewerInput.class);
			if ( null != fv) {
				setBusy(true);
				File file = (File)fv.getViewableObj();
				// Opening happens before the inner try, so an unreadable or invalid zip goes
				// straight to the IOException handler. The text area keeps its previous contents
				// in that case.
				ZipFile zipFile = new ZipFile(file);
				try {
				StringBuilder sb = null;
				Enumeration<?> zipEntryEnum = zipFile.entries();
				sb = new StringBuilder();
				sb.append('\n');
				sb.append("Contents of ").append(file.getName()).append("\n-----------------------------------------------------\n");
				while ( zipEntryEnum.hasMoreElements() ) {
					sb.append( zipEntryEnum.nextElement().toString());
					sb.append('\n');
				}
				textArea.setText( sb.toString() );
				} finally {
					zipFile.close();
					setBusy( false );
				}
				new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
			} else {
				new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
			}
		} catch ( IOException x) {
			setBusy( false );
			Logger.getLogger(ZipViewer.class).error( x.getLocalizedMessage(), x);
		}
	}
}
