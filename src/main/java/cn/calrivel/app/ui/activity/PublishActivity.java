/*
 * Composes and posts a moments entry with text and either images or one video, as a new post or as
 * a repost of an InfosBean passed in the intent. initializationData reads the text-only flag and
 * the bean, and sets transmit to 1 for a repost. init sets up a three-column media grid, prefills
 * a repost's text and media, and installs the upload menu action. That action is throttled to one
 * accepted tap per second, needs a network, waits for the adapter to be ready and rejects empty
 * posts before publish builds the request body. Every finish posts a RefreshSquareEvent.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.AddMediaAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.PostSpaceInfoBody;
import cn.calrivel.app.entity.ImageBean;
import cn.calrivel.app.entity.ImageModel;
import cn.calrivel.app.event.RefreshSquareEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.utils.GsonUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发表
 */
public class PublishActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private InfosBean infosBean;
    /**
     * 0 for a new post, 1 for a repost; sent unchanged in the request body.
     */
    private int transmit;
    private AddMediaAdapter adapter;
    private boolean textOnly;//仅文字

    /**
     * Time of the last accepted upload tap, compared with TIME_INTERVAL.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initializationData(Intent getIntent) {
        textOnly = getIntent.getBooleanExtra("textOnly", false);
        // The bean is read under its class's simple name as the extra key.
        infosBean = (InfosBean) getIntent.getSerializableExtra(InfosBean.class.getSimpleName());
        transmit = (infosBean == null ? 0 : 1);
        super.initializationData(getIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the adapter; the preview code goes to
        // obtainResultPreviewImage and every other code to obtainResult.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AddMediaAdapter.PREVIEW_IMAGE_CODE) {
                adapter.obtainResultPreviewImage(data);
            } else {
                adapter.obtainResult(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Posted on every finish, including after a successful post, so subscribers can reload.
        EventBus.getDefault().post(new RefreshSquareEvent());
        super.finish();
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.moments) );
        // In text-only mode the media grid is hidden but still set up below.
        recyclerView.setVisibility(textOnly ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter = new AddMediaAdapter(this));
        // Starts from an empty list, which repost media is then added to.
        adapter.setPhotos(new ArrayList<>());
        adapter.setNeedSelectType(true);
        if (transmit == 1)
        {
            setTitle(getString(R.string.repost));
            // Quotes the source, for example nickname "nick" and content "hi" give "//@nick:hi".
            etContent.setText(String.format("//@%s:%s", infosBean.getSpaceVo().getNickname(), infosBean.getContent()));
            // With no video, the source's images JSON is parsed as type 0 media; if parsing gives
            // null the grid stays empty.
            if (TextUtils.isEmpty(infosBean.getVideo())) {
                Type type = new TypeToken<List<ImageBean>>() {}.getType();
                List<ImageBean> ImageBean = GsonUtils.fromJson(infosBean.getImages(), type);
                adapter.setType(0);
                if (ImageBean != null) {
                    // The limit equals the number of source images, so three images allow three
                    // slots.
                    adapter.setMaxShow(ImageBean.size());
                    for (ImageBean i : ImageBean) {
                        // The same URL is passed as both arguments of addPhoto.
                        adapter.addPhoto(i.url, i.url);
                    }
                }
            } else {
                // A video source uses type 1 and a single slot.
                adapter.setType(1);
                adapter.setMaxShow(1);
                adapter.addPhoto(infosBean.getVideo(), infosBean.getVideo());
            }
        }

        setTextMenu(getString(R.string.upload), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps at 5000 and 5800 ms: the second is ignored since 800 is not above 1000, and
                // only accepted taps move mLastClickTime.
                if (currentTimeMillis - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTimeMillis;
                    if (playNetCheck()) {
                        // Media that is not ready yet shows the uploading toast instead of
                        // posting.
                        if (adapter.isReady()){
                            String content = StringUtils.geteditString(etContent);
                            // A post is rejected only when the text is empty and the first adapter
                            // item has no localUri; this reads item 0, so the adapter list must
                            // not be empty.
                            if ((etContent.getText().toString().trim().equals("") || TextUtils.isEmpty(content)) && adapter.getData().get(0).localUri == null) {
                                Toast.makeText(PublishActivity.this, getString(R.string.empty_content), Toast.LENGTH_SHORT).show();
                            } else {
                                publish();
                            }
                        }else {
                            ToastUtils.showT(PublishActivity.this, getString(R.string.Uploading));
                        }
                    }
                }
            }
        });
    }

    private void publish() {
        PostSpaceInfoBody body = new PostSpaceInfoBody();
        // Image posts collect the remoteUrl of TYPE_CONTENT items only and send them as a JSON
        // array.
        if (adapter.getType() == 0) {
            List<ImageBean> ImageBean = new ArrayList<>();
            for (ImageModel model : adapter.getData()) {
                if (model.type == ImageModel.TYPE_CONTENT) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.url = model.remoteUrl;
                    ImageBean.add(imageBean);
                }
            }
            body.setImages(GsonUtils.toJson(ImageBean));
        } else if (adapter.getType() == 1) {
            // Video posts send the remote URL of the first adapter item.
            body.setVideo(adapter.getData().get(0).remoteUrl);
        }
        body.setTransmit(transmit);
        String content = StringUtils.geteditString(etContent);
        // For a repost, tid is the source's tid when the source was itself a repost, else the
        // source id, so a chain of reposts shares one tid.
        if (transmit == 1) {
            //转发
            if (infosBean.getTransmit() == 1) {
                body.setTid(infosBean.getTid());
            } else {
                body.setTid(infosBean.getId());
            }
        }
        body.setContent(content);
        // Only a successful reply closes the screen, which also posts the refresh event through
        // finish.
        doHttp(SpaceInfoServices.class).post(body).compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        finish();
                    }
                }, throwable -> {
                    // On error the screen stays open.
                });
    }

    //网络检测--------------------------------------------------------------------------------------------------------------------

    private boolean playNetCheck() {
        // Only the two codes below count as connected; any other code shows a toast and blocks the
        // post.
        int stateCode = getNetState();

        if (stateCode == 111115 || stateCode == 111116)//有网
        {
            return true;
        } else
        {
            ToastUtils.showT(getApplicationContext(), getString(R.string.checkbet_word));
            return false;
        }
    }
}
