/*
 * Tests playback through remote keys, touches and popup buttons, reading the video view's path,
 * state and listeners from its Robolectric shadow. Two shadows installed by @Config record side
 * effects that Robolectric would otherwise drop: volume directions passed to adjustVolume, and the
 * threads that call stopPlayback. Both keep static collections shared by every test in the class,
 * so each test that reads one clears it before starting. The three URLs belong to the saved
 * channels in list order, News One, Sport One and News Two.
 */
package com.drabenex.sen5iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.drabenex.sen5iptv.video.player.VideoPlayerActivity;
import com.drabenex.sen5iptv.views.Sen5VideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@Config(shadows = {PlaybackTest.RecordingAudioManager.class, PlaybackTest.ThreadRecordingVideoView.class})
public class PlaybackTest extends AppTestBase {
    // Rows 0, 1 and 2 play these three URLs in that order.
    private static final String NEWS1 = "http://127.0.0.1/news1.ts";
    private static final String SPORT1 = "http://127.0.0.1/sport1.ts";
    private static final String NEWS2 = "http://127.0.0.1/news2.ts";

    /** Robolectric's AudioManager keeps no volume for adjustVolume: record the calls. */
    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * Static, so it outlives a single test.
         */
        static final List<Integer> directions = new ArrayList<>();

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // Only records the call; the volume itself never changes.
            directions.add(direction);
        }
    }

    /** Records the threads that stop the video view, which belongs to the main thread. */
    @Implements(VideoView.class)
    public static class ThreadRecordingVideoView extends ShadowVideoView {
        /**
         * A set, so it ends up holding each distinct thread once however many stops there were.
         */
        static final Set<Thread> stoppers = new HashSet<>();

        @Implementation
        protected void stopPlayback() {
            stoppers.add(Thread.currentThread());
            // Calling the parent keeps the shadow's state, so stopped-state assertions still work.
            super.stopPlayback();
        }
    }

    private ShadowVideoView video() {
        // The shadow exposes the path and listeners that the activity gave its video view.
        return shadowOf((Sen5VideoView) activity.findViewById(R.id.vv));
    }

    /** Picks the row at position in the shown list with the remote. */
    private void pick(int position) {
        selectRow(position);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The assertions after each pick wait this long before reading the path.
        settle(300);
    }

    @Test
    public void pickFromTheListPlaysAndIsRemembered() {
        startWithChannels();
        ListView list = selectRow(0);
        // The visible loading layout shows that the channel list is open.
        assertTrue(activity.findViewById(R.id.ll_loading).isShown());
        // In the open list the selection wraps: up from row 0 goes to row 2, and down from row 2
        // goes back to row 0.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, list.getSelectedItemPosition());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, list.getSelectedItemPosition());

        pick(1);
        assertEquals(SPORT1, video().getVideoPath());
        ImageView loading = activity.findViewById(R.id.img_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        // Calls the video view's private info listener by reflection to report that buffering
        // ended, which must hide the loading animation.
        ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(activity.findViewById(R.id.vv), "mOnInfoListener")
                .onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        settle(0);
        assertEquals(View.INVISIBLE, loading.getVisibility());

        pick(1); // the playing channel again closes the list
        assertFalse(activity.findViewById(R.id.ll_loading).isShown());

        // After playback completes and the activity pauses and resumes, the same channel plays
        // again, and a restart restores it too.
        video().getOnCompletionListener().onCompletion(null);
        controller.pause().resume();
        settle(300);
        assertEquals(SPORT1, video().getVideoPath());
        restart();
        assertEquals(SPORT1, video().getVideoPath());
    }

    @Test
    public void touchAndListButtonShowTheList() {
        startWithChannels();
        // A touch opens the channel list.
        touch(100, 100);
        assertTrue(activity.findViewById(R.id.ll_loading).isShown());
        key(KeyEvent.KEYCODE_BACK);
        // A touch lower down makes btn_ok_list clickable, and that button also opens the list.
        touch(100, 530);
        click(R.id.btn_ok_list);
        assertTrue(activity.findViewById(R.id.ll_loading).isShown());
    }

    @Test
    public void zapWrapsAroundTheCurrentPage() {
        // Cleared before start because the set is static.
        ThreadRecordingVideoView.stoppers.clear();
        startWithChannels();
        pick(0);
        key(KeyEvent.KEYCODE_BACK);
        // With the list closed, up and page-up step forward and down and page-down step back,
        // wrapping round the three channels: News One, up to Sport One, page-up to News Two, up
        // back to News One, down to News Two, page-down to Sport One.
        key(KeyEvent.KEYCODE_DPAD_UP);
        settle(300);
        assertEquals(SPORT1, video().getVideoPath());
        key(KeyEvent.KEYCODE_PAGE_UP);
        settle(300);
        assertEquals(NEWS2, video().getVideoPath());
        key(KeyEvent.KEYCODE_DPAD_UP);
        settle(300);
        assertEquals(NEWS1, video().getVideoPath());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        settle(300);
        assertEquals(NEWS2, video().getVideoPath());
        key(KeyEvent.KEYCODE_PAGE_DOWN);
        settle(300);
        assertEquals(SPORT1, video().getVideoPath());

        key(KeyEvent.KEYCODE_MENU);
        // The control bar's next and last buttons step the same way.
        click(R.id.btn_next);
        settle(300);
        assertEquals(NEWS2, video().getVideoPath());
        click(R.id.btn_last);
        settle(300);
        assertEquals(SPORT1, video().getVideoPath());
        // Every stopPlayback call, across all these switches, was made on the main thread.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), ThreadRecordingVideoView.stoppers);
    }

    @Test
    public void digitsPickAChannelByNumber() {
        startWithChannels();
        // A digit shows the one-based number, and after about a second and a quarter channel 3
        // (News Two) plays, a toast confirms it and the number hides.
        key(KeyEvent.KEYCODE_3);
        TextView number = activity.findViewById(R.id.channels_id);
        assertEquals("3", number.getText().toString());
        settle(1300);
        assertEquals(NEWS2, video().getVideoPath());
        assertEquals("Start: 3", toast());
        assertEquals(View.GONE, number.getVisibility());

        // Digits build one number, so 1 then 2 give 12; there are only three channels, so it is
        // refused and playback stays.
        keys(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2);
        assertEquals("12", number.getText().toString());
        settle(1300);
        assertEquals("invalid input", toast());
        // Zero is refused as well, since numbers count from one.
        key(KeyEvent.KEYCODE_0);
        settle(1300);
        assertEquals("invalid input", toast());
        assertEquals(NEWS2, video().getVideoPath());
    }

    @Test
    public void infoBarShowsTheChannelAndHidesItself() {
        startWithChannels();
        pick(2);
        key(KeyEvent.KEYCODE_BACK);
        // The info bar shows the one-based number, the name, the group and a letter tile as logo;
        // a second press closes it.
        key(KeyEvent.KEYCODE_INFO);
        assertEquals("3", ((TextView) view(R.id.textView)).getText().toString());
        assertEquals("News Two", ((TextView) view(R.id.tv_infobar_name)).getText().toString());
        assertEquals("News", ((TextView) view(R.id.tv_infobar_group)).getText().toString());
        assertTrue(((ImageView) view(R.id.info_bar_logo)).getDrawable() instanceof TextDrawable);
        key(KeyEvent.KEYCODE_INFO);
        assertNull(view(R.id.tv_infobar_name));

        key(KeyEvent.KEYCODE_DPAD_UP);
        settle(1100); // the first change after the start waits a second
        assertEquals("1", ((TextView) view(R.id.textView)).getText().toString());
        assertEquals("News One", ((TextView) view(R.id.tv_infobar_name)).getText().toString());
        // Left alone, the info bar closes itself within six seconds.
        settle(6000);
        assertNull(view(R.id.tv_infobar_name));
    }

    @Test
    public void controlBarPausesResumesAndOpensSettings() {
        startWithChannels();
        pick(0);
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(view(R.id.btn_play) != null && view(R.id.tv_program_id_name) != null);
        // The play button toggles between pause and start and swaps its icon to match the next
        // action.
        click(R.id.btn_play);
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        assertEquals(R.drawable.ibtn_play, drawableRes(R.id.btn_play));
        click(R.id.btn_play);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        assertEquals(R.drawable.ibtn_pause, drawableRes(R.id.btn_play));
        // The menu key closes the control bar again.
        key(KeyEvent.KEYCODE_MENU);
        assertNull(view(R.id.btn_play));
        assertNull(view(R.id.tv_program_id_name));

        key(KeyEvent.KEYCODE_MENU);
        // Settings opens over the control bar, and two backs close both.
        click(R.id.btn_settings);
        assertTrue(view(R.id.btn_load_channels_page) != null);
        keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertNull(view(R.id.btn_load_channels_page));
        assertNull(view(R.id.btn_play));
    }

    @Test
    public void errorsRetryThreeTimesThenToast() {
        startWithChannels();
        pick(0);
        // The listener is kept because the field resets below touch only the shadow's path.
        MediaPlayer.OnErrorListener onError = video().getOnErrorListener();
        onError.onError(null, MediaPlayer.MEDIA_ERROR_IO, 0);
        settle(400);
        // A successful prepare resets the retry count, so three more retries follow.
        video().getOnPreparedListener().onPrepared(new MediaPlayer()); // the retry plays: 3 retries again
        for (int i = 0; i < 3; i++) {
            // Clearing the shadow's path lets the next assertion show whether the retry set it
            // again.
            ReflectionHelpers.setField(video(), "path", null);
            onError.onError(null, MediaPlayer.MEDIA_ERROR_IO, 0);
            settle(400);
            assertEquals(NEWS1, video().getVideoPath());
            assertFalse("can not play this channel".equals(toast()));
        }
        // The fourth error in a row gives up: a toast appears and no path is set.
        ReflectionHelpers.setField(video(), "path", null);
        onError.onError(null, MediaPlayer.MEDIA_ERROR_IO, 0);
        settle(400);
        assertEquals("can not play this channel", toast());
        assertNull(video().getVideoPath());
    }

    @Test
    public void volumeExitAndHomeKey() {
        RecordingAudioManager.directions.clear();
        startWithChannels();
        // Left lowers and right raises the volume.
        keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(java.util.Arrays.asList(AudioManager.ADJUST_LOWER, AudioManager.ADJUST_RAISE),
                RecordingAudioManager.directions);

        // The first back only warns; the second finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("Press again to exit!", toast());
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        restart();
        // The home broadcast also finishes the activity.
        context().sendBroadcast(new Intent(VideoPlayerActivity.ACTION_KEYCODE_HOME));
        settle(0);
        assertTrue(activity.isFinishing());
        // Destroying it unregisters it from the event bus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
