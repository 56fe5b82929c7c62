/*
 * Stand-in for the Neva AXContainer (outside code: the ActiveX host of the Java-to-COM bridge, not
 * served by any registry). There is no ActiveX host on this system; for the web browser control
 * ("Shell.Explorer") the container shows the pages itself in a Swing HTML view, keeps the
 * back/forward history and sends the navigation events to its listener, so the client's portal
 * browser and IE panels run; an address that does not load shows a message naming it. Other
 * controls show nothing and their objects offer no interfaces.
 */
package com.neva;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Panel;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.html.HTMLEditorKit;

import Shdocvw.DWebBrowserEvents2;
import Shdocvw.DWebBrowserEvents2_If;

public class AXContainer extends Panel
{
    private final String m_progId;
    private final DWebBrowserEvents2_If m_listener;
    private final Browser m_browser;
    private PrintStream m_errorStream = System.err;
    private boolean m_loaded;

    public AXContainer(String progId)
    {
        this(progId, null, null);
    }

    public AXContainer(String progId, Object eventSink, Object listener)
    {
        super(new BorderLayout());
        m_progId = progId;
        m_listener = eventSink instanceof DWebBrowserEvents2 && ((DWebBrowserEvents2) eventSink).accepts(listener)
                ? (DWebBrowserEvents2_If) listener : null;
        m_browser = progId != null && progId.startsWith("Shell.Explorer") ? new Browser() : null;
        if (m_browser != null)
            add(new JScrollPane(m_browser.m_view), BorderLayout.CENTER);
    }

    public String getProgId()
    {
        return m_progId;
    }

    public void setErrorPrintStream(PrintStream stream)
    {
        m_errorStream = stream;
    }

    /**
     * The scriptable object of the control (for the browser control, the browser).
     */
    public COMIDispatch GetEmbeddedObject()
    {
        return new COMIDispatch(m_browser != null ? m_browser : new Object());
    }

    /**
     * Runs the code on the thread of the control.
     */
    public void invokeOnUIThread(Runnable runnable)
    {
        if (EventQueue.isDispatchThread())
            runnable.run();
        else
            EventQueue.invokeLater(runnable);
    }

    /**
     * Called once, when the control has been created in the container.
     */
    protected void OnLoad()
    {
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        if (!m_loaded)
        {
            m_loaded = true;
            invokeOnUIThread(this::OnLoad);
        }
    }

    /**
     * The web browser behind the "Shell.Explorer" control: shows a page, keeps the history and
     * tells the listener of the navigation.
     */
    public class Browser implements COMIUnknown.COMObject
    {
        final JEditorPane m_view = new JEditorPane();
        private final List<String> m_history = new ArrayList<String>();
        private int m_current = -1;
        private volatile boolean m_busy;

        Browser()
        {
            m_view.setEditable(false);
            // pages load at once, not in the background: a page that fails is known before it is shown
            m_view.setEditorKitForContentType("text/html", new HTMLEditorKit()
            {
                @Override
                public javax.swing.text.Document createDefaultDocument()
                {
                    AbstractDocument document = (AbstractDocument) super.createDefaultDocument();
                    document.setAsynchronousLoadPriority(-1);
                    return document;
                }
            });
            m_view.setContentType("text/html");
            // a link followed in the page is a navigation of its own
            m_view.addHyperlinkListener(e -> {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
                {
                    try
                    {
                        navigate(e.getURL().toString());
                    }
                    catch (COMException ex)
                    {
                        m_errorStream.println(m_progId + ": " + ex.getLocalizedMessage());
                    }
                }
            });
        }

        @Override
        public boolean supports(String iid)
        {
            return false;
        }

        public boolean isBusy()
        {
            return m_busy;
        }

        public void stop()
        {
            m_busy = false;
        }

