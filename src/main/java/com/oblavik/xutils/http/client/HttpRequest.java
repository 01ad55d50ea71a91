/*
 * Performs one synchronous request over HttpURLConnection. execute opens the connection and sets
 * the method and timeouts. When params hold any part, it writes a body through writeForm or
 * writeMultipart; it then reads the status and the body through readAll. A status of 300 or more
 * becomes an HttpException carrying that status. An IOException from any step becomes an
 * HttpException with status 0. The connection is disconnected on every exit from execute.
 */
package com.oblavik.xutils.http.client;

import com.oblavik.xutils.exception.HttpException;
import com.oblavik.xutils.http.RequestParams;
import com.oblavik.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One blocking request over HttpURLConnection. The body is multipart/form-data when the params
 * hold a file, otherwise application/x-www-form-urlencoded.
 */
public class HttpRequest {

    /**
     * Only POST exists; its name() goes straight to setRequestMethod.
     */
    public enum HttpMethod {
        POST
    }

    /**
     * Multipart framing needs CR LF line ends, not bare LF.
     */
    private static final String CRLF = "\r\n";
    /**
     * 15 s to connect and 60 s between reads; a timeout surfaces as an IOException and so as
     * HttpException status 0.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;

    public HttpRequest(HttpMethod method, String url, RequestParams params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    /**
     * Sends the request and returns the body decoded as UTF-8. A status of 300 or more, or any
     * I/O failure, is thrown as HttpException.
     */
    public ResponseInfo<String> execute() throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            // A null or empty params sends no body and leaves doOutput off.
            if (params != null && !params.getParts().isEmpty()) {
                connection.setDoOutput(true);
                if (params.hasFile()) {
                    writeMultipart(connection);
                } else {
                    writeForm(connection);
                }
            }
            // Blocks until the status line of the reply arrives.
            int status = connection.getResponseCode();
            // Redirect codes count as failures too. A 404 with an empty error body reports the
            // status text, e.g. "Not Found", or "null" when the server sends no reason phrase.
            if (status >= 300) {
                // getErrorStream can be null when there is no error body, hence the empty-string
                // fallback.
                InputStream err = connection.getErrorStream();
                String body = err != null ? readAll(err) : "";
                String message = connection.getResponseMessage();
                // Thrown as HttpException, not IOException, so it passes through the catch below
                // unchanged.
                throw new HttpException(status, body.length() > 0 ? body : String.valueOf(message));
            }
            return new ResponseInfo<String>(readAll(connection.getInputStream()), status);
        } catch (IOException e) {
            // Covers a malformed URL, connect and read failures, and a file that writeMultipart
            // cannot open or read.
            throw new HttpException(e);
        } finally {
            // Null only when building the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins name=value pairs in insertion order. For example, (a,"1"), (b,null), ("c d","x&y")
     * give a=1&b=&c+d=x%26y.
     */
    private void writeForm(HttpURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder();
        for (RequestParams.Part part : params.getParts()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(part.name, "UTF-8")).append('=');
            if (part.value != null) {
                body.append(URLEncoder.encode(part.value, "UTF-8"));
            }
        }
        // The length counts UTF-8 bytes, not chars, so non-ASCII values still match the declared
        // length.
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Must come before getOutputStream; it sends a Content-Length and streams the body instead
        // of buffering it.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        // The random UUID digits make it unlikely that the boundary occurs inside any part's
        // content.
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked mode streams files of any size without a known total length.
        connection.setChunkedStreamingMode(8192);
        OutputStream out = connection.getOutputStream();
        try {
            for (RequestParams.Part part : params.getParts()) {
                StringBuilder head = new StringBuilder();
                head.append("--").append(boundary).append(CRLF);
                if (part.file != null) {
                    String fileName = part.file.getName();
                    // Guessed from the file name's extension; an unknown extension falls back to
                    // application/octet-stream below.
                    String type = URLConnection.guessContentTypeFromName(fileName);
                    head.append("Content-Disposition: form-data; name=\"").append(part.name)
                            .append("\"; filename=\"").append(fileName).append('"').append(CRLF);
                    head.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append(CRLF);
                    head.append(CRLF);
                    // The header and blank line go out before the file bytes, which then form the
                    // part's body.
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    InputStream in = new FileInputStream(part.file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"').append(CRLF);
                    head.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
                    head.append(CRLF);
                    if (part.value != null) {
                        // The text value shares the header's buffer; a null value sends an empty
                        // part.
                        head.append(part.value);
                    }
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Ends each part's body before the next boundary line.
                out.write(CRLF.getBytes(StandardCharsets.UTF_8));
            }
            // The closing boundary carries the trailing -- after the last part.
            out.write(("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Reads to end of stream and always closes it; the whole body is held in memory and decoded as
     * UTF-8, whatever charset the server declares.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
