/*
 * getView inflates or reuses a row, then picks its stamp IDs by the static tab type in
 * ImageStampFragment. On the latest tab the pack at the position is never read and the IDs come
 * from DecoDataManager's history. On other tabs they are the pack's IDs for the hello or
 * illustration section. Null or empty IDs are dropped before the grid gets them.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.view.fragment.ImageStampFragment;
import jp.melvoza.girlspic.plus.view.fragment.StampSelectFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter listing deco packs as rows, each row holding a grid of the pack's stamps of the current
 * tab's section, fed by its own DecoStampItemAdapter. On the latest tab the one row holds the
 * stamp use history and shows no title.
 */
public class StampAdapter extends ArrayAdapter<DecoPackDto> {

    private LayoutInflater mInflater = null;

    private DecoDataManager mController = null;

    static class ViewHolder {

        TextView title;

        GridView contents;
    }

    public StampAdapter(Context context, int resource) {
        super(context, resource);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The manager is looked up once here and reused for every bind.
        mController = DecoDataManager.get(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        // A new row gets its holder stored as a tag; a recycled row's tag gives back its views
        // without another findViewById.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.component_stamp_table, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) rowView.findViewById(R.id.titleView);
            viewHolder.contents = (GridView) rowView.findViewById(R.id.contentGrid);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        String[] stampIdLst;
        // The tab is read at bind time, so after a tab change the list must be redrawn before its
        // rows show the new tab's stamps.
        if (ImageStampFragment.mTabType == StampSelectFragment.StampTabs.STAMP_LATEST) {
            viewHolder.title.setVisibility(View.GONE);
            stampIdLst = mController.getHistoryIdLst(DecoDataManager.DecoType.STAMP);
        } else {
            DecoPackDto dto = getItem(position);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(dto.toString());
            // Only the hello tab uses the HELLO section; every other tab except the latest falls
            // to ILLUST.
            stampIdLst = mController.getStampIdLst(dto.packId,
                    (ImageStampFragment.mTabType == StampSelectFragment.StampTabs.STAMP_HELLO)
                            ? DecoDataManager.DecoStampSectionType.HELLO
                            : DecoDataManager.DecoStampSectionType.ILLUST);
        }

        // A fresh child adapter per bind, so a recycled row never shows the stamps of another pack.
        DecoStampItemAdapter adapter = new DecoStampItemAdapter(getContext(), 0);
        for (String id : stampIdLst) {
            // StringUtils.isEmpty is true for both null and "", so both are skipped.
            if (!StringUtils.isEmpty(id)) {
                adapter.add(id);
            }
        }
        viewHolder.contents.setAdapter(adapter);

        return rowView;
    }
}
