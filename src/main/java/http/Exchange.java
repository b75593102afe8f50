package http;

import java.io.IOException;

import request.HttpRequest;

/**
 * HTTP client: makes calls for requests, each sent with the client's settings.
 */
public final class Exchange {
    public final ExchangeConfig config;

    public Exchange(ExchangeConfig config) {
        this.config = config;
    }

    public Call newCall(HttpRequest request) {
        return new Call(this, request);
    }

    /**
     * One request ready to be sent.
     */
    public static final class Call {
        public final Exchange client;
        public final HttpRequest request;

        public Call(Exchange client, HttpRequest request) {
            this.client = client;
            this.request = request;
        }

        /**
         * Sends the request on the calling thread; the caller closes the response.
         */
        public HttpResponse execute() throws IOException {
            request.timeout = client.config.timeout;
            return request.execute();
        }
    }
}
