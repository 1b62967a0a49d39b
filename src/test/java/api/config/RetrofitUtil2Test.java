/*
 * Each test runs under Robolectric with a fresh StubServer. Its address goes into the api.base.url
 * property before ActivityUtils receives the application, and tearDown undoes both. The first test
 * reads outcomes from AtomicReferences right after subscribe, so it expects each call to finish
 * before subscribe returns.
 */
package api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.test.core.app.ApplicationProvider;

import app.user.UserManager;
import app.util2.ActivityUtils;
import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.mapping.SimpleMapping;
import cn.bratetia.http.utils.OkHttpUtils;

import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.bean.WelcomeInfo;
import com.belvaren.zqzx.network.PaperService;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's request layer against the stand-in server: a reply reaches doNext, and code 10304 logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitUtil2Test {
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start(0);
    System.setProperty("api.base.url", server.baseUrl());
    // as App.onCreate does
    ActivityUtils.init(ApplicationProvider.<Application>getApplicationContext());
  }

  @After
  public void tearDown() {
    server.stop();
    // System properties outlive a single test in the same JVM, so the address is cleared to keep
    // it out of later tests.
    System.clearProperty("api.base.url");
  }

  @Test
  public void successReachesDoNextAndSessionGoneLogsOut() {
    PaperService service = RetrofitUtil2.getInstance().getService(PaperService.class);

    AtomicReference<WelcomeInfo> welcome = new AtomicReference<>();
    service.getLoading().map(new SimpleMapping<WelcomeInfo>()).subscribe(new ApiSubscriber<WelcomeInfo>() {
      @Override
      public void doNext(WelcomeInfo info) {
        welcome.set(info);
      }
    });
    assertNotNull(welcome.get());

    // The server never issued this token, so the user-info call is expected to come back with code
    // 10304.
    UserInfo user = new UserInfo();
    user.setUserId("1");
    user.setToken("a-token-the-server-never-gave");
    UserManager.login(user);
    assertTrue(UserManager.isLogin());

    AtomicReference<ApiException> error = new AtomicReference<>();
    service.getUserInfo().map(new SimpleMapping<MineUsersData>()).subscribe(new ApiSubscriber<MineUsersData>() {
      @Override
      public void doNext(MineUsersData data) {
      }

      @Override
      public void doError(ApiException exception) {
        error.set(exception);
        // Calling super keeps ApiSubscriber's own error handling, which the last assertion relies
        // on to have logged the user out.
        super.doError(exception);
      }
    });
    // If doError never ran, error.get() is null and this line fails with a NullPointerException
    // rather than an assertion message.
    assertEquals(10304, error.get().getCode());
    assertTrue(error.get().isApi());
    assertFalse(UserManager.isLogin());
  }

  @Test
  public void aReleaseBuildLogsNoRequestOrReply() {
    // The debuggable flag is cleared before the builder is acquired, so the level read below is
    // the one set for a non-debuggable app.
    ApplicationProvider.<Application>getApplicationContext().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    // get() throws NoSuchElementException when no HttpLoggingInterceptor is installed, and that
    // fails the test.
    Interceptor logging = OkHttpUtils.Companion.acquireOkHttpBuilder().interceptors().stream()
        .filter(interceptor -> interceptor instanceof HttpLoggingInterceptor).findFirst().get();
    assertEquals(HttpLoggingInterceptor.Level.NONE, ((HttpLoggingInterceptor) logging).getLevel());
  }
}
