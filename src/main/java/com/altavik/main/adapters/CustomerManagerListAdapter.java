/*
 * Binds customer records into list rows built from one item layout. Each row loads the customer's
 * image through a loader from ImageLoaderManager and shows the name and a formatted total payment.
 * release() clears that loader's memory cache.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.CustomerInfo;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.FormatUtils;

public class CustomerManagerListAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<CustomerInfo> implements AppConstants {
    private ImageLoader imageLoader;
    private Resources resources;
    
    public CustomerManagerListAdapter(Context context) {
        super(context, R.layout.customer_manager_list_item);
        resources = context.getResources();
        // The loader is fetched once in the constructor and reused for every row this adapter
        // binds.
        imageLoader = com.altavik.main.util.ImageLoaderManager.getInstance(context).initImageLoader();
    }

    @Override
    protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper viewHolderHelper, int position, CustomerInfo customer) {
        if (customer != null) {
            imageLoader.displayImage("http://img.shop.example" + customer.getCustomerImg(), (ImageView)viewHolderHelper.getView(R.id.riv_customer_name_pic));
            viewHolderHelper.setText(R.id.tv_customer_name, "" + customer.getCustomerName());
            // The total goes through the sale_price format only when FormatUtils.isNumeric accepts
            // it; otherwise the field is set to an empty string.
            viewHolderHelper.setText(R.id.tv_total_pay, 
                    "" + (FormatUtils.isNumeric(customer.getTotalCosumptn()) ? FormatUtils.formatNumber(resources, R.string.sale_price, customer.getTotalCosumptn()) : ""));
        }
    }
    
    public void release() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }
}
