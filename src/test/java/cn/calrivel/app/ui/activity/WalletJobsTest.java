/*
 * Drives the wallet screens under Robolectric against an in-process test backend, with each test
 * starting from a user that setUp logs in through the server. Tests seed and inspect the backend's
 * maps directly through server.rows and server.user. Each hop from the personal tab to the purse,
 * the withdraw screen and back to the purse is rebuilt by hand from the intent the previous screen
 * started. UI changes that depend on network answers are waited for with TestBackend.await, and
 * the click helper idles the main looper before each tap. tearDown idles the looper before it logs
 * out and stops the server.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.TransactiondetailsBean;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.user.IntegralActivity;
import cn.calrivel.app.ui.fragment.PersonalCenterFragment;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: balance and paged transactions, withdrawal to a WeChat account bound through the sign-in stand-in, points. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private static final String PHONE = "13800004444";
    private BackendServer server;
    /**
     * Server-side id of the logged-in user; seeded transaction rows carry it in userId so that
     * they belong to this account.
     */
    private String uid;

    @Before
    public void setUp() {
        server = TestBackend.start();
        TestBackend.grantPermissions();
        // 新用户有 1.88 元新人红包和一条对应的明细
        ServerLogin.login(server, PHONE);
        // The server's user map is looked up by phone number, and its id field is the key that
        // other rows refer to.
        uid = (String) server.user(PHONE).get("id");
    }

    @After
    public void tearDown() {
        // ButterKnife re-enables clicks in a post: let it run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        UserHelper.logout();
        server.stop();
    }

    /**
     * Idles the main looper before tapping so that anything posted earlier, such as views
     * re-enabling clicks after a previous tap, has already run.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<TransactiondetailsBean> rows(MypurseActivity purse) {
        return ((BaseQuickAdapter<TransactiondetailsBean, ?>) purse.recyclerView_details.getAdapter()).getData();
    }

    @Test
    public void pursePagesTransactionsAndWithdrawsToBoundWechat() {
        // Eleven rows of 0.1 each, one more than a page. Together with the new user's red-packet
        // row that makes 12 in all, split 10 + 2 across two pages.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", "t" + i);
            t.put("userId", uid);
            t.put("gmtDealTime", System.currentTimeMillis());
            t.put("descrb", "视频收益" + i);
            t.put("price", 0.1);
            t.put("transactionType", 1);
            server.rows("transactions").add(t);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View personal = null;
        // Finds the personal tab's view among the main screen's fragments. Its balance of 1.88
        // shows that the user info answer has arrived.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) personal = f.getView();
        }
        View tab = personal;
        TestBackend.await(() -> "1.88".equals(text(tab, R.id.iv_purse)));
        click(tab.findViewById(R.id.line_purse));
        // The purse screen is built from the intent that the tab tap started, so its extras arrive
        // as they would on a device.
        MypurseActivity purse = Robolectric.buildActivity(MypurseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> "1.88 元".contentEquals(purse.total.getText()) && rows(purse).size() >= 10);
        assertEquals("视频收益11", rows(purse).get(0).getDescrb());
        // The second page is requested by hand only when it has not already loaded, so the wait
        // below for 12 rows holds either way.
        if (rows(purse).size() == 10) {
            purse.onLoadMoreRequested();
        }
        TestBackend.await(() -> rows(purse).size() == 12);
        // The red packet is the oldest row and lands last, at index 11 of 12.
        assertEquals("新人红包", rows(purse).get(11).getDescrb());
        // Refreshing drops the second page and reloads the first 10 rows.
        purse.onRefresh();
        TestBackend.await(() -> rows(purse).size() == 10);

        // Withdraw passes the balance on as a string extra, and the withdraw screen shows it
        // unchanged as over_money.
        click(purse.withdraw);
        Intent next = shadowOf(purse).getNextStartedActivity();
        assertEquals("1.88", next.getStringExtra("balance"));
        ActivityController<WithdrawActivity> withdrawing = Robolectric.buildActivity(WithdrawActivity.class, next).setup();
        WithdrawActivity withdraw = withdrawing.get();
        assertEquals("1.88", withdraw.over_money.getText().toString());
        // With no WeChat account bound, the nickname line shows the bind prompt. A submit of 1.5
        // is then refused with that same text as a toast.
        TestBackend.await(() -> withdraw.getString(R.string.bindWX_for_withdrawal).contentEquals(withdraw.WXnickname.getText()));
        withdraw.et_withdraw.setText("1.5");
        click(withdraw.submit);
        assertEquals(withdraw.getString(R.string.bindWX_for_withdrawal), ShadowToast.getTextOfLatestToast());

        // Tapping the bind row runs the WeChat authorization, after which the server has stored
        // the nickname on the user as drawNickname.
        click(withdraw.rele_bind);
        TestBackend.await(() -> withdraw.getString(R.string.authorization_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wechat用户", server.user(PHONE).get("drawNickname"));
        // back from WeChat the screen resumes and asks for the channel again, so it shows the bound
        // account even where the channel answer of its first start landed after the binding
        withdrawing.pause().resume();
        TestBackend.await(() -> "*绑定微信：Wechat用户".contentEquals(withdraw.WXnickname.getText()));

        // Withdrawing 1.5 from 1.88 leaves 0.38 on the server and one withdrawals row with an
        // amount of 1.5, and the screen finishes on success.
        click(withdraw.submit);
        TestBackend.await(withdraw::isFinishing);
        assertEquals(withdraw.getString(R.string.withdrawal_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0.38, ((Number) server.user(PHONE).get("balance")).doubleValue(), 1e-9);
        assertEquals(1.5, ((Number) server.rows("withdrawals").get(0).get("amount")).doubleValue(), 1e-9);

        // On finishing, withdraw starts the purse again with isFromWithdraw set. The rebuilt purse
        // shows 0.38 with the WeChat withdrawal as its newest row.
        Intent back = shadowOf(withdraw).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("isFromWithdraw", false));
        MypurseActivity after = Robolectric.buildActivity(MypurseActivity.class, back).setup().get();
        TestBackend.await(() -> "0.38 元".contentEquals(after.total.getText()) && !rows(after).isEmpty());
        assertEquals("微信提现", rows(after).get(0).getDescrb());
        // 0.38 is under the 1 yuan minimum, so tapping withdraw now shows a notice dialog whose
        // first text line is money_to_few.
        click(after.withdraw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(after.getString(R.string.money_to_few), text(dialog.getWindow().getDecorView(), R.id.notice_tv1));
    }

    @Test
    public void withdrawAmountKeepsTwoDecimalsAndStaysWithinOneYuanAndTheBalance() {
        // The binding fields are set on the server before the screen starts, so its channel
        // request reports 小明 as already bound.
        server.user(PHONE).put("drawOpenid", "wechat_openid_1");
        server.user(PHONE).put("drawNickname", "小明");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("balance", "1.88")).setup().get();
        TestBackend.await(() -> "*绑定微信：小明".contentEquals(withdraw.WXnickname.getText()));
        // The field rewrites its own text as it is set. Beyond two decimals the rest is cut, so
        // 1.234 becomes 1.23. A leading dot gives 0.01, and a zero followed by a digit gives 0.
        withdraw.et_withdraw.setText("1.234");
        assertEquals("1.23", withdraw.et_withdraw.getText().toString());
        withdraw.et_withdraw.setText(".5");
        assertEquals("0.01", withdraw.et_withdraw.getText().toString());
        withdraw.et_withdraw.setText("05");
        assertEquals("0", withdraw.et_withdraw.getText().toString());

        // Each refusal is a toast raised on submit: an empty field, 0.99 below the 1 yuan floor,
        // and 1.89 above the 1.88 balance.
        withdraw.et_withdraw.setText("");
        click(withdraw.submit);
        assertEquals(withdraw.getString(R.string.please_fill_withdrawal), ShadowToast.getTextOfLatestToast());
        withdraw.et_withdraw.setText("0.99");
        click(withdraw.submit);
        assertEquals(withdraw.getString(R.string.withdrawal_cannot_less_1yuan), ShadowToast.getTextOfLatestToast());
        withdraw.et_withdraw.setText("1.89");
        click(withdraw.submit);
        assertEquals(withdraw.getString(R.string.withdrawal_cannot_more_balance), ShadowToast.getTextOfLatestToast());
        // Waits on a condition that is already true before reading the server. An empty
        // withdrawals list and an unchanged 1.88 balance show that none of the three taps withdrew
        // anything.
        TestBackend.await(() -> true);
        assertTrue(server.rows("withdrawals").isEmpty());
        assertEquals(1.88, ((Number) server.user(PHONE).get("balance")).doubleValue(), 1e-9);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aRedPacketAnswerLandingAfterTheScreenClosedShowsNoDialog() throws Exception {
        Boolean unread = new Boolean(true); // the server swaps it for Boolean.TRUE once it has answered
        server.user(PHONE).put("redRead", unread);
        ((cn.calrivel.app.BrarelioApplication) RuntimeEnvironment.getApplication()).setStarted(true); // back from the background
        // The points screen's whole run, from create to destroy, happens while this thread holds
        // the server's monitor.
        synchronized (server) { // the server answers once the screen is gone
            Robolectric.buildActivity(IntegralActivity.class).setup().pause().stop().destroy();
        }
        // Compared with != rather than equals, because the replacement Boolean.TRUE is equal in
        // value to the original. Only the change of identity shows that the server has answered.
        TestBackend.await(() -> server.user(PHONE).get("redRead") != unread);
        // After the answer, the sleep and the looper idle let any callback posted back to the main
        // thread run. A dialog it opened would then be the latest one shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void integralScreenDrawsItsOwnHeader() {
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The points screen hides the shared toolbar, so the layout's all_main_toolbar is GONE.
        assertEquals(View.GONE, integral.findViewById(R.id.all_main_toolbar).getVisibility());
    }
}
