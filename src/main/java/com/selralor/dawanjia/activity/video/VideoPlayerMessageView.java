/*
 * Shows marquee messages from the shared manager one at a time, using the view's visibility as a
 * busy flag. notifyMessage fetches a message only while the view is hidden, and show slides the
 * message in. After 500 ms the view either scrolls the content when it is wider than the area, or
 * dismisses. dismiss slides the message out, hides the view and calls notifyMessage again 500 ms
 * later, so the loop keeps running until the queue is empty.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.MarqueeLayout;

public class VideoPlayerMessageView extends FrameLayout  {

    private MarqueeLayout mMarqueeLayout;

    private Animation mMarqueeEnterAnimation;
    private Animation mMarqueeExitAnimation;

    public VideoPlayerMessageView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated with this view for layout parameters but not attached by the inflater, then
        // added explicitly as the only child.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_player_message, this, false);
        addView(rootView);

        mMarqueeLayout = (MarqueeLayout) findViewById(R.id.marqueeLayout);
        // When a scroll ends, the message is dismissed, which continues the loop.
        mMarqueeLayout.setOnMarqueeListener(new MarqueeLayout.OnMarqueeListener() {
            @Override
            public void onMarqueeStart() {

            }

            @Override
            public void onMarqueeEnd() {
                dismiss();
            }
        });
    }

    public void notifyMessage() {
        // A visible view means a message is still in progress; the queued one is picked up by the
        // loop after dismiss.
        if (getVisibility() == VISIBLE) {
            return ;
        }

        VideoPlayerMessageManager messageManager = VideoPlayerMessageManager.getInstance(getContext());
        if (messageManager.hasNext()) {
            VideoPlayerMessageManager.MarqueeMessage message = messageManager.fetchOne();
            show(message);
        }
    }
    
    private void show(VideoPlayerMessageManager.MarqueeMessage message) {
        // Both animations are loaded lazily, once, and reused, so each listener is attached only
        // once.
        if (mMarqueeEnterAnimation == null) {
            mMarqueeEnterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.marquee_slide_in_from_right);
            mMarqueeEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VideoPlayerMessageView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 500 ms pause after the slide-in lets a short message stay
                            // readable before it is dismissed.
                            if (mMarqueeLayout.isMarqueeViewOutOfRange()) {
                                // Marquee View超出了显示区域，开始滚动
                                mMarqueeLayout.startMarquee();
                            } else {
                                // Marquee View未超出显示区域，消失
                                dismiss();
                            }
                        }
                    }, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Made visible before the content is set and the animation starts, so concurrent
        // notifyMessage calls return early.
        setVisibility(View.VISIBLE);
        initContentView(message);
        startAnimation(mMarqueeEnterAnimation);
    }

    private void dismiss() {
        if (mMarqueeExitAnimation == null) {
            mMarqueeExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.marquee_slide_out_to_left);
            mMarqueeExitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the view's layout space and also reopens the visibility
                    // check in notifyMessage for the delayed call below.
                    setVisibility(View.INVISIBLE);
                    VideoPlayerMessageView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyMessage();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mMarqueeExitAnimation);
    }

    private void initContentView(VideoPlayerMessageManager.MarqueeMessage message) {
        View marqueeView = inflateContentView(message);
        // Replaces the marquee content with a newly inflated view for every message.
        mMarqueeLayout.setContentView(marqueeView, 0);
    }

    private View inflateContentView(VideoPlayerMessageManager.MarqueeMessage message) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_player_message_marquee, null, false);

        // Content is parsed as HTML, so markup in the message body styles the text.
        Spanned content = Html.fromHtml(message.content);

        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(content);
        return view;
    }

}
