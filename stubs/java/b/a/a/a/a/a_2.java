// Stand-in for the app's bundled Base64 encoder (the same class as b.a.a.a.a.a under a second name):
// hands on to commons-codec.
package b.a.a.a.a;

import org.apache.commons.codec.binary.Base64;

public class a_2 {
    public static byte[] a(byte[] data) {
        return Base64.encodeBase64(data);
    }
}
