/*
 * Walks the settlement card change screen by screen. The card screen shows the masked card, and
 * its change button leads to password validation, then the account step, then the bank info step.
 * Each step is built from the intent the step before it started. The info step uploads a card
 * photo picked through a faked gallery and submits. The test then checks the backend's
 * "person.bankcard" JSON and the QiniuRoutes store, and feeds the returning intent to the card
 * screen to see the new card. A second test stops at a wrong password.
 */
package com.cyrabex.nearmcht.person.ui;

import static com.cyrabex.nearmcht.person.StandInSession.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardChangeAccountActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardChangeInfoActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardChangeValidateUserActivity;
import com.cyrabex.standin.QiniuRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * The settlement card screen: showing the card, and changing it through the password, account and
 * bank steps, each started from the one before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyBankCardActivityTest {

    private StandInSession session;
    /**
     * Kept as a controller rather than an activity, so a later intent can be delivered to this
     * same instance.
     */
    private ActivityController<MyBankCardActivity> cardScreen;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start().login();
        cardScreen = Robolectric.buildActivity(MyBankCardActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Reads the current text of a TextView by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, created from its intent. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        // A one-element array lets the lambda, which may capture only effectively final locals,
        // hand back the intent it found.
        Intent[] started = new Intent[1];
        // Waits until the activity has started something, taking that intent off Robolectric's
        // queue.
        assertTrue(await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        // Fails at once if the flow went to a different screen, before anything is built from the
        // intent.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheCardAndChangesIt() throws Exception {
        MyBankCardActivity card = cardScreen.get();
        // The card loads asynchronously and is shown masked, with only its last four digits.
        assertTrue(await(() -> "**** 1234".equals(text(card, R.id.tv_bank_account))));
        assertEquals("城市银行", text(card, R.id.tv_bank_name));

        card.findViewById(R.id.btn_bank_change).performClick();
        MyBankCardChangeValidateUserActivity validate = next(card, MyBankCardChangeValidateUserActivity.class);
        type(validate, R.id.et_validate_pwd, StandInSession.PASSWORD);
        validate.findViewById(R.id.btn_validate_next).performClick();

        MyBankCardChangeAccountActivity account = next(validate, MyBankCardChangeAccountActivity.class);
        ((RadioGroup) account.findViewById(R.id.rg_account_type)).check(R.id.rb_account_company);
        type(account, R.id.et_account_user, "Li Lei");
        type(account, R.id.et_account_card, "6228480000005678");
        account.findViewById(R.id.btn_account_next).performClick();

        MyBankCardChangeInfoActivity info = next(account, MyBankCardChangeInfoActivity.class);
        // The user name typed in the account step reaches the info step through the intent.
        assertEquals("Li Lei", text(info, R.id.tv_info_user));
        // The bank name for the new card appears asynchronously, hence the wait.
        assertTrue(await(() -> "农商银行".equals(text(info, R.id.tv_info_bank))));
        type(info, R.id.et_info_mobile, "13800000001");
        // a company card needs its photo, uploaded first to the saved server's Qiniu path
        File photo = new File(info.getCacheDir(), "card.png");
        // A 2 by 2 RGB PNG gives a real file whose bytes can be compared after the upload.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", photo);
        // the gallery answers a media item whose file is the photo
        Uri picked = Uri.parse("content://gallery/images/7");
        // The cursor maps the picked URI to the photo's file path through the DATA column, for
        // code that resolves a path from the URI.
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Collections.singletonList(MediaStore.MediaColumns.DATA));
        media.setResults(new Object[][]{{photo.getPath()}});
        shadowOf(info.getContentResolver()).setCursor(picked, media);
        // The registered stream covers code that reads the URI's content directly instead.
        shadowOf(info.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        info.findViewById(R.id.btn_info_photo).performClick();
        // The photo button starts a picker, which the test answers at once with RESULT_OK and the
        // gallery URI.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        info.findViewById(R.id.btn_info_submit).performClick();

        Intent[] back = new Intent[1];
        // After submitting, the info step starts the card screen again. That intent both shows the
        // save finished and is later fed back to the card screen.
        assertTrue(await(() -> (back[0] = shadowOf(info).getNextStartedActivity()) != null));
        JsonObject stored = session.backend.data.getAsJsonObject("person").getAsJsonObject("bankcard");
        assertEquals("6228480000005678", stored.get("bankaccount").getAsString());
        assertEquals("农商银行", stored.get("headbankname").getAsString());
        String url = stored.get("cardphoto").getAsString();
        // The stored photo URL carries the storage key after "key=", and adding 4 skips past that
        // marker. The bytes stored under the key must equal the file written earlier.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), QiniuRoutes.STORED.get(url.substring(url.indexOf("key=") + 4)));
        assertEquals(MyBankCardActivity.class.getName(), back[0].getComponent().getClassName());

        // Delivering the intent to the existing card screen must make it show the new card's last
        // four digits.
        cardScreen.newIntent(back[0]);
        assertTrue(await(() -> "**** 5678".equals(text(card, R.id.tv_bank_account))));
    }

    @Test
    public void aWrongPasswordStopsTheChange() throws Exception {
        // Starts directly at the validation step, using the intent that the step's own factory
        // builds.
        MyBankCardChangeValidateUserActivity validate = Robolectric.buildActivity(MyBankCardChangeValidateUserActivity.class,
                MyBankCardChangeValidateUserActivity.getCallIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(validate, R.id.et_validate_pwd, "000000");
        validate.findViewById(R.id.btn_validate_next).performClick();

        assertTrue(await(() -> validate.getString(R.string.person_pwd_wrong).equals(ShadowToast.getTextOfLatestToast())));
        // A refused password must not start the next step.
        assertNull(shadowOf(validate).getNextStartedActivity());
    }
}
