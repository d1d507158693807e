/*
 * Builds a square photo collage from a list of image paths, with one CollageView per path placed
 * inside a container by the fractional Points of an Arrangement. A loader decodes and rotates the
 * images in the background, while a CollageRegulatorView drives the layout, color, roundness and
 * inset changes. Positions are fractions of the screen width on both axes and are turned into
 * pixels by the two move helpers, both for arrangement changes and for drag-and-drop swaps. The
 * canGoNext flag, re-read after each supportInvalidateOptionsMenu call, picks the menu. The next
 * action saves a snapshot of the container and opens the edit screen.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.item.Arrangement;
import jp.melvoza.girlspic.plus.adapter.item.ArrangementProvider;
import jp.melvoza.girlspic.plus.util.ImageUtil;
import jp.melvoza.girlspic.plus.view.activity.ImageEditActivity;
import jp.melvoza.girlspic.plus.view.activity.ImageProxyActivity;
import jp.melvoza.girlspic.plus.view.widget.CollageRegulatorView;
import jp.melvoza.girlspic.plus.view.widget.CollageView;

public class CollageFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<List<Bitmap>>{
    /**
     * Tells the host activity which mode label to show; the argument is one of the layout, color,
     * roundness or size label string resources.
     */
    public interface OnEditModeButtonSelectedListener {
        public void onEditModeButtonSelected(@StringRes int resId);
    }

	private static final String ARGS_PICTURE_PATH_ARRAY = "picture_path_array";
    /**
     * Turns the slider inset into pixels: inset 15 gives 6 px of picture inset, and the container
     * shrinks by twice that on each axis.
     */
    private static final float INSET_COEFFICIENT = 0.4f;

    /**
     * Set in onAttach to the host activity; the regulator listener calls it on every mode change
     * and when a pane closes.
     */
    OnEditModeButtonSelectedListener mCallback;

	private ViewGroup mPictureContainer;
	private ViewGroup mPictureContainerParent;
    private View mLoadingIndicator;
	private CollageRegulatorView mRegulatorView;
	private String[] mPicturePathArray;
	/**
	 * Index i is shared by path i, the view tagged i, loader result i and Points i of the current
	 * arrangement.
	 */
	private List<CollageView> mCollageViewList = new ArrayList<>();
    /**
     * Holds the result of copy() of the last applied arrangement; drop handling rewrites its
     * pointsList so later swaps see the current positions.
     */
    private Arrangement mCurrentArrangement;
    /**
     * False until the images are loaded and while the roundness or size pane is open;
     * onCreateOptionsMenu uses it to choose between the two menus.
     */
    private boolean canGoNext = false;

	/**
	 * The paths travel in the arguments bundle, so onCreate can read them back when the fragment
	 * is created again.
	 */
	public static CollageFragment newInstance(String[] uris) {
		CollageFragment instance = new CollageFragment();
		Bundle args = new Bundle();
		args.putStringArray(ARGS_PICTURE_PATH_ARRAY, uris);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance; otherwise getArguments() is null
		// here.
		mPicturePathArray = getArguments().getStringArray(ARGS_PICTURE_PATH_ARRAY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the next action never appears.
        setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_collage, container, false);
		mPictureContainerParent = (ViewGroup)rootView.findViewById(R.id.picture_container_parent);
		// The cells are placed by fractions of the screen width on both axes: the collage is a square of it.
		mPictureContainerParent.getLayoutParams().height = ImageUtil.getScreenWidth(getActivity());
		mPictureContainer = (ViewGroup)rootView.findViewById(R.id.picture_container);
		mRegulatorView = (CollageRegulatorView)rootView.findViewById(R.id.collage_regulator);
        mLoadingIndicator = rootView.findViewById(R.id.container_loading_indicator);

		// The spinner keeps turning until onLoadFinished hides it and clears its animation.
		ImageView indicator = (ImageView)mLoadingIndicator.findViewById(R.id.loading_indicator);
		indicator.startAnimation(
				AnimationUtils.loadAnimation(
						getActivity(), R.anim.anim_loading));

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Candidate layouts depend only on the number of pictures; the first one is applied at
		// start.
		List<Arrangement> arrangementList =
				ArrangementProvider.create(mPicturePathArray.length);

		for (int i = 0; i < mPicturePathArray.length; i++) {
			final CollageView v = new CollageView(getActivity());
			v.setAdjustViewBounds(true);
			// The tag carries the view's index; a drop reads it to find the target cell.
			v.setTag(i);
			mPictureContainer.addView(v);
			mCollageViewList.add(v);
		}

        // Loader id 0 with this fragment as callbacks; onCreateLoader forces the load to start.
        getLoaderManager().initLoader(0, null, this);

        // Must run after the loop above, since it attaches listeners to every view already in
        // mCollageViewList.
        setupDragAndDrop();
		// noAnimation is true so the cells appear at their places at once instead of sliding in
		// from the origin.
		changeArrangement(arrangementList.get(0), true);

        // TODO デフォルトの色、縁取りのサイズはここで指定
        mPictureContainerParent.setBackgroundColor(Color.WHITE);
        // Starts at 15, the same value as sizePrevious and sizeProgress, so cancelling the size
        // pane before any commit restores this inset.
        changeInset(15);

		mRegulatorView.setArrangementList(arrangementList);
		mRegulatorView.setRegulateListener(new CollageRegulatorView.OnCollageRegulateListener() {
			// Remembers whether mode 0 or 1 was last shown, so closing an overlay pane can restore
			// its label; modes 2 and 3 leave it unchanged.
			int previousMode;
            int sizePrevious = 15;
            int sizeProgress = 15;
            // Roundness values start at 0, the int default, so a cancel before any commit sets the
            // corners to 0.
            int roundnessPrevious;
            int roundnessProgress;
			@Override
			public void onModeChanged(int id) {
				// Modes 0 and 1 only switch the label; modes 2 and 3 open a pane and hide the next
				// action until the pane closes.
				switch (id) {
					case 0:
                        mCallback.onEditModeButtonSelected(R.string.label_actionbar_collage_layout);
						previousMode = 0;
						break;
					case 1:
                        mCallback.onEditModeButtonSelected(R.string.label_actionbar_collage_color);
						previousMode = 1;
						break;
					case 2:
                        mCallback.onEditModeButtonSelected(R.string.label_actionbar_collage_roundness);
                        canGoNext = false;
                        getActivity().supportInvalidateOptionsMenu();
						break;
					case 3:
                        mCallback.onEditModeButtonSelected(R.string.label_actionbar_collage_size);
                        canGoNext = false;
                        getActivity().supportInvalidateOptionsMenu();
						break;
				}
			}
			@Override
			public void onArrangementChanged(Arrangement arrangement) {
				changeArrangement(arrangement, false);
			}
			@Override
			public void onColorChanged(int color) {
				// The parent's background forms the border between cells, and each view's canvas
				// gets the same color.
				mPictureContainerParent.setBackgroundColor(color);
				for (CollageView v : mCollageViewList) {
					v.setCanvasColor(color);
				}
			}
			@Override
			public void onRoundnessChanged(int value) {
                // Applies the slider value live and keeps it so that a later onRoundnessSet(true)
                // can commit it.
                roundnessProgress = value;
				changeRoundness(value);
			}
			@Override
			public void onPictureSizeChanged(int inset) {
                sizeProgress = inset;
				changeInset(inset);
			}
			@Override
			public void onRoundnessSet(boolean done) {
                // Done commits the last slider value; cancel reverts to the last committed one, so
                // with 10 committed and the slider at 30, cancel sets 10.
                if (done) {
                    changeRoundness(roundnessProgress);
                    roundnessPrevious = roundnessProgress;
                } else {
                    changeRoundness(roundnessPrevious);
                }
                overlayPaneClosed();
			}
			@Override
			public void onPictureSizeSet(boolean done) {
                // Same commit-or-revert rule as roundness, starting from inset 15.
                if (done) {
                    changeInset(sizeProgress);
                    sizePrevious = sizeProgress;
                } else {
				    changeInset(sizePrevious);
                }

				overlayPaneClosed();
                canGoNext = true;
                getActivity().supportInvalidateOptionsMenu();
			}
			// Restores the label of the mode active before the pane opened, layout for mode 0 and
			// color otherwise, then shows the next action again.
			private void overlayPaneClosed() {
                @StringRes int stringResId;
                if (previousMode == 0) {
                    stringResId = R.string.label_actionbar_collage_layout;
                } else {
                    stringResId = R.string.label_actionbar_collage_color;
                }
                mCallback.onEditModeButtonSelected(stringResId);
                canGoNext = true;
                getActivity().supportInvalidateOptionsMenu();
			}
		});
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs again after each supportInvalidateOptionsMenu call, so flipping canGoNext swaps the
        // menus.
        if (canGoNext) {
            inflater.inflate(R.menu.menu_collage, menu);
        } else {
            inflater.inflate(R.menu.menu_none, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_next:

                // The drawing cache gives a bitmap of the whole square, the background border
                // included.
                mPictureContainerParent.setDrawingCacheEnabled(true);
                final Bitmap bitmap = mPictureContainerParent.getDrawingCache();

                // A null Uri means saving failed.
                Uri imageUri = ImageUtil.saveBitmap(bitmap, ImageProxyActivity.CROP_TMPIMAGE_PATH);

                // When saving fails no break is reached, so control falls through to default and
                // returns the superclass result.
                if (imageUri != null) {
                    Intent intent = ImageEditActivity.createIntent(getActivity(), imageUri);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_previous);
                    break;
                }
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * A long press starts a drag that carries the source index in an Intent; every cell listens
     * for drag events, and a drop swaps the two cells' positions.
     */
    private void setupDragAndDrop() {
        int size = mCollageViewList.size();
        for (int i = 0; i < size; i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int index = i;
            final View v = mCollageViewList.get(index);

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // create dragging data
                    Intent intent = new Intent();
                    intent.putExtra("index", index);
                    // A single-item ClipData; the drop handler rejects any other count.
                    ClipData clipData = ClipData.newIntent("girls_pic_collage", intent);

                    v.startDrag(clipData, new View.DragShadowBuilder(v), null, 0);

                    return true;
                }
            });

            v.setOnDragListener(new View.OnDragListener() {
                // isDragging is set and cleared but not read; self is the view given at
                // ACTION_DRAG_STARTED, which ACTION_DRAG_ENTERED compares against.
                boolean isDragging;
                View self;

                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Invoked once at the start of the dragging
                            isDragging = true;
                            self = v;
                            break;

                        case DragEvent.ACTION_DRAG_ENTERED:
                            // dim the view when the drag enters it
                            if (v == self) {
                                v.setAlpha(0.5f);
                            }
                            break;

                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setAlpha(1.0f);
                            break;

                        case DragEvent.ACTION_DRAG_ENDED:
                            // Invoked once at the end of the dragging after ACTION_DROP
                            isDragging = false;
                            v.setAlpha(1.0f);
                            break;

                        // The dropped index comes from the receiving view's tag, and the source
                        // index from the Intent extra, which is -1 when the extra is absent.
                        case DragEvent.ACTION_DROP:
                            // swap the contents of CollageView where dragging and dropped

                            // index where dropped on
                            int droppedIndex = (int) v.getTag();

                            ClipData data = event.getClipData();

                            if (1 != data.getItemCount()) {
                                throw new IllegalStateException(
                                        "count of data in ClipData should be only 1.");
                            }

                            // index where dragging from
                            int draggingIndex = data.getItemAt(0)
                                    .getIntent().getIntExtra("index", -1);

                            // do nothing if dropped on the same index
                            if (mCurrentArrangement != null && draggingIndex != droppedIndex) {
                                // Dragging view 0 onto view 2 sends view 0 to Points 2 and view 2
                                // to Points 0, then swaps entries 0 and 2; the list of views
                                // itself is never reordered.
                                List<Arrangement.Points> pointsList =
                                        mCurrentArrangement.pointsList;

                                CollageView draggingCollageView =
                                        mCollageViewList.get(draggingIndex);
                                CollageView droppedCollageView =
                                        mCollageViewList.get(droppedIndex);

                                Arrangement.Points draggingPoints =
                                        pointsList.get(draggingIndex);
                                Arrangement.Points droppedPoints =
                                        pointsList.get(droppedIndex);

                                moveCollageView(draggingCollageView, droppedPoints);
                                moveCollageView(droppedCollageView, draggingPoints);

                                pointsList.set(draggingIndex, droppedPoints);
                                pointsList.set(droppedIndex, draggingPoints);
                            }

                            break;
                    }
                    // Invoked for every Views frequently when dragging
                    return true;
                }
            });
        }
    }

    /**
     * move CollageView with animation
     * @param v target CollageView
     * @param dest destination points
     */
    private void moveCollageView(final CollageView v, final Arrangement.Points dest) {

        // The screen width scales both axes because the container is a square of that width.
        int screenWidth = ImageUtil.getScreenWidth(getActivity());

        final ViewGroup.LayoutParams params = v.getLayoutParams();

        // With a width of 1080, left 0 and right 0.5 give 540 px; the cast drops any fraction.
        final int toWidth = (int) (screenWidth * (dest.right - dest.left));
        final int toHeight = (int) (screenWidth * (dest.bottom - dest.top));

        // Moves from the view's current getX/getY to the target fraction times the screen width.
        PropertyValuesHolder holderX =
                PropertyValuesHolder.ofFloat("translationX", v.getX(), screenWidth * dest.left);
        PropertyValuesHolder holderY =
                PropertyValuesHolder.ofFloat("translationY", v.getY(), screenWidth * dest.top);

        ObjectAnimator animator;

        // From API 18 the size is animated frame by frame; on older versions the size jumps at the
        // start and only the position is animated.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            // setting HW layer for the animation
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            v.setViewMoving(true);

            int fromWidth = params.width;
            int fromHeight = params.height;

            PropertyValuesHolder holderWidth =
                    PropertyValuesHolder.ofInt("width", fromWidth, toWidth);
            PropertyValuesHolder holderHeight =
                    PropertyValuesHolder.ofInt("height", fromHeight, toHeight);

            animator = ObjectAnimator.ofPropertyValuesHolder(
                    v, holderX, holderY, holderWidth, holderHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated size into the layout params and passes it to
                    // the view as its destination rect.
                    params.width = (int) animation.getAnimatedValue("width");
                    params.height = (int) animation.getAnimatedValue("height");

                    v.setLayoutParams(params);
                    v.setDestinationRect(params.width, params.height);
                }
            });

        } else {
            // before JELLY_BEAN_MR2, without scaling

            animator = ObjectAnimator.ofPropertyValuesHolder(
                    v, holderX, holderY);
        }

        // Shared by both API paths, so the cleanup below runs in either case.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The pre-18 path sets the final size up front, because its animator has no size
                // values.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ViewGroup.LayoutParams p = v.getLayoutParams();
                    p.width = toWidth;
                    p.height = toHeight;

                    v.setLayoutParams(p);
                    v.setDestinationRect(p.width, p.height);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // CENTER_CROP is restored only on a normal end; a cancel leaves the scale type as
                // it was.
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);

                v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                v.setViewMoving(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                v.setViewMoving(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Both the position and the size animations last 300 ms.
        animator.setDuration(300);
        animator.start();
    }

    /**
     * move CollageView with no animation
     * @param v target CollageView
     * @param dest destination points
     */
    private void moveCollageViewWithoutAnimation(CollageView v, Arrangement.Points dest) {

        int screenWidth = ImageUtil.getScreenWidth(getActivity());

        // Places the view immediately, with no animator and no layer changes.
        v.setX(screenWidth * dest.left);
        v.setY(screenWidth * dest.top);

        final ViewGroup.LayoutParams params = v.getLayoutParams();

        final int toWidth = (int) (screenWidth * (dest.right - dest.left));
        final int toHeight = (int) (screenWidth * (dest.bottom - dest.top));

        // The target size goes into the view's layout params, which are then applied and passed on
        // as the destination rect.
        ViewGroup.LayoutParams p = v.getLayoutParams();
        p.width = toWidth;
        p.height = toHeight;

        v.setLayoutParams(params);
        v.setDestinationRect(params.width, params.height);

        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

	/**
	 * Points i goes to view i; the loop runs over the arrangement's points, so it assumes there
	 * are no more points than views.
	 */
	private void changeArrangement (Arrangement arrangement, boolean noAnimation) {

        // Drop handling later rewrites the pointsList of this stored value, while the loop below
        // reads the given arrangement.
        mCurrentArrangement = arrangement.copy();

        List<Arrangement.Points> ps = arrangement.pointsList;

        int size = ps.size();
		for (int i = 0; i < size; i++) {
			Arrangement.Points p = ps.get(i);
			CollageView v = mCollageViewList.get(i);

            if (noAnimation) {
                moveCollageViewWithoutAnimation(v, p);
            } else {
                moveCollageView(v, p);
            }
		}
	}

	/**
	 * The same radius is given to every cell.
	 */
	private void changeRoundness(int roundness) {
		for (CollageView v : mCollageViewList) {
			v.setCornerRadius(roundness);
		}
	}

	/**
	 * With a width of 1080 and inset 15, the adjusted inset is 6 and the ratio is (1080-12)/1080,
	 * which scales the container to 1068 px. Scaling around the default center pivot leaves a 6 px
	 * margin on each side, and each picture is also inset by 6 px.
	 */
	private void changeInset(int inset) {
		float adjustedInset = INSET_COEFFICIENT * inset;
		int screenWidth = ImageUtil.getScreenWidth(getActivity());
		float ratio = (screenWidth - INSET_COEFFICIENT * 2.0f * (float) inset) / (float) screenWidth;

		mPictureContainer.setScaleX(ratio);
		mPictureContainer.setScaleY(ratio);

		for (CollageView v : mCollageViewList) {
			v.setPictureInset((int)adjustedInset);
		}
	}

    /**
     * Any host that does not implement OnEditModeButtonSelectedListener fails here at attach time,
     * before any callback is needed.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnEditModeButtonSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public Loader<List<Bitmap>> onCreateLoader(int id, Bundle args) {
        // Captured in a local so the background task reads a fixed array.
        final String[] pathArray = mPicturePathArray;
        AsyncTaskLoader<List<Bitmap>> loader =
                new AsyncTaskLoader<List<Bitmap>>(getActivity()) {

                    @Override
                    public List<Bitmap> loadInBackground() {
                        // One matrix is reused and reset for each path.
                        final Matrix matrix = new Matrix();
                        List<Bitmap> result = new ArrayList<>();

                        for (String path : pathArray) {

                            // Passes 640 by 640 to ImageUtil; the result may be null.
                            Bitmap bitmap =
                                    ImageUtil.decodeBitmapFromFile(path, 640, 640);
                            matrix.reset();

                            // If reading the orientation fails, the degree stays 0 and the image
                            // is used unrotated.
                            int degree = 0;
                            try {
                                degree = ImageUtil.getImageOrientation(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            matrix.postRotate(degree);

                            // Keeps one entry per path so that view i still gets entry i.
                            if (bitmap == null) {
                                // Keeps one entry per path so that view i still gets entry i.
                                result.add(null);
                                continue;
                            }
                            // Applies the rotation with filtering into a new bitmap; a 90-degree
                            // turn swaps its width and height.
                            Bitmap rotated = Bitmap.createBitmap(bitmap,
                                    0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                            result.add(rotated);
                        }

                        return result;
                    }
                };

        // AsyncTaskLoader does not start by itself, so the load is forced here.
        loader.forceLoad();

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Bitmap>> loader, List<Bitmap> data) {
        // Replaces the spinner with the container and fades the square in over 150 ms.
        mLoadingIndicator.setVisibility(View.GONE);
        mLoadingIndicator.clearAnimation();
        mPictureContainer.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        anim.setDuration(150);
        mPictureContainerParent.startAnimation(anim);

        int size = mCollageViewList.size();
        // Relies on data holding one entry per view; a null entry is passed to setImageBitmap as
        // is.
        for (int i = 0; i < size; i++) {
            CollageView v = mCollageViewList.get(i);

            Bitmap bitmap = data.get(i);
            v.setImageBitmap(bitmap);
        }

        // Loading done, so the next action appears.
        canGoNext = true;
        getActivity().supportInvalidateOptionsMenu();

        // Marks the regulator ready now that every cell has its image.
        mRegulatorView.setIsReady(true);
    }

    /**
     * No cleanup is done; the bitmaps stay set on the views.
     */
    @Override
    public void onLoaderReset(Loader<List<Bitmap>> loader) {

    }
}
