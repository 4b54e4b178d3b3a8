package com.fenrarel.dumpster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.dalrito.adboost.a.AdConfig;
import com.privito.adserver.LocalAdServer;
import com.privito.sdk.banner.EndpointMap;

import localserver.insights.InsightsCollectionServer;
import localserver.mediation.MediationConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, "Start the app"): starts the app under Robolectric as Android does,
 * the Application named in the manifest and then the launcher activity, prints the visible view
 * tree and writes the screen to &lt;build dir&gt;/start/screen.png. The servers the launcher reaches
 * run locally (stubs/localserver, stubs/com/privito/adserver), pointed at through the code's own settings.
 * Run with {@code mvn -B -ntp test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric creates the manifest's Application (and calls onCreate) before the test.
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());

        MediationConfigServer mediation = new MediationConfigServer();
        mediation.start();
        AdConfig.baseUrl = mediation.getBaseUrl();
        LocalAdServer adServer = LocalAdServer.start();
        EndpointMap.setHandshakeUrl(adServer.getUrl());
        InsightsCollectionServer insights = new InsightsCollectionServer();
        for (String prefs : new String[]{"ptc", "ptct"}) {
            application.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("480", insights.getUrl()).commit();
        }
        System.out.println("Local servers: mediation " + mediation.getBaseUrl() + ", ads " + adServer.getUrl()
                + ", insights " + insights.getUrl());

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("View tree:");
        print(decor, "  ");

        File dir = new File(System.getProperty("buildDirectory", "target"), "start");
        dir.mkdirs();
        File png = new File(dir, "screen.png");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        mediation.stop();
        adServer.stop();
        insights.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
