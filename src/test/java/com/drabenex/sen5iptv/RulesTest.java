/*
 * Tests parsing, storage and row binding without starting the activity. DecodeM3UPlaylist is fed
 * inline M3U text, including a list of known categories that it extends. The two ChannelDBHelper
 * classes, one in the database package and one in utils, are each made fresh by clearing their
 * static sInstance field. ChannelJSONParserUtil parses its own test constants, and ChannelsAdapter
 * binds one row by hand.
 */
package com.drabenex.sen5iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.FrameLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.drabenex.sen5iptv.adapter.ChannelsAdapter;
import com.drabenex.sen5iptv.bean.CategoryInfo;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.ChannelJSONParserUtil;
import com.drabenex.sen5iptv.views.ChannelsViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules the channel lists rest on: the M3U and JSON decoders, the two databases, the row logo. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a channel with only a name and a URL; every other field keeps its default.
     */
    private static ChannelsInfo channel(String name, String url) {
        ChannelsInfo c = new ChannelsInfo();
        c.setName(name);
        c.setUrl(url);
        return c;
    }

    @Test
    public void decodeNamesAndTvgAttributes() {
        // The entries cover quoted and unquoted attributes, a title holding a comma, a tvg-name,
        // blank and padded lines, a second URL line with no entry, an entry with no attributes, a
        // non-numeric tvg-num and an option line.
        DecodeM3UPlaylist decode = new DecodeM3UPlaylist("#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"id 1\" tvg-num=7 tvg-logo=http://l/a.png tvg-shift=\"2\",Sport, Extra\n"
                + "http://h/a\n"
                + "#EXTINF:-1 tvg-name=\"Named\",Plain\n\n  \n  http://h/b  \nhttp://h/ignored\n"
                + "#EXTINF:-1,Third\nhttp://h/c\n"
                + "#EXTINF:-1 tvg-num=x1,Fourth\n#EXTVLCOPT:http-user-agent=Box\nhttp://h/d\n", null);
        List<ChannelsInfo> list = decode.getChannelsInfoList();
        assertEquals(4, list.size());
        ChannelsInfo a = list.get(0);
        // The name is the text after the last comma, leading space kept: "Sport, Extra" gives "
        // Extra".
        assertEquals(Arrays.asList(" Extra", "id 1", 7, "http://l/a.png", "2", "http://h/a"),
                Arrays.asList(a.getName(), a.getTvgId(), a.getTvgNum(), a.getLogo(), a.getTvgShift(), a.getUrl()));
        ChannelsInfo b = list.get(1);
        assertEquals(Arrays.asList("Named", "Plain", "http://h/b"),
                Arrays.asList(b.getName(), b.getLogo(), b.getUrl()));
        // An entry without tvg-num gets the previous number plus one.
        assertEquals(b.getTvgNum() + 1, list.get(2).getTvgNum());
        // The added number counts entries from one in file order.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(a.getAddedNum(), b.getAddedNum(), list.get(2).getAddedNum()));
        // a non-numeric tvg-num falls back to the running number; option lines are no URL
        assertEquals(Arrays.asList("http://h/d", list.get(2).getTvgNum() + 1),
                Arrays.asList(list.get(3).getUrl(), list.get(3).getTvgNum()));
        // A header with no entries gives an empty list.
        assertTrue(new DecodeM3UPlaylist("#EXTM3U\n", null).getChannelsInfoList().isEmpty());
    }

    @Test
    public void decodeGroupsAndTheirIds() {
        // Mutable, because the decoder appends the groups it finds new.
        List<CategoryInfo> known = new ArrayList<>(Arrays.asList(new CategoryInfo(1, "News")));
        DecodeM3UPlaylist decode = new DecodeM3UPlaylist(
                "#EXTINF:-1 group-title=\"Sport\",S\nhttp://h/s\n"
                        + "#EXTINF:-1 group-title=\"News\",N\nhttp://h/n\n"
                        + "#EXTINF:-1 group-title=Kids tvg-id=k,K\nhttp://h/k\n"
                        + "#EXTINF:-1,None\nhttp://h/x\n", known);
        List<ChannelsInfo> list = decode.getChannelsInfoList();
        // The known News keeps id 1, new groups get 2 and 3 in the order first seen, and an entry
        // with no group gets -1.
        assertEquals(Arrays.asList(2, 1, 3, -1), Arrays.asList(list.get(0).getGroupId(),
                list.get(1).getGroupId(), list.get(2).getGroupId(), list.get(3).getGroupId()));
        assertEquals("Kids", list.get(2).getGroupName());
        // Sport and Kids were added to the known list, growing it from one entry to three.
        assertEquals(3, known.size());
        assertEquals(Arrays.asList(new CategoryInfo(0, "Sport"), new CategoryInfo(0, "Kids")),
                decode.getNewCategoryInfoList());
    }

    @Test
    public void channelDatabaseSkipsDuplicatesOfAnyType() {
        // Clears the singleton so the helper is built for this test's application.
        ReflectionHelpers.setStaticField(com.drabenex.sen5iptv.database.ChannelDBHelper.class, "sInstance", null);
        com.drabenex.sen5iptv.database.ChannelDBHelper db =
                com.drabenex.sen5iptv.database.ChannelDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The repeated name and URL in one list is stored once, while the same name with another
        // URL is kept, leaving two rows.
        assertTrue(db.insertChannelList(Arrays.asList(channel("A", "http://h/a"), channel("A", "http://h/a"),
                channel("A", "http://h/other")), 0));
        // The same channel under type 1 is refused as a duplicate, returns false and stores
        // nothing.
        assertFalse(db.insertChannelList(Arrays.asList(channel("A", "http://h/a")), 1));
        assertEquals(2, db.queryAllChannelsByType(0).size());
        assertTrue(db.queryAllChannelsByType(1).isEmpty());
        assertEquals(2, db.deleteChannelsByType(0));
    }

    @Test
    public void lockDatabaseInsertsOnceAndDeletesByName() {
        ReflectionHelpers.setStaticField(com.drabenex.sen5iptv.utils.ChannelDBHelper.class, "sInstance", null);
        com.drabenex.sen5iptv.utils.ChannelDBHelper db =
                com.drabenex.sen5iptv.utils.ChannelDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The second identical web channel is not stored again; web channels are read back as type
        // 0.
        db.insertWebChannel(channel("A", "http://h/a"));
        db.insertWebChannel(channel("A", "http://h/a"));
        db.insertWebChannel(channel("B", "http://h/b"));
        assertEquals(2, db.queryAllChannelsByType(0).size());
        // Deletion matches by name, so a different URL still removes the one row for A.
        assertEquals(1, db.deleteChannel(channel("A", "http://elsewhere"), 0));
        assertEquals("B", db.queryAllChannelsByType(0).get(0).getName());
        // the same channel of the other type keeps its own row
        db.insertUsbChannel(channel("B", "http://h/b"));
        db.insertWebChannel(channel("B", "http://h/b"));
        assertEquals(1, db.queryAllChannelsByType(1).size());

        // a failing list insert ends its transaction, so the next list is stored
        try {
            // A channel without a name makes the list insert throw.
            db.insertChannelList(Arrays.asList(channel(null, "http://h/n")), 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The next list insert still works and adds C beside B.
        assertTrue(db.insertChannelList(Arrays.asList(channel("C", "http://h/c")), 0));
        assertEquals(2, db.queryAllChannelsByType(0).size());
    }

    @Test
    public void jsonPackagesAndChannels() {
        ChannelJSONParserUtil parser = new ChannelJSONParserUtil(RuntimeEnvironment.getApplication());
        List<ChannelJSONParserUtil.PackageListBean> packages =
                parser.parsePackageList(null, ChannelJSONParserUtil.TEST_PACKAGE_LIST);
        assertEquals(3, packages.size());
        assertEquals(Arrays.asList(1, 2, "http://logo-host.example/logobouquet/8.png"), Arrays.asList(
                packages.get(0).getType(), packages.get(1).getType(), packages.get(2).getLogo()));

        // Parsing the same package twice still leaves two channels, not four, so a new parse does
        // not add to the earlier result.
        parser.parseChannelList(packages.get(0), ChannelJSONParserUtil.TEST_CHANNEL_LIST);
        assertEquals(2, parser.parseChannelList(packages.get(0), ChannelJSONParserUtil.TEST_CHANNEL_LIST).size());
        assertEquals(2, parser.getChannelsInfoList().size());
    }

    @Test
    public void channelRowWithAnEmptyLogoShowsTheLetterTile() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ChannelsInfo news = channel("News", "http://h/n");
        news.setLogo("");
        // An empty logo string must give the letter tile instead of an image.
        ChannelsAdapter adapter = new ChannelsAdapter(context, Arrays.asList(news), 0);
        // The FrameLayout only serves as the parent for inflating the row.
        ChannelsViewHolder holder = (ChannelsViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.vLogo.getDrawable() instanceof TextDrawable);
    }
}
