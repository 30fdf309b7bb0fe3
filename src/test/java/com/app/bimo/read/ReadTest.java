package com.app.bimo.read;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.server.PaidOrders;
import com.app.bimo.AppTest;
import com.app.bimo.base.util.LoginService;

/** What the read tests share: coins from a test-paid order, rows of a list. */
public abstract class ReadTest extends AppTest {

    /** 900 coins from a recharge order the test marks paid (billing never pays); the app then re-reads the user. */
    protected void coins() {
        api("POST", "recharge/r6", "payid", "1");
        PaidOrders.markPaid(server(), server().state().lastOrderNo());
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
        idle();
    }

    static int balance() {
        return api("GET", "account/info").getAsJsonObject().get("bookCoin").getAsInt();
    }

    protected Fragment open(String path, String novelid) {
        Bundle b = new Bundle();
        b.putString("Novelid", novelid);
        return open(path, b);
    }

    /** The text of a view that the screen shows. */
    protected static String text(Fragment f, int id) {
        TextView v = f.getView().findViewById(id);
        org.junit.Assert.assertTrue("not shown: " + v.getText(), v.isShown());
        return v.getText().toString();
    }

    /** The row at an adapter position, laid out. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
}
