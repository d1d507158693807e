/*
 * Hosts the photo editing toolbar: a FragmentTabHost whose Filter, Frame and Stamp tabs show
 * picker fragments in a shared content panel, while Deco opens a separate activity and Undo
 * removes a stamp. Static methods post messages to a static Handler that is built in
 * initializeTab, so any call made before the tabs exist is dropped. A filter or frame message
 * records the selection and calls onItemSelected. That method copies the original bitmap from
 * ImagePreviewFragment, runs the filter and frame async tasks, and pushes the results back to the
 * preview while a progress dialog is shown. getImageUri renders the current filter at full size
 * and writes it as a JPEG under DCIM.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.FilterAdapter;
import jp.melvoza.girlspic.plus.adapter.FrameAdapter;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.model.PlusApplication;
import jp.melvoza.girlspic.plus.util.BitmapUtil;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.activity.DecoTopActivity;
import jp.melvoza.girlspic.plus.view.dto.EffectDto;
import jp.melvoza.girlspic.plus.view.fragment.dialog.AnimationProgressDialogFragment;
import jp.melvoza.girlspic.plus.view.widget.EffectTabContentView;
import jp.melvoza.girlspic.plus.view.widget.SquareStampFrameLayout;

/**
 * フィルタ編集画面
 */
public class ImageEditFragment extends ImageBaseFragment {

    /**
     * Each constant's name() is used as a tab tag, and onTabChanged and the touch handlers compare
     * tags against these names.
     */
    private enum Tabs {
        FILTER, FRAME, STAMP ,DECO, UNDO
    }

    /**
     * Message.what codes for mHandler. For STAMP_VIEW_CHANGE, arg1 is a View visibility constant.
     * For STAMP_CAN_GOBACK, arg1 is zero to disable undo or nonzero to enable it.
     */
    private static final int STAMP_VIEW_CHANGE = 1;
    private static final int STAMP_CAN_GOBACK = 2;
    private static final int EFFECT_APPLY_FILTER = 4;
    private static final int EFFECT_APPLY_FRAME = 6;


    /**
     * Set by the constructor, so getInstance returns the most recently constructed fragment, or
     * null before any has been constructed.
     */
    private static ImageEditFragment mInstance = null;
    /**
     * Static and created only in initializeTab; until then, every static post method below does
     * nothing.
     */
    private static Handler mHandler;

    /**
     * Packs two filter indexes: the current one in the low bits and the previous one from bit 16
     * upward, as maintained by setFilterIndex.
     */
    private int mFilterIndex = 0x0000;
    private String mFrameItem = null;

    /**
     * Name of the JPEG last passed to saveBitmap; getImageUri uses it to mark that file for
     * deletion before writing a new one.
     */
    private String mPrevFileName = null;


    private FilterAdapter mFilterAdapter = null;
    private FrameAdapter mFrameAdapter = null;

    private FrameLayout mViewContent = null;
    /**
     * Name of the filter last applied through EFFECT_APPLY_FILTER; null until the first such
     * message, which seeds it with adapter item 0.
     */
    private String filterName;
    /**
     * Parameters from the last EFFECT_APPLY_FILTER message, passed to every FilterAsyncTask; null
     * until such a message arrives.
     */
    private EffectDto mEffectDto;
    /**
     * These counters make the "app_view_convert_image" page view fire only on the first filter
     * message and the first frame message.
     */
    private int mFilterCounter = 0;
    private int mFrameCounter  = 0;
    public static ImageEditFragment getInstance() {
        return mInstance;
    }

    public static ImageEditFragment newInstance() {
        return new ImageEditFragment();
    }

    /**
     * Overwrites the static instance on every construction, including when the system recreates
     * the fragment.
     */
    public ImageEditFragment() {
        // Required empty public constructor
        mInstance = this;
    }

