/*
 * Lets the user pick up to nine photos from the device gallery for a collage. onViewCreated loads
 * the album images into a four-column grid. Tapping a grid tile appends a copy of its holder to a
 * horizontal strip of selected pictures, and tapping an item in the strip removes it. After each
 * change the count label is updated and the options menu is rebuilt, switching between two menu
 * resources depending on whether the strip is empty. The action_ok item collects the selected
 * photo paths in strip order and starts CollageActivity with them.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.GalleryAdapter;
import jp.melvoza.girlspic.plus.adapter.SelectedPictureAdapter;
import jp.melvoza.girlspic.plus.adapter.item.PhotoItem;
import jp.melvoza.girlspic.plus.listener.OnRecyclerViewItemClickListener;
import jp.melvoza.girlspic.plus.util.GalleryImageProvider;
import jp.melvoza.girlspic.plus.util.ImageUtil;
import jp.melvoza.girlspic.plus.view.SpacesItemDecoration;
import jp.melvoza.girlspic.plus.view.activity.CollageActivity;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MessageDialogFragment;

public class SelectPictureFragment extends Fragment {

    /**
     * Grid column count. Tile width is the screen width divided by this, and half of that width
     * sizes the strip items, since 4 / 2 = 2.
     */
    private static final int GRID_COLUMNS = 4;
    /**
     * Upper bound on selected pictures. A gallery tap at this count shows a dialog instead of
     * adding, and the value is formatted into the alert and label strings.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private RecyclerView mRecyclerView;
    private RecyclerView mSelectedPictures;
    private TextView mSelectedLabel;

    private GalleryAdapter mGalleryAdapter;
    private SelectedPictureAdapter mSelectedPictureAdapter;

    public static SelectPictureFragment newInstance() {
        return new SelectPictureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

        View rootView = inflater
                .inflate(R.layout.fragment_select_picture, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.gallery_recycler);
        mSelectedPictures = (RecyclerView) rootView.findViewById(R.id.selected_recycler);
        mSelectedLabel = (TextView) rootView.findViewById(R.id.text_selected_label);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getActivity().getApplicationContext();
        // The gallery list is read once here and is not refreshed anywhere else in this fragment.
        List<PhotoItem> photoItems = GalleryImageProvider.getAlbumImages(context);

        int screenWidth = ImageUtil.getScreenWidth(getActivity());
        // Uses integer division. For example, a 1080 px wide screen gives 270 px per column, which
        // the gallery adapter receives as its tile size.
        final int columnSize = screenWidth / GRID_COLUMNS;

        //タイルを詰めるときのマージンを2dpに設定
        mGalleryAdapter = new GalleryAdapter(photoItems, columnSize);
        mRecyclerView.setAdapter(mGalleryAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Recomputed on every offset query. With 2 dp on each side, neighbouring tiles are
                // 4 dp apart: at 480 dpi that is 2 * 3 = 6 px per side, or 12 px between tiles.
                final int space = convertDpToPixel(2.f);
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, GRID_COLUMNS));

        // 選択された画像を表示するRecyclerViewの初期設定
        // 画像の横幅はカラム幅の半分を目安に設定
        mSelectedPictureAdapter = new SelectedPictureAdapter(columnSize / (GRID_COLUMNS / 2));
        mSelectedPictures
                .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                        false));
        // The strip adapter was built with columnSize / 2, so 270 px columns give it 135.
        mSelectedPictures.setAdapter(mSelectedPictureAdapter);
        // Puts 8 dp between strip items, converted with the same density rule as the grid margin.
        mSelectedPictures.addItemDecoration(new SpacesItemDecoration(convertDpToPixel(8.f)));
        mSelectedPictures.setItemAnimator(new DefaultItemAnimator());

        //選択された画像をタイルに追加
        mGalleryAdapter.setOnItemClickListener(
                new OnRecyclerViewItemClickListener<SelectPictureFragment.DataHolder>() {
                    @Override
                    public void onItemClick(View view, DataHolder item, int position) {
                        // The count is read before adding, so it is also the index the new item is
                        // inserted at and the position to scroll to.
                        int count = mSelectedPictureAdapter.getItemCount();
                        // Once nine items are held, the add is refused. The dialog shows only its
                        // positive button because the negative one is disabled.
                        if (MAX_IMAGE_COUNT <= count) {
                            String message = getString(R.string.toast_alert_number_of_pictures,
                                    MAX_IMAGE_COUNT);
                            MessageDialogFragment dialog = MessageDialogFragment
                                    .newInstance("", message, R.string.gen_ok,
                                            R.string.label_cancel);
                            dialog.setEnableNegativeButton(false);
                            dialog.show(getFragmentManager(), "tag");
                        } else {
                            // Inserts a fresh holder that wraps the same PhotoItem and Bitmap at
                            // the end of the strip. Nothing here checks whether that photo is
                            // already selected.
                            mSelectedPictureAdapter.add(item.copy(), count);
                            mSelectedPictures.scrollToPosition(count);
                            // Uses count + 1 because the count was taken before the insert. For
                            // example, 0 items before the tap produces the label for 1.
                            updateSelectedPictureLabel(count + 1);
                            // Makes onCreateOptionsMenu run again so the menu matches the now
                            // non-empty selection.
                            getActivity().supportInvalidateOptionsMenu();
                        }
                    }
                }
        );

        //選択された画像をタイルから削除
        mSelectedPictureAdapter.setOnItemClickListener(
                new OnRecyclerViewItemClickListener<SelectPictureFragment.DataHolder>() {
                    @Override
                    public void onItemClick(View view, DataHolder item, int position) {
                        // Disables the tapped view first so a repeated tap on it does not trigger
                        // another remove.
                        view.setClickable(false);
                        mSelectedPictureAdapter.remove(item);
                        // The count is re-read after removal, so the label and menu reflect the
                        // remaining items. At 0 the menu falls back to menu_none.
                        int count = mSelectedPictureAdapter.getItemCount();
                        updateSelectedPictureLabel(count);
                        getActivity().supportInvalidateOptionsMenu();
                    }
                });

        // Sets the initial label. The strip adapter was just created, so this normally shows the
        // prompt text.
        updateSelectedPictureLabel(mSelectedPictureAdapter.getItemCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // mSelectedPictureAdapter is null until onViewCreated runs. A menu built before then uses
        // menu_none, the same as an empty selection.
        if (mSelectedPictureAdapter == null || mSelectedPictureAdapter.getItemCount() == 0) {
            inflater.inflate(R.menu.menu_none, menu);
        } else {
            inflater.inflate(R.menu.menu_gallery, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        final int id = item.getItemId();
        // Up navigation behaves like the back key and counts as handled.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            result = true;
        } else if (id == R.id.action_ok) {
            // Paths are copied in strip order, so CollageActivity receives them in the order they
            // were picked.
            List<PhotoItem> photoItems = mSelectedPictureAdapter.getSelectedPhotoItems();
            String[] uris = new String[photoItems.size()];
            for (int i = 0, size = photoItems.size(); i < size; i++) {
                uris[i] = photoItems.get(i).path;
            }
            startActivity(CollageActivity.createIntent(getActivity(), uris));
            // Must follow startActivity so the custom open/close animations replace the default
            // transition.
            getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_previous);
        }
        return result || super.onOptionsItemSelected(item);
    }

    /**
     * For 1 or more pictures, shows the count text; for example, count 3 is formatted with 3 and
     * 9. For 0 pictures, shows the prompt formatted with the maximum of 9.
     */
    private void updateSelectedPictureLabel(int count) {
        String label = count > 0 ?
                getString(R.string.label_number_of_selected_picture, count, MAX_IMAGE_COUNT) :
                getString(R.string.label_please_select_picture, MAX_IMAGE_COUNT);
        mSelectedLabel.setText(label);
    }

    /**
     * Pairs a gallery PhotoItem with its Bitmap. It is the item type both click listeners receive.
     */
    public static class DataHolder {

        public DataHolder(PhotoItem photoItem, Bitmap bitmap) {
            this.photoItem = photoItem;
            this.bitmap = bitmap;
        }

        public Bitmap bitmap;
        public PhotoItem photoItem;

        /**
         * Shallow copy: the new holder refers to the same PhotoItem and Bitmap objects as this
         * one.
         */
        public DataHolder copy() {
            return new DataHolder(photoItem, bitmap);
        }
    }

    private int convertDpToPixel(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is Android's baseline density, so dp is scaled by densityDpi / 160. The int cast
        // truncates: 2 dp at 213 dpi gives 2.66 and returns 2.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }
}
