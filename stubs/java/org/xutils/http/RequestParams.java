// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. The url and parameters of one x.http() request.
package org.xutils.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final Map<String, String> queryStringParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** Sent in the url's query string. A later value for the same name replaces the earlier one. */
    public void addQueryStringParameter(String name, String value) {
        queryStringParams.put(name, value);
    }

    /**
     * Sent as the form body of a POST. A GET has no body, so there they go into the query string
     * after the query string parameters.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    /** The query string parameters in the order they were added (read-only). */
    public Map<String, String> getQueryStringParams() {
        return Collections.unmodifiableMap(queryStringParams);
    }

    /** The body parameters in the order they were added (read-only). */
    public Map<String, String> getBodyParams() {
        return Collections.unmodifiableMap(bodyParams);
    }
}
