/*
 * Checks how RetrofitCallback routes HTTP status codes and a connection failure. A throwaway JDK
 * HttpServer answers /c/<code> with that status and a JSON message, or with no body under
 * /c/<code>/empty. Each call builds a fresh Retrofit client for the given port and records in
 * calls, in order, which override fired. Alert and snackbar text show the handling that reaches
 * none of the overrides.
 */
package com.solvarex;

import static com.solvarex.LoginTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.solvarex.appmodules.login.view.LoginActivity;
import com.solvarex.appmodules.remote.RetrofitCallback;
import com.solvarex.utils.ResponseModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** RetrofitCallback's branches for the codes the stand-in never gives, against a tiny local server. */
public class CallbackTest extends AppTest {
    interface Probe {
        @GET("c/{code}") Call<ResponseModel> get(@Path("code") int code);
        @GET("c/{code}/empty") Call<ResponseModel> empty(@Path("code") int code);
    }

    private final List<String> calls = new ArrayList<>();
    private LoginActivity host;

    private void call(int port, int code) {
        call(port, code, false);
    }

    /**
     * A new client per call lets one helper target the local server and, at the end, a port with
     * nothing listening.
     */
    private void call(int port, int code, boolean empty) {
        Probe probe = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/").addConverterFactory(GsonConverterFactory.create())
                .build().create(Probe.class);
        (empty ? probe.empty(code) : probe.get(code)).enqueue(new RetrofitCallback<ResponseModel>(host, null) {
                    // Each override appends a tag, so the test can assert both which branch ran
                    // and that some responses ran none.
                    @Override public void onSuccess(ResponseModel r, Headers h) { calls.add("success"); }
                    @Override public void onError() { calls.add("error"); }
                    @Override public void onNoRecordFound(ResponseModel r) { calls.add("404:" + r.getMessage()); }
                });
    }

    @Test
    public void statusCodesAndTransportFailure() throws Exception {
        host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/c/", ex -> {
            // substring(3) drops the leading "/c/", so "/c/404/empty" splits into ["404", "empty"]
            // and "/c/422" into ["422"]; a second segment selects the empty body.
            String[] path = ex.getRequestURI().getPath().substring(3).split("/");
            String code = path[0];
            byte[] body = path.length > 1 ? new byte[0] : ("{\"message\":\"m" + code + "\"}").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no response body follows; writing the empty
            // array afterwards adds nothing.
            ex.sendResponseHeaders(Integer.parseInt(code), body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        int port = http.getAddress().getPort();
        try {
            // Each of these codes is expected to show the body's message in an alert, for example
            // m422, and to call no override.
            for (int code : new int[] {422, 403, 400}) {
                call(port, code);
                idleUntil(() -> ("m" + code).equals(alert()));
            }
            call(port, 404);
            idleUntil(() -> !calls.isEmpty());
            // Comparing the whole list also proves that the 422, 403 and 400 calls added nothing.
            assertEquals(List.of("404:m404"), calls);
            // A 404 without a body to read still ends the caller's wait.
            call(port, 404, true);
            idleUntil(() -> calls.size() == 2);
            assertEquals("error", calls.get(1));
            call(port, 500);
            // A 500 shows a fixed alert instead of the body's message, and the count stays at two
            // until that alert is dismissed.
            idleUntil(() -> "Could not get response from server.Please try again".equals(alert()));
            assertEquals(2, calls.size());
            // Pressing the positive button is what delivers onError for the 500, which makes the
            // third entry.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> calls.size() == 3);
            assertEquals("error", calls.get(2));
        } finally {
            http.stop(0);
        }
        int closed;
        // Binding port 0 and then closing the socket yields a port that is very likely unused, so
        // the request fails at connect time.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        call(closed, 200);
        idleUntil(() -> LoginTest.snacks(host).contains("Server is not responding.Please try again later."));
        // The connection failure shows a snackbar on the host and calls none of the three
        // overrides.
        assertEquals(3, calls.size());
    }
}
