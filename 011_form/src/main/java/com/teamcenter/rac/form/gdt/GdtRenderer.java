/*
 * Shows HTML or XML in a Swing panel by storing it on a shared in-memory HTTP server on the
 * loopback address and pointing an embedded browser control at its URL. A static initializer
 * starts that server and a daemon refresher thread, then registers every file listed in a packaged
 * properties file as a resource. setDynamicHtml and setDynamicXML store content and queue the
 * panel with the refresher, which navigates each queued browser once it reports loaded. Ancestor
 * events build the browser when the panel is shown and discard it when removed, and gdtURL lets a
 * re-added panel reopen the last page.
 */
package com.teamcenter.rac.form.gdt;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class GdtRenderer extends JPanel implements AncestorListener
{
	protected static InMemHttpServer cacheServer;

	/**
	 * URL the refresher last navigated to; ancestorAdded reopens it after the browser was
	 * discarded, and uses the blank page when it is null.
	 */
	protected String gdtURL;

	protected static Refresher refresher;

	public static final InMemHttpServer.InMemResource blankResource;

	/**
	 * The server caches entries in a weak-keyed map keyed by each resource's URI string, so
	 * holding the resources here keeps the packaged entries from being collected.
	 */
	private static List resHolder = new ArrayList();

	static
	{
		try
		{
			cacheServer = new InMemHttpServer();
			cacheServer.start();
			// Blocks until the socket is bound, so the port that getURL uses is known before any
			// resource URL is built.
			cacheServer.waitReady();
			refresher = new Refresher();
			refresher.start();
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			ClassLoader myLoader = GdtRenderer.class.getClassLoader();
			Properties aux = new Properties();
			String mypkg = GdtRenderer.class.getPackage().getName();
			if (mypkg != null)
			{
				// Turns the package name into a class-loader path, for example a.b into a/b/,
				// under which the res folder is looked up.
				mypkg = mypkg.replace('.', '/') + "/";
			}

			InputStream fin = myLoader.getResourceAsStream(mypkg + "res/resources.properties");
			if (fin != null)
			{
				aux.load(fin);
				fin.close();
				fin = null;
			}
			// Each key is a file name under res/ and its value a MIME type, defaulting to
			// binary/octet; without the properties file the table is empty and nothing is
			// registered.
			Enumeration e = aux.keys();
			while (e.hasMoreElements())
			{
				String fname = (String) (e.nextElement());
				String ftype = aux.getProperty(fname, "binary/octet");
				fin = myLoader.getResourceAsStream(mypkg + "res/" + fname);
				if (fin != null)
				{
					// The one buffer is reused for every file, so it is cleared before each copy.
					bOut.reset();
					int b;
					while (fin.available() > 0)
					{
						b = fin.read();
						if (b != -1)
						{
							bOut.write(b);
						}
					}
					fin.close();
					bOut.flush();
					// A leading slash is added, so a key blank.html is served at /blank.html.
					resHolder.add(registerResource("/" + fname, ftype, bOut.toByteArray()));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The constructor and ancestorAdded read this resource's URL, so blank.html has to be
		// among the listed resources.
		blankResource = cacheServer.getResource("/blank.html");

	}

	public static InMemHttpServer.InMemResource registerResource(String uri, String mimeType, byte[] content)
	{
		return cacheServer.putResource(uri, mimeType, content);
	}

	/**
	 * Sleeps for the milliseconds in the session's string preference named by key, or 300 when the
	 * session is not a TCSession or the value is null or empty; a failure such as a non-numeric
	 * value is shown in a message box instead of being thrown.
	 */
	private static void delayBeforeRenderer(String key)
	{
		try
		{
			AbstractAIFSession session = AIFUtility.getCurrentApplication().getSession();
			String delayStr = null;
			if (session instanceof TCSession)
			{
				delayStr = ((TCSession) session).getPreferenceService().getString(1, key);
			}
			if (delayStr == null || delayStr.equals(""))
			{
				delayStr = "300";
			}
			Thread.sleep(Integer.valueOf(delayStr).intValue());
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	}

	private IExplorer ie;

	public GdtRenderer()
	{
		super(new BorderLayout());
		addAncestorListener(this);
		ie = new IExplorer(blankResource.getURL().toString());
		add(ie, BorderLayout.CENTER);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(380, 150);
	}

	/**
	 * Each call stores a new resource under a fresh numeric path; the refresher's map holds one
	 * entry per renderer, so only the latest queued content is navigated to.
	 */
	public void setDynamicHtml(String html)
	{
		InMemHttpServer.InMemResource resource = cacheServer.putHtml(html);
		refresher.safeUpdateContent(this, resource);
	}

	public void setDynamicXML(String xml)
	{
		InMemHttpServer.InMemResource resource = cacheServer.putXML(xml);
		refresher.safeUpdateContent(this, resource);
	}

	public void ancestorAdded(AncestorEvent event)
	{
		if (ie == null)
		{
			if (gdtURL != null)
			{
				ie = new IExplorer(gdtURL);
			}
			else
			{
				ie = new IExplorer(blankResource.getURL().toString());
			}
			add(ie, BorderLayout.CENTER);
		}
		ie.setVisible(true);
		delayBeforeRenderer("MEGdtRendererDelayWizard");
		validate();
		repaint();
	}

	public void ancestorMoved(AncestorEvent event)
	{
		ie.setBounds(ie.getBounds());
	}

	/**
	 * Until ancestorAdded rebuilds the browser, the refresher hits an exception on the null
	 * browser and records the pending URL in gdtURL instead.
	 */
	public void ancestorRemoved(AncestorEvent event)
	{
		ie.setVisible(false);
		remove(ie);
		ie = null;
		validate();
		repaint();
	}

	private static class Refresher extends Thread
	{

		/**
		 * Maps each renderer to its newest pending resource, guarded by its own monitor, separate
		 * from the thread's.
		 */
		protected Map refreshees = new HashMap();

		public Refresher()
		{
			super("GdtRenderer Refresher");
			setDaemon(true);
		}

		public void safeUpdateContent(GdtRenderer renderer, InMemHttpServer.InMemResource resource)
		{
			synchronized (refreshees)
			{
				refreshees.put(renderer, resource);
			}

			synchronized (this)
			{
				notifyAll();
			}
		}

		public void run()
		{
			Map.Entry[] elements = null;
			int notReadyCnt, i;
			GdtRenderer r;
			InMemHttpServer.InMemResource src;
			int pending;
			try
			{
				while (true)
				{// Endless servicing thread.
					// The size check and wait hold the thread's monitor, which safeUpdateContent
					// also needs to notify, so an update arriving between the check and the wait
					// still wakes this thread.
					synchronized (this)
					{
						synchronized (refreshees)
						{
							pending = refreshees.size();
						}
						if (pending < 1)
						{
							wait();
						}
					}
					synchronized (refreshees)
					{
						// Iterates a snapshot so entries can be removed from the map inside the
						// loop.
						elements = (Map.Entry[]) refreshees.entrySet().toArray(new Map.Entry[refreshees.size()]);
						notReadyCnt = 0;
						for (i = 0; i < elements.length; i++)
						{
							r = (GdtRenderer) elements[i].getKey();
							try
							{
								if (r.ie.isLoaded())
								{

									refreshees.remove(r);
									src = (InMemHttpServer.InMemResource) elements[i].getValue();
									if (src != null)
									{
										// Runs while the map is locked, so safeUpdateContent
										// callers block during this delay.
										delayBeforeRenderer("MEGdtRendererDelayTime");
										r.ie.navigate(src.getURL().toString());
										r.gdtURL = src.getURL().toString();
									}
								}
								else
								{
									notReadyCnt++;
								}
							}
							catch (Exception e)
							{
								if (Debug.isOn("gdt"))
								{
									e.printStackTrace();
									System.err.println("Removing problematic renderer: " + r);
								}
								src = (InMemHttpServer.InMemResource) elements[i].getValue();
								if (r.ie == null && src != null)
								{
									// Reopened by ancestorAdded when the panel returns.
									r.gdtURL = src.getURL().toString();
								}
								refreshees.remove(r);
							}
						}
						if (notReadyCnt > 0)
						{
							// The back-off grows with the backlog: three unloaded browsers give a
							// 600 ms sleep, with the map still locked.
							Thread.sleep(notReadyCnt * 200);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
