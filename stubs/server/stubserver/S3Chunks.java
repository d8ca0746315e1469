/* Part of StubServer's S3 stand-in: undoes the aws-chunked payload framing of signed uploads. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class S3Chunks {

    static byte[] decode(String contentSha, byte[] body) {
        if (contentSha == null || !contentSha.startsWith("STREAMING-")) return body;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int p = 0;
        while (p < body.length) {
            int eol = p;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, p, eol - p, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            p = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private S3Chunks() {
    }
}
