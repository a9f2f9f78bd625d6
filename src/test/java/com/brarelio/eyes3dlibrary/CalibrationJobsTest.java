/*
 * Walks the calibration screens as a user would, then checks the line ratio they store through
 * OpenGLUtils. It covers the step screen reached from the personal centre, that screen's bounds
 * and cancel path, the two-level image choice, the device check for an unlisted model, and the
 * angle rules. Each expected ratio is the device's initial ratio plus the chosen offset, compared
 * within a small tolerance.
 */
package com.brarelio.eyes3dlibrary;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calibration: the values the user sets are saved and read back by playback (OpenGLUtils). */
@RunWith(RobolectricTestRunner.class)
public class CalibrationJobsTest {
    /**
     * Float sums such as initial + 0.23f can differ in the last bits from the stored value, so
     * ratios are compared within this tolerance.
     */
    private static final float EPS = 1e-5f;
    private BackendServer server;
    private Application app;
    private float initial;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        ShadowBuild.setModel("LYA-AL00"); // a supported 3D phone (Mate 20 Pro)
        // Read after the model is set and added to every expected ratio, so the checks hold
        // whatever initial ratio the device gives.
        initial = OpenGLUtils.getInitialLineRatio();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Presses the positive button of the newest dialog and idles the main looper, so the save,
     * toast and finish it triggers have all run before the asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalCentreOpensV3AndTheChosenStepIsSavedAndReadBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The calibration entry of the personal centre starts the step screen,
        // CalibrationV3Activity.
        main.findViewById(R.id.ll_calibration_3d).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CalibrationV3Activity.class.getName(), next.getComponent().getClassName());

        // Built with the started intent, as the system would build it.
        CalibrationV3Activity v3 = Robolectric.buildActivity(CalibrationV3Activity.class, next).setup().get();
        TextView value = v3.findViewById(R.id.calibration_value);
        assertEquals("0", value.getText().toString());
        // Three plus and one minus: the step goes from 0 to 2.
        for (int i = 0; i < 3; i++) {
            v3.findViewById(R.id.calibration_plus).performClick();
        }
        v3.findViewById(R.id.calibration_minus).performClick();
        assertEquals("2", value.getText().toString());
        // OK only asks for confirmation; nothing is stored until confirm() presses the positive
        // button.
        v3.findViewById(R.id.calibration_okbtn).performClick();
        confirm();
        assertTrue(ShadowToast.showedToast("校准完毕"));
        assertTrue(v3.isFinishing());
        // playback reads the saved line ratio: the device's initial ratio plus 2 steps of 0.01
        assertEquals(initial + 0.02f, OpenGLUtils.getdbLineRatio(app), EPS);

        // opened again, the screen starts from the saved step
        CalibrationV3Activity again = Robolectric.buildActivity(CalibrationV3Activity.class).setup().get();
        // Built without an intent, the screen reads the stored step back, and the seekbar's
        // progress sits INIT_ANGLE_VALUE above the shown step.
        assertEquals("2", ((TextView) again.findViewById(R.id.calibration_value)).getText().toString());
        assertEquals(OpenGLUtils.INIT_ANGLE_VALUE + 2, ((SeekBar) again.findViewById(R.id.calibration_seekbar)).getProgress());
    }

    @Test
    public void v3SeekBarIsBoundedAndCancelOrBackSavesNothing() {
        CalibrationV3Activity v3 = Robolectric.buildActivity(CalibrationV3Activity.class).setup().get();
        SeekBar bar = v3.findViewById(R.id.calibration_seekbar);
        // Progress 0 is the lower end and is shown as -100; pressing minus there leaves it at
        // -100.
        bar.setProgress(0);
        v3.findViewById(R.id.calibration_minus).performClick();
        assertEquals("-100", ((TextView) v3.findViewById(R.id.calibration_value)).getText().toString());
        v3.findViewById(R.id.calibration_okbtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the dialog's negative button, back closes the screen, and the stored ratio still
        // reads 0, as it did before anything was saved.
        v3.findViewById(R.id.calibration_backbtn).performClick();
        assertTrue(v3.isFinishing());
        assertEquals(0f, OpenGLUtils.getdbLineRatio(app), 0f);
    }

    @Test
    public void newCalibrationTwoLevelsSaveCoarseAndFineChoice() {
        CalibrationNewActivity first = Robolectric.buildActivity(CalibrationNewActivity.class).setup().get();
        assertEquals("请选择单一色块面积最大的图片", ((TextView) first.findViewById(R.id.calibration_name)).getText().toString());
        // Image 7 on the first level, once confirmed, starts the second level with selectIndex 7
        // and closes this screen without saving anything.
        first.findViewById(R.id.image_surface_view7).performClick();
        confirm();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertTrue(first.isFinishing());
        assertEquals(7, next.getIntExtra("selectIndex", -1));
        assertEquals(CalibrationNewActivity.SECOND_LEVEL_CALIBRATION, next.getIntExtra("calibrationlevel", -1));
        assertEquals(0f, OpenGLUtils.getdbLineRatio(app), 0f);

        // The second level is built from the first level's intent, which carries the index and the
        // level.
        CalibrationNewActivity second = Robolectric.buildActivity(CalibrationNewActivity.class, next).setup().get();
        // the second level asks its own criterion, not the first level's
        assertEquals("请选择白色柱子和虚线最平行的图片", ((TextView) second.findViewById(R.id.calibration_name)).getText().toString());
        // Fine choice 8; after confirming, the screen closes and starts nothing further.
        second.findViewById(R.id.image_surface_view8).performClick();
        confirm();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        // coarse 7 -> +0.2, fine 8 -> +0.03
        assertEquals(initial + 0.23f, OpenGLUtils.getdbLineRatio(app), EPS);
    }

    @Test
    public void anUnlistedModelWithFourGInItsNameIsUnknownAndStillNeedsCalibration() {
        // A model that is not on the supported list is not treated as suitable, and hasCalibration
        // reports false for it.
        ShadowBuild.setModel("Galaxy A14G");
        assertFalse(OpenGLUtils.isSuitablePhoneByBrareLio());
        assertFalse(OpenGLUtils.hasCalibration(app));
    }

    @Test
    public void angleRules() {
        // The expected values fit index 5 as the zero point of each level; with a second argument
        // of -1, the 3 counts as two coarse steps of 0.1 below 5, giving -0.2.
        assertEquals(-0.2f, OpenGLUtils.getAngle(3, -1), EPS);
        assertEquals(0f, OpenGLUtils.getAngle(5, 5), EPS);
        // Fine 3 and coarse 2, the order CalibrationPage2Activity passes them: -0.3 from the
        // coarse group plus -0.02 from the fine image gives -0.32.
        assertEquals(-0.32f, OpenGLUtils.getAngle(3, 2), EPS);
        // The one-argument form maps a V3 progress value, where each step is 0.01: 95 lies five
        // steps below the -100 to 100 scale's middle, giving -0.05.
        assertEquals(-0.05f, OpenGLUtils.getAngle(95), EPS);
    }
}
