package com.teamcenter.rac.schedule.project.server.service;

/**
 * Main platform service that allows top-level commands (stop)
 */
public class ProjectService implements Runnable {
	int port;

	/**
	 * Constructor
	 * @param port port
	 */
	public ProjectService(int port) {
		this.port = port;
	}

	/**
	 * Main program
	 * 
	 * @param args input
	 */
	public static void main(String[] args) {
		// The service starts only when there is exactly one argument; any other count makes main
		// return without doing anything. A non-numeric argument throws NumberFormatException.
		if (args.length == 1)
		{
			final int port = Integer.parseInt(args[0]);
			ProjectService okShutdown = new ProjectService(port);
			Thread thread = new Thread(okShutdown, "ProjectService");
			thread.start();
		}
	}

	/**
	 * Run
	 */
	@Override
	public void run() {
		// Keep running while the thread is alive
		try {
			// A running thread always reports itself alive, so this loop ends only on an
			// interrupt, which is caught and ignored.
			while (Thread.currentThread().isAlive()) {
				Thread.sleep(6000);
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Kill
	 */
	public void kill() {
		// Ends the whole JVM with exit status 1, not just this thread.
		System.exit(1);
	}

}
