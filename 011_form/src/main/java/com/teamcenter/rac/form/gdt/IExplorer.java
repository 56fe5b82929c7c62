/*
 * Wraps an embedded browser ActiveX control for Swing, navigating to the starting URL when the
 * control loads and to later URLs passed to navigate. isLoaded turns true only after that load
 * callback, and the renderer's refresher waits for it before navigating.
 */
package com.teamcenter.rac.form.gdt;

import Shdocvw.IWebBrowser2;

import com.neva.AXContainer;
import com.neva.COMException;

public class IExplorer extends AXContainer
{

	private boolean isLoaded = false;

	/**
	 * Milliseconds the browser may stay busy before navigate starts asking it to stop.
	 */
	private long tm = 3000;

	private String initURL = "about:blank";

	public IExplorer(String initURL)
	{
		super("Shell.Explorer.1");
		setErrorPrintStream(System.err);
		this.initURL = initURL;
	}

	/**
	 * This method is called back by the AxContainer when this ActiveX comes to
	 * load.
	 */
	protected void OnLoad()
	{
		try
		{
			navigate(initURL);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Set in finally so the refresher stops waiting even if the first navigation fails.
			isLoaded = true;
		}
	}

	/**
	 * Polls the busy flag every 200 ms, calling Stop on each poll once tm has passed, then
	 * navigates; synchronized so concurrent callers navigate one at a time.
	 */
	public synchronized void navigate(String url)
	{
		IWebBrowser2 wb = new IWebBrowser2(GetEmbeddedObject());
		try
		{
			long lastBusyTM = System.currentTimeMillis();
			while (wb.GetBusy())
			{
				if ((System.currentTimeMillis() - lastBusyTM) > tm)
				{// Looks like it has problem , let's make it stop.
					wb.Stop();
				}
				Thread.sleep(200);
			}
			wb.Navigate(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean isBusy() throws COMException
	{
		if (!isLoaded)
		{
			return true;
		}
		return new IWebBrowser2(GetEmbeddedObject()).GetBusy();
	}

	public boolean isLoaded()
	{
		return isLoaded;
	}

}
