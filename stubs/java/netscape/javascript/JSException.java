// Stand-in for the Java Plug-in's netscape.javascript.JSException (module jdk.jsobject, left out of the build).
package netscape.javascript;

/**
 * Only a message constructor, unlike the jdk.jsobject class, which also has a no-argument one.
 */
public class JSException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JSException(String message) {
		super(message);
	}
}
