/*
 * Shows the stored deco packs in a list through an injected DecoEditAdapter and opens a detail
 * screen when a pack image is tapped. Injection has to run at the start of onCreateView, before
 * the adapter is used. After that, setAdapter fills the adapter from DecoDataManager, and
 * deleteDecoPack removes a pack by id.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.DecoEditAdapter;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.listener.OnDecoImageClickListener;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.view.activity.DecoDetailActivity;

public class DecoEditFragment extends MelvozaTrackingFragment {
    /**
     * Filled in by inject(); it stays null until onCreateView runs.
     */
    @Inject
    DecoEditAdapter mDecoEditAdapter;

    private void inject() {
        // Adds a FragmentModule sub-graph bound to the current activity and injects this
        // fragment's fields.
        getApplicationComponent().addSubGraph(new FragmentModule(getActivity())).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inject();
        // Inflated with a null parent, so the root view gets no layout params from the container.
        View view = inflater.inflate(R.layout.fragment_deco_edit, null);
        ListView listView = (ListView)view.findViewById(R.id.decoEditListView);
        listView.setAdapter(mDecoEditAdapter);
        mDecoEditAdapter.setOnDecoImageClickListener(new OnDecoImageClickListener() {
            @Override
            public void onDecoImageClick(DecoPackDto dto) {
                // デコ詳細画面へ遷移
                Intent intent = new Intent(getActivity(), DecoDetailActivity.class);
                intent.putExtra("extra_deco_dto", dto);
                // Started from the activity with request code 1, so the activity, not this
                // fragment, receives the result.
                getActivity().startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_previous);
                // Records a page view each time a detail screen is opened.
                mTrackingClient.sendPv("app_action_deco_showhide");
            }
        });
        setAdapter();
        return view;
    }

    /**
     * Adds every stored pack to the adapter; calling it again adds the same packs a second time.
     */
    public void setAdapter(){
        DecoPackDto[] decoPackDtoLst = DecoDataManager.get(getActivity()).getAllDataToDecopackDtoArray();
        // A null array from the manager adds nothing.
        if (null != decoPackDtoLst) {
            for (DecoPackDto dto : decoPackDtoLst) {
                mDecoEditAdapter.add(dto);
            }
        }
    }

    /**
     * Removes the pack with this id through the adapter.
     */
    public void deleteDecoPack(int packId){
        mDecoEditAdapter.delete(packId);
    }
}
