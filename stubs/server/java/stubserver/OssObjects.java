// Stand-in for the object storage the publish and tip-off screens upload to (Aliyun OSS): the app's OSS client PUTs each
// object to this server, or sends it in parts (a multipart upload, as the tip-off's resumable upload does).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

final class OssObjects {

    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The parts of each multipart upload that has begun and not yet been completed, by part number. */
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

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

    /**
     * A multipart upload, as OSS answers it: "?uploads" begins one and names its upload id, a PUT with "?partNumber&uploadId"
     * keeps a part, and a POST with "?uploadId" joins the parts in their order into the object at the path.
     */
    void multipart(HttpExchange exchange, String path, String query) throws IOException {
        String bucket = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        String key = path.substring(bucket.length()).replaceFirst("^/", "");
        if (query.startsWith("uploads")) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            uploads.put(uploadId, new ConcurrentSkipListMap<>());
            xml(exchange, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + uploadId
                + "</UploadId></InitiateMultipartUploadResult>");
            return;
        }
        Map<Integer, byte[]> parts = uploads.get(param(query, "uploadId"));
        if (parts == null) {
            StubServer.send(exchange, 404, "application/xml", "<Error><Code>NoSuchUpload</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            parts.put(Integer.parseInt(param(query, "partNumber")), body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            StubServer.send(exchange, 200, "application/xml", new byte[0]);
            return;
        }
        exchange.getRequestBody().close();
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        for (byte[] part : parts.values()) {
            object.write(part);
        }
        uploads.remove(param(query, "uploadId"));
        objects.put(path, object.toByteArray());
        xml(exchange, "<CompleteMultipartUploadResult><Location>" + path + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key
            + "</Key><ETag>\"" + md5(object.toByteArray()) + "-" + parts.size() + "\"</ETag></CompleteMultipartUploadResult>");
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static String md5(byte[] body) throws IOException {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void xml(HttpExchange exchange, String body) throws IOException {
        exchange.getRequestBody().close();
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        StubServer.send(exchange, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }
}
