/*
 * Opens the cover story activity and waits until the page of today's cover shows its share button.
 * Clicking the button must show the share popup. Its WeChat entries send requests to the WeChat
 * API class: scene 0 for a friend chat and scene 1 for the timeline, each with the cover's title,
 * text and page link. Cancel dismisses the popup.
 */
package com.baidu.smartcalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.smartcalendar.CoverStoryActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.StandInServerRule;
import com.baidu.smartcalendar.TestHelp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a cover story page: the share sheet sends the page's title, text and link to WeChat, to friends or the timeline. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void sharingSendsThePagesTitleAndLinkToWeChat() throws Exception {
        // The sent requests are kept in a static list, so it is cleared first to make indexes 0
        // and 1 this test's requests.
        WXApiImpl.sentRequests.clear();
        CoverStoryActivity activity = Robolectric.buildActivity(CoverStoryActivity.class).setup().get();
        // The cover is loaded from the server rule off the main thread, so the test polls until
        // the page exists and its button is visible.
        TestHelp.waitUntil("today's cover with its share button",
                () -> shareButton(activity) != null && shareButton(activity).getVisibility() == View.VISIBLE);
        shareButton(activity).performClick();
        // The popup opened by the click is read back from the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tv_share_weixin).performClick();
        SendMessageToWX.Req friends = WXApiImpl.sentRequests.get(0);
        assertEquals(0, friends.scene);
        assertEquals(activity.getString(R.string.share_title_cover), friends.message.title);
        assertEquals(activity.getString(R.string.share_content_cover), friends.message.description);
        // The shared link carries the id of today's cover story page.
        assertEquals("http://calendar.example/calendar/remind/page?id=t2_s0_r12",
                ((WXWebpageObject) friends.message.mediaObject).webpageUrl);

        popup.getContentView().findViewById(R.id.tv_share_timeline).performClick();
        assertEquals(1, WXApiImpl.sentRequests.get(1).scene);
        assertEquals(activity.getString(R.string.share_title_cover), WXApiImpl.sentRequests.get(1).message.title);
        // Cancel must dismiss the popup, which the final assertion checks.
        popup.getContentView().findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    // The share button of today's cover, the last page.
    private static View shareButton(CoverStoryActivity activity) {
        // FragmentPagerAdapter tags its pages as "android:switcher:" plus the pager id and the
        // position, so position 2 is the third page; the method returns null until that page and
        // its view exist.
        CoverFragment page = (CoverFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.to_share_btn);
    }
}
