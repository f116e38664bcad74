package com.prilatec.sdk.reward.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;

public class RewardAdopTest extends SdkTestCase {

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
        JSONObject video = new JSONObject().put("in", "http://video.example/ad.mp4").put("ety", ety)
                .put("et", et).put("re", re).put("clk", "http://landing.example/").put("ui", "user7")
                .put("area_idx", "area9").put("tr", "track3");
        zone("video", config(ad(ADMOB, "admob-nofill", 1), ad(ADOP_VIDEO, video.toString(), 2)).put("type", "waterfall"));
        return load("video");
    }

    /** Shows the reward and plays its 30-second video as far as the video being prepared. */
    private RewardAdopActivity showAndPrepare(BaseReward reward) {
        reward.show();
        Intent started = shadowOf(activity).getNextStartedActivity();
        RewardAdopActivity player = Robolectric.buildActivity(RewardAdopActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.adopRewardView));
        assertEquals("http://video.example/ad.mp4", video.getVideoURIString());
        video.setDuration(30000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return player;
    }

    private RewardAdopCard openCard() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardAdopCard.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RewardAdopCard.class, started).setup().get();
    }

    @Test
    public void theVideoCountsDownThenItsImageCardRewardsAndCloses() throws Exception {
        RewardAdopActivity player = showAndPrepare(loadVideo("img", "", server.getUrl() + "/media/endcard.png"));

        TextView seconds = player.findViewById(R.id.adopSecondsTxtView);
        View exit = player.findViewById(R.id.adopExitBtn);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        assertEquals(View.GONE, exit.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertTrue(seconds.getText().toString().endsWith("seconds remaining"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(player.isFinishing());
        RewardAdopCard card = openCard();
        ImageView image = card.findViewById(R.id.adopCardMainImage);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.GONE, card.findViewById(R.id.webView).getVisibility());

        card.findViewById(R.id.adopCardExitBtn).performClick();
        assertEquals(Arrays.asList("load", "show", "open", "complete", "close"), events);
        await(() -> logs("/track?type=cp").size() == 1);
        assertEquals(1, logs("/track?type=st&ui=user7").size());
    }

    @Test
    public void aTemplateCardShowsItsHtml() throws Exception {
        showAndPrepare(loadVideo("tem", "<html><body>card</body></html>", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        RewardAdopCard card = openCard();
        WebView webView = card.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("<html><body>card</body></html>", shadowOf(webView).getLastLoadData().data);
        assertEquals(View.GONE, card.findViewById(R.id.adopCardMainImage).getVisibility());
    }

    @Test
    public void backThenOkSkipsAndCloses() throws Exception {
        RewardAdopActivity player = showAndPrepare(loadVideo("img", "", ""));

        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.skipDialog).getVisibility());
        player.findViewById(R.id.btn_skip_ok).performClick();

        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList("load", "show", "open", "skip", "close"), events);
        await(() -> logs("/track?type=sk").size() == 1);
    }

    @Test
    public void noadsIsANoFillAndTheWaterfallMovesOn() throws Exception {
        zone("noads", config(ad(ADOP_VIDEO, "noads", 1), ad(ADMOB, "admob-reward", 2)).put("type", "waterfall"));
        load("noads");
        await(() -> logs("logtype=load&zone=noads&network=" + ADMOB).size() == 1);
        assertEquals(1, logs("logtype=nofill&zone=noads&network=" + ADOP_VIDEO).size());
    }
}
