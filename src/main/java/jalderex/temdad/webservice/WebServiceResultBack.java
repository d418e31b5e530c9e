/*
 * Receives a request's outcome: the parsed ResponseModel body or a Throwable.
 */
package jalderex.temdad.webservice;

public interface WebServiceResultBack {

    void onResponse(ResponseModel response);

    void onError(Throwable throwable);
}
