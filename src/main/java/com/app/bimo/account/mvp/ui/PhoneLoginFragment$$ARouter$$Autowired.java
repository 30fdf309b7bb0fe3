/*
 * When ARouter injects a PhoneLoginFragment, copies its "ChangeUserData" argument into the
 * changeUserData field.
 */
package com.app.bimo.account.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneLoginFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhoneLoginFragment substitute = (PhoneLoginFragment)target;
    // Fails if the fragment has no arguments Bundle. If the key is absent, changeUserData is null.
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
  }
}
