// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): registers
// missions (kept through DownloadConfig's database actor), starts their downloads and reports
// their status, file and records through RxJava 2.
package zlc.season.rxdownload3;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import okhttp3.OkHttpClient;
import zlc.season.rxdownload3.core.DownloadConfig;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.database.SQLiteActor;

public class RxDownload {

    public static final RxDownload INSTANCE = new RxDownload();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * 已登记的任务，以 tag 为键
     */
    private final Map<String, RealMission> missionBox = new HashMap<>();

    private RxDownload() {
    }

    /**
     * 登记任务（数据库里没有就写入，有就读回状态），autoStart 为 true 时开始下载；发出任务的状态
     */
    public Flowable<Status> create(Mission mission, boolean autoStart) {
        return Flowable.defer(() -> {
            RealMission realMission = obtain(mission);
            if (autoStart) {
                // In this stub every mission starts at once on an RxJava io thread, with no queue.
                // RxDownload3 queues missions and runs only as many at a time as its configured
                // maximum (maxMission). This stub reads no such setting.
                realMission.start(client);
            }
            return realMission.getFlowable();
        });
    }

    /**
     * 调用时立即开始（或续传）下载
     */
    public Maybe<Object> start(Mission mission) {
        try {
            obtain(mission).start(client);
            return Maybe.just((Object) mission);
        } catch (Exception e) {
            return Maybe.error(e);
        }
    }

    /**
     * 停止下载并删除数据库记录，deleteFile 为 true 时同时删除文件
     */
    public Maybe<Object> delete(Mission mission, boolean deleteFile) {
        return Maybe.fromCallable(() -> {
            SQLiteActor actor = DownloadConfig.getDbActor();
            RealMission realMission;
            synchronized (missionBox) {
                realMission = missionBox.get(mission.getTag());
            }
            if (realMission == null) {
                realMission = new RealMission(mission, actor);
            }
            realMission.stop();
            if (deleteFile) {
                realMission.deleteFiles();
            }
            actor.delete(realMission);
            return mission;
        });
    }

    /**
     * 停止下载并把任务移出登记（数据库记录不动）
     */
    public Maybe<Object> clear(Mission mission) {
        return Maybe.fromCallable(() -> {
            RealMission realMission;
            synchronized (missionBox) {
                realMission = missionBox.remove(mission.getTag());
            }
            if (realMission != null) {
                realMission.stop();
            }
            return mission;
        });
    }

    public Maybe<List<Mission>> getAllMission() {
        return Maybe.fromCallable(() -> DownloadConfig.getDbActor().getAllMission());
    }

    /**
     * 数据库里是否已有这个任务
     */
    public Maybe<Boolean> isExists(Mission mission) {
        return Maybe.fromCallable(() -> DownloadConfig.getDbActor().isExists(new RealMission(mission, DownloadConfig.getDbActor())));
    }

    /**
     * 下载完成的文件；还没下完时出错
     */
    public Maybe<File> file(Mission mission) {
        return Maybe.defer(() -> {
            File file = new File(mission.getSavePath(), mission.getSaveName());
            return file.exists() ? Maybe.just(file) : Maybe.<File>error(new FileNotFoundException(file + " 未下载完成"));
        });
    }

    private RealMission obtain(Mission mission) {
        SQLiteActor actor = DownloadConfig.getDbActor();
        synchronized (missionBox) {
            RealMission realMission = missionBox.get(mission.getTag());
            if (realMission == null) {
                realMission = new RealMission(mission, actor);
                if (actor.isExists(realMission)) {
                    actor.read(realMission);
                } else {
                    actor.create(realMission);
                }
                missionBox.put(mission.getTag(), realMission);
            }
            return realMission;
        }
    }
}
