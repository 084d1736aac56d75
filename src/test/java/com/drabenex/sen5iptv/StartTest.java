/*
 * Tests the first screen: with nothing stored, the video view and the settings popup appear and
 * the pager has one page; with saved channels the pager holds All, then one page per group, each
 * keeping stored order.
 */
package com.drabenex.sen5iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void emptyStoreOpensTheSettingsPopup() {
        start();
        assertNotNull(view(R.id.vv));
        assertNotNull(view(R.id.btn_load_channels_page));
        assertEquals(1, fragment().getAdapter().getCount());
    }

    @Test
    public void savedChannelsFillAllAndGroupPages() {
        startWithChannels();
        // The centre key opens the channel list that shownChannels reads.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("News One", "Sport One", "News Two"), shownChannels());
        assertEquals(3, fragment().getAdapter().getCount());
        assertEquals("All", fragment().getAdapter().getPageTitle(0));
        assertEquals(Arrays.asList("News One", "Sport One", "News Two"), page(0));
        assertEquals("News", fragment().getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("News One", "News Two"), page(1));
        assertEquals(Arrays.asList("Sport One"), page(2));
    }
}
