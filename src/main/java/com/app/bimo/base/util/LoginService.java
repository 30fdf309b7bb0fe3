/*
 * ARouter provider interface that modules use to query login state and user details. ARUtil looks
 * it up at /account/Account before guarded navigation.
 */
package com.app.bimo.base.util;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LoginService extends IProvider {

  boolean isLogin();

  String getMobile();

  String getUserId();

  void changeUserBookcoin(int bookcoin);
  String getUserBookcoin();

  void getUserInfo();

  int getChannel();

  boolean isVip();
}
