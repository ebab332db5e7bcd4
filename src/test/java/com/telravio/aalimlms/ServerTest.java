package com.telravio.aalimlms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: starts the LMS server stand-in with the shipped seed (fresh records for
 * every test) and points the app at it, as README's start command (AppStart) does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The base URL is then built from the port
        // actually bound.
        int port = LmsServer.start(0, "stubs/backend/seed.json");
        System.setProperty("lms.base_url", "http://127.0.0.1:" + port + "/app");
        // Retrofit picks its platform once, from java.vm.name: as "Dalvik" (a device) its answers
        // arrive on the main looper, as the app's callbacks expect; on the JVM on OkHttp's threads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // This build must come before any other Retrofit use in the process. The real VM name is
        // put back straight after it.
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // A device creates the providers the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps the folders of the first app it served; each test's app has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field. If it were renamed, getDeclaredField would throw and
        // every test here would fail.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Stores a session the way SignInActivity and OTPActivity do after a verified sign-in. */
    protected static void signIn(int userId, String token, int uType) {
        // commit() writes synchronously, so the session is in place before the activity under test
        // reads it.
        context().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putString("userToken", token).putInt("userId", userId)
                .putInt("userValidity", 1).putInt("u_type", uType).commit();
    }

    /**
     * Stops the stand-in and answers every call on its port with this HTTP status and no body;
     * stop it with stop(0) before the test ends.
     */
    protected static HttpServer failingServer(int status) throws IOException {
        LmsServer.stop();
        // Binds the port that Api.BASE_URL points at, so the app's calls reach this server. The
        // earlier stop() frees that port for the bind.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Api.BASE_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends headers only, with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper (where Retrofit answers arrive) until the condition holds, at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // 10 s of real time is the limit. Past it the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Idling runs the callbacks that have arrived. The short sleep gives the network
            // threads time to deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
