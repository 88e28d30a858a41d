// Stand-in for JDK 8's sun.misc.BASE64Encoder, which JDK 17 no longer has; hands on to java.util.Base64.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	// Lines of 76 characters joined by the system line separator, as the JDK 8 encoder wrote them
	public String encode(byte[] bytes) {
		return Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(bytes);
	}
}
