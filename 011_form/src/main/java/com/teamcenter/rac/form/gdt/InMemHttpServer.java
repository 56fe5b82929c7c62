/*
 * Serves byte arrays held in memory over HTTP on the loopback address so an embedded browser can
 * load generated content. run binds the socket, signals waitReady, then hands each accepted
 * connection to a pooled ServThread. Callers should wait for readiness before building URLs, since
 * with port 0 the real port is known only after binding. Resources live in a synchronized
 * weak-keyed map from URI to InMemResource, and ones stored without a URI get sequential numeric
 * paths. Each worker answers one request with the resource, a 404 page or an error page, then
 * rejoins the idle pool.
 */
package com.teamcenter.rac.form.gdt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.JOptionPane;

public class InMemHttpServer extends Thread
{
	boolean debug = false;

	private boolean keepServing = true;

	/**
	 * Idle workers waiting for a socket; handleRequest takes from the front and workers add
	 * themselves at the back, both under the server's monitor.
	 */
	protected Vector idleLabourers;

	protected final int minIdleThreadsInPool = 1;

	private final int maxIdleThreadsInPool = 20;

	/**
	 * Next number for resources stored without a URI: the first becomes /0, the next /1.
	 */
	private long resid = 0;

	private Map resCache = Collections.synchronizedMap(new WeakHashMap());

	private ServerSocket ss;

	/**
	 * 0 asks the system for a free port; run replaces it with the bound one.
	 */
	private int port = 0;

	private boolean ready = false;

	public InMemHttpServer(int port)
	{
		super();
		idleLabourers = new Vector(maxIdleThreadsInPool);
		this.port = port;
		setDaemon(true);
	}

	public InMemHttpServer()
	{
		this(0);
	}

