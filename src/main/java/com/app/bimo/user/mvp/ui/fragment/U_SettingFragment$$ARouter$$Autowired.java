/*
 * Copies the string argument stored under "ChangeUserData" in a U_SettingFragment's arguments into
 * that fragment's changeUserData field.
 */
package com.app.bimo.user.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class U_SettingFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target is cast without a check, so inject must only be given a U_SettingFragment.
    U_SettingFragment substitute = (U_SettingFragment)target;
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
  }
}
