/*
 * When ARouter injects a PreferenceFragment, sets its changeUserData and isRegister fields from
 * the arguments.
 */
package com.app.bimo.account.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreferenceFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreferenceFragment substitute = (PreferenceFragment)target;
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
    // getInt gives 0 when the key is absent, the same as the field's default.
    substitute.isRegister = substitute.getArguments().getInt("isRegister");
  }
}
