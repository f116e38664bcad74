/*
 * Tests the rewarded video player and its end card under Robolectric. Each test loads a waterfall
 * zone through load or loadVideo and shows it. It then drives the player activity built from the
 * started intent, and opens the card activity the player starts. Time moves only when the main
 * looper is idled, so idles of 10, 21 and 31 seconds against the 30-second duration decide when
 * the exit button shows, when the video ends and when the card opens. The outcome is checked
 * through the inherited events list and tracking logs, which build up over the steps of one test
 * and are compared as a whole.
 */
package com.prilatec.sdk.reward.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prilatec.sdk.R;
import com.prilatec.sdk.SdkTestCase;
import com.prilatec.sdk.reward.BaseReward;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

public class RewardAdopTest extends SdkTestCase {

    /**
     * Builds a reward on the test activity, starts loading and waits until the listener has
     * recorded "load". Tests that need to know which network filled check the logs afterwards.
     */
    private BaseReward load(String zoneId) {
        BaseReward reward = new BaseReward(activity);
        reward.setAdInfo(zoneId);
        reward.setRewardListener(rewardEvents());
        reward.load();
        await(() -> events.contains("load"));
        return reward;
    }

    /** Loads a rewarded zone whose entry after a no-fill is the ADOP video with the given end card. */
    private BaseReward loadVideo(String ety, String et, String re) throws Exception {
        // The ui value "user7" reappears in the start tracking request that the first test counts.
        JSONObject video = new JSONObject().put("in", "http://video.example/ad.mp4").put("ety", ety)
                .put("et", et).put("re", re).put("clk", "http://landing.example/").put("ui", "user7")
                .put("area_idx", "area9").put("tr", "track3");
        // Priorities 1 and 2 order the entries. The ADMOB id contains "admob-nofill", so the video
        // entry at priority 2 is the one expected to fill.
        zone("video", config(ad(ADMOB, "admob-nofill", 1), ad(ADOP_VIDEO, video.toString(), 2)).put("type", "waterfall"));
        return load("video");
    }

