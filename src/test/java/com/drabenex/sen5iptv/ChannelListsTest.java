/*
 * Drives the channel-source screens end to end through AppTestBase: loading a playlist from a
 * typed web URL, a failing URL and a header-only playlist, server lists read from XML on a USB
 * stick, loading and clearing USB channels, and switching between web and USB sources. Tests check
 * dialog messages, toasts, pager pages, saved preferences and the stored rows in ChannelDBHelper.
 * The inserts and queries show type 0 holding web channels and type 1 holding USB channels.
 */
package com.drabenex.sen5iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.sen5iptv.database.ChannelDBHelper;
import com.drabenex.sen5iptv.utils.LoadChannelUtil;
import com.drabenex.sen5iptv.utils.SharedPreferencesUtil;

import java.util.Arrays;

import org.junit.Test;

public class ChannelListsTest extends AppTestBase {

    private void openServerUrlPopup() {
        click(R.id.btn_load_from_web);
    }

    /**
     * Types the URL, presses done and confirms the change-server dialog; any dialog that follows
     * is left to the caller.
     */
    private void loadFromWeb(String url) {
        openServerUrlPopup();
        ((EditText) view(R.id.etxt_url)).setText(url);
        click(R.id.btn_done);
        assertEquals(string(R.string.change_server_url), dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void loadFromWebServerUrl() throws Exception {
        start();
        openServerUrlPopup();
        // Pressing done with an empty field shows a toast and opens no dialog.
        click(R.id.btn_done);
        assertEquals("url is empty", toast());

        String url = serve("/list.m3u", PLAYLIST);
        ((EditText) view(R.id.etxt_url)).setText(url);
        click(R.id.btn_done);
        // The first positive button confirms the new server URL; the second dialog asks whether to
        // replace the channel list.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("update to new channel list?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("load from web success", toast());
        assertEquals(url, SharedPreferencesUtil.getServerUrl(context(), ""));
        // Page 0 is "All", then one page per group in the order groups first appear in PLAYLIST,
        // so News comes before Sport.
        assertEquals(Arrays.asList("All", "News", "Sport"), Arrays.asList(
                fragment().getAdapter().getPageTitle(0), fragment().getAdapter().getPageTitle(1),
                fragment().getAdapter().getPageTitle(2)));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("News One", "Sport One", "News Two"), shownChannels());
        // The News page keeps playlist order and skips Sport One, which sits between the two News
        // channels.
        assertEquals(Arrays.asList("News One", "News Two"), page(1));
        // The expected form is a four-digit year, then two-digit month, day, hour and minute.
        assertTrue(((TextView) view(R.id.tv_update_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(((TextView) view(R.id.tv_file_time)).getText().length() > 0);
        assertEquals(3, ChannelDBHelper.getInstance(context()).queryAllChannelsByType(0).size());

        // The restart clears static fields but keeps the database and preferences.
        restart();
        // the saved URL is fetched again on start; the stored channels show meanwhile
        assertEquals("update to new channel list?", dialogMessage());
        // Declining keeps the stored list, so page 0 still holds the three stored channels.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("News One", "Sport One", "News Two"), page(0));
    }

    @Test
    public void failingUrlAndHeaderOnlyBody() throws Exception {
        start();
        // The served map holds null for this path, so the test server answers 404 with no body.
        loadFromWeb(serve("/gone.m3u", null));
        assertEquals("can't access network", toast());

        // MENU, then settings, reopens the popup so a second URL can be tried.
        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_settings);
        // The body is only the header line, with no entries.
        loadFromWeb(serve("/empty.m3u", "#EXTM3U"));
        assertNull(dialog());
        // No update dialog appears and only a single page remains.
        assertEquals(1, fragment().getAdapter().getCount());

        // a saved https address is fetched as a web address on the next start
        SharedPreferencesUtil.saveServerUrl(context(), "https://127.0.0.1:1/list.m3u");
        restart();
        // Nothing is expected to listen on port 1 of the loopback address, so the start-up fetch
        // fails.
        assertEquals("can't access network", toast());
    }

    @Test
    public void serverListFromUsb() throws Exception {
        java.io.File usb = mountUsb();
        // Only the first host's URL is checked later; its escaped ampersand must come back as a
        // plain one.
        write(usb, "servers.xml", "<root><servers><host name=\"home\"><url>http://127.0.0.1:1/a.m3u?a=1&amp;b=2&c=3</url></host>"
                + "<host name=\"other\"><url>http://127.0.0.1:2/b.m3u</url></host></servers></root>");
        // A server list whose servers element has no host.
        write(usb, "none.xml", "<root><servers></servers></root>");
        start();
        openServerUrlPopup();
        ListView files = view(R.id.list_files);
        assertEquals(2, files.getCount());
        // The file order is not fixed, so the row for "servers" is found by name and the other row
        // is 1 - servers.
        int servers = "servers".equals(pickName(files, 0)) ? 0 : 1;

        // A null view with position and id both set to the index is enough for the list's item
        // click.
        files.performItemClick(null, servers, servers);
        settle(0);
        assertEquals("Load server list from servers", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Choosing the list fills the URL field with the first host's URL.
        assertEquals("http://127.0.0.1:1/a.m3u?a=1&b=2&c=3", ((EditText) view(R.id.etxt_url)).getText().toString());

        files.performItemClick(null, 1 - servers, 1 - servers);
        settle(0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // An XML file without hosts gives a toast instead of a URL.
        assertEquals("no server list", toast());
    }

    private static String pickName(ListView list, int position) {
        return com.drabenex.sen5iptv.utils.CheckUsbDeviceUtil.getFileName((String) list.getItemAtPosition(position));
    }

    /**
     * Opens the USB file list, picks the row at position and confirms the load dialog.
     */
    private void loadFromUsb(int position) {
        click(R.id.btn_load_from_usb);
        ((ListView) view(R.id.list_files)).performItemClick(null, position, position);
        settle(0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void loadFromUsbAndClearUsbChannels() throws Exception {
        java.io.File usb = mountUsb();
        start();
        click(R.id.btn_load_from_usb);
        ListView files = view(R.id.list_files);
        // The stick is mounted but still empty, so no rows are listed.
        assertEquals(0, files.getCount());
        write(usb, "empty.m3u", "");
        write(usb, "notes.txt", "not a playlist");
        // The files are written after the list is shown; the media-mounted broadcast makes the
        // list refresh.
        context().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_MOUNTED,
                android.net.Uri.fromFile(usb)));
        settle(0);
        // Only the .m3u file is listed; notes.txt is left out.
        assertEquals(1, files.getCount());

        files.performItemClick(null, 0, 0);
        settle(0);
        // The dialog names the file without its extension.
        assertEquals("Load channels from empty", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // A zero-byte playlist gives a failure toast.
        assertEquals("load from usb failure, empty file", toast());

        // The same file name now holds PLAYLIST with its host changed to "usb".
        write(usb, "empty.m3u", PLAYLIST.replace("127.0.0.1", "usb"));
        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_settings);
        loadFromUsb(0);
        assertEquals(R.drawable.switch_channel_usb, drawableRes(R.id.btn_swtich_channel_state));
        assertEquals(LoadChannelUtil.CHANNEL_STATE_USB, SharedPreferencesUtil.getChannelListSate(context(), -1));
        // All three channels are stored under type 1.
        assertEquals(3, ChannelDBHelper.getInstance(context()).queryAllChannelsByType(1).size());
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("News One", "Sport One", "News Two"), shownChannels());
        key(KeyEvent.KEYCODE_BACK);

        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_settings);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        click(R.id.btn_clear_usb_channel);
        assertEquals(string(R.string.clear_channel), dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Checked among all toasts shown so far, not only the latest.
        assertTrue(shownToasts().contains("clear usb cached file success"));
        assertTrue(ChannelDBHelper.getInstance(context()).queryAllChannelsByType(1).isEmpty());
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // After clearing, the channel list shows no rows.
        assertTrue(shownChannels().isEmpty());
    }

    @Test
    public void switchSourceBetweenWebAndUsb() throws Exception {
        ChannelDBHelper db = ChannelDBHelper.getInstance(context());
        // Web channels are stored before start, and the saved URL serves the same playlist, so
        // start asks about an update.
        db.insertChannelList(new DecodeM3UPlaylist(PLAYLIST, null).getChannelsInfoList(), 0);
        SharedPreferencesUtil.saveServerUrl(context(), serve("/list.m3u", PLAYLIST));
        start();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_swtich_channel_state);
        assertEquals("Switch to usb channels?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // With no USB rows stored, the switch fails, both toasts appear in this order and the
        // button keeps the web drawable.
        assertEquals(Arrays.asList("switch to usb failure", "switch channel same channel state"),
                shownToasts());
        assertEquals(R.drawable.switch_channel_web, drawableRes(R.id.btn_swtich_channel_state));

        // One USB channel is stored directly under type 1, so the next switch has rows to show.
        db.insertChannelList(new DecodeM3UPlaylist(
                "#EXTINF:-1 group-title=\"Stick\",Usb One\nfile:///usb/1.ts\n", null).getChannelsInfoList(), 1);
        click(R.id.btn_swtich_channel_state);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("switch channel sucess", toast());
        assertEquals(R.drawable.switch_channel_usb, drawableRes(R.id.btn_swtich_channel_state));
        // Page 0 now holds only the USB channel.
        assertEquals(Arrays.asList("Usb One"), page(0));

        click(R.id.btn_swtich_channel_state);
        assertEquals("Switch to web channels?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.drawable.switch_channel_web, drawableRes(R.id.btn_swtich_channel_state));
        // back on the web source, the saved server URL is asked again
        assertEquals("update to new channel list?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Back on the web source, the stored type-0 channels show again in playlist order.
        assertEquals(Arrays.asList("News One", "Sport One", "News Two"), shownChannels());
    }
}
