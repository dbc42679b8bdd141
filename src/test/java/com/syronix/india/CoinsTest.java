/*
 * Drives the app's coin features under Robolectric against a local API server, where each test
 * starts with one member holding 1000 coins. signedIn launches the app, waits for its initial user
 * and then logs in as that member from the Me tab; wallet and recharge open the next screens on
 * top of it, and recharge waits until the fee list has six entries. Purchases are injected with
 * BillingClient.setTestPurchase, and stopServer resets it to null after every test. Each result is
 * checked on three sides: the screen, the server's balances and hit counts, and the user cached by
 * UserManager.
 */
package com.syronix.india;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.util.Md5Util;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.im.views.ChatSettingsActivity;
import com.syronix.india.im.views.ConversationActivity;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.pay.TipActivity;
import com.syronix.india.ui.feed.views.MomentDetailsActivity;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.usercenter.views.AccountActivity;
import com.syronix.india.ui.usercenter.views.CheckMobileActivity;
import com.syronix.india.ui.usercenter.views.OrderDetailActivity;
import com.syronix.india.ui.usercenter.views.WithdrawCashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static com.syronix.india.AppRunner.text;
import static com.syronix.india.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Coins: the wallet, recharge, paying with coins, tips, withdrawals and invitations. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * Typed without a country code; addMember stores it with a 91 prefix, and the SMS code is
     * later looked up under that full number.
     */
    private static final String MOBILE = "9876543210";
    private static final String PASSWORD = "secret123";

    private ApiServer server;
    /**
     * Set by addMember in startServer and compared with UserManager's user to confirm the sign-in.
     */
    private String userId;
    private AppRunner runner;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // The 1000 starting coins are the base for every balance assertion below, such as 1000 +
        // 500 = 1500 after a redeem code.
        userId = server.addMember("91" + MOBILE, Md5Util.md5(PASSWORD), "Asha", 1000);
    }

    @After
    public void stopServer() {
        BillingClient.setTestPurchase(null);
        server.stop();
    }

    /** Starts the app and logs in with the member's mobile and password from the Me tab. */
    private Activity signedIn() throws Exception {
        runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(main instanceof MainActivity);
        // The Me tab is used only once the cached user reports type 1005.
        waitFor(() -> UserManager.getUser().userType == 1005);
        main.findViewById(R.id.tab_me).performClick();
        runner.runUntil(null, 300);
        main.findViewById(R.id.login).performClick();
        Activity login = runner.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(PASSWORD);
        runner.runUntil(null, 300);
        login.findViewById(R.id.iv_ok).performClick();
        // Both the user id switching to the member's and the login screen finishing must hold
        // before the sign-in counts as done.
        waitFor(() -> userId.equals(UserManager.getUser().user_id) && login.isFinishing());
        assertEquals(userId, UserManager.getUser().user_id);
        return main;
    }

    /** Signs in and opens the wallet from the Me tab. */
    private Activity wallet() throws Exception {
        signedIn().findViewById(R.id.mine_frame_account).performClick();
        Activity wallet = runner.runUntil(AccountActivity.class, 3000);
        assertTrue(wallet instanceof AccountActivity);
        return wallet;
    }

    /** Opens the recharge screen from the wallet, once its fee list shows. */
    private Activity recharge(Activity wallet) throws Exception {
        wallet.findViewById(R.id.cash_btn_recharge).performClick();
        Activity recharge = runner.runUntil(RechargeActivity.class, 3000);
        assertTrue(recharge instanceof RechargeActivity);
        RecyclerView list = recharge.findViewById(R.id.rv);
        // The recharge screen is ready only when its list shows all six fee entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        return recharge;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        runner.waitFor(done, 8000);
    }

    /** The row of a list's item, laid out. */
    private static View row(RecyclerView list, int position) {
        // Only rows already laid out have a view holder, so callers ask for rows near the top.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void walletShowsServerBalanceWithWithdrawHidden() throws Exception {
        Activity wallet = wallet();

        // The wallet shows the server's 1000 coins and zero total earnings; the withdraw button
        // must not be visible.
        assertEquals("1000", text(wallet, R.id.earn_tv_mine_money));
        assertEquals("0", text(wallet, R.id.earn_tv_total_earn));
        assertTrue(AppRunner.texts(wallet).contains(wallet.getString(R.string.kankan_id, "100001")));
        assertFalse(wallet.findViewById(R.id.cash_btn_apply).isShown());
    }

    @Test
    public void redeemedCodeCreditsWalletAndShowsInTransactions() throws Exception {
        // The server creates a code worth 500 coins and returns its text.
        String code = server.addRedeemCode(500);
        Activity wallet = wallet();
        Activity recharge = recharge(wallet);

        // The code is typed in lower case and still accepted, so the credit is 1000 + 500 = 1500.
        type(recharge, R.id.et_code, code.toLowerCase());
        runner.runUntil(null, 300);
        recharge.findViewById(R.id.tv_submit).performClick();
        waitFor(recharge::isFinishing);

        assertEquals(1500, server.balance(userId));
        runner.backTo(wallet);
        assertEquals("1500", text(wallet, R.id.earn_tv_mine_money));
        // The toolbar's more button opens the transaction list, which must list the redemption
        // with its code.
        wallet.findViewById(R.id.toolbar_tv_more).performClick();
        Activity orders = runner.runUntil(OrderDetailActivity.class, 3000);
        waitFor(() -> AppRunner.texts(orders).contains("Redeem code " + code));
        assertTrue(AppRunner.texts(orders).toString(), AppRunner.texts(orders).contains("Redeem code " + code));
    }

    @Test
    public void wrongRedeemCodeGivesServerMessage() throws Exception {
        Activity recharge = recharge(wallet());

        type(recharge, R.id.et_code, "NOPE1234");
        runner.runUntil(null, 300);
        recharge.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("not valid"));

        // The toast carries the server's own message, the screen stays open and the balance is
        // still 1000.
        assertEquals("This redeem code is not valid or has been used", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        assertEquals(1000, server.balance(userId));
    }

    @Test
    public void cachedFeeListAndPlayPurchaseCreditsVerifiedProduct() throws Exception {
        Activity recharge = recharge(wallet());
        RecyclerView list = recharge.findViewById(R.id.rv);
        // One fee list request to the server, and the answer is kept in the key_recharge
        // preferences, where it must include the coins_300 product.
        assertEquals(1, server.hits("india/v1/google/feeList"));
        assertTrue(recharge.getSharedPreferences("key_recharge", 0).getString("key_recharge_data", "")
                .contains("coins_300"));

        View row = row(list, 1);
        assertEquals("300", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // Tapping the second row selects the 300 coin product, which the screen's amount field
        // then shows.
        runner.tap(row.findViewById(R.id.rl_recharge));
        assertEquals("300", text(recharge, R.id.earn_tv_mine_money));
        // The purchase JSON comes from the server's playPurchase, so the server can verify it;
        // after payment both the server and the cached user hold 1000 + 300 = 1300.
        BillingClient.setTestPurchase(new Purchase(server.playPurchase("coins_300"), "signature"));
        recharge.findViewById(R.id.tv_submit_pay).performClick();
        waitFor(recharge::isFinishing);

        assertEquals(1300, server.balance(userId));
        assertEquals(1300, UserManager.getUser().total_balance);
    }

    @Test
    public void unpaidOrForgedPurchaseCreditsNothing() throws Exception {
        Activity recharge = recharge(wallet());
        RecyclerView list = recharge.findViewById(R.id.rv);
        // No test purchase is set, so paying for the first row gets no purchase back.
        runner.tap(row(list, 0).findViewById(R.id.rl_recharge));

        // Play answers the flow unpaid: nothing is sent for checking
        recharge.findViewById(R.id.tv_submit_pay).performClick();
        runner.runUntil(null, 500);
        assertEquals(0, server.hits("india/v2/pay/vir/recharge"));
        assertFalse(recharge.isFinishing());

        // a purchase Play never charged names the dearest product: the server refuses it
        BillingClient.setTestPurchase(new Purchase(
                "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"coins_6480\",\"productId\":\"coins_6480\"}", "x"));
        recharge.findViewById(R.id.tv_submit_pay).performClick();
        waitFor(recharge::isFinishing);
        // The forged purchase reaches the server once and the screen still closes, but the balance
        // stays at 1000.
        assertEquals(1, server.hits("india/v2/pay/vir/recharge"));
        assertEquals(1000, server.balance(userId));
    }

    @Test
    public void tipFromChatDetailsPaysThroughPayDialog() throws Exception {
        String other = server.addMember("919123456780", Md5Util.md5("other123"), "Ravi", 0);
        // The other member's moment gives the home feed a row to open, leading to that member's
        // profile.
        server.addMoment(other, "Sunset", 1, null, "http://127.0.0.1/oss/sunset.jpg");
        Activity main = signedIn();
        main.findViewById(R.id.tab_home).performClick();
        waitFor(() -> findList(main) != null);
        RecyclerView feed = findList(main);
        // The first row after the adapter's headers is the moment's row.
        runner.tap(row(feed, ((BaseQuickAdapter) feed.getAdapter()).getHeaderLayoutCount()));
        Activity moment = runner.runUntil(MomentDetailsActivity.class, 3000);
        waitFor(() -> ((TextView) moment.findViewById(R.id.tv_nickname)).getText().length() > 0);
        moment.findViewById(R.id.sdv_avatar).performClick();
        Activity profile = runner.runUntil(UserFeedActivity.class, 3000);
        waitFor(() -> profile.findViewById(R.id.chat).isShown());
        profile.findViewById(R.id.chat).performClick();
        Activity chat = runner.runUntil(ConversationActivity.class, 3000);
        // a chat with no history starts with the hint
        waitFor(() -> AppRunner.texts(chat).contains(chat.getString(R.string.im_hint)));
        chat.findViewById(R.id.toolbar_tv_more).performClick();
        Activity details = runner.runUntil(ChatSettingsActivity.class, 3000);
        details.findViewById(R.id.frame_tip).performClick();
        Activity tip = runner.runUntil(TipActivity.class, 3000);
        assertTrue(tip instanceof TipActivity);

        type(tip, R.id.tip_et_money, "250");
        tip.findViewById(R.id.tip_btn_pay).performClick();
        // 250 is refused with the fee_100 toast, while 200 goes on to the pay sheet.
        assertEquals(tip.getString(R.string.fee_100), ShadowToast.getTextOfLatestToast());
        type(tip, R.id.tip_et_money, "200");
        runner.runUntil(null, 200);
        tip.findViewById(R.id.tip_btn_pay).performClick();
        // The latest dialog is the pay sheet, which must show the tip of 200 and, after a short
        // pause, the balance of 1000.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("200", ((TextView) sheet.findViewById(R.id.tv_price)).getText().toString());
        runner.runUntil(null, 500);
        assertEquals("1000", ((TextView) sheet.findViewById(R.id.tv_balance)).getText().toString());
        sheet.findViewById(R.id.tv_pay).performClick();
        waitFor(tip::isFinishing);

        // The tip moves 200 coins: 1000 - 200 = 800 for this user, 0 + 200 = 200 for the other
        // member, and the cached user shows 800 too.
        assertEquals(800, server.balance(userId));
        assertEquals(200, server.balance(other));
        assertEquals(800, UserManager.getUser().total_balance);
        // the tip message, sent into the chat by this user
        assertEquals(1, server.hits("stub/im/send"));
        // The other member's inbox is read straight from the server with no user headers.
        String inbox = new Scanner(new URL("http://127.0.0.1:" + server.port() + "/stub/im/poll?userId=" + other
                + "&after=0").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(inbox, inbox.contains("\"from\":\"" + userId + "\""));
    }

    @Test
    public void withdrawIsCheckedThenConfirmedBySmsCode() throws Exception {
        signedIn();
        // The withdraw screen is started directly, with a rate of 4.48 as an extra.
        runner.start(new Intent(runner.app, WithdrawCashActivity.class).putExtra("rate", 4.48f));
        Activity withdraw = runner.runUntil(WithdrawCashActivity.class, 3000);
        waitFor(() -> withdraw.findViewById(R.id.cash_btn_apply) != null);
        withdraw.findViewById(R.id.cash_btn_apply).performClick();
        // With an empty form, the first complaint is the missing real name.
        assertEquals(withdraw.getString(R.string.input_real_name), ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.cash_et_name, "Asha Rao");
        type(withdraw, R.id.cash_et_account, "asha@upi");
        type(withdraw, R.id.cash_et_email, "asha@example.com");
        // withdrawals are in whole rupees: 12.75 is asked again, not sent as 12
        type(withdraw, R.id.cash_et_money, "12.75");
        runner.runUntil(null, 300);
        withdraw.findViewById(R.id.cash_btn_apply).performClick();
        assertEquals(withdraw.getString(R.string.input_whole_money), ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.cash_et_money, "100");
        runner.runUntil(null, 300);
        withdraw.findViewById(R.id.cash_btn_apply).performClick();
        Activity check = runner.runUntil(CheckMobileActivity.class, 5000);
        assertTrue(check instanceof CheckMobileActivity);
        // A valid amount leads to exactly one server check, after which the SMS screen opens.
        assertEquals(1, server.hits("india/v1/user/withdraw/check"));

        // Tapping the hint asks the server for an SMS code, which lastCode then returns under the
        // mobile with its 91 prefix.
        check.findViewById(R.id.reg_tv_verify_hint).performClick();
        waitFor(() -> server.lastCode("91" + MOBILE) != null);
        type(check, R.id.reg_et_verify, server.lastCode("91" + MOBILE));
        runner.runUntil(null, 300);
        check.findViewById(R.id.bind_iv_ok).performClick();
        waitFor(check::isFinishing);
        runner.backTo(withdraw);
        // The success toast appears on the withdraw screen once the SMS screen has closed.
        waitFor(() -> withdraw.getString(R.string.withdraw_success).equals(ShadowToast.getTextOfLatestToast()));

        // 100 rupees at the rate of 4.48 costs 448 coins, so the balance drops from 1000 to 552.
        assertEquals(1000 - 448, server.balance(userId));
        assertEquals(1, UserManager.getUser().cash_type);
        // After the withdrawal, the cached user's cash_type is 1 and the screen shows its
        // withdrawing panel.
        assertTrue(withdraw.findViewById(R.id.frame_withdrawing).isShown());
    }

    /** The first list on the screen that has rows. */
    private static RecyclerView findList(Activity activity) {
        // The search starts from the window's root view, so lists anywhere on the screen are
        // found.
        return findList(activity.getWindow().getDecorView());
    }

    private static RecyclerView findList(View view) {
        // A list counts only if it is shown and has rows laid out; the search is depth first in
        // layout order, and null means none yet.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
