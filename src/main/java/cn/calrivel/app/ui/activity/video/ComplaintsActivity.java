/*
 * Report screen: the user picks a report type, writes details and may attach pictures, and the
 * report is then sent for the item named by the infoId extra. The publish button first checks that
 * the media adapter is ready; tipOff then checks the type and the text before sending. Success
 * closes the screen, while a server message or a network error is shown as a toast.
 */
package cn.calrivel.app.ui.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.AddMediaAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.entity.ImageModel;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.GsonUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
public class ComplaintsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.et_content)
    EditText etContent;
    private AddMediaAdapter adapter;
    private String infoId;

    @Override
    protected void initializationData(Intent intent) {
        // The id of the reported item; null if the starter passed no infoId extra.
        infoId = intent.getStringExtra("infoId");
        super.initializationData(intent);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter = new AddMediaAdapter(this));
        // Starts with no attached pictures.
        adapter.setPhotos(new ArrayList<>());
        adapter.setType(0);
        setTitle(getString(R.string.report));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The adapter receives every OK result, whatever the request code.
            adapter.obtainResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("CheckResult")
    private void tipOff(){
        // Zero means no radio button is checked.
        if (getType()==0){
            ToastUtils.showT(this,getString(R.string.select_report_type));
            return;
        }
        String s = StringUtils.getString(etContent);
        if (s.isEmpty()) {
            ToastUtils.showT(this,getString(R.string.enter_details));
            return;
        }
        // Sends the item id, a type from 1 to 9, the details and the picture list as a JSON
        // string.
        doHttp(SpaceInfoServices.class).tipOff(infoId,getType(),s,getImage())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(tipOffVoidApiModel -> {
                    if (tipOffVoidApiModel.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.report_success));
                        finish();
                    } else {
                        ToastUtils.showT(this,tipOffVoidApiModel.getMsg());
                    }
                }, (Consumer<Throwable>) throwable -> {
                    ToastUtils.showT(ComplaintsActivity.this,getString(R.string.network_anomaly));
                });
    }

    private String getImage() {
        List<String> pl = new ArrayList<>();
        // Only entries of type 0 are kept, and their remoteUrl is taken; two such pictures give a
        // two-element list, and none give an empty list to serialise.
        for (ImageModel s : adapter.getData()) {
            if (s.type==ImageModel.TYPE_CONTENT){
                pl.add(s.remoteUrl);
            }
        }
        return GsonUtils.toJson(pl);
    }

    @OnClick({R.id.bt_publish})
    public void onViewClicked() {
        // Attachments must be ready before sending; otherwise only a toast is shown.
        if (adapter.isReady()) {
            tipOff();
        } else {
            ToastUtils.showT(this, getString(R.string.image_upload));
        }
    }

    /**
     * Maps checked button rb_1 to rb_9 onto 1 to 9. With none checked, the group returns -1, which
     * matches no case, so the result stays 0.
     */
    public int getType() {
        int tipOffType = 0;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_1:
                tipOffType = 1;
                break;
            case R.id.rb_2:
                tipOffType = 2;
                break;
            case R.id.rb_3:
                tipOffType = 3;
                break;
            case R.id.rb_4:
                tipOffType = 4;
                break;
            case R.id.rb_5:
                tipOffType = 5;
                break;
            case R.id.rb_6:
                tipOffType = 6;
                break;
            case R.id.rb_7:
                tipOffType = 7;
                break;
            case R.id.rb_8:
                tipOffType = 8;
                break;
            case R.id.rb_9:
                tipOffType = 9;
                break;
        }
        return tipOffType;
    }
}
