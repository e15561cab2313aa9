// Stand-in for the app's bundled byte encoder (standard Base64): hands on to commons-codec.
package lib.codec.data.binary.encoding;

import org.apache.commons.codec.binary.Base64;

public class ByteCodec {
    public static byte[] encode(byte[] data) {
        return Base64.encodeBase64(data);
    }
}