	/**
	 * Closing the socket makes the blocked accept throw, and with keepServing false the loop ends
	 * without printing and runs cleanup.
	 */
	public void shutdown()
	{
		keepServing = false;
		try
		{
			ss.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}

	public void run()
	{
		try
		{
			ss = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
			port = ss.getLocalPort();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		synchronized (this)
		{
			ready = true;
			notifyAll();
		}
		while (keepServing)
		{
			try
			{
				handleRequest(ss.accept());
			}
			catch (IOException err)
			{
				if (keepServing)
				{
					err.printStackTrace();
				}
			}
		}
		cleanup();
	}

	public void waitReady() throws InterruptedException
	{
		synchronized (this)
		{
			while (!ready)
			{
				wait();
			}
		}
	}

	/**
	 * Wakes each idle worker while its socket is still null, which makes its run return.
	 */
	protected void cleanup()
	{
		ServThread svt;
		while (idleLabourers.size() > 0)
		{
			svt = (ServThread) idleLabourers.remove(0);
			synchronized (svt)
			{
				svt.notify();
			}
		}
	}

	/**
	 * Runs on the accept thread; with no idle worker it starts one and waits for that worker's
	 * notify on joining the pool, then gives the socket to the oldest idle worker.
	 */
	protected synchronized void handleRequest(Socket s)
	{
		ServThread curr = null;

		if (idleLabourers.size() < minIdleThreadsInPool)
		{
			// Need more waiting thread
			while (idleLabourers.size() < minIdleThreadsInPool)
			{
				new ServThread().start();
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		curr = (ServThread) idleLabourers.remove(0);
		synchronized (curr)
		{
			curr.socket = s;
			curr.notify();
		}
	}

	public InMemResource putResource(String uri, String contentType, byte[] content)
	{
		InMemResource ret = new InMemResource(uri, contentType, content);
		// A repeated URI replaces the earlier entry.
		resCache.put(ret.getURI(), ret);
		return ret;
	}

	public InMemResource putHtml(String content)
	{
		// Uses the platform default charset.
		return putResource(null, "text/html", content.getBytes());
	}

	public InMemResource putXML(String content)
	{
		return putResource(null, "text/xml", content.getBytes());
	}

	public InMemResource getResource(String uri)
	{
		return (InMemResource) resCache.get(uri);
	}

	public int getPort()
	{
		return port;
	}

	public static void main(String[] args) throws Exception
	{
		InMemHttpServer test = new InMemHttpServer();
		test.start();
		test.waitReady();

		String hello = "<html><head><title>test</title></head><body> test , haha </body></html>";

		JOptionPane.showMessageDialog(null, test.putResource("test.html", "text/html", hello.getBytes()).getURL(), "try this:",
				JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}

	protected class ServThread extends Thread
	{
		protected Socket socket = null;

		public ServThread()
		{
			super();
			setDaemon(true);
		}

		/**
		 * Joins the idle pool, waits on its own monitor until handleRequest sets socket and
		 * notifies, serves that single request, clears socket and rejoins.
		 */
		public synchronized void run()
		{
			try
			{
				while (idleLabourers.size() <= maxIdleThreadsInPool)
				{
					synchronized (InMemHttpServer.this)
					{
						idleLabourers.add(this);
						InMemHttpServer.this.notify();
					}
					// Enter idle mode and wait to be assigned with mission.
					wait();
					if (socket == null)
					{
						return;
					}
					try
					{
						BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						DataOutputStream finalOut = new DataOutputStream(socket.getOutputStream());
						String tmp = "<not-specified>";
						try
						{
							tmp = br.readLine();
							if (debug)
							{
								System.err.println("Request cmd: '" + tmp + "'.");
							}
							// Only the request line is used; header lines already buffered are
							// discarded.
							while (br.ready())
							{
								br.readLine();
							}
							// Strips the method but keeps the slash: GET /3 HTTP/1.0 becomes /3
							// HTTP/1.0, and the whitespace cut below leaves /3.
							if (tmp.startsWith("GET /"))
							{
								tmp = tmp.substring(4);
							}
							else if (tmp.startsWith("POST /"))
							{
								tmp = tmp.substring(5);
							}
							for (int i = 0; i < tmp.length(); i++)
							{
								if (tmp.charAt(i) <= ' ')
								{// White spaces
									tmp = tmp.substring(0, i);
									break;
								}
							}
							// Text from the first & on is ignored and the rest URL-decoded, so
							// /a%20b&x=1 looks up /a b.
							int pos = tmp.indexOf('&');
							if (pos < 0)
								pos = tmp.length();
							String id = URLDecoder.decode(tmp.substring(0, pos), "UTF-8");
							InMemHttpServer.InMemResource ir = getResource(id);
							if (ir == null)
							{
								if (debug)
								{
									System.err.println("Entry '" + id + "' not found.");
								}
								finalOut.writeBytes("HTTP/1.0 404 " + "Not Found" + "\r\n");
								finalOut.writeBytes("Content-Type: " + "text/html" + "\r\n\r\n");
								finalOut.write(("<html><body><pre>" + "Not Found" + "</pre></body></html>").getBytes());
							}
							else
							{
								if (debug)
								{
									System.err.println("Entry '" + id + "' found with length of " + ir.content.length + ".");
								}
								finalOut.writeBytes("HTTP/1.0 200 OK" + "\r\n");
								finalOut.writeBytes("Content-Length: " + ir.content.length + "\r\n");
								finalOut.writeBytes("Content-Type: " + ir.mimeType + "\r\n\r\n");
								finalOut.write(ir.content);
							}
							finalOut.flush();
						}
						catch (Exception e)
						{
							// A failure while parsing or answering, such as an absent request
							// line, is answered as an HTML page carrying the stack trace, with
							// status 200.
							ByteArrayOutputStream bOut = new ByteArrayOutputStream();
							PrintStream schreiber = new PrintStream(bOut);
							schreiber.println("<html><head><title>Error: " + e.getMessage() + "</title></head>");
							schreiber.println("<body><h1>Error Occured: </h1><pre>");
							e.printStackTrace(schreiber);
							schreiber.println("</pre></body></html>");

							finalOut.writeBytes("HTTP/1.0 200 " + e.getMessage() + "\r\n");
							finalOut.writeBytes("Content-Type: " + "text/html" + "\r\n\r\n");
							bOut.writeTo(finalOut);
							finalOut.flush();
						}
						br.close();
						finalOut.close();
						socket.close();
					}
					catch (Exception e)
					{
						if (debug)
						{
							System.err.println("When handling request from " + "" + socket.getInetAddress() + ", following error occured:");
						}
						e.printStackTrace();
						try
						{
							socket.close();
						}
						catch (IOException ex)
						{
						}
					}
					socket = null; // Clear the work
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public class InMemResource
	{
		private String uri;

		private String mimeType;

		private byte[] content;

		protected InMemResource(String uri, String mimeType, byte[] content)
		{
			// A null uri gets the next generated path and a missing leading slash is added, so
			// test.html is stored as /test.html.
			if (uri == null)
			{
				uri = "/" + resid;
				resid++;
			}
			else if (!uri.startsWith("/"))
			{
				uri = "/" + uri;
			}
			this.uri = uri;
			this.mimeType = mimeType;
			this.content = content;
		}

		public URL getURL()
		{
			try
			{
				// Uses the server's current port, so the URL is meaningful only after the socket
				// is bound.
				return new URL("http", "127.0.0.1", port, uri);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		public String getURI()
		{
			return uri;
		}

		public String getMimeType()
		{
			return mimeType;
		}
	}
}
