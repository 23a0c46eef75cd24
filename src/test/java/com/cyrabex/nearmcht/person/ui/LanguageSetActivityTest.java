package com.cyrabex.nearmcht.person.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.base.lib.network.HRetrofitCreator;
import com.cyrabex.nearmcht.main.ui.LoginActivity;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.me.LanguageSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Setting the app's language from the screen the language link opens: the screens opened after a
 * choice and the User-Agent speak it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageSetActivityTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theLinkOpensTheScreenAndAChoiceIsSavedAndApplied() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nearmcht://view-setting-language"))
                .setPackage(session.app.getPackageName());
        ResolveInfo target = session.app.getPackageManager().resolveActivity(link, 0);
        assertEquals(LanguageSetActivity.class.getName(), target.activityInfo.name);

        LanguageManager.getInstance(session.app).setCurLanguage("zh_CN");
        LanguageSetActivity activity = Robolectric.buildActivity(LanguageSetActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup group = activity.findViewById(R.id.rg_language);
        assertEquals(3, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());

        group.getChildAt(2).performClick();

        assertEquals("en_US", LanguageManager.getInstance(session.app).getCurLanguage());
        assertTrue(activity.isFinishing());
        assertEquals("Sign in", loginButtonText());
        assertTrue(HRetrofitCreator.getHeaders().get("User-Agent").endsWith(";Language:en_US"));

        activity = Robolectric.buildActivity(LanguageSetActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) activity.findViewById(R.id.rg_language)).getChildAt(0).performClick();
        assertEquals("登录", loginButtonText());
        assertTrue(HRetrofitCreator.getHeaders().get("User-Agent").endsWith(";Language:zh_CN"));
    }

    private static String loginButtonText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return ((Button) login.findViewById(com.cyrabex.nearmcht.main.R.id.btn_login)).getText().toString();
    }
}
