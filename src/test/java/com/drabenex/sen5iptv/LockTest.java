/*
 * Tests channel locking. A lock popup from the menu key stores the channel in the lock database
 * (type 0 of utils.ChannelDBHelper) and shows a lock icon on its row, and both survive a restart.
 * Unlocking or playing a locked channel asks for a four-digit password, which is 0000 until the
 * settings page changes it. The helpers share the activity state the tests drive: lockRow opens
 * and confirms the popup, typeDigits enters the password, and lockList and lockIconShown read the
 * result back.
 */
package com.drabenex.sen5iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.views.Sen5VideoView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class LockTest extends AppTestBase {

    /**
     * Reads the lock database directly, so a test sees what the popup stored rather than what the
     * list draws.
     */
    private List<ChannelsInfo> lockList() {
        return com.drabenex.sen5iptv.utils.ChannelDBHelper.getInstance(context()).queryAllChannelsByType(0);
    }

    private static boolean lockIconShown(ListView list, int position) {
        // ListView children exist only for rows on screen, so the adapter position is shifted by
        // the first visible one; with the list scrolled to the top, position 1 is child 1, and a
        // row off screen has no child.
        return list.getChildAt(position - list.getFirstVisiblePosition())
                .findViewById(R.id.img_lock).getVisibility() == View.VISIBLE;
    }

    private void typeDigits(String digits) {
        for (char c : digits.toCharArray()) {
            // The digit key codes are consecutive, so '7' gives KEYCODE_0 + 7 = KEYCODE_7; only
            // digit characters map to digit keys.
            key(KeyEvent.KEYCODE_0 + (c - '0'));
        }
    }

    private void lockRow(int position) {
        selectRow(position);
        key(KeyEvent.KEYCODE_MENU);
        // The title tells the lock popup from the unlock popup, which the menu key opens instead
        // on a row that is already locked.
        assertEquals("Lock the channel", ((TextView) view(R.id.txt_title)).getText().toString());
        click(R.id.btn_lock);
    }

    @Test
    public void lockAndCancel() {
        startWithChannels();
        selectRow(1);
        key(KeyEvent.KEYCODE_MENU);
        // Locking needs no password, so the row of password dots stays invisible in this popup.
        assertEquals(View.INVISIBLE, view(R.id.btn_lock).getRootView().findViewById(R.id.ll_dots).getVisibility());
        click(R.id.btn_cancel);
        // A null view means the popup has closed.
        assertNull(view(R.id.btn_lock));
        assertTrue(lockList().isEmpty());

        lockRow(1);
        assertNull(view(R.id.btn_lock));
        // Row 1 is the second saved channel, Sport One.
        assertEquals("Sport One", lockList().get(0).getName());
        ListView list = selectRow(1);
        assertTrue(lockIconShown(list, 1));
        assertFalse(lockIconShown(list, 0));

        // The lock lives in the database, so the icon must come back after the activity is
        // rebuilt.
        restart();
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(lockIconShown(selectRow(1), 1));
    }

    @Test
    public void unlockWithThePassword() {
        startWithChannels();
        lockRow(1);
        ListView list = selectRow(1);
        key(KeyEvent.KEYCODE_MENU);
        assertEquals("Unlock the channel", ((TextView) view(R.id.txt_title)).getText().toString());
        // Each digit selects one more dot: three digits select the third.
        typeDigits("123");
        assertTrue(((ImageView) view(R.id.img_dot3)).isSelected());
        // The fourth digit completes 1234, which is checked at once; the mismatch shows a toast
        // and clears all dots.
        typeDigits("4");
        assertEquals("wrong password", toast());
        assertFalse(((ImageView) view(R.id.img_dot1)).isSelected());

        // The right password closes the popup, removes the stored lock and hides the icon on the
        // list already shown.
        typeDigits("0000");
        assertNull(view(R.id.ll_dots));
        assertTrue(lockList().isEmpty());
        assertFalse(lockIconShown(list, 1));
    }

    @Test
    public void lockedChannelAsksForThePasswordBeforePlaying() {
        startWithChannels();
        lockRow(2);
        // Row 2 (News Two) is locked, so confirming it opens the password popup and no path
        // reaches the video view yet.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(300);
        ShadowVideoView video = shadowOf((Sen5VideoView) activity.findViewById(R.id.vv));
        assertEquals("Play this channel", ((TextView) view(R.id.txt_title)).getText().toString());
        assertNull(video.getVideoPath());
        typeDigits("0000");
        settle(600);
        assertEquals("http://127.0.0.1/news2.ts", video.getVideoPath());

        // An unlocked row plays at once without a popup.
        selectRow(0);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(300);
        assertEquals("http://127.0.0.1/news1.ts", video.getVideoPath());
        // Picking the locked row again stops the playing channel and asks again, so entering the
        // password once does not unlock the channel for later plays.
        selectRow(2);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(300);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // Backing out of the popup leaves the video stopped and does not replay News One.
        key(KeyEvent.KEYCODE_BACK);
        settle(1000);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals("http://127.0.0.1/news1.ts", video.getVideoPath());
    }

    /**
     * No confirm key is pressed: the toasts below show that filling the three fields is enough to
     * run the check.
     */
    private void resetPassword(String oldPassword, String newPassword, String confirmation) {
        ((EditText) view(R.id.etxt_old_password)).setText(oldPassword);
        ((EditText) view(R.id.etxt_new_password)).setText(newPassword);
        ((EditText) view(R.id.etxt_confirm_password)).setText(confirmation);
        settle(0);
    }

    @Test
    public void resetThePassword() {
        startWithChannels();
        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_settings);
        // Two steps down in the settings popup reach the password page.
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        settle(0);

        resetPassword("9999", "1234", "1234");
        assertEquals("check your old password", toast());
        // A wrong old password clears that field.
        assertEquals("", ((EditText) view(R.id.etxt_old_password)).getText().toString());
        // The checks come in this order: empty new password, length other than four, and a
        // confirmation that does not match.
        resetPassword("0000", "", "1234");
        assertEquals("new password is empty", toast());
        resetPassword("0000", "123", "1234");
        assertEquals("password length is four", toast());
        resetPassword("0000", "1234", "4321");
        assertEquals("confirm the new password again", toast());
        resetPassword("0000", "1234", "1234");
        assertEquals("change password success", toast());
        ((EditText) view(R.id.etxt_confirm_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(0);
        assertEquals("change password success", toast());
        assertEquals("0000", ((EditText) view(R.id.etxt_old_password)).getText().toString());
        keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU);

        // After the change, 0000 is refused and only 1234 unlocks.
        lockRow(0);
        selectRow(0);
        key(KeyEvent.KEYCODE_MENU);
        typeDigits("0000");
        assertEquals("wrong password", toast());
        typeDigits("1234");
        assertTrue(lockList().isEmpty());
    }
}
