package com.telravio.aalimlms.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;

import com.telravio.aalimlms.ServerTest;

import org.junit.Test;

import okhttp3.Request;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

/** A ServerTest, so that Api reads its address from the setting as the other tests do. */
public class ApiTest extends ServerTest {

    /** Passwords and one-time codes go in the request body, never in the URL that logs keep. */
    @Test
    public void passwordsTravelInTheBodyNotTheUrl() throws IOException {
        // Built only to read the requests. .request() sends nothing.
        Api api = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        Request login = api.getUserDetails(new SpannableStringBuilder("ayesha@student.example"),
                new SpannableStringBuilder("secret")).request();
        Request signUp = api.signUpMobile("Zainab", "Ali", "zainab@student.example", "5550100199",
                "Crescent School", "8", "Kozhikode", "Feroke", "secret").request();
        // Covers sign-in, sign-up and password reset.
        Request reset = api.getOTPverify_forgot_pw("123456", "secret", "4").request();
        for (Request request : new Request[]{login, signUp, reset}) {
            assertEquals("POST", request.method());
            // No query string at all, so no field can show up in the URL.
            assertNull(request.url().query());
            Buffer body = new Buffer();
            // Serialises the form body so that the password field can be found in it.
            request.body().writeTo(body);
            assertEquals(true, body.readUtf8().contains("password=secret"));
        }
    }
}
