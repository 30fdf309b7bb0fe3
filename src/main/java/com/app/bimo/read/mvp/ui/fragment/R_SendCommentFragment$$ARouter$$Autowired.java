/*
 * Copies three strings from the comment fragment's arguments bundle into its fields: "Novelid" to
 * novelid, "pagename" to pageNam and "ChangeUserData" to loginSuccess. inject needs an
 * R_SendCommentFragment whose arguments are already set; a missing key only leaves that field
 * null.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class R_SendCommentFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_SendCommentFragment substitute = (R_SendCommentFragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.pageNam = substitute.getArguments().getString("pagename");
    substitute.loginSuccess = substitute.getArguments().getString("ChangeUserData");
  }
}
