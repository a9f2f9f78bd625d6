// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): the set-up the
// app makes once at start, naming the database actor that keeps the missions.
package zlc.season.rxdownload3.core;

import android.content.Context;

import zlc.season.rxdownload3.database.SQLiteActor;

/**
 * 用法：DownloadConfig.init(DownloadConfig.Builder.create(context).setDbActor(new EyesSQLiteActor(context)));
 */
public class DownloadConfig {

    private static SQLiteActor dbActor;

    public static void init(Builder builder) {
        dbActor = builder.dbActor != null ? builder.dbActor : new SQLiteActor(builder.context);
    }

    public static SQLiteActor getDbActor() {
        if (dbActor == null) {
            throw new IllegalStateException("DownloadConfig.init() 未调用");
        }
        return dbActor;
    }

    public static class Builder {

        private final Context context;
        private SQLiteActor dbActor;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setDbActor(SQLiteActor dbActor) {
            this.dbActor = dbActor;
            return this;
        }
    }
}
