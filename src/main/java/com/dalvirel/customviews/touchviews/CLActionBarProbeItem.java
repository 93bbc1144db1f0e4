/*
 * An action bar bell that shows or hides a badge in response to probe state events on EventBus.
 * While the badge is visible, the bell shakes in a repeating loop, and a tap opens the probe list.
 * startListening must run before any event or click is handled: it registers with EventBus, reads
 * the per-user "overlay shown" preference, creates the ProbeObserver and finds the badge view.
 * stopListening unregisters and stops the loop. The animation field is shared by showBadge,
 * cancelAnimation and onClick, and it is non-null exactly while the loop is running.
 */
package com.dalvirel.customviews.touchviews;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvirel.activities.ProbeListActivity;
import com.dalvirel.customviews.CLOverlayView;
import com.dalvirel.dao.User;
import com.dalvirel.events.ProbeResponsesUploaded;
import com.dalvirel.events.ProbeStateChangedEvent;
import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.ActionBarProbeItemStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;
import com.dalvirel.live.R;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.observer.ProbeObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CLActionBarProbeItem extends FrameLayout implements View.OnClickListener {

    Animator animation;
    ImageView badgeIcon;
    /**
     * Read from a preference whose key is a string resource followed by the logged-in user id, so
     * each user has their own flag.
     */
    boolean hasSeenOverlay;
    ProbeObserver observer;
    private CLOverlayView overlay;
    SharedPreferences preferences;
    private CProbeContainer probeItems;

    /**
     * Start delays in milliseconds: 100 ms before the badge grows, 500 ms before the first shake.
     */
    int growBellDelay = 100;
    int bellShakeDelay = 500;


    public CLActionBarProbeItem(Context context) {
        super(context);
    }

    public CLActionBarProbeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLActionBarProbeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CProbeContainer getProbeItems() {
        return probeItems;
    }

    public void setProbeItems(CProbeContainer probeItems) {
        this.probeItems = probeItems;
    }

    /**
     * badgeIcon is only found in startListening, so this and showBadge need that call first.
     */
    public void hideBadge(){
        cancelAnimation();
        badgeIcon.setVisibility(INVISIBLE);
    }

    public void showBadge(boolean growAnimation){
        badgeIcon.setVisibility(VISIBLE);
        // The overlay is shown only if one was passed to startListening(overlay) and this user has
        // not yet had the flag set.
        if(!hasSeenOverlay && overlay != null) {
            overlay.setVisibility(VISIBLE);
        }

        // Guard so repeated probe events do not stack several ring loops on the same view.
        if(animation == null) {
            if (growAnimation) {
                Animator anim = AnimatorInflater.loadAnimator(getContext(), R.animator.grow_bell);
                anim.setDuration(100);
                anim.setStartDelay(growBellDelay);
                anim.setTarget(badgeIcon);
                anim.start();
            }

            animation = AnimatorInflater.loadAnimator(getContext(), R.animator.ring_bell);
            animation.setStartDelay(bellShakeDelay);
            animation.setDuration(250);
            animation.setTarget(this);

            // After the first 250 ms shake, the listener resets rotation so the bell rests
            // upright, then restarts the same animator with a 3000 ms delay. This gives one shake
            // roughly every 3.25 s until cancelled.
            if(animation.getListeners() == null || animation.getListeners().size() < 1){
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animation.setStartDelay(3000);
                        setRotation(0);
                        animation.start();
                    }
                });
            }
            animation.start();

        }
    }

    public boolean isBadgeIconVisible() {
        return badgeIcon.getVisibility() == VISIBLE;
    }

    public void startListening(CLOverlayView overlay) {
        this.overlay = overlay;
        startListening();
    }

    /**
     * The registration check means repeat calls skip setup, while styleSelf still runs on every
     * call.
     */
    public void startListening(){
        if (!EventBus.getDefault().isRegistered(this)) {
            // get pref for overlayview so to only show at first logged in it
            preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            hasSeenOverlay = preferences.getBoolean(getContext().getString(R.string.prefs_probe_overlay_has_been_shown)+User.getLoggedInUserId(), false);
            setRotation(0);
            observer = new ProbeObserver();

            EventBus.getDefault().register(this);

            badgeIcon = (ImageView) findViewById(R.id.ivNotificationBadge);
            setOnClickListener(this);
        }
        styleSelf();
    }

    public void stopListening(){

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        cancelAnimation();

    }

    /**
     * Listeners are removed before end() because end() fires onAnimationEnd, which would otherwise
     * restart the loop.
     */
    private void cancelAnimation() {
        if(animation != null){
            animation.removeAllListeners();
            animation.end();
            setRotation(0);
            animation = null;
        }
    }

    @Subscribe
    public void onProbeStateChanged(ProbeStateChangedEvent event) {
        // Only the two known icon states change the badge; any other value leaves it as it is.
        switch(observer.resIdToUseForIcon()){
            case ProbeObserver.PROBE_ICON_NO_PROBES:
                hideBadge();
                break;
            case ProbeObserver.PROBE_ICON_PROBES:
                showBadge(true);
                break;
            default:

        }
        // Stored after the badge update; onClick uses it for the overlay flag and the intent
        // extra.
        probeItems = event.getContainer();
    }

    @Override
    public void onClick(View v) {
        // Tapping stops and hides the badge only while the bell is ringing; a visible badge with
        // no running loop stays shown.
        if(animation != null){
            cancelAnimation();
            hideBadge();
        }

        // preferences is set in startListening, so a click before that throws. The flag is saved
        // only when the container holds probes, so tapping with none keeps the overlay eligible.
        hasSeenOverlay = preferences.getBoolean(getContext().getString(R.string.prefs_probe_overlay_has_been_shown)+User.getLoggedInUserId(), false);
        if(!hasSeenOverlay && probeItems != null && probeItems.getProbeCount() > 0){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getContext().getString(R.string.prefs_probe_overlay_has_been_shown)+User.getLoggedInUserId(), true);
            editor.apply();
        }
        Intent intent = new Intent(getContext(), ProbeListActivity.class);

        if(probeItems != null){
            intent.putExtra("_list_items", probeItems);
        }
        this.getContext().startActivity(intent);

    }

    /**
     * Styles the bell image, not the badge, using the application context for the styler and
     * retriever.
     */
    protected void styleSelf(){
        Context appContext = getContext().getApplicationContext();
        ResourceRetriever contentRetriever = ResourceRetriever.instance(appContext);
        ViewStyler<ImageView> contentViewStyler = new ViewStyler<>(appContext);
        contentViewStyler.addBehaviour(new ActionBarProbeItemStyler(appContext, null, contentRetriever));
        final ImageView bellIcon = (ImageView) findViewById(R.id.ivNotifications);
        contentViewStyler.applyStyle(bellIcon);
    }

    @Subscribe
    public void probeResponsesUploadedHandler(ProbeResponsesUploaded probeResponsesUploaded) {

        observer.getProbes();
    }
}
