/*
 * Exposes server-side debug, profiling and diagnostic operations as client calls. Each public
 * method builds holder objects, calls the matching operation on the typed stub from getStub(), and
 * unpacks the holders into plain Java values or arrays. Failures are passed through
 * handleException and rethrown, except in allowDumpByClass, which answers false, and handleEvent,
 * which logs them. As an OSGi EventHandler the class also starts CORBA profiling after a session
 * login event and ends it before logout, but only while the corba_profile debug flag is on.
 * SQLStatistics and StringIntPair carry multi-value results back to callers.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTDebugService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TCDebugService extends AbstractTCService implements
		EventHandler
{
	/**
	 * The base handling runs first and always; the profiling work below is skipped entirely unless
	 * the corba_profile debug flag is on.
	 */
	public void handleEvent(Event event)
    {
		super.handleEvent(event);
		if(Debug.isOn("corba_profile"))
		{
			Logger logger = Logger.getLogger(TCDebugService.class);
			try
	        {
	            // Topics are matched by prefix, so any topic under the login-post or logout-pre
	            // path triggers the call; the literal 0 here and 1 below equal
	            // START_CORBA_PROFILING and END_CORBA_PROFILING.
	            if(event.getTopic().startsWith("com/teamcenter/rac/aifrcp/event/Session/Login/Post"))
	            {
	                logger.info("PROFILING SESSION ACTIVE");
	                corbaProfileControl(0);
	            } else
	            if(event.getTopic().startsWith("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre"))
	                corbaProfileControl(1);
	        }
	        catch(TCException tcexception)
	        {
	            // A failed profiling toggle is only logged, so handleEvent still returns normally
	            // to the event dispatcher.
	            logger.error(tcexception.getLocalizedMessage(), tcexception);
	        }
		}
    }

	protected ICCTDebugService fetchStub()
	{
		return new ICCTDebugService(getSession().getSoaConnection());
	}

	/**
	 * Narrows the base class's stub to ICCTDebugService so the typed debug operations below can be
	 * called on it.
	 */
	protected ICCTDebugService getStub()
	{
		return (ICCTDebugService)super.getStub();
	}

	/**
	 * Pairs the two returned sequences by index; the loop runs over names.length, so values must
	 * hold at least that many entries. For example, names {"heap","pool"} with values {10,20} give
	 * entries (heap,10) and (pool,20).
	 */
	public Map.Entry[] askMemoryStatistics()
	    throws TCException
	{
		stringSeqValue_uHolder stringvaluesholder = new stringSeqValue_uHolder();
		longSeqValue_uHolder longvaluesholder = new longSeqValue_uHolder();
		try
		{
			getStub().askMemoryStatistics(stringvaluesholder, longvaluesholder);
			String names[] = stringvaluesholder.value.seqValue();
			int values[] = longvaluesholder.value.seqValue();
			Map.Entry entries[] = new Map.Entry[names.length];
			for(int i = 0; i < names.length; i++)
			{
				entries[i] = new StringIntPair(names[i], values[i]);
			}

			return entries;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Returns the text lines the server produced for the given object id.
	 */
	public String[] omPrintObject(String objectId)
	    throws TCException
	{
		stringSeqValue_uHolder stringvaluesholder = new stringSeqValue_uHolder();
		try
		{
			getStub().omPrintObject(objectId, stringvaluesholder);
			return stringvaluesholder.value.seqValue();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public int uidToTag(String uid)
	    throws TCException
	{
		try
		{
			IntHolder intholder = new IntHolder();
			getStub().uidToTag(uid, intholder);
			return intholder.value;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * The exception built from the message is thrown inside the try, so it also passes through the
	 * catch below into handleException.
	 */
	public void dumpByClass()
	    throws TCException
	{
		try
		{
			if(!allowDumpByClass())
			{
				throw handleException("Sorry, Dump By Class is not currently enabled.");
			} else
			{
				getStub().dumpByClass();
				return;
			}
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Any failure, including an unreachable stub, yields false rather than an exception, so
	 * dumpByClass treats such a failure as the feature being disabled.
	 */
	public boolean allowDumpByClass()
	{
		try
		{
			BooleanHolder booleanholder = new BooleanHolder();
			getStub().isEnabled("dumpByClass", booleanholder);
			return booleanholder.value;
		}
		catch(Exception exception)
		{
			return false;
		}
	}

	public void rereadPreferences()
	    throws TCException
	{
		try
		{
			getStub().rereadPreferences();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void dumpPreferences()
	    throws TCException
	{
		try
		{
			getStub().dumpPreferences();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void dumpCollections()
	    throws TCException
	{
		try
		{
			getStub().dumpCollections();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void startSMLogging()
	    throws TCException
	{
		try
		{
			getStub().startSMLogging();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void reportSMLogging()
	    throws TCException
	{
		try
		{
			getStub().reportSMLogging();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void startIPA()
	    throws TCException
	{
		try
		{
			getStub().startIPA();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void stopIPA()
	    throws TCException
	{
		try
		{
			getStub().stopIPA();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Uses the same isEnabled query as allowDumpByClass with another switch name, but here
	 * failures are rethrown instead of reported as false.
	 */
	public boolean getBMFdebug()
	    throws TCException
	{
		try
		{
			BooleanHolder booleanholder = new BooleanHolder();
			getStub().isEnabled("BMFdebug", booleanholder);
			return booleanholder.value;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void startBMFdebug()
	    throws TCException
	{
		try
		{
			getStub().startBMFdebug();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void stopBMFdebug()
	    throws TCException
	{
		try
		{
			getStub().stopBMFdebug();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public int askCatchingIfail()
	    throws TCException
	{
		try
		{
			IntHolder intholder = new IntHolder();
			getStub().askCatchingIfail(intholder);
			return intholder.value;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void catchThisIfail(int ifail)
	    throws TCException
	{
		try
		{
			getStub().catchThisIfail(ifail);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * kind and flags are forwarded unchanged; the result is the server's dump as lines of text.
	 */
	public String[] dumpFile(int kind, int flags)
	    throws TCException
	{
		try
		{
			stringSeqValue_uHolder stringvaluesholder = new stringSeqValue_uHolder();
			getStub().dumpFile(kind, flags, stringvaluesholder);
			return stringvaluesholder.value.seqValue();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * The array order matches the holder order of the stub call and the parameter order of
	 * setSqlSwitches, so a caller can edit the array and pass its elements back in the same
	 * positions.
	 */
	public boolean[] getSqlSwitches()
	    throws TCException
	{
		try
		{
			BooleanHolder booleanholder = new BooleanHolder();
			BooleanHolder booleanholder1 = new BooleanHolder();
			BooleanHolder booleanholder2 = new BooleanHolder();
			BooleanHolder booleanholder3 = new BooleanHolder();
			BooleanHolder booleanholder4 = new BooleanHolder();
			getStub().getSqlSwitches(booleanholder, booleanholder1, booleanholder2, booleanholder3, booleanholder4);
			boolean switches[] = new boolean[5];
			switches[0] = booleanholder.value;
			switches[1] = booleanholder1.value;
			switches[2] = booleanholder2.value;
			switches[3] = booleanholder3.value;
			switches[4] = booleanholder4.value;
			return switches;
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void setSqlSwitches(boolean switch0, boolean switch1, boolean switch2, boolean switch3, boolean switch4)
	    throws TCException
	{
		try
		{
			getStub().setSqlSwitches(switch0, switch1, switch2, switch3, switch4);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void sqlProfileAndReset()
	    throws TCException
	{
		try
		{
			getStub().sqlProfileAndReset();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public SQLStatistics sqlProfileReportAndReset(String prefix)
	    throws TCException
	{
		try
		{
			// The label sent to the server is the prefix followed directly by the current
			// Date.toString(); String.valueOf turns a null prefix into the text "null".
			String timestamp = (new Date()).toString();
			IntHolder intholder = new IntHolder();
			IntHolder intholder1 = new IntHolder();
			IntHolder intholder2 = new IntHolder();
			DoubleHolder doubleholder = new DoubleHolder();
			DoubleHolder doubleholder1 = new DoubleHolder();
			DoubleHolder doubleholder2 = new DoubleHolder();
			getStub().sqlProfileReportAndReset((new StringBuilder(String.valueOf(prefix))).append(timestamp).toString(), intholder, intholder1, intholder2, doubleholder, doubleholder1, doubleholder2);
			// Only the three integer results and the first two double results are copied into
			// SQLStatistics; the third double holder is not carried over.
			return new SQLStatistics(intholder.value, intholder1.value, intholder2.value, doubleholder.value, doubleholder1.value);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Expected action codes are the START, END and RESET_CORBA_PROFILING constants below.
	 */
	public void corbaProfileControl(int action)
	    throws TCException
	{
		try
		{
			getStub().corbaProfileControl(action);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void ipa(boolean enable)
	    throws TCException
	{
		try
		{
			getStub().ipa(enable);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void SMTracking(int mode, int level)
	    throws TCException
	{
		try
		{
			getStub().SMTracking(mode, level);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	public void journalComment(String comment)
	    throws TCException
	{
		try
		{
			getStub().journalComment(comment);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Returns a two-element array holding the two file names in the order the stub call fills its
	 * holders.
	 */
	public String[] getLogFilenames()
	    throws TCException
	{
		try
		{
			StringHolder stringholder = new StringHolder();
			StringHolder stringholder1 = new StringHolder();
			getStub().getServerLogFilenames(stringholder, stringholder1);
			return (new String[] {
				stringholder.value, stringholder1.value
			});
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Action codes for corbaProfileControl; handleEvent passes the values 0 and 1 as literals
	 * rather than through these names.
	 */
	public static final int START_CORBA_PROFILING = 0;
	public static final int END_CORBA_PROFILING = 1;
	public static final int RESET_CORBA_PROFILING = 2;

	/**
	 * Plain holder for one SQL profile report: call, row and error counts plus total time and
	 * server CPU, exposed as public mutable fields.
	 */
	public static class SQLStatistics
	{

		public int n_calls;
		public int n_rows;
		public int n_errors;
		public double tot_time;
		public double svr_cpu;

		public SQLStatistics(int calls, int rows, int errors, double totalTime, double serverCpu)
		{
			n_calls = calls;
			n_rows = rows;
			n_errors = errors;
			tot_time = totalTime;
			svr_cpu = serverCpu;
		}
	}


    /**
     * Read-only Map.Entry built by askMemoryStatistics; the int value is boxed once at
     * construction.
     */
    private static class StringIntPair
        implements Map.Entry
	{

		private String key;
		private Integer value;

		public Object getKey()
		{
			return key;
		}

		public Object getValue()
		{
			return value;
		}

		public StringIntPair(String key, int intValue)
		{
			this.key = key;
			value = Integer.valueOf(intValue);
		}

		/**
		 * Two pairs are equal when their keys and values are both equal, with nulls matching only
		 * nulls; only other StringIntPair instances can compare equal.
		 */
		public boolean equals(Object obj)
		{
			boolean flag = false;
			if(obj != null && (obj instanceof StringIntPair) && (((StringIntPair)obj).getKey() == null ? getKey() == null : ((StringIntPair)obj).getKey().equals(getKey())) && (((StringIntPair)obj).getValue() == null ? getValue() == null : ((StringIntPair)obj).getValue().equals(getValue())))
				flag = true;
			return flag;
		}

		/**
		 * XOR of key and value hashes, so equal pairs always hash alike; for a key hashing to 12
		 * and value 5 the result is 12 ^ 5 = 9.
		 */
		public int hashCode()
		{
			int i = getKey() != null ? getKey().hashCode() : 0;
			i ^= getValue() != null ? getValue().hashCode() : 0;
			return i;
		}

		/**
		 * Entries cannot be changed; every call throws UnsupportedOperationException.
		 */
		public Object setValue(Object obj)
		{
			throw new UnsupportedOperationException("Foobar!");
		}
	}

}
