/*
 * Declares one HTTP exchange over a NetworkConnection: sending request headers and body, reading
 * response headers and body, reporting the content length, and cancelling. The methods that send
 * or read data can throw IOException.
 */
package connection;

import http.HttpRequest;
import http.HttpResponse;
import http.ResponseHeaders;

import network.NetworkConnection;

import stream.BodySink;
import stream.BodySource;

import java.io.IOException;

public interface Exchange {
    /**
     * Returns a sink that the request body is written into, given its expected length.
     */
    BodySink createRequestBody(HttpRequest request, long contentLength);

    void writeRequestHeaders(HttpRequest request) throws IOException;

    void finishRequest() throws IOException;

    ResponseHeaders readResponseHeaders(boolean expectContinue) throws IOException;

    BodySource openResponseBody(HttpResponse response);

    long reportedContentLength(HttpResponse response);

    void cancel();

    NetworkConnection connection();

    void finishResponseBody() throws IOException;
}
