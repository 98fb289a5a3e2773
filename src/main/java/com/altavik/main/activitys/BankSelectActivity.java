/*
 * Lets the user pick a bank from a list read out of the bankName.plist asset. The asset is parsed
 * on a background task while a progress bar shows, then swapped into banks and displayed through
 * BankAdapter. When selectBank gets a chosen item, it sends the item in a local broadcast with the
 * action com.altavik.main.ACTION_KEY_SELECT_BANK and closes the screen, so any screen registered
 * for that action receives the bank.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.bean.BankItem;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.AssetXmlParser;
import com.altavik.main.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 银行选择
 * */
@ContentView(R.layout.bank_select_layout)
public class BankSelectActivity extends Activity implements View.OnClickListener,
        AppConstants {
    
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.lv_banks)
    private ListView bankListView;
    @ViewInject(R.id.progressloadingBar)
    private ProgressBar progressBar;
    
    private BankAdapter bankAdapter;
    /**
     * Starts as an empty list so the adapter reports zero rows before loading ends. The adapter
     * reads this field on every call, so reassigning it and notifying is enough to show new data.
     */
    List<BankItem> banks = new ArrayList<BankItem>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding this activity to the task.
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.bank_select);
        
        bankAdapter = new BankAdapter();
        bankListView.setAdapter(bankAdapter);
        bankListView
                .setOnItemClickListener(new BankSelectItemClickListener(this));
        // Loading the banks.
        new ReadBanksAsyncTask().execute();
    }
    
    /**
     * 选择银行之后,发送所选银行的广播并关闭页面
     * 
     * @param bankItem
     * */
    final void selectBank(BankItem bankItem) {
        // A null item is ignored and the screen stays open. Otherwise the bank is put under the
        // key "BankItem", its simple class name, and the activity finishes right after sending.
        if (bankItem != null) {
            Intent intent = new Intent("com.altavik.main.ACTION_KEY_SELECT_BANK");
            intent.putExtra(BankItem.class.getSimpleName(), bankItem);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟统计分析
         */
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟统计分析
         */
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 实现OnClickListener接口
     * 
     * @param v
     *            触发事件的组件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    private class BankAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return banks.size();
        }
        
        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since the bank items carry no stable id used
            // here.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // A row is inflated only when no recycled view is offered, and its TextView is cached
            // in a ViewHolder tag. Recycled rows reuse the holder and skip findViewById.
            if (convertView == null) {
                
                convertView = getLayoutInflater().inflate(
                        R.layout.bank_select_row_view, null);
                
                holder = new ViewHolder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.row_title);
                
                convertView.setTag(holder);
                
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            BankItem bankItem = banks.get(position);
            // Appending "" makes this a string concatenation, so a null bank name is shown as the
            // text null instead of failing.
            holder.title.setText(bankItem.getBankName() + "");
            
            return convertView;
        }
        
        class ViewHolder {
            TextView title;
        }
    }
    
    /**
     * 读取银行列表
     * */
    private class ReadBanksAsyncTask extends AsyncTask<Void, Void, Void> {
        
        /**
         * Stays null if the plist map could not be read, in which case onPostExecute keeps the
         * existing list.
         */
        private List<BankItem> readBanks;
        
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread. The asset is parsed into a map and then converted to
            // BankItem objects, and both stages are logged at error level.
            HashMap bankMap = AssetXmlParser.parseMap(
                    BankSelectActivity.this, "bankName.plist");
            if (bankMap != null) {
                Logger.error(BankSelectActivity.class, " mBanks =  "
                        + bankMap.toString());
                // The new list is built here and swapped into banks by onPostExecute on the main
                // thread, which then notifies the adapter so the new rows appear.
                readBanks = AssetXmlParser.toBankItems(bankMap);
                Logger.error(BankSelectActivity.class, " mBanks =  "
                        + readBanks.toString());
            }
            return null;
        }
        
        /**
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is hidden and the adapter notified even when nothing was read, so a
            // failed read ends showing the empty list rather than a spinning bar.
            progressBar.setVisibility(View.GONE);
            if (readBanks != null) {
                banks = readBanks;
            }
            bankAdapter.notifyDataSetChanged();
        }
    }
    
}
