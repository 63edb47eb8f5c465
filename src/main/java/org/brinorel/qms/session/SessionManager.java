package org.brinorel.qms.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the session of an id. Sessions are shared by every manager and made on first use; a
 * null id has a session of its own.
 */
public class SessionManager {

	/**
	 * This map is static, so every manager shares it. A HashMap accepts a null key, which is how a
	 * null id gets its own session.
	 */
	private static final Map<String, ISession> sessions = new HashMap<String, ISession>();

	private SessionManager() {
	}

	public static SessionManager newInstance() {
		return new SessionManager();
	}

	public ISession getSession(String id) {
		// Locking the map means two threads asking for the same id get the same session.
		synchronized (sessions) {
			return sessions.computeIfAbsent(id, key -> new Session());
		}
	}

	private static class Session implements ISession {

		private final Map<String, Object> attributes = new HashMap<String, Object>();

		public synchronized Object getAttribute(String name) {
			return attributes.get(name);
		}

		public synchronized void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}
	}
}
