// Stand-in for the app's bundled Base64 encoder (an obfuscated copy of commons-codec's Base64):
// hands on to commons-codec.
package b.a.a.a.a;

import org.apache.commons.codec.binary.Base64;

public class a {
    public static byte[] a(byte[] data) {
        return Base64.encodeBase64(data);
    }
}
