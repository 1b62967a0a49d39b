/*
 * Checks the mine tab's list screens against one StubServer shared by the class, logging in before
 * each test and closing screens after it. Screen tests first seed the server where needed, by
 * posting a favourite, a read or a follow, then open the list and wait for a known title. Adapter
 * tests skip the server: they fill an adapter, record its change notifications and append a page,
 * so the expected strings pin where rows and the footer go.
 */
package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ReplyMsgData;
import com.belvaren.zqzx.bean.ReplyMsgListResponse;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.CommentBody;
import com.belvaren.zqzx.body.MsgBody;
import com.belvaren.zqzx.body.PageBody;
import com.belvaren.zqzx.ui.mine.comment.CommentFragment;
import com.belvaren.zqzx.ui.main.MainActivity;
import com.belvaren.zqzx.ui.mine.comment.adpater.CommentAdapter;
import com.belvaren.zqzx.ui.mine.history.adapter.NewPushHistoryAdapter;
import com.belvaren.zqzx.ui.mine.message.adapter.MyMessageAdapter;
import com.belvaren.zqzx.ui.mine.collect.adapter.MyCollectAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.RouterUtils;
import stubserver.StubServer;

/**
 * The mine tab's lists show what the server holds for the user: favourites (one removed from the list), read history,
 * own comments (a page of them handed to the list loads more of the same user's) and the replies to them, the points centre's tasks; the community's follow tab lists what the user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before the first request, so this is the URL the request layer keeps.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Before
    public void setUp() throws Exception {
        // Each test runs logged in as the same seeded user, so the lists show that user's server
        // data.
        logIn("13800000001", "demo1234");
    }

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void aFavouriteIsRemovedAfterAConfirmAndTheOthersStay() throws Exception {
        // Two favourites are added straight through the server's API, so the list has one to
        // remove and one that must stay.
        post(server.baseUrl(), "favorite/addFavorite", "{\"contId\":\"1002\"}");
        post(server.baseUrl(), "favorite/addFavorite", "{\"contId\":\"1003\"}");
        press(mineTab().get(), R.id.q2);
        Activity collect = next("MyCollectActivity");
        waitForText(collect, "国产新能源电池续航再提升");
        waitForText(collect, "图集：春日花展");

        View row = Launcher.findText(collect.getWindow().getDecorView(), "国产新能源电池续航再提升");
        // Climbs from the title's text view to the row that is a direct child of the list, so the
        // close view found next belongs to that title's row and not another.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        press(row.findViewById(R.id.close));
        // The removal waits on a confirm dialog; the latest dialog is the one the close press just
        // opened, and its ok view is pressed.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor(() -> !Launcher.visibleTexts(collect).contains("国产新能源电池续航再提升"));
        waitForText(collect, "图集：春日花展");
    }

    @Test
    public void aFurtherPageOfFavouritesIsReportedInsertedAfterTheShownOnes() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        MyCollectAdapter favourites = new MyCollectAdapter("collect", LifecycleOwnerKt.getLifecycleScope(activity));
        favourites.replaceData(new ArrayList<>(Arrays.asList(new CardBody(), new CardBody())), true);
        List<String> seen = Launcher.notifications(favourites);
        favourites.appendData(new ArrayList<>(Arrays.asList(new CardBody(), new CardBody(), new CardBody())), false);
        // the three cards and the no-more footer follow the two shown
        assertEquals(Arrays.asList("inserted 2+4"), seen);
    }

    @Test
    public void thePointCentreSignsInAndCountsTheSignInTask() throws Exception {
        press(mineTab().get(), R.id.Hd);
        Activity points = next("PointCenterActivity");
        waitForText(points, "每日任务");
        // The task list must have loaded before the sign press, whose result is then awaited.
        press(points, R.id.tv_sign);
        waitForText(points, points.getString(R.string.La));
        waitForText(points, "5"); // the sign-in task's points, counted once signed in
    }

    @Test
    public void historyListsTheReadArticles() throws Exception {
        // Asking for an article's details as the logged-in user is what the history screen is
        // expected to list afterwards.
        post(server.baseUrl(), "app/news/newsDetails", "{\"contId\":\"1003\"}");
        press(mineTab().get(), R.id.p6);
        Activity history = next("HistoryActivity");
        waitForText(history, "图集：春日花展");
    }

    @Test
    public void myCommentsListTheUsersComments() throws Exception {
        // The route is called with null and must open the user's own comment list, filled from the
        // server.
        RouterUtils.openCommentDetail(null);
        Activity comments = next("MyCommentActivity");
        waitForText(comments, "电池续航的第21条评论");
    }

    @Test
    public void aCommentPageHandedInLoadsMoreOfTheSameUsersComments() throws Exception {
        // The page handed in names page 1 as its next one: the logged-in user's (2001) comments on the server.
        PageBody<CommentBody> first = new Gson().fromJson(
                "{\"hasNext\":true,\"nextPageNum\":1,\"list\":[{\"commentId\":3101,\"objId\":1002,\"content\":\"电池续航的第1条评论\"}]}",
                new TypeToken<PageBody<CommentBody>>() {}.getType());
        AppCompatActivity host = Launcher.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        // The fragment gets user 2001 and the one-comment page built above, whose nextPageNum
        // names page 1 as the next one.
        CommentFragment comments = CommentFragment.Companion.newInstance(2001L, first);
        // commitNow attaches the fragment at once, so its binding and adapter exist before the
        // load-more is started.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        comments.getBinding().refreshLayout.autoLoadMore();
        // More than the one handed-in comment means a further page came back and was appended.
        waitFor(() -> comments.getMAdapter().getItemCount() > 1);
    }

    @Test
    public void messagesListTheRepliesToTheUsersComments() throws Exception {
        press(mineTab().get(), R.id.gp);
        Activity messages = next("MyMessageActivity");
        waitForText(messages, "谢谢关注，后续还有更多步道。");
    }

    @Test
    public void aReplyListRefilledFromItsOwnParcelKeepsItsCodeAndReplies() {
        ReplyMsgListResponse sent = new ReplyMsgListResponse();
        sent.setCode("200");
        sent.setData(new ReplyMsgData());
        sent.getData().setNextUrl("next");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The position goes back to 0 after writing, so the read starts at the first written
        // value.
        parcel.setDataPosition(0);
        ReplyMsgListResponse refilled = new ReplyMsgListResponse();
        refilled.readFromParcel(parcel);
        parcel.recycle();
        // isSuccess holding after the round trip shows the code written as 200 was read back.
        assertTrue(refilled.isSuccess());
        assertEquals("next", refilled.getData().getNextUrl());
    }

    @Test
    public void theCommunityFollowTabListsWhatTheUserFollows() throws Exception {
        // The follow is made on the server first, so the tab has something to list when it loads.
        post(server.baseUrl(), "userFollow/follow", "{\"followType\":\"7\",\"followId\":\"12\"}");
        MainActivity main = mineTab().get();
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "社区"));
        waitFor(() -> Launcher.findText(main.getWindow().getDecorView(), "中青号") != null);
        View tab = Launcher.findText(main.getWindow().getDecorView(), "中青号");
        // Climbs from the 中青号 tab's text to the enclosing TabLayout to select a tab by index;
        // index 3 is the fourth tab.
        while (!(tab instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        ((TabLayout) tab).getTabAt(3).select();
        waitForText(main, "国产新能源电池续航再提升");
    }

    @Test
    public void aFurtherPageOfCommentsIsReportedInsertedAfterTheShownOnes() {
        CommentAdapter comments = new CommentAdapter(1L);
        comments.replaceItems(list(comment(), comment()), true);
        List<String> seen = Launcher.notifications(comments);
        comments.appendItems(list(comment(), comment(), comment()), false);
        // the three comments and the no-more footer follow the two shown
        assertEquals(Arrays.asList("inserted 2+4"), seen);
    }

    @Test
    public void aFurtherPageOfPushesTakesTheFootersPlace() {
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        NewPushHistoryAdapter pushes = new NewPushHistoryAdapter(LifecycleOwnerKt.getLifecycleScope(host));
        // After this replace with false the list ends in a footer at position 2. The append
        // removes it first and then inserts 3 pushes plus the footer at 2, giving removed 2+1,
        // then inserted 2+4.
        pushes.replaceItems(list(new CardBody(), new CardBody()), false);
        List<String> seen = Launcher.notifications(pushes);
        pushes.appendItems(list(new CardBody(), new CardBody(), new CardBody()), false);
        assertEquals(Arrays.asList("removed 2+1", "inserted 2+4"), seen);
    }

    @Test
    public void aFurtherPageOfMessagesIsReportedInsertedAfterTheShownOnes() {
        MyMessageAdapter messages = new MyMessageAdapter();
        // Here a replace with false leaves no footer, so the three new messages go straight in at
        // position 2: inserted 2+3.
        messages.replaceItems(list(message(), message()), false);
        List<String> seen = Launcher.notifications(messages);
        messages.appendItems(list(message(), message(), message()), false);
        assertEquals(Arrays.asList("inserted 2+3"), seen);
    }

    @Test
    public void theNoMoreFooterFollowsOnlyTheLastPageOfMessages() {
        MyMessageAdapter messages = new MyMessageAdapter();
        messages.replaceItems(list(message(), message()), false);
        assertEquals(2, messages.getItemCount());
        messages.appendItems(list(message()), true);
        // Appending one message with true adds it and the footer: 2 + 1 + 1 = 4 rows, with the
        // footer last at position 3.
        assertEquals(4, messages.getItemCount());
        assertEquals(1002, messages.getItemViewType(3));
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * A comment with only content set; fields missing from the JSON are left as Gson created them.
     */
    private static CommentBody comment() {
        return new Gson().fromJson("{\"content\":\"c\"}", CommentBody.class);
    }

    private static MsgBody message() {
        return new Gson().fromJson("{\"content\":\"m\"}", MsgBody.class);
    }

}
