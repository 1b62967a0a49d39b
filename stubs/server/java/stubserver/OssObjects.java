// Stand-in for the object storage the publish screen uploads to (Aliyun OSS): the app's OSS client PUTs each object to this server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class OssObjects {

    final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    /** Keeps the body under its path and answers as OSS does: 200 with the object's ETag (its MD5). */
    void put(HttpExchange exchange, String path) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        objects.put(path, body);
        String etag;
        try {
            etag = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        StubServer.send(exchange, 200, "application/xml", new byte[0]);
    }
}
