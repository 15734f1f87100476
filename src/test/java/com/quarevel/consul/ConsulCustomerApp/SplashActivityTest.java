/*
 * Points plain-HTTP traffic at a MockWebServer through the JVM proxy properties, then sets up the
 * splash screen and checks two outcomes. On a refusal, the posted key and the alert text are
 * checked. With no network, the status line and the alert appear and nothing is sent.
 */
package com.quarevel.consul.ConsulCustomerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheValidationServerAtTheMock() throws IOException {
        // The same setting that points a run at the stand-in: the code's address stays as it is
        server.start();
        // Requests sent through a proxy carry the absolute URL in their request line, which is why
        // the assertion below shows the full address.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws IOException {
        // These properties are global to the JVM, so they are cleared here or later tests would
        // still try to reach a shut-down server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void theKeyIsPostedAndTheRefusalIsShown() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"MSG\":\"Key expired\",\"URL\":\"\",\"EXPIRYDATE\":\"01-01-2020\"}"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        // The answer is handled off the test thread, so the test polls until the alert exists.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST http://api.example/AUTHENTICATION/AWS_CONSUL_CUSTOMERAPP/SecureValidation HTTP/1.1", request.getRequestLine());
        // The body is exactly this one-key JSON object, with nothing else added.
        assertEquals("{\"KEY\":\"YOUR_API_KEY\"}", request.getBody().readUtf8());
        // The MSG value of the answer becomes the alert's message.
        assertEquals("Key expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Checking Internet Connectivity...", ((TextView) splash.findViewById(R.id.status)).getText().toString());
        ProgressBar progress = splash.findViewById(R.id.progressbar);
        // The bar has passed 90 out of 100, yet no next screen is opened after a refusal.
        assertTrue(progress.getProgress() > 90 && progress.getMax() == 100);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutAConnectionTheErrorIsShownAndNothingIsPosted() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the connection check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the main looper's clock by five seconds, so delayed steps on the splash screen
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        TextView status = splash.findViewById(R.id.status);
        assertEquals("No Internet Connection", status.getText().toString());
        // The status turns red, #f20000, along with the no-connection text.
        assertEquals(Color.parseColor("#f20000"), status.getCurrentTextColor());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Error:", shadowOf(alert).getTitle().toString());
        assertEquals(0, server.getRequestCount());
    }
}
