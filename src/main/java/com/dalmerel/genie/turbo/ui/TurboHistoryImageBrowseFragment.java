/*
 * Shows a swipeable full-screen viewer over a list of image URLs passed in the fragment arguments.
 * It opens at a given index and keeps an "n/total" counter in step with the selected page. Each
 * pager page inflates its own layout, loads its URL through Glide into a PhotoView, and hides the
 * progress bar and thumbnail view once the image is ready. A tap on the image, or the first
 * release of the back key, goes to onImageTapped, which either pops the back stack at once or
 * starts the mask fade-out, whose start pops it. The mask fades in when the view is created, and
 * the exiting flag makes back presses trigger the exit only once.
 */
package com.dalmerel.genie.turbo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmerel.common.widget.MaterialProgressBar;
import com.dalmerel.common.widget.photoview.PhotoView;

import java.util.ArrayList;

import com.dalmerel.R;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class TurboHistoryImageBrowseFragment extends Fragment {
    private ViewPager viewPager;
    private TextView tipsView;
    private ArrayList<String> imageUrls;
    /**
     * Zero-based index of the page to open first, read from the "preImagePosition" argument and
     * defaulting to 0.
     */
    private int preImagePosition;
    private View maskView;
    /**
     * Set on the first back-key release and never cleared, so later back presses are swallowed
     * without calling onImageTapped again.
     */
    private boolean exiting = false;

    /**
     * The bundle must hold an "imageUrls" string list, because onViewCreated calls size() on it
     * without a null check; "preImagePosition" is optional.
     */
    public static TurboHistoryImageBrowseFragment newInstance(Bundle args) {
        TurboHistoryImageBrowseFragment ret = new TurboHistoryImageBrowseFragment();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.turbo_history_image_browse_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.turbo_imagebrowse_viewpager);
        tipsView = (TextView) view.findViewById(R.id.turbo_imagebrowse_tips);
        maskView = view.findViewById(R.id.turbo_imagebrowse_mask);
        fadeInMask();
        Bundle args = getArguments();
        imageUrls = args.getStringArrayList("imageUrls");
        preImagePosition = args.getInt("preImagePosition", 0);

        // The counter is set here as well because onPageSelected does not fire when the starting
        // index is already the pager's current item 0; for example, index 2 of 5 URLs shows "3/5".
        tipsView.setText((preImagePosition + 1) + "/" + imageUrls.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh page view is inflated for every instantiation and returned as the page
                // key, which isViewFromObject matches by identity.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.turbo_history_image_detail_view, null, false);
                final PhotoView photoView = (PhotoView) view.findViewById(R.id.turbo_imageitem);
                final PhotoView thumView = (PhotoView) view.findViewById(R.id.turbo_imageitem_thum);
                final MaterialProgressBar materialProgressBar = (MaterialProgressBar) view
                        .findViewById(R.id.turbo_imageitem_progress);

                String url = imageUrls.get(position);
                // Glide shows the placeholder while loading and the same drawable on failure; the
                // listener below reacts only to success.
                Glide.with(getActivity()).load(url)
                        .placeholder(R.drawable.turbo_photo).error(R.drawable.turbo_photo)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String url, Target<GlideDrawable> loadTarget,
                                    boolean b) {
                                // Returning false leaves failure handling to Glide, so the error
                                // drawable is still set on photoView.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable imageDrawable, String url,
                                    Target<GlideDrawable> loadTarget, boolean b, boolean b1) {
                                // The drawable is set here, and because the method returns false
                                // Glide also sets it on the target; the progress bar and thumbnail
                                // layer are hidden only on success, so after a failure they stay
                                // visible.
                                photoView.setImageDrawable(imageDrawable);
                                materialProgressBar.setVisibility(View.GONE);
                                thumView.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);

                // Focus in touch mode lets the PhotoView receive key events, so keyListener sees
                // the back key.
                photoView.setFocusableInTouchMode(true);
                photoView.requestFocus();
                photoView.setOnKeyListener(keyListener);
                photoView.setOnClickListener(clickListener);
                // The page position travels as the view tag, and onImageTapped casts it back to
                // int.
                photoView.setTag(position);
                photoView.refresh();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so the container holds only the
                // pages the pager keeps.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tipsView.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        // Jumps to the starting page; for any index other than the current one this fires
        // onPageSelected, which rewrites the counter.
        viewPager.setCurrentItem(preImagePosition);
    }

    /**
     * Shared by every page's PhotoView; field initializers run at construction, so it exists
     * before onViewCreated builds any page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onImageTapped(view);
        }
    };

    /**
     * Exits immediately when the second child of the tapped view's FrameLayout parent is visible;
     * otherwise the mask fade-out runs, and that also exits. The parent must be a FrameLayout or
     * the cast throws.
     */
    private void onImageTapped(View view) {
        int position = (int) view.getTag();
        if (((FrameLayout) view.getParent()).getChildAt(1).getVisibility() == View.VISIBLE) {
            closeFragment();
        } else {
            fadeOutMask(view);
        }
    }

    private void closeFragment() {
        // Popping only while resumed ignores taps that arrive while the fragment is pausing or
        // already leaving, and getFragmentManager can be null once detached.
        if (isResumed()) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.popBackStack();
            }
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Every back key event is consumed; only the first release leaves the viewer
            boolean consumed = false;
            if (i == KeyEvent.KEYCODE_BACK) {
                // onImageTapped receives the focused PhotoView, so the same visibility check as a
                // tap decides how the viewer closes.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && !exiting) {
                    exiting = true;
                    onImageTapped(view);
                }
                consumed = true;
            }
            return consumed;
        }
    };

    /**
     * Runs a 300 ms accelerating alpha from transparent to opaque; nothing happens if the mask
     * view was not found in the layout.
     */
    private void fadeInMask() {
        // Fades the background mask in.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        if (maskView != null) {
            maskView.startAnimation(fadeIn);
        }
    }

    public void fadeOutMask(final View view) {
        // Fades the background mask out, then hides the mask and the given view.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The listener pops the back stack when the fade starts, so removal overlaps the fade
        // instead of waiting for it.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeFragment();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reached only if the animation started, which requires a non-null maskView, so no
                // null check is needed here.
                maskView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (maskView != null) {
            maskView.startAnimation(fadeOut);
        }
    }
}
