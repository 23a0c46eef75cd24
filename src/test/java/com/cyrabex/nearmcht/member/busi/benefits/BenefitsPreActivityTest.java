package com.cyrabex.nearmcht.member.busi.benefits;

import static com.cyrabex.nearmcht.member.MemberStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.benefits.activity.BenefitsPreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member benefits preview: the card as members see it, then the benefit published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BenefitsPreActivityTest {

    private MemberStandIn session;

    @Before
    public void setUp() throws Exception {
        session = MemberStandIn.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The view is cast to TextView, so an id naming any other kind of view throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePreviewAndPublishesTheBenefit() throws Exception {
        BenefitsPreActivity screen = Robolectric.buildActivity(BenefitsPreActivity.class,
                BenefitsPreActivity.getCallingIntent(session.app, "10% off for members")).setup().get();

        // The title is loaded from the backend rather than taken from the intent, so the test
        // waits for it.
        assertTrue(await(() -> "街角小店".equals(text(screen, R.id.member_benefits_title))));
        assertEquals("12个月内有效", text(screen, R.id.member_benefits_life));
        // The description is the one string passed through the calling intent.
        assertEquals("10% off for members", text(screen, R.id.member_benefits_desc));

        screen.findViewById(R.id.member_benefits_publish).performClick();

        assertTrue(await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("10% off for members", session.object("benefit").get("content").getAsString());
        // Status is compared as a string, and it reads "1" once the benefit is published.
        assertEquals("1", session.object("benefit").get("status").getAsString());
    }
}
