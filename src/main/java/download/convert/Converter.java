/*
 * Turns an HttpResponse into a result object and may fail with IOException.
 */
package download.convert;

import http.HttpResponse;

import java.io.IOException;

 public  interface Converter {
    public abstract Object convert(HttpResponse response) throws IOException;
}