    /** Shows the reward and plays its 30-second video as far as the video being prepared. */
    private RewardAdopActivity showAndPrepare(BaseReward reward) {
        reward.show();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The player is built from the intent that show() started, so it gets the same extras as a
        // real launch; setup() creates, starts and resumes it.
        RewardAdopActivity player = Robolectric.buildActivity(RewardAdopActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.adopRewardView));
        assertEquals("http://video.example/ad.mp4", video.getVideoURIString());
        // The 30000 ms duration is what later idles are measured against: 10 + 21 = 31 seconds
        // runs one second past the end.
        video.setDuration(30000);
        // The captured prepared listener is called by hand; the countdown and the exit button
        // timing start from this point.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return player;
    }

    /**
     * Takes the next started activity, checks that it is the card, and builds it. Taking the
     * intent uses it up, so a later getNextStartedActivity sees only newer starts.
     */
    private RewardAdopCard openCard() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardAdopCard.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RewardAdopCard.class, started).setup().get();
    }

    @Test
    public void theVideoCountsDownThenItsImageCardRewardsAndCloses() throws Exception {
        // The end card image is served by the test server, so the card can decode a real bitmap.
        RewardAdopActivity player = showAndPrepare(loadVideo("img", "", server.getUrl() + "/media/endcard.png"));

        TextView seconds = player.findViewById(R.id.adopSecondsTxtView);
        View exit = player.findViewById(R.id.adopExitBtn);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        assertEquals(View.GONE, exit.getVisibility());
        // The exit button is hidden at first and appears after 10 seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertTrue(seconds.getText().toString().endsWith("seconds remaining"));

        // 21 more seconds makes 31 in all, past the 30-second video, so the player finishes and
        // starts the card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(player.isFinishing());
        RewardAdopCard card = openCard();
        ImageView image = card.findViewById(R.id.adopCardMainImage);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // With "img" the card shows the image from the last argument and hides the WebView.
        assertEquals(View.GONE, card.findViewById(R.id.webView).getVisibility());

        card.findViewById(R.id.adopCardExitBtn).performClick();
        // "complete" comes before "close", so the reward is reported before the card's exit click
        // adds the close event.
        assertEquals(Arrays.asList("load", "show", "open", "complete", "close"), events);
        // The completion hit is awaited because it arrives later; the start hit was sent at
        // playback and is counted directly.
        await(() -> logs("/track?type=cp").size() == 1);
        assertEquals(1, logs("/track?type=st&ui=user7").size());
    }

    @Test
    public void anImageThatStallsClosesTheCardWithinItsTimeouts() throws Exception {
        // The image's server takes each request and answers nothing for 20 seconds.
        final ServerSocket stalled = new ServerSocket(0);
        // Runs until the socket is closed at the end of the test. Each connection is read and
        // never answered, until the client drops it or the 20-second read timeout ends it.
        new Thread(() -> {
            while (!stalled.isClosed()) {
                try (Socket socket = stalled.accept()) {
                    socket.setSoTimeout(20000);
                    while (socket.getInputStream().read() != -1) {
                    }
                } catch (IOException e) {
                    // the 20 seconds passed, or the test is over
                }
            }
        }).start();
        showAndPrepare(loadVideo("img", "", "http://127.0.0.1:" + stalled.getLocalPort() + "/endcard.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // Measured in wall-clock time, because the stalled connection is real network I/O that
        // idling the looper does not advance; the card must give up within 15 seconds, before the
        // server's 20.
        long start = System.currentTimeMillis();
        assertTrue(openCard().isFinishing());
        assertTrue(System.currentTimeMillis() - start < 15000);
        // Closing the socket ends the accept loop on the background thread.
        stalled.close();
    }

    @Test
    public void aTemplateCardShowsItsHtml() throws Exception {
        // The percent sign and quoted style make the equality check show that the markup reaches
        // loadDataWithBaseURL unchanged.
        String html = "<html><body style=\"color:#333\">50% off</body></html>";
        // With "tem" the card takes its content from the second argument and needs no image URL.
        showAndPrepare(loadVideo("tem", html, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        RewardAdopCard card = openCard();
        WebView webView = card.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, card.findViewById(R.id.adopCardMainImage).getVisibility());
    }

    @Test
    public void aVideoThatFailsMidwayReportsFailedAndOpensNoCard() throws Exception {
        RewardAdopActivity player = showAndPrepare(loadVideo("img", "", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        VideoView video = player.findViewById(R.id.adopRewardView);
        // The error comes 10 seconds into the 30-second video.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN,
                MediaPlayer.MEDIA_ERROR_IO);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(player.isFinishing());
        // Even after idling past the video's end, no card was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Neither "complete" nor "close" follows "failed".
        assertEquals(Arrays.asList("load", "show", "open", "failed"), events);
    }

    @Test
    public void aRecreatedPlayerKeepsItsAdAndPosition() throws Exception {
        loadVideo("img", "", "").show();
        ActivityController<RewardAdopActivity> controller = Robolectric.buildActivity(RewardAdopActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        VideoView video = controller.get().findViewById(R.id.adopRewardView);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The position is set to 12000 ms before the activity is recreated.
        video.seekTo(12000);

        // The recreated player must keep both the ad and the position, and fire no second "show"
        // or "open".
        controller.recreate();
        assertFalse(controller.get().isFinishing());
        assertEquals(12000, ((VideoView) controller.get().findViewById(R.id.adopRewardView)).getCurrentPosition());
        assertEquals(Arrays.asList("load", "show", "open"), events);
    }

    @Test
    public void leavingAndReturningBehindTheSkipDialogThenCancelOpensOneCard() throws Exception {
        loadVideo("img", "", server.getUrl() + "/media/endcard.png").show();
        ActivityController<RewardAdopActivity> controller = Robolectric.buildActivity(RewardAdopActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        RewardAdopActivity player = controller.get();
        VideoView video = player.findViewById(R.id.adopRewardView);
        shadowOf(video).setDuration(30000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Five seconds in, back opens the skip dialog; the controller then takes the activity to
        // the background and back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        player.onBackPressed();
        controller.pause().stop().restart().resume();
        // Back in front, the device prepares the video again.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The video must stay paused while the dialog is up, even though it was prepared again.
        assertFalse(video.isPlaying());
        // Cancelling resumes playback, and the 31-second idle then runs past the end.
        player.findViewById(R.id.btn_skip_cancle).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        openCard();
        // Only one card is started: openCard takes it and nothing else is queued, so preparing
        // again did not schedule a second end.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backThenOkSkipsAndCloses() throws Exception {
        RewardAdopActivity player = showAndPrepare(loadVideo("img", "", ""));

        player.onBackPressed();
        // Back shows the skip dialog in the layout instead of closing the player.
        assertEquals(View.VISIBLE, player.findViewById(R.id.skipDialog).getVisibility());
        player.findViewById(R.id.btn_skip_ok).performClick();

        assertTrue(player.isFinishing());
        // OK finishes at once and reports skip then close, with no "complete".
        assertEquals(Arrays.asList("load", "show", "open", "skip", "close"), events);
        await(() -> logs("/track?type=sk").size() == 1);
    }

    @Test
    public void noadsIsANoFillAndTheWaterfallMovesOn() throws Exception {
        // The ADOP entry "noads" at priority 1 must log a no-fill, and then ADMOB at priority 2
        // loads. The test waits on the load log and then counts the no-fill.
        zone("noads", config(ad(ADOP_VIDEO, "noads", 1), ad(ADMOB, "admob-reward", 2)).put("type", "waterfall"));
        load("noads");
        await(() -> logs("logtype=load&zone=noads&network=" + ADMOB).size() == 1);
        assertEquals(1, logs("logtype=nofill&zone=noads&network=" + ADOP_VIDEO).size());
    }
}
