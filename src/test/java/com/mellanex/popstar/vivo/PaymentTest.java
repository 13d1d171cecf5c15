/*
 * Tests the game activity's in-app payment flow. VivoUnionSDK.setNextPayResult picks the result
 * code of the next payment, and lastPayInfo records what was requested. Game messages posted
 * through GalrovelJNI start purchases and other actions, and the test checks the replies in
 * GalrovelJNI.received along with result dialogs and toasts. setUp turns payment on, starts the
 * activity, waits 600 ms, calls getopt("health_alert") and clears the replies.
 */
package com.mellanex.popstar.vivo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.galrovel.iap.GalrovelJNI;
import com.galrovel.popstarjdb.vivo.R;
import com.mellanex.popstar.paytips.HuaWeiTips;
import com.mellanex.popstar.paytips.HuaWeiTipsType;
import com.mellanex.popstar.popStarA;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final List<String> got = GalrovelJNI.received;
    private popStarA a;

    @Before
    public void setUp() {
        VivoUnionSDK.setAccount("u", "oid");
        popStarA.usePay = true;
        a = Robolectric.buildActivity(popStarA.class).setup().get();
        idle(600);
        popStarA.getopt("health_alert");
        got.clear();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void game(int... msgs) {
        for (int m : msgs) GalrovelJNI.post(m);
        // Grants 100 ms of looper time per message plus 300 ms, so game(3) idles 400 ms and
        // game(843, 1) idles 500 ms.
        idle(100 * msgs.length + 300);
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    // result tips close themselves from a worker thread after 2 s
    private static void tipsClose() throws InterruptedException {
        // Sleeps in real time because the closing thread does not follow the looper clock, then
        // idles so any work it handed to the main looper runs.
        Thread.sleep(2500);
        idle(0);
    }

    @Test
    public void purchasePaidThenUnpaid() throws Exception {
        VivoUnionSDK.setNextPayResult(0);
        game(3);
        assertEquals("尊享礼包", VivoUnionSDK.lastPayInfo.getProductName());
        // The price must be the string 6800, with no decimal point.
        assertEquals("6800", VivoUnionSDK.lastPayInfo.getProductPrice());
        assertEquals("恭喜您支付成功！", text(R.id.galrovel_hwpay_faild_title));
        assertEquals(List.of("1"), got);
        Dialog tip = ShadowDialog.getLatestDialog();
        got.clear();
        popStarA.getopt("health_alert"); // completed order is not handed back
        idle(100);
        assertTrue(got.isEmpty());
        tipsClose();
        assertFalse(tip.isShowing());
        game(3);
        assertEquals("支付失败", text(R.id.galrovel_hwpay_faild_title));
        assertEquals(List.of("0"), got);
        tipsClose();
    }

    @Test
    public void payOffUnknownOtherAndNoNetwork() throws Exception {
        // After message 843, a purchase request gets 0 and the noPayMsg alert. Message 845 is
        // posted before the later purchases.
        game(843, 1);
        assertEquals(List.of("0"), got);
        assertEquals(popStarA.noPayMsg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        game(845);
        got.clear();
        VivoUnionSDK.setNextPayResult(-100);
        game(1); // unknown, and no missed order: the game hears nothing but may buy again
        assertTrue(got.isEmpty());
        VivoUnionSDK.setNextPayResult(0);
        VivoUnionSDK.payV2(a, null, (c, o) -> { }); // a paid order never delivered
        VivoUnionSDK.setNextPayResult(-100);
        game(1);
        assertEquals(List.of("1"), got);
        got.clear();
        // A result code of 5 toasts a failure and answers 0.
        VivoUnionSDK.setNextPayResult(5);
        game(1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0"), got);
        got.clear();
        // Clearing the active network info gives a different toast but still answers 0.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        game(1);
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0"), got);
        tipsClose();
    }

    @Test
    public void payMessageWhilePayingIsIgnored() throws Exception {
        // mUpdateHandler is a private field, read by reflection. Calling handleMessage directly
        // runs two polls before the looper idles, and the test expects a single reply "0".
        Field f = popStarA.class.getDeclaredField("mUpdateHandler");
        f.setAccessible(true);
        Handler poll = (Handler) f.get(a);
        GalrovelJNI.post(1);
        GalrovelJNI.post(2);
        poll.handleMessage(poll.obtainMessage(0));
        poll.handleMessage(poll.obtainMessage(0)); // the second poll comes before the cashier answers
        idle(100);
        assertEquals(List.of("0"), got);
        tipsClose();
    }

    @Test
    public void payTipsTitlesAndAnswers() throws Exception {
        // Titles are indexed by ordinal, so this array must follow the declaration order of
        // HuaWeiTipsType.
        String[] titles = {"您确定要取消登录吗？", "您确定要放弃支付吗？", "您确定不同意华为条款吗？"};
        List<Boolean> answers = new ArrayList<>();
        for (HuaWeiTipsType t : HuaWeiTipsType.values()) {
            HuaWeiTips.getInstance().showTips(t, answers::add);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(titles[t.ordinal()], text(R.id.galrovel_hwpay_title));
            // Retry is answered with no and the others with yes; the expected true, true, false
            // puts Retry last.
            d.findViewById(t == HuaWeiTipsType.Retry ? R.id.galrovel_hwpay_no : R.id.galrovel_hwpay_yes).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(List.of(true, true, false), answers);
        // The last tip leaves a failure dialog open, which tipsClose waits out.
        assertEquals("支付失败", text(R.id.galrovel_hwpay_faild_title));
        tipsClose();
    }

    @Test
    public void exitAsksThenFinishes() {
        game(886);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(d).getMessage());
        assertFalse(a.isFinishing());
        // The activity finishes only after the positive button is pressed, not when the question
        // is shown.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void message851Finishes() {
        game(851);
        assertTrue(a.isFinishing());
    }

    @Test
    public void gameLoginAnswersOn203() {
        // Each call reports the current account id after the 203= prefix, left empty when the id
        // is null.
        popStarA.asynLogin(3);
        VivoUnionSDK.setAccount("u", null);
        popStarA.asynLogin(3);
        idle(100);
        assertEquals(List.of("203=oid", "203="), got);
    }

    @Test
    public void rechargeRecordReadsBackAndClears() {
        // After removal the getters return the empty string and 0.
        VivoSDKWrapper.setRechargeRequestId("r1", 2);
        popStarA.getopt("simplePayType:3");
        assertEquals("r1", VivoSDKWrapper.getRechargeRequestId());
        assertEquals(2, VivoSDKWrapper.getRechargeType());
        assertEquals(3, VivoSDKWrapper.getRechargeSimpleType());
        VivoSDKWrapper.removeRechargeRequestId();
        assertEquals("", VivoSDKWrapper.getRechargeRequestId());
        assertEquals(0, VivoSDKWrapper.getRechargeType());
    }
}
