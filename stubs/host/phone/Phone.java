package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import sojo.mobile.sbh.utilities.service.DataService;
import webservice.WebService;

/**
 * The host's part of running the app under Robolectric: what a phone does for it and Robolectric
 * does not. It mounts external storage, creates the real DataService and hands it to every
 * bindService, delivers startService intents to it, and starts the web service replacement that
 * the app's setting (the system property sbh.webservice.url) points at.
 */
public final class Phone {

    public static final String SETTING = "sbh.webservice.url";

    private static WebService sWebService;

    private Phone() {
    }

    /**
     * The replacement, started once on a free loopback port before the app first reads the setting.
     */
    public static synchronized WebService webService() {
        if (sWebService == null) {
            try {
                sWebService = new WebService(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(SETTING, sWebService.getUrl());
        }
        return sWebService;
    }

    /**
     * Stops the replacement, so that the app's calls find no one answering, or starts it again on
     * the same port.
     */
    public static synchronized void setWebServiceRunning(boolean running) {
        int port = webService().getPort();
        sWebService.stop();
        if (running) {
            try {
                sWebService = new WebService(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Mounts external storage and creates the running DataService that the app's screens bind to.
     */
    public static DataService install() {
        webService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application application = RuntimeEnvironment.getApplication();
        DataService service = Robolectric.buildService(DataService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, DataService.class), service.onBind(null));
        return service;
    }

    /**
     * Hands the intents that the app passed to startService, in order, to the running service.
     */
    public static void deliverStartedServices(DataService service) {
        Intent intent;
        int startId = 1;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, startId++);
        }
    }

    /**
     * Runs the main looper, where the service's results arrive, with its clock moving as time
     * passes, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("The app did not get there within 20 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
