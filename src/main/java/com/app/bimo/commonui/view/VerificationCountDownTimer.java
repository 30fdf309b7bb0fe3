/*
 * Counts down a verification wait, reports the whole seconds left on each tick and calls finish on
 * normal end or manual cancel. Two static fields are shared by every instance: timerStart clears
 * FLAG_FIRST_IN and mcancle sets it again, and curMillis holds the start time when a restart is
 * requested.
 */
package com.app.bimo.commonui.view;

import android.os.CountDownTimer;

//用于倒计时
public class VerificationCountDownTimer extends CountDownTimer {
    public static boolean FLAG_FIRST_IN=true;//定义一个变量用于判断是否是第一次进入
    public static long curMillis=0;//用于存放倒计时开始时的时间戳
    private Listener listener;
    /**
     * millisInFuture 倒计时长
     * countDownInterval  间隔
     */
    public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(listener != null){
            // Integer division floors, so the +1 rounds up: 59500 ms left gives 59 + 1 = 60.
            listener.listener((int)(millisUntilFinished/1000)+1);
        }

    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    //用于取消倒计时
    public void mcancle(){
        // CountDownTimer.cancel does not trigger onFinish, so finish is called here by hand.
        this.cancel();
        FLAG_FIRST_IN=true;
        if(listener != null){
            listener.finish();
        }
    }

    @Override
    public void onFinish() {
        if(listener != null){
            listener.finish();
        }
    }

    /**
     * isReStartTime 为 true 时记录本次开始计时的时间戳
     */
    public void timerStart(boolean isReStartTime){
        if(isReStartTime){
            curMillis=System.currentTimeMillis();
        }
        FLAG_FIRST_IN=false;
        this.start();
    }


    public interface Listener{
        void finish();
        void listener(int time);
    }
}
