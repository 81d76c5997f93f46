package com.calteto.z.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calteto.z.R;
import com.calteto.z.db.DatabaseAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the station filter dialogs. The list holds an "all" item with id 0 first, then the
 * rows read from DatabaseAsset. The stored filter id is checked; a pick stores the picked id,
 * notifies the callback and closes the dialog.
 */
public abstract class FilterDialog<L, C> extends RadioButtonDialog<L, C> {

    private int mTitleResId;

    /**
     * Fires only on user picks, because showData attaches it after the stored filter is checked.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = (group, checkedId) -> {
        onFilterSelected(getId(getCurrentItem()));
        dismiss();
    };

    public FilterDialog(Context context, C callback, int titleResId) {
        super(context, callback);
        mTitleResId = titleResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(mTitleResId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        DatabaseAsset database = new DatabaseAsset(mContext);

        mList = new ArrayList<>();
        mList.add(createAllItem());
        mList.addAll(getItems(database));

        database.close();
    }

    @Override
    protected void showData() {
        // One button per item in list order, as getCurrentItem expects. The first item is "all".
        for (int position = 0; position < mList.size(); position++) {
            L item = mList.get(position);
            String name = position == 0 ? mContext.getString(R.string.all) : getName(item);
            AppCompatRadioButton button = createButton(name);
            if (getId(item) == getFilterId()) {
                button.setChecked(true);
            }
        }
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * The "all" item: one with id 0, which turns the filter off.
     */
    protected abstract L createAllItem();

    protected abstract List<L> getItems(DatabaseAsset database);

    protected abstract int getId(L item);

    protected abstract String getName(L item);

    /**
     * The stored filter id; 0 when the filter is off.
     */
    protected abstract int getFilterId();

    /**
     * Stores the picked id and notifies the callback.
     */
    protected abstract void onFilterSelected(int id);
}
