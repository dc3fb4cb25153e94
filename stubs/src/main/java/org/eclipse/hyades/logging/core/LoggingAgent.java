/* Stand-in of the client of a monitoring server, which no registry serves: it writes each record to standard output. */
package org.eclipse.hyades.logging.core;

public class LoggingAgent {

	private final String name;
	/**
	 * Starts true and nothing in this stub sets it true again, so after deregister isLogging stays
	 * false.
	 */
	private volatile boolean logging = true;

	/** The buffer size is the server client's; records here are written at once. */
	public LoggingAgent(String name, int bufferSize) {
		this.name = name;
	}

	public boolean isLogging() {
		return logging;
	}

	/** Returns whether the agent is logging, waiting at most the given milliseconds for it. */
	public boolean waitUntilLogging(long milliseconds) {
		if (!logging) {
			try {
				// This sleeps for the full timeout, because nothing here can turn logging back on.
				Thread.sleep(milliseconds);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return logging;
	}

	public void write(String record) {
		System.out.println(name + ": " + record);
	}

	public void deregister() {
		logging = false;
	}
}
