package com.calrador.daktar.daktarbondhu.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import standin.ApiServer;

/**
 * Starts the stand-in API server once per test JVM, before any Robolectric test installs its
 * security provider (surefire's listener). One request right away makes the JDK's TLS classes
 * initialise while only the JDK's providers are installed.
 */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws IOException {
        ApiServer.start();
        HttpsURLConnection first = (HttpsURLConnection) new URL("https://api.clinic-app.example/api/").openConnection();
        first.getResponseCode();
        first.disconnect();
    }
}
