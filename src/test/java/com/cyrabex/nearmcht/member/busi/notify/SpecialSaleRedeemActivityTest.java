/*
 * Tests the special-sale redemption screen and its scan screen. setUp opens the redemption screen
 * and waits for the one redeemed order the backend already lists, so every test starts with a
 * single row. redeem types a code into the field and taps the redeem button. The tests cover a new
 * order listed first with a repeated code refused, a sale detail fetched through NotifyRepoImp,
 * and a short code refused locally. They also cover the explain dialog flag, the scan button, a
 * refused scan restarting the preview, and the camera staying shut when the scan screen is left at
 * once.
 */
package com.cyrabex.nearmcht.member.busi.notify;

import static com.cyrabex.nearmcht.member.MemberStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.qrcode.scan.QrcodeScanFragment;
import com.cyrabex.essential.qrcode.scan.ScanSurfaceView;
import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.notify.activity.SpecialSaleRedeemActivity;
import com.cyrabex.nearmcht.member.busi.notify.activity.SpecialSaleScanRedeemActivity;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleEntity;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleScanRedeemFragment;
import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepoImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Redeeming special-sale codes typed or scanned; the redeemed orders listed newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpecialSaleRedeemActivityTest {

    private MemberStandIn session;
    private SpecialSaleRedeemActivity screen;
    /**
     * The list is found once in setUp and read by row and the tests.
     */
    private LinearLayout list;

    @Before
    public void setUp() throws Exception {
        session = MemberStandIn.start();
        screen = Robolectric.buildActivity(SpecialSaleRedeemActivity.class,
                SpecialSaleRedeemActivity.getCallingIntent(session.app)).setup().get();
        list = screen.findViewById(R.id.member_redeem_list);
        assertTrue(await(() -> list.getChildCount() == 1));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Only the text field is set, and the click runs the screen's own check and request.
     */
    private void redeem(String code) {
        ((TextView) screen.findViewById(R.id.member_redeem_code)).setText(code);
        screen.findViewById(R.id.member_redeem_btn).performClick();
    }

    /**
     * Rows are cast to TextView, and index 0 is the top of the list.
     */
    private String row(int index) {
        return ((TextView) list.getChildAt(index)).getText().toString();
    }

    @Test
    public void aRedeemedCodePutsItsOrderOnTop() throws Exception {
        redeem("123456789");

        assertTrue(await(() -> list.getChildCount() == 2));
        // The row text doubles as the failure message, so a mismatch shows what the top row held.
        assertTrue(row(0), row(0).contains("123456789"));
        assertTrue(row(1).contains("555666777"));
        // The backend now holds the order it started with plus the newly redeemed one.
        assertEquals(2, session.list("redeemed_orders").size());

        // The toast record is cleared, so the await below can only match a toast raised by the
        // repeat.
        ShadowToast.reset();
        redeem("123456789");
        assertTrue(await(() -> "此兑换码已核销".equals(ShadowToast.getTextOfLatestToast())));
        // The repeated code adds no record.
        assertEquals(2, session.list("redeemed_orders").size());
    }

    @Test
    public void aSpecialSalesDetailLoads() {
        SpecialSaleEntity sale = new NotifyRepoImp(session.app).getSpecialSaleDetail("701")
                .timeout(20, TimeUnit.SECONDS).toBlocking().single();
        assertEquals("咖啡买一送一", sale.name);
    }

    @Test
    public void aShortCodeIsRefusedWithoutARequest() {
        // An eight-digit code is refused, while the nine-digit codes in the other tests go
        // through.
        redeem("12345678");

        assertEquals(session.app.getString(R.string.common_please_input_crrect_code), ShadowToast.getTextOfLatestToast());
        // No request was made: the backend still holds one order and the list one row, checked
        // without waiting.
        assertEquals(1, session.list("redeemed_orders").size());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theExplainDialogShowsOnceAndScanOpensTheScanScreen() {
        // The explain dialog was shown while setUp built the screen, and its flag stays false
        // until it is dismissed.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertNotNull(explain);
        assertFalse(SpManager.getInstance(session.app).getBoolean("has_showed_special_sale_explain_dialog", false));
        explain.dismiss();
        // The idle lets the dismiss handling run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpManager.getInstance(session.app).getBoolean("has_showed_special_sale_explain_dialog", false));

        screen.findViewById(R.id.member_redeem_scan).performClick();
        // Scan starts its screen for a result, so it appears in the for-result queue.
        assertEquals(SpecialSaleScanRedeemActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aRefusedScannedCodeResumesTheScan() throws Exception {
        // The scan screen is built on its own, and its fragment is read from the essential
        // fragment container.
        SpecialSaleScanRedeemActivity scan = Robolectric.buildActivity(SpecialSaleScanRedeemActivity.class).setup().get();
        SpecialSaleScanRedeemFragment fragment = (SpecialSaleScanRedeemFragment) scan.getSupportFragmentManager()
                .findFragmentById(com.cyrabex.essential.R.id.essential_fragment_container);
        boolean[] resumed = {false};
        // The private scanSurface field declared on QrcodeScanFragment is replaced with a surface
        // that only records restartPreviewAfterDelay. This lets the test see the scan resume
        // without a camera. A renamed field makes getDeclaredField throw.
        Field surface = QrcodeScanFragment.class.getDeclaredField("scanSurface");
        surface.setAccessible(true);
        surface.set(fragment, new ScanSurfaceView(scan) {
            @Override
            public void restartPreviewAfterDelay(long delayMS) {
                resumed[0] = true;
            }
        });
        // The backend finds no order for this code, so the fragment toasts the refusal and
        // restarts the preview.
        fragment.onScanResult("000000000");
        assertTrue(await(() -> resumed[0]));
        assertEquals("没有订单使用此兑换码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScanAtOnceLeavesTheCameraShutAndTheNextVisitDecodes() {
        // One back-facing camera is registered at index 0 and the CAMERA permission granted, so
        // the surface can open a camera under Robolectric.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SpecialSaleScanRedeemActivity> scan =
                Robolectric.buildActivity(SpecialSaleScanRedeemActivity.class).setup();
        ScanSurfaceView surface = scan.get().findViewById(com.cyrabex.essential.R.id.scan_surface);
        SurfaceView preview = surface.findViewById(com.cyrabex.essential.R.id.capture_preview);
        // the surface comes up and the screen is left before the camera opens
        surface.surfaceCreated(preview.getHolder());
        // The screen is paused right after the surface is created. The 100 ms idle lets posted
        // work run, and the camera must still be closed.
        scan.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(surface.getCameraManager().isOpen());

        // A second visit through resume and postResume must open the camera and create the decode
        // handler.
        scan.resume().postResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(surface.getCameraManager().isOpen());
        assertNotNull(surface.getHandler());
        // The final pause leaves the screen paused before tearDown closes it.
        scan.pause();
    }
}
