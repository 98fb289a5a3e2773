/*
 * Binds deposit records to rows of the income list: title, creation date, id, total fee, reason
 * and a second date each go into one text view. Every value is appended to "", so null values show
 * as the word "null". getDepositStatusText turns a status code into a display string taken from
 * resources, and releaseImages clears the image loader's memory cache.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.DepostRecord;
import com.altavik.main.util.FormatUtils;

public class IncomeRecordAdapter extends BGAAdapterViewAdapter<DepostRecord> {

	private ImageLoader imageLoader;
    private Resources resources;
    
	public IncomeRecordAdapter(Context context) {
		super(context, R.layout.income_mgr_msg_list_item);
		imageLoader = com.altavik.main.util.ImageLoaderManager.getInstance(context)
				.initImageLoader();
		resources = context.getResources();
	}
	
	@Override
	protected void fillData(BGAViewHolderHelper helper, int position,
			DepostRecord model) {
		if(null != model) {
			// Appending "" lets non-String values such as numbers be passed to setText as text.
			helper.setText(R.id.tv_msg_title, model.getTitle() + "");
			helper.setText(R.id.tv_msg_createdtime, model.getCreateDate() + "");
			helper.setText(R.id.tv_serial_number, model.getId() + "");
			helper.setText(R.id.tv_mount_money, model.getTotleFee() + "");
			helper.setText(R.id.tv_remarks, model.getReason() + "");
			helper.setText(R.id.tv_time, model.getCreatDatetime() + "");
		}
	}
	
	/**
	 * Maps status codes 0 to 5 to their strings. Null, empty or unknown codes give "". For
	 * example, "2" parses to 2 and returns the depositing_coast string.
	 */
	private String getDepositStatusText(String status) {
		String statusText = "";
		if(TextUtils.isEmpty(status)) {
			statusText = "";
		} else if(FormatUtils.isNumeric(status)) {
			// Integer.valueOf throws NumberFormatException for any string that isNumeric accepts
			// but that does not fit an int.
			switch (Integer.valueOf(status)) {
			case 0:
				statusText = resources.getString(R.string.launch_deposit);
				break;
			case 1:
				statusText = resources.getString(R.string.platform_refuse);
				break;
			case 2:
				statusText = resources.getString(R.string.depositing_coast);
				break;
			case 3:
				statusText = resources.getString(R.string.platform_pay);
				break;
			case 4:
				statusText = resources.getString(R.string.deposit_coast_completed);
				break;
			case 5:
				statusText = resources.getString(R.string.deposit_coast_failed);
				break;
			// Numbers outside 0 to 5 keep the empty text.
			default:
				break;
			}
		} else {
			// Used for strings that isNumeric rejects; only an exact match against "0" to "5"
			// yields a string.
			if(TextUtils.equals("0", status)) {
				statusText = resources.getString(R.string.launch_deposit);
			} else if(TextUtils.equals("1", status)) {
				statusText = resources.getString(R.string.platform_refuse);
			} else if(TextUtils.equals("2", status)) {
				statusText = resources.getString(R.string.depositing_coast);
			} else if(TextUtils.equals("3", status)) {
				statusText = resources.getString(R.string.platform_pay);
			} else if(TextUtils.equals("4", status)) {
				statusText = resources.getString(R.string.deposit_coast_completed);
			} else if(TextUtils.equals("5", status)) {
				statusText = resources.getString(R.string.deposit_coast_failed);
			} else {
				statusText = "";
			}
		}
		return statusText;
	}

	/**
	 * Empties the loader's in-memory image cache.
	 */
	public void releaseImages() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

}