    /**
     * Posts the change instead of applying it, so it runs on the thread that ran initializeTab and
     * created mHandler.
     */
    public static void setStampViewChange(int visible) {
        if(mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, STAMP_VIEW_CHANGE, visible, 0));
        }
    }

    /**
     * A state of 0 disables the Undo tab; any other value enables it.
     */
    public static void setStampUndoState(int state) {
        if(mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, STAMP_CAN_GOBACK, state, 0));
        }
    }

    /**
     * The dto becomes mEffectDto, and filterIndex selects the adapter item whose name is compared
     * with filterName.
     */
    public static void applyFilter(EffectDto dto, int filterIndex) {
        if(mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, EFFECT_APPLY_FILTER, filterIndex, 0, dto));
        }
    }

    /**
     * frameId is selected in the frame adapter and also looked up for its analytics name.
     */
    public static void applyFrame(String frameId) {
        if(mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, EFFECT_APPLY_FRAME, 0, 0, frameId));
        }
    }

    /**
     * The tabs are built here because initializeTab needs mView from onCreateView and reads the
     * original bitmap from ImagePreviewFragment, which must already have an instance.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initializeTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeTab casts this root to FragmentTabHost, so the layout's root must be that
        // type; viewContent is the panel that holds tab content.
        mView = inflater.inflate(R.layout.fragment_image_effect, container, false);

        mViewContent = (FrameLayout) mView.findViewById(R.id.viewContent);

        return mView;
    }

    @SuppressLint("NewApi")
    protected void initializeTab() {

        // Used only to build the 64x64 thumbnail source for the filter adapter.
        final Bitmap bitmap =  ImagePreviewFragment.getInstance().getOriginalBitmap();

        final FragmentTabHost mEffectTabHost = (FragmentTabHost) mView;

        // Registered before any tab is added. On each switch, it restores the adapter selection,
        // turns stamp editing off for Filter and Frame and on for the other tabs, then asks for
        // the panel to be shown.
        mEffectTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                // Reads mFrameAdapter and mFilterAdapter, each of which is assigned before its tab
                // is added.
                if(tabId.equals(Tabs.FRAME.name())) {
                    mFrameAdapter.selectItem(getFrameItem());
                    SquareStampFrameLayout.setEditEnable(false);
                    mTrackingClient.sendPv("app_action_edit_frame");
                }
                else if(tabId.equals(Tabs.FILTER.name())) {
                    mFilterAdapter.selectItem(getFilterIndex());
                    SquareStampFrameLayout.setEditEnable(false);
                    mTrackingClient.sendPv("app_action_edit_filter");
                }
                else if(tabId.equals(Tabs.STAMP.name())) {
                    SquareStampFrameLayout.setEditEnable(true);
                    mTrackingClient.sendPv("app_action_edit_stamp");
                }
                else {
                    SquareStampFrameLayout.setEditEnable(true);
                }

                // Posted rather than applied, so the handler's setEditEnable(false) runs after the
                // tab-specific setting above. For example, on the Stamp tab, editing is first
                // enabled here and then disabled once the panel becomes visible.
                setStampViewChange(View.VISIBLE);
                SquareStampFrameLayout.clearBoundary();
        }});

        // Must run before any addTab call; tab fragments are placed into viewContent.
        mEffectTabHost.setup(getActivity(), getFragmentManager(), R.id.viewContent);

        TabHost.TabSpec tabSpec;
        EffectTabContentView tabView;
        Bundle arguments;


        arguments = new Bundle();
        // The adapter reaches the thumbnail fragment as a Parcelable under "args" in the arguments
        // bundle.
        mFilterAdapter = new FilterAdapter(getActivity(), BitmapUtil.resize(bitmap, 64.0F, 64.0F));
        arguments.putParcelable("args", mFilterAdapter);
        tabSpec = mEffectTabHost.newTabSpec(Tabs.FILTER.name());
        tabView = new EffectTabContentView(getActivity(), R.drawable.selector_btn_effect_filter, R.drawable.bg_button_effect_base);
        tabSpec.setIndicator(tabView);
        mEffectTabHost.addTab(tabSpec, ThumbNailFragment.class, arguments);
        tabView.setTag(Tabs.FILTER.name());
        // Tap handling for the Filter tab, repeated for Frame and Stamp: tapping the tab that is
        // already current toggles the content panel, and tapping another tab shows it.
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final String currentTab = mEffectTabHost.getCurrentTabTag();
                final String tag = (String) v.getTag();
                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN is consumed so this view receives the later UP or CANCEL.
                    v.setSelected(true);
                    return true;
                // There is no break: after performClick switches tabs, control falls into the
                // CANCEL branch, so the panel logic runs for both UP and CANCEL.
                case MotionEvent.ACTION_UP:
                    v.performClick();
                case MotionEvent.ACTION_CANCEL:
                    // currentTab was read before performClick, so it names the tab active before
                    // this tap. For example, tapping Filter while Filter is current and the panel
                    // is visible hides the panel.
                    if(tag.equals(currentTab)) {
                        if(mViewContent.getVisibility() == View.VISIBLE) {
                            setStampViewChange(View.GONE);
                        }
                        else {
                            setStampViewChange(View.VISIBLE);
                        }
                    }
                    else {
                        setStampViewChange(View.VISIBLE);
                    }
                    break;
                default:
                    return false;
                }
                return true;
            }
        });

        arguments = new Bundle();
        mFrameAdapter = new FrameAdapter(getActivity());
        arguments.putParcelable("args", mFrameAdapter);
        tabSpec = mEffectTabHost.newTabSpec(Tabs.FRAME.name());
        tabView = new EffectTabContentView(getActivity(), R.drawable.selector_btn_effect_frame, R.drawable.bg_button_effect_base);
        tabSpec.setIndicator(tabView);
        mEffectTabHost.addTab(tabSpec, FrameSelectFragment.class, arguments);
        tabView.setTag(Tabs.FRAME.name());
        // Same behaviour as the Filter tab handler.
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final String currentTab = mEffectTabHost.getCurrentTabTag();
                final String tag = (String) v.getTag();
                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    return true;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                case MotionEvent.ACTION_CANCEL:
                    if(tag.equals(currentTab)) {
                        if(mViewContent.getVisibility() == View.VISIBLE) {
                            setStampViewChange(View.GONE);
                        }
                        else {
                            setStampViewChange(View.VISIBLE);
                        }
                    }
                    else {
                        setStampViewChange(View.VISIBLE);
                    }
                    break;
                default:
                    return false;
                }
                return true;
            }
        });

        // The Stamp tab passes no arguments bundle to StampSelectFragment.
        tabSpec = mEffectTabHost.newTabSpec(Tabs.STAMP.name());
        tabView = new EffectTabContentView(getActivity(), R.drawable.selector_btn_effect_stamp, R.drawable.bg_button_effect_base);
        tabSpec.setIndicator(tabView);
        mEffectTabHost.addTab(tabSpec, StampSelectFragment.class, null);
        tabView.setTag(Tabs.STAMP.name());
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final String currentTab = mEffectTabHost.getCurrentTabTag();
                final String tag = (String) v.getTag();
                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    return true;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                case MotionEvent.ACTION_CANCEL:
                    if(tag.equals(currentTab)) {
                        if(mViewContent.getVisibility() == View.VISIBLE) {
                            setStampViewChange(View.GONE);
                        }
                        else {
                            setStampViewChange(View.VISIBLE);
                        }
                    }
                    else {
                        setStampViewChange(View.VISIBLE);
                    }
                    break;
                default:
                    return false;
                }
                return true;
            }
        });

        tabSpec = mEffectTabHost.newTabSpec(Tabs.DECO.name());
        tabView = new EffectTabContentView(getActivity(), R.drawable.selector_btn_effect_deco, R.drawable.bg_button_effect_base);
        tabSpec.setIndicator(tabView);
        // A bare Fragment fills the tab slot; the Deco tab's work is done in its touch handler.
        mEffectTabHost.addTab(tabSpec, Fragment.class, null);
        tabView.setTag(Tabs.DECO.name());
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    return true;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                // Reached by both UP (through the fall-through) and CANCEL, so either one starts
                // DecoTopActivity.
                case MotionEvent.ACTION_CANCEL:
                    Intent intent = new Intent(getActivity(), DecoTopActivity.class);
                        getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                    // Hides the panel directly rather than through mHandler, so stamp editing is
                    // not toggled here.
                    mViewContent.setVisibility(View.GONE);
                    break;
                default:
                    return false;
                }
                return true;
            }
        });


        tabSpec = mEffectTabHost.newTabSpec(Tabs.UNDO.name());
        tabView = new EffectTabContentView(getActivity(), R.drawable.selector_btn_effect_undo, R.drawable.bg_button_effect_base);
        // Undo starts disabled and stays that way until setStampUndoState posts a nonzero state.
        tabView.setEnabled(false);
        // setActivated exists only from API 11, hence the version check here and in the handler.
        if(Build.VERSION.SDK_INT >= 11) {
            tabView.setActivated(false);
        }
        tabView.setSelected(false);
        tabSpec.setIndicator(tabView);
        mEffectTabHost.addTab(tabSpec, Fragment.class, null);
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    return true;
                case MotionEvent.ACTION_UP:
                    // The stamp is removed on finger up, before the click; the fall-through then
                    // deselects the view.
                    SquareStampFrameLayout.removeStamp();

                    v.performClick();
                case MotionEvent.ACTION_CANCEL:
                    // Both UP and CANCEL clear the selected state that DOWN set.
                    v.setSelected(false);
                    break;
                default:
                    return false;
                }
                return true;
            }
        });

        // ハンドラから参照するUndoタブ
        final EffectTabContentView undoTabView = tabView;

        // Created on the thread running initializeTab and stored statically. It captures
        // undoTabView and this fragment's fields, so messages act on the fragment that built the
        // current handler.
        mHandler = new Handler() {
            public void handleMessage(Message message) {
                switch(message.what) {
                // arg1 is applied directly as the visibility. VISIBLE disables stamp editing and
                // GONE enables it, while INVISIBLE changes only the visibility.
                case STAMP_VIEW_CHANGE:
                    if(mViewContent != null) {
                        mViewContent.setVisibility(message.arg1);
                        if(message.arg1 == View.VISIBLE) {
                            SquareStampFrameLayout.setEditEnable(false);
                        }
                        else if(message.arg1 == View.GONE) {
                            SquareStampFrameLayout.setEditEnable(true);
                        }
                    }
                    break;
                case STAMP_CAN_GOBACK:
                    if(undoTabView != null) {
                        // For example, setStampUndoState(0) disables and deactivates Undo, while
                        // setStampUndoState(3) enables it.
                        if(message.arg1 == 0) {
                            undoTabView.setEnabled(false);
                            if(Build.VERSION.SDK_INT >= 11) {
                                undoTabView.setActivated(false);
                            }
                        } else {
                            undoTabView.setEnabled(true);
                            if(Build.VERSION.SDK_INT >= 11) {
                                undoTabView.setActivated(true);
                            }
                        }
                    }
                    break;
                case EFFECT_APPLY_FILTER:
                    // Reads the name at arg1 before filterName is updated, so the comparison below
                    // is against the previously applied name.
                    String selectFilterName = mFilterAdapter.getItem(message.arg1).toString();
                    mEffectDto = (EffectDto) message.obj;
                    // The first message seeds filterName with item 0, so choosing item 0 first
                    // counts as no change and skips onItemSelected.
                    if(filterName == null){
                        filterName = mFilterAdapter.getItem(0).toString();
                    }
                    // The page view uses filterName before it is updated. For example, a first
                    // message for item 2 logs item 0's name here, then logs item 2's name as the
                    // apply action below.
                    if(mFilterCounter == 0){
                        mTrackingClient.sendPv("app_view_convert_image", "filter_" + filterName);
                        mFilterCounter++;
                    }
                    // Only a change of name triggers rendering, so reposting the current filter
                    // does nothing.
                    if(!selectFilterName.equals(filterName)) {
                       filterName = selectFilterName;
                       onItemSelected();
                       mTrackingClient.sendApplyAction("filter_"+filterName);  
                    }
                    break;
                case EFFECT_APPLY_FRAME:
                    // message.obj goes through String.valueOf, so a null id becomes the text
                    // "null".
                    String frameAnaliticsName =  DecoDataManager.get(getActivity()).getAnaliticsById(DecoDataManager.DecoType.FRAME, String.valueOf(message.obj));
                    if(mFrameCounter == 0){
                        mTrackingClient.sendPv("app_view_convert_image", "frame_" + frameAnaliticsName);
                        mFrameCounter++;
                    }
                    // A frame message always re-renders, even when the same frame id is sent
                    // again.
                    mFrameAdapter.selectItem(String.valueOf(message.obj));

                    onItemSelected();
                    mTrackingClient.sendApplyAction("filter_"+frameAnaliticsName);
                    break;
                default:
                    break;
                }
            }};
    }

    /**
     * Records the frame and pushes the filter index into the packed history. If the filter index
     * equals the previous one, only the frame is redrawn. Otherwise, the filter task runs first
     * and the frame is drawn after it succeeds. Whichever branch or callback ends the work
     * dismisses the progress dialog shown here.
     */
    protected void onItemSelected(){

        setFrameItem(mFrameAdapter.getSelectedItem());
        // Shifts the last index into the high bits before the comparison below. On the first call,
        // the previous index is 0, so a first selection of filter 0 takes the frame-only path.
        setFilterIndex(mFilterAdapter.getSelectedIndex());

        final Bitmap org = ImagePreviewFragment.getInstance().getOriginalBitmap();
        Bitmap copy = null;
        // The filter task receives a mutable copy rather than the bitmap held by
        // ImagePreviewFragment.
        try {
            copy = org.copy(org.getConfig(), true);
        } catch(OutOfMemoryError e) {
            // After the first OutOfMemoryError, one collection and one retry are attempted; a
            // second failure returns silently, before any dialog is shown.
            System.gc();
            try {
                copy = org.copy(org.getConfig(), true);
            } catch(OutOfMemoryError ex) {
                return;
            }
        } catch(Exception e) {
            LogUtil.me(e);
            return;
        }

        // The square working size is the display width capped at 960: 1080 pixels gives 960, and
        // 720 gives 720. The frame size below uses the same cap.
        int size = PlusApplication.DISPLAY_METRICS.widthPixels;
        if (size > 960) {
            copy = BitmapUtil.resize(copy, 960, 960);
        } else {
            copy = BitmapUtil.resize(copy, size, size);
        }

        // Created after every early return, so each path from here must dismiss it; each dismissal
        // checks isAdded and allows state loss.
        final AnimationProgressDialogFragment progress = AnimationProgressDialogFragment.showDialog(getFragmentManager(), R.drawable.loading_circle);

        // フィルタが前回と変わっていなければフレームのみセットする
        if(getFilterIndex() == getPreviousFilterIndex()) {
            // With no frame selected and an unchanged filter, nothing needs drawing, so the dialog
            // closes at once.
            if(getFrameItem() == null) {
                if(progress != null) {
                    if(progress.isAdded()) {
                        progress.dismissAllowingStateLoss();
                    }
                }
            } else {
                if (size > 960) {
                    setFrameImage(960, progress);
                } else {
                    setFrameImage(size, progress);
                }
            }
        } else {

            // Filters the resized copy with mEffectDto and the current filter index, taken from
            // the low 8 bits of mFilterIndex.
            final FilterAdapter.FilterAsyncTask filterAsyncTask = mFilterAdapter.new FilterAsyncTask(ImagePreviewFragment.getInstance().getFilterEngineView(), copy, mEffectDto, new RequestListener<Bitmap>() {

                @Override
                public void onSuccess(final Bitmap arg) {
                    ImagePreviewFragment.getInstance().setPreviewImage(arg);

                    // フレームが設定されていて前回のフレームと異なる場合のみフレームをかぶせる
                    if(getFrameItem() == null || getFrameItem() == getPreviousFrameItem()) {
                        if(progress != null) {
                            if(progress.isAdded()) {
                                progress.dismissAllowingStateLoss();
                            }
                        }
                    } else {
                        if (size > 960) {
                            setFrameImage(960, progress);
                        } else {
                            setFrameImage(size, progress);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // On failure, the preview keeps its image and only the dialog is closed.
                    LogUtil.me(e);
                    if(progress != null) {
                        if(progress.isAdded()) {
                            progress.dismissAllowingStateLoss();
                        }
                    }
                }
            });

            filterAsyncTask.execute(getFilterIndex());
        }
    }

    /**
     * Draws the selected frame into a blank square bitmap of the given side on an async task, sets
     * the result as the preview's frame image, and closes the dialog on completion or failure.
     */
    private void setFrameImage(int size, final AnimationProgressDialogFragment progress) {

        try {
            final Bitmap frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            // The frame id is the adapter's selection at execute time, not mFrameItem.
            mFrameAdapter.new FrameAsyncTask(frameBitmap, new RequestListener<Bitmap>() {

                @Override
                public void onSuccess(Bitmap arg) {
                    if(progress != null) {
                        if(progress.isAdded()) {
                            progress.dismissAllowingStateLoss();
                        }
                    }
                    ImagePreviewFragment.getInstance().setFrameImage(arg);
                    frameBitmap.recycle();
                }

                @Override
                public void onFailure(Throwable e) {
                    LogUtil.me(e);
                    if(progress != null) {
                        if(progress.isAdded()) {
                            progress.dismissAllowingStateLoss();
                        }
                    }
                }}).execute(mFrameAdapter.getSelectedItem());

        } catch(Exception e) {
            LogUtil.me(e);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requires initializeTab to have run first, since both adapters are created there.
     */
    @Override
    public void onReleaseResouce() {
        mFrameAdapter.onReleaseResouce();
        mFilterAdapter.onReleaseResouce();
    }

    /**
     * Renders the current filter onto a full-size copy of the original, without the 960 cap used
     * for previews. When no frame is selected, it saves the result as a JPEG and reports the Uri
     * to listener.
     */
    public void getImageUri(final RequestListener<Uri> listener) {

        final Bitmap org = ImagePreviewFragment.getInstance().getOriginalBitmap();
        final Bitmap copy = org.copy(org.getConfig(), org.isMutable());

        final FilterAdapter.FilterAsyncTask filterAsyncTask = mFilterAdapter.new FilterAsyncTask(ImagePreviewFragment.getInstance().getFilterEngineView(), copy, mEffectDto, new RequestListener<Bitmap>() {

            @Override
            public void onSuccess(Bitmap arg) {

                try{
                     // The result is discarded; this only logs a marker and the exception when the
                     // current index has no adapter item.
                     mFilterAdapter.getItem(getFilterIndex()).toString();
                }
                catch(Exception e){
                    LogUtil.mrt("#####FAILURE_TRACKING");
                    LogUtil.me(e);
                 }
                // フレームが設定されていない場合はフィルタ通知
                if(getFrameItem() == null) {

                    // Files are written to a girlspic folder under the public DCIM directory.
                    final String imageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/girlspic/";

                    // deleteOnExit only schedules removal for when the virtual machine exits, so
                    // the previous file stays on disk for now.
                    if(mPrevFileName != null) {
                        File prevfile = new File(imageFolder, mPrevFileName);
                        prevfile.deleteOnExit();
                    }

                    final File folder = new File(imageFolder);

                    if(folder.exists() == false) {
                        // mkdir creates only this one folder, so DCIM itself must already exist; a
                        // failure shows up as a null Uri from saveBitmap.
                        folder.mkdir();
                    }

                    // Builds a 14-digit timestamp name followed by .jpg.
                    final SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                    final String fileName = sdFormat.format(new Date()) + ".jpg";

                    ImagePreviewFragment.getInstance().setPreviewImage(arg);
                    // A null Uri means the write failed; it is reported to the listener as an
                    // IOException.
                    final Uri uri = saveBitmap(arg, imageFolder, fileName);
                    if(uri == null) {
                        listener.onFailure(new IOException("saveBitmap failed"));
                    } else {
                        listener.onSuccess(uri);
                    }
                }

                // Runs whether or not a frame is selected; with a frame selected, no file is
                // written and listener is not called here.
                ImagePreviewFragment.getInstance().getFilterEngineView().setImage(arg);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
        filterAsyncTask.execute(getFilterIndex());
    }

    /**
     * Returns only the low 8 bits, so an index survives the packing only if it is between 0 and
     * 255.
     */
    private int getFilterIndex() {
        return mFilterIndex & 0xff;
    }

    /**
     * Starting at 0, setFilterIndex(3) gives 0x00000003 and then setFilterIndex(5) gives
     * 0x00030005, so the previous index reads 3 and the current reads 5. A third call with 7 gives
     * 0x00050007, because the 3 is shifted out of the int.
     */
    private void setFilterIndex(int filterIndex) {
        mFilterIndex <<= 16;
        mFilterIndex |= filterIndex;
    }

    /**
     * The unsigned shift returns the upper 16 bits, which hold the index from the preceding
     * setFilterIndex call.
     */
    private int getPreviousFilterIndex() {
        return (mFilterIndex >>> 16);
    }

    private String getFrameItem() {
        return mFrameItem;
    }

    private void setFrameItem(String frameItem) {
        mFrameItem = frameItem;
    }

    /**
     * Returns a fixed empty string on every call; no previous frame is stored in any field.
     */
    private String getPreviousFrameItem() {
        return "";
    }

    /**
     * Writes bitmap as a quality-100 JPEG into imageFolder and returns its file Uri. On an
     * IOException, it logs the error, reports it to Google Analytics and returns null.
     */
    private Uri saveBitmap(final Bitmap bitmap, final String imageFolder, final String fileName) {

        // Recorded before writing, so even a failed save becomes the next file marked for
        // deletion.
        mPrevFileName = fileName;

        final File file = new File(imageFolder, fileName);

        try {
            // If a file with this name already exists, createNewFile returns false, nothing is
            // written, and the existing file's Uri is still returned; for example, two saves
            // within one second share a name.
            if(file.createNewFile()) {
                final FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            }
        } catch (IOException e) {
            LogUtil.me(e);
            GoogleAnalyticsUtil.sendException(getActivity(), "saveBitmap", e);
            return null;
        }

        return Uri.fromFile(file);
    }
}
