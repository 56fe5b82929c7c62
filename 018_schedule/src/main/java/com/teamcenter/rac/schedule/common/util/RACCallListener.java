/*
 * Shows a background progress job for each server call, from its start notice to its end notice.
 * callStarted schedules a job that registers its monitor under the method name, then waits on a
 * shared lock until cancelled. notifyEnd removes that monitor, cancels it and wakes the waiters.
 * The job runs later, so an end notice can arrive before the monitor is registered; callEnded then
 * retries from a separate thread.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.schedule.project.scheduling.ServerCallListener;
import com.teamcenter.rac.util.Registry;

import java.util.Calendar;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RACCallListener  implements ServerCallListener {
	
	private String lock = "Lock"; //$NON-NLS-1$
	
	private static RACCallListener singleton = new RACCallListener();
	
	private RACCallListener(){
		monitors = new HashMap<String,IProgressMonitor>();
		reg = Registry.getRegistry(this);
	}

	private HashMap<String,IProgressMonitor> monitors;
	private Registry reg;
	
	public synchronized void callStarted(Calendar starting, final String SOAMethodName) {
		final String title = reg.getString(SOAMethodName);
		Job job = new Job(title){
			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				monitor.beginTask(title, -1);
				synchronized (monitors) {
					// A second start for a name already tracked ends at once, so only one monitor
					// is kept per name.
					if (monitors.containsKey(SOAMethodName)){
						return Status.OK_STATUS;
					}
					monitors.put(SOAMethodName, monitor);
				}
				try {
					// The loop re-checks cancellation because every job waits on the same lock, so
					// a wakeup may be meant for another job.
					while (!monitor.isCanceled()){
						synchronized (lock) {
							lock.wait();
						}
					}
				} catch (InterruptedException e) {}
				return Status.OK_STATUS;
			}
			@Override
			protected void canceling() {
				super.canceling();
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		};
		job.schedule();
	}

	public synchronized void callEnded(Calendar ended, final String SOAMethodName) {
			// The job may not have registered its monitor yet; retry a few times
			if (!notifyEnd(SOAMethodName)){
				new Thread(new Runnable() {
					public void run() {
						int tries = 0;
						boolean success = false;
						// Up to three retries, one second apart; if the monitor never appears, the
						// end notice is dropped.
						while (!success && tries < 3){
							tries++;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {}
							success = notifyEnd(SOAMethodName);
						}
					}
				}).start();
			}
	}
	
	private boolean notifyEnd(String MethodName){
		IProgressMonitor mon = null;
		synchronized (monitors) {
			mon = monitors.remove(MethodName);
		}
		if (mon != null){
			mon.setCanceled(true);
			synchronized (lock) {
				lock.notifyAll();
			}
			return true;
		} else {
			return false;
		}
	}
	
	public static RACCallListener getCallListener(){
		return singleton;
	}

}
