// Stand-in for the old sun.misc-style Decoder.BASE64Encoder, not served by any registry: MIME Base64 text.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder().encodeToString(data);
    }
}
