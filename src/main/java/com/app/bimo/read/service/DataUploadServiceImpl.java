/*
 * Tracks reader sessions through shared fields: record, beginTime and the last book and chapter
 * passed in. addRecord may come at any time. startRecord opens a session, and stopRecord closes
 * it. It then stores a day row and the session row, posts the session sticky on RxBus, and sends
 * each unsent record of that book. uploadDay sends the summed time of the stored day rows. All
 * times are in seconds.
 */
package com.app.bimo.read.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.db.ReadDayRecord;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.db.helper.ReadTimeRecordHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.ResponseTransformer;
import com.app.bimo.networklib.schedulers.SchedulerProvider;
import com.app.bimo.read.mvp.model.model.R_ReadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the reading-time records: a session per book opened in the reader (chapters read, start and
 * end), stored as ReadTimeRecord and ReadDayRecord rows, sent with leave/read when the reader
 * closes, and the days before today sent with read/time.
 */
@Route(path = "/service/upload")
public class DataUploadServiceImpl implements DataUploadService {
    private final R_ReadModel model = new R_ReadModel();
    private ReadTimeRecord record;
    private long beginTime;
    /** The book and chapter being read, also between sessions: a session starts with that chapter. */
    private String readNovelid, readChapterid;

    @Override
    public void init(Context context) {
    }

    @Override
    public void uploadDay() {
        List<ReadDayRecord> list = ReadDayRecordHelper.getsInstance().findUnUseRecord();
        // Without rows nothing is sent, and get(0) below is never reached.
        if (list.isEmpty()) return;
        long time = 0;
        // Sums each row's own span and skips the gaps between them. Example: rows 100–160 and
        // 300–330 give 90, while the range sent runs from 100 to 330.
        for (ReadDayRecord day : list) time += day.getEndTime() - day.getCreatTime();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("beginTime", String.valueOf(list.get(0).getCreatTime()));
        params.put("endTime", String.valueOf(list.get(list.size() - 1).getEndTime()));
        params.put("readTime", String.valueOf(time));
        model.dayReadTime(params).compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(o -> {
                    // Only on success are the rows marked with status 2 and the helper's cleanup
                    // called. A failure just prints the trace.
                    ReadDayRecordHelper.getsInstance().changeRecordStatus(2, list);
                    ReadDayRecordHelper.getsInstance().removeUsdRecord(now());
                }, Throwable::printStackTrace);
    }

    @Override
    public void startRecord(String source) {
        UserData user = UserHelper.getsInstance().findUser();
        beginTime = now();
        // A missing user gives an empty uuid; the session's chapter list starts empty.
        record = new ReadTimeRecord(null, user == null ? "" : user.getUuid(), source, new ArrayList<>(), 0);
        // A chapter that addRecord passed before this start, for the same book, seeds the session.
        // TextUtils.equals copes with a null book id.
        if (TextUtils.equals(source, readNovelid)) {
            record.getChapter().add(readChapterid);
        }
    }

    @Override
    public void stopRecord() {
        // With no open session nothing is stored or sent, so a second stop does nothing.
        if (record == null) return;
        ReadTimeRecord session = record;
        // Cleared before saving, so later addRecord calls no longer add to the finished session.
        record = null;
        long endTime = now();
        ReadDayRecordHelper.getsInstance().saveRead(new ReadDayRecord(null, session.getUuid(), beginTime, endTime, 0));
        ReadTimeRecordHelper.getsInstance().saveRead(session);
        RxBus.getInstance().postSticky(session);
        // Earlier records of the book come back too. Each one is sent with this endTime as its
        // last read time.
        for (ReadTimeRecord unsent : ReadTimeRecordHelper.getsInstance().findUnUseRecord(session.getNovelid())) {
            List<String> chapters = unsent.getChapter();
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("novelid", unsent.getNovelid());
            params.put("chapterids", TextUtils.join(",", chapters));
            // The last chapter added is taken as where reading stopped.
            params.put("lastReadChapterid", chapters.get(chapters.size() - 1));
            params.put("lastReadTime", String.valueOf(endTime));
            // Only the record just saved carries the session time; older ones send 0. Example:
            // begin 1000 and end 1600 give 600.
            params.put("readTime", String.valueOf(unsent.getId().equals(session.getId()) ? endTime - beginTime : 0));
            params.put("sign", "");
            model.leaveRead(params).compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(o -> ReadTimeRecordHelper.getsInstance().changeRecordStatus(2, unsent), Throwable::printStackTrace);
        }
    }

    /**
     * R_ReadFragment passes the chapter shown and the book: the chapter joins the session's list,
     * or the next session's when it comes before that session starts.
     */
    @Override
    public void addRecord(String chapterId, String novelId) {
        readNovelid = novelId;
        readChapterid = chapterId;
        // Only chapters of the session's book count, and each only once.
        if (record != null && record.getNovelid().equals(novelId) && !record.getChapter().contains(chapterId)) {
            record.getChapter().add(chapterId);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
