/*
 * Checks three user rules in the running app under Robolectric, reading views, toasts and the
 * UserHelper store after login(): unbinding never removes the last login method, the nickname
 * field stops at 15 characters and an empty name is not stored, and the Mine page keeps the stored
 * user offline but clears it and shows its login button once requests carry an expired
 * client-token header.
 */
package com.app.bimo.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bimo.AppTest;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.ui.fragment.U_EditNameFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the user jobs rest on: the last login method stays, the nickname limit, the Mine page on errors. */
public class UserRulesTest extends AppTest {

    @Test
    public void theLastLoginMethodStaysBound() {
        login();
        startApp();
        TextView phone = open("/user/binding", null).getView().findViewById(R.id.bindingPhoneBtn);
        click(phone);
        // With the phone bound, the tap ends in the unbinding_hint toast and the label still reads
        // 解绑, so nothing was unbound.
        assertEquals(activity.getString(R.string.unbinding_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("解绑", phone.getText().toString());

        // with QQ as the one method left, its unbind is refused without a word (and without a request)
        UserData user = UserHelper.getsInstance().findUser();
        user.setMobile("");
        user.setQq(1);
        UserHelper.getsInstance().updateUser(user);
        // Pausing and resuming lets the binding screen pick up the edited store; the toast is
        // reset so the null check below sees only what the QQ tap shows.
        controller.pause().resume();
        ShadowToast.reset();
        TextView qq = shown().getView().findViewById(R.id.bindingQQBtn);
        click(qq);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("解绑", qq.getText().toString());
        assertEquals(1, UserHelper.getsInstance().findUser().getQq());
    }

    @Test
    public void nicknameStopsAtFifteenAndAnEmptyOneIsNotSent() {
        UserData user = login();
        startApp();
        View v = open("/user/editUserName", null).getView();
        EditText name = v.findViewById(R.id.userNameEdit);
        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals(15, name.length());
        // A sixteenth character is turned away: the toast appears and the length stays at 15.
        name.append("七");
        assertEquals("最多输入15字", ShadowToast.getTextOfLatestToast());
        assertEquals(15, name.length());

        name.setText("");
        click(v.findViewById(R.id.submitBtn));
        // An empty name is not submitted: the edit screen stays shown and the stored nickname is
        // unchanged.
        assertTrue(shown() instanceof U_EditNameFragment);
        assertEquals(user.getNickname(), UserHelper.getsInstance().findUser().getNickname());
    }

    @Test
    public void mineKeepsTheStoredUserWithoutNetworkAndDropsItOnAnotherError() {
        UserData user = login();
        startApp();
        View v = openOffline("/user/mineFragment").getView();
        assertEquals(user.getUuid(), UserHelper.getsInstance().findUser().getUuid());
        assertEquals(user.getNickname(), ((TextView) v.findViewById(R.id.userName)).getText().toString());

        // Every later request carries the expired token, so the next Mine page load gets an error
        // answer rather than a missing network.
        RetrofitServiceManager.getInstance().addAllHead("client-token", "expired");
        v = open("/user/mineFragment", null).getView();
        assertNull(UserHelper.getsInstance().findUser());
        assertEquals(View.VISIBLE, v.findViewById(R.id.loginBtn).getVisibility());
    }
}
