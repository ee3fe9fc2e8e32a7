/*
 * Splash screen that goes full screen and, after one second, animates the icon in with a combined
 * scale, fade and slide. When that 800 ms animation ends, it fades in the name and posts a launch
 * of MainActivity 800 ms later, then finishes itself. All delayed work goes through mHideHandler,
 * so onDestroy can cancel every pending step at once. From onCreate to launch is about 1000 + 800
 * + 800 = 2600 ms.
 */
package com.syviren.galaxys9;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.transitionseverywhere.extra.Scale;

public class FullscreenActivity extends AppCompatActivity {
  private static final String TAG = "FullscreenActivity";
  private View mContentView;
  /**
   * Single handler for all delayed steps; it is created on the main thread, so posted runnables
   * may touch views.
   */
  private final Handler mHideHandler = new Handler();
  private boolean mVisible;
  TextView name;
  private final Runnable mShowPart2Runnable = new Runnable() {
    @Override
    public void run() {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.show();
      }
    }
  };
  private final Runnable mHidePart2Runnable = new Runnable() {
    @Override
    public void run() {
      mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen);
    mContentView = findViewById(R.id.fullscreen_content);
    // Called after mContentView is set, since hide() applies the system UI flags to that view.
    hide();

    final ViewGroup transitionsContainer = findViewById(R.id.fullscreen_content);
    final ImageView icon = findViewById(R.id.icon);
    name = findViewById(R.id.name);
    // The delay gives the window time to settle in full screen before the icon animation starts.
    mHideHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Scale starts from 0.7 of full size and runs alongside the fade and slide in one set, so
        // all three share the 800 ms duration and the decelerating interpolator.
        Scale scale1 = new Scale(0.7f);
        Fade fade = new Fade();
        Slide slideTransition = new Slide(Gravity.LEFT);
        TransitionSet set = new TransitionSet()
           .addTransition(scale1).addTransition(fade).addTransition(slideTransition)
            .setInterpolator(new LinearOutSlowInInterpolator());
        set.setDuration(800);
        set.addListener(
            new Transition.TransitionListener() {
              @Override
              public void onTransitionStart(Transition transition) {

              }

              @Override
              public void onTransitionEnd(Transition transition) {
                // Posting through mHideHandler lets onDestroy remove this launch if the activity
                // goes away during the 800 ms wait.
                mHideHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    startActivity(new Intent(FullscreenActivity.this, MainActivity.class));
                    finish();
                  }
                },800);
                // Clears whatever is still running on the container before starting a default
                // transition for the name, so the two animations do not overlap.
                TransitionManager.endTransitions(transitionsContainer);
                TransitionManager.beginDelayedTransition(transitionsContainer);
                name.setVisibility(View.VISIBLE);
              }

              @Override
              public void onTransitionCancel(Transition transition) {

              }

              @Override
              public void onTransitionPause(Transition transition) {

              }

              @Override
              public void onTransitionResume(Transition transition) {

              }
            });

        // beginDelayedTransition must come before the visibility change so the set captures the
        // icon's hidden state and animates it into view.
        TransitionManager.beginDelayedTransition(transitionsContainer, set);
        icon.setVisibility(View.VISIBLE);
      }
    }, 1000);
  }

  @Override
  protected void onDestroy() {
    // Ends the running transition first, so that the start it posts is removed with the rest.
    TransitionManager.endTransitions((ViewGroup) mContentView);
    // A null token removes every pending runnable and message, covering both the 1000 ms start and
    // the 800 ms launch.
    mHideHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  /**
   * Hides the action bar when one exists, and uses the immersive-sticky flags so the status and
   * navigation bars stay hidden until the user swipes from an edge.
   */
  private void hide() {
    Log.d(TAG, "hide: ");
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    mContentView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
  }

  private void show() {
    Log.d(TAG, "show: ");
    // Show the system bar
    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();
    }
  }

}
