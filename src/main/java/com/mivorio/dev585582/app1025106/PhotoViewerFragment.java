package com.mivorio.dev585582.app1025106;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. Its arguments hold all it
 * shows, so the pager can recreate it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * setCaptionVisible rewrites this entry, so a recreated page comes back with the last
     * visibility.
     */
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    /**
     * The fragment must come from here: setCaptionVisible and onCreateView need the arguments to
     * exist.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, ImageCache cache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // A plain field, not an argument, so it is not kept across recreation.
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // Called after both views are found, so the saved visibility applies at once.
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);

        // Long presses on the photo open the activity's context menu.
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photoView);

        // A recreated fragment has no cache handed in and takes the app's one.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag is set before the load so the callback can tell the view still wants this path.
        photoView.setTag(assetPath);
        BitmapDrawable cachedImage = imageCache.getBitmap(assetPath, new ImageLoadCallback(photoView, assetPath));
        // A hit starts no load and never calls back, so the tag is cleared here instead.
        if (cachedImage != null) {
            photoView.setImageDrawable(cachedImage);
            photoView.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption; before the view is made, the state is kept for it.
     */
    public void setCaptionVisible(boolean show, boolean forceFontUpdate) {
        // Written even when the view exists, so the state survives recreation of the page.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
        // Both text views are set together in onCreateView, so checking one covers both; before
        // that only the argument changes.
        if (titleView != null) {
            int visibility = show ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
