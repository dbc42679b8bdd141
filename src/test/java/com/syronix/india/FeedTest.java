/*
 * Runs the app end to end under Robolectric against a local ApiServer and checks the home feed,
 * moment pages, paid moments, comments, likes, search and notices. Each test gets a new server
 * seeded with two members, then starts the app through startApp or signedIn; signedIn logs in from
 * the Me tab and returns to Home. Helpers find the RecyclerView on the page in view, bring a
 * moment's row into view by its id, and send it touch events. Waits poll AppRunner.waitFor with a
 * limit of 8000, and assertions check both adapter data and what the server stored.
 */
package com.syronix.india;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caishi.astraealib.util.Md5Util;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.db.NoticeDao;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.NoticeInfo;
import com.syronix.india.model.entity.CommentInfo;
import com.syronix.india.ui.feed.adapter.CommentAdapter;
import com.syronix.india.ui.feed.adapter.MomentAdapter;
import com.syronix.india.ui.feed.views.AtlasActivity;
import com.syronix.india.ui.feed.views.LikeListActivity;
import com.syronix.india.ui.feed.views.MomentDetailsActivity;
import com.syronix.india.ui.feed.views.NoticeActivity;
import com.syronix.india.ui.feed.views.SearchActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.syronix.india.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static com.syronix.india.AppRunner.find;
import static com.syronix.india.AppRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab and moments: feeds, likes, paid moments, details, search and notices. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * The login form takes the bare mobile and the plain password; the server member is stored
     * with 91 before the mobile and the password hashed with Md5Util.md5, as startServer shows.
     */
    private static final String MOBILE = "9876543210";
    private static final String PASSWORD = "secret123";

    /**
     * Replaced in startServer before each test and stopped after it, so members, moments and hit
     * counts do not carry over between tests.
     */
    private ApiServer server;
    /**
     * The member the tests sign in as, seeded with a balance of 1000; the paid-moment test checks
     * it falls to 980.
     */
    private String userId;
    /**
     * A second member with a balance of 0 who owns most seeded moments, so payments to them show
     * up as exactly the price.
     */
    private String authorId;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server bind any free port, so tests do not clash over a fixed one.
        server = ApiServer.start(0);
        userId = server.addMember("91" + MOBILE, Md5Util.md5(PASSWORD), "Asha", 1000);
        authorId = server.addMember("919876500000", Md5Util.md5("other123"), "Ravi", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Grants the start permissions, launches, requires MainActivity within 8000, then polls until
     * UserManager reports userType 1005, so no test acts before the app reaches that state.
     */
    private AppRunner startApp() throws Exception {
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(main instanceof MainActivity);
        waitFor(runner, () -> UserManager.getUser().userType == 1005);
        return runner;
    }

    /** Starts the app and logs in with the member's mobile and password from the Me tab. */
    private AppRunner signedIn() throws Exception {
        return signedIn(MOBILE, PASSWORD, userId);
    }

    /**
     * Drives the real login screen: Me tab, its login button, the two fields, then ok. It then
     * switches back to Home so onScreenList and feed find the home list rather than one on the Me
     * tab.
     */
    private AppRunner signedIn(String mobile, String password, String id) throws Exception {
        AppRunner runner = startApp();
        Activity main = runner.front();
        main.findViewById(R.id.tab_me).performClick();
        // runUntil with a null class only lets the app run for the given time, here so the tab
        // switch settles before the login button is looked up.
        runner.runUntil(null, 300);
        main.findViewById(R.id.login).performClick();
        Activity login = runner.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        // Lets the app react to the typed text before ok is pressed.
        runner.runUntil(null, 400);
        login.findViewById(R.id.iv_ok).performClick();
        // Both conditions are needed: the user id can change before LoginActivity finishes, and
        // the following clicks must reach main, not the login screen.
        waitFor(runner, () -> id.equals(UserManager.getUser().user_id) && login.isFinishing());
        assertEquals(id, UserManager.getUser().user_id);
        main.findViewById(R.id.tab_home).performClick();
        runner.runUntil(null, 300);
        return runner;
    }

    private static void waitFor(AppRunner runner, Callable<Boolean> done) throws Exception {
        runner.waitFor(done, 8000);
    }

    /** The list on screen, in a pager the one on the page shown (not a page beside it), or null. */
    static RecyclerView onScreenList(View root) {
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == R.id.rv && root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager lays its pages out side by side, one width apart
                if (!(group instanceof ViewPager)
                        || child.getLeft() == ((ViewPager) group).getCurrentItem() * group.getWidth()) {
                    RecyclerView found = onScreenList(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The moments of the feed list on screen. */
    private static List<MomentInfo> feed(Activity activity) {
        // Returns an empty list, not null, when no list is shown, so polling conditions such as a
        // size of 10 just stay false. The cast assumes the list found uses a MomentAdapter.
        RecyclerView rv = onScreenList(activity.getWindow().getDecorView());
        return rv == null ? java.util.Collections.emptyList() : ((MomentAdapter) rv.getAdapter()).getData();
    }

    /** Waits for the feed shown on main to hold the moment, then taps its row. */
    private Activity openFromFeed(AppRunner runner, Activity main, String momentId) throws Exception {
        RecyclerView rv = onScreenList(main.getWindow().getDecorView());
        // row waits for the moment and scrolls it into view; tap then presses the middle of that
        // row through the list's own touch handling.
        tap(rv, row(runner, main, momentId));
        return runner.runUntil(MomentDetailsActivity.class, 3000);
    }

    /** Waits for the feed shown on main to hold the moment and brings its row into view. */
    private View row(AppRunner runner, Activity main, String momentId) throws Exception {
        // Polls the adapter data, not the laid-out rows, because the moment may be further down
        // than the rows currently drawn.
        waitFor(runner, () -> indexOf(feed(main), momentId) >= 0);
        RecyclerView rv = onScreenList(main.getWindow().getDecorView());
        int index = indexOf(feed(main), momentId);
        assertTrue("moment in the feed", index >= 0);
        // Adapter positions count header views ahead of the data, so data index 3 with one header
        // is position 4.
        int position = index + ((MomentAdapter) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(position);
        runner.runUntil(null, 300);
        // The short run gives the scroll a layout pass; without it findViewByPosition can return
        // null for a row just scrolled to.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static int indexOf(List<MomentInfo> moments, String momentId) {
        for (int i = 0; i < moments.size(); i++) {
            if (momentId.equals(moments.get(i).moment_id)) {
                return i;
            }
        }
        return -1;
    }

    /** A finger tap on a view inside a list, as the list's touch listeners see it. */
    static void tap(RecyclerView rv, View view) {
        // Both events carry the centre of the view in screen coordinates, shifted by the list's
        // screen origin so the list gets coordinates relative to itself. A 100x40 view at (20,
        // 500) in a list at (0, 300) gives x 70, y 520, then y 220 after the offset.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] list = new int[2];
        rv.getLocationOnScreen(list);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // raw coordinates on the screen, x and y in the list
            MotionEvent event = MotionEvent.obtain(t, t + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            event.offsetLocation(-list[0], -list[1]);
            rv.dispatchTouchEvent(event);
        }
    }

    @Test
    public void homeTabListsPagesAndRefreshesFeeds() throws Exception {
        // Eleven photo moments plus one video make 12, two more than the first page of 10, so
        // reaching the end has to load a second page.
        for (int i = 0; i < 11; i++) {
            server.addMoment(authorId, "Photo " + i, 1, null, "http://img/" + i + ".jpg");
        }
        String video = server.addMoment(authorId, "My dance", 1, "http://v/dance.mp4");
        AppRunner runner = startApp();
        Activity main = runner.front();

        // recommended: the first page, then the next one when the list reaches its end
        waitFor(runner, () -> feed(main).size() == 10);
        // The video moment, added last, heads the list.
        assertEquals(video, feed(main).get(0).moment_id);
        RecyclerView rv = onScreenList(main.getWindow().getDecorView());
        // Scrolling to the last adapter item reaches the end of the list, which is what loads the
        // next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(runner, () -> feed(main).size() == 12);
        assertEquals(12, feed(main).size());

        // the hot tab lists the latest moments
        find(main.getWindow().getDecorView(), main.getString(R.string.hot)).performClick();
        // The hit count shows the hot tab really requested the latest list, not just kept the 10
        // already shown.
        waitFor(runner, () -> server.hits("india/v3/moment/latest") > 0 && feed(main).size() == 10);
        assertEquals(video, feed(main).get(0).moment_id);

        // tapping Home again reloads the shown tab with what is new
        String fresh = server.addMoment(authorId, "Just now", 1, null, "http://img/new.jpg");
        // Home is already selected; tapping it again must reload, so the moment added after the
        // first load moves to the top.
        main.findViewById(R.id.tab_home).performClick();
        waitFor(runner, () -> !feed(main).isEmpty() && fresh.equals(feed(main).get(0).moment_id));
        assertEquals(fresh, feed(main).get(0).moment_id);

        // a video moment (its images an empty list) opens its page, and there the player
        Activity details = openFromFeed(runner, main, video);
        // the device's player plays whatever it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A media info provider is installed before play is tapped, so the player can prepare
        // whatever source it receives.
        details.findViewById(R.id.video_start).performClick();
        Activity player = runner.runUntil(VideoActivity.class, 3000);
        assertTrue(player instanceof VideoActivity);
    }

    @Test
    public void likeAndUnlockPaidMomentFromFeed() throws Exception {
        // Created with 2 where the other moments use 1, and with two images; this is the moment
        // the test treats as paid.
        String paid = server.addMoment(authorId, "Only for you", 2, null, "http://img/p1.jpg", "http://img/p2.jpg");
        AppRunner runner = signedIn();
        Activity details = openFromFeed(runner, runner.front(), paid);
        // The comment list request shows the details page has finished loading before anything on
        // it is tapped.
        waitFor(runner, () -> server.hits("india/v1/comment/list") > 0);

        details.findViewById(R.id.iv_like).performClick();
        // server.moment takes the viewer's id, so like_status is read as this member sees it.
        waitFor(runner, () -> server.moment(paid, userId).get("like_count").getAsInt() == 1);
        assertEquals(1, server.moment(paid, userId).get("like_status").getAsInt());

        // the locked photo asks for 20 coins; paying moves them to the author
        ViewGroup images = details.findViewById(R.id.miv_images);
        images.getChildAt(0).performClick();
        runner.runUntil(null, 300);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.tv_pay).performClick();
        // Paying 20 moves the author from 0 to 20 and the viewer from 1000 to 980.
        waitFor(runner, () -> server.balance(authorId) == 20);
        assertEquals(980, server.balance(userId));
        assertEquals(1, server.moment(paid, userId).get("pay").getAsInt());
        // The pay dialog closes on its own once the payment succeeds; the second image tap needs
        // it gone.
        waitFor(runner, () -> !pay.isShowing());

        // unlocked, the photo opens in the viewer
        images.getChildAt(0).performClick();
        assertTrue(runner.runUntil(AtlasActivity.class, 3000) instanceof AtlasActivity);
    }

    @Test
    public void lockedMomentRefusesRepliesAndTooFewCoins() throws Exception {
        // A member whose balance of 5 is below the price of 10 shown for this one-image paid
        // moment.
        String poor = server.addMember("919811111111", Md5Util.md5("poor123"), "Mohan", 5);
        String paid = server.addMoment(authorId, "Pricey", 2, null, "http://img/p1.jpg");
        AppRunner runner = signedIn("9811111111", "poor123", poor);
        Activity details = openFromFeed(runner, runner.front(), paid);

        // The comment field is refused with a toast before the moment is paid for.
        details.findViewById(R.id.ll_editComment).performClick();
        assertEquals(details.getString(R.string.comment_need_pay), ShadowToast.getTextOfLatestToast());

        ((ViewGroup) details.findViewById(R.id.miv_images)).getChildAt(0).performClick();
        runner.runUntil(null, 300);
        Dialog pay = ShadowDialog.getLatestDialog();
        TextView payButton = pay.findViewById(R.id.tv_pay);
        assertEquals("10", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("5", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(details.getString(R.string.comm_pay), payButton.getText().toString());
        // With too few coins the pay button keeps its label but cannot be clicked, and the balance
        // stays at 5.
        assertTrue("pay can't be tapped", !payButton.isClickable());
        assertEquals(5, server.balance(poor));
    }

    @Test
    public void deleteOwnMomentsFromMeTab() throws Exception {
        String first = server.addMoment(userId, "My first post", 1, null, "http://img/mine.jpg");
        String second = server.addMoment(userId, "My second post", 1, null, "http://img/mine2.jpg");
        AppRunner runner = signedIn();
        Activity main = runner.front();
        main.findViewById(R.id.tab_me).performClick();
        runner.runUntil(null, 300);
        ((ViewPager) main.findViewById(R.id.user_viewpager)).setCurrentItem(1);

        // from the list: its remove button, confirmed
        View row = row(runner, main, first);
        // The button is pressed through the list's touch handling because the row's child
        // listeners are driven by the adapter, not by performClick on the view.
        tap(onScreenList(main.getWindow().getDecorView()), row.findViewById(R.id.tv_xiajia));
        runner.runUntil(null, 300);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server deletion and the adapter dropping the row, since the list
        // updates only after the server answers.
        waitFor(runner, () -> server.moment(first, userId) == null && indexOf(feed(main), first) < 0);
        assertNull(server.moment(first, userId));
        assertEquals(-1, indexOf(feed(main), first));

        // from its page: the more menu's delete, which closes the page
        Activity details = openFromFeed(runner, main, second);
        details.findViewById(R.id.toolbar_tv_more).performClick();
        runner.runUntil(null, 200);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.del)).performClick();
        waitFor(runner, () -> server.moment(second, userId) == null);
        assertNull(server.moment(second, userId));
        // Deleting from the details page also finishes it.
        assertTrue(details.isFinishing());
    }

    @Test
    public void momentDetailsCommentsLikersAndReport() throws Exception {
        String moment = server.addMoment(authorId, "Tea time", 1, null, "http://img/tea.jpg");
        AppRunner runner = signedIn();
        Activity details = openFromFeed(runner, runner.front(), moment);
        waitFor(runner, () -> server.hits("india/v1/comment/list") > 0);

        // a comment is added through the input dialog and shows in the list
        details.findViewById(R.id.ll_editComment).performClick();
        runner.runUntil(null, 300);
        Dialog input = ShadowDialog.getLatestDialog();
        // The input dialog's field is found by type, as it is looked up with no id.
        EditText text = findEditText(input.getWindow().getDecorView());
        text.setText("Lovely");
        find(input.getWindow().getDecorView(), details.getString(R.string.label_send)).performClick();
        waitFor(runner, () -> server.moment(moment, userId).get("comment_count").getAsInt() == 1);
        RecyclerView rv = details.findViewById(R.id.rv);
        CommentAdapter comments = (CommentAdapter) rv.getAdapter();
        // The server count rises before the comment list reloads, so the adapter is polled
        // separately.
        waitFor(runner, () -> comments.getData().size() == 1);
        assertEquals("Lovely", ((CommentInfo) comments.getData().get(0)).content);

        // and deleted again
        rv.scrollToPosition(comments.getItemCount() - 1);
        runner.runUntil(null, 300);
        tap(rv, shown(details.getWindow().getDecorView(), R.id.tv_del));
        runner.runUntil(null, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(runner, () -> server.moment(moment, userId).get("comment_count").getAsInt() == 0
                && comments.getData().isEmpty());
        assertEquals(0, server.moment(moment, userId).get("comment_count").getAsInt());
        assertTrue(comments.getData().isEmpty());
        // With no comments left, the counter reads the plain label.
        assertEquals("Comment", ((TextView) details.findViewById(R.id.tv_comment)).getText().toString());
        // Back to the top, where the likers header sits above the comments.
        rv.scrollToPosition(0);
        runner.runUntil(null, 300);

        // a like puts the viewer in the likers header, which opens the likers' list
        details.findViewById(R.id.iv_like).performClick();
        waitFor(runner, () -> server.moment(moment, userId).get("like_count").getAsInt() == 1);
        runner.runUntil(null, 300);
        View likers = shown(details.getWindow().getDecorView(), R.id.tv_dianzan);
        ((View) likers.getParent()).performClick();
        Activity likeList = runner.runUntil(LikeListActivity.class, 3000);
        waitFor(runner, () -> find(likeList.getWindow().getDecorView(), "Asha") != null);
        assertNotNull(find(likeList.getWindow().getDecorView(), "Asha"));
        // with the time of the like, today
        String today = new SimpleDateFormat("yy/MMM/dd", Locale.getDefault()).format(new Date());
        TextView likedAt = shown(likeList.getWindow().getDecorView(), R.id.tv_time);
        assertTrue(likedAt.getText().toString().startsWith(today));
        // Closing the likers' list returns to the details page for the more menu.
        likeList.finish();
        runner.runUntil(null, 300);

        // the more menu reports the author
        details.findViewById(R.id.toolbar_tv_more).performClick();
        runner.runUntil(null, 200);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.report)).performClick();
        Activity report = runner.runUntil(ReportActivity.class, 3000);
        // The report screen receives the moment's author, not the viewer, as its user_id extra.
        assertEquals(authorId, report.getIntent().getStringExtra("user_id"));
    }

    /**
     * Depth-first, returns the first EditText under root whether shown or not, or null when there
     * is none.
     */
    private static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchUserByNumberAndFollow() throws Exception {
        // The search uses the author's user_no as the server stores it, not the member id.
        String number = server.userInfo(authorId).get("user_no").getAsString();
        AppRunner runner = signedIn();
        Activity main = runner.front();
        shown(main.getWindow().getDecorView(), R.id.iv_search).performClick();
        Activity search = runner.runUntil(SearchActivity.class, 3000);

        EditText field = search.findViewById(R.id.et_search);
        // No member number matches "000", so the empty view must show.
        field.setText("000");
        // Sending the search action through the editor listener starts the search the way the
        // keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(runner, () -> search.findViewById(R.id.ll_empty).isShown());
        assertTrue("no user has that number", search.findViewById(R.id.ll_empty).isShown());

        field.setText(number);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(runner, () -> find(search.getWindow().getDecorView(), "Ravi") != null);
        RecyclerView rv = search.findViewById(R.id.rv);
        // The follow control inside the result row is tapped through the list's touch handling.
        tap(rv, shown(rv, R.id.tv_state));
        waitFor(runner, () -> server.userInfo(userId).get("follows").getAsInt() == 1);
        assertEquals(1, server.userInfo(userId).get("follows").getAsInt());
    }

    @Test
    public void noticesFromMeTabOpenTheMoment() throws Exception {
        // The member's own moment, so a like notice about it can point at it.
        String moment = server.addMoment(userId, "Liked post", 1, null, "http://img/liked.jpg");
        AppRunner runner = signedIn();
        // The notice goes straight into the local database under the signed-in member's id; no
        // server request is involved, and it must be inserted after signing in.
        NoticeInfo notice = new NoticeInfo();
        notice.content = "Ravi liked your moment";
        notice.senderNickName = "Ravi";
        notice.senderUserId = authorId;
        notice.noticeType = "M_LIKE";
        notice.momentId = moment;
        notice.createTime = System.currentTimeMillis();
        notice.type = 1;
        NoticeDao.getInstance(runner.app).insert(notice, userId);

        Activity main = runner.front();
        main.findViewById(R.id.tab_me).performClick();
        runner.runUntil(null, 300);
        // The more menu opens a dialog whose moment_msg entry leads to the notices screen.
        shown(main.getWindow().getDecorView(), R.id.more1).performClick();
        runner.runUntil(null, 200);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.moment_msg)).performClick();
        Activity notices = runner.runUntil(NoticeActivity.class, 3000);
        assertNotNull(find(notices.getWindow().getDecorView(), "Ravi liked your moment"));

        RecyclerView rv = notices.findViewById(R.id.rv);
        // Tapping the first notice row opens the moment named by its momentId.
        tap(rv, rv.getChildAt(0));
        Activity details = runner.runUntil(MomentDetailsActivity.class, 3000);
        waitFor(runner, () -> find(details.getWindow().getDecorView(), "Liked post") != null);
        assertNotNull(find(details.getWindow().getDecorView(), "Liked post"));
    }
}
