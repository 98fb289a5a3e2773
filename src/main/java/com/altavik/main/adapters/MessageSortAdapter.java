/*
 * Binds message categories to rows: an icon chosen from the type code, then the type name, the
 * creation date and the title. Checked states are stored by position in a map that setChecked
 * writes to.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.altavik.main.R;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.util.FormatUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageSortAdapter extends BGAAdapterViewAdapter<MessageSort> {
        
    private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    
    public MessageSortAdapter(Context context) {
        super(context, R.layout.fragment_msg_list_item);
    }
    
    /**
     * Left empty, so no child views in the row get click listeners.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }
    
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position,
            MessageSort model) {
        if(null != model) {
            int iconRes = getSortIconRes(model.getType());
            // A result of 0 would leave the icon the recycled row already had.
            if(0 != iconRes) {
                helper.setImageResource(R.id.iv_order_msg_mgr_type_icon, iconRes);
            }
            
            // Appending "" shows null values as the word "null".
            helper.setText(R.id.tv_order_mgr_msg_type, model.getTypeName() + "");
            helper.setText(R.id.tv_order_mgr_msg_createdtime, model.getCreateDate() + "");
            helper.setText(R.id.tv_order_mgr_msg_content, model.getTitle() + "");
        }
    }
    
    public void setChecked(int position, boolean isChecked) {
        // Keyed by row position; setting the same position again overwrites the earlier value.
        checkedStates.put(position, isChecked);
    }
    
    /**
     * Type codes 1 to 6 pick a category icon; for example, "3" gives the system icon. Null, empty,
     * non-numeric or other codes keep the default icon.
     */
    private int getSortIconRes(String type) {
        int res = R.drawable.icon;
        if(!TextUtils.isEmpty(type) && FormatUtils.isNumeric(type)) {
            switch (FormatUtils.parseIntOrZero(type)) {
            case 1:
                res = R.drawable.ic_message_order_normal;
                break;
            case 2:
                res = R.drawable.ic_message_school_normal;
                break;
            case 3:
                res = R.drawable.ic_message_system_normal;
                break;
            case 4:
                res = R.drawable.ic_message_commodity_normal;
                break;
            case 5:
                res = R.drawable.ic_message_income_normal;
                break;
            case 6:
                res = R.drawable.ic_message_opinion_normal;
                break;

            default:
                break;
            }
        }
        return res;
    }
}
