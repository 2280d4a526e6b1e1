import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app under Robolectric as a phone would run it. The manifest's application (the
 * AppFactory stand-in) has read the component config and started the components; this opens the
 * link given as -Dlink and prints what opened, with a PNG of the screen in target/. The
 * replacement server runs on a free loopback port and the app's settings point at it; -Duser signs
 * that uid in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("link: " + link);
        ReplacementServer server = ReplacementServer.withShippedData().start();
        System.out.println("replacement server: " + server.getUrl());
        // the shell starts the components again, now with the exam host property pointing at it
        System.setProperty("exam.host", server.getUrl());
        AppFactory.instance().destroy();
        AppFactory.instance().init(app);
        RankingConstants.SERVICE_RANKING = server.getUrl();
        RankingConstants.SERVICE_RANKING_FLOWER = server.getUrl();
        URLContants.setServiceUrl();
        CsManager.setContentBaseUrl(server.getUrl());
        ApiManager.setBaseUrl(server.getUrl());
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            UCManager.getInstance().signIn(Long.parseLong(user), null);
            AppFactory.instance().login(new MapScriptable());
            System.out.println("signed in: " + user);
        }
        // the shell's own screen is the context a link is opened from
        final Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(shell, link);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null && ShadowToast.getTextOfLatestToast() == null) {
            // a page that answers with a result is opened for the shell's screen
            AppFactory.instance().goPageForResult(link, new ICallBackListener() {
                @Override
                public Activity getActivityContext() {
                    return shell;
                }

                @Override
                public int getRequestCode() {
                    return 1;
                }
            });
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (intent == null) {
            System.out.println("nothing opened");
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("opened: " + cls.getName());
        System.out.println("title: " + activity.getTitle());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
