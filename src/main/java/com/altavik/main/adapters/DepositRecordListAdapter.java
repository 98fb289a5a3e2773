/*
 * Shows deposit payment records, one row each, with creation time, reason, amount, serial id and a
 * status. Two private helpers turn the status code string into a label and a color, and they use
 * the same codes. Codes 0 to 5 each have a label; 0 to 3 share one color, while 4 and 5 each have
 * their own. An unknown or empty code gives an empty label and leaves the colors unchanged.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.altavik.main.R;
import com.altavik.main.bean.DepostRecord;
import com.altavik.main.util.FormatUtils;

public class DepositRecordListAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<DepostRecord> {
    private Resources resources;

    public DepositRecordListAdapter(Context context) {
        super(context, R.layout.deposit_record_list_item);
        resources = context.getResources();
    }
    
    /**
     * 获取缴纳保证金的状态
     * @param status 状态码
     * @return 状态描述
     */
    private String getStatusText(String status) {
        // Starts as an empty string, which is what the row shows for a null, empty or unmatched
        // status.
        String desc = "";
        if (!TextUtils.isEmpty(status)) {
            // Codes that FormatUtils.isNumeric accepts are parsed and matched by value. For
            // example, "4" gives the deposit_coast_completed text, and "7" falls to default and
            // keeps the empty label.
            if (FormatUtils.isNumeric(status)) {
                switch(Integer.valueOf(status)) {
                case 0:
                    desc = resources.getString(R.string.launch_deposit);// 保证金发起中 
                    break;
                case 1:
                    desc = resources.getString(R.string.platform_refuse);// 平台拒绝 
                    break;
                case 2:
                    desc = resources.getString(R.string.depositing_coast);// 保证金支付中
                    break;
                case 3:
                    desc = resources.getString(R.string.platform_pay);
                    break;
                case 4:
                    desc = resources.getString(R.string.deposit_coast_completed);// 保证金入账完成 
                    break;
                case 5:
                    desc = resources.getString(R.string.deposit_coast_failed);// 保证金入账失败 
                    break;
                default:
                    break;
                }
            } else {
                if (TextUtils.equals("0", status)) {
                    desc = resources.getString(R.string.launch_deposit);// 保证金发起中 
                } else if (TextUtils.equals("1", status)) {
                    desc = resources.getString(R.string.platform_refuse);// 平台拒绝 
                } else if (TextUtils.equals("2", status)) {
                    desc = resources.getString(R.string.depositing_coast);// 保证金支付中 
                } else if (TextUtils.equals("3", status)) {
                    desc = resources.getString(R.string.platform_pay);
                } else if (TextUtils.equals("4", status)) {
                    desc = resources.getString(R.string.deposit_coast_completed);// 保证金入账完成 
                } else if (TextUtils.equals("5", status)) {
                    desc = resources.getString(R.string.deposit_coast_failed);// 保证金入账失败 
                }
            }
        }
        return desc;
    }
    
    /**
     * 获取保证金缴纳状态显示的颜色
     * @param status 状态码
     * @return 颜色资源ID,未知状态为-1
     */
    private int getStatusColor(String status) {
        // -1 means no color. It is returned for null, empty or unmatched codes, and fillData
        // checks for it before applying any color.
        int color = -1;
        if (!TextUtils.isEmpty(status)) {
            if (FormatUtils.isNumeric(status)) {
                switch(Integer.valueOf(status)) {
                case 0:
                    color = R.color.purple;// 保证金发起中 
                    break;
                case 1:
                    color = R.color.purple;// 平台拒绝 
                    break;
                case 2:
                    color = R.color.purple;// 保证金支付中 
                    break;
                case 3:
                    // Code 3 has no color of its own and shares purple with codes 0 to 2.
                    color = R.color.purple;
                    break;
                case 4:
                    color = R.color.deposit_success;// 保证金入账完成 
                    break;
                case 5:
                    color = R.color.deposit_failed;// 保证金入账失败 
                    break;
                default:
                    break;
                }
            } else {
                if (TextUtils.equals("0", status)) {
                    color = R.color.purple;// 保证金发起中 
                } else if (TextUtils.equals("1", status)) {
                    color = R.color.purple;// 平台拒绝 
                } else if (TextUtils.equals("2", status)) {
                    color = R.color.purple;// 保证金支付中 
                } else if (TextUtils.equals("3", status)) {
                    color = R.color.purple;
                } else if (TextUtils.equals("4", status)) {
                    color = R.color.deposit_success;// 保证金入账完成 
                } else if (TextUtils.equals("5", status)) {
                    color = R.color.deposit_failed;// 保证金入账失败 
                }
            }
        }
        return color;
    }
    
    @Override
    protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper viewHolderHelper, int position, DepostRecord depostRecord) {
        if (depostRecord != null) {
            // A null time or reason becomes empty text, so the row shows a blank field rather than
            // a missing value.
            viewHolderHelper.setText(R.id.tv_create_time, depostRecord.getCreatDatetime() != null ? depostRecord.getCreatDatetime() : "");
            viewHolderHelper.setText(R.id.tv_deposit_coast_reason, depostRecord.getReason() != null ? depostRecord.getReason() : "");
            
            TextView tvDepositCoastResult = (TextView) viewHolderHelper.getView(R.id.tv_deposit_coast_result);
            TextView tvDepositCoast = (TextView) viewHolderHelper.getView(R.id.tv_current_deposit_coast);
            TextView tvSerialNumberValue = (TextView) viewHolderHelper.getView(R.id.tv_serial_number_value);
            // The amount is formatted with the sale_price string only when FormatUtils.isNumeric
            // accepts it; otherwise it is blank.
            tvDepositCoast.setText(FormatUtils.isNumeric(depostRecord.getTotleFee()) ? 
                    FormatUtils.formatNumber(resources, R.string.sale_price, depostRecord.getTotleFee()) : "");
            tvSerialNumberValue.setText(depostRecord.getId() != null ? depostRecord.getId() : "");
            // The same getIsSuccess value drives both the label and the color, so the two helpers
            // must keep their code mappings in step.
            tvDepositCoastResult.setText(getStatusText(depostRecord.getIsSuccess()));
            int colorResId = getStatusColor(depostRecord.getIsSuccess());
            // Both the result label and the amount take the status color. Because -1 and 0 are
            // skipped, an unknown code leaves both text colors as they already were on the view.
            if (colorResId != -1 && colorResId != 0) {
                tvDepositCoastResult.setTextColor(resources.getColor(colorResId));
                tvDepositCoast.setTextColor(resources.getColor(colorResId));
            }
        }
    }
}
