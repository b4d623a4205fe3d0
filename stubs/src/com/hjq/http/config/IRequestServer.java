// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.config;

/** The host a request is sent to. */
public interface IRequestServer {
    String getHost();
}
