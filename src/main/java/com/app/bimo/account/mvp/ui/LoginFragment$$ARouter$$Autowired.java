/*
 * Copies the "ChangeUserData" argument into a LoginFragment's changeUserData field when ARouter
 * injects it.
 */
package com.app.bimo.account.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginFragment substitute = (LoginFragment)target;
    // getArguments() must be non-null here, so the fragment has to be opened with a Bundle; a
    // missing key leaves the field null.
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
  }
}
