/*
 * When switched on, logs each service call to standard output. Verbose mode prints the request and
 * response XML; otherwise there is one line per call with the elapsed time and the request and
 * response sizes. serviceRequest must run before serviceResponse for a call, because it records
 * the start time and request size that the response line reads back.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.soa.client.RequestListener;

import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class SizeRequestListener implements RequestListener
{
	/**
	 * Off by default, so nothing is logged until turnOn is called.
	 */
	private boolean on = false;
	private PrintStream requestStream = System.out;
  	private long requeststartTime;
  	private String requestSize;
  	private boolean requestVerbose = false;
  	private NumberFormat nf;

  	public SizeRequestListener() { nf = NumberFormat.getNumberInstance();
    nf.setMaximumFractionDigits(1); }

  	public void serviceRequest(RequestListener.Info info)
  	{
    	if (this.on)
    	{
      		this.requeststartTime = System.currentTimeMillis();

      		if (this.requestVerbose)
      		{
        		GregorianCalendar cal = new GregorianCalendar();
		        this.requestStream.println(format(cal.getTime()) + " " + info.id + ": " + info.service + "." + info.operation);
        		this.requestStream.println(info.xmlDocument);
        		this.requestStream.println("");
      		}
      		else
      		{
        		// The request size is stored only in quiet mode, the only mode whose response line
        		// prints it.
        		this.requestSize = getStringSize(info.xmlDocument.length());
      		}
    	}
  	}

  	public void serviceResponse(RequestListener.Info info)
  	{
    	if (this.on)
    	{
      		if (this.requestVerbose)
      		{
        		this.requestStream.println(info.xmlDocument);
        		this.requestStream.println("");
      		}
      		else
      		{
	    		String responseSize = getStringSize(info.xmlDocument.length());
	        	GregorianCalendar cal = new GregorianCalendar();
	        	// Measured from the start time of the most recent serviceRequest, since that time
	        	// is held in a single field.
	        	long elapsed = System.currentTimeMillis() - this.requeststartTime;
	
		        this.requestStream.println(format(cal.getTime()) + " " + info.id + ": " + info.service + "." + info.operation + "(" + "Time: " + elapsed + "ms, " + "Out: " + this.requestSize + ", In: " + responseSize + ")");
      		}
    	}
  	}
		
	private String getStringSize(int size)
  	{		  	
    	String sizeStr;
		// Above 1024 characters the length is shown in KB, and above 1024 KB in MB, with at most
		// one decimal: 1536 gives 1.5 KB, while 1024 itself gives 1024.0 bytes.
		if (size > 1024) 
    	{		  		
      		double newSize = size/1024.0;
			if( newSize > 1024 )  sizeStr = nf.format(newSize/1024) + " MB";
      		else sizeStr = nf.format(newSize) + " KB";						
    	} 
    	else 
    	{		  		
      		sizeStr = (double) size + " bytes";
    	}		  	
  		return sizeStr;
  	}
  	
	private String format(Date date )
	{ 
		return date.toString();
	}
	
	public void turnOn()
	{
		this.on = true;
	}
	
	public void turnOff()
	{
		this.on = false;
	}
}
