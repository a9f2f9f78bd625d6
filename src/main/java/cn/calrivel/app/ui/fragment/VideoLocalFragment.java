/*
 * Lists video files found on the device in a four-column grid and starts playback of a tapped
 * film. Scanning runs on a background thread through LocalFilmRun, which is given mHandler and the
 * message code 111110. The handler appends the results to the shared films list, which the inner
 * adapter reads directly, and updates the empty view. The scan runs once on the first resume and
 * again on each pull-to-refresh. A tap requests the camera permission; if granted, the film plays
 * directly when a calibration exists or a dialog offers calibration first, and if denied, a dialog
 * points the user to settings.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.LocalFilm;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.LocalFilmRun;
import cn.calrivel.app.utils.SpaceItemDecoration;

import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoLocalFragment extends EyesBaseFragment{

    /**
     * Backing list for VideoLocalAdapter; each change is followed by a notify call on the adapter,
     * as in the handler and the refresh listener.
     */
    List<LocalFilm> films =new ArrayList<>();

    private RecyclerView  reclview;
    private GridLayoutManager mlayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    VideoLocalAdapter adapter;

    /**
     * 1 until the first onResume runs the scan, then 0, so later resumes keep the loaded list.
     */
    int isFirst=1;

    /**
     * Kept as fields so the dialogs' click listeners can dismiss them; goSetcameraDialog is
     * created once and then reused by diaShow.
     */
    Dialog activeDialog;
    Dialog goSetcameraDialog;

    /**
     * Created in initDatas and used by setCamera for the runtime camera permission request.
     */
    RxPermissions rxPermissions;




    private void initFirst(){
       progressDid();
       // Emptying the list before scanning keeps the scan result from being appended to earlier
       // entries.
       if(films != null){
            films.clear();
        }
       initFilms();//视频列表
    }

    public static VideoLocalFragment newInstance(){
        Bundle args = new Bundle();

        VideoLocalFragment fragment = new VideoLocalFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirst==1){
            initFirst();
            isFirst=0;
        }

    }

    @Override
    public void initDatas() {
        super.initDatas();
        rxPermissions = new RxPermissions(getActivity());
    }

    private void initFilms(){
        // The scan runs off the main thread, and its result comes back as a message to mHandler,
        // which treats the what value 111110 as the finished list.
        LocalFilmRun localFilmRun = new LocalFilmRun(getActivity(),mHandler,111110);
        new Thread(localFilmRun).start();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.videorecomend_swiperefresh);
        reclview = (RecyclerView)view.findViewById(R.id.videorecomend_lv);
        // Four columns per row; the spacing between cells is a third of oneDp.
        mlayoutManager = new GridLayoutManager(requireContext(),4);
        reclview.setLayoutManager(mlayoutManager);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(oneDp/3);
        reclview.addItemDecoration(spaceItemDecoration);

        adapter = new VideoLocalAdapter();
        reclview.setAdapter(adapter);
        reclview.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                swipeRefreshLayout.setRefreshing(true);
                // The list is cleared and the adapter notified before the new scan starts, so the
                // grid does not bind removed positions while the scan runs.
                films.clear();
                adapter.notifyDataSetChanged();
                initFilms();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes undelivered scan messages so they are not handled after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_videorecommend;
    }

    //Handler
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since the
            // views and dialogs below need it.
            if(getActivity()==null){
                return;
            }
            switch(msg.what){
                case 111110://电影获取成功

                    List<LocalFilm> localFilms=(List<LocalFilm>)msg.obj;
                    // Results are appended, which relies on films having been cleared before the
                    // scan started.
                    films.addAll(localFilms);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                    progressDiddismiss();

                    // The empty view follows the combined list size after this batch.
                    if(films.size()==0){
                        setEmptyViewVisible(true);
                    }else{
                        setEmptyViewVisible(false);
                    }
                    break;
                // Stops the refresh and progress indicators and shows toSetDialog in place of a
                // list.
                case 111113:
                        swipeRefreshLayout.setRefreshing(false);
                        progressDiddismiss();
                        toSetDialog();



            }
        }
    };

    /**
     * The permission request completes asynchronously, and the callback receives true only when
     * the camera permission is granted.
     */
    public void setCamera(final LocalFilm film){
        rxPermissions.request(Manifest.permission.CAMERA) .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {

                    // With a stored calibration, playback starts at once; the extras carry the
                    // play type, the file path and the title shown by the player.
                    if(OpenGLUtils.hasCalibration(getActivity())){
                        Intent intent = new Intent(getActivity(),PlayVideoBrarelioActivity.class);
                        intent.putExtra("playType", "local");
                        intent.putExtra("urlOrPath", film.getPath());
                        String title=film.getFilmTitle();
                        intent.putExtra("playName",title);
                        Log.e("电影内容","1="+film.getPath());
                        Log.e("电影内容","2="+film.getFilmTitle());


                        startActivity(intent);

                    }else{
                        // Without a calibration, the user chooses between calibrating now and
                        // playing anyway.
                        activeDia(film);//激活dia
                    }
                }else {
                    diaShow();
                }
            }
        });
    }


    private void activeDia(final LocalFilm film){
        View view=View.inflate(getActivity(), R.layout.dialog_notice,null);
        activeDialog=new Dialog(getActivity(),R.style.dialog);
        activeDialog.setContentView(view);
        // Neither an outside touch nor the back key dismisses it, so one of the two buttons must
        // be used.
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);

        Button enureBtn= (Button)activeDialog.findViewById(R.id.notice_yesbtn);
        Button backBtn=(Button)activeDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1=(TextView)activeDialog.findViewById(R.id.notice_tv1);
        TextView textView2=(TextView) activeDialog.findViewById(R.id.notice_tv2);

        textView1.setVisibility(View.GONE);
        textView2.setText(R.string.proofreading_before);
        enureBtn.setText(R.string.setting_later);
        backBtn.setText(R.string.proofreading_immediately);

        // The confirm button, labelled to set up later, plays the film without calibration.
        enureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();

                Intent intent = new Intent(getActivity(),PlayVideoBrarelioActivity.class);
                intent.putExtra("playType", "local");
                intent.putExtra("urlOrPath", film.getPath());
                intent.putExtra("playName",film.getFilmTitle());

                startActivity(intent);
            }
        });

        // The cancel button, labelled to calibrate immediately, opens the calibration screen
        // without starting playback.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(getActivity(),CalibrationV3Activity.class);
                startActivity(intent);

            }
        });
        activeDialog.show();

        WindowManager.LayoutParams lp = activeDialog.getWindow().getAttributes();
        // The width is three quarters of the screen, multiplied before dividing; a 1080-pixel
        // screen gives 810.
        lp.width =(screenWidth* 3/ 4);
        activeDialog.getWindow().setAttributes(lp);
    }

    private void diaShow(){
        // Reuses the existing dialog and shows it only if it is not already on screen, so repeated
        // denials never stack dialogs.
        if(goSetcameraDialog!=null){
            if(!goSetcameraDialog.isShowing()){
                goSetcameraDialog.show();
            }
        }else{
            goSetCameraDia();
        }
    }

    public void goSetCameraDia(){
        View view=View.inflate(getActivity(), R.layout.dialog_notice,null);
        goSetcameraDialog=new Dialog(getActivity(),R.style.dialog);
        goSetcameraDialog.setContentView(view);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);

        Button enureBtn= (Button)goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button backBtn=(Button)goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1=(TextView)goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView textView2=(TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);

        enureBtn.setText(getString(R.string.setting));
        backBtn.setText(getString(R.string.cancel));
        textView1.setText(getString(R.string.notifications));
        textView2.setText(getString(R.string.Word_noticecamera));

        enureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet();
                goSetcameraDialog.dismiss();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();

        WindowManager.LayoutParams lp = goSetcameraDialog.getWindow().getAttributes();
        // Same three-quarter width as the calibration dialog.
        lp.width =(screenWidth* 3/ 4);
        goSetcameraDialog.getWindow().setAttributes(lp);
    }


    public class VideoLocalAdapter extends RecyclerView.Adapter<VideoLocalAdapter.ViewHolder>{

        View itemview;
        Fragment fragment;
        Context context;

        @NonNull
        @Override
        public VideoLocalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolocal_item, parent,false);

            final VideoLocalAdapter.ViewHolder holder = new VideoLocalAdapter.ViewHolder(view);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at creation, because the
                    // holder is reused for other rows; NO_POSITION during a pending layout change
                    // is ignored.
                    int pos = holder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION){
                        return;
                    }
                    LocalFilm localFilm=films.get(pos);
                    setCamera(localFilm);
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoLocalAdapter.ViewHolder holder, int position) {
            // Stretches the thumbnail to fill its grid cell.
            ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
            lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.img.setLayoutParams(lp);
            LocalFilm film = films.get(position);
            holder.timeAndsizetv.setText(formatDuring(film.getDuration()));
            // The thumbnail is loaded from the film's file path.
            GlideUtils.displayImage(film.getPath(),holder.img);
        }

        @Override
        public int getItemCount(){
            // The row count follows films directly, so the grid shows whatever the handler has
            // appended so far.
            return films.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{



            ImageView img;
            TextView timeAndsizetv;
            public ViewHolder(View itemview){
                super(itemview);
                VideoLocalAdapter.this.itemview=itemview;
                img=(ImageView)itemview.findViewById(R.id.videolocalitem_imgiv);
                timeAndsizetv = (TextView)itemview.findViewById(R.id.videolocalitem_timeAndsizetv);
            }
        }
    }



    /**
     * Copies the film id, flag and progress from each broadcast's extras into its fields; getInt
     * yields 0 for a missing key.
     */
    class MyReceiver extends BroadcastReceiver {
        int localFilmId;
        int localFilmFlag;
        int progress;

        @Override
        public void onReceive(Context context, Intent intent) {
            localFilmId = intent.getExtras().getInt("localFilmId");
            localFilmFlag = intent.getExtras().getInt("localFilmFlag");
            progress = intent.getExtras().getInt("localFilmProgress");
        }
    }


}