        /**
         * Goes to the url as a new entry of the history (also when it does not load: the entry shows the failure).
         */
        public void navigate(String url) throws COMException
        {
            if (!EventQueue.isDispatchThread())
            {
                // as a browser control does, the page loads on the control's thread while the caller goes on; the
                // browser is busy until then
                m_busy = true;
                EventQueue.invokeLater(() -> {
                    try
                    {
                        navigate(url);
                    }
                    catch (COMException e)
                    {
                        m_errorStream.println(m_progId + ": " + e.getLocalizedMessage());
                    }
                    finally
                    {
                        m_busy = false;
                    }
                });
                return;
            }
            if (load(url))
            {
                while (m_history.size() > m_current + 1)
                    m_history.remove(m_history.size() - 1);
                m_history.add(url);
                m_current = m_history.size() - 1;
            }
        }

        public void goBack() throws COMException
        {
            if (m_current <= 0)
                throw new COMException(COMHResult.E_FAIL, "no page before this one");
            if (load(m_history.get(m_current - 1)))
                m_current--;
        }

        public void goForward() throws COMException
        {
            if (m_current + 1 >= m_history.size())
                throw new COMException(COMHResult.E_FAIL, "no page after this one");
            if (load(m_history.get(m_current + 1)))
                m_current++;
        }

        public void refresh() throws COMException
        {
            if (m_current >= 0)
                load(m_history.get(m_current));
        }

        /**
         * The document now shown, as a COM object offering the command interface for its print command.
         */
        public Object getDocument()
        {
            return new Document();
        }

        /**
         * Shows the page unless the listener cancels; false when cancelled. A page that does not load is told to the
         * listener (NavigateError) and shown as a plain message naming the address, unless the listener cancels it.
         */
        private boolean load(String url) throws COMException
        {
            COMIDispatch self = new COMIDispatch(this);
            COMVariant urlVariant = new COMVariant(url);
            boolean[] cancel = { false };
            if (m_listener != null)
                m_listener.BeforeNavigate2(self, urlVariant, new COMVariant(0), new COMVariant(""), new COMVariant(null),
                        new COMVariant(""), cancel);
            if (cancel[0])
                return false;
            m_busy = true;
            try
            {
                // the view loads no page it has recorded as shown; it forgets it, so Back, Forward and Reload load it again
                m_view.getDocument().putProperty(javax.swing.text.Document.StreamDescriptionProperty, null);
                if (url == null || url.isEmpty() || url.equals("about:blank"))
                    m_view.setText("");
                else
                    m_view.setPage(new URL(url));
            }
            catch (Exception e)
            {
                m_errorStream.println(m_progId + ": " + url + ": " + e);
                boolean[] cancelPage = { false };
                if (m_listener != null)
                    m_listener.NavigateError(self, urlVariant, new COMVariant(""), new COMVariant(404), cancelPage);
                m_view.setContentType("text/plain");
                m_view.setText(cancelPage[0] ? "" : "The address could not be loaded: " + url + " (" + e.getLocalizedMessage() + ")");
            }
            finally
            {
                m_busy = false;
            }
            if (m_listener != null)
            {
                m_listener.NavigateComplete2(self, urlVariant);
                m_listener.DocumentComplete(self, urlVariant);
            }
            return true;
        }

        /**
         * The page shown: its print command (OLECMDID_PRINT, 6) prints the view through the system print dialog.
         */
        private final class Document implements COMIUnknown.COMObject, COMIOleCommandTarget.CommandTarget
        {
            @Override
            public boolean supports(String iid)
            {
                return COMIOleCommandTarget.IID_IOleCommandTarget.equals(iid);
            }

            @Override
            public boolean isSupported(int command)
            {
                return command == 6;
            }

            @Override
            public void exec(int command, int option) throws COMException
            {
                if (!isSupported(command))
                    throw new COMException(COMHResult.E_FAIL, "command " + command + " is not supported");
                try
                {
                    m_view.print();
                }
                catch (java.awt.print.PrinterException e)
                {
                    throw new COMException(COMHResult.E_FAIL, e.getLocalizedMessage());
                }
            }
        }
    }
}
