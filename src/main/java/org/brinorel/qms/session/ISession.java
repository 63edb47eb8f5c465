package org.brinorel.qms.session;

/**
 * Named attributes kept for one id, such as a perspective, for as long as the program runs.
 */
public interface ISession {

	/**
	 * In SessionManager's sessions, a name never set gives null.
	 */
	Object getAttribute(String name);

	void setAttribute(String name, Object value);
}
