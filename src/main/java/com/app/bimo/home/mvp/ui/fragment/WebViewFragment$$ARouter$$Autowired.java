/*
 * Copies the "url" entry of the fragment's arguments Bundle into its url field whenever the
 * router's inject call runs, and also looks up the router's SerializationService and keeps it in a
 * field.
 */
package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewFragment substitute = (WebViewFragment)target;
    // The fragment must have been given an arguments Bundle before this runs, since getArguments()
    // is dereferenced directly.
    substitute.url = substitute.getArguments().getString("url");
  }
}
