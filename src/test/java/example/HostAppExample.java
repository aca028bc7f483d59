/*
 * Starts MallServer on a free loopback port and sets its address in the lntsdk.server property. It
 * then calls LoginUtil.login from an empty host Activity, builds the screen that call started, and
 * prints that screen's visible views.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvonix.mallserver.MallServer;
import com.evvonix.rechargelibrary.LoginActivity;
import com.evvonix.rechargelibrary.impl.LoginCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * The host app's part, run under Robolectric: init xUtils, point the SDK at the server stand-in on
 * loopback, open the login screen with LoginUtil.login and print what it shows.
 * mvn -B -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() throws Exception {
        MallServer server = MallServer.start(0);
        System.setProperty("lntsdk.server", server.getAddress());
        x.Ext.init(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.setupActivity(Activity.class);
        LoginUtil.login(host, false, "", new LoginCallbackInterface() {
            @Override
            public void onLoginState(boolean state, String userId, String userName) {
                System.out.println("logged in: " + userName);
            }
        });
        // Under Robolectric, startActivity only records the Intent on the host's shadow. This line
        // takes that Intent and builds LoginActivity from it, and setup drives it through create,
        // start and resume so its views exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        System.out.println("server stand-in at " + server.getAddress() + "; the login screen shows:");
        print(login.getWindow().getDecorView());
        // Stopped only after printing, since the login screen may contact the server while it is
        // set up.
        server.stop();
    }

    /**
     * Walks the tree depth first, parents before children and children in index order, with no
     * indentation. A view that is not VISIBLE is skipped together with everything under it, even
     * if its children are themselves visible.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText must be tested before TextView because it extends TextView. In the other order
        // it would print its text rather than its hint in brackets.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
