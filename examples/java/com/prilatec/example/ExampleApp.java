/*
 * Drives ExampleActivity under Robolectric from start to end. It starts the ad server through
 * Host, launches the activity with the server URL as the "server" extra, then taps each button in
 * order. After each tap it spins the main looper through Host.runUntil until the activity's
 * callbacks hold that button's done marker. On every pass it opens any activity the SDK started,
 * and it stops the server at the end.
 */
package com.prilatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import adserver.AdServer;

import com.prilatec.sdk.reward.atom.RewardAdopActivity;
import com.prilatec.sdk.reward.atom.RewardAdopCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Runs ExampleActivity under Robolectric, the host: it taps each button in turn and plays the
 * part of the device, opening the activities the SDK starts and playing their video.
 * Run with: mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        AdServer server = Host.startServer();
        // The extra name must match the one onCreate reads.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("server", server.getUrl());
        final ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class, launch).setup().get();
        ViewGroup content = app.findViewById(android.R.id.content);
        // Child 0 of the content view is the LinearLayout that onCreate passed to setContentView,
        // so its children are the buttons in creation order.
        LinearLayout buttons = (LinearLayout) content.getChildAt(0);
        // doneWhen[i] is the log text that ends button i's step, in the same order as the buttons.
        // The consent entry has no tag because its log line goes on with ", status ...", and
        // contains still matches it.
        String[] doneWhen = {"onConsentFormDismissed", "[banner] onLoadAd", "[native] onSuccessAd",
                "[interstitial] onCloseAd", "[example-reward-waterfall] onCloseAd", "[example-reward-bidding] onCloseAd",
                "[example-reward-passback] onCloseAd", "[autoload] onCloseAd", "[appopen] onCloseAd"};
        for (int i = 0; i < doneWhen.length; i++) {
            Button button = (Button) buttons.getChildAt(i);
            System.out.println("Host: the user taps \"" + button.getText() + "\"");
            button.performClick();
            final String done = doneWhen[i];
            // If the marker never appears, runUntil stops after ten seconds and only prints. The
            // loop then goes on to the next button instead of failing the test.
            Host.runUntil(() -> String.join("\n", app.callbacks).contains(done), ExampleApp::openStartedActivity);
        }
        server.stop();
    }

    /** Opens an activity the SDK started, as the device would; plays the video ad through. */
    private static void openStartedActivity() {
        // getNextStartedActivity takes the oldest start not yet consumed, so each pass opens at
        // most one activity. null means the SDK has started none since the last pass.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            return;
        }
        String name = started.getComponent().getClassName();
        System.out.println("Host: opens " + name);
        if (name.equals(RewardAdopActivity.class.getName())) {
            RewardAdopActivity player = Robolectric.buildActivity(RewardAdopActivity.class, started).setup().get();
            VideoView video = player.findViewById(com.prilatec.sdk.R.id.adopRewardView);
            System.out.println("Host: plays " + shadowOf(video).getVideoURIString() + " (15 seconds)");
            // Robolectric plays no media, so the test sets a 15-second length and fires onPrepared
            // itself. It then advances the main looper clock by 16 seconds, one past the end, so
            // anything the player schedules within the video's length runs.
            shadowOf(video).setDuration(15000);
            shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        } else if (name.equals(RewardAdopCard.class.getName())) {
            RewardAdopCard card = Robolectric.buildActivity(RewardAdopCard.class, started).setup().get();
            System.out.println("Host: the end card shows; the user closes it");
            // Tapping the end card's exit button stands for the user closing it.
            card.findViewById(com.prilatec.sdk.R.id.adopCardExitBtn).performClick();
        }
    }
}
