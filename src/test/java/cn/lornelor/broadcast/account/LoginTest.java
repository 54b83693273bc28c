/*
 * End-to-end account tests against the local server. Each test drives real screens through Acc. It
 * then checks the toasts, whether screens finish, and the preference keys left behind: islogin,
 * third, id, ipone, person and weibousername. Tests that change an account each use their own
 * phone number. refusedThirdPartyLogin swaps in other third-party identities through the stubs.dir
 * system property and clears it afterwards.
 */
package cn.lornelor.broadcast.account;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.AlreadyLoginActivity;
import cn.lornelor.broadcast.activity.ForgePassWord1tActivity;
import cn.lornelor.broadcast.activity.ForgetPassWord2Activity;
import cn.lornelor.broadcast.activity.ForgetPassWord3Activity;
import cn.lornelor.broadcast.activity.RegisterActivity;
import cn.lornelor.broadcast.bean.LoginBean;
import cn.lornelor.broadcast.bean.PerSon;
import cn.lornelor.broadcast.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.broadcast.fragment.ThirdLoginFragment;
import cn.lornelor.broadcast.stubserver.AccountRoutes;
import cn.lornelor.broadcast.zhang.GSON;

import static cn.lornelor.broadcast.account.Acc.click;
import static cn.lornelor.broadcast.account.Acc.follow;
import static cn.lornelor.broadcast.account.Acc.login;
import static cn.lornelor.broadcast.account.Acc.sp;
import static cn.lornelor.broadcast.account.Acc.start;
import static cn.lornelor.broadcast.account.Acc.text;
import static cn.lornelor.broadcast.account.Acc.toast;
import static cn.lornelor.broadcast.account.Acc.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D17, D18: register, phone and third-party login (screen and fragment), forgotten password, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Acc.setUp();
    }

    @Test
    public void registerThenLogIn() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.edittext_01, "13900000001");
        click(register, R.id.icode);
        assertTrue(toast("发送成功"));
        // A second request right after the first is refused with the 60 s message.
        click(register, R.id.icode);
        assertTrue(toast("60s内只能发送一次"));
        // sentCode returns the code the server recorded for this number.
        type(register, R.id.edittext_02, AccountRoutes.sentCode("13900000001"));
        type(register, R.id.new_password_01, "secret9");
        click(register, R.id.button);
        assertTrue(toast("注册成功"));
        assertTrue(register.isFinishing());

        // The new account can then log in. Its default nickname, stored under weibousername, ends
        // in the phone's last four digits.
        assertTrue(login("13900000001", "secret9").isFinishing());
        assertEquals("听众0001", sp().read("weibousername", ""));
    }

    @Test
    public void phoneLogin() {
        sp().write("islogin", "no");
        ThirdpartyLoginsActivity screen = start(ThirdpartyLoginsActivity.class);
        // With both fields empty, the button only shows the empty-field toast.
        click(screen, R.id.button);
        assertTrue(toast("用户名或密码不能为空"));

        // A wrong password leaves the screen open and islogin at no.
        assertFalse(login("13800000001", "wrong").isFinishing());
        assertTrue(toast("数据解析异常，登录失败"));
        assertEquals("no", sp().read("islogin", ""));

        // A correct login finishes the screen and stores islogin, third, id, and the phone under
        // ipone.
        assertTrue(login("13800000001", "123456").isFinishing());
        assertEquals("yes", sp().read("islogin", ""));
        assertEquals("no", sp().read("third", ""));
        assertEquals("1", sp().read("id", ""));
        assertEquals("13800000001", sp().read("ipone", ""));
        // A fresh AlreadyLoginActivity shows the nickname for user 1.
        AlreadyLoginActivity me = start(AlreadyLoginActivity.class);
        assertEquals("听众小李", text(me, R.id.textview_nick));
    }

    @Test
    public void thirdPartyLogin() {
        // buttons and names pair by index. Each pass resets islogin and opens a fresh login
        // screen.
        int[] buttons = {R.id.imagview_weixin, R.id.imageview_qq, R.id.imageview_weibo};
        String[] names = {"微信听众", "QQ听众", "微博听众"};
        for (int i = 0; i < buttons.length; i++) {
            sp().write("islogin", "no");
            ThirdpartyLoginsActivity screen = start(ThirdpartyLoginsActivity.class);
            click(screen, buttons[i]);
            // Third-party sign-in needs no typing, and success finishes the screen within 5 s.
            assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
            assertEquals("yes", sp().read("third", ""));
            // person holds the account as LoginBean JSON, and its nickname must match the
            // provider.
            assertEquals(names[i], GSON.toObject(sp().read("person", ""), LoginBean.class).getNickname());
            assertEquals(names[i], text(start(AlreadyLoginActivity.class), R.id.textview_nick));
        }
    }

    /** The fragment's phone login stores "person" in the shape AlreadyLoginActivity reads (PerSon). */
    @Test
    public void fragmentLogin() {
        sp().write("islogin", "no");
        // ThirdLoginFragment goes through getFragmentManager, so it is a framework fragment. That
        // is why a plain Activity hosts it rather than TestSupport.host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ThirdLoginFragment()).commitNow();
        click(host, R.id.imagview_weixin);
        // The WeChat icon in the fragment produces the expected toast.
        assertTrue(toast("暂不支持微信"));
        type(host, R.id.edittext_admin, "13800000004");
        type(host, R.id.edittext_password, "123456");
        click(host, R.id.button);
        // Nothing finishes here, so success is seen through islogin turning to yes.
        assertTrue(TestSupport.waitFor(() -> sp().read("islogin", "").equals("yes"), 5000));
        assertEquals("no", sp().read("third", ""));
        // Here person is PerSon-shaped JSON, with the icon under result.
        assertEquals("http://img.broadcast.example/images/account/user4.png",
                GSON.toObject(sp().read("person", ""), PerSon.class).getResult().getIcon());
        assertEquals("老张", text(start(AlreadyLoginActivity.class), R.id.textview_nick));

        // islogin is reset first, or the wait below would pass on the previous login.
        sp().write("islogin", "no");
        click(host, R.id.imageview_weibo);
        assertTrue(TestSupport.waitFor(() -> sp().read("islogin", "").equals("yes"), 5000));
        // The Weibo sign-in stores its nickname under weibousername.
        assertEquals("微博听众", sp().read("weibousername", ""));
    }

    /** A sign-in the server refuses (a WeChat account with no unionid, a QQ sign-in without a token) logs nobody in. */
    @Test
    public void refusedThirdPartyLogin() throws Exception {
        // A temporary sharesdk.properties lists a Wechat userId with a token, and a QQ userId with
        // no QQ.token line. stubs.dir points at it for this test only.
        File stubs = Files.createTempDirectory("stubs").toFile();
        Files.write(new File(stubs, "sharesdk.properties").toPath(),
                "Wechat.userId=wx-30002\nWechat.token=wx-token-30002\nQQ.userId=qq-20002\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.dir", stubs.getPath());
        try {
            sp().write("islogin", "no");
            ThirdpartyLoginsActivity screen = start(ThirdpartyLoginsActivity.class);
            click(screen, R.id.imagview_weixin);
            // The refused sign-in leaves the screen open and islogin at no.
            assertTrue(toast("登录失败"));
            assertFalse(screen.isFinishing());
            assertEquals("no", sp().read("islogin", ""));

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            host.getFragmentManager().beginTransaction().add(android.R.id.content, new ThirdLoginFragment()).commitNow();
            // Clears the earlier failure toast, so the next wait needs a new one.
            ShadowToast.reset();
            click(host, R.id.imageview_qq);
            assertTrue(toast("登录失败"));
            assertEquals("no", sp().read("islogin", ""));
        } finally {
            // The property is cleared and the files deleted even on failure, so later tests run
            // without stubs.dir.
            System.clearProperty("stubs.dir");
            new File(stubs, "sharesdk.properties").delete();
            stubs.delete();
        }
    }

    @Test
    public void forgottenPassword() {
        ForgePassWord1tActivity step1 = start(ForgePassWord1tActivity.class);
        type(step1, R.id.edittext_01, "13800000005");
        // Step 1: request the code and enter it. The screen then finishes and starts step 2.
        click(step1, R.id.icode);
        assertTrue(toast("发送成功"));
        type(step1, R.id.edittext_02, AccountRoutes.sentCode("13800000005"));
        click(step1, R.id.button2);
        assertTrue(TestSupport.waitFor(step1::isFinishing, 5000));

        ForgetPassWord2Activity step2 = follow(step1, ForgetPassWord2Activity.class);
        // The button turns enabled once the account for the number has loaded. The label then
        // shows that account's nickname and phone.
        assertTrue(TestSupport.waitFor(() -> step2.findViewById(R.id.button).isEnabled(), 5000));
        assertEquals("账号：音乐迷（13800000005）", text(step2, R.id.textview));
        click(step2, R.id.button);
        ForgetPassWord3Activity step3 = follow(step2, ForgetPassWord3Activity.class);
        type(step3, R.id.new_password_01, "newpass5");
        // A mismatched confirmation is rejected first, and then the matching one saves.
        type(step3, R.id.new_password_02, "newpass");
        click(step3, R.id.button);
        assertTrue(toast("两次输入的密码不一致"));
        type(step3, R.id.new_password_02, "newpass5");
        click(step3, R.id.button);
        assertTrue(toast("密码修改成功"));
        assertTrue(step3.isFinishing());

        // The old password now fails, and the new one logs in as user 5.
        assertFalse(login("13800000005", "123456").isFinishing());
        assertTrue(login("13800000005", "newpass5").isFinishing());
        assertEquals("5", sp().read("id", ""));
    }

    @Test
    public void logout() {
        assertTrue(login("13800000001", "123456").isFinishing());
        AlreadyLoginActivity me = start(AlreadyLoginActivity.class);
        // Quit takes effect at once: both islogin at no and the screen finishing are checked
        // without waiting.
        click(me, R.id.button_quit);
        assertEquals("no", sp().read("islogin", ""));
        assertTrue(me.isFinishing());
    }
}
