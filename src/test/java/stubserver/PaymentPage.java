package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test side of the payment page stand-in: the switch only tests may turn to paid, and the browser
 * step Robolectric's WebView does not take: it fetches the page the app's WebView was asked to
 * load and, as the gateway's result page would, sends the WebView's client to the result address
 * the app reads (a paid order: "...?status=SUCCESS&order_id=..&transaction_id=..", otherwise
 * ".../failer.php").
 */
public final class PaymentPage {

    public static void setPaid(StubServer s, boolean paid) {
        s.paid = paid;
    }

    /** Returns the status the page showed. */
    public static String follow(StubServer s, WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        if (url == null || !url.startsWith(s.url()) || !url.contains("/cashfree/")) {
            throw new AssertionError("the WebView did not load the payment page: " + url);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String page;
        try (InputStream in = c.getInputStream()) {
            page = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        }
        boolean success = page.contains("<p id='status'>SUCCESS</p>");
        String base = url.substring(0, url.indexOf("/cashfree/") + 10);
        String result = success
                ? base + "result.php?status=SUCCESS&order_id=" + System.currentTimeMillis() + "&transaction_id=T" + s.newId()
                : base + "failer.php?status=FAILED&order_id=" + System.currentTimeMillis() + "&transaction_id=T" + s.newId();
        shadowOf(view).getWebViewClient().onPageStarted(view, result, null);
        return success ? "SUCCESS" : "FAILED";
    }

    private PaymentPage() {
    }
}
