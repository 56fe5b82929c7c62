/*
 * Shows the first file of an HTML dataset, referenced by a property, in an SWT browser. load picks
 * the referenced component and passes a matching dataset to renderHTMLFile. That method reads the
 * file and updates the browser asynchronously on the UI thread. The bean only displays content: it
 * never reports changes, saves nothing and ignores the modifiable, descriptor and UIF value calls.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public final class HTMLViewerPropertyBean extends AbstractPropertyBean {
    private Browser m_browser;

    public HTMLViewerPropertyBean(FormToolkit paramFormToolkit,
			Composite paramComposite, boolean paramBoolean, Map paramMap) {
    	// Falls back to the default display when not on a UI thread; the browser is sized to the
    	// whole display's bounds.
    	Display d = Display.getCurrent();
        if( d == null ) {
            d = Display.getDefault();
        }
        Browser b = new Browser( paramComposite, SWT.NONE );
        b.setBounds(d.getBounds());
        m_browser = b;
	}

    public String getBrowserText()
    {
        return m_browser.getText();
    }

    public boolean isPropertyModified(TCProperty paramTCProperty) throws Exception {
        return false;
    }

    public void setModifiable(boolean paramBoolean) {
    }

    public Object getEditableValue() {
        return null;
    }

    public void load(TCProperty paramTCProperty) throws Exception {
        TCComponent localTCComponent = null;
        // A single reference is used directly; for an array only the first element counts, and an
        // empty array leaves nothing to render.
        if (paramTCProperty.isNotArray())
            localTCComponent = paramTCProperty.getReferenceValue();
        else {
            TCComponent[] referenceValueArray = paramTCProperty.getReferenceValueArray();
            if (referenceValueArray.length > 0) {
                localTCComponent = referenceValueArray[0];
            }
        }

        // Anything other than a dataset of type "HTML" is ignored, and the browser keeps its
        // current text.
        if ((localTCComponent instanceof TCComponentDataset) && localTCComponent.getType().equals("HTML")) {
            renderHTMLFile((TCComponentDataset) localTCComponent);
        }
    }

    /**
     * Looks up the session through the plug-in's session service; any failure is logged and null
     * is returned.
     */
    public TCSession getSession() {
    	TCSession session = null;
		try {
			session = (TCSession) Activator.getDefault().getSessionService()
					.getSession(TCSession.class.getName());
		} catch (Exception excp) {
			Logger.getLogger(HTMLViewerPropertyBean.class).error(excp);

		}
		return session;
    }

    private void renderHTMLFile(final TCComponentDataset dataset) throws TCException {
        // Runs later on the UI thread, so the browser is touched only there and load returns
        // before the file is read.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
        String str = "";

                if (dataset != null) {
        	try {
        		File[] localFiles = dataset.getFiles("");
        		
        		if (localFiles.length > 0) {
        			StringBuilder localStringBuilder = new StringBuilder();
        			String str2;
        			try {
        				// The file is decoded as UTF-8 and its lines are joined without
        				// separators; a read or dataset failure leaves the text empty.
        				BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(localFiles[0]), "UTF8"));
        				try {
        					while ((str2 = localBufferedReader.readLine()) != null) {
        						localStringBuilder.append(str2);
        					}
        				} finally {
        					localBufferedReader.close();
        				}

        				str = localStringBuilder.toString();
        			} catch (IOException localIOException) {
        			}
        		}
        	} catch (TCException localTCException) {
        	}
        }

        // The bean may have been disposed before this runs, so the browser is checked first.
        if (HTMLViewerPropertyBean.this.m_browser != null && !HTMLViewerPropertyBean.this.m_browser.isDisposed())
            HTMLViewerPropertyBean.this.m_browser.setText(str);
    }
        });
    }

    public void load(TCPropertyDescriptor paramTCPropertyDescriptor)
            throws Exception {
    }

    public TCProperty getPropertyToSave(TCProperty paramTCProperty)
            throws Exception {
        return null;
    }

    public void setUIFValue(Object paramObject) {
    }

    public void dispose() {
        if ((m_browser != null) && (!m_browser.isDisposed()))
        {
            m_browser.dispose();
            m_browser = null;
        }
    }
}
