/*
 * Shows the user's wallet balance and a paged list of account transactions, and leads to the
 * withdraw screen. getUsrewallet stores the balance and shows it in total, while getPurseData
 * loads page number page with 10 records, replacing the list on page 1 and appending on later
 * pages. The page field is shared state: pull-to-refresh and onResume reset it to 1, load-more
 * increments it, and a failed load-more takes it back by one. The withdraw button opens a
 * low-balance dialog or WithdrawActivity depending on the stored balance.
 */
package cn.calrivel.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.MypurseAdapter;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.WalletdetailsBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MypurseActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_wallet_details)
    RecyclerView recyclerView_details;
    @BindView(R.id.t0_withdraw)//提现
    Button withdraw;
    @BindView(R.id.total)
    TextView total;

    /**
     * Holds the dialog built by notifiDialog so that its button listener can dismiss it.
     */
    Dialog activeDialog;
    private MypurseAdapter adapter;
    /**
     * 1-based page number, read by getPurseData when it builds the request.
     */
    private int page = 1;
    /**
     * Stays 0 until the first account reply, so tapping withdraw before then takes the low-balance
     * branch.
     */
    private double balance = 0;
    /**
     * Decides whether onResume reloads the data; it is set from the intent and set to true again
     * after every successful list reply.
     */
    private boolean isFromWithdraw = true;

    @Override
    protected void initializationData(Intent getIntent) {
        // When the extra is absent the default is true, so onResume reloads.
        isFromWithdraw=getIntent.getBooleanExtra("isFromWithdraw",true);

        Log.e("onRefresh11","--initial是--"+isFromWithdraw);
        super.initializationData(getIntent);
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.My_purse) );
        recyclerView_details.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_details.setAdapter(adapter = new MypurseAdapter());
        // Attaches load-more to this list, so scrolling to its end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView_details);
        //设置动画
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
//      设置空view
         adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        // Both requests run in parallel, and their replies arrive in any order.
        getPurseData();
        getUsrewallet();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void getUsrewallet() {
        // A reply with null data returns early, leaving the previous balance and text unchanged.
        doHttp(UserServices.class).getAccountById().compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    WalletdetailsBean data = model.getData();
                    if (data == null) {
                        return;
                    }
                    balance=data.getBalance();
                    // The balance is shown as Java prints a double, for example 12.5 becomes
                    // "12.5" inside the format_wallet string.
                    String s = String.valueOf(data.getBalance());
                    total.setText(String.format(getString(R.string.format_wallet),s));
                    Log.e("getUsrewallet: ","余额"+balance );
                }, Throwable::printStackTrace);
    }

    public void getPurseData() {
        // Asks for page page with a page size of 10, the same 10 that the size check below
        // compares against.
        doHttp(UserServices.class).getAccountTransactionPage(page,10,1).compose(IoMainTransformer.create(this))
                .subscribe(
                        model -> {
                            // When the reply is unsuccessful or has no data, a load-more is marked
                            // failed and its page step undone, as on a network error.
                            if (model.isSuccess() && model.getData() !=null) {
                                List records = model.getData().getRecords();
                                // Page 1 replaces the adapter contents, so a refresh drops rows
                                // that were loaded earlier.
                                if (page == 1) {
                                    adapter.setNewData(records);
                                } else {
                                    adapter.addData(records);
                                }
                                // A short page ends loading, for example 7 records. Exactly 10
                                // records keep load-more on, so a later empty page is what ends
                                // it.
                                if (records.size() < 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                                isFromWithdraw=true;
                                Log.e("onRefresh11","请求数据"+page);
                            } else if (page > 1) {
                                page--;
                                adapter.loadMoreFail();
                            }

                            // Clears the spinner on every reply, successful or not.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        , e -> {
                            // The page step is only undone above page 1, but loadMoreFail is
                            // called for page 1 as well.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            swipeRefreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        });
    }

    @OnClick({R.id.t0_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t0_withdraw:
                // Withdrawing needs at least 1.0 in balance, as tested by isLessThan; lower
                // balances get the notice dialog instead.
                if (isLessThan(balance,1.0)) {
                    notifiDialog();
                } else {
                    Log.e("onViewClicked1122",balance+"");
                    String s = String.valueOf(balance);
                    // The balance is sent as a String extra under "balance", not as a double.
                    startActivity(new Intent(this, WithdrawActivity.class).putExtra("balance", s));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 余额不足弹窗
     */
    private void notifiDialog() {

        // A new dialog is built on each call and replaces the one stored in activeDialog.
        View inflate = View.inflate(this, R.layout.dialog_overage, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(inflate);
        activeDialog.setCanceledOnTouchOutside(false);
        // With outside touch and back both disabled, the button below is the only way to close the
        // dialog.
        activeDialog.setCancelable(false);

        Button notice_yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        TextView notice_tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);

        notice_tv1.setText(R.string.money_to_few);
        notice_tv2.setText(R.string.cash_few_1yuan);
        notice_yesbtn.setText(R.string.known);
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activeDialog.dismiss();
            }
        });

        activeDialog.show();
        Window dialogWindow = activeDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
    }

    @Override
    protected void onResume() {
        Log.e("onRefresh11","是否提现页返回11--"+isFromWithdraw+"--page--"+page);
        // Resets to page 1 before reloading, so returning to this screen replaces the list instead
        // of appending to it.
        if (isFromWithdraw){
         page=1;
            getUsrewallet();
                getPurseData();
            Log.e("onRefresh11","是否提现页返回22--"+isFromWithdraw+"--page--"+page);
            Log.e("onRefresh11","可见--"+page);
        }
        super.onResume();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; getPurseData steps it back if the load fails.
        page=page+1;
        getPurseData();
        getUsrewallet();
        Log.e("onRefresh11","加载更多--"+page);
    }

    /**
     * The spinner is cleared at once here and again when the list reply arrives.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getPurseData();
        getUsrewallet();
        swipeRefreshLayout.setRefreshing(false);
        Log.e("onRefresh11","刷新"+page);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_mypurse;
    }
}
