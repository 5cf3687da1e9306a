// Plain stand-in for the platform: a log, written to stderr.
package kd.bos.logging;

public class Log {
	private final String name;

	Log(String name) {
		this.name = name;
	}

	public void info(String message) {
		System.err.println("INFO " + name + " " + message);
	}

	public void error(Object message) {
		System.err.println("ERROR " + name + " " + message);
	}

	public void error(String message, Throwable e) {
		error(message + ": " + e);
	}
}
