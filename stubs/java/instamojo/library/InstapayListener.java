// Stand-in for instamojo.library.InstapayListener (the Instamojo payment SDK, not served).
package instamojo.library;

public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
