package com.cyrabex.nearmcht.member.busi.announcement;

import static com.cyrabex.nearmcht.member.MemberStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.announcement.activity.AnnouncePreActivity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The announcement preview: the draft and the customer-side preview shown, then published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnouncePreActivityTest {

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
     * The intent comes from the screen's own factory, so the draft travels the way the app passes
     * it. setup() takes the activity through create, start and resume.
     */
    private AnnouncePreActivity open(AnnounceCreateEntity draft) {
        Intent intent = AnnouncePreActivity.getCallingIntent(session.app, draft);
        return Robolectric.buildActivity(AnnouncePreActivity.class, intent).setup().get();
    }

    @Test
    public void publishesTheAnnouncementAfterItsPreview() throws Exception {
        AtomicInteger created = new AtomicInteger();
        // The listener is registered before the screen opens, so a state change fired while
        // publishing is counted. The test expects exactly one.
        MemberApplication.getInstance().getApplicationComponent().stateChangeListenerManager()
                .register(created::incrementAndGet);
        AnnouncePreActivity screen = open(new AnnounceCreateEntity("2026-12-20", "2026-12-27", "Fresh bread at 8"));

        ViewGroup preShow = screen.findViewById(R.id.member_announce_pre_show);
        // The preview is added to its container asynchronously, so the test polls until it holds
        // exactly one child.
        assertTrue(await(() -> preShow.getChildCount() == 1));
        assertEquals("Fresh bread at 8", ((TextView) screen.findViewById(R.id.member_announce_content)).getText().toString());
        // The period shows the start and end dates joined by " - ".
        assertEquals("2026-12-20 - 2026-12-27", ((TextView) screen.findViewById(R.id.member_announce_period)).getText().toString());
        // Nothing reaches the backend until publish is tapped.
        assertTrue(session.list("announcements").size() == 0);

        screen.findViewById(R.id.member_announce_publish).performClick();

        // the host the fragment set is the one the presenter finishes
        assertTrue(await(screen::isFinishing));
        assertEquals(1, session.list("announcements").size());
        JsonObject published = session.list("announcements").get(0).getAsJsonObject();
        assertEquals("Fresh bread at 8", published.get("content").getAsString());
        // Only the draft's end date is checked, stored as expire_time.
        assertEquals("2026-12-27", published.get("expire_time").getAsString());
        // Exactly one state change was reported for the one publish.
        assertEquals(1, created.get());
        assertEquals(session.app.getString(R.string.common_create_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenWithoutItsDraftClosesWithAToast() {
        // The intent carries an unrelated extra but no draft, and the screen finishes during
        // setup.
        Intent intent = new Intent(session.app, AnnouncePreActivity.class);
        intent.putExtra("other", 1);
        AnnouncePreActivity screen = Robolectric.buildActivity(AnnouncePreActivity.class, intent).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals(session.app.getString(R.string.outreach_param_error), ShadowToast.getTextOfLatestToast());
    }
}
