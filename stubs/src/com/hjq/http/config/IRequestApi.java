// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.config;

/** The path of a request; the object's own fields are sent as its parameters. */
public interface IRequestApi {
    String getApi();
}
